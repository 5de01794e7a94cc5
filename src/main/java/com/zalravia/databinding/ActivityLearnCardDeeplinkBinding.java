/*
 * Declares the typed views and two nullable Boolean variables of the learn-card deeplink layout,
 * plus static factories that create or attach the binding. The inflate and bind overloads that
 * take no component supply DataBindingUtil's default component. They then fall through to
 * inflateInternal or ViewDataBinding.bind with R.layout.activity_learn_card_deeplink. The setters
 * are abstract, so the concrete subclass in this document marks dirty bits and schedules a rebind.
 * The getters only return the stored field, which stays null until set.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.zalravia.R;

public abstract class ActivityLearnCardDeeplinkBinding extends ViewDataBinding {
  @NonNull
  public final ImageView collectionGuideImage;

  @NonNull
  public final ImageView listenImage;

  /**
   * The binding of an included layout rather than a View. Its views are reached through this
   * object.
   */
  @NonNull
  public final LayoutCardGuideBinding guideLayout;

  @NonNull
  public final RelativeLayout listenLayout;

  @NonNull
  public final LottieAnimationView playingAnimation;

  @NonNull
  public final RelativeLayout toolBar;

  @NonNull
  public final TextView backText;

  @NonNull
  public final TextView collectionText;

  @NonNull
  public final TextView indexText;

  @NonNull
  public final TextView settingText;

  @NonNull
  public final TextView totalCountText;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Null counts as false when the concrete binding computes visibility. Because the field is
   * public, assigning it directly skips the setter's dirty bit, so the screen does not change
   * until some later full invalidation.
   */
  @Bindable
  @Nullable
  public Boolean collectionGuideVisible;

  /**
   * Same null and direct-write rules as collectionGuideVisible; one value drives several views in
   * the concrete binding.
   */
  @Bindable
  @Nullable
  public Boolean showSettingAndFavorite;

  /**
   * Arguments are positional, so callers must pass views in exactly this order. Several parameters
   * get new field names here, such as ivCollectionGuide to collectionGuideImage and tvIndex to
   * indexText.
   */
  public ActivityLearnCardDeeplinkBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivCollectionGuide, ImageView ivListen,
      LayoutCardGuideBinding layoutGuide, RelativeLayout layoutListen,
      LottieAnimationView lottiePlaying, RelativeLayout toolBar, TextView tvBack,
      TextView tvCollection, TextView tvIndex, TextView tvSetting, TextView tvTotalCount,
      ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.collectionGuideImage = ivCollectionGuide;
    this.listenImage = ivListen;
    this.guideLayout = layoutGuide;
    this.listenLayout = layoutListen;
    this.playingAnimation = lottiePlaying;
    this.toolBar = toolBar;
    this.backText = tvBack;
    this.collectionText = tvCollection;
    this.indexText = tvIndex;
    this.settingText = tvSetting;
    this.totalCountText = tvTotalCount;
    this.viewPager = viewPager;
  }

  /**
   * Abstract so the implementation can record which variable changed before rebinding.
   */
  public abstract void setCollectionGuideVisible(@Nullable Boolean collectionGuideVisible);

  @Nullable
  public Boolean getCollectionGuideVisible() {
    return collectionGuideVisible;
  }

  public abstract void setShowSettingAndFavorite(@Nullable Boolean showSettingAndFavorite);

  @Nullable
  public Boolean getShowSettingAndFavorite() {
    return showSettingAndFavorite;
  }

  @NonNull
  public static ActivityLearnCardDeeplinkBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false. The caller must put getRoot() into a
    // hierarchy itself, for example through setContentView.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLearnCardDeeplinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLearnCardDeeplinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout resource and returns the binding the component's mapper
    // builds for it. With attachToRoot true the new view is added to root.
    return ((ActivityLearnCardDeeplinkBinding)inflateInternal(inflater, R.layout.activity_learn_card_deeplink, root, attachToRoot, component));
  }

  @NonNull
  @Deprecated
  public static ActivityLearnCardDeeplinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ((ActivityLearnCardDeeplinkBinding)inflateInternal(inflater, R.layout.activity_learn_card_deeplink, null, false, component));
  }

  /**
   * For a view already inflated from this layout; the view passed must be that layout's root.
   */
  public static ActivityLearnCardDeeplinkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLearnCardDeeplinkBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Goes through ViewDataBinding.bind with this layout id, which checks that the view came from
    // this layout before creating the binding.
    return (ActivityLearnCardDeeplinkBinding)bind(component, view, R.layout.activity_learn_card_deeplink);
  }
}
