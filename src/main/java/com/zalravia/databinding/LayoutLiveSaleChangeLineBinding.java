/*
 * Exposes the five views of layout_live_sale_change_line and the factories that inflate or bind
 * it. The constructor takes layoutSwitchLine and llSwitchLine and stores them as switchLineLayout
 * and switchLineContainer. Callers use the field names, while the implementation still passes the
 * views by position. inflate and bind without a component use DataBindingUtil's default component
 * and end in ViewDataBinding helpers.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;

public abstract class LayoutLiveSaleChangeLineBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RelativeLayout switchLineLayout;

  @NonNull
  public final LinearLayout switchLineContainer;

  @NonNull
  public final RecyclerView rvSwitchLine;

  /**
   * Typed only as View, so only base View methods are available on it.
   */
  @NonNull
  public final View viewBackground;

  public LayoutLiveSaleChangeLineBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivClose, RelativeLayout layoutSwitchLine,
      LinearLayout llSwitchLine, RecyclerView rvSwitchLine, View viewBackground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.switchLineLayout = layoutSwitchLine;
    this.switchLineContainer = llSwitchLine;
    this.rvSwitchLine = rvSwitchLine;
    this.viewBackground = viewBackground;
  }

  @NonNull
  public static LayoutLiveSaleChangeLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Leads to the component overload, which inflates with no parent and attachToRoot false, so
    // the caller must attach getRoot() itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutLiveSaleChangeLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutLiveSaleChangeLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<LayoutLiveSaleChangeLineBinding>inflateInternal(inflater, R.layout.layout_live_sale_change_line, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutLiveSaleChangeLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutLiveSaleChangeLineBinding>inflateInternal(inflater, R.layout.layout_live_sale_change_line, null, false, component);
  }

  public static LayoutLiveSaleChangeLineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutLiveSaleChangeLineBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view already inflated from this layout; the layout id selects the binding class that
    // the cast expects.
    return (LayoutLiveSaleChangeLineBinding)bind(component, view, R.layout.layout_live_sale_change_line);
  }
}
