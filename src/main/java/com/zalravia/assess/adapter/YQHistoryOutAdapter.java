/*
 * Shows a paged assessment history in which each row has an optional year header, an optional
 * date-and-exam heading, accuracy and answering speed, the time with a sun or moon icon, and two
 * tap areas that open the detail screen. Headers are decided before binding: fillDisplayFields
 * stamps the year on the first entry it meets for each year, and the day-exam text on the first
 * entry for each date and exam pair, tracking both in maps. setAssessHistoryRange stores the
 * since/until window that openDetailFor passes to the detail route, so it should run before rows
 * are tapped.
 */
package com.zalravia.assess.adapter;

import android.content.Context;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.user.YQAssessHistoryInfoModel;

import app.router.RouteNavigator;
import android.text.TextUtils;
import app.util.TextSpanUtils;
import app.util.TimeUtils;

import java.util.HashMap;
import java.util.List;

/**
 * History list grouped by year and by day plus exam; the grouping maps are reset by setDataList
 * and persist across appendData calls.
 */
public class YQHistoryOutAdapter extends YQRecyclerViewAdapter<YQAssessHistoryInfoModel.AssessHistoryBean, YQHistoryOutAdapter.HistoryViewHolder> {
    /**
     * Years that already have a header; key and value are the same year, and only presence is
     * checked.
     */
    private HashMap<Integer, Integer> yearMap = new HashMap<>();
    /**
     * Keyed by year, date and exam text; only whether a key is present matters.
     */
    private HashMap<String, String> dayExamMap = new HashMap<>();
    /**
     * Passed unchanged to the detail screen; they stay 0 until setAssessHistoryRange is called.
     */
    private long since;
    private long until;
    private int size;


    public YQHistoryOutAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder viewHolder, final int i) {
        final YQAssessHistoryInfoModel.AssessHistoryBean item = dataList.get(i);

        //判断是否显示年份
        if (TextUtils.isEmpty(item.getYear()) || i == 0) {
            viewHolder.yearLayout.setVisibility(View.GONE);
        } else {
            viewHolder.yearText.setText(context.getString(R.string.assess_year, item.getYear()));
            viewHolder.yearLayout.setVisibility(View.VISIBLE);
        }
        //日期+	考试类型
        if (!TextUtils.isEmpty(item.getDayExam())) {
            viewHolder.monthText.setText(item.getDayExam());
            viewHolder.monthText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.monthText.setVisibility(View.GONE);
        }
        //正确率与答题速度
        String accuracyText, speedText;
        // Statuses 0, 2 and 4 always show the numbers and 3 always shows the empty texts. Any
        // other status checks each value on its own: for example, status 1 with correctRate 0 and
        // speed 12 shows the empty accuracy text beside a speed of 12.
        if (item.getEvaluationStatus() == 0
                || item.getEvaluationStatus() == 2
                || item.getEvaluationStatus() == 4) {
            accuracyText = context.getString(R.string.assess_correct_rate, String.valueOf(item.getCorrectRate()));  //正确率
            speedText = context.getString(R.string.question_speed, String.valueOf(item.getSpeed()));  //答题速度
        } else if (item.getEvaluationStatus() == 3) {
            accuracyText = context.getString(R.string.assess_history_correct_rate_empty);
            speedText = context.getString(R.string.assess_question_speed_empty);
        } else {

            if (item.getCorrectRate() == 0) {
                accuracyText = context.getString(R.string.assess_history_correct_rate_empty);
            } else {
                accuracyText = context.getString(R.string.assess_correct_rate, String.valueOf(item.getCorrectRate()));
            }
            if (item.getSpeed() == 0) {
                speedText = context.getString(R.string.assess_question_speed_empty);
            } else {
                speedText = context.getString(R.string.question_speed, String.valueOf(item.getSpeed()));
            }
        }
        // Argument order is speed view, then accuracy view, which matches setRateTexts'
        // parameters.
        setRateTexts(accuracyText, speedText, viewHolder.speedText, viewHolder.accuracyText);


        //时间
        final TypedValue typedValue = new TypedValue();
        long createTime = item.getCreateTime();
        viewHolder.timeText.setText(TimeUtils.getInstance().formatHourMinute(createTime));
        // Resolving a theme attribute to its resourceId lets the icon follow the current theme: a
        // time judged as night gets the moon drawable, and any other time gets the sun.
        if (TimeUtils.getInstance().isNightTime(createTime)) {
            context.getTheme().resolveAttribute(R.attr.ic_time_moon, typedValue, true);
            viewHolder.timeIcon.setImageResource(typedValue.resourceId);

        } else {
            context.getTheme().resolveAttribute(R.attr.ic_time_sun, typedValue, true);
            viewHolder.timeIcon.setImageResource(typedValue.resourceId);

        }

        //点击事件
        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetailFor(item.getExam(),item.getTestType(),item.getId());
            }
        });
        viewHolder.forwardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetailFor(item.getExam(),item.getTestType(),item.getId());
            }
        });

    }

    private void openDetailFor(String exam, String testType, String id) {
        String testExam = "";
        // exam must be non-null because equals is called on it. If it matches the
        // teacher-certification label, the title becomes that label's short form followed by
        // testType; a non-matching exam leaves an empty prefix, so the title is testType alone.
        if (exam.equals(context.getString(R.string.teacher_certification))) {
            testExam = context.getString(R.string.teacher_certification_reduce);
        } else if (exam.equals(context.getString(R.string.teacher_recruitment))) {
            testExam = context.getString(R.string.teacher_recruitment_reduce);
        }
        // Besides the title and record id, the route carries a fixed forward tag and the stored
        // since/until window.
        RouteNavigator.getInstance().build("/assess/detail")
                .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_ASSESS_DETAIL_ASSESS_FROM_HISTORY")
                .withString("INTENT_HISTORY_ASSESS_TITLE", testExam + testType)

                .withString("USER_ASSESS_ID", id)
                .withLong("ASSESS_HISTORY_SINCE", since)
                .withLong("ASSESS_HISTORY_UNTIL", until)
                .navigation();
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return new HistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_history_out_list, viewGroup, false));
    }


    /**
     * Parameter order is since, size, until, not since, until.
     */
    public void setAssessHistoryRange(long since, int size, long until) {
        this.since = since;
        this.until = until;
        this.size = size;
    }

    @Override
    public void setDataList(List<YQAssessHistoryInfoModel.AssessHistoryBean> datas) {
        // Both maps are cleared before filling so a fresh list gets year and day headers again
        // from its first entry.
        yearMap.clear();
        dayExamMap.clear();
        datas = fillDisplayFields(datas);
        super.setDataList(datas);
        notifyDataSetChanged();
    }


    public void appendData(List<YQAssessHistoryInfoModel.AssessHistoryBean> datas) {
        // The old size is taken before adding, so with 20 rows and 10 appended the insertion is
        // reported at positions 20–29. The maps are not cleared here, so a page that continues the
        // same year or day gets no repeated header.
        int startSize = dataList.size();
        datas = fillDisplayFields(datas);
        dataList.addAll(datas);
        notifyItemRangeInserted(startSize, datas.size());
    }

    public class HistoryViewHolder extends YQRecyclerViewAdapter.BaseViewHolder {

        public TextView yearText;
        public TextView monthText;
        public LinearLayout contentLayout;
        public ImageView timeIcon;
        public TextView timeText;
        public TextView accuracyText;
        public TextView speedText;
        public LinearLayout forwardLayout;
        public LinearLayout yearLayout;


        public HistoryViewHolder(View view) {
            super(view);
            yearText = view.findViewById(R.id.tv_history_item_year);
            yearLayout = view.findViewById(R.id.tv_history_item_year_ll);
            monthText = view.findViewById(R.id.tv_history_item_month);
            contentLayout = view.findViewById(R.id.layout_content);
            timeIcon = view.findViewById(R.id.iv_item_history_list_time);
            timeText = view.findViewById(R.id.tv_item_history_list_time);
            accuracyText = view.findViewById(R.id.tv_item_history_list_accuracy);
            speedText = view.findViewById(R.id.tv_item_history_list_speed);
            forwardLayout = view.findViewById(R.id.ll_item_history_list_forward);
        }
    }

    /**
     * 设置数据
     */
    public List<YQAssessHistoryInfoModel.AssessHistoryBean> fillDisplayFields(List<YQAssessHistoryInfoModel.AssessHistoryBean> history) {
        // Changes the beans in place and returns the same list. Entries must arrive in display
        // order, because the first entry met for each key gets the label.
        for (int i = 0; i < history.size(); i++) {

            //是否显示年份
            long createTime = history.get(i).getCreateTime();
            int year = TimeUtils.getInstance().getYearOf(createTime);
            String dateStr = TimeUtils.getInstance().formatSlashDate(createTime);
            String examStr = history.get(i).getExam() + history.get(i).getTestType();
            // For example, three entries in the same year: only the first gets setYear, and the
            // other two keep whatever year value they arrived with.
            if (yearMap.get(year) == null) {
                yearMap.put(year, year);
                history.get(i).setYear(year + "");
            }
            // Two entries with the same date and the same exam plus testType share one key, so
            // only the first gets the "date · exam" heading.
            if (dayExamMap.get(year + dateStr + " · " + examStr) == null) {
                dayExamMap.put(year + dateStr + " · " + examStr, year + dateStr + examStr);
                history.get(i).setDayExam(dateStr + " · " + examStr);
            }

        }

        return history;

    }

    private void setRateTexts(String accuracyText, String speedText, TextView speedView, TextView accuracyView) {

        // One resolved theme colour is shared by both spans.
        final TypedValue typedValue = new TypedValue();
        //正确率
        context.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, typedValue, true);
        // The end index is length−1 for accuracy and length−3 for speed, so the last one and last
        // three characters respectively lie outside the range passed; both use the same 2.1 size
        // factor.
        Spanned spanAccuracy = TextSpanUtils.getInstance().applyBoldColorSize(context, accuracyText, 0, accuracyText.length() - 1, 2.1f, typedValue);
        //答题速度
        Spanned spanSpeed = TextSpanUtils.getInstance().applyBoldColorSize(context, speedText, 0, speedText.length() - 3, 2.1f, typedValue);
        speedView.setText(spanSpeed);
        accuracyView.setText(spanAccuracy);
    }
}
