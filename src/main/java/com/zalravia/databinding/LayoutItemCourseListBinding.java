/*
 * Declares the view handles of the course list item layout as public final fields, plus static
 * entry points that inflate that layout or attach to a view already inflated from it. Every
 * inflate overload ends in ViewDataBinding.inflateInternal and every bind overload in
 * ViewDataBinding.bind, each with R.layout.layout_item_course_list. Those calls return the general
 * binding type, so the result is cast to this type. Overloads without a component argument fill it
 * from DataBindingUtil.getDefaultComponent, and the concrete subclass supplies the views through
 * the constructor.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.courselist.YQCourseItemTagView;

public abstract class LayoutItemCourseListBinding extends ViewDataBinding {
  @NonNull
  public final TextView courseDeductView;

  @NonNull
  public final TextView courseName;

  @NonNull
  public final TextView courseOriginalPrice;

  @NonNull
  public final TextView coursePrice;

  @NonNull
  public final TextView courseSeat;

  @NonNull
  public final TextView courseTime;

  @NonNull
  public final TextView divideSymbol;

  @NonNull
  public final YQCourseItemTagView itemTagsView;

  @NonNull
  public final CardView layoutContent;

  @NonNull
  public final LinearLayout llTagParent;

  @NonNull
  public final TextView tvTagName;

  /**
   * Parameters follow the field order, and nine of them are TextView, so two swapped TextView
   * arguments still compile but point fields at the wrong views.
   */
  public LayoutItemCourseListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView courseDeductView, TextView courseName, TextView courseOriginalPrice,
      TextView coursePrice, TextView courseSeat, TextView courseTime, TextView divideSymbol,
      YQCourseItemTagView itemTagsView, CardView layoutContent, LinearLayout llTagParent,
      TextView tvTagName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.courseDeductView = courseDeductView;
    this.courseName = courseName;
    this.courseOriginalPrice = courseOriginalPrice;
    this.coursePrice = coursePrice;
    this.courseSeat = courseSeat;
    this.courseTime = courseTime;
    this.divideSymbol = divideSymbol;
    this.itemTagsView = itemTagsView;
    this.layoutContent = layoutContent;
    this.llTagParent = llTagParent;
    this.tvTagName = tvTagName;
  }

  @NonNull
  public static LayoutItemCourseListBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the component overload below, which inflates with a null parent and
    // attachToRoot false, so the returned root is not added to any ViewGroup.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutItemCourseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutItemCourseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LayoutItemCourseListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_item_course_list, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutItemCourseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (LayoutItemCourseListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_item_course_list, null, false, component);
  }

  /**
   * Expects a view inflated from layout_item_course_list, and takes the component from
   * DataBindingUtil.getDefaultComponent.
   */
  public static LayoutItemCourseListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutItemCourseListBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutItemCourseListBinding)bind(component, view, R.layout.layout_item_course_list);
  }
}
