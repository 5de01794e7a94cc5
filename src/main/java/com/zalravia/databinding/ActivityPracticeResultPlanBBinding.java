/*
 * Holds typed references to the views of the practice result plan B layout and the static ways to
 * obtain a binding for it. It declares no bindable variables, only views: containers, a guideline,
 * images, text views and two plain View fields. The overloads without a component fetch
 * DataBindingUtil's default one and end in inflateInternal with this layout id. The bind overloads
 * wrap a view already inflated from that same layout. A subclass supplies every view through the
 * constructor, which stores them in the public final fields.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityPracticeResultPlanBBinding extends ViewDataBinding {
  /**
   * Fields and constructor parameters both run in alphabetical order of name, so a new view
   * reference belongs at its alphabetical place in both lists. Whatever is passed for these six
   * parameters must be a ConstraintLayout, or the call does not compile.
   */
  @NonNull
  public final ConstraintLayout clAnswerThisTime;

  @NonNull
  public final ConstraintLayout clContentData;

  @NonNull
  public final ConstraintLayout clContinueWithTheTestSite;

  @NonNull
  public final ConstraintLayout clFunction;

  @NonNull
  public final ConstraintLayout clNextExamPoint;

  @NonNull
  public final ConstraintLayout clViewTheCompleteQuestionBank;

  /**
   * A Guideline is a View used only to position other children of a ConstraintLayout, so it is
   * kept here like any other reference.
   */
  @NonNull
  public final Guideline guideCenter;

  @NonNull
  public final ImageView ivNextExamPoint;

  @NonNull
  public final ImageView ivTestSite;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final ImageView ivViewTheCompleteQuestionBank;

  @NonNull
  public final LinearLayout llResultOperation;

  @NonNull
  public final RelativeLayout rlAd;

  @NonNull
  public final RelativeLayout rlPassTraining;

  @NonNull
  public final RelativeLayout rlStudyCard;

  @NonNull
  public final RelativeLayout rlTitle;

  /**
   * The three stars are separate fields rather than an array, so code that changes them together
   * must reach each one by name.
   */
  @NonNull
  public final ImageView star1;

  @NonNull
  public final ImageView star2;

  @NonNull
  public final ImageView star3;

  /**
   * The 25 TextView fields start here and run through tvViewTheCompleteQuestionBank without
   * interruption, matching a contiguous block of parameters.
   */
  @NonNull
  public final TextView tvAccuracyTxt;

  @NonNull
  public final TextView tvAd;

  @NonNull
  public final TextView tvAllUseTime;

  @NonNull
  public final TextView tvAnswerCount;

  @NonNull
  public final TextView tvAnswerThisTime;

  @NonNull
  public final TextView tvBackHome;

  @NonNull
  public final TextView tvCleanHistory;

  @NonNull
  public final TextView tvContinueTest;

  @NonNull
  public final TextView tvContinueToExerciseThisSection;

  @NonNull
  public final TextView tvContinueToExit;

  @NonNull
  public final TextView tvCorrectRate;

  @NonNull
  public final TextView tvNextExamName;

  @NonNull
  public final TextView tvNextExamPoint;

  @NonNull
  public final TextView tvNextLevel;

  @NonNull
  public final TextView tvPassTraining;

  @NonNull
  public final TextView tvPracticeQuestionAverageUseTime;

  @NonNull
  public final TextView tvQuestionAverageUseTime;

  @NonNull
  public final TextView tvStudyCardCount;

  @NonNull
  public final TextView tvTestName;

  @NonNull
  public final TextView tvTestSiteQuestionCount;

  @NonNull
  public final TextView tvThisExercise;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTodayAnswerCountTxt;

  @NonNull
  public final TextView tvTotalTest;

  @NonNull
  public final TextView tvViewTheCompleteQuestionBank;

  /**
   * viewAd and viewStudyCardLine are typed as plain View, so only View methods such as
   * setVisibility are available on them without a cast.
   */
  @NonNull
  public final View viewAd;

  @NonNull
  public final View viewStudyCardLine;

  /**
   * Arguments are positional. With 25 TextView parameters in a row, swapping two still compiles
   * but ties each field to the other's widget, so edits to this list must keep caller and callee
   * in step.
   */
  public ActivityPracticeResultPlanBBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clAnswerThisTime, ConstraintLayout clContentData,
      ConstraintLayout clContinueWithTheTestSite, ConstraintLayout clFunction,
      ConstraintLayout clNextExamPoint, ConstraintLayout clViewTheCompleteQuestionBank,
      Guideline guideCenter, ImageView ivNextExamPoint, ImageView ivTestSite, ImageView ivTitle,
      ImageView ivViewTheCompleteQuestionBank, LinearLayout llResultOperation, RelativeLayout rlAd,
      RelativeLayout rlPassTraining, RelativeLayout rlStudyCard, RelativeLayout rlTitle,
      ImageView star1, ImageView star2, ImageView star3, TextView tvAccuracyTxt, TextView tvAd,
      TextView tvAllUseTime, TextView tvAnswerCount, TextView tvAnswerThisTime, TextView tvBackHome,
      TextView tvCleanHistory, TextView tvContinueTest, TextView tvContinueToExerciseThisSection,
      TextView tvContinueToExit, TextView tvCorrectRate, TextView tvNextExamName,
      TextView tvNextExamPoint, TextView tvNextLevel, TextView tvPassTraining,
      TextView tvPracticeQuestionAverageUseTime, TextView tvQuestionAverageUseTime,
      TextView tvStudyCardCount, TextView tvTestName, TextView tvTestSiteQuestionCount,
      TextView tvThisExercise, TextView tvTitle, TextView tvTodayAnswerCountTxt,
      TextView tvTotalTest, TextView tvViewTheCompleteQuestionBank, View viewAd,
      View viewStudyCardLine) {
    // The local field count goes to the superclass first, as Java requires the super call before
    // the assignments. The views are then stored unchanged, and @NonNull is not checked, so a null
    // argument is kept as given.
    super(_bindingComponent, _root, _localFieldCount);
    this.clAnswerThisTime = clAnswerThisTime;
    this.clContentData = clContentData;
    this.clContinueWithTheTestSite = clContinueWithTheTestSite;
    this.clFunction = clFunction;
    this.clNextExamPoint = clNextExamPoint;
    this.clViewTheCompleteQuestionBank = clViewTheCompleteQuestionBank;
    this.guideCenter = guideCenter;
    this.ivNextExamPoint = ivNextExamPoint;
    this.ivTestSite = ivTestSite;
    this.ivTitle = ivTitle;
    this.ivViewTheCompleteQuestionBank = ivViewTheCompleteQuestionBank;
    this.llResultOperation = llResultOperation;
    this.rlAd = rlAd;
    this.rlPassTraining = rlPassTraining;
    this.rlStudyCard = rlStudyCard;
    this.rlTitle = rlTitle;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.tvAccuracyTxt = tvAccuracyTxt;
    this.tvAd = tvAd;
    this.tvAllUseTime = tvAllUseTime;
    this.tvAnswerCount = tvAnswerCount;
    this.tvAnswerThisTime = tvAnswerThisTime;
    this.tvBackHome = tvBackHome;
    this.tvCleanHistory = tvCleanHistory;
    this.tvContinueTest = tvContinueTest;
    this.tvContinueToExerciseThisSection = tvContinueToExerciseThisSection;
    this.tvContinueToExit = tvContinueToExit;
    this.tvCorrectRate = tvCorrectRate;
    this.tvNextExamName = tvNextExamName;
    this.tvNextExamPoint = tvNextExamPoint;
    this.tvNextLevel = tvNextLevel;
    this.tvPassTraining = tvPassTraining;
    this.tvPracticeQuestionAverageUseTime = tvPracticeQuestionAverageUseTime;
    this.tvQuestionAverageUseTime = tvQuestionAverageUseTime;
    this.tvStudyCardCount = tvStudyCardCount;
    this.tvTestName = tvTestName;
    this.tvTestSiteQuestionCount = tvTestSiteQuestionCount;
    this.tvThisExercise = tvThisExercise;
    this.tvTitle = tvTitle;
    this.tvTodayAnswerCountTxt = tvTodayAnswerCountTxt;
    this.tvTotalTest = tvTotalTest;
    this.tvViewTheCompleteQuestionBank = tvViewTheCompleteQuestionBank;
    this.viewAd = viewAd;
    this.viewStudyCardLine = viewStudyCardLine;
  }

  @NonNull
  public static ActivityPracticeResultPlanBBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the deprecated two-argument overload, so the layout is inflated with no parent
    // and is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPracticeResultPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes root and attachToRoot straight through, adding only the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPracticeResultPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All four inflate overloads end here or in the two-argument version below. Both pass this
    // layout id to inflateInternal, which returns the binding typed as this class.
    return ViewDataBinding.<ActivityPracticeResultPlanBBinding>inflateInternal(inflater, com.zalravia.R.layout.activity_practice_result_plan_b, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityPracticeResultPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means the caller must place the binding's root view in
    // a container itself.
    return ViewDataBinding.<ActivityPracticeResultPlanBBinding>inflateInternal(inflater, com.zalravia.R.layout.activity_practice_result_plan_b, null, false, component);
  }

  public static ActivityPracticeResultPlanBBinding bind(@NonNull View view) {
    // Uses DataBindingUtil's default component and the deprecated overload below.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPracticeResultPlanBBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from this same layout id; the base bind result is cast to this type for
    // the caller.
    return (ActivityPracticeResultPlanBBinding)bind(component, view, com.zalravia.R.layout.activity_practice_result_plan_b);
  }
}
