/*
 * Builds a two-level expandable list for one map, with one group row per chapter and, as each
 * child, a nested ExpandableListView that shows one level through its own ExerciseBookAdapter. The
 * constructor reads the chapter list and the notFirst flag from the map once, and the exerciseMode
 * flag then picks which chapters, levels and exercises every later call counts. Group rows are
 * inflated once and reuse their looked-up views through a GroupViewHolder stored as the view tag.
 * Child rows reuse a QExpListView but get a fresh nested adapter on each bind, and their height is
 * capped by the level's exercise count.
 */
package com.zalravia.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravia.activity.questions.YQExerciseBookActivity;
import app.util.AppStateUtils;
import com.zalravia.util.ScreenUtil;
import app.util.ViewStyler;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.R;

import java.util.List;

public class YQExerciseChapterExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Fetched once in the constructor, so changes to the map's chapters after construction are not
     * picked up; getGroupCount treats null as an empty list.
     */
    private List<YQChapter> chapters;
    private YQExerciseBookActivity activity;
    private LayoutInflater inflater;
    private int mapId;
    private boolean exerciseMode;
    private boolean notFirst;
    /**
     * Kept so the map name is read each time a child is bound, rather than once at construction.
     */
    private YQMap map;

    public YQExerciseChapterExpandableAdapter(YQExerciseBookActivity activity, YQMap map, boolean exerciseMode) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        chapters = map.getExerciseChapters(exerciseMode);
        this.mapId = map.getId();
        // Must run after the chapters field is assigned, because the flag is computed from that
        // same chapter list.
        this.notFirst = map.isNotFirst(exerciseMode, chapters);
        this.exerciseMode = exerciseMode;
        this.map = map;
    }

    /**
     * Only nested adapters built in later getChildView calls see the new value; nothing is
     * notified here, so rows already on screen keep the old flag until they are rebound.
     */
    public void setNotFirst(boolean notFirst) {
        this.notFirst = notFirst;
    }


    /**
     * Nested list for one level, with a maximum height that grows with the number of exercises.
     */
    public class QExpListView extends ExpandableListView {

        int rowCount;

        public QExpListView(Context context, int rowCount) {
            super(context);
            // Stores one more than the exercise count; for example, 4 exercises give rowCount 5
            // and a height limit of 250dp in onMeasure.
            this.rowCount = rowCount + 1;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int height_measureSpec) {
            // AT_MOST with the screen width and rowCount*50dp ignores the parent's specs; a
            // recycled view has its rowCount updated for the new level in getChildView.
            super.onMeasure(MeasureSpec.makeMeasureSpec(ScreenUtil.getInstance().getScreenWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(AppStateUtils.getInstance().dpToPx(50f) * rowCount, MeasureSpec.AT_MOST));
        }
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View viewHolder, ViewGroup parent) {
        YQChapter chapter = chapters.get(groupPosition);
        // The child position indexes the chapter's levels for the current mode, the same list
        // whose size getChildrenCount reports.
        YQLevel level = chapter.getExerciseLevels(exerciseMode).get(childPosition);
        int exProNum = level.getExercises(exerciseMode).size();

        QExpListView expView;
        // Recycled child views are reused with an updated row count, and they get a new adapter on
        // every call.
        if (viewHolder == null) {
            expView = new QExpListView(activity, exProNum);
        } else {
            expView = (QExpListView) viewHolder;
            expView.rowCount = exProNum + 1;
        }
        // An empty map or chapter name is replaced by the invalid_data string before it reaches
        // the nested adapter; the chapter id, isLastChild and both flags are passed through
        // unchanged.
        ExerciseBookAdapter adapter = new ExerciseBookAdapter(activity, level, mapId, TextUtils.isEmpty(map.getName()) ? activity.getString(R.string.invalid_data) : map.getName(), chapter.getId(), TextUtils.isEmpty(chapter.getName()) ? activity.getString(R.string.invalid_data) : chapter.getName(), isLastChild, exerciseMode, notFirst);
        expView.setAdapter(adapter);
        expView.setGroupIndicator(null);
        expView.setDivider(null);

        //设置列表项的点击选择效果
        TypedValue typedValue = new TypedValue();
        // With resolveRefs set to true, resourceId holds the drawable behind
        // selectableItemBackground, which setSelector then takes.
        activity.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
        expView.setSelector(typedValue.resourceId);

        adapter.notifyDataSetChanged();

        // The nested adapter is new on each call, so expansion is restored only from
        // level.isExpanded; otherwise the nested list shows collapsed.
        if (level.isExpanded) {
            expView.expandGroup(0);
        }

        return expView;
    }

    /**
     * Caches the row's views so a recycled group row skips the findViewById calls.
     */
    private static class GroupViewHolder {
        TextView name;
        ImageView icon;
        View underLine;
        ImageView lowLine;
        TextView stats;

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return chapters.get(groupPosition).getExerciseLevels(exerciseMode).size();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child and group ids are plain positions, and hasStableIds below reports them as stable.
        return childPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        if (chapters != null) {
            return chapters.size();
        }
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View viewHolder, ViewGroup parent) {
        GroupViewHolder holder;
        // On the recycled path this TypedValue stays empty until resolveAttribute fills it for the
        // plus or minus icon below.
        TypedValue typedValue = new TypedValue();
        if (viewHolder == null) {
            holder = new GroupViewHolder();
            viewHolder = inflater.inflate(R.layout.item_exercise_chapter, parent, false);

            //操作 TextView
            holder.name = (TextView) viewHolder.findViewById(R.id.name);
            //操作 ImageView
            holder.icon = (ImageView) viewHolder.findViewById(R.id.icon);
            // The icon background and the low-line image are set only when a row is first
            // inflated; recycled rows keep what they got then.
            typedValue = ViewStyler.getInstance()
                    .resolveAttrValue(activity, R.attr.act_common_text_circle_drawable);
            holder.icon.setBackgroundResource(typedValue.resourceId);

            holder.underLine = viewHolder.findViewById(R.id.under_line);

            holder.lowLine = (ImageView) viewHolder.findViewById(R.id.low_line);
            typedValue = ViewStyler.getInstance().resolveAttrValue(activity, R.attr.color_27c2b2_4c6382_38b0fb_4c6382);
            holder.lowLine.setImageResource(typedValue.resourceId);

            holder.stats = (TextView) viewHolder.findViewById(R.id.stats);
            //设置 tag
            viewHolder.setTag(holder);
        }
        try {
            // Read back from the tag on both paths, so a fresh row and a recycled row bind the
            // same way.
            holder = (GroupViewHolder) viewHolder.getTag();
            YQChapter chapter = chapters.get(groupPosition);

            // Both counts follow exerciseMode; for example, 3 done out of 10 becomes
            // buildRankText(3, 10).
            int totalChapterCount = chapter.getChapterExerciseTotalCount(exerciseMode);
            int exercisedCountCount = chapter.getChapterExercisedCount(exerciseMode);

            holder.stats.setText((buildRankText(exercisedCountCount, totalChapterCount)));
            holder.name.setText(chapter.getName());

            // Collapsed rows show the plus icon with the underline gone; expanded rows show the
            // minus icon with the underline visible.
            if (!isExpanded) {
                activity.getTheme().resolveAttribute(R.attr.com_common_click_plus_icon, typedValue, true);
                holder.icon.setImageResource(typedValue.resourceId);
                holder.underLine.setVisibility(View.GONE);

            } else {
                activity.getTheme().resolveAttribute(R.attr.com_common_click_minus_icon, typedValue, true);
                holder.icon.setImageResource(typedValue.resourceId);
                holder.underLine.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // Any exception while binding is printed, and the view is still returned with whatever
            // content it had before.
            e.printStackTrace();
        }

        return viewHolder;
    }

    /**
     * Formats rank_correct with both numbers, then colors the leading characters, as many as
     * theTimes has digits; for example, theTimes 12 colors characters 0 to 2.
     */
    private SpannableString buildRankText(int theTimes, int theRank) {
        String text = activity.getString(R.string.rank_correct, theTimes, theRank);
        SpannableString ss = new SpannableString(text);
        TypedValue typedValue = ViewStyler.getInstance()
                .resolveAttrValue(activity, R.attr.color_27c2b2_4c6382_38b0fb_6e7e95);

        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, typedValue.resourceId)), 0, String.valueOf(theTimes).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
