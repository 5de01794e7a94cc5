/*
 * Holds typed references to the back ImageView and the title TextView of the title_bar_new layout,
 * and offers static factories keyed by R.layout.title_bar_new. The inflate and bind methods
 * without a component fetch DataBindingUtil.getDefaultComponent() and pass it to the deprecated
 * component forms, which call ViewDataBinding.inflateInternal or ViewDataBinding.bind and cast the
 * result to this type.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

/**
 * The root container has no public field; only the two child views are exposed.
 */
public abstract class TitleBarNewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final TextView titleText;

  /**
   * ivBack and textTitle become backIcon and titleText and are never reassigned.
   */
  public TitleBarNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIcon = ivBack;
    this.titleText = textTitle;
  }

  @NonNull
  public static TitleBarNewBinding inflateView(@NonNull LayoutInflater inflater) {
    // No parent is given, so no layout params are produced for the root.
    return inflateViewComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TitleBarNewBinding inflateViewAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateViewAttachComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TitleBarNewBinding inflateViewComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (TitleBarNewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.title_bar_new, null, false, component);
  }

  @Deprecated
  @NonNull
  public static TitleBarNewBinding inflateViewAttachComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (TitleBarNewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.title_bar_new, root, attachToRoot, component);
  }

  /**
   * Wraps a view already inflated from title_bar_new; the cast expects that layout.
   */
  public static TitleBarNewBinding bindView(@NonNull View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TitleBarNewBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object component) {
    return (TitleBarNewBinding)ViewDataBinding.bind(component, view, R.layout.title_bar_new);
  }
}
