/*
 * Holds typed references to the views of the item_library_card_detail_plan_b_new layout and offers
 * static ways to get a binding for it. Compared with the plan B binding, it reaches the scroll
 * container as scLibraryCardDetail and adds a plain View divider. It has no ConstraintLayout or
 * RelativeLayout card handles. Every factory ends in bind or inflateInternal with this layout's
 * id, and the result is cast to this type. The concrete binding fills the final fields through the
 * constructor.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.base.view.YQScrollView;
import com.zalravia.map.missionmap.YQLearnCardBottomView;
import com.zalravia.map.missionmap.YQLearnCardMemoryTechTipView;

public abstract class ItemLibraryCardDetailPlanBNewBinding extends ViewDataBinding {
  @NonNull
  public final WebView cardWebView;

  @NonNull
  public final ImageView ivHot;

  @NonNull
  public final YQLearnCardMemoryTechTipView ivRememberTech;

  @NonNull
  public final YQLearnCardBottomView materialBottomView;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final YQScrollView scLibraryCardDetail;

  @NonNull
  public final TextView tvCardName;

  @NonNull
  public final TextView tvLevelName;

  @NonNull
  public final View viewLine;

  /**
   * Stores views that were already located in the tree. The argument order must match the field
   * order used by the subclass, since several arguments share a type. For example, tvCardName and
   * tvLevelName are both TextView and could be swapped without any compile error.
   */
  public ItemLibraryCardDetailPlanBNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, WebView cardWebView, ImageView ivHot,
      YQLearnCardMemoryTechTipView ivRememberTech, YQLearnCardBottomView materialBottomView,
      RelativeLayout rlContent, YQScrollView scLibraryCardDetail, TextView tvCardName,
      TextView tvLevelName, View viewLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardWebView = cardWebView;
    this.ivHot = ivHot;
    this.ivRememberTech = ivRememberTech;
    this.materialBottomView = materialBottomView;
    this.rlContent = rlContent;
    this.scLibraryCardDetail = scLibraryCardDetail;
    this.tvCardName = tvCardName;
    this.tvLevelName = tvLevelName;
    this.viewLine = viewLine;
  }

  /**
   * Binds to an already inflated tree whose root must belong to
   * item_library_card_detail_plan_b_new. The cast below would fail for any other layout's binding.
   */
  public static ItemLibraryCardDetailPlanBNewBinding wrapView(@NonNull View view) {
    return wrapViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLibraryCardDetailPlanBNewBinding wrapViewWithComponent(@NonNull View view,
      @Nullable Object component) {
    return (ItemLibraryCardDetailPlanBNewBinding)bind(component, view, R.layout.item_library_card_detail_plan_b_new);
  }

  @NonNull
  public static ItemLibraryCardDetailPlanBNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true, the tree is added to root. When root is null, the tree's root gets
   * no parent layout parameters.
   */
  @NonNull
  public static ItemLibraryCardDetailPlanBNewBinding inflateIntoRoot(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateIntoRootWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemLibraryCardDetailPlanBNewBinding inflateIntoRootWithComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (ItemLibraryCardDetailPlanBNewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_library_card_detail_plan_b_new, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemLibraryCardDetailPlanBNewBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with attachToRoot set to false returns a detached tree that the caller must
    // place into a container later.
    return (ItemLibraryCardDetailPlanBNewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_library_card_detail_plan_b_new, null, false, component);
  }
}
