/*
 * Declares typed handles to the four views of the receiving-message notification item and the
 * static ways to obtain them. A subclass passes the views to the constructor. inflate builds
 * R.layout.item_receiving_message_notification through ViewDataBinding.inflateInternal, and bind
 * wraps a view already inflated from that layout.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class ItemReceivingMessageNotificationBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout switchSceneNoticeLayout;

  @NonNull
  public final Switch sceneNoticeSwitch;

  @NonNull
  public final TextView messageNameText;

  @NonNull
  public final TextView noticeDetailNameText;

  /**
   * _localFieldCount goes to ViewDataBinding; the four views are stored exactly as passed.
   */
  public ItemReceivingMessageNotificationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llSwitchSceneNotice, Switch switchSceneNotice,
      TextView tvMessageName, TextView tvNoticeDetailName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.switchSceneNoticeLayout = llSwitchSceneNotice;
    this.sceneNoticeSwitch = switchSceneNotice;
    this.messageNameText = tvMessageName;
    this.noticeDetailNameText = tvNoticeDetailName;
  }

  @NonNull
  public static ItemReceivingMessageNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemReceivingMessageNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemReceivingMessageNotificationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_receiving_message_notification, root, attachToRoot, component);
  }

  @NonNull
  public static ItemReceivingMessageNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemReceivingMessageNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemReceivingMessageNotificationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_receiving_message_notification, null, false, component);
  }

  /**
   * Expects a view inflated from this same layout; the result is cast to this binding type.
   */
  public static ItemReceivingMessageNotificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemReceivingMessageNotificationBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemReceivingMessageNotificationBinding)bind(component, view, R.layout.item_receiving_message_notification);
  }
}
