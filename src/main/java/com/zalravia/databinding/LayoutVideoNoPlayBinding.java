/*
 * Abstract binding for layout_video_no_play that holds typed references to its root
 * ConstraintLayout, two image views and three text views. All the static inflate and bind
 * overloads end in the data binding library's inflateInternal or bind with that layout id, and the
 * library picks the concrete subclass from there. The shorter overloads fill in DataBindingUtil's
 * default component.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class LayoutVideoNoPlayBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivNoPlayBack;

  @NonNull
  public final ConstraintLayout clVideoNoPlay;

  @NonNull
  public final ImageView ivNoPlayShare;

  @NonNull
  public final TextView tvNoPlaySubscriptionStatus;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleNumberText;

  /**
   * Views must come in this parameter order; the tvNoPlayTime and tvNoPlayTitleNumber arguments
   * end up in the fields timeText and titleNumberText.
   */
  public LayoutVideoNoPlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clVideoNoPlay, ImageView ivNoPlayBack, ImageView ivNoPlayShare,
      TextView tvNoPlaySubscriptionStatus, TextView tvNoPlayTime, TextView tvNoPlayTitleNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clVideoNoPlay = clVideoNoPlay;
    this.ivNoPlayBack = ivNoPlayBack;
    this.ivNoPlayShare = ivNoPlayShare;
    this.tvNoPlaySubscriptionStatus = tvNoPlaySubscriptionStatus;
    this.timeText = tvNoPlayTime;
    this.titleNumberText = tvNoPlayTitleNumber;
  }

  @NonNull
  public static LayoutVideoNoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, which leads on to the overload with no parent that does not
    // attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutVideoNoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the view comes back detached, and any layout
    // params on the XML root are not applied.
    return ViewDataBinding.<LayoutVideoNoPlayBinding>inflateInternal(inflater, R.layout.layout_video_no_play, null, false, component);
  }

  @NonNull
  public static LayoutVideoNoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Only the component is filled in here; the root and attachToRoot values are passed on
    // unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutVideoNoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is non-null and attachToRoot is true, the inflated view is added to root. When
    // attachToRoot is false, root only supplies layout params.
    return ViewDataBinding.<LayoutVideoNoPlayBinding>inflateInternal(inflater, R.layout.layout_video_no_play, root, attachToRoot, component);
  }

  public static LayoutVideoNoPlayBinding bind(@NonNull View view) {
    // Same as the two-argument form, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutVideoNoPlayBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library chooses the binding from the layout id, so the cast only holds for a view
    // inflated from layout_video_no_play.
    return (LayoutVideoNoPlayBinding)bind(component, view, R.layout.layout_video_no_play);
  }
}
