/*
 * Binds the layout_free_live_doc_view layout. It holds references to a doc view, a video view, a
 * Lottie loading animation and two TextViews, plus three nullable Boolean variables that a
 * subclass turns into view visibility. The abstract setters are where the subclass stores a value
 * and schedules a rebind, while the getters here only return the stored field. All inflate and
 * bind overloads resolve through ViewDataBinding with that single layout ID.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.zalravia.R;
import com.zalravia.base.video.view.YQDocView;
import com.zalravia.base.video.view.YQVideoView;

public abstract class LayoutRalreRexDocViewBinding extends ViewDataBinding {

  @Bindable
  protected Boolean joinSuccess;

  @Bindable
  protected Boolean showLoading;

  @Bindable
  protected Boolean showLoadingFail;

  @NonNull
  public final YQDocView docView;

  @NonNull
  public final LottieAnimationView loadingView;

  @NonNull
  public final TextView tvJoinAgain;

  @NonNull
  public final TextView loadingFailText;

  @NonNull
  public final YQVideoView videoView;

  /**
   * The parameters ivLoading and tvLoadingFail are stored as loadingView and loadingFailText; the
   * other three keep their names.
   */
  public LayoutRalreRexDocViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, YQDocView docView, LottieAnimationView ivLoading, TextView tvJoinAgain,
      TextView tvLoadingFail, YQVideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.docView = docView;
    this.loadingView = ivLoading;
    this.tvJoinAgain = tvJoinAgain;
    this.loadingFailText = tvLoadingFail;
    this.videoView = videoView;
  }

  /**
   * Implementations store the value, mark it dirty and request a rebind, so visibility changes
   * only when that rebind runs, not during this call.
   */
  public abstract void setJoinSuccess(@Nullable Boolean IsJoinSuccess);

  @Nullable
  public Boolean getJoinSuccess() {
    // Returns the last value set, which may be null. While a rebind is still pending, it may
    // differ from what the views show.
    return joinSuccess;
  }

  public abstract void setShowLoading(@Nullable Boolean IsShowLoading);

  @Nullable
  public Boolean getShowLoading() {
    return showLoading;
  }

  public abstract void setShowLoadingFail(@Nullable Boolean IsShowLoadingFail);

  @Nullable
  public Boolean getShowLoadingFail() {
    return showLoadingFail;
  }

  @NonNull
  public static LayoutRalreRexDocViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutRalreRexDocViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutRalreRexDocViewBinding bind(@NonNull View view, @Nullable Object component) {
    // For a view already inflated from layout_free_live_doc_view; the cast relies on that layout
    // ID.
    return (LayoutRalreRexDocViewBinding)bind(component, view, R.layout.layout_free_live_doc_view);
  }

  public static LayoutRalreRexDocViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutRalreRexDocViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutRalreRexDocViewBinding>inflateInternal(inflater, R.layout.layout_free_live_doc_view, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutRalreRexDocViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is left without a parent, and the caller must attach it.
    return ViewDataBinding.<LayoutRalreRexDocViewBinding>inflateInternal(inflater, R.layout.layout_free_live_doc_view, null, false, component);
  }
}
