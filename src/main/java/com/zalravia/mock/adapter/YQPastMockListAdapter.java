/*
 * Binds a list of mock-exam groups into rows that show the exam dates, a status label, the group
 * name, a highlighted participant count and a highlighted submitted-of-total count.
 * onBindViewHolder calls the private bind helpers in order for each row. The two count helpers
 * share createHighlightedText, which colours a character range with the accent colour resolved
 * once in the constructor. The status label depends on examIds, which the caller supplies through
 * setExamIds and which is passed unchanged to each group's getExamStatus. Date binding sorts each
 * group's own exam list in place, so binding a row changes that list's order.
 */
package com.zalravia.mock.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.activitys.YQMockExam;
import com.zalravia.logicprocessor.model.activitys.YQMockGroup;

import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class YQPastMockListAdapter extends YQRecyclerViewAdapter<YQMockGroup, YQPastMockListAdapter.ViewHolder> {

    /**
     * Reusable holders that Theme.resolveAttribute fills inside bindLabel; every bind overwrites
     * them, so their values only matter between resolution and use within one call.
     */
    private final TypedValue colorValue = new TypedValue();
    private final TypedValue backgroundValue = new TypedValue();
    /**
     * Resolved once in the constructor and read by createHighlightedText for every highlighted
     * count.
     */
    private final TypedValue accentColorValue = new TypedValue();

    /**
     * Stays null until setExamIds is called; bindLabel passes it as-is to getExamStatus, so it
     * must be set before rows are bound for labels to reflect it.
     */
    private List<Integer> examIds;

    public YQPastMockListAdapter(Context context) {
        super(context);

        // The accent colour does not vary by row, so it is resolved only here; resolveRefs true
        // makes resourceId hold the final colour resource.
        context.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, accentColorValue, true);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_past_mock_list, parent, false));
    }

    public void setExamIds(List<Integer> examIds) {
        this.examIds = examIds;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        YQMockGroup data = dataList.get(position);

        updateLines(position, holder.lineTopView, holder.lineBottomView, holder.paddingView);
        bindDate(data, holder.dateView);
        bindLabel(data, holder.labelView);
        holder.titleView.setText(data.getName());
        bindJoinCount(data, holder.joinPersonView);
        bindJoinTimes(data, holder.joinTimesView);
    }

    /**
     * 绑定模考日期
     */
    private void bindDate(YQMockGroup data, TextView dateView) {

        // 模考日期排序
        List<YQMockExam> exams = data.getExams();
        // Sorts newest start time first, and the sort mutates the group's own list rather than a
        // copy.
        Collections.sort(exams, new Comparator<YQMockExam>() {
            @Override
            public int compare(YQMockExam exam1, YQMockExam exam2) {
                // Start times are compared as long values.
                return Long.compare(exam2.getStartTime(), exam1.getStartTime());
            }
        });

        // 若模考日期列表为空
        if (exams.isEmpty()) {
            // With no exams the method returns without calling setText on the date view.
            return;
        }

        // 若模考日期列表只有一个日期
        if (exams.size() == 1) {
            dateView.setText(TimeUtils.getInstance().formatChineseDateShort(exams.get(0).getStartTime()));
            return;
        }

        // 去重
        ArrayList<String> temp = new ArrayList<>(exams.size());
        ArrayList<String> temp_2 = new ArrayList<>(exams.size());
        // The dedup key is the full date string, but the short string is what gets shown. Two
        // exams with the same full date keep only the first, which is the newer one. Two different
        // full dates that share a short form both appear. For example, exams at t3 > t2 > t1, with
        // t3 and t2 on one full date, yield short(t3),short(t1).
        for (YQMockExam date : data.getExams()) {

            String key_1 = TimeUtils.getInstance().formatChineseDateShort(date.getStartTime());
            String key_2 = TimeUtils.getInstance().formatChineseFullDate(date.getStartTime());
            if (temp_2.contains(key_2)) {
                continue;
            }
            temp.add(key_1);
            temp_2.add(key_2);
        }

        temp.trimToSize();

        StringBuilder stringBuilder = new StringBuilder();
        // Joins the dates with bare commas and no spaces, for example three dates give "a,b,c".
        for (int i = 0; i < temp.size(); i++) {
            if (i == 0) {
                stringBuilder.append(temp.get(i));
            } else {
                stringBuilder.append(",").append(temp.get(i));
            }
        }

        // 显示不重复的日期列表
        dateView.setText(stringBuilder.toString());
    }

    /**
     * 绑定考生人数
     */
    private void bindJoinCount(YQMockGroup data, TextView joinPerson) {

        int joinCount = data.getUserJoinCount();
        String joinCountString = context.getString(R.string.past_mock_join_number, joinCount);
        // The highlight starts at the fixed index 5 and spans the digits of joinCount, so it lines
        // up only when the formatted string places the number there; for example, 12 participants
        // colours [5,7).
        Spannable formatString = createHighlightedText(joinCountString, 5, 5 + String.valueOf(joinCount).length());
        joinPerson.setText(formatString);
    }

    /**
     * 绑定参加次数
     */
    private void bindJoinTimes(YQMockGroup data, TextView joinTimes) {

        // total counts every exam in the group, and count counts only those whose isSubmit is
        // true.
        int total = data.getExams().size();
        int count = 0;
        // 计算参加的次数
        for (YQMockExam mockExam : data.getExams()) {
            if (mockExam.isSubmit()) {
                count = count + 1;
            }
        }

        // The span end is 3 + digits of count + one separator character + digits of total, which
        // covers the count, a separator and the total starting at index 3; for example, 2 of 10
        // gives 3+1+1+2 = 7, so [3,7) is coloured.
        int length = 3 + String.valueOf(count).length() + 1 + String.valueOf(total).length();
        String joinTimesString = context.getString(R.string.past_mock_join_times, count, total);
        Spannable formatString = createHighlightedText(joinTimesString, 3, length);
        joinTimes.setText(formatString);
    }

    /**
     * 根据模考状态显示不同的标签
     */
    private void bindLabel(YQMockGroup data, TextView labelView) {

        // Each branch picks a string resource plus a text-colour and a background attribute; any
        // status other than NOT_FINISH or FINISHED falls to the in-exam style.
        @StringRes int descColor;
        switch (data.getExamStatus(examIds)) {
            case NOT_FINISH:
                descColor = R.string.no_practice;
                context.getTheme().resolveAttribute(R.attr.color_666666_e0e0e0, colorValue, true);
                context.getTheme().resolveAttribute(R.attr.bg_top_left_radius_bottom_right_radius_7dp_e9e9ea_7c7c7c, backgroundValue, true);
                break;
            case FINISHED:
                descColor = R.string.finished;
                context.getTheme().resolveAttribute(R.attr.color_ffffff_ffffff, colorValue, true);
                context.getTheme().resolveAttribute(R.attr.bg_top_left_radius_bottom_right_radius_7dp_4bcbbe_7c7c7c, backgroundValue, true);
                break;
            default:
                descColor = R.string.mock_in_exam;
                context.getTheme().resolveAttribute(R.attr.color_ffffff_f3f3f3, colorValue, true);
                context.getTheme().resolveAttribute(R.attr.bg_top_left_radius_bottom_right_radius_7dp_ffad04_e69c03, backgroundValue, true);
                break;
        }

        labelView.setText(descColor);
        // Both resourceIds come from the attributes resolved just above, so the theme must define
        // those attributes as resource references, not literal values.
        labelView.setTextColor(ContextCompat.getColor(context, colorValue.resourceId));
        labelView.setBackgroundResource(backgroundValue.resourceId);
    }

    /**
     * 根据位置显示不同效果的线
     */
    private void updateLines(int position, View lineTopView, View lineBottomView, View paddingView) {

        // A single row hides both lines but keeps the top line's space and shows the padding. The
        // first row shows only the bottom line. The last row shows only the top line and drops the
        // padding. Middle rows show both lines. INVISIBLE keeps layout space, while GONE removes
        // it.
        if (dataList.size() == 1 && position == 0) {
            lineTopView.setVisibility(View.INVISIBLE);
            lineBottomView.setVisibility(View.GONE);
            paddingView.setVisibility(View.VISIBLE);
        } else if (position == 0) {
            lineTopView.setVisibility(View.INVISIBLE);
            lineBottomView.setVisibility(View.VISIBLE);
            paddingView.setVisibility(View.VISIBLE);
        } else if (position == dataList.size() - 1) {
            lineTopView.setVisibility(View.VISIBLE);
            lineBottomView.setVisibility(View.GONE);
            paddingView.setVisibility(View.GONE);
        } else {
            lineTopView.setVisibility(View.VISIBLE);
            lineBottomView.setVisibility(View.VISIBLE);
            paddingView.setVisibility(View.GONE);
        }
    }

    /**
     * 文字高亮
     */
    private Spannable createHighlightedText(String message, int start, int end) {
        SpannableString formatString = new SpannableString(message);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, accentColorValue.resourceId));
        // INCLUSIVE_EXCLUSIVE colours text later inserted at start but not at end; start and end
        // must lie within message, or setSpan throws.
        formatString.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return formatString;
    }

    /**
     * Looks up each row's subviews once, so rebinding a recycled row does not repeat findViewById.
     */
    public class ViewHolder extends YQRecyclerViewAdapter.BaseViewHolder {

        public TextView dateView, labelView, titleView, joinPersonView, joinTimesView;
        public View lineTopView, lineBottomView, paddingView;

        public ViewHolder(View itemView) {
            super(itemView);

            lineTopView = itemView.findViewById(R.id.line_top);
            lineBottomView = itemView.findViewById(R.id.line_bottom);
            dateView = itemView.findViewById(R.id.date);
            labelView = itemView.findViewById(R.id.label);
            titleView = itemView.findViewById(R.id.title);
            joinPersonView = itemView.findViewById(R.id.join_person);
            joinTimesView = itemView.findViewById(R.id.join_times);
            paddingView = itemView.findViewById(R.id.padding_view);
        }
    }
}
