/*
 * Wraps the activity_course_detail_webview layout, exposing its WebView and a title bar view as
 * final fields. The static inflate overloads resolve to ViewDataBinding.inflateInternal with this
 * layout id, and the bind overloads to the base bind; the overloads without a component use
 * DataBindingUtil's default component.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class ActivityCourseDetailWebviewBinding extends ViewDataBinding {
  @NonNull
  public final WebView courseWebview;

  /**
   * Typed only as View, so any title-bar-specific methods need a cast by the caller.
   */
  @NonNull
  public final View titleBar;

  /**
   * The WebView comes before the title bar here, while the implementation gives the title bar the
   * lower slot, so arguments must follow this order and not the slot order.
   */
  public ActivityCourseDetailWebviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, WebView courseWebview, View titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.courseWebview = courseWebview;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActivityCourseDetailWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCourseDetailWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with no attachment returns a detached root for the caller to add to a
    // hierarchy.
    return ViewDataBinding.<ActivityCourseDetailWebviewBinding>inflateInternal(inflater, R.layout.activity_course_detail_webview, null, false, component);
  }

  @NonNull
  public static ActivityCourseDetailWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCourseDetailWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCourseDetailWebviewBinding>inflateInternal(inflater, R.layout.activity_course_detail_webview, root, attachToRoot, component);
  }

  public static ActivityCourseDetailWebviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCourseDetailWebviewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast narrows the base result to this binding type for the course detail layout id.
    return (ActivityCourseDetailWebviewBinding)bind(component, view, R.layout.activity_course_detail_webview);
  }
}
