/*
 * Holds typed references to the views of a two-row payment channel picker and offers static
 * factories that inflate or bind that layout. Every factory returns the subclass that
 * ViewDataBinding builds for this layout id, and that subclass hands each view to the constructor
 * once. Overloads without a component supply DataBindingUtil's default component before
 * delegating.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class LayoutOrderComfirmPayChannelInfoBinding extends ViewDataBinding {
  /**
   * The 1 and 2 suffixes pair views by row: icon, name, description and select mark for the first
   * and for the second channel.
   */
  @NonNull
  public final ImageView icPayChannel1;

  @NonNull
  public final ImageView icPayChannel2;

  @NonNull
  public final ImageView icPaySelect1;

  @NonNull
  public final ImageView icPaySelect2;

  /**
   * Container of the first channel row.
   */
  @NonNull
  public final ConstraintLayout layoutAlipay;

  /**
   * Container of the second channel row.
   */
  @NonNull
  public final ConstraintLayout layoutBottomPay;

  @NonNull
  public final TextView tvChosePayChannel;

  @NonNull
  public final TextView tvPayChannel1;

  @NonNull
  public final TextView tvPayChannel2;

  @NonNull
  public final TextView tvPayDesc1;

  @NonNull
  public final TextView tvPayDesc2;

  /**
   * A plain View, so it is reachable only through View methods.
   */
  @NonNull
  public final View viewLinePay;

  /**
   * View parameters must arrive in this exact order. Four ImageViews and five TextViews sit next
   * to each other, so a mix-up would still compile but swap rows.
   */
  public LayoutOrderComfirmPayChannelInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView icPayChannel1, ImageView icPayChannel2,
      ImageView icPaySelect1, ImageView icPaySelect2, ConstraintLayout layoutAlipay,
      ConstraintLayout layoutBottomPay, TextView tvChosePayChannel, TextView tvPayChannel1,
      TextView tvPayChannel2, TextView tvPayDesc1, TextView tvPayDesc2, View viewLinePay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icPayChannel1 = icPayChannel1;
    this.icPayChannel2 = icPayChannel2;
    this.icPaySelect1 = icPaySelect1;
    this.icPaySelect2 = icPaySelect2;
    this.layoutAlipay = layoutAlipay;
    this.layoutBottomPay = layoutBottomPay;
    this.tvChosePayChannel = tvChosePayChannel;
    this.tvPayChannel1 = tvPayChannel1;
    this.tvPayChannel2 = tvPayChannel2;
    this.tvPayDesc1 = tvPayDesc1;
    this.tvPayDesc2 = tvPayDesc2;
    this.viewLinePay = viewLinePay;
  }

  @NonNull
  public static LayoutOrderComfirmPayChannelInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutOrderComfirmPayChannelInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A root with attachToRoot false only supplies layout parameters; with true, the inflated tree
    // is also added under root.
    return ViewDataBinding.<LayoutOrderComfirmPayChannelInfoBinding>inflateInternal(inflater, R.layout.layout_order_comfirm_pay_channel_info, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutOrderComfirmPayChannelInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutOrderComfirmPayChannelInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add getRoot to a container.
    return ViewDataBinding.<LayoutOrderComfirmPayChannelInfoBinding>inflateInternal(inflater, R.layout.layout_order_comfirm_pay_channel_info, null, false, component);
  }

  public static LayoutOrderComfirmPayChannelInfoBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutOrderComfirmPayChannelInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from this layout; the cast relies on the layout id resolving
    // to this class.
    return (LayoutOrderComfirmPayChannelInfoBinding)bind(component, view, R.layout.layout_order_comfirm_pay_channel_info);
  }
}
