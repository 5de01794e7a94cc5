/*
 * Declares the binding type for the layout_live_sale_wechat layout. It exposes five ImageViews and
 * one plain View as final fields. The inflate overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated ones, which call inflateInternal with
 * the layout id. The bind methods wrap a view that has already been inflated. Callers get
 * instances only through these static methods, because the constructor is protected and expects
 * views that a subclass has already looked up.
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

public abstract class LayoutLiveSaleWechatBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivDownIconCenter;

  @NonNull
  public final android.widget.ImageView ivDownIconLeft;

  @NonNull
  public final android.widget.ImageView ivSaveWechat;

  @NonNull
  public final android.widget.ImageView ivToWechat;

  @NonNull
  public final android.widget.ImageView ivWechatClose;

  @NonNull
  public final android.view.View viewMargin5dp;

  /**
   * Views arrive in the order the subclass cast them from its mapped array. _localFieldCount tells
   * the base how many observable slots to reserve, which is 0 for this layout.
   */
  protected LayoutLiveSaleWechatBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivDownIconCenter, android.widget.ImageView ivDownIconLeft, android.widget.ImageView ivSaveWechat, android.widget.ImageView ivToWechat, android.widget.ImageView ivWechatClose, android.view.View viewMargin5dp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDownIconCenter = ivDownIconCenter;
    this.ivDownIconLeft = ivDownIconLeft;
    this.ivSaveWechat = ivSaveWechat;
    this.ivToWechat = ivToWechat;
    this.ivWechatClose = ivWechatClose;
    this.viewMargin5dp = viewMargin5dp;
  }

  @NonNull
  public static LayoutLiveSaleWechatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component, so callers with no custom binding adapters never pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLiveSaleWechatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new view is added to root. With false, root only supplies layout
    // params, and a null root gives none.
    return ViewDataBinding.<LayoutLiveSaleWechatBinding>inflateInternal(inflater, R.layout.layout_live_sale_wechat, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutLiveSaleWechatBinding inflate(@NonNull LayoutInflater inflater) {
    // Same default-component delegation as above, for inflation without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLiveSaleWechatBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The view is created with no parent and is not attached, so the caller must add it to a
    // container.
    return ViewDataBinding.<LayoutLiveSaleWechatBinding>inflateInternal(inflater, R.layout.layout_live_sale_wechat, null, false, component);
  }

  public static LayoutLiveSaleWechatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutLiveSaleWechatBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed by this layout's id, which is why the result can be cast to this type.
    return (LayoutLiveSaleWechatBinding)bind(component, view, R.layout.layout_live_sale_wechat);
  }
}
