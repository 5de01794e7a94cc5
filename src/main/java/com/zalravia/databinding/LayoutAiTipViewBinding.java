/*
 * Holds typed references to the three image views and two text views of the layout_ai_tip_view
 * layout, assigned once by a concrete subclass's constructor. Static bind wraps a view that
 * already carries this hierarchy, and the inflate overloads create one. The forms without a
 * component supply DataBindingUtil's default one, so every path reaches the library's bind or
 * inflateInternal with this layout id.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class LayoutAiTipViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAiClose;

  @NonNull
  public final ImageView ivAiIcon;

  @NonNull
  public final ImageView ivShadow;

  @NonNull
  public final TextView tvAiCourseKnowledgeName;

  @NonNull
  public final TextView tvContinueAiStudy;

  /**
   * The root FrameLayout gets no public field; only the five views that carry ids arrive here, in
   * the order the fields are declared.
   */
  public LayoutAiTipViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAiClose, ImageView ivAiIcon, ImageView ivShadow, TextView tvAiCourseKnowledgeName,
      TextView tvContinueAiStudy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAiClose = ivAiClose;
    this.ivAiIcon = ivAiIcon;
    this.ivShadow = ivShadow;
    this.tvAiCourseKnowledgeName = tvAiCourseKnowledgeName;
    this.tvContinueAiStudy = tvContinueAiStudy;
  }

  public static LayoutAiTipViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutAiTipViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, which holds only when the view was inflated from
    // layout_ai_tip_view.
    return (LayoutAiTipViewBinding)bind(component, view, R.layout.layout_ai_tip_view);
  }

  @NonNull
  public static LayoutAiTipViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutAiTipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a null root with attachToRoot false gives the same result as the single-argument
    // inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutAiTipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LayoutAiTipViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_ai_tip_view, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutAiTipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (LayoutAiTipViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_ai_tip_view, null, false, component);
  }
}
