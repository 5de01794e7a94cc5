/*
 * Publishes six views of the video state layout as public final fields: a constraint layout root,
 * a Lottie animation view, two relative layouts and two text views. Static factories inflate
 * layout_video_state_view, with or without a parent, or bind to a view already inflated from it.
 * The overloads without a component fill in DataBindingUtil's default component before they
 * delegate.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.zalravia.R;

public abstract class LayoutVideoStateViewBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout videoLoadingLayout;

  @NonNull
  public final LottieAnimationView loadingIcon;

  @NonNull
  public final RelativeLayout loadingLayout;

  @NonNull
  public final RelativeLayout toastLayout;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final TextView toastContent;

  /**
   * The parameter names differ from the published fields; for example, ivLoading becomes
   * loadingIcon and tvToastContent becomes toastContent. A subclass must pass the views in this
   * parameter order, which need not match its binding slots.
   */
  public LayoutVideoStateViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clVideoLoading, LottieAnimationView ivLoading,
      RelativeLayout rlLoading, RelativeLayout rlToast, TextView tvLoading,
      TextView tvToastContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.videoLoadingLayout = clVideoLoading;
    this.loadingIcon = ivLoading;
    this.loadingLayout = rlLoading;
    this.toastLayout = rlToast;
    this.loadingText = tvLoading;
    this.toastContent = tvToastContent;
  }

  @NonNull
  public static LayoutVideoStateViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoStateViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // container itself.
    return (LayoutVideoStateViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_video_state_view, null, false, component);
  }

  @NonNull
  public static LayoutVideoStateViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoStateViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (LayoutVideoStateViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_video_state_view, root, attachToRoot, component);
  }

  public static LayoutVideoStateViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutVideoStateViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to an existing view inflated from layout_video_state_view rather than creating a
    // new tree.
    return (LayoutVideoStateViewBinding)bind(component, view, R.layout.layout_video_state_view);
  }
}
