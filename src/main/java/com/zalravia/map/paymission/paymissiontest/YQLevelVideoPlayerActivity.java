/*
 * Plays one video group full screen and records watch time through a VideoWatchTimer. The video
 * group and level, mission and chapter IDs come from intent extras set by the video list screen.
 * Player callbacks drive the timer: start on video start, pause or resume on play-state changes,
 * stop on completion. Back, controller completion and onStop also stop it. A play event is logged
 * once during setup.
 */
package com.zalravia.map.paymission.paymissiontest;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.video.YQLevelPlayerController;
import com.zalravia.base.video.YQLevelPlayerView;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.R;

import app.core.VideoWatchTimer;
import app.albedor.ActiveLogHelper;

import java.util.Map;

@Route(path = "/detail/video_list_player")
public class YQLevelVideoPlayerActivity extends YQBaseActivity {

    private YQVideoGroupBean videoGroup;

    private int realLevelId;

    private int missionId;

    private int realChapterId;

    private YQLevelPlayerView playerView;

    private VideoWatchTimer playRecorder;

    /**
     * Must run after videoGroup and playRecorder are set, since the player and its callbacks read
     * both.
     */
    private void initPlayer() {
        playerView = (YQLevelPlayerView) findViewById(R.id.play_view);
        playerView.setVideoInfo(videoGroup);
        YQLevelPlayerController controller = new YQLevelPlayerController(this);
        controller.setActivity(this);
        playerView.setController(controller);
        playerView.refreshController();
        // Every tracking call is guarded by a null check, so an absent video group or timer skips
        // tracking instead of failing.
        playerView.setOnLightVideoCompleteListener(new YQLevelPlayerView.VideoPlayListener() {
            @Override
            public void onComplete() {
                if (playRecorder != null && videoGroup != null) {
                    playRecorder.stopTracking(videoGroup.getId());
                }
            }

            @Override
            public void onReset() {

            }

            @Override
            public void onVideoChanged(YQVideoGroupBean currentVideoGroup) {

            }

            @Override
            public void onVideoStart() {
                if (playRecorder != null && videoGroup != null) {
                    // Passes the IDs read from the intent, so watch records are tied to the level,
                    // mission and chapter of the launching screen.
                    playRecorder.startTracking(videoGroup.getId(), -1, realLevelId, missionId, realChapterId, videoGroup.getType());
                }
            }

            @Override
            public void onPlaybackTick() {

            }

            @Override
            public void onPlayStateChanged(int currentMode, boolean isPause) {
                if (playRecorder != null && videoGroup != null) {
                    if (isPause) {
                        playRecorder.pauseTracking(videoGroup.getId());
                    } else {
                        playRecorder.resumeTracking();
                    }
                }
            }

            @Override
            public void onFullScreenChanged(boolean full) {

            }
        });
        controller.setControllerInterface(new YQLevelPlayerController.PlayerControlCallback() {

            @Override
            public void onCompleted() {
                // The controller's completion both stops tracking and closes the screen, unlike
                // the player's onComplete, which only stops tracking.
                if (playRecorder != null && videoGroup != null) {
                    playRecorder.stopTracking(videoGroup.getId());
                }
                finish();
            }

            @Override
            public void onItemAction(int flag, int from) {

            }
        });

        // Starts full screen so the back key first leaves full screen before it can close the
        // activity.
        playerView.enterFullScreen(true);
        playerView.play();
    }

    @SuppressLint("NewApi")
    private void initData() {
        initToolbar();
        showHomeAsUp();
        showTitleDivider();

        // Extras are read before reportPlayEvent and initPlayer because both use these values;
        // missing IDs default to 0.
        videoGroup = getIntent().getParcelableExtra("INTENT_VIDEO_GROUP");
        realLevelId = getIntent().getIntExtra("REAL_LEVEL_ID", 0);
        missionId = getIntent().getIntExtra("MISSION_ID", 0);
        realChapterId = getIntent().getIntExtra("REAL_CHAPTER_ID", 0);

        playRecorder = new VideoWatchTimer(this, 2);

        reportPlayEvent();
        initPlayer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(com.zalravia.R.layout.activity_level_video_player);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playerView != null) {
            playerView.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in full screen only exits full screen; otherwise tracking stops before finish, and
        // the key is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (playerView.isFullScreen()) {
                playerView.exitFullScreen(true);
            } else {
                if (playRecorder != null && videoGroup != null) {
                    playRecorder.stopTracking(videoGroup.getId());
                }
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        // Stopping tracking here covers leaving the screen by any route, such as switching apps,
        // not just back or completion.
        if (playRecorder != null && videoGroup != null) {
            playRecorder.stopTracking(videoGroup.getId());
        }
        super.onStop();
    }

    public void reportPlayEvent() {
        // Adds the level ID to the activity's track parameters before logging the play operation.
        Map<String, String> params = getTrackParams();
        params.put("real_level_id", String.valueOf(realLevelId));
        ActiveLogHelper.logOperation(1501, params);
    }
}
