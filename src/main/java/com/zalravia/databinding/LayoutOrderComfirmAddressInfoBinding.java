/*
 * Holds typed references to the five views of layout_order_comfirm_address_info: one ImageView and
 * four TextViews. It also offers bind and inflate factories for that layout. Each overload without
 * a component reads DataBindingUtil's default component and forwards to the matching
 * component-taking overload. That overload calls ViewDataBinding's bind or inflateInternal with
 * this layout's resource id and casts the returned binding to this type. The fields are final and
 * are assigned only in the constructor.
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

public abstract class LayoutOrderComfirmAddressInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addressImage;

  @NonNull
  public final TextView addressView;

  @NonNull
  public final TextView textbookAddressView;

  @NonNull
  public final TextView goWriteView;

  @NonNull
  public final TextView nameView;

  /**
   * Parameters map to fields by position, not by name: ivAddress becomes addressImage,
   * tvAddressOfTheTextbook becomes textbookAddressView, and tvGoWrite becomes goWriteView.
   * Reordering the arguments in a subclass would swap views between fields of the same type
   * without any compile error.
   */
  public LayoutOrderComfirmAddressInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivAddress, TextView tvAddress, TextView tvAddressOfTheTextbook,
      TextView tvGoWrite, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressImage = ivAddress;
    this.addressView = tvAddress;
    this.textbookAddressView = tvAddressOfTheTextbook;
    this.goWriteView = tvGoWrite;
    this.nameView = tvName;
  }

  /**
   * Wraps a view tree that was inflated elsewhere; the component passed on is whatever default
   * DataBindingUtil holds when this runs.
   */
  public static LayoutOrderComfirmAddressInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static LayoutOrderComfirmAddressInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast depends on the view being the root of layout_notice_setting's sibling layout
    // layout_order_comfirm_address_info, which the library resolves through the layout id.
    return (LayoutOrderComfirmAddressInfoBinding)bind(component, view, R.layout.layout_order_comfirm_address_info);
  }

  @NonNull
  public static LayoutOrderComfirmAddressInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutOrderComfirmAddressInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component; root and attachToRoot go straight through to
    // inflateInternal.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static LayoutOrderComfirmAddressInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LayoutOrderComfirmAddressInfoBinding)inflateInternal(inflater, R.layout.layout_order_comfirm_address_info, root, attachToRoot, component);
  }

  /**
   * @Deprecated Use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static LayoutOrderComfirmAddressInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the tree stays detached until the
    // caller adds binding.getRoot() somewhere.
    return (LayoutOrderComfirmAddressInfoBinding)inflateInternal(inflater, R.layout.layout_order_comfirm_address_info, null, false, component);
  }
}
