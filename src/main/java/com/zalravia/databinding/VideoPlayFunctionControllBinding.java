/*
 * Exposes the video_play_function_controll layout as 27 typed members: 26 views and one nested
 * binding, layoutCenter, for an included layout. Every inflate and bind overload hands that layout
 * id to a base ViewDataBinding helper and returns the result typed as this class. The members are
 * public final and are set once through the protected constructor by the subclass that maps the
 * tree. Code using the binding reads them directly instead of looking views up by id.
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

public abstract class VideoPlayFunctionControllBinding extends ViewDataBinding {
  /**
   * These are container views; which child views sit inside each one is set in the layout, not
   * here.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clFunctionTop;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clLandscapeBottom;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clVerticalBottom;

  @NonNull
  public final android.widget.ImageView ivComputer;

  @NonNull
  public final android.widget.ImageView ivFunctionMore;

  @NonNull
  public final android.widget.ImageView ivLandscapeFunctionChat;

  @NonNull
  public final android.widget.ImageView ivLandscapeFunctionRotate;

  @NonNull
  public final android.widget.ImageView ivLandscapeSuspend;

  @NonNull
  public final android.widget.ImageView ivLockView;

  @NonNull
  public final android.widget.ImageView ivPageBackward;

  @NonNull
  public final android.widget.ImageView ivPageForward;

  @NonNull
  public final android.widget.ImageView ivVerticalFunctionRotate;

  @NonNull
  public final android.widget.ImageView ivVerticalSuspend;

  @NonNull
  public final android.widget.ImageView ivVideoBack;

  @NonNull
  public final android.widget.ImageView ivVideoSmall;

  /**
   * Unlike the other members, this is a binding, not a view. It wraps the included center layout,
   * so that layout's views are reached through it. The subclass watches it as observed field 0 and
   * forwards invalidation, lifecycle owner and rebinds to it.
   */
  @NonNull
  public final LayoutVideoPlayCenterBinding layoutCenter;

  @NonNull
  public final android.widget.LinearLayout llLandscapePage;

  /**
   * Landscape and vertical members come in pairs, such as these two seek bars; nothing in this
   * class links a pair or picks one of them.
   */
  @NonNull
  public final android.widget.SeekBar sbLandscapeProgress;

  @NonNull
  public final android.widget.SeekBar sbVerticalProgress;

  @NonNull
  public final android.widget.TextView tvLandscapeCurrentTime;

  @NonNull
  public final android.widget.TextView tvLandscapeRedoubleSpeed;

  @NonNull
  public final android.widget.TextView tvLandscapeTotalTime;

  @NonNull
  public final android.widget.TextView tvPageProgress;

  @NonNull
  public final android.widget.TextView tvVerticalCurrentTime;

  @NonNull
  public final android.widget.TextView tvVerticalRedoubleSpeed;

  @NonNull
  public final android.widget.TextView tvVerticalTotalTime;

  @NonNull
  public final android.widget.TextView tvVideoTitle;

  /**
   * The 27 arguments must stay in the subclass's slot order 1 to 27, with layoutCenter at slot 16,
   * and each is stored as given. _localFieldCount comes in as 1 from the subclass, one slot for
   * layoutCenter.
   */
  protected VideoPlayFunctionControllBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout clFunctionTop, androidx.constraintlayout.widget.ConstraintLayout clLandscapeBottom, androidx.constraintlayout.widget.ConstraintLayout clVerticalBottom, android.widget.ImageView ivComputer, android.widget.ImageView ivFunctionMore, android.widget.ImageView ivLandscapeFunctionChat, android.widget.ImageView ivLandscapeFunctionRotate, android.widget.ImageView ivLandscapeSuspend, android.widget.ImageView ivLockView, android.widget.ImageView ivPageBackward, android.widget.ImageView ivPageForward, android.widget.ImageView ivVerticalFunctionRotate, android.widget.ImageView ivVerticalSuspend, android.widget.ImageView ivVideoBack, android.widget.ImageView ivVideoSmall, LayoutVideoPlayCenterBinding layoutCenter, android.widget.LinearLayout llLandscapePage, android.widget.SeekBar sbLandscapeProgress, android.widget.SeekBar sbVerticalProgress, android.widget.TextView tvLandscapeCurrentTime, android.widget.TextView tvLandscapeRedoubleSpeed, android.widget.TextView tvLandscapeTotalTime, android.widget.TextView tvPageProgress, android.widget.TextView tvVerticalCurrentTime, android.widget.TextView tvVerticalRedoubleSpeed, android.widget.TextView tvVerticalTotalTime, android.widget.TextView tvVideoTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clFunctionTop = clFunctionTop;
    this.clLandscapeBottom = clLandscapeBottom;
    this.clVerticalBottom = clVerticalBottom;
    this.ivComputer = ivComputer;
    this.ivFunctionMore = ivFunctionMore;
    this.ivLandscapeFunctionChat = ivLandscapeFunctionChat;
    this.ivLandscapeFunctionRotate = ivLandscapeFunctionRotate;
    this.ivLandscapeSuspend = ivLandscapeSuspend;
    this.ivLockView = ivLockView;
    this.ivPageBackward = ivPageBackward;
    this.ivPageForward = ivPageForward;
    this.ivVerticalFunctionRotate = ivVerticalFunctionRotate;
    this.ivVerticalSuspend = ivVerticalSuspend;
    this.ivVideoBack = ivVideoBack;
    this.ivVideoSmall = ivVideoSmall;
    // Stored like the views; the included binding keeps its own views and dirty state.
    this.layoutCenter = layoutCenter;
    this.llLandscapePage = llLandscapePage;
    this.sbLandscapeProgress = sbLandscapeProgress;
    this.sbVerticalProgress = sbVerticalProgress;
    this.tvLandscapeCurrentTime = tvLandscapeCurrentTime;
    this.tvLandscapeRedoubleSpeed = tvLandscapeRedoubleSpeed;
    this.tvLandscapeTotalTime = tvLandscapeTotalTime;
    this.tvPageProgress = tvPageProgress;
    this.tvVerticalCurrentTime = tvVerticalCurrentTime;
    this.tvVerticalRedoubleSpeed = tvVerticalRedoubleSpeed;
    this.tvVerticalTotalTime = tvVerticalTotalTime;
    this.tvVideoTitle = tvVideoTitle;
  }

  @NonNull
  public static VideoPlayFunctionControllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Adds DataBindingUtil's default component and calls the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoPlayFunctionControllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout, adds it to root only when attachToRoot is true, and returns the binding
    // made for the new tree.
    return ViewDataBinding.<VideoPlayFunctionControllBinding>inflateInternal(inflater, R.layout.video_play_function_controll, root, attachToRoot, component);
  }

  @NonNull
  public static VideoPlayFunctionControllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoPlayFunctionControllBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attach: the root stays detached, and LayoutInflater ignores its root layout
    // params.
    return ViewDataBinding.<VideoPlayFunctionControllBinding>inflateInternal(inflater, R.layout.video_play_function_controll, null, false, component);
  }

  public static VideoPlayFunctionControllBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VideoPlayFunctionControllBinding bind(@NonNull View view, @Nullable Object component) {
    // view should be the root of an inflated video_play_function_controll; the result is cast to
    // this type.
    return (VideoPlayFunctionControllBinding)bind(component, view, R.layout.video_play_function_controll);
  }
}
