/*
 * Declares the binding for a layout whose single view is a YQLifecycleBanner, along with a
 * bindable nullable Boolean named enabled. Instances come from the inflate overloads, which create
 * a new tree from R.layout.layout_lifecycle_banner, or from the bind overloads, which wrap an
 * existing view. Setting enabled is left to a concrete subclass, and getEnabled reads the stored
 * field.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.base.view.YQLifecycleBanner;

public abstract class LayoutLifecycleBannerBinding extends ViewDataBinding {
  @NonNull
  public final YQLifecycleBanner banner;

  @Bindable
  public Boolean mEnabled;

  public LayoutLifecycleBannerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, YQLifecycleBanner banner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
  }

  /**
   * Each subclass decides how storing this value affects the layout.
   */
  public abstract void setEnabled(@Nullable Boolean enabled);

  @Nullable
  public Boolean getEnabled() {
    // Returns the stored value, which may be null.
    return mEnabled;
  }

  @NonNull
  public static LayoutLifecycleBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLifecycleBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false returns a tree with no parent.
    return ViewDataBinding.<LayoutLifecycleBannerBinding>inflateInternal(inflater, R.layout.layout_lifecycle_banner, null, false, component);
  }

  @NonNull
  public static LayoutLifecycleBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLifecycleBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the tree is added to root; otherwise root only supplies layout
    // parameters.
    return ViewDataBinding.<LayoutLifecycleBannerBinding>inflateInternal(inflater, R.layout.layout_lifecycle_banner, root, attachToRoot, component);
  }

  public static LayoutLifecycleBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutLifecycleBannerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets the base class check that the view came from this layout before the cast.
    return (LayoutLifecycleBannerBinding)bind(component, view, R.layout.layout_lifecycle_banner);
  }
}
