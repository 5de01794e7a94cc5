/*
 * Exposes six views of the lesson list layout as final fields. It also keeps five nullable Boolean
 * variables, each with an abstract setter and a plain getter. The static inflate and bind
 * factories all pass R.layout.fragment_lesson_list to the base class, which produces the concrete
 * binding for that layout. A caller inflates or binds first, then sets the flags. Each getter
 * returns only what was last stored, which is null until its setter runs.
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

public abstract class FragmentLessonListBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.RelativeLayout layoutCourseTryTip;

  @NonNull
  public final com.zalravia.view.PinnedHeaderExpandableListView lessonExpandableList;

  @NonNull
  public final com.zalravia.base.view.YQBaseRecyclerView lessonList;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final android.view.View rlEmpty;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvLessonFolderGroup;

  @NonNull
  public final android.widget.TextView tvFreeTryCount;

  /**
   * The five flags are Boolean objects, so each may be null as well as true or false; how null
   * maps to a view state is left to the implementing binding.
   */
  @Bindable
  protected Boolean mIsLessonListVisible;

  @Bindable
  protected Boolean mIsLessonExpandableListVisible;

  @Bindable
  protected Boolean mIsLessonFolderGroupVisible;

  @Bindable
  protected Boolean mIsEmptyViewVisible;

  @Bindable
  protected Boolean mIsLayoutCourseTryTipVisible;

  protected FragmentLessonListBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.RelativeLayout layoutCourseTryTip, com.zalravia.view.PinnedHeaderExpandableListView lessonExpandableList, com.zalravia.base.view.YQBaseRecyclerView lessonList, android.view.View rlEmpty, androidx.recyclerview.widget.RecyclerView rvLessonFolderGroup, android.widget.TextView tvFreeTryCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutCourseTryTip = layoutCourseTryTip;
    this.lessonExpandableList = lessonExpandableList;
    this.lessonList = lessonList;
    this.rlEmpty = rlEmpty;
    this.rvLessonFolderGroup = rvLessonFolderGroup;
    this.tvFreeTryCount = tvFreeTryCount;
  }

  /**
   * The getters here read only these protected fields, so an implementing setter must store into
   * the matching field for its getter to see the value.
   */
  public abstract void setIsLessonListVisible(@Nullable Boolean isLessonListVisible);

  @Nullable
  public Boolean getIsLessonListVisible() {
    return mIsLessonListVisible;
  }

  public abstract void setIsLessonExpandableListVisible(@Nullable Boolean isLessonExpandableListVisible);

  @Nullable
  public Boolean getIsLessonExpandableListVisible() {
    return mIsLessonExpandableListVisible;
  }

  /**
   * Same pattern as the other setters: the value is stored for the getter, and the concrete
   * binding decides how it reaches the views.
   */
  public abstract void setIsLessonFolderGroupVisible(@Nullable Boolean isLessonFolderGroupVisible);

  @Nullable
  public Boolean getIsLessonFolderGroupVisible() {
    return mIsLessonFolderGroupVisible;
  }

  public abstract void setIsEmptyViewVisible(@Nullable Boolean isEmptyViewVisible);

  @Nullable
  public Boolean getIsEmptyViewVisible() {
    return mIsEmptyViewVisible;
  }

  public abstract void setIsLayoutCourseTryTipVisible(@Nullable Boolean isLayoutCourseTryTipVisible);

  @Nullable
  public Boolean getIsLayoutCourseTryTipVisible() {
    return mIsLayoutCourseTryTipVisible;
  }

  /**
   * With attachToRoot false, root only provides layout parameters; with true, the inflated view is
   * added to root.
   */
  @NonNull
  public static FragmentLessonListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLessonListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLessonListBinding>inflateInternal(inflater, R.layout.fragment_lesson_list, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the inflated root has no container layout parameters and is not
   * attached.
   */
  @NonNull
  public static FragmentLessonListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLessonListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentLessonListBinding>inflateInternal(inflater, R.layout.fragment_lesson_list, null, false, component);
  }

  /**
   * The view must come from fragment_lesson_list; the layout id passed in the two-argument form is
   * what the base class binds against.
   */
  public static FragmentLessonListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLessonListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLessonListBinding)bind(component, view, R.layout.fragment_lesson_list);
  }
}
