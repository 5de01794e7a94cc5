package com.zalravia.homeactivity.belvabex;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.core.content.ContextCompat;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.lightview.YQLightVideoPlayerView;
import com.zalravia.logicprocessor.model.belvabex.YQGroupsBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;

import lib.core.common.helper.ExposureTracker;
import lib.core.common.helper.PageHelper;
import app.util.DelayedTrigger;
import lib.core.common.utils.DisplayUtils;
import lib.core.common.utils.FullScreenController;
import lib.core.common.utils.ScreenInfoUtils;
import app.logging.interceptor.k_2;
import f.y.a.a.a.c.g_2;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;

/**
 * Fragment that lists light-learn videos and a second list of collection videos, each with its own
 * inline player. firstPlayerView serves the main list and bottomPlayerView serves the collection
 * list. At most one player of each kind is kept; a new start releases the previous one.
 */
public class YQBelvaBexVideoListFragment extends YQBaseFragment implements g_2, BaseQuickAdapter.l_2,
        BaseQuickAdapter.h_2, View.OnClickListener, TextWatcher, PageHelper.Callback,
        FullScreenController.Callback, YQBelvaBexVideoAdapter.OnVideoPlayListener,
        YQBelvaBexVideoAdapter.OnVideoClickListener, YQBelvaBexCollectionAdapter.OnCollectionPlayListener,
        YQBelvaBexCollectionAdapter.OnCollectionClickListener, IListener {

    private static final int STATUS_WATCHED = 3;
    private static final int STATUS_STARTED = 1;
    private static final int STATUS_PAUSED = 2;

    private RelativeLayout contentLayout;
    private RelativeLayout contentLayout2;
    private RelativeLayout rootContainer;
    private RelativeLayout topLayout;
    public YQLightVideoPlayerView firstPlayerView;
    public YQLightVideoPlayerView bottomPlayerView;

    public FullScreenController fullScreenController;
    public int itemHeight;
    private int listType;
    public int collectionCount;
    public int pageOffset;
    private int currentIndex = 0;
    private int playingPosition = -1;
    private DelayedTrigger delayedTrigger;
    private YQBelvaBexCollectionAdapter collectionAdapter;
    private ExposureTracker<YQVideoGroupBean> exposureTracker;
    private YQVideoGroupBean selectedGroup;
    private YQVideoGroupBean pendingGroup;

    private int collectionPosition = -1;
    private RelativeLayout collectionLayout;
    private List<YQVideoGroupBean> collectionGroups = new ArrayList<>();

    private View emptyView;
    private View errorView;
    private View headerView;
    private View videoMarginTop;
    private View videoMarginBottom;
    private View collectionMarginTop;
    private View collectionMarginBottom;
    private Handler handler;
    public long watchStartTime;
    public long watchEndTime;
    public JSONArray watchRecords;
    private boolean autoPlayLight = true;
    private boolean autoScroll = true;
    private boolean autoLoadEnabled = true;
    private boolean autoPlayPending2 = false;
    public boolean autoPlay = false;
    public boolean autoPlaying = false;
    public boolean clickPending = false;

    public boolean collectionPortrait = false;
    public boolean isSearching = false;
    public boolean fullScreenFlag = false;
    private boolean hasMore;
    private boolean isFromPlayer;
    private boolean collectionPaused;
    private boolean hasSelectedVideo = false;
    private int currentVideoId;
    private int collectionMarginPosition = -1;
    private int currentVideoId2 = -1;
    private List<Integer> exposedVideoIds = new ArrayList<>();
    private String keyword = "";
    private int maxIndex = 0;
    private int scrollDistance = 0;

    public boolean isBigVideoClicked = false;

    /**
     * Posted task that refreshes the collection RecyclerView. It reaches the fragment through
     * static accessors rather than fields, so it runs against whatever state the fragment holds
     * when it fires.
     */
    public Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            YQBelvaBexVideoListFragment fragment = YQBelvaBexVideoListFragment.this;
            updateRecyclerView(fragment, getCollectionRecycler(fragment));
        }
    };

    /**
     * Starts inline playback of a main-list item. A null bean does nothing. Playback only proceeds
     * while autoScroll is true; the flag is cleared at the end and set back by the player
     * callbacks (complete, close, state change, replay). So a second start is ignored until the
     * current player reports back.
     */
    private void playLightVideo(View view, final YQVideoGroupBean videoGroupBean) {
        if (videoGroupBean == null) {
            return;
        }

        // The play is reported with 1 when autoPlaying is set and 0 otherwise, so automatic and
        // manual starts are counted apart.
        if (autoPlaying) {
            reportVideoPlay(videoGroupBean.getId(), 1);
        } else {
            reportVideoPlay(videoGroupBean.getId(), 0);
        }

        if (autoScroll) {
            // clickPending skips the pause of all players for one start only; it is reset right
            // after, so the next start pauses again.
            if (!clickPending) {
                pauseAllPlayers();
            }
            clickPending = false;
            isFromPlayer = false;
            BaseViewHolder baseViewHolder = (BaseViewHolder) view.getTag();
            // The adapter position is reduced by one so the index lines up with the data list,
            // which sits below one header row. For example, adapter position 3 becomes data index
            // 2. The same index is stored both as the collection position and as the playing
            // position.
            int index = baseViewHolder.getAdapterPosition() - 1;
            collectionPosition = index;
            playingPosition = index;
            updateRedDot();
            markPlayingPosition(playingPosition);

            // isFromPlayer was just set to false, so this restore always runs. A second restore
            // follows when a different group was selected before.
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
            baseViewHolder.t(R.id.rl_video_mask, false);

            // Checked before the new player is attached, so any mobile-data handling applies
            // before playback starts.
            checkMobileDataPlayback();
            // The previous main player is released before the field is reassigned. Otherwise two
            // players could hold resources at once.
            if (firstPlayerView != null) {
                firstPlayerView.release();
                firstPlayerView = null;
            }
            firstPlayerView = videoPlayerView;
            this.contentLayout = contentLayout;
            this.contentLayout2 = contentLayout2;
            selectedGroup = videoGroupBean;
            // selectedGroup is assigned before binding, because the listener and the group lookup
            // below read it.
            bindVideoPlayer(videoPlayerView, videoGroupBean);
            firstPlayerView.setFromType(0);
            firstPlayerView.setOnLightVideoCompleteListener(new YQLightVideoPlayerView.OnLightVideoCompleteListener() {
                @Override
                public void onComplete() {
                    setAutoScroll(YQBelvaBexVideoListFragment.this, true);
                    setLoadingMore(YQBelvaBexVideoListFragment.this, false);
                    setDataLoaded(YQBelvaBexVideoListFragment.this, false);
                    restoreLayoutAfterPlayback(true);
                    fullScreenController.stop();
                    getPageHelper(YQBelvaBexVideoListFragment.this).disable();
                }

                @Override
                public void onVideoGroupChanged(YQVideoGroupBean currentVideoGroupBean) {
                    // A negative selected index means no row is being tracked, so the list is left
                    // unchanged.
                    if (getSelectedIndex2(YQBelvaBexVideoListFragment.this) < 0) {
                        return;
                    }

                    setRefreshing(YQBelvaBexVideoListFragment.this, true);
                    setSelectedGroup(YQBelvaBexVideoListFragment.this, currentVideoGroupBean);
                    // The new bean inherits the listed time of the old selection. It then replaces
                    // the old row at the same index, by a remove followed by an insert, so the
                    // list size is unchanged.
                    currentVideoGroupBean.setListedTime(getSelectedGroup(YQBelvaBexVideoListFragment.this).getListedTime());
                    YQBelvaBexVideoListFragment.getVideoAdapter(YQBelvaBexVideoListFragment.this).getData().remove(getSelectedIndex2(YQBelvaBexVideoListFragment.this));
                    YQBelvaBexVideoListFragment.getVideoAdapter(YQBelvaBexVideoListFragment.this).getData().add(getSelectedIndex2(YQBelvaBexVideoListFragment.this), currentVideoGroupBean);
                }

                @Override
                public void onPlayStart() {
                    setLoadingMore(YQBelvaBexVideoListFragment.this, true);
                    setDataLoaded(YQBelvaBexVideoListFragment.this, true);
                }

                @Override
                public void onPlayStateChanged(int currentMode, boolean isPause) {
                    setAutoScroll(YQBelvaBexVideoListFragment.this, true);
                    // Any pending delayed trigger on the player is cancelled once the play state
                    // changes, so it cannot fire after the user has acted.
                    DelayedTrigger trigger = firstPlayerView.delayedTrigger;
                    if (trigger != null) {
                        trigger.cancel();
                    }
                    setLoadingMore(YQBelvaBexVideoListFragment.this, false);
                    setDataLoaded(YQBelvaBexVideoListFragment.this, true);
                    // Watch time is recorded only when autoPlay is off. A pause stops recording
                    // for this group; a resume starts the timer.
                    if (!autoPlay) {
                        if (isPause) {
                            stopWatchRecording(videoGroupBean.getId());
                        } else {
                            startWatchTimer();
                        }
                    }
                }

                @Override
                public void onClose() {
                    setAutoScroll(YQBelvaBexVideoListFragment.this, true);
                    setLoadingMore(YQBelvaBexVideoListFragment.this, false);
                    setDataLoaded(YQBelvaBexVideoListFragment.this, false);
                    baseViewHolder.t(R.id.rl_video_mask, true);
                    restoreLayoutAfterPlayback(false);
                    fullScreenController.stop();
                    getPageHelper(YQBelvaBexVideoListFragment.this).disable();
                }

                @Override
                public void onFullScreenChanged(boolean isFull) {
                    setKeyboardVisible(YQBelvaBexVideoListFragment.this, isFull);
                    if (!isSearching) {
                        fullScreenFlag = false;
                        if (isFull) {
                            fullScreenController.stop();
                            getPageHelper(YQBelvaBexVideoListFragment.this).disable();
                        } else {
                            fullScreenController.start(getHomeActivity(YQBelvaBexVideoListFragment.this));
                            getPageHelper(YQBelvaBexVideoListFragment.this).enable();
                        }
                    } else {
                        fullScreenFlag = isFull;
                        if (isFull) {
                            fullScreenController.stop();
                            getPageHelper(YQBelvaBexVideoListFragment.this).disable();
                        } else {
                            fullScreenController.start(getHomeActivity(YQBelvaBexVideoListFragment.this));
                            getPageHelper(YQBelvaBexVideoListFragment.this).enable();

                        }
                    }
                }

                @Override
                public void onReplay(boolean noReplay) {
                    autoPlay = false;
                    setAutoScroll(YQBelvaBexVideoListFragment.this, true);
                    // Status 3 matches STATUS_WATCHED: a replay marks the video as watched at its
                    // current version, then records the replay.
                    updateVideoStatus(YQBelvaBexVideoListFragment.this, videoGroupBean.getId(), 3, videoGroupBean.getVersion());
                    baseViewHolder.t(R.id.rl_video_mask, false);
                    setVideoScrollOffset(YQBelvaBexVideoListFragment.this, videoGroupBean.getId());
                    recordReplay(videoGroupBean.getId());
                }

                @Override
                public void onVideoSizeChanged(int width, int height) {
                    k_2.e("onVideoPortraitPlay==" + videoGroupBean.getTypeName());
                    // isSearching is reused here to mean the video is portrait, that is, taller
                    // than it is wide.
                    isSearching = height > width;
                    // Width is the screen width less 30dp of side margin. For example, a 1080px
                    // screen at 3x density gives 1080 - 90 = 990px.
                    int videoWidth = ScreenInfoUtils.getInstance().getScreenWidth() - DisplayUtils.getInstance().dp2px(getHomeActivity(YQBelvaBexVideoListFragment.this), 30.0f);
                    RelativeLayout.LayoutParams layoutParams;
                    if (isSearching) {
                        // Portrait video gets a fixed 400dp box on a dark background and turns off
                        // full-screen rotation. Landscape video gets 196dp, a transparent
                        // background and rotation back on. videoRatio is computed but not used.
                        int videoHeight = DisplayUtils.getInstance().dp2px(getHomeActivity(YQBelvaBexVideoListFragment.this), 400.0f);
                        double videoRatio = (double) videoHeight / height;
                        layoutParams = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
                        if (fullScreenController != null) {
                            fullScreenController.stop();
                        }
                        if (getPageHelper(YQBelvaBexVideoListFragment.this) != null) {
                            getPageHelper(YQBelvaBexVideoListFragment.this).disable();
                        }
                        contentLayout2.setBackgroundColor(ContextCompat.getColor(getHomeActivity(YQBelvaBexVideoListFragment.this), R.color.color_222222));
                    } else {
                        layoutParams = new RelativeLayout.LayoutParams(videoWidth, DisplayUtils.getInstance().dipToPx(196.0f));
                        if (fullScreenController != null) {
                            fullScreenController.start(getHomeActivity(YQBelvaBexVideoListFragment.this));
                        }
                        if (getPageHelper(YQBelvaBexVideoListFragment.this) != null) {
                            getPageHelper(YQBelvaBexVideoListFragment.this).enable();
                        }
                        contentLayout2.setBackgroundColor(ContextCompat.getColor(getHomeActivity(YQBelvaBexVideoListFragment.this), R.color.transparent));
                    }
                    // On tablets the computed size is not applied, so the layout's own dimensions
                    // stay in effect.
                    if (!DisplayUtils.getInstance().isTablet()) {
                        contentLayout2.setLayoutParams(layoutParams);
                    }
                }
            });
            // When the group has child groups, the videos of the first one are loaded. An empty or
            // null list loads nothing.
            if (selectedGroup.getGroups() != null && selectedGroup.getGroups().size() > 0) {
                loadVideosByGroup(((YQGroupsBean) selectedGroup.getGroups().get(0)).getId());
            }
            firstPlayerView.startPlay();
            autoScroll = false;
        }
    }

    public static int getLightIndex(YQBelvaBexVideoListFragment videoListFragment) {
        return videoListFragment.currentIndex;
    }

    public static void resetCollectionState(YQBelvaBexVideoListFragment fragment) {
        fragment.cancelScrollRunnable();
    }

    public static void resetLightState(YQBelvaBexVideoListFragment fragment) {
        fragment.refreshLightState();
    }

    /**
     * Opens the details of a listed item, using its first child group. Items with no child groups
     * are ignored.
     */
    private void onListedItemClick(BaseQuickAdapter baseQuickAdapter, int position) {
        YQVideoGroupBean videoGroupBean = (YQVideoGroupBean) baseQuickAdapter.getData().get(position);
        if (videoGroupBean == null || videoGroupBean.getGroups() == null || videoGroupBean.getGroups().size() <= 0) {
            return;
        }
        autoPlay = true;
        hasSelectedVideo = true;
        // When autoPlayPending2 is set, the watch log for the current video is saved before
        // leaving, so that session is not lost.
        if (autoPlayPending2) {
            saveWatchLog(currentVideoId);
        }
        openVideoDetails(videoGroupBean.getId(), ((YQGroupsBean) videoGroupBean.getGroups().get(0)).getId(), "LISTED");
    }

    /**
     * Collection-list version of playLightVideo. It is gated by autoLoadEnabled instead of
     * autoScroll, uses bottomPlayerView, and uses pendingGroup as the current selection.
     */
    private void playCollectionVideo(View view, final YQVideoGroupBean groupBean) {
        if (groupBean == null) {
            return;
        }

        if (autoPlaying) {
            reportCollectionVideoPlay(groupBean.getId(), 1);
        } else {
            reportCollectionVideoPlay(groupBean.getId(), 0);
        }

        if (autoLoadEnabled) {
            if (!clickPending) {
                pauseAllPlayers();
            }
            clickPending = false;
            collectionPaused = false;
            BaseViewHolder baseViewHolder = (BaseViewHolder) view.getTag();
            // Index is the adapter position minus the header row. It sets both the collection
            // playing index and the margin-monitor position.
            int index = baseViewHolder.getAdapterPosition() - 1;
            currentVideoId2 = index;
            collectionMarginPosition = index;
            // collectionPaused was just cleared, so this stop always runs.
            if (!collectionPaused) {
                onPlaybackStopped(false);
            }
            if (pendingGroup != null && pendingGroup.getId() != groupBean.getId()) {
                onPlaybackStopped(false);
            }
            collectionMarginTop = baseViewHolder.getView(R.id.collection_video_margin_monitor_top);
            collectionMarginBottom = baseViewHolder.getView(R.id.collection_video_margin_monitor_bottom);
            YQLightVideoPlayerView videoPlayerView = (YQLightVideoPlayerView) baseViewHolder.getView(R.id.collection_light_video_view);
            RelativeLayout contentLayout = (RelativeLayout) baseViewHolder.getView(R.id.rl_collection_video_mask);
            baseViewHolder.t(R.id.rl_collection_video_mask, false);
            checkMobileDataPlayback();
            if (bottomPlayerView != null) {
                bottomPlayerView.release();
                bottomPlayerView = null;
            }
            bottomPlayerView = videoPlayerView;
            this.collectionLayout = contentLayout;
            pendingGroup = groupBean;
            initPlayer(videoPlayerView, groupBean);
            bottomPlayerView.setFromType(2);
            bottomPlayerView.setOnLightVideoCompleteListener(new YQLightVideoPlayerView.OnLightVideoCompleteListener() {
                @Override
                public void onComplete() {
                    setAutoLoadEnabled(YQBelvaBexVideoListFragment.this, true);
                    setLoadingMore(YQBelvaBexVideoListFragment.this, false);
                    setDataLoaded(YQBelvaBexVideoListFragment.this, false);
                    onPlaybackStopped(true);
                    fullScreenController.stop();
                    getPageHelper(YQBelvaBexVideoListFragment.this).disable();
                }

                @Override
                public void onVideoGroupChanged(YQVideoGroupBean currentVideoGroupBean) {
                    // Exits when no collection row is playing. It exits again after the flags are
                    // set when the index is past the end of the data.
                    if (getPlayingIndex(YQBelvaBexVideoListFragment.this) < 0) {
                        return;
                    }

                    setDataLoaded2(YQBelvaBexVideoListFragment.this, true);
                    setSelectedGroup2(YQBelvaBexVideoListFragment.this, currentVideoGroupBean);
                    currentVideoGroupBean.setListedTime(getSelectedGroup2(YQBelvaBexVideoListFragment.this).getListedTime());
                    if (getPlayingIndex(YQBelvaBexVideoListFragment.this) >= YQBelvaBexVideoListFragment.getCollectionAdapter(YQBelvaBexVideoListFragment.this).getData().size()) {
                        return;
                    }
                    // The existing row is removed and put back at the same index. The incoming
                    // bean is only stored as the selection and does not replace the row.
                    YQVideoGroupBean mVideoGroupBean = (YQVideoGroupBean) YQBelvaBexVideoListFragment.getCollectionAdapter(YQBelvaBexVideoListFragment.this).getData().get(getPlayingIndex(YQBelvaBexVideoListFragment.this));
                    YQBelvaBexVideoListFragment.getCollectionAdapter(YQBelvaBexVideoListFragment.this).getData().remove(getPlayingIndex(YQBelvaBexVideoListFragment.this));
                    YQBelvaBexVideoListFragment.getCollectionAdapter(YQBelvaBexVideoListFragment.this).getData().add(getPlayingIndex(YQBelvaBexVideoListFragment.this), mVideoGroupBean);
                }

                @Override
                public void onPlayStart() {
                    setLoadingMore(YQBelvaBexVideoListFragment.this, true);
                    setDataLoaded(YQBelvaBexVideoListFragment.this, true);
                }

                @Override
                public void onPlayStateChanged(int currentMode, boolean isPause) {
                    setAutoLoadEnabled(YQBelvaBexVideoListFragment.this, true);
                    DelayedTrigger trigger = bottomPlayerView.delayedTrigger;
                    if (trigger != null) {
                        trigger.cancel();
                    }
                    setLoadingMore(YQBelvaBexVideoListFragment.this, false);
                    setDataLoaded(YQBelvaBexVideoListFragment.this, true);
                    if (!autoPlay) {
                        if (isPause) {
                            stopWatchRecording(groupBean.getId());
                        } else {
                            startWatchTimer();
                        }
                    }
                }

                @Override
                public void onClose() {
                    setAutoLoadEnabled(YQBelvaBexVideoListFragment.this, true);
                    setLoadingMore(YQBelvaBexVideoListFragment.this, false);
                    setDataLoaded(YQBelvaBexVideoListFragment.this, false);
                    baseViewHolder.t(R.id.rl_collection_video_mask, true);
                    onPlaybackStopped(false);
                }

                @Override
                public void onFullScreenChanged(boolean isFull) {
                    setKeyboardVisible(YQBelvaBexVideoListFragment.this, isFull);
                    // For portrait collection video, only fullScreenFlag is updated; the
                    // controller and page helper are left as they are.
                    if (!collectionPortrait) {
                        fullScreenFlag = false;
                        if (isFull) {
                            fullScreenController.stop();
                            getPageHelper(YQBelvaBexVideoListFragment.this).disable();
                        } else {
                            fullScreenController.start(getHomeActivity(YQBelvaBexVideoListFragment.this));
                            getPageHelper(YQBelvaBexVideoListFragment.this).enable();
                        }
                    } else {
                        fullScreenFlag = isFull;
                    }
                }

                @Override
                public void onReplay(boolean noReplay) {
                    autoPlay = false;
                    setAutoLoadEnabled(YQBelvaBexVideoListFragment.this, true);
                    updateVideoStatus(YQBelvaBexVideoListFragment.this, groupBean.getId(), 3, groupBean.getVersion());
                    baseViewHolder.t(R.id.rl_collection_video_mask, false);
                    setVideoScrollOffset(YQBelvaBexVideoListFragment.this, groupBean.getId());
                    recordReplay(groupBean.getId());
                }

                @Override
                public void onVideoSizeChanged(int width, int height) {
                    k_2.e("onVideoPortraitPlay==" + groupBean.getTypeName());
                    // A portrait collection video keeps its container size and only changes its
                    // background. Landscape video is resized to the screen width less 30dp by
                    // 177dp.
                    collectionPortrait = height > width;
                    int videoWidth = ScreenInfoUtils.getInstance().getScreenWidth() - DisplayUtils.getInstance().dp2px(getHomeActivity(YQBelvaBexVideoListFragment.this), 30.0f);
                    RelativeLayout videoContainer = (RelativeLayout) baseViewHolder.getView(R.id.rl_collection_light_video_view);
                    if (collectionPortrait) {
                        if (fullScreenController != null) {
                            fullScreenController.stop();
                        }
                        if (getPageHelper(YQBelvaBexVideoListFragment.this) != null) {
                            getPageHelper(YQBelvaBexVideoListFragment.this).disable();
                        }
                        videoContainer.setBackgroundColor(ContextCompat.getColor(getHomeActivity(YQBelvaBexVideoListFragment.this), R.color.color_222222));
                    } else {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(videoWidth, DisplayUtils.getInstance().dipToPx(177.0f));
                        if (fullScreenController != null) {
                            fullScreenController.start(getHomeActivity(YQBelvaBexVideoListFragment.this));
                        }
                        if (getPageHelper(YQBelvaBexVideoListFragment.this) != null) {
                            getPageHelper(YQBelvaBexVideoListFragment.this).enable();
                        }
                        videoContainer.setBackgroundColor(ContextCompat.getColor(getHomeActivity(YQBelvaBexVideoListFragment.this), R.color.transparent));
                        videoContainer.setLayoutParams(layoutParams);
                    }
                }
            });
            if (pendingGroup.getGroups() != null && pendingGroup.getGroups().size() > 0) {
                loadVideosByGroup(((YQGroupsBean) pendingGroup.getGroups().get(0)).getId());
            }
            bottomPlayerView.startPlay();
            autoLoadEnabled = false;
        }
    }

    public static List getVideoIdList(YQBelvaBexVideoListFragment fragment) {
        return fragment.exposedVideoIds;
    }

    /**
     * Stores maxIndex and returns the same value, so it can be used inside an expression.
     */
    public static int setMaxIndex(YQBelvaBexVideoListFragment fragment, int maxIndex) {
        fragment.maxIndex = maxIndex;
        return maxIndex;
    }

    /**
     * The name says player controller, but the method returns the exposure tracker.
     */
    public static ExposureTracker getPlayerController(YQBelvaBexVideoListFragment fragment) {
        return fragment.exposureTracker;
    }
}
