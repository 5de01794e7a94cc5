/*
 * Abstract data-binding class for the layout fragment_learning_range. It holds final references to
 * the layout's views that have ids and to the bindings of its three included layouts. The static
 * inflate and bind methods create an instance by layout id through ViewDataBinding, using
 * DataBindingUtil's default component unless one is passed in.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

/**
 * Instances come only from inflate or bind; the constructor is protected and receives every
 * reference already resolved.
 */
public abstract class FragmentLearningRangeBinding extends ViewDataBinding {
  /**
   * Binding of an included layout rather than a view; the same holds for
   * layoutLearningAttendLecture and layoutLearningStudy.
   */
  @NonNull
  public final LayoutLearningBrushQuestionBinding clLearningBrushQuestion;

  @NonNull
  public final android.widget.ImageView ivBack;

  @NonNull
  public final android.widget.ImageView ivNext;

  @NonNull
  public final LayoutLearningAttendLectureBinding layoutLearningAttendLecture;

  @NonNull
  public final LayoutLearningStudyBinding layoutLearningStudy;

  @NonNull
  public final android.widget.RadioButton rbAttendedLectures;

  @NonNull
  public final android.widget.RadioButton rbBrushQuestion;

  @NonNull
  public final android.widget.RadioButton rbStudyCard;

  /**
   * Radio group that holds the three radio buttons above, going by their names and ids.
   */
  @NonNull
  public final android.widget.RadioGroup rgTimeRange;

  @NonNull
  public final android.widget.TextView tvAttendedLectures1;

  @NonNull
  public final android.widget.TextView tvBrushQuestionNums1;

  @NonNull
  public final android.widget.TextView tvBrushQuestionalltimer;

  @NonNull
  public final android.widget.TextView tvRangeDate;

  @NonNull
  public final android.widget.TextView tvTip1;

  /**
   * _localFieldCount is the number of observed fields, which the subclass sets to 3, one for each
   * included binding.
   */
  protected FragmentLearningRangeBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutLearningBrushQuestionBinding clLearningBrushQuestion, android.widget.ImageView ivBack, android.widget.ImageView ivNext, LayoutLearningAttendLectureBinding layoutLearningAttendLecture, LayoutLearningStudyBinding layoutLearningStudy, android.widget.RadioButton rbAttendedLectures, android.widget.RadioButton rbBrushQuestion, android.widget.RadioButton rbStudyCard, android.widget.RadioGroup rgTimeRange, android.widget.TextView tvAttendedLectures1, android.widget.TextView tvBrushQuestionNums1, android.widget.TextView tvBrushQuestionalltimer, android.widget.TextView tvRangeDate, android.widget.TextView tvTip1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clLearningBrushQuestion = clLearningBrushQuestion;
    this.ivBack = ivBack;
    this.ivNext = ivNext;
    this.layoutLearningAttendLecture = layoutLearningAttendLecture;
    this.layoutLearningStudy = layoutLearningStudy;
    this.rbAttendedLectures = rbAttendedLectures;
    this.rbBrushQuestion = rbBrushQuestion;
    this.rbStudyCard = rbStudyCard;
    this.rgTimeRange = rgTimeRange;
    this.tvAttendedLectures1 = tvAttendedLectures1;
    this.tvBrushQuestionNums1 = tvBrushQuestionNums1;
    this.tvBrushQuestionalltimer = tvBrushQuestionalltimer;
    this.tvRangeDate = tvRangeDate;
    this.tvTip1 = tvTip1;
  }

  @NonNull
  public static FragmentLearningRangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Same as the four-argument version, with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLearningRangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_learning_range under root; with attachToRoot false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentLearningRangeBinding>inflateInternal(inflater, R.layout.fragment_learning_range, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLearningRangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the view with no parent and does not attach it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLearningRangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null root and false, the result is a detached view.
    return ViewDataBinding.<FragmentLearningRangeBinding>inflateInternal(inflater, R.layout.fragment_learning_range, null, false, component);
  }

  public static FragmentLearningRangeBinding bind(@NonNull View view) {
    // Binds a view that already exists, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLearningRangeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from fragment_learning_range.
    return (FragmentLearningRangeBinding)bind(component, view, R.layout.fragment_learning_range);
  }
}
