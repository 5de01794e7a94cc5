/*
 * Binds one row per chapter through a view holder cached in the row's tag. A level counts as
 * passed when its star count is above zero. Rows after the position given to
 * setLastUnlockedChapterPos are dimmed. setMap only stores the map.
 */
package com.zalravia.map.mapshow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQListAdapter;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQMap;

import java.util.List;

/**
 * The chapters of a challenge map: name and passed levels of each; chapters after the last
 * unlocked one are shown dimmed.
 */
public class YQMissionMapListAdapter extends YQListAdapter<YQChapter> {

    private static final float LOCKED_ALPHA = 0.4f;

    private YQMap map;
    /**
     * Defaults to 0 until it is set, so without a call every row after the first is dimmed.
     */
    private int lastUnlockedChapterPos;

    public YQMissionMapListAdapter(Context context) {
        super(context);
    }

    public void setMap(YQMap map) {
        this.map = map;
    }

    public void setLastUnlockedChapterPos(int lastUnlockedChapterPos) {
        this.lastUnlockedChapterPos = lastUnlockedChapterPos;
    }

    static class ChapterViewHolder {
        TextView nameText;
        TextView statsText;
        ImageView icon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChapterViewHolder holder;
        // Only a fresh row is inflated and gets a new holder; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_exercise_chapter, parent, false);
            holder = new ChapterViewHolder();
            holder.nameText = convertView.findViewById(R.id.name);
            holder.statsText = convertView.findViewById(R.id.stats);
            holder.icon = convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (ChapterViewHolder) convertView.getTag();
        }
        YQChapter chapter = getItem(position);
        // A null item returns the row untouched, so a recycled row keeps the text of the chapter
        // it showed before.
        if (chapter == null) {
            return convertView;
        }
        holder.nameText.setText(chapter.getName());
        int passed = 0;
        List<YQLevel> levels = chapter.getLevels();
        // A null level list counts as zero levels. For example, three levels with stars 2, 0 and 1
        // show "2/3", and no levels show "0/0".
        int total = levels == null ? 0 : levels.size();
        for (int i = 0; i < total; i++) {
            if (levels.get(i).getStar() > 0) {
                passed++;
            }
        }
        holder.statsText.setText(passed + "/" + total);
        // Alpha is set both ways every time because recycled rows keep their old alpha. With the
        // last unlocked position at 2, row 3 gets 0.4 and row 2 gets 1.
        convertView.setAlpha(position > lastUnlockedChapterPos ? LOCKED_ALPHA : 1f);
        return convertView;
    }
}
