/*
 * Holds typed references to the six views of the layout_notice_new_view layout, with static
 * factories that either wrap a view tree that is already inflated (bind) or inflate the layout
 * first (inflate). The overloads without a component fetch DataBindingUtil's default component and
 * forward to the component-taking overloads. Those overloads call the ViewDataBinding helpers with
 * this layout's resource id and cast the result to this type. The fields are final and set once in
 * the constructor, so a binding never points at different views later.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class LayoutNoticeNewViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llDiamond;

  @NonNull
  public final LinearLayout diamondNoticeLayout;

  @NonNull
  public final LinearLayout llNotice;

  @NonNull
  public final TextView diamondCountView;

  @NonNull
  public final TextView noticeCountView;

  @NonNull
  public final View dividerView;

  /**
   * Stores views that a subclass has already looked up. Several parameter names differ from the
   * field names: llDiamondNotice lands in diamondNoticeLayout, tvDiamondCount in diamondCountView
   * and viewLine in dividerView. Argument position, not name, decides which field gets which view.
   */
  public LayoutNoticeNewViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llDiamond, LinearLayout llDiamondNotice, LinearLayout llNotice,
      TextView tvDiamondCount, TextView tvNoticeCount, View viewLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llDiamond = llDiamond;
    this.diamondNoticeLayout = llDiamondNotice;
    this.llNotice = llNotice;
    this.diamondCountView = tvDiamondCount;
    this.noticeCountView = tvNoticeCount;
    this.dividerView = viewLine;
  }

  /**
   * Reads DataBindingUtil's default component at call time, so a component set later does not
   * affect bindings made earlier.
   */
  public static LayoutNoticeNewViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static LayoutNoticeNewViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the library returns this layout's binding subtype for the given layout id,
    // so the view passed in must be the root of layout_notice_new_view.
    return (LayoutNoticeNewViewBinding)bind(component, view, R.layout.layout_notice_new_view);
  }

  @NonNull
  public static LayoutNoticeNewViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutNoticeNewViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload with the default component filled in; attachToRoot
    // decides whether the new tree is added to root right away.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static LayoutNoticeNewViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LayoutNoticeNewViewBinding)inflateInternal(inflater, R.layout.layout_notice_new_view, root, attachToRoot, component);
  }

  /**
   * @Deprecated Use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static LayoutNoticeNewViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attachToRoot false, so the tree is inflated standalone and the
    // caller must add binding.getRoot() to a parent itself.
    return (LayoutNoticeNewViewBinding)inflateInternal(inflater, R.layout.layout_notice_new_view, null, false, component);
  }
}
