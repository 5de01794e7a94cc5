/*
 * Shows a practice map as a two-level list: each group row is a chapter with its exercised and
 * total counts, and each child row is a nested expandable list for one level, filled by a
 * PracticeLevelAdapter. The constructor takes the map's exercise chapters for the given subjective
 * flag, removes one exercise type from every level, then reads the user's last practice position
 * from PreferenceStore. That saved chapter index, level index and question id are passed into
 * every PracticeLevelAdapter built in getChildView, along with the chapters, the map and a
 * per-chapter unlock flag. refresh forwards to whichever PracticeLevelAdapter was registered
 * through setRefreshListener.
 */
package com.zalravia.map.practice;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQExerciseQuestionStats;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQMap;

import app.image.glide.GlideImageLoader;
import app.util.AppRuntime;
import app.core.common.util.ConfigManager;
import app.util.MissionSession;
import app.util.PreferenceStore;
import app.user.UserSession;
import practice.adapter.PracticeLevelAdapter;

import java.util.Iterator;
import java.util.List;

@Deprecated
public class YQPracticeChapterExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Preference key suffixes; each full key combines the user id, mapId and one of these, so
     * saved progress is separate per user and per map.
     */
    private static final String KEY_PRACTICE_QUESTION_BEFORE = "KEY_PRACTICE_QUESTION_BEFORE";
    private static final String KEY_NEW_PRACTICE_QUESTION_BEFORE = "KEY_NEW_PRACTICE_QUESTION_BEFORE";
    /**
     * Chapter index, level index and question id of the last practice position, parsed by
     * restoreSavedState and handed to every PracticeLevelAdapter; they stay 0, 0 and null when
     * nothing is saved.
     */
    private int chapterPosition;
    private int levelPosition;
    private String lastQuestionId;
    /**
     * True only when the saved position was read from the newer key rather than carried over from
     * the older one.
     */
    private boolean hasNewProgress = false;
    private final YQBaseActivity activity;
    private final LayoutInflater inflater;
    private List<YQChapter> chapters;
    private YQMap map;
    /**
     * Level adapter that refresh forwards to; refresh does nothing while this is null.
     */
    private PracticeLevelAdapter refreshListener;
    
    public void setRefreshListener(PracticeLevelAdapter refreshListener) {
        this.refreshListener = refreshListener;
    }
    
    public YQMap getMap() {
        return map;
    }
    
    //是否是主观题
    private final boolean subjective;
    
    /**
     * Part of both preference keys; replaced by updateMap.
     */
    private int mapId;
    
    public YQPracticeChapterExpandableAdapter(YQBaseActivity activity, YQMap map, boolean subjective) {
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.map = map;
        this.chapters = map.getExerciseChapters(subjective);
        // Removes every exercise type entry whose type equals the fixed label, editing each
        // level's list in place through its iterator; an exception stops the pass and is only
        // printed, so later entries stay as they were.
        try {
            for (YQChapter chapter : this.chapters) {
                List<YQLevel> levels = chapter.getLevels();
                for (YQLevel level : levels) {
                    Iterator<YQExerciseQuestionStats.Stats.TypeStats> iterator = level.getExercises().iterator();
                    while (iterator.hasNext()) {
                        YQExerciseQuestionStats.Stats.TypeStats tmp = iterator.next();
                        if (tmp.getType().equals("简答填空")) {
                            iterator.remove();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // mapId is set before restoreSavedState below because the preference keys are built from
        // it.
        mapId = map.getId();
        this.subjective = subjective;//是否是主观题
        selectedValue = new TypedValue();
        backgroundValue = new TypedValue();
        restoreSavedState();
    }
    
    /**
     * A value under the newer key wins and sets hasNewProgress; otherwise the older key's value,
     * possibly null, is copied to the newer key and the older key is cleared. A non-empty value
     * needs at least three comma-separated parts with two integers first: "2,5,q17" gives
     * chapterPosition 2, levelPosition 5 and lastQuestionId "q17". An empty value leaves the three
     * fields as they were.
     */
    public void restoreSavedState() {
        String questionSaved = PreferenceStore.getInstance().getString2(UserSession.getInstance().getId() + mapId + KEY_PRACTICE_QUESTION_BEFORE, null);
        String newQuestionSaved = PreferenceStore.getInstance().getString2(UserSession.getInstance().getId() + mapId + KEY_NEW_PRACTICE_QUESTION_BEFORE, null);
        if (!TextUtils.isEmpty(newQuestionSaved)) {
            questionSaved = newQuestionSaved;
            hasNewProgress = true;
        } else {
            hasNewProgress = false;
            PreferenceStore.getInstance().putString(UserSession.getInstance().getId() + mapId + KEY_NEW_PRACTICE_QUESTION_BEFORE, questionSaved);
            PreferenceStore.getInstance().putString(UserSession.getInstance().getId() + mapId + KEY_PRACTICE_QUESTION_BEFORE, null);
        }
        if (!TextUtils.isEmpty(questionSaved)) {
            String[] array = questionSaved.split(",");
            chapterPosition = Integer.parseInt(array[0]);
            levelPosition = Integer.parseInt(array[1]);
            lastQuestionId = array[2];
        }
    }
    
    public void refresh() {
        if (refreshListener != null) {
            refreshListener.advanceToNext();
        }
    }
    
    /**
     * Swaps in a new map and re-reads its exercise chapters and id; the saved position fields keep
     * their values until restoreSavedState is called again.
     */
    public void updateMap(YQMap map) {
        this.map = map;
        this.chapters = this.map.getExerciseChapters(subjective);
        mapId = map.getId();
    }
    
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }
    
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }
    
    @Override
    public int getChildrenCount(int groupPosition) {
        // One child per exercise level of the chapter under the current subjective flag.
        return chapters.get(groupPosition).getExerciseLevels(subjective).size();
    }
    
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getChildView(final int groupPosition,
                             final int childPosition,
                             boolean isLastChild,
                             View convertView,
                             ViewGroup parent) {
        ExpandableListView listView;
        final QExpListView view;
        final YQChapter chapter = chapters.get(groupPosition);
        // A child index past the level list shows an error toast and returns an empty nested list
        // sized for one row.
        if (childPosition >= chapter.getExerciseLevels(subjective).size()) {
            activity.showToast(R.string.exception_data);
            listView = new QExpListView(activity, 0);
            return listView;
        }
        final YQLevel level = chapter.getExerciseLevels(subjective).get(childPosition);
        // Number of exercises in the level; QExpListView adds one row to this for its height cap.
        int Listheight = level.getExercises(subjective).size();
        if (convertView == null) {
            view = new QExpListView(activity, Listheight);
        } else {
            // Child views returned by this method are all QExpListView instances, so a recycled
            // one can be cast and given the new level's row count.
            view = (QExpListView) convertView;
            view.requestLayout();
            view.setItemCount(Listheight);
        }
        view.setClipChildren(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setClipToOutline(true);
        }
        view.setClipToPadding(false);
        // A new PracticeLevelAdapter is built on every bind. Its unlock flag is true when the
        // map's unlock pattern is 2, the chapter's current level is above 0, it is the first
        // chapter, or the previous chapter's current level equals its total; groupPosition == 0 is
        // tested before groupPosition - 1 is used, so index -1 is never read.
        final PracticeLevelAdapter adapter = new PracticeLevelAdapter(
                this,
                activity,
                chapters,
                mapId,
                level,
                isLastChild,
                chapter.getId(),
                TextUtils.isEmpty(chapter.getName()) ? activity.getString(R.string.invalid_data) : chapter.getName(),
                chapter,
                map,
                groupPosition,
                //章节是否已解锁
                (map.getMetaData().getUnlockPattern() == 2 || chapter.getCurLevel() > 0 || groupPosition == 0 ||
                        (chapters.get(groupPosition - 1).getCurLevel() == chapters.get(groupPosition - 1).getTotalLevel())),
                subjective,
                chapterPosition,
                levelPosition,
                lastQuestionId,
                hasNewProgress);
        listView = view;
        listView.setAdapter(adapter);
        listView.setGroupIndicator(null);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        // Group and child clicks in the nested list are handled by the level adapter's own
        // listeners.
        listView.setOnGroupClickListener(adapter.groupClickListener);
        listView.setOnChildClickListener(adapter.childClickListener);
        // For the level the mission session marks as current, when it has more than one exercise,
        // the first group is expanded after a 200 ms delay.
        if (level.getId() == MissionSession.getInstance().getCurrentLevelId() && level.getExercises().size() > 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.expandGroup(0);
                }
            }, 200);
        }
        // Resolves the theme's selectable background into a resource id for the nested list's
        // selector.
        TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
        listView.setSelector(typedValue.resourceId);
        // Levels flagged isExpandedIt are expanded at once, apart from the delayed expand above.
        if (level.isExpandedIt) {
            listView.expandGroup(0);
        }
        
        return listView;
    }
    
    @Override
    public int getGroupCount() {
        // Zero groups while chapters is null.
        return chapters != null ? chapters.size() : 0;
    }
    
    @Override
    public Object getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }
    
    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are positions and hasStableIds reports true, so an id follows the row position
        // rather than the chapter.
        return groupPosition;
    }
    
    /**
     * Caches a group row's subviews; stored as the row's tag when the layout is first inflated.
     */
    public static class ChapterViewHolder {
        public TextView nameView;
        public ImageView iconView;
        public TextView countView;
        public ImageView guideView;//指引View
        public View contentLayout;
    }
    
    /**
     * Scratch values overwritten by each getGroupView call and read right after, so nothing
     * carries over between rows.
     */
    private final TypedValue selectedValue;
    private final TypedValue backgroundValue;
    
    @Override
    public View getGroupView(int groupPosition,
                             boolean isExpanded,
                             View convertView,
                             ViewGroup parent) {
        // Only new rows are inflated and given a holder; recycled rows reuse the holder in their
        // tag.
        if (convertView == null) {
            ChapterViewHolder holder = new ChapterViewHolder();
            convertView = inflater.inflate(R.layout.item_practice_chapter, parent, false);
            holder.nameView = convertView.findViewById(R.id.name);
            holder.iconView = convertView.findViewById(R.id.image_view);
            holder.countView = convertView.findViewById(R.id.count);
            holder.guideView = convertView.findViewById(R.id.iv_mission_guide);
            holder.contentLayout = convertView.findViewById(R.id.content_layout);
            convertView.setTag(holder);
        }
        
        // Any exception while binding is printed and the row is still returned, possibly showing
        // content left from its previous use.
        try {
            ChapterViewHolder holder = (ChapterViewHolder) convertView.getTag();
            YQChapter chapter = chapters.get(groupPosition);
            // The count text formats the chapter's exercised count and total count into the
            // rank_correct string, for example 3 and 10.
            int exercisedCount = chapter.getChapterExercisedTotalCount(subjective);
            holder.countView.setText(activity.getString(R.string.rank_correct, exercisedCount, chapter.getChapterExerciseTotalCount(subjective)));
            // The guide animation appears on the first chapter only while the
            // PREFERENCE_HAS_SHOW_PRATCIE flag is false; this adapter only reads the flag.
            boolean isShow = PreferenceStore.getInstance().getBoolean2("PREFERENCE_HAS_SHOW_PRATCIE", false);
            if (!isShow && groupPosition == 0) {
                holder.guideView.setVisibility(View.VISIBLE);
                GlideImageLoader.loadImageNoPlaceholder(activity, "https://cdn.assets.example/apk_resource/ic_guide_select_a_knowledge_chapter_lets_practice.gif", holder.guideView);
            } else {
                holder.guideView.setVisibility(View.GONE);
            }
            holder.nameView.setText(chapter.getName());
            
            if (isExpanded) {//选中态
                // Expanded rows resolve the selected icon and the top-radius background attribute;
                // collapsed rows resolve the default icon and the all-round background attribute.
                activity.getTheme().resolveAttribute(R.attr.fra_error_set_level1_selected, selectedValue, true);
                activity.getTheme().resolveAttribute(R.attr.bg_shape_top_radius_6dp_stroke_1dp_e3e5e9_121212, backgroundValue, true);
            } else {
                activity.getTheme().resolveAttribute(R.attr.fra_error_set_level1_default, selectedValue, true);
                activity.getTheme().resolveAttribute(R.attr.bg_shape_radius_6dp_stroke_1dp_e3e5e9_121212, backgroundValue, true);
            }
            holder.iconView.setImageResource(selectedValue.resourceId);
            holder.contentLayout.setBackgroundResource(backgroundValue.resourceId);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return convertView;
    }
    
    @Override
    public boolean hasStableIds() {
        return true;
    }
    
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    
    /**
     * Nested list for one level whose measured width is capped at the screen width and whose
     * height is capped at rowCount rows of 50dp.
     */
    public static class QExpListView extends ExpandableListView {
        
        public int rowCount;
        
        public QExpListView(Context context, int kNum) {
            super(context);
            // One row is added to the item count, so 3 exercises give rowCount 4 and a height cap
            // of 200dp.
            this.rowCount = kNum + 1;
        }
        
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Both specs are AT_MOST and replace the ones passed in by the parent, so the list may
            // measure smaller than the cap but never larger.
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(
                            ConfigManager.getInstance().getScreenWidth(),
                            View.MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(
                            this.rowCount * AppRuntime.getInstance().dpToPx(50F),
                            View.MeasureSpec.AT_MOST));
        }
        
        public void setItemCount(int kNum) {
            this.rowCount = kNum + 1;
        }
    }
}
