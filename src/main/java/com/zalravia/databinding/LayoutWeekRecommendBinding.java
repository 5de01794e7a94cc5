/*
 * Exposes the one typed view of R.layout.layout_week_recommend, conditionCard, together with
 * static factories that inflate the layout or bind a tree already inflated from it. The overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent() to their deprecated
 * twins, which call ViewDataBinding.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

/**
 * Binding for the week recommendation block included in the brush-question card; its one view is
 * the condition card that the learning range page shows on the brush-question tab.
 */
public abstract class LayoutWeekRecommendBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout conditionCard;

  /**
   * This constructor is public, so code outside the binding package can also create the object
   * directly; _localFieldCount is passed through unchanged.
   */
  public LayoutWeekRecommendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout conditionCard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.conditionCard = conditionCard;
  }

  @NonNull
  public static LayoutWeekRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutWeekRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Here the result of inflateInternal is cast explicitly. A binding of some other type for this
    // layout id would throw a ClassCastException.
    return (LayoutWeekRecommendBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_week_recommend, null, false, component);
  }

  @NonNull
  public static LayoutWeekRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot true adds the inflated tree to root; with a null root nothing is attached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutWeekRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The same as the detached overload above, but it passes parent and attach flag through to the
    // inflater.
    return (LayoutWeekRecommendBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_week_recommend, root, attachToRoot, component);
  }

  public static LayoutWeekRecommendBinding bind(@NonNull View view) {
    // For a view that was already inflated from R.layout.layout_week_recommend.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutWeekRecommendBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever binding is produced for this view and layout id.
    return (LayoutWeekRecommendBinding)bind(component, view, R.layout.layout_week_recommend);
  }
}
