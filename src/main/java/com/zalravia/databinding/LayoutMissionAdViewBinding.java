/*
 * Exposes the three views of the mission advertisement layout, an icon, a text and their
 * containing layout, as typed fields. It also offers inflate and bind entry points that all end in
 * ViewDataBinding with the layout_mission_ad_view resource. Overloads without a component argument
 * supply DataBindingUtil's default component.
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

public abstract class LayoutMissionAdViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView adIcon;

  @NonNull
  public final RelativeLayout adView;

  @NonNull
  public final TextView adContent;

  /**
   * The container arrives as llAdView but is stored as adView. The implementing class passes the
   * root view here, so adView is the layout's root.
   */
  public LayoutMissionAdViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivAdIcon, RelativeLayout llAdView, TextView tvAdContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adIcon = ivAdIcon;
    this.adView = llAdView;
    this.adContent = tvAdContent;
  }

  /**
   * Inflates with no parent and unattached, so the caller adds adView, the root, to a hierarchy.
   */
  @NonNull
  public static LayoutMissionAdViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutMissionAdViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (LayoutMissionAdViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_mission_ad_view, null, false, component);
  }

  @NonNull
  public static LayoutMissionAdViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutMissionAdViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LayoutMissionAdViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_mission_ad_view, root, attachToRoot, component);
  }

  /**
   * Wraps an existing view of this layout; no inflation takes place.
   */
  public static LayoutMissionAdViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMissionAdViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutMissionAdViewBinding) ViewDataBinding.bind(component, view, R.layout.layout_mission_ad_view);
  }
}
