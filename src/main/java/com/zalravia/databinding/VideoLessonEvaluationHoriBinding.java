/*
 * Provides the binding type for video_lesson_evaluation_hori, a layout with no id'd views, so it
 * exposes no view fields and only forwards to the base class. Its inflate and bind overloads all
 * pass that layout id to ViewDataBinding helpers and return the result typed as this class.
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

public abstract class VideoLessonEvaluationHoriBinding extends ViewDataBinding {
  /**
   * Only the component, root and observed-field count reach the base class; the subclass passes a
   * count of 0.
   */
  protected VideoLessonEvaluationHoriBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static VideoLessonEvaluationHoriBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Adds DataBindingUtil's default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoLessonEvaluationHoriBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VideoLessonEvaluationHoriBinding>inflateInternal(inflater, R.layout.video_lesson_evaluation_hori, root, attachToRoot, component);
  }

  @NonNull
  public static VideoLessonEvaluationHoriBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoLessonEvaluationHoriBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and no attach, the inflated root stays detached, and LayoutInflater drops its
    // root layout params.
    return ViewDataBinding.<VideoLessonEvaluationHoriBinding>inflateInternal(inflater, R.layout.video_lesson_evaluation_hori, null, false, component);
  }

  public static VideoLessonEvaluationHoriBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VideoLessonEvaluationHoriBinding bind(@NonNull View view, @Nullable Object component) {
    // The helper's result is cast to this type.
    return (VideoLessonEvaluationHoriBinding)bind(component, view, R.layout.video_lesson_evaluation_hori);
  }
}
