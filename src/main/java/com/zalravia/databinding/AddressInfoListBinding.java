/*
 * Wraps the address-list layout, whose only referenced view is a RecyclerView, and declares no
 * bindable variables. Instances come from the inflate overloads, which inflate
 * R.layout.address_info_list with the given or default binding component, or from bind on a view
 * already inflated from that layout.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;

public abstract class AddressInfoListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvAddressList;

  /**
   * The RecyclerView is stored as given; the subclass passes the root view in this slot.
   */
  public AddressInfoListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvAddressList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvAddressList = rvAddressList;
  }

  @NonNull
  public static AddressInfoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AddressInfoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Both deprecated overloads are where the non-deprecated ones end up. Passing null for root with
   * attachToRoot false leaves the new view unattached.
   */
  @NonNull
  @Deprecated
  public static AddressInfoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (AddressInfoListBinding)inflateInternal(inflater, R.layout.address_info_list, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static AddressInfoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (AddressInfoListBinding)inflateInternal(inflater, R.layout.address_info_list, null, false, bindingComponent);
  }

  public static AddressInfoListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddressInfoListBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (AddressInfoListBinding)bind(bindingComponent, view, R.layout.address_info_list);
  }
}
