/*
 * Holds typed references to the views of the item_recite_list_plan_c layout and four bindable
 * values: a YQMap and three Boolean flags. Callers get an instance through the static inflate or
 * bind methods, which route through ViewDataBinding with the default binding component. The
 * abstract setters are filled in by a subclass that records what changed and schedules a rebind.
 * The getters only return the last value a setter stored, so each reads null until its matching
 * setter has run.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.base.view.YQNoPaddingTextView;
import com.zalravia.logicprocessor.model.mission.YQMap;

/**
 * Each view field is final and set once by the constructor, so a binding stays tied to the one
 * view tree it was created for.
 */
public abstract class ItemReciteListPlanCBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final LinearLayout llPriceTag;

  @NonNull
  public final LinearLayout llShoreMore;

  @NonNull
  public final LinearLayout llTag;

  @NonNull
  public final LinearLayout llVoucherPrice;

  @NonNull
  public final View tvLine2;

  @NonNull
  public final ConstraintLayout tvMenu;

  @NonNull
  public final YQNoPaddingTextView tvMissionName;

  @NonNull
  public final TextView tvRecite;

  @NonNull
  public final TextView tvShoreMore;

  @NonNull
  public final TextView tvVoucherPrice;

  @NonNull
  public final View viewBottom;

  /**
   * Stored by setMap; the name read from this map becomes the mission name text when bindings run.
   */
  @Bindable
  public YQMap mMap;

  @Bindable
  public Boolean mBeforeMissionIdVisible;

  @Bindable
  public Boolean mIsShowMore;

  @Bindable
  public Boolean mIsLast;

  /**
   * Takes the views in the order the subclass pulls them from its bindings array; _localFieldCount
   * is passed to ViewDataBinding as the number of observed fields.
   */
  public ItemReciteListPlanCBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clTop, ConstraintLayout layoutContent, LinearLayout llPriceTag,
      LinearLayout llShoreMore, LinearLayout llTag, LinearLayout llVoucherPrice, View tvLine2,
      ConstraintLayout tvMenu, YQNoPaddingTextView tvMissionName, TextView tvRecite,
      TextView tvShoreMore, TextView tvVoucherPrice, View viewBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clTop = clTop;
    this.layoutContent = layoutContent;
    this.llPriceTag = llPriceTag;
    this.llShoreMore = llShoreMore;
    this.llTag = llTag;
    this.llVoucherPrice = llVoucherPrice;
    this.tvLine2 = tvLine2;
    this.tvMenu = tvMenu;
    this.tvMissionName = tvMissionName;
    this.tvRecite = tvRecite;
    this.tvShoreMore = tvShoreMore;
    this.tvVoucherPrice = tvVoucherPrice;
    this.viewBottom = viewBottom;
  }

  /**
   * Left abstract so the subclass can mark its dirty bit and request a rebind as well as storing
   * the value.
   */
  public abstract void setMap(@Nullable YQMap map);

  @Nullable
  public YQMap getMap() {
    return mMap;
  }

  public abstract void setBeforeMissionIdVisible(@Nullable Boolean beforeMissionIdVisible);

  @Nullable
  public Boolean getBeforeMissionIdVisible() {
    return mBeforeMissionIdVisible;
  }

  public abstract void setIsShowMore(@Nullable Boolean isShowMore);

  @Nullable
  public Boolean getIsShowMore() {
    return mIsShowMore;
  }

  public abstract void setIsLast(@Nullable Boolean isLast);

  @Nullable
  public Boolean getIsLast() {
    return mIsLast;
  }

  /**
   * Passing a parent as root lets the new view take its layout params from it; attachToRoot
   * decides whether the view is also added to that parent.
   */
  @NonNull
  public static ItemReciteListPlanCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the root view is not attached and gets no layout params from a
   * container.
   */
  @NonNull
  public static ItemReciteListPlanCBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from item_recite_list_plan_c instead of inflating a new one.
   */
  public static ItemReciteListPlanCBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemReciteListPlanCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemReciteListPlanCBinding>inflateInternal(inflater, R.layout.item_recite_list_plan_c, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemReciteListPlanCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and attachToRoot false.
    return ViewDataBinding.<ItemReciteListPlanCBinding>inflateInternal(inflater, R.layout.item_recite_list_plan_c, null, false, component);
  }

  @Deprecated
  public static ItemReciteListPlanCBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemReciteListPlanCBinding)bind(component, view, R.layout.item_recite_list_plan_c);
  }
}
