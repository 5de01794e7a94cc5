/*
 * Typed holder for the view_course_slider_ad layout. It exposes five id'd views: two plain Views,
 * an ImageView and two TextViews. Static factories inflate the layout or attach to an existing
 * view, always through R.layout.view_course_slider_ad. The overloads without a component delegate
 * to the component overloads with DataBindingUtil.getDefaultComponent(). The concrete subclass
 * resolves the views and passes them to the protected constructor in field order.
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

public abstract class ViewCourseSliderAdBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View collapseView;

  @NonNull
  public final android.view.View expandView;

  @NonNull
  public final android.widget.ImageView ivAdImg;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView tvTitleShadow;

  /**
   * Argument order must match the declared fields, because the subclass passes array slots 1 to 5
   * positionally.
   */
  protected ViewCourseSliderAdBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View collapseView, android.view.View expandView, android.widget.ImageView ivAdImg, android.widget.TextView tvTitle, android.widget.TextView tvTitleShadow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.collapseView = collapseView;
    this.expandView = expandView;
    this.ivAdImg = ivAdImg;
    this.tvTitle = tvTitle;
    this.tvTitleShadow = tvTitleShadow;
  }

  @NonNull
  public static ViewCourseSliderAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is true the result's root is added to root. Otherwise root, which may be
    // null, only provides layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewCourseSliderAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewCourseSliderAdBinding>inflateInternal(inflater, R.layout.view_course_slider_ad, root, attachToRoot, component);
  }

  @NonNull
  public static ViewCourseSliderAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewCourseSliderAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The view comes back without a parent. The caller adds it, for example as a page of a slider.
    return ViewDataBinding.<ViewCourseSliderAdBinding>inflateInternal(inflater, R.layout.view_course_slider_ad, null, false, component);
  }

  /**
   * Use this when the layout is already inflated, for example by an include, to get typed access
   * to its views.
   */
  public static ViewCourseSliderAdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewCourseSliderAdBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks up the binding class by layout id, so the cast assumes the view is the
    // root of view_course_slider_ad.
    return (ViewCourseSliderAdBinding)bind(component, view, R.layout.view_course_slider_ad);
  }
}
