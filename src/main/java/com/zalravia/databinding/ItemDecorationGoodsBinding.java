/*
 * Exposes the views of the item_decoration_goods layout as public final fields: a cover image, two
 * header images and five text labels. It declares no bindable variables, so callers fill the views
 * directly. Instances come from an inflate overload, which inflates the layout, or from bind,
 * which wraps an already inflated view. The deprecated overloads take an explicit binding
 * component, and the others pass the default one.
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
import com.zalravia.base.view.RadioImageView;

public abstract class ItemDecorationGoodsBinding extends ViewDataBinding {
  @NonNull
  public final RadioImageView coverImg;

  @NonNull
  public final ImageView ivHeaderSkinView;

  @NonNull
  public final ImageView ivHeaderView;

  @NonNull
  public final TextView buyStatusText;

  @NonNull
  public final TextView exchangeNumText;

  @NonNull
  public final TextView goodsNameText;

  @NonNull
  public final TextView periodText;

  @NonNull
  public final TextView priceText;

  /**
   * Arguments are matched by position, not by name. A subclass must pass the cover, the skin
   * header and the header image, then the buy status, exchange count, goods name, period and price
   * labels, in that order. Each lands in its own field.
   */
  public ItemDecorationGoodsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioImageView ivCoverImg, ImageView ivHeaderSkinView, ImageView ivHeaderView,
      TextView tvBuyStatus, TextView tvExchangeNum, TextView tvGoodsName, TextView tvPeriod,
      TextView tvPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImg = ivCoverImg;
    this.ivHeaderSkinView = ivHeaderSkinView;
    this.ivHeaderView = ivHeaderView;
    this.buyStatusText = tvBuyStatus;
    this.exchangeNumText = tvExchangeNum;
    this.goodsNameText = tvGoodsName;
    this.periodText = tvPeriod;
    this.priceText = tvPrice;
  }

  @NonNull
  public static ItemDecorationGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemDecorationGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated row is added to root; when false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDecorationGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Shared end point of the inflate overloads: inflateInternal inflates
    // R.layout.item_decoration_goods and returns its binding cast to this type.
    return ViewDataBinding.<ItemDecorationGoodsBinding>inflateInternal(inflater, R.layout.item_decoration_goods, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemDecorationGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDecorationGoodsBinding>inflateInternal(inflater, R.layout.item_decoration_goods, null, false, component);
  }

  /**
   * Wraps a view already inflated from item_decoration_goods; no layout is inflated here.
   */
  public static ItemDecorationGoodsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDecorationGoodsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemDecorationGoodsBinding)bind(component, view, R.layout.item_decoration_goods);
  }
}
