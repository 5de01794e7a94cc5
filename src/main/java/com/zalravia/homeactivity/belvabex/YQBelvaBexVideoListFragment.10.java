package com.zalravia.homeactivity.belvabex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.lightview.YQLightVideoPlayerView;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.logicprocessor.model.belvabex.YQBatchBean;
import com.zalravia.logicprocessor.model.belvabex.YQGroupsBean;
import com.zalravia.logicprocessor.model.belvabex.YQTabsBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoResultBean;

import app.util.DeviceInfo;
import app.core.common.util.TimeUtils;
import app.core.common.util.PreferenceStore;
import app.util.BatchLogger;
import app.util.ExamUrls;
import app.util.OrientationController;
import app.mission.popup.ExposeTracker;
import app.mission.popup.RotationLockObserver;
import app.mission.popup.SharePopupWindow;
import app.albedor.AlbeDorManager;
import app.cache.WatchLogStore;
import f.y.a.a.a.a.f_2;
import f.y.a.a.a.c.g_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 微课Fragment
 */
public class YQBelvaBexVideoListFragment extends YQBaseFragment implements g_2, BaseQuickAdapter.l_2,
        BaseQuickAdapter.h_2, View.OnClickListener, TextWatcher,
        RotationLockObserver.RotationListener, OrientationController.OrientationCallback,
        YQBelvaBexVideoAdapter.VideoActionListener, YQBelvaBexVideoAdapter.VideoStateListener,
        YQBelvaBexCollectionAdapter.AutoPlayFirstVideoListener, YQBelvaBexCollectionAdapter.CollectionItemClickListener, IListener {

    private static final int TAB_COLLECTION = 1;

    private View rootView;
    private RelativeLayout listLayout;
    private View headerView;
    private View footerView;
    private View collectFooterView;
    private View emptyView;
    private View topView;
    private LinearLayoutManager listLayoutManager;

    private ArrayList<YQTabsBean> tabs;
    private YQVideoGroupBean selectedGroup;
    private YQVideoGroupBean selectedCollectionGroup;
    private  int tabId;
    private  int listType;
    private  int intentTabId;
    private  String examTestType ="";
    private  String tabName;
    private boolean hasMore;

    private int currentTab = 0;
    private LinearLayoutManager collectionLayoutManager;
    private YQBelvaBexVideoAdapter videoAdapter;
    private YQBelvaBexCollectionAdapter collectionAdapter;
    private TextView contentNumView;
    private TextView contentTextView;
    private int currentVideoId = -1;
    private int currentVideoId2 = -1;
    public int currentPosition;
    public int groupPosition;

    private View bottomView;
    private List<YQBatchBean> batchList = new ArrayList<>();
    private List<YQVideoGroupBean> videoGroups = new ArrayList<>();
    private List<YQVideoGroupBean> collectionGroups = new ArrayList<>();
    private int currentPage = 0;
    private int currentPage2 = 0;
    private boolean canLoadMore = true;
    private boolean canLoadMoreCollection = true;

    private YQHomeActivity homeActivity;
    private boolean keepNewMarks = false;
    private boolean isFirstLoad;
    private SharePopupWindow menuPopup;
    private EditText searchEdit;
    private TextView clearText;
    private TextView clearButton;
    private TextView tabNameText;
    private TextView hintText;
    private TextView emptyHintText;

    private boolean isRefreshingList = true;
    private boolean refreshedWhileVisible = false;
    private boolean firstPage = true;
    private boolean collectionShown = false;
    private boolean isRefreshing = false;
    private boolean pageVisible = false;
    private boolean isRefreshingCollection = true;
    private boolean pendingVisibleUpdate = false;

    public boolean isCollectionMode = true;
    public boolean isAttentionMode = false;
    public YQLightVideoPlayerView firstPlayerView;
    public YQLightVideoPlayerView bottomPlayerView;
    private ExposeTracker<YQVideoGroupBean> collectCache;
    private ExposeTracker<YQVideoGroupBean> exposureTracker;
    private List<Integer> expandedIds = new ArrayList<>();
    private List<Integer> exposedVideoIds = new ArrayList<>();
    private boolean blockAutoPlay = false;

    public ArrayList<YQVideoResultBean> videoResults;

    public OrientationController fullScreenController;
    public boolean fullscreen;
    private RotationLockObserver groupPresenter;
    public boolean canStartTimer = true;

    public Runnable delayedLoadTask = new Runnable() {
        @Override
        public void run() {
            YQBelvaBexVideoListFragment fragment = YQBelvaBexVideoListFragment.this;
            updateVideoScroll(fragment, getVideoRecycler(fragment));
        }
    };

    private Timer watchTimer;
    public long startTime;
    public long endTime;
    public long watchedSeconds;
    private WatchTimerTask watchTask;
    public JSONArray logData;
    private WatchTimeHandler watchHandler;

    private NetworkChangeReceiver networkReceiver;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // hasMore mirrors the user-visible hint, so a rotation only switches fullscreen on the
        // page that is showing.
        if (!hasMore) return;

        // The share popup is closed and dropped on rotation, because it was laid out for the old
        // orientation.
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
        putIntParam("page_id", 11500);

        if (getArguments() != null) {
            listType = getArguments().getInt("TAB_TYPE");

            tabId = getArguments().getInt("TAB_ID");
            tabName = getArguments().getString("TAB_NAME");

            tabs = getArguments().getParcelableArrayList("TAB_IDS");
            intentTabId = getArguments().getInt("INTENT_TAB_ID");
            examTestType = getArguments().getString("EXAM_TEST_TYPE");
            readTabArguments();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_light_learn_video_list, container, false);
        headerView = inflater.inflate(R.layout.header_light_learn_video_list, container, false);
        footerView = inflater.inflate(R.layout.foot_light_learn_video_list, container, false);
        emptyView = inflater.inflate(R.layout.empty_video_view_fail, container, false);
        bottomView = inflater.inflate(R.layout.header_light_learn_look_tab, container, false);
        collectFooterView = inflater.inflate(R.layout.header_light_learn_look_tab, container, false);

        // Views are inflated and bound first, then data loads, and only then the rotation helpers
        // are built, because resetOrientation and the stop and unregister calls below need
        // homeActivity and the helpers. Rotation listening then stays off until the page turns
        // visible.
        initView();
        loadDataIfNeeded();
        initHelpers();
        resetOrientation();
        // Rotation listening stays off until visibility turns it on; while the page is hidden it
        // must not react to rotation.
        fullScreenController.stop();
        groupPresenter.unregister();
        ListenerManagerEase.getInstance().registerListener(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (homeActivity != null) {
            // When homeActivity is set but there is no receiver, the method returns early and the
            // watch handler callbacks below are not removed.
            if (networkReceiver == null) {
                return;
            }
            homeActivity.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        if (watchHandler != null) {
            watchHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // isAttentionMode marks the page as backgrounded between onPause and onResume.
        this.isAttentionMode = true;
        resetPlayerState();
    }

    @Override
    public void onResume() {
        super.onResume();
        isAttentionMode = false;
        // The refresh and state sync below run only in collection mode.
        if (!isCollectionMode) return;
        refreshCurrentList();
        this.isFirstLoad = false;
        // The collect, like and follow state is copied back from videoResults only while
        // blockAutoPlay is set, and the flag is cleared once the list for the current tab has been
        // synced.
        if (!blockAutoPlay) return;
        if (videoResults == null) return;

        // The video list matches videoResults by video id, while the collection list below matches
        // by video group id. The follow state is written to the first entry of getGroups, so each
        // group here needs at least one entry.
        if (videoGroups != null && !videoGroups.isEmpty() && currentTab == 0) {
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
        // Marking isFirstLoad before pausePlayers lets the players pause even while in fullscreen.
        this.isFirstLoad = true;
        pausePlayers();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Spanned contentNum = ExamUrls.fromHtml(getResources().getString(R.string.light_learn_content_num, String.valueOf(searchEdit.getText().toString().length())));
        contentNumView.setText(contentNum);
        contentTextView.setText(s);
        if (TextUtils.isEmpty(s)) {
            clearButton.setVisibility(View.INVISIBLE);
            emptyHintText.setSelected(false);
        } else {
            clearButton.setVisibility(View.VISIBLE);
            emptyHintText.setSelected(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onRotationChanged() {
    }

    public void pausePlayers() {
        // In fullscreen a player keeps running when the page is hidden, unless isFirstLoad is set,
        // as it is from onStop.
        if (firstPlayerView!= null && (!fullscreen || isFirstLoad)) {
            firstPlayerView.pause();
        }
        if (bottomPlayerView != null && (!fullscreen || isFirstLoad)) {
            bottomPlayerView.pause();
        }
    }

    public void setPlayerFullScreen(boolean isFullScreen,boolean isClick){
        if (isFullScreen) {//全屏
            // Tab 0 uses firstPlayerView and every other tab uses bottomPlayerView. A null player
            // makes this call do nothing.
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
    public void r0(@NonNull f_2 refreshLayout) {
        // A pull-to-refresh resets only the active tab: its selection, playing video, page index
        // and load-more flag. It then reloads from page 0.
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
            canLoadMore = true;
            loadVideoList();
        } else {
            isRefreshingCollection = true;
            selectedCollectionGroup = null;
            onCollectionPlaybackStopped(false);
            currentVideoId2 = -1;
            currentPage2 = 0;
            canLoadMoreCollection = true;
            loadVideoGroups();
        }
        // Expanded and exposed ids are cleared so that exposure is counted again after the reload.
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
        // hasMore holds the visibility that onConfigurationChanged checks.
        hasMore = isVisibleToUser;
        if (!getUserVisibleHint()) {
            pageVisible = false;
            // When the page is hidden, the new marks on list type 4 are cleared, except on the
            // first page or when keepNewMarks is set.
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
            pageVisible = true;
            loadDataIfNeeded();
            if (pendingVisibleUpdate) {
                applyPendingVisibleUpdate();
            }
            // The exposure trackers are made lazily the first time the page becomes visible and
            // are kept afterwards.
            if (collectCache == null) {
                collectCache = new ExposeTracker<>(R.id.tag_light_collect_videos);
            }
            if (exposureTracker == null) {
                exposureTracker = new ExposeTracker<>(R.id.tag_light_list_videos);
            }
            // the first time the collection list has data while visible
            if (!collectionShown) {
                if (collectionGroups != null && !collectionGroups.isEmpty()) {
                    collectionShown = true;
                    if (collectionAdapter != null) {
                        collectionAdapter.notifyDataSetChanged();
                    }
                    onPageVisible();
                    onCollectionListShown();
                }
            }
        }
        // Queued batch logs are flushed on every visibility change, whether shown or hidden.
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
            // Only tablets get their orientation unlocked and fullscreen cleared. Errors are
            // printed and ignored, so a failure here does not stop view creation.
            if (DeviceInfo.getInstance().isTablet(homeActivity)) {
                homeActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                homeActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearNewMarks() {
        if (listType == 4 && !firstPage && !videoGroups.isEmpty() && videoAdapter != null) {
            for (YQVideoGroupBean video : videoGroups) {
                video.setHasNew(false);
            }
            // The adapter refresh is posted, so it runs on a later pass of the current thread's
            // looper instead of inside the caller.
            new Handler().post(new Runnable() {
                @Override public void run () {
                    getVideoAdapter(YQBelvaBexVideoListFragment.this).notifyDataSetChanged();
                }
            });
        }
    }

    public void initHelpers() {
        // homeActivity must already be set, because getApplicationContext is called on it
        // directly.
        groupPresenter = new RotationLockObserver(homeActivity, new Handler());
        fullScreenController = new OrientationController(homeActivity.getApplicationContext(), this);
        groupPresenter.register();
        groupPresenter.setListener(this);
        toggleOrientation();
    }

    /**
     * Avoid Handler Leak,Using StaticHandler
     */
    public static class WatchTimeHandler extends Handler {

        public WeakReference<YQBelvaBexVideoListFragment> fragmentRef;
        public WatchTimeHandler(YQBelvaBexVideoListFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            YQBelvaBexVideoListFragment fragment = fragmentRef.get();
            // The fragment is held through a weak reference, so a message that arrives after the
            // fragment is collected or its activity is finishing is dropped.
            if (fragment == null || getHomeActivity(fragment).isFinishing()) return;

            // The timer task sends what 0 once a second, so watchedSeconds counts whole seconds of
            // playback.
            if (msg.what == 0) {
                fragment.watchedSeconds++;
                // The counter starts at -1, and the first tick comes at once and brings it to 0.
                // The report then goes out on the tick that reaches 181, about 181 seconds after
                // start, and the count goes back to 0, so later reports come every 181 ticks.
                if (fragment.watchedSeconds > 180) {
                    fragment.reportWatchProgress(getPageIndex(fragment));
                    fragment.watchedSeconds = 0;
                }
            }
        }
    }

    public class WatchTimerTask extends TimerTask {
        @Override
        public void run() {
            // Without a handler there is nowhere to post the tick, so it is skipped.
            if (getHandler(YQBelvaBexVideoListFragment.this) == null) return;
            getHandler(YQBelvaBexVideoListFragment.this).sendEmptyMessage(0);
        }
    }

    public void startWatchTimer(int videoId) {
        // canStartTimer is cleared here so that a second call does nothing; only code that sets it
        // true again allows a new timer.
        if (!canStartTimer) return;
        canStartTimer = false;
        try {
            if (watchHandler == null) {
                watchHandler = new WatchTimeHandler(this);
            }

            // Any earlier task and timer are cancelled before new ones are made, so two timers
            // never post ticks at the same time.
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
            // startTime and endTime begin at the same server time. A value of 0 from the server
            // clock skips the log insert below.
            endTime = startTime = TimeUtils.getInstance().getCurrentServerTime();
            // The delay is 0 and the period is 1000 ms, so the first tick runs at once on the
            // timer thread and is sent to the handler on the main thread.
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
                // Each network adds its flag, so the sum tells the mix apart: 0 means no mobile or
                // wifi network at all, 2 is mobile connected alone, 3 is two mobile entries with
                // one down and one up, and 4 or 5 is wifi with or without a disconnected mobile
                // entry. Sums above 5, such as wifi plus connected mobile at 6, match no case and
                // change nothing.
                switch (all) {
                    case 0:
                        // The pause is marked as caused by the network, so a later wifi or mobile
                        // broadcast may resume it; a pause the user made is not marked and stays
                        // paused.
                        setAutoPausedByNetwork(YQBelvaBexVideoListFragment.this,true);
                        playerView.pause();
                        break;
                    case 1:
                        break;
                    case 2:
                        // The mobile-data toast shows at most once, because the preference is
                        // turned off right after it is shown.
                        if (playerView.isPlaying() && PreferenceStore.getInstance().getBoolean2("PREFERENCE_SHOW_VIDEO_NETWORK", false)) {
                            Toast.makeText(getHomeActivity(YQBelvaBexVideoListFragment.this), "流量播放中，请注意流量消耗", Toast.LENGTH_SHORT).show();
                            PreferenceStore.getInstance().putBoolean("PREFERENCE_SHOW_VIDEO_NETWORK", false);
                        }

                        // Playback resumes only if the network had paused it and the player does
                        // not report itself paused.
                        if (isAutoPausedByNetwork(YQBelvaBexVideoListFragment.this) && !playerView.isPaused()) {
                            playerView.resume();
                        }
                        // The network flag is cleared on every connected state, so a later user
                        // pause is not undone by a network change.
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
                // Before Lollipop the two network types are queried one at a time and only their
                // connected state counts.
                NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                int wifi = wifiInfo != null && wifiInfo.isConnected() ? 1 : 0;
                int mobi = mobileInfo != null && mobileInfo.isConnected() ? 1 : 0;

                // With both wifi and mobile connected, resume skips the isPaused check that the
                // other connected branches make.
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
        Map<String, String> paramsMap = new HashMap<>();
        // The track params come from the host activity only when it is a YQBaseActivity; otherwise
        // an empty map is sent with only type set to 3.
        if (context instanceof YQBaseActivity) {
            paramsMap = ((YQBaseActivity) context).getTrackParams();
        }
        JSONObject previousPageJson = AlbeDorManager.getInstance().getPreviousPageJson(1);//声明运营数据的来源
        paramsMap.put("type","3");
        AlbeDorManager.getInstance().reportOperationWithTrack(1804, paramsMap, previousPageJson);
    }
}
