/*
 * Base binding type for the layout_new_user_check_exam_target resource. It exposes that layout's
 * title TextView and its viewGoChange LinearLayout as final fields. The static bind and inflate
 * methods delegate to ViewDataBinding's bind and inflateInternal with that layout id and cast the
 * result to this type. The overloads without a component argument pass DataBindingUtil's default
 * component.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class LayoutNewUserCheckExamTargetBinding extends ViewDataBinding {
  /**
   * Filled by the concrete subclass from slot 1 of its binding array.
   */
  @NonNull
  public final TextView tvTitle;

  /**
   * Filled by the concrete subclass from slot 2 of its binding array.
   */
  @NonNull
  public final LinearLayout viewGoChange;

  /**
   * _localFieldCount is passed on to ViewDataBinding as the number of observable fields the
   * subclass tracks.
   */
  public LayoutNewUserCheckExamTargetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvTitle, LinearLayout viewGoChange) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.viewGoChange = viewGoChange;
  }

  /**
   * Binds an already inflated view of this layout using the default component.
   */
  public static LayoutNewUserCheckExamTargetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutNewUserCheckExamTargetBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast assumes the binding the library creates for this view belongs to this layout
    // resource.
    return (LayoutNewUserCheckExamTargetBinding)bind(bindingComponent, view, R.layout.layout_new_user_check_exam_target);
  }

  @NonNull
  public static LayoutNewUserCheckExamTargetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root supplies the parent, and attachToRoot decides whether the inflated view is added to it.
   */
  @NonNull
  public static LayoutNewUserCheckExamTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutNewUserCheckExamTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (LayoutNewUserCheckExamTargetBinding)inflateInternal(inflater, R.layout.layout_new_user_check_exam_target, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static LayoutNewUserCheckExamTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a
    // hierarchy itself.
    return (LayoutNewUserCheckExamTargetBinding)inflateInternal(inflater, R.layout.layout_new_user_check_exam_target, null, false, bindingComponent);
  }
}
