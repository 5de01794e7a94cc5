/*
 * Declares the mission page header layout's views as typed final fields, plus four nullable
 * Boolean bindable properties: bannerVisible, headlineVisible, functionVisible and allVisible.
 * Each property can be read here through a plain getter, while writes go through abstract setters
 * that the implementing class supplies. As in the other bindings, inflate and bind overloads
 * without a component argument fall back to DataBindingUtil's default component. They all end in
 * ViewDataBinding with the layout_mission_plan_a_header resource.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;
import com.zalravia.base.YQLifecycleBannerHelper;
import com.zalravia.base.view.YQViewPager;
import com.zalravia.homeactivity.YQPageControlView;

public abstract class LayoutMissionPlanAHeaderBinding extends ViewDataBinding {
  @NonNull
  public final YQLifecycleBannerHelper banner;

  @Bindable
  protected Boolean bannerVisible;

  @NonNull
  public final ConstraintLayout headlineLayout;

  @Bindable
  protected Boolean headlineVisible;

  @Bindable
  protected Boolean functionVisible;

  @NonNull
  public final LinearLayout allHeaderLayout;

  @NonNull
  public final LinearLayout headLayout;

  @NonNull
  public final RelativeLayout controllerLayout;

  @NonNull
  public final RelativeLayout functionLayout;

  @NonNull
  public final RecyclerView functionRecycler;

  @NonNull
  public final TextView goHaveLookText;

  @NonNull
  public final TextView headlineText;

  @NonNull
  public final TextView headlineContentText;

  @NonNull
  public final View allVisibleViewA;

  @NonNull
  public final View lineViewA;

  @NonNull
  public final View noBannerViewB;

  @NonNull
  public final View noBannerBottomViewB;

  @NonNull
  public final View allVisibleViewC;

  @NonNull
  public final View noBannerViewC;

  @NonNull
  public final View onlyHeadlineViewC;

  @NonNull
  public final YQPageControlView pageControl;

  @NonNull
  public final View functionView;

  /**
   * Declared apart from the other three properties but handled the same way, with an abstract
   * setter and a plain getter below.
   */
  @Bindable
  protected Boolean allVisible;

  @NonNull
  public final YQViewPager viewPager;

  /**
   * Parameters are renamed on assignment, for example rlContoller becomes controllerLayout and
   * viewController becomes pageControl. Their order must stay in step with the implementing
   * constructor, which passes the views positionally.
   */
  public LayoutMissionPlanAHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, YQLifecycleBannerHelper banner, ConstraintLayout clHeadline,
      LinearLayout llAllHeaderView, LinearLayout llHead, RelativeLayout rlContoller,
      RelativeLayout rlFunction, RecyclerView rvFunction, TextView tvGoHaveLook,
      TextView tvHeadline, TextView tvHeadlineContent, View viewAAllVisible, View viewALine,
      View viewBNoBanner, View viewBNoBannerBottom, View viewCAllVisible, View viewCNoBanner,
      View viewCOnlyHeadline, YQPageControlView viewController, View viewFunction,
      YQViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.headlineLayout = clHeadline;
    this.allHeaderLayout = llAllHeaderView;
    this.headLayout = llHead;
    this.controllerLayout = rlContoller;
    this.functionLayout = rlFunction;
    this.functionRecycler = rvFunction;
    this.goHaveLookText = tvGoHaveLook;
    this.headlineText = tvHeadline;
    this.headlineContentText = tvHeadlineContent;
    this.allVisibleViewA = viewAAllVisible;
    this.lineViewA = viewALine;
    this.noBannerViewB = viewBNoBanner;
    this.noBannerBottomViewB = viewBNoBannerBottom;
    this.allVisibleViewC = viewCAllVisible;
    this.noBannerViewC = viewCNoBanner;
    this.onlyHeadlineViewC = viewCOnlyHeadline;
    this.pageControl = viewController;
    this.functionView = viewFunction;
    this.viewPager = viewPager;
  }

  /**
   * Inflates unattached and with no parent, so the caller must add the returned binding's root to
   * a hierarchy.
   */
  @NonNull
  public static LayoutMissionPlanAHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutMissionPlanAHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (LayoutMissionPlanAHeaderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_mission_plan_a_header, null, false, component);
  }

  /**
   * Passing a parent lets the root take layout parameters from it; attachToRoot true also adds the
   * root to that parent.
   */
  @NonNull
  public static LayoutMissionPlanAHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutMissionPlanAHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LayoutMissionPlanAHeaderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_mission_plan_a_header, root, attachToRoot, component);
  }

  /**
   * Binds an existing view inflated from layout_mission_plan_a_header instead of inflating again.
   */
  public static LayoutMissionPlanAHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMissionPlanAHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutMissionPlanAHeaderBinding) ViewDataBinding.bind(component, view, R.layout.layout_mission_plan_a_header);
  }

  /**
   * Implemented by the generated Impl, which sets the field, marks its dirty bit and requests a
   * rebind. The fields are protected, so callers (a Kotlin assignment too) go through the setters.
   */
  public abstract void setBannerVisible(@Nullable Boolean bannerVisible);

  /**
   * Returns the stored value as is, which is null when nothing has been set, so callers unboxing
   * to boolean must check first.
   */
  @Nullable
  public Boolean getBannerVisible() {
    return this.bannerVisible;
  }

  /**
   * Null is accepted, and getHeadlineVisible then returns null.
   */
  public abstract void setHeadlineVisible(@Nullable Boolean headlineVisible);

  @Nullable
  public Boolean getHeadlineVisible() {
    return this.headlineVisible;
  }

  /**
   * Accepts null; getFunctionVisible returns whatever was last stored, with no default applied.
   */
  public abstract void setFunctionVisible(@Nullable Boolean functionVisible);

  @Nullable
  public Boolean getFunctionVisible() {
    return this.functionVisible;
  }

  /**
   * Accepts null like the other three; getAllVisible returns only this field and does not fall
   * back to the other flags.
   */
  public abstract void setAllVisible(@Nullable Boolean allVisible);

  @Nullable
  public Boolean getAllVisible() {
    return this.allVisible;
  }
}
