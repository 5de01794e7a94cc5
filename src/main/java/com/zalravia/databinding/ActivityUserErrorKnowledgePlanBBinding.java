/*
 * Abstract binding for the error-knowledge plan B screen: it exposes final, non-null references to
 * the views of the activity_user_error_knowledge_plan_b layout, including app-specific widgets for
 * range choice, list display, login tip and VIP status. It declares no bindable variables, so it
 * only caches views found during inflation; the constructor receives them already cast and assigns
 * each to its field once. The static inflate and bind overloads are the entry points, and each
 * resolves to ViewDataBinding.inflateInternal or bind with this layout id, using the default
 * binding component when none is supplied.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zalravia.R;
import com.zalravia.view.YQListView;
import com.zalravia.base.view.YQErrorSetRangeChoiceView;
import com.zalravia.base.view.YQVipStatusViewNew;
import com.zalravia.login.moduleSplash.YQLoginTipView;

public abstract class ActivityUserErrorKnowledgePlanBBinding extends ViewDataBinding {
  /**
   * All view fields are final and are set once in the constructor, so they stay valid for the life
   * of the binding.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView bottomView;

  @NonNull
  public final ConstraintLayout clErrorView;

  @NonNull
  public final ConstraintLayout clReview;

  @NonNull
  public final ConstraintLayout clTodayData;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final RelativeLayout emptyView;

  @NonNull
  public final YQErrorSetRangeChoiceView errorRangeView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final YQListView listView;

  @NonNull
  public final LinearLayout llExportBottom;

  @NonNull
  public final LinearLayout llExportParentBottom;

  @NonNull
  public final YQLoginTipView loginTipView;

  @NonNull
  public final RelativeLayout rlErrorAllView;

  @NonNull
  public final RelativeLayout rlErrorTitle;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvErrorQuestionManage;

  @NonNull
  public final TextView tvExportDiamond;

  @NonNull
  public final TextView tvExportLimit;

  @NonNull
  public final TextView tvExportNumber;

  @NonNull
  public final TextView tvMistakeCount;

  @NonNull
  public final TextView tvMyMistake;

  @NonNull
  public final TextView tvReview;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTodayMistake;

  @NonNull
  public final TextView tvTodayMistakeCount;

  @NonNull
  public final View viewCenterLine;

  /**
   * viewVipOpen and viewVipStatus have the same type; only their constructor positions tell them
   * apart.
   */
  @NonNull
  public final YQVipStatusViewNew viewVipOpen;

  @NonNull
  public final YQVipStatusViewNew viewVipStatus;

  /**
   * Parameters come in the same order as the fields. A subclass must pass views in exactly this
   * order, because several neighbouring parameters share a type and a swap would still compile.
   */
  public ActivityUserErrorKnowledgePlanBBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, TextView bottomView,
      ConstraintLayout clErrorView, ConstraintLayout clReview, ConstraintLayout clTodayData,
      CoordinatorLayout coordinatorLayout, RelativeLayout emptyView,
      YQErrorSetRangeChoiceView errorRangeView, ImageView ivBack, YQListView listView,
      LinearLayout llExportBottom, LinearLayout llExportParentBottom,
      YQLoginTipView loginTipView, RelativeLayout rlErrorAllView, RelativeLayout rlErrorTitle,
      NestedScrollView scrollView, TextView tvErrorQuestionManage, TextView tvExportDiamond,
      TextView tvExportLimit, TextView tvExportNumber, TextView tvMistakeCount,
      TextView tvMyMistake, TextView tvReview, TextView tvTitle, TextView tvTodayMistake,
      TextView tvTodayMistakeCount, View viewCenterLine, YQVipStatusViewNew viewVipOpen,
      YQVipStatusViewNew viewVipStatus) {
    // _localFieldCount goes to ViewDataBinding, which sizes its observer slots from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.bottomView = bottomView;
    this.clErrorView = clErrorView;
    this.clReview = clReview;
    this.clTodayData = clTodayData;
    this.coordinatorLayout = coordinatorLayout;
    this.emptyView = emptyView;
    this.errorRangeView = errorRangeView;
    this.ivBack = ivBack;
    this.listView = listView;
    this.llExportBottom = llExportBottom;
    this.llExportParentBottom = llExportParentBottom;
    this.loginTipView = loginTipView;
    this.rlErrorAllView = rlErrorAllView;
    this.rlErrorTitle = rlErrorTitle;
    this.scrollView = scrollView;
    this.tvErrorQuestionManage = tvErrorQuestionManage;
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

  @NonNull
  public static ActivityUserErrorKnowledgePlanBBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the process-wide default component from DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUserErrorKnowledgePlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the root comes back detached and its
    // layout parameters are not resolved against a parent.
    return ViewDataBinding.<ActivityUserErrorKnowledgePlanBBinding>inflateInternal(inflater, R.layout.activity_user_error_knowledge_plan_b, null, false, component);
  }

  @NonNull
  public static ActivityUserErrorKnowledgePlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; root and attachToRoot keep their LayoutInflater
    // meaning.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUserErrorKnowledgePlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument sets the result type, and the layout id picks which binding
    // inflateInternal builds.
    return ViewDataBinding.<ActivityUserErrorKnowledgePlanBBinding>inflateInternal(inflater, R.layout.activity_user_error_knowledge_plan_b, root, attachToRoot, component);
  }

  public static ActivityUserErrorKnowledgePlanBBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated, without inflating anything new.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserErrorKnowledgePlanBBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id identifies which binding to create for view; the cast assumes that view came
    // from this layout.
    return (ActivityUserErrorKnowledgePlanBBinding)bind(component, view, R.layout.activity_user_error_knowledge_plan_b);
  }
}
