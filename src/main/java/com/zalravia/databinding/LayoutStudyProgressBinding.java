/*
 * Declares the binding type for the layout_study_progress layout. It exposes five TextViews and
 * one bindable Boolean, mShowData. getShowData returns the stored value as is, and it may be null.
 * setShowData is abstract, so the subclass decides how a new value is stored and when the views
 * refresh. Static inflate and bind methods create or wrap instances, with overloads that pass the
 * default component.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class LayoutStudyProgressBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvCorrectPercent;

  @NonNull
  public final android.widget.TextView tvCostTime;

  @NonNull
  public final android.widget.TextView tvDataTitle;

  @NonNull
  public final android.widget.TextView tvSelectBrushQuestion;

  @NonNull
  public final android.widget.TextView tvDailyTarget;

  /**
   * A Boolean rather than a boolean, so it can be null. The subclass unboxes null as false, which
   * hides the views it controls.
   */
  @Bindable
  protected Boolean mShowData;

  /**
   * The five TextViews follow the field order above. The subclass maps them from its view array,
   * not in index order.
   */
  protected LayoutStudyProgressBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvCorrectPercent, android.widget.TextView tvCostTime, android.widget.TextView tvDataTitle, android.widget.TextView tvSelectBrushQuestion, android.widget.TextView tvDailyTarget) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCorrectPercent = tvCorrectPercent;
    this.tvCostTime = tvCostTime;
    this.tvDataTitle = tvDataTitle;
    this.tvSelectBrushQuestion = tvSelectBrushQuestion;
    this.tvDailyTarget = tvDailyTarget;
  }

  /**
   * The subclass implementation stores the value, marks it dirty, notifies observers and schedules
   * a rebind.
   */
  public abstract void setShowData(@Nullable Boolean showData);

  @Nullable
  public Boolean getShowData() {
    // Returns the field without unboxing, so a caller must handle null.
    return mShowData;
  }

  @NonNull
  public static LayoutStudyProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutStudyProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the view to root. With false, root only gives layout params.
    return ViewDataBinding.<LayoutStudyProgressBinding>inflateInternal(inflater, R.layout.layout_study_progress, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutStudyProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutStudyProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Creates the view with no parent and leaves it detached.
    return ViewDataBinding.<LayoutStudyProgressBinding>inflateInternal(inflater, R.layout.layout_study_progress, null, false, component);
  }

  public static LayoutStudyProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutStudyProgressBinding bind(@NonNull View view, @Nullable Object component) {
    // Cast is to this type because the lookup is keyed by this layout's id.
    return (LayoutStudyProgressBinding)bind(component, view, R.layout.layout_study_progress);
  }
}
