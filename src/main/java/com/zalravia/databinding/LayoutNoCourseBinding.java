/*
 * Base binding type for the layout_no_course resource, which exposes no child views. The static
 * bind and inflate overloads delegate to ViewDataBinding's bind and inflateInternal with that
 * layout id and cast the result. The overloads that take no component argument supply
 * DataBindingUtil's default component.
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

public abstract class LayoutNoCourseBinding extends ViewDataBinding {
  /**
   * Holds no view fields, so only the component, root and observable field count go to
   * ViewDataBinding.
   */
  public LayoutNoCourseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Binds an already inflated view of this layout with the default component.
   */
  public static LayoutNoCourseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutNoCourseBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from layout_no_course.
    return (LayoutNoCourseBinding)bind(bindingComponent, view, R.layout.layout_no_course);
  }

  @NonNull
  public static LayoutNoCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutNoCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutNoCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (LayoutNoCourseBinding)inflateInternal(inflater, R.layout.layout_no_course, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static LayoutNoCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and without attaching; the caller attaches getRoot() itself.
    return (LayoutNoCourseBinding)inflateInternal(inflater, R.layout.layout_no_course, null, false, bindingComponent);
  }
}
