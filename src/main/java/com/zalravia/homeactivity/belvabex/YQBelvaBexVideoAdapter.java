/*
 * Binds each video group to one list row, filling in the cover, duration, title, first group's
 * avatar and name, follow state, like and collect icons, handout and practice markers, a one-time
 * collection guide and, on the timeline tab, a date header. layoutModel picks one of two
 * arrangements that share a single inflated layout and are switched by visibility. Cover bitmaps
 * load asynchronously through ThumbnailLoadCallback, which reports back to onThumbnailLoaded. That
 * method checks that the row still shows the same item before applyCoverLayout sizes the cover as
 * portrait or landscape. Flags set through setFirstLoadVideo and setAutoPlayFirst are used up in
 * convert to ask the VideoStateListener to start playback.
 */
package com.zalravia.homeactivity.belvabex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.view.lightview.YQLightVideoPlayerView;
import com.zalravia.logicprocessor.model.belvabex.YQGroupsBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;

import android.text.TextUtils;
import app.util.DeviceInfo;
import app.util.TimeUtils;
import app.util.AppStateUtils;
import app.util.LocalStore;
import app.util.DelayedTrigger;
import app.util.ViewStyler;
import app.util.AppSettings;
import app.user.AppConfig;
import app.belvabex.thumbnail.ThumbnailLoadCallback;
import app.image.glide.GlideImageLoader;

import java.text.ParseException;
import java.util.List;

public class YQBelvaBexVideoAdapter extends BaseQuickAdapter<YQVideoGroupBean, BaseViewHolder> {
    /**
     * Used for resources and theme attribute lookups in the follow buttons and in the "today" and
     * "yesterday" date labels.
     */
    private YQBaseActivity activity;
    /**
     * Changes how rows are built: 2 turns on the date timeline headers, 4 hides the follow
     * controls, and 2 or 3 hide the top divider.
     */
    private int tabType;
    /**
     * Set by setFirstLoadVideo and cleared in convert once auto-play has been requested for row
     * index 0, so each arming starts playback at most once.
     */
    private boolean pendingFirstLoad = false;
    /**
     * Set together with playingIndex by setAutoPlayFirst, and cleared once the row whose index
     * equals playingIndex asks for playback again.
     */
    private boolean clickTopTab = false;

    /**
     * Index of the row to resume, with -1 meaning none; it is only read while clickTopTab is true.
     */
    private int playingIndex = -1;

    /**
     * The constructor resolves these holders once from the theme; bgVideoAttr gives the default
     * mask background and the avatar placeholder, and bgVerticalAttr the portrait mask background.
     */
    private final TypedValue bgVideoAttr;
    private final TypedValue bgPlanAAttr;
    private final TypedValue bgCollectionAttr;
    /**
     * The like and collect holders are not filled in the constructor; convert resolves an
     * attribute into them right before each read, so they serve as reusable scratch space.
     */
    private final TypedValue likeIconAttr;
    private final TypedValue collectIconAttr;
    private final TypedValue bgVerticalAttr;

    /**
     * Read once at construction and used only for the avatar mark overlay; the follow loading
     * spinner reads the setting again on each call.
     */
    private boolean nightMode;



    /**
     * Compared with item.getCollectionGuide(); convert also tests the literal value 3 to choose
     * the "b" guide.
     */
    private static final int GUIDE_NONE = 0;
    private static final int GUIDE_ONE = 1;
    private static final int GUIDE_TWO = 2;
    /**
     * Stays 0 until setLayoutModel is called; only MODE_A takes the first branch in convert, and
     * every other value, 0 included, takes the second.
     */
    private int layoutModel;


    public YQBelvaBexVideoAdapter(@Nullable List<YQVideoGroupBean> data,
                                    YQBaseActivity activity,
                                    int tabType,
                                    Context context) {
        // Every row inflates this one layout, which holds the views for both arrangements; convert
        // picks between them by showing and hiding views.
        super(R.layout.item_light_learn_video_item, data);
        this.activity = activity;
        this.tabType = tabType;
        bgVideoAttr = new TypedValue();
        bgPlanAAttr = new TypedValue();
        bgCollectionAttr = new TypedValue();
        likeIconAttr = new TypedValue();
        collectIconAttr = new TypedValue();
        bgVerticalAttr = new TypedValue();
        // With resolveRefs set to true, resourceId holds the final drawable reference that
        // setBackgroundRes and the image loader need.
        context.getTheme().resolveAttribute(R.attr.bg_light_learning_video, bgVideoAttr, true);
        context.getTheme().resolveAttribute(R.attr.bg_light_learning_video_plan_a, bgPlanAAttr, true);
        context.getTheme().resolveAttribute(R.attr.bg_light_learning_collection_video, bgCollectionAttr, true);
        context.getTheme().resolveAttribute(R.attr.bg_light_learning_verticalvideo, bgVerticalAttr, true);

        nightMode = AppSettings.getInstance().isNightMode();
    }


    @Override
    public void convert(final BaseViewHolder helper, final YQVideoGroupBean item) {
        // Adapter position minus one, e.g. a row at adapter position 3 gets index 2; this value
        // goes to the listeners and is compared with playingIndex, while the timeline code
        // subtracts getHeaderLayoutCount() instead.
        final int index = helper.getAdapterPosition() - 1;
        boolean topLine = true;
        final LinearLayout view = helper.getView(R.id.ll_collection_guide_bottom);
        final LinearLayout viewB = helper.getView(R.id.ll_collection_guide_b);
        // The persistent flag limits the guide to one showing, because it is written as soon as
        // any row shows one; after that, every bind takes the hide path.
        if (LocalStore.getInstance().getBoolean("LIGHT_LEARN_VIDEO_COLLECTION_GUIDE", false)
                || item.getCollectionGuide() == GUIDE_NONE) {
            hideCollectionGuide(view);
        } else {
            // The flag is written before the guide appears, so rebinding this row or binding later
            // rows will not show it again.
            LocalStore.getInstance().putBoolean("LIGHT_LEARN_VIDEO_COLLECTION_GUIDE", true);
            // Value 3 shows the "b" guide and GUIDE_TWO shows the bottom guide; each hides when
            // its 5.0 trigger fires or when it is tapped.
            if (item.getCollectionGuide() == 3) {
                viewB.setVisibility(View.VISIBLE);

                final DelayedTrigger delayedTrigger = new DelayedTrigger();
                // 计时结束后隐藏引导
                delayedTrigger.scheduleTrigger(5.0F);

                // 设置定时器触发事件监听器
                delayedTrigger.setListener(new DelayedTrigger.TriggerListener() {
                    @Override
                    public void onTriggered() {
                        hideCollectionGuide(viewB);
                    }
                });

                helper.getView(R.id.iv_video_collection_guide_b).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling first stops the pending trigger from firing later against a
                        // view that may already have been rebound.
                        delayedTrigger.cancel();
                        hideCollectionGuide(viewB);
                    }
                });
            } else if (item.getCollectionGuide() == GUIDE_TWO) {
                view.setVisibility(View.VISIBLE);

                final DelayedTrigger delayedTrigger = new DelayedTrigger();
                // 计时结束后隐藏引导
                delayedTrigger.scheduleTrigger(5.0F);

                // 设置定时器触发事件监听器
                delayedTrigger.setListener(new DelayedTrigger.TriggerListener() {
                    @Override
                    public void onTriggered() {
                        hideCollectionGuide(view);
                    }
                });

                helper.getView(R.id.iv_video_collection_guide_bottom).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delayedTrigger.cancel();
                        hideCollectionGuide(view);
                    }
                });
            }
        }

        // The holder is stored as each monitor view's tag, so code that only has the view can get
        // back to its row.
        helper.setTag(R.id.video_margin_monitor_top, helper);
        helper.setTag(R.id.video_margin_monitor_bottom, helper);

        // This keyed tag links the row view to the item it shows; onThumbnailLoaded compares it by
        // identity to drop covers that arrive after the row was rebound.
        helper.getConvertView().setTag(R.id.tag_light_list_videos, item);
        //视频时长
        helper.setText(R.id.tv_duration, TimeUtils.getInstance().formatDurationMs(item.getDuration() * 1000L));
        helper.getConvertView().setTag(item);
        //红点是否显示
        helper.setGone(R.id.recall_red_dot, item.isHasNew());

        // Resetting the mask on every bind matters because applyCoverLayout swaps in the vertical
        // background for portrait covers, and a recycled row would otherwise keep it.
        helper.setBackgroundRes(R.id.iv_mask, bgVideoAttr.resourceId);

        final ImageView iv_blur = (ImageView) helper.getView(R.id.iv_blur);
        final ImageView imageView = (ImageView) helper.getView(R.id.iv_cover);

        // Cover width for portrait backgrounds is the screen width minus 30dp, e.g. 1080px at
        // density 3 gives 1080 - 90 = 990px.
        int imagewidth = DeviceInfo.getInstance().getScreenWidth() -
                AppStateUtils.getState().dpToPx(mContext, 30F);
        // The callback holds this row's views and item and hands them, with the decoded bitmap,
        // back to onThumbnailLoaded.
        final ThumbnailLoadCallback thumbnailLoadCallback = new ThumbnailLoadCallback(this, item, iv_blur, imagewidth, helper, imageView);
        GlideImageLoader.loadBitmap(mContext, item.getCoverUrl(), thumbnailLoadCallback);
        if (layoutModel == MODE_A) {
            //标题
            helper.setGone(R.id.tv_name, false);
            helper.setGone(R.id.tv_name_b_c, true);
            helper.setText(R.id.tv_name_b_c, item.getName());
            //播放按钮
            helper.setGone(R.id.iv_player, false);
            helper.setGone(R.id.iv_player_b_c, true);
            helper.setGone(R.id.ll_left, false);
            helper.setGone(R.id.ll_left_b, true);
            helper.setGone(R.id.iv_group_img_b, false);

            // Only the first group is shown; with an empty list the avatar stays hidden and the
            // group name keeps whatever text it had.
            List<YQGroupsBean> list = item.getGroups();
            if (!list.isEmpty()) {
                YQGroupsBean bean = list.get(0);
                if (!TextUtils.isEmpty(bean.getIconUrl())) {
                    //组头像
                    GlideImageLoader.loadCircleImage(mContext, bean.getIconUrl(),
                            (ImageView) helper.getView(R.id.iv_group_img_b), bgVideoAttr.resourceId);
                    helper.setGone(R.id.iv_group_img_b, true);
                    // The darkening mark over the avatar is shown only when night mode was on at
                    // construction.
                    helper.setGone(R.id.bg_group_img_mark, nightMode);

                }
                //组名称
                helper.setText(R.id.tv_group_name_b, bean.getName());
            }


            if (tabType == 4) {
                helper.getView(R.id.tv_follow_b).setVisibility(View.GONE);
                helper.getView(R.id.bottom_line_b).setVisibility(View.GONE);
                helper.getView(R.id.rl_right_follow_b).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.rl_right_follow_b).setVisibility(View.VISIBLE);
                //已关注、关注
                helper.setTag(R.id.tv_right_follow_b, helper);
                if (!item.getGroups().isEmpty()) {
                    YQGroupsBean bean = item.getGroups().get(0);
                    // Turns the boolean into follow state 0 or 1; state 2, the loading spinner,
                    // only comes from outside callers.
                    int concerned = bean.getConcerned() ? 1 : 0;
                    updateRightFollowButton(helper.getView(R.id.tv_right_follow_b), concerned);
                }
            }
            //讲义
            helper.setGone(R.id.iv_handout_b, item.getHasHandout() == 1);
            //练习
            helper.setGone(R.id.iv_practice_b, item.getHasExercise() == 1);
            //点赞收藏分享 整体
            helper.setGone(R.id.rl_bottom_small_function_a, false);
            helper.setGone(R.id.rl_bottom_small_function_b, true);
            //点赞按钮
            ImageView iv_like = (ImageView) helper.getView(R.id.iv_small_like_b);
            // The holder is stored as the like and collect icons' tag so their click handlers can
            // find the row.
            iv_like.setTag(helper);
            if (item.getLiked()) {
                // Because the same TypedValue is reused, the attribute has to be resolved again on
                // every bind before resourceId is read.
                mContext.getTheme().resolveAttribute(R.attr.ic_light_learn_small_like_yes, likeIconAttr, true);
            } else {
                mContext.getTheme().resolveAttribute(R.attr.ic_light_learn_small_like_no, likeIconAttr, true);
            }
            iv_like.setImageResource(likeIconAttr.resourceId);

            //收藏
            ImageView iv_collect = (ImageView) helper.getView(R.id.iv_small_collect_b);
            iv_collect.setTag(helper);
            if (item.getCollected()) {
                mContext.getTheme().resolveAttribute(R.attr.ic_light_learn_small_collect_yes, collectIconAttr, true);
            } else {
                mContext.getTheme().resolveAttribute(R.attr.ic_light_learn_small_collect_no, collectIconAttr, true);
            }
            iv_collect.setImageResource(collectIconAttr.resourceId);

        } else {
            //标题
            helper.setGone(R.id.tv_name, false);
            helper.setGone(R.id.tv_name_b_c, true);
            helper.setText(R.id.tv_name_b_c, item.getName());
            //播放按钮
            helper.setGone(R.id.iv_player, false);
            helper.setGone(R.id.iv_player_b_c, true);
            helper.setGone(R.id.ll_left, true);
            helper.setGone(R.id.ll_left_b, false);
            helper.setGone(R.id.iv_group_img, false);

            List<YQGroupsBean> list = item.getGroups();
            if (!list.isEmpty()) {
                YQGroupsBean bean = list.get(0);
                if (!TextUtils.isEmpty(bean.getIconUrl())) {
                    //组头像
                    GlideImageLoader.loadCircleImage(mContext, bean.getIconUrl(),
                            (ImageView) helper.getView(R.id.iv_group_img), bgVideoAttr.resourceId);
                    helper.setGone(R.id.iv_group_img, true);

                }
                //组名称
                helper.setText(R.id.tv_group_name, bean.getName());
            }
            helper.setGone(R.id.rl_right_follow_b, false);

            if (tabType == 4) {
                helper.getView(R.id.tv_follow).setVisibility(View.GONE);
                helper.getView(R.id.bottom_line).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.tv_follow).setVisibility(View.VISIBLE);
                helper.getView(R.id.bottom_line).setVisibility(View.VISIBLE);
                //已关注、关注
                helper.setTag(R.id.tv_follow, helper);
                if (!item.getGroups().isEmpty()) {
                    YQGroupsBean bean = item.getGroups().get(0);
                    int concerned = bean.getConcerned() ? 1 : 0;
                    updateFollowButton(helper.getView(R.id.tv_follow), concerned);
                }
            }

            //点赞收藏分享 整体
            helper.setGone(R.id.rl_bottom_small_function_a, true);
            helper.setGone(R.id.rl_bottom_small_function_b, false);
            //讲义
            helper.setGone(R.id.iv_handout, item.getHasHandout() == 1);
            //练习
            helper.setGone(R.id.iv_practice, item.getHasExercise() == 1);

            // Clears any text on the handout and practice markers so that only their images show.
            helper.setText(R.id.iv_handout, "");
            helper.setText(R.id.iv_practice, "");

        }



        //视频区域
        helper.setTag(R.id.rl_video_mask, helper);
        helper.setTag(R.id.light_video_view, helper);
        // These views are registered as child-click targets of the base adapter, so their taps go
        // to its child-click listener rather than being handled here.
        helper.addOnClickListener(R.id.rl_video_mask);

        helper.addOnClickListener(R.id.iv_handout);
        helper.addOnClickListener(R.id.iv_practice);
        helper.addOnClickListener(R.id.iv_handout_b);
        helper.addOnClickListener(R.id.iv_practice_b);
        helper.addOnClickListener(R.id.iv_share);
        helper.addOnClickListener(R.id.tv_follow);

        helper.addOnClickListener(R.id.tv_follow_b);
        helper.addOnClickListener(R.id.tv_right_follow_b);
        helper.addOnClickListener(R.id.iv_small_like_b);
        helper.addOnClickListener(R.id.iv_small_collect_b);
        helper.addOnClickListener(R.id.iv_small_shape_b);

        // The flag is cleared only once a listener exists, so if no listener is set yet, auto-play
        // stays armed for a later bind of row 0.
        if (pendingFirstLoad && index == 0 && AppConfig.getInstance().isAutoPlayVideo()) {
            if(videoStateListener != null) {
                pendingFirstLoad = false;
                videoStateListener.onAutoPlayVideo(this, helper.getView(R.id.rl_video_mask), index);
            }
        }


        // Replays playback for the row that was playing when the top tab was clicked, matched by
        // the adapter-minus-one index.
        if (clickTopTab && (playingIndex != -1 && playingIndex == index)) {
            if (videoStateListener != null) {
                clickTopTab = false;
                videoStateListener.onAutoPlayVideo(this, helper.getView(R.id.rl_video_mask), index);
            }
        }

        //跳组
        helper.getView(R.id.iv_group_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoActionListener != null) {
                    videoActionListener.onGroupClick(index);
                }
            }
        });
        helper.getView(R.id.iv_group_img_b).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoActionListener != null) {
                    videoActionListener.onGroupClick(index);
                }
            }
        });
        helper.getView(R.id.tv_group_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoActionListener != null) {
                    videoActionListener.onGroupClick(index);
                }
            }
        });

        helper.getView(R.id.tv_group_name_b).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoActionListener != null) {
                    videoActionListener.onGroupClick(index);
                }
            }
        });

        // Catches the ParseException that the date comparison can throw; in that case the timeline
        // views keep their previous visibility.
        try {
            //时间线
            if (tabType == 2) {

                // The previous item is compared for the date header; the first row compares with
                // itself, e.g. adapter position 5 with 1 header gives current 4 and up 3.
                int currentPosition = helper.getAdapterPosition() - getHeaderLayoutCount();
                int up = currentPosition == 0 ? 0 : currentPosition - 1;
                YQVideoGroupBean upbean = getData().get(up);

                String upDate = TimeUtils.getInstance().formatIsoDate(upbean.getListedTime());
                String currentDate = TimeUtils.getInstance().formatIsoDate(item.getListedTime());
                // The first row always shows the full date header, because there is no earlier
                // item to share a day with.
                if (currentPosition == 0) {
                    //如果是第一个，或者和上一个不一样，显示时间，且需要绘制顶层时间区域
                    //如果和上一个一样，则不显示顶层时间区域
                    helper.setGone(R.id.rl_time, true);//大区域
                    helper.setGone(R.id.view_new_line, false);//线
                    bindUploadTime(helper, item.getListedTime());
                } else {
                    // Rows listed on the same day as the row above hide the header and show only
                    // the thin connecting line.
                    if (TimeUtils.getInstance().isSameDayAs(upDate, currentDate)) {
                        //和上一个一样，则不显示顶层时间区域
                        helper.setGone(R.id.rl_time, false);//大区域
                        helper.setGone(R.id.view_new_line, true);//线
                    } else {//和上一个不一样，显示时间，且需要绘制顶层时间区域
                        helper.setGone(R.id.rl_time, true);//大区域
                        helper.setGone(R.id.view_new_line, false);//线
                        helper.setText(R.id.tv_video_time, TimeUtils.getInstance().formatChineseDateShort(item.getListedTime()));
                        bindUploadTime(helper, item.getListedTime());
                    }
                }
                helper.setGone(R.id.view_line, false);
            } else {
                helper.setGone(R.id.rl_time, false);
            }
            // topLine is always true here, so the top divider is hidden on tabs 2 and 3 and shown
            // on every other tab.
            helper.setGone(R.id.view_top_line, tabType == 2 || tabType == 3 ? false : topLine);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null-safe, and it only changes a view that is currently visible; it can be called from both
     * the timer and the tap handler.
     */
    public void hideCollectionGuide(LinearLayout view) {
        if (view != null) {
            if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sizes the cover views from the bitmap's shape: portrait covers are scaled to a 400dp height
     * over a blurred, full-width backdrop, and landscape covers fill the width at 196dp.
     */
    private void applyCoverLayout(
            final YQVideoGroupBean item,
            final ImageView iv_blur,
            int imageWidthPx,
            final BaseViewHolder helper,
            final ImageView iv_cover,
            final Bitmap bitmap) {

        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();

        int newHeight = AppStateUtils.getState().dpToPx(mContext, 400F);
        // e.g. 400dp at density 3 is 1200px, so a 720x1280 bitmap gets scale 0.9375 and newWidth
        // 675.
        double scale = (double) newHeight / imageHeight;
        // If the scale is exactly 0, the original bitmap width is used instead of the scaled one.
        int newWidth = (int) (0 == scale ? imageWidth : (imageWidth * scale));
        // Only a bitmap strictly taller than it is wide counts as portrait; square covers take the
        // landscape path.
        boolean isVertical = imageHeight > imageWidth;

        // Stores the bitmap's original pixel size on the item for other code that reads it later.
        item.setCovertWidth(imageWidth);
        item.setCovertHeight(imageHeight);
        if (isVertical) {
            iv_blur.setVisibility(View.VISIBLE);
            BaseViewHolder viewHolder = (BaseViewHolder)helper;
            RelativeLayout.LayoutParams layoutParamsBg =
                    new RelativeLayout.LayoutParams(imageWidthPx, newHeight);
            RelativeLayout.LayoutParams layoutParamsTop =
                    new RelativeLayout.LayoutParams(newWidth, newHeight);

            // Centres the narrower sharp cover over the full-width blurred background.
            layoutParamsTop.addRule(RelativeLayout.CENTER_HORIZONTAL);

            viewHolder.setBackgroundRes(R.id.iv_mask, bgVerticalAttr.resourceId);

            GlideImageLoader.loadBlurredImage(mContext, item.getCoverUrl(), iv_blur);

            iv_cover.setVisibility(View.VISIBLE);
            RelativeLayout rl_video_mask = (RelativeLayout) viewHolder.getView(R.id.rl_video_mask);
            RelativeLayout relativeLayout = (RelativeLayout) viewHolder.getView(R.id.rl_light_video_view);
            rl_video_mask.setLayoutParams(layoutParamsBg);
            // The player container is not resized while it is playing, so a layout change cannot
            // disturb playback in progress.
            if (!((YQLightVideoPlayerView) viewHolder.getView(R.id.light_video_view)).isPlaying()) {
                relativeLayout.setLayoutParams(layoutParamsBg);
            }
            iv_cover.setLayoutParams(layoutParamsTop);
            iv_cover.setImageBitmap(bitmap);

        } else {
            iv_blur.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParamsBg =
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            AppStateUtils.getState().dpToPx(mContext, 196F));
            RelativeLayout.LayoutParams layoutParamsTop =
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            AppStateUtils.getState().dpToPx(mContext, 196F));

            iv_cover.setVisibility(View.VISIBLE);
            RelativeLayout rl_video_mask = (RelativeLayout) helper.getView(R.id.rl_video_mask);
            RelativeLayout relativeLayout = (RelativeLayout) helper.getView(R.id.rl_light_video_view);
            rl_video_mask.setLayoutParams(layoutParamsBg);
            if (!((YQLightVideoPlayerView) helper.getView(R.id.light_video_view)).isPlaying()) {
                relativeLayout.setLayoutParams(layoutParamsBg);
            }

            iv_cover.setLayoutParams(layoutParamsTop);
            iv_cover.setImageBitmap(bitmap);
        }
    }


    /**
     * Shows a "yesterday" or "today" label, or else a short formatted date; if parsing fails, the
     * text view keeps its previous content.
     */
    private void bindUploadTime(BaseViewHolder helper, long listedTime) {
        String date = TimeUtils.getInstance().formatIsoDate(listedTime);
        try {
            if (TimeUtils.getInstance().isYesterday(date)) {
                helper.setText(R.id.tv_video_time,
                        activity.getResources().getString(R.string.yesterday));
            } else if (TimeUtils.getInstance().isToday(date)) {
                helper.setText(R.id.tv_video_time,
                        activity.getResources().getString(R.string.today_time));
            } else {
                helper.setText(R.id.tv_video_time,
                        TimeUtils.getInstance().formatChineseDateShort(listedTime));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * Both listeners may be null; every call site in convert checks for null before calling.
     */
    private VideoStateListener videoStateListener;
    private VideoActionListener videoActionListener;
    /**
     * Values for setLayoutModel; convert only checks for MODE_A.
     */
    public static final int MODE_A = 1;
    public static final int MODE_B = 2;
    public static final int MODE_C = 3;

    public void setVideoStateListener(VideoStateListener listener) {
        videoStateListener = listener;
    }

    /**
     * Arms the tab-reselect replay; it takes effect on the next bind of the row whose index equals
     * playingIndex.
     */
    public void setAutoPlayFirst(boolean clickTop, int playingIndex) {
        clickTopTab = clickTop;
        this.playingIndex = playingIndex;
    }

    public interface VideoStateListener {
        void onAutoPlayVideo(BaseQuickAdapter adapter, View view, int position);
    }

    public void setVideoActionListener(VideoActionListener listener) {
        videoActionListener = listener;
    }

    public interface VideoActionListener {
        void onGroupClick(int position);
    }

    public void setFirstLoadVideo(boolean isFirstLoadVideo) {
        this.pendingFirstLoad = isFirstLoadVideo;
    }

    /**
     * follow must carry its row holder as its tag; states 0 and 1 set the text and a themed color,
     * state 2 shows the spinner, and any other value changes nothing.
     */
    public void updateFollowButton(View follow, int concern) {
        //followstate： 0：未关注1：已关注2：关注中
        BaseViewHolder viewHolder = (BaseViewHolder) follow.getTag();
        //关注按钮
        TextView tv_follow = (TextView) viewHolder.getView(R.id.tv_follow);
        //关注中动画
        LinearLayout ll_follow_loading_view = (LinearLayout) viewHolder.getView(R.id.ll_follow_loading_view);
        ImageView iv_follow_loading_view = (ImageView) viewHolder.getView(R.id.iv_follow_loading_view);
        // The color attribute is resolved inside each case, so unknown states leave the current
        // text color unchanged.
        switch (concern) {
            case 0:
                tv_follow.setVisibility(View.VISIBLE);
                ll_follow_loading_view.setVisibility(View.GONE);
                TypedValue typedValue = ViewStyler.getInstance().resolveAttrValue(activity, R.attr.color_27c2b2_a0a0a0_38b0fb_a0a0a0);
                tv_follow.setText(R.string.follow_txt);
                tv_follow.setTextColor(ContextCompat.getColor(activity, typedValue.resourceId));
                break;
            case 1:
                tv_follow.setVisibility(View.VISIBLE);
                ll_follow_loading_view.setVisibility(View.GONE);
                TypedValue typedValue1 = ViewStyler.getInstance().resolveAttrValue(activity, R.attr.color_9b9b9b_a0a0a0);
                tv_follow.setText(R.string.followed);
                tv_follow.setTextColor(ContextCompat.getColor(activity, typedValue1.resourceId));
                break;

            case 2:
                //关注中
                tv_follow.setVisibility(View.GONE);
                ll_follow_loading_view.setVisibility(View.VISIBLE);
                GlideImageLoader.loadResourceImage(mContext,
                        AppSettings.getInstance().isNightMode() ? R.drawable.ic_loading_gradients_turn_night : R.drawable.ic_loading_gradients_turn,
                        iv_follow_loading_view);
                break;


        }
    }

    /**
     * The color and background default to the unfollowed style, state 1 replaces both, and both
     * are applied after the switch for every value, including unknown ones.
     */
    public void updateRightFollowButton(View follow, int concern) {
        //followstate： 0：未关注1：已关注2：关注中
        BaseViewHolder viewHolder = (BaseViewHolder) follow.getTag();
        //关注按钮
        TextView tv_follow = (TextView) viewHolder.getView(R.id.tv_right_follow_b);
        //关注中动画
        LinearLayout ll_follow_loading_view = (LinearLayout) viewHolder.getView(R.id.ll_follow_loading_b);
        ImageView iv_follow_loading_view = (ImageView) viewHolder.getView(R.id.iv_follow_loading_b);
        TypedValue typedValue = ViewStyler.getInstance().resolveAttrValue(activity, R.attr.color_27c2b2_ffffff_44b6fe_ffffff);
        TypedValue bg = ViewStyler.getInstance().resolveAttrValue(activity, R.attr.bg_4dp_line_27c2b2_a0a0a0_44b6fe_a0a0a0);
        switch (concern) {
            case 0:
                tv_follow.setVisibility(View.VISIBLE);
                ll_follow_loading_view.setVisibility(View.GONE);

                tv_follow.setText(R.string.follow_txt);

                break;
            case 1:
                tv_follow.setVisibility(View.VISIBLE);
                ll_follow_loading_view.setVisibility(View.GONE);

                tv_follow.setText(R.string.followed);
                bg = ViewStyler.getInstance().resolveAttrValue(activity, R.attr.bg_4dp_line_9b9b9b_7c7c7c);

                typedValue = ViewStyler.getInstance().resolveAttrValue(activity, R.attr.color_9c9c9c_7c7c7c);

                break;

            case 2:
                //关注中
                tv_follow.setVisibility(View.GONE);
                ll_follow_loading_view.setVisibility(View.VISIBLE);
                GlideImageLoader.loadResourceImage(mContext,
                        AppSettings.getInstance().isNightMode() ? R.drawable.ic_loading_gradients_turn_night : R.drawable.ic_loading_gradients_turn,
                        iv_follow_loading_view);
                break;


        }

        tv_follow.setTextColor(ContextCompat.getColor(activity, typedValue.resourceId));
        tv_follow.setBackground(ContextCompat.getDrawable(activity, bg.resourceId));
    }


    /**
     * Read only in convert, so rows already on screen keep their arrangement until they are bound
     * again.
     */
    public void setLayoutModel(int Model) {
        layoutModel = Model;
    }

    /**
     * Scales the bitmap so its size becomes about newWidth x newHeight, e.g. 200x100 to 100x50
     * uses factors 0.5 and 0.5; the filter flag smooths the result and the source bitmap is left
     * untouched.
     */
    public Bitmap scaleBitmap(Bitmap bgimage, double newWidth, double newHeight) {
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }

    /**
     * Called by ThumbnailLoadCallback when a cover bitmap is ready; the reference comparison below
     * checks the exact item instance, not an equal one.
     */
    public void onThumbnailLoaded(
            YQVideoGroupBean item,
            ImageView iv_blur,
            int imagewidth,
            BaseViewHolder helper,
            ImageView imageView,
            Bitmap bitmap) {


        // A holder rebound to another item before the load completed keeps its new cover.
        if (helper.getConvertView().getTag(R.id.tag_light_list_videos) != item) return;
        applyCoverLayout(item, iv_blur, imagewidth, helper, imageView, bitmap);
    }

}
