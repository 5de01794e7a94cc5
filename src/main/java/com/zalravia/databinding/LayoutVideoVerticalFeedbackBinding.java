/*
 * Publishes eleven views of the vertical video feedback layout as public final fields for callers
 * to reach directly: three relative layouts, an image view and seven text views. Static factories
 * inflate layout_video_vertical_feedback, with or without a parent, or bind to a view already
 * inflated from it. The overloads that take no component pass DataBindingUtil's default component.
 * All of them end in ViewDataBinding.inflateInternal or bind with that one layout resource.
 */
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

public abstract class LayoutVideoVerticalFeedbackBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout bottomBac;

  @NonNull
  public final RelativeLayout bottomFeedback;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RelativeLayout allLayout;

  /**
   * The four feedback text views are separate fields numbered 01 to 04 rather than a collection,
   * so code that treats them as a group has to name each one.
   */
  @NonNull
  public final TextView tvFeedback01;

  @NonNull
  public final TextView tvFeedback02;

  @NonNull
  public final TextView tvFeedback03;

  @NonNull
  public final TextView tvFeedback04;

  @NonNull
  public final TextView recommendedText;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView videoTipTitle;

  /**
   * Parameters are stored in order, but three are renamed: rlAll becomes allLayout,
   * tvRecommendedThatYouTry becomes recommendedText and tvVideoTipTitle becomes videoTipTitle. A
   * subclass has to supply the eleven views in this parameter order.
   */
  public LayoutVideoVerticalFeedbackBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout bottomBac, RelativeLayout bottomFeedback,
      ImageView ivClose, RelativeLayout rlAll, TextView tvFeedback01,
      TextView tvFeedback02, TextView tvFeedback03, TextView tvFeedback04,
      TextView tvRecommendedThatYouTry, TextView tvSubmit, TextView tvVideoTipTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBac = bottomBac;
    this.bottomFeedback = bottomFeedback;
    this.ivClose = ivClose;
    this.allLayout = rlAll;
    this.tvFeedback01 = tvFeedback01;
    this.tvFeedback02 = tvFeedback02;
    this.tvFeedback03 = tvFeedback03;
    this.tvFeedback04 = tvFeedback04;
    this.recommendedText = tvRecommendedThatYouTry;
    this.tvSubmit = tvSubmit;
    this.videoTipTitle = tvVideoTipTitle;
  }

  @NonNull
  public static LayoutVideoVerticalFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoVerticalFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (LayoutVideoVerticalFeedbackBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_video_vertical_feedback, null, false, component);
  }

  @NonNull
  public static LayoutVideoVerticalFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the parent only supplies layout parameters for the inflated root;
    // with true, the root is added to that parent before the binding is returned.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoVerticalFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LayoutVideoVerticalFeedbackBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_video_vertical_feedback, root, attachToRoot, component);
  }

  public static LayoutVideoVerticalFeedbackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutVideoVerticalFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from this layout, for example one created by setContentView,
    // instead of inflating a new tree.
    return (LayoutVideoVerticalFeedbackBinding)bind(component, view, R.layout.layout_video_vertical_feedback);
  }
}
