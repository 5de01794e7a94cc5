/*
 * Gives typed access to the two id-bearing views of the fragment_comments layout, a YQDiscussView
 * and a TextView, and builds the binding either by inflating that layout or by attaching to a view
 * already inflated from it. Every inflate and bind overload ends in ViewDataBinding's
 * inflateInternal or bind with R.layout.fragment_comments, so the concrete subclass set up for
 * that layout is what comes back. Overloads without a component argument fill it in from
 * DataBindingUtil's default component.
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
import com.zalravia.base.view.discussview.YQDiscussView;

public abstract class FragmentCommentsBinding extends ViewDataBinding {
  @NonNull
  public final YQDiscussView commentView;

  @NonNull
  public final TextView tvEntryPage;

  /**
   * The subclass looks the views up and passes them in; the fields are final, so they cannot be
   * pointed at other views after construction.
   */
  public FragmentCommentsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      YQDiscussView commentView, TextView tvEntryPage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentView = commentView;
    this.tvEntryPage = tvEntryPage;
  }

  @NonNull
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root with no layout params from a
    // parent, so the caller must add it to a hierarchy.
    return ViewDataBinding.<FragmentCommentsBinding>inflateInternal(inflater, R.layout.fragment_comments, null, false, component);
  }

  @NonNull
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCommentsBinding>inflateInternal(inflater, R.layout.fragment_comments, root, attachToRoot, component);
  }

  public static FragmentCommentsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCommentsBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which binding to build; the cast holds only for a view
    // inflated from fragment_comments.
    return (FragmentCommentsBinding)bind(component, view, R.layout.fragment_comments);
  }
}
