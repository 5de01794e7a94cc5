/*
 * Hosts the course video screen and holds the state its player and tab parts share. onCreate reads
 * the YQVideoIntentMessage extra, hands its lesson and room to the base activity, fills
 * trackParams, starts the watch-time tracker and builds the tab controller before onSetupViews
 * runs. Player objects and callbacks are set into it from outside through the setters. The tab
 * parts reach its private binding, view model and flags through the static accessors. The tracker
 * is resumed in onResume and finished in onPause and onDestroy, and onDestroy also pauses a
 * playing player and drops the player references.
 */
package com.zalravia.base.play.view.gensee;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.model.YQVideoIntentMessage;
import com.zalravia.base.play.YQBaseVideoActivity;
import com.zalravia.base.play.viewmodel.YQVideoViewModel;
import com.zalravia.databinding.ActivityVideoPlanBBinding;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;

import app.navigation.WatchTimeTracker2;
import app.sytato.polyv.LivePlayer2;
import app.util.LocalStore;
import app.util.ShareHelper;
import app.video.player.VideoPlaybackView;
import app.video.player.VideoTabController;

import java.util.HashMap;

/**
 * Course video screen (plan B): the player on top and the tabs (chat, notes) below, for a live
 * room or a recording. It is opened through "/video/plan_b" with the lesson and room in the
 * INTENT_VIDEO_MESSAGE extra. The tabs, views and fragments read its state through the getters
 * and the static accessors below.
 */
@Route(path = "/video/plan_b")
public class YQVideoPlanBActivity extends YQBaseVideoActivity {

    /** The live player's state as the mic and tab fragments switch it. */
    public interface PlayerHolder {
        boolean isPlaying();

        boolean isPaused();

        void setPaused(boolean paused);

        /** audioOnly: play sound without picture; micOn: the user's microphone is live. */
        void setAudioVideo(boolean audioOnly, boolean micOn);
    }

    /**
     * Prefix of the LocalStore key, with the course id appended, so each course keeps its own
     * visited flag; for example, course 42 uses this prefix followed by 42.
     */
    private static final String KEY_BUY_COURSE_VISITED = "PREFERENCE_VIDEO_BUY_COURSE_VISITED";

    private ActivityVideoPlanBBinding binding;
    private YQVideoViewModel viewModel;
    private ShareHelper playStateHelper;
    private VideoTabController tabController;
    private YQVideoIntentMessage videoIntentMessage;
    /**
     * One map instance for the whole screen; both getters return it, so anything a caller puts
     * into it is seen by every other reader.
     */
    private final HashMap<String, String> trackParams = new HashMap<>();
    private PlayerHolder playerHolder;
    private LivePlayer2 livePlayer;
    private VideoPlaybackView videoFeedbackCallback;
    private String title = "";
    private String consultTabName = "";
    private String chatUser;
    private boolean consultTabPrimary;
    private boolean boughtCourse;
    private boolean backBlocked;
    private boolean liveRoom;
    private boolean useGensee;
    private boolean chatEnabled = true;
    private boolean chatOnly;
    private boolean noteEnabled = true;
    private boolean paidCourse;
    private boolean trialLesson;
    private boolean floatingPlayed;
    private boolean commentedFlag;
    private boolean visitor;
    private boolean seekPending;
    private boolean statReported;
    private boolean loginTipShown;
    private boolean loginTipBottom;
    private int currentLessonIndex;
    private WatchTimeTracker2 watchTimeTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before the tab controller is built below, since the controller
        // takes its tabIndicator and viewPager.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video_plan_b);
        viewModel = new ViewModelProvider(this).get(YQVideoViewModel.class);
        playStateHelper = new ShareHelper(this);
        // May be null when the screen is opened without the extra; then no lesson, room, tracking
        // ids or watch-time tracker are set up, and liveRoom stays false.
        videoIntentMessage = getIntent().getParcelableExtra("INTENT_VIDEO_MESSAGE");
        if (videoIntentMessage != null) {
            YQLesson lesson = videoIntentMessage.getLesson();
            YQRoom room = videoIntentMessage.getRoom();
            setCurrentLesson(lesson);
            setRoom(room);
            if (lesson != null) {
                setCourseId(lesson.getCourseId());
                trackParams.put("course_id", String.valueOf(lesson.getCourseId()));
                trackParams.put("lesson_id", String.valueOf(lesson.getId()));
            }
            // liveRoom is true only when the message carries a room.
            liveRoom = room != null;
            // the lesson's watch time goes out by log id while the screen is in front
            watchTimeTracker = new WatchTimeTracker2(this, lesson, room, videoIntentMessage);
            // Created only here, so it stays null without the extra; the lifecycle methods
            // null-check it for that case.
            watchTimeTracker.reportStart();
        }
        tabController = new VideoTabController(this, binding.tabIndicator, binding.viewPager, videoIntentMessage);
        // onSetupViews comes last so the views it sets up find the lesson, room, tracking ids and
        // tab controller already in place.
        onSetupViews();
    }

    /* ---------------------------- state read by the tabs and views ---------------------------- */

    public int getLessonId() {
        // 0 stands for no current lesson, for example when the intent had no message.
        return getCurrentLesson() == null ? 0 : getCurrentLesson().getId();
    }

    public YQVideoIntentMessage getVideoIntentMessage() {
        return videoIntentMessage;
    }

    public HashMap<String, String> getTrackParams() {
        return trackParams;
    }

    /**
     * Same map as getTrackParams, not a copy.
     */
    public HashMap<String, String> getParamsMap() {
        return trackParams;
    }

    public PlayerHolder getPlayerHolder() {
        return playerHolder;
    }

    public void setPlayerHolder(PlayerHolder playerHolder) {
        this.playerHolder = playerHolder;
    }

    public LivePlayer2 getLivePlayer() {
        return livePlayer;
    }

    public void setLivePlayer(LivePlayer2 livePlayer) {
        this.livePlayer = livePlayer;
    }

    public VideoPlaybackView getVideoFeedbackCallback() {
        return videoFeedbackCallback;
    }

    public void setVideoFeedbackCallback(VideoPlaybackView videoFeedbackCallback) {
        this.videoFeedbackCallback = videoFeedbackCallback;
    }

    public String getChatUser() {
        return chatUser;
    }

    public boolean isBackBlocked() {
        return backBlocked;
    }

    public boolean isLiveRoom() {
        return liveRoom;
    }

    public boolean isUseGensee() {
        return useGensee;
    }

    public boolean isChatEnabled() {
        return chatEnabled;
    }

    public boolean isChatOnly() {
        return chatOnly;
    }

    public boolean isNoteEnabled() {
        return noteEnabled;
    }

    public boolean isPaidCourse() {
        return paidCourse;
    }

    public boolean isTrialLesson() {
        return trialLesson;
    }

    public boolean isFloatingPlayed() {
        return floatingPlayed;
    }

    public boolean isCommentedFlag() {
        return commentedFlag;
    }

    public boolean isVisitor() {
        return isVisitor;
    }

    public void setSeekPending(boolean seekPending) {
        this.seekPending = seekPending;
    }

    public void setStatReported(boolean statReported) {
        this.statReported = statReported;
    }

    public void setCurrentLessonIndex(int currentLessonIndex) {
        this.currentLessonIndex = currentLessonIndex;
    }

    public void setLoginTipShown(boolean loginTipShown) {
        this.loginTipShown = loginTipShown;
    }

    /** The login tip sits at the bottom of the player (true) or above the chat input (false). */
    public void setLoginTipBottom(boolean loginTipBottom) {
        this.loginTipBottom = loginTipBottom;
    }

    /* ---------------------------------------- actions ---------------------------------------- */

    /** Keeps the screen on while playing; fullscreen hides the status bar. */
    public void setWindowFlags(boolean keepScreenOn, boolean fullscreen) {
        // Each flag is set or cleared on its own, so a call always leaves both in the requested
        // state, whatever earlier calls did.
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Shows the notes tab, if the screen has one. */
    public void showNoteDetail() {
        // Page 1 is reached only if the adapter holds at least two pages; with one page or no
        // adapter nothing happens. false jumps there without the scroll animation.
        if (noteEnabled && binding != null && binding.viewPager.getAdapter() != null
                && binding.viewPager.getAdapter().getItemCount() > 1) {
            binding.viewPager.setCurrentItem(1, false);
        }
    }

    /** Switches the live player between sound only and sound with picture. */
    public void toggleMicPlayback() {
        if (playerHolder != null) {
            // Trace: when not paused, this asks for sound only with the mic off and then marks the
            // player paused. When paused, it asks for sound and picture and clears the paused
            // flag. setAudioVideo reads isPaused before setPaused flips it.
            playerHolder.setAudioVideo(!playerHolder.isPaused(), false);
            playerHolder.setPaused(!playerHolder.isPaused());
        }
    }

    public void hideAnimation() {
        if (binding != null) {
            // GONE also frees the tip view's layout space.
            binding.videoTipView.setVisibility(android.view.View.GONE);
        }
    }

    /** Stops the player before the screen closes. */
    public void releasePlaybackResources() {
        // Pauses only a player that reports playing, then drops both references; later
        // getPlayerHolder and getLivePlayer calls return null until new ones are set.
        if (playerHolder != null && playerHolder.isPlaying()) {
            playerHolder.setPaused(true);
        }
        playerHolder = null;
        livePlayer = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (watchTimeTracker != null) {
            watchTimeTracker.resumeWatching();
        }
    }

    @Override
    protected void onPause() {
        if (watchTimeTracker != null) {
            // Ends the watch-time span when the screen leaves the front; onResume resumes it.
            watchTimeTracker.finish();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (watchTimeTracker != null) {
            watchTimeTracker.finish();
        }
        // Runs before super.onDestroy, while the binding and player references are still set.
        releasePlaybackResources();
        super.onDestroy();
    }

    /* ----------------------------- accessors used by the tab parts ----------------------------- */

    public static ActivityVideoPlanBBinding getBindingOf(YQVideoPlanBActivity activity) {
        // Static accessors let the tab parts read fields that have no instance getter; each reads
        // or writes the given activity's field directly.
        return activity.binding;
    }

    public static YQVideoViewModel getViewModelOf(YQVideoPlanBActivity activity) {
        return activity.viewModel;
    }

    public static ShareHelper getPlayStateHelperOf(YQVideoPlanBActivity activity) {
        return activity.playStateHelper;
    }

    public static String getTitleFrom(YQVideoPlanBActivity activity) {
        return activity.title;
    }

    public static void setTitleOf(YQVideoPlanBActivity activity, String title) {
        activity.title = title;
    }

    public static String getConsultTabNameFrom(YQVideoPlanBActivity activity) {
        return activity.consultTabName;
    }

    public static boolean isConsultTabPrimary(YQVideoPlanBActivity activity) {
        return activity.consultTabPrimary;
    }

    public static boolean isBoughtCourse(YQVideoPlanBActivity activity) {
        // True when the flag is set on this screen or LocalStore holds the visited key for this
        // course id; the stored flag outlives the screen, the field does not.
        return activity.boughtCourse
                || LocalStore.getInstance().getBoolean(KEY_BUY_COURSE_VISITED + activity.getCourseId(), false);
    }

    /** Remembers that the recommend (buy) tab was opened for this course, so its notice stays hidden. */
    public static void recordBuyCourseFrom(YQVideoPlanBActivity activity) {
        // Writes true under the per-course key, so later isBoughtCourse calls for this course
        // return true.
        LocalStore.getInstance().putBoolean(KEY_BUY_COURSE_VISITED + activity.getCourseId(), true);
    }
}
