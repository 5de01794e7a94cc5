/*
 * Gives typed access to the loading overlay's views: a ConstraintLayout container, a
 * LottieAnimationView, a loading row with its text, and a toast container with its text. A
 * subclass looks up these six views and passes them to the protected constructor, which keeps them
 * in final fields. The static inflate and bind factories all resolve
 * R.layout.layout_video_loading_view through ViewDataBinding. The overloads without a component
 * argument add DataBindingUtil's default component.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class LayoutVideoLoadingViewBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clVideoLoading;

  /**
   * A LottieAnimationView from the Lottie library, typed as such so callers can control its
   * animation directly.
   */
  @NonNull
  public final com.airbnb.lottie.LottieAnimationView ivLoading;

  /**
   * Although the name suggests a RelativeLayout, the field is typed as a LinearLayout, while
   * rlToast is a RelativeLayout.
   */
  @NonNull
  public final android.widget.LinearLayout rlLoading;

  @NonNull
  public final android.widget.RelativeLayout rlToast;

  @NonNull
  public final android.widget.TextView tvLoading;

  @NonNull
  public final android.widget.TextView tvToastContent;

  /**
   * Each view is stored exactly as passed, so the argument order must follow this signature.
   * _localFieldCount goes to ViewDataBinding.
   */
  protected LayoutVideoLoadingViewBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout clVideoLoading, com.airbnb.lottie.LottieAnimationView ivLoading, android.widget.LinearLayout rlLoading, android.widget.RelativeLayout rlToast, android.widget.TextView tvLoading, android.widget.TextView tvToastContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clVideoLoading = clVideoLoading;
    this.ivLoading = ivLoading;
    this.rlLoading = rlLoading;
    this.rlToast = rlToast;
    this.tvLoading = tvLoading;
    this.tvToastContent = tvToastContent;
  }

  @NonNull
  public static LayoutVideoLoadingViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoLoadingViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaching it only if attachToRoot is true,
    // and returns the binding made for the new tree.
    return ViewDataBinding.<LayoutVideoLoadingViewBinding>inflateInternal(inflater, R.layout.layout_video_loading_view, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutVideoLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoLoadingViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attach set to false gives a detached tree that the caller must add to a
    // parent itself.
    return ViewDataBinding.<LayoutVideoLoadingViewBinding>inflateInternal(inflater, R.layout.layout_video_loading_view, null, false, component);
  }

  public static LayoutVideoLoadingViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutVideoLoadingViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding is resolved for view by this layout id, and the cast assumes the view was
    // inflated from this layout.
    return (LayoutVideoLoadingViewBinding)bind(component, view, R.layout.layout_video_loading_view);
  }
}
