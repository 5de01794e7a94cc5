/*
 * Exposes the two RelativeLayout containers of the layout_guide_scroll_left_right layout, and the
 * ImageView inside each, with static inflate and bind entry points. Every inflate overload funnels
 * into ViewDataBinding.inflateInternal and every bind into ViewDataBinding.bind, both keyed on
 * this layout's resource ID. The subclass then fills the four final fields once, in the
 * constructor.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class LayoutGuideScrollLeftRightBinding extends ViewDataBinding {

  @NonNull
  public final ImageView ivGuideLeft;

  @NonNull
  public final ImageView ivGuideRight;

  @NonNull
  public final RelativeLayout layoutGuideLeft;

  @NonNull
  public final RelativeLayout layoutGuideRight;

  /**
   * The fields are final and assigned only here, so the references never change after
   * construction.
   */
  public LayoutGuideScrollLeftRightBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivGuideLeft, ImageView ivGuideRight,
      RelativeLayout layoutGuideLeft, RelativeLayout layoutGuideRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGuideLeft = ivGuideLeft;
    this.ivGuideRight = ivGuideRight;
    this.layoutGuideLeft = layoutGuideLeft;
    this.layoutGuideRight = layoutGuideRight;
  }

  @NonNull
  public static LayoutGuideScrollLeftRightBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the default component is supplied on the caller's
    // behalf.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutGuideScrollLeftRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters, and it receives the inflated view only if attachToRoot is
    // true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutGuideScrollLeftRightBinding bind(@NonNull View view,
      @Nullable Object component) {
    // For a view already inflated from this layout; the cast relies on the lookup using this
    // layout's ID.
    return (LayoutGuideScrollLeftRightBinding)bind(component, view, R.layout.layout_guide_scroll_left_right);
  }

  public static LayoutGuideScrollLeftRightBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutGuideScrollLeftRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutGuideScrollLeftRightBinding>inflateInternal(inflater, R.layout.layout_guide_scroll_left_right, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutGuideScrollLeftRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The returned root has no parent, so the caller must add it to a hierarchy.
    return ViewDataBinding.<LayoutGuideScrollLeftRightBinding>inflateInternal(inflater, R.layout.layout_guide_scroll_left_right, null, false, component);
  }
}
