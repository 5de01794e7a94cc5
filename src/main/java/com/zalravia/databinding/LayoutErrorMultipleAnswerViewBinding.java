/*
 * Typed handle for the layout_error_multiple_answer_view layout. It exposes only its RecyclerView
 * and has no data variables. inflate creates the views from the layout resource, and bind wraps a
 * view already inflated from it; overloads without a component forward DataBindingUtil's default
 * component. The concrete subclass passes the RecyclerView from its bindings array, while the root
 * layout stays private to that subclass.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;

public abstract class LayoutErrorMultipleAnswerViewBinding extends ViewDataBinding {
  /**
   * The only view exposed; callers attach the adapter and layout manager themselves, since nothing
   * here sets them.
   */
  @NonNull
  public final RecyclerView selectRecyclerView;

  /**
   * Stores the RecyclerView handed over by the subclass, which reads it from slot 1.
   */
  public LayoutErrorMultipleAnswerViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView selectRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectRecyclerView = selectRecyclerView;
  }

  /**
   * Inflates with no parent, through the component overload with the default component.
   */
  @NonNull
  public static LayoutErrorMultipleAnswerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot decides whether the inflated layout is added to root; root also supplies layout
   * parameters.
   */
  @NonNull
  public static LayoutErrorMultipleAnswerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutErrorMultipleAnswerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutErrorMultipleAnswerViewBinding>inflateInternal(inflater, R.layout.layout_error_multiple_answer_view, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutErrorMultipleAnswerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutErrorMultipleAnswerViewBinding>inflateInternal(inflater, R.layout.layout_error_multiple_answer_view, null, false, component);
  }

  /**
   * Expects a view inflated from layout_error_multiple_answer_view; the overload below casts the
   * result to this type.
   */
  public static LayoutErrorMultipleAnswerViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutErrorMultipleAnswerViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutErrorMultipleAnswerViewBinding)bind(component, view, R.layout.layout_error_multiple_answer_view);
  }
}
