/*
 * Gives typed access to six id'd views of video_play_error_layout: an image, four text views and a
 * plain view. Every inflate and bind overload hands that layout id to a base ViewDataBinding
 * helper. The returned binding carries the views as public final fields, which the subclass fills
 * once through the protected constructor.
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

public abstract class VideoPlayErrorLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivErrorBack;

  @NonNull
  public final android.widget.TextView tvErrorCode;

  @NonNull
  public final android.widget.TextView tvErrorContent;

  @NonNull
  public final android.widget.TextView tvErrorFeedback;

  @NonNull
  public final android.widget.TextView tvErrorRefresh;

  @NonNull
  public final android.view.View viewCenterLine;

  /**
   * Arguments arrive in the subclass's slot order 1 to 6 and are stored as given; _localFieldCount
   * comes in as 0 from the subclass, since nothing is observed.
   */
  protected VideoPlayErrorLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivErrorBack, android.widget.TextView tvErrorCode, android.widget.TextView tvErrorContent, android.widget.TextView tvErrorFeedback, android.widget.TextView tvErrorRefresh, android.view.View viewCenterLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivErrorBack = ivErrorBack;
    this.tvErrorCode = tvErrorCode;
    this.tvErrorContent = tvErrorContent;
    this.tvErrorFeedback = tvErrorFeedback;
    this.tvErrorRefresh = tvErrorRefresh;
    this.viewCenterLine = viewCenterLine;
  }

  @NonNull
  public static VideoPlayErrorLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Adds DataBindingUtil's default component and calls the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoPlayErrorLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates video_play_error_layout, attaching it to root only when attachToRoot is true, and
    // returns the binding built for it.
    return ViewDataBinding.<VideoPlayErrorLayoutBinding>inflateInternal(inflater, R.layout.video_play_error_layout, root, attachToRoot, component);
  }

  @NonNull
  public static VideoPlayErrorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoPlayErrorLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<VideoPlayErrorLayoutBinding>inflateInternal(inflater, R.layout.video_play_error_layout, null, false, component);
  }

  public static VideoPlayErrorLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VideoPlayErrorLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // view should be the root of an inflated video_play_error_layout; the result is cast to this
    // type.
    return (VideoPlayErrorLayoutBinding)bind(component, view, R.layout.video_play_error_layout);
  }
}
