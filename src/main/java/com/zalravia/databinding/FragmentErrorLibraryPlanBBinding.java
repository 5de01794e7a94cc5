/*
 * Declares the typed view fields for the fragment_error_library_plan_b layout and the static
 * helpers that produce its binding. The constructor hands the component, root and observed-field
 * count to ViewDataBinding, then stores each view it receives in a public final field. The bind
 * overloads wrap a view tree that already exists, and the inflate overloads create one. The
 * shorter overloads supply DataBindingUtil's default component and delegate to the longer ones,
 * which call bind or inflateInternal with this layout's id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zalravia.R;
import com.zalravia.base.view.YQCustomExpandableListView;
import com.zalravia.base.view.YQErrorRangeChoiceView;
import com.zalravia.base.view.YQVipStatusViewNew;

public abstract class FragmentErrorLibraryPlanBBinding extends ViewDataBinding {

  @NonNull public final AppBarLayout appBar;

  @NonNull public final ConstraintLayout clReview;

  @NonNull public final RelativeLayout emptyViewError;

  /**
   * Binding of an included layout rather than a plain view; the views inside it are reached
   * through this object.
   */
  @NonNull public final EmptyViewFailBinding emptyViewFail;

  @NonNull public final YQErrorRangeChoiceView errorRangeView;

  @NonNull public final YQCustomExpandableListView expandableListview;

  @NonNull public final ImageView image;

  @NonNull public final LinearLayout llExportBottom;

  @NonNull public final LinearLayout llExportParentBottom;

  @NonNull public final RelativeLayout relativeLayout;

  @NonNull public final LinearLayout rlGuide;

  @NonNull public final NestedScrollView scrollView;

  @NonNull public final TextView tvAddCount;

  @NonNull public final TextView tvDesc;

  @NonNull public final TextView tvErrorQuestionExport;

  @NonNull public final TextView tvExportDiamond;

  @NonNull public final TextView tvExportLimit;

  @NonNull public final TextView tvExportNumber;

  @NonNull public final TextView tvMistakeCount;

  @NonNull public final TextView tvMyMistake;

  @NonNull public final TextView tvReview;

  @NonNull public final TextView tvTitle;

  @NonNull public final TextView tvTodayMistake;

  @NonNull public final TextView tvTodayMistakeCount;

  @NonNull public final View viewCenterLine;

  @NonNull public final YQVipStatusViewNew viewVipOpen;

  @NonNull public final YQVipStatusViewNew viewVipStatus;

  /**
   * _localFieldCount is the number of observed objects the subclass will watch, passed unchanged
   * to ViewDataBinding. The view parameters must come in the same order the subclass passes its
   * slots.
   */
  public FragmentErrorLibraryPlanBBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, ConstraintLayout clReview,
      RelativeLayout emptyViewError, EmptyViewFailBinding emptyViewFail,
      YQErrorRangeChoiceView errorRangeView, YQCustomExpandableListView expandableListview,
      ImageView image, LinearLayout llExportBottom, LinearLayout llExportParentBottom,
      RelativeLayout relativeLayout, LinearLayout rlGuide, NestedScrollView scrollView,
      TextView tvAddCount, TextView tvDesc, TextView tvErrorQuestionExport,
      TextView tvExportDiamond, TextView tvExportLimit, TextView tvExportNumber,
      TextView tvMistakeCount, TextView tvMyMistake, TextView tvReview, TextView tvTitle,
      TextView tvTodayMistake, TextView tvTodayMistakeCount, View viewCenterLine,
      YQVipStatusViewNew viewVipOpen, YQVipStatusViewNew viewVipStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.clReview = clReview;
    this.emptyViewError = emptyViewError;
    this.emptyViewFail = emptyViewFail;
    this.errorRangeView = errorRangeView;
    this.expandableListview = expandableListview;
    this.image = image;
    this.llExportBottom = llExportBottom;
    this.llExportParentBottom = llExportParentBottom;
    this.relativeLayout = relativeLayout;
    this.rlGuide = rlGuide;
    this.scrollView = scrollView;
    this.tvAddCount = tvAddCount;
    this.tvDesc = tvDesc;
    this.tvErrorQuestionExport = tvErrorQuestionExport;
    this.tvExportDiamond = tvExportDiamond;
    this.tvExportLimit = tvExportLimit;
    this.tvExportNumber = tvExportNumber;
    this.tvMistakeCount = tvMistakeCount;
    this.tvMyMistake = tvMyMistake;
    this.tvReview = tvReview;
    this.tvTitle = tvTitle;
    this.tvTodayMistake = tvTodayMistake;
    this.tvTodayMistakeCount = tvTodayMistakeCount;
    this.viewCenterLine = viewCenterLine;
    this.viewVipOpen = viewVipOpen;
    this.viewVipStatus = viewVipStatus;
  }

  /**
   * For a view already inflated from this layout; uses the default component.
   */
  public static FragmentErrorLibraryPlanBBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentErrorLibraryPlanBBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id tells the library which binding to build for the view, and the cast expects
    // this layout's binding.
    return (FragmentErrorLibraryPlanBBinding)bind(bindingComponent, view, R.layout.fragment_error_library_plan_b);
  }

  @NonNull
  public static FragmentErrorLibraryPlanBBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentErrorLibraryPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach choice, adding only the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentErrorLibraryPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Inflates the layout into root, attaching it only when attachToRoot is true, and returns the
    // binding of the new tree.
    return (FragmentErrorLibraryPlanBBinding)inflateInternal(inflater, R.layout.fragment_error_library_plan_b, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static FragmentErrorLibraryPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent is given, so the root view is returned unattached.
    return (FragmentErrorLibraryPlanBBinding)inflateInternal(inflater, R.layout.fragment_error_library_plan_b, null, false, bindingComponent);
  }
}
