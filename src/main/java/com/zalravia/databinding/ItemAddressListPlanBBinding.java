/*
 * Declares the typed view holder for the item_address_list_plan_b layout: a CheckBox and three
 * TextViews exposed as final fields, plus static factories that inflate the layout or wrap a view
 * that is already inflated. The shorter inflate and bind overloads fill in DataBindingUtil's
 * default component and fall through to the overloads that name R.layout.item_address_list_plan_b.
 * ItemAddressListPlanBBindingImpl supplies the views to the constructor.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class ItemAddressListPlanBBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkDefault;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvNameAndPhone;

  @NonNull
  public final TextView tvRedact;

  public ItemAddressListPlanBBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkDefault, TextView tvAddress, TextView tvNameAndPhone, TextView tvRedact) {
    // The local field count tells ViewDataBinding how many observed fields to track; the views are
    // then stored exactly as passed.
    super(_bindingComponent, _root, _localFieldCount);
    this.checkDefault = checkDefault;
    this.tvAddress = tvAddress;
    this.tvNameAndPhone = tvNameAndPhone;
    this.tvRedact = tvRedact;
  }

  @NonNull
  public static ItemAddressListPlanBBinding inflate(@NonNull LayoutInflater inflater) {
    // Chains to the Object-component overload, which inflates with no parent and attachToRoot
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAddressListPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach choice and only fills in the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAddressListPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ItemAddressListPlanBBinding>inflateInternal(inflater, R.layout.item_address_list_plan_b, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static ItemAddressListPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With no parent and attachToRoot false, the returned root is detached and gets no layout
    // params from a parent.
    return ViewDataBinding.<ItemAddressListPlanBBinding>inflateInternal(inflater, R.layout.item_address_list_plan_b, null, false, bindingComponent);
  }

  public static ItemAddressListPlanBBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAddressListPlanBBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The arguments are ordered (Object, View, int), so this resolves to ViewDataBinding's static
    // bind rather than calling back into this class's bind(View, Object); the result is cast to
    // this type.
    return (ItemAddressListPlanBBinding)bind(bindingComponent, view, R.layout.item_address_list_plan_b);
  }
}
