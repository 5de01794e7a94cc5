/*
 * Holds typed references to the views of the activity_ab_test_setting layout and offers static
 * factories that either inflate that layout or attach to a view already inflated from it. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with the same layout id, and every bind
 * overload ends in the base bind method; the overloads without a component argument fill in
 * DataBindingUtil's default component. The fields are final and set once in the constructor, so a
 * binding keeps the same view references for its whole life.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;

public abstract class ActivityAbTestSettingBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final RecyclerView abTestParentList;

  @NonNull
  public final TextView studyName;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView cleanButton;

  @NonNull
  public final TextView setButton;

  /**
   * Views are matched by position, not by name: a subclass must pass them in exactly this order.
   * tvClean and tvSet are both TextViews and sit side by side, so swapping them would still
   * compile but wire the wrong buttons.
   */
  public ActivityAbTestSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout llTitle, RecyclerView rvAbTestParent, TextView studyName, ImageView tvBack,
      TextView tvClean, TextView tvSet) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleLayout = llTitle;
    this.abTestParentList = rvAbTestParent;
    this.studyName = studyName;
    this.backButton = tvBack;
    this.cleanButton = tvClean;
    this.setButton = tvSet;
  }

  @NonNull
  public static ActivityAbTestSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAbTestSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attachment, so the returned root is detached and the
    // caller must place it in a hierarchy.
    return ViewDataBinding.<ActivityAbTestSettingBinding>inflateInternal(inflater, R.layout.activity_ab_test_setting, null, false, component);
  }

  @NonNull
  public static ActivityAbTestSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAbTestSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAbTestSettingBinding>inflateInternal(inflater, R.layout.activity_ab_test_setting, root, attachToRoot, component);
  }

  public static ActivityAbTestSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAbTestSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a general ViewDataBinding for the given layout id, and it is narrowed
    // to this type here.
    return (ActivityAbTestSettingBinding)bind(component, view, R.layout.activity_ab_test_setting);
  }
}
