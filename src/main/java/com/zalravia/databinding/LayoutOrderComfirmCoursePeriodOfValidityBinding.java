/*
 * Holds typed references to the two TextViews of layout_order_comfirm_course_period_of_validity
 * and offers bind and inflate factories for that layout. The overloads without a component pass
 * DataBindingUtil's default component to the component-taking overloads. Those overloads call
 * ViewDataBinding's bind or inflateInternal with this layout's resource id and cast the result to
 * this type.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class LayoutOrderComfirmCoursePeriodOfValidityBinding extends ViewDataBinding {
  @NonNull
  public final TextView validityView;

  @NonNull
  public final TextView validityNewView;

  /**
   * Both parameters are TextViews, so only their position keeps them apart: the first becomes
   * validityView and the second validityNewView. Swapping the arguments would compile and silently
   * exchange the two fields.
   */
  public LayoutOrderComfirmCoursePeriodOfValidityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvCourseValidity, TextView tvCourseValidityNew) {
    super(_bindingComponent, _root, _localFieldCount);
    this.validityView = tvCourseValidity;
    this.validityNewView = tvCourseValidityNew;
  }

  /**
   * Wraps a view tree that was inflated elsewhere, passing on the default component
   * DataBindingUtil holds when this runs.
   */
  public static LayoutOrderComfirmCoursePeriodOfValidityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static LayoutOrderComfirmCoursePeriodOfValidityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast requires the view to be the root of layout_order_comfirm_course_period_of_validity,
    // which the library matches through this layout id.
    return (LayoutOrderComfirmCoursePeriodOfValidityBinding)bind(component, view, R.layout.layout_order_comfirm_course_period_of_validity);
  }

  @NonNull
  public static LayoutOrderComfirmCoursePeriodOfValidityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Reaches inflateInternal through the deprecated two-argument overload, which passes a null
    // parent and false for attachToRoot.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutOrderComfirmCoursePeriodOfValidityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and forwards root and attachToRoot unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static LayoutOrderComfirmCoursePeriodOfValidityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // When attachToRoot is true, inflation adds the tree to root; otherwise root only supplies
    // layout params, and a null root supplies none.
    return (LayoutOrderComfirmCoursePeriodOfValidityBinding)inflateInternal(inflater, R.layout.layout_order_comfirm_course_period_of_validity, root, attachToRoot, component);
  }

  /**
   * @Deprecated Use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static LayoutOrderComfirmCoursePeriodOfValidityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates standalone with no parent, so the caller must attach binding.getRoot() to a view
    // hierarchy itself.
    return (LayoutOrderComfirmCoursePeriodOfValidityBinding)inflateInternal(inflater, R.layout.layout_order_comfirm_course_period_of_validity, null, false, component);
  }
}
