/*
 * Declares the view references for the layout_light_gensture screen and the static factories that
 * inflate or bind it. Every field is final and is set once by the constructor from the arguments
 * in the same order. A subclass must therefore pass the views by position, and the compiler cannot
 * catch two views of the same type passed in swapped order. The inflate overloads without a
 * component fall back to DataBindingUtil's default component and end in
 * ViewDataBinding.inflateInternal, while bind wraps a view that was already inflated from this
 * layout.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class LayoutLightGenstureBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final RelativeLayout centerLayer;

  @NonNull
  public final RelativeLayout centerLayerControl;

  @NonNull
  public final ImageView centerSpeedImage;

  @NonNull
  public final TextView computerClass;

  @NonNull
  public final RelativeLayout functionMore;

  @NonNull
  public final RelativeLayout layoutControl;

  @NonNull
  public final LinearLayout layoutControlTop;

  @NonNull
  public final LinearLayout layoutPrompt;

  @NonNull
  public final ImageButton pause;

  /**
   * Declared as an ImageView, not a ProgressBar, so only ImageView methods are available on it.
   */
  @NonNull
  public final ImageView progressBar;

  @NonNull
  public final TextView promoteReload;

  @NonNull
  public final TextView promoteText;

  @NonNull
  public final TextView promoteWatch;

  @NonNull
  public final TextView reportErrors;

  /**
   * The layout's root view; the implementation passes binding slot 0 here.
   */
  @NonNull
  public final RelativeLayout rlLightAll;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView share;

  /**
   * A Button, unlike the other text controls in this class, which are TextViews.
   */
  @NonNull
  public final Button speed;

  @NonNull
  public final RelativeLayout startVideo;

  /**
   * Its drawing surface is created and destroyed separately from the view itself, through
   * SurfaceHolder callbacks.
   */
  @NonNull
  public final SurfaceView surfaceView;

  /**
   * The line-switching controls come in Portrait and LandSpace sets. Each set has a RelativeLayout
   * container, a close ImageView and two LinearLayout rows.
   */
  @NonNull
  public final ImageView switchLineCloseLandSpace;

  @NonNull
  public final ImageView switchLineClosePortrait;

  @NonNull
  public final LinearLayout switchLineOneLandSpace;

  @NonNull
  public final LinearLayout switchLineOnePortrait;

  @NonNull
  public final RelativeLayout switchLineRlLandSpace;

  @NonNull
  public final RelativeLayout switchLineRlPortrait;

  @NonNull
  public final LinearLayout switchLineTwoLandSpace;

  @NonNull
  public final LinearLayout switchLineTwoPortrait;

  @NonNull
  public final TextView switchScreen;

  @NonNull
  public final TextView switchingLine;

  @NonNull
  public final TextView textCenterNowTime;

  @NonNull
  public final TextView textCenterTotalTime;

  @NonNull
  public final TextView timeEnd;

  @NonNull
  public final TextView timeNow;

  @NonNull
  public final ImageView videoMore;

  /**
   * A nested binding for an included layout rather than a View; reach its views through its own
   * fields or getRoot().
   */
  @NonNull
  public final DialogVolumeBrightnessBinding volumeBrightness;

  @NonNull
  public final ImageView zoomLive;

  @NonNull
  public final ImageView zoomRecord;

  /**
   * _localFieldCount is the number of observable fields this binding watches; the implementation
   * passes 1, for volumeBrightness. Every other argument is assigned to its field by position.
   */
  public LayoutLightGenstureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, RelativeLayout centerLayer, RelativeLayout centerLayerControl,
      ImageView centerSpeedImage, TextView computerClass, RelativeLayout functionMore,
      RelativeLayout layoutControl, LinearLayout layoutControlTop, LinearLayout layoutPrompt,
      ImageButton pause, ImageView progressBar, TextView promoteReload, TextView promoteText,
      TextView promoteWatch, TextView reportErrors, RelativeLayout rlLightAll, SeekBar seekBar,
      TextView share, Button speed, RelativeLayout startVideo, SurfaceView surfaceView,
      ImageView switchLineCloseLandSpace, ImageView switchLineClosePortrait,
      LinearLayout switchLineOneLandSpace, LinearLayout switchLineOnePortrait,
      RelativeLayout switchLineRlLandSpace, RelativeLayout switchLineRlPortrait,
      LinearLayout switchLineTwoLandSpace, LinearLayout switchLineTwoPortrait,
      TextView switchScreen, TextView switchingLine, TextView textCenterNowTime,
      TextView textCenterTotalTime, TextView timeEnd, TextView timeNow, ImageView videoMore,
      DialogVolumeBrightnessBinding volumeBrightness, ImageView zoomLive, ImageView zoomRecord) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.centerLayer = centerLayer;
    this.centerLayerControl = centerLayerControl;
    this.centerSpeedImage = centerSpeedImage;
    this.computerClass = computerClass;
    this.functionMore = functionMore;
    this.layoutControl = layoutControl;
    this.layoutControlTop = layoutControlTop;
    this.layoutPrompt = layoutPrompt;
    this.pause = pause;
    this.progressBar = progressBar;
    this.promoteReload = promoteReload;
    this.promoteText = promoteText;
    this.promoteWatch = promoteWatch;
    this.reportErrors = reportErrors;
    this.rlLightAll = rlLightAll;
    this.seekBar = seekBar;
    this.share = share;
    this.speed = speed;
    this.startVideo = startVideo;
    this.surfaceView = surfaceView;
    this.switchLineCloseLandSpace = switchLineCloseLandSpace;
    this.switchLineClosePortrait = switchLineClosePortrait;
    this.switchLineOneLandSpace = switchLineOneLandSpace;
    this.switchLineOnePortrait = switchLineOnePortrait;
    this.switchLineRlLandSpace = switchLineRlLandSpace;
    this.switchLineRlPortrait = switchLineRlPortrait;
    this.switchLineTwoLandSpace = switchLineTwoLandSpace;
    this.switchLineTwoPortrait = switchLineTwoPortrait;
    this.switchScreen = switchScreen;
    this.switchingLine = switchingLine;
    this.textCenterNowTime = textCenterNowTime;
    this.textCenterTotalTime = textCenterTotalTime;
    this.timeEnd = timeEnd;
    this.timeNow = timeNow;
    this.videoMore = videoMore;
    this.volumeBrightness = volumeBrightness;
    this.zoomLive = zoomLive;
    this.zoomRecord = zoomRecord;
  }

  @NonNull
  public static LayoutLightGenstureBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the component overload below, which inflates with no parent and attachToRoot
    // false, so the caller must add getRoot() to a view hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutLightGenstureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; the four-argument overload shows how root and attachToRoot are
    // used.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutLightGenstureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.layout_light_gensture and builds the binding. With attachToRoot true the
    // tree is added to root; with false, root only supplies layout parameters.
    return ViewDataBinding.<LayoutLightGenstureBinding>inflateInternal(inflater, R.layout.layout_light_gensture, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutLightGenstureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutLightGenstureBinding>inflateInternal(inflater, R.layout.layout_light_gensture, null, false, component);
  }

  public static LayoutLightGenstureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutLightGenstureBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the data binding mapper which binding class to build for the view, and
    // the cast relies on that class being this one.
    return (LayoutLightGenstureBinding)bind(component, view, R.layout.layout_light_gensture);
  }
}
