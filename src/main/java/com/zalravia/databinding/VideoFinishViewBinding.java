/*
 * Holds the five typed views of R.layout.video_finish_view and the static entry points that
 * produce a binding for that layout. The two inflate shapes either attach to a parent or return a
 * detached tree. The bind shapes wrap an existing tree. Each shape without a component argument
 * uses DataBindingUtil.getDefaultComponent() and delegates to its deprecated twin, which passes
 * the layout id to ViewDataBinding.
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

public abstract class VideoFinishViewBinding extends ViewDataBinding {
  /**
   * Typed only as View, unlike the other four fields.
   */
  @NonNull
  public final android.view.View centerLine;

  @NonNull
  public final android.widget.TextView finishContent;

  /**
   * The only ImageView among the fields.
   */
  @NonNull
  public final android.widget.ImageView ivErrorBack;

  @NonNull
  public final android.widget.TextView tvLeftView;

  @NonNull
  public final android.widget.TextView tvRightView;

  /**
   * Subclasses must pass the views in this exact order: centerLine, finishContent, ivErrorBack,
   * tvLeftView, tvRightView. Each is stored unchanged.
   */
  protected VideoFinishViewBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View centerLine, android.widget.TextView finishContent, android.widget.ImageView ivErrorBack, android.widget.TextView tvLeftView, android.widget.TextView tvRightView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.centerLine = centerLine;
    this.finishContent = finishContent;
    this.ivErrorBack = ivErrorBack;
    this.tvLeftView = tvLeftView;
    this.tvRightView = tvRightView;
  }

  @NonNull
  public static VideoFinishViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With a null root, attachToRoot is ignored and the tree comes back unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoFinishViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding, typed by the explicit type
    // argument.
    return ViewDataBinding.<VideoFinishViewBinding>inflateInternal(inflater, R.layout.video_finish_view, root, attachToRoot, component);
  }

  @NonNull
  public static VideoFinishViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoFinishViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent and false: the caller adds the returned root to a container itself.
    return ViewDataBinding.<VideoFinishViewBinding>inflateInternal(inflater, R.layout.video_finish_view, null, false, component);
  }

  public static VideoFinishViewBinding bind(@NonNull View view) {
    // For a tree already inflated from video_finish_view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VideoFinishViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast fails with a ClassCastException if the binding returned for this layout id has
    // another type.
    return (VideoFinishViewBinding)bind(component, view, R.layout.video_finish_view);
  }
}
