/*
 * Holds typed references to four views of the layout_address_order_receive layout and offers
 * static ways to get them: wrap a view that already holds that hierarchy, or inflate the layout. A
 * concrete subclass sets the references once, through the constructor, and they are final. Each
 * overload without a component argument fills in DataBindingUtil's default component and
 * delegates. Every path therefore ends in the library's bind or inflateInternal with this layout's
 * resource id.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class LayoutAddressOrderReceiveBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clAddressState;

  @NonNull
  public final FrameLayout flOrderAddress;

  @NonNull
  public final TextView tvCouseName;

  @NonNull
  public final TextView tvReceive;

  /**
   * Parameters map to fields by position, so a caller must pass each view in the declared order;
   * passing the two TextViews in swapped order would compile but wire the wrong views.
   */
  public LayoutAddressOrderReceiveBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clAddressState, FrameLayout flOrderAddress,
      TextView tvCouseName, TextView tvReceive) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clAddressState = clAddressState;
    this.flOrderAddress = flOrderAddress;
    this.tvCouseName = tvCouseName;
    this.tvReceive = tvReceive;
  }

  public static LayoutAddressOrderReceiveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutAddressOrderReceiveBinding bind(@NonNull View view, @Nullable Object component) {
    // No inflation happens here; the cast to this type assumes the view's hierarchy came from
    // layout_address_order_receive.
    return (LayoutAddressOrderReceiveBinding)bind(component, view, R.layout.layout_address_order_receive);
  }

  @NonNull
  public static LayoutAddressOrderReceiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutAddressOrderReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutAddressOrderReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LayoutAddressOrderReceiveBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_address_order_receive, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutAddressOrderReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root, and LayoutInflater drops its
    // XML layout parameters because no parent exists to build them.
    return (LayoutAddressOrderReceiveBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_address_order_receive, null, false, component);
  }
}
