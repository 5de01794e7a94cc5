/*
 * Holds typed references to the views of recite_empty_view_plan_c, a ConstraintLayout container
 * and a TextView, and provides the static ways to obtain them. It has the same fields and factory
 * shape as the plan_b binding, but every factory is keyed by R.layout.recite_empty_view_plan_c.
 * Methods without a component delegate to the deprecated ones, which call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind.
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

public abstract class ReciteEmptyViewPlanCBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final TextView goPlanText;

  /**
   * Stores the two views once; the fields are final, so a new view tree needs a new binding.
   */
  public ReciteEmptyViewPlanCBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout llEmpty, TextView tvGoPlan) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyLayout = llEmpty;
    this.goPlanText = tvGoPlan;
  }

  @NonNull
  public static ReciteEmptyViewPlanCBinding inflateView(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add the returned root to a
    // container.
    return inflateViewComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ReciteEmptyViewPlanCBinding inflateViewAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateViewAttachComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ReciteEmptyViewPlanCBinding inflateViewComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ReciteEmptyViewPlanCBinding)ViewDataBinding.inflateInternal(inflater, R.layout.recite_empty_view_plan_c, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ReciteEmptyViewPlanCBinding inflateViewAttachComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (ReciteEmptyViewPlanCBinding)ViewDataBinding.inflateInternal(inflater, R.layout.recite_empty_view_plan_c, root, attachToRoot, component);
  }

  /**
   * Attaches to an existing view rather than inflating; the cast expects a view from
   * recite_empty_view_plan_c.
   */
  public static ReciteEmptyViewPlanCBinding bindView(@NonNull View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ReciteEmptyViewPlanCBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object component) {
    return (ReciteEmptyViewPlanCBinding)ViewDataBinding.bind(component, view, R.layout.recite_empty_view_plan_c);
  }
}
