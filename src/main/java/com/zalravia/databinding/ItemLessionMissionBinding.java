/*
 * Declares the typed binding for the item_lession_mission layout and exposes its two TextViews as
 * final fields. Every inflate overload ends in ViewDataBinding.inflateInternal with that layout
 * id, and both bind overloads end in the base bind call. Each overload that takes no component
 * passes DataBindingUtil's default component. Results are cast to this type, so callers can reach
 * tvMissionName and tvMissionContent directly.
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

public abstract class ItemLessionMissionBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvMissionContent;

  @NonNull
  public final TextView tvMissionName;

  /**
   * The views arrive already located; the concrete subclass passes them in from its bindings
   * array, and this is the only place they are assigned.
   */
  public ItemLessionMissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvMissionContent, TextView tvMissionName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvMissionContent = tvMissionContent;
    this.tvMissionName = tvMissionName;
  }

  /**
   * Delegates with no parent and attachToRoot false, so the row is returned unattached.
   */
  @NonNull
  public static ItemLessionMissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root supplies the parent for inflation; attachToRoot decides whether the new view is also
   * added to it.
   */
  @NonNull
  public static ItemLessionMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemLessionMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemLessionMissionBinding>inflateInternal(inflater, R.layout.item_lession_mission, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemLessionMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemLessionMissionBinding>inflateInternal(inflater, R.layout.item_lession_mission, null, false, component);
  }

  /**
   * Use this for a view that already exists; the layout id tells the lookup which binding type to
   * build for it.
   */
  public static ItemLessionMissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLessionMissionBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemLessionMissionBinding)bind(component, view, R.layout.item_lession_mission);
  }
}
