/*
 * Holds typed references to the views of the item_library_card_detail_plan_b layout and offers
 * static ways to get a binding for it. Every factory ends in the library's bind or inflateInternal
 * with this layout's resource id. That call builds the concrete binding, and its constructor fills
 * the final fields here. The plain factories pass DataBindingUtil's default component, while the
 * WithComponent variants let the caller supply one. The result is cast to this type, so the layout
 * id must resolve to a subclass of it.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.base.view.YQScrollView;
import com.zalravia.map.missionmap.YQLearnCardBottomView;
import com.zalravia.map.missionmap.YQLearnCardMemoryTechTipView;

public abstract class ItemLibraryCardDetailPlanBBinding extends ViewDataBinding {
  @NonNull
  public final WebView cardWebView;

  @NonNull
  public final ImageView ivHot;

  @NonNull
  public final YQLearnCardMemoryTechTipView ivRememberTech;

  @NonNull
  public final ConstraintLayout layoutName;

  @NonNull
  public final YQLearnCardBottomView materialBottomView;

  @NonNull
  public final RelativeLayout rlCardView;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final YQScrollView scrollView;

  @NonNull
  public final TextView tvCardName;

  @NonNull
  public final TextView tvLevelName;

  /**
   * Takes views that were already found in the inflated tree and stores them unchanged.
   * _localFieldCount is the number of observable fields the subclass tracks, and it goes straight
   * to ViewDataBinding.
   */
  public ItemLibraryCardDetailPlanBBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView cardWebView, ImageView ivHot, YQLearnCardMemoryTechTipView ivRememberTech,
      ConstraintLayout layoutName, YQLearnCardBottomView materialBottomView,
      RelativeLayout rlCardView, RelativeLayout rlContent, YQScrollView scrollView,
      TextView tvCardName, TextView tvLevelName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardWebView = cardWebView;
    this.ivHot = ivHot;
    this.ivRememberTech = ivRememberTech;
    this.layoutName = layoutName;
    this.materialBottomView = materialBottomView;
    this.rlCardView = rlCardView;
    this.rlContent = rlContent;
    this.scrollView = scrollView;
    this.tvCardName = tvCardName;
    this.tvLevelName = tvLevelName;
  }

  /**
   * Use this for a view tree that was inflated elsewhere. The view must be the root of
   * item_library_card_detail_plan_b, because the cast below expects the binding registered for
   * that layout id.
   */
  public static ItemLibraryCardDetailPlanBBinding wrapView(@NonNull View view) {
    return wrapViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLibraryCardDetailPlanBBinding wrapViewWithComponent(@NonNull View view,
      @Nullable Object component) {
    return (ItemLibraryCardDetailPlanBBinding)bind(component, view, R.layout.item_library_card_detail_plan_b);
  }

  @NonNull
  public static ItemLibraryCardDetailPlanBBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Follows LayoutInflater rules. When attachToRoot is true, the new tree is added to root. When
   * root is null, no parent layout parameters are applied to the tree's root.
   */
  @NonNull
  public static ItemLibraryCardDetailPlanBBinding inflateIntoRoot(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateIntoRootWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemLibraryCardDetailPlanBBinding inflateIntoRootWithComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (ItemLibraryCardDetailPlanBBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_library_card_detail_plan_b, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemLibraryCardDetailPlanBBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with attachToRoot set to false gives a detached tree whose root has no parent
    // layout parameters, so the caller must add it to a container later.
    return (ItemLibraryCardDetailPlanBBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_library_card_detail_plan_b, null, false, component);
  }
}
