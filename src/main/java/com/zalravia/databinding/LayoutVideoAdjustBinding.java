/*
 * Declares the binding type for the layout_video_adjust layout. It exposes an ImageView,
 * ivAdjustIcon, and a RelativeLayout, rlAdjust. Static inflate methods create the layout, with or
 * without a parent, through inflateInternal. The bind methods wrap a view that already exists.
 * Overloads without a component use DataBindingUtil.getDefaultComponent(). The layout has no
 * variables, so callers work on the two fields directly.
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

public abstract class LayoutVideoAdjustBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivAdjustIcon;

  @NonNull
  public final android.widget.RelativeLayout rlAdjust;

  /**
   * Both views are passed in by a subclass that has already found them in its mapped view array.
   */
  protected LayoutVideoAdjustBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivAdjustIcon, android.widget.RelativeLayout rlAdjust) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAdjustIcon = ivAdjustIcon;
    this.rlAdjust = rlAdjust;
  }

  @NonNull
  public static LayoutVideoAdjustBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component, so app-wide binding adapters apply.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoAdjustBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root. With false, root only supplies layout
    // params.
    return ViewDataBinding.<LayoutVideoAdjustBinding>inflateInternal(inflater, R.layout.layout_video_adjust, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutVideoAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoAdjustBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Creates the view detached, with no parent to take layout params from.
    return ViewDataBinding.<LayoutVideoAdjustBinding>inflateInternal(inflater, R.layout.layout_video_adjust, null, false, component);
  }

  public static LayoutVideoAdjustBinding bind(@NonNull View view) {
    // Wraps an already inflated view of this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutVideoAdjustBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the lookup is keyed by R.layout.layout_video_adjust.
    return (LayoutVideoAdjustBinding)bind(component, view, R.layout.layout_video_adjust);
  }
}
