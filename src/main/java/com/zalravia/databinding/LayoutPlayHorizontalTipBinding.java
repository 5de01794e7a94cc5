/*
 * Gives typed access to the views of the layout_play_horizontal_tip layout through the AndroidX
 * data binding runtime. Callers either inflate the layout through an inflate overload or wrap an
 * existing view through bind. Both routes create the Impl subclass, which passes the found views
 * to the constructor. The fields hold views of the tip panel (its layouts, close image and four
 * text labels) and stay fixed once set. allLayout receives the layout's root view.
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
 * The class is abstract so that view lookup stays in LayoutPlayHorizontalTipBindingImpl. Callers
 * should rely only on the fields and static factories.
 */
public abstract class LayoutPlayHorizontalTipBinding extends ViewDataBinding {
  
  @NonNull
   public final RelativeLayout bottomBacLayout;
  
  @NonNull
   public final RelativeLayout bottomTipLayout;
  
  @NonNull
   public final ImageView closeButton;
  
  @NonNull
   public final RelativeLayout allLayout;
  
  @NonNull
   public final TextView recommendedLabel;
  
  @NonNull
   public final TextView tipContentLabel;
  
  @NonNull
   public final TextView tipFeedbackLabel;
  
  @NonNull
   public final TextView videoTipTitleLabel;
  
   /**
    * Arguments are matched by position, and several share a type: three RelativeLayouts and four
    * TextViews. Reordering parameters here without updating the Impl call would compile but attach
    * views to the wrong fields. The names change on storage, for example ivClose becomes
    * closeButton and llAll becomes allLayout.
    */
   public LayoutPlayHorizontalTipBinding(Object _bindingComponent, View _root, int _localFieldCount,
       RelativeLayout bottomBac, RelativeLayout bottomTip, ImageView ivClose, RelativeLayout llAll,
       TextView tvRecommendedThatYouTry, TextView tvTipContent, TextView tvTipFeedback,
       TextView tvVideoTipTitle) {
    // The Impl passes 0 for _localFieldCount because this layout observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBacLayout = bottomBac;
    this.bottomTipLayout = bottomTip;
    this.closeButton = ivClose;
    this.allLayout = llAll;
    this.recommendedLabel = tvRecommendedThatYouTry;
    this.tipContentLabel = tvTipContent;
    this.tipFeedbackLabel = tvTipFeedback;
    this.videoTipTitleLabel = tvVideoTipTitle;
  }
  
  @NonNull
  public static LayoutPlayHorizontalTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component from DataBindingUtil, which is null unless one was registered.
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
  public static LayoutPlayHorizontalTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and without attaching, so the returned root has no
    // container-resolved layout params until it is added somewhere.
    return ViewDataBinding.<LayoutPlayHorizontalTipBinding>inflateInternal(inflater, R.layout.layout_play_horizontal_tip, null, false, bindingComponent);
  }
  
  @NonNull
  public static LayoutPlayHorizontalTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Use this overload when the target container is known, so that the root's layout params are
    // resolved against it.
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
  public static LayoutPlayHorizontalTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When attachToRoot is true, the new view is added to root. The returned binding still refers
    // to the inflated tip layout.
    return ViewDataBinding.<LayoutPlayHorizontalTipBinding>inflateInternal(inflater, R.layout.layout_play_horizontal_tip, root, attachToRoot, bindingComponent);
  }
  
  public static LayoutPlayHorizontalTipBinding bind(@NonNull View view) {
    // Expects a view inflated from layout_play_horizontal_tip. Unlike inflate, nothing new is
    // created.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * 
   * Use the DataBindingComponent class for providing custom binding.
   */
  @Deprecated
  public static LayoutPlayHorizontalTipBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast narrows the general ViewDataBinding result. The layout id decides which concrete
    // binding the runtime builds.
    return (LayoutPlayHorizontalTipBinding)bind(bindingComponent, view, R.layout.layout_play_horizontal_tip);
  }
}
