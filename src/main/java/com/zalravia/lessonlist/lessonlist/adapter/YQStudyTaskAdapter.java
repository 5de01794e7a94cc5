/*
 * Renders one row per study-plan task day, choosing the background, text color and finish icon
 * from theme attributes. Defaults are resolved first and then overridden in order. A task dated
 * today gets the today background. A task whose type list contains 3 gets the assessment
 * background and icon instead, plus an accent text color when it is also today. A task counts as
 * finished when its finished count equals its total. Finished tasks show the finish icon, and
 * unfinished ones show the count text instead.
 */
package com.zalravia.lessonlist.lessonlist.adapter;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.course.YQStudyCalendarBean;

import app.util.TimeUtils;

import java.text.ParseException;
import java.util.List;

public class YQStudyTaskAdapter extends BaseQuickAdapter<YQStudyCalendarBean, BaseViewHolder> {

    /**
     * Task type code that marks an assessment task. It switches on the assessment icon, background
     * and image.
     */
    private static final int ASSESS_TASK_TYPE = 3;

    public YQStudyTaskAdapter(@Nullable List<YQStudyCalendarBean> data) {
        super(R.layout.item_study_task, data);
    }

    @Override public void convert(BaseViewHolder helper, YQStudyCalendarBean item) {

        // Defaults are resolved before the try block, so the finish icon set at the end still has
        // a resource when date parsing throws.
        TypedValue backgroundResId = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.study_task_default, backgroundResId, true);
        TypedValue textColorResId = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, textColorResId, true);
        TypedValue imageResId = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.msg_topic_training_program_today, imageResId, true);

        try {
            // If `formatDate` throws a ParseException, the rest of this block is skipped. That row
            // then gets no background, text color or name update.
            boolean isToday =
                    TimeUtils.getInstance().isToday(TimeUtils.getInstance().formatDate(item.getStartTime()));

            if (isToday) {
                mContext.getTheme().resolveAttribute(R.attr.study_task_today, backgroundResId, true);
            } else {
                mContext.getTheme().resolveAttribute(R.attr.study_task_default, backgroundResId, true);
            }

            if (item.getTaskTypes() != null) {
                // The assessment icon is shown only when type 3 is present and hidden otherwise. A
                // null type list leaves it as it was.
                helper.setGone(R.id.iv_assess_img, item.getTaskTypes().contains(ASSESS_TASK_TYPE));
                if (item.getTaskTypes().contains(ASSESS_TASK_TYPE)) {
                    // The assessment background replaces the today background chosen above, and
                    // the assessment image replaces the default finish image.
                    mContext.getTheme().resolveAttribute(R.attr.study_task_assess, backgroundResId, true);
                    mContext.getTheme()
                            .resolveAttribute(R.attr.msg_topic_training_program, imageResId, true);
                    if (isToday) {
                        mContext.getTheme()
                                .resolveAttribute(R.attr.color_ffad04_e69c03, textColorResId, true);
                        ((TextView) helper.getView(R.id.tv_study_task_content)).setTypeface(
                                Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                }
            }

            helper.setBackgroundRes(R.id.rl_study_task, backgroundResId.resourceId);
            helper.setTextColor(R.id.tv_study_task_content,
                    ContextCompat.getColor(mContext, textColorResId.resourceId));
            // A null name leaves the content text unchanged. Otherwise the text combines the start
            // date, formatted in Chinese, with the name, using the today string when the task is
            // today.
            if (item.getName() != null) {
                if (isToday) {
                    helper.setText(R.id.tv_study_task_content, mContext.getString(R.string.today_study_plan_name,
                            TimeUtils.getInstance().formatChineseDate(item.getStartTime()),
                            item.getName()));
                } else {
                    helper.setText(R.id.tv_study_task_content, mContext.getString(R.string.study_plan_name,
                            TimeUtils.getInstance().formatChineseDate(item.getStartTime()),
                            item.getName()));
                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Example: with 3 of 5 tasks finished, the finish icon is made invisible and the count
        // text shows 3 and 5. With 5 of 5 the icon shows and the count view is removed from
        // layout.
        helper.setVisible(R.id.iv_study_task_finish,
                item.getFinishTaskCount() == item.getTotalTaskCount());
        helper.setBackgroundRes(R.id.iv_study_task_finish, imageResId.resourceId);
        helper.setText(R.id.tv_study_count, mContext.getString(R.string.rank_correct1,
                String.valueOf(item.getFinishTaskCount()), String.valueOf(item.getTotalTaskCount())));
        helper.setGone(R.id.tv_study_count,
                item.getFinishTaskCount() != item.getTotalTaskCount());
        ((TextView) helper.getView(R.id.tv_study_task_content)).setTypeface(
                Typeface.defaultFromStyle(Typeface.NORMAL));
    }
}
