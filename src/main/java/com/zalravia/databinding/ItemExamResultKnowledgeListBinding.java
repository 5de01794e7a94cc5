/*
 * Holds the views of the item_exam_result_knowledge_list layout plus one nullable Boolean,
 * checked, which a subclass receives through setChecked. The fields cover two ConstraintLayouts,
 * two guidelines, an image, a question container, seven text labels and three plain views. All are
 * final and set once by the constructor. Callers get an instance from an inflate overload or wrap
 * an already inflated view with bind. They then fill the views directly or pass the checked state.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class ItemExamResultKnowledgeListBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout examTopLayout;

  @NonNull
  public final ConstraintLayout knowledgeLayout;

  /**
   * Filled from glLine, while guideline2 below comes from glLine2; the two must not be swapped
   * when passing arguments.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView knowledgePointsImg;

  @NonNull
  public final LinearLayout examQuestionLayout;

  @NonNull
  public final TextView averageText;

  @NonNull
  public final TextView averageScoreText;

  @NonNull
  public final TextView knowledgeCountText;

  @NonNull
  public final TextView knowledgeNameText;

  @NonNull
  public final TextView questionTypeText;

  @NonNull
  public final TextView scoringAverageText;

  @NonNull
  public final TextView tvSpentTime;

  @NonNull
  public final View bottomLineView;

  @NonNull
  public final View lineView;

  @NonNull
  public final View questionTypeLineView;

  /**
   * Boxed Boolean, so it can hold null as well as true and false; getChecked returns whatever it
   * holds unchanged.
   */
  @Bindable
  public Boolean mChecked;

  /**
   * Arguments are matched by position: the order here, from clExamTop to viewQuestionTypeLine, is
   * the order a subclass must use. Each goes into the field whose name echoes it, such as viewLine
   * into lineView and tvSpentTime into tvSpentTime.
   */
  public ItemExamResultKnowledgeListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clExamTop, ConstraintLayout clKnowledge,
      Guideline glLine, Guideline glLine2, ImageView ivKnowledgePoints,
      LinearLayout llExamQuestion, TextView tvAverage, TextView tvAverageScore,
      TextView tvKnowledgeCount, TextView tvKnowledgeName, TextView tvQuestionType,
      TextView tvScoringAverage, TextView tvSpentTime, View viewBottomLine, View viewLine,
      View viewQuestionTypeLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.examTopLayout = clExamTop;
    this.knowledgeLayout = clKnowledge;
    this.guideline = glLine;
    this.guideline2 = glLine2;
    this.knowledgePointsImg = ivKnowledgePoints;
    this.examQuestionLayout = llExamQuestion;
    this.averageText = tvAverage;
    this.averageScoreText = tvAverageScore;
    this.knowledgeCountText = tvKnowledgeCount;
    this.knowledgeNameText = tvKnowledgeName;
    this.questionTypeText = tvQuestionType;
    this.scoringAverageText = tvScoringAverage;
    this.tvSpentTime = tvSpentTime;
    this.bottomLineView = viewBottomLine;
    this.lineView = viewLine;
    this.questionTypeLineView = viewQuestionTypeLine;
  }

  /**
   * Declared abstract, so each concrete binding decides how a checked value, null included, is
   * stored in mChecked and shown on the views.
   */
  public abstract void setChecked(@Nullable Boolean checked);

  @Nullable
  public Boolean getChecked() {
    return mChecked;
  }

  @NonNull
  public static ItemExamResultKnowledgeListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, through the overload that adds the default
    // binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemExamResultKnowledgeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the row is added to root; when false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemExamResultKnowledgeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Shared end point of the inflate overloads: inflateInternal inflates
    // R.layout.item_exam_result_knowledge_list and returns its binding cast to this type.
    return ViewDataBinding.<ItemExamResultKnowledgeListBinding>inflateInternal(inflater, R.layout.item_exam_result_knowledge_list, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemExamResultKnowledgeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemExamResultKnowledgeListBinding>inflateInternal(inflater, R.layout.item_exam_result_knowledge_list, null, false, component);
  }

  /**
   * Wraps a view already inflated from item_exam_result_knowledge_list; nothing is inflated here.
   */
  public static ItemExamResultKnowledgeListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemExamResultKnowledgeListBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemExamResultKnowledgeListBinding)bind(component, view, R.layout.item_exam_result_knowledge_list);
  }
}
