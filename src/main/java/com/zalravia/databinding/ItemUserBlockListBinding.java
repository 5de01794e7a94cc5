/*
 * Declares the typed holder for the user block-list row layout. It exposes that layout's photo
 * image and two text views as final fields. Static factories either inflate item_user_block_list
 * or attach to a view that is already inflated. Each factory ends in ViewDataBinding's internal
 * inflate or bind call for that layout id, and the result is cast to this type.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class ItemUserBlockListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView photoView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView noBlockView;

  /**
   * The three views arrive already found and cast, and the constructor only stores them. The
   * caller must therefore pass them in photo, name, no-block order.
   */
  public ItemUserBlockListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivPhoto, TextView tvName, TextView tvNoBlock) {
    super(_bindingComponent, _root, _localFieldCount);
    this.photoView = ivPhoto;
    this.nameView = tvName;
    this.noBlockView = tvNoBlock;
  }

  @NonNull
  public static ItemUserBlockListBinding inflate(@NonNull LayoutInflater inflater) {
    // This reaches inflateInternal with a null parent and attachToRoot false, so the returned row
    // is not added to any view group. The default component is filled in.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemUserBlockListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUserBlockListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent and attach flag pass through unchanged. When attachToRoot is true, LayoutInflater
    // adds the inflated row to root.
    return ViewDataBinding.<ItemUserBlockListBinding>inflateInternal(inflater, R.layout.item_user_block_list, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemUserBlockListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemUserBlockListBinding>inflateInternal(inflater, R.layout.item_user_block_list, null, false, component);
  }

  /**
   * Attaches to a view inflated elsewhere, using the default component. The cast in the overload
   * below holds only for a view built from item_user_block_list.
   */
  public static ItemUserBlockListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemUserBlockListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemUserBlockListBinding)bind(component, view, R.layout.item_user_block_list);
  }
}
