/*
 * Gives typed access to the views of the horizontal feedback layout: a close icon, a container, a
 * content column, four feedback text options, a submit text and a mask view. A binding is obtained
 * through the static inflate and bind factories, which all go through ViewDataBinding with
 * R.layout.layout_video_horizontal_feedback. A subclass hands the looked-up views to the protected
 * constructor, which keeps them in final fields. The shorter factory forms fill in
 * DataBindingUtil's default component and delegate to the deprecated forms that take it
 * explicitly.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class LayoutVideoHorizontalFeedbackBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivClose;

  @NonNull
  public final android.widget.RelativeLayout layoutContainer;

  @NonNull
  public final android.widget.LinearLayout llContent;

  @NonNull
  public final android.widget.TextView tvFeedback01;

  @NonNull
  public final android.widget.TextView tvFeedback02;

  @NonNull
  public final android.widget.TextView tvFeedback03;

  @NonNull
  public final android.widget.TextView tvFeedback04;

  @NonNull
  public final android.widget.TextView tvSubmit;

  @NonNull
  public final android.view.View viewMask;

  /**
   * Each view is stored exactly as passed, so the caller must give them in this parameter order.
   * _localFieldCount goes to ViewDataBinding, which sizes its tracking of observed fields with it.
   */
  protected LayoutVideoHorizontalFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivClose, android.widget.RelativeLayout layoutContainer, android.widget.LinearLayout llContent, android.widget.TextView tvFeedback01, android.widget.TextView tvFeedback02, android.widget.TextView tvFeedback03, android.widget.TextView tvFeedback04, android.widget.TextView tvSubmit, android.view.View viewMask) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.layoutContainer = layoutContainer;
    this.llContent = llContent;
    this.tvFeedback01 = tvFeedback01;
    this.tvFeedback02 = tvFeedback02;
    this.tvFeedback03 = tvFeedback03;
    this.tvFeedback04 = tvFeedback04;
    this.tvSubmit = tvSubmit;
    this.viewMask = viewMask;
  }

  @NonNull
  public static LayoutVideoHorizontalFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Same as the four-argument form, with the default component supplied.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoHorizontalFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout with root as the parent, attaching it only when
    // attachToRoot is true, and returns the binding created for the new view tree.
    return ViewDataBinding.<LayoutVideoHorizontalFeedbackBinding>inflateInternal(inflater, R.layout.layout_video_horizontal_feedback, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutVideoHorizontalFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoHorizontalFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attach set to false yields a detached tree whose root gets no layout
    // params from a parent.
    return ViewDataBinding.<LayoutVideoHorizontalFeedbackBinding>inflateInternal(inflater, R.layout.layout_video_horizontal_feedback, null, false, component);
  }

  public static LayoutVideoHorizontalFeedbackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutVideoHorizontalFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
    // bind resolves the binding for the view using this layout id, and the cast assumes the view
    // was inflated from this layout.
    return (LayoutVideoHorizontalFeedbackBinding)bind(component, view, R.layout.layout_video_horizontal_feedback);
  }
}
