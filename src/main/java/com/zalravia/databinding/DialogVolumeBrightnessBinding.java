/*
 * Gives typed access to the icon, container and progress bar of the volume and brightness dialog
 * layout. The short inflate and bind methods add DataBindingUtil.getDefaultComponent() and forward
 * to their component-taking forms. Those forms hand R.layout.dialog_volume_brightness to the data
 * binding library. A subclass finds the views and passes them to the constructor.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class DialogVolumeBrightnessBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final RelativeLayout volumeLayout;

  @NonNull
  public final ProgressBar volumeProgress;

  /**
   * Views must be passed in this order (icon, container, progress bar) because the subclass
   * supplies them by position.
   */
  public DialogVolumeBrightnessBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, RelativeLayout volumeLayout, ProgressBar volumeProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.volumeLayout = volumeLayout;
    this.volumeProgress = volumeProgress;
  }

  @NonNull
  public static DialogVolumeBrightnessBinding inflateToRoot(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateToRootWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogVolumeBrightnessBinding inflateToRootWithComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // With attachToRoot true the new tree is added to root; with false, root only lends layout
    // parameters.
    return ViewDataBinding.<DialogVolumeBrightnessBinding>inflateInternal(inflater, R.layout.dialog_volume_brightness, root, attachToRoot, component);
  }

  @NonNull
  public static DialogVolumeBrightnessBinding inflateDefault(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogVolumeBrightnessBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Builds the views detached; the caller must attach the returned root.
    return ViewDataBinding.<DialogVolumeBrightnessBinding>inflateInternal(inflater, R.layout.dialog_volume_brightness, null, false, component);
  }

  public static DialogVolumeBrightnessBinding bindDefault(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogVolumeBrightnessBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // Only valid on the root view of an inflated dialog_volume_brightness layout.
    return (DialogVolumeBrightnessBinding)bind(component, view, R.layout.dialog_volume_brightness);
  }
}
