/*
 * Holds typed references to the price summary views of a course order layout and offers static
 * factories that inflate or bind that layout. Each factory ends in ViewDataBinding, which builds
 * the concrete subclass for this layout and hands every view to the constructor once. Because the
 * fields are final, the references stay fixed for the life of the binding. The overloads without a
 * component fetch DataBindingUtil's default component and delegate to the deprecated overloads
 * that take one.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

/**
 * Abstract because ViewDataBinding leaves executeBindings and the other binding hooks to a
 * concrete subclass.
 */
public abstract class LayoutOrderComfirmCoursePriceInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView assistantPrice;

  @NonNull
  public final ConstraintLayout clCourseDiscountPrice;

  @NonNull
  public final ConstraintLayout clCourseVoucherDeduct;

  @NonNull
  public final ConstraintLayout clPriceTotal;

  /**
   * Typed as RelativeLayout, while the other cl fields are ConstraintLayout, so code that casts it
   * must use this type.
   */
  @NonNull
  public final RelativeLayout clReferralCode;

  @NonNull
  public final TextView diamondConvert;

  @NonNull
  public final ImageView ivCourseConvert;

  @NonNull
  public final ImageView ivCourseVoucher;

  @NonNull
  public final ConstraintLayout layoutAssistantDeduct;

  @NonNull
  public final ConstraintLayout layoutConvert;

  @NonNull
  public final ConstraintLayout layoutDiamondDeduct;

  @NonNull
  public final ConstraintLayout llCoursePrice;

  @NonNull
  public final TextView textAssistantDeduct;

  /**
   * The only editable view here; its text must be read from the view itself, because this binding
   * declares no variable to hold it.
   */
  @NonNull
  public final EditText tvCodeEdit;

  @NonNull
  public final TextView tvConvert;

  @NonNull
  public final TextView tvCourseAmount;

  @NonNull
  public final TextView tvCourseDiscount;

  @NonNull
  public final TextView tvCourseDiscountPrice;

  @NonNull
  public final TextView tvCoursePrice;

  @NonNull
  public final TextView tvCourseTotal;

  @NonNull
  public final TextView tvCourseTotalCount;

  @NonNull
  public final TextView tvCourseVoucher;

  @NonNull
  public final TextView tvDiamondConvert;

  @NonNull
  public final TextView tvReferralCode;

  @NonNull
  public final TextView tvTitleActivityDiamondConvert;

  @NonNull
  public final TextView tvVoucherDeductPrice;

  /**
   * Declared as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View viewPriceLine;

  /**
   * Parameters follow the field order, which is alphabetical by name. A subclass must pass views
   * in exactly this order, because many neighbouring parameters share a type and a swap would
   * compile but wire the wrong view.
   */
  public LayoutOrderComfirmCoursePriceInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView assistantPrice, ConstraintLayout clCourseDiscountPrice,
      ConstraintLayout clCourseVoucherDeduct, ConstraintLayout clPriceTotal,
      RelativeLayout clReferralCode, TextView diamondConvert, ImageView ivCourseConvert,
      ImageView ivCourseVoucher, ConstraintLayout layoutAssistantDeduct,
      ConstraintLayout layoutConvert, ConstraintLayout layoutDiamondDeduct,
      ConstraintLayout llCoursePrice, TextView textAssistantDeduct, EditText tvCodeEdit,
      TextView tvConvert, TextView tvCourseAmount, TextView tvCourseDiscount,
      TextView tvCourseDiscountPrice, TextView tvCoursePrice, TextView tvCourseTotal,
      TextView tvCourseTotalCount, TextView tvCourseVoucher, TextView tvDiamondConvert,
      TextView tvReferralCode, TextView tvTitleActivityDiamondConvert,
      TextView tvVoucherDeductPrice, View viewPriceLine) {
    // _localFieldCount sizes the parent's table of observed objects, and a value of zero means
    // nothing is watched.
    super(_bindingComponent, _root, _localFieldCount);
    this.assistantPrice = assistantPrice;
    this.clCourseDiscountPrice = clCourseDiscountPrice;
    this.clCourseVoucherDeduct = clCourseVoucherDeduct;
    this.clPriceTotal = clPriceTotal;
    this.clReferralCode = clReferralCode;
    this.diamondConvert = diamondConvert;
    this.ivCourseConvert = ivCourseConvert;
    this.ivCourseVoucher = ivCourseVoucher;
    this.layoutAssistantDeduct = layoutAssistantDeduct;
    this.layoutConvert = layoutConvert;
    this.layoutDiamondDeduct = layoutDiamondDeduct;
    this.llCoursePrice = llCoursePrice;
    this.textAssistantDeduct = textAssistantDeduct;
    this.tvCodeEdit = tvCodeEdit;
    this.tvConvert = tvConvert;
    this.tvCourseAmount = tvCourseAmount;
    this.tvCourseDiscount = tvCourseDiscount;
    this.tvCourseDiscountPrice = tvCourseDiscountPrice;
    this.tvCoursePrice = tvCoursePrice;
    this.tvCourseTotal = tvCourseTotal;
    this.tvCourseTotalCount = tvCourseTotalCount;
    this.tvCourseVoucher = tvCourseVoucher;
    this.tvDiamondConvert = tvDiamondConvert;
    this.tvReferralCode = tvReferralCode;
    this.tvTitleActivityDiamondConvert = tvTitleActivityDiamondConvert;
    this.tvVoucherDeductPrice = tvVoucherDeductPrice;
    this.viewPriceLine = viewPriceLine;
  }

  @NonNull
  public static LayoutOrderComfirmCoursePriceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with DataBindingUtil's default component filled in.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutOrderComfirmCoursePriceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters; when it is true, the
    // inflated tree is also added to root. The binding is returned, and getRoot gives the view.
    return ViewDataBinding.<LayoutOrderComfirmCoursePriceInfoBinding>inflateInternal(inflater, R.layout.layout_order_comfirm_course_price_info, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutOrderComfirmCoursePriceInfoBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, through the two-argument form below.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutOrderComfirmCoursePriceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attachment, the new root gets no container layout parameters until
    // the caller adds it somewhere.
    return ViewDataBinding.<LayoutOrderComfirmCoursePriceInfoBinding>inflateInternal(inflater, R.layout.layout_order_comfirm_course_price_info, null, false, component);
  }

  public static LayoutOrderComfirmCoursePriceInfoBinding bind(@NonNull View view) {
    // Fills in the default component, as the inflate overloads do.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutOrderComfirmCoursePriceInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from this layout, creating it if needed; the
    // cast assumes that the layout id resolves to this class.
    return (LayoutOrderComfirmCoursePriceInfoBinding)bind(component, view, R.layout.layout_order_comfirm_course_price_info);
  }
}
