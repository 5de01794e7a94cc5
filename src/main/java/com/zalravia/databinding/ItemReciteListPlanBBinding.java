/*
 * Declares typed handles to twenty-two views and three bindable inputs for the recite-list item,
 * plus static helpers to inflate or bind its layout. The constructor stores the views in the order
 * a subclass passes them. The subclass implements the three abstract setters, which fill the
 * m-prefixed fields that the getters here return. The fields are public, but writing them directly
 * marks nothing dirty, so values should go through the setters.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.mission.YQMap;

public abstract class ItemReciteListPlanBBinding extends ViewDataBinding {
  @NonNull
  public final CardView contentCard;

  @NonNull
  public final LinearLayout priceTagLayout;

  @NonNull
  public final LinearLayout tagLayout;

  @NonNull
  public final LinearLayout tagBonusLayout;

  @NonNull
  public final LinearLayout voucherPriceLayout;

  @NonNull
  public final TextView topText;

  @NonNull
  public final LinearLayout topParentLayout;

  @NonNull
  public final TextView beLearningText;

  @NonNull
  public final TextView expirationStatusText;

  @NonNull
  public final View lineView;

  @NonNull
  public final ConstraintLayout menuLayout;

  @NonNull
  public final TextView missionNameText;

  @NonNull
  public final TextView reciteText;

  @NonNull
  public final TextView reciteExpiredText;

  @NonNull
  public final TextView reciteStatusText;

  @NonNull
  public final TextView reciteTotalText;

  @NonNull
  public final TextView reciteTotalStatusText;

  @NonNull
  public final TextView reciteTrophyText;

  @NonNull
  public final TextView reciteTxtText;

  @NonNull
  public final TextView removeMissionText;

  @NonNull
  public final TextView taskStatusText;

  @NonNull
  public final TextView voucherPriceText;

  /**
   * Last map given to setMissionMap, null until then; the binding reads only its name.
   */
  @Bindable
  public YQMap mMissionMap;

  /**
   * After unboxing, null counts as false, which hides the view it controls.
   */
  @Bindable
  public Boolean mBeforeMissionIdVisible;

  /**
   * Same rule: a null value hides the line once unboxed.
   */
  @Bindable
  public Boolean mLineVisible;

  /**
   * Views arrive in the subclass's extraction order. Several parameter names differ from the
   * fields they fill, for example tvLine goes to lineView and tvMenu to the ConstraintLayout
   * menuLayout.
   */
  public ItemReciteListPlanBBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView layoutContent, LinearLayout llPriceTag, LinearLayout llTag,
      LinearLayout llTagBonus, LinearLayout llVoucherPrice, TextView top,
      LinearLayout topParent, TextView tvBeLearning, TextView tvExpirationStatus, View tvLine,
      ConstraintLayout tvMenu, TextView tvMissionName, TextView tvRecite, TextView tvReciteExpired,
      TextView tvReciteStatusTxt, TextView tvReciteTotal, TextView tvReciteTotalStatus,
      TextView tvReciteTrophy, TextView tvReciteTxt, TextView tvRemoveMission,
      TextView tvTaskStatus, TextView tvVoucherPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentCard = layoutContent;
    this.priceTagLayout = llPriceTag;
    this.tagLayout = llTag;
    this.tagBonusLayout = llTagBonus;
    this.voucherPriceLayout = llVoucherPrice;
    this.topText = top;
    this.topParentLayout = topParent;
    this.beLearningText = tvBeLearning;
    this.expirationStatusText = tvExpirationStatus;
    this.lineView = tvLine;
    this.menuLayout = tvMenu;
    this.missionNameText = tvMissionName;
    this.reciteText = tvRecite;
    this.reciteExpiredText = tvReciteExpired;
    this.reciteStatusText = tvReciteStatusTxt;
    this.reciteTotalText = tvReciteTotal;
    this.reciteTotalStatusText = tvReciteTotalStatus;
    this.reciteTrophyText = tvReciteTrophy;
    this.reciteTxtText = tvReciteTxt;
    this.removeMissionText = tvRemoveMission;
    this.taskStatusText = tvTaskStatus;
    this.voucherPriceText = tvVoucherPrice;
  }

  /**
   * The subclass stores the map, marks it dirty and requests a rebind.
   */
  public abstract void setMissionMap(@Nullable YQMap Map);

  @Nullable
  public YQMap getMissionMap() {
    return mMissionMap;
  }

  public abstract void setBeforeMissionIdVisible(@Nullable Boolean BeforeMissionIdVisible);

  @Nullable
  public Boolean getBeforeMissionIdVisible() {
    return mBeforeMissionIdVisible;
  }

  public abstract void setLineVisible(@Nullable Boolean LineVisible);

  @Nullable
  public Boolean getLineVisible() {
    return mLineVisible;
  }

  @NonNull
  public static ItemReciteListPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemReciteListPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemReciteListPlanBBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_recite_list_plan_b, root, attachToRoot, component);
  }

  @NonNull
  public static ItemReciteListPlanBBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemReciteListPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemReciteListPlanBBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_recite_list_plan_b, null, false, component);
  }

  /**
   * The view must come from R.layout.item_recite_list_plan_b; the result is cast to this type.
   */
  public static ItemReciteListPlanBBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemReciteListPlanBBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemReciteListPlanBBinding)bind(component, view, R.layout.item_recite_list_plan_b);
  }
}
