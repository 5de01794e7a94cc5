/*
 * Holds the two typed views of R.layout.mission_empty_view_plan_c, a ConstraintLayout and a
 * TextView, and the static inflate and bind entry points for that layout. Each entry point without
 * a component argument adds DataBindingUtil.getDefaultComponent() and calls its deprecated twin.
 * The twin passes the layout id to ViewDataBinding, which builds or looks up the binding and
 * returns it.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class MissionEmptyViewPlanCBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clEmpty;

  @NonNull
  public final android.widget.TextView tvEmptyButton;

  /**
   * Subclasses pass the views in this order: first the ConstraintLayout, then the TextView. Both
   * are stored unchanged.
   */
  protected MissionEmptyViewPlanCBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout clEmpty, android.widget.TextView tvEmptyButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clEmpty = clEmpty;
    this.tvEmptyButton = tvEmptyButton;
  }

  @NonNull
  public static MissionEmptyViewPlanCBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // If root is null, attachToRoot has no effect and the tree is returned unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MissionEmptyViewPlanCBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding for it, typed by the explicit
    // type argument.
    return ViewDataBinding.<MissionEmptyViewPlanCBinding>inflateInternal(inflater, R.layout.mission_empty_view_plan_c, root, attachToRoot, component);
  }

  @NonNull
  public static MissionEmptyViewPlanCBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MissionEmptyViewPlanCBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the root's layout params come only from its own attributes and
    // the caller attaches it later.
    return ViewDataBinding.<MissionEmptyViewPlanCBinding>inflateInternal(inflater, R.layout.mission_empty_view_plan_c, null, false, component);
  }

  public static MissionEmptyViewPlanCBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MissionEmptyViewPlanCBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast throws a ClassCastException if the binding for this layout id is of another type.
    return (MissionEmptyViewPlanCBinding)bind(component, view, R.layout.mission_empty_view_plan_c);
  }
}
