/*
 * Holds typed references to the three views of layout_notice_setting, a LinearLayout, a
 * RecyclerView and a Switch. It also provides bind and inflate factories for that layout. The
 * overloads without a component fetch DataBindingUtil's default component and forward to the
 * component-taking overloads. Those overloads call ViewDataBinding's bind or inflateInternal with
 * this layout's id and cast the result to this type.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;

public abstract class LayoutNoticeSettingBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llNotifySwitch;

  @NonNull
  public final RecyclerView notifyRecyclerView;

  @NonNull
  public final Switch noticeSwitch;

  /**
   * Maps parameters to fields by position: rvNotify becomes notifyRecyclerView and switchNotice
   * becomes noticeSwitch, while llNotifySwitch keeps its name.
   */
  public LayoutNoticeSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llNotifySwitch, RecyclerView rvNotify, Switch switchNotice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llNotifySwitch = llNotifySwitch;
    this.notifyRecyclerView = rvNotify;
    this.noticeSwitch = switchNotice;
  }

  /**
   * Wraps a view tree that was inflated elsewhere, using the default component current at call
   * time.
   */
  public static LayoutNoticeSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static LayoutNoticeSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds if the view is the root of layout_notice_setting, which the library
    // looks up through this layout id.
    return (LayoutNoticeSettingBinding)bind(component, view, R.layout.layout_notice_setting);
  }

  @NonNull
  public static LayoutNoticeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutNoticeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component; when attachToRoot is true, the inflated tree is added
    // to root during inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static LayoutNoticeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LayoutNoticeSettingBinding)inflateInternal(inflater, R.layout.layout_notice_setting, root, attachToRoot, component);
  }

  /**
   * @Deprecated Use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static LayoutNoticeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must place binding.getRoot() in a
    // view hierarchy.
    return (LayoutNoticeSettingBinding)inflateInternal(inflater, R.layout.layout_notice_setting, null, false, component);
  }
}
