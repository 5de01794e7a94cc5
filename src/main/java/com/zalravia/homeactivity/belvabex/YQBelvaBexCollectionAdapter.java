/*
 * Binds each collection bean to one card row: convert styles the card by collectionModel, shows an
 * optional large video cover, sets the follow button, and fills a nested horizontal list with the
 * collection's videos through YQCollectionListAdapter. The big cover bitmap arrives asynchronously
 * and is applied by applyCoverBitmap only if the row still shows the same bean. Hosts must call
 * setCollectionModel and setTabType before rows are bound, because convert reads both on every
 * bind. setFirstLoadVideo and setClickTopTabState arm one-shot flags; the next matching bind
 * clears the flag and fires AutoPlayFirstVideoListener. Clicks go out through BaseQuickAdapter
 * child-click ids and CollectionItemClickListener, and video exposure is reported through a shared
 * ExposeTracker and BatchLogger.
 */
package com.zalravia.homeactivity.belvabex;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.belvabex.YQBatchBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;

import app.mission.popup.ExposeTracker;
import app.image.glide.GlideImageLoader;
import app.user.AppConfig;
import app.util.AppRuntime;
import app.util.AppSettings;
import app.util.BatchLogger;
import app.core.common.util.ConfigManager;
import app.core.common.util.ResourceResolver;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * @description : 轻学 - 合集适配器
 */
public class YQBelvaBexCollectionAdapter extends BaseQuickAdapter<YQVideoGroupBean, BaseViewHolder> {

    /**
     * Each row inflates item_light_learn_collection, and data becomes the adapter's backing list.
     */
    public YQBelvaBexCollectionAdapter(List<YQVideoGroupBean> data) {
        super(R.layout.item_light_learn_collection, data);
    }

    // 是否首次加载视频
    private boolean isFirstLoadVideo = false;
    // 是否点击了头部标签
    private boolean isClickTopTab = false;
    // 正在播放视频的位置
    private int playingIndex = -1;
    // 是否显示头像背景遮罩
    private boolean groupMarkVisible = AppSettings.getInstance().isNightMode();

    // 上报视频所属合集曝光
    private ExposeTracker<YQVideoGroupBean> videoTagHolder = new ExposeTracker<>(R.id.tag_light_collect_videos);

    /**
     * 上报视频相关埋点
     */
    private void reportVideoBatch(int video_id, int type, int version) {
        // Builds one tracking bean from the video id, event type and version, turning version into
        // a string, and hands it to BatchLogger's batch.
        YQBatchBean bean = new YQBatchBean();
        bean.setVideo_id(video_id);
        bean.setType(type);
        bean.setVersion(String.valueOf(version));
        BatchLogger.getInstance().addBatch(bean);
    }

    /**
     * 上报视频曝光
     */
    private void reportVideoWatch(YQVideoGroupBean bean) {
        // Sends the exposed video's own id and version with type 6, the code this adapter passes
        // for exposure events.
        reportVideoBatch(bean.getId(), 6, bean.getVersion());
    }

    /**
     * These getters resolve theme attributes against mContext, so callers that use resourceId get
     * the drawable or colour of the current theme.
     */
    private TypedValue getItemBackgroundAttr() {
        return ResourceResolver.getInstance().resolveAttrValue(mContext, R.attr.bg_collection_b_d_item);
    }

    private TypedValue getConcernedBackgroundAttr() {
        return ResourceResolver.getInstance().resolveAttrValue(mContext, R.attr.bg_light_collection_concerned);
    }

    private TypedValue getFollowPlanBackgroundAttr() {
        return ResourceResolver.getInstance().resolveAttrValue(mContext, R.attr.bg_collection_follow_plan);
    }

    private TypedValue getFollowedTextColorAttr() {
        return ResourceResolver.getInstance().resolveAttrValue(mContext, R.attr.color_9b9b9b_a0a0a0);
    }

    private TypedValue getNextIconAttr() {
        return ResourceResolver.getInstance().resolveAttrValue(mContext, R.attr.com_next_default_icon);
    }

    private TypedValue getAnthologyBackgroundAttr() {
        return ResourceResolver.getInstance().resolveAttrValue(mContext, R.attr.bg_light_anthology_no_line_drawable);
    }

    private TypedValue getUnfollowedTextColorAttr() {
        return ResourceResolver.getInstance().resolveAttrValue(mContext, R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe);
    }

    /**
     * Only the look-all child id reaches the listener; other child clicks in the inner list are
     * ignored, and the listener gets the parent collection rather than a video.
     */
    private void handleLookAllClick(YQVideoGroupBean collectionItem, BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.ll_collection_look_all && collectionItemClickListener != null) {
            collectionItemClickListener.onLookAllClick(collectionItem);
        }
    }

    /**
     * Sizes the cover area from the loaded bitmap; it expects bigVideoList to be non-empty,
     * because the portrait path reloads index 0.
     */
    private void applyCoverBitmap(YQVideoGroupBean collectionItem, ImageView ivCollectionBlur, int screenWidth, ArrayList<YQVideoGroupBean> bigVideoList, ImageView ivCollectionCover, BaseViewHolder helper, Bitmap bitmap) {
        int fixImageWidth = bitmap.getWidth();
        int fixImageHeight = bitmap.getHeight();
        int maxHeight = AppRuntime.getInstance().dpToPx(mContext, 177f);
        // This scale fits the bitmap height to the 177dp row. For example, at 3 px per dp
        // maxHeight is 531, so a 720x1280 bitmap gives about 0.415 and scaledWidth
        // (int)(720*0.415) = 298.
        double scale = (double) maxHeight / fixImageHeight;
        int scaledWidth = fixImageWidth;
        if (scale != 0) {
            scaledWidth = (int) (fixImageWidth * scale);
        }
        boolean portrait = fixImageHeight > fixImageWidth;
        // The bitmap's own dimensions, not the scaled ones, are stored on the bean.
        collectionItem.setCovertWidth(fixImageWidth);
        collectionItem.setCovertHeight(fixImageHeight);

        ViewGroup.LayoutParams rlVideoParams;
        ViewGroup.LayoutParams coverParams;
        // A portrait cover gets a centred, sharp image at scaledWidth over a blurred copy of the
        // same URL stretched to screenWidth. A landscape cover goes into the blur view as is, and
        // the cover view is hidden.
        if (portrait) {
            ivCollectionBlur.setVisibility(View.VISIBLE);
            ivCollectionCover.setVisibility(View.VISIBLE);
            rlVideoParams = new RelativeLayout.LayoutParams(screenWidth, maxHeight);
            coverParams = new RelativeLayout.LayoutParams(scaledWidth, maxHeight);
            ((RelativeLayout.LayoutParams) coverParams).addRule(RelativeLayout.CENTER_HORIZONTAL);
            GlideImageLoader.loadBlurredImage(mContext, bigVideoList.get(0).getCoverUrl(), ivCollectionBlur);
        } else {
            ivCollectionBlur.setVisibility(View.VISIBLE);
            ivCollectionBlur.setImageBitmap(bitmap);
            ivCollectionCover.setVisibility(View.GONE);
            rlVideoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppRuntime.getInstance().dpToPx(mContext, 177f));
            coverParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppRuntime.getInstance().dpToPx(mContext, 177f));
        }
        // The mask and the video container get the same params object, so the overlay stays the
        // same size as the cover area.
        RelativeLayout rlVideo = helper.getView(R.id.rl_collection_video_mask);
        RelativeLayout videoLayout = helper.getView(R.id.rl_collection_light_video_view);
        rlVideo.setLayoutParams(rlVideoParams);
        videoLayout.setLayoutParams(rlVideoParams);
        ivCollectionCover.setLayoutParams(coverParams);
        ivCollectionCover.setImageBitmap(bitmap);
    }

    /**
     * Passes inner-list item clicks through unchanged, so position indexes the inner video list,
     * not this adapter.
     */
    private void dispatchItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (collectionItemClickListener != null) {
            collectionItemClickListener.onItemChildClick(adapter, view, position);
        }
    }

    @Override
    public void convert(final BaseViewHolder helper, final YQVideoGroupBean item) {
        // 减去头部占用的 1 位
        int position = helper.getAdapterPosition() - 1;
        // The first row after the header gets adapter position 1, which the step above turns into
        // position 0. videos may be null and is checked before each use below.
        List<YQVideoGroupBean> videos = item.getVideos();

        // 合集列表
        if (collectionModel == 1 || collectionModel == 4 || collectionModel == 2 || collectionModel == 5) {
            // Models 1, 2, 4 and 5 use the card style: themed background, 13dp side margins,
            // divider and top area gone, bottom shown. setGone(id, true) makes a view visible and
            // false makes it gone.
            helper.setBackgroundRes(R.id.ll_collection, getItemBackgroundAttr().resourceId);
            // 重新设置 左右 margin
            LinearLayout llCollection = helper.getView(R.id.ll_collection);
            // New params are built on each bind, so any margins from the layout file are replaced
            // for these models.
            LinearLayout.LayoutParams llCollectionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llCollectionParams.setMargins(AppRuntime.getInstance().dpToPx(mContext, 13), 0, AppRuntime.getInstance().dpToPx(mContext, 13), 0);
            llCollection.setLayoutParams(llCollectionParams);

            helper.setGone(R.id.collection_line, false);
            helper.setGone(R.id.collection_bottom, true);
            helper.setGone(R.id.collection_recycler_top, false);
            TextView tvTitle = helper.getView(R.id.tv_collection_title);
            // Puts the themed arrow icon at the end of the title.
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, getNextIconAttr().resourceId, 0);
        } else {
            // Other models only show the top area of the video list.
            helper.setGone(R.id.collection_recycler_top, true);
        }

        // loading view 默认隐藏
        helper.setGone(R.id.ll_follow_loading_view, false);

        // 轻学视频
        if (collectionModel == 2 || collectionModel == 5) {
            // The holder is stored as a tag on these views, so code that only has the view can get
            // back to its holder.
            helper.setTag(R.id.collection_video_margin_monitor_top, helper);
            helper.setTag(R.id.collection_video_margin_monitor_bottom, helper);

            // 轻学视频大图
            ArrayList<YQVideoGroupBean> bigVideoList;
            // When a collection has no big videos, its first ordinary video stands in as the big
            // one.
            if (item.getBigVideos().isEmpty() && videos != null && !videos.isEmpty()) {
                bigVideoList = new ArrayList<>();
                bigVideoList.add(videos.get(0));
            } else {
                bigVideoList = item.getBigVideos();
            }
            // 轻学视频大图为空，隐藏轻学视频区域
            if (bigVideoList == null || bigVideoList.isEmpty()) {
                helper.setGone(R.id.rl_light_collection_video_view, false);
            } else {
                // Duration is in seconds and is multiplied by 1000L to get milliseconds; 95
                // becomes 95000 ms.
                helper.setGone(R.id.rl_light_collection_video_view, true);
                // 轻学视频时长
                helper.setText(R.id.tv_collection_duration, TimeUtils.getInstance().formatDurationMs(bigVideoList.get(0).getDuration() * 1000L));

                // The mask is registered for child clicks, so taps on the video reach the
                // adapter's item-child listener with this holder attached as a tag.
                helper.setTag(R.id.collection_light_video_view, helper);
                helper.setTag(R.id.rl_collection_video_mask, helper);
                helper.addOnClickListener(R.id.rl_collection_video_mask);

                ImageView ivCollectionBlur = helper.getView(R.id.iv_collection_blur);
                ImageView ivCollectionCover = helper.getView(R.id.iv_collection_cover);
                // The screen width minus 30dp becomes the width of the blurred backdrop for
                // portrait covers.
                final int screenWidth = ConfigManager.getInstance().getScreenWidth() - AppRuntime.getInstance().dpToPx(mContext, 30f);
                // The cover arrives asynchronously. By the time it does, the holder may already be
                // bound to another item, in which case the result is not applied.
                ivCollectionCover.setTag(R.id.iv_collection_cover, item);
                GlideImageLoader.loadBitmap(mContext, bigVideoList.get(0).getCoverUrl(), bitmap -> {
                    // The tag is compared by reference, so a rebind to an equal but different bean
                    // object also drops the bitmap.
                    if (ivCollectionCover.getTag(R.id.iv_collection_cover) != item) {
                        return;
                    }
                    applyCoverBitmap(item, ivCollectionBlur, screenWidth, bigVideoList, ivCollectionCover, helper, bitmap);
                });

                // 是否首次加载视频
                if (isFirstLoadVideo && position == 0 && AppConfig.getInstance().isAutoPlayVideo()) {
                    // Autoplay fires only for the first collection when the first-load flag and
                    // the auto-play setting are both on. The flag is cleared before the call, so
                    // later rebinds do not play again; with no listener, it stays armed.
                    if (autoPlayFirstVideoListener != null) {
                        isFirstLoadVideo = false;
                        autoPlayFirstVideoListener.onAutoPlayFirstVideo(this, helper.getView(R.id.rl_collection_video_mask), position);
                    }
                }

                // 是否点击了头部标签
                if (isClickTopTab && playingIndex != -1 && playingIndex == position) {
                    // After a top-tab click, the row whose header-adjusted position equals
                    // playingIndex restarts playback once; -1 disables this path.
                    if (autoPlayFirstVideoListener != null) {
                        isClickTopTab = false;
                        autoPlayFirstVideoListener.onAutoPlayFirstVideo(this, helper.getView(R.id.rl_collection_video_mask), position);
                    }
                }
            }
        } else {
            // Models without the video section always hide it.
            helper.setGone(R.id.rl_light_collection_video_view, false);
        }

        // Resolves the theme's learning-video drawable with reference resolution on and passes its
        // id to the avatar loader below.
        TypedValue typedValue = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.bg_light_learning_video, typedValue, true);
        int drawableId = typedValue.resourceId;
        // 合集标题
        helper.setText(R.id.tv_collection_title, item.getName());
        // 合集头像
        ImageView ivCollectionAvatar = helper.getView(R.id.iv_collection_head);
        GlideImageLoader.loadCircleImage(mContext, item.getIcon(), ivCollectionAvatar, drawableId);
        // 头像背景遮罩
        helper.setGone(R.id.bg_group_img_mark, groupMarkVisible);

        // 关注
        TextView tvCollectionConcerned = helper.getView(R.id.tv_collection_concerned);
        // The follow button is a child-click target tagged with its holder, so the host can find
        // the row to update.
        helper.addOnClickListener(R.id.tv_collection_concerned);
        helper.setTag(R.id.tv_collection_concerned, helper);

        // The button's existing LinearLayout params are changed in place: 24dp tall in card
        // models, 23dp otherwise.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvCollectionConcerned.getLayoutParams();
        if (collectionModel == 1 || collectionModel == 4 || collectionModel == 2 || collectionModel == 5) {
            layoutParams.height = AppRuntime.getInstance().dpToPx(mContext, 24f);
        } else {
            layoutParams.height = AppRuntime.getInstance().dpToPx(mContext, 23f);
        }
        // On the tab whose type is "关注" the button is hidden. tabType must be non-null here
        // because equals is called on it.
        if (tabType.equals("关注")) {
            tvCollectionConcerned.setVisibility(View.GONE);
        } else {
            tvCollectionConcerned.setVisibility(View.VISIBLE);
            // concerned == 1 shows the followed state: grey text and the regular typeface. Any
            // other value shows the follow prompt in the accent colour and bold.
            if (item.getConcerned() == 1) {
                if (collectionModel == 1 || collectionModel == 4 || collectionModel == 2 || collectionModel == 5) {
                    tvCollectionConcerned.setTextSize(14);
                    // In card models, both states share the follow-plan background and differ by
                    // selected state: false for followed, true for not followed.
                    tvCollectionConcerned.setSelected(false);
                    tvCollectionConcerned.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tvCollectionConcerned.setBackground(ContextCompat.getDrawable(mContext, getFollowPlanBackgroundAttr().resourceId));
                } else {
                    tvCollectionConcerned.setBackground(ContextCompat.getDrawable(mContext, getConcernedBackgroundAttr().resourceId));
                }
                tvCollectionConcerned.setTextColor(ContextCompat.getColor(mContext, getFollowedTextColorAttr().resourceId));
                tvCollectionConcerned.setTypeface(Typeface.DEFAULT);
                tvCollectionConcerned.setText(mContext.getString(R.string.followed));
            } else {
                if (collectionModel == 1 || collectionModel == 4 || collectionModel == 2 || collectionModel == 5) {
                    tvCollectionConcerned.setTextSize(14);
                    tvCollectionConcerned.setText(mContext.getString(R.string.follow_txt));
                    tvCollectionConcerned.setSelected(true);
                    tvCollectionConcerned.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tvCollectionConcerned.setBackground(ContextCompat.getDrawable(mContext, getFollowPlanBackgroundAttr().resourceId));
                } else {
                    // Non-card models use the collection_concerned text and the anthology
                    // background instead.
                    tvCollectionConcerned.setText(mContext.getString(R.string.collection_concerned));
                    tvCollectionConcerned.setBackground(ContextCompat.getDrawable(mContext, getAnthologyBackgroundAttr().resourceId));
                }
                int unfollowedContentColor = getUnfollowedTextColorAttr().resourceId;
                tvCollectionConcerned.setTextColor(ContextCompat.getColor(mContext, unfollowedContentColor));
                tvCollectionConcerned.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }

        // 视频列表
        RecyclerView rvList = helper.getView(R.id.collection_recycler_view);
        // A new layout manager and inner adapter are attached on each bind, so the inner list
        // starts again from its first item after a rebind.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvList.setLayoutManager(linearLayoutManager);

        YQCollectionListAdapter collectionListAdapter = new YQCollectionListAdapter();
        rvList.setAdapter(collectionListAdapter);
        collectionListAdapter.setNewData(videos);
        collectionListAdapter.setCollectionModel(collectionModel);

        // 收集需要上报曝光的视频 id
        List<Integer> needLogIdList = new ArrayList<>();
        // Gathers the id of every inner video for the exposure tracker; null or empty videos leave
        // the list empty.
        if (videos != null && videos.size() > 0) {
            for (YQVideoGroupBean tmp : videos) {
                needLogIdList.add(tmp.getId());
            }
        }
        // 上报视频所属合集曝光
        helper.getConvertView().setTag(R.id.tag_light_collect_manager, linearLayoutManager);
        // The row view carries its layout manager and its bean, the latter under the same tag id
        // the tracker was built with.
        helper.getConvertView().setTag(R.id.tag_light_collect_videos, item);
        // One tracker is shared by every row; each bind gives it this row's ids and this row's
        // list. Exposed entities are reported through reportVideoWatch.
        if (videoTagHolder != null) {
            videoTagHolder.setItems(needLogIdList);
            videoTagHolder.setExposeListener(rvList, entity -> reportVideoWatch(entity));
        }

        // 查看全部
        collectionListAdapter.setOnItemChildClickListener((adapter, view, position1) -> handleLookAllClick(item, adapter, view, position1));

        // 合集头像点击
        helper.addOnClickListener(R.id.iv_collection_head);
        // 视频列表项点击
        collectionListAdapter.setOnItemClickListener((adapter, view, position1) -> dispatchItemClick(adapter, view, position1));
    }

    /**
     * While this is null, both autoplay flags stay set, because they are cleared only right before
     * the callback.
     */
    private AutoPlayFirstVideoListener autoPlayFirstVideoListener; // 自动播放视频回调

    public void setAutoPlayFirstVideoListener(AutoPlayFirstVideoListener listener) {
        this.autoPlayFirstVideoListener = listener;
    }

    /**
     * Receives this adapter, the row's video mask view and the position with the header removed.
     */
    public interface AutoPlayFirstVideoListener {
        void onAutoPlayFirstVideo(BaseQuickAdapter adapter, View view, int position);
    }

    /**
     * Takes effect only when the row at mPlayIndex is next bound by convert; passing -1 leaves the
     * flag unused.
     */
    public void setClickTopTabState(boolean isClickedTabStatus, int mPlayIndex) {
        // 标记被点击头部标签
        this.isClickTopTab = isClickedTabStatus;
        this.playingIndex = mPlayIndex;
    }

    private CollectionItemClickListener collectionItemClickListener;

    /**
     * Receives look-all clicks and inner video item clicks for every row.
     */
    public void setCollectionItemClickListener(CollectionItemClickListener listener) {
        collectionItemClickListener = listener;
    }

    /**
     * Read by the next bind of the first collection, and cleared there only if auto-play is on and
     * a listener is set.
     */
    public void setFirstLoadVideo(boolean firstLoadVideo) {
        isFirstLoadVideo = firstLoadVideo;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    /**
     * Must be set before any row is bound, since convert dereferences it.
     */
    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    private int tabId;
    private String tabType;
    /**
     * Left at 0, this matches none of the card or video models, so rows get the plain style with
     * no video section.
     */
    private int collectionModel;

    /**
     * convert reads this on every bind, so a change only affects rows bound afterwards.
     */
    public void setCollectionModel(int collectionModel) {
        this.collectionModel = collectionModel;
    }

    /**
     * onLookAllClick carries the parent collection; onItemChildClick carries the inner adapter and
     * the position inside it.
     */
    public interface CollectionItemClickListener {
        void onLookAllClick(YQVideoGroupBean data);

        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
