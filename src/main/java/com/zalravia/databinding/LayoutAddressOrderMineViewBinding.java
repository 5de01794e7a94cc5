/*
 * Gives typed access to the views of layout_address_order_mine_view: an image, the RelativeLayout
 * root, a text view and a plain View. Instances come either from the static inflate overloads,
 * which create the layout, or from bind, which wraps a view that was already inflated. The
 * non-deprecated forms pass DataBindingUtil's default component on to the deprecated ones. The
 * class declares no bindable variables, so callers set text and visibility on the fields directly.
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

public abstract class LayoutAddressOrderMineViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivOrderRight;

  @NonNull
  public final RelativeLayout llOrderAddress;

  @NonNull
  public final TextView tvOrderAddress;

  /**
   * Typed as View rather than a subclass, so only View methods are available without a cast.
   */
  @NonNull
  public final View viewOrderRedDot;

  /**
   * Keeps each view the subclass passes in a final field, in the order the parameters list them.
   */
  public LayoutAddressOrderMineViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivOrderRight, RelativeLayout llOrderAddress,
      TextView tvOrderAddress, View viewOrderRedDot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivOrderRight = ivOrderRight;
    this.llOrderAddress = llOrderAddress;
    this.tvOrderAddress = tvOrderAddress;
    this.viewOrderRedDot = viewOrderRedDot;
  }

  @NonNull
  public static LayoutAddressOrderMineViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static LayoutAddressOrderMineViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: the parent is null and attachToParent is false, so the caller must place
    // getRoot() itself.
    return (LayoutAddressOrderMineViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_address_order_mine_view, null, false, component);
  }

  @NonNull
  public static LayoutAddressOrderMineViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static LayoutAddressOrderMineViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // When parent is given but attachToParent is false, parent still supplies layout parameters,
    // as in LayoutInflater.
    return (LayoutAddressOrderMineViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_address_order_mine_view, parent, attachToParent, component);
  }

  public static LayoutAddressOrderMineViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static LayoutAddressOrderMineViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects a view inflated from this layout. Its id is passed so the library can pick the
    // matching binding.
    return (LayoutAddressOrderMineViewBinding)bind(component, view, R.layout.layout_address_order_mine_view);
  }
}
