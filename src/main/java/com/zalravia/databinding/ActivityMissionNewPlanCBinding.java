/*
 * Holds references to every view and included-layout binding in the activity_mission_new_plan_c
 * layout, plus two bindable variables. A concrete subclass builds it by passing each view to the
 * long constructor, which copies them into final fields. That subclass also implements the
 * abstract setters for the view model and the expanded flag. The getters read the fields those
 * setters fill. The static inflate and bind methods pass the layout id to ViewDataBinding, which
 * picks the concrete class and returns it typed as this one.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalravia.R;
import com.zalravia.base.view.YQFullRecyclerView;
import com.zalravia.base.view.scroll_text_view.NumberScrollTextView;

import app.core.common.util.TextStyler;
public abstract class ActivityMissionNewPlanCBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout giveSurveyLayout;

  @NonNull
  public final ConstraintLayout lessonLiveLayout;

  @NonNull
  public final ConstraintLayout myCourseLayout;

  @NonNull
  public final ConstraintLayout planLayout;

  @NonNull
  public final ConstraintLayout studyAndCourseLayout;

  @NonNull
  public final ConstraintLayout studyPlanLayout;

  @NonNull
  public final ConstraintLayout surveyLayout;

  /**
   * This is the binding of an included layout, not a plain view. Its own views are reached through
   * it.
   */
  @NonNull
  public final LayoutMissionTabBinding clTabView;

  @NonNull
  public final ConstraintLayout todayStudyLayout;

  /**
   * This holds a nested binding, like clTabView. The constructor fills it from the argument named
   * clUserUserCheckTarget.
   */
  @NonNull
  public final LayoutNewUserCheckExamTargetBinding checkExamTargetBinding;

  /**
   * This is a nested binding too, filled from the argument named emptyViewFail.
   */
  @NonNull
  public final EmptyViewFailBinding emptyViewFailBinding;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline horizontalGuideline;

  @NonNull
  public final ImageView giveSuggestionIcon;

  @NonNull
  public final ImageView studyPlanIcon;

  @NonNull
  public final View reminderLayout;

  @NonNull
  public final Guideline leftVerticalGuideline;

  @NonNull
  public final LinearLayout livingLabelLayout;

  @NonNull
  public final LinearLayout studyCountLayout;

  @NonNull
  public final LottieAnimationView liveLessonAnimation;

  /**
   * This nested binding is filled from the argument missionEmptyView.
   */
  @NonNull
  public final MissionEmptyViewPlanCBinding missionEmptyBinding;

  /**
   * The two header fields hold separate nested bindings, one per header layout. Both are assigned,
   * so both exist on every instance.
   */
  @NonNull
  public final LayoutMissionPlanAHeaderBinding missionHeader;

  @NonNull
  public final LayoutMissionPlanBHeaderBinding missionHeaderPlanB;

  @NonNull
  public final YQFullRecyclerView missionList;

  @NonNull
  public final ScrollView missionScroll;

  /**
   * This nested binding is filled from the argument reciteEmptyView.
   */
  @NonNull
  public final ReciteEmptyViewPlanCBinding reciteEmptyBinding;

  @NonNull
  public final YQFullRecyclerView reciteList;

  @NonNull
  public final SmartRefreshLayout refreshableView;

  @NonNull
  public final Guideline rightVerticalGuideline;

  @NonNull
  public final YQFullRecyclerView rvStudyCard;

  @NonNull
  public final TextView tvAttendedLectures;

  @NonNull
  public final NumberScrollTextView tvAttendedLecturesMinute;

  @NonNull
  public final TextView tvBrushQuestion;

  @NonNull
  public final TextView tvGoCourse;

  @NonNull
  public final TextView tvGoStudyPlan;

  @NonNull
  public final TextView tvGoSuggestion;

  @NonNull
  public final TextView tvLastStudy;

  @NonNull
  public final TextView tvLiveLesson;

  @NonNull
  public final TextView tvMinuteIncrement;

  @NonNull
  public final TextView tvMissionMoreCourse;

  @NonNull
  public final TextView tvMyCourse;

  @NonNull
  public final TextView tvMyCourseOne;

  @NonNull
  public final TextView tvMyCourseTwo;

  @NonNull
  public final TextView tvQuestionIncrement;

  @NonNull
  public final View tvSegmentationLine;

  @NonNull
  public final NumberScrollTextView tvStudyCount;

  @NonNull
  public final TextView tvStudyPlan;

  @NonNull
  public final TextView tvStudyPlanContent;

  @NonNull
  public final TextView tvSuggestionContent;

  @NonNull
  public final TextView tvSuggestionTitle;

  @NonNull
  public final TextView tvTodayMinute;

  @NonNull
  public final TextView tvTodayQuestionCount;

  @NonNull
  public final TextView tvTodayStudy;

  @NonNull
  public final TextView tvWeekly;

  @NonNull
  public final View viewBottomLine;

  @NonNull
  public final View viewCenterLine;

  @NonNull
  public final View viewCenterLine1;

  @NonNull
  public final View viewMarginTop4dp;

  @NonNull
  public final View viewPlanALine;

  @NonNull
  public final View divider;

  @NonNull
  public final View topCard;

  @NonNull
  public final View bottomCard;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvPlanTitle;

  @NonNull
  public final TextView tvPracticeTitle;

  @NonNull
  public final TextView tvPlanDesc;

  @NonNull
  public final TextView tvPracticeDesc;

  @NonNull
  public final TextView tvTargetDesc;

  @NonNull
  public final TextView tvPracticeButton;

  @NonNull
  public final TextView tvProgressDesc;

  @NonNull
  public final TextView tvProgressCount;

  @NonNull
  public final TextView tvStudyTime;

  @NonNull
  public final TextView tvDailyTarget;

  @NonNull
  public final TextView tvDoneCount;

  @NonNull
  public final TextView tvAccuracy;

  @NonNull
  public final View tabContainer;

  @NonNull
  public final LinearLayout planContainer;

  @NonNull
  public final LinearLayout practiceContainer;

  /**
   * This is the backing field for getViewModel. It stays null until the subclass's setViewModel
   * stores a value, because the constructor never sets it.
   */
  @Bindable
  public TextStyler mViewModel;

  /**
   * This is a boxed Boolean, so it can be null as well as true or false. Null is also its state
   * before setExpandedFlag runs.
   */
  @Bindable
  public Boolean mExpandedFlag;

  /**
   * The arguments are positional, so a subclass must pass views in exactly this order. Many
   * argument names differ from the fields they fill, for example clGiveSurvey becomes
   * giveSurveyLayout and llStudyCount becomes studyCountLayout.
   */
  public ActivityMissionNewPlanCBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clGiveSurvey, ConstraintLayout clLessonLive,
      ConstraintLayout clMyCourse, ConstraintLayout clPlan,
      ConstraintLayout clStudyAndrCourse, ConstraintLayout clStudyPlan,
      ConstraintLayout clSurvey, LayoutMissionTabBinding clTabView,
      ConstraintLayout clTodayStudy, LayoutNewUserCheckExamTargetBinding clUserUserCheckTarget,
      EmptyViewFailBinding emptyViewFail, Guideline guideline, Guideline horizontalGuideLine,
      ImageView ivGiveSuggestion, ImageView ivStudyPlan, View layoutReminder,
      Guideline leftVerticalGuideLine, LinearLayout llLivingLabel, LinearLayout llStudyCount,
      LottieAnimationView lottieLiveLesson, MissionEmptyViewPlanCBinding missionEmptyView,
      LayoutMissionPlanAHeaderBinding missionHeader,
      LayoutMissionPlanBHeaderBinding missionHeaderPlanB, YQFullRecyclerView missionList,
      ScrollView missionScroll, ReciteEmptyViewPlanCBinding reciteEmptyView,
      YQFullRecyclerView reciteList, SmartRefreshLayout refreshableView,
      Guideline rightVerticalGuideLine, YQFullRecyclerView rvStudyCard, TextView tvAttendedLectures,
      NumberScrollTextView tvAttendedLecturesMinute, TextView tvBrushQuestion, TextView tvGoCourse,
      TextView tvGoStudyPlan, TextView tvGoSuggestion, TextView tvLastStudy, TextView tvLiveLesson,
      TextView tvMinuteIncrement, TextView tvMissionMoreCourse, TextView tvMyCourse,
      TextView tvMyCourseOne, TextView tvMyCourseTwo, TextView tvQuestionIncrement,
      View tvSegmentationLine, NumberScrollTextView tvStudyCount, TextView tvStudyPlan,
      TextView tvStudyPlanContent, TextView tvSuggestionContent, TextView tvSuggestionTitle,
      TextView tvTodayMinute, TextView tvTodayQuestionCount, TextView tvTodayStudy,
      TextView tvWeekly, View viewBottomLine, View viewCenterLine, View viewCenterLine1,
      View viewMarginTop4dp, View viewPlanALine, View divider, View topCard, View bottomCard,
      TextView tvTitle, TextView tvSubTitle, TextView tvPlanTitle, TextView tvPracticeTitle,
      TextView tvPlanDesc, TextView tvPracticeDesc, TextView tvTargetDesc, TextView tvPracticeButton,
      TextView tvProgressDesc, TextView tvProgressCount, TextView tvStudyTime,
      TextView tvDailyTarget, TextView tvDoneCount, TextView tvAccuracy, View tabContainer,
      LinearLayout planContainer, LinearLayout practiceContainer) {
    // _localFieldCount goes straight to the superclass, which sizes its observed-field tracking
    // from it.
    super(_bindingComponent, _root, _localFieldCount);
    // Each assignment moves one argument into its matching final field. Swapping two arguments of
    // the same type, such as the ConstraintLayouts, would compile but wire the wrong views.
    this.giveSurveyLayout = clGiveSurvey;
    this.lessonLiveLayout = clLessonLive;
    this.myCourseLayout = clMyCourse;
    this.planLayout = clPlan;
    this.studyAndCourseLayout = clStudyAndrCourse;
    this.studyPlanLayout = clStudyPlan;
    this.surveyLayout = clSurvey;
    // The parameter and the field share the name clTabView here, so this. is needed to tell them
    // apart.
    this.clTabView = clTabView;
    this.todayStudyLayout = clTodayStudy;
    this.checkExamTargetBinding = clUserUserCheckTarget;
    this.emptyViewFailBinding = emptyViewFail;
    this.guideline = guideline;
    this.horizontalGuideline = horizontalGuideLine;
    this.giveSuggestionIcon = ivGiveSuggestion;
    this.studyPlanIcon = ivStudyPlan;
    this.reminderLayout = layoutReminder;
    this.leftVerticalGuideline = leftVerticalGuideLine;
    this.livingLabelLayout = llLivingLabel;
    this.studyCountLayout = llStudyCount;
    this.liveLessonAnimation = lottieLiveLesson;
    this.missionEmptyBinding = missionEmptyView;
    this.missionHeader = missionHeader;
    this.missionHeaderPlanB = missionHeaderPlanB;
    this.missionList = missionList;
    this.missionScroll = missionScroll;
    this.reciteEmptyBinding = reciteEmptyView;
    this.reciteList = reciteList;
    this.refreshableView = refreshableView;
    this.rightVerticalGuideline = rightVerticalGuideLine;
    this.rvStudyCard = rvStudyCard;
    this.tvAttendedLectures = tvAttendedLectures;
    this.tvAttendedLecturesMinute = tvAttendedLecturesMinute;
    this.tvBrushQuestion = tvBrushQuestion;
    this.tvGoCourse = tvGoCourse;
    this.tvGoStudyPlan = tvGoStudyPlan;
    this.tvGoSuggestion = tvGoSuggestion;
    this.tvLastStudy = tvLastStudy;
    this.tvLiveLesson = tvLiveLesson;
    this.tvMinuteIncrement = tvMinuteIncrement;
    this.tvMissionMoreCourse = tvMissionMoreCourse;
    this.tvMyCourse = tvMyCourse;
    this.tvMyCourseOne = tvMyCourseOne;
    this.tvMyCourseTwo = tvMyCourseTwo;
    this.tvQuestionIncrement = tvQuestionIncrement;
    this.tvSegmentationLine = tvSegmentationLine;
    this.tvStudyCount = tvStudyCount;
    this.tvStudyPlan = tvStudyPlan;
    this.tvStudyPlanContent = tvStudyPlanContent;
    this.tvSuggestionContent = tvSuggestionContent;
    this.tvSuggestionTitle = tvSuggestionTitle;
    this.tvTodayMinute = tvTodayMinute;
    this.tvTodayQuestionCount = tvTodayQuestionCount;
    this.tvTodayStudy = tvTodayStudy;
    this.tvWeekly = tvWeekly;
    this.viewBottomLine = viewBottomLine;
    this.viewCenterLine = viewCenterLine;
    this.viewCenterLine1 = viewCenterLine1;
    this.viewMarginTop4dp = viewMarginTop4dp;
    this.viewPlanALine = viewPlanALine;
    this.divider = divider;
    this.topCard = topCard;
    this.bottomCard = bottomCard;
    this.tvTitle = tvTitle;
    this.tvSubTitle = tvSubTitle;
    this.tvPlanTitle = tvPlanTitle;
    this.tvPracticeTitle = tvPracticeTitle;
    this.tvPlanDesc = tvPlanDesc;
    this.tvPracticeDesc = tvPracticeDesc;
    this.tvTargetDesc = tvTargetDesc;
    this.tvPracticeButton = tvPracticeButton;
    this.tvProgressDesc = tvProgressDesc;
    this.tvProgressCount = tvProgressCount;
    this.tvStudyTime = tvStudyTime;
    this.tvDailyTarget = tvDailyTarget;
    this.tvDoneCount = tvDoneCount;
    this.tvAccuracy = tvAccuracy;
    this.tabContainer = tabContainer;
    this.planContainer = planContainer;
    this.practiceContainer = practiceContainer;
  }

  /**
   * A subclass implements this. It is expected to store the value in mViewModel, since that is the
   * field getViewModel returns.
   */
  public abstract void setViewModel(@Nullable TextStyler viewModel);

  @Nullable
  public TextStyler getViewModel() {
    // This returns whatever the last setViewModel call stored, or null if none has run.
    return mViewModel;
  }

  /**
   * A subclass implements this, so how the flag affects the views is defined there.
   */
  public abstract void setExpandedFlag(@Nullable Boolean expandedFlag);

  @Nullable
  public Boolean getExpandedFlag() {
    // This returns the flag last stored, and may be null, so callers unboxing it must check first.
    return mExpandedFlag;
  }

  @NonNull
  public static ActivityMissionNewPlanCBinding inflate(@NonNull LayoutInflater inflater) {
    // This uses the app-wide default component, set through DataBindingUtil, and does not attach
    // the view to a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMissionNewPlanCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root is used only for layout params, and the caller must add the
    // view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMissionNewPlanCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by id, then binds it. The cast relies on the binding
    // generated for this layout id being a subclass of this type.
    return ViewDataBinding.<ActivityMissionNewPlanCBinding>inflateInternal(inflater, R.layout.activity_mission_new_plan_c, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityMissionNewPlanCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This matches the overload above with root null and attachToRoot false, so the view comes
    // back detached.
    return ViewDataBinding.<ActivityMissionNewPlanCBinding>inflateInternal(inflater, R.layout.activity_mission_new_plan_c, null, false, component);
  }

  public static ActivityMissionNewPlanCBinding bind(@NonNull View view) {
    // This binds a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMissionNewPlanCBinding bind(@NonNull View view, @Nullable Object component) {
    // This resolves to the protected ViewDataBinding.bind, not this class's two-argument bind,
    // because the arguments are ordered component, view, layout id. The cast holds only if the
    // view was inflated from activity_mission_new_plan_c.
    return (ActivityMissionNewPlanCBinding)bind(component, view, R.layout.activity_mission_new_plan_c);
  }
}
