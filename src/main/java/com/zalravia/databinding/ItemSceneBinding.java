/*
 * Gives typed access to the switch and text view of the item_scene layout and holds one bindable
 * YQSceneBean. The static inflate and bind methods create or attach a binding through
 * ViewDataBinding with the default component. setScene is left to the subclass, which pushes the
 * bean's values onto the two views.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.YQSceneBean;

public abstract class ItemSceneBinding extends ViewDataBinding {
  @NonNull
  public final Switch switchOpen;

  @NonNull
  public final TextView tvSceneName;

  /**
   * Stored by setScene and returned unchanged by getScene; null until a scene is set.
   */
  @Bindable
  public YQSceneBean mScene;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observed fields; the two views come
   * from the subclass's bindings array.
   */
  public ItemSceneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Switch switchOpen, TextView tvSceneName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.switchOpen = switchOpen;
    this.tvSceneName = tvSceneName;
  }

  public abstract void setScene(@Nullable YQSceneBean scene);

  @Nullable
  public YQSceneBean getScene() {
    return mScene;
  }

  /**
   * attachToRoot decides whether the inflated row is added to root or only takes its layout params
   * from it.
   */
  @NonNull
  public static ItemSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps an already inflated item_scene view rather than creating one.
   */
  public static ItemSceneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSceneBinding>inflateInternal(inflater, R.layout.item_scene, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSceneBinding>inflateInternal(inflater, R.layout.item_scene, null, false, component);
  }

  @Deprecated
  public static ItemSceneBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSceneBinding)bind(component, view, R.layout.item_scene);
  }
}
