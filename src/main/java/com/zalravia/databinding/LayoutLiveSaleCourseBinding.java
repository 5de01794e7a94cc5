/*
 * Exposes the views of layout_live_sale_course, including a YQSemiCircleImageView, and the
 * factories that inflate or bind it. The constructor stores its ivBuy argument in the buyImage
 * field and keeps the other names, so implementations must pass the nine views in parameter order.
 * inflate and bind without a component use DataBindingUtil's default component and finish in
 * ViewDataBinding helpers.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.base.view.YQSemiCircleImageView;

public abstract class LayoutLiveSaleCourseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView buyImage;

  @NonNull
  public final ImageView ivClose;

  /**
   * Typed as the app's own image view class, so code using it can call that class's members; no
   * other field in this class has a custom type.
   */
  @NonNull
  public final YQSemiCircleImageView ivUrl;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final TextView tvCombine;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvRmbLabel;

  @NonNull
  public final TextView tvVoucherLabel;

  public LayoutLiveSaleCourseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivBuy, ImageView ivClose,
      YQSemiCircleImageView ivUrl, LinearLayout layoutContent, TextView tvCombine,
      TextView tvName, TextView tvPrice, TextView tvRmbLabel, TextView tvVoucherLabel) {
    // _localFieldCount is passed straight to ViewDataBinding; the remaining arguments are only
    // stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.buyImage = ivBuy;
    this.ivClose = ivClose;
    this.ivUrl = ivUrl;
    this.layoutContent = layoutContent;
    this.tvCombine = tvCombine;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
    this.tvRmbLabel = tvRmbLabel;
    this.tvVoucherLabel = tvVoucherLabel;
  }

  @NonNull
  public static LayoutLiveSaleCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the component overload, which inflates with no parent and attachToRoot false,
    // so the caller must attach getRoot().
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutLiveSaleCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutLiveSaleCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.layout_live_sale_course; when attachToRoot is true the result is added to
    // root.
    return ViewDataBinding.<LayoutLiveSaleCourseBinding>inflateInternal(inflater, R.layout.layout_live_sale_course, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutLiveSaleCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutLiveSaleCourseBinding>inflateInternal(inflater, R.layout.layout_live_sale_course, null, false, component);
  }

  public static LayoutLiveSaleCourseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutLiveSaleCourseBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view; the cast expects the mapper to return this type for the
    // layout id.
    return (LayoutLiveSaleCourseBinding)bind(component, view, R.layout.layout_live_sale_course);
  }
}
