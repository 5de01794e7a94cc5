/*
 * Binds the layout_video_feedback layout, which holds two included layouts: a horizontal and a
 * vertical feedback layout, each exposed as its own nested binding. The inflate overloads create
 * the hierarchy and bind wraps an existing one. The shorter overloads add the default component
 * and delegate. The concrete subclass creates both nested bindings and keeps their invalidation,
 * lifecycle and rebinding in step with this binding.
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

public abstract class LayoutVideoFeedbackBinding extends ViewDataBinding {
  /**
   * The included layouts are exposed as nested bindings, so callers reach their views through
   * these two objects.
   */
  @NonNull
  public final LayoutVideoHorizontalFeedbackBinding horizontal;

  @NonNull
  public final LayoutVideoVerticalFeedbackBinding vertical;

  public LayoutVideoFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutVideoHorizontalFeedbackBinding horizontal, LayoutVideoVerticalFeedbackBinding vertical) {
    // The subclass passes 2, one observed local field for each nested binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.horizontal = horizontal;
    this.vertical = vertical;
  }

  @NonNull
  public static LayoutVideoFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and no parent, so the result is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutVideoFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The two included layouts are inflated as part of this layout, and their bindings are created
    // while the views are mapped.
    return ViewDataBinding.<LayoutVideoFeedbackBinding>inflateInternal(inflater, R.layout.layout_video_feedback, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutVideoFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutVideoFeedbackBinding>inflateInternal(inflater, R.layout.layout_video_feedback, null, false, component);
  }

  public static LayoutVideoFeedbackBinding bind(@NonNull View view) {
    // The view must be the root of a layout_video_feedback hierarchy.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutVideoFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutVideoFeedbackBinding)bind(component, view, R.layout.layout_video_feedback);
  }
}
