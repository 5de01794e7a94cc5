/*
 * Declares the typed view handles for the study learning layout, along with static ways to get an
 * instance. The inflate overloads create a new tree from R.layout.layout_learning_study, and the
 * bind overloads wrap a view that already exists. Both go through ViewDataBinding, which creates
 * the concrete subclass. That subclass then passes each view into the constructor, where it is
 * stored in a public final field.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.CombinedChart;
import com.zalravia.R;

public abstract class LayoutLearningStudyBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout clTopData;

  @NonNull
  public final ConstraintLayout clView;

  /**
   * A CombinedChart from the MPAndroidChart library, which draws more than one chart type on
   * shared axes.
   */
  @NonNull
  public final CombinedChart combinedChart;

  @NonNull
  public final LinearLayout llAverageQuestions;

  @NonNull
  public final LinearLayout llMyQuestionsTop;

  @NonNull
  public final TextView tvAccuracy;

  @NonNull
  public final TextView tvAverageQuestions;

  @NonNull
  public final TextView tvAverageQuestionsCount;

  @NonNull
  public final TextView tvMyQuestionsTotal;

  @NonNull
  public final TextView tvMyQuestionsTotalCount;

  @NonNull
  public final TextView tvMyQuestionsTotalIcon;

  @NonNull
  public final TextView tvRectangle;

  /**
   * Arguments are matched to fields by position. Several of them share the TextView type, so a
   * caller that reorders them still compiles but attaches the wrong views.
   */
  public LayoutLearningStudyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout clTopData, ConstraintLayout clView, CombinedChart combinedChart,
      LinearLayout llAverageQuestions, LinearLayout llMyQuestionsTop, TextView tvAccuracy,
      TextView tvAverageQuestions, TextView tvAverageQuestionsCount, TextView tvMyQuestionsTotal,
      TextView tvMyQuestionsTotalCount, TextView tvMyQuestionsTotalIcon, TextView tvRectangle) {
    // The super call must come first, so the base class has its component, root and local field
    // count before the fields are set.
    super(_bindingComponent, _root, _localFieldCount);
    this.clTopData = clTopData;
    this.clView = clView;
    this.combinedChart = combinedChart;
    this.llAverageQuestions = llAverageQuestions;
    this.llMyQuestionsTop = llMyQuestionsTop;
    this.tvAccuracy = tvAccuracy;
    this.tvAverageQuestions = tvAverageQuestions;
    this.tvAverageQuestionsCount = tvAverageQuestionsCount;
    this.tvMyQuestionsTotal = tvMyQuestionsTotal;
    this.tvMyQuestionsTotalCount = tvMyQuestionsTotalCount;
    this.tvMyQuestionsTotalIcon = tvMyQuestionsTotalIcon;
    this.tvRectangle = tvRectangle;
  }

  @NonNull
  public static LayoutLearningStudyBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and goes through the two-argument overload, which passes no
    // parent and does not attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLearningStudyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false returns a parentless tree that the caller has to place
    // in a container.
    return ViewDataBinding.<LayoutLearningStudyBinding>inflateInternal(inflater, R.layout.layout_learning_study, null, false, component);
  }

  @NonNull
  public static LayoutLearningStudyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil.getDefaultComponent() as the component and otherwise forwards the
    // arguments unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLearningStudyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the tree is added to root. Otherwise root only supplies the
    // layout parameters.
    return ViewDataBinding.<LayoutLearningStudyBinding>inflateInternal(inflater, R.layout.layout_learning_study, root, attachToRoot, component);
  }

  public static LayoutLearningStudyBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutLearningStudyBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the base class check that the view came from this layout, and the cast
    // relies on that check.
    return (LayoutLearningStudyBinding)bind(component, view, R.layout.layout_learning_study);
  }
}
