/*
 * Renders study-plan stages, each row holding a stage heading and a nested vertical list of that
 * stage's tasks. Stage 0 is labelled as the baseline test, and any other stage number is shown as
 * a Chinese numeral inside the stage string. Clicks in every nested list are forwarded to the
 * single callback set with `setStudyTaskCallback`, along with the inner adapter and the position
 * within that stage.
 */
package com.zalravia.lessonlist.lessonlist.adapter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.course.YQStudyCalendar;

import app.util.ChineseNumeral;

import java.util.List;

public class YQStudyCalendarAdapter extends BaseQuickAdapter<YQStudyCalendar, BaseViewHolder> {

    private static final int BASELINE_STAGE = 0;
    private StudyTaskCallback studyTaskCallback;

    public YQStudyCalendarAdapter(@Nullable List<YQStudyCalendar> data) {
        super(R.layout.item_study_calendar, data);
    }

    @Override public void convert(BaseViewHolder helper, YQStudyCalendar item) {
        if (item.getStage() == BASELINE_STAGE) {
            helper.setText(R.id.tv_stages_name, R.string.baseline_test);
        } else {
            helper.setText(R.id.tv_stages_name, mContext.getString(R.string.study_plan_stage,
                    ChineseNumeral.INSTANCE.toChineseNumber(String.valueOf(item.getStage()))));
        }
        // A fresh inner adapter and layout manager are built on each bind, replacing whatever the
        // recycled RecyclerView held.
        if (item.getCalendar() != null) {
            YQStudyTaskAdapter itemAdapter = new YQStudyTaskAdapter(item.getCalendar());
            RecyclerView recyclerView = helper.getView(R.id.rv_calendar_task);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(itemAdapter);
            itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The callback is read at click time, so it can be set or changed after rows
                    // are bound.
                    if (studyTaskCallback != null) {
                        studyTaskCallback.onItemClick(adapter, view, position);
                    }
                }
            });
        }
    }

    public interface StudyTaskCallback {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    /**
     * This replaces any previous callback. Passing null makes nested clicks do nothing.
     */
    public void setStudyTaskCallback(StudyTaskCallback studyTackCallBack) {
        this.studyTaskCallback = studyTackCallBack;
    }
}
