/*
 * Holds typed references to the views of the item_mine_course_list layout, among them a
 * RadioImageView and a LottieAnimationView. Static factories inflate the layout or attach to an
 * existing tree, then cast the library's bind or inflateInternal result to this type. The
 * constructor's parameter names differ from the field names, so each field is fixed by position
 * alone. For example, the fourteenth view argument, watchLogLive, ends up in
 * liveWatchLogAnimation. A caller building this binding must pass views in exactly the declared
 * order.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.zalravia.R;
import com.zalravia.base.view.RadioImageView;

public abstract class ItemMineCourseListBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout courseView;

  @NonNull
  public final RadioImageView ivCourse;

  @NonNull
  public final ImageView courseFunctionIcon;

  @NonNull
  public final LinearLayout courseNameLayout;

  @NonNull
  public final RelativeLayout containPlanLayout;

  @NonNull
  public final TextView tagParentView;

  @NonNull
  public final TextView courseContent;

  @NonNull
  public final TextView courseExpiration;

  @NonNull
  public final TextView courseName;

  @NonNull
  public final TextView planCount;

  @NonNull
  public final TextView vipExpiration;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final View topLine;

  @NonNull
  public final LottieAnimationView liveWatchLogAnimation;

  /**
   * Seven TextView arguments sit next to each other, so a wrong order compiles but fills the wrong
   * fields. Here tagParent becomes tagParentView and tvCourseName becomes courseName. The two View
   * arguments, viewBottomLine and viewTopLine, go to bottomLine and topLine.
   */
  public ItemMineCourseListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clCourseView, RadioImageView ivCourse, ImageView ivCourseFunction,
      LinearLayout llCourseName, RelativeLayout rlContainPlan, TextView tagParent,
      TextView tvCourseContent, TextView tvCourseExpiration, TextView tvCourseName, TextView tvPlanCount,
      TextView tvVipExpiration, View viewBottomLine, View viewTopLine,
      LottieAnimationView watchLogLive) {
    super(_bindingComponent, _root, _localFieldCount);
    this.courseView = clCourseView;
    this.ivCourse = ivCourse;
    this.courseFunctionIcon = ivCourseFunction;
    this.courseNameLayout = llCourseName;
    this.containPlanLayout = rlContainPlan;
    this.tagParentView = tagParent;
    this.courseContent = tvCourseContent;
    this.courseExpiration = tvCourseExpiration;
    this.courseName = tvCourseName;
    this.planCount = tvPlanCount;
    this.vipExpiration = tvVipExpiration;
    this.bottomLine = viewBottomLine;
    this.topLine = viewTopLine;
    this.liveWatchLogAnimation = watchLogLive;
  }

  /**
   * The view must be the root of item_mine_course_list, because the library looks up the binding
   * by that layout id and the result is cast to this type.
   */
  public static ItemMineCourseListBinding wrapView(@NonNull View view) {
    return wrapViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMineCourseListBinding wrapViewWithComponent(@NonNull View view,
      @Nullable Object component) {
    return (ItemMineCourseListBinding)bind(component, view, R.layout.item_mine_course_list);
  }

  @NonNull
  public static ItemMineCourseListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true, the new tree is added to root. A null root means the tree's root
   * receives no parent layout parameters.
   */
  @NonNull
  public static ItemMineCourseListBinding inflateIntoRoot(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateIntoRootWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMineCourseListBinding inflateIntoRootWithComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (ItemMineCourseListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_mine_course_list, root, attachToRoot, component);
  }

  /**
   * Uses a null root with attachToRoot set to false, so the returned tree stays detached until the
   * caller adds it to a container.
   */
  @Deprecated
  @NonNull
  public static ItemMineCourseListBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemMineCourseListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_mine_course_list, null, false, component);
  }
}
