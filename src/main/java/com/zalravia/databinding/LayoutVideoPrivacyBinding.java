/*
 * Exposes the two views of the video privacy layout, a text view and a relative layout, as public
 * final fields, and offers static factories that either inflate that layout or attach to a view
 * already inflated from it. Every factory ends in ViewDataBinding.inflateInternal or bind with the
 * same layout_video_privacy resource. The overloads that take no component first fill in
 * DataBindingUtil's default component.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class LayoutVideoPrivacyBinding extends ViewDataBinding {
  @NonNull
  public final TextView iKnow;

  @NonNull
  public final RelativeLayout videoPrivacy;

  /**
   * Stores the view references that the subclass passes in after mapping the layout. The local
   * field count goes to the base class unchanged.
   */
  public LayoutVideoPrivacyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView iKnow, RelativeLayout videoPrivacy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iKnow = iKnow;
    this.videoPrivacy = videoPrivacy;
  }

  @NonNull
  public static LayoutVideoPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoPrivacyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with a null root and attachToRoot false, so no container resolves the layout
    // parameters of the root and the caller must add the returned view itself.
    return (LayoutVideoPrivacyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_video_privacy, null, false, component);
  }

  @NonNull
  public static LayoutVideoPrivacyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoPrivacyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (LayoutVideoPrivacyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_video_privacy, root, attachToRoot, component);
  }

  public static LayoutVideoPrivacyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutVideoPrivacyBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was inflated from this layout elsewhere, for example by setContentView,
    // instead of inflating a new tree.
    return (LayoutVideoPrivacyBinding)bind(component, view, R.layout.layout_video_privacy);
  }
}
