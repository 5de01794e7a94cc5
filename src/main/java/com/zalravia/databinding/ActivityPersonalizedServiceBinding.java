/*
 * Declares the view references and two bindable variables for the personalized service layout,
 * together with the static inflate and bind entry points. The variables live in the public fields
 * mViewModel and mHandler. Subclasses decide what setViewModel and setHandler do, and the getters
 * read the fields back. The factory overloads without a component use DataBindingUtil's default
 * one and end in inflateInternal or the base bind with this layout id.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

import app.util.AppConstants;
import app.util.MmkvPrefs;

public abstract class ActivityPersonalizedServiceBinding extends ViewDataBinding {
  @NonNull
  public final TextView advertising;

  @NonNull
  public final TextView advertisingContent1;

  @NonNull
  public final TextView advertisingContent2;

  /**
   * Both switches are typed as the platform Switch, so whatever a subclass passes for them must be
   * that widget or a subclass of it.
   */
  @NonNull
  public final Switch switchCommodity;

  @NonNull
  public final Switch switchRegistration;

  @NonNull
  public final TextView tvCommodityRelatedLabel;

  @NonNull
  public final TextView tvCommodityRelatedLabelContent;

  @NonNull
  public final TextView tvFirstRegisteredTime;

  @NonNull
  public final TextView tvRegistrationTime;

  /**
   * Because this field is public it can also be written directly, bypassing setViewModel;
   * getViewModel returns it either way.
   */
  @Bindable
  public MmkvPrefs mViewModel;

  @Bindable
  public AppConstants mHandler;

  public ActivityPersonalizedServiceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView advertising, TextView advertisingContent1,
      TextView advertisingContent2, Switch switchCommodity, Switch switchRegistration,
      TextView tvCommodityRelatedLabel, TextView tvCommodityRelatedLabelContent,
      TextView tvFirstRegisteredTime, TextView tvRegistrationTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.advertising = advertising;
    this.advertisingContent1 = advertisingContent1;
    this.advertisingContent2 = advertisingContent2;
    this.switchCommodity = switchCommodity;
    this.switchRegistration = switchRegistration;
    this.tvCommodityRelatedLabel = tvCommodityRelatedLabel;
    this.tvCommodityRelatedLabelContent = tvCommodityRelatedLabelContent;
    this.tvFirstRegisteredTime = tvFirstRegisteredTime;
    this.tvRegistrationTime = tvRegistrationTime;
  }

  /**
   * The annotation permits null; the implementation decides whether anything beyond storing the
   * value happens.
   */
  public abstract void setViewModel(@Nullable MmkvPrefs viewModel);

  @Nullable
  public MmkvPrefs getViewModel() {
    // Returns null until a view model has been set, because the field starts at its default.
    return mViewModel;
  }

  public abstract void setHandler(@Nullable AppConstants handler);

  @Nullable
  public AppConstants getHandler() {
    // Returns null until a handler has been set.
    return mHandler;
  }

  @NonNull
  public static ActivityPersonalizedServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPersonalizedServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPersonalizedServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPersonalizedServiceBinding>inflateInternal(inflater, R.layout.activity_personalized_service, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityPersonalizedServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates unattached, with a null parent and false, so the caller attaches the root view
    // itself.
    return ViewDataBinding.<ActivityPersonalizedServiceBinding>inflateInternal(inflater, R.layout.activity_personalized_service, null, false, component);
  }

  public static ActivityPersonalizedServiceBinding bind(@NonNull View view) {
    // Falls back to the default component and the deprecated overload, which casts the base bind
    // result to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPersonalizedServiceBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityPersonalizedServiceBinding)bind(component, view, R.layout.activity_personalized_service);
  }
}
