/*
 * Gives the layout fragment_video_pdf_list_plan_b a typed handle: eleven public final view
 * references, among them a PDFView and a list view, plus four nullable Boolean visibility flags.
 * The constructor stores the views once. The flag setters are abstract, so a concrete subclass
 * decides how values reach the screen, and the getters read the stored fields back. The static
 * inflate and bind factories all resolve to the same layout id; the overloads without a component
 * argument pass DataBindingUtil's default component on to the deprecated Object-typed variants.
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

import com.github.barteksc.pdfviewer.PDFView;
import com.zalravia.R;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.base.view.YQVipStatusViewNew;

public abstract class FragmentVideoPdfListPlanBBinding extends ViewDataBinding {
  /**
   * These fields are final and assigned only in the constructor, so they stay bound to a single
   * inflated hierarchy.
   */
  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final RelativeLayout freeTogetherLayout;

  @NonNull
  public final LinearLayout freeBuyLayout;

  @NonNull
  public final LinearLayout functionLayout;

  @NonNull
  public final View nightCover;

  @NonNull
  public final TextView pagesNumText;

  @NonNull
  public final YQBaseRecyclerView pdfListView;

  @NonNull
  public final PDFView pdfViewer;

  @NonNull
  public final TextView percentCountText;

  @NonNull
  public final TextView percentCountExplainText;

  @NonNull
  public final YQVipStatusViewNew vipStatusView;

  /**
   * The flags are nullable, so a getter can return null before anything has been set. The concrete
   * subclass decides how null is shown.
   */
  @Bindable
  public Boolean mIsPdfNightCoverVisible;

  @Bindable
  public Boolean mIsPdfViewerVisible;

  @Bindable
  public Boolean mIsPdfFreeCountVisible;

  @Bindable
  public Boolean mIsVipStatusVisible;

  /**
   * Parameter names differ from the field names (delete becomes deleteButton, llFreeBuy becomes
   * freeBuyLayout, nightView becomes nightCover), so the mapping rests on position alone. Callers
   * must keep this order, since several neighbouring parameters share a type.
   */
  public FragmentVideoPdfListPlanBBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView delete, RelativeLayout freeTogether,
      LinearLayout llFreeBuy, LinearLayout llFunction, View nightView,
      TextView pagesNum, YQBaseRecyclerView pdfList, PDFView pdfView,
      TextView percentCount, TextView percentCountExplain, YQVipStatusViewNew vipStatusView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteButton = delete;
    this.freeTogetherLayout = freeTogether;
    this.freeBuyLayout = llFreeBuy;
    this.functionLayout = llFunction;
    this.nightCover = nightView;
    this.pagesNumText = pagesNum;
    this.pdfListView = pdfList;
    this.pdfViewer = pdfView;
    this.percentCountText = percentCount;
    this.percentCountExplainText = percentCountExplain;
    this.vipStatusView = vipStatusView;
  }

  /**
   * Each getter below reads only its field, so an implementation of a setter has to assign that
   * field for the getter to reflect the call.
   */
  public abstract void setIsPdfNightCoverVisible(@Nullable Boolean IsPdfNightCoverVisible);

  @Nullable
  public Boolean getIsPdfNightCoverVisible() {
    return mIsPdfNightCoverVisible;
  }

  public abstract void setIsPdfViewerVisible(@Nullable Boolean IsPdfViewerVisible);

  @Nullable
  public Boolean getIsPdfViewerVisible() {
    return mIsPdfViewerVisible;
  }

  public abstract void setIsPdfFreeCountVisible(@Nullable Boolean IsPdfFreeCountVisible);

  @Nullable
  public Boolean getIsPdfFreeCountVisible() {
    return mIsPdfFreeCountVisible;
  }

  public abstract void setIsVipStatusVisible(@Nullable Boolean IsVipStatusVisible);

  @Nullable
  public Boolean getIsVipStatusVisible() {
    return mIsVipStatusVisible;
  }

  @NonNull
  public static FragmentVideoPdfListPlanBBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentVideoPdfListPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the caller must add the returned root view to a
    // container.
    return ViewDataBinding.<FragmentVideoPdfListPlanBBinding>inflateInternal(inflater, R.layout.fragment_video_pdf_list_plan_b, null, false, component);
  }

  @NonNull
  public static FragmentVideoPdfListPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentVideoPdfListPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root lets layout parameters be resolved against the parent; attachToRoot decides
    // whether the view is also added to it.
    return ViewDataBinding.<FragmentVideoPdfListPlanBBinding>inflateInternal(inflater, R.layout.fragment_video_pdf_list_plan_b, root, attachToRoot, component);
  }

  public static FragmentVideoPdfListPlanBBinding bind(@NonNull View view) {
    // Binds a view that was already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentVideoPdfListPlanBBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base-class bind uses the layout id, and its result is cast to this type.
    return (FragmentVideoPdfListPlanBBinding)bind(component, view, R.layout.fragment_video_pdf_list_plan_b);
  }
}
