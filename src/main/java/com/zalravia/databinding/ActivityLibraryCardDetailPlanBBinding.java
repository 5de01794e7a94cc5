/*
 * Holds typed references to the views of the card detail layout, including two nested bindings for
 * included layouts. Static factories either inflate that layout or bind a view that is already
 * inflated. Each factory ends in ViewDataBinding.inflateInternal or bind with the layout id, using
 * DataBindingUtil's default component when none is given. A concrete subclass fills the fields
 * through the constructor.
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
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.zalravia.R;

/**
 * Every field is final and set once in the constructor from the view the subclass located.
 */
public abstract class ActivityLibraryCardDetailPlanBBinding extends ViewDataBinding {
  @NonNull
  public final ImageView collectionGuideImage;

  @NonNull
  public final ImageView detailsBackImage;

  @NonNull
  public final ImageView listenImage;

  /**
   * This is a binding for an included layout, not a plain view; the included layout's own views
   * are reached through it.
   */
  @NonNull
  public final LayoutCardGuideBinding layoutGuide;

  @NonNull
  public final RelativeLayout listenLayout;

  @NonNull
  public final LottieAnimationView playingAnimation;

  @NonNull
  public final RelativeLayout detailsTitleLayout;

  @NonNull
  public final LayoutLearnCardChapterTransitionPlanBBinding rlTransition;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView autoSettingText;

  @NonNull
  public final TextView collectionText;

  @NonNull
  public final TextView currentCountText;

  @NonNull
  public final TextView totalCountText;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Parameter names follow the view ids, but the fields use other names: ivCollectionGuide becomes
   * collectionGuideImage, rlDetailsTitle becomes detailsTitleLayout, tvAutoSetting becomes
   * autoSettingText, and so on. Parameter order must match the argument list the subclass passes.
   */
  public ActivityLibraryCardDetailPlanBBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivCollectionGuide, ImageView ivDetailsBack,
      ImageView ivListen, LayoutCardGuideBinding layoutGuide, RelativeLayout layoutListen,
      LottieAnimationView lottiePlaying, RelativeLayout rlDetailsTitle,
      LayoutLearnCardChapterTransitionPlanBBinding rlTransition,
      RelativeLayout rootLayout, TextView tvAutoSetting, TextView tvCollection,
      TextView tvCurrentCount, TextView tvTotalCount, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.collectionGuideImage = ivCollectionGuide;
    this.detailsBackImage = ivDetailsBack;
    this.listenImage = ivListen;
    this.layoutGuide = layoutGuide;
    this.listenLayout = layoutListen;
    this.playingAnimation = lottiePlaying;
    this.detailsTitleLayout = rlDetailsTitle;
    this.rlTransition = rlTransition;
    this.rootLayout = rootLayout;
    this.autoSettingText = tvAutoSetting;
    this.collectionText = tvCollection;
    this.currentCountText = tvCurrentCount;
    this.totalCountText = tvTotalCount;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityLibraryCardDetailPlanBBinding inflateLayout(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add the returned root to a
    // container.
    return ActivityLibraryCardDetailPlanBBinding.inflateLayoutWithoutRoot(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLibraryCardDetailPlanBBinding inflateLayoutWithRoot(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ActivityLibraryCardDetailPlanBBinding.inflateLayoutWithRoot(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLibraryCardDetailPlanBBinding inflateLayoutWithRoot(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // root and attachToRoot pass through unchanged; the layout id decides which binding class
    // inflateInternal produces.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_library_card_detail_plan_b, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityLibraryCardDetailPlanBBinding inflateLayoutWithoutRoot(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_library_card_detail_plan_b, null, false, component);
  }

  public static ActivityLibraryCardDetailPlanBBinding bindView(@NonNull View view) {
    return ActivityLibraryCardDetailPlanBBinding.bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLibraryCardDetailPlanBBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object component) {
    // bind returns the binding registered for this layout id, and the cast assumes view is the
    // root of that layout.
    return (ActivityLibraryCardDetailPlanBBinding)bind(component, view, R.layout.activity_library_card_detail_plan_b);
  }
}
