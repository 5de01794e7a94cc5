/*
 * Declares the typed views and five nullable Boolean variables of the plan-B learn-card details
 * layout, plus static factories. The inflate and bind overloads that take no component supply
 * DataBindingUtil's default component. They then fall through to inflateInternal or
 * ViewDataBinding.bind with R.layout.activity_learn_card_details_plan_b. The variables are
 * protected and change only through abstract setters, so a subclass decides how each one affects
 * the views. The getters return the stored field, which is null until set.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public abstract class ActivityLearnCardDetailsPlanBBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCollectionGuide;

  @NonNull
  public final ImageView ivListen;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LinearLayout layoutChallenge;

  /**
   * The binding of the included card-guide layout rather than a View. Its views are reached
   * through this object.
   */
  @NonNull
  public final LayoutCardGuideBinding layoutGuide;

  @NonNull
  public final RelativeLayout listenLayout;

  /**
   * Typed as a plain View, so only View methods such as setVisibility work on it without a cast.
   */
  @NonNull
  public final View materialChallengeLayout;

  @NonNull
  public final View materialExerciseLayout;

  @NonNull
  public final LinearLayout layoutPractice;

  @NonNull
  public final LottieAnimationView lottiePlaying;

  @NonNull
  public final RelativeLayout toolBar;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvCollection;

  @NonNull
  public final TextView indexText;

  @NonNull
  public final TextView tvSetting;

  @NonNull
  public final TextView totalCountText;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Protected, unlike the public variables of the deeplink binding. Outside code must go through
   * setShowPractice, which is where a subclass can react to the change.
   */
  @Bindable
  @Nullable
  protected Boolean showPractice;

  @Bindable
  @Nullable
  protected Boolean showChallenge;

  @Bindable
  @Nullable
  protected Boolean showMaterialExercise;

  @Bindable
  @Nullable
  protected Boolean showMaterialChallenge;

  @Bindable
  @Nullable
  protected Boolean showBottom;

  /**
   * Takes 17 view arguments by position, so the order must match the layout mapping exactly. Some
   * parameters get new field names, for example layoutBottom to bottomLayout, layoutListen to
   * listenLayout and tvTotalCount to totalCountText.
   */
  public ActivityLearnCardDetailsPlanBBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivCollectionGuide, ImageView ivListen,
      LinearLayout layoutBottom, LinearLayout layoutChallenge, LayoutCardGuideBinding layoutGuide,
      RelativeLayout layoutListen, View layoutMaterialChallenge, View layoutMaterialExercise,
      LinearLayout layoutPractice, LottieAnimationView lottiePlaying, RelativeLayout toolBar,
      TextView tvBack, TextView tvCollection, TextView tvIndex, TextView tvSetting,
      TextView tvTotalCount, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCollectionGuide = ivCollectionGuide;
    this.ivListen = ivListen;
    this.bottomLayout = layoutBottom;
    this.layoutChallenge = layoutChallenge;
    this.layoutGuide = layoutGuide;
    this.listenLayout = layoutListen;
    this.materialChallengeLayout = layoutMaterialChallenge;
    this.materialExerciseLayout = layoutMaterialExercise;
    this.layoutPractice = layoutPractice;
    this.lottiePlaying = lottiePlaying;
    this.toolBar = toolBar;
    this.tvBack = tvBack;
    this.tvCollection = tvCollection;
    this.indexText = tvIndex;
    this.tvSetting = tvSetting;
    this.totalCountText = tvTotalCount;
    this.viewPager = viewPager;
  }

  /**
   * Abstract so the implementation can record the change before rebinding. Null is a valid value
   * and is read back by getShowPractice as is.
   */
  public abstract void setShowPractice(@Nullable Boolean showPractice);

  @Nullable
  public Boolean getShowPractice() {
    return showPractice;
  }

  public abstract void setShowChallenge(@Nullable Boolean showChallenge);

  @Nullable
  public Boolean getShowChallenge() {
    return showChallenge;
  }

  public abstract void setShowMaterialExercise(@Nullable Boolean showMaterialExercise);

  @Nullable
  public Boolean getShowMaterialExercise() {
    return showMaterialExercise;
  }

  public abstract void setShowMaterialChallenge(@Nullable Boolean showMaterialChallenge);

  @Nullable
  public Boolean getShowMaterialChallenge() {
    return showMaterialChallenge;
  }

  public abstract void setShowBottom(@Nullable Boolean showBottom);

  @Nullable
  public Boolean getShowBottom() {
    return showBottom;
  }

  @NonNull
  public static ActivityLearnCardDetailsPlanBBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false. The caller attaches getRoot() itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLearnCardDetailsPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLearnCardDetailsPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root, and the binding returned is the
    // one built for this layout.
    return ((ActivityLearnCardDetailsPlanBBinding)inflateInternal(inflater, R.layout.activity_learn_card_details_plan_b, root, attachToRoot, component));
  }

  @NonNull
  @Deprecated
  public static ActivityLearnCardDetailsPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ((ActivityLearnCardDetailsPlanBBinding)inflateInternal(inflater, R.layout.activity_learn_card_details_plan_b, null, false, component));
  }

  /**
   * For a view already inflated from this layout; the view passed must be that layout's root.
   */
  public static ActivityLearnCardDetailsPlanBBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLearnCardDetailsPlanBBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityLearnCardDetailsPlanBBinding)bind(component, view, R.layout.activity_learn_card_details_plan_b);
  }
}
