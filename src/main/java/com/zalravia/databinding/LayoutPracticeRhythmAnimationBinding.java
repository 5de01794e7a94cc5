package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

/**
 * Binding for the practice rhythm layout: the parentLayout root holds an image and a label.
 */
public abstract class LayoutPracticeRhythmAnimationBinding extends ViewDataBinding {
  
  @NonNull
   public final ImageView imageView;
  
  @NonNull
   public final RelativeLayout parentLayout;
  
  @NonNull
   public final TextView textView;
  
   /**
    * Parameter order must match the bindings slots passed by the Impl.
    */
   public LayoutPracticeRhythmAnimationBinding(Object _bindingComponent, View _root, int _localFieldCount,
       ImageView imageView, RelativeLayout parent, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.parentLayout = parent;
    this.textView = textView;
  }
  
  @NonNull
  public static LayoutPracticeRhythmAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default DataBindingComponent, which may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * 
   * Use the DataBindingComponent class for providing custom binding.
   */
  @Deprecated
  @NonNull
  public static LayoutPracticeRhythmAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates without a parent or attachment.
    return ViewDataBinding.<LayoutPracticeRhythmAnimationBinding>inflateInternal(inflater, R.layout.layout_practice_rhythm_animation, null, false, bindingComponent);
  }
  
  @NonNull
  public static LayoutPracticeRhythmAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot must be false when root is null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  
  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * 
   * Use the DataBindingComponent class for providing custom binding.
   */
  @Deprecated
  @NonNull
  public static LayoutPracticeRhythmAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The optional parent supplies layout params.
    return ViewDataBinding.<LayoutPracticeRhythmAnimationBinding>inflateInternal(inflater, R.layout.layout_practice_rhythm_animation, root, attachToRoot, bindingComponent);
  }
  
  public static LayoutPracticeRhythmAnimationBinding bind(@NonNull View view) {
    // The view must be this layout's root.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * 
   * Use the DataBindingComponent class for providing custom binding.
   */
  @Deprecated
  public static LayoutPracticeRhythmAnimationBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast assumes the resource yields this binding.
    return (LayoutPracticeRhythmAnimationBinding)bind(bindingComponent, view, R.layout.layout_practice_rhythm_animation);
  }
}
