/*
 * Two-level expandable adapter for the exercise book. Each group row is a chapter showing its
 * name, an exercised-versus-total line and a plus or minus icon that follows its expansion state.
 * Each child row is itself a nested QExpListView whose ExerciseBookAdapter shows one level of that
 * chapter. The chapters are taken from the map for the chosen subjective or objective mode when
 * the adapter is built. Afterwards only notFirst changes, through setNotFirst, and it reaches the
 * new child adapters on the next getChildView. Nested list height is capped at 50dp per item,
 * allowing one item more than the level's exercise count.
 */
package com.zalravia.map.exercise;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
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

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQMap;

import app.util.AppStateUtils;
import app.util.DeviceInfo;
import app.util.ViewStyler;
import app.exercise.book.ExerciseBookAdapter;

import java.util.List;

/**
 * 章节列表对应的数据适配器
 */

public class YQExerciseChapterExpandableAdapter extends BaseExpandableListAdapter {
  /**
   * Passed into every ExerciseBookAdapter built in getChildView; the activity recomputes it after
   * a challenge returns.
   */
  private boolean notFirst;
  private YQExerciseBookActivity activity;
  private LayoutInflater inflater;
  /**
   * Fixed at construction from mission.getExerciseChapters(subjective); group and child positions
   * index into this list.
   */
  private List<YQChapter> chapters;
  private int missionId;
  private YQMap mission;
  private boolean subjective;
  private boolean practiceMode;

  public YQExerciseChapterExpandableAdapter(YQExerciseBookActivity activity, YQMap mission,
                                            boolean subjective, boolean practiceMode) {
    this.activity = activity;
    this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.chapters = mission.getExerciseChapters(subjective);
    this.missionId = mission.getId();
    this.notFirst = mission.isNotFirst(subjective, chapters);
    this.subjective = subjective;
    this.mission = mission;
    this.practiceMode = practiceMode;
  }

  /**
   * Formats rank_correct with both numbers and colors only the leading characters, as many as the
   * decimal digits of position. Example: position 12 colors the first two characters. getGroupView
   * passes the exercised count as position and the total as score.
   */
  private SpannableString buildRankText(int position, int score) {
    String text = activity.getString(R.string.rank_correct,
            Integer.valueOf(position), Integer.valueOf(score));
    SpannableString rankText = new SpannableString(text);
    // The color comes from a theme attribute, so the highlight follows the active theme.
    TypedValue typedValue = ViewStyler.getInstance()
            .resolveAttrValue(activity, R.attr.color_27c2b2_a0a0a0_38b0fb_e0e0e0);
    rankText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, typedValue.resourceId)),
            0, String.valueOf(position).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return rankText;
  }

  public void setNotFirst(boolean notFirst) {
    this.notFirst = notFirst;
  }

  public class ChapterViewHolder {

    public ImageView icon;
    public TextView nameText;
    public TextView statsText;
    public View divider;
    public ImageView lowLine;

    public ChapterViewHolder() {
    }
  }

  /**
   * ExpandableListView whose height is bounded by an item count; it stores one more than the count
   * it is given.
   */
  public class QExpListView extends ExpandableListView {
    public int itemCount;

    public QExpListView(Context context, int itemCount) {
      super(context);
      this.itemCount = itemCount + 1;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(MeasureSpec.makeMeasureSpec(DeviceInfo.getInstance().getScreenWidth(),
          MeasureSpec.AT_MOST),
          MeasureSpec.makeMeasureSpec(AppStateUtils.getInstance().dpToPxFromApp(50.0f) * itemCount,
              MeasureSpec.AT_MOST));
    }

    /**
     * Called for recycled views so that the next measure uses the new level's size.
     */
    public void setItemCount(int itemCount) {
      this.itemCount = itemCount + 1;
    }
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    return null;
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    // Child ids are plain positions within the group.
    return childPosition;
  }

  @Override
  public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
      View view, ViewGroup parent) {
    // Each child row is a complete nested list for one level. The group and child positions select
    // the chapter and the level within that chapter's exercise levels for the current mode.
    YQChapter chapter = this.chapters.get(groupPosition);
    YQLevel level = chapter.getExerciseLevels(this.subjective).get(childPosition);
    List exercises = level.getExercises(this.subjective);
    QExpListView expListView;
    if (view == null) {
      expListView = new QExpListView(this.activity, exercises.size());
    } else {
      // A recycled view is cast straight to QExpListView, which holds as long as this method is
      // the only producer of child views for this list.
      expListView = (QExpListView) view;
      expListView.setItemCount(exercises.size());
      // requestLayout makes onMeasure run again with the updated height cap.
      expListView.requestLayout();
    }

    // A new ExerciseBookAdapter is built on every call. A blank map name or chapter name is
    // replaced with the invalid_data text.
    ExerciseBookAdapter bookAdapter =
        new ExerciseBookAdapter(this.activity, this.chapters, groupPosition, this.mission, level,
            chapter, childPosition, missionId,
            TextUtils.isEmpty(this.mission.getName()) ? this.activity.getString(
                R.string.invalid_data)
                : this.mission.getName(), chapter.getId(),
            TextUtils.isEmpty(chapter.getName()) ? this.activity.getString(R.string.invalid_data)
                : chapter.getName(), isLastChild, subjective, this.notFirst, practiceMode);

    expListView.setAdapter(bookAdapter);
    expListView.setGroupIndicator(null);
    expListView.setDivider(null);
    TypedValue typedValue = new TypedValue();
    activity.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
    // The theme's selectableItemBackground gives nested rows the standard touch feedback.
    expListView.setSelector(typedValue.resourceId);
    bookAdapter.notifyDataSetChanged();

    // isExpandedIt restores the open state of the nested list's group 0.
    if (level.isExpandedIt) {
      expListView.expandGroup(0);
    }

    return expListView;
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    // Must agree with getChildView, which indexes the same per-mode level list.
    return this.chapters.get(groupPosition).getExerciseLevels(this.subjective).size();
  }

  @Override
  public Object getGroup(int groupPosition) {
    return this.chapters.get(groupPosition);
  }

  @Override
  public int getGroupCount() {
    // A null chapters list yields zero groups instead of throwing.
    if (this.chapters != null) {
      return this.chapters.size();
    }
    return 0;
  }

  @Override
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
    ChapterViewHolder exerciseCategoryViewHolder;
    TypedValue typedValue = new TypedValue();
    // The holder is built once per inflated row, and the circle background and low-line image are
    // set only then; recycled rows keep them.
    if (view == null) {
      exerciseCategoryViewHolder = new ChapterViewHolder();
      view = this.inflater.inflate(R.layout.item_exercise_chapter, viewGroup, false);
      exerciseCategoryViewHolder.nameText = view.findViewById(R.id.name);
      exerciseCategoryViewHolder.icon = view.findViewById(R.id.icon);
      typedValue = ViewStyler.getInstance()
              .resolveAttrValue(activity, R.attr.act_common_text_circle_drawable);
      exerciseCategoryViewHolder.icon.setBackgroundResource(typedValue.resourceId);
      exerciseCategoryViewHolder.divider = view.findViewById(R.id.under_line);
      exerciseCategoryViewHolder.lowLine = view.findViewById(R.id.low_line);
      exerciseCategoryViewHolder.lowLine
          .setImageResource(ViewStyler.getInstance().resolveAttrValue(activity,
              R.attr.color_27c2b2_a0a0a0_38b0fb_a0a0a0).resourceId);
      exerciseCategoryViewHolder.statsText = view.findViewById(R.id.stats);
      view.setTag(exerciseCategoryViewHolder);
    } else {
      exerciseCategoryViewHolder = (ChapterViewHolder) view.getTag();
    }
    // Any exception while filling the row is printed, and the row is returned as it stands,
    // possibly still showing a recycled row's text.
    try {
      YQChapter chapter = this.chapters.get(groupPosition);
      exerciseCategoryViewHolder.statsText.setText(buildRankText(
              chapter.getChapterExercisedCount(this.subjective),
              chapter.getChapterExerciseTotalCount(this.subjective)));
      exerciseCategoryViewHolder.nameText.setText(chapter.getName());
      // Collapsed rows show the plus icon and hide the divider; expanded rows show the minus icon
      // and the divider.
      if (!isExpanded) {
        activity.getTheme().resolveAttribute(R.attr.com_common_click_plus_icon, typedValue, true);
        exerciseCategoryViewHolder.icon.setImageResource(typedValue.resourceId);
        exerciseCategoryViewHolder.divider.setVisibility(View.GONE);
      } else {
        activity.getTheme().resolveAttribute(R.attr.com_common_click_minus_icon, typedValue, true);
        exerciseCategoryViewHolder.icon.setImageResource(typedValue.resourceId);
        exerciseCategoryViewHolder.divider.setVisibility(View.VISIBLE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return view;
  }

  @Override
  public boolean hasStableIds() {
    // Ids are positions, so they stay stable only while the chapters list is unchanged.
    return true;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }
}
