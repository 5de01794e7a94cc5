/*
 * Declares the typed binding for the practice-home fragment layout: one nullable Boolean that
 * selects between objective and subjective parts, plus final references to the root and practice
 * containers, two lists and five text views. The static inflate and bind overloads route to
 * ViewDataBinding with R.layout.fragment_home_practice, which creates the concrete subclass.
 * setSubjectiveShow is abstract so the subclass can mark the flag dirty and schedule a rebind.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.base.view.YQFullRecyclerView;

public abstract class FragmentHomePracticeBinding extends ViewDataBinding {
  /**
   * Stays null until it is set; getSubjectiveShow returns it unchanged.
   */
  @Bindable
  public Boolean mSubjectiveShow;

  @NonNull
  public final LinearLayout llPractice;

  /**
   * Filled from the constructor's linearLayout parameter, so the field name differs from the
   * parameter name.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final YQFullRecyclerView objectiveRecyclerView;

  @NonNull
  public final YQFullRecyclerView subjectiveRecyclerView;

  @NonNull
  public final TextView tvModeChange;

  @NonNull
  public final TextView tvNewUserRandomExercise;

  @NonNull
  public final TextView tvObjectiveProgress;

  @NonNull
  public final TextView tvRandomExercise;

  @NonNull
  public final TextView tvSubjectiveProgress;

  /**
   * The subclass's super call fixes this parameter order. The two lists share a type, and so do
   * the five TextViews, so a swapped argument would still compile but bind the wrong view.
   */
  public FragmentHomePracticeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout linearLayout, LinearLayout llPractice,
      YQFullRecyclerView objectiveRecyclerView, YQFullRecyclerView subjectiveRecyclerView, TextView tvModeChange,
      TextView tvNewUserRandomExercise, TextView tvObjectiveProgress, TextView tvRandomExercise,
      TextView tvSubjectiveProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = linearLayout;
    this.llPractice = llPractice;
    this.objectiveRecyclerView = objectiveRecyclerView;
    this.subjectiveRecyclerView = subjectiveRecyclerView;
    this.tvModeChange = tvModeChange;
    this.tvNewUserRandomExercise = tvNewUserRandomExercise;
    this.tvObjectiveProgress = tvObjectiveProgress;
    this.tvRandomExercise = tvRandomExercise;
    this.tvSubjectiveProgress = tvSubjectiveProgress;
  }

  public abstract void setSubjectiveShow(@Nullable Boolean IsSubjectiveShow);

  @Nullable
  public Boolean getSubjectiveShow() {
    return mSubjectiveShow;
  }

  @NonNull
  public static FragmentHomePracticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the default component; the overload it calls inflates with no parent container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHomePracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomePracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and adds it to root only when attachToRoot is true.
    return ViewDataBinding.<FragmentHomePracticeBinding>inflateInternal(inflater, R.layout.fragment_home_practice, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentHomePracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentHomePracticeBinding>inflateInternal(inflater, R.layout.fragment_home_practice, null, false, component);
  }

  /**
   * Expects a view that was inflated from R.layout.fragment_home_practice.
   */
  public static FragmentHomePracticeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomePracticeBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentHomePracticeBinding)bind(component, view, R.layout.fragment_home_practice);
  }
}
