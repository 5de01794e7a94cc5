/*
 * Declares the typed holder for the plan-B video page consult row. It exposes five views as final
 * fields and three bindable Booleans that control whether the copy text, number text and forward
 * icon show. Each flag has a concrete getter returning the stored field and an abstract setter
 * that the subclass implements to flag the change and schedule a rebind. Static factories inflate
 * item_video_page_consult_plan_b or bind to an existing view. The non-deprecated overloads add the
 * default component and forward to the deprecated ones, which call ViewDataBinding's internal
 * helpers and cast the result.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class ItemVideoPageConsultPlanBBinding extends ViewDataBinding {
  /**
   * All three Booleans start null, and readers see null until a setter runs.
   */
  @Bindable
  public Boolean mClipCopyViewVisible;

  @Bindable
  public Boolean mNumberViewVisible;

  @Bindable
  public Boolean mForwardIconVisible;

  @NonNull
  public final TextView copyView;

  @NonNull
  public final ImageView forwardIconView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView numberView;

  /**
   * Arguments are stored in this order: copy, forward icon, icon, name, number. The subclass must
   * pass its mapped views to match.
   */
  public ItemVideoPageConsultPlanBBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView copy, ImageView forward, ImageView icon, TextView name,
      TextView number) {
    super(_bindingComponent, _root, _localFieldCount);
    this.copyView = copy;
    this.forwardIconView = forward;
    this.iconView = icon;
    this.nameView = name;
    this.numberView = number;
  }

  /**
   * The setters accept null, which the concrete binding turns into a hidden view.
   */
  public abstract void setClipCopyViewVisible(@Nullable Boolean IsClipCopyViewVisible);

  @Nullable
  public Boolean getClipCopyViewVisible() {
    return mClipCopyViewVisible;
  }

  public abstract void setNumberViewVisible(@Nullable Boolean IsNumberViewVisible);

  @Nullable
  public Boolean getNumberViewVisible() {
    return mNumberViewVisible;
  }

  public abstract void setForwardIconVisible(@Nullable Boolean IsForwardIconVisible);

  @Nullable
  public Boolean getForwardIconVisible() {
    return mForwardIconVisible;
  }

  @NonNull
  public static ItemVideoPageConsultPlanBBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the row unattached by passing a null parent and attachToRoot false further down.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemVideoPageConsultPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVideoPageConsultPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent and attach flag pass through unchanged. With attachToRoot true, the row is added
    // to root.
    return ViewDataBinding.<ItemVideoPageConsultPlanBBinding>inflateInternal(inflater, R.layout.item_video_page_consult_plan_b, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemVideoPageConsultPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemVideoPageConsultPlanBBinding>inflateInternal(inflater, R.layout.item_video_page_consult_plan_b, null, false, component);
  }

  public static ItemVideoPageConsultPlanBBinding bind(@NonNull View view) {
    // Uses the default component. The view must come from this layout for the cast below to hold.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVideoPageConsultPlanBBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemVideoPageConsultPlanBBinding)bind(component, view, R.layout.item_video_page_consult_plan_b);
  }
}
