/*
 * Abstract binding for layout_video_play that holds a final typed reference to each of its twelve
 * views. These are a root ConstraintLayout, a LocalTextureVideoView, a LottieAnimationView and
 * nine custom widgets from the base play view package. Callers obtain it through the static
 * inflate overloads, which end in the library's inflateInternal with layout_video_play, or through
 * bind on a view already inflated from that layout. A concrete subclass supplies the views through
 * the constructor in its parameter order, and each field is set once there.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.gensee.view.LocalTextureVideoView;
import com.zalravia.R;
import com.zalravia.base.play.view.YQStartVideoView;
import com.zalravia.base.play.view.YQVideoFinishView;
import com.zalravia.base.play.view.YQVideoGuideView;
import com.zalravia.base.play.view.YQVideoHorizontalSpeedView;
import com.zalravia.base.play.view.YQVideoNoPlayView;
import com.zalravia.base.play.view.YQVideoPlayErrorView;
import com.zalravia.base.play.view.YQVideoPlayFunctionControl;
import com.zalravia.base.play.view.YQVideoPlayerView;
import com.zalravia.base.play.view.YQVideoPrivacyView;

public abstract class LayoutVideoPlayBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView ivVideoDoubleSpeed;

  @NonNull
  public final LocalTextureVideoView localvideoview;

  /**
   * Typed as ConstraintLayout; the concrete binding fills it with the layout's root view.
   */
  @NonNull
  public final ConstraintLayout notchScreenRl;

  @NonNull
  public final YQVideoGuideView videoGuide;

  @NonNull
  public final YQVideoHorizontalSpeedView videoHorizontalSpeedView;

  @NonNull
  public final YQVideoNoPlayView videoNoPlayView;

  @NonNull
  public final YQVideoPlayErrorView videoPlayError;

  @NonNull
  public final YQVideoFinishView videoPlayFinish;

  @NonNull
  public final YQVideoPlayFunctionControl videoPlayFunction;

  @NonNull
  public final YQVideoPlayerView videoPlayerView;

  @NonNull
  public final YQVideoPrivacyView videoPrivacyView;

  @NonNull
  public final YQStartVideoView videoTitleView;

  /**
   * _localFieldCount goes to ViewDataBinding and sets how many observed fields the binding can
   * register. The twelve views follow in the same order as the field assignments below.
   */
  public LayoutVideoPlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView ivVideoDoubleSpeed, LocalTextureVideoView localvideoview,
      ConstraintLayout notchScreenRl, YQVideoGuideView videoGuide,
      YQVideoHorizontalSpeedView videoHorizontalSpeedView, YQVideoNoPlayView videoNoPlayView,
      YQVideoPlayErrorView videoPlayError, YQVideoFinishView videoPlayFinish,
      YQVideoPlayFunctionControl videoPlayFunction, YQVideoPlayerView videoPlayerView,
      YQVideoPrivacyView videoPrivacyView, YQStartVideoView videoTitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivVideoDoubleSpeed = ivVideoDoubleSpeed;
    this.localvideoview = localvideoview;
    this.notchScreenRl = notchScreenRl;
    this.videoGuide = videoGuide;
    this.videoHorizontalSpeedView = videoHorizontalSpeedView;
    this.videoNoPlayView = videoNoPlayView;
    this.videoPlayError = videoPlayError;
    this.videoPlayFinish = videoPlayFinish;
    this.videoPlayFunction = videoPlayFunction;
    this.videoPlayerView = videoPlayerView;
    this.videoPrivacyView = videoPrivacyView;
    this.videoTitleView = videoTitleView;
  }

  @NonNull
  public static LayoutVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, then the overload with no parent that does not attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's XML layout params are not applied and the view comes back
    // detached, ready for the caller to add.
    return ViewDataBinding.<LayoutVideoPlayBinding>inflateInternal(inflater, R.layout.layout_video_play, null, false, component);
  }

  @NonNull
  public static LayoutVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in only the component; root and attachToRoot are passed on as given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot false supplies layout params only. With attachToRoot true,
    // the view is also added to root.
    return ViewDataBinding.<LayoutVideoPlayBinding>inflateInternal(inflater, R.layout.layout_video_play, root, attachToRoot, component);
  }

  public static LayoutVideoPlayBinding bind(@NonNull View view) {
    // Uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutVideoPlayBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The binding class comes from the layout id, so the cast only succeeds for a view from
    // layout_video_play.
    return (LayoutVideoPlayBinding)bind(component, view, R.layout.layout_video_play);
  }
}
