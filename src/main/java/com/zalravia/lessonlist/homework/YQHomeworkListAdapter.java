/*
 * Feeds an Android expandable list with homework grouped under chapters. Group rows show a chapter
 * name and an expand or collapse icon. Child rows show one YQHomework with its name, a time line,
 * a status label and two optional labels. Callers fill groupList and homeworkLists through the
 * setters, and group index i is paired with child list i. Each child bind refreshes the homework's
 * status, then bindStatus resets the row to a default look and overrides parts of it per status
 * code, where courseType 1 switches some times to the task end time and adds the overdue label.
 */
package com.zalravia.lessonlist.homework;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.course.YQHomework;

import app.util.TimeUtils;
import app.util.ViewStyler;

import java.util.ArrayList;

public class YQHomeworkListAdapter extends BaseExpandableListAdapter {

    /**
     * Rows for the groups, read for the chapter name through getName; position i pairs with entry
     * i of homeworkLists.
     */
    private ArrayList<YQHomework> groupList;
    /**
     * One child list per group; getChildrenCount counts a null outer list or a null inner entry as
     * zero children.
     */
    private ArrayList<ArrayList<YQHomework>> homeworkLists;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Only the value 1 changes what bindStatus does; the default 0 and every other value take the
     * else branches.
     */
    private int courseType = 0;
    private long serverTime;
    /**
     * Shared scratch value for theme lookups in bindStatus; each resolveAttribute call overwrites
     * its resourceId, so a colour read must follow the resolve it belongs to.
     */
    private TypedValue typedValue;

    public YQHomeworkListAdapter(Context ctx) {
        context = ctx;
        typedValue = new TypedValue();
        serverTime = TimeUtils.getInstance().getCurrentServerTime();
        // Taken from the given context, so inflated rows use that context's theme.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the list reference as given and does not trigger a redraw itself.
     */
    public void setHomeworkLists(ArrayList<ArrayList<YQHomework>> lists) {
        homeworkLists = lists;
    }

    /**
     * Only rows bound after this call use the new type.
     */
    public void setCourseType(int type) {
        this.courseType = type;
    }

    public void setGroupList(ArrayList<YQHomework> groupL) {
        groupList = groupL;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // A null list or out-of-range position throws inside the try; the trace is printed and
        // null is returned.
        Object result = null;
        try {
            result = homeworkLists.get(groupPosition).get(childPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child index, so the same ids repeat in every group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Inflates and looks up the subviews only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (null == convertView) {
            HomeworkHolder holder = new HomeworkHolder();
            convertView = inflater.inflate(R.layout.item_homework_list, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.lesson_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.lesson_time);
            holder.statusView = (TextView) convertView.findViewById(R.id.download_progress);
            holder.expiredView = (TextView) convertView.findViewById(R.id.lesson_expired);
            holder.lookView = (TextView) convertView.findViewById(R.id.lesson_look);
            holder.forwardIcon = (ImageView) convertView.findViewById(R.id.icon_forward);

            convertView.setTag(holder);
        }

        // Any failure while binding, such as a bad position or an unparseable finish string, is
        // printed and the row is returned keeping the content it last showed.
        try {
            HomeworkHolder tag = (HomeworkHolder) convertView.getTag();
            YQHomework homework = homeworkLists.get(groupPosition).get(childPosition);

            tag.nameView.setText(homework.getName());
            // Clears drawables on both views because status 12 puts a warning icon on statusView,
            // which a recycled row would otherwise keep.
            tag.timeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tag.statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // Must run before bindStatus, which switches on getCurrentStatus.
            homework.refreshCurrentStatus();
            bindStatus(tag, homework);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private void bindStatus(HomeworkHolder tag, YQHomework homework) {
        // Defaults first: each case below overrides only some views, so without this reset a
        // recycled row would keep another row's colours and visibility.
        tag.forwardIcon.setVisibility(View.VISIBLE);
        context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, typedValue, true);
        tag.nameView.setTextColor(ContextCompat.getColor(context, typedValue.resourceId));
        tag.statusView.setTextColor(ContextCompat.getColor(context, R.color.color_ffad04));
        tag.expiredView.setVisibility(View.GONE); // 已超时 隐藏
        tag.lookView.setVisibility(View.GONE); // 查看隐藏
        // 课程类型为 1 时，任务截止时间已过则显示已超时
        if (courseType == 1) {
            // Compares with a server time read fresh on every bind.
            if (homework.getTaskEndTime() < TimeUtils.getInstance().getCurrentServerTime()) {
                tag.expiredView.setVisibility(View.VISIBLE);
            } else {
                tag.expiredView.setVisibility(View.GONE);
            }
        } else {
            // Other course types show the look label by default; some cases hide it again.
            tag.lookView.setVisibility(View.VISIBLE);
        }
        // A status code with no case keeps the defaults above and leaves the time and status text
        // as they were.
        switch (homework.getCurrentStatus()) {
            case 1:
            case 13:
                context.getTheme().resolveAttribute(R.attr.color_666666_7c7c7c, typedValue, true);
                tag.statusView.setTextColor(ContextCompat.getColor(context, typedValue.resourceId));
                if (homework.isTypeSubjective()) {
                    // Finish is a string turned into a number by Long.parseLong; null or empty
                    // skips the time line, and non-numeric text throws into getChildView's catch.
                    if (homework.getSubmitResult() != null && !TextUtils.isEmpty(homework.getSubmitResult().getFinish())) {
                        tag.timeView.setText(context.getString(R.string.object_has_finish, TimeUtils.getInstance().formatWithPattern(Long.parseLong(homework.getSubmitResult().getFinish()), "yyyy-MM-dd HH:mm")));
                    }
                    tag.statusView.setText(R.string.see);

                    // Strict comparison: finish time equal to task end, for example both 100,
                    // counts as overdue, so the look label hides and the expired label shows.
                    if (courseType == 1) {
                        if (homework.getFinishTime() < homework.getTaskEndTime()) {
                            tag.lookView.setVisibility(View.VISIBLE);
                            tag.expiredView.setVisibility(View.GONE);
                        } else {
                            // 已超时
                            tag.lookView.setVisibility(View.GONE);
                            tag.expiredView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tag.lookView.setVisibility(View.VISIBLE);
                        tag.expiredView.setVisibility(View.GONE); // 已超时
                    }
                } else {
                    // 已点评
                    if (homework.isComment()) {
                        // Shows the submit time shifted by 172800 in the same unit getSubmitTime
                        // returns, formatted without the year.
                        tag.timeView.setText(context.getString(R.string.teacher_commented_time, TimeUtils.getInstance().formatWithPattern(homework.getSubmitTime() + 172800L, "MM-dd HH:mm")));
                        tag.statusView.setText(R.string.wait_commented);
                        tag.lookView.setVisibility(View.GONE);

                        // For other course types the expired label stays as the defaults set it.
                        if (courseType == 1) {
                            if (homework.getFinishTime() < homework.getTaskEndTime()) {
                                tag.expiredView.setVisibility(View.GONE);
                            } else {
                                tag.expiredView.setVisibility(View.VISIBLE);
                            }
                        }
                        // Sets back the orange default, undoing the grey set when the case began.
                        tag.statusView.setTextColor(ContextCompat.getColor(context, R.color.color_ffad04));
                    } else {
                        // For this branch the time line uses the creation time.
                        tag.timeView.setText(context.getString(R.string.object_has_finish, TimeUtils.getInstance().formatWithPattern(homework.getCreateTime(), "yyyy-MM-dd HH:mm")));
                        tag.statusView.setText(R.string.see);
                        tag.lookView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 2:
                // Status 2 keeps the default orange colour.
                tag.statusView.setText(R.string.do_homework);

                if (courseType == 1) {
                    // Course type 1 ends the range at the task end time, the others at getEndTime.
                    tag.timeView.setText(context.getString(R.string.combine_price, TimeUtils.getInstance().formatWithPattern(homework.getStartTime(), "MM-dd HH:mm"), TimeUtils.getInstance().formatWithPattern(homework.getTaskEndTime(), "MM-dd HH:mm")));
                } else {
                    tag.timeView.setText(context.getString(R.string.combine_price, TimeUtils.getInstance().formatWithPattern(homework.getStartTime(), "MM-dd HH:mm"), TimeUtils.getInstance().formatWithPattern(homework.getEndTime(), "MM-dd HH:mm")));
                }

                break;
            case 6:
                tag.statusView.setText(R.string.look_at_progress);
                // Resolves through ViewStyler, so the shared typedValue is left untouched here.
                tag.statusView.setTextColor(ContextCompat.getColor(context, ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_666666_7c7c7c).resourceId));
                tag.timeView.setText(R.string.homework_uploading);
                break;
            case 7:
                tag.statusView.setText(R.string.continue_upload);
                tag.timeView.setText(R.string.homework_pause_upload);
                break;
            case 3:
                tag.timeView.setText(R.string.teacher_commented);
                tag.statusView.setText("\u5df2\u70b9\u8bc4");
                context.getTheme().resolveAttribute(R.attr.color_666666_7c7c7c, typedValue, true);
                tag.statusView.setTextColor(ContextCompat.getColor(context, typedValue.resourceId));

                if (courseType == 1) {
                    if (homework.getFinishTime() < homework.getTaskEndTime()) {
                        tag.lookView.setVisibility(View.VISIBLE);
                        tag.expiredView.setVisibility(View.GONE);
                    } else {
                        // 已超时
                        tag.lookView.setVisibility(View.GONE);
                        tag.expiredView.setVisibility(View.VISIBLE);
                    }
                } else {
                    tag.lookView.setVisibility(View.VISIBLE);
                    tag.expiredView.setVisibility(View.GONE); // 已超时
                }
                break;
            case 12:
                tag.statusView.setText(R.string.see);
                tag.statusView.setTextColor(ContextCompat.getColor(context, ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_222222_7c7c7c).resourceId));
                // Puts the themed warning icon left of the status text with 5 pixels of padding;
                // getChildView clears it on the next bind.
                tag.statusView.setCompoundDrawablesWithIntrinsicBounds(resolveWarningIcon(context).resourceId, 0, 0, 0);
                tag.statusView.setCompoundDrawablePadding(5);
                tag.timeView.setText(context.getString(R.string.combine_price, TimeUtils.getInstance().formatWithPattern(homework.getStartTime(), "MM-dd HH:mm"), TimeUtils.getInstance().formatWithPattern(homework.getEndTime(), "MM-dd HH:mm")));
                break;
            case 4:
                // Shows the end time with the year.
                tag.timeView.setText(context.getString(R.string.object_has_over, TimeUtils.getInstance().formatWithPattern(homework.getEndTime(), "yyyy-MM-dd HH:mm")));
                tag.statusView.setText(R.string.already_end);
                break;
            case 9:
                tag.statusView.setText("\u6709\u8349\u7a3f");
                if (courseType == 1) {
                    tag.timeView.setText(context.getString(R.string.combine_price, TimeUtils.getInstance().formatWithPattern(homework.getStartTime(), "MM-dd HH:mm"), TimeUtils.getInstance().formatWithPattern(homework.getTaskEndTime(), "MM-dd HH:mm")));

                    // The draft's overdue label depends on the current server time, not on a
                    // finish time as in the submitted cases.
                    if (homework.getTaskEndTime() < TimeUtils.getInstance().getCurrentServerTime()) {
                        tag.expiredView.setVisibility(View.VISIBLE);
                    } else {
                        tag.expiredView.setVisibility(View.GONE);
                    }
                } else {
                    tag.timeView.setText(context.getString(R.string.combine_price, TimeUtils.getInstance().formatWithPattern(homework.getStartTime(), "MM-dd HH:mm"), TimeUtils.getInstance().formatWithPattern(homework.getEndTime(), "MM-dd HH:mm")));
                }

                break;
            // 已超时未提交的作业
            case 10:
                // Overrides the defaults: the expired label hides and the look label shows,
                // whatever the course type.
                tag.timeView.setText(context.getString(R.string.already_deadline_submit, TimeUtils.getInstance().formatWithPattern(homework.getEndTime(), "yyyy-MM-dd HH:mm")));
                tag.statusView.setText(R.string.wait_commented);

                tag.expiredView.setVisibility(View.GONE);
                tag.lookView.setVisibility(View.VISIBLE);
                break;
            case 5:
                // One resolve feeds three colours below, greying the status and the name together.
                context.getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, typedValue, true);
                tag.timeView.setText(context.getString(R.string.combine_price, TimeUtils.getInstance().formatWithPattern(homework.getStartTime(), "MM-dd HH:mm"), TimeUtils.getInstance().formatWithPattern(homework.getEndTime(), "MM-dd HH:mm")));
                tag.statusView.setText(context.getText(R.string.not_start));
                tag.statusView.setTextColor(ContextCompat.getColor(context, typedValue.resourceId));
                tag.nameView.setTextColor(ContextCompat.getColor(context, typedValue.resourceId));

                // Rows in status 5 lose the forward arrow and both extra labels.
                tag.forwardIcon.setVisibility(View.GONE);
                tag.expiredView.setVisibility(View.GONE);
                tag.lookView.setVisibility(View.GONE);
                break;
            case 11:
            case 14:
                // Statuses 11 and 14 show the submit time and, for course type 1, apply the same
                // finish-before-task-end rule as status 3.
                context.getTheme().resolveAttribute(R.attr.color_666666_7c7c7c, typedValue, true);
                tag.statusView.setTextColor(ContextCompat.getColor(context, typedValue.resourceId));
                tag.statusView.setText(R.string.see);
                tag.timeView.setText(context.getString(R.string.object_has_finish, TimeUtils.getInstance().formatWithPattern(homework.getSubmitTime(), "yyyy-MM-dd HH:mm")));
                if (courseType == 1) {
                    if (homework.getFinishTime() < homework.getTaskEndTime()) {
                        tag.lookView.setVisibility(View.VISIBLE);
                        tag.expiredView.setVisibility(View.GONE);
                    } else {
                        // 已超时
                        tag.lookView.setVisibility(View.GONE);
                        tag.expiredView.setVisibility(View.VISIBLE);
                    }
                } else {
                    tag.lookView.setVisibility(View.VISIBLE);
                    tag.expiredView.setVisibility(View.GONE); // 已超时
                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns the theme value for the finished icon attribute, resolved by ViewStyler in the given
     * context.
     */
    private TypedValue resolveFinishedIcon(Context context, boolean isCommented, boolean isTypeSubject) {
        return ViewStyler.getInstance().resolveAttrValue(context, R.attr.fra_homework_finished_icon);
    }

    /**
     * Returns the theme value for the commented colour attribute, resolved by ViewStyler.
     */
    private TypedValue resolveCommentedColor(Context context, boolean isTypeSubject) {
        return ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_ff8f6e_fd6060);
    }

    /**
     * Used by status 12 for the resource id of the themed warning icon.
     */
    private TypedValue resolveWarningIcon(Context context) {
        return ViewStyler.getInstance().resolveAttrValue(context, R.attr.icon_warning_small);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int result = 0;
        // A groupPosition past the end of homeworkLists still throws, since only nulls are
        // guarded.
        if (homeworkLists != null && homeworkLists.get(groupPosition) != null) {
            result = homeworkLists.get(groupPosition).size();
        }
        return result;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are positions as well, so the same id can stand for a different group after
        // the lists change.
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        int result = 0;
        if (groupList != null) {
            result = groupList.size();
        }
        return result;
    }

    @Override
    public boolean hasStableIds() {
        // Ids here are positions and not tied to the items themselves.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (null == convertView) {
            GroupHolder holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.item_lesson_group, parent, false);
            holder.chapterView = (TextView) convertView.findViewById(R.id.mission_detail_chapter);
            holder.expandIcon = (ImageView) convertView.findViewById(R.id.image_expand);
            convertView.setTag(holder);
        }
        // Unlike the child bind, this path has no try, so a failure here propagates to the caller.
        GroupHolder tag = (GroupHolder) convertView.getTag();
        tag.chapterView.setText(groupList.get(groupPosition).getName());

        // A local TypedValue, kept apart from the shared field that bindStatus uses.
        TypedValue typedValue = new TypedValue();
        // An expanded group shows the close icon attribute, a collapsed one the open icon
        // attribute.
        if (isExpanded) {
            context.getTheme().resolveAttribute(R.attr.act_course_desc_close, typedValue, true);
            tag.expandIcon.setImageResource(typedValue.resourceId);
        } else {
            context.getTheme().resolveAttribute(R.attr.act_course_desc_open, typedValue, true);
            tag.expandIcon.setImageResource(typedValue.resourceId);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, including status 5 rows whose forward arrow is hidden.
        return true;
    }

    /**
     * Stored as the tag of each child row; the fields are set once when the row is inflated.
     */
    public class HomeworkHolder {
        public TextView nameView;
        public TextView timeView;
        public TextView statusView;
        public TextView expiredView;
        public TextView lookView;
        public ImageView forwardIcon;
    }

    /**
     * Stored as the tag of each group row, filled once when the row is inflated.
     */
    public class GroupHolder {
        public TextView chapterView;
        public ImageView expandIcon;
    }
}
