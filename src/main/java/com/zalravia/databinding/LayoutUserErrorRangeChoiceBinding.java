/*
 * Gives typed access to the views of the layout_user_error_range_choice layout through one final
 * reference per view, all set once by the constructor. Callers get an instance in one of two ways:
 * the inflate overloads create the view hierarchy, and bind wraps a hierarchy that already exists.
 * The shorter overloads add DataBindingUtil's default component and forward to the longer ones.
 * Those hand the layout resource id to ViewDataBinding, which builds the
 * LayoutUserErrorRangeChoiceBindingImpl that supplies the actual view references.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class LayoutUserErrorRangeChoiceBinding extends ViewDataBinding {
  @NonNull
  public final View collectionFixLeft;

  @NonNull
  public final View degreeOfDifficultyFixLeft;

  @NonNull
  public final View timeFix;

  @NonNull
  public final View timeFixLeft;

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
  public final View vTimeBottom;

  @NonNull
  public final View vTimeLeft;

  @NonNull
  public final View vTimeRight;

  public LayoutUserErrorRangeChoiceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View collectionFixLeft, View degreeOfDifficultyFixLeft, View timeFix,
      View timeFixLeft, TextView tvCollection, TextView tvDegreeOfDifficulty,
      TextView tvRepeatWrong, TextView tvReset, TextView tvTime, View vCollectionBottom,
      View vCollectionLeft, View vCollectionRight, View vDegreeOfDifficultyBottom,
      View vDegreeOfDifficultyLeft, View vDegreeOfDifficultyRight, View vTimeBottom, View vTimeLeft,
      View vTimeRight) {
    // The superclass takes the binding component, the root view and how many observable local
    // fields the binding tracks; the subclass decides that count, and here it passes zero.
    super(_bindingComponent, _root, _localFieldCount);
    this.collectionFixLeft = collectionFixLeft;
    this.degreeOfDifficultyFixLeft = degreeOfDifficultyFixLeft;
    this.timeFix = timeFix;
    this.timeFixLeft = timeFixLeft;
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
    this.vTimeBottom = vTimeBottom;
    this.vTimeLeft = vTimeLeft;
    this.vTimeRight = vTimeRight;
  }

  @NonNull
  public static LayoutUserErrorRangeChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the two-argument overload, which inflates with a null parent, so the returned
    // root is not attached to any ViewGroup.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutUserErrorRangeChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds only the default component and passes the parent and attach flag through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutUserErrorRangeChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by resource id and returns its binding. When
    // attachToRoot is true the new views are added to root; when it is false, root only supplies
    // layout parameters.
    return ViewDataBinding.<LayoutUserErrorRangeChoiceBinding>inflateInternal(inflater, R.layout.layout_user_error_range_choice, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutUserErrorRangeChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false yields a free-standing hierarchy that the caller must
    // add to a container itself.
    return ViewDataBinding.<LayoutUserErrorRangeChoiceBinding>inflateInternal(inflater, R.layout.layout_user_error_range_choice, null, false, component);
  }

  public static LayoutUserErrorRangeChoiceBinding bind(@NonNull View view) {
    // Used when the layout was inflated elsewhere. The view must be the root of a
    // layout_user_error_range_choice hierarchy for the lookup to produce this binding type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutUserErrorRangeChoiceBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because the lookup is keyed by this layout's own resource id.
    return (LayoutUserErrorRangeChoiceBinding)bind(component, view, R.layout.layout_user_error_range_choice);
  }
}
