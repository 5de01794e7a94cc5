/*
 * Holds four text views of the order-info layout and a nullable courseSegmentVisible flag, which
 * the concrete subclass maps to the visibility of a segment area. Instances come from inflate,
 * which inflates R.layout.address_order_info with the given or default component, or from bind on
 * an existing view of that layout. The setter is abstract so the subclass can record a dirty bit
 * and schedule a rebind.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class AddressOrderInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvObjectCategory;

  @NonNull
  public final TextView tvObjectName;

  @NonNull
  public final TextView tvObjectTime;

  @NonNull
  public final TextView tvObjectType;

  /**
   * Public, but only the setter marks the value dirty. A plain assignment takes effect only when
   * another change or invalidateAll triggers a binding pass.
   */
  @Bindable
  public Boolean courseSegmentVisible;

  /**
   * The four views arrive already cast from the mapped array, in the order the subclass passes
   * them.
   */
  public AddressOrderInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvObjectCategory, TextView tvObjectName, TextView tvObjectTime, TextView tvObjectType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvObjectCategory = tvObjectCategory;
    this.tvObjectName = tvObjectName;
    this.tvObjectTime = tvObjectTime;
    this.tvObjectType = tvObjectType;
  }

  public abstract void setCourseSegmentVisible(@Nullable Boolean IsCourseSegmentVisible);

  @Nullable
  public Boolean getCourseSegmentVisible() {
    return courseSegmentVisible;
  }

  @NonNull
  public static AddressOrderInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AddressOrderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddressOrderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (AddressOrderInfoBinding)inflateInternal(inflater, R.layout.address_order_info, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static AddressOrderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (AddressOrderInfoBinding)inflateInternal(inflater, R.layout.address_order_info, null, false, bindingComponent);
  }

  /**
   * Casts the binding found or created for the view to this type.
   */
  public static AddressOrderInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddressOrderInfoBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (AddressOrderInfoBinding)bind(bindingComponent, view, R.layout.address_order_info);
  }
}
