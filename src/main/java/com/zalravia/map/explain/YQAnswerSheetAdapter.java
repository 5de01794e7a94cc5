/*
 * Binds each question to a numbered grid cell whose background drawable, dimming, timeout label
 * and doubt icon follow from the question's answer state and the configured mode. setFromType
 * derives the timed and review flags, and setFinished and setSheetType choose which branch of
 * getView applies, so these setters need to run before the grid draws. getView resolves a theme
 * attribute into a TypedValue through ordered checks and applies it, then may override it for
 * timeouts and for review. resolveSheetDrawable maps the CORRECT and TIMEOUT codes to theme
 * drawables.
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

import app.util.MissionSession;
import app.util.TextSpanUtils;
import app.util.QuestionSelector;
import app.util.AppSettings;
import app.logging.interceptor.Logger;

import java.util.regex.Pattern;

public class YQAnswerSheetAdapter extends YQListAdapter<YQQuestion> {

    /**
     * Codes passed to resolveSheetDrawable; TIMEOUT resolves the timeout drawable, which this
     * adapter also uses as the wrong-answer colour.
     */
    public static final int CORRECT = 1;
    public static final int TIMEOUT = 2;

    /**
     * Read only in the objective correctness check: when true, correctness is always judged with
     * mode 10.
     */
    private boolean sheetType = false;
    private boolean fromReview = false;
    private boolean finished;
    private boolean timedMission;
    private int fromType;
    /**
     * Offset added to the cell number; the one-argument constructor leaves it at 0, so the cells
     * read 1, 2, 3 and so on.
     */
    private int startIndex;

    private Context activityContext;

    public YQAnswerSheetAdapter(Context context) {
        super(context);
        activityContext = context;
    }

    public YQAnswerSheetAdapter(Context context, int startIndex) {
        super(context);
        activityContext = context;
        this.startIndex = startIndex;
    }

    private static boolean isNumeric(String string) {
        if (string == null || "".equals(string)) {
            return false;
        }
        String regEx = "^[-\\+]?[.\\d]*$";
        Pattern pattern = Pattern.compile(regEx);
        return pattern.matcher(string).matches();
    }

    private boolean isInteger(String string) {
        if (string == null || "".equals(string)) {
            return false;
        }
        String regEx = "^[-\\+]?[\\d]*$";
        Pattern pattern = Pattern.compile(regEx);
        return pattern.matcher(string).matches();
    }

    /**
     * From-types 10, 7 and 11 count as timed missions, which changes how empty answers are drawn;
     * review mode needs from-type 4 together with the session's single-judge exam flag.
     */
    public void setFromType(int fromType) {
        this.fromType = fromType;
        this.timedMission = this.fromType == 10 || this.fromType == 7 || this.fromType == 11;
        this.fromReview = (this.fromType == 4 && MissionSession.getInstance().isExamSingleJudge());
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnswerSheetHolder holder;
        View target;
        if (convertView == null) {
            target = inflater.inflate(R.layout.item_answer_sheet, parent, false);
            holder = new AnswerSheetHolder();
            holder.answerText = (TextView) target.findViewById(R.id.answer);
            holder.container = target.findViewById(R.id.container);
            holder.signView = (ImageView) target.findViewById(R.id.sign);
            holder.timeoutText = (TextView) target.findViewById(R.id.answer_timeout);
            target.setTag(holder);
        } else {
            target = convertView;
            holder = (AnswerSheetHolder) target.getTag();
            // A reused cell may still carry the timeout label and dimming from an earlier
            // question, so both are cleared before it is rebound.
            holder.timeoutText.setVisibility(View.GONE);
            holder.container.setAlpha(1);
        }
        YQQuestion question = getItem(position);
        String userAnswer = question.getUserAnswer();
        YQQuestion.Answer correctAnswerObject = question.getAnswer();
        // A missing answer object is replaced by an empty one so that reading the correct answer
        // below does not dereference null.
        if (question.getAnswer() == null) {
            correctAnswerObject = new YQQuestion.Answer();
        }

        String correctAnswer = correctAnswerObject.getAnswer();

        TypedValue colorTypedValue = new TypedValue();
        // While unfinished, cells only show answered versus empty: plain questions and answered
        // ones get the correct drawable, and empty ones get the empty drawable.
        if (!finished) {
            if (QuestionSelector.getInstance().isPlainQuestion(question)) {
                colorTypedValue = resolveSheetDrawable(activityContext, CORRECT);
            } else if (TextUtils.isEmpty(userAnswer)) {
                activityContext.getTheme().resolveAttribute(R.attr.com_common_answer_sheet_item_empty_bg_drawable, colorTypedValue, true);
            } else {
                colorTypedValue = resolveSheetDrawable(activityContext, CORRECT);
            }
        } else if (question.isSubjective()) {
            if (TextUtils.isEmpty(userAnswer)) {
                activityContext.getTheme().resolveAttribute(R.attr.com_common_answer_sheet_item_empty_bg_drawable, colorTypedValue, true);
            } else if ((TextSpanUtils.isDecimalString(userAnswer) && Integer.parseInt(userAnswer) > 0) || userAnswer.equals(activityContext.getString(R.string.homework_correct))) {
                colorTypedValue = resolveSheetDrawable(activityContext, CORRECT);
            } else {
                if (question.getCorrect() == 1) {
                    colorTypedValue = resolveSheetDrawable(activityContext, CORRECT);
                } else {
                    colorTypedValue = resolveSheetDrawable(activityContext, TIMEOUT);
                }
            }
        } else if (TextUtils.isEmpty(userAnswer)) {
            if (timedMission) {
                if (QuestionSelector.getInstance().isPlainQuestion(question)) {
                    activityContext.getTheme().resolveAttribute(R.attr.act_answer_timeout_sheet, colorTypedValue, true);
                } else {
                    activityContext.getTheme().resolveAttribute(R.attr.act_answer_timeout_sheet, colorTypedValue, true);
                    holder.container.setAlpha(AppSettings.getInstance().isNightMode() ? 0.3f : 0.2f);
                    holder.timeoutText.setVisibility(View.VISIBLE);
                    Logger.logInfo("3333333f");
                }
            } else if (!TextUtils.isEmpty(userAnswer) || !QuestionSelector.getInstance().isPlainQuestion(question)) {
                activityContext.getTheme().resolveAttribute(R.attr.com_common_answer_sheet_item_empty_bg_drawable, colorTypedValue, true);
            } else {
                activityContext.getTheme().resolveAttribute(R.attr.act_answer_timeout_sheet, colorTypedValue, true);
            }
        } else if (!question.isCorrect(!sheetType && fromType != 10 && fromType != 11 ? 7 : 10)) {
            colorTypedValue = resolveSheetDrawable(activityContext, TIMEOUT);
        } else {
            colorTypedValue = resolveSheetDrawable(activityContext, CORRECT);
        }
        // Recycled views must reset alpha and the timeout label here. For timed missions this
        // block is skipped, and reused cells rely on the reset done when the holder is taken.
        if (!timedMission) {
            if (question.getUser_answer().isTimeout() && TextUtils.isEmpty(question.getUserAnswer())) {
                activityContext.getTheme().resolveAttribute(R.attr.act_answer_timeout_sheet, colorTypedValue, true);
                holder.container.setAlpha(AppSettings.getInstance().isNightMode() ? 0.3f : 0.2f);
                holder.timeoutText.setVisibility(View.VISIBLE);
            } else {
                holder.timeoutText.setVisibility(View.GONE);
                holder.container.setAlpha(1);
            }
        }
        // Applied before the review override, so sheets that are not in review keep this choice.
        holder.container.setBackgroundResource(colorTypedValue.resourceId);

        // Review sheets recolour the cell by its correct flag: 1 gets the correct drawable, 0 gets
        // the timeout drawable, and any other value or a missing answer gets the empty drawable.
        if (fromReview) {
            if (TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                activityContext.getTheme().resolveAttribute(R.attr.com_common_answer_sheet_item_empty_bg_drawable, colorTypedValue, true);
            } else if (question.getCorrect() == 1) {
                colorTypedValue = resolveSheetDrawable(activityContext, CORRECT);
            } else if (question.getCorrect() == 0) {
                colorTypedValue = resolveSheetDrawable(activityContext, TIMEOUT);
            } else {
                activityContext.getTheme().resolveAttribute(R.attr.com_common_answer_sheet_item_empty_bg_drawable, colorTypedValue, true);
            }
            holder.container.setBackgroundResource(colorTypedValue.resourceId);
        }

        // Unless startIndex is Integer.MAX_VALUE, the label is positional, so startIndex 10 at
        // position 2 shows "13"; with MAX_VALUE it shows the question's own sheet order plus one.
        if (startIndex != Integer.MAX_VALUE) {
            holder.answerText.setText(String.valueOf(startIndex + position + 1));
        } else {
            holder.answerText.setText(String.valueOf(question.getAnswerSheetSort() + 1));
        }
        // From Lollipop on, the container clips to its outline and the label gets the theme's
        // selectable item background on top of the coloured cell.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            holder.container.setClipToOutline(true);
            TypedValue outValue = new TypedValue();
            activityContext.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            holder.answerText.setBackgroundResource(outValue.resourceId);
        }
        holder.signView.setVisibility(question.isHasDoubt() ? View.VISIBLE : View.GONE);

        return target;
    }

    /**
     * An unknown type leaves the TypedValue unresolved, so its resource id stays 0 and
     * setBackgroundResource clears the background.
     */
    private TypedValue resolveSheetDrawable(Context context, int type) {
            TypedValue tv = new TypedValue();
            switch (type){
                case TIMEOUT:
                    context.getTheme().resolveAttribute(R.attr.act_answer_timeout_sheet, tv, true);
                    break;
                case CORRECT:
                    context.getTheme().resolveAttribute(R.attr.act_common_answer_sheet_item_correct_drawable, tv, true);
                    break;
                default:break;
            }
        return tv;
    }



    public void setSheetType(boolean sheetType) {
        this.sheetType = sheetType;
    }

    public static class AnswerSheetHolder {
        public TextView answerText;
        public TextView timeoutText;
        public View container;
        public ImageView signView;
    }
}
