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
 * Binding for the vertical feedback panel, with four feedback options, a submit control and a
 * close icon.
 */
public abstract class LayoutVideoVerticalFeedbackBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout bottomBackground;

  @NonNull
  public final RelativeLayout bottomFeedback;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final RelativeLayout allLayout;

  @NonNull
  public final TextView feedback01Text;

  @NonNull
  public final TextView feedback02Text;

  @NonNull
  public final TextView feedback03Text;

  @NonNull
  public final TextView feedback04Text;

  @NonNull
  public final TextView recommendedText;

  @NonNull
  public final TextView submitText;

  @NonNull
  public final TextView videoTipTitle;

  public LayoutVideoVerticalFeedbackBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout bottomBac, RelativeLayout bottomFeedback,
      ImageView ivClose, RelativeLayout rlAll, TextView tvFeedback01,
      TextView tvFeedback02, TextView tvFeedback03, TextView tvFeedback04,
      TextView tvRecommendedThatYouTry, TextView tvSubmit, TextView tvVideoTipTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    // Several fields are renamed from the parameters, for example bottomBac becomes
    // bottomBackground; callers see only the field names.
    this.bottomBackground = bottomBac;
    this.bottomFeedback = bottomFeedback;
    this.closeIcon = ivClose;
    this.allLayout = rlAll;
    this.feedback01Text = tvFeedback01;
    this.feedback02Text = tvFeedback02;
    this.feedback03Text = tvFeedback03;
    this.feedback04Text = tvFeedback04;
    this.recommendedText = tvRecommendedThatYouTry;
    this.submitText = tvSubmit;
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
    // Inflates with no parent and no attach, so the returned root is detached.
    return (LayoutVideoVerticalFeedbackBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_video_vertical_feedback, null, false, component);
  }

  @NonNull
  public static LayoutVideoVerticalFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoVerticalFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated tree is added to root before the binding is returned.
    return (LayoutVideoVerticalFeedbackBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_video_vertical_feedback, root, attachToRoot, component);
  }

  public static LayoutVideoVerticalFeedbackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutVideoVerticalFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
    // Fails in the library if the view was not inflated from this layout.
    return (LayoutVideoVerticalFeedbackBinding)bind(component, view, R.layout.layout_video_vertical_feedback);
  }
}
