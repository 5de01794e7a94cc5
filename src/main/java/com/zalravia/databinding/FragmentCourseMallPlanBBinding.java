/*
 * Exposes typed handles to fifteen views of the fragment_course_mall_plan_b layout, including a
 * YQLifecycleBannerHelper, a YQCourseSliderAdView, a RecyclerView, a Button, image and text views
 * and several layouts, plus one bindable YQCourseMallPlanBFragment reference. Static factories
 * inflate that layout or attach to an existing view. Each ends in inflateInternal or bind with
 * R.layout.fragment_course_mall_plan_b and falls back to DataBindingUtil's default component when
 * none is given. The fragment reference is written through the abstract setFragment and read
 * through getFragment.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;
import com.zalravia.base.YQLifecycleBannerHelper;
import com.zalravia.base.view.YQAutoVerticalTextView;
import com.zalravia.view.YQDetailLayout;
import com.zalravia.shelf.YQCourseMallPlanBFragment;
import com.zalravia.shelf.view.YQCourseSliderAdView;

public abstract class FragmentCourseMallPlanBBinding extends ViewDataBinding {
  @NonNull
  public final YQLifecycleBannerHelper banner;

  @NonNull
  public final YQCourseSliderAdView courseAd;

  @NonNull
  public final View courseLine;

  @NonNull
  public final YQDetailLayout detailLayout;

  @NonNull
  public final FrameLayout frameTwo;

  @NonNull
  public final ImageView courseSearchIcon;

  @NonNull
  public final ImageView historyIcon;

  @NonNull
  public final LinearLayout layoutNoCourse;

  @NonNull
  public final LinearLayout layoutNoNetwork;

  @NonNull
  public final Button noNetworkReload;

  @NonNull
  public final RecyclerView oneLevelRecyclerView;

  @NonNull
  public final RelativeLayout courseSearchLayout;

  @NonNull
  public final YQAutoVerticalTextView tvCourseScrollSearch;

  @NonNull
  public final TextView tvCourseSearch;

  @NonNull
  public final RelativeLayout twoLevel;

  /**
   * Backing field for getFragment; it is null until assigned, and the getter's annotation allows
   * null afterwards too.
   */
  @Bindable
  public YQCourseMallPlanBFragment mFragment;

  /**
   * Four parameters are stored under different field names: flTwo goes to frameTwo, ivCourseSearch
   * to courseSearchIcon, ivHistory to historyIcon and rlCourseSearch to courseSearchLayout. Views
   * are matched by position, so a subclass must pass them in exactly this order.
   */
  public FragmentCourseMallPlanBBinding(Object _bindingComponent, View _root,
      int _localFieldCount, YQLifecycleBannerHelper banner, YQCourseSliderAdView courseAd,
      View courseLine, YQDetailLayout detailLayout, FrameLayout flTwo, ImageView ivCourseSearch,
      ImageView ivHistory, LinearLayout layoutNoCourse, LinearLayout layoutNoNetwork,
      Button noNetworkReload, RecyclerView oneLevelRecyclerView, RelativeLayout rlCourseSearch,
      YQAutoVerticalTextView tvCourseScrollSearch, TextView tvCourseSearch,
      RelativeLayout twoLevel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.courseAd = courseAd;
    this.courseLine = courseLine;
    this.detailLayout = detailLayout;
    this.frameTwo = flTwo;
    this.courseSearchIcon = ivCourseSearch;
    this.historyIcon = ivHistory;
    this.layoutNoCourse = layoutNoCourse;
    this.layoutNoNetwork = layoutNoNetwork;
    this.noNetworkReload = noNetworkReload;
    this.oneLevelRecyclerView = oneLevelRecyclerView;
    this.courseSearchLayout = rlCourseSearch;
    this.tvCourseScrollSearch = tvCourseScrollSearch;
    this.tvCourseSearch = tvCourseSearch;
    this.twoLevel = twoLevel;
  }

  @NonNull
  public static FragmentCourseMallPlanBBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCourseMallPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root that has no layout params from
    // a parent.
    return ViewDataBinding.<FragmentCourseMallPlanBBinding>inflateInternal(inflater, R.layout.fragment_course_mall_plan_b, null, false, component);
  }

  @NonNull
  public static FragmentCourseMallPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCourseMallPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, attachToRoot only adds the inflated layout to root when root is
    // non-null.
    return ViewDataBinding.<FragmentCourseMallPlanBBinding>inflateInternal(inflater, R.layout.fragment_course_mall_plan_b, root, attachToRoot, component);
  }

  public static FragmentCourseMallPlanBBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCourseMallPlanBBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding class; the cast holds for a view inflated from this layout.
    return (FragmentCourseMallPlanBBinding)bind(component, view, R.layout.fragment_course_mall_plan_b);
  }

  /**
   * getFragment reads mFragment, so it reflects this call only if the implementation assigns that
   * field.
   */
  public abstract void setFragment(@Nullable YQCourseMallPlanBFragment fragment);

  @Nullable
  public YQCourseMallPlanBFragment getFragment() {
    return mFragment;
  }
}
