/*
 * Declares the typed holder for the plan-B video chat list row, exposing its content text view and
 * a plain View as final fields. Static factories inflate item_video_chat_list_plan_b or attach to
 * an existing view. The non-deprecated ones supply the default binding component and delegate to
 * the deprecated overloads. Those call ViewDataBinding's internal inflate or bind and cast the
 * result to this type.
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

public abstract class ItemVideoChatListPlanBBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvContent;

  @NonNull
  public final View view;

  /**
   * Fields are assigned straight from the arguments. The subclass must pass the views already
   * found and cast, text view first.
   */
  public ItemVideoChatListPlanBBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvContent, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvContent = tvContent;
    this.view = view;
  }

  @NonNull
  public static ItemVideoChatListPlanBBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToRoot false, so the returned row is left detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemVideoChatListPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVideoChatListPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent and attach flag are forwarded as given. With attachToRoot true, the row becomes a
    // child of root.
    return ViewDataBinding.<ItemVideoChatListPlanBBinding>inflateInternal(inflater, R.layout.item_video_chat_list_plan_b, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemVideoChatListPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemVideoChatListPlanBBinding>inflateInternal(inflater, R.layout.item_video_chat_list_plan_b, null, false, component);
  }

  public static ItemVideoChatListPlanBBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVideoChatListPlanBBinding bind(@NonNull View view, @Nullable Object component) {
    // Nothing is checked here. The cast relies on the view having been inflated from
    // item_video_chat_list_plan_b.
    return (ItemVideoChatListPlanBBinding)bind(component, view, R.layout.item_video_chat_list_plan_b);
  }
}
