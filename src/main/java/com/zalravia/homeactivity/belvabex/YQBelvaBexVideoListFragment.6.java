package com.zalravia.homeactivity.belvabex;

import android.annotation.SuppressLint;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.lightview.YQLightPlayerController;
import com.zalravia.base.view.lightview.YQLightVideoPlayerView;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.logicprocessor.model.belvabex.api.YQHomeVideoListModule;
import com.zalravia.logicprocessor.model.belvabex.repository.YQIBelvaBexCallback;
import com.zalravia.logicprocessor.model.belvabex.repository.YQBelvaBexRepository;

import app.util.NetworkHelper;
import app.util.TimeUtils;
import app.util.LocalStore;
import app.util.DelayedTrigger;
import app.util.OrientationController;
import app.util.ShareHelper;
import app.mission.popup.ExposeTracker;
import app.mission.popup.RotationLockObserver;
import app.core.ApiUrls;
import app.core2.error.ApiError;
import f.y.a.a.a.c.g_2;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import org.json.JSONArray;

/**
 * 视频列表
 *
 */
public class YQBelvaBexVideoListFragment extends YQBaseFragment implements g_2, BaseQuickAdapter.l_2, BaseQuickAdapter.h_2, View.OnClickListener, TextWatcher, RotationLockObserver.RotationListener, OrientationController.OrientationCallback, YQBelvaBexVideoAdapter.VideoActionListener, YQBelvaBexVideoAdapter.VideoStateListener, YQBelvaBexCollectionAdapter.AutoPlayFirstVideoListener, YQBelvaBexCollectionAdapter.CollectionItemClickListener, IListener {

    private static final String KEY_TAB_ID = "TAB_ID";
    private static final int DEFAULT_MODE = 1;
    private YQHomeActivity homeActivity;
    private EventReceiver eventReceiver;
    private DelayTask delayTask;
    private int listType;
    private CheckTask checkTask;
    private int tabId;
    private Timer timer;
    public long recordTime;
    public JSONArray reportArray;
    public long recordDuration;
    public int reportIndex;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout topLayout;
    private boolean fragmentVisible;
    private View rootView;
    private int lastPosition;
    private LinearLayoutManager layoutManager;
    private View emptyView;
    private YQBelvaBexVideoAdapter videoAdapter;
    public int playPosition;
    private JSONArray collectionIdsJson;
    private DelayedTrigger loadingTrigger;
    private boolean loadFinished;
    private YQVideoGroupBean pendingGroup;
    private ExposeTracker<YQVideoGroupBean> exposeTracker;
    private EditText searchEdit;
    private TextView titleText;
    private int lastScrollY;
    public YQLightVideoPlayerView videoPlayer;
    private int currentTab = 0;
    private int groupPosition = 0;
    private int pageSize = 20;
    private boolean initialLoad = true;
    private List<YQVideoGroupBean> videoGroups = new ArrayList<>();
    private int collectionPage = 0;
    private int collectionPageSize = 10;
    private boolean collectionHasMore = true;
    public boolean autoPlay = false;
    private boolean scrolling = false;
    public boolean refreshing = false;
    private int playingIndex = -1;
    private boolean hasSelectedVideo = false;
    private List<Integer> reportedIds = new ArrayList<>();
    public boolean paused = false;
    public boolean resumed = false;
    private final int[] scrollDx = {0};
    private final int[] scrollDy = {0};
    /**
     * 测试名称
     */
    private String examTestType = "";
    public boolean inFullScreen = false;
    public boolean firstVisible = true;
    private boolean firstLoad = true;

    private void loadVideoList() {

        if (loadingTrigger == null) {
            loadingTrigger = new DelayedTrigger();
        }
        // The trigger is restarted on every request, so a reply that never arrives still ends the
        // load-more spinner once it fires. The listener is set again each time, replacing the
        // previous one on the same reused trigger.
        loadingTrigger.restartTrigger(10f);
        loadingTrigger.setListener(new DelayedTrigger.TriggerListener() {
            @Override
            public void onTriggered() {
                getVideoAdapter(YQBelvaBexVideoListFragment.this).finishLoadMore();
            }
        });

        // The adapter must know whether this is the initial load before the request starts,
        // because the reply callbacks read adapter state.
        videoAdapter.setInitialLoad(initialLoad);
        YQBelvaBexRepository.getInstance().videoGroupList(listType, collectionIdsJson, tabId, groupPosition, pageSize, currentTab,
                new YQIBelvaBexCallback<YQHomeVideoListModule>() {
                    @Override
                    public void onSuccess(YQHomeVideoListModule callback) {
                        getLoadingHelper(YQBelvaBexVideoListFragment.this).cancel();

                        setRequestPending(YQBelvaBexVideoListFragment.this, false);

                        // For list type 2 only the first group's listed time is stored, and only
                        // when the page is non-empty, so an empty reply keeps the previously
                        // stored time.
                        if (getListType(YQBelvaBexVideoListFragment.this) == 2) {
                            //使用第一条课程的上架时间，比较是否显示上新提示
                            if (!callback.getVideoGroups().isEmpty()) {
                                YQVideoGroupBean group = callback.getVideoGroups().get(0);
                                setLastListedTime(YQBelvaBexVideoListFragment.this, group.getListedTime());
                            }
                        }

                        // A page index of 0 marks a fresh load or pull-to-refresh, so the refresh
                        // spinner is stopped and the old groups are cleared before the new page is
                        // appended below; later pages skip this and only append.
                        if (getCurrentPage(YQBelvaBexVideoListFragment.this) == 0) {
                            getRefreshLayout(YQBelvaBexVideoListFragment.this).r();
                            getCollectionGroups(YQBelvaBexVideoListFragment.this).clear();
                            // An empty first page switches the recycler to a different layout
                            // manager than a non-empty one, so the empty state and the list are
                            // laid out differently.
                            if (callback.getVideoGroups().size() == 0) {
                                getVideoRecycler(YQBelvaBexVideoListFragment.this).setLayoutManager(getVideoLayoutManager(YQBelvaBexVideoListFragment.this));
                            } else {
                                getVideoRecycler(YQBelvaBexVideoListFragment.this).setLayoutManager(getListLayoutManager(YQBelvaBexVideoListFragment.this));
                            }
                        }
                        //加载更多
                        //只有在网络情况好的情况下才显示foot
                        if (NetworkHelper.isNetworkAvailable()) {
                            getVideoAdapter(YQBelvaBexVideoListFragment.this).showFooter();
                            // Load-more stays enabled only when the server returned exactly one
                            // full page; a short page, including an empty one, is taken as the end
                            // of the list. With a page size of 20, a reply of 20 groups allows
                            // another request, while 19 stops paging.
                            getVideoAdapter(YQBelvaBexVideoListFragment.this).setEnableLoadMore(callback.getVideoGroups().size() == getPageSize(YQBelvaBexVideoListFragment.this));
                            if (getVideoAdapter(YQBelvaBexVideoListFragment.this).isEmptyState()) {
                                getFootLayout(YQBelvaBexVideoListFragment.this).setVisibility(View.GONE);
                            } else {
                                getFootLayout(YQBelvaBexVideoListFragment.this).setVisibility(View.VISIBLE);
                            }

                        } else {
                            getVideoAdapter(YQBelvaBexVideoListFragment.this).setEnableLoadMore(false);
                        }
                        List<YQVideoGroupBean> videoGroupData = callback.getVideoGroups();

                        // For list type 4, after the first load, each group is compared with the
                        // last request time stored locally. When nothing is stored yet, the
                        // current server time is the fallback, so on a first run no group counts
                        // as new.
                        if (getListType(YQBelvaBexVideoListFragment.this) == 4 && isLoaded(YQBelvaBexVideoListFragment.this)) {
                            //计算数据的红点
                            long lastRequestTime = LocalStore.getInstance().getLong("Last_attention_request", TimeUtils.getInstance().getCurrentServerTime());
                            for (YQVideoGroupBean group : videoGroupData) {
                                if (group.getListedTime() > lastRequestTime) {
                                    // A newer group gets the new flag only while the list can be
                                    // refreshed or no video load is in progress.
                                    group.setHasNew(isVideoRefreshable(YQBelvaBexVideoListFragment.this) || !isLoadingVideo(YQBelvaBexVideoListFragment.this));
                                } else {
                                    group.setHasNew(false);
                                }
                            }
                        }
                        getVideoAdapter(YQBelvaBexVideoListFragment.this).setLightIndex(getLightIndex(YQBelvaBexVideoListFragment.this));
                        getCollectionGroups(YQBelvaBexVideoListFragment.this).addAll(videoGroupData);
                        getVideoAdapter(YQBelvaBexVideoListFragment.this).notifyDataSetChanged();
                        // The loading dialog is hidden here and again further down. Both calls are
                        // on the success path, so the dialog is gone whichever step runs last.
                        hideLoadingDialog();
                        // The stored request time is moved forward only after the new flags above
                        // were computed against the old value. Writing it earlier would make every
                        // group compare as already seen.
                        if (getListType(YQBelvaBexVideoListFragment.this) == 4) {
                            if (isLoaded(YQBelvaBexVideoListFragment.this)) {
                                setLoadingVideo(YQBelvaBexVideoListFragment.this, false);
                                setInitialized(YQBelvaBexVideoListFragment.this, false);
                                LocalStore.getInstance().putLong("Last_attention_request", TimeUtils.getInstance().getCurrentServerTime());
                            }
                        }
                        // The first two groups are reported with stage 1 each time this runs.
                        // Stage 6 is reported only for ids not yet in the id list, which stops
                        // duplicate reports for the same group. Fewer than two groups simply
                        // report fewer.
                        if (isLoaded(YQBelvaBexVideoListFragment.this)) {
                            // 前两条直接上报曝光
                            for (int i = 0; i < getCollectionGroups(YQBelvaBexVideoListFragment.this).size() && i < 2; i++) {
                                updateVideoStatus(YQBelvaBexVideoListFragment.this, ((YQVideoGroupBean) getCollectionGroups(YQBelvaBexVideoListFragment.this).get(i)).getId(), 1, ((YQVideoGroupBean) getCollectionGroups(YQBelvaBexVideoListFragment.this).get(i)).getVersion());
                                if (!getVideoIdList(YQBelvaBexVideoListFragment.this).contains(((YQVideoGroupBean) getCollectionGroups(YQBelvaBexVideoListFragment.this).get(i)).getId())) {
                                    updateVideoStatus(YQBelvaBexVideoListFragment.this, ((YQVideoGroupBean) getCollectionGroups(YQBelvaBexVideoListFragment.this).get(i)).getId(), 6, ((YQVideoGroupBean) getCollectionGroups(YQBelvaBexVideoListFragment.this).get(i)).getVersion());
                                    getVideoIdList(YQBelvaBexVideoListFragment.this).add(Integer.valueOf(((YQVideoGroupBean) getCollectionGroups(YQBelvaBexVideoListFragment.this).get(i)).getId()));
                                }
                            }
                        }
                        applyScrollState(YQBelvaBexVideoListFragment.this, !getCollectionGroups(YQBelvaBexVideoListFragment.this).isEmpty());
                        refreshCollectionState(YQBelvaBexVideoListFragment.this);
                        hideLoadingDialog();
                        setPlaying(YQBelvaBexVideoListFragment.this, false);
                        //收集视频ID，交给曝光组件
                        getVideoIdList(YQBelvaBexVideoListFragment.this).clear();
                        if (getCollectionGroups(YQBelvaBexVideoListFragment.this) != null && !getCollectionGroups(YQBelvaBexVideoListFragment.this).isEmpty()) {
                            for (YQVideoGroupBean item : (List<YQVideoGroupBean>) getCollectionGroups(YQBelvaBexVideoListFragment.this)) {
                                getVideoIdList(YQBelvaBexVideoListFragment.this).add(Integer.valueOf(item.getId()));
                            }
                        }

                        // Exposure tracking is attached only when both the recycler and the
                        // tracker exist. Each exposed item always reports stage 1. Stage 6 is
                        // reported at most once per id and never while a video is playing.
                        if (getVideoRecycler(YQBelvaBexVideoListFragment.this) != null && getExposeTracker(YQBelvaBexVideoListFragment.this) != null) {

                            getExposeTracker(YQBelvaBexVideoListFragment.this).setExposedIds(getVideoIdList(YQBelvaBexVideoListFragment.this));
                            getExposeTracker(YQBelvaBexVideoListFragment.this).track(getVideoRecycler(YQBelvaBexVideoListFragment.this), new ExposeTracker.ExposeCallback<YQVideoGroupBean>() {
                                @Override
                                public void onExpose(YQVideoGroupBean item) {
                                    updateVideoStatus(YQBelvaBexVideoListFragment.this, item.getId(), 1, item.getVersion());
                                    if (!isPlaying(YQBelvaBexVideoListFragment.this) && !getVideoIdList(YQBelvaBexVideoListFragment.this).contains(item.getId())) {
                                        getVideoIdList(YQBelvaBexVideoListFragment.this).add(Integer.valueOf(item.getId()));
                                        updateVideoStatus(YQBelvaBexVideoListFragment.this, item.getId(), 6, item.getVersion());
                                    }
                                }
                            });

                        }

                    }

                    @Override
                    public void onFailure(ApiError error) {
                        setLoadingVideo(YQBelvaBexVideoListFragment.this, false);
                        setPlaying(YQBelvaBexVideoListFragment.this, false);
                        getLoadingHelper(YQBelvaBexVideoListFragment.this).cancel();
                        getVideoAdapter(YQBelvaBexVideoListFragment.this).finishLoadMore();

                        showError(error);
                        refreshCollectionState(YQBelvaBexVideoListFragment.this);
                        getRefreshLayout(YQBelvaBexVideoListFragment.this).r();
                        applyScrollState(YQBelvaBexVideoListFragment.this, !getCollectionGroups(YQBelvaBexVideoListFragment.this).isEmpty());
                        hideLoadingDialog();
                    }
                });
    }

    public static YQBelvaBexVideoAdapter getVideoAdapter(YQBelvaBexVideoListFragment fragment) {
        return fragment.videoAdapter;
    }

    public static YQVideoGroupBean getPendingGroup(YQBelvaBexVideoListFragment fragment) {
        return fragment.pendingGroup;
    }

    //通知父容器是否可滚动
    private void notifyParentScroll(boolean scrollEnabled) {
        // This assumes the parent fragment is always a YQBelvaBexHomeFragment; any other parent
        // makes the cast throw.
        YQBelvaBexHomeFragment parent = (YQBelvaBexHomeFragment) getParentFragment();
        parent.handleScroll(scrollEnabled);
    }

    public static EditText getSearchInput(YQBelvaBexVideoListFragment fragment) {
        return fragment.searchEdit;
    }

    /**
     * This returns the item it stores, so a call can be used inline as an expression.
     */
    public static YQVideoGroupBean setPendingGroup(YQBelvaBexVideoListFragment fragment, YQVideoGroupBean item) {
        fragment.pendingGroup = item;
        return item;
    }

    /**
     * Only list type 4 has a red dot. The hide broadcast is sent only when no loaded group is
     * still flagged as new; it never tells the listener to show the dot.
     */
    private void updateRedDot() {
        if (listType == 4) {
            boolean hasNew = false;
            for (YQVideoGroupBean group : videoAdapter.getData()) {
                if (group.isHasNew()) {
                    hasNew = true;
                }
            }
            if (!hasNew) {
                ListenerManagerEase.getInstance().sendBroadCast("lightRedHide", true);
            }
        }
    }

    public static DelayedTrigger getLoadingHelper(YQBelvaBexVideoListFragment fragment) {
        return fragment.loadingTrigger;
    }

    /**
     * This returns the value it stores, so a call can be used inline as an expression.
     */
    public static boolean setVideoClicked(YQBelvaBexVideoListFragment fragment, boolean clicked) {
        fragment.hasSelectedVideo = clicked;
        return clicked;
    }

    /**
     * The controller is built and attached before playback starts. The callbacks below are set
     * after startPlayback, so a callback raised during that call is not delivered to this
     * fragment.
     */
    private void initPlayer(final YQLightVideoPlayerView videoPlayer, final YQVideoGroupBean item) {
        YQLightPlayerController playerController = new YQLightPlayerController(homeActivity);
        playerController.setActivity(homeActivity);
        playerController.setFromType(2);
        playerController.setShowMute(true);
        videoPlayer.setVideoInfo(item);
        videoPlayer.setController(playerController);
        videoPlayer.startPlayback(true);
        playerController.setControllerInterface(new YQLightPlayerController.PlayerControllerCallback() {
            @Override
            public void onHandoutClick(YQVideoGroupBean item) {
                // Each navigation callback sets auto-play and the clicked flag, and saves the
                // watch log when data is loaded, before leaving the page. That way the state is
                // ready when the fragment comes back.
                autoPlay = true;
                setVideoClicked(YQBelvaBexVideoListFragment.this, true);
                if (isDataLoaded(YQBelvaBexVideoListFragment.this)) {
                    saveWatchLog(getPageIndex(YQBelvaBexVideoListFragment.this));
                }
                getCollectionAdapter(YQBelvaBexVideoListFragment.this).notifyDataSetChanged();
                // This reads the first group without a null or size check, so an item with no
                // groups throws here. The listed-click path below does check.
                ARouter.getInstance().build("/light/learn/details")
                        .withInt("KEY_VIDEO_ID", item.getId())
                        .withBoolean("KEY_VIDEO_PLAYER", isExpanded(YQBelvaBexVideoListFragment.this) && getPlayingIndex(YQBelvaBexVideoListFragment.this) != -1)
                        .withInt("KEY_VIDEO_GROUP_ID", item.getGroups().get(0).getId())
                        .withString("FROM_TYPE", "HANDOUT")
                        .withString("KEY_VIDEO_EXAM_TEST_TYPE", getExamTestType(YQBelvaBexVideoListFragment.this)).navigation(getHomeActivity(YQBelvaBexVideoListFragment.this), 90);
            }

            @Override
            public void onListedClick(YQVideoGroupBean item) {
                autoPlay = true;
                setVideoClicked(YQBelvaBexVideoListFragment.this, true);
                if (isDataLoaded(YQBelvaBexVideoListFragment.this)) {
                    saveWatchLog(getPageIndex(YQBelvaBexVideoListFragment.this));
                }
                // Navigation happens only for a non-null item with at least one group; otherwise
                // the click does nothing beyond the state updates above.
                if (item != null) {
                    if (item.getGroups() != null) {
                        if (item.getGroups().size() > 0) {
                            int videoId = item.getId();
                            int groupId = item.getGroups().get(0).getId();
                            openVideoDetails(videoId, groupId, "LISTED");
                        }
                    }

                }

            }

            @Override
            public void onPracticeClick(YQVideoGroupBean item) {
                autoPlay = true;
                setVideoClicked(YQBelvaBexVideoListFragment.this, true);
                if (isDataLoaded(YQBelvaBexVideoListFragment.this)) {
                    saveWatchLog(getPageIndex(YQBelvaBexVideoListFragment.this));
                }
                getCollectionAdapter(YQBelvaBexVideoListFragment.this).notifyDataSetChanged();
                ARouter.getInstance().build("/light/learn/details")
                        .withInt("KEY_VIDEO_ID", item.getId())
                        .withBoolean("KEY_VIDEO_PLAYER", isExpanded(YQBelvaBexVideoListFragment.this) && getPlayingIndex(YQBelvaBexVideoListFragment.this) != -1)
                        .withInt("KEY_VIDEO_GROUP_ID", item.getGroups().get(0).getId())
                        .withString("FROM_TYPE", "PRACTICE")
                        .withString("KEY_VIDEO_EXAM_TEST_TYPE", getExamTestType(YQBelvaBexVideoListFragment.this)).navigation(getHomeActivity(YQBelvaBexVideoListFragment.this), 90);
            }

            @Override
            @SuppressLint("DefaultLocale")
            public void onShareFriend(YQVideoGroupBean item) {
                // Sharing runs only after login, so a logged-out user is asked to log in before
                // the share is built.
                getHomeActivity(YQBelvaBexVideoListFragment.this).runAfterLogin(() -> shareSummaryFriend( item));
            }

            @Override
            @SuppressLint("DefaultLocale")
            public void onShareTimeline(YQVideoGroupBean item) {
                getHomeActivity(YQBelvaBexVideoListFragment.this).runAfterLogin(() -> shareSummaryTimeline( item));
            }

            @Override
            @SuppressLint("DefaultLocale")
            public void onPlayerSecondary(YQVideoGroupBean item) {
            }

            @Override
            @SuppressLint("DefaultLocale")
            public void onPlayerCancel(YQVideoGroupBean item) {
            }

            @Override
            public void onPlayerAction() {

            }

            @Override
            public void onVideoAction(int videoId, int stage, int version) {
                updateVideoStatus(YQBelvaBexVideoListFragment.this, videoId, stage, version);
            }

            private void shareSummaryTimeline(YQVideoGroupBean item) {
                // The share URL template takes the first group id, then the video id, in that
                // order. For example, group 12 and video 345 fill the two format slots as 12 and
                // 345.
                String shareUrl = String.format(ApiUrls.getVideoShareUrl(), Integer.valueOf(item.getGroups().get(0).getId()), Integer.valueOf(item.getId()));
                String title = item.getName();
                String description = getResources().getString(com.zalravia.R.string.light_learn_share_summary);
                String imageUrl = item.getCoverUrl();
                // The first argument selects the share target: 1 is used for the timeline share
                // and 0 for the friend share.
                getShareHelper(YQBelvaBexVideoListFragment.this).shareToWechat(1, title, description, shareUrl, imageUrl);
            }

            private void shareSummaryFriend(YQVideoGroupBean item) {
                String shareUrl = String.format(ApiUrls.getVideoShareUrl(), Integer.valueOf(item.getGroups().get(0).getId()), Integer.valueOf(item.getId()));
                String title = item.getName();
                String description = getResources().getString(com.zalravia.R.string.light_learn_share_summary);
                String imageUrl = item.getCoverUrl();
                getShareHelper(YQBelvaBexVideoListFragment.this).shareToWechat(0, title, description, shareUrl, imageUrl);
            }

            @Override
            public void onPlayerFavorite(YQVideoGroupBean item) {
            }
        });
        videoPlayer.setPlayNextVideoOrRecycleListener(new YQLightVideoPlayerView.PlayNextVideoOrRecycleListener() {
            @Override
            public void onPlayNextOrRecycle(int videoId, boolean playNext, boolean state) {

                // A true state maps to 2 and false to 0 as the origin value. The next video is
                // chosen only in full screen; outside full screen this callback does nothing.
                int from = state ? 2 : 0;
                if (videoPlayer.isFullScreen()) {
                    handlePlayNext(YQBelvaBexVideoListFragment.this, videoId, from);
                }
            }
        });
    }
}
