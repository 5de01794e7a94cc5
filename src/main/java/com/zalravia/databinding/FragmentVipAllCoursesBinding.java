/*
 * Declares the view references and five nullable Boolean visibility properties for the
 * fragment_vip_all_courses layout, plus static factories that bind an existing view or inflate the
 * layout. The subclass's executeBindings reads these properties and turns each one into VISIBLE or
 * GONE on one view. The abstract setters are implemented there so that every change marks a dirty
 * bit and schedules a rebind. emptyViewFail is the binding of an included layout rather than a
 * plain view. The factories all end in bind or inflateInternal with this layout id, passing
 * DataBindingUtil's default component when none is supplied.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.base.view.YQVipStatusViewNew;

public abstract class FragmentVipAllCoursesBinding extends ViewDataBinding {
  @NonNull
  public final TextView emptyView;

  /**
   * Binding of the included empty_view_fail layout; emptyFailViewVisible drives the visibility of
   * its root view.
   */
  @NonNull
  public final EmptyViewFailBinding emptyViewFail;

  @NonNull
  public final LinearLayout courseFilterLayout;

  @NonNull
  public final YQBaseRecyclerView recyclerView;

  @NonNull
  public final NestedScrollView ralreRexScrollView;

  @NonNull
  public final TextView ralreRexEmptyView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final LinearLayout vipStatusLayout;

  @NonNull
  public final YQVipStatusViewNew vipStatusView;

  /**
   * These Bindable fields are public and not final, but assigning one directly sets no dirty bit
   * and requests no rebind, so views change only when the matching setter is called. A null value
   * is treated as false, which hides the view.
   */
  @Bindable
  public Boolean vipStatusVisible;

  @Bindable
  public Boolean recyclerViewVisible;

  @Bindable
  public Boolean emptyFailViewVisible;

  @Bindable
  public Boolean filterEmptyVisible;

  @Bindable
  public Boolean emptyViewVisible;

  /**
   * Argument order differs from field order, and several names change: llCourseFilter goes to
   * courseFilterLayout, llVipStatus to vipStatusLayout, rlVipStatus to vipStatusView,
   * scrollRalreRexAll to ralreRexScrollView, tvRalreRexEmptyView to ralreRexEmptyView and
   * viewLine2 to dividerView.
   */
  public FragmentVipAllCoursesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView emptyView, EmptyViewFailBinding emptyViewFail, LinearLayout llCourseFilter,
      LinearLayout llVipStatus, YQBaseRecyclerView recyclerView, YQVipStatusViewNew rlVipStatus,
      NestedScrollView scrollRalreRexAll, TextView tvRalreRexEmptyView, View viewLine2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.emptyViewFail = emptyViewFail;
    this.courseFilterLayout = llCourseFilter;
    this.vipStatusLayout = llVipStatus;
    this.recyclerView = recyclerView;
    this.vipStatusView = rlVipStatus;
    this.ralreRexScrollView = scrollRalreRexAll;
    this.ralreRexEmptyView = tvRalreRexEmptyView;
    this.dividerView = viewLine2;
  }

  public static FragmentVipAllCoursesBinding bindView(@NonNull View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVipAllCoursesBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object component) {
    return (FragmentVipAllCoursesBinding)bind(component, view, R.layout.fragment_vip_all_courses);
  }

  @NonNull
  public static FragmentVipAllCoursesBinding inflateDefault(@NonNull LayoutInflater inflater) {
    return inflateStandalone(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentVipAllCoursesBinding inflateAttached(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateInto(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVipAllCoursesBinding inflateInto(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentVipAllCoursesBinding)inflateInternal(inflater, R.layout.fragment_vip_all_courses, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentVipAllCoursesBinding inflateStandalone(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentVipAllCoursesBinding)inflateInternal(inflater, R.layout.fragment_vip_all_courses, null, false, component);
  }

  /**
   * The subclass implements this setter: it stores the value, marks it dirty and requests a rebind
   * that sets the visibility of vipStatusLayout.
   */
  public abstract void setVipStatusVisible(@Nullable Boolean vipStatusVisible);

  @Nullable
  public Boolean getVipStatusVisible() {
    return vipStatusVisible;
  }

  public abstract void setRecyclerViewVisible(@Nullable Boolean recyclerViewVisible);

  @Nullable
  public Boolean getRecyclerViewVisible() {
    return recyclerViewVisible;
  }

  public abstract void setEmptyFailViewVisible(@Nullable Boolean emptyFailViewVisible);

  @Nullable
  public Boolean getEmptyFailViewVisible() {
    return emptyFailViewVisible;
  }

  public abstract void setFilterEmptyVisible(@Nullable Boolean filterEmptyVisible);

  @Nullable
  public Boolean getFilterEmptyVisible() {
    return filterEmptyVisible;
  }

  public abstract void setEmptyViewVisible(@Nullable Boolean emptyViewVisible);

  @Nullable
  public Boolean getEmptyViewVisible() {
    return emptyViewVisible;
  }
}
