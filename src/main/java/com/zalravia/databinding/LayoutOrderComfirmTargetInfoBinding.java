/*
 * Gives typed access to the views of the layout_order_comfirm_target_info layout through the
 * AndroidX data binding runtime. Callers get an instance in one of two ways: inflating the layout
 * through an inflate overload, where every overload ends in ViewDataBinding.inflateInternal with
 * this layout's resource id, or wrapping an already inflated view through bind. The Impl subclass
 * finds the views and hands them to the constructor in a fixed order. After that the public fields
 * are final and point at the same views for the life of the binding.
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
import com.zalravia.base.view.YQFlowLayout;

/**
 * The class is abstract so that view lookup stays in LayoutOrderComfirmTargetInfoBindingImpl.
 * Other code should depend only on these fields and the static factories.
 */
public abstract class LayoutOrderComfirmTargetInfoBinding extends ViewDataBinding {
  
  @NonNull
   public final YQFlowLayout city;
  
  @NonNull
   public final YQFlowLayout courses;
  
  @NonNull
   public final YQFlowLayout provinces;
  
  @NonNull
   public final YQFlowLayout segments;
  
  @NonNull
   public final TextView cityLabel;
  
  @NonNull
   public final TextView courseLabel;
  
  @NonNull
   public final TextView provincesLabel;
  
  @NonNull
   public final TextView segmentsLabel;
  
  @NonNull
   public final View targetTopView;
  
   /**
    * Arguments are matched by position. The four TextViews arrive under layout-style names (tvCity
    * and the rest) and are stored in the matching *Label fields. Swapping two parameters of the
    * same type here would still compile and would silently wire the wrong view to a field.
    */
   public LayoutOrderComfirmTargetInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
       YQFlowLayout city, YQFlowLayout courses, YQFlowLayout provinces, YQFlowLayout segments,
       TextView tvCity, TextView tvCourse, TextView tvProvinces, TextView tvSegments,
       View viewTargetTop) {
    // _localFieldCount is the number of observable fields the superclass tracks for change
    // callbacks. The Impl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.city = city;
    this.courses = courses;
    this.provinces = provinces;
    this.segments = segments;
    this.cityLabel = tvCity;
    this.courseLabel = tvCourse;
    this.provincesLabel = tvProvinces;
    this.segmentsLabel = tvSegments;
    this.targetTopView = viewTargetTop;
  }
  
  @NonNull
  public static LayoutOrderComfirmTargetInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Falls back to the component registered through DataBindingUtil.setDefaultComponent, which is
    // null when none was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * 
   * Use the DataBindingComponent class for providing custom binding.
   */
  @Deprecated
  @NonNull
  public static LayoutOrderComfirmTargetInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With a null parent and attachToRoot false, the inflated root is returned detached. Its
    // layout params are not resolved against any container, so use the root-taking overload when
    // the container is known.
    return ViewDataBinding.<LayoutOrderComfirmTargetInfoBinding>inflateInternal(inflater, R.layout.layout_order_comfirm_target_info, null, false, bindingComponent);
  }
  
  @NonNull
  public static LayoutOrderComfirmTargetInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  
  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * 
   * Use the DataBindingComponent class for providing custom binding.
   */
  @Deprecated
  @NonNull
  public static LayoutOrderComfirmTargetInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When attachToRoot is true, the inflated view is added to root. The returned binding still
    // belongs to the inflated layout, not to root.
    return ViewDataBinding.<LayoutOrderComfirmTargetInfoBinding>inflateInternal(inflater, R.layout.layout_order_comfirm_target_info, root, attachToRoot, bindingComponent);
  }
  
  public static LayoutOrderComfirmTargetInfoBinding bind(@NonNull View view) {
    // The view passed in is expected to have been inflated from this layout, not merely to contain
    // matching ids.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * 
   * Use the DataBindingComponent class for providing custom binding.
   */
  @Deprecated
  public static LayoutOrderComfirmTargetInfoBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast is needed because the superclass bind returns the general ViewDataBinding type. The
    // layout id passed here selects which concrete binding the runtime builds.
    return (LayoutOrderComfirmTargetInfoBinding)bind(bindingComponent, view, R.layout.layout_order_comfirm_target_info);
  }
}
