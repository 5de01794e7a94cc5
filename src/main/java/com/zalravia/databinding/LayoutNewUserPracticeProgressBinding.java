/*
 * Base binding type for the layout_new_user_practice_progress resource. It exposes an ImageView, a
 * YQLineNumberProgressView and two TextViews from that layout as final fields. The static bind and
 * inflate overloads delegate to ViewDataBinding's bind and inflateInternal with this layout id and
 * cast the result to this type. The overloads that take no component argument use
 * DataBindingUtil's default component.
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
import com.zalravia.base.view.progressview.YQLineNumberProgressView;

public abstract class LayoutNewUserPracticeProgressBinding extends ViewDataBinding {
  /**
   * Set from slot 1 of the subclass's binding array.
   */
  @NonNull
  public final ImageView ivClose;

  /**
   * Progress view, set from slot 3 of the subclass's binding array.
   */
  @NonNull
  public final YQLineNumberProgressView practiceProgressBar;

  /**
   * Set from slot 4 of the subclass's binding array.
   */
  @NonNull
  public final TextView tvNumber;

  /**
   * Set from slot 2 of the subclass's binding array.
   */
  @NonNull
  public final TextView tvPracticeLevel;

  /**
   * The concrete subclass must pass views in this order: ivClose, practiceProgressBar, tvNumber,
   * tvPracticeLevel.
   */
  public LayoutNewUserPracticeProgressBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivClose, YQLineNumberProgressView practiceProgressBar,
      TextView tvNumber, TextView tvPracticeLevel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.practiceProgressBar = practiceProgressBar;
    this.tvNumber = tvNumber;
    this.tvPracticeLevel = tvPracticeLevel;
  }

  /**
   * Binds an existing view of this layout with the default component.
   */
  public static LayoutNewUserPracticeProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutNewUserPracticeProgressBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast assumes the view came from layout_new_user_practice_progress.
    return (LayoutNewUserPracticeProgressBinding)bind(bindingComponent, view, R.layout.layout_new_user_practice_progress);
  }

  @NonNull
  public static LayoutNewUserPracticeProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root is the parent, and attachToRoot decides whether the inflated view is added to it.
   */
  @NonNull
  public static LayoutNewUserPracticeProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutNewUserPracticeProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Shared path for the parent-taking overloads, with an explicit component.
    return (LayoutNewUserPracticeProgressBinding)inflateInternal(inflater, R.layout.layout_new_user_practice_progress, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static LayoutNewUserPracticeProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent and no attaching, so the caller must place getRoot() in a hierarchy.
    return (LayoutNewUserPracticeProgressBinding)inflateInternal(inflater, R.layout.layout_new_user_practice_progress, null, false, bindingComponent);
  }
}
