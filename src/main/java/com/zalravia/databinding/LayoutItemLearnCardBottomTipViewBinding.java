/*
 * Gives typed access to the single ImageView of the learn card bottom tip layout, plus static
 * helpers that inflate that layout or bind to an existing view of it. Each inflate overload
 * reaches ViewDataBinding.inflateInternal and each bind overload reaches ViewDataBinding.bind,
 * both with R.layout.layout_item_learn_card_bottom_tip_view. The general result is cast to this
 * type.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class LayoutItemLearnCardBottomTipViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivRememberTech;

  public LayoutItemLearnCardBottomTipViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivRememberTech) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivRememberTech = ivRememberTech;
  }

  @NonNull
  public static LayoutItemLearnCardBottomTipViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component overload, which inflates with no parent and attachToRoot false,
    // so the returned root is left detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutItemLearnCardBottomTipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutItemLearnCardBottomTipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LayoutItemLearnCardBottomTipViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_item_learn_card_bottom_tip_view, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutItemLearnCardBottomTipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (LayoutItemLearnCardBottomTipViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_item_learn_card_bottom_tip_view, null, false, component);
  }

  /**
   * Uses the default component from DataBindingUtil; the view passed in should come from this
   * layout.
   */
  public static LayoutItemLearnCardBottomTipViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutItemLearnCardBottomTipViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutItemLearnCardBottomTipViewBinding)bind(component, view, R.layout.layout_item_learn_card_bottom_tip_view);
  }
}
