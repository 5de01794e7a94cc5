/*
 * Typed holder for the video_toast_view layout. It exposes the layout's three id'd views as final
 * fields and offers static factories that either inflate the layout or wrap a view that is already
 * inflated. Every factory ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.video_toast_view. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). A concrete subclass looks up the views and hands them to
 * the protected constructor.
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

public abstract class VideoToastViewBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clVideoToast;

  @NonNull
  public final android.widget.RelativeLayout rlToast;

  @NonNull
  public final android.widget.TextView tvToastContent;

  /**
   * The view fields are set only here and are final. _localFieldCount goes to the base class for
   * observable tracking, and the concrete subclass passes 0.
   */
  protected VideoToastViewBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout clVideoToast, android.widget.RelativeLayout rlToast, android.widget.TextView tvToastContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clVideoToast = clVideoToast;
    this.rlToast = rlToast;
    this.tvToastContent = tvToastContent;
  }

  @NonNull
  public static VideoToastViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root. With false, root only supplies
    // layout params and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoToastViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VideoToastViewBinding>inflateInternal(inflater, R.layout.video_toast_view, root, attachToRoot, component);
  }

  @NonNull
  public static VideoToastViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoToastViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passing a null parent with attachToRoot false returns a detached view, so the caller must
    // add it to a hierarchy.
    return ViewDataBinding.<VideoToastViewBinding>inflateInternal(inflater, R.layout.video_toast_view, null, false, component);
  }

  public static VideoToastViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VideoToastViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the lookup is keyed by this layout id, so the view should come from
    // video_toast_view.
    return (VideoToastViewBinding)bind(component, view, R.layout.video_toast_view);
  }
}
