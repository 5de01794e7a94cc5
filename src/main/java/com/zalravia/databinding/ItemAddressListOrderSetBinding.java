/*
 * Holds typed references to the four views of the item_address_list_order_set layout (two
 * ImageViews and two TextViews) and provides static factories that bind an existing view or
 * inflate the layout. Each factory ends in the base class's bind or inflateInternal with this
 * layout id, and the shorter overloads supply DataBindingUtil's default component. The class is
 * abstract, so the views reach these fields only through a subclass constructor.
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

public abstract class ItemAddressListOrderSetBinding extends ViewDataBinding {
  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView nameAndPhoneText;

  /**
   * Parameters map by position: ivCheck to checkIcon, ivRedact to editIcon, tvAddress to
   * addressText and tvNameAndPhone to nameAndPhoneText. Swapping the two ImageView or the two
   * TextView arguments would still compile but bind the wrong views.
   */
  public ItemAddressListOrderSetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivCheck, ImageView ivRedact, TextView tvAddress,
      TextView tvNameAndPhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkIcon = ivCheck;
    this.editIcon = ivRedact;
    this.addressText = tvAddress;
    this.nameAndPhoneText = tvNameAndPhone;
  }

  public static ItemAddressListOrderSetBinding bindView(@NonNull View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAddressListOrderSetBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object component) {
    return (ItemAddressListOrderSetBinding)bind(component, view, R.layout.item_address_list_order_set);
  }

  @NonNull
  public static ItemAddressListOrderSetBinding inflateDefault(@NonNull LayoutInflater inflater) {
    return inflateStandalone(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAddressListOrderSetBinding inflateAttached(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateInto(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAddressListOrderSetBinding inflateInto(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemAddressListOrderSetBinding)inflateInternal(inflater, R.layout.item_address_list_order_set, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemAddressListOrderSetBinding inflateStandalone(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // view hierarchy itself.
    return (ItemAddressListOrderSetBinding)inflateInternal(inflater, R.layout.item_address_list_order_set, null, false, component);
  }
}
