/*
 * Gives typed access to the three id'd views of video_guide_layout. Each static inflate and bind
 * overload ends in a base ViewDataBinding helper with that one layout id. The returned object
 * holds the views as public final fields, set once through the protected constructor by the
 * subclass that finds them.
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

public abstract class VideoGuideLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView guideLandSpace;

  @NonNull
  public final android.widget.RelativeLayout guideLayout;

  @NonNull
  public final android.widget.ImageView guidePortrait;

  /**
   * _localFieldCount sizes the base table of observed fields; the subclass passes 0, as this
   * layout observes nothing.
   */
  protected VideoGuideLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView guideLandSpace, android.widget.RelativeLayout guideLayout, android.widget.ImageView guidePortrait) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideLandSpace = guideLandSpace;
    this.guideLayout = guideLayout;
    this.guidePortrait = guidePortrait;
  }

  @NonNull
  public static VideoGuideLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoGuideLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout, adds it to root only when attachToRoot is true, and
    // returns its binding.
    return ViewDataBinding.<VideoGuideLayoutBinding>inflateInternal(inflater, R.layout.video_guide_layout, root, attachToRoot, component);
  }

  @NonNull
  public static VideoGuideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoGuideLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent the inflated root stays detached, and LayoutInflater ignores the layout
    // params on the layout's root element.
    return ViewDataBinding.<VideoGuideLayoutBinding>inflateInternal(inflater, R.layout.video_guide_layout, null, false, component);
  }

  public static VideoGuideLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VideoGuideLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (VideoGuideLayoutBinding)bind(component, view, R.layout.video_guide_layout);
  }
}
