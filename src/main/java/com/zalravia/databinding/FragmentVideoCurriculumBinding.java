/*
 * Gives typed access to fifteen views of the video curriculum layout. These are text labels, image
 * views, linear layouts, a recycler view and several custom views from com.zalravia.base.view. No
 * bindable variables are declared, so the fields are plain references set once in the constructor,
 * and the caller updates each view directly. The static factories inflate
 * fragment_video_curriculum or attach to a view already inflated from it, all through the base
 * class with that layout id.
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

public abstract class FragmentVideoCurriculumBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView courseScheduleText;

  @NonNull
  public final android.widget.LinearLayout curriculumInfo;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView curriculumRecyclerView;

  @NonNull
  public final com.zalravia.base.view.YQFreeLessonTryView freeTryView;

  @NonNull
  public final android.widget.ImageView ivCurriculumArrow;

  @NonNull
  public final android.widget.ImageView ivCurriculumHead;

  @NonNull
  public final android.widget.ImageView ivCurriculumJustLookFreeStatus;

  @NonNull
  public final android.widget.LinearLayout llCurriculumSubscribe;

  @NonNull
  public final android.widget.LinearLayout noDataLayout;

  @NonNull
  public final android.widget.ImageView subscribeIcon;

  @NonNull
  public final android.widget.TextView subscribeLabel;

  @NonNull
  public final android.widget.TextView tryVipStatusText;

  @NonNull
  public final android.widget.TextView tvCurriculumTitle;

  @NonNull
  public final com.zalravia.base.view.YQVipFreeLessonTryView vipFreeTryView;

  @NonNull
  public final com.zalravia.base.view.YQVipStatusViewNew vipStatus;

  /**
   * The parameter order matches the slot order the implementation passes, slot 1 through 15;
   * reordering either side would cast views to the wrong types.
   */
  protected FragmentVideoCurriculumBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView courseScheduleText, android.widget.LinearLayout curriculumInfo, androidx.recyclerview.widget.RecyclerView curriculumRecyclerView, com.zalravia.base.view.YQFreeLessonTryView freeTryView, android.widget.ImageView ivCurriculumArrow, android.widget.ImageView ivCurriculumHead, android.widget.ImageView ivCurriculumJustLookFreeStatus, android.widget.LinearLayout llCurriculumSubscribe, android.widget.LinearLayout noDataLayout, android.widget.ImageView subscribeIcon, android.widget.TextView subscribeLabel, android.widget.TextView tryVipStatusText, android.widget.TextView tvCurriculumTitle, com.zalravia.base.view.YQVipFreeLessonTryView vipFreeTryView, com.zalravia.base.view.YQVipStatusViewNew vipStatus) {
    // _localFieldCount is the number of observed objects; the implementation in this package
    // passes zero.
    super(_bindingComponent, _root, _localFieldCount);
    this.courseScheduleText = courseScheduleText;
    this.curriculumInfo = curriculumInfo;
    this.curriculumRecyclerView = curriculumRecyclerView;
    this.freeTryView = freeTryView;
    this.ivCurriculumArrow = ivCurriculumArrow;
    this.ivCurriculumHead = ivCurriculumHead;
    this.ivCurriculumJustLookFreeStatus = ivCurriculumJustLookFreeStatus;
    this.llCurriculumSubscribe = llCurriculumSubscribe;
    this.noDataLayout = noDataLayout;
    this.subscribeIcon = subscribeIcon;
    this.subscribeLabel = subscribeLabel;
    this.tryVipStatusText = tryVipStatusText;
    this.tvCurriculumTitle = tvCurriculumTitle;
    this.vipFreeTryView = vipFreeTryView;
    this.vipStatus = vipStatus;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters; with true, the inflated view is
   * added to root.
   */
  @NonNull
  public static FragmentVideoCurriculumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVideoCurriculumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVideoCurriculumBinding>inflateInternal(inflater, R.layout.fragment_video_curriculum, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root gets no container layout parameters and is attached
   * nowhere.
   */
  @NonNull
  public static FragmentVideoCurriculumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVideoCurriculumBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentVideoCurriculumBinding>inflateInternal(inflater, R.layout.fragment_video_curriculum, null, false, component);
  }

  /**
   * The view must have been inflated from fragment_video_curriculum, the layout id the base class
   * binds against.
   */
  public static FragmentVideoCurriculumBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A non-null component is passed through to the base bind in place of the default one.
   */
  @Deprecated
  public static FragmentVideoCurriculumBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentVideoCurriculumBinding)bind(component, view, R.layout.fragment_video_curriculum);
  }
}
