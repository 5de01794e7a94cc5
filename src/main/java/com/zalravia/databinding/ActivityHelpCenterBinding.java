/*
 * Holds the help center layout's named views as public final fields, each set once by the
 * constructor. Static inflate and bind methods create an instance from
 * R.layout.activity_help_center. The overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads. Those deprecated
 * overloads call ViewDataBinding.inflateInternal or bind and cast the result.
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
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;

public abstract class ActivityHelpCenterBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout llToolBar;

  @NonNull
  public final TextView question;

  @NonNull
  public final RecyclerView questionList;

  @NonNull
  public final RelativeLayout rlFeedList;

  @NonNull
  public final RelativeLayout rlFeedSave;

  @NonNull
  public final TextView sideTextTitle;

  @NonNull
  public final TextView tvMayIHelpYou;

  @NonNull
  public final View viewGuideLine;

  @NonNull
  public final View viewHeader;

  @NonNull
  public final TextView welcomeToHelperCenter;

  /**
   * Subclasses pass the views by position, and several parameters share a type (TextView,
   * RelativeLayout, View). Swapping two such arguments still compiles but wires the wrong view to
   * a field. _localFieldCount is passed to the superclass unchanged.
   */
  public ActivityHelpCenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, ConstraintLayout llToolBar, TextView question, RecyclerView questionList,
      RelativeLayout rlFeedList, RelativeLayout rlFeedSave, TextView sideTextTitle,
      TextView tvMayIHelpYou, View viewGuideLine, View viewHeader, TextView welcomeToHelperCenter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.llToolBar = llToolBar;
    this.question = question;
    this.questionList = questionList;
    this.rlFeedList = rlFeedList;
    this.rlFeedSave = rlFeedSave;
    this.sideTextTitle = sideTextTitle;
    this.tvMayIHelpYou = tvMayIHelpYou;
    this.viewGuideLine = viewGuideLine;
    this.viewHeader = viewHeader;
    this.welcomeToHelperCenter = welcomeToHelperCenter;
  }

  /**
   * Inflates without a parent through the component overload below, which passes null and false to
   * inflateInternal.
   */
  @NonNull
  public static ActivityHelpCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root may be null; attachToRoot decides whether the inflated tree is added to it.
   */
  @NonNull
  public static ActivityHelpCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityHelpCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both deprecated inflate overloads use the same layout id, so renaming the layout means
    // changing each of them.
    return (ActivityHelpCenterBinding)ViewDataBinding.<ActivityHelpCenterBinding>inflateInternal(inflater, R.layout.activity_help_center, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityHelpCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityHelpCenterBinding)ViewDataBinding.<ActivityHelpCenterBinding>inflateInternal(inflater, R.layout.activity_help_center, null, false, component);
  }

  /**
   * Binds an already inflated view using the default component.
   */
  public static ActivityHelpCenterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHelpCenterBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding returned by bind is cast to this type before it is handed back.
    return (ActivityHelpCenterBinding)bind(component, view, R.layout.activity_help_center);
  }
}
