/*
 * Abstract binding for the video playback layout. It holds final references to the layout's views
 * and to two nested bindings for included layouts, all stored by the constructor from what a
 * subclass has located. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.activity_video_plan_b, while the bind overloads wrap an already inflated view. The
 * overloads that take no component use DataBindingUtil's default component. Field names differ
 * from the constructor parameter names, so the constructor's assignments are the only record of
 * which parameter feeds which field.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.zalravia.R;
import com.zalravia.base.play.view.YQVideoBuyView;
import com.zalravia.base.play.view.YQVideoFeedbackView;
import com.zalravia.base.play.view.YQVideoMoreView;
import com.zalravia.base.play.view.YQVideoPlayLayout;
import com.zalravia.base.play.view.YQVideoTipView;
import com.zalravia.base.video.view.YQVideoView;
import com.zalravia.base.view.YQVideoAnswerSheetView;
import com.zalravia.lessonlist.lessonlist.view.YQUserTryCountView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class ActivityVideoPlanBBinding extends ViewDataBinding {

  @NonNull
  public final YQVideoBuyView buyView;

  @NonNull
  public final ImageView subCloseButton;

  @NonNull
  public final LinearLayout buyOrUserTryLayout;

  @NonNull
  public final YQUserTryCountView courseUserTryView;

  @NonNull
  public final View subCoverView;

  @NonNull
  public final RelativeLayout subView;

  /**
   * content 布局
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final MagicIndicator tabIndicator;

  /**
   * tab 布局
   */
  @NonNull
  public final RelativeLayout tabsLayout;

  /**
   * Nested binding for an included layout; the views inside it are reached through this object
   * rather than as fields here.
   */
  @NonNull
  public final TogetherVideoLiveShareVerticalBinding togetherVideoLiveShareVerticalBinding;

  /**
   * Filled from the videoCourseEvaluationLayout parameter, the second nested binding of an
   * included layout.
   */
  @NonNull
  public final VideoLessonEvaluationHoriBinding videoLessonEvaluationBinding;

  @NonNull
  public final ImageView videoEvaluationIcon;

  @NonNull
  public final YQVideoFeedbackView videoFeedbackView;

  @NonNull
  public final YQVideoMoreView videoMoreView;

  /**
   * 播放
   */
  @NonNull
  public final YQVideoPlayLayout videoPlayLayout;

  @NonNull
  public final YQVideoTipView videoTipView;

  /**
   * 视频播放
   */
  @NonNull
  public final YQVideoView videoPlayerView;

  @NonNull
  public final YQVideoAnswerSheetView answerSheetView;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The parameter order must match the subclass's super call exactly, because the views arrive
   * positionally. _localFieldCount is the number of observed objects reported to ViewDataBinding.
   */
  public ActivityVideoPlanBBinding(Object _bindingComponent, View _root, int _localFieldCount,
      YQVideoBuyView buyView, ImageView ivSubClose, LinearLayout layoutBuyOrUserTry,
      YQUserTryCountView layoutCourseUserTry, View layoutSubCover, RelativeLayout layoutSubView,
      RelativeLayout rlContent, MagicIndicator tabIndicator, RelativeLayout tabs,
      TogetherVideoLiveShareVerticalBinding togetherVideoLiveShareVertical,
      VideoLessonEvaluationHoriBinding videoCourseEvaluationLayout,
      ImageView videoEvaluation, YQVideoFeedbackView videoFeedback,
      YQVideoMoreView videoMore, YQVideoPlayLayout videoPlayView, YQVideoTipView videoTip,
      YQVideoView videoView, YQVideoAnswerSheetView viewAnswerSheet, ViewPager2 viewPager) {
    // The superclass must be initialised before the field assignments, since it sets up the root
    // and the observer slots for the local fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.buyView = buyView;
    this.subCloseButton = ivSubClose;
    this.buyOrUserTryLayout = layoutBuyOrUserTry;
    this.courseUserTryView = layoutCourseUserTry;
    this.subCoverView = layoutSubCover;
    this.subView = layoutSubView;
    this.contentLayout = rlContent;
    this.tabIndicator = tabIndicator;
    this.tabsLayout = tabs;
    this.togetherVideoLiveShareVerticalBinding = togetherVideoLiveShareVertical;
    this.videoLessonEvaluationBinding = videoCourseEvaluationLayout;
    this.videoEvaluationIcon = videoEvaluation;
    this.videoFeedbackView = videoFeedback;
    this.videoMoreView = videoMore;
    this.videoPlayLayout = videoPlayView;
    this.videoTipView = videoTip;
    this.videoPlayerView = videoView;
    this.answerSheetView = viewAnswerSheet;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityVideoPlanBBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the default component, so this is the usual entry point when no custom component is
    // in use.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityVideoPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The root and attachToRoot arguments behave as in LayoutInflater.inflate. With a root but
    // attachToRoot false, the root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVideoPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding, cast here to this type.
    return ViewDataBinding.<ActivityVideoPlanBBinding>inflateInternal(inflater, R.layout.activity_video_plan_b, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityVideoPlanBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so no parent layout parameters are applied to
    // the root.
    return ViewDataBinding.<ActivityVideoPlanBBinding>inflateInternal(inflater, R.layout.activity_video_plan_b, null, false, component);
  }

  public static ActivityVideoPlanBBinding bind(@NonNull View view) {
    // Binds a view that was inflated elsewhere, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVideoPlanBBinding bind(@NonNull View view, @Nullable Object component) {
    // Hands this layout's id to ViewDataBinding's bind and casts the result.
    return (ActivityVideoPlanBBinding)bind(component, view, R.layout.activity_video_plan_b);
  }
}
