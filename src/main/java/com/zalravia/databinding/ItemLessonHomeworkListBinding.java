/*
 * Declares the typed binding for the item_lesson_homework_list layout and exposes seven views as
 * final fields: a LinearLayout, a RelativeLayout, a divider View and four TextViews. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with that layout id, and both bind overloads
 * end in the base bind call. Each overload that takes no component passes DataBindingUtil's
 * default component. Each result is cast to this type.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class ItemLessonHomeworkListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final TextView tvHasTry;

  @NonNull
  public final TextView tvHomeworkDo;

  @NonNull
  public final TextView tvHomeworkName;

  @NonNull
  public final TextView tvHomeworkTime;

  /**
   * The parameter order here fixes the order the subclass must follow when it hands over views
   * from its bindings array; two TextViews in swapped positions would still compile.
   */
  public ItemLessonHomeworkListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout content, View dividerLine,
      RelativeLayout layoutContent, TextView tvHasTry, TextView tvHomeworkDo,
      TextView tvHomeworkName, TextView tvHomeworkTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.dividerLine = dividerLine;
    this.layoutContent = layoutContent;
    this.tvHasTry = tvHasTry;
    this.tvHomeworkDo = tvHomeworkDo;
    this.tvHomeworkName = tvHomeworkName;
    this.tvHomeworkTime = tvHomeworkTime;
  }

  /**
   * Delegates with no parent and attachToRoot false, so the row comes back unattached.
   */
  @NonNull
  public static ItemLessonHomeworkListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root supplies the parent for inflation; attachToRoot decides whether the new view is also
   * added to it.
   */
  @NonNull
  public static ItemLessonHomeworkListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The explicit component is forwarded unchanged to inflateInternal along with the layout id.
   */
  @Deprecated
  @NonNull
  public static ItemLessonHomeworkListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemLessonHomeworkListBinding>inflateInternal(inflater, R.layout.item_lesson_homework_list, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemLessonHomeworkListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemLessonHomeworkListBinding>inflateInternal(inflater, R.layout.item_lesson_homework_list, null, false, component);
  }

  /**
   * Use this for an existing view; the layout id tells the lookup which binding type to build for
   * it.
   */
  public static ItemLessonHomeworkListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLessonHomeworkListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemLessonHomeworkListBinding)bind(component, view, R.layout.item_lesson_homework_list);
  }
}
