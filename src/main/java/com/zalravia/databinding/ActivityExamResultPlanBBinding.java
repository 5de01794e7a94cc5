/*
 * Holds typed references to every view of the activity_exam_result_plan_b layout, plus four
 * nullable Boolean bindable variables that a subclass applies to the views. The variables are read
 * through plain getters, while their setters are abstract so that the subclass can store the value
 * and schedule a rebind. The static inflate overloads create the layout through
 * ViewDataBinding.inflateInternal, and the bind overloads attach to a view that has already been
 * inflated. The overloads without a component argument pass DataBindingUtil.getDefaultComponent()
 * to the deprecated ones.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.base.view.YQFullRecyclerView;
import com.zalravia.base.view.YQNoPaddingTextView;
import com.zalravia.base.view.discussview.YQDiscussView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Abstract because the variable setters and the binding pass belong to the concrete subclass that
 * inflate and bind return.
 */
public abstract class ActivityExamResultPlanBBinding extends ViewDataBinding {
    @NonNull
    public final TextView answerTime;
    @NonNull
    public final Guideline bottomGuideLine1;
    @NonNull
    public final Guideline bottomGuideLine2;
    @NonNull
    public final ConstraintLayout clBottomView;
    @NonNull
    public final ConstraintLayout clResultContent;
    @NonNull
    public final ConstraintLayout clScoreDetail;
    @NonNull
    public final YQDiscussView commentView;
    @NonNull
    public final TextView examName;
    @NonNull
    public final View examTop;
    @NonNull
    public final Guideline guideCenter;
    @NonNull
    public final ImageView ivPhoto;
    @NonNull
    public final LinearLayout llComment;
    @NonNull
    public final LinearLayout llMoreLoading;
    @NonNull
    public final LinearLayout llScoreHundred;
    @NonNull
    public final LinearLayout llScoreTen;
    @NonNull
    public final LinearLayout llScoreTheUnit;
    @NonNull
    public final RelativeLayout llTitle;
    @NonNull
    public final LinearLayout llTryAgain;
    @NonNull
    public final GifImageView loading;
    @NonNull
    public final RelativeLayout rlEmptyComment;
    @NonNull
    public final YQFullRecyclerView rvExamKnowledge;
    @NonNull
    public final YQFullRecyclerView rvExamResultScore;
    @NonNull
    public final ScrollView scExamContent;
    @NonNull
    public final TextView tvAllAnalytical;
    @NonNull
    public final TextView tvAllComment;
    @NonNull
    public final TextView tvAverageScoreOfStation;
    @NonNull
    public final TextView tvAverageScoreOfStationTxt;
    @NonNull
    public final ImageView tvBack;
    @NonNull
    public final TextView tvEmptyComment;
    @NonNull
    public final TextView tvExamTotalScore;
    @NonNull
    public final TextView tvMoreThanTheTotal;
    @NonNull
    public final TextView tvPersonalAchievement;
    @NonNull
    public final YQNoPaddingTextView tvScoreHundred;
    @NonNull
    public final YQNoPaddingTextView tvScoreTen;
    @NonNull
    public final YQNoPaddingTextView tvScoreTheUnit;
    @NonNull
    public final YQNoPaddingTextView tvScoreUnit;
    @NonNull
    public final TextView tvScoresDetail;
    @NonNull
    public final TextView tvSendComment;
    @NonNull
    public final ImageView tvShare;
    @NonNull
    public final TextView tvTestScores;
    @NonNull
    public final TextView tvTvMoreThanTheTotalTxt;
    @NonNull
    public final TextView tvWrongParsing;
    @NonNull
    public final TextView userTime;
    @NonNull
    public final View viewCenterLine;
    @NonNull
    public final View viewLeft;

    // variables
    @Bindable
    public Boolean hundredVisible;
    @Bindable
    public Boolean unitVisible;
    @Bindable
    public Boolean tenVisible;
    @Bindable
    public Boolean theUnitVisible;

    /**
     * Returns whatever the setter last stored, which is null until a value is set.
     */
    @Nullable
    public Boolean getHundredVisible() {
        return hundredVisible;
    }

    @Nullable
    public Boolean getUnitVisible() {
        return unitVisible;
    }

    @Nullable
    public Boolean getTenVisible() {
        return tenVisible;
    }

    @Nullable
    public Boolean getTheUnitVisible() {
        return theUnitVisible;
    }


    /**
     * The subclass must store the value in the matching field and schedule a rebind for the change
     * to reach the views.
     */
    public abstract void setHundredVisible(@Nullable final Boolean hundredVisible);


    public abstract void setUnitVisible(@Nullable final Boolean unitVisible);


    public abstract void setTenVisible(@Nullable final Boolean tenVisible);


    public abstract void setTheUnitVisible(@Nullable final Boolean theUnitVisible);



    /**
     * Views are stored strictly in parameter order. Several parameters share a type, so swapping
     * two TextViews or two LinearLayouts still compiles but makes each field point at the wrong
     * view. _localFieldCount goes to ViewDataBinding to size its tracking of observable fields.
     */
    public ActivityExamResultPlanBBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          TextView answerTime, Guideline bottomGuideLine1, Guideline bottomGuideLine2, ConstraintLayout clBottomView
            , ConstraintLayout clResultContent, ConstraintLayout clScoreDetail, YQDiscussView commentView, TextView examName,
                                          View examTop, Guideline guideCenter, ImageView ivPhoto, LinearLayout llComment, LinearLayout llMoreLoading, LinearLayout llScoreHundred,
                                          LinearLayout llScoreTen, LinearLayout llScoreTheUnit, RelativeLayout llTitle, LinearLayout llTryAgain, GifImageView loading, RelativeLayout rlEmptyComment,
                                          YQFullRecyclerView rvExamKnowledge, YQFullRecyclerView rvExamResultScore, ScrollView scExamContent, TextView tvAllAnalytical, TextView tvAllComment,
                                          TextView tvAverageScoreOfStation, TextView tvAverageScoreOfStationTxt, ImageView tvBack, TextView tvEmptyComment, TextView tvExamTotalScore, TextView tvMoreThanTheTotal,
                                          TextView tvPersonalAchievement, YQNoPaddingTextView tvScoreHundred, YQNoPaddingTextView tvScoreTen, YQNoPaddingTextView tvScoreTheUnit, YQNoPaddingTextView tvScoreUnit, TextView tvScoresDetail,
                                          TextView tvSendComment, ImageView tvShare, TextView tvTestScores, TextView tvTvMoreThanTheTotalTxt, TextView tvWrongParsing, TextView userTime,
                                          View viewCenterLine, View viewLeft) {
        // The superclass has to be set up before the fields are assigned, as Java requires the
        // super call to come first.
        super(_bindingComponent, _root, _localFieldCount);
        this.answerTime = answerTime;
        this.bottomGuideLine1 = bottomGuideLine1;
        this.bottomGuideLine2 = bottomGuideLine2;
        this.clBottomView = clBottomView;
        this.clResultContent = clResultContent;
        this.clScoreDetail = clScoreDetail;
        this.commentView = commentView;
        this.examName = examName;
        this.examTop = examTop;
        this.guideCenter = guideCenter;
        this.ivPhoto = ivPhoto;
        this.llComment = llComment;
        this.llMoreLoading = llMoreLoading;
        this.llScoreHundred = llScoreHundred;
        this.llScoreTen = llScoreTen;
        this.llScoreTheUnit = llScoreTheUnit;
        this.llTitle = llTitle;
        this.llTryAgain = llTryAgain;
        this.loading = loading;
        this.rlEmptyComment = rlEmptyComment;
        this.rvExamKnowledge = rvExamKnowledge;
        this.rvExamResultScore = rvExamResultScore;
        this.scExamContent = scExamContent;
        this.tvAllAnalytical = tvAllAnalytical;
        this.tvAllComment = tvAllComment;
        this.tvAverageScoreOfStation = tvAverageScoreOfStation;
        this.tvAverageScoreOfStationTxt = tvAverageScoreOfStationTxt;
        this.tvBack = tvBack;
        this.tvEmptyComment = tvEmptyComment;
        this.tvExamTotalScore = tvExamTotalScore;
        this.tvMoreThanTheTotal = tvMoreThanTheTotal;
        this.tvPersonalAchievement = tvPersonalAchievement;
        this.tvScoreHundred = tvScoreHundred;
        this.tvScoreTen = tvScoreTen;
        this.tvScoreTheUnit = tvScoreTheUnit;
        this.tvScoreUnit = tvScoreUnit;
        this.tvScoresDetail = tvScoresDetail;
        this.tvSendComment = tvSendComment;
        this.tvShare = tvShare;
        this.tvTestScores = tvTestScores;
        this.tvTvMoreThanTheTotalTxt = tvTvMoreThanTheTotalTxt;
        this.tvWrongParsing = tvWrongParsing;
        this.userTime = userTime;
        this.viewCenterLine = viewCenterLine;
        this.viewLeft = viewLeft;
    }



    /**
     * Inflates without a parent, so the result is not attached and its root has no parent layout
     * parameters.
     */
    @NonNull
    public static ActivityExamResultPlanBBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * When attachToRoot is true the inflated layout is added to root; when it is false, root only
     * supplies layout parameters.
     */
    @NonNull
    public static ActivityExamResultPlanBBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityExamResultPlanBBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal is generic in its return type, so the result is cast to this class at
        // the call site; a layout id that maps to a different binding class would throw
        // ClassCastException here.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_exam_result_plan_b, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ActivityExamResultPlanBBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as the four-argument form with no parent and no attachment.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_exam_result_plan_b, null, false, component);
    }

    /**
     * The view must be the root of an inflated activity_exam_result_plan_b layout, because bind
     * checks the view against that layout id.
     */
    public static ActivityExamResultPlanBBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityExamResultPlanBBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast matches the bind call made with this class's layout id.
        return (ActivityExamResultPlanBBinding)bind(component, view, R.layout.activity_exam_result_plan_b);
    }
}
