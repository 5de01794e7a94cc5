/*
 * Binds the layout_video_course_evaluation layout, which exposes two members: a nested binding for
 * an included video_lesson_evaluation_hori layout and a plain View named vertical. Instances come
 * from the inflate overloads or from bind, and the shorter overloads add the default component
 * before delegating. The concrete subclass connects the nested binding so that its rebinds and
 * lifecycle follow this one.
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

public abstract class LayoutVideoCourseEvaluationBinding extends ViewDataBinding {
  /**
   * This is the binding of the included layout rather than a View, so callers reach the included
   * views through it.
   */
  @NonNull
  public final VideoLessonEvaluationHoriBinding horizontal;

  /**
   * An ordinary view with no binding of its own.
   */
  @NonNull
  public final View vertical;

  public LayoutVideoCourseEvaluationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, VideoLessonEvaluationHoriBinding horizontal, View vertical) {
    // The subclass passes 1 here, because the nested binding is observed as a local field.
    super(_bindingComponent, _root, _localFieldCount);
    this.horizontal = horizontal;
    this.vertical = vertical;
  }

  @NonNull
  public static LayoutVideoCourseEvaluationBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and no parent, so the result is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutVideoCourseEvaluationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoCourseEvaluationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the outer layout by resource id; the included layout is inflated with it, and its
    // binding is created while the views are mapped.
    return ViewDataBinding.<LayoutVideoCourseEvaluationBinding>inflateInternal(inflater, R.layout.layout_video_course_evaluation, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutVideoCourseEvaluationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutVideoCourseEvaluationBinding>inflateInternal(inflater, R.layout.layout_video_course_evaluation, null, false, component);
  }

  public static LayoutVideoCourseEvaluationBinding bind(@NonNull View view) {
    // The view must be the root of a layout_video_course_evaluation hierarchy.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutVideoCourseEvaluationBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutVideoCourseEvaluationBinding)bind(component, view, R.layout.layout_video_course_evaluation);
  }
}
