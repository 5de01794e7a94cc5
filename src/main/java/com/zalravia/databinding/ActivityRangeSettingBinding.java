/*
 * Typed handle to the activity_range_setting views: five image views used as check boxes or a
 * title icon, two ConstraintLayout sections, five RelativeLayout rows, a YQFullRecyclerView, seven
 * text views and two divider views. The constructor stores each passed view in a final field,
 * renaming most of them on the way. Static bind and inflate factories resolve the layout id
 * through the library's bind or inflateInternal and cast the result to this type. The overloads
 * without a component use DataBindingUtil's default component.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.base.view.YQFullRecyclerView;

public abstract class ActivityRangeSettingBinding extends ViewDataBinding {
  /**
   * Assigned from the constructor parameter of the same name, as are the other check-box image
   * fields.
   */
  @NonNull
  public final ImageView allKnowledgeCheckBox;

  @NonNull
  public final ImageView allQuestionCheckBox;

  /**
   * Assigned from clKnowledgeRange.
   */
  @NonNull
  public final ConstraintLayout knowledgeRangeLayout;

  @NonNull
  public final ConstraintLayout questionRangeLayout;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final ImageView knowledgeOnlyUndoneQuestionCheckBox;

  /**
   * Assigned from rlAllKnowledgeRange; each RelativeLayout field drops the rl prefix of its
   * parameter and adds Layout.
   */
  @NonNull
  public final RelativeLayout allKnowledgeRangeLayout;

  @NonNull
  public final RelativeLayout allQuestionRangeLayout;

  @NonNull
  public final RelativeLayout onlyQuestionRangeLayout;

  @NonNull
  public final RelativeLayout specifiedKnowledgePointRangeLayout;

  @NonNull
  public final RelativeLayout titleLayout;

  /**
   * Assigned from rvKnowledge and typed with the project's YQFullRecyclerView class.
   */
  @NonNull
  public final YQFullRecyclerView knowledgeRecyclerView;

  @NonNull
  public final ImageView specifiedKnowledgePointCheckBox;

  @NonNull
  public final TextView allKnowledgeText;

  @NonNull
  public final TextView knowledgeAllQuestionText;

  @NonNull
  public final TextView knowledgeOnlyUndoneQuestionText;

  @NonNull
  public final TextView knowledgeRangeText;

  @NonNull
  public final TextView questionRangeText;

  @NonNull
  public final TextView specifiedKnowledgePointText;

  @NonNull
  public final TextView titleText;

  /**
   * firstLineView and secondLineView come from viewLine1 and viewLine2 respectively.
   */
  @NonNull
  public final View firstLineView;

  @NonNull
  public final View secondLineView;

  /**
   * Parameter order fixes which view lands in which field. Five ImageViews, five RelativeLayouts
   * and seven TextViews are grouped by type, so a caller that swaps two same-typed arguments
   * compiles but binds views to the wrong fields. The check-box parameters keep their field names,
   * while the rest are renamed, for example tvKnowledgeRange becomes knowledgeRangeText.
   */
  public ActivityRangeSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView allKnowledgeCheckBox, ImageView allQuestionCheckBox,
      ConstraintLayout clKnowledgeRange, ConstraintLayout clQuestionRange, ImageView ivTitle,
      ImageView knowledgeOnlyUndoneQuestionCheckBox, RelativeLayout rlAllKnowledgeRange,
      RelativeLayout rlAllQuestionRange, RelativeLayout rlOnlyQuestionRange,
      RelativeLayout rlSpecifiedKnowledgePointRange, RelativeLayout rlTitle,
      YQFullRecyclerView rvKnowledge, ImageView specifiedKnowledgePointCheckBox,
      TextView tvAllKnowledge, TextView tvKnowledgeAllQuestion,
      TextView tvKnowledgeOnlyUndoneQuestion, TextView tvKnowledgeRange, TextView tvQuestionRange,
      TextView tvSpecifiedKnowledgePoint, TextView tvTitle, View viewLine1, View viewLine2) {
    // The base class is set up before any field is assigned; _localFieldCount is the number of
    // observed fields it tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.allKnowledgeCheckBox = allKnowledgeCheckBox;
    this.allQuestionCheckBox = allQuestionCheckBox;
    this.knowledgeRangeLayout = clKnowledgeRange;
    this.questionRangeLayout = clQuestionRange;
    this.titleImage = ivTitle;
    this.knowledgeOnlyUndoneQuestionCheckBox = knowledgeOnlyUndoneQuestionCheckBox;
    this.allKnowledgeRangeLayout = rlAllKnowledgeRange;
    this.allQuestionRangeLayout = rlAllQuestionRange;
    this.onlyQuestionRangeLayout = rlOnlyQuestionRange;
    this.specifiedKnowledgePointRangeLayout = rlSpecifiedKnowledgePointRange;
    this.titleLayout = rlTitle;
    this.knowledgeRecyclerView = rvKnowledge;
    this.specifiedKnowledgePointCheckBox = specifiedKnowledgePointCheckBox;
    this.allKnowledgeText = tvAllKnowledge;
    this.knowledgeAllQuestionText = tvKnowledgeAllQuestion;
    this.knowledgeOnlyUndoneQuestionText = tvKnowledgeOnlyUndoneQuestion;
    this.knowledgeRangeText = tvKnowledgeRange;
    this.questionRangeText = tvQuestionRange;
    this.specifiedKnowledgePointText = tvSpecifiedKnowledgePoint;
    this.titleText = tvTitle;
    this.firstLineView = viewLine1;
    this.secondLineView = viewLine2;
  }

  /**
   * For a view already inflated from activity_range_setting; it uses the default component.
   */
  public static ActivityRangeSettingBinding bindRangeSettingView(@NonNull View view) {
    return bindRangeSettingViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the binding the library returns for activity_range_setting to this type.
   */
  @Deprecated
  public static ActivityRangeSettingBinding bindRangeSettingViewWithComponent(@NonNull View view,
      @Nullable Object component) {
    return (ActivityRangeSettingBinding)bind(component, view, R.layout.activity_range_setting);
  }

  /**
   * Inflates with no parent and the default component by delegating to the detached overload.
   */
  @NonNull
  public static ActivityRangeSettingBinding inflateRangeSetting(@NonNull LayoutInflater inflater) {
    return inflateRangeSettingDetached(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is false, root only provides layout parameters and the caller adds the tree
   * later.
   */
  @NonNull
  public static ActivityRangeSettingBinding inflateRangeSettingWithRoot(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateRangeSettingWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRangeSettingBinding inflateRangeSettingWithComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (ActivityRangeSettingBinding)inflateInternal(inflater, R.layout.activity_range_setting, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityRangeSettingBinding inflateRangeSettingDetached(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return (ActivityRangeSettingBinding)inflateInternal(inflater, R.layout.activity_range_setting, null, false, component);
  }
}
