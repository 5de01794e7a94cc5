/*
 * Gives typed access to the views of the load-failure empty state: the icon, three text lines, the
 * reload button and two containers. The short inflate and bind methods pass
 * DataBindingUtil.getDefaultComponent() to their component-taking forms. Those forms give
 * R.layout.empty_view_fail to the data binding library. The subclass finds the views and passes
 * them to the constructor in a fixed order.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class EmptyViewFailBinding extends ViewDataBinding {
  /**
   * Public and final, so callers can attach click handling directly to the reload button.
   */
  @NonNull
  public final Button buttonReload;

  @NonNull
  public final ImageView failIcon;

  @NonNull
  public final RelativeLayout emptyLayout;

  @NonNull
  public final TextView messageAbove;

  @NonNull
  public final TextView messageBelow;

  @NonNull
  public final TextView messageTitle;

  @NonNull
  public final RelativeLayout rlNoNet;

  /**
   * Parameter order matters: three TextViews and two RelativeLayouts are passed by position, so
   * swapping two of the same type would compile but wire the wrong view.
   */
  public EmptyViewFailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonReload, ImageView failIcon, RelativeLayout llEmpty, TextView messageAbove,
      TextView messageBelow, TextView messageTitle, RelativeLayout rlNoNet) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonReload = buttonReload;
    this.failIcon = failIcon;
    // The root arrives as llEmpty and is exposed under the name emptyLayout.
    this.emptyLayout = llEmpty;
    this.messageAbove = messageAbove;
    this.messageBelow = messageBelow;
    this.messageTitle = messageTitle;
    this.rlNoNet = rlNoNet;
  }

  @NonNull
  public static EmptyViewFailBinding inflateToRoot(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateToRootWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EmptyViewFailBinding inflateToRootWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the tree to root; false uses root only for layout parameters.
    return ViewDataBinding.<EmptyViewFailBinding>inflateInternal(inflater, R.layout.empty_view_fail, root, attachToRoot, component);
  }

  @NonNull
  public static EmptyViewFailBinding inflateDefault(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EmptyViewFailBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The views are built detached, and the caller must add the returned root.
    return ViewDataBinding.<EmptyViewFailBinding>inflateInternal(inflater, R.layout.empty_view_fail, null, false, component);
  }

  public static EmptyViewFailBinding bindDefault(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EmptyViewFailBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // Only valid on the root of an inflated empty_view_fail layout.
    return (EmptyViewFailBinding)bind(component, view, R.layout.empty_view_fail);
  }
}
