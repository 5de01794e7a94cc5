/*
 * Holds typed references to eighteen views of layout_brush_study_progress: two guidelines, the
 * root ConstraintLayout, an image view, thirteen text views and a progress bar. All of them are
 * final and set once by the subclass constructor. Static bind wraps a view that already carries
 * this hierarchy, while the inflate overloads create it. The overloads without a component pass
 * DataBindingUtil's default one, so every path ends in the library's bind or inflateInternal with
 * this layout id.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class LayoutBrushStudyProgressBinding extends ViewDataBinding {
  /**
   * Guidelines only position other views inside the ConstraintLayout and are never drawn, so they
   * hold no content to update.
   */
  @NonNull
  public final Guideline bottomGuideLine1;

  @NonNull
  public final Guideline bottomGuideLine2;

  /**
   * Root of this layout, the same view the base class stores as the binding's root.
   */
  @NonNull
  public final ConstraintLayout clView;

  @NonNull
  public final ImageView ivAdd30DiamondsAfterCompletion;

  @NonNull
  public final TextView tvCompareAccuracy;

  @NonNull
  public final TextView tvCompareQuestionCount;

  @NonNull
  public final TextView tvCompareSpentAccuracy;

  @NonNull
  public final TextView tvDailyTarget;

  @NonNull
  public final TextView tvDailyTargetFinish;

  @NonNull
  public final TextView tvSelectAccuracy;

  @NonNull
  public final TextView tvSelectAccuracyTxt;

  @NonNull
  public final TextView tvSelectBrushQuestion;

  @NonNull
  public final TextView tvSelectBrushQuestionTxt;

  @NonNull
  public final TextView tvSelectData;

  @NonNull
  public final TextView tvSpentTime;

  @NonNull
  public final TextView tvSpentTimeTxt;

  /**
   * Written with its fully qualified name because ProgressBar is not imported here.
   */
  @NonNull
  public final android.widget.ProgressBar loadingView;

  @NonNull
  public final TextView tvSwitchButtonHint;

  /**
   * Eighteen views follow the three base arguments; the subclass must pass them in exactly this
   * order, matching by type and meaning, not by slot number.
   */
  public LayoutBrushStudyProgressBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Guideline bottomGuideLine1, Guideline bottomGuideLine2,
      ConstraintLayout clView, ImageView ivAdd30DiamondsAfterCompletion, TextView tvCompareAccuracy,
      TextView tvCompareQuestionCount, TextView tvCompareSpentAccuracy, TextView tvDailyTarget,
      TextView tvDailyTargetFinish, TextView tvSelectAccuracy, TextView tvSelectAccuracyTxt,
      TextView tvSelectBrushQuestion, TextView tvSelectBrushQuestionTxt, TextView tvSelectData,
      TextView tvSpentTime, TextView tvSpentTimeTxt, android.widget.ProgressBar loadingView,
      TextView tvSwitchButtonHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomGuideLine1 = bottomGuideLine1;
    this.bottomGuideLine2 = bottomGuideLine2;
    this.clView = clView;
    this.ivAdd30DiamondsAfterCompletion = ivAdd30DiamondsAfterCompletion;
    this.tvCompareAccuracy = tvCompareAccuracy;
    this.tvCompareQuestionCount = tvCompareQuestionCount;
    this.tvCompareSpentAccuracy = tvCompareSpentAccuracy;
    this.tvDailyTarget = tvDailyTarget;
    this.tvDailyTargetFinish = tvDailyTargetFinish;
    this.tvSelectAccuracy = tvSelectAccuracy;
    this.tvSelectAccuracyTxt = tvSelectAccuracyTxt;
    this.tvSelectBrushQuestion = tvSelectBrushQuestion;
    this.tvSelectBrushQuestionTxt = tvSelectBrushQuestionTxt;
    this.tvSelectData = tvSelectData;
    this.tvSpentTime = tvSpentTime;
    this.tvSpentTimeTxt = tvSpentTimeTxt;
    this.loadingView = loadingView;
    this.tvSwitchButtonHint = tvSwitchButtonHint;
  }

  public static LayoutBrushStudyProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBrushStudyProgressBinding bind(@NonNull View view, @Nullable Object component) {
    // No inflation occurs; the cast assumes the view came from layout_brush_study_progress, since
    // the library picks the binding class by that layout id.
    return (LayoutBrushStudyProgressBinding)bind(component, view, R.layout.layout_brush_study_progress);
  }

  @NonNull
  public static LayoutBrushStudyProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the component overload, which inflates with no parent, so the returned root is
    // detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutBrushStudyProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutBrushStudyProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters even when attachToRoot is false; when it is true, the new
    // hierarchy is also added to root.
    return (LayoutBrushStudyProgressBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_brush_study_progress, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutBrushStudyProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false makes LayoutInflater drop the root's XML layout
    // parameters, since no parent exists to build them.
    return (LayoutBrushStudyProgressBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_brush_study_progress, null, false, component);
  }
}
