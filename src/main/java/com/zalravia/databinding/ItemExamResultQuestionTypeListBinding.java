/*
 * Declares the typed binding for an exam-result question-type list item. It holds final public
 * references to the layout's views and two nullable Boolean variables that control visibility.
 * Each inflate and bind overload routes to ViewDataBinding with
 * R.layout.item_exam_result_question_type_list. The overloads that take no component use
 * DataBindingUtil's default component. ItemExamResultQuestionTypeListBindingImpl implements the
 * two abstract setters.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

/**
 * The class is abstract, so instances come from the static factories or from a subclass
 * constructor.
 */
public abstract class ItemExamResultQuestionTypeListBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clExamTop;

  @NonNull
  public final Guideline glLine;

  @NonNull
  public final Guideline glLine2;

  @NonNull
  public final LinearLayout llExamQuestion;

  @NonNull
  public final TextView tvAverageScore;

  @NonNull
  public final TextView tvExamScore;

  @NonNull
  public final TextView tvQuestionType;

  @NonNull
  public final TextView tvQuestionTypeName;

  @NonNull
  public final TextView tvScoringAverage;

  @NonNull
  public final View viewQuestionTypeLine;

  /**
   * Set only through setAverageScoreVisible in subclasses. The getter returns the last value
   * stored, which may be null.
   */
  @Bindable
  protected Boolean averageScoreVisible;

  /**
   * Set through setTopViewVisible. Like averageScoreVisible, it may be null when read back.
   */
  @Bindable
  protected Boolean topViewVisible;

  /**
   * Each view arrives already cast by the subclass from its bindings array. _localFieldCount is
   * the number of observable fields the subclass watches, and the subclass shown passes 0.
   */
  public ItemExamResultQuestionTypeListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clExamTop, Guideline glLine, Guideline glLine2,
      LinearLayout llExamQuestion, TextView tvAverageScore, TextView tvExamScore,
      TextView tvQuestionType, TextView tvQuestionTypeName, TextView tvScoringAverage,
      View viewQuestionTypeLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clExamTop = clExamTop;
    this.glLine = glLine;
    this.glLine2 = glLine2;
    this.llExamQuestion = llExamQuestion;
    this.tvAverageScore = tvAverageScore;
    this.tvExamScore = tvExamScore;
    this.tvQuestionType = tvQuestionType;
    this.tvQuestionTypeName = tvQuestionTypeName;
    this.tvScoringAverage = tvScoringAverage;
    this.viewQuestionTypeLine = viewQuestionTypeLine;
  }

  /**
   * The implementing setter must store the value and request a rebind for the layout to change.
   */
  public abstract void setAverageScoreVisible(@Nullable Boolean averageScoreVisible);

  @Nullable
  public Boolean getAverageScoreVisible() {
    return averageScoreVisible;
  }

  public abstract void setTopViewVisible(@Nullable Boolean topViewVisible);

  @Nullable
  public Boolean getTopViewVisible() {
    return topViewVisible;
  }

  @NonNull
  public static ItemExamResultQuestionTypeListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component, which may be null if none was set through
    // DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemExamResultQuestionTypeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters and the inflated view is
    // not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemExamResultQuestionTypeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout resource and returns the binding created for its root
    // view, cast to this type.
    return ViewDataBinding.<ItemExamResultQuestionTypeListBinding>inflateInternal(inflater, R.layout.item_exam_result_question_type_list, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemExamResultQuestionTypeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view gets no layout parameters from a container.
    return ViewDataBinding.<ItemExamResultQuestionTypeListBinding>inflateInternal(inflater, R.layout.item_exam_result_question_type_list, null, false, component);
  }

  /**
   * For a view that is already inflated; the view is expected to be the root of
   * item_exam_result_question_type_list.
   */
  public static ItemExamResultQuestionTypeListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemExamResultQuestionTypeListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the binding returned for that layout id being of this class.
    return (ItemExamResultQuestionTypeListBinding)bind(component, view, R.layout.item_exam_result_question_type_list);
  }
}
