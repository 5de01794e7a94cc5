/*
 * Exposes the three views of the item_ab_test_info layout (a YQMyGridView, an id TextView and a
 * bottom View) and static factories that either bind an existing view or inflate the layout. Each
 * factory ends in bind or inflateInternal with this layout id, using DataBindingUtil's default
 * component when none is supplied. The layout declares no variables, so the binding is used only
 * for view access.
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

import com.zalravia.R;
import com.zalravia.view.YQMyGridView;

public abstract class ItemAbTestInfoBinding extends ViewDataBinding {
  @NonNull
  public final YQMyGridView abTestGrid;

  @NonNull
  public final TextView abTestIdText;

  @NonNull
  public final View bottomView;

  /**
   * Arguments arrive in the order grid, text, bottom view: glAbTestItem is stored in abTestGrid,
   * tvAbTestId in abTestIdText and viewBottom in bottomView.
   */
  public ItemAbTestInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      YQMyGridView glAbTestItem, TextView tvAbTestId, View viewBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.abTestGrid = glAbTestItem;
    this.abTestIdText = tvAbTestId;
    this.bottomView = viewBottom;
  }

  public static ItemAbTestInfoBinding bindView(@NonNull View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAbTestInfoBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object component) {
    return (ItemAbTestInfoBinding)bind(component, view, R.layout.item_ab_test_info);
  }

  @NonNull
  public static ItemAbTestInfoBinding inflateDefault(@NonNull LayoutInflater inflater) {
    return inflateStandalone(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAbTestInfoBinding inflateAttached(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, LayoutInflater adds the inflated layout to root; with false, root
    // only supplies layout parameters.
    return inflateInto(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAbTestInfoBinding inflateInto(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemAbTestInfoBinding)inflateInternal(inflater, R.layout.item_ab_test_info, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemAbTestInfoBinding inflateStandalone(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemAbTestInfoBinding)inflateInternal(inflater, R.layout.item_ab_test_info, null, false, component);
  }
}
