/*
 * Exposes the single frame layout of the video start layout, together with static factories that
 * inflate that layout or bind to a view already inflated from it. The overloads without a
 * component pass DataBindingUtil's default component on. The others go straight to
 * ViewDataBinding.inflateInternal or bind with the layout_video_start resource.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class LayoutVideoStartBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout startVideo;

  /**
   * The frame layout arrives under the parameter name flStartVideo but is published as startVideo.
   * Subclasses pass the view they mapped from the layout.
   */
  public LayoutVideoStartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flStartVideo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.startVideo = flStartVideo;
  }

  @NonNull
  public static LayoutVideoStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (LayoutVideoStartBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_video_start, null, false, component);
  }

  @NonNull
  public static LayoutVideoStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // A non-null parent with attachToRoot false still supplies layout parameters for the inflated
    // root without adding it, while true adds the root to that parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (LayoutVideoStartBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_video_start, root, attachToRoot, component);
  }

  public static LayoutVideoStartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutVideoStartBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutVideoStartBinding)bind(component, view, R.layout.layout_video_start);
  }
}
