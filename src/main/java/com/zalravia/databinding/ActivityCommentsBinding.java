/*
 * Binds the activity_comments layout: a MagicIndicator tab strip, a ViewPager2 for pages,
 * title-bar views and a comment bar, all held as final fields. The static inflate overloads pass
 * down to ViewDataBinding.inflateInternal with R.layout.activity_comments, and the bind overloads
 * pass to the base bind with the same layout id. Overloads without a component argument use
 * DataBindingUtil's default component. A subclass must supply every view through the constructor,
 * and those views then stay fixed for the binding's life.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.zalravia.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class ActivityCommentsBinding extends ViewDataBinding {
  @NonNull
  public final MagicIndicator commentsTab;

  @NonNull
  public final ViewPager2 commentsViewPager;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout commentLayout;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final RelativeLayout strategyTitleLayout;

  @NonNull
  public final TextView sideTextTitle;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final TextView titleNameText;

  /**
   * Typed only as a plain View, so callers get only generic View operations on it unless they cast
   * it.
   */
  @NonNull
  public final View view;

  /**
   * Parameter names differ from the fields they fill: ivBack goes to backButton, llTitleView to
   * titleLayout and tvComment to commentText. Three TextViews and two LinearLayouts appear in
   * runs, so a reordered call would still compile; keep the positional order exactly.
   */
  public ActivityCommentsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MagicIndicator commentsTab, ViewPager2 commentsViewPager, ImageView ivBack,
      LinearLayout llComment, LinearLayout llTitleView, RelativeLayout rlCommentStrategyTitle,
      TextView sideTextTitle, TextView tvComment, TextView tvTitleName, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentsTab = commentsTab;
    this.commentsViewPager = commentsViewPager;
    this.backButton = ivBack;
    this.commentLayout = llComment;
    this.titleLayout = llTitleView;
    this.strategyTitleLayout = rlCommentStrategyTitle;
    this.sideTextTitle = sideTextTitle;
    this.commentText = tvComment;
    this.titleNameText = tvTitleName;
    this.view = view;
  }

  @NonNull
  public static ActivityCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attachment, the caller is responsible for placing the returned root
    // view.
    return ViewDataBinding.<ActivityCommentsBinding>inflateInternal(inflater, R.layout.activity_comments, null, false, component);
  }

  @NonNull
  public static ActivityCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCommentsBinding>inflateInternal(inflater, R.layout.activity_comments, root, attachToRoot, component);
  }

  public static ActivityCommentsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCommentsBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a general ViewDataBinding for R.layout.activity_comments, and it is
    // narrowed to this type here.
    return (ActivityCommentsBinding)bind(component, view, R.layout.activity_comments);
  }
}
