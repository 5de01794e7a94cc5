package com.zalravia.homeactivity.belvabex;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.zalravia.base.SingleLiveData;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.lightview.YQLightPlayerController;
import com.zalravia.base.view.lightview.YQLightVideoPlayerView;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.logicprocessor.model.belvabex.YQBatchBean;
import com.zalravia.logicprocessor.model.belvabex.YQGroupsBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoResultBean;
import com.zalravia.logicprocessor.model.belvabex.repository.YQIBelvaBexCallback;
import com.zalravia.logicprocessor.model.belvabex.repository.YQBelvaBexRepository;

import app.util.DeviceInfo;
import app.util.LocalStore;
import app.util.BatchLogger;
import app.util.DelayedTrigger;
import app.util.SoftKeyboardWatcher;
import app.util.OrientationController;
import app.util.ViewUtils;
import app.mission.popup.ExposeTracker;
import app.mission.popup.RotationLockObserver;
import app.mission.popup.LightFunctionalAreasPopup;
import app.user.AppConfig;
import app.core2.error.ApiError;
import f.y.a.a.a.c.g_2;
import java.util.ArrayList;

import okhttp3.ResponseBody;

/**
 * 轻学列表页
 */
public class YQBelvaBexVideoListFragment extends YQBaseFragment implements g_2,
        BaseQuickAdapter.l_2, BaseQuickAdapter.h_2, View.OnClickListener,
        TextWatcher, RotationLockObserver.RotationListener, OrientationController.OrientationCallback,
        YQBelvaBexVideoAdapter.VideoActionListener, YQBelvaBexVideoAdapter.VideoStateListener,
        YQBelvaBexCollectionAdapter.AutoPlayFirstVideoListener, YQBelvaBexCollectionAdapter.CollectionItemClickListener, IListener {

    /**
     * The modes are declared here for the list's request calls.
     */
    private static final int CONTINUE_MODE = 1;
    private static final int MODE_ALL = 3;

    private YQHomeActivity homeActivity;

    private NetworkChangeReceiver networkReceiver;

    private RelativeLayout contentLayout;

    //全屏播放控制
    public OrientationController fullScreenController;

    public long endTime;

    //全屏播放器控件
    public boolean fullscreen;

    public ArrayList<YQVideoResultBean> videoResults;

    public int selectedIndex;
    public int currentTabIndex;

    //轻学播放器
    private YQLightPlayerController playerController;

    // 视频列表当前可见的子项数量
    public int videoChildCount;

    private boolean hasMore;
    private boolean isFromPlayer;

    private Handler handler;

    private TextView titleText;

    // 视频曝光埋点
    private ExposeTracker<YQVideoGroupBean> exposureTracker;

    private boolean isRefreshing;

    // 视频列表播放位置的上、下监测视图
    private View videoMarginTop;
    private View videoMarginBottom;

    private View dividerView;

    private int currentVideoId;

    // 合集列表播放位置的上、下监测视图
    private View collectionMarginTop;
    private View collectionMarginBottom;

    private Handler uiHandler;

    private LightFunctionalAreasPopup functionalAreasPopup;

    private YQBelvaBexVideoAdapter videoAdapter;

    // 合集列表当前可见的子项数量
    public int collectionChildCount;

    private YQBelvaBexCollectionAdapter collectionAdapter;

    private DelayedTrigger delayedTrigger;

    private TextView contentTextView;

    private RelativeLayout contentLayout2;

    // 视频列表当前播放位置
    private int playingPosition = -1;
    /**
     * Last position whose monitor views are held; compared with the header-adjusted holder
     * position, -1 meaning nothing recorded.
     */
    private int lastPlayingPosition = -1;

    private int pageIndex = 0;

    private boolean autoPlayLight = true;

    // 是否自动滚动到播放位置
    private boolean autoScroll = true;
    private boolean isEditing = false;
    private boolean autoPlayPending = false;
    private boolean autoPlayPending2 = false;
    public boolean autoPlay = false;
    public boolean autoPlaying = false;
    public boolean clickPending = false;
    private boolean autoLoadEnabled = true;

    // 合集列表当前播放位置
    private int collectionPlayingPosition = -1;
    private int lastCollectionPlayingPosition = -1;

    private boolean hasSelectedVideo = false;

    private String examTestType = "";

    private boolean blockAutoPlay = false;

    // 视频列表监测视图：0 取上方，1 取下方
    private int videoMonitorType = 0;

    private boolean canPlayAutomatically = true;

    private boolean isPlayerAvailable = true;

    // 合集列表监测视图：0 取上方，1 取下方
    private int collectionMonitorType = 0;

    public Runnable delayedLoadTask = new Runnable() {
        @Override
        public void run() {
            YQBelvaBexVideoListFragment fragment = YQBelvaBexVideoListFragment.this;
            updateVideoScroll(fragment, getVideoRecycler(fragment));
        }
    };

    public Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            YQBelvaBexVideoListFragment fragment = YQBelvaBexVideoListFragment.this;
            updateRecyclerView(fragment, getCollectionRecycler(fragment));
        }
    };

    private void handleVideoItemPlay(BaseQuickAdapter adapter, int position, View view) {
        // The position is the adapter's own index into getData(), with no header offset, unlike
        // the scroll checks.
        YQVideoGroupBean videoBean = (YQVideoGroupBean) adapter.getData().get(position);
        if (videoBean.isHasNew()) {
            videoBean.setHasNew(false);
            videoAdapter.notifyDataSetChanged();
        }
        if (videoBean.getGroups() != null && videoBean.getGroups().size() > 0) {
            ((YQGroupsBean) videoBean.getGroups().get(0)).getId();
        }
        // Type 2 records a user-started play; the next line flushes the batch at once so the
        // record is sent right away.
        recordVideoBatch(((YQVideoGroupBean) adapter.getData().get(position)).getId(), 2, ((YQVideoGroupBean) adapter.getData().get(position)).getVersion());
        BatchLogger.getInstance().flush();
        // Resetting autoPlaying before playListVideo keeps checkMobileDataPlayback from treating a
        // tap as an automatic start.
        this.autoPlaying = false;
        this.autoScroll = true;
        playListVideo(view, (YQVideoGroupBean) adapter.getData().get(position));
        onVideoStarted();
    }

    /**
     * 检查移动网络播放逻辑
     */
    private void checkMobileDataPlayback() {
        // 获取当前是否允许流量播放
        boolean isNetworkPlayAllowed = LocalStore.getInstance().getBoolean(
                "PREFERENCE_SHOW_VIDEO_NETWORK_PLAY", false);

        // 检查设备是否在移动网络下
        boolean isMobileNetwork = isNetworkPlayAllowed &&
                DeviceInfo.getInstance().isMobileNetwork(homeActivity);

        // 检查自动播放是否开启且当前正在自动播放
        boolean isAutoPlayEnabled = LocalStore.getInstance().getBoolean(
                "PREFERENCE_SHOW_VIDEO_AUTO_PLAY", true) && autoPlaying;

        // 根据不同情况显示不同提示
        if (isMobileNetwork && isAutoPlayEnabled) {
            Toast.makeText(homeActivity, "\u6d41\u91cf\u64ad\u653e\u4e2d\uff0c\u8bf7\u6ce8\u610f\u6d41\u91cf\u6d88\u8017", Toast.LENGTH_SHORT).show();
            // 延时显示第二个提示
            DelayedTrigger autoPlayToast = new DelayedTrigger();
            // The second notice follows after a delay so it does not arrive together with the
            // network notice.
            autoPlayToast.restartTrigger(2f);
            autoPlayToast.setListener(new DelayedTrigger.TriggerListener() {
                @Override
                public void onTriggered() {
                    Toast.makeText(getHomeActivity(YQBelvaBexVideoListFragment.this), "\u5df2\u4e3a\u60a8\u5f00\u542f\u81ea\u52a8\u64ad\u653e\u529f\u80fd\uff0c\u60a8\u53ef\u4ee5\u5728\u201c\u6211\u7684-\u8bbe\u7f6e\u201d\u4e2d\u5173\u95ed", Toast.LENGTH_SHORT).show();
                    // This flag is cleared only inside the callback, so the auto play notice can
                    // still show again until the delayed notice has fired.
                    LocalStore.getInstance().putBoolean("PREFERENCE_SHOW_VIDEO_AUTO_PLAY", false);
                }
            });
            LocalStore.getInstance().putBoolean("PREFERENCE_SHOW_VIDEO_NETWORK_PLAY", false);
        } else if (isMobileNetwork) {
            Toast.makeText(homeActivity, "\u6d41\u91cf\u64ad\u653e\u4e2d\uff0c\u8bf7\u6ce8\u610f\u6d41\u91cf\u6d88\u8017", Toast.LENGTH_SHORT).show();
            LocalStore.getInstance().putBoolean("PREFERENCE_SHOW_VIDEO_NETWORK_PLAY", false);
        } else if (isAutoPlayEnabled) {
            Toast.makeText(homeActivity, "\u5df2\u4e3a\u60a8\u5f00\u542f\u81ea\u52a8\u64ad\u653e\u529f\u80fd\uff0c\u60a8\u53ef\u4ee5\u5728\u201c\u6211\u7684-\u8bbe\u7f6e\u201d\u4e2d\u5173\u95ed", Toast.LENGTH_SHORT).show();
            LocalStore.getInstance().putBoolean("PREFERENCE_SHOW_VIDEO_AUTO_PLAY", false);
        }
    }

    public static void accessShowMessage(YQBelvaBexVideoListFragment fragment, String message) {
        fragment.showMessage(message);
    }

    /**
     * Each static setter returns the value it stored so the caller can use the assignment as an
     * expression.
     */
    public static boolean setPlayerAvailable(YQBelvaBexVideoListFragment fragment, boolean available) {
        fragment.isPlayerAvailable = available;
        return available;
    }

    public static void accessHandleGroupClick(YQBelvaBexVideoListFragment fragment, View view, int position, YQVideoGroupBean groupBean, int clickType) {
        fragment.handleGroupClick(view, position, groupBean, clickType);
    }

    public static void accessPostVisibleCheck(YQBelvaBexVideoListFragment fragment) {
        fragment.postVisibleCheck();
    }

    /**
     * 处理大视频点击操作
     */
    private void handleBigVideoClick(BaseQuickAdapter adapter, int position, View view) {
        YQVideoGroupBean videoBean = (YQVideoGroupBean) adapter.getData().get(position);
        // 取消自动播放状态
        this.autoPlaying = false;
        this.autoLoadEnabled = true;
        ArrayList<YQVideoGroupBean> videoList;
        if (videoBean.getBigVideos().isEmpty() && videoBean.getVideos() != null && !videoBean.getVideos().isEmpty()) {
            videoList = new ArrayList<>();
            videoList.add((YQVideoGroupBean) videoBean.getVideos().get(0));
        } else {
            videoList = videoBean.getBigVideos();
        }

        // getBigVideos may hold nothing even after the fallback, in which case the tap does
        // nothing and nothing is recorded.
        if (videoList == null || videoList.isEmpty()) {
            return;
        }

        if (videoList.get(0) != null && videoList.get(0).getGroups() != null
                && videoList.get(0).getGroups().size() > 0) {
            ((YQGroupsBean) videoList.get(0).getGroups().get(0)).getId();
        }
        // The batch record takes the id of the clip being played but the version of the collection
        // that was tapped.
        recordVideoBatch(videoList.get(0).getId(), 2, ((YQVideoGroupBean) adapter.getData().get(position)).getVersion());
        BatchLogger.getInstance().flush();
        playCollectionVideo(view, videoList.get(0));
    }

    private void submitVideoExpect() {
        showLoadingDialog();
        YQBelvaBexRepository.getInstance().videoExpect(contentTextView.getText().toString(), new YQIBelvaBexCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                YQBelvaBexVideoListFragment fragment = YQBelvaBexVideoListFragment.this;
                // 成功提示内容
                accessShowMessage(fragment, getHomeActivity(fragment).getResources().getString(com.zalravia.R.string.feedback_receive));
                // 清空输入
                getSearchInput(YQBelvaBexVideoListFragment.this).setText("");
                // 隐藏键盘
                SoftKeyboardWatcher.hideKeyboardIfNeeded(getHomeActivity(YQBelvaBexVideoListFragment.this), getSearchInput(YQBelvaBexVideoListFragment.this));
                // The loading dialog is hidden last, after the input is cleared and the keyboard
                // is closed.
                YQBelvaBexVideoListFragment.this.hideLoadingDialog();
            }

            @Override
            public void onFailure(ApiError error) {
                YQBelvaBexVideoListFragment.this.showError(error);
                YQBelvaBexVideoListFragment.this.hideLoadingDialog();
            }

        });
    }

    public static void accessShowProtocolDialog(YQBelvaBexVideoListFragment fragment, SingleLiveData liveData) {
        fragment.showProtocolDialog(liveData);
    }

    public static void accessLoadData(YQBelvaBexVideoListFragment fragment) {
        fragment.loadData();
    }

    public static void accessShowSharePopup(YQBelvaBexVideoListFragment fragment, YQVideoGroupBean videoBean) {
        fragment.showSharePopup(videoBean);
    }

    public static int setCollectionMonitorType(YQBelvaBexVideoListFragment fragment, int monitorType) {
        fragment.collectionMonitorType = monitorType;
        return monitorType;
    }

    private void handleVideoItemAutoPlay(BaseQuickAdapter adapter, int position) {
        this.clickPending = true;
        openVideoDetail((YQVideoGroupBean) adapter.getData().get(position), position);
        reportVideoAction(((YQVideoGroupBean) adapter.getData().get(position)).getId(), 2);
    }

    public static YQHomeActivity getHomeActivity(YQBelvaBexVideoListFragment fragment) {
        return fragment.homeActivity;
    }

    public static void accessShowToast(YQBelvaBexVideoListFragment fragment, int messageId) {
        fragment.showToast(messageId);
    }

    public static boolean isEditing(YQBelvaBexVideoListFragment fragment) {
        return fragment.isEditing;
    }

    public static LightFunctionalAreasPopup getFunctionalAreasPopup(YQBelvaBexVideoListFragment fragment) {
        return fragment.functionalAreasPopup;
    }

    public static void accessRefreshList(YQBelvaBexVideoListFragment fragment) {
        fragment.refreshList();
    }

    private void handleVideoItemClick(BaseQuickAdapter adapter, int position) {
        this.clickPending = true;
        openGroupPage((YQVideoGroupBean) adapter.getData().get(position), position);
        reportVideoAction(((YQVideoGroupBean) adapter.getData().get(position)).getId(), 1);
    }

    public static RelativeLayout getContentLayout2(YQBelvaBexVideoListFragment fragment) {
        return fragment.contentLayout2;
    }

    public static LightFunctionalAreasPopup setFunctionalAreasPopup(YQBelvaBexVideoListFragment fragment, LightFunctionalAreasPopup popup) {
        fragment.functionalAreasPopup = popup;
        return popup;
    }

    /**
     * 记录视频批量上报数据
     */
    private void recordVideoBatch(int id, int type, int version) {
        YQBatchBean batchBean = new YQBatchBean();
        batchBean.setVideo_id(id);
        batchBean.setType(type);
        batchBean.setVersion(String.valueOf(version));
        // Only type 3 is passed as true to add; other types are collected for a later flush.
        BatchLogger.getInstance().add(batchBean, type == 3);
    }

    public static YQBelvaBexCollectionAdapter getCollectionAdapter(YQBelvaBexVideoListFragment fragment) {
        return fragment.collectionAdapter;
    }

    public static void callShowToast(YQBelvaBexVideoListFragment fragment, int messageId) {
        fragment.showToast(messageId);
    }

    private void postVisibleCheck() {
        Handler visibleHandler = uiHandler;
        if (visibleHandler != null) {
            // The 700 ms delay lets the list settle after a scroll before autoPlayTask measures
            // the visible players in the collection list.
            visibleHandler.postDelayed(autoPlayTask, 700L);
        }
    }

    /**
     * 处理视频类型点击操作
     */
    private void handleGroupVideoSelect(BaseQuickAdapter adapter, int position) {
        YQVideoGroupBean videoBean = (YQVideoGroupBean) adapter.getData().get(position);
        // A group with no groups or no videos is ignored, so the first video id read below is
        // always present.
        if (videoBean == null || videoBean.getGroups() == null ||
                videoBean.getGroups().size() <= 0 ||
                videoBean.getVideos() == null || videoBean.getVideos().size() <= 0) {
            return;
        }
        this.autoPlay = true;
        this.hasSelectedVideo = true;
        // With autoPlayPending2 set, the watch log for the current video is saved before the new
        // details page opens.
        if (this.autoPlayPending2) {
            saveWatchLog(currentVideoId);
        }
        openVideoDetails(((YQVideoGroupBean) videoBean.getVideos().get(0)).getId(), videoBean.getId(), "LISTED");
    }

    public static DelayedTrigger getDelayedTrigger(YQBelvaBexVideoListFragment fragment) {
        return fragment.delayedTrigger;
    }

    public static void accessSetVideoStatus(YQBelvaBexVideoListFragment fragment, View statusView, int videoStatus) {
        fragment.setVideoStatus(statusView, videoStatus);
    }

    /**
     * 合集列表滚动后，找出完整可见的播放器并自动播放
     */
    private void checkCollectionAutoPlay(RecyclerView recyclerView) {
        if (homeActivity == null) {
            return;
        }
        updateVisibleChildCount(recyclerView);
        // 当前播放项的监测视图是否已移出屏幕
        boolean monitorHidden;
        if (collectionMonitorType == 1) {
            View monitorView = collectionMarginBottom;
            // The adapter position is offset by one, so a header row appears to occupy position 0;
            // the monitor view counts only while it still belongs to the last playing item and is
            // on screen.
            monitorHidden = monitorView == null || ((BaseViewHolder) monitorView.getTag()).getAdapterPosition() - 1 != lastCollectionPlayingPosition
                    || !ViewUtils.isVisibleOnScreen(homeActivity, collectionMarginBottom);
        } else {
            View monitorView = collectionMarginTop;
            monitorHidden = monitorView == null || ((BaseViewHolder) monitorView.getTag()).getAdapterPosition() - 1 != lastCollectionPlayingPosition
                    || !ViewUtils.isVisibleOnScreen(homeActivity, collectionMarginTop);
        }
        boolean scrolledToBottom = isScrolledToBottom(recyclerView);
        for (int i = 0; i < collectionChildCount; i++) {
            YQLightVideoPlayerView playerView = recyclerView.getChildAt(i)
                    .findViewById(com.zalravia.R.id.collection_light_video_view);
            if (playerView != null) {
                Rect rect = new Rect();
                playerView.getLocalVisibleRect(rect);
                int height = playerView.getHeight();
                BaseViewHolder holder = (BaseViewHolder) playerView.getTag();
                // A child without a holder tag ends the whole scan rather than skipping to the
                // next child.
                if (holder == null) {
                    return;
                }
                int position = holder.getAdapterPosition() - 1;
                // Only a player whose local visible rect spans its full height (top 0, bottom
                // equal to height) qualifies, and the item already playing is skipped so a scroll
                // never restarts it.
                if (rect.top == 0 && rect.bottom == height && collectionPlayingPosition != position && position >= 0
                        && (monitorHidden || !scrolledToBottom)) {
                    // With auto play disallowed, the position and monitor views are still
                    // recorded, so later scrolls measure against this item without starting
                    // playback.
                    if (!AppConfig.getInstance().isAutoPlayAllowed()) {
                        lastCollectionPlayingPosition = collectionPlayingPosition = holder.getAdapterPosition() - 1;
                        collectionMarginTop = holder.getView(com.zalravia.R.id.collection_video_margin_monitor_top);
                        collectionMarginBottom = holder.getView(com.zalravia.R.id.collection_video_margin_monitor_bottom);
                        return;
                    }
                    // The holder position can run past the adapter data, for example on a footer
                    // row, so it is bounds-checked before get().
                    if (position >= collectionAdapter.getData().size()) {
                        return;
                    }
                    YQVideoGroupBean videoBean = (YQVideoGroupBean) collectionAdapter.getData().get(position);
                    if (videoBean != null) {
                        ArrayList<YQVideoGroupBean> videoList;
                        // A collection with no big videos falls back to its first plain video; the
                        // same rule is used for a tap in handleBigVideoClick, so auto play and a
                        // tap start the same clip.
                        if (videoBean.getBigVideos().isEmpty() && videoBean.getVideos() != null && !videoBean.getVideos().isEmpty()) {
                            videoList = new ArrayList<>();
                            videoList.add((YQVideoGroupBean) videoBean.getVideos().get(0));
                        } else {
                            videoList = videoBean.getBigVideos();
                        }
                        if (videoList != null && !videoList.isEmpty()) {
                            // Type 8 marks an automatic start, against type 2 for a user tap; only
                            // type 3 is added with the immediate flag in recordVideoBatch.
                            recordVideoBatch(videoBean.getId(), 8, videoBean.getVersion());
                            this.autoPlaying = true;
                            this.autoLoadEnabled = true;
                            playCollectionVideo(playerView, videoList.get(0));
                            return;
                        }
                        return;
                    }
                    return;
                }
            }
        }
    }

    public static boolean setAutoPlayLight(YQBelvaBexVideoListFragment fragment, boolean enabled) {
        fragment.autoPlayLight = enabled;
        return enabled;
    }

    public static void invokeShowToast(YQBelvaBexVideoListFragment fragment, int messageId) {
        fragment.showToast(messageId);
    }

    private void postCollectionVisibleCheck() {
        Handler scrollHandler = handler;
        if (scrollHandler != null) {
            // Posts delayedLoadTask, which scans the video list; despite this method's name it
            // uses handler rather than uiHandler.
            scrollHandler.postDelayed(delayedLoadTask, 700L);
        }
    }

    private void handleVideoClickDefault(int position) {
        this.clickPending = true;
        openVideoPage((YQVideoGroupBean) videoAdapter.getData().get(position), position);
        reportVideoAction(((YQVideoGroupBean) videoAdapter.getData().get(position)).getId(), 0);
    }

    public static int getPageIndex(YQBelvaBexVideoListFragment fragment) {
        return fragment.pageIndex;
    }

    public static boolean setAutoScroll(YQBelvaBexVideoListFragment fragment, boolean enabled) {
        fragment.autoScroll = enabled;
        return enabled;
    }

    /**
     * 视频列表滚动后，找出完整可见的播放器并自动播放
     */
    private void checkVideoAutoPlay(RecyclerView recyclerView) {
        if (homeActivity == null) {
            return;
        }
        updateVisibleChildCount(recyclerView);
        // 当前播放项的监测视图是否已移出屏幕
        boolean monitorHidden;
        if (videoMonitorType == 1) {
            View monitorView = videoMarginBottom;
            // Same rule as the collection list: the monitor view must still belong to
            // lastPlayingPosition, the header-adjusted position, and must be on screen for the
            // current item to count as visible.
            monitorHidden = monitorView == null || ((BaseViewHolder) monitorView.getTag()).getAdapterPosition() - 1 != lastPlayingPosition
                    || !ViewUtils.isVisibleOnScreen(homeActivity, videoMarginBottom);
        } else {
            View monitorView = videoMarginTop;
            monitorHidden = monitorView == null || ((BaseViewHolder) monitorView.getTag()).getAdapterPosition() - 1 != lastPlayingPosition
                    || !ViewUtils.isVisibleOnScreen(homeActivity, videoMarginTop);
        }
        boolean scrolledToBottom = isScrolledToBottom(recyclerView);
        for (int i = 0; i < videoChildCount; i++) {
            YQLightVideoPlayerView playerView = recyclerView.getChildAt(i)
                    .findViewById(com.zalravia.R.id.light_video_view);
            if (playerView != null) {
                Rect rect = new Rect();
                playerView.getLocalVisibleRect(rect);
                int height = playerView.getHeight();
                BaseViewHolder holder = (BaseViewHolder) playerView.getTag();
                // Unlike the collection scan, the holder tag is not null-checked here, so every
                // light_video_view must carry its BaseViewHolder as its tag.
                int position = holder.getAdapterPosition() - 1;
                // Full visibility means rect.top is 0 and rect.bottom equals the view height; a
                // partly clipped player never auto plays.
                if (rect.top == 0 && rect.bottom == height && playingPosition != position && position >= 0
                        && (monitorHidden || !scrolledToBottom)) {
                    if (!AppConfig.getInstance().isAutoPlayAllowed()) {
                        // Only the position and monitor views are updated, so later scroll checks
                        // track this item even though nothing plays.
                        lastPlayingPosition = playingPosition = holder.getAdapterPosition() - 1;
                        videoMarginTop = holder.getView(com.zalravia.R.id.video_margin_monitor_top);
                        videoMarginBottom = holder.getView(com.zalravia.R.id.video_margin_monitor_bottom);
                        return;
                    }
                    if (position >= videoAdapter.getData().size()) {
                        return;
                    }
                    YQVideoGroupBean videoBean = (YQVideoGroupBean) videoAdapter.getData().get(position);
                    if (videoBean != null) {
                        recordVideoBatch(videoBean.getId(), 8, videoBean.getVersion());
                        this.autoPlaying = true;
                        // autoPlaying tells checkMobileDataPlayback that playback was not started
                        // by a tap, which decides which notices it shows.
                        this.autoScroll = true;
                        playListVideo(playerView, videoBean);
                        return;
                    }
                }
            }
        }
    }

    public static int setPageIndex(YQBelvaBexVideoListFragment fragment, int pageIndex) {
        fragment.pageIndex = pageIndex;
        return pageIndex;
    }

    public static boolean isAutoPlayPending(YQBelvaBexVideoListFragment fragment) {
        return fragment.autoPlayPending;
    }
}
