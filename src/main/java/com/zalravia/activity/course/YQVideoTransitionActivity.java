/*
 * Shows a spinning loading screen while it starts a live session for a lesson's room, or hands
 * straight over to YQCCVideoActivity when the passed message asks for full screen. onCreate reads
 * a YQVideoIntentMessage from the INTENT_VIDEO_MESSAGE extra. The lesson and room it carries must
 * be set before startLive, because buildLiveRequest reads both. Any existing DWLive and
 * DWLiveReplay instances are destroyed before a new session is created, and the session reports to
 * a LiveSessionCallback bound to this activity. Results reaching onActivityResult either pass on
 * to the base class or close this screen.
 */
package com.zalravia.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.core.live.model.LiveRequest;
import com.zalravia.core.live.session.LiveSession;
import com.zalravia.core.live.session.LiveSessionFactory;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.videomodel.YQVideoIntentMessage;
import com.zalravia.R;

public class YQVideoTransitionActivity extends YQBaseActivity {
    private YQRoom room;
    Animation loadingAnimation;
    private YQLesson lesson;
    /**
     * Starts as the launching intent; onActivityResult replaces it with the returned data before
     * posting the delayed ResultDelayTask.
     */
    Intent intent;
    private YQVideoIntentMessage message;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video_transition);

        intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras there is no message to read, so the screen closes at once.
        if (bundle == null) {
            finish();
            return;
        }
        message = bundle.getParcelable("INTENT_VIDEO_MESSAGE");
        sessionId = message.getSessionId();
        // Full-screen playback skips the live setup entirely: launchCCVideo starts the player and
        // this screen is finished.
        if (message.isFullScreen()) {
            launchCCVideo(intent);
            finish();
            return;
        }
        lesson = message.getLesson();
        room = message.getRoom();

        // Order matters here: old live and replay instances are destroyed before the new session
        // starts, and the animation runs while it connects.
        destroyLiveInstances();
        startLoadingAnimation();
        startLive();
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
    }

    final void startLive() {
        LiveRequest LiveRequest = buildLiveRequest();
        LiveSessionFactory factory = new LiveSessionFactory();
        // The factory chooses the LiveSession from the request, and the same request is then also
        // set on the session before start.
        LiveSession liveSession = factory.create(LiveRequest);
        liveSession.setRequest(LiveRequest);
        liveSession.start(new LiveSessionCallback(this));
    }

    private void startLoadingAnimation() {
        ImageView loadingView = findViewById(R.id.loading_view);
        loadingView.setImageResource(getLoadingIconRes());
        // Rotates the icon around its own center from 0 to 359 degrees each second at constant
        // speed. A repeat count of 5 means 6 turns in all, about 6 seconds, and fillAfter keeps
        // the last frame.
        loadingAnimation = new RotateAnimation(0.0f, 359.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);
        loadingAnimation.setDuration(1000);
        loadingAnimation.setRepeatCount(5);
        loadingAnimation.setFillAfter(true);
        loadingView.setAnimation(loadingAnimation);
        loadingView.startAnimation(loadingAnimation);
    }

    /**
     * User id and name come from the YQUserInfo singleton. The live-type and driver flags come
     * from the lesson, and the client code, room id and live id come from the room.
     */
    private LiveRequest buildLiveRequest() {
        LiveRequest LiveRequest = new LiveRequest();
        LiveRequest.setVideoLive(lesson.isVideoLive());
        LiveRequest.setClientCode(room.getClientCode());
        LiveRequest.setUserId(YQUserInfo.getInstance().getId());
        LiveRequest.setUserName(YQUserInfo.getInstance().getName());
        LiveRequest.setRoomId(room.getRoomId());
        LiveRequest.setLiveId(room.getLiveId());
        LiveRequest.setCcDriver(lesson.isCCDriver());
        return LiveRequest;
    }

    private void destroyLiveInstances() {
        DWLive live = DWLive.getInstance();
        if (live != null) {
            live.onDestroy();
        }
        DWLiveReplay liveReplay = DWLiveReplay.getInstance();
        if (liveReplay != null) {
            liveReplay.onDestroy();
        }
    }

    /**
     * Protected, so a subclass can supply a different loading icon; returns the drawable id the
     * theme assigns to the attribute.
     */
    protected int getLoadingIconRes() {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.act_icon_video_transition_loading, typedValue, true);
        return typedValue.resourceId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        startLoadingAnimation();
        this.intent = data;
        // Posted on a Handler for the calling thread's looper before either branch below, so the
        // task is scheduled 2000 ms later whether or not this screen finishes.
        new Handler().postDelayed(new ResultDelayTask(this), 2000);
        // resultCode 1 is handed to the base class. Any other code is passed back to the caller
        // with the same data, and the screen closes.
        if(resultCode == 1){
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            setResult(resultCode, data);
            finish();
        }
    }

    protected void launchCCVideo(Intent intent) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("INTENT_VIDEO_MESSAGE", message);
        // The trial flag is set on the same message object already placed in the bundle.
        message.setTrial(true);
        intent.putExtras(bundle);
        intent.setClass(this, YQCCVideoActivity.class);
        startActivityForResult(intent, 22);
        finish();
    }
}
