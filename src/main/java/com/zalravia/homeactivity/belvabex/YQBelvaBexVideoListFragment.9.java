package com.zalravia.homeactivity.belvabex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalravia.R;
import com.zalravia.base.SingleLiveData;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.lightview.YQLightVideoPlayerView;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.logicprocessor.model.belvabex.YQGroupsBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoResultBean;
import com.zalravia.logicprocessor.model.belvabex.repository.YQBelvaBexRepository;
import com.zalravia.logicprocessor.model.user.YQLoginBackBean;
import core.app.common.config.AppConfig;
import app.albedor.AlbeDorManager;
import core.app.common.util.AppRuntime;
import app.util.BatchLogger;
import app.util.DelayedTrigger;
import app.util.LoginDataCache;
import app.util.OrientationController;
import core.app.common.util.PreferenceStore;
import app.util.SdkInitHelper;
import app.util.SoftKeyboardWatcher;
import core.app.common.util.TimeUtils;
import core.app.common.util.Utility;
import app.mission.popup.LightFunctionalAreasPopup;
import app.mission.popup.RotationLockObserver;
import app.cache.VideoRecordCache;
import app.cache.WatchLogStore;
import f.b.a.a.d.a_2;
import f.r.a.a.y0.n_2;
import f.y.a.a.a.c.g_2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Video list fragment for the light-learn tab. It drives two lists, the video list for tab 0 and
 * the collection list for the other tabs, and the inline players above them. It also keeps a
 * per-video watch log that is flushed through WatchLogStore.
 */
public class YQBelvaBexVideoListFragment extends YQBaseFragment implements
        g_2,
        BaseQuickAdapter.l_2,
        BaseQuickAdapter.h_2,
        View.OnClickListener, TextWatcher,
        RotationLockObserver.RotationListener, OrientationController.OrientationCallback,
        YQBelvaBexVideoAdapter.VideoActionListener,
        YQBelvaBexVideoAdapter.VideoStateListener,
        YQBelvaBexCollectionAdapter.AutoPlayFirstVideoListener,
        YQBelvaBexCollectionAdapter.CollectionItemClickListener,
        IListener {

    public boolean isCollectionMode = true;
    public boolean canAutoPlay = true;
    private static final int DEFAULT_TAB_TYPE = 2;

    private static final String tabIdKey = "TAB_ID";
    private int listType;
    private View footerLayout;
    private RelativeLayout contentLayout;
    private RelativeLayout contentLayout2;
    private RelativeLayout collectionLayout;
    public YQLightVideoPlayerView bottomPlayerView;
    public YQLightVideoPlayerView firstPlayerView;
    public ArrayList<YQVideoResultBean> videoResults;
    private RotationLockObserver groupPresenter;
    public OrientationController fullScreenController;

    private int currentTab = 0;
    private int collectionType = 0;
    public boolean autoPlay = false;
    private int groupPosition = 0;
    private int pageSize = 20;
    private int currentVideoId;
    private int playingPosition = -1;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView videoRecyclerView;
    private YQBelvaBexVideoAdapter videoAdapter;
    private RecyclerView collectionRecyclerView;
    private LinearLayoutManager collectionFixedLayoutManager;
    private LinearLayoutManager collectionLayoutManager2;
    private YQBelvaBexCollectionAdapter collectionAdapter;
    private DelayedTrigger groupListAdapter;
    private EditText searchEdit;
    private List<YQVideoGroupBean> collectionGroups = new ArrayList<>();
    private int currentPage2 = 0;
    private int pageSize2 = 10;
    public long startTime;
    public long endTime;
    public long watchedSeconds;
    public boolean fullscreen;
    public JSONArray logData;
    private Timer watchTimer;
    private WatchTimerTask watchTask;
    private boolean isFirstLoad;
    private boolean autoScroll = true;
    private boolean isEditing = false;
    private boolean autoPlayPending = false;
    private boolean autoPlayPending2 = false;
    public boolean autoPlaying = false;
    private boolean allowAccess = false;
    private boolean autoLoadEnabled = true;
    public boolean isBigVideoClicked = false;
    private int currentVideoId2 = -1;
    private LightFunctionalAreasPopup dataHelper;
    private boolean hasSelectedVideo = false;
    /**
     * One-element array, so callbacks can reset the stored scroll offset in place. scrollToTop
     * sets it back to 0.
     */
    private final int[] firstScrollOffset = new int[]{0};
    private final int[] collectionScrollDelta = new int[]{0};
    private View emptyTipView;
    private View emptyView;
    public int selectedIndex;
    public int lastIndex;
    private TextView countText;
    private RelativeLayout bottomLayout;
    private String examTestType = "";

    private boolean blockAutoPlay = false;
    private String tabName;
    private int maxIndex = 0;
    // Flag indicating learn record update is pending
    private boolean isLearnRecordDirty = false;
    private YQHomeActivity homeActivity;

    @Override
    public void onClick(View view) {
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
        // The cast fails with ClassCastException unless the fragment is attached to a
        // YQHomeActivity. Every toast and navigation call below relies on this field.
        homeActivity = (YQHomeActivity) context;
        super.onAttach(context);
    }

    @Override
    public void navigateWithAgreement(Activity activity, int requestCode) {
        YQLoginBackBean backBean = new YQLoginBackBean();
        // The back type is written into the shared LoginDataCache before delegating, so the login
        // flow started by super can read it on return.
        backBean.setBackType(60);
        LoginDataCache.getInstance().setLoginBackBean(backBean);
        super.navigateWithAgreement(activity, requestCode);
    }

    public class WatchTimerTask extends TimerTask {
        @Override
        public void run() {
            // The timer thread can run after the fragment's handler has gone away. A null handler
            // means this tick is dropped instead of throwing.
            if (getHandler(YQBelvaBexVideoListFragment.this) == null) {
                return;
            }
            getHandler(YQBelvaBexVideoListFragment.this).
                    sendEmptyMessage(0);
        }
    }

    @Override
    public void I() {
        // On tab 0 the offset advances by pageSize each time. With pageSize 20 it goes 0, 20, 40,
        // and button_reload resets it to 0. Other tabs load the next page of groups instead.
        if (currentTab == 0) {
            groupPosition += pageSize;
            loadVideoList();
        } else {
            loadVideoGroups();
        }
    }

    @Override
    public void onLookAllClick(YQVideoGroupBean videoGroupBean) {
        if (!Utility.isNetworkAvailable()) {
            n_2.a(homeActivity, getString(R.string.no_network_message));
            return;
        }
        if (videoGroupBean != null && videoGroupBean.getVideos() != null && videoGroupBean.getVideos().size() > 0) {
            autoPlay = true;
            hasSelectedVideo = true;
            // The current video's watch log is saved before leaving for details, so the time
            // watched inline is not lost.
            if (autoPlayPending2) saveWatchLog(currentVideoId);
            openVideoDetails(videoGroupBean.getVideos().get(0).getId(), videoGroupBean.getId(), "LISTED");
        }
    }

    public void finishRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.h0();
        }
        // After any refresh finishes, the first-click-follow-video preference is always cleared.
        PreferenceStore.getInstance().putBoolean("PREFERENCE_FIRST_CLICK_FOLLOW_VIDEO", false);
    }

    /**
     * Appends one segment, from the previous endTime to the current server time, and saves the
     * whole log under startTime. endTime then moves forward, so consecutive calls produce
     * adjacent, non-overlapping segments.
     */
    public void reportWatchProgress(int videoId) {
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
    public void onVideoPlay(int videoId) {
        if (!Utility.isNetworkAvailable()) {
            homeActivity.showNoNetworkToast();
            return;
        }
        SdkInitHelper.impl.requestPermissionThen(1, homeActivity, () -> handleVideoClickDefault(videoId));
    }

    @Override
    public void Y(final BaseQuickAdapter adapter, View view, int position) {
        // The bean is read before the view id is checked, so position must be a valid index into
        // adapter.b0() for every branch.
        final YQVideoGroupBean videoGroupBean = (YQVideoGroupBean) adapter.b0().get(position);
        if (view.getId() == R.id.rl_video_mask) {
            if (f.f0.a.c.d.b.a_2.a()) {
                showToastResource(R.string.fast_text);
                return;
            }
            if (!Utility.isNetworkAvailable()) {
                homeActivity.showNoNetworkToast();
                return;
            }
            // This check runs after b0().get(position) above, so an empty list has already thrown
            // by this point.
            if (adapter.b0().isEmpty()) return;
            SdkInitHelper.impl.requestPermissionThen(1, homeActivity, () -> handleGroupClick(adapter, position, view));
        } else if (view.getId() == R.id.rl_collection_video_mask) {
            if (f.f0.a.c.d.b.a_2.a()) {
                showToastResource(R.string.fast_text);
                return;
            }
            if (!Utility.isNetworkAvailable()) {
                homeActivity.showNoNetworkToast();
                return;
            } else if (adapter.b0().isEmpty()) return;
            SdkInitHelper.impl.requestPermissionThen(1, homeActivity, () -> handleBigVideoClick(adapter, position, view));
        } else if (view.getId() == R.id.iv_handout || view.getId() == R.id.iv_handout_b) {
            if (!Utility.isNetworkAvailable()) {
                homeActivity.showNoNetworkToast();
                return;
            }
            SdkInitHelper.impl.requestPermissionThen(1, homeActivity, () -> handleVideoItemPlay(adapter, position));
        } else if (view.getId() == R.id.iv_practice || view.getId() == R.id.iv_practice_b) {
            if (!Utility.isNetworkAvailable()) {
                homeActivity.showNoNetworkToast();
                return;
            }
            SdkInitHelper.impl.requestPermissionThen(1, homeActivity, () -> handlePracticeClick(adapter, position));
        } else if (view.getId() == R.id.iv_small_like_b) {
            if (isVipUser) {
                navigateWithAgreement(homeActivity, 1000);
                return;
            }

            SingleLiveData<Integer> result = new SingleLiveData<>();
            checkAgreeProtocol(result);
            result.observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer o) {
                    // Only results 1 and 2 continue to handleVideoClick. Any other value is
                    // ignored.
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
            setSelectedVideoRow(view, position, videoGroupBean, 2);
        } else if (view.getId() == R.id.iv_small_shape_b) {
            showSharePopup(videoGroupBean);
        } else if (view.getId() == R.id.iv_share) {
            // When offline, like and collect states come from VideoRecordCache. -1 means nothing
            // is cached, and the bean keeps its value.
            if (!Utility.isNetworkAvailable()) {
                int like = VideoRecordCache.getInstance().getLikeRecord(videoGroupBean.getId());
                if (like != -1) {
                    videoGroupBean.setLiked(like);
                }

                int collect = VideoRecordCache.getInstance().getCollectRecord(videoGroupBean.getId());
                if (collect != -1) {
                    videoGroupBean.setCollected(collect);
                }
            }
            // The popup is created once and reused. Later taps keep the first bean passed to the
            // constructor, but the callbacks bind the bean from the current tap.
            if (dataHelper == null) {
                dataHelper = new LightFunctionalAreasPopup(homeActivity, videoGroupBean);
            }
            boolean isAgreeDisCuss = AppRuntime.getInstance().isAgreeDisCuss();
            boolean isFollowCommentProtocol = AppConfig.getInstance().isFollowCommentProtocol();
            // The protocol flag only follows isFollowCommentProtocol when discussion has not been
            // agreed. Otherwise it stays false, so setAgreeProtocol receives true.
            boolean isAgreed = false;
            if (!isAgreeDisCuss) {
                isAgreed = isFollowCommentProtocol;
            }
            dataHelper.setAgreeProtocol(!isAgreed);

            dataHelper.showAboveAnchor(view);
            dataHelper.setCallBack(new LightFunctionalAreasPopup.LightAreasCallBack() {
                @Override
                public void onGroupClick() {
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
                public void onProtocolCheck() {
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
                    // The dismissal is posted 300 ms later so the touch can finish on the popup
                    // first. Returning true only for ACTION_OUTSIDE consumes outside touches.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getScrollHelper(YQBelvaBexVideoListFragment.this) != null) {
                                YQBelvaBexVideoListFragment.getScrollHelper(YQBelvaBexVideoListFragment.this).dismiss();
                                setScrollHelper(YQBelvaBexVideoListFragment.this, null);
                            }
                        }
                    }, 300);

                    return motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE;
                }
            });
        } else if (view.getId() == R.id.tv_follow || view.getId() == R.id.tv_right_follow_b) {
            if (isVipUser) {
                navigateWithAgreement(homeActivity, 1000);
                return;
            }
            if (!Utility.isNetworkAvailable()) {
                homeActivity.showNoNetworkToast();
                return;
            }

            // “关注”按钮处理
            final YQVideoGroupBean vgb = (YQVideoGroupBean) adapter.b0().get(position);
            if (null != vgb && null != vgb.getGroups() && vgb.getGroups().size() > 0) {
                // The desired state comes from the button's label. If it does not read follow_txt,
                // the user is already following, so follow becomes true. The button is switched to
                // its pending state 2 before the request returns.
                boolean follow = !((TextView) view).getText().toString().equals(getString(R.string.follow_txt));
                final int textModel = AppConfig.getInstance().getTextModel();
                if (textModel == 1) {
                    videoAdapter.showFollowStateForTextModel(view, 2);
                } else {
                    videoAdapter.showFollowState(view, 2);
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
            if (!Utility.isNetworkAvailable()) {
                homeActivity.showNoNetworkToast();
                return;
            }

            boolean isFollow;
            // Collection types 1, 2, 4 and 5 compare against follow_txt. All other types use the
            // collection_concerned label.
            if (collectionType == 1 || collectionType == 4) {
                isFollow = ((TextView) view).getText().toString().equals(getString(R.string.follow_txt));
            } else if (collectionType == 2 || collectionType == 5) {
                isFollow = ((TextView) view).getText().toString().equals(getString(R.string.follow_txt));
            } else {
                isFollow = ((TextView) view).getText().toString().equals(getString(R.string.collection_concerned));
            }

            boolean follow = !isFollow;
            setFollowStatus(view, 2);
            // 服务器请求关注/取关
            final YQVideoGroupBean vgb = (YQVideoGroupBean) adapter.b0().get(position);
            YQBelvaBexRepository.getInstance().followVideo(vgb.getId(), follow,
                    new CollectCallback(YQBelvaBexVideoListFragment.this, view, follow, vgb));
        } else if (view.getId() == R.id.iv_collection_head) {
            if (!Utility.isNetworkAvailable()) {
                n_2.a(homeActivity, getString(R.string.no_network_message));
                return;
            }
            SdkInitHelper.impl.requestPermissionThen(1, homeActivity, () -> handleGroupVideoSelect(adapter, position));
        }
    }

    public boolean isAutoRotateEnabled() {
        try {
            // With system auto-rotate on, this always returns false. Otherwise it defers to the
            // portrait lock. A missing setting returns true, which toggleOrientation treats as
            // locked.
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
        if (!isAutoRotateEnabled()) {
            // Sensor tracking starts and the portrait lock is cleared, so rotation can take the
            // player fullscreen.
            fullScreenController.start2(homeActivity);
            groupPresenter.register();
            if (groupPresenter.isPortraitLock()) {
                groupPresenter.setPortraitLock(false);
            }
        } else {
            // Orientation is pinned and the listeners are removed so the screen stops following
            // the sensor.
            homeActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            fullScreenController.stop();
            groupPresenter.unregister();
        }
    }

    public void stopWatchRecording(int videoId) {
        try {
            // A negative watchedSeconds turns off recording, and the timer is left running. The
            // log is only persisted when startTime was set. A zero startTime keeps the segment in
            // memory only.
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

            // The fields are cleared after cancelling, so the next startWatchTimer always creates
            // a fresh Timer. A cancelled Timer cannot be scheduled again.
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
        playingPosition = -1;
        autoScroll = true;

        autoPlayPending = false;
        autoPlayPending2 = false;

        pauseAllPlayers();
        if (firstPlayerView != null) {
            firstPlayerView.pendingStart = false;
            firstPlayerView.savePositionAndRelease();
        }
        // The second content layout is resized to the first one's current size, undoing any
        // enlarged player layout.
        if (contentLayout2 != null && contentLayout != null) {
            contentLayout2.setLayoutParams(new RelativeLayout.LayoutParams(
                    contentLayout.getWidth(), contentLayout.getHeight()));
        }

        // Visibility is restored unless in fullscreen. On first load it is restored even in
        // fullscreen.
        if (contentLayout != null && (!fullscreen || isFirstLoad)) {
            contentLayout.setVisibility(View.VISIBLE);
        }
        // autoPlayPending2 was cleared above, so this save and the one further down never run from
        // here.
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
        try {
            // endTime is set before the negative check, so the first segment starts now even when
            // recording is off.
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
            // Ticks every 1000 ms starting immediately. Each tick sends message 0 to the fragment
            // handler.
            watchTimer.schedule(watchTask, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void scrollToTop() {
        if (currentTab == 0) {
            if (videoRecyclerView == null) return;
            videoRecyclerView.scrollToPosition(0);
            firstScrollOffset[0] = 0;
        } else {
            if (collectionRecyclerView == null) return;
            collectionRecyclerView.scrollToPosition(0);
            collectionScrollDelta[0] = 0;
        }
    }

    public void replayCurrentVideo() {
        saveWatchLog(currentVideoId);
    }

    public void openVideoDetails(int videoId, int groupId, String fromType) {
        // Opens details with request code 90. onActivityResult reads the returned video results
        // only for that code.
        a_2.i().c("/light/learn/details")
                .withInt("KEY_VIDEO_ID", videoId)
                .withInt("KEY_VIDEO_GROUP_ID", groupId)
                .withBoolean("KEY_VIDEO_PLAYER", false)
                .withString("FROM_TYPE", fromType)
                .withString("KEY_VIDEO_EXAM_TEST_TYPE", examTestType)
                .navigation(homeActivity, 90);

        // The play is reported as auto (1) when autoPlaying is set, otherwise as manual (0).
        reportVideoPlay(videoId, autoPlaying ? 1 : 0);
        // Collection types 2 and 5 show watch state per item, so they are redrawn after opening.
        if (collectionAdapter != null && (collectionType == 2 || collectionType == 5)) {
            collectionAdapter.notifyDataSetChanged();
        }
    }

    public void markLearnRecordDirty() {
        isLearnRecordDirty = true;
    }

    @Override
    public void m(BaseQuickAdapter adapter, View view, int position) {
        if (!Utility.isNetworkAvailable()) {
            homeActivity.showNoNetworkToast();
            return;
        }
        // List type 4 ignores item clicks until allowAccess is set.
        if (listType == 4 && !allowAccess) return;
        if (adapter == null || adapter.b0().isEmpty())
            return;
        YQVideoGroupBean vgb = (YQVideoGroupBean) adapter.b0().get(position);
        if (null == vgb) {
            return;
        }
        if (vgb.isHasNew()) {
            vgb.setHasNew(false);
        }

        reportVideoAction(((YQVideoGroupBean) adapter.b0().get(position)).getId(),
                2,
                ((YQVideoGroupBean) adapter.b0().get(position)).getVersion());
        // The click report is flushed right away, not left to batch.
        BatchLogger.getInstance().flush();

        if (view.getId() == R.id.rl_video_mask) {
            autoPlaying = true;
            playLightVideo(view, (YQVideoGroupBean) adapter.b0().get(position));
            updateRedDot();
        } else {
            isBigVideoClicked = true;
            ArrayList<YQVideoGroupBean> vdList;
            // A group with no big videos falls back to its first normal video.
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
        if (bottomPlayerView != null) {
            bottomPlayerView.pendingStart = false;
            bottomPlayerView.savePositionAndRelease();
        }
        if (collectionLayout != null && (!fullscreen || isFirstLoad)) {
            // When isPlayed is true the layout stays hidden and the log is always saved. Otherwise
            // the log is saved only when an auto-play was pending.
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
        // Only the "screenOpen" key with a Boolean value is handled. true starts orientation
        // tracking and false stops it.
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
        if (requestCode == 90 && resultCode == Activity.RESULT_OK) {
            // Returning from details blocks the next auto-play. A non-empty result list replaces
            // videoResults. An empty or missing list keeps the old one.
            blockAutoPlay = true;
            ArrayList videoResults = data.getParcelableArrayListExtra("INTENT_LIGHT_LEARN_RESULT_LIST");
            if (videoResults != null && !videoResults.isEmpty()) {
                this.videoResults = videoResults;
            }
        }
    }
}
