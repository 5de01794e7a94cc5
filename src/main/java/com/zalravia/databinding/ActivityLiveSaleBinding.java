/*
 * Exposes the live sale screen's single view, a YQLiveSaleVideoView, and static helpers that
 * inflate or bind that layout. The one-argument and three-argument helpers supply
 * DataBindingUtil's default component to the deprecated overloads, which go to
 * ViewDataBinding.inflateInternal or bind with the layout id.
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
import com.zalravia.base.play.view.sale.YQLiveSaleVideoView;

public abstract class ActivityLiveSaleBinding extends ViewDataBinding {
  @NonNull
  public final YQLiveSaleVideoView saleVideoView;

  public ActivityLiveSaleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      YQLiveSaleVideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    // The videoView argument is stored under the name saleVideoView.
    this.saleVideoView = videoView;
  }

  @NonNull
  public static ActivityLiveSaleBinding inflateLayout(@NonNull LayoutInflater inflater) {
    return ActivityLiveSaleBinding.inflateLayoutWithoutRoot(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLiveSaleBinding inflateLayoutWithRoot(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ActivityLiveSaleBinding.inflateLayoutWithRoot(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLiveSaleBinding inflateLayoutWithRoot(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_live_sale, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityLiveSaleBinding inflateLayoutWithoutRoot(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller must add the returned root to a container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_live_sale, null, false, component);
  }

  public static ActivityLiveSaleBinding bindView(@NonNull View view) {
    return ActivityLiveSaleBinding.bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLiveSaleBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view was inflated from this layout and is its root.
    return (ActivityLiveSaleBinding)bind(component, view, R.layout.activity_live_sale);
  }
}
