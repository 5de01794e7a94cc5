/*
 * Holds direct references to the three id-bearing views of the lesson homework PDF list layout,
 * plus two nullable Boolean variables. Static factories either inflate that layout or attach to a
 * view already inflated from it. Every factory ends in inflateInternal or bind with
 * R.layout.fragment_lesson_homework_pdf_list. Callers set the variables through the abstract
 * setters, which the implementing binding turns into view visibility.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class FragmentLessonHomeworkPdfListBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ExpandableListView expandableListView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final com.zalravia.lessonlist.lessonlist.view.YQUserTryCountView userTryCountView;

  /**
   * Null is allowed here, and the implementation treats null like false when it picks a
   * visibility.
   */
  @Bindable
  protected Boolean mIsShowTryCount;

  @Bindable
  protected Boolean mShowContent;

  protected FragmentLessonHomeworkPdfListBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ExpandableListView expandableListView, androidx.recyclerview.widget.RecyclerView recyclerView, com.zalravia.lessonlist.lessonlist.view.YQUserTryCountView userTryCountView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.expandableListView = expandableListView;
    this.recyclerView = recyclerView;
    this.userTryCountView = userTryCountView;
  }

  /**
   * Abstract so the implementation can store the value and schedule a rebind; the getter below
   * only returns the stored field, never a view state.
   */
  public abstract void setIsShowTryCount(@Nullable Boolean isShowTryCount);

  @Nullable
  public Boolean getIsShowTryCount() {
    return mIsShowTryCount;
  }

  public abstract void setShowContent(@Nullable Boolean showContent);

  @Nullable
  public Boolean getShowContent() {
    return mShowContent;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the inflated view is not
   * added to it; with true it is added to root.
   */
  @NonNull
  public static FragmentLessonHomeworkPdfListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLessonHomeworkPdfListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLessonHomeworkPdfListBinding>inflateInternal(inflater, R.layout.fragment_lesson_homework_pdf_list, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters from a container and is
   * attached nowhere.
   */
  @NonNull
  public static FragmentLessonHomeworkPdfListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLessonHomeworkPdfListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentLessonHomeworkPdfListBinding>inflateInternal(inflater, R.layout.fragment_lesson_homework_pdf_list, null, false, component);
  }

  /**
   * The view must have been inflated from fragment_lesson_homework_pdf_list, because that layout
   * id is what the base class binds against.
   */
  public static FragmentLessonHomeworkPdfListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLessonHomeworkPdfListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLessonHomeworkPdfListBinding)bind(component, view, R.layout.fragment_lesson_homework_pdf_list);
  }
}
