/*
 * Holds typed references to the root ConstraintLayout of layout_card_guide, its hand ImageView and
 * two text views, assigned once by a subclass constructor. Static bind wraps a view that already
 * carries the hierarchy, and the inflate overloads create it. Overloads without a component pass
 * DataBindingUtil's default one, so all of them end in the library's bind or inflateInternal with
 * this layout id.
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

public abstract class LayoutCardGuideBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clGuide;

  @NonNull
  public final ImageView handGuide;

  @NonNull
  public final TextView tvGuide;

  @NonNull
  public final TextView tvIKnow;

  /**
   * Four views follow the base arguments; tvGuide and tvIKnow share a type, so swapping them would
   * compile but wire each field to the other view.
   */
  public LayoutCardGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clGuide, ImageView handGuide, TextView tvGuide, TextView tvIKnow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clGuide = clGuide;
    this.handGuide = handGuide;
    this.tvGuide = tvGuide;
    this.tvIKnow = tvIKnow;
  }

  public static LayoutCardGuideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCardGuideBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only for a view inflated from layout_card_guide.
    return (LayoutCardGuideBinding)bind(component, view, R.layout.layout_card_guide);
  }

  @NonNull
  public static LayoutCardGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCardGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutCardGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LayoutCardGuideBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_card_guide, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutCardGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the returned root is detached and its XML layout parameters are dropped.
    return (LayoutCardGuideBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_card_guide, null, false, component);
  }
}
