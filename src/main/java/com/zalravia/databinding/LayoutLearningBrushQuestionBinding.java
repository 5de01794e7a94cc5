/*
 * Declares the typed view handles for the brush-question learning layout, along with static ways
 * to get an instance. The inflate overloads build a new view tree from
 * R.layout.layout_learning_brush_question, and the bind overloads wrap a view that already exists.
 * Both routes go through ViewDataBinding, which creates the concrete subclass. That subclass
 * passes every view and included binding into the constructor, and the constructor stores each one
 * in a public final field.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.CombinedChart;
import com.zalravia.R;

public abstract class LayoutLearningBrushQuestionBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout clQuestionData;

  @NonNull
  public final LinearLayout clTopData;

  /**
   * The layout's top-level ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout clView;

  /**
   * A CombinedChart from the MPAndroidChart library; it can draw several chart types on shared
   * axes.
   */
  @NonNull
  public final CombinedChart combinedChart;

  @NonNull
  public final ImageView ivTodayStudyFri;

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
  public final ImageView ivTodayStudyWed;

  /**
   * This field and the next have the same binding type. A subclass that swaps their constructor
   * arguments compiles without error but attaches each field to the wrong included layout.
   */
  @NonNull
  public final LayoutBrushStudyProgressBinding layoutBrushStudyProgress;

  @NonNull
  public final LayoutBrushStudyProgressBinding layoutSelectHistoryQuestionData;

  /**
   * The third included binding. It comes last in the constructor even though its field is declared
   * earlier, so the argument order cannot be read off the field order.
   */
  @NonNull
  public final LayoutWeekRecommendBinding layoutWeekRecommend;

  @NonNull
  public final LinearLayout llAverageQuestions;

  @NonNull
  public final LinearLayout llMyQuestionsTop;

  @NonNull
  public final LinearLayout llTodayCorrectRate;

  @NonNull
  public final TextView questionsTotal2;

  @NonNull
  public final TextView tvAccuracy;

  @NonNull
  public final TextView tvAverageQuestions;

  @NonNull
  public final TextView tvAverageQuestionsCount;

  @NonNull
  public final TextView tvCorrectRate;

  @NonNull
  public final TextView tvMyQuestionsTotal;

  @NonNull
  public final TextView tvMyQuestionsTotalCount;

  @NonNull
  public final TextView tvMyQuestionsTotalIcon;

  @NonNull
  public final TextView tvRectangle;

  @NonNull
  public final TextView tvTodayCorrectRate;

  @NonNull
  public final View viewBottomLine;

  @NonNull
  public final LinearLayout viewTodayStudyTop;

  /**
   * Each argument lands in the field of the same name, so any caller must supply the arguments in
   * this exact order. _localFieldCount tells the base class how many observed fields to track.
   */
  public LayoutLearningBrushQuestionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout clQuestionData, LinearLayout clTopData,
      ConstraintLayout clView, CombinedChart combinedChart, ImageView ivTodayStudyFri,
      ImageView ivTodayStudyMon, ImageView ivTodayStudySat, ImageView ivTodayStudySun,
      ImageView ivTodayStudyThurs, ImageView ivTodayStudyTue, ImageView ivTodayStudyWed,
      LayoutBrushStudyProgressBinding layoutBrushStudyProgress,
      LayoutBrushStudyProgressBinding layoutSelectHistoryQuestionData,
      LinearLayout llAverageQuestions, LinearLayout llMyQuestionsTop,
      LinearLayout llTodayCorrectRate, TextView questionsTotal2, TextView tvAccuracy,
      TextView tvAverageQuestions, TextView tvAverageQuestionsCount, TextView tvCorrectRate,
      TextView tvMyQuestionsTotal, TextView tvMyQuestionsTotalCount, TextView tvMyQuestionsTotalIcon,
      TextView tvRectangle, TextView tvTodayCorrectRate, View viewBottomLine,
      LinearLayout viewTodayStudyTop, LayoutWeekRecommendBinding layoutWeekRecommend) {
    // The base class has to be set up before the fields are assigned, since Java requires the
    // super call to come first.
    super(_bindingComponent, _root, _localFieldCount);
    this.clQuestionData = clQuestionData;
    this.clTopData = clTopData;
    this.clView = clView;
    this.combinedChart = combinedChart;
    this.ivTodayStudyFri = ivTodayStudyFri;
    this.ivTodayStudyMon = ivTodayStudyMon;
    this.ivTodayStudySat = ivTodayStudySat;
    this.ivTodayStudySun = ivTodayStudySun;
    this.ivTodayStudyThurs = ivTodayStudyThurs;
    this.ivTodayStudyTue = ivTodayStudyTue;
    this.ivTodayStudyWed = ivTodayStudyWed;
    this.layoutBrushStudyProgress = layoutBrushStudyProgress;
    this.layoutSelectHistoryQuestionData = layoutSelectHistoryQuestionData;
    this.llAverageQuestions = llAverageQuestions;
    this.llMyQuestionsTop = llMyQuestionsTop;
    this.llTodayCorrectRate = llTodayCorrectRate;
    this.questionsTotal2 = questionsTotal2;
    this.tvAccuracy = tvAccuracy;
    this.tvAverageQuestions = tvAverageQuestions;
    this.tvAverageQuestionsCount = tvAverageQuestionsCount;
    this.tvCorrectRate = tvCorrectRate;
    this.tvMyQuestionsTotal = tvMyQuestionsTotal;
    this.tvMyQuestionsTotalCount = tvMyQuestionsTotalCount;
    this.tvMyQuestionsTotalIcon = tvMyQuestionsTotalIcon;
    this.tvRectangle = tvRectangle;
    this.tvTodayCorrectRate = tvTodayCorrectRate;
    this.viewBottomLine = viewBottomLine;
    this.viewTodayStudyTop = viewTodayStudyTop;
    this.layoutWeekRecommend = layoutWeekRecommend;
  }

  @NonNull
  public static LayoutLearningBrushQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component and delegates to the two-argument overload. That overload
    // inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLearningBrushQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the new tree has no parent, and the caller must add
    // it to a container.
    return ViewDataBinding.<LayoutLearningBrushQuestionBinding>inflateInternal(inflater, R.layout.layout_learning_brush_question, null, false, component);
  }

  @NonNull
  public static LayoutLearningBrushQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the three-argument form, with DataBindingUtil.getDefaultComponent() used as the
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLearningBrushQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated tree is added to root. Otherwise root is used only
    // for layout parameters.
    return ViewDataBinding.<LayoutLearningBrushQuestionBinding>inflateInternal(inflater, R.layout.layout_learning_brush_question, root, attachToRoot, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  public static LayoutLearningBrushQuestionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutLearningBrushQuestionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passes the layout id so the base class can check that the view belongs to this layout before
    // it returns a binding. The cast relies on that check.
    return (LayoutLearningBrushQuestionBinding)bind(component, view, R.layout.layout_learning_brush_question);
  }
}
