/*
 * Renders each homework row of a RecyclerView list, choosing texts, colours, icons and the
 * visibility of three tags (expired, look, standard) from the item's refreshed status code and
 * from course settings. onBindViewHolder clears leftover drawables, refreshes the item's status
 * and hands off to bindStatus. bindStatus first resets every view it may later change, then
 * applies a course-type pre-pass, then a switch over the status code that can override the
 * pre-pass. The course type, expiration, refund rule and refund accuracy are shared fields read on
 * every bind, so they should be set before rows are bound, or the list rebound after they change.
 */
package com.zalravia.lessonlist.homework;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.course.YQHomework;

import app.core.common.util.ResourceResolver;
import app.util.TimeUtils;

/**
 * 作业列表适配器
 */
public class YQHomeworkListViewAdapter extends YQRecyclerViewAdapter<YQHomework, RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Compared with refundRule; only when the two match can the accuracy-based standard tag
     * appear.
     */
    private static final int DEFAULT_REFUND_RULE = 4;

    /**
     * Scratch holders overwritten by each theme resolveAttribute call; resourceId is read right
     * after each lookup, so each lookup must come directly before its use.
     */
    private final TypedValue backgroundValue;
    private final TypedValue colorValue;
    private Context context;
    /**
     * Stays 0 until setCourseType is called, so rows take the non-1 branches by default.
     */
    private int courseType = 0;
    /**
     * Upper bound applied to item end times by minWithCourseExpiration; it stays 0 until
     * setCourseExpiration is called.
     */
    private long courseExpiration = 0;
    /**
     * Checked against DEFAULT_REFUND_RULE in bindStatus when courseType is 1.
     */
    private int refundRule;
    /**
     * Threshold that getMaxAccuracyTask must reach or exceed for the standard tag.
     */
    private int refundAccuracy;

    public YQHomeworkListViewAdapter(Context context) {
        this.context = context;
        colorValue = new TypedValue();
        backgroundValue = new TypedValue();
    }

    private TypedValue resolveFinishedIcon(Context context, boolean isCommented, boolean isFinishLast) {
        return ResourceResolver.getInstance().resolveAttrValue(context, R.attr.fra_homework_finished_icon);
    }

    private TypedValue resolveAlertColor(Context context, boolean isCommented) {
        return ResourceResolver.getInstance().resolveAttrValue(context, R.attr.color_ff8f6e_fd6060);
    }

    private TypedValue resolveWarningIcon(Context context) {
        return ResourceResolver.getInstance().resolveAttrValue(context, R.attr.icon_warning_small);
    }

    /**
     * Returns the earlier of the two times, e.g. 500 and 300 give 300; with courseExpiration left
     * at 0, any positive time gives 0.
     */
    private long minWithCourseExpiration(long typeTime) {
        if (typeTime < courseExpiration) {
            return typeTime;
        } else {
            return courseExpiration;
        }
    }

    public void setCourseExpiration(long courseExpiration) {
        this.courseExpiration = courseExpiration;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setRefundAccuracy(int refundAccuracy) {
        this.refundAccuracy = refundAccuracy;
    }

    public void setRefundRule(int refundRule) {
        this.refundRule = refundRule;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast below holds because onCreateViewHolder only ever creates ItemViewHolder.
        YQHomework lesson = this.dataList.get(position);
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.nameText.setText(lesson.getName());
        // Compound drawables are cleared on every bind because case 12 puts a warning icon on
        // actionText, and a recycled holder would otherwise keep it on another row.
        viewHolder.timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        viewHolder.actionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Refreshed before bindStatus so the status switch reads the current value rather than a
        // stale one.
        lesson.refreshCurrentStatus();
        bindStatus(viewHolder, lesson);
    }

    private void bindStatus(ItemViewHolder itemHolder, YQHomework data) {
        // Every view the branches below may change is reset here first, because holders are
        // recycled: case 5 hides forwardIcon, case 4 removes the foreground and several cases show
        // or hide the tags.
        itemHolder.forwardIcon.setVisibility(View.VISIBLE);
        this.context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, backgroundValue, true);
        // View.setForeground exists only from API 23, hence the version check here and in case 4.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            itemHolder.contentView.setForeground(ContextCompat.getDrawable(this.context, backgroundValue.resourceId));
        }
        this.context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, colorValue, true);
        itemHolder.nameText.setTextColor(ContextCompat.getColor(this.context, colorValue.resourceId));
        itemHolder.actionText.setTextColor(ContextCompat.getColor(this.context, R.color.color_ffad04));
        itemHolder.expiredText.setVisibility(View.GONE);
        itemHolder.lookText.setVisibility(View.GONE);
        itemHolder.standardText.setVisibility(View.GONE);

        // Pre-pass on course type; the status switch below may then override the tags it sets.
        if (courseType == 1) {
            if (refundRule == DEFAULT_REFUND_RULE) {
                // Standard applies when the item was finished before the task end and its best
                // accuracy reaches the threshold, e.g. finish 100, end 200, accuracy 85 against 80
                // shows standard while look and expired stay hidden from the reset.
                if (data.getFinishTime() < data.getTaskEndTime() && data.getMaxAccuracyTask() >= refundAccuracy) {
                    itemHolder.standardText.setVisibility(View.VISIBLE);
                } else if (data.getFinishTime() > data.getTaskEndTime() || (data.getFinishTime() == 0 && TimeUtils.getInstance().getCurrentServerTime() > data.getTaskEndTime())) {
                    itemHolder.expiredText.setVisibility(View.VISIBLE);
                    itemHolder.lookText.setVisibility(View.GONE);
                } else {
                    itemHolder.expiredText.setVisibility(View.GONE);
                    itemHolder.lookText.setVisibility(View.VISIBLE);
                }
            } else {
                if (data.getFinishTime() > data.getTaskEndTime() || (data.getFinishTime() == 0 && TimeUtils.getInstance().getCurrentServerTime() > data.getTaskEndTime())) {
                    itemHolder.expiredText.setVisibility(View.VISIBLE);
                    itemHolder.lookText.setVisibility(View.GONE);
                } else {
                    itemHolder.expiredText.setVisibility(View.GONE);
                    itemHolder.lookText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // For other course types the look tag starts visible; some status cases hide it again.
            itemHolder.lookText.setVisibility(View.VISIBLE);
        }

        // Codes not listed fall to default and keep what the reset and the pre-pass set.
        switch (data.getCurrentStatus()) {
            case 1:
            case 13:
                // Neutral themed action colour; the comment branch below switches it back to
                // color_ffad04.
                this.context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, colorValue, true);
                itemHolder.actionText.setTextColor(ContextCompat.getColor(this.context, colorValue.resourceId));

                if (data.isTypeSubjective()) {
                    // The finish text appears only when a submit result exists with a non-empty
                    // finish value, yet the time shown is getFinishTime, not that value.
                    if (data.getSubmitResult() != null && !TextUtils.isEmpty(data.getSubmitResult().getFinish())) {
                        String finishTime = this.context.getString(R.string.object_has_finish, TimeUtils.getInstance().formatWithPattern(data.getFinishTime(), "yyyy-MM-dd HH:mm"));
                        itemHolder.timeText.setText(finishTime);
                    }
                    itemHolder.actionText.setText(R.string.see);

                    if (courseType == 1) {
                        if (refundRule == DEFAULT_REFUND_RULE) {
                            // Same standard rule as the pre-pass, but the fallback only checks
                            // finishTime < taskEndTime, so an unfinished item with finishTime 0
                            // shows look here rather than expired.
                            if (data.getFinishTime() < data.getTaskEndTime() && data.getMaxAccuracyTask() >= refundAccuracy) {
                                itemHolder.standardText.setVisibility(View.VISIBLE);
                            } else if (data.getFinishTime() < data.getTaskEndTime()) {
                                itemHolder.lookText.setVisibility(View.VISIBLE);
                                itemHolder.expiredText.setVisibility(View.GONE);
                            } else {
                                itemHolder.lookText.setVisibility(View.GONE);
                                itemHolder.expiredText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (data.getFinishTime() < data.getTaskEndTime()) {
                                itemHolder.lookText.setVisibility(View.VISIBLE);
                                itemHolder.expiredText.setVisibility(View.GONE);
                            } else {
                                itemHolder.lookText.setVisibility(View.GONE);
                                itemHolder.expiredText.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        itemHolder.lookText.setVisibility(View.VISIBLE);
                        itemHolder.expiredText.setVisibility(View.GONE);
                    }
                } else if (data.isTypeExam()) {
                    if (data.getSubmitResult() != null && !TextUtils.isEmpty(data.getSubmitResult().getFinish())) {
                        String finishTime = this.context.getString(R.string.object_has_finish, TimeUtils.getInstance().formatWithPattern(data.getFinishTime(), "yyyy-MM-dd HH:mm"));
                        itemHolder.timeText.setText(finishTime);
                    }
                    itemHolder.actionText.setText(R.string.see);
                } else if (data.isComment()) {
                    // This branch shows the submit time instead of the finish time.
                    String finishTime = this.context.getString(R.string.object_has_finish, TimeUtils.getInstance().formatWithPattern(data.getSubmitTime(), "yyyy-MM-dd HH:mm"));
                    itemHolder.timeText.setText(finishTime);
                    itemHolder.actionText.setText(R.string.wait_commented);
                    itemHolder.lookText.setVisibility(View.VISIBLE);
                    if (courseType == 1) {
                        // Only the expired tag depends on the task end here; look stays visible in
                        // both outcomes.
                        if (data.getFinishTime() < data.getTaskEndTime()) {
                            itemHolder.expiredText.setVisibility(View.GONE);
                        } else {
                            itemHolder.expiredText.setVisibility(View.VISIBLE);
                        }
                    }
                    itemHolder.actionText.setTextColor(ContextCompat.getColor(this.context, R.color.color_ffad04));
                } else {
                    // Remaining types show the creation time in the finish text.
                    String finishTime = this.context.getString(R.string.object_has_finish, TimeUtils.getInstance().formatWithPattern(data.getCreateTime(), "yyyy-MM-dd HH:mm"));
                    itemHolder.timeText.setText(finishTime);
                    itemHolder.actionText.setText(R.string.see);
                    itemHolder.lookText.setVisibility(View.VISIBLE);
                }
                break;

            case 2:
                itemHolder.actionText.setText(R.string.do_homework);
                // For course type 1 the shown window ends at the task end time; otherwise at the
                // item end time capped by course expiration.
                if (courseType == 1) {
                    String practiceStart = this.context.getString(R.string.course_cycle_time, TimeUtils.getInstance().formatShortYearTime(data.getStartTime()), TimeUtils.getInstance().formatShortYearTime(data.getTaskEndTime()));
                    itemHolder.timeText.setText(practiceStart);
                } else {
                    String practiceStart = this.context.getString(R.string.course_cycle_time, TimeUtils.getInstance().formatShortYearTime(data.getStartTime()), TimeUtils.getInstance().formatShortYearTime(minWithCourseExpiration(data.getEndTime())));
                    itemHolder.timeText.setText(practiceStart);
                }

                break;

            case 5:
                // Shows the start-to-end window with the end capped by course expiration, greys
                // name and action text, and hides the forward arrow and both tags.
                String cycleTime = this.context.getString(R.string.course_cycle_time, TimeUtils.getInstance().formatShortYearTime(data.getStartTime()), TimeUtils.getInstance().formatShortYearTime(minWithCourseExpiration(data.getEndTime())));
                itemHolder.timeText.setText(cycleTime);
                itemHolder.actionText.setText(this.context.getText(R.string.not_start));
                this.context.getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, colorValue, true);
                itemHolder.actionText.setTextColor(ContextCompat.getColor(this.context, colorValue.resourceId));
                itemHolder.nameText.setTextColor(ContextCompat.getColor(this.context, colorValue.resourceId));
                itemHolder.forwardIcon.setVisibility(View.GONE);
                itemHolder.expiredText.setVisibility(View.GONE);
                itemHolder.lookText.setVisibility(View.GONE);
                // 未开始状态处理结束
                break;

            case 4:
                String timeOver = this.context.getString(R.string.object_has_over, TimeUtils.getInstance().formatWithPattern(data.getEndTime(), "yyyy-MM-dd HH:mm"));
                itemHolder.timeText.setText(timeOver);
                itemHolder.actionText.setText(R.string.already_end);
                itemHolder.actionText.setTextColor(ContextCompat.getColor(this.context, R.color.color_fd6060));
                // Subjective and exam items also lose the forward arrow, the ripple foreground and
                // the look tag.
                if (data.isTypeSubjective() || data.isTypeExam()) {
                    itemHolder.forwardIcon.setVisibility(View.GONE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        itemHolder.contentView.setForeground(null);
                    }
                    itemHolder.lookText.setVisibility(View.GONE);
                }
                break;

            case 6:
                itemHolder.actionText.setText(R.string.look_at_progress);
                // Colour resolved through ResourceResolver rather than the shared colorValue.
                itemHolder.actionText.setTextColor(ContextCompat.getColor(this.context, ResourceResolver.getInstance().resolveAttrValue(this.context, R.attr.color_666666_7c7c7c).resourceId));
                itemHolder.timeText.setText(R.string.homework_uploading);
                break;

            case 7:
                itemHolder.actionText.setText(R.string.continue_upload);
                itemHolder.timeText.setText(R.string.homework_pause_upload);
                break;

            case 10:
                itemHolder.actionText.setTextColor(ContextCompat.getColor(this.context, R.color.color_ffad04));
                // Shows the end time as the submission deadline, with the look tag visible and the
                // expired tag hidden.
                String toEndTime = this.context.getString(R.string.already_deadline_submit, TimeUtils.getInstance().formatWithPattern(data.getEndTime(), "yyyy-MM-dd HH:mm"));
                itemHolder.timeText.setText(toEndTime);
                itemHolder.actionText.setText(R.string.wait_commented);
                itemHolder.expiredText.setVisibility(View.GONE);
                itemHolder.lookText.setVisibility(View.VISIBLE);
                break;

            case 11:
            case 14:
                this.context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, colorValue, true);
                itemHolder.actionText.setTextColor(ContextCompat.getColor(this.context, colorValue.resourceId));
                itemHolder.actionText.setText(R.string.see);
                String submitFinishTime = this.context.getString(R.string.object_has_finish, TimeUtils.getInstance().formatWithPattern(data.getFinishTime(), "yyyy-MM-dd HH:mm"));
                itemHolder.timeText.setText(submitFinishTime);
                if (courseType == 1) {
                    // One combined condition: standard needs the default rule, an on-time finish
                    // and the accuracy threshold; otherwise the on-time check alone picks look or
                    // expired, even under the default rule.
                    if (refundRule == DEFAULT_REFUND_RULE && data.getFinishTime() < data.getTaskEndTime() && data.getMaxAccuracyTask() >= refundAccuracy) {
                        itemHolder.standardText.setVisibility(View.VISIBLE);
                    } else if (data.getFinishTime() < data.getTaskEndTime()) {
                        itemHolder.lookText.setVisibility(View.VISIBLE);
                        itemHolder.expiredText.setVisibility(View.GONE);
                    } else {
                        itemHolder.lookText.setVisibility(View.GONE);
                        itemHolder.expiredText.setVisibility(View.VISIBLE);
                    }
                } else {
                    itemHolder.lookText.setVisibility(View.VISIBLE);
                    itemHolder.expiredText.setVisibility(View.GONE);
                }
                break;

            case 12:
                itemHolder.actionText.setText(R.string.see);
                itemHolder.actionText.setTextColor(ContextCompat.getColor(this.context, ResourceResolver.getInstance().resolveAttrValue(this.context, R.attr.color_222222_e0e0e0).resourceId));
                itemHolder.actionText.setCompoundDrawablesWithIntrinsicBounds(resolveWarningIcon(this.context).resourceId, 0, 0, 0);
                // Padding between icon and text, in pixels.
                itemHolder.actionText.setCompoundDrawablePadding(5);
                String overTime = this.context.getString(R.string.course_cycle_time, TimeUtils.getInstance().formatShortYearTime(data.getStartTime()), TimeUtils.getInstance().formatShortYearTime(minWithCourseExpiration(data.getEndTime())));
                itemHolder.timeText.setText(overTime);
                break;

            case 3:
                itemHolder.timeText.setText(R.string.teacher_commented);
                itemHolder.actionText.setText("已点评");
                this.context.getTheme().resolveAttribute(R.attr.color_666666_7c7c7c, colorValue, true);
                itemHolder.actionText.setTextColor(ContextCompat.getColor(this.context, colorValue.resourceId));
                if (courseType == 1) {
                    // Same three-way choice as in case 1/13: standard, else look when on time,
                    // else expired.
                    if (refundRule == DEFAULT_REFUND_RULE) {
                        if (data.getFinishTime() < data.getTaskEndTime() && data.getMaxAccuracyTask() >= refundAccuracy) {
                            itemHolder.standardText.setVisibility(View.VISIBLE);
                        } else if (data.getFinishTime() < data.getTaskEndTime()) {
                            itemHolder.lookText.setVisibility(View.VISIBLE);
                            itemHolder.expiredText.setVisibility(View.GONE);
                        } else {
                            itemHolder.lookText.setVisibility(View.GONE);
                            itemHolder.expiredText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (data.getFinishTime() < data.getTaskEndTime()) {
                            itemHolder.lookText.setVisibility(View.VISIBLE);
                            itemHolder.expiredText.setVisibility(View.GONE);
                        } else {
                            itemHolder.lookText.setVisibility(View.GONE);
                            itemHolder.expiredText.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    itemHolder.lookText.setVisibility(View.VISIBLE);
                    itemHolder.expiredText.setVisibility(View.GONE);
                }
                break;

            case 9:
                itemHolder.actionText.setText("有草稿");
                if (courseType == 1) {
                    String practice = this.context.getString(R.string.course_cycle_time, TimeUtils.getInstance().formatShortYearTime(data.getStartTime()), TimeUtils.getInstance().formatShortYearTime(data.getTaskEndTime()));
                    itemHolder.timeText.setText(practice);
                    // Expired only when finishTime is strictly after the task end; an equal or
                    // zero finishTime shows look.
                    if (data.getFinishTime() > data.getTaskEndTime()) {
                        itemHolder.expiredText.setVisibility(View.VISIBLE);
                        itemHolder.lookText.setVisibility(View.GONE);
                    } else {
                        itemHolder.expiredText.setVisibility(View.GONE);
                        itemHolder.lookText.setVisibility(View.VISIBLE);
                    }
                } else {
                    String practice = this.context.getString(R.string.course_cycle_time, TimeUtils.getInstance().formatShortYearTime(data.getStartTime()), TimeUtils.getInstance().formatShortYearTime(minWithCourseExpiration(data.getEndTime())));
                    itemHolder.timeText.setText(practice);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView, not the inflater, attaches the row.
        return new ItemViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_homework_list, parent, false));
    }

    /**
     * Looks up the row's views once per inflated row; bindStatus writes to these public fields on
     * every bind. actionText comes from the download_progress id.
     */
    public class ItemViewHolder extends YQRecyclerViewAdapter<YQHomework, RecyclerView.ViewHolder>.BaseViewHolder {
        public TextView nameText;
        public TextView timeText;
        public TextView actionText;
        public TextView expiredText;
        public TextView lookText;
        public TextView standardText;
        public View contentView;
        public ImageView forwardIcon;

        public ItemViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.lesson_name);
            timeText = view.findViewById(R.id.lesson_time);
            actionText = view.findViewById(R.id.download_progress);
            expiredText = view.findViewById(R.id.lesson_expired);
            lookText = view.findViewById(R.id.lesson_look);
            standardText = view.findViewById(R.id.lesson_standard);
            forwardIcon = view.findViewById(R.id.icon_forward);
            contentView = view.findViewById(R.id.lesson_content);
        }
    }
}
