/*
 * Gives typed access to the two id'd views of video_horizontal_speed, a plain View and a ListView.
 * Every inflate and bind overload passes that one layout id to a base ViewDataBinding helper. The
 * binding it returns carries both views as public final fields, filled once by the subclass
 * through the protected constructor.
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

public abstract class VideoHorizontalSpeedBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View landscapeHorizontalSpeedEmpty;

  @NonNull
  public final android.widget.ListView llLightLandscapeHorizontalSpeed;

  protected VideoHorizontalSpeedBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View landscapeHorizontalSpeedEmpty, android.widget.ListView llLightLandscapeHorizontalSpeed) {
    super(_bindingComponent, _root, _localFieldCount);
    this.landscapeHorizontalSpeedEmpty = landscapeHorizontalSpeedEmpty;
    this.llLightLandscapeHorizontalSpeed = llLightLandscapeHorizontalSpeed;
  }

  @NonNull
  public static VideoHorizontalSpeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies DataBindingUtil's default component, so this call is the same as the four-argument
    // overload called with it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoHorizontalSpeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates video_horizontal_speed and attaches it to root only if attachToRoot is true; root
    // may be null.
    return ViewDataBinding.<VideoHorizontalSpeedBinding>inflateInternal(inflater, R.layout.video_horizontal_speed, root, attachToRoot, component);
  }

  @NonNull
  public static VideoHorizontalSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoHorizontalSpeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<VideoHorizontalSpeedBinding>inflateInternal(inflater, R.layout.video_horizontal_speed, null, false, component);
  }

  public static VideoHorizontalSpeedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VideoHorizontalSpeedBinding bind(@NonNull View view, @Nullable Object component) {
    // view should be the root of an inflated video_horizontal_speed; the binding the helper
    // returns is cast to this type.
    return (VideoHorizontalSpeedBinding)bind(component, view, R.layout.video_horizontal_speed);
  }
}
