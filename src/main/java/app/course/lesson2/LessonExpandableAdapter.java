/*
 * Feeds an ExpandableListView with lesson groups as headers and their lessons as rows. groups and
 * children are parallel lists: children.get(g) holds the lessons of groups.get(g), and header and
 * row views read both by the same index. setCourse must run before any row is drawn, because
 * getChildView reads course flags on every call. Rows and headers reuse views through holders kept
 * in the view tag, and one TypedValue serves every theme colour lookup. The list setters only swap
 * references, so the caller has to refresh the list to show new data.
 */
package app.course.lesson2;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.course.YQCourseQuery;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;

import app.util.TimeUtils;

import java.util.ArrayList;

/**
 * 课程课节分组列表
 */
public class LessonExpandableAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    private final Context context;
    private ArrayList<YQLesson> groups;
    private ArrayList<ArrayList<YQLesson>> children;
    /**
     * Overwritten by every resolveAttribute call, so its resourceId must be read before the next
     * lookup.
     */
    private final TypedValue themeValue;
    /**
     * Null until setCourse is called; getChildView dereferences it without a check.
     */
    private YQCourseQuery course;

    public LessonExpandableAdapter(@NonNull ArrayList<YQLesson> lessonGroup,
                                   @NonNull ArrayList<ArrayList<YQLesson>> lessonChild,
                                   @NonNull Context context) {
        groups = lessonGroup;
        children = lessonChild;
        this.context = context;
        themeValue = new TypedValue();
        inflater = LayoutInflater.from(context);
    }

    /*
     * 根据是否隐藏时间设置课程时间的显示
     */
    private void setTimeVisible(@NonNull TextView lessonTime, boolean hideTime) {
        if (hideTime) {
            lessonTime.setVisibility(View.GONE);
        } else {
            lessonTime.setVisibility(View.VISIBLE);
        }
    }
    /*
     * 传入课程Entity
     */
    public void setCourse(YQCourseQuery course) {
        this.course = course;
    }

    /*
     * 设置课程数据
     */
    public void setChildLessons(@NonNull ArrayList<ArrayList<YQLesson>> lessonChild) {
        // Must keep one entry per group, because getGroupView reads children at every group index.
        children = lessonChild;
    }

    /*
     * 设置课程数据
     */
    public void setGroupLessons(@NonNull ArrayList<YQLesson> lessonGroup) {
        groups = lessonGroup;
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        try {
            // Any bad index or null list yields null instead of an exception.
            return children.get(groupPosition).get(childPosition);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child index is used, so ids repeat across groups.
        return childPosition;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LessonChildHolder childHolder;
        // A new row is inflated and its lookups are cached only once; recycled rows reuse the
        // holder from the tag.
        if (convertView == null) {
            childHolder = new LessonChildHolder();
            convertView = inflater.inflate(R.layout.item_lesson_can_try_list, parent, false);
            childHolder.lessonNum = (TextView) convertView.findViewById(R.id.lesson_num);
            childHolder.topLine = convertView.findViewById(R.id.view);
            childHolder.lessonTime = (TextView) convertView.findViewById(R.id.lesson_time);
            childHolder.lessonName = (TextView) convertView.findViewById(R.id.lesson_name);
            childHolder.lessonTeacher = (TextView) convertView.findViewById(R.id.lesson_teacher);
            childHolder.price = (TextView) convertView.findViewById(R.id.price);
            childHolder.lessonContent = convertView.findViewById(R.id.lesson_content);
            childHolder.dividerLine = convertView.findViewById(R.id.divider_line);
            childHolder.contentView = convertView.findViewById(com.zalravia.R.id.content);
            childHolder.hasTryText = (TextView) convertView.findViewById(R.id.tv_has_try);
            childHolder.canTryText = (TextView) convertView.findViewById(R.id.tv_lesson_can_try);
            convertView.setTag(childHolder);
        } else {
            childHolder = (LessonChildHolder) convertView.getTag();
        }

        // Unlike getChild, this throws on a bad index.
        YQLesson lesson = children.get(groupPosition).get(childPosition);

        // Visibility is reset on every bind because a recycled row keeps the state of the lesson
        // it showed before.
        childHolder.price.setVisibility(View.GONE);
        childHolder.dividerLine.setVisibility(View.VISIBLE);
        // The top line shows only on the last row of the last group: with 3 groups and 5 lessons
        // in the last, group 2 child 4 gives 3 <= 3 and 5 <= 5.
        if (getGroupCount() <= (groupPosition + 1) && getChildrenCount(getGroupCount() - 1) <= (childPosition + 1)) {
            childHolder.topLine.setVisibility(View.VISIBLE);
        } else {
            childHolder.topLine.setVisibility(View.GONE);
        }
        // Time is hidden if either the lesson or the whole course says so.
        setTimeVisible(childHolder.lessonTime, lesson.isHideTime() || course.isLessonHideTime());
        childHolder.lessonName.setText(lesson.getName());
        // The resolved resourceId colours the time text a few lines below, before the next lookup
        // overwrites it.
        context.getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, themeValue,
                true);
        // Numbers are 1-based and padded to two digits: child 0 shows 01., child 9 shows 10.,
        // child 99 shows 100.
        if (childPosition + 1 < 10) {
            childHolder.lessonNum.setText("0" + (childPosition + 1) + ".");
        } else {
            childHolder.lessonNum.setText((childPosition + 1) + ".");
        }
        // The start goes through formatTimeOfDay and the end through the HH:mm pattern, and both
        // fill the lesson_time string.
        childHolder.lessonTime.setText(context.getString(R.string.lesson_time,
                TimeUtils.getInstance().formatTimeOfDay(lesson.getStartTime()),
                TimeUtils.getInstance().formatWithPattern(lesson.getEndTime(), "HH:mm")));
        childHolder.lessonTime.setTextColor(ContextCompat.getColor(context, themeValue.resourceId));

        context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0,
                themeValue, true);
        childHolder.lessonName.setText(lesson.getName());
        childHolder.lessonName.setTextColor(ContextCompat.getColor(context, themeValue.resourceId));

        // The price slot is reused as a homework label, only when the course hides trials, the
        // lesson has homework and the lesson is not open for trial.
        if (!course.isShowCourseTry() && lesson.hasHomeWork() && !lesson.isCanTry()) {
            childHolder.price.setVisibility(View.VISIBLE);
            context.getTheme().resolveAttribute(R.attr.color_27c2b2_a0a0a0_38b0fb_a0a0a0,
                    themeValue, true);
            childHolder.price.setText(R.string.has_homework);
            // setTextSize with a single float is in sp.
            childHolder.price.setTextSize(14);
            childHolder.price.setTextColor(ContextCompat.getColor(context, themeValue.resourceId));
        } else {
            childHolder.price.setVisibility(View.GONE);
        }

        if (lesson.isCanTry()) {
            childHolder.canTryText.setVisibility(View.VISIBLE);
        } else {
            childHolder.canTryText.setVisibility(View.GONE);
        }
        // Needs trials shown for the course, a user trial on the lesson and the lesson not itself
        // open for trial, so it never shows together with canTryText.
        if (course.isShowCourseTry() && lesson.isUserTry() && !lesson.isCanTry()) {
            childHolder.hasTryText.setVisibility(View.VISIBLE);
        } else {
            childHolder.hasTryText.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (children != null) {
            // A null child list counts as 0, but a group index past the end of children throws.
            return children.get(groupPosition) != null ? children.get(groupPosition).size() : 0;
        } else {
            return 0;
        }
    }

    /**
     * Caches a row's view lookups in its tag so that rebinding skips findViewById.
     */
    public static class LessonChildHolder {
        /**
         * 头部的线
         */
        public View topLine;
        /**
         * 分割线
         */
        public View dividerLine;
        /**
         * 课程序号
         */
        public TextView lessonNum;
        /**
         * 课程是否可以试听
         */
        public TextView canTryText;
        /**
         * 课程是否已经试听
         */
        public TextView hasTryText;
        /**
         * 课程时间
         */
        public TextView lessonTime;
        /**
         * 课程主题
         */
        public TextView lessonName;
        public TextView lessonTeacher;
        public TextView price;
        public View lessonStatus;
        public View contentView;
        public View lessonContent;
        public View timeLayout;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Throws on a bad index, unlike getChild.
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LessonGroupHolder groupHolder;
        if (convertView == null) {
            groupHolder = new LessonGroupHolder();
            convertView = inflater.inflate(R.layout.layout_item_listview_group, parent, false);
            groupHolder.groupName = (TextView) convertView.findViewById(R.id.group_name);
            groupHolder.expandImage = (ImageView) convertView.findViewById(R.id.image_expand);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (LessonGroupHolder) convertView.getTag();
        }

        // The header shows the type name and the lesson count, so 12 lessons give （共12节）; it reads
        // children at the same index, so groups and children must line up.
        groupHolder.groupName.setText(groups.get(groupPosition).getTypeName() + "（共" + children.get(groupPosition).size() + "节）");
        // The icon follows the expanded state passed in on each bind.
        if (isExpanded) {
            groupHolder.expandImage.setImageResource(R.drawable.ic_course_details_form_open);
        } else {
            groupHolder.expandImage.setImageResource(R.drawable.ic_course_details_form_close);
        }
        return convertView;
    }

    public static class LessonGroupHolder {
        public TextView groupName;
        public ImageView expandImage;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every row accepts clicks, so the list's child click listener fires for all lessons.
        return true;
    }
}
