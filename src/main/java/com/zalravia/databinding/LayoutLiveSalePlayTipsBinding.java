/*
 * Wraps the live-sale play tips layout, whose only exposed member is the binding of an included
 * vertical tip layout; callers reach the tip views through verticalPlayTips. The static factories
 * either inflate layout_live_sale_play_tips, with or without a parent, or attach to a view already
 * inflated from it. Each goes through the base class with that layout id.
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

public abstract class LayoutLiveSalePlayTipsBinding extends ViewDataBinding {
  /**
   * Typed as a binding rather than a view because it comes from an included layout; the inner
   * views are reached through its own fields.
   */
  @NonNull
  public final LayoutPlayVerticalTipBinding verticalPlayTips;

  /**
   * Stores the included binding once in a final field marked non-null.
   */
  protected LayoutLiveSalePlayTipsBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutPlayVerticalTipBinding verticalPlayTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.verticalPlayTips = verticalPlayTips;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters; with true, the inflated view is
   * added to root.
   */
  @NonNull
  public static LayoutLiveSalePlayTipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLiveSalePlayTipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutLiveSalePlayTipsBinding>inflateInternal(inflater, R.layout.layout_live_sale_play_tips, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutLiveSalePlayTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLiveSalePlayTipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutLiveSalePlayTipsBinding>inflateInternal(inflater, R.layout.layout_live_sale_play_tips, null, false, component);
  }

  /**
   * The view must have been inflated from layout_live_sale_play_tips, the layout id the base class
   * binds against.
   */
  public static LayoutLiveSalePlayTipsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutLiveSalePlayTipsBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutLiveSalePlayTipsBinding)bind(component, view, R.layout.layout_live_sale_play_tips);
  }
}
