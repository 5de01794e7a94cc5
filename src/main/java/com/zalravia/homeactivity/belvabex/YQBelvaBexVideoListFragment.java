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
import f.y.a.a.a.c.g_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONArray;

public class YQBelvaBexVideoListFragment extends YQBaseFragment implements g_2, BaseQuickAdapter.l_2,
        BaseQuickAdapter.h_2, View.OnClickListener, TextWatcher, RotationLockObserver.RotationListener, OrientationController.OrientationCallback,
        YQBelvaBexVideoAdapter.VideoActionListener, YQBelvaBexVideoAdapter.VideoStateListener,
        YQBelvaBexCollectionAdapter.AutoPlayFirstVideoListener, YQBelvaBexCollectionAdapter.CollectionItemClickListener, IListener {
    private static final String tabTypeKey = "TAB_TYPE";
    private static final String tabIdKey = "TAB_ID";
    private static final String tabNameKey = "TAB_NAME";
    private static final String tabIdsKey = "TAB_IDS";
    private static final String examTestTypeKey = "EXAM_TEST_TYPE";
    private static final int MODE_DEFAULT = 0;
    private static final int CONTINUE_MODE = 1;
    private static final int DEFAULT_TAB_TYPE = 2;
    private static final int MODE_ALL = 3;
    private static final int STATE_ONE = 1;
    private static final int STATE_TWO = 2;
    private YQHomeActivity homeActivity;
    private int tabType;
    private int tabId;
    private String tabName;
    private ArrayList<YQTabsBean> tabList;
    private boolean isPageShown;
    private List<YQBatchBean> batches = new ArrayList<>();
    private int currentTab = MODE_DEFAULT;
    private int currentIndexTab = MODE_DEFAULT;
    private int collectionType = MODE_DEFAULT;
    private List<YQVideoGroupBean> videoGroups = new ArrayList<>();
    private int groupPosition = 0;
    private int pageSize = 20;
    private int playingPosition = -1;
    private int collectionPosition = -1;
    private boolean initialLoad = true;
    private List<YQVideoGroupBean> collectionGroups = new ArrayList<>();
    private int currentPage2 = 0;
    private int pageSize2 = 10;
    private boolean autoPlayLight = true;
    private boolean autoScrollFlag = true;
    private boolean markNewOnResume = false;
    private boolean isEditing = false;
    private boolean autoPlayPending = false;
    private boolean autoPlayPending2 = false;
    public boolean autoPlay = false;
    private boolean firstPage = true;
    private boolean firstLoad = true;
    private boolean collectionLoaded = false;
    private boolean emptyShown = false;
    private boolean allowAccess = false;
    public boolean autoPlaying = false;
    private boolean hasLoadedOnce = false;
    public boolean clickPending = false;
    private boolean autoLoadEnabled = true;
    public boolean isBigVideoClicked = false;
    private int currentVideoId2 = -1;
    private int collectionMarginPosition = -1;
    private boolean hasSelectedVideo = false;
    private List<Integer> expandedIds = new ArrayList<>();
    private List<Integer> exposedVideoIds = new ArrayList<>();
    public boolean isSearching = false;
    public boolean collectionPortrait = false;
    public boolean fullScreenFlag = false;
    private final int[] firstScrollOffset = {0};
    private final int[] collectionScrollDelta = {0};
    public long startTime;
    public long endTime;
    private String examTestType = "";

    private RelativeLayout rootLayout2;
    private RelativeLayout contentLayout2;
    private RelativeLayout contentLayout3;
    private TextView countText;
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
    private View errorView;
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
    private LinearLayoutManager listLayoutManager;
    private LinearLayoutManager collectionLayoutManager;
    private LinearLayoutManager tabLayoutManager;
    private LinearLayoutManager batchLayoutManager;
    private RecyclerView videoRecyclerView;
    private RecyclerView collectionRecyclerView;
    private YQBelvaBexVideoAdapter videoAdapter;
    private YQBelvaBexCollectionAdapter collectionAdapter;
    private DelayedTrigger videoDelayedTrigger;
    private DelayedTrigger collectionDelayedTrigger;
    private SharePopupWindow menuPopup;
    private ShareHelper shareHelper;
    public YQLightVideoPlayerView firstPlayerView;
    public YQLightVideoPlayerView collectionPlayerView;
    private YQVideoGroupBean selectedGroup;
    private YQVideoGroupBean collectionSelectedGroup;
    private RotationLockObserver rotationObserver;
    public boolean isPlayerShown;
    private boolean isLoading;
    private YQLightPlayerController lightPlayerController;
    private boolean isCollectionShown;
    private boolean isRefreshing;
    private ExposeTracker<YQVideoGroupBean> videoExposeTracker;
    private ExposeTracker<YQVideoGroupBean> collectionExposeTracker;
    private boolean isFromPlayer;
    private int scrollState;
    private LightFunctionalAreasPopup functionalAreasPopup;
    private boolean isTabChanged;
    private int keyboardHeight;
    public ArrayList<YQVideoResultBean> videoResults;
    public int firstVisiblePosition;
    public int lastVisiblePosition;
    public int selectedIndex;
    public int playingVideoId;
    public int collectionFirstVisible;
    public int collectionCount;
    public boolean isCollectionMode = true;
    public boolean isAttentionMode = false;
    private Handler handler;
    private Handler delayHandler;

    private int keyboardOffset = -1;
    private Timer watchTimer;
    private WatchTimerTask watchTask;
    private WatchTimeHandler watchHandler;
    private NetworkChangeReceiver networkReceiver;
    public long watchedSeconds;
    public static final int MAX_WATCH_SECONDS = 180;
    public boolean canStartTimer = true;
    private boolean isTimerRunning = false;
    public JSONArray logData;
    public OrientationController fullScreenController;
    private int maxIndex = 0;
    private boolean canPlayAutomatically = true;
    private boolean canAutoScroll = true;
    private int collectionMonitorType = 0;
    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_DONE = 2;
    /**
     * Posted from scroll or layout callbacks to re-run visibility and play checks on the main list
     * after layout settles.
     */
    public Runnable delayedLoadTask = new Runnable() {
        @Override
        public void run() {
            updateVideoScroll(YQBelvaBexVideoListFragment.this, getVideoRecycler(YQBelvaBexVideoListFragment.this));
        }
    };
    /**
     * Same as delayedLoadTask, but for the collection list.
     */
    public Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            updateRecyclerView(YQBelvaBexVideoListFragment.this, getCollectionRecycler(YQBelvaBexVideoListFragment.this));
        }
    };
    private boolean isLearnRecordDirty = false;

    // Counts timer ticks and reports the watch progress once the limit is passed.
    public static class WatchTimeHandler extends Handler {
        /**
         * The handler holds the fragment weakly, so a queued tick does not keep a destroyed
         * fragment in memory. A cleared reference makes the tick a no-op.
         */
        public java.lang.ref.WeakReference<YQBelvaBexVideoListFragment> fragmentRef;

        public WatchTimeHandler(YQBelvaBexVideoListFragment fragment) {
            this.fragmentRef = new java.lang.ref.WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            YQBelvaBexVideoListFragment fragment = fragmentRef.get();
            // Ticks are counted only while the host activity is still alive and only for message
            // code 0, the only code WatchTimerTask sends.
            if (fragment != null && !getHomeActivity(fragment).isFinishing() && msg.what == 0) {
                fragment.watchedSeconds += 1;
                // The report fires on the tick after the counter passes MAX_WATCH_SECONDS, so with
                // one tick per second the first report comes at 181 ticks. The counter then
                // restarts from zero rather than carrying the excess.
                if (fragment.watchedSeconds > MAX_WATCH_SECONDS) {
                    fragment.reportWatchProgress(getPageIndex(fragment));
                    fragment.watchedSeconds = 0;
                }
            }
        }
    }

    public class WatchTimerTask extends TimerTask {
        @Override
        public void run() {
            // The timer runs on its own thread. The handler is checked first so a tick that fires
            // before setup or after teardown is dropped instead of throwing.
            if (YQBelvaBexVideoListFragment.getHandler(YQBelvaBexVideoListFragment.this) == null) {
                return;
            }
            // MODE_DEFAULT is 0, which is the message code WatchTimeHandler accepts.
            getHandler(YQBelvaBexVideoListFragment.this).sendEmptyMessage(MODE_DEFAULT);
        }
    }

    private void showProtocolDialog(final SingleLiveData<Integer> liveData) {
        // Child fragment manager ties the dialog to this fragment's lifecycle.
        FragmentManager fragmentManager = getChildFragmentManager();
        YQFollowCommentProtocolDialog dialog = new YQFollowCommentProtocolDialog();
        dialog.setCancelable(false);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(dialog, "followDialog");
        // commitAllowingStateLoss lets the dialog be added even after state is saved. In that case
        // it may be lost on restore instead of throwing.
        transaction.commitAllowingStateLoss();

        // The callback is set after the commit. That still takes effect because the commit runs
        // asynchronously, before the dialog is shown.
        dialog.setFollowCallBack(new YQFollowCommentProtocolDialog.FollowProtocolCallback() {
            @Override
            public void onShow() {
                reportVideoStat();
            }

            @Override
            public void onClickAgree() {
                // Only the agree path records consent locally. Both paths post 1 to the server.
                AppStateUtils.getInstance().setAgreeDisCuss(true);
                postAgreeProtocol(1);
                if (liveData != null) {
                    // liveData receives STATE_ONE (1) on agree and MODE_DEFAULT (0) on disagree. A
                    // null liveData is allowed and skips notification.
                    liveData.setValue(STATE_ONE);
                }
            }

            @Override
            public void onClickDisagree() {
                postAgreeProtocol(1);
                if (liveData != null) {
                    liveData.setValue(MODE_DEFAULT);
                }
            }
        });
    }

    private void openVideoDetails(YQVideoGroupBean bean, int position) {
        autoPlay = true;
        hasSelectedVideo = true;
        bean.setHasNew(false);
        updateRedDot();

        // Falls back to group id 0 when the bean has no groups. openPracticeDetails and
        // showSharePopup have no such guard and require at least one group.
        int groupId = bean.getGroups() != null && bean.getGroups().size() > MODE_DEFAULT ? ((YQGroupsBean) bean.getGroups().get(MODE_DEFAULT)).getId() : MODE_DEFAULT;

        // Players are paused before navigating so no list video keeps playing under the details
        // screen.
        pauseAllPlayers();
        Postcard postcard = ARouter.getInstance().build("/light/learn/details");
        // When the request came from the player and a group is selected, that group's id and
        // playback position are sent instead of the tapped bean's. The position falls back to the
        // bean only when selectedGroup is null.
        postcard.withInt("KEY_VIDEO_ID", isFromPlayer && selectedGroup != null ? selectedGroup.getId() : bean.getId())
                .withInt("KEY_VIDEO_GROUP_ID", groupId)
                .withBoolean("KEY_VIDEO_PLAYER", autoPlayPending && playingPosition == position)
                .withLong("KEY_VIDEO_POSITION", selectedGroup == null ? bean.getCurrentPosition() : selectedGroup.getCurrentPosition())
                .withString("FROM_TYPE", "LISTED")
                .withString("KEY_VIDEO_EXAM_TEST_TYPE", examTestType)
                .navigation(homeActivity, 90);

        // The full refresh redraws the item whose "new" flag was cleared above, along with any
        // paused players.
        videoAdapter.notifyDataSetChanged();
        restoreLayoutAfterPlayback(false);
    }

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
        // Any earlier popup is dismissed and dropped first, so at most one share popup is attached
        // to the window.
        if (menuPopup != null) {
            if (menuPopup.isShowing()) {
                menuPopup.dismiss();
            }
            menuPopup = null;
        }
        View view = View.inflate(homeActivity, com.zalravia.R.layout.light_learn_video_live_share_vertical, null);
        menuPopup = new SharePopupWindow(homeActivity, view, bean.getId(),
                ((YQGroupsBean) bean.getGroups().get(MODE_DEFAULT)).getId(), bean.getName(), bean.getCoverUrl(), MODE_DEFAULT);

        menuPopup.showAtLocation(listLayout, Gravity.BOTTOM, MODE_DEFAULT, MODE_DEFAULT);
        menuPopup.setShareCallback(new SharePopupWindow.ShareCallback() {
            @Override
            public void onShareComplete() {
                // Once sharing completes, status code 5 is sent for the bean along with its
                // version.
                updateVideoStatus(YQBelvaBexVideoListFragment.this, bean.getId(), 5, bean.getVersion());
            }
        });
    }

    // Whether the playing item is among the visible children of the given list.
    private boolean isItemSelected(RecyclerView recyclerView) {
        boolean isHidden = false;
        if (recyclerView != null) {
            int targetCount = selectedIndex;
            int viewId = com.zalravia.R.id.light_video_view;
            int startIndex = collectionPosition;

            // In tab 1 the collection list's view id, count and margin position are used in place
            // of the main list's.
            if (currentTab == STATE_ONE) {
                targetCount = collectionCount;
                viewId = com.zalravia.R.id.collection_light_video_view;
                startIndex = collectionMarginPosition;
            }

            isHidden = false;
            // Children are read by index from 0 up to the stored count (selectedIndex or
            // collectionCount), not the list's live child count. The count must not exceed the
            // attached children, or getChildAt returns null and findViewById throws.
            for (int i = MODE_DEFAULT; i < targetCount; i++) {
                View itemView = recyclerView.getChildAt(i);
                YQLightVideoPlayerView playerView = itemView.findViewById(viewId);
                if (playerView != null) {
                    BaseViewHolder holder = (BaseViewHolder) playerView.getTag();
                    if (holder != null) {
                        // Adapter positions are compared one less than their value, assuming one
                        // leading header row. Without that shift, every match would land one row
                        // off.
                        if ((holder.getAdapterPosition() - STATE_ONE) == startIndex) {
                            isHidden = true;
                        }
                    } else {
                        // An item with a player view but no holder tag ends the search with false,
                        // even if an earlier child already matched.
                        return false;
                    }
                }
            }
        }
        return isHidden;
    }

    /**
     * These static accessors write a private field and return the written value, so callers can
     * assign and test in one expression.
     */
    public static boolean setInitialized(YQBelvaBexVideoListFragment fragment, boolean value) {
        fragment.firstPage = value;
        return value;
    }

    public static void updateRecyclerView(YQBelvaBexVideoListFragment fragment, RecyclerView recyclerView) {
        fragment.checkCollectionVisibility(recyclerView);
    }

    public static boolean isLoadingVideo(YQBelvaBexVideoListFragment fragment) {
        return fragment.markNewOnResume;
    }

    public static boolean setCollectionLoaded(YQBelvaBexVideoListFragment fragment, boolean value) {
        fragment.canPlayAutomatically = value;
        return value;
    }

    public static boolean setLoadingVideo(YQBelvaBexVideoListFragment fragment, boolean value) {
        fragment.markNewOnResume = value;
        return value;
    }

    public static boolean setScrolling(YQBelvaBexVideoListFragment fragment, boolean value) {
        fragment.isLearnRecordDirty = value;
        return value;
    }
}
