// Stand-in for the Gensee live/VOD SDK (com.gensee, no served artifact). No Gensee service is reachable
// here: joining a room or fetching a recording fails (reported through the listeners, on the main thread)
// and no media is decoded.
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;

import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

/**
 * The recording player. No recording can be opened here: play and prepare report onError(ERR_UNAVAILABLE)
 * to the listener; the other calls only change the player's own state.
 */
public class VODPlayer extends GSOLPlayer {
    public static final int ERR_UNAVAILABLE = -1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GSVideoView videoView;
    private GSDocViewGx docView;
    private PlaySpeed speed = PlaySpeed.SPEED_NORMAL;
    private boolean paused;

    public void setGSVideoView(GSVideoView videoView) {
        this.videoView = videoView;
    }

    public void setGSDocViewGx(GSDocViewGx docView) {
        this.docView = docView;
    }

    public boolean play(String vodIdOrLocalPath, final OnOLPlayListener listener, String recordId, boolean isAutoPlay) {
        if (listener != null) {
            mainHandler.post(() -> listener.onError(ERR_UNAVAILABLE));
        }
        return false;
    }

    public boolean prepare(String vodId, OnOLPlayListener listener, String recordId, boolean isAutoPlay) {
        return play(vodId, listener, recordId, isAutoPlay);
    }

    public boolean pause() {
        paused = true;
        return true;
    }

    public boolean resume() {
        paused = false;
        return true;
    }

    public boolean stop() {
        paused = false;
        return true;
    }

    public boolean seekTo(int position) {
        return false;
    }

    public boolean setSpeed(PlaySpeed speed, OnTaskRet ret) {
        this.speed = speed;
        if (ret != null) {
            ret.onTaskRet(true, 0, "");
        }
        return true;
    }

    public void release() {
        videoView = null;
        docView = null;
    }
}
