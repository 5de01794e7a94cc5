/*
 * Typed handle to the activity_random_result_plan_b views: layouts, a title image, an ad view of
 * the project's YQMissionADView type, nine text views and a bottom divider view. The constructor
 * stores each view in a final field whose name differs from its parameter. Static bind and inflate
 * factories pass that layout id to the library's bind or inflateInternal and cast the result. The
 * overloads without a component use DataBindingUtil's default component.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.map.missionmap.YQMissionADView;

public abstract class ActivityRandomResultPlanBBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout todayExerciseLayout;

  @NonNull
  public final ImageView titleImage;

  /**
   * The only view here typed with a project class; it is assigned from llAdView.
   */
  @NonNull
  public final YQMissionADView adView;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView accuracyLabel;

  @NonNull
  public final TextView allAnalyticalText;

  @NonNull
  public final TextView answerAccuracyText;

  @NonNull
  public final TextView practiceAgainText;

  @NonNull
  public final TextView resultCorrectRateText;

  @NonNull
  public final TextView resultTypeText;

  @NonNull
  public final TextView resultUseTimeText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView wrongParsingText;

  @NonNull
  public final View bottomLineView;

  /**
   * Parameter names differ from field names, for example clTodayExercise becomes
   * todayExerciseLayout, llAdView becomes adView and viewBottomLine becomes bottomLineView. The
   * nine TextView parameters sit in a row, so the caller must keep their order, or views end up in
   * the wrong fields without any compile error.
   */
  public ActivityRandomResultPlanBBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout clTodayExercise, ImageView ivTitle,
      YQMissionADView llAdView, RelativeLayout rlTitle, TextView tvAccuracyTxt,
      TextView tvAllAnalytical, TextView tvAnswerAccuracy, TextView tvPracticeAgain,
      TextView tvResultCorrectRate, TextView tvResultType, TextView tvResultUseTime, TextView tvTitle,
      TextView tvWrongParsing, View viewBottomLine) {
    // Must run first; the local field count goes to the library base class.
    super(_bindingComponent, _root, _localFieldCount);
    this.todayExerciseLayout = clTodayExercise;
    this.titleImage = ivTitle;
    this.adView = llAdView;
    this.titleLayout = rlTitle;
    this.accuracyLabel = tvAccuracyTxt;
    this.allAnalyticalText = tvAllAnalytical;
    this.answerAccuracyText = tvAnswerAccuracy;
    this.practiceAgainText = tvPracticeAgain;
    this.resultCorrectRateText = tvResultCorrectRate;
    this.resultTypeText = tvResultType;
    this.resultUseTimeText = tvResultUseTime;
    this.titleText = tvTitle;
    this.wrongParsingText = tvWrongParsing;
    this.bottomLineView = viewBottomLine;
  }

  /**
   * For a view already inflated from activity_random_result_plan_b; it uses the default component.
   */
  public static ActivityRandomResultPlanBBinding bindRandomResultView(@NonNull View view) {
    return bindRandomResultViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts whatever binding the library returns for that layout id to this type.
   */
  @Deprecated
  public static ActivityRandomResultPlanBBinding bindRandomResultViewWithComponent(@NonNull View view,
      @Nullable Object component) {
    return (ActivityRandomResultPlanBBinding)bind(component, view, R.layout.activity_random_result_plan_b);
  }

  /**
   * Inflates detached, with no parent and the default component.
   */
  @NonNull
  public static ActivityRandomResultPlanBBinding inflateRandomResult(@NonNull LayoutInflater inflater) {
    return inflateRandomResultDetached(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the caller attaches the
   * result itself.
   */
  @NonNull
  public static ActivityRandomResultPlanBBinding inflateRandomResultWithRoot(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateRandomResultWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRandomResultPlanBBinding inflateRandomResultWithComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (ActivityRandomResultPlanBBinding)inflateInternal(inflater, R.layout.activity_random_result_plan_b, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityRandomResultPlanBBinding inflateRandomResultDetached(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return (ActivityRandomResultPlanBBinding)inflateInternal(inflater, R.layout.activity_random_result_plan_b, null, false, component);
  }
}
