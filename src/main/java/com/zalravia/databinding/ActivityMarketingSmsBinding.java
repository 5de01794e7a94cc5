/*
 * Holds typed references to eleven views of the marketing SMS layout, among them a Switch, a plain
 * View named smsSwitchClickView and four TextViews. Static helpers inflate
 * R.layout.activity_marketing_sms or bind an existing view, filling in DataBindingUtil's default
 * component when the caller gives none.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class ActivityMarketingSmsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout switchLayout;

  @NonNull
  public final FrameLayout expandLayout;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final RelativeLayout errorAllLayout;

  @NonNull
  public final RelativeLayout errorTitleLayout;

  @NonNull
  public final Switch smsSwitch;

  /**
   * Typed as a plain View, so only View methods can be used without a cast.
   */
  @NonNull
  public final View smsSwitchClickView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView contentOpenText;

  @NonNull
  public final TextView smsText;

  @NonNull
  public final TextView titleText;

  /**
   * Constructor names follow the view ids and the fields use others: clSwitch to switchLayout,
   * flExpand to expandLayout, rlErrorAllView to errorAllLayout, tvContentOpen to contentOpenText,
   * and so on. Argument order must match the subclass call.
   */
  public ActivityMarketingSmsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clSwitch, FrameLayout flExpand,
      ImageView ivBack, RelativeLayout rlErrorAllView, RelativeLayout rlErrorTitle,
      Switch switchSms, View switchSmsClickView, TextView tvContent, TextView tvContentOpen,
      TextView tvSms, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.switchLayout = clSwitch;
    this.expandLayout = flExpand;
    this.backImage = ivBack;
    this.errorAllLayout = rlErrorAllView;
    this.errorTitleLayout = rlErrorTitle;
    this.smsSwitch = switchSms;
    this.smsSwitchClickView = switchSmsClickView;
    this.contentText = tvContent;
    this.contentOpenText = tvContentOpen;
    this.smsText = tvSms;
    this.titleText = tvTitle;
  }

  @NonNull
  public static ActivityMarketingSmsBinding inflateLayout(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller must place the returned root.
    return ActivityMarketingSmsBinding.inflateLayoutWithoutRoot(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMarketingSmsBinding inflateLayoutWithRoot(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ActivityMarketingSmsBinding.inflateLayoutWithRoot(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMarketingSmsBinding inflateLayoutWithRoot(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot pass through unchanged to inflateInternal with this layout id.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_marketing_sms, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityMarketingSmsBinding inflateLayoutWithoutRoot(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_marketing_sms, null, false, component);
  }

  public static ActivityMarketingSmsBinding bindView(@NonNull View view) {
    return ActivityMarketingSmsBinding.bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMarketingSmsBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object component) {
    // bind returns the binding for this layout id, and the cast assumes view is the root of that
    // layout.
    return (ActivityMarketingSmsBinding)bind(component, view, R.layout.activity_marketing_sms);
  }
}
