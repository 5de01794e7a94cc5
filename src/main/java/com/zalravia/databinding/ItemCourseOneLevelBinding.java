/*
 * Holds the views of the item_course_one_level layout and one nullable category bean whose name is
 * shown in the row. Callers get an instance from an inflate overload, which inflates the layout,
 * or from bind, which wraps a view that was already inflated from it. They then hand it a category
 * through setCategory. The subclass implements setCategory and updates the name text on the next
 * binding pass.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.course.CourseOneLevelBean;

public abstract class ItemCourseOneLevelBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout oneLayout;

  @NonNull
  public final View oneView;

  @NonNull
  public final TextView oneNameText;

  /**
   * Written by setCategory in the subclass and returned unchanged by getCategory; it may be null,
   * in which case the name text is cleared.
   */
  @Bindable
  public CourseOneLevelBean.CategoryListBean mCategory;

  /**
   * The three view arguments are matched by position, so a subclass must pass the root
   * LinearLayout, the plain View and the name TextView in that order.
   */
  public ItemCourseOneLevelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llOne, View oneView, TextView tvOneName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.oneLayout = llOne;
    this.oneView = oneView;
    this.oneNameText = tvOneName;
  }

  public abstract void setCategory(@Nullable CourseOneLevelBean.CategoryListBean category);

  @Nullable
  public CourseOneLevelBean.CategoryListBean getCategory() {
    return mCategory;
  }

  @NonNull
  public static ItemCourseOneLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemCourseOneLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate overload ends here or in the next one; inflateInternal inflates
   * R.layout.item_course_one_level and returns its binding cast to this type.
   */
  @Deprecated
  @NonNull
  public static ItemCourseOneLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCourseOneLevelBinding>inflateInternal(inflater, R.layout.item_course_one_level, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemCourseOneLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCourseOneLevelBinding>inflateInternal(inflater, R.layout.item_course_one_level, null, false, component);
  }

  /**
   * Wraps a view already inflated from item_course_one_level instead of inflating a new one.
   */
  public static ItemCourseOneLevelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCourseOneLevelBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemCourseOneLevelBinding)bind(component, view, R.layout.item_course_one_level);
  }
}
