/*
 * Gives typed access to the views of the layout_play_vertical_tip layout through the AndroidX data
 * binding runtime. An instance comes either from an inflate overload, which creates the layout, or
 * from bind, which wraps a view already inflated from it. The Impl subclass locates the views and
 * passes them to the constructor in a fixed order. The fields then stay unchanged. Unlike the
 * horizontal tip binding, several fields keep their layout-style names (bottomBac, ivClose,
 * tvTipContent, tvTipFeedback).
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

import com.zalravia.R;

/**
 * The class is abstract so that view lookup lives in LayoutPlayVerticalTipBindingImpl. Callers use
 * only the fields and the static factories.
 */
public abstract class LayoutPlayVerticalTipBinding extends ViewDataBinding {
  
  @NonNull
   public final RelativeLayout bottomBac;
  
  @NonNull
   public final RelativeLayout bottomTip;
  
  @NonNull
   public final ImageView ivClose;
  
  @NonNull
   public final RelativeLayout allLayout;
  
  @NonNull
   public final TextView recommendedLabel;
  
  @NonNull
   public final TextView tvTipContent;
  
  @NonNull
   public final TextView tvTipFeedback;
  
  @NonNull
   public final TextView videoTipTitleLabel;
  
   /**
    * Arguments are matched by position. The Impl passes three RelativeLayouts and four TextViews
    * in this order, so swapping same-typed parameters would compile yet bind the wrong views.
    * llAll is stored as allLayout, and tvRecommendedThatYouTry as recommendedLabel.
    */
   public LayoutPlayVerticalTipBinding(Object _bindingComponent, View _root, int _localFieldCount,
       RelativeLayout bottomBac, RelativeLayout bottomTip, ImageView ivClose, RelativeLayout llAll,
       TextView tvRecommendedThatYouTry, TextView tvTipContent, TextView tvTipFeedback,
       TextView tvVideoTipTitle) {
    // _localFieldCount is 0 from the Impl: no observable fields are tracked.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBac = bottomBac;
    this.bottomTip = bottomTip;
    this.ivClose = ivClose;
    this.allLayout = llAll;
    this.recommendedLabel = tvRecommendedThatYouTry;
    this.tvTipContent = tvTipContent;
    this.tvTipFeedback = tvTipFeedback;
    this.videoTipTitleLabel = tvVideoTipTitle;
  }
  
  @NonNull
  public static LayoutPlayVerticalTipBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component is taken from DataBindingUtil and may be null when none was set.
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
  public static LayoutPlayVerticalTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with attachToRoot false yields a detached root without container-resolved
    // layout params.
    return ViewDataBinding.<LayoutPlayVerticalTipBinding>inflateInternal(inflater, R.layout.layout_play_vertical_tip, null, false, bindingComponent);
  }
  
  @NonNull
  public static LayoutPlayVerticalTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Prefer this overload when the parent is known, so layout params come from that parent.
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
  public static LayoutPlayVerticalTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot true, the inflated view is added to root. The binding returned is still
    // for the inflated view.
    return ViewDataBinding.<LayoutPlayVerticalTipBinding>inflateInternal(inflater, R.layout.layout_play_vertical_tip, root, attachToRoot, bindingComponent);
  }
  
  public static LayoutPlayVerticalTipBinding bind(@NonNull View view) {
    // The view must come from layout_play_vertical_tip. bind wraps it instead of inflating a new
    // one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * 
   * Use the DataBindingComponent class for providing custom binding.
   */
  @Deprecated
  public static LayoutPlayVerticalTipBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast narrows the ViewDataBinding result. The layout id tells the runtime which binding
    // to create.
    return (LayoutPlayVerticalTipBinding)bind(bindingComponent, view, R.layout.layout_play_vertical_tip);
  }
}
