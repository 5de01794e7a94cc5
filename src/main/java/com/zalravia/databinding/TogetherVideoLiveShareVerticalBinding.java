/*
 * Holds typed references to fourteen views of the together_video_live_share_vertical layout: three
 * RelativeLayout containers, a LinearLayout title row, a HorizontalScrollView, a plain View and
 * eight TextViews. The static factories are keyed by R.layout.together_video_live_share_vertical.
 * Methods without a component obtain DataBindingUtil.getDefaultComponent() and delegate to the
 * deprecated component methods, which call ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * and cast the result to this type.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

/**
 * The root view itself has no field here; getRoot() from ViewDataBinding returns it.
 */
public abstract class TogetherVideoLiveShareVerticalBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout bottomBacLayout;

  @NonNull
  public final RelativeLayout bottomShareLayout;

  @NonNull
  public final TextView changeLineText;

  @NonNull
  public final TextView copyLinkText;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final TextView otherText;

  @NonNull
  public final RelativeLayout rlVideoShareOtherLayout;

  @NonNull
  public final TextView sinaText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView videoErrorText;

  @NonNull
  public final TextView weChatText;

  @NonNull
  public final TextView weChatZoneText;

  /**
   * Parameters arrive in alphabetical order of their short names, and each is stored in its
   * matching field. Callers must pass the views in exactly this order, because several neighbours
   * share a type and a swap would still compile.
   */
  public TogetherVideoLiveShareVerticalBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout bottomBac, RelativeLayout bottomShare,
      TextView changeLine, TextView copyLink, HorizontalScrollView horizontalView, View line,
      TextView other, RelativeLayout rlVideoShareOther, TextView sina, TextView title,
      LinearLayout titleLl, TextView videoError, TextView weChat, TextView weChatZone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBacLayout = bottomBac;
    this.bottomShareLayout = bottomShare;
    this.changeLineText = changeLine;
    this.copyLinkText = copyLink;
    this.horizontalScrollView = horizontalView;
    this.lineView = line;
    this.otherText = other;
    this.rlVideoShareOtherLayout = rlVideoShareOther;
    this.sinaText = sina;
    this.titleText = title;
    this.titleLayout = titleLl;
    this.videoErrorText = videoError;
    this.weChatText = weChat;
    this.weChatZoneText = weChatZone;
  }

  @NonNull
  public static TogetherVideoLiveShareVerticalBinding inflateView(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no layout params are generated and the caller attaches the
    // root.
    return inflateViewComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TogetherVideoLiveShareVerticalBinding inflateViewAttach(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateViewAttachComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TogetherVideoLiveShareVerticalBinding inflateViewComponent(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return (TogetherVideoLiveShareVerticalBinding)ViewDataBinding.inflateInternal(inflater, R.layout.together_video_live_share_vertical, null, false, component);
  }

  @Deprecated
  @NonNull
  public static TogetherVideoLiveShareVerticalBinding inflateViewAttachComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (TogetherVideoLiveShareVerticalBinding)ViewDataBinding.inflateInternal(inflater, R.layout.together_video_live_share_vertical, root, attachToRoot, component);
  }

  /**
   * Builds the binding on a view already inflated from this layout; the cast expects that layout.
   */
  public static TogetherVideoLiveShareVerticalBinding bindView(@NonNull View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TogetherVideoLiveShareVerticalBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object component) {
    return (TogetherVideoLiveShareVerticalBinding)ViewDataBinding.bind(component, view, R.layout.together_video_live_share_vertical);
  }
}
