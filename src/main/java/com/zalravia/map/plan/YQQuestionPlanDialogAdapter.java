/*
 * Lists a plan's chapters as numbered days, each showing its name, "day N" taken from the row
 * position, and either a finished state or answered/total progress summed over its levels. Mission
 * type 5 also sets a chapter-type icon and judges completion by finished levels instead of
 * answered questions. Theme colours and drawables are resolved once in the constructor and reused
 * by convert for every row.
 */
package com.zalravia.map.plan;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQLevel;

import java.util.List;

/**
 * 做题计划
 */
public class YQQuestionPlanDialogAdapter extends BaseQuickAdapter<YQChapter, BaseViewHolder> {
    /**
     * Resolved from the context theme once here, because convert runs for every bound row.
     */
    private final TypedValue finishedColor;
    private final TypedValue normalColor;
    private final TypedValue finishedDrawable;
    private final TypedValue unfinishedDrawable;
    private final TypedValue compulsoryIcon;

    private int missionType;
    /**
     * When this is 0, the chapter-type icon stays hidden on unfinished rows.
     */
    private int optionQuestionTotalNum;

    public YQQuestionPlanDialogAdapter(Context context, @Nullable List<YQChapter> data, int missionType, int optionQuestionTotalNum) {
        super(R.layout.item_question_plan, data);
        this.optionQuestionTotalNum = optionQuestionTotalNum;

        finishedColor = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_ff8c44_ffad04, finishedColor, true);

        normalColor = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, normalColor, true);

        finishedDrawable = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.common_icon_next_orange_default, finishedDrawable, true);

        unfinishedDrawable = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.note_book_item_title_next, unfinishedDrawable, true);

        compulsoryIcon = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.ic_compulsory, compulsoryIcon, true);

        this.missionType = missionType;
    }

    @Override
    public void convert(BaseViewHolder helper, YQChapter item) {
        helper.setText(R.id.tv_name, item.getName());
        // Adapter position 0 shows as day 1.
        helper.setText(R.id.tv_day, mContext.getString(R.string.how_day, helper.getAdapterPosition() + 1));
        TextView progressView = helper.getView(R.id.tv_progress);
        ImageView ivHave = helper.getView(R.id.iv_chapter_type);
        int total = 0;
        int answered = 0;
        boolean isFinished;
        int cubjectCount = 0, cubjectCompleteCount = 0, electiveCount = 0, electiveCompleteCount = 0;
        for (YQLevel level : item.getLevels()) {
            total += level.getQuestionsCount();
            // A level with completed status 1 counts all its questions as answered, whatever its
            // answered count. For example, levels (10 questions, completed) and (8 questions, 3
            // answered) give 13 out of 18.
            answered += level.getCompletedStatus() == 1 ? level.getQuestionsCount() : level.getAnsweredCount();
            if (level.isElective()) {
                electiveCount++;
                if (level.getCompletedStatus() == 1) {
                    electiveCompleteCount++;
                }
            } else {
                cubjectCount++;
                if (level.getCompletedStatus() == 1) {
                    cubjectCompleteCount++;
                }
            }
        }
        // A chapter with no levels has 0 out of 0 and counts as finished here.
        isFinished = total == answered;
        // For mission type 5, finishing is judged by levels: if any level is elective, every
        // elective level must be complete; otherwise every non-elective level must be complete.
        // Either way, at least one completed level is needed, so a chapter with no levels is not
        // finished.
        if (missionType == 5) {
            // No non-elective levels selects the theme's ic_compulsory icon, all non-elective
            // selects ic_elective_course, and a mix selects ic_have_elective_course.
            if (cubjectCount == 0) {
                ivHave.setImageResource(compulsoryIcon.resourceId);
            } else if (cubjectCount == item.getLevels().size()) {
                ivHave.setImageResource(R.drawable.ic_elective_course);
            } else {
                ivHave.setImageResource(R.drawable.ic_have_elective_course);
            }
            if (electiveCount != 0) {
                isFinished = electiveCompleteCount != 0 && electiveCount == electiveCompleteCount;
            } else {
                isFinished = cubjectCompleteCount != 0 && cubjectCount == cubjectCompleteCount;
            }
        }

        if (isFinished) {
            // Finished rows hide the type icon and show the finished text in the finished colour
            // with the orange arrow.
            ivHave.setVisibility(View.GONE);
            progressView.setText(mContext.getString(R.string.finished));
            progressView.setTextColor(ContextCompat.getColor(mContext, finishedColor.resourceId));
            progressView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, finishedDrawable.resourceId, 0);
        } else {
            ivHave.setVisibility(optionQuestionTotalNum == 0 ? View.GONE : View.VISIBLE);
            progressView.setText(mContext.getString(R.string.rank_correct, answered, total));
            progressView.setTextColor(ContextCompat.getColor(mContext, normalColor.resourceId));
            progressView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, unfinishedDrawable.resourceId, 0);
        }

        // The last row (position size - 1 or beyond) passes false and every other row passes true
        // for R.id.view.
        if (helper.getAdapterPosition() >= getData().size() - 1) {
            helper.setGone(R.id.view, false);
        } else {
            helper.setGone(R.id.view, true);
        }
    }
}
