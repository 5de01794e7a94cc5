/*
 * Declares the binding type for layout_switch_line_item, which exposes a single TextView,
 * itemText. Instances come only from the static inflate and bind methods. Overloads without a
 * component delegate with DataBindingUtil.getDefaultComponent() to the deprecated ones, which pass
 * R.layout.layout_switch_line_item to inflateInternal or bind. With no variables, callers set the
 * text directly on itemText.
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

public abstract class LayoutSwitchLineItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView itemText;

  /**
   * itemText comes from slot 1 of the subclass's mapped array. _localFieldCount reserves
   * observable slots in the base.
   */
  protected LayoutSwitchLineItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView itemText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemText = itemText;
  }

  @NonNull
  public static LayoutSwitchLineItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSwitchLineItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot controls whether the item is added to root or root only supplies its layout
    // params.
    return ViewDataBinding.<LayoutSwitchLineItemBinding>inflateInternal(inflater, R.layout.layout_switch_line_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSwitchLineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSwitchLineItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Creates the item with no parent.
    return ViewDataBinding.<LayoutSwitchLineItemBinding>inflateInternal(inflater, R.layout.layout_switch_line_item, null, false, component);
  }

  public static LayoutSwitchLineItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSwitchLineItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed by this layout's id, which makes the cast to this type valid.
    return (LayoutSwitchLineItemBinding)bind(component, view, R.layout.layout_switch_line_item);
  }
}
