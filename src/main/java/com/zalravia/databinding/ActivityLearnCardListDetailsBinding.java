/*
 * Typed holder for the card list details layout: it exposes its views as final fields and offers
 * static inflate and bind factories that return the binding created for
 * R.layout.activity_learn_card_list_details. The concrete subclass finds the views and passes them
 * to the constructor.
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
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalravia.R;

public abstract class ActivityLearnCardListDetailsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView cardRecyclerView;

  @NonNull
  public final ImageView ivCardBack;

  @NonNull
  public final LottieAnimationView ivGuideLearning;

  @NonNull
  public final RelativeLayout rlLearnTitle;

  @NonNull
  public final TextView sideTitleText;

  @NonNull
  public final SmartRefreshLayout swipeLayout;

  @NonNull
  public final TextView tvLearnChapterName;

  /**
   * Takes views the subclass has already found and passes the observable field count on to
   * ViewDataBinding; each field is set once here.
   */
  public ActivityLearnCardListDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView cardRecyclerView, ImageView ivCardBack,
      LottieAnimationView ivGuideLearning, RelativeLayout rlLearnTitle, TextView sideTitleText,
      SmartRefreshLayout swipeLayout, TextView tvLearnChapterName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardRecyclerView = cardRecyclerView;
    this.ivCardBack = ivCardBack;
    this.ivGuideLearning = ivGuideLearning;
    this.rlLearnTitle = rlLearnTitle;
    this.sideTitleText = sideTitleText;
    this.swipeLayout = swipeLayout;
    this.tvLearnChapterName = tvLearnChapterName;
  }

  /**
   * The short overloads add the default binding component from DataBindingUtil and delegate to the
   * versions that take a component.
   */
  @NonNull
  public static ActivityLearnCardListDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLearnCardListDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLearnCardListDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout with the given parent and attach flag and returns the binding made for
    // it.
    return ViewDataBinding.<ActivityLearnCardListDetailsBinding>inflateInternal(inflater, R.layout.activity_learn_card_list_details, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityLearnCardListDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root view is not attached to any view group.
    return ViewDataBinding.<ActivityLearnCardListDetailsBinding>inflateInternal(inflater, R.layout.activity_learn_card_list_details, null, false, component);
  }

  /**
   * Wraps a view that already shows this layout; the cast assumes the view was inflated from
   * activity_learn_card_list_details.
   */
  public static ActivityLearnCardListDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLearnCardListDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityLearnCardListDetailsBinding)bind(component, view, R.layout.activity_learn_card_list_details);
  }
}
