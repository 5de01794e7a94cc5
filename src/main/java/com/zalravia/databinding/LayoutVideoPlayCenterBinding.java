/*
 * Gives typed access to the center area of the video player: seek direction and time views, seek
 * progress rows, and an included adjust layout held as its own binding. A subclass supplies these
 * objects through the protected constructor, and they are kept in final fields. The static inflate
 * and bind factories resolve R.layout.layout_video_play_center through ViewDataBinding, and the
 * shorter forms fill in DataBindingUtil's default component.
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

public abstract class LayoutVideoPlayCenterBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivSeekDirection;

  /**
   * A binding for the included adjust layout, not a view, so its views are reached through it.
   */
  @NonNull
  public final LayoutVideoAdjustBinding layoutAdjust;

  @NonNull
  public final android.widget.LinearLayout llSeekProgress;

  @NonNull
  public final android.widget.LinearLayout llSeekTime;

  @NonNull
  public final android.widget.TextView tvSeekCurrentTime;

  @NonNull
  public final android.widget.TextView tvSeekTime;

  @NonNull
  public final android.widget.TextView tvSeekTotalTime;

  /**
   * All seven values are stored as given, in this parameter order. _localFieldCount is passed to
   * ViewDataBinding, and a subclass that observes the included binding needs at least one local
   * field.
   */
  protected LayoutVideoPlayCenterBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivSeekDirection, LayoutVideoAdjustBinding layoutAdjust, android.widget.LinearLayout llSeekProgress, android.widget.LinearLayout llSeekTime, android.widget.TextView tvSeekCurrentTime, android.widget.TextView tvSeekTime, android.widget.TextView tvSeekTotalTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSeekDirection = ivSeekDirection;
    this.layoutAdjust = layoutAdjust;
    this.llSeekProgress = llSeekProgress;
    this.llSeekTime = llSeekTime;
    this.tvSeekCurrentTime = tvSeekCurrentTime;
    this.tvSeekTime = tvSeekTime;
    this.tvSeekTotalTime = tvSeekTotalTime;
  }

  @NonNull
  public static LayoutVideoPlayCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies the default component and delegates to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoPlayCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates into root, attaching only when attachToRoot is true, and returns
    // the binding for the new tree, with the included adjust layout inflated as part of it.
    return ViewDataBinding.<LayoutVideoPlayCenterBinding>inflateInternal(inflater, R.layout.layout_video_play_center, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutVideoPlayCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoPlayCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attach set to false gives a detached tree for the caller to place.
    return ViewDataBinding.<LayoutVideoPlayCenterBinding>inflateInternal(inflater, R.layout.layout_video_play_center, null, false, component);
  }

  public static LayoutVideoPlayCenterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutVideoPlayCenterBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding is looked up for view under this layout id, and the cast assumes the view is
    // this layout's root.
    return (LayoutVideoPlayCenterBinding)bind(component, view, R.layout.layout_video_play_center);
  }
}
