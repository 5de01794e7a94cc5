/*
 * Holds typed references to the four views of layout_order_comfirm_course_info: a RadioImageView
 * and three TextViews. It also provides static bind and inflate entry points. The short overloads
 * fill in DataBindingUtil's default component and forward to the component-taking overloads. Those
 * overloads call ViewDataBinding's bind or inflateInternal with this layout's id and cast the
 * result to this class.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.base.view.RadioImageView;

public abstract class LayoutOrderComfirmCourseInfoBinding extends ViewDataBinding {
  @NonNull
  public final RadioImageView ivCourseImage;

  @NonNull
  public final TextView courseCountView;

  @NonNull
  public final TextView courseNameView;

  @NonNull
  public final TextView originPriceView;

  /**
   * Only ivCourseImage keeps its parameter name; tvCourseCount, tvCourseName and tvOriginPrice are
   * stored as courseCountView, courseNameView and originPriceView. The three TextViews share a
   * type, so swapping their argument order would silently swap fields.
   */
  public LayoutOrderComfirmCourseInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RadioImageView ivCourseImage, TextView tvCourseCount,
      TextView tvCourseName, TextView tvOriginPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCourseImage = ivCourseImage;
    this.courseCountView = tvCourseCount;
    this.courseNameView = tvCourseName;
    this.originPriceView = tvOriginPrice;
  }

  /**
   * Wraps an inflated view tree using the default component read at call time.
   */
  public static LayoutOrderComfirmCourseInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static LayoutOrderComfirmCourseInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The returned binding is cast to this type, which requires the view to be the root of
    // layout_order_comfirm_course_info.
    return (LayoutOrderComfirmCourseInfoBinding)bind(component, view, R.layout.layout_order_comfirm_course_info);
  }

  @NonNull
  public static LayoutOrderComfirmCourseInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the deprecated two-argument overload, which inflates with no parent and no
    // attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutOrderComfirmCourseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component; attachToRoot true adds the new tree to root during
    // inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static LayoutOrderComfirmCourseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LayoutOrderComfirmCourseInfoBinding)inflateInternal(inflater, R.layout.layout_order_comfirm_course_info, root, attachToRoot, component);
  }

  /**
   * @Deprecated Use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static LayoutOrderComfirmCourseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the inflated tree is detached, and the caller must add binding.getRoot()
    // to a hierarchy.
    return (LayoutOrderComfirmCourseInfoBinding)inflateInternal(inflater, R.layout.layout_order_comfirm_course_info, null, false, component);
  }
}
