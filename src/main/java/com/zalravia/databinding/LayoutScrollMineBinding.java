/*
 * Declares the binding type for the layout_scroll_mine layout. It has no view fields and no
 * variables, so callers reach the layout only through getRoot(). The inflate overloads without a
 * component delegate to the deprecated ones with DataBindingUtil.getDefaultComponent(), which pass
 * R.layout.layout_scroll_mine to inflateInternal. The bind methods wrap an existing view of this
 * layout.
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

public abstract class LayoutScrollMineBinding extends ViewDataBinding {
  /**
   * Only the root and the local field count are passed, because no views in the layout are
   * exposed.
   */
  protected LayoutScrollMineBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutScrollMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutScrollMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the new view is added to root or root only supplies layout
    // params.
    return ViewDataBinding.<LayoutScrollMineBinding>inflateInternal(inflater, R.layout.layout_scroll_mine, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutScrollMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutScrollMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Creates the view detached, with no parent.
    return ViewDataBinding.<LayoutScrollMineBinding>inflateInternal(inflater, R.layout.layout_scroll_mine, null, false, component);
  }

  public static LayoutScrollMineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutScrollMineBinding bind(@NonNull View view, @Nullable Object component) {
    // Cast to this type because the lookup is keyed by this layout's id.
    return (LayoutScrollMineBinding)bind(component, view, R.layout.layout_scroll_mine);
  }
}
