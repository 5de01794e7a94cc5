/*
 * Typed handle for the layout_course_item_tag_view layout: a root LinearLayout and six text views
 * used as tags and icons, with no data variables. inflate creates the views from the layout
 * resource and bind wraps a view already inflated from it. Overloads without a component forward
 * DataBindingUtil's default component. The constructor only stores the references the concrete
 * subclass hands over, so callers set text and visibility on these fields directly.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class LayoutCourseItemTagViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout tagLayout;

  @NonNull
  public final TextView collageIcon;

  @NonNull
  public final TextView combineDiscountIcon;

  /**
   * The three highlight tags are separate fields; the subclass fills them from slots 1 to 3 in
   * numeric order.
   */
  @NonNull
  public final TextView highlightTag1;

  @NonNull
  public final TextView highlightTag2;

  @NonNull
  public final TextView highlightTag3;

  @NonNull
  public final TextView vipIcon;

  /**
   * The parameter order differs from the slot order; the subclass passes slots 0, 4, 6, 1, 2, 3
   * and 5 to match these names.
   */
  public LayoutCourseItemTagViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llTag, TextView tvCollageIcon,
      TextView tvCombineDiscountIcon, TextView tvHighlightTag1, TextView tvHighlightTag2,
      TextView tvHighlightTag3, TextView tvVipIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tagLayout = llTag;
    this.collageIcon = tvCollageIcon;
    this.combineDiscountIcon = tvCombineDiscountIcon;
    this.highlightTag1 = tvHighlightTag1;
    this.highlightTag2 = tvHighlightTag2;
    this.highlightTag3 = tvHighlightTag3;
    this.vipIcon = tvVipIcon;
  }

  /**
   * Inflates with no parent, delegating to the component overload with the default component.
   */
  @NonNull
  public static LayoutCourseItemTagViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot decides whether the inflated views join root; root also supplies layout
   * parameters.
   */
  @NonNull
  public static LayoutCourseItemTagViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutCourseItemTagViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutCourseItemTagViewBinding>inflateInternal(inflater, R.layout.layout_course_item_tag_view, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutCourseItemTagViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutCourseItemTagViewBinding>inflateInternal(inflater, R.layout.layout_course_item_tag_view, null, false, component);
  }

  /**
   * Expects a view inflated from layout_course_item_tag_view; the overload below casts the result
   * to this type.
   */
  public static LayoutCourseItemTagViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCourseItemTagViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutCourseItemTagViewBinding)bind(component, view, R.layout.layout_course_item_tag_view);
  }
}
