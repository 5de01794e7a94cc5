/*
 * Declares the binding type for the layout_mine_course_status_view layout. It holds thirteen views
 * as final fields: an ImageView, three LinearLayouts, two LottieAnimationViews, a ConstraintLayout
 * and six TextViews. The static inflate and bind methods are the only way to get an instance.
 * Overloads without a component fall through to the deprecated ones using
 * DataBindingUtil.getDefaultComponent(), and those pass R.layout.layout_mine_course_status_view to
 * inflateInternal or bind. There are no variables, so callers set text, visibility and animations
 * on these fields directly.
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

public abstract class LayoutMineCourseStatusViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivGiftMyCourse;

  @NonNull
  public final android.widget.LinearLayout layoutLiving1;

  @NonNull
  public final android.widget.LinearLayout layoutLiving2;

  @NonNull
  public final android.widget.LinearLayout llLiveContainer;

  /**
   * The field types come from the Lottie library, so that dependency must stay available wherever
   * this binding is loaded.
   */
  @NonNull
  public final com.airbnb.lottie.LottieAnimationView lottiePlaying1;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView lottiePlaying2;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout myCourse;

  @NonNull
  public final android.widget.TextView tvMyCourse;

  @NonNull
  public final android.widget.TextView tvMyCourseStatus;

  @NonNull
  public final android.widget.TextView tvName1;

  @NonNull
  public final android.widget.TextView tvName2;

  @NonNull
  public final android.widget.TextView tvTime1;

  @NonNull
  public final android.widget.TextView tvTime2;

  /**
   * The thirteen view arguments follow the field order above. A subclass passes them already cast
   * from its mapped view array, and each one is marked NonNull.
   */
  protected LayoutMineCourseStatusViewBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivGiftMyCourse, android.widget.LinearLayout layoutLiving1, android.widget.LinearLayout layoutLiving2, android.widget.LinearLayout llLiveContainer, com.airbnb.lottie.LottieAnimationView lottiePlaying1, com.airbnb.lottie.LottieAnimationView lottiePlaying2, androidx.constraintlayout.widget.ConstraintLayout myCourse, android.widget.TextView tvMyCourse, android.widget.TextView tvMyCourseStatus, android.widget.TextView tvName1, android.widget.TextView tvName2, android.widget.TextView tvTime1, android.widget.TextView tvTime2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGiftMyCourse = ivGiftMyCourse;
    this.layoutLiving1 = layoutLiving1;
    this.layoutLiving2 = layoutLiving2;
    this.llLiveContainer = llLiveContainer;
    this.lottiePlaying1 = lottiePlaying1;
    this.lottiePlaying2 = lottiePlaying2;
    this.myCourse = myCourse;
    this.tvMyCourse = tvMyCourse;
    this.tvMyCourseStatus = tvMyCourseStatus;
    this.tvName1 = tvName1;
    this.tvName2 = tvName2;
    this.tvTime1 = tvTime1;
    this.tvTime2 = tvTime2;
  }

  @NonNull
  public static LayoutMineCourseStatusViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component, so inflation uses the app-wide binding adapters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMineCourseStatusViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to root. With false, root only supplies layout
    // params.
    return ViewDataBinding.<LayoutMineCourseStatusViewBinding>inflateInternal(inflater, R.layout.layout_mine_course_status_view, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutMineCourseStatusViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, again through the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMineCourseStatusViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false mean the returned root has no layout params from a container until
    // the caller adds it.
    return ViewDataBinding.<LayoutMineCourseStatusViewBinding>inflateInternal(inflater, R.layout.layout_mine_course_status_view, null, false, component);
  }

  public static LayoutMineCourseStatusViewBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMineCourseStatusViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup uses this layout's id, so the returned binding can be cast to this type.
    return (LayoutMineCourseStatusViewBinding)bind(component, view, R.layout.layout_mine_course_status_view);
  }
}
