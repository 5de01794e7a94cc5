/*
 * Shows one tab of light-learn content as two switchable lists: a paged list of videos and a paged
 * list of collections, each in its own RecyclerView with at most one inline player playing at a
 * time. Pages come back through YQBelvaBexRepository callbacks into videoGroups or
 * collectionGroups and then into the adapters, and the offsets, load-more switches and exposure
 * ids are updated along the way. Scroll listeners post a delayed visibility check that starts the
 * first fully visible player, while onScrolled stops a player whose item scrolls out of view. Taps
 * pass network and permission checks before they lead to inline play, like, collect or follow
 * requests, share popups, or ARouter navigation to the details route with request code 90, whose
 * result onResume merges back into the lists. A one-second Timer and WatchTimeHandler count
 * watched seconds and write watch segments through WatchLogStore, and many static accessors let
 * anonymous callbacks read and write the private fields.
 */
package com.zalravia.homeactivity.belvabex;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalravia.base.SingleLiveData;
import com.zalravia.base.dialog.YQFollowCommentProtocolDialog;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.lightview.YQLightPlayerController;
import com.zalravia.base.view.lightview.YQLightVideoPlayerView;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.logicprocessor.model.belvabex.YQBatchBean;
import com.zalravia.logicprocessor.model.belvabex.YQGroupsBean;
import com.zalravia.logicprocessor.model.belvabex.YQTabsBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoResultBean;
import app.util.AppStateUtils;
import app.util.DelayedTrigger;
import app.util.OrientationController;
import app.util.ShareHelper;
import app.mission.popup.ExposeTracker;
import app.mission.popup.LightFunctionalAreasPopup;
import app.mission.popup.RotationLockObserver;
import app.mission.popup.SharePopupWindow;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONArray;
import androidx.core.content.ContextCompat;
import com.zalravia.R;
import app.util.ExposureTracker;
import app.mission.popup.RotationLockObserver;
import app.util.OrientationController;
import app.util.DeviceInfo;
import app.logging.interceptor.Logger;
import android.graphics.Rect;
import android.widget.Toast;
import com.zalravia.logicprocessor.model.belvabex.repository.YQIBelvaBexCallback;
import com.zalravia.logicprocessor.model.belvabex.repository.YQBelvaBexRepository;
import app.util.DeviceInfo;
import app.util.LocalStore;
import app.util.BatchLogger;
import app.util.SoftKeyboardWatcher;
import app.util.ViewUtils;
import app.user.AppConfig;
import app.core2.error.ApiError;
import okhttp3.ResponseBody;
import android.annotation.SuppressLint;
import android.util.TypedValue;
import androidx.annotation.NonNull;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.zalravia.logicprocessor.model.belvabex.api.YQHomeVideoListModule;
import app.albedor.ActiveLogHelper;
import app.util.NetworkHelper;
import app.util.ViewStyler;
import java.util.Map;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.ViewGroup;
import app.abtest.AbTestManager;
import app.util.AppRuntime;
import app.util.ExamUrls;
import app.mission.popup.LoadMoreLightFooter;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.util.TimeUtils;
import app.core.ApiUrls;
import android.graphics.Typeface;
import android.widget.ImageView;
import app.util.AnimationPlayer;
import app.util.AppSettings;
import app.util.SdkInitHelper;
import app.cache.VideoRecordCache;
import app.common.click.FastClickChecker;
import app.image.glide.GlideImageLoader;
import app.router.RouteNavigator;
import app.cache.WatchLogStore;
import app.permission2.toast.ToastHelper;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import androidx.lifecycle.Observer;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.user.YQLoginBackBean;
import app.user.AppConfig;
import app.albedor.AlbeDorManager;
import app.util.LoginDataCache;
import app.util.PreferenceStore;
import app.util.NetworkHelper;
import com.luck.picture.lib.tools.ToastUtils;
import java.util.HashMap;
import android.content.BroadcastReceiver;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.WindowManager;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
/**
 * Fragment that lists light-learn videos and a second list of collection videos, each with its own
 * inline player. firstPlayerView serves the main list and bottomPlayerView serves the collection
 * list. At most one player of each kind is kept; a new start releases the previous one.
 *
 * 轻学列表页
 *
 * 视频列表
 *
 * @description : 轻课学习界面
 *
 * Video list fragment for the light-learn tab. It drives two lists, the video list for tab 0 and
 * the collection list for the other tabs, and the inline players above them. It also keeps a
 * per-video watch log that is flushed through WatchLogStore.
 *
 * 微课Fragment
 */
public class YQBelvaBexVideoListFragment extends YQBaseFragment implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener, TextWatcher, RotationLockObserver.RotationListener, OrientationController.OrientationCallback,
        YQBelvaBexVideoAdapter.VideoActionListener, YQBelvaBexVideoAdapter.VideoStateListener,
        YQBelvaBexCollectionAdapter.AutoPlayFirstVideoListener, YQBelvaBexCollectionAdapter.CollectionItemClickListener, IListener {
    /**
     * Argument keys for the Bundle. newInstance and onCreate both spell the same strings out
     * directly and also use INTENT_TAB_ID, so a renamed key has to change in both places.
     */
    private static final String tabTypeKey = "TAB_TYPE";
    private static final String tabIdKey = "TAB_ID";
    private static final String tabNameKey = "TAB_NAME";
    private static final String tabIdsKey = "TAB_IDS";
    private static final String examTestTypeKey = "EXAM_TEST_TYPE";
    // 默认tab
    private static final int MODE_DEFAULT = 0;
    /**
     * The modes are declared here for the list's request calls.
     */
    // 持续播放模式
    private static final int CONTINUE_MODE = 1;
    // 默认tab类型
    private static final int DEFAULT_TAB_TYPE = 2;
    private static final int MODE_ALL = 3;
    /**
     * STATE_ONE stands for the value 1 in several roles: the agree result pushed to the protocol
     * LiveData, the collection tab index tested in isItemSelected, and the one-row offset
     * subtracted from adapter positions there.
     */
    private static final int STATE_ONE = 1;
    private static final int STATE_TWO = 2;
    /**
     * Set in onAttach by casting the context, so the fragment must be attached to a
     * YQHomeActivity. Navigation, toasts, theme lookups and receiver registration all go through
     * it.
     */
    private YQHomeActivity homeActivity;
    private int tabType;
    private int tabId;
    /**
     * Compared with fixed tab names in initView and refreshEmptyView without a null check, so
     * onCreate must have read a non-null TAB_NAME before the view is built.
     */
    private String tabName;
    private ArrayList<YQTabsBean> tabList;
    private boolean isPageShown;
    private List<YQBatchBean> batches = new ArrayList<>();
    // 0: video list, 1: collection list
    // 当前tab
    private int currentTab = MODE_DEFAULT;
    private int currentIndexTab = MODE_DEFAULT;
    /**
     * Filled from A/B scene 9 in loadInitialData. The values 1, 2, 4 and 5 select the follow-plan
     * button style and the follow_txt label test in onItemChildClick; every other value selects
     * the concerned label and the anthology background.
     */
    private int collectionType = MODE_DEFAULT;
    // 视频列表数据
    private List<YQVideoGroupBean> videoGroups = new ArrayList<>();
    /**
     * Offset of the next video page. onRefresh and the reload button set it to 0,
     * onLoadMoreRequested adds pageSize before requesting, and getCurrentPage returns it so the
     * success callback can tell the first page (0) from later ones.
     */
    private int groupPosition = 0;
    /**
     * Load-more stays on only when a page returns exactly pageSize groups. For example, 20 results
     * allow another request at offset 20, while 13 results turn load-more off.
     */
    private int pageSize = 20;
    // 视频列表当前播放位置
    private int playingPosition = -1;
    /**
     * Data index of the item last started by playLightVideo, written together with
     * playingPosition. refreshCurrentList asks the adapter to replay this index when
     * isItemSelected finds it still on screen.
     */
    private int collectionPosition = -1;
    // 是否是第一次加载数据
    private boolean initialLoad = true;
    // 合辑列表数据
    private List<YQVideoGroupBean> collectionGroups = new ArrayList<>();
    // 合辑数据列表当前页
    private int currentPage2 = 0;
    // 每页显示数据的大小
    private int pageSize2 = 10;
    /**
     * Handed to the collection adapter as its first-load flag on every loadVideoGroups call;
     * setAutoPlayLight changes it.
     */
    private boolean autoPlayLight = true;
    private boolean autoScrollFlag = true;
    /**
     * Read through isLoadingVideo and cleared by setLoadingVideo after a visible load of list type
     * 4. While it is false, items newer than the stored request time get the new mark whatever
     * firstPage holds.
     */
    private boolean markNewOnResume = false;
    private boolean isEditing = false;
    /**
     * The detail navigations send KEY_VIDEO_PLAYER true only while this flag is set and the tapped
     * position equals playingPosition. resetPlayerState clears it.
     */
    private boolean autoPlayPending = false;
    /**
     * When set, the stop paths (restoreLayoutAfterPlayback, onPlaybackStopped) and the detail
     * clicks call saveWatchLog(currentVideoId) first. isExpanded returns it for the collection
     * controller's KEY_VIDEO_PLAYER extra.
     */
    private boolean autoPlayPending2 = false;
    /**
     * Set before any navigation to details and cleared in onStartPlayback. While it is true,
     * onPlayingChanged neither closes nor resumes the watch timer.
     */
    public boolean autoPlay = false;
    /**
     * Read by isVideoRefreshable and set false through setInitialized after the first visible load
     * of list type 4. The new-mark clearing in setUserVisibleHint and clearNewMarks waits until it
     * is false.
     */
    private boolean firstPage = true;
    private boolean firstLoad = true;
    private boolean collectionLoaded = false;
    private boolean emptyShown = false;
    /**
     * refreshCurrentList does nothing while this is false, and onAutoPlayVideo returns early for
     * list type 4 while it is false.
     */
    private boolean allowAccess = false;
    /**
     * True when playback was started by a visibility check or by the adapter, false after a tap.
     * It becomes play_type 1 or 0 in the reports and enables the auto-play prompt in
     * checkMobileDataPlayback.
     */
    public boolean autoPlaying = false;
    /**
     * Set by initTabIds, so loadDataIfNeeded starts the first request only once for this fragment
     * instance, whether onCreateView or setUserVisibleHint reaches it first.
     */
    private boolean hasLoadedOnce = false;
    /**
     * Set by the detail clicks so that the next playLightVideo or playCollectionVideo skips
     * pausePlayers once. Both methods clear it before binding the new player.
     */
    public boolean clickPending = false;
    /**
     * Gate of playCollectionVideo: a start needs it true and clears it once the player runs.
     * Player callbacks, taps, visibility checks, resetPlayerState and the out-of-view stop set it
     * again.
     */
    private boolean autoLoadEnabled = true;
    public boolean isBigVideoClicked = false;
    /**
     * Data index of the playing collection item, -1 when none. getPlayingIndex and setPlayingIndex
     * read and write it, and onRefresh resets it.
     */
    private int currentVideoId2 = -1;
    /**
     * Data index last started by playCollectionVideo. On tab 1, isItemSelected looks for this
     * index among the visible children.
     */
    private int collectionMarginPosition = -1;
    private boolean hasSelectedVideo = false;
    /**
     * Cleared on refresh and whenever the page is hidden.
     */
    private List<Integer> expandedIds = new ArrayList<>();
    // 记视频曝光的id集合
    private List<Integer> exposedVideoIds = new ArrayList<>();
    /**
     * Set in onVideoSizeChanged to whether the main video is taller than wide. Only when it is
     * true does onFullScreenChanged let fullScreenFlag follow the full-screen state.
     */
    public boolean isSearching = false;
    public boolean collectionPortrait = false;
    public boolean fullScreenFlag = false;
    /**
     * One-element arrays, so the anonymous scroll listeners can add each dy in place. scrollToTop
     * resets the current tab's total to 0.
     */
    private final int[] firstScrollOffset = {0};
    private final int[] collectionScrollDelta = {0};
    // 埋点需要的开始时间
    public long startTime;
    /**
     * startTime is the server time at which the current watch session began, and it is written as
     * the start of a saved session. endTime is the end of the last closed segment, which
     * reportWatchProgress and stopWatchRecording use as the start of the next segment.
     */
    public long endTime;
    /**
     * 测试名称
     */
    // 合辑对应的考试类型
    private String examTestType = "";

    private RelativeLayout rootLayout2;
    private RelativeLayout contentLayout2;
    private RelativeLayout contentLayout3;
    private TextView countText;
    // 合集列表播放位置的上、下监测视图
    private TextView contentTextView;  private TextView contentNumView;    private View collectionMarginTop;
    private TextView clearText;    private View collectionMarginBottom;
    private View firstDivider;
    private EditText searchEdit;
    private TextView clearButton;
    private RelativeLayout contentLayout;
    private RelativeLayout bottomLayout;
    private LinearLayout footLayout;
    private RelativeLayout listLayout;
    private RelativeLayout topLayout;
    private RelativeLayout searchLayout;
    private RelativeLayout collectionLayout;
    private TextView titleText;
    private TextView tabTitleText;
    private TextView collectionTitleText;
    private View headerView;
    private View emptyView;
    private View loadingView;
    private View noNetworkView;
    private View tipView;
    private View shadowView;
    private View backTopView;
    private View guideView;
    private View maskView;
    private View coverView;
    private View collectionEmptyView;
    private View collectionErrorView;
    private JSONArray exposeData;
    private SmartRefreshLayout refreshLayout;
    private LinearLayoutManager collectionLayoutManager;
    private LinearLayoutManager tabLayoutManager;
    private LinearLayoutManager batchLayoutManager;
    private RecyclerView collectionRecyclerView;
    /**
     * Adapter positions in both lists include header rows. The play and visibility code subtracts
     * 1 to get an index into the data list, while the scroll listeners subtract
     * getHeaderLayoutCount.
     */
    private YQBelvaBexVideoAdapter videoAdapter;
    private YQBelvaBexCollectionAdapter collectionAdapter;
    private DelayedTrigger videoDelayedTrigger;
    private DelayedTrigger collectionDelayedTrigger;
    private SharePopupWindow menuPopup;
    private ShareHelper shareHelper;
    public YQLightVideoPlayerView firstPlayerView;
    /**
     * Group being played in the video list. Its saved position is sent as KEY_VIDEO_POSITION when
     * present, onVideoChanged replaces it with the group the player moved to, and onRefresh sets
     * it to null.
     */
    private YQVideoGroupBean selectedGroup;
    private YQVideoGroupBean collectionSelectedGroup;
    private RotationLockObserver rotationObserver;
    /**
     * Written through setDataLoaded: true after progress or a play state change, false after
     * completion or an error. The controller callbacks save a watch log before navigating only
     * while it is true.
     */
    public boolean isPlayerShown;
    /**
     * Read through isLoading and set by the first collection page that succeeds while the page is
     * visible. After that, collection exposure queues type 6 for every item whenever the id set is
     * empty.
     */
    private boolean isLoading;
    private YQLightPlayerController lightPlayerController;
    private boolean isCollectionShown;
    /**
     * Set by onRefresh and cleared through setRequestPending when a video page succeeds.
     */
    private boolean isRefreshing;
    private ExposeTracker<YQVideoGroupBean> videoExposeTracker;
    private ExposeTracker<YQVideoGroupBean> collectionExposeTracker;
    private boolean isFromPlayer;
    private int scrollState;
    private LightFunctionalAreasPopup functionalAreasPopup;
    private boolean isTabChanged;
    private int keyboardHeight;
    /**
     * Results returned by the details page with RESULT_OK. onResume copies their collect, like and
     * concern values into the matching list items.
     */
    public ArrayList<YQVideoResultBean> videoResults;
    public int firstVisiblePosition;
    public int lastVisiblePosition;
    /**
     * saveVisibleRange sets selectedIndex to the last minus the first visible video position, and
     * isItemSelected scans that many children on tab 0.
     */
    public int selectedIndex;
    /**
     * Set through setVideoScrollOffset to the id of the video that started. getPlayingVideoId
     * passes it to saveWatchLog from the main controller's callbacks.
     */
    public int playingVideoId;
    public int collectionFirstVisible;
    /**
     * saveVisibleRange sets collectionCount to the last visible collection position itself, and
     * isItemSelected uses it as the number of children to scan on tab 1.
     */
    public int collectionCount;
    /**
     * While this is false, onResume returns right after clearing isAttentionMode.
     */
    public boolean isCollectionMode = true;
    /**
     * True between onPause and onResume. During that time saveWatchLog still stores the session
     * but does not call sendVideoWatchLog.
     */
    public boolean isAttentionMode = false;
    /**
     * Both handlers are created in initTabIds, and until then postVisibleCheck and
     * postCollectionVisibleCheck post nothing. delayedLoadTask runs on handler and autoPlayTask
     * runs on uiHandler.
     */
    private Handler handler;
    private Handler delayHandler;

    private int keyboardOffset = -1;
    private Timer watchTimer;
    private WatchTimerTask watchTask;
    private WatchTimeHandler watchHandler;
    /**
     * Created and registered by registerNetworkReceiver from initView. onDestroy unregisters it
     * and sets it to null.
     */
    private NetworkChangeReceiver networkReceiver;
    /**
     * Ticks counted by WatchTimeHandler. startWatchTimer(int) sets it to -1 so the first tick
     * makes it 0, and while it is negative startWatchTimer() and stopWatchRecording return early.
     */
    public long watchedSeconds;
    /**
     * A segment is saved once watchedSeconds exceeds 180. Starting from -1 that takes 182 ticks;
     * after each reset to 0 it takes another 181 ticks.
     */
    public static final int MAX_WATCH_SECONDS = 180;
    /**
     * One-shot gate of startWatchTimer(int). That method clears it and saveWatchLog sets it again,
     * so a new session starts only after the previous one was saved.
     */
    public boolean canStartTimer = true;
    private boolean isTimerRunning = false;
    // 埋点日志
    public JSONArray logData;
    //全屏播放控制
    public OrientationController fullScreenController;
    /**
     * Scroll direction of the video list, set by addScrollListeners: 1 after dy < 0 and 2 after dy
     * > 0.
     */
    private int maxIndex = 0;
    private boolean canPlayAutomatically = true;
    private boolean canAutoScroll = true;
    // 合集列表监测视图：0 取上方，1 取下方
    private int collectionMonitorType = 0;
    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_DONE = 2;
    /**
     * Posted 700 ms after the collection list goes idle (postCollectionVisibleCheck). It runs
     * checkVideoAutoPlay on the video list through updateVideoScroll.
     */
    public Runnable delayedLoadTask = new Runnable() {
        @Override
        public void run() {
            updateVideoScroll(YQBelvaBexVideoListFragment.this, getVideoRecycler(YQBelvaBexVideoListFragment.this));
        }
    };
    /**
     * Posted 700 ms after the video list goes idle (postVisibleCheck). It runs
     * checkCollectionAutoPlay on the collection list through updateRecyclerView.
     */
    public Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            updateRecyclerView(YQBelvaBexVideoListFragment.this, getCollectionRecycler(YQBelvaBexVideoListFragment.this));
        }
    };
    // Flag indicating learn record update is pending
    private boolean isLearnRecordDirty = false;

    // Counts timer ticks and reports the watch progress once the limit is passed.
    public static class WatchTimeHandler extends Handler {
        /**
         * Weak reference, so a queued message does not keep a destroyed fragment alive. Once the
         * reference is cleared, handleMessage ignores the message.
         */
        public java.lang.ref.WeakReference<YQBelvaBexVideoListFragment> fragmentRef;

        public WatchTimeHandler(YQBelvaBexVideoListFragment fragment) {
            this.fragmentRef = new java.lang.ref.WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            YQBelvaBexVideoListFragment fragment = fragmentRef.get();
            // Only message code 0, the one WatchTimerTask sends, counts as a tick, and ticks stop
            // counting once the activity is finishing.
            if (fragment != null && !getHomeActivity(fragment).isFinishing() && msg.what == 0) {
                fragment.watchedSeconds += 1;
                if (fragment.watchedSeconds > MAX_WATCH_SECONDS) {
                    // reportWatchProgress receives pageIndex as its video id. The count then
                    // restarts at 0, so the next save follows 181 ticks later.
                    fragment.reportWatchProgress(getPageIndex(fragment));
                    fragment.watchedSeconds = 0;
                }
            }
        }
    }

    /**
     * Runs on the Timer's background thread once a second and only posts message 0 to
     * watchHandler. The counting itself therefore runs on the thread that created that handler.
     */
    public class WatchTimerTask extends TimerTask {
        @Override
        public void run() {
            // Without a handler the tick is dropped. startWatchTimer() schedules this task without
            // creating a handler, so counting needs an earlier call to startWatchTimer(int).
            if (YQBelvaBexVideoListFragment.getHandler(YQBelvaBexVideoListFragment.this) == null) {
                return;
            }
            getHandler(YQBelvaBexVideoListFragment.this).sendEmptyMessage(MODE_DEFAULT);
        }
    }

    private void showProtocolDialog(final SingleLiveData<Integer> liveData) {
        // The dialog is added through the child fragment manager with commitAllowingStateLoss, so
        // it can be shown even after the state was saved. setCancelable(false) keeps back presses
        // and outside touches from closing it.
        FragmentManager fragmentManager = getChildFragmentManager();
        YQFollowCommentProtocolDialog dialog = new YQFollowCommentProtocolDialog();
        dialog.setCancelable(false);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(dialog, "followDialog");
        transaction.commitAllowingStateLoss();

        dialog.setFollowCallBack(new YQFollowCommentProtocolDialog.FollowProtocolCallback() {
            @Override
            public void onShow() {
                // Showing the dialog reports operation 1804 through reportVideoStat.
                reportVideoStat();
            }

            @Override
            public void onClickAgree() {
                // Agreement is stored in AppStateUtils before the 1805 report, and then the
                // observer receives STATE_ONE (1).
                AppStateUtils.getInstance().setAgreeDisCuss(true);
                postAgreeProtocol(1);
                if (liveData != null) {
                    liveData.setValue(STATE_ONE);
                }
            }

            @Override
            public void onClickDisagree() {
                // Disagreeing also reports is_agree 1, so only the LiveData value (0 here) tells
                // the two choices apart.
                postAgreeProtocol(1);
                if (liveData != null) {
                    liveData.setValue(MODE_DEFAULT);
                }
            }
        });
    }

    /**
     * Navigates from a video-list item to the details route with request code 90. groupId falls
     * back to 0 when the item has no groups: groups [{id 12}] give 12, an empty list gives 0.
     * KEY_VIDEO_ID comes from selectedGroup only while isFromPlayer is set, but KEY_VIDEO_POSITION
     * uses selectedGroup's position whenever one is selected.
     */
    private void openVideoDetails(YQVideoGroupBean bean, int position) {
        autoPlay = true;
        hasSelectedVideo = true;
        // Clearing the new mark first lets updateRedDot broadcast lightRedHide when this was the
        // last marked item in a list of type 4.
        bean.setHasNew(false);
        updateRedDot();

        int groupId = bean.getGroups() != null && bean.getGroups().size() > MODE_DEFAULT ? ((YQGroupsBean) bean.getGroups().get(MODE_DEFAULT)).getId() : MODE_DEFAULT;

        // Players are paused before the new page opens, following the full-screen rule in
        // pausePlayers.
        pausePlayers();
        Postcard postcard = ARouter.getInstance().build("/light/learn/details");
        postcard.withInt("KEY_VIDEO_ID", isFromPlayer && selectedGroup != null ? selectedGroup.getId() : bean.getId())
                .withInt("KEY_VIDEO_GROUP_ID", groupId)
                .withBoolean("KEY_VIDEO_PLAYER", autoPlayPending && playingPosition == position)
                .withLong("KEY_VIDEO_POSITION", selectedGroup == null ? bean.getCurrentPosition() : selectedGroup.getCurrentPosition())
                .withString("FROM_TYPE", "LISTED")
                .withString("KEY_VIDEO_EXAM_TEST_TYPE", examTestType)
                .navigation(homeActivity, 90);

        // The list redraws, and the inline player is released with its layout restored.
        // restoreLayoutAfterPlayback(false) saves a watch log only when autoPlayPending2 is set.
        videoAdapter.notifyDataSetChanged();
        restoreLayoutAfterPlayback(false);
    }

    /**
     * Same navigation as openVideoDetails(bean, position), but with FROM_TYPE PRACTICE. It neither
     * pauses players nor clears the new mark, and it reads the first group without a check, so the
     * item must have at least one group.
     */
    private void openPracticeDetails(YQVideoGroupBean bean, int position) {
        autoPlay = true;
        hasSelectedVideo = true;
        Postcard postcard = ARouter.getInstance().build("/light/learn/details");
        postcard.withInt("KEY_VIDEO_ID", isFromPlayer && selectedGroup != null ? selectedGroup.getId() : bean.getId())
                .withInt("KEY_VIDEO_GROUP_ID", ((YQGroupsBean) bean.getGroups().get(MODE_DEFAULT)).getId())
                .withBoolean("KEY_VIDEO_PLAYER", autoPlayPending && playingPosition == position)
                .withLong("KEY_VIDEO_POSITION", selectedGroup == null ? bean.getCurrentPosition() : selectedGroup.getCurrentPosition())
                .withString("FROM_TYPE", "PRACTICE")
                .withString("KEY_VIDEO_EXAM_TEST_TYPE", examTestType)
                .navigation(homeActivity, 90);

        videoAdapter.notifyDataSetChanged();
        restoreLayoutAfterPlayback(false);
    }

    private void showSharePopup(final YQVideoGroupBean bean) {
        // Any open share popup is dismissed and dropped so that only one instance exists, and a
        // new one is inflated on each call.
        if (menuPopup != null) {
            if (menuPopup.isShowing()) {
                menuPopup.dismiss();
            }
            menuPopup = null;
        }
        View view = View.inflate(homeActivity, com.zalravia.R.layout.light_learn_video_live_share_vertical, null);
        // The item's first group id is read directly, so the item must have at least one group.
        menuPopup = new SharePopupWindow(homeActivity, view, bean.getId(),
                ((YQGroupsBean) bean.getGroups().get(MODE_DEFAULT)).getId(), bean.getName(), bean.getCoverUrl(), MODE_DEFAULT);

        menuPopup.showAtLocation(listLayout, Gravity.BOTTOM, MODE_DEFAULT, MODE_DEFAULT);
        menuPopup.setShareCallback(new SharePopupWindow.ShareCallback() {
            @Override
            public void onShareComplete() {
                // A finished share queues a type 5 batch record for the item.
                updateVideoStatus(YQBelvaBexVideoListFragment.this, bean.getId(), 5, bean.getVersion());
            }
        });
    }

    // Whether the playing item is among the visible children of the given list.
    private boolean isItemSelected(RecyclerView recyclerView) {
        // On tab 0 it scans selectedIndex children and compares them with collectionPosition. On
        // tab 1 (STATE_ONE) it scans collectionCount children and compares them with
        // collectionMarginPosition. Without a list it returns false.
        boolean isHidden = false;
        if (recyclerView != null) {
            int targetCount = selectedIndex;
            int viewId = com.zalravia.R.id.light_video_view;
            int startIndex = collectionPosition;

            if (currentTab == STATE_ONE) {
                targetCount = collectionCount;
                viewId = com.zalravia.R.id.collection_light_video_view;
                startIndex = collectionMarginPosition;
            }

            isHidden = false;
            for (int i = MODE_DEFAULT; i < targetCount; i++) {
                // Children are indexed from 0, so targetCount must not exceed the current child
                // count; past that, getChildAt returns null.
                View itemView = recyclerView.getChildAt(i);
                YQLightVideoPlayerView playerView = itemView.findViewById(viewId);
                if (playerView != null) {
                    BaseViewHolder holder = (BaseViewHolder) playerView.getTag();
                    if (holder != null) {
                        // Holder position minus 1 is the data index. For example, a holder at
                        // adapter position 4 matches startIndex 3.
                        if ((holder.getAdapterPosition() - STATE_ONE) == startIndex) {
                            isHidden = true;
                        }
                    } else {
                        // A player view without a holder tag ends the scan with false, even when a
                        // match was already found.
                        return false;
                    }
                }
            }
        }
        return isHidden;
    }

    /**
     * Writes firstPage and returns the value written, like the other static setters here, so
     * callers can use it inside an expression.
     */
    public static boolean setInitialized(YQBelvaBexVideoListFragment fragment, boolean value) {
        fragment.firstPage = value;
        return value;
    }

    /**
     * Used by autoPlayTask to run the collection visibility check.
     */
    public static void updateRecyclerView(YQBelvaBexVideoListFragment fragment, RecyclerView recyclerView) {
        fragment.checkCollectionAutoPlay(recyclerView);
    }

    /**
     * Returns markNewOnResume, the flag that decides whether new items get the new mark.
     */
    public static boolean isLoadingVideo(YQBelvaBexVideoListFragment fragment) {
        return fragment.markNewOnResume;
    }

    /**
     * Writes canPlayAutomatically. The video list's idle state sets it to true.
     */
    public static boolean setCollectionLoaded(YQBelvaBexVideoListFragment fragment, boolean value) {
        fragment.canPlayAutomatically = value;
        return value;
    }

    public static boolean setLoadingVideo(YQBelvaBexVideoListFragment fragment, boolean value) {
        fragment.markNewOnResume = value;
        return value;
    }

    /**
     * Writes isLearnRecordDirty. The tab buttons set it to true before refreshCurrentList, which
     * sets it again itself and clears it when it ends.
     */
    public static boolean setScrolling(YQBelvaBexVideoListFragment fragment, boolean value) {
        fragment.isLearnRecordDirty = value;
        return value;
    }


    private static final int STATUS_WATCHED = 3;
    private static final int STATUS_STARTED = 1;
    private static final int STATUS_PAUSED = 2;
    private RelativeLayout rootContainer;
    /**
     * Player of the collection item currently playing. playCollectionVideo releases the previous
     * one with savePositionAndRelease before taking a new view.
     */
    public YQLightVideoPlayerView bottomPlayerView;
    /**
     * saveVisibleRange sets it to the last minus the first visible collection position.
     */
    public int itemHeight;
    /**
     * TAB_TYPE from the arguments. Type 1 requests only this tab's id. Types 3 and 4 open on the
     * video list and the others on the collection list. Type 2 records the first item's listed
     * time, and type 4 computes and clears new marks and the red dot.
     */
    private int listType;
    public int pageOffset;
    /**
     * Passed to the video adapter's setLayoutModel on each video page through getLightIndex.
     */
    private int currentIndex = 0;
    private DelayedTrigger delayedTrigger;
    // 视频曝光埋点
    private ExposureTracker<YQVideoGroupBean> exposureTracker;
    /**
     * Group loaded into bottomPlayerView. playCollectionVideo compares its id with the next group,
     * and the anthology lookup starts from its first group.
     */
    private YQVideoGroupBean pendingGroup;
    // 视频列表播放位置的上、下监测视图
    private View videoMarginTop;
    private View videoMarginBottom;
    public long watchStartTime;
    public long watchEndTime;
    public JSONArray watchRecords;
    // 是否自动滚动到播放位置
    private boolean autoScroll = true;
    /**
     * setUserVisibleHint writes the visibility flag here and isLoaded reads it.
     * onConfigurationChanged ignores rotation while it is false.
     */
    private boolean hasMore;
    private boolean collectionPaused;
    /**
     * Video id passed to saveWatchLog by the stop paths; onRefresh sets it to -1.
     */
    private int currentVideoId;
    private String keyword = "";
    private int scrollDistance = 0;

    /**
     * Starts the inline player of one video-list item. It always reports the play; then, only
     * while autoScroll is true, it pauses, releases any earlier player, binds the item's monitor
     * and layout views, builds the controller through setupPlayer, installs the callbacks, loads
     * the item's anthology and plays. The view must carry its BaseViewHolder as tag. autoScroll is
     * cleared at the end, so further calls only report until a callback, a tap or a reset sets it
     * again.
     */
    private void playLightVideo(View view, final YQVideoGroupBean videoGroupBean) {
        if (videoGroupBean == null) {
            return;
        }

        if (autoPlaying) {
            // play_type 1 marks an automatic start and 0 a tap. reportVideoPlay drops the report
            // while tab 0 is current.
            reportVideoPlay(videoGroupBean.getId(), 1);
        } else {
            reportVideoPlay(videoGroupBean.getId(), 0);
        }

        if (autoScroll) {
            if (!clickPending) {
                // A detail click sets clickPending so that this pause is skipped once.
                pausePlayers();
            }
            clickPending = false;
            isFromPlayer = false;
            BaseViewHolder baseViewHolder = (BaseViewHolder) view.getTag();
            // Adapter position minus one header row is the data index. For example, holder
            // position 3 gives index 2, which is stored as both collectionPosition and
            // playingPosition.
            int index = baseViewHolder.getAdapterPosition() - 1;
            collectionPosition = index;
            playingPosition = index;
            updateRedDot();
            // The collection guide is set on this item only while its one-time preference is still
            // false.
            showCollectionGuide(playingPosition);

            // With isFromPlayer just cleared, the previous item's player is released and its
            // layout restored here; its watch log is saved first if autoPlayPending2 is set.
            if (!isFromPlayer) {
                restoreLayoutAfterPlayback(false);
            }
            if (selectedGroup != null && selectedGroup.getId() != videoGroupBean.getId()) {
                restoreLayoutAfterPlayback(false);
            }

            videoMarginTop = baseViewHolder.getView(R.id.video_margin_monitor_top);
            videoMarginBottom = baseViewHolder.getView(R.id.video_margin_monitor_bottom);
            YQLightVideoPlayerView videoPlayerView = (YQLightVideoPlayerView) baseViewHolder.getView(R.id.light_video_view);
            RelativeLayout contentLayout = (RelativeLayout) baseViewHolder.getView(R.id.rl_video_mask);
            RelativeLayout contentLayout2 = (RelativeLayout) baseViewHolder.getView(R.id.rl_light_video_view);
            baseViewHolder.setGone(R.id.rl_video_mask, false);

            // The mobile-data and auto-play prompts are shown before the new player takes over.
            checkMobileDataPlayback();
            // Only one main-list player is kept: the old one saves its position and is released
            // before the new view takes its place.
            if (firstPlayerView != null) {
                firstPlayerView.savePositionAndRelease();
                firstPlayerView = null;
            }
            firstPlayerView = videoPlayerView;
            this.contentLayout = contentLayout;
            this.contentLayout2 = contentLayout2;
            selectedGroup = videoGroupBean;
            // setupPlayer gives the player a new controller with fromType 0 and calls
            // startPlayback(true) before the listener below is installed.
            setupPlayer(videoPlayerView, videoGroupBean);
            firstPlayerView.setFromType(0);
            firstPlayerView.setOnLightVideoCompleteListener(new YQLightVideoPlayerView.OnLightVideoCompleteListener() {
                @Override
                public void onVideoComplete() {
                    // On completion, auto play is re-enabled, the progress flags are cleared, the
                    // player is released with a watch-log save (restoreLayoutAfterPlayback(true)),
                    // and orientation sensing stops.
                    setAutoScroll(YQBelvaBexVideoListFragment.this, true);
                    setLoadingMore(YQBelvaBexVideoListFragment.this, false);
                    setDataLoaded(YQBelvaBexVideoListFragment.this, false);
                    restoreLayoutAfterPlayback(true);
                    fullScreenController.stop();
                    getPageHelper(YQBelvaBexVideoListFragment.this).unregister();
                }

                @Override
                public void onVideoChanged(YQVideoGroupBean currentVideoGroupBean) {
                    // onVideoChanged replaces the list item at playingPosition with the group the
                    // player moved to and keeps the old group's listed time. With no playing
                    // position (-1) it returns.
                    if (getSelectedIndex2(YQBelvaBexVideoListFragment.this) < 0) {
                        return;
                    }

                    setRefreshing(YQBelvaBexVideoListFragment.this, true);
                    setSelectedGroup(YQBelvaBexVideoListFragment.this, currentVideoGroupBean);
                    currentVideoGroupBean.setListedTime(getSelectedGroup(YQBelvaBexVideoListFragment.this).getListedTime());
                    YQBelvaBexVideoListFragment.getVideoAdapter(YQBelvaBexVideoListFragment.this).getData().remove(getSelectedIndex2(YQBelvaBexVideoListFragment.this));
                    YQBelvaBexVideoListFragment.getVideoAdapter(YQBelvaBexVideoListFragment.this).getData().add(getSelectedIndex2(YQBelvaBexVideoListFragment.this), currentVideoGroupBean);
                }

                @Override
                public void onProgressUpdate() {
                    // Progress marks the player as shown, so the controller callbacks save the
                    // watch log before they navigate.
                    setLoadingMore(YQBelvaBexVideoListFragment.this, true);
                    setDataLoaded(YQBelvaBexVideoListFragment.this, true);
                }

                @Override
                public void onPlayingChanged(int currentMode, boolean isPause) {
                    setAutoScroll(YQBelvaBexVideoListFragment.this, true);
                    // A play state change cancels any pending hide timer of the player.
                    DelayedTrigger trigger = firstPlayerView.hideTimer;
                    if (trigger != null) {
                        trigger.cancel();
                    }
                    setLoadingMore(YQBelvaBexVideoListFragment.this, false);
                    setDataLoaded(YQBelvaBexVideoListFragment.this, true);
                    // Watch timing follows the player only when no navigation to details is
                    // pending: a pause closes the open segment and a resume opens a new one.
                    if (!autoPlay) {
                        if (isPause) {
                            stopWatchRecording(videoGroupBean.getId());
                        } else {
                            startWatchTimer();
                        }
                    }
                }

                @Override
                public void onVideoError() {
                    setAutoScroll(YQBelvaBexVideoListFragment.this, true);
                    setLoadingMore(YQBelvaBexVideoListFragment.this, false);
                    setDataLoaded(YQBelvaBexVideoListFragment.this, false);
                    baseViewHolder.setGone(R.id.rl_video_mask, true);
                    restoreLayoutAfterPlayback(false);
                    fullScreenController.stop();
                    getPageHelper(YQBelvaBexVideoListFragment.this).unregister();
                }

                @Override
                public void onFullScreenChanged(boolean isFull) {
                    // Both branches turn orientation sensing off while full screen and on again
                    // when leaving it. They differ only in fullScreenFlag, which follows isFull
                    // for portrait videos and stays false otherwise.
                    setKeyboardVisible(YQBelvaBexVideoListFragment.this, isFull);
                    if (!isSearching) {
                        fullScreenFlag = false;
                        if (isFull) {
                            fullScreenController.stop();
                            getPageHelper(YQBelvaBexVideoListFragment.this).unregister();
                        } else {
                            fullScreenController.start2(getHomeActivity(YQBelvaBexVideoListFragment.this));
                            getPageHelper(YQBelvaBexVideoListFragment.this).register();
                        }
                    } else {
                        fullScreenFlag = isFull;
                        if (isFull) {
                            fullScreenController.stop();
                            getPageHelper(YQBelvaBexVideoListFragment.this).unregister();
                        } else {
                            fullScreenController.start2(getHomeActivity(YQBelvaBexVideoListFragment.this));
                            getPageHelper(YQBelvaBexVideoListFragment.this).register();

                        }
                    }
                }

                @Override
                public void onStartPlayback(boolean noReplay) {
                    // On a real start, autoPlay is cleared, a type 3 record is queued, the mask is
                    // toggled, the id is stored in playingVideoId and a watch session opens.
                    // startWatchTimer(int) ignores repeated calls until saveWatchLog runs.
                    autoPlay = false;
                    setAutoScroll(YQBelvaBexVideoListFragment.this, true);
                    updateVideoStatus(YQBelvaBexVideoListFragment.this, videoGroupBean.getId(), 3, videoGroupBean.getVersion());
                    baseViewHolder.setGone(R.id.rl_video_mask, false);
                    setVideoScrollOffset(YQBelvaBexVideoListFragment.this, videoGroupBean.getId());
                    startWatchTimer(videoGroupBean.getId());
                }

                @Override
                public void onVideoSizeChanged(int width, int height) {
                    Logger.e("onVideoPortraitPlay==" + videoGroupBean.getTypeName());
                    // Portrait videos (height > width) get a 400 dp tall box on a dark background
                    // with orientation sensing off. Landscape videos get 196 dp on a transparent
                    // background with sensing on. The width is the screen width minus 30 dp, for
                    // example 1080 - 90 = 990 px at density 3.
                    isSearching = height > width;
                    int videoWidth = DeviceInfo.getInstance().getScreenWidth() - AppStateUtils.getInstance().dp2px(getHomeActivity(YQBelvaBexVideoListFragment.this), 30.0f);
                    RelativeLayout.LayoutParams layoutParams;
                    if (isSearching) {
                        int videoHeight = AppStateUtils.getInstance().dp2px(getHomeActivity(YQBelvaBexVideoListFragment.this), 400.0f);
                        double videoRatio = (double) videoHeight / height;
                        layoutParams = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
                        if (fullScreenController != null) {
                            fullScreenController.stop();
                        }
                        if (getPageHelper(YQBelvaBexVideoListFragment.this) != null) {
                            getPageHelper(YQBelvaBexVideoListFragment.this).unregister();
                        }
                        contentLayout2.setBackgroundColor(ContextCompat.getColor(getHomeActivity(YQBelvaBexVideoListFragment.this), R.color.color_222222));
                    } else {
                        layoutParams = new RelativeLayout.LayoutParams(videoWidth, AppStateUtils.getInstance().dipToPx(196.0f));
                        if (fullScreenController != null) {
                            fullScreenController.start2(getHomeActivity(YQBelvaBexVideoListFragment.this));
                        }
                        if (getPageHelper(YQBelvaBexVideoListFragment.this) != null) {
                            getPageHelper(YQBelvaBexVideoListFragment.this).register();
                        }
                        contentLayout2.setBackgroundColor(ContextCompat.getColor(getHomeActivity(YQBelvaBexVideoListFragment.this), R.color.transparent));
                    }
                    // Tablets keep their layout params; only the background and the sensing
                    // change.
                    if (!AppStateUtils.getInstance().isTablet()) {
                        contentLayout2.setLayoutParams(layoutParams);
                    }
                }
            });
            // The anthology of the item's first group feeds the player's own list.
            // loadAnthologyVideos gives it to firstPlayerView only while tab 0 is current.
            if (selectedGroup.getGroups() != null && selectedGroup.getGroups().size() > 0) {
                loadAnthologyVideos(((YQGroupsBean) selectedGroup.getGroups().get(0)).getId());
            }
            firstPlayerView.playVideo(false);
            autoScroll = false;
        }
    }

    public static int getLightIndex(YQBelvaBexVideoListFragment videoListFragment) {
        return videoListFragment.currentIndex;
    }

    /**
     * resetCollectionState cancels autoPlayTask (at most once); resetLightState posts it again.
     */
    public static void resetCollectionState(YQBelvaBexVideoListFragment fragment) {
        fragment.cancelScrollRunnable();
    }

    public static void resetLightState(YQBelvaBexVideoListFragment fragment) {
        fragment.postVisibleCheck();
    }

    /**
     * Opens details for a list item that has at least one group, saving the watch log first when
     * autoPlayPending2 is set. It goes through the public openVideoDetails with FROM_TYPE LISTED
     * and does not pause the players.
     */
    private void onListedItemClick(BaseQuickAdapter baseQuickAdapter, int position) {
        YQVideoGroupBean videoGroupBean = (YQVideoGroupBean) baseQuickAdapter.getData().get(position);
        if (videoGroupBean == null || videoGroupBean.getGroups() == null || videoGroupBean.getGroups().size() <= 0) {
            return;
        }
        autoPlay = true;
        hasSelectedVideo = true;
        if (autoPlayPending2) {
            saveWatchLog(currentVideoId);
        }
        openVideoDetails(videoGroupBean.getId(), ((YQGroupsBean) videoGroupBean.getGroups().get(0)).getId(), "LISTED");
    }

    /**
     * Collection counterpart of playLightVideo with the same flow and the same kind of gate. It
     * uses autoLoadEnabled, bottomPlayerView, the collection monitor views, and initPlayer with
     * fromType 2. reportVideoPlayStart skips its report while tab 1 is current.
     */
    private void playCollectionVideo(View view, final YQVideoGroupBean groupBean) {
        if (groupBean == null) {
            return;
        }

        if (autoPlaying) {
            reportVideoPlayStart(groupBean.getId(), 1);
        } else {
            reportVideoPlayStart(groupBean.getId(), 0);
        }

        if (autoLoadEnabled) {
            if (!clickPending) {
                pausePlayers();
            }
            clickPending = false;
            collectionPaused = false;
            BaseViewHolder baseViewHolder = (BaseViewHolder) view.getTag();
            // The data index is stored both in currentVideoId2 (the playing index) and in
            // collectionMarginPosition.
            int index = baseViewHolder.getAdapterPosition() - 1;
            currentVideoId2 = index;
            collectionMarginPosition = index;
            if (!collectionPaused) {
                // With collectionPaused just cleared, the previous collection player is released
                // and its mask shown again through onPlaybackStopped(false).
                onPlaybackStopped(false);
            }
            if (pendingGroup != null && pendingGroup.getId() != groupBean.getId()) {
                onPlaybackStopped(false);
            }
            collectionMarginTop = baseViewHolder.getView(R.id.collection_video_margin_monitor_top);
            collectionMarginBottom = baseViewHolder.getView(R.id.collection_video_margin_monitor_bottom);
            YQLightVideoPlayerView videoPlayerView = (YQLightVideoPlayerView) baseViewHolder.getView(R.id.collection_light_video_view);
            RelativeLayout contentLayout = (RelativeLayout) baseViewHolder.getView(R.id.rl_collection_video_mask);
            baseViewHolder.setGone(R.id.rl_collection_video_mask, false);
            // The mobile-data and auto-play prompts run before the new player is bound.
            checkMobileDataPlayback();
            // The earlier collection player saves its position and is released, so only one
            // collection player exists at a time.
            if (bottomPlayerView != null) {
                bottomPlayerView.savePositionAndRelease();
                bottomPlayerView = null;
            }
            bottomPlayerView = videoPlayerView;
            this.collectionLayout = contentLayout;
            pendingGroup = groupBean;
            initPlayer(videoPlayerView, groupBean);
            bottomPlayerView.setFromType(2);
            bottomPlayerView.setOnLightVideoCompleteListener(new YQLightVideoPlayerView.OnLightVideoCompleteListener() {
                @Override
                public void onVideoComplete() {
                    // Completion re-enables collection auto play, clears the progress flags, saves
                    // the watch log through onPlaybackStopped(true) and stops orientation sensing.
                    setAutoLoadEnabled(YQBelvaBexVideoListFragment.this, true);
                    setLoadingMore(YQBelvaBexVideoListFragment.this, false);
                    setDataLoaded(YQBelvaBexVideoListFragment.this, false);
                    onPlaybackStopped(true);
                    fullScreenController.stop();
                    getPageHelper(YQBelvaBexVideoListFragment.this).unregister();
                }

                @Override
                public void onVideoChanged(YQVideoGroupBean currentVideoGroupBean) {
                    // Returns when nothing plays. Otherwise it records the new group as
                    // selectedGroup2 with the old listed time, then removes and re-adds the list
                    // item at the playing index after checking that the index lies inside the
                    // list.
                    if (getPlayingIndex(YQBelvaBexVideoListFragment.this) < 0) {
                        return;
                    }

                    setDataLoaded2(YQBelvaBexVideoListFragment.this, true);
                    setSelectedGroup2(YQBelvaBexVideoListFragment.this, currentVideoGroupBean);
                    currentVideoGroupBean.setListedTime(getSelectedGroup2(YQBelvaBexVideoListFragment.this).getListedTime());
                    if (getPlayingIndex(YQBelvaBexVideoListFragment.this) >= YQBelvaBexVideoListFragment.getCollectionAdapter(YQBelvaBexVideoListFragment.this).getData().size()) {
                        return;
                    }
                    YQVideoGroupBean mVideoGroupBean = (YQVideoGroupBean) YQBelvaBexVideoListFragment.getCollectionAdapter(YQBelvaBexVideoListFragment.this).getData().get(getPlayingIndex(YQBelvaBexVideoListFragment.this));
                    YQBelvaBexVideoListFragment.getCollectionAdapter(YQBelvaBexVideoListFragment.this).getData().remove(getPlayingIndex(YQBelvaBexVideoListFragment.this));
                    YQBelvaBexVideoListFragment.getCollectionAdapter(YQBelvaBexVideoListFragment.this).getData().add(getPlayingIndex(YQBelvaBexVideoListFragment.this), mVideoGroupBean);
                }

                @Override
                public void onProgressUpdate() {
                    setLoadingMore(YQBelvaBexVideoListFragment.this, true);
                    setDataLoaded(YQBelvaBexVideoListFragment.this, true);
                }

                @Override
                public void onPlayingChanged(int currentMode, boolean isPause) {
                    setAutoLoadEnabled(YQBelvaBexVideoListFragment.this, true);
                    // A play state change cancels any pending hide timer of the collection player.
                    DelayedTrigger trigger = bottomPlayerView.hideTimer;
                    if (trigger != null) {
                        trigger.cancel();
                    }
                    setLoadingMore(YQBelvaBexVideoListFragment.this, false);
                    setDataLoaded(YQBelvaBexVideoListFragment.this, true);
                    // As in the main list, timing follows pause and resume only when no navigation
                    // to details is pending.
                    if (!autoPlay) {
                        if (isPause) {
                            stopWatchRecording(groupBean.getId());
                        } else {
                            startWatchTimer();
                        }
                    }
                }

                @Override
                public void onVideoError() {
                    setAutoLoadEnabled(YQBelvaBexVideoListFragment.this, true);
                    setLoadingMore(YQBelvaBexVideoListFragment.this, false);
                    setDataLoaded(YQBelvaBexVideoListFragment.this, false);
                    baseViewHolder.setGone(R.id.rl_collection_video_mask, true);
                    // An error toggles the mask and releases the player through
                    // onPlaybackStopped(false); orientation sensing is left as it is.
                    onPlaybackStopped(false);
                }

                @Override
                public void onFullScreenChanged(boolean isFull) {
                    // For landscape videos, sensing stops in full screen and restarts afterwards.
                    // For portrait videos only fullScreenFlag follows isFull.
                    setKeyboardVisible(YQBelvaBexVideoListFragment.this, isFull);
                    if (!collectionPortrait) {
                        fullScreenFlag = false;
                        if (isFull) {
                            fullScreenController.stop();
                            getPageHelper(YQBelvaBexVideoListFragment.this).unregister();
                        } else {
                            fullScreenController.start2(getHomeActivity(YQBelvaBexVideoListFragment.this));
                            getPageHelper(YQBelvaBexVideoListFragment.this).register();
                        }
                    } else {
                        fullScreenFlag = isFull;
                    }
                }

                @Override
                public void onStartPlayback(boolean noReplay) {
                    // Same start handling as in the main list: autoPlay is cleared, type 3 is
                    // queued, the id is stored and a watch session opens.
                    autoPlay = false;
                    setAutoLoadEnabled(YQBelvaBexVideoListFragment.this, true);
                    updateVideoStatus(YQBelvaBexVideoListFragment.this, groupBean.getId(), 3, groupBean.getVersion());
                    baseViewHolder.setGone(R.id.rl_collection_video_mask, false);
                    setVideoScrollOffset(YQBelvaBexVideoListFragment.this, groupBean.getId());
                    startWatchTimer(groupBean.getId());
                }

                @Override
                public void onVideoSizeChanged(int width, int height) {
                    Logger.e("onVideoPortraitPlay==" + groupBean.getTypeName());
                    // Portrait videos keep the container size and get a dark background with
                    // sensing off. Landscape videos get a 177 dp height, the screen width minus 30
                    // dp, and sensing on.
                    collectionPortrait = height > width;
                    int videoWidth = DeviceInfo.getInstance().getScreenWidth() - AppStateUtils.getInstance().dp2px(getHomeActivity(YQBelvaBexVideoListFragment.this), 30.0f);
                    RelativeLayout videoContainer = (RelativeLayout) baseViewHolder.getView(R.id.rl_collection_light_video_view);
                    if (collectionPortrait) {
                        if (fullScreenController != null) {
                            fullScreenController.stop();
                        }
                        if (getPageHelper(YQBelvaBexVideoListFragment.this) != null) {
                            getPageHelper(YQBelvaBexVideoListFragment.this).unregister();
                        }
                        videoContainer.setBackgroundColor(ContextCompat.getColor(getHomeActivity(YQBelvaBexVideoListFragment.this), R.color.color_222222));
                    } else {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(videoWidth, AppStateUtils.getInstance().dipToPx(177.0f));
                        if (fullScreenController != null) {
                            fullScreenController.start2(getHomeActivity(YQBelvaBexVideoListFragment.this));
                        }
                        if (getPageHelper(YQBelvaBexVideoListFragment.this) != null) {
                            getPageHelper(YQBelvaBexVideoListFragment.this).register();
                        }
                        videoContainer.setBackgroundColor(ContextCompat.getColor(getHomeActivity(YQBelvaBexVideoListFragment.this), R.color.transparent));
                        videoContainer.setLayoutParams(layoutParams);
                    }
                }
            });
            // Loads the anthology of the group's first group. loadAnthologyVideos hands it to
            // bottomPlayerView on tabs other than 0, and only once selectedGroup2 is set.
            if (pendingGroup.getGroups() != null && pendingGroup.getGroups().size() > 0) {
                loadAnthologyVideos(((YQGroupsBean) pendingGroup.getGroups().get(0)).getId());
            }
            bottomPlayerView.playVideo(false);
            autoLoadEnabled = false;
        }
    }

    /**
     * Returns exposedVideoIds, the ids that already have a type 6 record in the video list.
     */
    public static List getVideoIdList(YQBelvaBexVideoListFragment fragment) {
        return fragment.exposedVideoIds;
    }

    public static int setMaxIndex(YQBelvaBexVideoListFragment fragment, int maxIndex) {
        fragment.maxIndex = maxIndex;
        return maxIndex;
    }

    /**
     * Returns exposureTracker, which is created when the page first becomes visible.
     */
    public static ExposureTracker getPlayerController(YQBelvaBexVideoListFragment fragment) {
        return fragment.exposureTracker;
    }

    //全屏播放器控件
    public boolean fullscreen;
    // 当前tab位置
    public int currentTabIndex;

    //轻学播放器
    private YQLightPlayerController playerController;

    // 视频列表当前可见的子项数量
    public int videoChildCount;

    private View dividerView;

    /**
     * Handler for autoPlayTask, created in initTabIds.
     */
    private Handler uiHandler;

    // 合集列表当前可见的子项数量
    public int collectionChildCount;
    /**
     * Tracked video position, updated by checkVideoAutoPlay only when auto play is off. The
     * monitor test compares the stored monitor's index with it.
     */
    private int lastPlayingPosition = -1;

    /**
     * Used as the video id for watch logs by WatchTimeHandler and the collection controller;
     * setPageIndex writes it.
     */
    private int pageIndex = 0;

    // 合集列表当前播放位置
    private int collectionPlayingPosition = -1;
    /**
     * Collection counterpart of lastPlayingPosition, set by checkCollectionAutoPlay only when auto
     * play is off.
     */
    private int lastCollectionPlayingPosition = -1;

    /**
     * Set when the details page returns RESULT_OK. onResume merges videoResults only while it is
     * set and clears it after a merge.
     */
    private boolean blockAutoPlay = false;

    // 视频列表监测视图：0 取上方，1 取下方
    private int videoMonitorType = 0;

    /**
     * Gate of cancelRefreshTask, which clears it after the first cancel; setPlayerAvailable can
     * set it again. The main controller also uses it as part of the KEY_VIDEO_PLAYER extra.
     */
    private boolean isPlayerAvailable = true;

    /**
     * A tap on a video mask clears the new mark, queues a type 2 record and flushes the batch log.
     * It then plays with autoPlaying false and autoScroll true, so that playLightVideo goes ahead,
     * and finally updates the red dot.
     */
    private void handleVideoItemPlay(BaseQuickAdapter adapter, int position, View view) {
        YQVideoGroupBean videoBean = (YQVideoGroupBean) adapter.getData().get(position);
        if (videoBean.isHasNew()) {
            videoBean.setHasNew(false);
            videoAdapter.notifyDataSetChanged();
        }
        if (videoBean.getGroups() != null && videoBean.getGroups().size() > 0) {
            ((YQGroupsBean) videoBean.getGroups().get(0)).getId();
        }
        recordVideoBatch(((YQVideoGroupBean) adapter.getData().get(position)).getId(), 2, ((YQVideoGroupBean) adapter.getData().get(position)).getVersion());
        BatchLogger.getInstance().flush();
        this.autoPlaying = false;
        this.autoScroll = true;
        playLightVideo(view, (YQVideoGroupBean) adapter.getData().get(position));
        updateRedDot();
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
            // Both prompts are one-time. The mobile-data toast needs
            // PREFERENCE_SHOW_VIDEO_NETWORK_PLAY (default false) and a mobile network. The
            // auto-play toast needs PREFERENCE_SHOW_VIDEO_AUTO_PLAY (default true) and an
            // automatic start. Each prompt that is shown clears its own preference. When both
            // apply, the second toast waits for a DelayedTrigger.
            Toast.makeText(homeActivity, "\u6d41\u91cf\u64ad\u653e\u4e2d\uff0c\u8bf7\u6ce8\u610f\u6d41\u91cf\u6d88\u8017", Toast.LENGTH_SHORT).show();
            // 延时显示第二个提示
            DelayedTrigger autoPlayToast = new DelayedTrigger();
            // restartTrigger(2f) delays the second toast. Its preference is cleared only when the
            // trigger fires, while the network preference is cleared at once.
            autoPlayToast.restartTrigger(2f);
            autoPlayToast.setListener(new DelayedTrigger.TriggerListener() {
                @Override
                public void onTriggered() {
                    Toast.makeText(getHomeActivity(YQBelvaBexVideoListFragment.this), "\u5df2\u4e3a\u60a8\u5f00\u542f\u81ea\u52a8\u64ad\u653e\u529f\u80fd\uff0c\u60a8\u53ef\u4ee5\u5728\u201c\u6211\u7684-\u8bbe\u7f6e\u201d\u4e2d\u5173\u95ed", Toast.LENGTH_SHORT).show();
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
        fragment.showToastMessage(message);
    }

    public static boolean setPlayerAvailable(YQBelvaBexVideoListFragment fragment, boolean available) {
        fragment.isPlayerAvailable = available;
        return available;
    }

    public static void accessHandleGroupClick(YQBelvaBexVideoListFragment fragment, View view, int position, YQVideoGroupBean groupBean, int clickType) {
        fragment.handleVideoAction(view, position, groupBean, clickType);
    }

    public static void accessPostVisibleCheck(YQBelvaBexVideoListFragment fragment) {
        fragment.postVisibleCheck();
    }

    /**
     * 处理大视频点击操作
     */
    private void handleBigVideoClick(BaseQuickAdapter adapter, int position, View view) {
        // Picks what to play for a collection item: its bigVideos list, or, when that is empty, a
        // one-element list holding its first video. An empty result ends the tap. getBigVideos
        // must not return null, since isEmpty is called on it first.
        YQVideoGroupBean videoBean = (YQVideoGroupBean) adapter.getData().get(position);
        // 取消自动播放状态
        this.autoPlaying = false;
        // autoLoadEnabled is set so that playCollectionVideo proceeds.
        this.autoLoadEnabled = true;
        ArrayList<YQVideoGroupBean> videoList;
        if (videoBean.getBigVideos().isEmpty() && videoBean.getVideos() != null && !videoBean.getVideos().isEmpty()) {
            videoList = new ArrayList<>();
            videoList.add((YQVideoGroupBean) videoBean.getVideos().get(0));
        } else {
            videoList = videoBean.getBigVideos();
        }

        if (videoList == null || videoList.isEmpty()) {
            return;
        }

        if (videoList.get(0) != null && videoList.get(0).getGroups() != null
                && videoList.get(0).getGroups().size() > 0) {
            ((YQGroupsBean) videoList.get(0).getGroups().get(0)).getId();
        }
        // The record uses the chosen video's id but the version of the clicked group.
        recordVideoBatch(videoList.get(0).getId(), 2, ((YQVideoGroupBean) adapter.getData().get(position)).getVersion());
        BatchLogger.getInstance().flush();
        playCollectionVideo(view, videoList.get(0));
    }

    private void submitVideoExpect() {
        // Sends the text of contentTextView, which mirrors the input box, while a loading dialog
        // is shown. Both outcomes hide the dialog; success also shows a toast, empties the input
        // and hides the keyboard.
        homeActivity.showLoadingDialog(homeActivity);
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
        fragment.loadDataIfNeeded();
    }

    public static void accessShowSharePopup(YQBelvaBexVideoListFragment fragment, YQVideoGroupBean videoBean) {
        fragment.showSharePopup(videoBean);
    }

    public static int setCollectionMonitorType(YQBelvaBexVideoListFragment fragment, int monitorType) {
        fragment.collectionMonitorType = monitorType;
        return monitorType;
    }

    /**
     * Handout icon: skips the next pause, opens details with FROM_TYPE HANDOUT through
     * openVideoDetail, and logs action type 2.
     */
    private void handleVideoItemAutoPlay(BaseQuickAdapter adapter, int position) {
        this.clickPending = true;
        openVideoDetail((YQVideoGroupBean) adapter.getData().get(position), position);
        reportVideoAction(((YQVideoGroupBean) adapter.getData().get(position)).getId(), 2);
    }

    public static YQHomeActivity getHomeActivity(YQBelvaBexVideoListFragment fragment) {
        return fragment.homeActivity;
    }

    public static void accessShowToast(YQBelvaBexVideoListFragment fragment, int messageId) {
        fragment.showToastResource(messageId);
    }

    public static boolean isEditing(YQBelvaBexVideoListFragment fragment) {
        return fragment.isEditing;
    }

    public static LightFunctionalAreasPopup getFunctionalAreasPopup(YQBelvaBexVideoListFragment fragment) {
        return fragment.functionalAreasPopup;
    }

    public static void accessRefreshList(YQBelvaBexVideoListFragment fragment) {
        fragment.refreshCurrentList();
    }

    /**
     * Practice icon: the same pattern with openPracticeDetails and action type 1.
     */
    private void handleVideoItemClick(BaseQuickAdapter adapter, int position) {
        this.clickPending = true;
        openPracticeDetails((YQVideoGroupBean) adapter.getData().get(position), position);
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
        // Builds one batch record. The version travels as text, and enqueueBatch gets true only
        // for type 3. The call sites use 1 and 6 on exposure, 2 on a tap, 3 at playback start, 5
        // after a share and 8 before an automatic start.
        YQBatchBean batchBean = new YQBatchBean();
        batchBean.setVideo_id(id);
        batchBean.setType(type);
        batchBean.setVersion(String.valueOf(version));
        BatchLogger.getInstance().enqueueBatch(batchBean, type == 3);
    }

    public static YQBelvaBexCollectionAdapter getCollectionAdapter(YQBelvaBexVideoListFragment fragment) {
        return fragment.collectionAdapter;
    }

    public static void callShowToast(YQBelvaBexVideoListFragment fragment, int messageId) {
        fragment.showToastResource(messageId);
    }

    private void postVisibleCheck() {
        // Does nothing before initTabIds has created uiHandler.
        Handler visibleHandler = uiHandler;
        if (visibleHandler != null) {
            visibleHandler.postDelayed(autoPlayTask, 700L);
        }
    }

    /**
     * 处理视频类型点击操作
     */
    private void handleGroupVideoSelect(BaseQuickAdapter adapter, int position) {
        // Opens the first video of a collection item, using the item's own id as the group id.
        // Items without groups or videos are ignored.
        YQVideoGroupBean videoBean = (YQVideoGroupBean) adapter.getData().get(position);
        if (videoBean == null || videoBean.getGroups() == null ||
                videoBean.getGroups().size() <= 0 ||
                videoBean.getVideos() == null || videoBean.getVideos().size() <= 0) {
            return;
        }
        this.autoPlay = true;
        this.hasSelectedVideo = true;
        if (this.autoPlayPending2) {
            saveWatchLog(currentVideoId);
        }
        openVideoDetails(((YQVideoGroupBean) videoBean.getVideos().get(0)).getId(), videoBean.getId(), "LISTED");
    }

    public static DelayedTrigger getDelayedTrigger(YQBelvaBexVideoListFragment fragment) {
        return fragment.delayedTrigger;
    }

    public static void accessSetVideoStatus(YQBelvaBexVideoListFragment fragment, View statusView, int videoStatus) {
        fragment.updateFollowButton(statusView, videoStatus);
    }

    /**
     * 合集列表滚动后，找出完整可见的播放器并自动播放
     */
    private void checkCollectionAutoPlay(RecyclerView recyclerView) {
        // Needs the activity; without it the check returns.
        if (homeActivity == null) {
            return;
        }
        // updateVisibleChildCount writes videoChildCount on tab 0 and collectionChildCount on any
        // other tab, and the loop below reads collectionChildCount.
        updateVisibleChildCount(recyclerView);
        // 当前播放项的监测视图是否已移出屏幕
        boolean monitorHidden;
        // The collection scroll listener sets the monitor type to 1 after an upward scroll (dy <
        // 0) and to 2 after a downward one. The bottom monitor is read for 1 and the top monitor
        // for 0 or 2. The monitor counts as hidden when none is stored, when it now belongs to
        // another index, or when it is off screen.
        if (collectionMonitorType == 1) {
            View monitorView = collectionMarginBottom;
            monitorHidden = monitorView == null || ((BaseViewHolder) monitorView.getTag()).getAdapterPosition() - 1 != lastCollectionPlayingPosition
                    || !ViewUtils.isVisibleOnScreen(homeActivity, collectionMarginBottom);
        } else {
            View monitorView = collectionMarginTop;
            monitorHidden = monitorView == null || ((BaseViewHolder) monitorView.getTag()).getAdapterPosition() - 1 != lastCollectionPlayingPosition
                    || !ViewUtils.isVisibleOnScreen(homeActivity, collectionMarginTop);
        }
        // While the list can still scroll down, a visible monitor does not block a new start. At
        // the bottom, the old item must be out of view first.
        boolean scrolledToBottom = isScrolledToBottom(recyclerView);
        for (int i = 0; i < collectionChildCount; i++) {
            YQLightVideoPlayerView playerView = recyclerView.getChildAt(i)
                    .findViewById(com.zalravia.R.id.collection_light_video_view);
            if (playerView != null) {
                Rect rect = new Rect();
                playerView.getLocalVisibleRect(rect);
                int height = playerView.getHeight();
                BaseViewHolder holder = (BaseViewHolder) playerView.getTag();
                if (holder == null) {
                    // A player without a holder tag ends the whole scan.
                    return;
                }
                int position = holder.getAdapterPosition() - 1;
                // A player qualifies when it is fully visible, not already playing and not a
                // header row. For example, a 500 px player whose local visible rect spans 0 to 500
                // qualifies, while one clipped to 20..500 does not.
                if (rect.top == 0 && rect.bottom == height && collectionPlayingPosition != position && position >= 0
                        && (monitorHidden || !scrolledToBottom)) {
                    // With auto play off, the first qualifying item becomes the tracked position
                    // and its monitors are stored, but nothing plays.
                    if (!AppConfig.getInstance().isAutoPlayVideo()) {
                        lastCollectionPlayingPosition = collectionPlayingPosition = holder.getAdapterPosition() - 1;
                        collectionMarginTop = holder.getView(com.zalravia.R.id.collection_video_margin_monitor_top);
                        collectionMarginBottom = holder.getView(com.zalravia.R.id.collection_video_margin_monitor_bottom);
                        return;
                    }
                    if (position >= collectionAdapter.getData().size()) {
                        return;
                    }
                    YQVideoGroupBean videoBean = (YQVideoGroupBean) collectionAdapter.getData().get(position);
                    if (videoBean != null) {
                        ArrayList<YQVideoGroupBean> videoList;
                        if (videoBean.getBigVideos().isEmpty() && videoBean.getVideos() != null && !videoBean.getVideos().isEmpty()) {
                            videoList = new ArrayList<>();
                            videoList.add((YQVideoGroupBean) videoBean.getVideos().get(0));
                        } else {
                            videoList = videoBean.getBigVideos();
                        }
                        if (videoList != null && !videoList.isEmpty()) {
                            // A type 8 record with the group's id is queued before the automatic
                            // start, and both flags are set so that playCollectionVideo proceeds.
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
        fragment.showToastResource(messageId);
    }

    private void postCollectionVisibleCheck() {
        Handler scrollHandler = handler;
        if (scrollHandler != null) {
            scrollHandler.postDelayed(delayedLoadTask, 700L);
        }
    }

    private void handleVideoClickDefault(int position) {
        this.clickPending = true;
        openVideoDetails((YQVideoGroupBean) videoAdapter.getData().get(position), position);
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
        // Applies the same rules as checkCollectionAutoPlay to the video list, using
        // videoMarginTop or videoMarginBottom, lastPlayingPosition and playLightVideo. Here every
        // player view is expected to carry a holder tag.
        if (homeActivity == null) {
            return;
        }
        updateVisibleChildCount(recyclerView);
        // 当前播放项的监测视图是否已移出屏幕
        boolean monitorHidden;
        // videoMonitorType starts at 0, so the top monitor is read unless it has been set to 1.
        if (videoMonitorType == 1) {
            View monitorView = videoMarginBottom;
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
                int position = holder.getAdapterPosition() - 1;
                if (rect.top == 0 && rect.bottom == height && playingPosition != position && position >= 0
                        && (monitorHidden || !scrolledToBottom)) {
                    if (!AppConfig.getInstance().isAutoPlayVideo()) {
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
                        // A type 8 record is queued before playLightVideo starts the item with
                        // autoPlaying and autoScroll set.
                        recordVideoBatch(videoBean.getId(), 8, videoBean.getVersion());
                        this.autoPlaying = true;
                        this.autoScroll = true;
                        playLightVideo(playerView, videoBean);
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
    private RelativeLayout contentContainer;
    private ArrayList<YQTabsBean> tabs;
    private RotationLockObserver groupPresenter;
    private View concernedPrefixTag;
    private LightFunctionalAreasPopup dataHelper;
    public int currentPosition;
    private JSONArray collectionIdsJson;
    private DelayedTrigger collectionListAdapter;

    @SuppressLint("NewApi")
    private void bindScrollListeners() {
        // maxOffset is one screen height. When the summed scroll crosses it upward, the preference
        // "<intentTabId>_<tabId>" and the scrollToTop broadcast become true; when it drops back
        // below, both become false. The boolean arrays keep the last side, so each crossing fires
        // once. For example, with a 2000 px screen, sums of 1900 and then 2100 fire true once.
        int maxOffset = DeviceInfo.getInstance().getScreenHeight();
        final boolean[] isAboveThreshold = {false};
        final boolean[] isAboveThreshold2 = {false};
        //滑动布局监听滚动
        videoList.setOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        getFirstScrollOffset(YQBelvaBexVideoListFragment.this)[0] += dy;
                        if (getFirstScrollOffset(YQBelvaBexVideoListFragment.this)[0] > maxOffset){
                            if(!isAboveThreshold[0]) {//之前没有超过，刚才超过
                                AppStateUtils.getInstance().setBoolean(getPendingPageCount(YQBelvaBexVideoListFragment.this)+"_"
                                        +getTabId(YQBelvaBexVideoListFragment.this), true);
                                ListenerManagerEase.getInstance().sendBroadCast("scrollToTop",true);
                            }
                            isAboveThreshold[0] = true;
                        }else{
                            if(isAboveThreshold[0]) {//之前超过，刚才小于
                                AppStateUtils.getInstance().setBoolean(getPendingPageCount(YQBelvaBexVideoListFragment.this)+"_"
                                        +getTabId(YQBelvaBexVideoListFragment.this), false);
                                ListenerManagerEase.getInstance().sendBroadCast("scrollToTop",false);
                            }
                            isAboveThreshold[0] = false;
                        }
                        // Layout positions minus the header count give the data indices of the
                        // first and last visible items.
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getVideoRecyclerView(YQBelvaBexVideoListFragment.this)
                                .getLayoutManager();
                        //获取第1个item的位置
                        int jz1 = linearLayoutManager.findFirstVisibleItemPosition()
                                - getVideoAdapter(YQBelvaBexVideoListFragment.this).getHeaderLayoutCount();
                        //获取最后一个item的位置
                        int jz2 = linearLayoutManager.findLastVisibleItemPosition()
                                - getVideoAdapter(YQBelvaBexVideoListFragment.this).getHeaderLayoutCount();
                        // Acts only while an item is playing and the list has really moved
                        // vertically.
                        if (getSelectedIndex2(YQBelvaBexVideoListFragment.this) != -1 && dy != 0) {
                            if (getSelectedIndex2(YQBelvaBexVideoListFragment.this) == jz1) {//当前播放item在第1个
                                Rect rect = new Rect();
                                View childAt = linearLayoutManager.findViewByPosition(getSelectedIndex2(YQBelvaBexVideoListFragment.this)
                                        + getVideoAdapter(YQBelvaBexVideoListFragment.this).getHeaderLayoutCount());
                                // When the playing first item has no visible part at all, nothing
                                // is stopped.
                                if(!childAt.getGlobalVisibleRect(rect)){
                                    //超过屏幕
                                    return;
                                }
                                // With integer math, a 600 px item gives 600 - 600 / 3 * 2 = 200,
                                // so playback continues while more than 200 px are visible and
                                // stops at 200 or less.
                                if(rect.height()>childAt.getMeasuredHeight()-childAt.getMeasuredHeight() / 3 * 2){
                                    return;
                                }
                                // Stops the item: the index is cleared, the player is released
                                // with its layout restored, and onHostPause is called on the
                                // player view.
                                setSelectedIndex2(YQBelvaBexVideoListFragment.this, -1);//无选中项
                                YQBelvaBexVideoListFragment.this.restoreLayoutAfterPlayback(false);
                                YQLightVideoPlayerView firstPlayerView = YQBelvaBexVideoListFragment.this.firstPlayerView;
                                if (firstPlayerView != null)
                                {
                                    firstPlayerView.onHostPause();
                                }
                            } else if (getSelectedIndex2(YQBelvaBexVideoListFragment.this) < jz1
                                    || getSelectedIndex2(YQBelvaBexVideoListFragment.this) > jz2) {//不展示
                                // An item outside the visible range also re-enables autoScroll
                                // before it is stopped.
                                setAutoScroll(YQBelvaBexVideoListFragment.this, true);
                                setSelectedIndex2(YQBelvaBexVideoListFragment.this, -1);
                                YQBelvaBexVideoListFragment.this.restoreLayoutAfterPlayback(false);
                                YQLightVideoPlayerView firstPlayerView = YQBelvaBexVideoListFragment.this.firstPlayerView;
                                if (firstPlayerView != null)
                                {
                                    firstPlayerView.onHostPause();
                                }
                            }
                        }
                    }
                });
        //收藏布局监听滚动
        collectionRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Same threshold logic as in the video list, with its own offset and flag array,
                // but written to the same preference key and broadcast.
                getCollectionScrollDelta(YQBelvaBexVideoListFragment.this)[0] += dy;
                if (getCollectionScrollDelta(YQBelvaBexVideoListFragment.this)[0] > maxOffset){
                    if(!isAboveThreshold2[0]) {//之前没有超过，刚才超过
                        AppStateUtils.getInstance().setBoolean(getPendingPageCount(YQBelvaBexVideoListFragment.this)+"_"
                                +getTabId(YQBelvaBexVideoListFragment.this), true);
                        ListenerManagerEase.getInstance().sendBroadCast("scrollToTop",true);
                    }
                    isAboveThreshold2[0] = true;
                }else{
                    if(isAboveThreshold2[0]) {//之前超过，刚才小于
                        AppStateUtils.getInstance().setBoolean(getPendingPageCount(YQBelvaBexVideoListFragment.this)+"_"
                                +getTabId(YQBelvaBexVideoListFragment.this), false);
                        ListenerManagerEase.getInstance().sendBroadCast("scrollToTop",false);
                    }
                    isAboveThreshold2[0] = false;
                }
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getCollectionRecycler(YQBelvaBexVideoListFragment.this)
                        .getLayoutManager();
                //获取第1个item的位置
                int jz1 = linearLayoutManager.findFirstVisibleItemPosition()
                        - getCollectionAdapter(YQBelvaBexVideoListFragment.this).getHeaderLayoutCount();
                //获取最后一个item的位置
                int jz2 = linearLayoutManager.findLastVisibleItemPosition()
                        - getCollectionAdapter(YQBelvaBexVideoListFragment.this).getHeaderLayoutCount();
                if (getPlayingIndex(YQBelvaBexVideoListFragment.this) != -1 && dy != 0) {//滚动
                    if (getPlayingIndex(YQBelvaBexVideoListFragment.this) == jz1) {
                        Rect rect = new Rect();
                        View childAt = linearLayoutManager.findViewByPosition(getPlayingIndex(YQBelvaBexVideoListFragment.this)
                                + getCollectionAdapter(YQBelvaBexVideoListFragment.this).getHeaderLayoutCount());
                        if(!childAt.getGlobalVisibleRect(rect)){
                             //超过屏幕
                             return;
                        }
                        // The same one-third rule as above: a 600 px item stops once 200 px or
                        // less remain visible.
                        if(rect.height()>childAt.getMeasuredHeight()-childAt.getMeasuredHeight() / 3 * 2){
                            return;
                        }
                        setPlayingIndex(YQBelvaBexVideoListFragment.this, -1);
                        YQBelvaBexVideoListFragment.this.onPlaybackStopped(false);
                        YQLightVideoPlayerView bottomPlayerView = YQBelvaBexVideoListFragment.this.bottomPlayerView;
                        if (bottomPlayerView != null)
                        {
                            bottomPlayerView.onHostPause();
                        }
                    }else if(getPlayingIndex(YQBelvaBexVideoListFragment.this) < jz1
                            || getPlayingIndex(YQBelvaBexVideoListFragment.this) > jz2){
                        // An item outside the visible range re-enables autoLoadEnabled before it
                        // is stopped.
                        setAutoLoadEnabled(YQBelvaBexVideoListFragment.this, true);
                        setPlayingIndex(YQBelvaBexVideoListFragment.this, -1);
                        YQBelvaBexVideoListFragment.this.onPlaybackStopped(false);
                        YQLightVideoPlayerView bottomPlayerView = YQBelvaBexVideoListFragment.this.bottomPlayerView;
                        if (bottomPlayerView != null)
                        {
                            bottomPlayerView.onHostPause();
                        }
                    }
                }
            }
        });
    }

    public static SmartRefreshLayout getRefreshLayout(YQBelvaBexVideoListFragment fragment){
        return fragment.refreshLayout;
    }

    public static boolean setAutoPlayPending(YQBelvaBexVideoListFragment fragment, boolean autoPlayPending) {
        fragment.autoPlayPending = autoPlayPending;
        return autoPlayPending;
    }

    private void reportVideoPlay(int videoId, int playType) {
        // Logs operation 11504 with source 6 and the play type. The report is skipped while tab 0
        // is current.
        if (currentTab == 0){
            return;
        }
        Map<String, String> params = collectParams();
        params.put("video_id", String.valueOf(videoId));
        params.put("play_type",String.valueOf(playType));
        params.put("source", String.valueOf(6));
        ActiveLogHelper.logOperation(11504,params);
    }

    public static List getCollectionGroups(YQBelvaBexVideoListFragment fragment) {
        return fragment.collectionGroups;
    }

    public static boolean isAutoPlayPending2(YQBelvaBexVideoListFragment fragment) {
        return fragment.autoPlayPending2;
    }

    //未开启校验或已同意时为2，否则为3并继续处理
    private void checkAgreeProtocol(SingleLiveData<Integer> showAgreeProtocol) {
        // Result 2 means no dialog is needed, because the check is off or the user already agreed.
        // Result 3 means the dialog is shown; it later sets 1 on agree or 0 on disagree. The
        // observer in onItemChildClick acts on 1 and 2.
        boolean hasAgreed = AppStateUtils.getInstance().hasAgreedProtocol();
        boolean checkEnabled = AppConfig.getInstance().isFollowCommentProtocol();
        Integer integer = 2;
        if (!checkEnabled) {
            showAgreeProtocol.setValue(integer);
            return;
        }
        if (hasAgreed) {
            showAgreeProtocol.setValue(integer);
            return;
        }
        showAgreeProtocol.setValue(3);
        showProtocolDialog(showAgreeProtocol);
    }

    private void reportVideoAction(int videoId, int actionType) {
        // Logs operation 11504 with source 5. The action types are 0 from onGroupClick, 1 from the
        // practice icon and 2 from the handout icon.
        Map<String, String> params = collectParams();
        params.put("video_id", String.valueOf(videoId));
        params.put("action_type",String.valueOf(actionType));
        params.put("source", String.valueOf(5));
        ActiveLogHelper.logOperation(11504,params);
    }

    public static LinearLayoutManager getGridLayoutManager(YQBelvaBexVideoListFragment fragment) {
        return fragment.collectionLayoutManager;
    }

    public static boolean setAutoPlayPending2(YQBelvaBexVideoListFragment fragment, boolean autoPlayPending2) {
        fragment.autoPlayPending2 = autoPlayPending2;
        return autoPlayPending2;
    }

    private void reportTabExposure() {
        // Logs operation 11503 with the tab id and the current tab index; the tab buttons call it
        // through resetPageState.
        Map<String, String> params = collectParams();
        params.put("tab_id", String.valueOf(tabId));
        params.put("tab_index", String.valueOf(currentTab));
        ActiveLogHelper.logOperation(11503,params);
    }

    public static RecyclerView getCollectionRecycler(YQBelvaBexVideoListFragment fragment) {
        return fragment.collectionRecyclerView;
    }

    public static RotationLockObserver getPageHelper(YQBelvaBexVideoListFragment fragment){
        return fragment.groupPresenter;
    }

    private void loadVideoGroups() {
        // Requests one collection page at offset currentPage2 with pageSize2. A DelayedTrigger,
        // created once and restarted with 10, marks load-more as failed if it fires; both
        // callbacks cancel it through getTrafficDialog.
        if(collectionListAdapter == null){
            collectionListAdapter = new DelayedTrigger();
        }
        collectionListAdapter.restartTrigger(10.0F);
        collectionListAdapter.setListener(new DelayedTrigger.TriggerListener() {
            @Override
            public void onTriggered() {
                getCollectionAdapter(YQBelvaBexVideoListFragment.this).loadMoreFail();
            }
        });
        // The collection adapter receives autoPlayLight as its first-load flag before the request.
        collectionAdapter.setFirstLoadVideo(autoPlayLight);
        YQBelvaBexRepository.getInstance().videoGroupList(
                listType,
                collectionIdsJson,
                tabId,
                currentPage2,
                pageSize2,
                currentTab,
                new YQIBelvaBexCallback<YQHomeVideoListModule>() {
            @Override
            public void onSuccess(YQHomeVideoListModule yqHomeVideoListModule) {
                getTrafficDialog(YQBelvaBexVideoListFragment.this).cancel();
                setHasMore(YQBelvaBexVideoListFragment.this, false);
                // getSelectedIndex returns currentPage2, so this branch handles the first page.
                // The list is cleared, and the scrolling manager is used when groups arrive and
                // the non-scrolling one when the page is empty.
                if (getSelectedIndex(YQBelvaBexVideoListFragment.this) == 0) {
                    getRefreshLayout(YQBelvaBexVideoListFragment.this).finishLoadMore();
                    getCollectionGroups(YQBelvaBexVideoListFragment.this).clear();
                    if (yqHomeVideoListModule.getVideoGroups().size()!=0){
                        getCollectionRecycler(YQBelvaBexVideoListFragment.this)
                                .setLayoutManager(getGridLayoutManager(YQBelvaBexVideoListFragment.this));
                    }else{
                        getCollectionRecycler(YQBelvaBexVideoListFragment.this)
                                .setLayoutManager(getLinearLayoutManager(YQBelvaBexVideoListFragment.this));
                    }
                }
                YQBelvaBexCollectionAdapter adapter = getCollectionAdapter(YQBelvaBexVideoListFragment.this);
                if (NetworkHelper.isNetworkAvailable()){
                    adapter.loadMoreComplete();
                    if(yqHomeVideoListModule.getVideoGroups().size() == 0 ){
                        adapter.setEnableLoadMore(false);
                    }else{
                        YQBelvaBexVideoListFragment fragment = YQBelvaBexVideoListFragment.this;
                        // The offset moves by pageSize2 after each non-empty page, for example 0 →
                        // 10 → 20. Load-more stays on only for a full page of 10.
                        setSelectedIndex(fragment, getSelectedIndex(fragment) + getPageSize(YQBelvaBexVideoListFragment.this));
                        adapter.setEnableLoadMore(yqHomeVideoListModule.getVideoGroups().size() == 10);
                    }
                    // The footer stays hidden while the adapter reports that it is loading.
                    if(adapter.isLoading()){
                        getFootLayout(YQBelvaBexVideoListFragment.this).setVisibility(View.GONE);
                    }else {
                        getFootLayout(YQBelvaBexVideoListFragment.this).setVisibility(View.VISIBLE);
                    }
                }else {
                    adapter.setEnableLoadMore(false);
                }
                // The adapter's collection model is the A/B scene 7 value.
                adapter.setCollectionModel(getNetworkState(YQBelvaBexVideoListFragment.this));

                getCollectionGroups(YQBelvaBexVideoListFragment.this).addAll(yqHomeVideoListModule.getVideoGroups());
                adapter.notifyDataSetChanged();
                // reportedIds, read through getSelectedIds, is refilled with every loaded group
                // id.
                getSelectedIds(YQBelvaBexVideoListFragment.this).clear();
                if(getCollectionGroups(YQBelvaBexVideoListFragment.this)!=null
                        && getCollectionGroups(YQBelvaBexVideoListFragment.this).size()>0){
                    for (YQVideoGroupBean groupBean : (List<YQVideoGroupBean>) getCollectionGroups(YQBelvaBexVideoListFragment.this)){
                        getSelectedIds(YQBelvaBexVideoListFragment.this).add(groupBean.getId());
                    }
                }
                // Collection exposure is tracked only in A/B states 2 and 5, and only once
                // collectCache exists; setUserVisibleHint creates it when the page becomes
                // visible.
                if ((getNetworkState(YQBelvaBexVideoListFragment.this) == 2
                        || getNetworkState(YQBelvaBexVideoListFragment.this) == 5)
                        && getCollectionRecycler(YQBelvaBexVideoListFragment.this) != null
                        && getCollectCache(YQBelvaBexVideoListFragment.this) != null){
                    getCollectCache(YQBelvaBexVideoListFragment.this).setIds(getSelectedIds(YQBelvaBexVideoListFragment.this));
                    getCollectCache(YQBelvaBexVideoListFragment.this).track(getCollectionRecycler(YQBelvaBexVideoListFragment.this),
                            new ExposeTracker.ExposeCallback<YQVideoGroupBean>() {
                        @Override
                        public void onExpose(YQVideoGroupBean itemData) {
                            // A type 6 record is queued for an item whose id is not in the set, or
                            // for any item when the set is empty and isLoading is set.
                            if(!getSelectedIds(YQBelvaBexVideoListFragment.this).isEmpty()
                                    && !getSelectedIds(YQBelvaBexVideoListFragment.this).contains(itemData.getId())||
                                    getSelectedIds(YQBelvaBexVideoListFragment.this).isEmpty()
                                    && isLoading(YQBelvaBexVideoListFragment.this)){
                                updateVideoStatus(YQBelvaBexVideoListFragment.this, itemData.getId(), 6, itemData.getVersion());
                            }
                        }
                    });
                }

                // The first success while visible clears the id set and sets isLoading, so later
                // exposures report every item.
                if (YQBelvaBexVideoListFragment.this.getUserVisibleHint() && !isLoading(YQBelvaBexVideoListFragment.this)){
                    getSelectedIds(YQBelvaBexVideoListFragment.this).clear();
                    setLoading(YQBelvaBexVideoListFragment.this, true);
                    getCollectionAdapter(YQBelvaBexVideoListFragment.this).notifyDataSetChanged();
                    YQBelvaBexVideoListFragment.this.hideLoadingDialog();
                    refreshEmptyState(YQBelvaBexVideoListFragment.this);
                    setPlaying(YQBelvaBexVideoListFragment.this, false);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                // Failure clears the refreshing flag, cancels the timeout, shows the error and the
                // empty state, and lets the parent scroll only when collections are present.
                setPlaying(YQBelvaBexVideoListFragment.this, false);
                getTrafficDialog(YQBelvaBexVideoListFragment.this).cancel();
                YQBelvaBexVideoListFragment.this.showError(error);
                refreshEmptyState(YQBelvaBexVideoListFragment.this);
                getRefreshLayout(YQBelvaBexVideoListFragment.this).finishLoadMore();
                YQBelvaBexVideoListFragment fragment = YQBelvaBexVideoListFragment.this;
                applyScrollState(fragment, !getCollectionGroups(fragment).isEmpty());
                YQBelvaBexVideoListFragment.this.hideLoadingDialog();
            }
        });
    }

    private void reportVideoPlayStart(int videoId, int playType) {
        // Logs operation 11504 with source 4. The report is skipped while tab 1 is current.
        if (currentTab == 1){
            return;
        }
        Map<String, String> params = collectParams();
        params.put("video_id", String.valueOf(videoId));
        params.put("play_type",String.valueOf(playType));
        params.put("source", String.valueOf(4));
        ActiveLogHelper.logOperation(11504,params);
    }

    public static LinearLayoutManager getLinearLayoutManager(YQBelvaBexVideoListFragment fragment) {
        // Returns the non-scrolling collection manager, which is used when the first collection
        // page is empty.
        return fragment.collectionNoScrollLayoutManager;
    }

    public static int getCurrentVideoId(YQBelvaBexVideoListFragment fragment) {
        return fragment.currentVideoId;
    }

    private TypedValue resolveConcernedBackground() {
        return ViewStyler.getInstance().resolveAttribute(homeActivity, com.zalravia.R.attr.bg_light_collection_concerned);
    }

    private void reportVideoClick(int videoId, int playType) {
        // Logs operation 11504 with source 8. The main controller calls it for next or replay
        // while in full screen, with play type 2 for automatic playback and 0 otherwise.
        Map<String, String> params = collectParams();
        params.put("video_id", String.valueOf(videoId));
        params.put("play_type",String.valueOf(playType));
        params.put("source", String.valueOf(8));
        ActiveLogHelper.logOperation(11504,params);
    }
    private View rootView;
    private View footerView;
    private View bottomView;
    private View collectFooterView;
    private boolean keyboardVisible;
    private ExposeTracker<YQVideoGroupBean> videoExposeCache;
    private boolean hasLoadedVideo;
    private LinearLayoutManager layoutManager;
    private LinearLayoutManager noScrollLayoutManager;
    private RecyclerView videoList;
    private JSONArray recommendIdsJson;
    private LinearLayoutManager collectionNoScrollLayoutManager;
    private YQVideoGroupBean selectedGroup2;
    private ExposeTracker<YQVideoGroupBean> collectExposeCache;
    private TextView bottomText;
    private int scrollOffset;
    public YQLightVideoPlayerView videoPlayerView;
    /**
     * A/B scene 7 value, also stored in AppConfig as the text model. loadVideoGroups tracks
     * collection exposure only for 2 and 5.
     */
    private int networkState = 0;
    private int videoPage = 0;
    private int selectedPosition = -1;
    private int videoPlayPosition = -1;
    private boolean autoPlayAllowed = true;
    private boolean ISFREE = false;
    private boolean pendingScrollTop = false;
    /**
     * True between onStop and onResume. While it is true, pausePlayers and the layout restores act
     * even in full screen, and refreshPlayState may re-arm auto play.
     */
    private boolean isFirstLoad = false;
    public boolean isScreenOff = false;
    private boolean newNetEnabled = true;
    public boolean isPortraitLocked = false;
    private int pendingPosition = -1;
    private int collectionPlayPosition = -1;
    private List<Integer> exposedPositions = new ArrayList<>();
    public boolean isTop = false;
    private final int[] dy = {0};
    public boolean curSearchMode = true;
    /**
     * -1 until the keyboard first shows. The bottom margin is computed once and then kept.
     */
    private int searchBoxTopMargin = -1;
    private boolean canAutoPlay = true;
    /**
     * Written through setDataLoaded2 and setRefreshing when a player moves to another video.
     * refreshPlayState passes it to the adapter and then clears it.
     */
    private boolean playStateChanged = false;

    public static int getPageSize(YQBelvaBexVideoListFragment fragment) {
        return fragment.pageSize2;
    }

    public static int setCurrentVideoId(YQBelvaBexVideoListFragment fragment, int videoId) {
        fragment.currentVideoId = videoId;
        return videoId;
    }

    private TypedValue resolveFollowPlanBgAttr() {
        return ViewStyler.getInstance()
                .resolveAttrValue(homeActivity, R.attr.bg_collection_follow_plan);
    }

    public static YQBelvaBexVideoListFragment
    newInstance(int typeNumber, int tabId, String tabName, ArrayList<YQTabsBean> tabIds, int intentTabId, String examTestType) {

        // These arguments are read back in onCreate. INTENT_TAB_ID is the prefix of the scroll
        // preference key, and tabId is compared with the launching intent in applyIntentTab.
        YQBelvaBexVideoListFragment tabFragment = new YQBelvaBexVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TAB_TYPE", typeNumber);
        bundle.putInt("TAB_ID", tabId);
        bundle.putString("TAB_NAME", tabName);
        bundle.putParcelableArrayList("TAB_IDS", tabIds);
        bundle.putInt("INTENT_TAB_ID", intentTabId);
        bundle.putString("EXAM_TEST_TYPE", examTestType);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    public static TextView getContentNumView(YQBelvaBexVideoListFragment fragment) {
        return fragment.contentNumView;
    }

    public static boolean setKeyboardVisible(YQBelvaBexVideoListFragment fragment, boolean keyboardVisible) {
        fragment.keyboardVisible = keyboardVisible;
        return keyboardVisible;
    }

    private TypedValue resolveGrayTextColorAttr() {
        return ViewStyler.getInstance()
                .resolveAttrValue(homeActivity, R.attr.color_9b9b9b_a0a0a0);
    }

    /**
     * The tab data loads only once: while the page is visible, with the view created, and before
     * the initial load has started.
     */
    private void loadDataIfNeeded() {
        // pageVisible comes from setUserVisibleHint and rootView from onCreateView, so the first
        // load waits for whichever of the two happens later.
        if (pageVisible && rootView != null && !hasLoadedOnce) {
            initTabIds();
        }
    }

    public static LinearLayout getFootLayout(YQBelvaBexVideoListFragment fragment) {
        return fragment.footLayout;
    }

    public static int getCurrentTab(YQBelvaBexVideoListFragment fragment) {
        return fragment.currentTab;
    }

    public static int getCollectionType(YQBelvaBexVideoListFragment fragment) {
        return fragment.collectionType;
    }

    public static int getSelectedPosition(YQBelvaBexVideoListFragment fragment) {
        return fragment.selectedPosition;
    }

    private TypedValue resolveLightTabAttr() {
        return ViewStyler.getInstance()
                .resolveAttrValue(homeActivity, R.attr.bg_light_tab_look);
    }

    public static List getExposedPositions(YQBelvaBexVideoListFragment fragment) {
        return fragment.exposedPositions;
    }

    public static int setSelectedPosition(YQBelvaBexVideoListFragment fragment, int selectedPosition) {
        fragment.selectedPosition = selectedPosition;
        return selectedPosition;
    }

    // Returns the index of the video with the given id, or 0 when absent
    private int findVideoPosition(List<YQVideoGroupBean> videoGroupBeans, int videoId) {
        // Returns the first match; for example, ids [7, 9, 9] and id 9 give 1. A missing id also
        // gives 0, the same as a match at the head.
        int position = 0;
        for (int i = 0; i < videoGroupBeans.size(); i++) {
            if (videoId == videoGroupBeans.get(i).getId()) {
                position = i;
                break;
            }
        }
        return position;
    }

    private void refreshPlayState() {
        // Re-arms auto play of the current tab's stored play position when that position is set,
        // the page was stopped (isFirstLoad) and the list exists. With auto play off it returns
        // before clearing playStateChanged.
        if (currentTab == 0) {
            if (videoPlayPosition >= 0 && isFirstLoad && videoList != null) {
                if (!AppConfig.getInstance().isAutoPlayVideo()) {
                    return;
                }
                videoAdapter.setAutoPlayFirst(playStateChanged, videoPlayPosition);
                videoAdapter.notifyDataSetChanged();
            }
        } else if (collectionPlayPosition >= 0 && isFirstLoad && collectionRecyclerView != null) {
            if (!AppConfig.getInstance().isAutoPlayVideo()) {
                return;
            }
            collectionAdapter.setClickTopTabState(playStateChanged, collectionPlayPosition);
            collectionAdapter.notifyDataSetChanged();
        }
        playStateChanged = false;
    }

    public static ExposeTracker getCollectExposeCache(YQBelvaBexVideoListFragment fragment) {
        return fragment.collectExposeCache;
    }

    public static int setCurrentTab(YQBelvaBexVideoListFragment fragment, int currentTab) {
        fragment.currentTab = currentTab;
        return currentTab;
    }

    private TypedValue resolveTitleColorAttr() {
        return ViewStyler.getInstance()
                .resolveAttrValue(homeActivity, R.attr.color_222222_e0e0e0);
    }

    private void registerNetworkReceiver() {
        // The receiver is created once and registered for connectivity broadcasts; onDestroy
        // unregisters it.
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        homeActivity.registerReceiver(networkReceiver, filter);
    }

    public static boolean isFree(YQBelvaBexVideoListFragment fragment) {
        return fragment.ISFREE;
    }

    public static boolean setVideoLoaded(YQBelvaBexVideoListFragment fragment, boolean isVideoLoaded) {
        fragment.hasLoadedVideo = isVideoLoaded;
        return isVideoLoaded;
    }

    private void loadInitialData() {
        // Offline, the A/B values are not read and only the starting list loads. Online, scenes 7
        // and 9 are read first, so networkState and collectionType are set before the request.
        // List types 3 and 4 start on the video tab at offset 0; all others start on the
        // collection tab at offset 0.
        if (!NetworkHelper.isNetworkAvailable()) {
            int type = listType;
            if (type != 4 && type != 3) {
                currentPage2 = 0;
                currentTab = 1;
                loadVideoGroups();
            } else {
                currentTab = 0;
                videoPage = 0;
                loadVideoList();
            }
            refreshTabStyle();
            return;
        }

        networkState = AbTestManager.getScene7Value();
        collectionType = AbTestManager.getScene9Value();
        AppConfig.getInstance().setTextModel(networkState);
        int type = listType;
        if (type != 4 && type != 3) {
            currentPage2 = 0;
            currentTab = 1;
            loadVideoGroups();
        } else {
            currentTab = 0;
            videoPage = 0;
            loadVideoList();
        }

        int collection = collectionType;
        if (collection != 2 || collection != 5) {
            // Installs the collection item click listener, which needs collectionAdapter from
            // initView.
            setupCollectionItemClick();
        }
        refreshTabStyle();
    }

    /**
     * Guarded by isPlayerAvailable so the pending delayedLoadTask is removed at most once; later
     * calls return at once.
     */
    private void cancelRefreshTask() {
        // 仅第一次允许取消
        if (!isPlayerAvailable) {
            return;
        }
        isPlayerAvailable = false;
        if (handler != null) {
            handler.removeCallbacks(delayedLoadTask);
        }
    }

    public static boolean setFree(YQBelvaBexVideoListFragment fragment, boolean isFree) {
        // 这里直接覆盖 ISFREE
        fragment.ISFREE = isFree;
        return isFree;
    }

    public static YQVideoGroupBean getSelectedGroup(YQBelvaBexVideoListFragment fragment) {
        return fragment.selectedGroup;
    }

    private TypedValue resolveAnthologyBgAttr() {
        return ViewStyler.getInstance()
                .resolveAttrValue(homeActivity, R.attr.bg_light_anthology_no_line_drawable);
    }

    /**
     * Guarded by canAutoPlay so autoPlayTask is removed from uiHandler at most once; later
     * calls do nothing.
     */
    private void cancelScrollRunnable() {
        // 仅第一次允许取消
        if (!canAutoPlay) {
            return;
        }
        canAutoPlay = false;
        if (uiHandler != null) {
            uiHandler.removeCallbacks(autoPlayTask);
        }
    }

    public static void dispatchVideoAction(YQBelvaBexVideoListFragment fragment, int id, int type, int version) {
        fragment.recordVideoBatch(id, type, version);
    }

    public static YQVideoGroupBean setSelectedGroup(YQBelvaBexVideoListFragment fragment, YQVideoGroupBean bean) {
        fragment.selectedGroup = bean;
        return bean;
    }

    private TypedValue resolveThemeColorAttr() {
        return ViewStyler.getInstance()
                .resolveAttrValue(homeActivity, R.attr.color_27c2b2_a0a0a0_38b0fb_a0a0a0);
    }

    public static void dispatchRefreshCollectionState(YQBelvaBexVideoListFragment fragment) {
        fragment.refreshNetworkState();
    }

    public static boolean setNewNetEnabled(YQBelvaBexVideoListFragment fragment, boolean newNetEnabled) {
        fragment.newNetEnabled = newNetEnabled;
        return newNetEnabled;
    }

    private TypedValue resolveDividerColorAttr() {
        return ViewStyler.getInstance()
                .resolveAttrValue(homeActivity, R.attr.color_e3e5e9_242424);
    }

    public static boolean isPendingScrollTop(YQBelvaBexVideoListFragment fragment) {
        return fragment.pendingScrollTop;
    }

    public static int getPendingPosition(YQBelvaBexVideoListFragment fragment) {
        return fragment.pendingPosition;
    }

    private TypedValue resolveSubTextColorAttr() {
        return ViewStyler.getInstance()
                .resolveAttrValue(homeActivity, R.attr.color_666666_a0a0a0);
    }

    public static boolean setPendingScrollTop(YQBelvaBexVideoListFragment fragment, boolean pendingScrollTop) {
        fragment.pendingScrollTop = pendingScrollTop;
        return pendingScrollTop;
    }

    public static int setPendingPosition(YQBelvaBexVideoListFragment fragment, int pendingPosition) {
        fragment.pendingPosition = pendingPosition;
        return pendingPosition;
    }

    private void loadAnthologyVideos(int anthologyID) {
        // Fetches the videos of one group and hands them to the current tab's player, together
        // with the index of its selected video (0 when absent). Failures are ignored. Tab 1 uses
        // selectedGroup2, which only the collection player's onVideoChanged sets, so before that
        // the list is not handed over.
        YQBelvaBexRepository.getInstance()
                .videoGetVideoByGroupId(anthologyID, new YQIBelvaBexCallback<YQHomeVideoListModule>() {
            @Override
            public void onSuccess(YQHomeVideoListModule bean) {
                if (bean != null) {
                    if (YQBelvaBexVideoListFragment.getCurrentTab(YQBelvaBexVideoListFragment.this) == 0) {
                        YQBelvaBexVideoListFragment fragment = YQBelvaBexVideoListFragment.this;
                        if (fragment.firstPlayerView != null && YQBelvaBexVideoListFragment.getSelectedGroup(fragment) != null) {
                            YQBelvaBexVideoListFragment.this.firstPlayerView.setVideoGroups(bean.getVideos(),
                                    YQBelvaBexVideoListFragment.findGroupPosition(YQBelvaBexVideoListFragment.this,
                                    bean.getVideos(),
                                    YQBelvaBexVideoListFragment.getSelectedGroup(YQBelvaBexVideoListFragment.this).getId()));
                        }
                    } else {
                        YQBelvaBexVideoListFragment fragment = YQBelvaBexVideoListFragment.this;
                        if (fragment.bottomPlayerView != null && YQBelvaBexVideoListFragment.getSelectedGroup2(fragment) != null) {
                            YQBelvaBexVideoListFragment.this.bottomPlayerView.setVideoGroups(bean.getVideos(),
                                    YQBelvaBexVideoListFragment.findGroupPosition(YQBelvaBexVideoListFragment.this,
                                    bean.getVideos(),
                                    YQBelvaBexVideoListFragment.getSelectedGroup2(YQBelvaBexVideoListFragment.this).getId()));
                        }
                    }
                }
            }

            @Override
            public void onFailure(ApiError error) {}
        });
    }

    /**
     * initView needs the views inflated in onCreateView (rootView, footerView, emptyView,
     * bottomView, collectFooterView) and tabName from onCreate. It binds views, builds both
     * adapters with their headers and listeners, registers the network receiver and attaches the
     * keyboard watcher.
     */
    @SuppressLint("NewApi")
    private void initView() {//初始化view
        bindTabViews();
        listLayout = rootView.findViewById(R.id.rl_light_learn_list);
        refreshLayout = rootView.findViewById(R.id.swipe_layout);
        videoList = rootView.findViewById(R.id.rv_video_list);
        collectionRecyclerView = rootView.findViewById(R.id.collection_recycler_view);
        searchLayout = rootView.findViewById(R.id.rl_content_submit);
        bottomText = rootView.findViewById(R.id.tv_content_submit);
        searchEdit = rootView.findViewById(R.id.ed_content);
        contentNumView = rootView.findViewById(R.id.tv_content_num);
        contentTextView = footerView.findViewById(R.id.tv_content);
        clearButton = footerView.findViewById(R.id.tv_foot_content_submit);
        footLayout = footerView.findViewById(R.id.ll_foot_view);
        // 初始化EditText的过滤器
        InputFilter[] filters = {new InputFilter.LengthFilter(200)};
        // Input is capped at 200 characters, so the counter below never reads more than 200.
        searchEdit.setFilters(filters);

        bottomText.setSelected(false);

        emptyView.findViewById(R.id.rl_no_net).setVisibility(View.GONE);
        emptyView.findViewById(R.id.rl_no_video).setVisibility(View.VISIBLE);

        // The counter text is an HTML-formatted string with the current length, which is 0 before
        // any typing.
        Spanned sp = ExamUrls.fromHtml(getResources().getString(R.string.light_learn_content_num, String.valueOf(searchEdit.getText().toString().length())));

        contentNumView.setText(sp);
        layoutManager = new LinearLayoutManager(homeActivity);
        noScrollLayoutManager = new LinearLayoutManager(homeActivity);
        // This second assignment replaces the plain manager with one that cannot scroll
        // vertically. loadVideoList installs it when the first page is empty.
        noScrollLayoutManager = new LinearLayoutManager(homeActivity) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        videoList.setLayoutManager(layoutManager);
        videoAdapter = new YQBelvaBexVideoAdapter(videoGroups, homeActivity, listType, homeActivity);
        searchEdit.addTextChangedListener(this);
        emptyView.findViewById(R.id.button_reload).setOnClickListener(this);
        footerView.findViewById(R.id.ll_submit_content).setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        bottomText.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        contentTextView.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        //视频列表的适配器
        videoAdapter.setOnItemChildClickListener(this);
        videoAdapter.setVideoActionListener(this);
        videoAdapter.setVideoStateListener(this);
        videoAdapter.setOnLoadMoreListener(this, videoList);
        // Toggling setHeaderAndEmpty around addHeaderView keeps the header shown together with the
        // empty view.
        videoAdapter.setHeaderAndEmpty(false);
        videoAdapter.addHeaderView(headerView);
        videoAdapter.setHeaderAndEmpty(true);
        // The video/collection switch header is added for every tab name except the two fixed
        // names, so those two tabs get no switch.
        if (!tabName.equals("推荐") && !tabName.equals("最新")) {
            videoAdapter.addHeaderView(bottomView);
        }
        videoAdapter.addFooterView(footerView);

        videoAdapter.setLoadMoreView(new LoadMoreLightFooter());
        videoList.setAdapter(videoAdapter);

        // 初始化网络状态变化的广播接收器
        registerNetworkReceiver();

        shareHelper = new ShareHelper(homeActivity);

        collectionLayoutManager = new LinearLayoutManager(homeActivity);

        collectionNoScrollLayoutManager = new LinearLayoutManager(homeActivity);
        // Non-scrolling collection manager, installed by loadVideoGroups when the first page is
        // empty.
        collectionNoScrollLayoutManager = new LinearLayoutManager(homeActivity) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        collectionRecyclerView.setLayoutManager(collectionLayoutManager);

        collectionAdapter = new YQBelvaBexCollectionAdapter(collectionGroups);
        collectionAdapter.setTabType(tabName);
        collectionAdapter.setTabId(tabId);
        collectionAdapter.setOnItemChildClickListener(this);
        collectionAdapter.setAutoPlayFirstVideoListener(this);
        collectionAdapter.setCollectionItemClickListener(this);
        collectionAdapter.setOnLoadMoreListener(this, collectionRecyclerView);
        collectionAdapter.setHeaderAndEmpty(false);
        collectionAdapter.setLoadMoreView(new LoadMoreLightFooter());
        collectionAdapter.setHeaderAndEmpty(true);
        if (!tabName.equals("推荐") && !tabName.equals("最新")) {
            collectionAdapter.addHeaderView(collectFooterView);
        }

        collectionRecyclerView.setAdapter(collectionAdapter);

        // addScrollListeners adds the idle and direction listeners; bindScrollListeners later sets
        // up the threshold and stop logic.
        addScrollListeners();
        // The exposure trackers are created here only when the page is visible; otherwise
        // setUserVisibleHint creates them.
        if (getUserVisibleHint()) {
            if (collectExposeCache == null) {
                collectExposeCache = new ExposeTracker<>(R.id.tag_light_collect_videos);
            }
            if (videoExposeCache == null) {
                videoExposeCache = new ExposeTracker<>(R.id.tag_light_list_videos);
            }
        }

        app.mission.popup.SoftKeyboardWatcher.attach(homeActivity, new app.mission.popup.SoftKeyboardWatcher.SoftKeyboardListener() {
            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                // When the keyboard hides, the input loses focus and the submit bar is hidden.
                getSearchInput(YQBelvaBexVideoListFragment.this).setFocusable(false);
                getSearchInput(YQBelvaBexVideoListFragment.this).clearFocus();
                getTopBar(YQBelvaBexVideoListFragment.this).setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                // isLoadPending returns curSearchMode; while it is false, the bar is left as it
                // is.
                if (!isLoadPending(YQBelvaBexVideoListFragment.this)) {
                    return;
                }
                getTopBar(YQBelvaBexVideoListFragment.this).setVisibility(View.VISIBLE);
                getContentNumView(YQBelvaBexVideoListFragment.this).setFocusable(true);
                getContentNumView(YQBelvaBexVideoListFragment.this).requestFocus();
                getTopBar(YQBelvaBexVideoListFragment.this).setFocusable(true);
                EditText input = getSearchInput(YQBelvaBexVideoListFragment.this);
                input.setSelection(input.getText().toString().length() != 0
                        ? getSearchInput(YQBelvaBexVideoListFragment.this).getText().toString().length() : 0);

                // The margin is computed only on the first show, as keyboard height minus 270 plus
                // 35 dp; for example, 900 - 270 + 105 = 735 px at density 3.
                if (getSearchBoxTopMargin(YQBelvaBexVideoListFragment.this) == -1) {
                    setSearchBoxTopMargin(YQBelvaBexVideoListFragment.this, keyboardHeight - 270
                            + AppRuntime.getInstance().dpToPx(getHomeActivity(YQBelvaBexVideoListFragment.this), 35.0f));
                    ViewGroup.MarginLayoutParams lpSearch = (ViewGroup.MarginLayoutParams) getTopBar(YQBelvaBexVideoListFragment.this).getLayoutParams();
                    lpSearch.bottomMargin = getSearchBoxTopMargin(YQBelvaBexVideoListFragment.this);
                    getTopBar(YQBelvaBexVideoListFragment.this).setLayoutParams(lpSearch);
                }
            }

        });

        bindScrollListeners();

        // Runs last, so the tab views and lists it styles and loads already exist.
        applyIntentTab();

    }

    public static void applyScrollState(YQBelvaBexVideoListFragment fragment, boolean scrollTop) {
        fragment.notifyParentScroll(scrollTop);
    }

    private static final String KEY_TAB_ID = "TAB_ID";
    private static final int DEFAULT_MODE = 1;
    private BroadcastReceiver eventReceiver;
    private TimerTask delayTask;
    private TimerTask checkTask;
    private Timer timer;
    public long recordTime;
    public JSONArray reportArray;
    public long recordDuration;
    public int reportIndex;
    private boolean fragmentVisible;
    private int lastPosition;
    public int playPosition;
    private DelayedTrigger loadingTrigger;
    private boolean loadFinished;
    private ExposeTracker<YQVideoGroupBean> exposeTracker;
    private int lastScrollY;
    public YQLightVideoPlayerView videoPlayer;
    private int collectionPage = 0;
    private int collectionPageSize = 10;
    private boolean collectionHasMore = true;
    private boolean scrolling = false;
    public boolean refreshing = false;
    private int playingIndex = -1;
    private List<Integer> reportedIds = new ArrayList<>();
    public boolean paused = false;
    public boolean resumed = false;
    private final int[] scrollDx = {0};
    private final int[] scrollDy = {0};
    public boolean inFullScreen = false;
    public boolean firstVisible = true;

    private void loadVideoList() {

        // Requests one video page at offset groupPosition with pageSize. A DelayedTrigger, created
        // once and restarted with 10, calls loadMoreComplete if it fires; both callbacks cancel
        // it.
        if (loadingTrigger == null) {
            loadingTrigger = new DelayedTrigger();
        }
        loadingTrigger.restartTrigger(10f);
        loadingTrigger.setListener(new DelayedTrigger.TriggerListener() {
            @Override
            public void onTriggered() {
                getVideoAdapter(YQBelvaBexVideoListFragment.this).loadMoreComplete();
            }
        });

        // The video adapter receives initialLoad as its first-load flag.
        videoAdapter.setFirstLoadVideo(initialLoad);
        YQBelvaBexRepository.getInstance().videoGroupList(listType, collectionIdsJson, tabId, groupPosition, pageSize, currentTab,
                new YQIBelvaBexCallback<YQHomeVideoListModule>() {
                    @Override
                    public void onSuccess(YQHomeVideoListModule callback) {
                        getLoadingHelper(YQBelvaBexVideoListFragment.this).cancel();

                        setRequestPending(YQBelvaBexVideoListFragment.this, false);

                        // For list type 2, the first item's listed time is stored through
                        // setLastListedTime.
                        if (getListType(YQBelvaBexVideoListFragment.this) == 2) {
                            //使用第一条课程的上架时间，比较是否显示上新提示
                            if (!callback.getVideoGroups().isEmpty()) {
                                YQVideoGroupBean group = callback.getVideoGroups().get(0);
                                setLastListedTime(YQBelvaBexVideoListFragment.this, group.getListedTime());
                            }
                        }

                        // getCurrentPage returns groupPosition, so 0 means the first page. The
                        // list is cleared, and the non-scrolling manager is used for an empty page
                        // and the scrolling one otherwise.
                        if (getCurrentPage(YQBelvaBexVideoListFragment.this) == 0) {
                            getRefreshLayout(YQBelvaBexVideoListFragment.this).finishLoadMore();
                            getVideoGroups(YQBelvaBexVideoListFragment.this).clear();
                            if (callback.getVideoGroups().size() == 0) {
                                getVideoRecycler(YQBelvaBexVideoListFragment.this).setLayoutManager(getVideoLayoutManager(YQBelvaBexVideoListFragment.this));
                            } else {
                                getVideoRecycler(YQBelvaBexVideoListFragment.this).setLayoutManager(getListLayoutManager(YQBelvaBexVideoListFragment.this));
                            }
                        }
                        //加载更多
                        //只有在网络情况好的情况下才显示foot
                        if (NetworkHelper.isNetworkAvailable()) {
                            getVideoAdapter(YQBelvaBexVideoListFragment.this).loadMoreComplete();
                            // Load-more stays on only for a full page; for example, 20 of 20
                            // allows the next request.
                            getVideoAdapter(YQBelvaBexVideoListFragment.this).setEnableLoadMore(callback.getVideoGroups().size() == YQBelvaBexVideoListFragment.this.pageSize);
                            if (getVideoAdapter(YQBelvaBexVideoListFragment.this).isLoading()) {
                                getFootLayout(YQBelvaBexVideoListFragment.this).setVisibility(View.GONE);
                            } else {
                                getFootLayout(YQBelvaBexVideoListFragment.this).setVisibility(View.VISIBLE);
                            }

                        } else {
                            getVideoAdapter(YQBelvaBexVideoListFragment.this).setEnableLoadMore(false);
                        }
                        List<YQVideoGroupBean> videoGroupData = callback.getVideoGroups();

                        // For list type 4 while visible, an item listed after the stored last
                        // request time (which defaults to now) gets the new mark when firstPage is
                        // set or markNewOnResume is false. Older items lose the mark.
                        if (getListType(YQBelvaBexVideoListFragment.this) == 4 && isLoaded(YQBelvaBexVideoListFragment.this)) {
                            //计算数据的红点
                            long lastRequestTime = LocalStore.getInstance().getLong("Last_attention_request", TimeUtils.getInstance().getCurrentServerTime());
                            for (YQVideoGroupBean group : videoGroupData) {
                                if (group.getListedTime() > lastRequestTime) {
                                    group.setHasNew(isVideoRefreshable(YQBelvaBexVideoListFragment.this) || !isLoadingVideo(YQBelvaBexVideoListFragment.this));
                                } else {
                                    group.setHasNew(false);
                                }
                            }
                        }
                        getVideoAdapter(YQBelvaBexVideoListFragment.this).setLayoutModel(getLightIndex(YQBelvaBexVideoListFragment.this));
                        getVideoGroups(YQBelvaBexVideoListFragment.this).addAll(videoGroupData);
                        getVideoAdapter(YQBelvaBexVideoListFragment.this).notifyDataSetChanged();
                        hideLoadingDialog();
                        // The request time is stored only after a visible load of list type 4,
                        // together with clearing markNewOnResume and firstPage, so the next load
                        // compares against this moment.
                        if (getListType(YQBelvaBexVideoListFragment.this) == 4) {
                            if (isLoaded(YQBelvaBexVideoListFragment.this)) {
                                setLoadingVideo(YQBelvaBexVideoListFragment.this, false);
                                setInitialized(YQBelvaBexVideoListFragment.this, false);
                                LocalStore.getInstance().putLong("Last_attention_request", TimeUtils.getInstance().getCurrentServerTime());
                            }
                        }
                        // While visible, the first two items are reported as type 1 at once, and
                        // also as type 6 when their id is not yet in exposedVideoIds.
                        if (isLoaded(YQBelvaBexVideoListFragment.this)) {
                            // 前两条直接上报曝光
                            for (int i = 0; i < getVideoGroups(YQBelvaBexVideoListFragment.this).size() && i < 2; i++) {
                                updateVideoStatus(YQBelvaBexVideoListFragment.this, ((YQVideoGroupBean) getVideoGroups(YQBelvaBexVideoListFragment.this).get(i)).getId(), 1, ((YQVideoGroupBean) getVideoGroups(YQBelvaBexVideoListFragment.this).get(i)).getVersion());
                                if (!getVideoIdList(YQBelvaBexVideoListFragment.this).contains(((YQVideoGroupBean) getVideoGroups(YQBelvaBexVideoListFragment.this).get(i)).getId())) {
                                    updateVideoStatus(YQBelvaBexVideoListFragment.this, ((YQVideoGroupBean) getVideoGroups(YQBelvaBexVideoListFragment.this).get(i)).getId(), 6, ((YQVideoGroupBean) getVideoGroups(YQBelvaBexVideoListFragment.this).get(i)).getVersion());
                                    getVideoIdList(YQBelvaBexVideoListFragment.this).add(Integer.valueOf(((YQVideoGroupBean) getVideoGroups(YQBelvaBexVideoListFragment.this).get(i)).getId()));
                                }
                            }
                        }
                        applyScrollState(YQBelvaBexVideoListFragment.this, !getVideoGroups(YQBelvaBexVideoListFragment.this).isEmpty());
                        refreshCollectionState(YQBelvaBexVideoListFragment.this);
                        hideLoadingDialog();
                        setPlaying(YQBelvaBexVideoListFragment.this, false);
                        //收集视频ID，交给曝光组件
                        getVideoIdList(YQBelvaBexVideoListFragment.this).clear();
                        // The id list is rebuilt from every loaded item and handed to the tracker.
                        // Its callback then queues type 1 for each exposure, and type 6 only for
                        // ids outside that list while not refreshing.
                        if (getVideoGroups(YQBelvaBexVideoListFragment.this) != null && !getVideoGroups(YQBelvaBexVideoListFragment.this).isEmpty()) {
                            for (YQVideoGroupBean item : (List<YQVideoGroupBean>) getVideoGroups(YQBelvaBexVideoListFragment.this)) {
                                getVideoIdList(YQBelvaBexVideoListFragment.this).add(Integer.valueOf(item.getId()));
                            }
                        }

                        if (getVideoRecycler(YQBelvaBexVideoListFragment.this) != null && getExposeTracker(YQBelvaBexVideoListFragment.this) != null) {

                            getExposeTracker(YQBelvaBexVideoListFragment.this).setExposeIds(getVideoIdList(YQBelvaBexVideoListFragment.this));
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
                        // Failure clears markNewOnResume and the refreshing flag, cancels the
                        // timeout, completes load-more, shows the error, and lets the parent
                        // scroll only when videos are present.
                        setLoadingVideo(YQBelvaBexVideoListFragment.this, false);
                        setPlaying(YQBelvaBexVideoListFragment.this, false);
                        getLoadingHelper(YQBelvaBexVideoListFragment.this).cancel();
                        getVideoAdapter(YQBelvaBexVideoListFragment.this).loadMoreComplete();

                        showError(error);
                        refreshCollectionState(YQBelvaBexVideoListFragment.this);
                        getRefreshLayout(YQBelvaBexVideoListFragment.this).finishLoadMore();
                        applyScrollState(YQBelvaBexVideoListFragment.this, !getVideoGroups(YQBelvaBexVideoListFragment.this).isEmpty());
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
        // applyScrollState passes true when the current list has items and false when it is empty.
        parent.handleScroll(scrollEnabled);
    }

    public static EditText getSearchInput(YQBelvaBexVideoListFragment fragment) {
        return fragment.searchEdit;
    }

    public static YQVideoGroupBean setPendingGroup(YQBelvaBexVideoListFragment fragment, YQVideoGroupBean item) {
        fragment.pendingGroup = item;
        return item;
    }

    private void updateRedDot() {
        // Applies only to list type 4: it broadcasts lightRedHide when no adapter item is still
        // marked new. This method never sends a show.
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

    public static boolean setVideoClicked(YQBelvaBexVideoListFragment fragment, boolean clicked) {
        fragment.hasSelectedVideo = clicked;
        return clicked;
    }

    private void initPlayer(final YQLightVideoPlayerView videoPlayer, final YQVideoGroupBean item) {
        // Collection player setup: a controller with fromType 2 and the mute button shown, then
        // startPlayback(true). The controller callbacks set autoPlay, save the watch log when the
        // player was shown, and navigate; the share callbacks wait for checkAgreement.
        YQLightPlayerController playerController = new YQLightPlayerController(homeActivity);
        playerController.setActivity(homeActivity);
        playerController.setFromType(2);
        playerController.setShowMute(true);
        videoPlayer.setVideoInfo(item);
        videoPlayer.setController(playerController);
        videoPlayer.startPlayback(true);
        playerController.setControllerInterface(new YQLightPlayerController.PlayerControllerCallback() {
            @Override
            public void onMaterials(YQVideoGroupBean item) {
                autoPlay = true;
                setVideoClicked(YQBelvaBexVideoListFragment.this, true);
                if (isDataLoaded(YQBelvaBexVideoListFragment.this)) {
                    saveWatchLog(getPageIndex(YQBelvaBexVideoListFragment.this));
                }
                getCollectionAdapter(YQBelvaBexVideoListFragment.this).notifyDataSetChanged();
                // KEY_VIDEO_PLAYER is true only when autoPlayPending2 is set and a collection
                // index is playing. The item must have at least one group.
                ARouter.getInstance().build("/light/learn/details")
                        .withInt("KEY_VIDEO_ID", item.getId())
                        .withBoolean("KEY_VIDEO_PLAYER", isExpanded(YQBelvaBexVideoListFragment.this) && getPlayingIndex(YQBelvaBexVideoListFragment.this) != -1)
                        .withInt("KEY_VIDEO_GROUP_ID", item.getGroups().get(0).getId())
                        .withString("FROM_TYPE", "HANDOUT")
                        .withString("KEY_VIDEO_EXAM_TEST_TYPE", getExamTestType(YQBelvaBexVideoListFragment.this)).navigation(getHomeActivity(YQBelvaBexVideoListFragment.this), 90);
            }

            @Override
            public void onWatchCollection(YQVideoGroupBean item) {
                autoPlay = true;
                setVideoClicked(YQBelvaBexVideoListFragment.this, true);
                if (isDataLoaded(YQBelvaBexVideoListFragment.this)) {
                    saveWatchLog(getPageIndex(YQBelvaBexVideoListFragment.this));
                }
                // Opening the group needs an item with at least one group; otherwise only the
                // flags and the watch log change.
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
            public void onExercise(YQVideoGroupBean item) {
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
            public void onShareWechat(YQVideoGroupBean item) {
                getHomeActivity(YQBelvaBexVideoListFragment.this).checkAgreement(() -> shareSummaryFriend( item));
            }

            @Override
            @SuppressLint("DefaultLocale")
            public void onShareWechatFriends(YQVideoGroupBean item) {
                getHomeActivity(YQBelvaBexVideoListFragment.this).checkAgreement(() -> shareSummaryTimeline( item));
            }

            @Override
            @SuppressLint("DefaultLocale")
            public void onShareQq(YQVideoGroupBean item) {
            }

            @Override
            @SuppressLint("DefaultLocale")
            public void onShareQzone(YQVideoGroupBean item) {
            }

            @Override
            public void onBack() {

            }

            @Override
            public void onVideoReport(int videoId, int stage, int version) {
                updateVideoStatus(YQBelvaBexVideoListFragment.this, videoId, stage, version);
            }

            private void shareSummaryTimeline(YQVideoGroupBean item) {
                // The share URL is formatted with the group id first and then the video id. The
                // share helper gets scene 1 here and scene 0 in shareSummaryFriend.
                String shareUrl = String.format(ApiUrls.getVideoShareUrl(), Integer.valueOf(item.getGroups().get(0).getId()), Integer.valueOf(item.getId()));
                String title = item.getName();
                String description = getResources().getString(com.zalravia.R.string.light_learn_share_summary);
                String imageUrl = item.getCoverUrl();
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
            public void onShare(YQVideoGroupBean item) {
            }
        });
        videoPlayer.setPlayNextVideoOrRecycleListener(new YQLightVideoPlayerView.PlayNextVideoOrRecycleListener() {
            @Override
            public void onPlayNextOrRecycle(int videoId, boolean playNext, boolean state) {

                // from is 2 for automatic playback and 0 otherwise. Only changes made while in
                // full screen are reported, through handlePlayNext and reportVideoPlay.
                int from = state ? 2 : 0;
                if (videoPlayer.isFullScreen()) {
                    handlePlayNext(YQBelvaBexVideoListFragment.this, videoId, from);
                }
            }
        });
    }
    private boolean isLoadingMore;
    public int currentPlayPosition;
    private TextView titleView;
    public YQLightVideoPlayerView playerView;
    private int listMode = 0;

    // 未展示过收藏引导时，在当前位置显示引导
    private void showCollectionGuide(int currentPosition) {
        // listMode 1 gives the item guide type 3, any other value gives 2, and the index must be
        // valid in the adapter data. The redraw is posted to the current thread's looper rather
        // than run at once.
        if (!LocalStore.getInstance().getBoolean("LIGHT_LEARN_VIDEO_COLLECTION_GUIDE", false)) {
            if (listMode == 1) {
                ((YQVideoGroupBean) videoAdapter.getData().get(currentPosition)).setCollectionGuide(3);
            } else {
                ((YQVideoGroupBean) videoAdapter.getData().get(currentPosition)).setCollectionGuide(2);
            }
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
        // emptyView is first detached from its old parent, because a view can have only one parent
        // and setEmptyView attaches it again. Then the no-network or no-video layer is shown.
        if (emptyView.getParent() != null) {
            ((ViewGroup) (emptyView.getParent())).removeView(emptyView);
        }
        if (!NetworkHelper.isNetworkAvailable()) {
            refreshEmptyView(false);
            emptyView.findViewById(R.id.rl_no_net).setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.rl_no_video).setVisibility(View.GONE);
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
            refreshEmptyView(true);
            emptyView.findViewById(R.id.rl_no_net).setVisibility(View.GONE);
            emptyView.findViewById(R.id.rl_no_video).setVisibility(View.VISIBLE);
        }
    }

    public static int getListType(final YQBelvaBexVideoListFragment fragment) {
        return fragment.listType;
    }

    public static ShareHelper getFavoritePresenter(final YQBelvaBexVideoListFragment fragment) {
        return fragment.shareHelper;
    }

    private void putExamTestType() {
        // Maps the four known exam type names to 0 through 3 and stores the result as test_type.
        // Null or unknown names add nothing.
        if (examTestType == null) {
            return;
        }
        int testType;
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
        fragment.updateLightBadge(uploadTime);
    }

    public static void refreshTabStyleFromFragment(final YQBelvaBexVideoListFragment fragment) {
        fragment.refreshTabStyle();
    }

    // 更新关注按钮的状态
    private void updateFollowButton(View concernedView, int status) {
        TextView concernedText;
        LinearLayout loading;
        ImageView imageView;
        // Status 0 shows the follow text, 1 the followed text and 2 the loading image; other
        // values change nothing. It returns quietly when the view has no holder tag or the holder
        // lacks any of the three views.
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
                // The loading image is chosen by night mode.
                if (AppSettings.getInstance().isNightMode()) {
                    refreshAnIvRes = R.drawable.ic_loading_gradients_turn_night;
                }
                GlideImageLoader.loadResourceImage(homeActivity, refreshAnIvRes, imageView);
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
        // Collection counterpart without null checks, so the view must carry a holder with all
        // three views. collectionType 1, 2, 4 and 5 use the plan background; other values use the
        // anthology or concerned background.
        BaseViewHolder holder = (BaseViewHolder) concernedView.getTag();
        TextView concernedText = (TextView) holder.getView(R.id.tv_collection_concerned);
        LinearLayout loading = (LinearLayout) holder.getView(R.id.ll_follow_loading_view);
        ImageView imageView = (ImageView) holder.getView(R.id.iv_follow_loading_view);
        switch (status) {
            case 0:// 已取消关注
                concernedText.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                if (collectionType == CONTINUE_MODE || collectionType == 4 || collectionType == DEFAULT_TAB_TYPE || collectionType == 5) {
                    concernedText.setTextSize(14);
                    concernedText.setText(R.string.follow_txt);
                    concernedText.setSelected(true);
                    concernedText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    concernedText.setBackground(ContextCompat.getDrawable(homeActivity, resolveFollowPlanBgAttr().resourceId));
                } else {
                    concernedText.setText(R.string.collection_concerned);
                    concernedText.setBackground(ContextCompat.getDrawable(homeActivity, resolveAnthologyBgAttr().resourceId));
                }
                concernedText.setTypeface(Typeface.DEFAULT_BOLD);
                concernedText.setTextColor(ContextCompat.getColor(homeActivity, resolveThemeColorAttr().resourceId));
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
                    concernedText.setBackground(ContextCompat.getDrawable(homeActivity, resolveFollowPlanBgAttr().resourceId));
                } else {
                    concernedText.setBackground(ContextCompat.getDrawable(homeActivity, resolveConcernedBackground().resourceId));
                }
                break;
            case 2:// 请求中，进行loading
                int refreshAnIvRes;
                refreshAnIvRes = R.drawable.ic_loading_gradients_turn;
                if (AppSettings.getInstance().isNightMode()) {
                    refreshAnIvRes = R.drawable.ic_loading_gradients_turn_night;
                }
                GlideImageLoader.loadResourceImage(homeActivity, refreshAnIvRes, imageView);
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

    private void setupPlayer(final YQLightVideoPlayerView playerView, final YQVideoGroupBean item) {
        // Main-list player setup: a new controller with fromType 0 replaces playerController, and
        // startPlayback(true) runs. The callbacks below save the watch log for playingVideoId
        // before navigating, and onWatchCollection does nothing here.
        playerController = new YQLightPlayerController(homeActivity);
        playerController.setActivity(homeActivity);
        playerController.setFromType(0);
        playerController.setShowMute(true);
        playerView.setVideoInfo(item);
        playerView.setController(playerController);
        playerView.startPlayback(true);
        playerController.setControllerInterface(new YQLightPlayerController.PlayerControllerCallback() {
            private void shareWechat(YQVideoGroupBean groupBean) {
                // The share URL is formatted from the first group id and the video id, with scene
                // 0 here and scene 1 for the moments variant.
                String url = String.format(ApiUrls.getVideoShareUrl(),
                        groupBean.getGroups().get(0).getId(),
                        groupBean.getId());
                String title = groupBean.getName();
                String summary = getResources().getString(R.string.light_learn_share_summary);
                String img = groupBean.getCoverUrl();
                shareHelper.shareToWechat(0, title, summary, url, img);
            }

            private void shareWechatMoments(YQVideoGroupBean groupBean) {
                String url = String.format(ApiUrls.getVideoShareUrl(),
                        groupBean.getGroups().get(0).getId(),
                        groupBean.getId());
                String title = groupBean.getName();
                String summary = getResources().getString(R.string.light_learn_share_summary);
                String img = groupBean.getCoverUrl();
                shareHelper.shareToWechat(1, title, summary, url, img);
            }

            @Override
            public void onVideoReport(int videoId, int type, int version) {
                updateVideoStatus(YQBelvaBexVideoListFragment.this, videoId, type, version);
            }

            @Override
            public void onMaterials(YQVideoGroupBean item) {
                YQBelvaBexVideoListFragment fragment = YQBelvaBexVideoListFragment.this;
                autoPlay = true;
                setVideoClicked(fragment, true);
                if (isDataLoaded(fragment)) {
                    saveWatchLog(getPlayingVideoId(fragment));
                }
                videoAdapter.notifyDataSetChanged();
                // KEY_VIDEO_PLAYER is true when isPlayerAvailable is set and currentPage2 is not
                // -1. The item must have at least one group.
                ARouter.getInstance().build("/light/learn/details").withInt("KEY_VIDEO_ID", item.getId())
                        .withBoolean("KEY_VIDEO_PLAYER", isPlayerAvailableOf(fragment) && getSelectedIndex(fragment) != -1)
                        .withInt("KEY_VIDEO_GROUP_ID", item.getGroups().get(0).getId())
                        .withString("FROM_TYPE", "HANDOUT")
                        .withString("KEY_VIDEO_EXAM_TEST_TYPE", examTestType)
                        .navigation(getHomeActivity(fragment), 90);
            }

            @Override
            @SuppressLint("DefaultLocale")
            public void onShareWechatFriends(YQVideoGroupBean groupBean) {
                getHomeActivity(YQBelvaBexVideoListFragment.this).checkAgreement(() -> {
                    shareWechatMoments(groupBean);
                });
            }

            @Override
            public void onExercise(YQVideoGroupBean item) {
                YQBelvaBexVideoListFragment fragment = YQBelvaBexVideoListFragment.this;
                autoPlay = true;
                setVideoClicked(fragment, true);
                if (isDataLoaded(fragment)) {
                    saveWatchLog(getPlayingVideoId(fragment));
                }
                videoAdapter.notifyDataSetChanged();
                ARouter.getInstance().build("/light/learn/details").withInt("KEY_VIDEO_ID", item.getId())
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
            public void onBack() {
            }

            @Override
            @SuppressLint("DefaultLocale")
            public void onShareQq(YQVideoGroupBean groupBean) {
            }

            @Override
            public void onShareQzone(YQVideoGroupBean item) {
            }

            @Override
            public void onWatchCollection(YQVideoGroupBean item) {
            }

            @Override
            @SuppressLint("DefaultLocale")
            public void onShare(YQVideoGroupBean groupBean) {
            }

        });

        playerView.setPlayNextVideoOrRecycleListener(new YQLightVideoPlayerView.PlayNextVideoOrRecycleListener() {

            @Override
            public void onPlayNextOrRecycle(int videoId, boolean isPlayNext, boolean isAutoPlay) {
                // Reports through reportVideoClick only while in full screen, with play type 2 for
                // automatic playback and 0 otherwise.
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
            // Offline, cached like and collect values (other than -1) are copied into the bean and
            // the icon before the toggle below.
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
        // Each toggle is computed from the bean's current state; for example, a liked bean sends
        // an unlike, turns the icon off and plays no animation. The requests are sent without a
        // result callback.
        int videoId = videoGroupBean.getId();
        if (type == 1) {
            boolean likeNew = !videoGroupBean.getLiked();
            YQBelvaBexRepository.getInstance().addLikeVideo(videoId, likeNew);
            // 更新UI
            updateVideoIconState(rootView, position, likeNew, type);
            if (likeNew) {
                AnimationPlayer.getInstance().playFrameAnimation((ImageView) rootView, R.drawable.anim_video_like);
            }
        } else if (type == 2) {
            boolean favoriteNew = !videoGroupBean.getCollected();
            YQBelvaBexRepository.getInstance().collectVideo(videoId, favoriteNew);
            // The toast uses the context field from the base class.
            Toast.makeText(context, favoriteNew ? R.string.collection_success : R.string.remove_collection, Toast.LENGTH_SHORT).show();
            // 更新UI
            updateVideoIconState(rootView, position, favoriteNew, type);
            if (favoriteNew) {
                AnimationPlayer.getInstance().playFrameAnimation((ImageView) rootView, R.drawable.anim_video_collection);
            }
        }
    }

    public static LinearLayoutManager getListLayoutManager(final YQBelvaBexVideoListFragment fragment) {
        return fragment.layoutManager;
    }

    public static boolean setLoadingMore(final YQBelvaBexVideoListFragment fragment, final boolean isLoadingMore) {
        return (fragment.isLoadingMore = isLoadingMore);
    }

    // 合辑列表点击后打开合辑中的第一个视频
    private void setupCollectionItemClick() {
        // Returns when the adapter does not exist yet, so it must run after initView.
        BaseQuickAdapter collectionListAdapter = this.collectionAdapter;
        if (collectionListAdapter == null) {
            return;
        }
        collectionListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            private void openFirstVideo(BaseQuickAdapter adapter, int position) {
                YQVideoGroupBean bean = (YQVideoGroupBean) adapter.getData().get(position);
                if (bean.getVideos() != null && bean.getVideos().size() > 0) {
                    int videoId = bean.getVideos().get(0).getId();
                    int groupId = bean.getId();
                    openVideoDetails(videoId, groupId, "LISTED");
                }
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                YQBelvaBexVideoListFragment fragment = YQBelvaBexVideoListFragment.this;
                // A tap needs a network and is dropped when it comes too fast; it then goes
                // through permission request 1 before the first video opens.
                if (!NetworkHelper.isNetworkAvailable()) {
                    getHomeActivity(fragment).showNoNetworkToast();
                    return;
                }
                if (FastClickChecker.isFastClick()) {
                    showTip(fragment, R.string.fast_text);
                    return;
                }
                SdkInitHelper.impl.requestPermission(1, getHomeActivity(fragment),
                        () -> openFirstVideo(adapter, position));
            }
        });
    }
  public int currentPage;
  private RelativeLayout ll_light_look_video;
  private RelativeLayout ll_light_look_collection;
  private TextView tv_light_look_video;
  private TextView tv_light_look_collection;
  private View view_line_look_video;
  private View view_line_look_collection;
  private RelativeLayout ll_light_look_video2;
  private RelativeLayout ll_light_look_collection2;
  private TextView tv_light_look_video2;
  private TextView tv_light_look_collection2;
  private View view_line_look_video2;
  private View view_line_look_collection2;
  private View view_look_tab;
  private int intentTabId;
  private List<YQBatchBean> videoBeans = new ArrayList<>();
  private List<YQVideoGroupBean> videoGroupBeans = new ArrayList<>();
  private List<YQVideoGroupBean> videoGroup = new ArrayList<>();
  private boolean collectionInitialLoad = true;
  private int pendingVideoId = -1;

  // 切换"视频/收藏"标签时刷新两组标签的样式和列表
  private void refreshTabStyle() {

    // Any open functional-areas popup is dismissed first.
    if (dataHelper != null) {
      dataHelper.dismiss();
      dataHelper = null;
    }

    if (currentTab == 0) {
      // Both switch headers are styled identically: the selected side gets the tab background, the
      // title colour and the underline, and the other side gets the divider background and the
      // sub-text colour.
      ll_light_look_video.setBackground(ContextCompat.getDrawable(homeActivity, resolveLightTabAttr().resourceId));
      ll_light_look_collection.setBackground(ContextCompat.getDrawable(homeActivity, resolveDividerColorAttr().resourceId));
      tv_light_look_video.setTextColor(ContextCompat.getColor(homeActivity, resolveTitleColorAttr().resourceId));
      tv_light_look_collection.setTextColor(ContextCompat.getColor(homeActivity, resolveSubTextColorAttr().resourceId));

      view_line_look_video.setBackground(ContextCompat.getDrawable(homeActivity, R.drawable.shape_radius_2dp_color_theme_width_7dp_height_3dp));
      view_line_look_video.setVisibility(View.VISIBLE);
      view_line_look_collection.setVisibility(View.GONE);

      ll_light_look_video2.setBackground(ContextCompat.getDrawable(homeActivity, resolveLightTabAttr().resourceId));
      ll_light_look_collection2.setBackground(ContextCompat.getDrawable(homeActivity, resolveDividerColorAttr().resourceId));

      tv_light_look_video2.setTextColor(ContextCompat.getColor(homeActivity, resolveTitleColorAttr().resourceId));
      tv_light_look_collection2.setTextColor(ContextCompat.getColor(homeActivity, resolveSubTextColorAttr().resourceId));

      view_line_look_video2.setBackground(ContextCompat.getDrawable(homeActivity, R.drawable.shape_radius_2dp_color_theme_width_7dp_height_3dp));
      view_line_look_video2.setVisibility(View.VISIBLE);
      view_line_look_collection2.setVisibility(View.GONE);

      videoList.setVisibility(View.VISIBLE);
      collectionRecyclerView.setVisibility(View.GONE);

      // When initialLoad is set, a pull refresh starts; otherwise an empty videoGroupBeans
      // triggers a reload through onRefresh.
      if (initialLoad) {
        refreshLayout.autoRefresh();
      } else if (videoGroupBeans.isEmpty()) {
        reloadEmptyVideoGroups();
      }
    } else {
      ll_light_look_collection.setBackground(ContextCompat.getDrawable(homeActivity, resolveLightTabAttr().resourceId));
      ll_light_look_video.setBackground(ContextCompat.getDrawable(homeActivity, resolveDividerColorAttr().resourceId));
      tv_light_look_collection.setTextColor(ContextCompat.getColor(homeActivity, resolveTitleColorAttr().resourceId));
      tv_light_look_video.setTextColor(ContextCompat.getColor(homeActivity, resolveSubTextColorAttr().resourceId));

      view_line_look_collection.setBackground(ContextCompat.getDrawable(homeActivity, R.drawable.shape_radius_2dp_color_theme_width_7dp_height_3dp));
      view_line_look_video.setVisibility(View.GONE);
      view_line_look_collection.setVisibility(View.VISIBLE);

      ll_light_look_collection2.setBackground(ContextCompat.getDrawable(homeActivity, resolveLightTabAttr().resourceId));
      ll_light_look_video2.setBackground(ContextCompat.getDrawable(homeActivity, resolveDividerColorAttr().resourceId));

      tv_light_look_collection2.setTextColor(ContextCompat.getColor(homeActivity, resolveTitleColorAttr().resourceId));
      tv_light_look_video2.setTextColor(ContextCompat.getColor(homeActivity, resolveSubTextColorAttr().resourceId));

      view_line_look_collection2.setBackground(ContextCompat.getDrawable(homeActivity, R.drawable.shape_radius_2dp_color_theme_width_7dp_height_3dp));
      view_line_look_video2.setVisibility(View.GONE);
      view_line_look_collection2.setVisibility(View.VISIBLE);

      videoList.setVisibility(View.GONE);
      collectionRecyclerView.setVisibility(View.VISIBLE);

      // The same rule applies on the collection tab, using collectionInitialLoad and videoGroup.
      if (collectionInitialLoad) {
        refreshLayout.autoRefresh();
      } else if (videoGroup.isEmpty()) {
        reloadEmptyVideoGroups();
      }
    }
  }

  public static RecyclerView getVideoRecycler(YQBelvaBexVideoListFragment fragment) {
    return fragment.videoList;
  }

  public static int[] getVideoScrollDelta(YQBelvaBexVideoListFragment fragment) {
    return fragment.firstScrollOffset;
  }

  // 收集需要请求的标签id（类型2、3的标签除外）
  private void initTabIds() {
    // hasLoadedOnce is set first, and the handlers are created here, so visibility checks posted
    // before this point do nothing.
    hasLoadedOnce = true;
    uiHandler = new Handler();
    handler = new Handler();

    collectionIdsJson = new JSONArray();
    // List type 1 requests only this tab's id; other types request every tab except those of types
    // 2 and 3.
    if (listType == 1) collectionIdsJson.put(tabId);
    else for (YQTabsBean tab : tabs) {
      if (tab.getType() != 2 && tab.getType() != 3) {
        collectionIdsJson.put(tab.getId());
      }
    }
    loadInitialData();
  }

  public static LinearLayoutManager getVideoLayoutManager(YQBelvaBexVideoListFragment fragment) {
    return fragment.noScrollLayoutManager;
  }


  public static int getPendingPageCount(YQBelvaBexVideoListFragment fragment) {
    return fragment.intentTabId;
  }

  private void applyIntentTab() {
    // Acts only when the launching intent targets this tab and carries FROM_TYPE, and that value
    // becomes currentTab directly. On tab 1 the collections then reload from offset 0, and
    // IS_FROM_LIGHT_VIDEO_DEEP_LINK is set to false on the intent.
    if (homeActivity == null) {
      return;
    }
    if (homeActivity.getIntent().getIntExtra("INTENT_TAB_ID", 0) != tabId) {
      return;
    }
    int fromType = homeActivity.getIntent().getIntExtra("FROM_TYPE", -1);
    if (fromType == -1) {
      return;
    }

    currentTab = fromType;
    refreshTabStyle();

    if (currentTab == 1) {
      currentPage2 = 0;
      loadVideoGroups();
    }

    homeActivity.getIntent().putExtra("IS_FROM_LIGHT_VIDEO_DEEP_LINK", false);
  }

  private void updateLightBadge(long uploadTime) {
    // Shows the parent's indicator when the upload time is today and hides it otherwise; a parse
    // failure leaves it unchanged. The parent must be a YQBelvaBexHomeFragment.
    String formattedDate = TimeUtils.getInstance().formatIsoDate(uploadTime);
    try {
      if (TimeUtils.getInstance().isToday(formattedDate)) {
        ((YQBelvaBexHomeFragment) getParentFragment()).setIndicatorHidden(false);
      } else {
        ((YQBelvaBexHomeFragment) getParentFragment()).setIndicatorHidden(true);
      }
    } catch (ParseException e) {
      e.printStackTrace();
    }
  }

  public static int getPageSize2(YQBelvaBexVideoListFragment fragment) {
    return fragment.pageSize2;
  }

  public static int getTabId(YQBelvaBexVideoListFragment fragment) {
    return fragment.tabId;
  }

  private void refreshEmptyView(boolean isNetWork) {
    // Tab 0 always updates the empty text. On other tabs the text changes only when online, so the
    // no-network layer keeps its own text.
    if (currentTab == 0) {
      videoAdapter.setEmptyView(emptyView);
      TextView tvEmpty = emptyView.findViewById(R.id.tv_video_empty);
      // tabName must not be null here, or equals throws.
      tvEmpty.setText(!tabName.equals("关注") ? R.string.empty_video : R.string.no_attention);
    } else {
      collectionAdapter.setEmptyView(emptyView);
      if (isNetWork) {
        TextView tvEmpty = emptyView.findViewById(R.id.tv_video_empty);
        tvEmpty.setText(!tabName.equals("关注") ? R.string.empty_collection : R.string.no_attention);
      }
    }
  }

  public static int getPendingVideoId(YQBelvaBexVideoListFragment fragment) {
    return fragment.pendingVideoId;
  }

  public static int[] getCollectionScrollDelta(YQBelvaBexVideoListFragment fragment) {
    return fragment.collectionScrollDelta;
  }

  private void addScrollListeners() {
    // Video list: idle allows automatic play and posts autoPlayTask after 700 ms. Dragging or
    // settling cancels that task only once, because cancelScrollRunnable clears canAutoPlay after
    // its first run.
    videoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
          case RecyclerView.SCROLL_STATE_IDLE:
            setCollectionLoaded(YQBelvaBexVideoListFragment.this, true);
            resetLightState(YQBelvaBexVideoListFragment.this);
            break;
          case RecyclerView.SCROLL_STATE_DRAGGING:
          case RecyclerView.SCROLL_STATE_SETTLING:
            resetCollectionState(YQBelvaBexVideoListFragment.this);
            break;
        }
      }

      @Override
      public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Records the direction of the last scroll: 1 for up, 2 for down.
        if (dy < 0) {
          setMaxIndex(YQBelvaBexVideoListFragment.this, 1);
        } else if (dy > 0) {
          setMaxIndex(YQBelvaBexVideoListFragment.this, 2);
        }
      }
    });

    collectionRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
          case RecyclerView.SCROLL_STATE_IDLE:
            // Collection list: idle sets canAutoScroll and posts delayedLoadTask. Dragging or
            // settling cancels it only once, because cancelRefreshTask clears isPlayerAvailable
            // after its first run.
            setScrollable(YQBelvaBexVideoListFragment.this, true);
            requestVisibleCheck(YQBelvaBexVideoListFragment.this);
            break;
          case RecyclerView.SCROLL_STATE_DRAGGING:
          case RecyclerView.SCROLL_STATE_SETTLING:
            requestRefresh(YQBelvaBexVideoListFragment.this);
            break;
        }
      }

      @Override
      public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The values 1 (dy < 0) and 2 (dy > 0) decide which monitor checkCollectionAutoPlay reads.
        if (dy < 0) {
          setCollectionMonitorType(YQBelvaBexVideoListFragment.this, 1);
        } else if (dy > 0) {
          setCollectionMonitorType(YQBelvaBexVideoListFragment.this, 2);
        }
      }
    });
  }

  public static boolean isLoaded(YQBelvaBexVideoListFragment fragment) {
    // Returns hasMore, which setUserVisibleHint sets to the visibility flag.
    return fragment.hasMore;
  }

  public static int findGroupPosition(YQBelvaBexVideoListFragment fragment, List list, int videoGroupId) {
    return fragment.findVideoPosition(list, videoGroupId);
  }

  // 绑定两组"视频/收藏"切换标签
  private void bindTabViews() {
    // The two headers use the same layout, so all four listeners run the same steps: set the tab,
    // report 11503, release both players, mark dirty, run the visibility check, and restyle, which
    // may start a refresh.
    ll_light_look_video = bottomView.findViewById(R.id.ll_light_look_video);
    tv_light_look_video = bottomView.findViewById(R.id.tv_light_look_video);
    view_line_look_video = bottomView.findViewById(R.id.line_look_video);
    ll_light_look_video.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setCurrentTab(YQBelvaBexVideoListFragment.this, 0);
        resetPageState(YQBelvaBexVideoListFragment.this);
        resetPlayerState();
        setScrolling(YQBelvaBexVideoListFragment.this, true);
        refreshCurrentList();
        refreshVideoList(YQBelvaBexVideoListFragment.this);
      }
    });

    ll_light_look_collection = bottomView.findViewById(R.id.ll_light_look_collection);
    tv_light_look_collection = bottomView.findViewById(R.id.tv_light_look_collection);
    view_line_look_collection = bottomView.findViewById(R.id.line_look_collection);
    ll_light_look_collection.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setCurrentTab(YQBelvaBexVideoListFragment.this, 1);
        resetPageState(YQBelvaBexVideoListFragment.this);
        resetPlayerState();
        setScrolling(YQBelvaBexVideoListFragment.this, true);
        refreshCurrentList();
        refreshVideoList(YQBelvaBexVideoListFragment.this);
      }
    });

    ll_light_look_video2 = collectFooterView.findViewById(R.id.ll_light_look_video);
    tv_light_look_video2 = collectFooterView.findViewById(R.id.tv_light_look_video);
    view_line_look_video2 = collectFooterView.findViewById(R.id.line_look_video);
    ll_light_look_video2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setCurrentTab(YQBelvaBexVideoListFragment.this, 0);
        resetPageState(YQBelvaBexVideoListFragment.this);
        resetPlayerState();
        setScrolling(YQBelvaBexVideoListFragment.this, true);
        refreshCurrentList();
        refreshVideoList(YQBelvaBexVideoListFragment.this);
      }
    });

    ll_light_look_collection2 = collectFooterView.findViewById(R.id.ll_light_look_collection);
    tv_light_look_collection2 = collectFooterView.findViewById(R.id.tv_light_look_collection);
    view_line_look_collection2 = collectFooterView.findViewById(R.id.line_look_collection);
    view_look_tab = collectFooterView.findViewById(R.id.view_look_tab);
    ll_light_look_collection2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setCurrentTab(YQBelvaBexVideoListFragment.this, 1);
        resetPageState(YQBelvaBexVideoListFragment.this);
        resetPlayerState();
        setScrolling(YQBelvaBexVideoListFragment.this, true);
        refreshCurrentList();
        refreshVideoList(YQBelvaBexVideoListFragment.this);
      }
    });
  }

  // 更新点赞(1)或收藏(2)的状态和图标
  private void updateVideoIconState(View view, int position, boolean isLightUp, int clickType) {
    // Writes the new like or collect value into the video adapter's item at position and swaps the
    // icon using a theme attribute. The view must carry its holder tag, and other click types
    // change nothing.
    ImageView imageView = null;
    BaseViewHolder viewHolder = (BaseViewHolder) view.getTag();
    TypedValue value = new TypedValue();
    if (clickType == 1) {
      ((YQVideoGroupBean) videoAdapter.getData().get(position)).setLiked(isLightUp ? 1 : 0);
      imageView = (ImageView) viewHolder.getView(R.id.iv_small_like_b);
      if (isLightUp) {
        homeActivity.getTheme().resolveAttribute(R.attr.ic_light_learn_small_like_yes, value, true);
      } else {
        homeActivity.getTheme().resolveAttribute(R.attr.ic_light_learn_small_like_no, value, true);
      }
    } else if (clickType == 2) {
      ((YQVideoGroupBean) videoAdapter.getData().get(position)).setCollected(isLightUp ? 1 : 0);
      imageView = (ImageView) viewHolder.getView(R.id.iv_small_collect_b);
      if (isLightUp) {
        homeActivity.getTheme().resolveAttribute(R.attr.ic_light_learn_small_collect_yes, value, true);
      } else {
        homeActivity.getTheme().resolveAttribute(R.attr.ic_light_learn_small_collect_no, value, true);
      }
    }

    if (imageView != null) {
      imageView.setImageResource(value.resourceId);
    }
  }

  public static int setPendingVideoId(YQBelvaBexVideoListFragment fragment, int videoGroupId) {
    fragment.pendingVideoId = videoGroupId;
    return videoGroupId;
  }

  public static WatchTimeHandler getHandler(YQBelvaBexVideoListFragment fragment) {
    return fragment.watchHandler;
  }

  // 记录当前标签下列表的可见条目范围
  private void saveVisibleRange(RecyclerView recyclerView) {
    // On tab 0 it stores the first and last visible positions and their difference; for example,
    // first 2 and last 5 give selectedIndex 3. On other tabs the same values go to
    // currentPosition, collectionCount and itemHeight. Layout managers that are not linear are
    // skipped.
    if (recyclerView != null) {
      RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
      if (layoutManager instanceof LinearLayoutManager) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        if (currentTab == 0) {
          currentPage = linearLayoutManager.findFirstVisibleItemPosition();
          currentTabIndex = linearLayoutManager.findLastVisibleItemPosition();
          selectedIndex = currentTabIndex - currentPage;
        } else {
          currentPosition = linearLayoutManager.findFirstVisibleItemPosition();
          collectionCount = linearLayoutManager.findLastVisibleItemPosition();
          itemHeight = collectionCount - currentPosition;
        }
      }
    }
  }

  public static boolean isVideoRefreshable(YQBelvaBexVideoListFragment fragment) {
    return fragment.firstPage;
  }

  public static void updateVideoScroll(YQBelvaBexVideoListFragment fragment, RecyclerView recyclerView) {
    fragment.checkVideoAutoPlay(recyclerView);
  }

  private void openVideoDetail(YQVideoGroupBean groupBean, int position) {
    // Handout navigation through RouteNavigator with the same extras as openVideoDetails(bean,
    // position), followed by a redraw and the release of the player.
    autoPlay = true;
    hasSelectedVideo = true;
    RouteNavigator.getInstance().build("/light/learn/details")
        .withInt("KEY_VIDEO_ID", isFromPlayer && selectedGroup != null ? selectedGroup.getId() : groupBean.getId())
        .withInt("KEY_VIDEO_GROUP_ID", ((YQGroupsBean) groupBean.getGroups().get(0)).getId())
        .withBoolean("KEY_VIDEO_PLAYER", autoPlayPending && (playingPosition == position))
        .withLong("KEY_VIDEO_POSITION", selectedGroup == null ? groupBean.getCurrentPosition() : selectedGroup.getCurrentPosition())
        .withString("FROM_TYPE", "HANDOUT")
        .withString("KEY_VIDEO_EXAM_TEST_TYPE", examTestType)
        .navigation(homeActivity, 90);

    videoAdapter.notifyDataSetChanged();
    restoreLayoutAfterPlayback(false);
  }

  // 保存观看记录
  public void saveWatchLog(int videoId) {
    // The timer gate reopens first, so startWatchTimer(int) can start again even when nothing is
    // saved. With an open session (logData non-null), an entry from startTime to now is appended,
    // the session is stored and uploaded unless paused, logData is set to null, and the timer and
    // task are cancelled. Errors are printed and swallowed.
    canStartTimer = true;
    try {
      JSONObject logEntry = new JSONObject();
      long endTime = TimeUtils.getInstance().getCurrentServerTime();
      try {
        logEntry.put("start", startTime);
        logEntry.put("end", endTime);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      if (logData != null) {
        logData.put(logEntry);
        WatchLogStore.getInstance().saveVideoWatchLog(videoId, startTime, endTime, 1, logData);
        if (!isAttentionMode) {
          YQBelvaBexRepository.getInstance().sendVideoWatchLog(1);
        }
        logData = null;
        // The cancelled timer stays in the field; both start methods replace it with a new Timer.
        Timer timer = watchTimer;
        if (timer != null) {
          timer.cancel();
        }
        TimerTask task = watchTask;
        if (task != null) {
          task.cancel();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Needs a network, then asks for permission 1 before opening details through onListedItemClick.
   */
  public void F(BaseQuickAdapter adapter, View view, int position) {
    if (!NetworkHelper.isNetworkAvailable()) {
      ToastHelper.show(homeActivity, getString(R.string.no_network_message));
      return;
    }

    SdkInitHelper.impl.requestPermission(1, homeActivity, () -> onListedItemClick(adapter, position));
  }

  // 根据当前标签检查可见条目并处理自动播放
  public void refreshCurrentList() {
    // The dirty flag stays true for the whole call, so setAutoPlayFirst and setClickTopTabState
    // receive true; it is false again afterwards.
    isLearnRecordDirty = true;
    if (allowAccess) {
      if (currentTab == 0) {
        if (videoList != null) {
          if (!AppConfig.getInstance().isAutoPlayVideo()) return;
          saveVisibleRange(videoList);

          // When the previously played item is still on screen, the adapter is told to start it
          // again; otherwise checkVideoAutoPlay picks the first fully visible player.
          if (isItemSelected(videoList) && collectionPosition >= 0) {
            videoAdapter.setAutoPlayFirst(isLearnRecordDirty, collectionPosition);
            videoAdapter.notifyDataSetChanged();
          } else {
            checkVideoAutoPlay(videoList);
          }
        }
      } else if (currentTab == 1 && collectionRecyclerView != null) {
        if (!AppConfig.getInstance().isAutoPlayVideo()) return;
        saveVisibleRange(collectionRecyclerView);
        if (isItemSelected(collectionRecyclerView) && collectionMarginPosition >= 0) {
          collectionAdapter.setClickTopTabState(isLearnRecordDirty, collectionMarginPosition);
          collectionAdapter.notifyDataSetChanged();
        } else {
          checkCollectionAutoPlay(collectionRecyclerView);
        }
      }
    }
    isLearnRecordDirty = false;
  }
    private View footerLayout;
    private DelayedTrigger groupListAdapter;
    private View emptyTipView;
    public int lastIndex;

    @Override
    public void onClick(View view) {
        // Tapping the footer text or its container opens the keyboard for editing. The submit
        // buttons send only non-empty text, and reload requests the video list from offset 0.
        int id = view.getId();
        if (id == R.id.tv_content || id == R.id.ll_submit_content) {
            isEditing = true;
            SoftKeyboardWatcher.showKeyboard(searchEdit);
        } else if (id == R.id.tv_foot_content_submit || id == R.id.tv_content_submit) {
            if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                submitVideoExpect();
            }
        } else if (id == R.id.button_reload) {
            groupPosition = 0;
            loadVideoList();
        }
    }

    @Override
    public void onAttach(Context context) {
        // homeActivity is set before super.onAttach, so it already exists for anything the base
        // class runs during attach.
        homeActivity = (YQHomeActivity) context;
        super.onAttach(context);
    }

    @Override
    public void navigateWithAgreement(Activity activity, int requestCode) {
        // A back type of 60 is stored in LoginDataCache before the call is delegated to the base
        // class.
        YQLoginBackBean backBean = new YQLoginBackBean();
        backBean.setBackType(60);
        LoginDataCache.getInstance().setLoginBackBean(backBean);
        super.navigateWithAgreement(activity, requestCode);
    }

    @Override
    public void onLoadMoreRequested() {
        // Video loads move the offset before the request; collection loads move currentPage2 only
        // after a non-empty page.
        if (currentTab == 0) {
            groupPosition += pageSize;
            loadVideoList();
        } else {
            loadVideoGroups();
        }
    }

    @Override
    public void onLookAllClick(YQVideoGroupBean videoGroupBean) {
        // Needs a network. It opens the group's first video with FROM_TYPE LISTED, after saving
        // the watch log if autoPlayPending2 is set.
        if (!NetworkHelper.isNetworkAvailable()) {
            ToastUtils.s(homeActivity, getString(R.string.no_network_message));
            return;
        }
        if (videoGroupBean != null && videoGroupBean.getVideos() != null && videoGroupBean.getVideos().size() > 0) {
            autoPlay = true;
            hasSelectedVideo = true;
            if (autoPlayPending2) saveWatchLog(currentVideoId);
            openVideoDetails(videoGroupBean.getVideos().get(0).getId(), videoGroupBean.getId(), "LISTED");
        }
    }

    public void finishRefreshing() {
        // Starts a pull refresh and clears PREFERENCE_FIRST_CLICK_FOLLOW_VIDEO.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
        PreferenceStore.getInstance().putBoolean("PREFERENCE_FIRST_CLICK_FOLLOW_VIDEO", false);
    }

    public void reportWatchProgress(int videoId) {
        // Appends the segment from endTime to now, stores the whole session under videoId and
        // moves endTime to now, so consecutive calls produce adjacent segments. For example,
        // endTime t1 and now t2 give [t1, t2], and the next segment begins at t2.
        try {
            JSONObject jsonObject = new JSONObject();
            long currentTime1 = TimeUtils.getInstance().getCurrentServerTime();
            try {
                jsonObject.put("start", endTime);
                jsonObject.put("end", currentTime1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (logData == null) {
                logData = new JSONArray();
            }
            logData.put(jsonObject);
            WatchLogStore.getInstance().saveVideoWatchLog(videoId, startTime, currentTime1, 1, logData);
            endTime = currentTime1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void postAgreeProtocol(int isAgree) {
        // Reports operation 1805 with is_agree and type 3. It starts from the activity's track
        // params when the context is a YQBaseActivity, and from an empty map otherwise.
        Map<String, String> trackParams = new HashMap<>();
        // 如果当前页面跟踪参数可用，则使用该参数，否则传递一个新的映射表
        if (context instanceof YQBaseActivity) {
            trackParams = ((YQBaseActivity) context).getTrackParams();
        }

        JSONObject jsonObject = AlbeDorManager.getInstance().getPreviousPageJson(1);
        trackParams.put("is_agree", String.valueOf(isAgree));
        trackParams.put("type", "3");
        AlbeDorManager.getInstance().reportOperationWithTrack(1805, trackParams, jsonObject);
    }

    @Override
    public void onGroupClick(int videoId) {
        if (!NetworkHelper.isNetworkAvailable()) {
            homeActivity.showNoNetworkToast();
            return;
        }
        SdkInitHelper.impl.requestPermission(1, homeActivity, () -> handleVideoClickDefault(videoId));
    }

    @Override
    public void onItemChildClick(final BaseQuickAdapter adapter, View view, int position) {
        // The bean is read before the view id is checked, so position must be a valid index into
        // adapter.getData() for every branch.
        final YQVideoGroupBean videoGroupBean = (YQVideoGroupBean) adapter.getData().get(position);
        // Video mask: fast taps and offline taps are rejected, and permission 1 is requested
        // before inline play.
        if (view.getId() == R.id.rl_video_mask) {
            if (FastClickChecker.isFastClick()) {
                showToastResource(R.string.fast_text);
                return;
            }
            if (!NetworkHelper.isNetworkAvailable()) {
                homeActivity.showNoNetworkToast();
                return;
            }
            if (adapter.getData().isEmpty()) return;
            SdkInitHelper.impl.requestPermission(1, homeActivity, () -> handleVideoItemPlay(adapter, position, view));
        } else if (view.getId() == R.id.rl_collection_video_mask) {
            if (FastClickChecker.isFastClick()) {
                showToastResource(R.string.fast_text);
                return;
            }
            if (!NetworkHelper.isNetworkAvailable()) {
                homeActivity.showNoNetworkToast();
                return;
            } else if (adapter.getData().isEmpty()) return;
            SdkInitHelper.impl.requestPermission(1, homeActivity, () -> handleBigVideoClick(adapter, position, view));
        } else if (view.getId() == R.id.iv_handout || view.getId() == R.id.iv_handout_b) {
            if (!NetworkHelper.isNetworkAvailable()) {
                homeActivity.showNoNetworkToast();
                return;
            }
            SdkInitHelper.impl.requestPermission(1, homeActivity, () -> handleVideoItemAutoPlay(adapter, position));
        } else if (view.getId() == R.id.iv_practice || view.getId() == R.id.iv_practice_b) {
            if (!NetworkHelper.isNetworkAvailable()) {
                homeActivity.showNoNetworkToast();
                return;
            }
            SdkInitHelper.impl.requestPermission(1, homeActivity, () -> handleVideoItemClick(adapter, position));
        } else if (view.getId() == R.id.iv_small_like_b) {
            // While isVipUser is set, the tap goes to navigateWithAgreement with request 1000
            // instead of liking.
            if (isVipUser) {
                navigateWithAgreement(homeActivity, 1000);
                return;
            }

            // The like runs only after checkAgreeProtocol yields 1 or 2; a result of 3 waits for
            // the dialog's answer.
            SingleLiveData<Integer> result = new SingleLiveData<>();
            checkAgreeProtocol(result);
            result.observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer o) {
                    if (o == 1 || o == 2) {
                        handleVideoClick(YQBelvaBexVideoListFragment.this, view, position, videoGroupBean, 1);
                    }
                }
            });
        } else if (view.getId() == R.id.iv_small_collect_b) {
            if (isVipUser) {
                navigateWithAgreement(homeActivity, 1000);
                return;
            }
            handleVideoAction(view, position, videoGroupBean, 2);
        } else if (view.getId() == R.id.iv_small_shape_b) {
            showSharePopup(videoGroupBean);
        } else if (view.getId() == R.id.iv_share) {
            if (!NetworkHelper.isNetworkAvailable()) {
                int like = VideoRecordCache.getInstance().getLikeRecord(videoGroupBean.getId());
                if (like != -1) {
                    videoGroupBean.setLiked(like);
                }

                int collect = VideoRecordCache.getInstance().getCollectRecord(videoGroupBean.getId());
                if (collect != -1) {
                    videoGroupBean.setCollected(collect);
                }
            }
            // An existing popup is reused as it is; refreshTabStyle and the touch handler below
            // dismiss and clear it.
            if (dataHelper == null) {
                dataHelper = new LightFunctionalAreasPopup(homeActivity, videoGroupBean);
            }
            boolean isAgreeDisCuss = AppRuntime.getInstance().isAgreeDisCuss();
            boolean isFollowCommentProtocol = AppConfig.getInstance().isFollowCommentProtocol();
            // isAgreed is true only when discussion has not been agreed and the protocol check is
            // on; the popup receives its negation.
            boolean isAgreed = false;
            if (!isAgreeDisCuss) {
                isAgreed = isFollowCommentProtocol;
            }
            dataHelper.setAgreeProtocol(!isAgreed);

            dataHelper.showAboveAnchor(view);
            dataHelper.setCallBack(new LightFunctionalAreasPopup.LightAreasCallBack() {
                @Override
                public void onShare() {
                    handleGroupSelected(YQBelvaBexVideoListFragment.this, videoGroupBean);
                }

                @Override
                public void onLikeChanged(boolean like) {
                    videoGroupBean.setLiked(like ? 1 : 0);
                }

                @Override
                public void onCollectChanged(boolean collection) {
                    videoGroupBean.setCollected(collection ? 1 : 0);
                }

                @Override
                public void onLoginRequired() {
                    bindLiveData(YQBelvaBexVideoListFragment.this, null);
                }

                @Override
                public void dismiss() {
                }
            });

            // Dismiss the popup shortly after any touch on it
            dataHelper.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getScrollHelper(YQBelvaBexVideoListFragment.this) != null) {
                                YQBelvaBexVideoListFragment.getScrollHelper(YQBelvaBexVideoListFragment.this).dismiss();
                                setScrollHelper(YQBelvaBexVideoListFragment.this, null);
                            }
                        }
                    }, 300);

                    // Returns true only for an outside touch; the popup is dismissed 300 ms after
                    // any touch.
                    return motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE;
                }
            });
        } else if (view.getId() == R.id.tv_follow || view.getId() == R.id.tv_right_follow_b) {
            if (isVipUser) {
                navigateWithAgreement(homeActivity, 1000);
                return;
            }
            if (!NetworkHelper.isNetworkAvailable()) {
                homeActivity.showNoNetworkToast();
                return;
            }

            // “关注”按钮处理
            final YQVideoGroupBean vgb = (YQVideoGroupBean) adapter.getData().get(position);
            if (null != vgb && null != vgb.getGroups() && vgb.getGroups().size() > 0) {
                // follow is false when the button shows follow_txt and true for any other label.
                // The button shows the loading state until FollowCallback answers.
                boolean follow = !((TextView) view).getText().toString().equals(getString(R.string.follow_txt));
                final int textModel = AppConfig.getInstance().getTextModel();
                // Text model 1 uses the right-side follow button style.
                if (textModel == 1) {
                    videoAdapter.updateRightFollowButton(view, 2);
                } else {
                    videoAdapter.updateFollowButton(view, 2);
                }
                YQBelvaBexRepository.getInstance().followVideo
                        (((YQGroupsBean) vgb.getGroups().get(0)).getId(), follow,
                                new FollowCallback(YQBelvaBexVideoListFragment.this, textModel, view, follow, vgb, adapter));
            }
        } else if (view.getId() == R.id.tv_collection_concerned) {
            if (isVipUser) {
                navigateWithAgreement(homeActivity, 1000);
                return;
            }
            if (!NetworkHelper.isNetworkAvailable()) {
                homeActivity.showNoNetworkToast();
                return;
            }

            boolean isFollow;
            // collectionType 1, 2, 4 and 5 compare the label with follow_txt, and other values
            // with collection_concerned. The request asks for the opposite of isFollow.
            if (collectionType == 1 || collectionType == 4) {
                isFollow = ((TextView) view).getText().toString().equals(getString(R.string.follow_txt));
            } else if (collectionType == 2 || collectionType == 5) {
                isFollow = ((TextView) view).getText().toString().equals(getString(R.string.follow_txt));
            } else {
                isFollow = ((TextView) view).getText().toString().equals(getString(R.string.collection_concerned));
            }

            boolean follow = !isFollow;
            updateFollowState(view, 2);
            // 服务器请求关注/取关
            final YQVideoGroupBean vgb = (YQVideoGroupBean) adapter.getData().get(position);
            YQBelvaBexRepository.getInstance().followVideo(vgb.getId(), follow,
                    new CollectCallback(YQBelvaBexVideoListFragment.this, view, follow, vgb));
        } else if (view.getId() == R.id.iv_collection_head) {
            if (!NetworkHelper.isNetworkAvailable()) {
                ToastUtils.s(homeActivity, getString(R.string.no_network_message));
                return;
            }
            // Tapping the collection head asks for permission 1 and then opens the group's first
            // video.
            SdkInitHelper.impl.requestPermission(1, homeActivity, () -> handleGroupVideoSelect(adapter, position));
        }
    }

    public boolean isAutoRotateEnabled() {
        // Returns false when system auto-rotate is on, the portrait-lock state of groupPresenter
        // when it is off, and true when the setting cannot be read.
        try {
            if (Settings.System.getInt(homeActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1) {
                return false;
            } else {
                return groupPresenter.isPortraitLock();
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    public void toggleOrientation() {
        // When auto-rotate is on, orientation sensing starts and any portrait lock is released.
        // Otherwise the activity is fixed to SCREEN_ORIENTATION_NOSENSOR and sensing stops.
        if (!isAutoRotateEnabled()) {
            fullScreenController.start2(homeActivity);
            groupPresenter.register();
            if (groupPresenter.isPortraitLock()) {
                groupPresenter.setPortraitLock(false);
            }
        } else {
            homeActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            fullScreenController.stop();
            groupPresenter.unregister();
        }
    }

    public void stopWatchRecording(int videoId) {
        // Closes the open segment: it cancels the timer, appends [endTime, now] and stores the
        // session when startTime is set. logData and canStartTimer are left as they are, so
        // startWatchTimer() can resume the same session.
        try {
            if (watchedSeconds < 0) {
                return;
            }
            if (watchTimer != null) {
                watchTimer.cancel();
                watchTimer.purge();
            }
            if (watchTask != null) {
                watchTask.cancel();
            }

            watchTimer = null;
            watchTask = null;
            JSONObject jsonObject = new JSONObject();
            long currentTime1 = TimeUtils.getInstance().getCurrentServerTime();
            try {
                jsonObject.put("start", endTime);
                jsonObject.put("end", currentTime1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (logData == null) {
                logData = new JSONArray();
            }
            logData.put(jsonObject);

            if (startTime != 0) {
                WatchLogStore.getInstance().saveVideoWatchLog(videoId, startTime, currentTime1, 1, logData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetPlayerState() {
        // Releases both players and resets both lists' positions and gates. contentLayout2 takes
        // contentLayout's current size, and the masks are shown again unless in full screen. It
        // ends by stopping sensing, so initHelpers must have run before.
        playingPosition = -1;
        autoScroll = true;

        autoPlayPending = false;
        autoPlayPending2 = false;

        pausePlayers();
        if (firstPlayerView != null) {
            firstPlayerView.pendingStart = false;
            firstPlayerView.savePositionAndRelease();
        }
        if (contentLayout2 != null && contentLayout != null) {
            contentLayout2.setLayoutParams(new RelativeLayout.LayoutParams(
                    contentLayout.getWidth(), contentLayout.getHeight()));
        }

        if (contentLayout != null && (!fullscreen || isFirstLoad)) {
            contentLayout.setVisibility(View.VISIBLE);
        }
        if (autoPlayPending2) {
            saveWatchLog(currentVideoId);
        }

        currentVideoId2 = -1;
        autoLoadEnabled = true;

        if (bottomPlayerView != null) {
            bottomPlayerView.pendingStart = false;
            bottomPlayerView.savePositionAndRelease();
        }

        if (collectionLayout != null && (!fullscreen || isFirstLoad)) {
            collectionLayout.setVisibility(View.VISIBLE);
        }

        if (autoPlayPending2) {
            saveWatchLog(currentVideoId);
        }

        fullScreenController.stop();
        groupPresenter.unregister();
    }

    public void startWatchTimer() {
        // Resumes counting within an open session. endTime moves to now before anything else, so
        // the paused gap is not recorded. It does not create watchHandler; startWatchTimer(int)
        // provides it.
        try {
            endTime = TimeUtils.getInstance().getCurrentServerTime();
            if (watchedSeconds < 0) {
                return;
            }

            if (watchTask != null) {
                watchTask.cancel();
                watchTask = null;
            }
            if (watchTimer != null) {
                watchTimer.cancel();
                watchTimer = null;
            }

            if (logData == null) {
                logData = new JSONArray();
            }

            watchTimer = new Timer();
            watchTask = new WatchTimerTask();
            watchTimer.schedule(watchTask, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void scrollToTop() {
        // Scrolls the current tab's list to the top and resets its summed offset, so the next
        // threshold test starts from 0.
        if (currentTab == 0) {
            if (videoList == null) return;
            videoList.scrollToPosition(0);
            firstScrollOffset[0] = 0;
        } else {
            if (collectionRecyclerView == null) return;
            collectionRecyclerView.scrollToPosition(0);
            collectionScrollDelta[0] = 0;
        }
    }

    public void replayCurrentVideo() {
        // Saves the current session under currentVideoId.
        saveWatchLog(currentVideoId);
    }

    public void openVideoDetails(int videoId, int groupId, String fromType) {
        // Public navigation with KEY_VIDEO_PLAYER false. Afterwards the play is reported (skipped
        // on tab 0), and for A/B states 2 and 5 the collection adapter redraws.
        ARouter.getInstance().build("/light/learn/details")
                .withInt("KEY_VIDEO_ID", videoId)
                .withInt("KEY_VIDEO_GROUP_ID", groupId)
                .withBoolean("KEY_VIDEO_PLAYER", false)
                .withString("FROM_TYPE", fromType)
                .withString("KEY_VIDEO_EXAM_TEST_TYPE", examTestType)
                .navigation(homeActivity, 90);

        reportVideoPlay(videoId, autoPlaying ? 1 : 0);
        if (collectionAdapter != null && (collectionType == 2 || collectionType == 5)) {
            collectionAdapter.notifyDataSetChanged();
        }
    }

    public void markLearnRecordDirty() {
        isLearnRecordDirty = true;
    }

    @Override
    public void onAutoPlayFirstVideo(BaseQuickAdapter adapter, View view, int position) {
        // Delegates to onAutoPlayVideo.
        onAutoPlayVideo(adapter, view, position);
    }

    @Override
    public void onAutoPlayVideo(BaseQuickAdapter adapter, View view, int position) {
        // Adapter-driven auto play, which needs a network, data, and allowAccess for list type 4.
        // The video mask plays in the main list with autoPlaying set; any other view plays the
        // group's big video through playCollectionVideo. The gate flags keep their current values
        // here.
        if (!NetworkHelper.isNetworkAvailable()) {
            homeActivity.showNoNetworkToast();
            return;
        }
        if (listType == 4 && !allowAccess) return;
        if (adapter == null || adapter.getData().isEmpty())
            return;
        YQVideoGroupBean vgb = (YQVideoGroupBean) adapter.getData().get(position);
        if (null == vgb) {
            return;
        }
        if (vgb.isHasNew()) {
            vgb.setHasNew(false);
        }

        recordVideoBatch(((YQVideoGroupBean) adapter.getData().get(position)).getId(),
                2,
                ((YQVideoGroupBean) adapter.getData().get(position)).getVersion());
        BatchLogger.getInstance().flush();

        if (view.getId() == R.id.rl_video_mask) {
            autoPlaying = true;
            playLightVideo(view, (YQVideoGroupBean) adapter.getData().get(position));
            updateRedDot();
        } else {
            isBigVideoClicked = true;
            ArrayList<YQVideoGroupBean> vdList;
            if (vgb.getBigVideos().isEmpty() && vgb.getVideos() != null && !vgb.getVideos().isEmpty()) {
                vdList = new ArrayList<>();
                vdList.add(vgb.getVideos().get(0));
            } else {
                vdList = vgb.getBigVideos();
            }
            if (vdList == null || vdList.isEmpty()) return;
            playCollectionVideo(view, vdList.get(0));
        }
    }

    public void onPlaybackStopped(boolean isPlayed) {
        // Collection counterpart of restoreLayoutAfterPlayback: it releases the player, shows the
        // mask unless the video played to the end or the screen is full, and saves the watch log
        // when the video was played or autoPlayPending2 is set.
        if (bottomPlayerView != null) {
            bottomPlayerView.pendingStart = false;
            bottomPlayerView.savePositionAndRelease();
        }
        if (collectionLayout != null && (!fullscreen || isFirstLoad)) {
            if (!isPlayed) {
                collectionLayout.setVisibility(View.VISIBLE);
            }
        }
        if (isPlayed) {
            saveWatchLog(currentVideoId);
        } else {
            if (autoPlayPending2) {
                saveWatchLog(currentVideoId);
            }
        }
    }

    @Override
    public void notifyEvent(String key, Object value) {
        // Handles only screenOpen with a Boolean value: true starts orientation sensing and false
        // stops it.
        if (!TextUtils.isEmpty(key) && key.equals("screenOpen") && value instanceof Boolean) {
            if ((Boolean) value) {
                fullScreenController.start2(homeActivity);
                groupPresenter.register();
            } else {
                fullScreenController.stop();
                groupPresenter.unregister();
            }
        }
    }

    public void restoreLayoutAfterPlayback(boolean isPlayed) {
        // With isPlayed true (completion), the layout stays as it is and the session is always
        // saved. With false, the video box takes the mask's current size, the mask shows unless in
        // full screen, and saving happens only when autoPlayPending2 is set.
        if (firstPlayerView != null) {
            firstPlayerView.pendingStart = false;
            firstPlayerView.savePositionAndRelease();
        }

        if (contentLayout2 != null && contentLayout != null) {
            if (!isPlayed)
                contentLayout2.setLayoutParams(new RelativeLayout.LayoutParams(
                        contentLayout.getWidth(), contentLayout.getHeight()));
        }

        if (contentLayout != null && (!fullscreen || isFirstLoad)) {
            if (!isPlayed)
                contentLayout.setVisibility(View.VISIBLE);
        }
        if (isPlayed) {
            saveWatchLog(currentVideoId);
        } else {
            if (autoPlayPending2) {
                saveWatchLog(currentVideoId);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 90 with RESULT_OK are kept; an empty or missing list
        // leaves earlier results in place.
        if (requestCode == 90 && resultCode == Activity.RESULT_OK) {
            blockAutoPlay = true;
            ArrayList videoResults = data.getParcelableArrayListExtra("INTENT_LIGHT_LEARN_RESULT_LIST");
            if (videoResults != null && !videoResults.isEmpty()) {
                this.videoResults = videoResults;
            }
        }
    }

    private static final int TAB_COLLECTION = 1;
    private View topView;
    private YQVideoGroupBean selectedCollectionGroup;
    private List<YQBatchBean> batchList = new ArrayList<>();
    private boolean canLoadMore = true;
    private boolean canLoadMoreCollection = true;
    private boolean keepNewMarks = false;
    private TextView tabNameText;
    private TextView hintText;

    private boolean isRefreshingList = true;
    private boolean refreshedWhileVisible = false;
    private boolean collectionShown = false;
    private boolean pageVisible = false;
    private boolean isRefreshingCollection = true;
    private boolean pendingVisibleUpdate = false;
    private ExposeTracker<YQVideoGroupBean> collectCache;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation is ignored while hasMore is false. Otherwise any share popup closes, and the
        // current tab's player enters full screen in landscape and leaves it in portrait, as a
        // non-click change.
        if (!hasMore) return;

        if (menuPopup != null) {
            if(menuPopup.isShowing()){
                menuPopup.dismiss();
            }
            menuPopup = null;
        }
        // 根据不同的屏幕横竖方向进行设置
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullscreen = true;
            setPlayerFullScreen(true,false);
        } else {
            fullscreen = false;
            setPlayerFullScreen(false,false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // page_id 11500 is added before the arguments are read, and test_type after them when the
        // exam name is known.
        putIntParam("page_id", 11500);

        if (getArguments() != null) {
            listType = getArguments().getInt("TAB_TYPE");

            tabId = getArguments().getInt("TAB_ID");
            tabName = getArguments().getString("TAB_NAME");

            tabs = getArguments().getParcelableArrayList("TAB_IDS");
            intentTabId = getArguments().getInt("INTENT_TAB_ID");
            examTestType = getArguments().getString("EXAM_TEST_TYPE");
            putExamTestType();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All six views are inflated before initView uses them. initHelpers registers the rotation
        // observer and may start sensing, and both are stopped right after it.
        rootView = inflater.inflate(R.layout.fragment_light_learn_video_list, container, false);
        headerView = inflater.inflate(R.layout.header_light_learn_video_list, container, false);
        footerView = inflater.inflate(R.layout.foot_light_learn_video_list, container, false);
        emptyView = inflater.inflate(R.layout.empty_video_view_fail, container, false);
        bottomView = inflater.inflate(R.layout.header_light_learn_look_tab, container, false);
        collectFooterView = inflater.inflate(R.layout.header_light_learn_look_tab, container, false);

        initView();
        loadDataIfNeeded();
        initHelpers();
        resetOrientation();
        fullScreenController.stop();
        groupPresenter.unregister();
        ListenerManagerEase.getInstance().registerListener(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The receiver and timer are released and pending handler messages removed, so no queued
        // tick reaches the fragment after destruction.
        super.onDestroy();
        if (homeActivity != null) {
            // The receiver is unregistered only when one is registered.
            if (networkReceiver != null) {
                homeActivity.unregisterReceiver(networkReceiver);
                networkReceiver = null;
            }
        }
        if (watchTimer != null) {
            watchTimer.cancel();
            watchTimer = null;
        }
        if (watchHandler != null) {
            watchHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // isAttentionMode keeps uploads off while paused, and resetPlayerState releases both
        // players.
        this.isAttentionMode = true;
        resetPlayerState();
    }

    @Override
    public void onResume() {
        // Clears isAttentionMode, runs the visibility check and clears isFirstLoad, then merges
        // the details page's results once. Video items match by id on tab 0, and collection items
        // match by video group id on tab 1. blockAutoPlay stays set when the current tab's list is
        // empty.
        super.onResume();
        isAttentionMode = false;
        if (!isCollectionMode) return;
        refreshCurrentList();
        this.isFirstLoad = false;
        if (!blockAutoPlay) return;
        if (videoResults == null) return;

        if (videoGroups != null && !videoGroups.isEmpty() && currentTab == 0) {
            // Nested scan: for example, 20 items and 3 results give 60 comparisons. Each match
            // also needs a first group to receive the concern value.
            for (int x = 0; x < videoGroups.size(); x++) {
                for (int y = 0; y < videoResults.size(); y++) {
                    if (videoGroups.get(x).getId() == videoResults.get(y).getId()) {
                        videoGroups.get(x).setCollected(videoResults.get(y).getCollected());
                        videoGroups.get(x).setLiked(videoResults.get(y).getLiked());
                        ((YQGroupsBean) videoGroups.get(x).getGroups().get(0)).setConcerned(videoResults.get(y).getConcerned());
                    }
                }
            }

            if (videoAdapter != null) {
                videoAdapter.notifyDataSetChanged();
            }
            blockAutoPlay = false;
        }

        if (collectionGroups != null && !collectionGroups.isEmpty() && currentTab == 1) {
            for (int x = 0; x < collectionGroups.size(); x++) {
                for (int y = 0; y < videoResults.size(); y++) {
                    if (collectionGroups.get(x).getId() == videoResults.get(y).getVideoGroupId()) {
                        collectionGroups.get(x).setCollected(videoResults.get(y).getCollected());
                        collectionGroups.get(x).setLiked(videoResults.get(y).getLiked());
                        collectionGroups.get(x).setConcerned(videoResults.get(y).getConcerned());
                    }
                }
            }
            if (collectionAdapter != null) {
                collectionAdapter.notifyDataSetChanged();
            }
            blockAutoPlay = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // isFirstLoad is set before pausing, so pausePlayers pauses even in full screen.
        this.isFirstLoad = true;
        pausePlayers();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Updates the counter and mirrors the text into the footer. The clear button is shown and
        // the submit text selected only for non-empty input.
        Spanned contentNum = ExamUrls.fromHtml(getResources().getString(R.string.light_learn_content_num, String.valueOf(searchEdit.getText().toString().length())));
        contentNumView.setText(contentNum);
        contentTextView.setText(s);
        if (TextUtils.isEmpty(s)) {
            clearButton.setVisibility(View.INVISIBLE);
            bottomText.setSelected(false);
        } else {
            clearButton.setVisibility(View.VISIBLE);
            bottomText.setSelected(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onRotationChanged() {
    }

    public void pausePlayers() {
        // In full screen, players keep playing unless the page has been stopped (isFirstLoad).
        if (firstPlayerView!= null && (!fullscreen || isFirstLoad)) {
            firstPlayerView.pause();
        }
        if (bottomPlayerView != null && (!fullscreen || isFirstLoad)) {
            bottomPlayerView.pause();
        }
    }

    public void setPlayerFullScreen(boolean isFullScreen,boolean isClick){
        // Acts on the current tab's player and does nothing when there is none.
        if (isFullScreen) {//全屏
            if (currentTab == 0) {
                if (firstPlayerView == null) return;
                firstPlayerView.enterFullScreen(isClick);
            } else {
                if (bottomPlayerView == null) return;
                bottomPlayerView.enterFullScreen(isClick);
            }

        } else {//非全屏
            if (currentTab == 0) {
                if (firstPlayerView == null) return;
                firstPlayerView.exitFullScreen(isClick);
            } else {
                if (bottomPlayerView == null) return;
                bottomPlayerView.exitFullScreen(isClick);
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Both branches reset their paging and call onPlaybackStopped, which releases the
        // collection player. The video branch also clears selectedGroup and sets
        // refreshedWhileVisible for a visible list of type 4.
        isRefreshing = true;
        if (currentTab == 0) {
            isRefreshingList = true;
            if (listType == 4 && hasMore) {
                refreshedWhileVisible = true;
            }
            selectedGroup = null;
            onPlaybackStopped(false);
            currentVideoId = -1;
            currentPage = 0;
            groupPosition = 0;
            canLoadMore = true;
            loadVideoList();
        } else {
            isRefreshingCollection = true;
            selectedCollectionGroup = null;
            onPlaybackStopped(false);
            currentVideoId2 = -1;
            currentPage2 = 0;
            canLoadMoreCollection = true;
            loadVideoGroups();
        }
        if (expandedIds != null) {
            expandedIds.clear();
        }
        if (exposedVideoIds != null) {
            exposedVideoIds.clear();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // hasMore mirrors the visibility flag.
        hasMore = isVisibleToUser;
        if (!getUserVisibleHint()) {
            pageVisible = false;
            // Hidden: for a loaded list of type 4, new marks are cleared unless keepNewMarks is
            // set. Players pause, sensing stops and the id lists are cleared.
            if (listType == 4 && !firstPage && !videoGroups.isEmpty() && videoAdapter != null && !keepNewMarks) {
                for (YQVideoGroupBean video : videoGroups) {
                    video.setHasNew(false);
                }
                videoAdapter.notifyDataSetChanged();
            }
            pausePlayers();
            if (fullScreenController != null) {
                fullScreenController.stop();
                groupPresenter.unregister();
            }
            if (expandedIds != null) {
                expandedIds.clear();
            }
            if (exposedVideoIds != null) {
                exposedVideoIds.clear();
            }
        } else {
            // Visible: the first load may start and the trackers are created once. The first time
            // collections exist while visible, both visibility checks are posted.
            pageVisible = true;
            loadDataIfNeeded();
            if (pendingVisibleUpdate) {
                refreshPlayState();
            }
            if (collectCache == null) {
                collectCache = new ExposeTracker<>(R.id.tag_light_collect_videos);
            }
            if (exposureTracker == null) {
                exposureTracker = new ExposureTracker<>(R.id.tag_light_list_videos);
            }
            if (videoExposeCache == null) {
                videoExposeCache = new ExposeTracker<>(R.id.tag_light_list_videos);
            }
            // the first time the collection list has data while visible
            if (!collectionShown) {
                if (collectionGroups != null && !collectionGroups.isEmpty()) {
                    collectionShown = true;
                    if (collectionAdapter != null) {
                        collectionAdapter.notifyDataSetChanged();
                    }
                    postVisibleCheck();
                    postCollectionVisibleCheck();
                }
            }
        }
        // The batch log is flushed on every visibility change.
        BatchLogger.getInstance().flush();
    }

    @Override
    public void onOrientationChanged(int orientation) {
    }

    public void resetOrientation() {
        if (homeActivity == null) {
            return;
        }
        try {
            // On tablets the activity orientation is left unspecified and the full-screen window
            // flag cleared; errors are printed.
            if (DeviceInfo.getInstance().isPad(homeActivity)) {
                homeActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                homeActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearNewMarks() {
        // The same clearing as in setUserVisibleHint, but without the keepNewMarks test; the
        // redraw is posted to the current thread's looper.
        if (listType == 4 && !firstPage && !videoGroups.isEmpty() && videoAdapter != null) {
            for (YQVideoGroupBean video : videoGroups) {
                video.setHasNew(false);
            }
            new Handler().post(new Runnable() {
                @Override public void run () {
                    getVideoAdapter(YQBelvaBexVideoListFragment.this).notifyDataSetChanged();
                }
            });
        }
    }

    public void initHelpers() {
        // groupPresenter and fullScreenController must exist before toggleOrientation, which reads
        // both.
        groupPresenter = new RotationLockObserver(homeActivity, new Handler());
        fullScreenController = new OrientationController(homeActivity.getApplicationContext(), this);
        groupPresenter.register();
        groupPresenter.setListener(this);
        toggleOrientation();
    }

    public void startWatchTimer(int videoId) {
        // Starts at most one new session per save. It clears the gate, replaces the timer and
        // task, starts logData empty, sets watchedSeconds to -1 and both times to now, and inserts
        // a start row for videoId. The handler saves the first segment 182 ticks later.
        if (!canStartTimer) return;
        canStartTimer = false;
        try {
            if (watchHandler == null) {
                watchHandler = new WatchTimeHandler(this);
            }

            if (watchTask != null) {
                watchTask.cancel();
                watchTask = null;
            }

            if (watchTimer != null) {
                watchTimer.cancel();
                watchTimer = null;
            }

            watchTimer = new Timer();
            watchTask = new WatchTimerTask();
            logData = new JSONArray();
            watchedSeconds = -1;
            endTime = startTime = TimeUtils.getInstance().getCurrentServerTime();
            watchTimer.schedule(watchTask, 0, 1000);

            if (endTime != 0) {
                WatchLogStore.getInstance().insertVideoWatchLog(videoId, endTime, 1, -1, -1, -1, -1, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int mobile;
            int all = 0;
            YQLightVideoPlayerView playerView;
            // Acts on the current tab's player and returns when there is none.
            if (getCurrentTab(YQBelvaBexVideoListFragment.this) == 0){
                playerView = firstPlayerView;
            }else{
                playerView = bottomPlayerView;
            }
            if (playerView == null) return;
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Network[] networks = manager.getAllNetworks();
                NetworkInfo networkInfo;
                // sum of flags: disconnected mobile 1, connected mobile 2, wifi 4
                for (Network network : networks) {
                    networkInfo = manager.getNetworkInfo(network);
                    if (networkInfo != null) {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && !networkInfo.isConnected()) {
                            mobile = 1;
                        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isConnected()) {
                            mobile = 2;
                        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            mobile = 4;
                        } else {
                            mobile = 0;
                        }
                        all = all + mobile;
                    }
                }
                // all is the sum of the flags over every network. For example, Wi-Fi (4) with a
                // disconnected mobile network (1) gives 5 and resumes a player paused by this
                // receiver, while no network at all gives 0 and pauses it. Sums without a case,
                // such as 6, change nothing.
                switch (all) {
                    case 0:
                        setAutoPausedByNetwork(YQBelvaBexVideoListFragment.this,true);
                        playerView.pause();
                        break;
                    case 1:
                        break;
                    case 2:
                        // On mobile data alone, the toast is shown once while the network
                        // preference is set, and then that preference is cleared.
                        if (playerView.isPlaying() && PreferenceStore.getInstance().getBoolean2("PREFERENCE_SHOW_VIDEO_NETWORK", false)) {
                            Toast.makeText(getHomeActivity(YQBelvaBexVideoListFragment.this), "流量播放中，请注意流量消耗", Toast.LENGTH_SHORT).show();
                            PreferenceStore.getInstance().putBoolean("PREFERENCE_SHOW_VIDEO_NETWORK", false);
                        }

                        if (isAutoPausedByNetwork(YQBelvaBexVideoListFragment.this) && !playerView.isPaused()) {
                            playerView.resume();
                        }
                        setAutoPausedByNetwork(YQBelvaBexVideoListFragment.this,false);
                        break;
                    case 3:

                        break;
                    case 4:
                    case 5:
                        if (isAutoPausedByNetwork(YQBelvaBexVideoListFragment.this) && !playerView.isPaused()) {
                            playerView.resume();
                        }
                        setAutoPausedByNetwork(YQBelvaBexVideoListFragment.this,false);
                        break;

                }
            }else{
                // Below API 21, each connection type is read directly: any connection resumes a
                // player paused here, and none pauses it.
                NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                int wifi = wifiInfo != null && wifiInfo.isConnected() ? 1 : 0;
                int mobi = mobileInfo != null && mobileInfo.isConnected() ? 1 : 0;

                if (wifi != 0 && mobi != 0) {
                    if (isAutoPausedByNetwork(YQBelvaBexVideoListFragment.this)) {
                        playerView.resume();
                    }
                    setAutoPausedByNetwork(YQBelvaBexVideoListFragment.this,false);
                } else if (wifi != 0) {
                    if (isAutoPausedByNetwork(YQBelvaBexVideoListFragment.this) && !playerView.isPaused()) {
                        playerView.resume();
                    }
                    setAutoPausedByNetwork(YQBelvaBexVideoListFragment.this,false);
                } else if (mobi != 0) {

                    if (playerView.isPlaying() && PreferenceStore.getInstance().getBoolean2("PREFERENCE_SHOW_VIDEO_NETWORK", false)) {
                        Toast.makeText(getHomeActivity(YQBelvaBexVideoListFragment.this), "流量播放中，请注意流量消耗", Toast.LENGTH_SHORT).show();
                        PreferenceStore.getInstance().putBoolean("PREFERENCE_SHOW_VIDEO_NETWORK", false);
                    }

                    if (isAutoPausedByNetwork(YQBelvaBexVideoListFragment.this) && !playerView.isPaused()) {
                        playerView.resume();
                    }
                    setAutoPausedByNetwork(YQBelvaBexVideoListFragment.this,false);
                } else {
                    setAutoPausedByNetwork(YQBelvaBexVideoListFragment.this,true);
                    playerView.pause();
                }
            }
        }
    }

    /* 上报便接口 */
    public void reportVideoStat(){
        // Reports operation 1804 with type 3, starting from the activity's track params when they
        // are available.
        Map<String, String> paramsMap = new HashMap<>();
        if (context instanceof YQBaseActivity) {
            paramsMap = ((YQBaseActivity) context).getTrackParams();
        }
        JSONObject previousPageJson = AlbeDorManager.getInstance().getPreviousPageJson(1);//声明运营数据的来源
        paramsMap.put("type","3");
        AlbeDorManager.getInstance().reportOperationWithTrack(1804, paramsMap, previousPageJson);
    }

    private int lastListedTime;

    /**
     * Several of the accessors below read fields with other names: getPlayingIndex uses
     * currentVideoId2, getSelectedIndex2 uses playingPosition, getSelectedIndex uses currentPage2
     * and getCurrentPage uses groupPosition.
     */
    public static int getPlayingIndex(YQBelvaBexVideoListFragment f) {
        return f.currentVideoId2;
    }

    public static int setPlayingIndex(YQBelvaBexVideoListFragment f, int v) {
        return f.currentVideoId2 = v;
    }

    public static int getSelectedIndex2(YQBelvaBexVideoListFragment f) {
        return f.playingPosition;
    }

    public static int setSelectedIndex2(YQBelvaBexVideoListFragment f, int v) {
        return f.playingPosition = v;
    }

    public static int getSelectedIndex(YQBelvaBexVideoListFragment f) {
        return f.currentPage2;
    }

    public static int setSelectedIndex(YQBelvaBexVideoListFragment f, int v) {
        return f.currentPage2 = v;
    }

    public static int getCurrentPage(YQBelvaBexVideoListFragment f) {
        return f.groupPosition;
    }

    public static void updateVideoStatus(YQBelvaBexVideoListFragment f, int id, int type, int version) {
        f.recordVideoBatch(id, type, version);
    }

    /**
     * setDataLoaded writes isPlayerShown, while setDataLoaded2 and setRefreshing both write
     * playStateChanged.
     */
    public static boolean setDataLoaded(YQBelvaBexVideoListFragment f, boolean v) {
        return f.isPlayerShown = v;
    }

    public static boolean isDataLoaded(YQBelvaBexVideoListFragment f) {
        return f.isPlayerShown;
    }

    public static boolean setDataLoaded2(YQBelvaBexVideoListFragment f, boolean v) {
        return f.playStateChanged = v;
    }

    public static boolean setRefreshing(YQBelvaBexVideoListFragment f, boolean v) {
        return f.playStateChanged = v;
    }

    public static YQVideoGroupBean getSelectedGroup2(YQBelvaBexVideoListFragment f) {
        return f.selectedGroup2;
    }

    public static YQVideoGroupBean setSelectedGroup2(YQBelvaBexVideoListFragment f, YQVideoGroupBean v) {
        return f.selectedGroup2 = v;
    }

    public static boolean setAutoLoadEnabled(YQBelvaBexVideoListFragment f, boolean v) {
        return f.autoLoadEnabled = v;
    }

    /**
     * getSelectedIds returns reportedIds, the collection exposure id set.
     */
    public static List<Integer> getSelectedIds(YQBelvaBexVideoListFragment f) {
        return f.reportedIds;
    }

    /**
     * Flag set when the network receiver paused the player, so the receiver resumes only a player
     * it paused itself.
     */
    public static boolean isAutoPausedByNetwork(YQBelvaBexVideoListFragment f) {
        return f.paused;
    }

    public static boolean setAutoPausedByNetwork(YQBelvaBexVideoListFragment f, boolean v) {
        return f.paused = v;
    }

    public static RelativeLayout getTopBar(YQBelvaBexVideoListFragment f) {
        return f.searchLayout;
    }

    /**
     * isPlaying reads refreshing, which the loads clear through setPlaying.
     */
    public static boolean isPlaying(YQBelvaBexVideoListFragment f) {
        return f.refreshing;
    }

    public static boolean setPlaying(YQBelvaBexVideoListFragment f, boolean v) {
        return f.refreshing = v;
    }

    public static ExposeTracker<YQVideoGroupBean> getExposeTracker(YQBelvaBexVideoListFragment f) {
        return f.videoExposeCache;
    }

    public static ExposeTracker<YQVideoGroupBean> getCollectCache(YQBelvaBexVideoListFragment f) {
        return f.collectCache;
    }

    public static int getNetworkState(YQBelvaBexVideoListFragment f) {
        return f.networkState;
    }

    public static int[] getFirstScrollOffset(YQBelvaBexVideoListFragment f) {
        return f.firstScrollOffset;
    }

    public static LightFunctionalAreasPopup getScrollHelper(YQBelvaBexVideoListFragment f) {
        return f.dataHelper;
    }

    public static LightFunctionalAreasPopup setScrollHelper(YQBelvaBexVideoListFragment f, LightFunctionalAreasPopup v) {
        return f.dataHelper = v;
    }

    public static int getSearchBoxTopMargin(YQBelvaBexVideoListFragment f) {
        return f.searchBoxTopMargin;
    }

    public static int setSearchBoxTopMargin(YQBelvaBexVideoListFragment f, int v) {
        return f.searchBoxTopMargin = v;
    }

    public static ShareHelper getShareHelper(YQBelvaBexVideoListFragment f) {
        return f.shareHelper;
    }

    /**
     * Returns the collection timeout trigger stored in collectionListAdapter.
     */
    public static DelayedTrigger getTrafficDialog(YQBelvaBexVideoListFragment f) {
        return f.collectionListAdapter;
    }

    public static RecyclerView getVideoRecyclerView(YQBelvaBexVideoListFragment f) {
        return f.videoList;
    }

    /**
     * isExpanded returns autoPlayPending2.
     */
    public static boolean isExpanded(YQBelvaBexVideoListFragment f) {
        return f.autoPlayPending2;
    }

    public static boolean isPlayerAvailableOf(YQBelvaBexVideoListFragment f) {
        return f.isPlayerAvailable;
    }

    public static boolean isLoadPending(YQBelvaBexVideoListFragment f) {
        return f.curSearchMode;
    }

    public static boolean isLoading(YQBelvaBexVideoListFragment f) {
        return f.isLoading;
    }

    public static boolean setLoading(YQBelvaBexVideoListFragment f, boolean v) {
        return f.isLoading = v;
    }

    /**
     * setHasMore writes collectionHasMore.
     */
    public static boolean setHasMore(YQBelvaBexVideoListFragment f, boolean v) {
        return f.collectionHasMore = v;
    }

    public static int setLastListedTime(YQBelvaBexVideoListFragment f, int v) {
        return f.lastListedTime = v;
    }

    public static int getPlayingVideoId(YQBelvaBexVideoListFragment f) {
        return f.playingVideoId;
    }

    /**
     * setVideoScrollOffset writes playingVideoId.
     */
    public static int setVideoScrollOffset(YQBelvaBexVideoListFragment f, int v) {
        return f.playingVideoId = v;
    }

    public static void showTip(YQBelvaBexVideoListFragment f, int messageId) {
        f.showTipByResource(messageId);
    }

    /**
     * Both names run refreshNetworkState.
     */
    public static void refreshCollectionState(YQBelvaBexVideoListFragment f) {
        f.refreshNetworkState();
    }

    public static void refreshEmptyState(YQBelvaBexVideoListFragment f) {
        f.refreshNetworkState();
    }

    public static boolean setScrollable(YQBelvaBexVideoListFragment f, boolean v) {
        return f.canAutoScroll = v;
    }

    /**
     * Wrappers for the scroll listeners: requestVisibleCheck posts delayedLoadTask, requestRefresh
     * cancels it at most once, resetPageState logs the tab exposure and refreshVideoList restyles
     * the tabs.
     */
    public static void requestVisibleCheck(YQBelvaBexVideoListFragment f) {
        f.postCollectionVisibleCheck();
    }

    public static void requestRefresh(YQBelvaBexVideoListFragment f) {
        f.cancelRefreshTask();
    }

    public static void resetPageState(YQBelvaBexVideoListFragment f) {
        f.reportTabExposure();
    }

    public static void refreshVideoList(YQBelvaBexVideoListFragment f) {
        f.refreshTabStyle();
    }

    public static void handleVideoClick(YQBelvaBexVideoListFragment f, View view, int position, YQVideoGroupBean bean, int type) {
        f.handleVideoAction(view, position, bean, type);
    }

    public static void bindLiveData(YQBelvaBexVideoListFragment f, SingleLiveData<Integer> liveData) {
        f.showProtocolDialog(liveData);
    }

    public static boolean setRequestPending(YQBelvaBexVideoListFragment f, boolean v) {
        return f.isRefreshing = v;
    }

    /**
     * Writes the count for the current tab only.
     */
    private void updateVisibleChildCount(RecyclerView recyclerView) {
        if (currentTab == 0) videoChildCount = recyclerView.getChildCount();
        else collectionChildCount = recyclerView.getChildCount();
    }

    private boolean isScrolledToBottom(RecyclerView recyclerView) {
        // True when the list cannot scroll any further down, that is, when it is at the bottom.
        return !recyclerView.canScrollVertically(1);
    }

    private void reloadEmptyVideoGroups() {
        // Reloads the current tab the same way a pull refresh does.
        onRefresh(refreshLayout);
    }

    public static void handlePlayNext(YQBelvaBexVideoListFragment f, int videoId, int from) {
        f.reportVideoPlay(videoId, from);
    }

    public static void handleGroupSelected(YQBelvaBexVideoListFragment f, YQVideoGroupBean bean) {
        f.showSharePopup(bean);
    }

    /**
     * Overload taking a view: it runs updateFollowState instead of queuing a record.
     */
    public static void updateVideoStatus(YQBelvaBexVideoListFragment f, View view, int status) {
        f.updateFollowState(view, status);
    }

    /**
     * Both names show a toast from a string resource.
     */
    public static void scrollToPosition(YQBelvaBexVideoListFragment f, int messageId) {
        f.showToastResource(messageId);
    }

    public static void selectIndex(YQBelvaBexVideoListFragment f, int messageId) {
        f.showToastResource(messageId);
    }

    /**
     * Returns the collection list.
     */
    public static List getFullScreenGroups(YQBelvaBexVideoListFragment f) {
        return f.collectionGroups;
    }
}
