/*
 * Gives typed access to the views of the item_vip_map layout: an image, a relative layout and
 * three text views, each held in a final field set once by the constructor. A caller gets an
 * instance in one of two ways: the inflate overloads create the layout, and bind wraps a view that
 * was already inflated. The non-deprecated overloads pass DataBindingUtil's default component to
 * their deprecated counterparts, which do the work through ViewDataBinding. The class is abstract,
 * so every cast here relies on the library returning a subclass for R.layout.item_vip_map.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class ItemVipMapBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final RelativeLayout parentLayout;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVipFree;

  /**
   * Passes the component, root and local field count to ViewDataBinding and keeps each view that
   * the subclass found in the inflated tree.
   */
  public ItemVipMapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBg, RelativeLayout parentLayout, TextView tvPrice, TextView tvTitle,
      TextView tvVipFree) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBg = ivBg;
    this.parentLayout = parentLayout;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
    this.tvVipFree = tvVipFree;
  }

  @NonNull
  public static ItemVipMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ItemVipMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToParent false, so the new view tree is not added to
    // any container; the caller places getRoot() where it is needed.
    return (ItemVipMapBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_vip_map, null, false, component);
  }

  @NonNull
  public static ItemVipMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ItemVipMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // With attachToParent true, the inflated root is added to parent. With false, parent only
    // supplies layout parameters, as in LayoutInflater.
    return (ItemVipMapBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_vip_map, parent, attachToParent, component);
  }

  public static ItemVipMapBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ItemVipMapBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from item_vip_map. The layout id is passed so the library can pick
    // the binding class that matches it.
    return (ItemVipMapBinding)bind(component, view, R.layout.item_vip_map);
  }
}
