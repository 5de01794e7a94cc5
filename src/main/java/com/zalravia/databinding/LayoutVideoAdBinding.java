/*
 * Binds the layout_video_ad layout, whose only named view is a RelativeLayout container exposed as
 * flAdVideo. As in the other binding classes, the inflate overloads create the hierarchy and bind
 * wraps an existing one. The short overloads add the default component and delegate, and the
 * concrete subclass is created through ViewDataBinding using the layout id.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class LayoutVideoAdBinding extends ViewDataBinding {
  /**
   * Supplied by the subclass from the layout root, so this container is itself the top view of the
   * inflated hierarchy.
   */
  @NonNull
  public final RelativeLayout flAdVideo;

  public LayoutVideoAdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout flAdVideo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flAdVideo = flAdVideo;
  }

  @NonNull
  public static LayoutVideoAdBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, which leaves the RelativeLayout detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutVideoAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Root gives layout parameters whether or not attachToRoot is true; the views are added to
    // root only when it is true.
    return ViewDataBinding.<LayoutVideoAdBinding>inflateInternal(inflater, R.layout.layout_video_ad, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutVideoAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutVideoAdBinding>inflateInternal(inflater, R.layout.layout_video_ad, null, false, component);
  }

  public static LayoutVideoAdBinding bind(@NonNull View view) {
    // The view passed in must be the root of a layout_video_ad hierarchy.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutVideoAdBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutVideoAdBinding)bind(component, view, R.layout.layout_video_ad);
  }
}
