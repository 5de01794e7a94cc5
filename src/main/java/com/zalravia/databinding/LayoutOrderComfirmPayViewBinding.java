/*
 * Holds typed references to the four text views of an order pay bar and offers static factories
 * that inflate or bind that layout. Each factory goes through ViewDataBinding with this layout id,
 * and the overloads without a component pass DataBindingUtil's default component.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class LayoutOrderComfirmPayViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvGoPay;

  @NonNull
  public final TextView tvPayCourseTotal;

  @NonNull
  public final TextView tvPayTotalPrice;

  @NonNull
  public final TextView tvRenMingBi;

  /**
   * The four TextView parameters follow the field order; since they share one type, a swap would
   * compile and misplace text.
   */
  public LayoutOrderComfirmPayViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvGoPay, TextView tvPayCourseTotal, TextView tvPayTotalPrice,
      TextView tvRenMingBi) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvGoPay = tvGoPay;
    this.tvPayCourseTotal = tvPayCourseTotal;
    this.tvPayTotalPrice = tvPayTotalPrice;
    this.tvRenMingBi = tvRenMingBi;
  }

  @NonNull
  public static LayoutOrderComfirmPayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutOrderComfirmPayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters to the inflated view.
    return ViewDataBinding.<LayoutOrderComfirmPayViewBinding>inflateInternal(inflater, R.layout.layout_order_comfirm_pay_view, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutOrderComfirmPayViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutOrderComfirmPayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the new root gets no container layout parameters.
    return ViewDataBinding.<LayoutOrderComfirmPayViewBinding>inflateInternal(inflater, R.layout.layout_order_comfirm_pay_view, null, false, component);
  }

  public static LayoutOrderComfirmPayViewBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutOrderComfirmPayViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the existing or a new binding for a view inflated from this layout, cast to this
    // type.
    return (LayoutOrderComfirmPayViewBinding)bind(component, view, R.layout.layout_order_comfirm_pay_view);
  }
}
