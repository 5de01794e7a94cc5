/*
 * Declares the typed view holder for the item_course_novice_list layout: fourteen final view
 * fields plus four nullable Boolean bindable variables that control which parts of the item are
 * visible. Each variable has a public getter here and an abstract setter that
 * ItemCourseNoviceListBindingImpl implements to flag the change and request a rebind. Static
 * inflate overloads inflate R.layout.item_course_novice_list through inflateInternal, filling in
 * DataBindingUtil's default component when none is passed, and bind wraps a view already inflated
 * from that layout.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class ItemCourseNoviceListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCourseBgUrl;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final RelativeLayout layoutCourse;

  @NonNull
  public final RelativeLayout layoutLabel;

  @NonNull
  public final ConstraintLayout layoutNoviceGift;

  @NonNull
  public final RelativeLayout layoutVoucher;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvCourseTitle;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final View tvLeft;

  /**
   * These fields are public and not final, but writing one directly skips its setter, so no dirty
   * flag is raised and the views are not updated; go through the setters.
   */
  @Bindable
  public Boolean mBottomViewVisible;

  @Bindable
  public Boolean mCategoryLabelVisible;

  @Bindable
  public Boolean mCourseLayoutVisible;

  @Bindable
  public Boolean mTopGitVisible;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvVoucherTitle;

  @NonNull
  public final View viewClick;

  /**
   * Parameters follow the declared field order, not bindings-array order; the Boolean variables
   * are not passed in and start as null.
   */
  public ItemCourseNoviceListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCourseBgUrl, ImageView ivGift, ConstraintLayout layoutContent,
      RelativeLayout layoutCourse, RelativeLayout layoutLabel, ConstraintLayout layoutNoviceGift,
      RelativeLayout layoutVoucher, TextView tv, TextView tvCourseTitle, TextView tvLabel,
      View tvLeft, TextView tvPrice, TextView tvVoucherTitle, View viewClick) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCourseBgUrl = ivCourseBgUrl;
    this.ivGift = ivGift;
    this.layoutContent = layoutContent;
    this.layoutCourse = layoutCourse;
    this.layoutLabel = layoutLabel;
    this.layoutNoviceGift = layoutNoviceGift;
    this.layoutVoucher = layoutVoucher;
    this.tv = tv;
    this.tvCourseTitle = tvCourseTitle;
    this.tvLabel = tvLabel;
    this.tvLeft = tvLeft;
    this.tvPrice = tvPrice;
    this.tvVoucherTitle = tvVoucherTitle;
    this.viewClick = viewClick;
  }

  /**
   * Null is allowed; the implementation unboxes null as false, which hides the bottom view.
   */
  public abstract void setBottomViewVisible(@Nullable Boolean bottomViewVisible);

  @Nullable
  public Boolean getBottomViewVisible() {
    return mBottomViewVisible;
  }

  /**
   * Null is allowed and treated as false, which hides the label layout.
   */
  public abstract void setCategoryLabelVisible(@Nullable Boolean categoryLabelVisible);

  @Nullable
  public Boolean getCategoryLabelVisible() {
    return mCategoryLabelVisible;
  }

  /**
   * True shows the course layout and hides the voucher layout; false or null does the reverse.
   */
  public abstract void setCourseLayoutVisible(@Nullable Boolean courseLayoutVisible);

  @Nullable
  public Boolean getCourseLayoutVisible() {
    return mCourseLayoutVisible;
  }

  public abstract void setTopGitVisible(@Nullable Boolean topGitVisible);

  @Nullable
  public Boolean getTopGitVisible() {
    return mTopGitVisible;
  }

  @NonNull
  public static ItemCourseNoviceListBinding inflate(@NonNull LayoutInflater inflater) {
    // Chains to the Object-component overload, which inflates with no parent and attachToRoot
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemCourseNoviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach choice and only fills in the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCourseNoviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // A given parent supplies layout params and receives the view only when attachToRoot is true.
    return ViewDataBinding.<ItemCourseNoviceListBinding>inflateInternal(inflater, R.layout.item_course_novice_list, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static ItemCourseNoviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ItemCourseNoviceListBinding>inflateInternal(inflater, R.layout.item_course_novice_list, null, false, bindingComponent);
  }

  public static ItemCourseNoviceListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCourseNoviceListBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // With arguments ordered (Object, View, int) this resolves to ViewDataBinding's static bind,
    // not this class's bind(View, Object); the result is cast to ItemCourseNoviceListBinding.
    return (ItemCourseNoviceListBinding)bind(bindingComponent, view, R.layout.item_course_novice_list);
  }
}
