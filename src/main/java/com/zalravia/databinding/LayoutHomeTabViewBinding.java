/*
 * Holds four View references for the layout_home_tab_view layout. Its static inflate and bind
 * entry points resolve through ViewDataBinding.inflateInternal and ViewDataBinding.bind, using
 * that layout's resource ID.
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

public abstract class LayoutHomeTabViewBinding extends ViewDataBinding {

  @NonNull
  public final View tab1View;

  @NonNull
  public final View tab2View;

  @NonNull
  public final View tab3View;

  @NonNull
  public final View tab4View;

  /**
   * Parameters tab1 to tab4 are stored in tab1View to tab4View in the same order, so a subclass
   * must pass the views in that order.
   */
  public LayoutHomeTabViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View tab1, View tab2, View tab3, View tab4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tab1View = tab1;
    this.tab2View = tab2;
    this.tab3View = tab3;
    this.tab4View = tab4;
  }

  @NonNull
  public static LayoutHomeTabViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutHomeTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root lends layout parameters, and it receives the view only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutHomeTabViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for a view inflated from this layout; the cast depends on that layout
    // ID.
    return (LayoutHomeTabViewBinding)bind(component, view, R.layout.layout_home_tab_view);
  }

  public static LayoutHomeTabViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutHomeTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutHomeTabViewBinding>inflateInternal(inflater, R.layout.layout_home_tab_view, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutHomeTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The returned root has no parent, so the caller must add it.
    return ViewDataBinding.<LayoutHomeTabViewBinding>inflateInternal(inflater, R.layout.layout_home_tab_view, null, false, component);
  }
}
