/*
 * Holds the knowledge random exercise layout's named views as public final fields, each set once
 * by the constructor. Static inflate and bind factories are tied to
 * R.layout.activity_knowledge_random_exercise. The overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads. Those overloads
 * call ViewDataBinding.inflateInternal or bind and cast the result to this type. Beyond the view
 * references, any further binding state lives in the superclass.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalravia.R;
import com.zalravia.base.view.YQFullRecyclerView;

public abstract class ActivityKnowledgeRandomExerciseBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clContentData;

  @NonNull
  public final ConstraintLayout clExerciseCover;

  @NonNull
  public final ConstraintLayout clTodayExercise;

  /**
   * A ConstraintLayout Guideline is a positioning helper that other views are constrained to; it
   * draws nothing itself.
   */
  @NonNull
  public final Guideline guideCenter;

  @NonNull
  public final YQFullRecyclerView historyListFolder;

  @NonNull
  public final ImageView ivTitle;

  /**
   * A SmartRefreshLayout from the scwang refresh library, referenced here only as a view.
   */
  @NonNull
  public final SmartRefreshLayout refreshView;

  @NonNull
  public final RelativeLayout rlRangeQuestion;

  @NonNull
  public final RelativeLayout rlSelectedQuestions;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvAccuracyTxt;

  @NonNull
  public final TextView tvCleanHistory;

  @NonNull
  public final TextView tvCorrectRate;

  /**
   * Despite its tv prefix, this field is typed ImageView, so TextView methods such as setText are
   * not available on it.
   */
  @NonNull
  public final ImageView tvCover;

  @NonNull
  public final TextView tvDoRandomExercise;

  @NonNull
  public final TextView tvEmptyExercise;

  @NonNull
  public final TextView tvNumberOfSelectedQuestionsTxt;

  @NonNull
  public final TextView tvRangeOfSelectedQuestionsTxt;

  @NonNull
  public final TextView tvSelectedQuestionsCount;

  @NonNull
  public final TextView tvSelectedQuestionsRange;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTodayAnswerCount;

  @NonNull
  public final TextView tvTodayAnswerCountTxt;

  @NonNull
  public final TextView tvTodayKnowledgeRandomExercise;

  @NonNull
  public final TextView tvTotalExerciseCover;

  /**
   * Typed as a plain View, so only base View methods apply without a cast.
   */
  @NonNull
  public final View viewLine10;

  /**
   * Views arrive by position, and most parameters are TextView. Swapping two of them compiles but
   * wires the wrong widget, so any subclass must pass them in exactly this order.
   */
  public ActivityKnowledgeRandomExerciseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clContentData, ConstraintLayout clExerciseCover,
      ConstraintLayout clTodayExercise, Guideline guideCenter, YQFullRecyclerView historyListFolder,
      ImageView ivTitle, SmartRefreshLayout refreshView, RelativeLayout rlRangeQuestion,
      RelativeLayout rlSelectedQuestions, RelativeLayout rlTitle, TextView tvAccuracyTxt,
      TextView tvCleanHistory, TextView tvCorrectRate, ImageView tvCover,
      TextView tvDoRandomExercise, TextView tvEmptyExercise,
      TextView tvNumberOfSelectedQuestionsTxt, TextView tvRangeOfSelectedQuestionsTxt,
      TextView tvSelectedQuestionsCount, TextView tvSelectedQuestionsRange, TextView tvTitle,
      TextView tvTodayAnswerCount, TextView tvTodayAnswerCountTxt,
      TextView tvTodayKnowledgeRandomExercise, TextView tvTotalExerciseCover, View viewLine10) {
    // The superclass receives the component, the root and the local field count before any view
    // field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.clContentData = clContentData;
    this.clExerciseCover = clExerciseCover;
    this.clTodayExercise = clTodayExercise;
    this.guideCenter = guideCenter;
    this.historyListFolder = historyListFolder;
    this.ivTitle = ivTitle;
    this.refreshView = refreshView;
    this.rlRangeQuestion = rlRangeQuestion;
    this.rlSelectedQuestions = rlSelectedQuestions;
    this.rlTitle = rlTitle;
    this.tvAccuracyTxt = tvAccuracyTxt;
    this.tvCleanHistory = tvCleanHistory;
    this.tvCorrectRate = tvCorrectRate;
    this.tvCover = tvCover;
    this.tvDoRandomExercise = tvDoRandomExercise;
    this.tvEmptyExercise = tvEmptyExercise;
    this.tvNumberOfSelectedQuestionsTxt = tvNumberOfSelectedQuestionsTxt;
    this.tvRangeOfSelectedQuestionsTxt = tvRangeOfSelectedQuestionsTxt;
    this.tvSelectedQuestionsCount = tvSelectedQuestionsCount;
    this.tvSelectedQuestionsRange = tvSelectedQuestionsRange;
    this.tvTitle = tvTitle;
    this.tvTodayAnswerCount = tvTodayAnswerCount;
    this.tvTodayAnswerCountTxt = tvTodayAnswerCountTxt;
    this.tvTodayKnowledgeRandomExercise = tvTodayKnowledgeRandomExercise;
    this.tvTotalExerciseCover = tvTotalExerciseCover;
    this.viewLine10 = viewLine10;
  }

  /**
   * Inflates with no parent through the component overload below, which passes null and false.
   */
  @NonNull
  public static ActivityKnowledgeRandomExerciseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root may be null; attachToRoot decides whether the inflated tree is added to it.
   */
  @NonNull
  public static ActivityKnowledgeRandomExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityKnowledgeRandomExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This overload and the next both use the same layout id, so renaming the layout means
    // changing each of them.
    return (ActivityKnowledgeRandomExerciseBinding)ViewDataBinding.<ActivityKnowledgeRandomExerciseBinding>inflateInternal(inflater, R.layout.activity_knowledge_random_exercise, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityKnowledgeRandomExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityKnowledgeRandomExerciseBinding)ViewDataBinding.<ActivityKnowledgeRandomExerciseBinding>inflateInternal(inflater, R.layout.activity_knowledge_random_exercise, null, false, component);
  }

  /**
   * Binds an existing view using the default component.
   */
  public static ActivityKnowledgeRandomExerciseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityKnowledgeRandomExerciseBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The binding returned by bind is cast to this type before it is handed back.
    return (ActivityKnowledgeRandomExerciseBinding)bind(component, view, R.layout.activity_knowledge_random_exercise);
  }
}
