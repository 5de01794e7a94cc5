/*
 * Holds typed references to the two views of the recite_empty_view layout, a LinearLayout
 * container and a TextView, and offers static ways to obtain them. The inflate methods go through
 * ViewDataBinding.inflateInternal and the bind methods through ViewDataBinding.bind, each keyed by
 * R.layout.recite_empty_view. The methods without a component fetch
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated methods that take one.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class ReciteEmptyViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final TextView addReciteText;

  /**
   * Both view references are set once here and never reassigned; the local field count goes
   * straight to ViewDataBinding.
   */
  public ReciteEmptyViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llEmpty, TextView tvReciteEmptyAddRecite) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyLayout = llEmpty;
    this.addReciteText = tvReciteEmptyAddRecite;
  }

  @NonNull
  public static ReciteEmptyViewBinding inflateView(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container and the caller must add it somewhere.
    return inflateViewComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ReciteEmptyViewBinding inflateViewAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateViewAttachComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ReciteEmptyViewBinding inflateViewComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ReciteEmptyViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.recite_empty_view, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ReciteEmptyViewBinding inflateViewAttachComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ReciteEmptyViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.recite_empty_view, root, attachToRoot, component);
  }

  /**
   * Wraps a view already inflated from R.layout.recite_empty_view instead of inflating a new one.
   */
  public static ReciteEmptyViewBinding bindView(@NonNull View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ReciteEmptyViewBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object component) {
    return (ReciteEmptyViewBinding)ViewDataBinding.bind(component, view, R.layout.recite_empty_view);
  }
}
