/*
 * Holds typed references to the views of the recite_empty_view_plan_b layout, a ConstraintLayout
 * container and a TextView, plus static factories keyed by R.layout.recite_empty_view_plan_b. The
 * inflate and bind methods without a component look up DataBindingUtil.getDefaultComponent() and
 * delegate to the deprecated forms, which call ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind and cast the result to this type.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class ReciteEmptyViewPlanBBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final TextView goPlanText;

  /**
   * The container arrives as llEmpty although it is a ConstraintLayout; both references are final
   * and set once.
   */
  public ReciteEmptyViewPlanBBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout llEmpty, TextView tvGoPlan) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyLayout = llEmpty;
    this.goPlanText = tvGoPlan;
  }

  @NonNull
  public static ReciteEmptyViewPlanBBinding inflateView(@NonNull LayoutInflater inflater) {
    return inflateViewComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ReciteEmptyViewPlanBBinding inflateViewAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated root is added to root; with a null root no layout params
    // are applied.
    return inflateViewAttachComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ReciteEmptyViewPlanBBinding inflateViewComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ReciteEmptyViewPlanBBinding)ViewDataBinding.inflateInternal(inflater, R.layout.recite_empty_view_plan_b, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ReciteEmptyViewPlanBBinding inflateViewAttachComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (ReciteEmptyViewPlanBBinding)ViewDataBinding.inflateInternal(inflater, R.layout.recite_empty_view_plan_b, root, attachToRoot, component);
  }

  /**
   * Builds the binding over a view already inflated from this layout instead of inflating a new
   * one.
   */
  public static ReciteEmptyViewPlanBBinding bindView(@NonNull View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ReciteEmptyViewPlanBBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object component) {
    return (ReciteEmptyViewPlanBBinding)ViewDataBinding.bind(component, view, R.layout.recite_empty_view_plan_b);
  }
}
