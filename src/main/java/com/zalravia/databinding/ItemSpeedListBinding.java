/*
 * Provides typed references to the two views of the item_speed_list layout, a TextView named exam
 * and a plain View named examLine. Static methods inflate that layout or bind an existing view. No
 * bindable variables are declared, so after creation the binding only serves as a holder for these
 * view references.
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

public abstract class ItemSpeedListBinding extends ViewDataBinding {
  @NonNull
  public final TextView exam;

  @NonNull
  public final View examLine;

  /**
   * The views arrive already cast from the subclass's bindings array and are kept as final fields.
   */
  public ItemSpeedListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView exam, View examLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exam = exam;
    this.examLine = examLine;
  }

  /**
   * attachToRoot decides whether the new view is added to root or only takes its layout params.
   */
  @NonNull
  public static ItemSpeedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSpeedListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use this on a view already inflated from item_speed_list; it does not inflate anything.
   */
  public static ItemSpeedListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSpeedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSpeedListBinding>inflateInternal(inflater, R.layout.item_speed_list, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemSpeedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSpeedListBinding>inflateInternal(inflater, R.layout.item_speed_list, null, false, component);
  }

  @Deprecated
  public static ItemSpeedListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSpeedListBinding)bind(component, view, R.layout.item_speed_list);
  }
}
