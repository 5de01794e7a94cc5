/*
 * Binding for the activity_permission_manager layout. It keeps a list view and two text views as
 * final fields, set once by the constructor. Static inflate and bind factories build it from a new
 * or existing view; overloads without a component argument use DataBindingUtil's default component
 * and forward to the overloads that take one.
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
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;

public abstract class ActivityPermissionManagerBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvPermissionList;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvContentOpen;

  /**
   * Passes _localFieldCount to the base class. The three views are stored in parameter order, so a
   * subclass must pass them in this order.
   */
  public ActivityPermissionManagerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvPermissionList, TextView tvContent,
      TextView tvContentOpen) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvPermissionList = rvPermissionList;
    this.tvContent = tvContent;
    this.tvContentOpen = tvContentOpen;
  }

  /**
   * Inflates with no parent and does not attach.
   */
  @NonNull
  public static ActivityPermissionManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPermissionManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the tree to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPermissionManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Both deprecated overloads inflate the fixed layout R.layout.activity_permission_manager and
    // cast the result to this type.
    return (ActivityPermissionManagerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_permission_manager, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ActivityPermissionManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityPermissionManagerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_permission_manager, root, attachToRoot, component);
  }

  /**
   * Binds an existing view that must come from activity_permission_manager, using the default
   * component.
   */
  public static ActivityPermissionManagerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPermissionManagerBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityPermissionManagerBinding) ViewDataBinding.bind(component, view, R.layout.activity_permission_manager);
  }
}
