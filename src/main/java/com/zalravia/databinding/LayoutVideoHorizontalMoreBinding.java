/*
 * Gives typed access to the fourteen views of the horizontal more panel, including link and
 * sharing rows, a line-switch list, speed, feedback and evaluation texts, and a ConstraintLayout
 * Group. A subclass looks these views up and passes them through the protected constructor, which
 * stores each one in a final field for callers to read. The static inflate and bind factories all
 * resolve R.layout.layout_video_horizontal_more through ViewDataBinding. The overloads without a
 * component argument pass DataBindingUtil's default component to the deprecated overloads that
 * take one.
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

public abstract class LayoutVideoHorizontalMoreBinding extends ViewDataBinding {
  /**
   * A plain View rather than a widget subclass, so only base View operations apply.
   */
  @NonNull
  public final android.view.View center;

  @NonNull
  public final android.widget.LinearLayout contentLayout;

  @NonNull
  public final android.widget.ImageView ivClose;

  @NonNull
  public final android.widget.TextView jumpToLittleClass;

  /**
   * A ConstraintLayout Group applies visibility and elevation to the views it references together,
   * so changing it affects every member at once.
   */
  @NonNull
  public final androidx.constraintlayout.widget.Group lineGroupLandscape;

  @NonNull
  public final android.widget.LinearLayout littleClassLayout;

  @NonNull
  public final android.widget.LinearLayout llCopyLink;

  @NonNull
  public final android.widget.LinearLayout llWeChat;

  @NonNull
  public final android.widget.LinearLayout llWeChatZone;

  /**
   * A RecyclerView shows items only once an adapter is attached to it.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvSwitchLine;

  @NonNull
  public final android.widget.TextView tvCourseEvaluation;

  @NonNull
  public final android.widget.TextView tvFastSpeed;

  @NonNull
  public final android.widget.TextView tvPlayFeedback;

  @NonNull
  public final android.widget.TextView tvPlayTips;

  /**
   * The fourteen views are stored in the order given, so the caller must pass them in exactly this
   * parameter order. _localFieldCount is handed to ViewDataBinding for its tracking of observed
   * fields.
   */
  protected LayoutVideoHorizontalMoreBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View center, android.widget.LinearLayout contentLayout, android.widget.ImageView ivClose, android.widget.TextView jumpToLittleClass, androidx.constraintlayout.widget.Group lineGroupLandscape, android.widget.LinearLayout littleClassLayout, android.widget.LinearLayout llCopyLink, android.widget.LinearLayout llWeChat, android.widget.LinearLayout llWeChatZone, androidx.recyclerview.widget.RecyclerView rvSwitchLine, android.widget.TextView tvCourseEvaluation, android.widget.TextView tvFastSpeed, android.widget.TextView tvPlayFeedback, android.widget.TextView tvPlayTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.center = center;
    this.contentLayout = contentLayout;
    this.ivClose = ivClose;
    this.jumpToLittleClass = jumpToLittleClass;
    this.lineGroupLandscape = lineGroupLandscape;
    this.littleClassLayout = littleClassLayout;
    this.llCopyLink = llCopyLink;
    this.llWeChat = llWeChat;
    this.llWeChatZone = llWeChatZone;
    this.rvSwitchLine = rvSwitchLine;
    this.tvCourseEvaluation = tvCourseEvaluation;
    this.tvFastSpeed = tvFastSpeed;
    this.tvPlayFeedback = tvPlayFeedback;
    this.tvPlayTips = tvPlayTips;
  }

  @NonNull
  public static LayoutVideoHorizontalMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component, so callers with no custom component use this form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoHorizontalMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout is inflated into root, and attached to it only when attachToRoot is true. The
    // binding built for the new tree is returned.
    return ViewDataBinding.<LayoutVideoHorizontalMoreBinding>inflateInternal(inflater, R.layout.layout_video_horizontal_more, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutVideoHorizontalMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoHorizontalMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflating with a null parent and false produces a detached tree that the caller must add to
    // a parent.
    return ViewDataBinding.<LayoutVideoHorizontalMoreBinding>inflateInternal(inflater, R.layout.layout_video_horizontal_more, null, false, component);
  }

  public static LayoutVideoHorizontalMoreBinding bind(@NonNull View view) {
    // Delegates with the default component to the two-argument bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutVideoHorizontalMoreBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding's bind looks up the binding for view under this layout id. The cast assumes
    // the view came from this layout.
    return (LayoutVideoHorizontalMoreBinding)bind(component, view, R.layout.layout_video_horizontal_more);
  }
}
