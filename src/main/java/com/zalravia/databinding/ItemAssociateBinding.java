/*
 * Declares the typed view holder for the item_associate layout: eleven views, including the
 * ConstraintLayout clAssociate, kept in final fields that the constructor fills once. Static
 * inflate overloads inflate R.layout.item_associate through inflateInternal, substituting
 * DataBindingUtil's default component when none is passed, and bind wraps a view that was already
 * inflated from that layout. The class declares no bindable variables, so it only gives typed
 * access to the views; ItemAssociateBindingImpl provides the concrete instance.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class ItemAssociateBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clAssociate;

  @NonNull
  public final ImageView ivAssociateDetail;

  @NonNull
  public final LinearLayout llMoreIssues;

  @NonNull
  public final LinearLayout llMoreIssuesBottom;

  @NonNull
  public final TextView tvAnswerCount;

  @NonNull
  public final TextView tvAssociate;

  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewMoreSimilarIssuesGradient;

  @NonNull
  public final View viewMoreSimilarIssuesGradientBottom;

  @NonNull
  public final View viewPackUpSimilarIssuesGradient;

  @NonNull
  public final View viewSmallBottom;

  /**
   * Parameters arrive in the field order declared above, not in bindings-array order, so any
   * caller must keep this order when passing views.
   */
  public ItemAssociateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clAssociate, ImageView ivAssociateDetail, LinearLayout llMoreIssues,
      LinearLayout llMoreIssuesBottom, TextView tvAnswerCount, TextView tvAssociate, View viewLine,
      View viewMoreSimilarIssuesGradient, View viewMoreSimilarIssuesGradientBottom,
      View viewPackUpSimilarIssuesGradient, View viewSmallBottom) {
    // The local field count tells ViewDataBinding how many observed fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.clAssociate = clAssociate;
    this.ivAssociateDetail = ivAssociateDetail;
    this.llMoreIssues = llMoreIssues;
    this.llMoreIssuesBottom = llMoreIssuesBottom;
    this.tvAnswerCount = tvAnswerCount;
    this.tvAssociate = tvAssociate;
    this.viewLine = viewLine;
    this.viewMoreSimilarIssuesGradient = viewMoreSimilarIssuesGradient;
    this.viewMoreSimilarIssuesGradientBottom = viewMoreSimilarIssuesGradientBottom;
    this.viewPackUpSimilarIssuesGradient = viewPackUpSimilarIssuesGradient;
    this.viewSmallBottom = viewSmallBottom;
  }

  @NonNull
  public static ItemAssociateBinding inflate(@NonNull LayoutInflater inflater) {
    // Chains to the Object-component overload, which inflates with no parent and attachToRoot
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAssociateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach choice and only fills in the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAssociateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates R.layout.item_associate and returns the binding for its root; a
    // given parent supplies layout params and receives the view only when attachToRoot is true.
    return ViewDataBinding.<ItemAssociateBinding>inflateInternal(inflater, R.layout.item_associate, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static ItemAssociateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passing null and false yields a detached root view.
    return ViewDataBinding.<ItemAssociateBinding>inflateInternal(inflater, R.layout.item_associate, null, false, bindingComponent);
  }

  public static ItemAssociateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAssociateBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // With arguments ordered (Object, View, int) this resolves to ViewDataBinding's static bind,
    // not to this class's bind(View, Object); the result is cast to ItemAssociateBinding.
    return (ItemAssociateBinding)bind(bindingComponent, view, R.layout.item_associate);
  }
}
