/*
 * Exposes the single tvWeek text view of the item_week layout, along with the static inflate and
 * bind entry points that create or attach a binding for it. The non-deprecated overloads pass
 * DataBindingUtil's default component on to the deprecated ones. Those call into ViewDataBinding
 * with R.layout.item_week and cast the result to this type.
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

public abstract class ItemWeekBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvWeek;

  public ItemWeekBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvWeek) {
    super(_bindingComponent, _root, _localFieldCount);
    // The field is final, so a binding keeps pointing at the same text view for its whole life.
    this.tvWeek = tvWeek;
  }

  @NonNull
  public static ItemWeekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ItemWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToParent false leaves the inflated tree detached; the caller adds
    // getRoot() to a container itself.
    return (ItemWeekBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_week, null, false, component);
  }

  @NonNull
  public static ItemWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ItemWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // A non-null parent with attachToParent false still lends its layout parameters to the
    // inflated root.
    return (ItemWeekBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_week, parent, attachToParent, component);
  }

  public static ItemWeekBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ItemWeekBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from item_week. The layout id is passed so the library picks the
    // matching binding.
    return (ItemWeekBinding)bind(component, view, R.layout.item_week);
  }
}
