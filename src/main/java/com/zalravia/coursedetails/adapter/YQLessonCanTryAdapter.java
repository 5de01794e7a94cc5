/*
 * Shows a course's lessons as a two-type list: folder rows with a chapter name, and lesson rows
 * with number, name, time, a homework label and try badges. getItemViewType turns each item's
 * folder flag into an ItemType ordinal, and onCreateViewHolder inflates the matching layout from
 * it. onBindViewHolder then tells the rows apart by holder class. Lesson rows read the
 * course-level YQCourseQuery, so setCourseQuery must be called before any lesson row is bound,
 * because the lesson branch dereferences it.
 */
package com.zalravia.coursedetails.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.course.YQCourseQuery;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;

import app.util.TimeUtils;

import java.util.List;

public class YQLessonCanTryAdapter extends YQRecyclerViewAdapter<YQLesson, RecyclerView.ViewHolder> {

    private boolean firstLoad = true;
    private YQCourseQuery courseQuery;

    public YQLessonCanTryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Folders map to ordinal 0 and lessons to ordinal 1. onCreateViewHolder compares against
        // the same ordinals, so both sides stay in step if the enum order changes.
        return dataList.get(position).isTypeFolder() ? ItemType.TYPE_FOLDER.ordinal() : ItemType.TYPE_LESSON.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        YQLesson lesson = dataList.get(position);
        if (holder instanceof FolderViewHolder) {//章节
            FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
            folderViewHolder.chapterName.setText(lesson.getName());
        } else if (holder instanceof LessonViewHolder) {//课节
            // One TypedValue serves three attribute lookups in this bind, and each resolve
            // overwrites resourceId. Each color is therefore read before the next resolve.
            TypedValue typedValue = new TypedValue();
            LessonViewHolder lessonViewHolder = (LessonViewHolder) holder;

            // The time is hidden when either the lesson or the course-level query asks for it.
            setTimeVisibility(lessonViewHolder.lessonTimeView, (lesson.isHideTime() || courseQuery.isLessonHideTime()));
            // The lesson_time string receives the formatted start date and the end time as hours
            // and minutes. An end at half past two in the afternoon appears as "14:30".
            String time = context.getString(R.string.lesson_time, TimeUtils.getInstance().formatDate(lesson.getStartTime()),
                    TimeUtils.getInstance().formatWithPattern(lesson.getEndTime(), "HH:mm"));

            lessonViewHolder.lessonTimeView.setText(time);
            context.getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, typedValue, true);
            lessonViewHolder.lessonTimeView.setTextColor(ContextCompat.getColor(context, typedValue.resourceId));
            // Tagging the row view with its holder lets code that holds only the view reach the
            // holder and its position.
            lessonViewHolder.rootView.setTag(holder);
            context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, typedValue, true);
            lessonViewHolder.lessonNumView.setText(lesson.getSortShown());
            lessonViewHolder.lessonNameView.setText(lesson.getName());
            lessonViewHolder.lessonNameView.setTextColor(ContextCompat.getColor(context, typedValue.resourceId));


            // The homework label appears only when the course is not in try mode, the lesson has
            // homework and the lesson is not tryable. A tryable lesson with homework shows no
            // label. The price view is reused to show it, with its own text size and color.
            if (courseQuery.isShowCourseTry() || !lesson.hasHomeWork() || lesson.isCanTry()) {
                lessonViewHolder.priceView.setVisibility(View.GONE);
            } else {
                lessonViewHolder.priceView.setVisibility(View.VISIBLE);
                context.getTheme().resolveAttribute(R.attr.color_27c2b2_a0a0a0_38b0fb_a0a0a0, typedValue, true);
                lessonViewHolder.priceView.setText(R.string.has_homework);
                lessonViewHolder.priceView.setTextSize(14);
                lessonViewHolder.priceView.setTextColor(ContextCompat.getColor(context, typedValue.resourceId));
            }

            // The can-try badge depends only on the lesson's own flag.
            if (lesson.isCanTry()) {
                lessonViewHolder.canTryView.setVisibility(View.VISIBLE);
            } else {
                lessonViewHolder.canTryView.setVisibility(View.GONE);
            }

            // The has-tried badge needs both the course's try mode and the user having tried this
            // lesson.
            if (courseQuery.isShowCourseTry() && lesson.isUserTry()) {
                lessonViewHolder.hasTryView.setVisibility(View.VISIBLE);
            } else {
                lessonViewHolder.hasTryView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type other than the folder ordinal gets the lesson layout.
        if (viewType == ItemType.TYPE_FOLDER.ordinal()) {
            holder = new YQLessonCanTryAdapter.FolderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mission_detail_chapter, parent, false));
        } else {
            holder = new YQLessonCanTryAdapter.LessonViewHolder(LayoutInflater.from(context).inflate(R.layout.item_lesson_can_try_list, parent, false));
        }
        return holder;
    }


    @Override
    public void setDataList(List<YQLesson> data) {
        super.setDataList(data);

        if (firstLoad) {
            firstLoad = false;
        }
    }

    public void setCourseQuery(YQCourseQuery courseQuery) {

        this.courseQuery = courseQuery;
    }

    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        public TextView chapterName;

        public FolderViewHolder(View itemView) {
            super(itemView);
            chapterName = itemView.findViewById(R.id.mission_detail_chapter);
        }

    }

    /**
     * Finds the lesson row's views once, when the holder is created, so binding does not search
     * the layout again; rootView is the whole item.
     */
    public class LessonViewHolder extends BaseViewHolder {
        public TextView lessonNumView;
        public TextView lessonTimeView;
        public TextView lessonNameView;
        public TextView priceView;
        public View lessonContentView;
        public TextView teacherView;
        public View dividerView;
        public LinearLayout contentLayout;
        public TextView hasTryView;
        public TextView canTryView;
        public View rootView;


        public LessonViewHolder(View itemView) {
            super(itemView);
            this.lessonNumView = itemView.findViewById(R.id.lesson_num);
            this.lessonTimeView = itemView.findViewById(R.id.lesson_time);
            this.lessonNameView = itemView.findViewById(R.id.lesson_name);
            this.priceView = itemView.findViewById(R.id.price);
            this.lessonContentView = itemView.findViewById(R.id.lesson_content);
            this.teacherView = itemView.findViewById(R.id.lesson_teacher);
            this.dividerView = itemView.findViewById(R.id.divider);
            this.contentLayout = itemView.findViewById(R.id.content);
            this.hasTryView = itemView.findViewById(R.id.tv_has_try);
            this.canTryView = itemView.findViewById(R.id.tv_lesson_can_try);
            this.rootView = itemView;
        }

    }

    /**
     * GONE rather than INVISIBLE is used, so a hidden time takes no space in the row.
     */
    private void setTimeVisibility(TextView textView, boolean hideTime) {
        if (hideTime) {
            textView.setVisibility(View.GONE);//显示时间隐藏
        } else {
            textView.setVisibility(View.VISIBLE);//显示时间显示
        }
    }

    public enum ItemType {
        TYPE_FOLDER,
        TYPE_LESSON,
    }

}
