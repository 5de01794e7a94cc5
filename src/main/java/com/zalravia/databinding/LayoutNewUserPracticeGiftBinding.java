/*
 * Base binding type for the layout_new_user_practice_gift resource. It exposes two TextViews and a
 * YQCountDownView from that layout as final fields. The static bind and inflate overloads delegate
 * to ViewDataBinding's bind and inflateInternal with that layout id and cast the result to this
 * type. The overloads that take no component argument supply DataBindingUtil's default component.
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
import com.zalravia.map.home.YQCountDownView;

public abstract class LayoutNewUserPracticeGiftBinding extends ViewDataBinding {
  /**
   * Set from slot 2 of the subclass's binding array.
   */
  @NonNull
  public final TextView tvActivityDetails;

  /**
   * Count-down view, set from slot 3 of the subclass's binding array.
   */
  @NonNull
  public final YQCountDownView tvCountDown;

  /**
   * Set from slot 1 of the subclass's binding array.
   */
  @NonNull
  public final TextView tvPracticeTitle;

  /**
   * Views arrive in this parameter order from the concrete subclass, so the subclass's casts must
   * match it.
   */
  public LayoutNewUserPracticeGiftBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvActivityDetails, YQCountDownView tvCountDown,
      TextView tvPracticeTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvActivityDetails = tvActivityDetails;
    this.tvCountDown = tvCountDown;
    this.tvPracticeTitle = tvPracticeTitle;
  }

  /**
   * Binds an already inflated view of this layout with the default component.
   */
  public static LayoutNewUserPracticeGiftBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutNewUserPracticeGiftBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from layout_new_user_practice_gift.
    return (LayoutNewUserPracticeGiftBinding)bind(bindingComponent, view, R.layout.layout_new_user_practice_gift);
  }

  @NonNull
  public static LayoutNewUserPracticeGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot decides whether the inflated view is added to root.
   */
  @NonNull
  public static LayoutNewUserPracticeGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutNewUserPracticeGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Shared path for the parent-taking overloads, with an explicit component.
    return (LayoutNewUserPracticeGiftBinding)inflateInternal(inflater, R.layout.layout_new_user_practice_gift, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static LayoutNewUserPracticeGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passes a null parent and false for attaching, so the caller attaches getRoot() itself.
    return (LayoutNewUserPracticeGiftBinding)inflateInternal(inflater, R.layout.layout_new_user_practice_gift, null, false, bindingComponent);
  }
}
