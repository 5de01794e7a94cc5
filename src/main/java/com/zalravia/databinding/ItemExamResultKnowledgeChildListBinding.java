/*
 * Exposes the views of the item_exam_result_knowledge_child_list layout as public final fields for
 * callers to fill directly; the type declares no bindable variable. The fields cover a guideline,
 * a knowledge-point image, a question container layout, five text labels and three plain views.
 * Instances come from an inflate overload, which inflates the layout, or from bind, which wraps a
 * view already inflated from it. The deprecated overloads also take an explicit binding component.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class ItemExamResultKnowledgeChildListBinding extends ViewDataBinding {
  /**
   * Filled from the constructor's glLine2 argument, so this field's name and the layout id it
   * comes from differ.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView knowledgePointsImg;

  @NonNull
  public final LinearLayout examQuestionLayout;

  @NonNull
  public final TextView averageScoreText;

  @NonNull
  public final TextView knowledgeCountText;

  @NonNull
  public final TextView knowledgeNameText;

  @NonNull
  public final TextView scoringAverageText;

  @NonNull
  public final TextView tvSpentTime;

  @NonNull
  public final View bottomLineView;

  @NonNull
  public final View questionTypeLineView;

  @NonNull
  public final View topLineView;

  /**
   * Arguments are taken by position, and each parameter name tells which field it fills; for
   * example, viewTopLine becomes topLineView. A subclass that passed views in another order would
   * put the wrong view behind a field.
   */
  public ItemExamResultKnowledgeChildListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Guideline glLine2, ImageView ivKnowledgePoints,
      LinearLayout llExamQuestion, TextView tvAverageScore, TextView tvKnowledgeCount,
      TextView tvKnowledgeName, TextView tvScoringAverage, TextView tvSpentTime,
      View viewBottomLine, View viewQuestionTypeLine, View viewTopLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline = glLine2;
    this.knowledgePointsImg = ivKnowledgePoints;
    this.examQuestionLayout = llExamQuestion;
    this.averageScoreText = tvAverageScore;
    this.knowledgeCountText = tvKnowledgeCount;
    this.knowledgeNameText = tvKnowledgeName;
    this.scoringAverageText = tvScoringAverage;
    this.tvSpentTime = tvSpentTime;
    this.bottomLineView = viewBottomLine;
    this.questionTypeLineView = viewQuestionTypeLine;
    this.topLineView = viewTopLine;
  }

  @NonNull
  public static ItemExamResultKnowledgeChildListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, through the overload that adds the default
    // binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemExamResultKnowledgeChildListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true the row is added to root; when false, root only supplies layout
   * parameters.
   */
  @Deprecated
  @NonNull
  public static ItemExamResultKnowledgeChildListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Shared end point of the inflate overloads: inflateInternal inflates the layout and returns
    // its binding cast to this type.
    return ViewDataBinding.<ItemExamResultKnowledgeChildListBinding>inflateInternal(inflater, R.layout.item_exam_result_knowledge_child_list, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemExamResultKnowledgeChildListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemExamResultKnowledgeChildListBinding>inflateInternal(inflater, R.layout.item_exam_result_knowledge_child_list, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static ItemExamResultKnowledgeChildListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemExamResultKnowledgeChildListBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemExamResultKnowledgeChildListBinding)bind(component, view, R.layout.item_exam_result_knowledge_child_list);
  }
}
