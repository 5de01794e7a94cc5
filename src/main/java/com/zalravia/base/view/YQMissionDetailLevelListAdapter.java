/*
 * Binds YQChapterLevelDetail items to two row kinds. Chapter rows show the chapter text, and level
 * rows show a level number and level text. Each item's isChapter flag picks its view type, and
 * that type picks both the layout inflated and the holder created. dataList and context come from
 * the YQRecyclerViewAdapter base.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.mission.YQChapterLevelDetail;

/**
 * 闯关详情关卡列表adapter
 */

public class YQMissionDetailLevelListAdapter extends YQRecyclerViewAdapter<YQChapterLevelDetail, RecyclerView.ViewHolder> {

    public enum ViewType {
        TYPE_CHAPTER, TYPE_LEVEL
    }

    public YQMissionDetailLevelListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // View types are enum ordinals, 0 for chapter and 1 for level, so reordering the enum
        // changes them.
        return dataList.get(position).isChapter() ? ViewType.TYPE_CHAPTER.ordinal() : ViewType.TYPE_LEVEL.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than the chapter ordinal gets a level row.
        if (viewType == ViewType.TYPE_CHAPTER.ordinal()) {
            return new ChapterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mission_detail_chapter, parent, false));
        } else {
            return new LevelViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mission_detail_level, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position indexes dataList directly. When wrapped, the header count has already been
        // subtracted.
        YQChapterLevelDetail detail = dataList.get(position);
        // The holder class chosen in onCreateViewHolder decides which fields are filled.
        if (holder instanceof ChapterViewHolder) {
            ChapterViewHolder chapterViewHolder = (ChapterViewHolder) holder;
            chapterViewHolder.chapterText.setText(detail.getChapter());
        } else if (holder instanceof LevelViewHolder) {
            LevelViewHolder levelViewHolder = (LevelViewHolder) holder;
            levelViewHolder.levelNumText.setText(detail.getLevelNum());
            levelViewHolder.levelText.setText(detail.getLevel());
        }

    }


    public static class ChapterViewHolder extends RecyclerView.ViewHolder {

        public TextView chapterText;

        public ChapterViewHolder(View itemView) {
            super(itemView);

            // The same view id that the sticky header list looks up for its pinned title.
            chapterText = (TextView) itemView.findViewById(R.id.mission_detail_chapter);
        }

    }

    public static class LevelViewHolder extends RecyclerView.ViewHolder {

        public TextView levelNumText;
        public TextView levelText;

        public LevelViewHolder(View itemView) {
            super(itemView);

            levelNumText = (TextView) itemView.findViewById(R.id.mission_detail_level_num);
            levelText = (TextView) itemView.findViewById(R.id.mission_detail_level);
        }

    }
}
