/*
 * Declares the view and variable surface of the live-sale parent layout. It exposes public final
 * fields for 35 views and six nullable Boolean visibility variables, each with a getter and an
 * abstract setter. Static factories inflate layout_live_sale_parent_view or bind an already
 * inflated view. Callers get an instance through inflateView, inflateViewWithRoot or bindView and
 * read views from the fields. They change visibility through the setters, whose implementation
 * marks the binding dirty so the next rebind updates the matching views.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.zalravia.R;
import com.zalravia.base.play.view.sale.YQLiveSaleChangeLineView;
import com.zalravia.base.play.view.sale.YQLiveSaleCourseView;
import com.zalravia.base.play.view.sale.YQLiveSalePlayFeedbackView;
import com.zalravia.base.play.view.sale.YQLiveSalePlayTipsView;
import com.zalravia.base.play.view.sale.YQLiveSaleWeChatView;
import com.zalravia.base.video.view.YQVideoView;

public abstract class LayoutLiveSaleParentViewBinding extends ViewDataBinding {
    /**
     * Shown for a true isShowPlaybackControlView and hidden for false or null.
     */
    @NonNull
    public final ConstraintLayout clVertical;
    @NonNull
    public final ImageView ivContract;
    @NonNull
    public final ImageView ivIconLive;
    /**
     * Shares one computed visibility with layoutTop, both driven by isShowTopView.
     */
    @NonNull
    public final ImageView ivLiveHead;
    /**
     * A LottieAnimationView, shown only while isShowLoading is true.
     */
    @NonNull
    public final LottieAnimationView ivLoading;
    @NonNull
    public final ImageView ivMore;
    @NonNull
    public final ImageView ivPageClose;
    @NonNull
    public final ImageView ivShoppingList;
    @NonNull
    public final ImageView ivVerticalSuspend;
    /**
     * The root view of the layout, mapped from slot 0 in the implementation.
     */
    @NonNull
    public final RelativeLayout layoutBg;
    /**
     * Visibility follows isShowBottomView: VISIBLE for true, GONE otherwise.
     */
    @NonNull
    public final LinearLayout layoutBottom;
    @NonNull
    public final LinearLayout layoutButton;
    /**
     * Typed as a plain View, so callers needing a subclass must cast it themselves.
     */
    @NonNull
    public final View layoutSpeedView;
    @NonNull
    public final RelativeLayout layoutTop;
    @NonNull
    public final YQLiveSaleChangeLineView liveSaleChangeLine;
    @NonNull
    public final YQLiveSaleCourseView liveSaleCourse;
    @NonNull
    public final YQLiveSalePlayFeedbackView liveSaleFeedback;
    @NonNull
    public final YQLiveSalePlayTipsView liveSaleTips;
    @NonNull
    public final YQLiveSaleWeChatView liveSaleWechat;
    @NonNull
    public final RelativeLayout otherViewContainer;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView tvInput;
    @NonNull
    public final TextView tvJoinAgain;
    @NonNull
    public final TextView tvLoadingFail;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvNoPlaySubscriptionStatus;
    @NonNull
    public final TextView tvNoPlayTime;
    @NonNull
    public final TextView tvSeeAllColumn;
    @NonNull
    public final TextView tvVerticalRedoubleSpeed;
    @NonNull
    public final SeekBar verticalSeekBar;
    @NonNull
    public final TextView verticalTimeEnd;
    @NonNull
    public final TextView verticalTimeNow;
    @NonNull
    public final YQVideoView videoView;
    @NonNull
    public final RelativeLayout videoViewContainer;
    @NonNull
    public final WebView webView;
    /**
     * Variable fields are public and nullable, and a null value binds as false. Assigning one
     * directly skips the dirty bit its setter sets, so the views keep their old visibility until
     * invalidateAll forces a full rebind.
     */
    @Bindable
    public Boolean mIsShowBottomView;
    @Bindable
    public Boolean mIsShowLoading;
    @Bindable
    public Boolean mIsShowLoadingFail;
    @Bindable
    public Boolean mIsShowPlaybackControlView;
    @Bindable
    public Boolean mIsShowSubscribeView;
    @Bindable
    public Boolean mIsShowTopView;

    /**
     * Several parameters share a type, so their order must match the order in which the
     * implementation passes its array slots. A swap would still compile but would wire the wrong
     * view to a field.
     */
    public LayoutLiveSaleParentViewBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clVertical, ImageView ivContract, ImageView ivIconLive, ImageView ivLiveHead, LottieAnimationView ivLoading, ImageView ivMore, ImageView ivPageClose, ImageView ivShoppingList, ImageView ivVerticalSuspend, RelativeLayout layoutBg, LinearLayout layoutBottom, LinearLayout layoutButton, View layoutSpeedView, RelativeLayout layoutTop, YQLiveSaleChangeLineView liveSaleChangeLine, YQLiveSaleCourseView liveSaleCourse, YQLiveSalePlayFeedbackView liveSaleFeedback, YQLiveSalePlayTipsView liveSaleTips, YQLiveSaleWeChatView liveSaleWechat, RelativeLayout otherViewContainer, RecyclerView recyclerView, TextView tvInput, TextView tvJoinAgain, TextView tvLoadingFail, TextView tvName, TextView tvNoPlaySubscriptionStatus, TextView tvNoPlayTime, TextView tvSeeAllColumn, TextView tvVerticalRedoubleSpeed, SeekBar verticalSeekBar, TextView verticalTimeEnd, TextView verticalTimeNow, YQVideoView videoView, RelativeLayout videoViewContainer, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clVertical = clVertical;
        this.ivContract = ivContract;
        this.ivIconLive = ivIconLive;
        this.ivLiveHead = ivLiveHead;
        this.ivLoading = ivLoading;
        this.ivMore = ivMore;
        this.ivPageClose = ivPageClose;
        this.ivShoppingList = ivShoppingList;
        this.ivVerticalSuspend = ivVerticalSuspend;
        this.layoutBg = layoutBg;
        this.layoutBottom = layoutBottom;
        this.layoutButton = layoutButton;
        this.layoutSpeedView = layoutSpeedView;
        this.layoutTop = layoutTop;
        this.liveSaleChangeLine = liveSaleChangeLine;
        this.liveSaleCourse = liveSaleCourse;
        this.liveSaleFeedback = liveSaleFeedback;
        this.liveSaleTips = liveSaleTips;
        this.liveSaleWechat = liveSaleWechat;
        this.otherViewContainer = otherViewContainer;
        this.recyclerView = recyclerView;
        this.tvInput = tvInput;
        this.tvJoinAgain = tvJoinAgain;
        this.tvLoadingFail = tvLoadingFail;
        this.tvName = tvName;
        this.tvNoPlaySubscriptionStatus = tvNoPlaySubscriptionStatus;
        this.tvNoPlayTime = tvNoPlayTime;
        this.tvSeeAllColumn = tvSeeAllColumn;
        this.tvVerticalRedoubleSpeed = tvVerticalRedoubleSpeed;
        this.verticalSeekBar = verticalSeekBar;
        this.verticalTimeEnd = verticalTimeEnd;
        this.verticalTimeNow = verticalTimeNow;
        this.videoView = videoView;
        this.videoViewContainer = videoViewContainer;
        this.webView = webView;
    }

    /**
     * Implemented to store the value, set its own dirty bit and schedule a rebind; null is
     * accepted and binds as hidden.
     */
    public abstract void setIsShowBottomView(@Nullable Boolean isShowBottomView);

    @Nullable
    public Boolean getIsShowBottomView() {
        return mIsShowBottomView;
    }

    public abstract void setIsShowLoading(@Nullable Boolean isShowLoading);

    @Nullable
    public Boolean getIsShowLoading() {
        return mIsShowLoading;
    }

    public abstract void setIsShowLoadingFail(@Nullable Boolean isShowLoadingFail);

    @Nullable
    public Boolean getIsShowLoadingFail() {
        return mIsShowLoadingFail;
    }

    public abstract void setIsShowPlaybackControlView(@Nullable Boolean isShowPlaybackControlView);

    @Nullable
    public Boolean getIsShowPlaybackControlView() {
        return mIsShowPlaybackControlView;
    }

    public abstract void setIsShowSubscribeView(@Nullable Boolean isShowSubscribeView);

    @Nullable
    public Boolean getIsShowSubscribeView() {
        return mIsShowSubscribeView;
    }

    public abstract void setIsShowTopView(@Nullable Boolean isShowTopView);

    @Nullable
    public Boolean getIsShowTopView() {
        return mIsShowTopView;
    }

    @NonNull
    public static LayoutLiveSaleParentViewBinding inflateView(@NonNull LayoutInflater inflater) {
        // Uses the default component and no parent, so the returned root is not attached to any
        // hierarchy.
        return inflateViewWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutLiveSaleParentViewBinding inflateViewWithRoot(@NonNull LayoutInflater inflater,
                                                                     @Nullable ViewGroup root,
                                                                     boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root; with false, root only
        // supplies layout parameters.
        return inflateViewWithRootAndComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutLiveSaleParentViewBinding inflateViewWithRootAndComponent(@NonNull LayoutInflater inflater,
                                                                                 @Nullable ViewGroup root,
                                                                                 boolean attachToRoot,
                                                                                 @Nullable Object component) {
        // Every inflate path in this class ends here, casting the library result to this type.
        return (LayoutLiveSaleParentViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_live_sale_parent_view,
                root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static LayoutLiveSaleParentViewBinding inflateViewWithComponent(@NonNull LayoutInflater inflater,
                                                                          @Nullable Object component) {
        // Same as above with no parent and no attachment.
        return (LayoutLiveSaleParentViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_live_sale_parent_view,
                null, false, component);
    }

    public static LayoutLiveSaleParentViewBinding bindView(@NonNull View view) {
        // For a view already inflated from layout_live_sale_parent_view; it uses the default
        // component.
        return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutLiveSaleParentViewBinding bindViewWithComponent(@NonNull View view,
                                                                       @Nullable Object component) {
        return (LayoutLiveSaleParentViewBinding)bind(component, view, R.layout.layout_live_sale_parent_view);
    }
}
