/*
 * Holds typed references to the TextView and the plain View of the item_live_sale_chat_list
 * layout. Its static factories either inflate that layout or attach to an existing tree, passing
 * the default component or a given one. Each factory casts the library's result to this type.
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

public abstract class ItemLiveSaleChatListBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvContent;

  @NonNull
  public final View view;

  /**
   * Keeps the two views found in the tree. The base class receives the component, the root, and
   * the observable field count.
   */
  public ItemLiveSaleChatListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvContent, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvContent = tvContent;
    this.view = view;
  }

  /**
   * The view passed in must be the root of item_live_sale_chat_list, or the cast to this binding
   * type fails.
   */
  public static ItemLiveSaleChatListBinding wrapView(@NonNull View view) {
    return wrapViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLiveSaleChatListBinding wrapViewWithComponent(@NonNull View view,
      @Nullable Object component) {
    return (ItemLiveSaleChatListBinding)bind(component, view, R.layout.item_live_sale_chat_list);
  }

  @NonNull
  public static ItemLiveSaleChatListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true, the inflated tree is added to root. A null root leaves the tree
   * without parent layout parameters.
   */
  @NonNull
  public static ItemLiveSaleChatListBinding inflateIntoRoot(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateIntoRootWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemLiveSaleChatListBinding inflateIntoRootWithComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (ItemLiveSaleChatListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_live_sale_chat_list, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemLiveSaleChatListBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemLiveSaleChatListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_live_sale_chat_list, null, false, component);
  }
}
