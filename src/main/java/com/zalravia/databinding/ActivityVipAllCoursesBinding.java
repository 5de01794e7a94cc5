/*
 * Abstract binding for the VIP all-courses layout. It holds a nested binding for the failure empty
 * view, a tab indicator, a title bar view and a pager. The constructor stores the views a subclass
 * located, and the static inflate and bind overloads create or attach a binding for
 * R.layout.activity_vip_all_courses. When no component is given, they use DataBindingUtil's
 * default one.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.zalravia.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class ActivityVipAllCoursesBinding extends ViewDataBinding {

  /**
   * Nested binding of an included layout; its own views are reached through it.
   */
  @NonNull
  public final EmptyViewFailBinding emptyViewFailBinding;

  /**
   * tab 栏
   */
  @NonNull
  public final MagicIndicator tabs;

  /**
   * Typed as a plain View, so callers must cast it to reach any more specific API.
   */
  @NonNull
  public final View titleBar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The emptyViewFail argument is stored as emptyViewFailBinding. The argument order is fixed by
   * the subclass's super call.
   */
  public ActivityVipAllCoursesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EmptyViewFailBinding emptyViewFail,
      MagicIndicator tabs, View titleBar, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyViewFailBinding = emptyViewFail;
    this.tabs = tabs;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityVipAllCoursesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityVipAllCoursesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot false with a root given means the root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVipAllCoursesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityVipAllCoursesBinding>inflateInternal(inflater, R.layout.activity_vip_all_courses, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityVipAllCoursesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<ActivityVipAllCoursesBinding>inflateInternal(inflater, R.layout.activity_vip_all_courses, null, false, component);
  }

  public static ActivityVipAllCoursesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVipAllCoursesBinding bind(@NonNull View view, @Nullable Object component) {
    // Hands this layout's id to ViewDataBinding's bind and casts the result.
    return (ActivityVipAllCoursesBinding)bind(component, view, R.layout.activity_vip_all_courses);
  }
}
