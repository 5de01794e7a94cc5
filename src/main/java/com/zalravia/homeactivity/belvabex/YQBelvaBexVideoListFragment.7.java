package com.zalravia.homeactivity.belvabex;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.lightview.YQLightPlayerController;
import com.zalravia.base.view.lightview.YQLightVideoPlayerView;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.logicprocessor.model.belvabex.repository.YQBelvaBexRepository;

import app.core.ApiUrls;
import app.mission.popup.ExposeTracker;
import app.mission.popup.RotationLockObserver;
import app.util.AnimationPlayer;
import common.core.app.util.AppSettings;
import app.util.LocalStore;
import app.util.NetworkHelper;
import app.util.OrientationController;
import app.util.SdkInitHelper;
import app.util.ShareHelper;
import app.util.ViewStyler;
import app.cache.VideoRecordCache;
import common.toolkit.android.core.click.util.FastClickChecker;
import app.image.glide.GlideImageLoader;
import f.b.a.a.d.a_2;
import f.y.a.a.a.c.g_2;
import java.util.ArrayList;
import java.util.List;

/**
 * @description : 轻课学习界面
 */

public class YQBelvaBexVideoListFragment extends YQBaseFragment implements g_2, BaseQuickAdapter.l_2, BaseQuickAdapter.h_2, View.OnClickListener, TextWatcher,
        RotationLockObserver.RotationListener, OrientationController.OrientationCallback,
        YQBelvaBexVideoAdapter.VideoActionListener, YQBelvaBexVideoAdapter.VideoStateListener,
    YQBelvaBexCollectionAdapter.AutoPlayFirstVideoListener,
    YQBelvaBexCollectionAdapter.CollectionItemClickListener, IListener {
    /**
     * Argument key under which this fragment's tab id is passed in.
     */
    private static final String tabIdKey = "TAB_ID";
    // 默认tab
    private static final int MODE_DEFAULT = 0;
    // 持续播放模式
    private static final int CONTINUE_MODE = 1;
    // 默认tab类型
    private static final int DEFAULT_TAB_TYPE = 2;
    private YQHomeActivity homeActivity;
    private int listType;
    private boolean isLoadingMore;
    private View emptyView;
    // 当前tab位置
    public int currentTabIndex;
    private SmartRefreshLayout refreshLayout;
    private YQLightPlayerController playerController;
    private View headerView;
    private LinearLayoutManager listLayoutManager;
    private View footerView;
    private YQBelvaBexVideoAdapter videoAdapter;
    public int currentPlayPosition;
    private YQBelvaBexCollectionAdapter collectionAdapter;
    private ExposeTracker<YQVideoGroupBean> exposeTracker;
    private TextView titleView;
    private ShareHelper favoritePresenter;
    public YQLightVideoPlayerView playerView;
    // 当前tab
    private int currentTab = 0;
    private int listMode = 0;
    private int collectionType = 0;
    // 视频列表数据
    private List<YQVideoGroupBean> videoGroups = new ArrayList<>();
    private int groupPosition = 0;
    // 是否是第一次加载数据
    private boolean initialLoad = true;
    // 合辑列表数据
    private List<YQVideoGroupBean> collectionGroups = new ArrayList<>();
    // 合辑数据列表当前页
    private int currentPage2 = 0;
    // 每页显示数据的大小
    private int pageSize2 = 10;
    public boolean autoPlay = false;
    public boolean isBigVideoClicked = false;
    // 记视频曝光的id集合
    private List<Integer> exposedVideoIds = new ArrayList<>();
    public boolean collectionPortrait = false;
    public boolean fullScreenFlag = false;
    private final int[] firstScrollOffset = new int[]{0};
    // 合辑对应的考试类型
    private String examTestType = "";
    public boolean isAttentionMode = false;
    private boolean isPlayerAvailable = true;
    /**
     * Posted task that re-runs the list update on this fragment's own video recycler, so whichever
     * row is settled at that moment gets handled.
     */
    public Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            YQBelvaBexVideoListFragment fragment = YQBelvaBexVideoListFragment.this;
            YQBelvaBexVideoListFragment.updateRecyclerView(fragment, YQBelvaBexVideoListFragment.getVideoRecycler(fragment));
        }
    };

    // 未展示过收藏引导时，在当前位置显示引导
    private void showCollectionGuide(int currentPosition) {
        // The guide flag is read with a default of false, so the guide shows until something
        // stores true under this key; this method only reads the flag and never sets it.
        if (!LocalStore.getInstance().getBoolean("LIGHT_LEARN_VIDEO_COLLECTION_GUIDE", false)) {
            // In list mode 1 the guide style is 3, otherwise 2. currentPosition must be a valid
            // index into the adapter data or get() throws.
            if (listMode == 1) {
                ((YQVideoGroupBean) videoAdapter.getData().get(currentPosition)).setCollectionGuide(3);
            } else {
                ((YQVideoGroupBean) videoAdapter.getData().get(currentPosition)).setCollectionGuide(2);
            }
            // The refresh is posted rather than run inline, so it happens after the current call
            // returns, e.g. outside a layout or scroll pass that is still running.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    YQBelvaBexVideoListFragment.getVideoAdapter(YQBelvaBexVideoListFragment.this).notifyDataSetChanged();
                }
            });
        }
    }

    public static boolean setInitialLoad(final YQBelvaBexVideoListFragment fragment, final boolean initialLoad) {
        return (fragment.initialLoad = initialLoad);
    }

    public static String getExamTestType(final YQBelvaBexVideoListFragment fragment) {
        return fragment.examTestType;
    }

    // 处理网络状态的方法
    private void refreshNetworkState() {
        // The empty view is shared and may still be attached to an earlier parent. Detaching it
        // first lets it be added again without a "child already has a parent" error.
        if (emptyView.getParent() != null) {
            ((ViewGroup) (emptyView.getParent())).removeView(emptyView);
        }
        // With no network, the no-net panel is shown and the no-video panel hidden; with a network
        // the panels swap.
        if (!NetworkHelper.isNetworkAvailable()) {
            refreshEmptyView(false);
            emptyView.findViewById(R.id.rl_no_net).setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.rl_no_video).setVisibility(View.GONE);
            // Tab 0 uses the video adapter; any other tab uses the collection adapter.
            if (currentTab == 0) {
                videoAdapter.notifyDataSetChanged();
            } else {
                collectionAdapter.notifyDataSetChanged();
            }
        } else {
            if (currentTab == 0) {
                videoAdapter.notifyDataSetChanged();
            } else {
                collectionAdapter.notifyDataSetChanged();
            }
            // The empty view is refreshed after notifying the adapter in this branch, but before
            // notifying it in the offline branch.
            refreshEmptyView(true);
            emptyView.findViewById(R.id.rl_no_net).setVisibility(View.GONE);
            emptyView.findViewById(R.id.rl_no_video).setVisibility(View.VISIBLE);
        }
    }

    public static int getListType(final YQBelvaBexVideoListFragment fragment) {
        return fragment.listType;
    }

    public static ShareHelper getFavoritePresenter(final YQBelvaBexVideoListFragment fragment) {
        return fragment.favoritePresenter;
    }

    private void putExamTestType() {
        // A null exam type adds no parameter; the switch below would throw on a null string.
        if (examTestType == null) {
            return;
        }
        int testType;
        // The four exam names map to 0 to 3. Any other name maps to -1, and no "test_type"
        // parameter is put for it.
        switch (examTestType) {
            case "教师资格证笔试":
                testType = 0;
                break;
            case "教师资格证面试":
                testType = 1;
                break;
            case "教师招聘笔试":
                testType = 2;
                break;
            case "教师招聘面试":
                testType = 3;
                break;
            default:
                testType = -1;
                break;
        }
        if (testType != -1) {
            putIntParam("test_type", testType);
        }
    }

    public static void updateUploadTimeOf(final YQBelvaBexVideoListFragment fragment, final long uploadTime) {
        fragment.updateUploadTime(uploadTime);
    }

    public static void refreshTabStyleFromFragment(final YQBelvaBexVideoListFragment fragment) {
        fragment.refreshTabStyle();
    }

    // 更新关注按钮的状态
    private void updateFollowButton(View concernedView, int status) {
        TextView concernedText;
        LinearLayout loading;
        ImageView imageView;
        // The view holder is read from the view's tag. If the tag is missing, or any of the three
        // child views is absent, the method returns and changes nothing.
        BaseViewHolder holder = (BaseViewHolder) concernedView.getTag();
        if (holder == null) {
            return;
        }
        concernedText = (TextView) holder.getView(R.id.tv_collection_concerned);
        loading = (LinearLayout) holder.getView(R.id.ll_follow_loading_view);
        imageView = (ImageView) holder.getView(R.id.iv_follow_loading_view);
        if (concernedText == null || loading == null || imageView == null) {
            return;
        }
        // Status 0 means not followed, 1 means followed, and 2 means a request is in flight and
        // shows the spinner. Any other value leaves the views unchanged.
        switch (status) {
            case 0:// 已取消关注
                concernedText.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                TypedValue colorAccent0 = ViewStyler.getInstance().resolveAttrValue(homeActivity, R.attr.color_27c2b2_a0a0a0_38b0fb_a0a0a0);
                concernedText.setText(R.string.follow_txt);
                concernedText.setTextColor(ContextCompat.getColor(homeActivity, colorAccent0.resourceId));
                break;
            case 1:// 确定已经关注
                concernedText.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                TypedValue grayTextColor = ViewStyler.getInstance().resolveAttrValue(homeActivity, R.attr.color_9b9b9b_a0a0a0);
                concernedText.setText(R.string.followed);
                concernedText.setTextColor(ContextCompat.getColor(homeActivity, grayTextColor.resourceId));
                break;
            case 2:// 请求中，进行loading
                int refreshAnIvRes = R.drawable.ic_loading_gradients_turn;
                // Night mode uses its own loading image, loaded into the spinner view before it is
                // shown.
                if (AppSettings.getInstance().isNightMode()) {
                    refreshAnIvRes = R.drawable.ic_loading_gradients_turn_night;
                }
                GlideImageLoader.load(homeActivity, refreshAnIvRes, imageView);
                concernedText.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                break;
        }
    }

    public static int getGroupPosition(final YQBelvaBexVideoListFragment fragment) {
        return fragment.groupPosition;
    }

    public static void reportVideoClickFromFragment(final YQBelvaBexVideoListFragment fragment, final int videoId,
                                             final int video_type) {
        fragment.reportVideoClick(videoId, video_type);
    }

    private void updateFollowState(View concernedView, int status) {
        // Unlike updateFollowButton, this has no null checks, so the view's tag must hold a view
        // holder that has all three child views.
        BaseViewHolder holder = (BaseViewHolder) concernedView.getTag();
        TextView concernedText = (TextView) holder.getView(R.id.tv_collection_concerned);
        LinearLayout loading = (LinearLayout) holder.getView(R.id.ll_follow_loading_view);
        ImageView imageView = (ImageView) holder.getView(R.id.iv_follow_loading_view);
        switch (status) {
            case 0:// 已取消关注
                concernedText.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                // Collection types 1, 2, 4 and 5 use the follow-plan style: 14sp text, selected
                // while not followed and unselected once followed. All other types use the
                // anthology background.
                if (collectionType == CONTINUE_MODE || collectionType == 4 || collectionType == DEFAULT_TAB_TYPE || collectionType == 5) {
                    concernedText.setTextSize(14);
                    concernedText.setText(R.string.follow_txt);
                    concernedText.setSelected(true);
                    concernedText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    concernedText.setBackground(ContextCompat.getDrawable(homeActivity, resolveBgCollectionFollowPlanAttr().resourceId));
                } else {
                    concernedText.setText(R.string.collection_concerned);
                    concernedText.setBackground(ContextCompat.getDrawable(homeActivity, resolveAnthologyBgAttr().resourceId));
                }
                // This bold typeface is set after the branch, so it overrides the NORMAL typeface
                // set in the follow-plan branch above.
                concernedText.setTypeface(Typeface.DEFAULT_BOLD);
                concernedText.setTextColor(ContextCompat.getColor(homeActivity, resolveAccentColorAttr().resourceId));
                break;
            case 1:// 确定已经关注
                concernedText.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                concernedText.setText(R.string.followed);
                concernedText.setTypeface(Typeface.DEFAULT);
                concernedText.setTextColor(ContextCompat.getColor(homeActivity, resolveGrayTextColorAttr().resourceId));
                if (collectionType == CONTINUE_MODE
                        || collectionType == 4
                        || collectionType == DEFAULT_TAB_TYPE
                        || collectionType == 5) {
                    concernedText.setTextSize(14);
                    concernedText.setSelected(false);
                    concernedText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    concernedText.setBackground(ContextCompat.getDrawable(homeActivity, resolveBgCollectionFollowPlanAttr().resourceId));
                } else {
                    concernedText.setBackground(ContextCompat.getDrawable(homeActivity, getConcernedBackground().resourceId));
                }
                break;
            case 2:// 请求中，进行loading
                int refreshAnIvRes;
                refreshAnIvRes = R.drawable.ic_loading_gradients_turn;
                if (AppSettings.getInstance().isNightMode()) {
                    refreshAnIvRes = R.drawable.ic_loading_gradients_turn_night;
                }
                GlideImageLoader.load(homeActivity, refreshAnIvRes, imageView);
                concernedText.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                break;
        }
    }

    public static List getVideoGroups(final YQBelvaBexVideoListFragment fragment) {
        return fragment.videoGroups;
    }

    public static boolean isLoadingMoreOf(final YQBelvaBexVideoListFragment fragment) {
        return fragment.isLoadingMore;
    }

    /**
     * A new controller is created on every call and replaces the previous one. Playback starts
     * before the callback is attached, so early controller events are not routed here.
     */
    private void setupPlayer(final YQLightVideoPlayerView playerView, final YQVideoGroupBean item) {
        playerController = new YQLightPlayerController(homeActivity);
        playerController.setActivity(homeActivity);
        playerController.setFromType(0);
        playerController.setShowMute(true);
        playerView.setVideoInfo(item);
        playerView.setController(playerController);
        playerView.startPlayback(true);
        playerController.setControllerInterface(new YQLightPlayerController.PlayerControllerCallback() {
            private void shareWechat(YQVideoGroupBean groupBean) {
                // The share URL is formatted with the first group's id, then the item's own id.
                // The groups list must not be empty or get(0) throws.
                String url = String.format(ApiUrls.getVideoShareUrl(),
                        groupBean.getGroups().get(0).getId(),
                        groupBean.getId());
                String title = groupBean.getName();
                String summary = getResources().getString(R.string.light_learn_share_summary);
                String img = groupBean.getCoverUrl();
                favoritePresenter.shareToWechat(0, title, summary, url, img);
            }

            private void shareWechatMoments(YQVideoGroupBean groupBean) {
                String url = String.format(ApiUrls.getVideoShareUrl(),
                        groupBean.getGroups().get(0).getId(),
                        groupBean.getId());
                String title = groupBean.getName();
                String summary = getResources().getString(R.string.light_learn_share_summary);
                String img = groupBean.getCoverUrl();
                favoritePresenter.shareToWechat(1, title, summary, url, img);
            }

            @Override
            public void onVideoAction(int videoId, int type, int version) {
                updateVideoStatus(YQBelvaBexVideoListFragment.this, videoId, type, version);
            }

            @Override
            public void onHandoutClick(YQVideoGroupBean item) {
                YQBelvaBexVideoListFragment fragment = YQBelvaBexVideoListFragment.this;
                // Before leaving for the details page, the watch log for the playing video is
                // saved only when data is loaded. The adapter is then refreshed.
                autoPlay = true;
                setVideoClicked(fragment, true);
                if (isDataLoaded(fragment)) {
                    saveWatchLog(getPlayingVideoId(fragment));
                }
                videoAdapter.notifyDataSetChanged();
                // 90 is the request code passed with the navigation. The player flag is true only
                // when the player is available and some index is selected (not -1).
                a_2.i().c("/light/learn/details").withInt("KEY_VIDEO_ID", item.getId())
                        .withBoolean("KEY_VIDEO_PLAYER", isPlayerAvailableOf(fragment) && getSelectedIndex(fragment) != -1)
                        .withInt("KEY_VIDEO_GROUP_ID", item.getGroups().get(0).getId())
                        .withString("FROM_TYPE", "HANDOUT")
                        .withString("KEY_VIDEO_EXAM_TEST_TYPE", examTestType)
                        .navigation(getHomeActivity(fragment), 90);
            }

            @Override
            @SuppressLint("DefaultLocale")
            public void onShareWechatMoments(YQVideoGroupBean groupBean) {
                // Sharing runs only through the agreement check, which decides whether the share
                // callback runs at all.
                getHomeActivity(YQBelvaBexVideoListFragment.this).checkAgreement(() -> {
                    shareWechatMoments(groupBean);
                });
            }

            @Override
            public void onPracticeClick(YQVideoGroupBean item) {
                YQBelvaBexVideoListFragment fragment = YQBelvaBexVideoListFragment.this;
                autoPlay = true;
                setVideoClicked(fragment, true);
                if (isDataLoaded(fragment)) {
                    saveWatchLog(getPlayingVideoId(fragment));
                }
                videoAdapter.notifyDataSetChanged();
                a_2.i().c("/light/learn/details").withInt("KEY_VIDEO_ID", item.getId())
                        .withBoolean("KEY_VIDEO_PLAYER", isPlayerAvailableOf(fragment) && getSelectedIndex(fragment) != -1)
                        .withInt("KEY_VIDEO_GROUP_ID", item.getGroups().get(0).getId())
                        .withString("FROM_TYPE", "PRACTICE")
                        .withString("KEY_VIDEO_EXAM_TEST_TYPE", examTestType)
                        .navigation(getHomeActivity(fragment), 90);
            }

            @Override
            @SuppressLint("DefaultLocale")
            public void onShareWechat(YQVideoGroupBean groupBean) {
                getHomeActivity(YQBelvaBexVideoListFragment.this).checkAgreement(() -> {
                    shareWechat(groupBean);
                });
            }

            @Override
            public void onControllerEvent() {
            }

            @Override
            @SuppressLint("DefaultLocale")
            public void onShareOther(YQVideoGroupBean groupBean) {
            }

            @Override
            public void onLikeClick(YQVideoGroupBean item) {
            }

            @Override
            public void onCollectClick(YQVideoGroupBean item) {
            }

            @Override
            @SuppressLint("DefaultLocale")
            public void onShareMore(YQVideoGroupBean groupBean) {
            }

        });

        playerView.setPlayNextVideoOrRecycleListener(new YQLightVideoPlayerView.PlayNextVideoOrRecycleListener() {

            @Override
            public void onPlayNext(int videoId, boolean isPlayNext, boolean isAutoPlay) {
                // Auto-play is reported as type 2 and manual next as type 0. The click is reported
                // only while the player is in full screen.
                int type = isAutoPlay ? 2 : 0;
                if (playerView.isFullScreen()) {
                    reportVideoClick(videoId, type);
                }
            }
        });
    }

    /**
     * 处理视频点赞和收藏状态更新
     */
    private void handleVideoAction(View rootView, int position, YQVideoGroupBean videoGroupBean, int type) {
        // 无网络情况下，使用本地记录的状态
        if (!NetworkHelper.isNetworkAvailable()) {
            // When offline, cached like and collect records override the bean's state; -1 means no
            // record and leaves the bean as it is. The toggle below still runs, using the
            // overridden state.
            int likeIndex = VideoRecordCache.getInstance().getLikeRecord(videoGroupBean.getId());
            if (likeIndex != -1) {
                videoGroupBean.setLiked(likeIndex);
                // 更新UI
                updateVideoIconState(rootView, position, videoGroupBean.getLiked(), type);
            }

            int collectIndex = VideoRecordCache.getInstance().getCollectRecord(videoGroupBean.getId());
            if (collectIndex != -1) {
                videoGroupBean.setCollected(collectIndex);
                // 更新UI
                updateVideoIconState(rootView, position, videoGroupBean.getCollected(), type);
            }
        }
        int videoId = videoGroupBean.getId();
        if (type == 1) {
            // The UI flips to the new value right away, without waiting for the repository call to
            // finish.
            boolean likeNew = !videoGroupBean.getLiked();
            YQBelvaBexRepository.getInstance().addLikeVideo(videoId, likeNew);
            // 更新UI
            updateVideoIconState(rootView, position, likeNew, type);
            if (likeNew) {
                // The frame animation plays only when the item becomes liked, not when it is
                // unliked. rootView must be an ImageView for this cast.
                AnimationPlayer.getInstance().playFrameAnimation((ImageView) rootView, R.drawable.anim_video_like);
            }
        } else if (type == 2) {
            boolean favoriteNew = !videoGroupBean.getCollected();
            YQBelvaBexRepository.getInstance().collectVideo(videoId, favoriteNew);
            // Only type 2 (collect) shows a toast. Type 1 (like) is silent, and any other type
            // does nothing.
            Toast.makeText(context, favoriteNew ? R.string.collection_success : R.string.remove_collection, Toast.LENGTH_SHORT).show();
            // 更新UI
            updateVideoIconState(rootView, position, favoriteNew, type);
            if (favoriteNew) {
                AnimationPlayer.getInstance().playFrameAnimation((ImageView) rootView, R.drawable.anim_video_collection);
            }
        }
    }

    public static LinearLayoutManager getListLayoutManager(final YQBelvaBexVideoListFragment fragment) {
        return fragment.listLayoutManager;
    }

    public static boolean setLoadingMore(final YQBelvaBexVideoListFragment fragment, final boolean isLoadingMore) {
        return (fragment.isLoadingMore = isLoadingMore);
    }

    // 合辑列表点击后打开合辑中的第一个视频
    private void setupCollectionItemClick() {
        // If the collection adapter has not been created yet, no click handler is attached.
        BaseQuickAdapter collectionListAdapter = this.collectionAdapter;
        if (collectionListAdapter == null) {
            return;
        }
        collectionListAdapter.L1(new BaseQuickAdapter.j_2() {
            private void openFirstVideo(BaseQuickAdapter adapter, int position) {
                YQVideoGroupBean bean = (YQVideoGroupBean) adapter.getData().get(position);
                // A collection with a null or empty video list ignores the click. Otherwise it
                // opens its first video, tagged "LISTED".
                if (bean.getVideos() != null && bean.getVideos().size() > 0) {
                    int videoId = bean.getVideos().get(0).getId();
                    int groupId = bean.getId();
                    openVideoDetails(videoId, groupId, "LISTED");
                }
            }

            @Override
            public void q(BaseQuickAdapter adapter, View view, int position) {
                YQBelvaBexVideoListFragment fragment = YQBelvaBexVideoListFragment.this;
                // Checks run in this order: network first, then the fast-click guard, then the SDK
                // check with value 1 before the video opens. A click with no network never reaches
                // the fast-click guard.
                if (!NetworkHelper.isNetworkAvailable()) {
                    getHomeActivity(fragment).showNetworkError();
                    return;
                }
                if (FastClickChecker.isFastClick()) {
                    showTip(fragment, R.string.fast_text);
                    return;
                }
                SdkInitHelper.INSTANCE.runWithCheck(1, getHomeActivity(fragment),
                        () -> openFirstVideo(adapter, position));
            }
        });
    }
}
