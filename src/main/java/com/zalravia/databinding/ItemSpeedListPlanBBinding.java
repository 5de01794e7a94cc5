/*
 * Offers typed references to the exam TextView and the examLine View inside the
 * item_speed_list_plan_b layout. Static inflate and bind methods build the binding through
 * ViewDataBinding and the default component. No bindable values exist, so the binding's role ends
 * at holding these two view references.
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

public abstract class ItemSpeedListPlanBBinding extends ViewDataBinding {
  @NonNull
  public final TextView exam;

  @NonNull
  public final View examLine;

  /**
   * Both views are assigned once here and stay fixed for the binding's lifetime.
   */
  public ItemSpeedListPlanBBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView exam, View examLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exam = exam;
    this.examLine = examLine;
  }

  /**
   * When attachToRoot is false, the row keeps root's layout params without being added to it.
   */
  @NonNull
  public static ItemSpeedListPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSpeedListPlanBBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Attaches a binding to a view already inflated from item_speed_list_plan_b.
   */
  public static ItemSpeedListPlanBBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSpeedListPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the given layout id and returns the binding for its root view.
    return ViewDataBinding.<ItemSpeedListPlanBBinding>inflateInternal(inflater, R.layout.item_speed_list_plan_b, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemSpeedListPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSpeedListPlanBBinding>inflateInternal(inflater, R.layout.item_speed_list_plan_b, null, false, component);
  }

  @Deprecated
  public static ItemSpeedListPlanBBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSpeedListPlanBBinding)bind(component, view, R.layout.item_speed_list_plan_b);
  }
}
