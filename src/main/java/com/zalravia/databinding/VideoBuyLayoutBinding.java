/*
 * Provides typed access to the two TextViews of R.layout.video_buy_layout, buyNow and buyText. It
 * creates bindings either by inflating the layout or by binding an existing tree built from it.
 * The overloads without a component argument fill in DataBindingUtil.getDefaultComponent() and
 * delegate to their deprecated twins. Those twins hand the layout id to ViewDataBinding.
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

public abstract class VideoBuyLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView buyNow;

  @NonNull
  public final android.widget.TextView buyText;

  /**
   * _localFieldCount is forwarded to ViewDataBinding; the two TextViews are stored in argument
   * order.
   */
  protected VideoBuyLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView buyNow, android.widget.TextView buyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buyNow = buyNow;
    this.buyText = buyText;
  }

  @NonNull
  public static VideoBuyLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot only takes effect when root is not null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoBuyLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout id and returns the binding typed by the explicit type
    // argument.
    return ViewDataBinding.<VideoBuyLayoutBinding>inflateInternal(inflater, R.layout.video_buy_layout, root, attachToRoot, component);
  }

  @NonNull
  public static VideoBuyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent shortcut, with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoBuyLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A detached tree: a null parent and no attachment.
    return ViewDataBinding.<VideoBuyLayoutBinding>inflateInternal(inflater, R.layout.video_buy_layout, null, false, component);
  }

  public static VideoBuyLayoutBinding bind(@NonNull View view) {
    // For a view tree already inflated from video_buy_layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VideoBuyLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Throws a ClassCastException if the binding for this layout id is not a
    // VideoBuyLayoutBinding.
    return (VideoBuyLayoutBinding)bind(component, view, R.layout.video_buy_layout);
  }
}
