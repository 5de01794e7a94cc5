/*
 * Holds typed references to the views of layout_address, including four custom address views. It
 * also holds three nullable Boolean values that decide which address panels are shown. Subclasses
 * implement the three setters; the getters return the stored fields, which stay null until a
 * setter runs. A screen inflates or binds the layout through the static factories and then calls
 * the setters, after which a rebind applies the values to the views.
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
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.myaddress.YQAddressBottomButtonView;
import com.zalravia.myaddress.YQAddressInputView;
import com.zalravia.myaddress.YQAddressListView;
import com.zalravia.myaddress.YQAddressOrderInfoView;

public abstract class LayoutAddressBinding extends ViewDataBinding {
  @NonNull
  public final YQAddressBottomButtonView addressBottomButton;

  @NonNull
  public final YQAddressInputView addressInputView;

  @NonNull
  public final YQAddressListView addressListView;

  @NonNull
  public final YQAddressOrderInfoView addressOrderInfoView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final NestedScrollView layoutRoot;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Visibility input for addressListView. The subclass unboxes null as false, so the list stays
   * hidden until this is set to true.
   */
  @Bindable
  public Boolean mIsExpressListShow;

  /**
   * Controls addressInputView in the same way: null or false hides it, and true shows it.
   */
  @Bindable
  public Boolean mIsUserInputShow;

  /**
   * Controls addressOrderInfoView: null or false hides it, and true shows it.
   */
  @Bindable
  public Boolean mIsOrderInfoShow;

  /**
   * Stores each view the subclass found. The fields are final, so a binding never switches to
   * other views later.
   */
  public LayoutAddressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      YQAddressBottomButtonView addressBottomButton, YQAddressInputView addressInputView,
      YQAddressListView addressListView, YQAddressOrderInfoView addressOrderInfoView,
      ImageView ivBack, NestedScrollView layoutRoot, ConstraintLayout titleBar, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressBottomButton = addressBottomButton;
    this.addressInputView = addressInputView;
    this.addressListView = addressListView;
    this.addressOrderInfoView = addressOrderInfoView;
    this.ivBack = ivBack;
    this.layoutRoot = layoutRoot;
    this.titleBar = titleBar;
    this.tvTitle = tvTitle;
  }

  /**
   * Implementations store the value, mark it dirty and request a rebind, rather than changing the
   * view at once.
   */
  public abstract void setIsExpressListShow(@Nullable Boolean isExpressListShow);

  @Nullable
  public Boolean getIsExpressListShow() {
    // Returns the last value set, not the current visibility of the list view.
    return mIsExpressListShow;
  }

  /**
   * Same contract as setIsExpressListShow, for the input view.
   */
  public abstract void setIsUserInputShow(@Nullable Boolean isUserInputShow);

  @Nullable
  public Boolean getIsUserInputShow() {
    return mIsUserInputShow;
  }

  /**
   * Same contract as setIsExpressListShow, for the order info view.
   */
  public abstract void setIsOrderInfoShow(@Nullable Boolean isOrderInfoShow);

  @Nullable
  public Boolean getIsOrderInfoShow() {
    return mIsOrderInfoShow;
  }

  @NonNull
  public static LayoutAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static LayoutAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with a null parent and no attach, and casts the result, which the library
    // resolves through R.layout.layout_address.
    return (LayoutAddressBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_address, null, false, component);
  }

  @NonNull
  public static LayoutAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static LayoutAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // When attachToParent is false, parent only supplies layout parameters and the root is not
    // added to it.
    return (LayoutAddressBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_address, parent, attachToParent, component);
  }

  public static LayoutAddressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static LayoutAddressBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from layout_address. The layout id lets the library pick the
    // matching binding.
    return (LayoutAddressBinding)bind(component, view, R.layout.layout_address);
  }
}
