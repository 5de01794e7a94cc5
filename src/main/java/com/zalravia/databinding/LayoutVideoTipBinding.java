/*
 * Exposes the two child bindings of the video tip layout, one for a horizontal tip and one for a
 * vertical tip, so callers reach those views through the children's own fields. Static factories
 * inflate layout_video_tip with or without a parent, or bind a view already inflated from it. The
 * overloads without a component fill in DataBindingUtil's default component.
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

public abstract class LayoutVideoTipBinding extends ViewDataBinding {
  /**
   * Child binding of the included horizontal tip layout; its views are reached through its own
   * fields.
   */
  @NonNull
  public final LayoutPlayHorizontalTipBinding horizontalTip;

  @NonNull
  public final LayoutPlayVerticalTipBinding verticalTip;

  /**
   * The subclass passes the child bindings it created while mapping the included layouts, and they
   * are stored unchanged.
   */
  public LayoutVideoTipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutPlayHorizontalTipBinding horizontal, LayoutPlayVerticalTipBinding vertical) {
    super(_bindingComponent, _root, _localFieldCount);
    this.horizontalTip = horizontal;
    this.verticalTip = vertical;
  }

  @NonNull
  public static LayoutVideoTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller attaches the returned root.
    return (LayoutVideoTipBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_video_tip, null, false, component);
  }

  @NonNull
  public static LayoutVideoTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (LayoutVideoTipBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_video_tip, root, attachToRoot, component);
  }

  public static LayoutVideoTipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutVideoTipBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutVideoTipBinding)bind(component, view, R.layout.layout_video_tip);
  }
}
