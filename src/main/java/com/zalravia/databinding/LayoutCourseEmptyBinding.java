/*
 * Typed handle for the layout_course_empty layout. It exposes the root ConstraintLayout, an image
 * view and two text views as final fields, and it has no data variables. The static inflate
 * overloads create the views from the layout resource, and bind wraps a view already inflated from
 * it. Overloads without a component forward DataBindingUtil's default component. The concrete
 * subclass supplies the four views from its bindings array.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class LayoutCourseEmptyBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView courseEmptyText;

  @NonNull
  public final TextView moreCourseText;

  /**
   * Receives the views in the order the subclass reads them: root layout, image, then the two text
   * views.
   */
  public LayoutCourseEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clEmpty, ImageView ivEmptyImg, TextView tvCourseEmpty,
      TextView tvMoreCourse) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyLayout = clEmpty;
    this.emptyImage = ivEmptyImg;
    this.courseEmptyText = tvCourseEmpty;
    this.moreCourseText = tvMoreCourse;
  }

  /**
   * Inflates detached from any parent, through the component overload with the default component.
   */
  @NonNull
  public static LayoutCourseEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot decides whether the inflated layout is added to root; root also supplies layout
   * parameters.
   */
  @NonNull
  public static LayoutCourseEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutCourseEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutCourseEmptyBinding>inflateInternal(inflater, R.layout.layout_course_empty, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutCourseEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutCourseEmptyBinding>inflateInternal(inflater, R.layout.layout_course_empty, null, false, component);
  }

  /**
   * Expects a view inflated from layout_course_empty; the overload below casts the result to this
   * type.
   */
  public static LayoutCourseEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCourseEmptyBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutCourseEmptyBinding)bind(component, view, R.layout.layout_course_empty);
  }
}
