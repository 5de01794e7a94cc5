/*
 * Abstract binding for the user block list screen: it holds final references to the empty-state
 * text, the outer RelativeLayout, the recycler list and the title bar, plus one bindable Boolean
 * that the implementing subclass turns into visibility changes. Every static inflate and bind
 * overload resolves to ViewDataBinding.inflateInternal or bind with the activity_user_block_list
 * layout, and uses the default binding component when none is given.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.base.view.YQBaseRecyclerView;

public abstract class ActivityUserBlockListBinding extends ViewDataBinding {
  @NonNull
  public final TextView privilegeEmptyView;

  @NonNull
  public final RelativeLayout rlErrorAllView;

  @NonNull
  public final YQBaseRecyclerView rvBlockList;

  @NonNull
  public final View titleBar;

  /**
   * Stays null until setIsBlockListEmpty runs; the implementation unboxes null as false.
   */
  @Bindable
  public Boolean mIsBlockListEmpty;

  public ActivityUserBlockListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView privilegeEmptyView, RelativeLayout rlErrorAllView, YQBaseRecyclerView rvBlockList,
      View titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.privilegeEmptyView = privilegeEmptyView;
    this.rlErrorAllView = rlErrorAllView;
    this.rvBlockList = rvBlockList;
    this.titleBar = titleBar;
  }

  /**
   * The implementation stores the value, marks the binding dirty and schedules a rebind.
   */
  public abstract void setIsBlockListEmpty(@Nullable Boolean isBlockListEmpty);

  @Nullable
  public Boolean getIsBlockListEmpty() {
    return mIsBlockListEmpty;
  }

  @NonNull
  public static ActivityUserBlockListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUserBlockListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed and attachToRoot is false, so the root view comes back unattached.
    return ViewDataBinding.<ActivityUserBlockListBinding>inflateInternal(inflater, R.layout.activity_user_block_list, null, false, component);
  }

  @NonNull
  public static ActivityUserBlockListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUserBlockListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUserBlockListBinding>inflateInternal(inflater, R.layout.activity_user_block_list, root, attachToRoot, component);
  }

  public static ActivityUserBlockListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserBlockListBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells bind which binding class to build for view.
    return (ActivityUserBlockListBinding)bind(component, view, R.layout.activity_user_block_list);
  }
}
