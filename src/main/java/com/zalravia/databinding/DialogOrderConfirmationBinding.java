/*
 * Gives typed access to the views of the order confirmation dialog layout and offers static ways
 * to create or attach that binding. The two inflate routes and the bind route each come in a short
 * form and a component form. The short form supplies DataBindingUtil.getDefaultComponent() and
 * forwards to the component form. The component forms call the data binding library with
 * R.layout.dialog_order_confirmation. The views arrive through the constructor, which a subclass
 * calls with views already found in the inflated hierarchy.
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
import com.zalravia.coursedetails.view.YQOrderConfirmAddressInfoView;
import com.zalravia.coursedetails.view.YQOrderConfirmCourseInfoView;
import com.zalravia.coursedetails.view.YQOrderConfirmCoursePayChannelView;
import com.zalravia.coursedetails.view.YQOrderConfirmCoursePeriodOfValidityView;
import com.zalravia.coursedetails.view.YQOrderConfirmCoursePriceInfoView;
import com.zalravia.coursedetails.view.YQOrderConfirmPayView;
import com.zalravia.coursedetails.view.YQOrderConfirmTargetInfoView;

/**
 * Holds eleven view references as final fields, each set once in the constructor and never
 * reassigned; the class keeps no data of its own.
 */
public abstract class DialogOrderConfirmationBinding extends ViewDataBinding {
  @NonNull
  public final YQOrderConfirmAddressInfoView addressInfoView;

  @NonNull
  public final ConstraintLayout dialogContent;

  @NonNull
  public final YQOrderConfirmCourseInfoView courseInfoView;

  @NonNull
  public final ImageView ivDialogClose;

  @NonNull
  public final YQOrderConfirmCoursePayChannelView orderCoursePayChannel;

  @NonNull
  public final YQOrderConfirmCoursePriceInfoView orderCoursePriceView;

  @NonNull
  public final YQOrderConfirmPayView orderPayView;

  @NonNull
  public final YQOrderConfirmCoursePeriodOfValidityView orderPeriodOfValidityView;

  @NonNull
  public final YQOrderConfirmTargetInfoView targetInfoView;

  @NonNull
  public final TextView tvCourseName;

  @NonNull
  public final View viewConfirmation;

  /**
   * The view parameters after _localFieldCount must keep this exact order, because the subclass
   * passes them by position from its bindings array; swapping two views of the same type would
   * still compile but wire the wrong view.
   */
  public DialogOrderConfirmationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      YQOrderConfirmAddressInfoView addressInfoView, ConstraintLayout clDialogContent,
      YQOrderConfirmCourseInfoView courseInfoView, ImageView ivDialogClose,
      YQOrderConfirmCoursePayChannelView orderCoursePayChannel,
      YQOrderConfirmCoursePriceInfoView orderCoursePriceView, YQOrderConfirmPayView orderPayView,
      YQOrderConfirmCoursePeriodOfValidityView orderPeriodOfValidityView,
      YQOrderConfirmTargetInfoView targetInfoView, TextView tvCourseName, View viewConfirmation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressInfoView = addressInfoView;
    // The root container arrives as clDialogContent but is exposed under the name dialogContent.
    this.dialogContent = clDialogContent;
    this.courseInfoView = courseInfoView;
    this.ivDialogClose = ivDialogClose;
    this.orderCoursePayChannel = orderCoursePayChannel;
    this.orderCoursePriceView = orderCoursePriceView;
    this.orderPayView = orderPayView;
    this.orderPeriodOfValidityView = orderPeriodOfValidityView;
    this.targetInfoView = targetInfoView;
    this.tvCourseName = tvCourseName;
    this.viewConfirmation = viewConfirmation;
  }

  @NonNull
  public static DialogOrderConfirmationBinding inflateToRoot(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows LayoutInflater: when true the inflated tree is added to root, and when
    // false root only supplies layout parameters.
    return inflateToRootWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogOrderConfirmationBinding inflateToRootWithComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<DialogOrderConfirmationBinding>inflateInternal(inflater, R.layout.dialog_order_confirmation, root, attachToRoot, component);
  }

  @NonNull
  public static DialogOrderConfirmationBinding inflateDefault(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogOrderConfirmationBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false mean the dialog's views are built detached, with no parent layout
    // parameters; the caller must place the returned root itself.
    return ViewDataBinding.<DialogOrderConfirmationBinding>inflateInternal(inflater, R.layout.dialog_order_confirmation, null, false, component);
  }

  public static DialogOrderConfirmationBinding bindDefault(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogOrderConfirmationBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view is the root of an inflated dialog_order_confirmation layout,
    // so that the binding returned for this layout id is a subclass of this type.
    return (DialogOrderConfirmationBinding)bind(component, view, R.layout.dialog_order_confirmation);
  }
}
