/*
 * Holds two bindings for the more panel, one for the horizontal more layout and one for a vertical
 * form. Callers reach each orientation's views through these fields. The static inflate and bind
 * factories resolve R.layout.layout_video_more through ViewDataBinding. The overloads without a
 * component argument pass DataBindingUtil's default component.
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

public abstract class LayoutVideoMoreBinding extends ViewDataBinding {
  /**
   * The fields are bindings rather than views, so their views are reached one level down, for
   * example horizontal.rvSwitchLine.
   */
  @NonNull
  public final LayoutVideoHorizontalMoreBinding horizontal;

  @NonNull
  public final LayoutVideoVerticalMoreBinding vertical;

  /**
   * Both bindings are stored exactly as passed. A subclass is expected to supply them already
   * bound to their parts of the view tree.
   */
  protected LayoutVideoMoreBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutVideoHorizontalMoreBinding horizontal, LayoutVideoVerticalMoreBinding vertical) {
    super(_bindingComponent, _root, _localFieldCount);
    this.horizontal = horizontal;
    this.vertical = vertical;
  }

  @NonNull
  public static LayoutVideoMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout under root, attaching it only when attachToRoot is true, and returns its
    // binding.
    return ViewDataBinding.<LayoutVideoMoreBinding>inflateInternal(inflater, R.layout.layout_video_more, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutVideoMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the returned tree is detached.
    return ViewDataBinding.<LayoutVideoMoreBinding>inflateInternal(inflater, R.layout.layout_video_more, null, false, component);
  }

  public static LayoutVideoMoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutVideoMoreBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding is resolved for this layout id, and the cast assumes the view came from this
    // layout.
    return (LayoutVideoMoreBinding)bind(component, view, R.layout.layout_video_more);
  }
}
