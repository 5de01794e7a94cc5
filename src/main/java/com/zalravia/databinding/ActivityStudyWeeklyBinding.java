/*
 * Declares the typed binding for the weekly study report layout as a holder of final view
 * references: layouts, two charts, guidelines, weekday images, a radio group with two radio
 * buttons, text views and two nested progress bindings. It declares no bindable variables, so
 * calling code fills these views directly after inflation. The constructor receives every view
 * positionally from a subclass and stores each one, several under names different from their
 * parameter names. The inflate and bind overloads all resolve to ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind with R.layout.activity_study_weekly and return the result cast to this
 * type.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.CombinedChart;

@SuppressWarnings("unchecked")
public abstract class ActivityStudyWeeklyBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout averageQuestionsLayout;
    @NonNull
    public final LinearLayout questionDataLayout;
    @NonNull
    public final View bottomLineView;
    /**
     * Set from the attendedLecturesRadio parameter; it and rbBrushQuestion are the two radio
     * buttons the constructor receives, alongside todayStudyRadioGroup.
     */
    @NonNull
    public final RadioButton rbAttendedLectures;
    @NonNull
    public final TextView attendedLecturesLabel;
    @NonNull
    public final TextView attendedLecturesText;
    @NonNull
    public final TextView averageQuestionsCountText;
    @NonNull
    public final TextView averageQuestionsText;
    /**
     * Holds the ImageView passed as backImage; tvShare likewise holds the ImageView passed as
     * shareImage.
     */
    @NonNull
    public final ImageView tvBack;
    @NonNull
    public final TextView brushQuestionLabel;
    @NonNull
    public final RadioButton rbBrushQuestion;
    @NonNull
    public final TextView brushQuestionText;
    /**
     * Chart view from the imported charting library; combinedChartLesson is a second instance,
     * passed as lessonCombinedChart.
     */
    @NonNull
    public final CombinedChart combinedChart;
    @NonNull
    public final ConstraintLayout thisWeekTotalLayout;
    @NonNull
    public final LinearLayout emptyViewFailLayout;
    @NonNull
    public final View guideLeftView;
    /**
     * ConstraintLayout Guideline objects received as guideLine1, guideLine2 and guideCenter,
     * whereas guideLeftView and guideRightView are plain View instances.
     */
    @NonNull
    public final Guideline guideLine1;
    @NonNull
    public final Guideline guideLine2;
    @NonNull
    public final Guideline guideCenter;
    @NonNull
    public final View guideRightView;
    @NonNull
    public final ImageView ivLater;
    @NonNull
    public final CombinedChart combinedChartLesson;
    @NonNull
    public final TextView lessonEmptyText;
    @NonNull
    public final ImageView ivLessonLater;
    @NonNull
    public final ImageView ivLessonPrevious;
    @NonNull
    public final TextView myQuestionsTotalCountText;
    @NonNull
    public final TextView myQuestionsTotalText;
    @NonNull
    public final LinearLayout myQuestionsTopLayout;
    /**
     * Nested bindings for included progress layouts; both have the LayoutStudyProgressBinding
     * type, so swapped arguments still compile, and they must be passed as selectHistoryProgress
     * then selectQuestionProgress.
     */
    @NonNull
    public final LayoutStudyProgressBinding selectHistoryProgress;
    @NonNull
    public final LayoutStudyProgressBinding selectQuestionProgress;
    @NonNull
    public final ImageView ivPrevious;
    @NonNull
    public final TextView questionEmptyText;
    @NonNull
    public final TextView rectangleText;
    @NonNull
    public final TextView studyNameText;
    @NonNull
    public final TextView studyDayText;
    @NonNull
    public final TextView studyText;
    @NonNull
    public final ImageView tvShare;
    /**
     * Seven weekday image fields follow, each assigned from the matching todayStudy...Image
     * parameter.
     */
    @NonNull
    public final ImageView ivTodayStudyFri;
    @NonNull
    public final RadioGroup todayStudyRadioGroup;
    @NonNull
    public final ImageView ivTodayStudyMon;
    @NonNull
    public final ImageView ivTodayStudySat;
    @NonNull
    public final ImageView ivTodayStudySun;
    @NonNull
    public final ImageView ivTodayStudyThurs;
    @NonNull
    public final ImageView ivTodayStudyTue;
    @NonNull
    public final LinearLayout todayStudyTopLayout;
    @NonNull
    public final ImageView ivTodayStudyWed;
    @NonNull
    public final TextView thisWeekText;
    @NonNull
    public final RelativeLayout titleLayout;
    @NonNull
    public final View weeklyLineView;
    @NonNull
    public final TextView questionChartTip;
    @NonNull
    public final LinearLayout questionChartLegend;

    /**
     * Parameter order differs from field order and many parameters share a type, so a caller that
     * shifts one argument would wire, say, averageQuestionsText into averageQuestionsCountText
     * without a compile error. Match arguments to this parameter list, not to the field list.
     * _localFieldCount goes to the superclass unchanged.
     */
    public ActivityStudyWeeklyBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout questionDataLayout, ConstraintLayout thisWeekTotalLayout, CombinedChart combinedChart, CombinedChart lessonCombinedChart, LinearLayout emptyViewFailLayout, Guideline guideLine1, Guideline guideLine2, Guideline guideCenter, ImageView laterImage, ImageView lessonLaterImage, ImageView lessonPreviousImage, ImageView previousImage, ImageView todayStudyFriImage, ImageView todayStudyMonImage, ImageView todayStudySatImage, ImageView todayStudySunImage, ImageView todayStudyThursImage, ImageView todayStudyTueImage, ImageView todayStudyWedImage, LayoutStudyProgressBinding selectHistoryProgress, LayoutStudyProgressBinding selectQuestionProgress, LinearLayout averageQuestionsLayout, LinearLayout myQuestionsTopLayout, RelativeLayout titleLayout, RadioButton attendedLecturesRadio, RadioButton brushQuestionRadio, RadioGroup todayStudyRadioGroup, TextView studyNameText, TextView attendedLecturesLabel, TextView attendedLecturesText, TextView averageQuestionsText, TextView averageQuestionsCountText, ImageView backImage, TextView brushQuestionLabel, TextView brushQuestionText, TextView lessonEmptyText, TextView myQuestionsTotalText, TextView myQuestionsTotalCountText, TextView questionEmptyText, TextView rectangleText, ImageView shareImage, TextView studyDayText, TextView studyText, TextView thisWeekText, View bottomLineView, View guideLeftView, View guideRightView, LinearLayout todayStudyTopLayout, View weeklyLineView, TextView questionChartTip, LinearLayout questionChartLegend) {
        super(_bindingComponent, _root, _localFieldCount);
        this.averageQuestionsLayout = averageQuestionsLayout;
        this.questionDataLayout = questionDataLayout;
        this.bottomLineView = bottomLineView;
        this.rbAttendedLectures = attendedLecturesRadio;
        this.attendedLecturesLabel = attendedLecturesLabel;
        this.attendedLecturesText = attendedLecturesText;
        this.averageQuestionsCountText = averageQuestionsCountText;
        this.averageQuestionsText = averageQuestionsText;
        this.tvBack = backImage;
        this.brushQuestionLabel = brushQuestionLabel;
        this.rbBrushQuestion = brushQuestionRadio;
        this.brushQuestionText = brushQuestionText;
        this.combinedChart = combinedChart;
        this.thisWeekTotalLayout = thisWeekTotalLayout;
        // A plain LinearLayout, not a nested EmptyViewFailBinding like the card list's, and no
        // visibility is bound to it here.
        this.emptyViewFailLayout = emptyViewFailLayout;
        this.guideLeftView = guideLeftView;
        this.guideLine1 = guideLine1;
        this.guideLine2 = guideLine2;
        this.guideCenter = guideCenter;
        this.guideRightView = guideRightView;
        this.ivLater = laterImage;
        this.combinedChartLesson = lessonCombinedChart;
        this.lessonEmptyText = lessonEmptyText;
        this.ivLessonLater = lessonLaterImage;
        this.ivLessonPrevious = lessonPreviousImage;
        this.myQuestionsTotalCountText = myQuestionsTotalCountText;
        this.myQuestionsTotalText = myQuestionsTotalText;
        this.myQuestionsTopLayout = myQuestionsTopLayout;
        this.selectHistoryProgress = selectHistoryProgress;
        this.selectQuestionProgress = selectQuestionProgress;
        this.ivPrevious = previousImage;
        this.questionEmptyText = questionEmptyText;
        this.rectangleText = rectangleText;
        this.studyNameText = studyNameText;
        this.studyDayText = studyDayText;
        this.studyText = studyText;
        this.tvShare = shareImage;
        this.ivTodayStudyFri = todayStudyFriImage;
        this.todayStudyRadioGroup = todayStudyRadioGroup;
        this.ivTodayStudyMon = todayStudyMonImage;
        this.ivTodayStudySat = todayStudySatImage;
        this.ivTodayStudySun = todayStudySunImage;
        this.ivTodayStudyThurs = todayStudyThursImage;
        this.ivTodayStudyTue = todayStudyTueImage;
        this.todayStudyTopLayout = todayStudyTopLayout;
        this.ivTodayStudyWed = todayStudyWedImage;
        this.thisWeekText = thisWeekText;
        this.titleLayout = titleLayout;
        this.weeklyLineView = weeklyLineView;
        this.questionChartTip = questionChartTip;
        this.questionChartLegend = questionChartLegend;
    }

    @NonNull
    public static ActivityStudyWeeklyBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default binding component and no parent, so the root comes back unattached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityStudyWeeklyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With a parent and attachToRoot true, the inflated root is added to that parent, and the
        // returned object is still this binding.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityStudyWeeklyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The overloads that take an explicit component are deprecated; the one-, two- and
        // three-argument forms are the ones that supply the default component.
        return (ActivityStudyWeeklyBinding)ViewDataBinding.inflateInternal(inflater,
                com.zalravia.R.layout.activity_study_weekly, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ActivityStudyWeeklyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return (ActivityStudyWeeklyBinding)ViewDataBinding.inflateInternal(inflater,
                com.zalravia.R.layout.activity_study_weekly, null, false, bindingComponent);
    }

    public static ActivityStudyWeeklyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityStudyWeeklyBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // The cast assumes the view tree comes from activity_study_weekly, because
        // ViewDataBinding.bind chooses the implementation by that layout id.
        return (ActivityStudyWeeklyBinding)ViewDataBinding.bind(bindingComponent, view, com.zalravia.R.layout.activity_study_weekly);
    }
}
