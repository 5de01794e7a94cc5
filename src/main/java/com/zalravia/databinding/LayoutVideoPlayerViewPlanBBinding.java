/*
 * Abstract binding for layout_video_player_view_plan_b that holds final references to its twelve
 * views. These are four RelativeLayouts, two plain Views, a YQDocView, an ImageButton, a
 * MagicIndicator, a ViewPager2, and loading and toast widgets. The static inflate overloads pass
 * that layout id to the library's inflateInternal, and bind wraps an existing view of that layout.
 * A concrete subclass fills the fields once through the constructor, in parameter order.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.zalravia.R;
import com.zalravia.base.play.view.YQVideoLoadingView;
import com.zalravia.base.play.view.YQVideoToastView;
import com.zalravia.base.video.view.YQDocView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class LayoutVideoPlayerViewPlanBBinding extends ViewDataBinding {
  @NonNull
  public final YQDocView docView;

  @NonNull
  public final ImageButton ivChatClose;

  @NonNull
  public final RelativeLayout layoutChatNote;

  @NonNull
  public final RelativeLayout layoutMainAndChat;

  /**
   * Typed only as View, so anything beyond View methods needs a cast.
   */
  @NonNull
  public final View layoutMainCover;

  @NonNull
  public final RelativeLayout layoutMainView;

  /**
   * Filled by the concrete binding with the layout's root view.
   */
  @NonNull
  public final RelativeLayout layoutRoot;

  @NonNull
  public final MagicIndicator tabs;

  /**
   * Also a plain View.
   */
  @NonNull
  public final View verticalDividerLine;

  @NonNull
  public final YQVideoLoadingView videoPlayLoading;

  @NonNull
  public final YQVideoToastView videoToast;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The parameter order must match what the subclass passes. _localFieldCount goes to
   * ViewDataBinding to size its observed-field registrations.
   */
  public LayoutVideoPlayerViewPlanBBinding(Object _bindingComponent, View _root,
      int _localFieldCount, YQDocView docView, ImageButton ivChatClose,
      RelativeLayout layoutChatNote, RelativeLayout layoutMainAndChat, View layoutMainCover,
      RelativeLayout layoutMainView, RelativeLayout layoutRoot, MagicIndicator tabs,
      View verticalDividerLine, YQVideoLoadingView videoPlayLoading, YQVideoToastView videoToast,
      ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.docView = docView;
    this.ivChatClose = ivChatClose;
    this.layoutChatNote = layoutChatNote;
    this.layoutMainAndChat = layoutMainAndChat;
    this.layoutMainCover = layoutMainCover;
    this.layoutMainView = layoutMainView;
    this.layoutRoot = layoutRoot;
    this.tabs = tabs;
    this.verticalDividerLine = verticalDividerLine;
    this.videoPlayLoading = videoPlayLoading;
    this.videoToast = videoToast;
    this.viewPager = viewPager;
  }

  @NonNull
  public static LayoutVideoPlayerViewPlanBBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, which leads to the detached inflate with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutVideoPlayerViewPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the root's XML layout params are not applied.
    return ViewDataBinding.<LayoutVideoPlayerViewPlanBBinding>inflateInternal(inflater, R.layout.layout_video_player_view_plan_b, null, false, component);
  }

  @NonNull
  public static LayoutVideoPlayerViewPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Only the component is added; root and attachToRoot pass through.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutVideoPlayerViewPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the view is added to root; otherwise root only
    // supplies layout params.
    return ViewDataBinding.<LayoutVideoPlayerViewPlanBBinding>inflateInternal(inflater, R.layout.layout_video_player_view_plan_b, root, attachToRoot, component);
  }

  public static LayoutVideoPlayerViewPlanBBinding bind(@NonNull View view) {
    // Uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutVideoPlayerViewPlanBBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The binding is chosen by layout id, so the cast only holds for a view from
    // layout_video_player_view_plan_b.
    return (LayoutVideoPlayerViewPlanBBinding)bind(component, view, R.layout.layout_video_player_view_plan_b);
  }
}
