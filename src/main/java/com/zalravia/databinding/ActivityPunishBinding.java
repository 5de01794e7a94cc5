/*
 * Typed handle to the activity_punish views: one image and three text views, each stored once in a
 * final field by the constructor. The static bind and inflate methods end in the library's bind or
 * inflateInternal with that layout id and cast the result to this type. The variants without a
 * component argument pass DataBindingUtil's default component.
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

public abstract class ActivityPunishBinding extends ViewDataBinding {
  @NonNull
  public final ImageView punishTitleImage;

  @NonNull
  public final TextView tvPunishContent;

  @NonNull
  public final TextView tvPunishTitle;

  @NonNull
  public final TextView tvToLogin;

  /**
   * ivPunishTitle lands in punishTitleImage, while the other three keep their parameter names.
   * tvPunishContent and tvPunishTitle share a type, so swapping them at the call site still
   * compiles but binds the wrong views.
   */
  public ActivityPunishBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivPunishTitle, TextView tvPunishContent, TextView tvPunishTitle,
      TextView tvToLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.punishTitleImage = ivPunishTitle;
    this.tvPunishContent = tvPunishContent;
    this.tvPunishTitle = tvPunishTitle;
    this.tvToLogin = tvToLogin;
  }

  /**
   * For a view already inflated from activity_punish.
   */
  public static ActivityPunishBinding bindPunishView(@NonNull View view) {
    return bindPunishViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPunishBinding bindPunishViewWithComponent(@NonNull View view, @Nullable Object component) {
    return (ActivityPunishBinding)bind(component, view, R.layout.activity_punish);
  }

  @NonNull
  public static ActivityPunishBinding inflatePunish(@NonNull LayoutInflater inflater) {
    return inflatePunishDetached(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot true adds the inflated tree to root; false uses root only for layout parameters.
   */
  @NonNull
  public static ActivityPunishBinding inflatePunishWithRoot(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflatePunishWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPunishBinding inflatePunishWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityPunishBinding)inflateInternal(inflater, R.layout.activity_punish, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityPunishBinding inflatePunishDetached(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityPunishBinding)inflateInternal(inflater, R.layout.activity_punish, null, false, component);
  }
}
