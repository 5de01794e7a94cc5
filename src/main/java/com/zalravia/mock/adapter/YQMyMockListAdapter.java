/*
 * Shows the user's mock exam groups with a name, date range, participant count and status line.
 * getView compares the current time with each group's start and end to pick a display. A group
 * that has not started shows only its name. A group in progress shows a status that depends on
 * whether the user has joined. Any other group shows its submitted exams out of the total. Colours
 * come from theme attributes, and rows are recycled through a holder kept in the view tag.
 */
package com.zalravia.mock.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.adapter.YQQListAdapter;
import com.zalravia.logicprocessor.model.activitys.YQMockExam;
import com.zalravia.logicprocessor.model.activitys.YQMockGroup;

import app.util.AppStateUtils;
import app.util.TimeUtils;
import app.util.ViewStyler;

import java.util.ArrayList;
import java.util.List;

public class YQMyMockListAdapter extends YQQListAdapter<YQMockGroup> {
    private Context mContext;

    public YQMyMockListAdapter(Context context) {
        super(context);
        mContext = context;

        // colorValue is reused for the theme lookup of every not-started row.
        colorValue = new TypedValue();
    }

    public class MockViewHolder {
        public TextView examNameView;
        public TextView startTimeView;
        public TextView peopleNumView;
        public TextView statusView;
        public TextView peopleLabelView;
        public TextView peopleCountLabelView;
        public View lastLayout;
    }

    private TypedValue colorValue;

    /**
     * Resolves the accent colour attribute again on each call; it is used for the name, the count
     * and the status spans.
     */
    private TypedValue getTextColorValue(Context context){
        return ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0);
    }

    /**
     * Colours the characters from start up to end, with end excluded. Because the span is
     * SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the start point is coloured as well.
     */
    private Spannable createColoredText(String text, int start, int end, int themeColorId){
        SpannableString spannedText = new SpannableString(text);
        spannedText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, themeColorId)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannedText;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View getView(int position, View convertView, ViewGroup parent) {
        MockViewHolder holder = null;

        if (convertView == null) {
            holder = new MockViewHolder();

            convertView = inflater.inflate(R.layout.item_my_mock_list, parent, false);

            holder.examNameView = (TextView) convertView.findViewById(R.id.exam_name);
            holder.startTimeView = (TextView) convertView.findViewById(R.id.start_time_text);
            holder.peopleNumView = (TextView) convertView.findViewById(R.id.people_num);
            holder.statusView = (TextView) convertView.findViewById(R.id.text_status);
            holder.peopleLabelView = (TextView) convertView.findViewById(R.id.people);
            holder.peopleCountLabelView = (TextView) convertView.findViewById(R.id.peop);
            holder.lastLayout = convertView.findViewById(R.id.last_layout);

            // These colours are set only when the row is created; the not-started branch may
            // overwrite the name colour later.
            holder.examNameView.setTextColor(ContextCompat.getColor(mContext, getTextColorValue(mContext).resourceId));
            holder.peopleNumView.setTextColor(ContextCompat.getColor(mContext, getTextColorValue(mContext).resourceId));
            convertView.setTag(holder);
        } else {
            holder = (MockViewHolder) convertView.getTag();
        }

        YQMockGroup model = getItem(position);

        holder.examNameView.setText(model.getName());

        String startYear = TimeUtils.getInstance().formatYear(model.getStartTime());
        String endYear = TimeUtils.getInstance().formatYear(model.getEndTime());
        // A range within one year uses the short format for the end date; otherwise both ends get
        // the full date.
        if (startYear.equals(endYear)) {
            holder.startTimeView.setText(TimeUtils.getInstance().formatChineseFullDate(model.getStartTime()) + "-" + TimeUtils.getInstance().formatChineseDateShort(model.getEndTime()));
        } else {
            holder.startTimeView.setText(TimeUtils.getInstance().formatChineseFullDate(model.getStartTime()) + "-" + TimeUtils.getInstance().formatChineseFullDate(model.getEndTime()));
        }
        // Prefixing an empty string turns the count into text, so setText does not treat it as a
        // resource id.
        holder.peopleNumView.setText("" + model.getUserJoinCount());

        // Current time in seconds, compared directly with the group's start and end times.
        long timeNow = System.currentTimeMillis() / 1000;
        // A negative startResult means the group has not started, and a negative stopResult means
        // it has not ended. Example: now 1000, start 900 and end 1200 give 100 and -200, a group
        // in progress.
        long startResult = timeNow - model.getStartTime();
        long stopResult = timeNow - model.getEndTime();

        // Counts the exams with a positive submit status, for the progress line.
        List<YQMockExam> doneList = new ArrayList<>();
        for (int i = 0; i < model.getExams().size(); i++) {
            if (((YQMockExam) model.getExams().get(i)).getSubmitStatus() > 0) {
                doneList.add((YQMockExam) model.getExams().get(i));
            }
        }

        // Reset first, because the not-started branch may have hidden this recycled row.
        holder.lastLayout.setVisibility(View.VISIBLE);
        // A group that has not started hides the status area and only recolours its name.
        if (startResult < 0) {
            holder.lastLayout.setVisibility(View.GONE);

            mContext.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, colorValue, true);

            holder.examNameView.setTextColor(ContextCompat.getColor(mContext, colorValue.resourceId));
        } else {
            // In progress and not joined. A start exactly equal to now (startResult 0) falls
            // through to the final branch.
            if (model.getJoinStatus() == 0 && startResult > 0 && stopResult < 0) {
                String statusName = mContext.getString(R.string.partake_enter_no);
                // Characters from index 3 to the end take the accent colour; the first three keep
                // the default colour.
                holder.statusView.setText(createColoredText(statusName, 3, statusName.length(), getTextColorValue(mContext).resourceId));

                holder.peopleLabelView.setVisibility(View.VISIBLE);
                holder.peopleCountLabelView.setVisibility(View.VISIBLE);
                holder.statusView.setVisibility(View.VISIBLE);
                holder.peopleNumView.setVisibility(View.VISIBLE);

                holder.examNameView.setText(AppStateUtils.getInstance().createThemeColorSpan(mContext, mContext.getResources().getString(R.string.now_exam, model.getName()), 2, R.attr.color_222222_e0e0e0));
            } else if (model.getJoinStatus() == 1 && startResult > 0 && stopResult < 0) {
                String statusName = mContext.getString(R.string.partake_enter_has);
                holder.statusView.setText(createColoredText(statusName, 3, statusName.length(), getTextColorValue(mContext).resourceId));

                holder.peopleLabelView.setVisibility(View.VISIBLE);
                holder.peopleCountLabelView.setVisibility(View.VISIBLE);
                holder.statusView.setVisibility(View.VISIBLE);
                holder.peopleNumView.setVisibility(View.VISIBLE);

                holder.examNameView.setText(AppStateUtils.getInstance().createThemeColorSpan(mContext, mContext.getResources().getString(R.string.now_exam, model.getName()), 2, R.attr.color_222222_e0e0e0));
            } else {
                String statusName = mContext.getString(R.string.partake_number, doneList.size(), model.getExams().size());
                holder.statusView.setText(createColoredText(statusName, 3, statusName.length(), getTextColorValue(mContext).resourceId));

                holder.peopleLabelView.setVisibility(View.VISIBLE);
                holder.peopleCountLabelView.setVisibility(View.VISIBLE);
                holder.statusView.setVisibility(View.VISIBLE);
                holder.peopleNumView.setVisibility(View.VISIBLE);

                // Uses a different name template and passes 0 instead of 2 to
                // createThemeColorSpan.
                holder.examNameView.setText(AppStateUtils.getInstance().createThemeColorSpan(mContext, mContext.getResources().getString(R.string.express_item_name_no, model.getName()), 0, R.attr.color_222222_e0e0e0));
            }
        }

        return convertView;
    }
}
