/*
 * Declares the typed binding for a function item layout whose single variable is a nullable YQAd.
 * It exposes the layout's views as final public references, including a YQCountDownView,
 * corner-mark views and layout guides. Each inflate and bind overload routes to ViewDataBinding
 * with R.layout.item_function, using DataBindingUtil's default component when none is given.
 * ItemFunctionBindingImpl implements setAd and decides which views the ad drives.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.map.home.YQCountDownView;

/**
 * The class is abstract, so it is obtained through the static factories or built by a subclass
 * constructor.
 */
public abstract class ItemFunctionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivFunction;

  @NonNull
  public final ConstraintLayout llContentview;

  @NonNull
  public final RelativeLayout llCornerMark;

  @NonNull
  public final RelativeLayout llCountDown;

  @NonNull
  public final TextView tvCornerMark;

  @NonNull
  public final YQCountDownView tvCountDown;

  @NonNull
  public final View viewGuideCenter;

  @NonNull
  public final View viewGuideCornerMarkStart;

  @NonNull
  public final Guideline viewGuideCountDownStart;

  /**
   * The only variable a rebind reads. getAd returns it as last set, which may be null.
   */
  @Bindable
  protected YQAd ad;

  /**
   * Views arrive already cast from the subclass's bindings array, and the subclass shown passes a
   * local field count of 0.
   */
  public ItemFunctionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivFunction, ConstraintLayout llContentview, RelativeLayout llCornerMark,
      RelativeLayout llCountDown, TextView tvCornerMark, YQCountDownView tvCountDown,
      View viewGuideCenter, View viewGuideCornerMarkStart, Guideline viewGuideCountDownStart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFunction = ivFunction;
    this.llContentview = llContentview;
    this.llCornerMark = llCornerMark;
    this.llCountDown = llCountDown;
    this.tvCornerMark = tvCornerMark;
    this.tvCountDown = tvCountDown;
    this.viewGuideCenter = viewGuideCenter;
    this.viewGuideCornerMarkStart = viewGuideCornerMarkStart;
    this.viewGuideCountDownStart = viewGuideCountDownStart;
  }

  /**
   * An implementation must store the ad and request a rebind for the views to update.
   */
  public abstract void setAd(@Nullable YQAd ad);

  @Nullable
  public YQAd getAd() {
    return ad;
  }

  @NonNull
  public static ItemFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the default component, which may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only provides layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_function and returns the binding for its root view.
    return ViewDataBinding.<ItemFunctionBinding>inflateInternal(inflater, R.layout.item_function, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemFunctionBinding>inflateInternal(inflater, R.layout.item_function, null, false, component);
  }

  /**
   * Binds a view that is already inflated and is expected to be the root of item_function.
   */
  public static ItemFunctionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFunctionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding returned for item_function being of this class.
    return (ItemFunctionBinding)bind(component, view, R.layout.item_function);
  }
}
