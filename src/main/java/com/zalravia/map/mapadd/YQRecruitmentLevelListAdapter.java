/*
 * Shows a flat list of chapter-level details as three kinds of row: chapter parent headers,
 * chapters and levels. getItemViewType picks a kind from each item's flags. onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder fills the holder's text by its
 * class. dataList and context come from the base adapter.
 */
package com.zalravia.map.mapadd;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.mission.YQChapterLevelDetail;

public class YQRecruitmentLevelListAdapter extends
        YQRecyclerViewAdapter<YQChapterLevelDetail, RecyclerView.ViewHolder> {

    public YQRecruitmentLevelListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The order of the checks matters. An item flagged both as chapter parent and as chapter
        // becomes a parent row, and an item with neither flag becomes a level row. Enum ordinals
        // serve as view type ints on both sides, so they stay consistent.
        if (dataList.get(position).isChapterParent()) {
            return ItemType.TYPE_CHAPTER_PARENT.ordinal();
        } else if (dataList.get(position).isChapter()) {
            return ItemType.TYPE_CHAPTER.ordinal();
        } else {
            return ItemType.TYPE_LEVEL.ordinal();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        YQChapterLevelDetail data = dataList.get(position);
        // Dispatches by holder class. The holder was created from the same view type, so the class
        // always matches the item's kind.
        if (holder instanceof ChapterParentViewHolder) {
            ChapterParentViewHolder chapterParentViewHolder = (ChapterParentViewHolder) holder;
            chapterParentViewHolder.title.setText(data.getChapterParent());
        } else if (holder instanceof ChapterViewHolder) {
            ChapterViewHolder chapterViewHolder = (ChapterViewHolder) holder;
            chapterViewHolder.chapterName.setText(data.getChapter());
        } else if (holder instanceof LevelViewHolder) {
            LevelViewHolder levelViewHolder = (LevelViewHolder) holder;
            levelViewHolder.levelName.setText(data.getLevel());

            // The audio icon shows when metadata exists and at least one of the two URLs is
            // non-empty. For example, an empty test-speak URL with a non-empty lesson URL shows
            // the icon. Both branches set visibility because recycled holders keep their old
            // state.
            if (data.getMetadata() != null && !(TextUtils.isEmpty(
                    data.getMetadata().getTestSpeakUrl()) && TextUtils.isEmpty(
                    data.getMetadata().getSpeakLessonUrl()))) {
                levelViewHolder.audioIcon.setVisibility(View.VISIBLE);
            } else {
                levelViewHolder.audioIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the first two ordinals falls through to the level layout.
        if (viewType == ItemType.TYPE_CHAPTER_PARENT.ordinal()) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_recruitment_chapter_data_list, parent, false);
            ChapterParentViewHolder viewHolder = new ChapterParentViewHolder(view);
            return viewHolder;
        } else if (viewType == ItemType.TYPE_CHAPTER.ordinal()) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_recruitment_chapters_list, parent, false);
            ChapterViewHolder chapterViewHolder = new ChapterViewHolder(view);
            return chapterViewHolder;
        } else {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_recruitment_level_list, parent, false);
            LevelViewHolder levelViewHolder = new LevelViewHolder(view);
            return levelViewHolder;
        }
    }

    /**
     * Holds a level row's name and its audio icon, which onBindViewHolder shows or hides.
     */
    public static class LevelViewHolder extends RecyclerView.ViewHolder {
        public TextView levelName;
        public ImageView audioIcon;

        public LevelViewHolder(View itemView) {
            super(itemView);
            levelName = itemView.findViewById(R.id.level_name);
            audioIcon = itemView.findViewById(R.id.audio);
        }
    }

    public static class ChapterViewHolder extends RecyclerView.ViewHolder {
        public TextView chapterName;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            chapterName = itemView.findViewById(com.zalravia.R.id.chapter_name);
        }
    }

    public static class ChapterParentViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public ChapterParentViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }

    /**
     * Ordinals 0, 1 and 2 are the view type ints returned by getItemViewType.
     */
    public enum ItemType {
        TYPE_CHAPTER_PARENT,
        TYPE_CHAPTER,
        TYPE_LEVEL
    }
}
