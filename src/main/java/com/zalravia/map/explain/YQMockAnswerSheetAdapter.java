/*
 * Colours mock-exam answer sheet cells by answer state, marks doubted questions and numbers each
 * cell by its sheet order. setFinished and setSelfRate choose the branch getView follows, so they
 * should be set before the grid draws. getView resolves a theme attribute into a TypedValue and
 * applies its resource as the cell background. resolveSheetDrawable maps the WRONG and CORRECT
 * codes to theme drawables.
 */
package com.zalravia.map.explain;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQListAdapter;
import com.zalravia.logicprocessor.model.mission.YQQuestion;

import app.util.TextSpanUtils;
import app.util.QuestionSelector;

public class YQMockAnswerSheetAdapter extends YQListAdapter<YQQuestion> {
    /**
     * Codes for resolveSheetDrawable; unlike the main answer sheet adapter, wrong answers here get
     * a dedicated wrong drawable instead of the timeout one.
     */
    private static final int WRONG = 2;
    private static final int CORRECT = 1;
    private boolean selfRate = false;
    private boolean finished;

    private Context activityContext;

    public YQMockAnswerSheetAdapter(Context context) {
        super(context);
        this.activityContext = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MockAnswerSheetHolder holder;
        // A reused cell keeps its holder in the tag; this adapter never changes alpha or a timeout
        // label, so there is nothing to reset.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_answer_sheet, parent, false);
            holder = new MockAnswerSheetHolder();
            holder.answerText = (TextView) convertView.findViewById(R.id.answer);
            holder.container = convertView.findViewById(R.id.container);
            holder.signView = (ImageView) convertView.findViewById(R.id.sign);
            convertView.setTag(holder);
        } else {
            holder = (MockAnswerSheetHolder) convertView.getTag();
        }
        YQQuestion question = getItem(position);
        String answers = question.getUserAnswer();
        question.getAnswer();

        TypedValue colorTypedValue = new TypedValue();
        // Before the exam is finished, colours show progress only: answered, plain or scored cells
        // look correct, and unanswered ones look empty.
        if (!finished) {
            // In self-rating mode, a user score of exactly "0" shows empty and any other score
            // shows correct.
            if (selfRate) {
                if (question.getUserScore().equals("0")) {
                    activityContext.getTheme().resolveAttribute(R.attr.com_common_answer_sheet_item_empty_bg_drawable, colorTypedValue, true);
                } else {
                    colorTypedValue = resolveSheetDrawable(activityContext, CORRECT);
                }
            } else if (QuestionSelector.getInstance().isPlainQuestion(question)) {
                colorTypedValue = resolveSheetDrawable(activityContext, CORRECT);
            } else if (TextUtils.isEmpty(answers)) {
                activityContext.getTheme().resolveAttribute(R.attr.com_common_answer_sheet_item_empty_bg_drawable, colorTypedValue, true);
            } else
                colorTypedValue = resolveSheetDrawable(activityContext, CORRECT);
        } else if (question.isSubjective()) {
            // A finished subjective question is correct when its score parses as a positive
            // decimal such as "0.5"; a score of "0" with an answer falls through to wrong, and no
            // answer shows empty.
            if (TextSpanUtils.isDecimalString(question.getUserScore()) && Double.parseDouble(question.getUserScore()) > 0) {
                colorTypedValue = resolveSheetDrawable(activityContext, CORRECT);
            } else if (TextUtils.isEmpty(answers)) {
                activityContext.getTheme().resolveAttribute(R.attr.com_common_answer_sheet_item_empty_bg_drawable, colorTypedValue, true);
            } else {
                colorTypedValue = resolveSheetDrawable(activityContext, WRONG);
            }
        } else if (TextUtils.isEmpty(answers)) {
            activityContext.getTheme().resolveAttribute(R.attr.com_common_answer_sheet_item_empty_bg_drawable, colorTypedValue, true);
        } else if (question.isCorrect(13))
            colorTypedValue = resolveSheetDrawable(activityContext, CORRECT);
        else colorTypedValue = resolveSheetDrawable(activityContext, WRONG);

        holder.container.setBackgroundResource(colorTypedValue.resourceId);

        // Labels use the question's sheet order plus one whatever the grid position, so sort 0
        // shows "1".
        holder.answerText.setText(String.valueOf(question.getAnswerSheetSort() + 1));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.container.setClipToOutline(true);
            TypedValue outValue = new TypedValue();
            activityContext.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            holder.answerText.setBackgroundResource(outValue.resourceId);
        }
        holder.signView.setVisibility(question.isHasDoubt() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * An unmatched type leaves resource id 0, which clears the cell background.
     */
    private TypedValue resolveSheetDrawable(Context context, int type) {
        TypedValue tv = new TypedValue();
        switch (type) {
            case WRONG:
                context.getTheme().resolveAttribute(R.attr.act_common_answer_sheet_item_wrong_drawable, tv, true);
                break;
            case CORRECT:
                context.getTheme().resolveAttribute(R.attr.act_common_answer_sheet_item_correct_drawable, tv, true);
                break;
            default:
                break;
        }
        return tv;
    }


    public void setSelfRate(boolean selfRate) {
        this.selfRate = selfRate;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public static class MockAnswerSheetHolder {
        public TextView answerText;
        public View container;
        public ImageView signView;
    }
}
