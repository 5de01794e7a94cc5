/*
 * Holds typed, non-null references to the views of the layout_error_range_choice layout. It also
 * offers static entry points that either inflate that layout or attach to a view that is already
 * inflated. The layout has four ConstraintLayout sections, and each pairs a TextView with a left,
 * right and bottom View; a separate reset TextView stands apart. Every inflate overload ends in
 * ViewDataBinding.inflateInternal and both bind overloads end in ViewDataBinding.bind, each with
 * the same layout ID. The subclass created there fills the final fields once, through the
 * constructor.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class LayoutErrorRangeChoiceBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout clCollection;

  @NonNull
  public final ConstraintLayout clDegreeOfDifficulty;

  @NonNull
  public final ConstraintLayout clRepeatWrong;

  @NonNull
  public final ConstraintLayout clTime;

  @NonNull
  public final TextView tvCollection;

  @NonNull
  public final TextView tvDegreeOfDifficulty;

  @NonNull
  public final TextView tvRepeatWrong;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View vCollectionBottom;

  @NonNull
  public final View vCollectionLeft;

  @NonNull
  public final View vCollectionRight;

  @NonNull
  public final View vDegreeOfDifficultyBottom;

  @NonNull
  public final View vDegreeOfDifficultyLeft;

  @NonNull
  public final View vDegreeOfDifficultyRight;

  @NonNull
  public final View vRepeatWrongBottom;

  @NonNull
  public final View vRepeatWrongLeft;

  @NonNull
  public final View vRepeatWrongRight;

  @NonNull
  public final View vTimeBottom;

  @NonNull
  public final View vTimeLeft;

  @NonNull
  public final View vTimeRight;

  /**
   * Every view arrives already resolved. The fields are final, so these references stay fixed for
   * the life of the binding and cannot be swapped later. _localFieldCount tells the base class how
   * many observable fields it must track.
   */
  public LayoutErrorRangeChoiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clCollection, ConstraintLayout clDegreeOfDifficulty,
      ConstraintLayout clRepeatWrong, ConstraintLayout clTime, TextView tvCollection,
      TextView tvDegreeOfDifficulty, TextView tvRepeatWrong, TextView tvReset, TextView tvTime,
      View vCollectionBottom, View vCollectionLeft, View vCollectionRight,
      View vDegreeOfDifficultyBottom, View vDegreeOfDifficultyLeft, View vDegreeOfDifficultyRight,
      View vRepeatWrongBottom, View vRepeatWrongLeft, View vRepeatWrongRight, View vTimeBottom,
      View vTimeLeft, View vTimeRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clCollection = clCollection;
    this.clDegreeOfDifficulty = clDegreeOfDifficulty;
    this.clRepeatWrong = clRepeatWrong;
    this.clTime = clTime;
    this.tvCollection = tvCollection;
    this.tvDegreeOfDifficulty = tvDegreeOfDifficulty;
    this.tvRepeatWrong = tvRepeatWrong;
    this.tvReset = tvReset;
    this.tvTime = tvTime;
    this.vCollectionBottom = vCollectionBottom;
    this.vCollectionLeft = vCollectionLeft;
    this.vCollectionRight = vCollectionRight;
    this.vDegreeOfDifficultyBottom = vDegreeOfDifficultyBottom;
    this.vDegreeOfDifficultyLeft = vDegreeOfDifficultyLeft;
    this.vDegreeOfDifficultyRight = vDegreeOfDifficultyRight;
    this.vRepeatWrongBottom = vRepeatWrongBottom;
    this.vRepeatWrongLeft = vRepeatWrongLeft;
    this.vRepeatWrongRight = vRepeatWrongRight;
    this.vTimeBottom = vTimeBottom;
    this.vTimeLeft = vTimeLeft;
    this.vTimeRight = vTimeRight;
  }

  @NonNull
  public static LayoutErrorRangeChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, using the app-wide default binding component,
    // by delegating to the deprecated two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutErrorRangeChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is given it supplies layout parameters, and with attachToRoot true the inflated
    // view is also added to it. The default component is passed on to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutErrorRangeChoiceBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Resolves the binding for a view already inflated from layout_error_range_choice; the cast
    // holds because the lookup is keyed on this layout's resource ID.
    return (LayoutErrorRangeChoiceBinding)bind(component, view, R.layout.layout_error_range_choice);
  }

  public static LayoutErrorRangeChoiceBinding bind(@NonNull View view) {
    // Same as the two-argument bind, but with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutErrorRangeChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The one place where inflation happens for the overloads that take a parent.
    return ViewDataBinding.<LayoutErrorRangeChoiceBinding>inflateInternal(inflater, R.layout.layout_error_range_choice, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutErrorRangeChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false returns a root with no parent and no layout parameters from a
    // container, so the caller must add it to a hierarchy.
    return ViewDataBinding.<LayoutErrorRangeChoiceBinding>inflateInternal(inflater, R.layout.layout_error_range_choice, null, false, component);
  }
}
