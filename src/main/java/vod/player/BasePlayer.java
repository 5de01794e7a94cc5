/*
 * Defines the control methods every video-on-demand player implements, plus a Handler that turns
 * numeric codes posted by a player into calls on its PlaybackListener. Subclasses create a
 * PlayerHandler in their constructors and post messages to it from their engine callbacks. The
 * handler forwards each message to the listener stored by attachListener. It holds the player only
 * weakly and drops messages while the player is gone or no listener is attached, so attachListener
 * has to run before events can reach the listener.
 */
package vod.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.sytato.RoomState;
import app.playback.listener.PlaybackListener;
import app.context.AppContext;

import java.lang.ref.WeakReference;

public abstract class BasePlayer {
    /**
     * Target of every forwarded callback. It is set only by attachListener, and while it is null
     * PlayerHandler discards every message.
     */
    public PlaybackListener listener;
    public PlayerHandler handler;
    /**
     * Application context. The subclass constructors and attachListener both take it from the
     * AppContext singleton.
     */
    public Context context;

    /**
     * Values of Message.what posted to PlayerHandler. Which listener method each one reaches is
     * decided only by the switch in handleMessage; for example, MSG_PAUSED calls onPrepared and
     * MSG_VIDEO_SIZE calls onErrorWithCode.
     */
    public static final int MSG_PLAY_INIT = 1;
    public static final int MSG_PAUSED = 2;
    public static final int MSG_RESUMED = 3;
    public static final int MSG_POSITION = 4;
    public static final int MSG_SEEK = 5;
    public static final int MSG_STOPPED = 6;
    public static final int MSG_VIDEO_START = 7;
    public static final int MSG_ERROR_TEXT = 8;
    public static final int MSG_UNUSED_9 = 9;
    public static final int MSG_CACHING = 10;
    public static final int MSG_PREPARE = 11;
    public static final int MSG_ERROR_CODE = 12;
    public static final int MSG_UNUSED_13 = 13;
    public static final int MSG_VIDEO_END = 14;
    public static final int MSG_VIDEO_SIZE = 20;


    /**
     * Calling this again replaces the earlier listener. Messages already queued go to whichever
     * listener is set when they are handled, because handleMessage reads the field at that moment.
     */
    public void attachListener(PlaybackListener listener) {
        this.listener = listener;
        this.context = AppContext.getInstance().getAppContext();
    }

    public abstract void release();
    public abstract void prepare();
    public abstract void pause();
    public abstract void resume();
    public abstract void play();
    public abstract void stop();
    public abstract void destroy();
    public abstract void recycle();

    public abstract void setVideoInfo(RoomState initInfo);
    public abstract void setSpeed(int index);
    public abstract void seekTo(int ms);
    public abstract void reset();


    /**
     * Built without an explicit Looper, so it binds to the Looper of the thread that constructs
     * the player. That thread must have a Looper, and every listener callback runs on it.
     */
    public static class PlayerHandler extends Handler {
        public WeakReference<BasePlayer> player;

        public PlayerHandler(BasePlayer player) {
            this.player = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            // Both guards drop the message silently: once the player has been collected, or before
            // attachListener has supplied a listener.
            if (player.get() == null) {
                return;
            }
            if (player.get().listener == null) {
                return;
            }
            // The casts below expect the payloads the players post: Boolean for MSG_PLAY_INIT and
            // MSG_CACHING, Integer for MSG_SEEK and MSG_ERROR_CODE, and String for MSG_ERROR_TEXT
            // and MSG_VIDEO_SIZE. Any other payload type throws ClassCastException.
            switch (msg.what) {
                // MSG_PREPARE is forwarded as onStop. The players queue it from onInit ahead of
                // MSG_PLAY_INIT, so the listener sees it first.
                case MSG_PREPARE:
                    player.get().listener.onStop();
                    break;
                case MSG_PLAY_INIT:
                    player.get().listener.onSeekCompleted(msg.arg1, (Boolean) msg.obj);
                    break;
                case MSG_PAUSED:
                    player.get().listener.onPrepared();
                    break;
                case MSG_RESUMED:
                    player.get().listener.onStart();
                    break;
                case MSG_POSITION:
                    // position changed
                    player.get().listener.onProgress(msg.arg1);
                    break;
                case MSG_SEEK:
                    player.get().listener.onTrackSelected((Integer) msg.obj);
                    break;
                case MSG_CACHING:
                    player.get().listener.onBufferingChanged((Boolean) msg.obj);
                    break;

                case MSG_VIDEO_END:
                    player.get().listener.onCompletion();
                    break;
                case MSG_ERROR_TEXT:
                    player.get().listener.onTitleChanged((String) msg.obj);
                    break;
                case MSG_ERROR_CODE:
                    player.get().listener.onVolumeChanged((Integer) msg.obj);
                    break;
                case MSG_STOPPED:
                    player.get().listener.onRelease();
                    break;
                case MSG_VIDEO_START:
                    player.get().listener.onPause();
                    break;
                // arg1 and arg2 carry the width and height that the players copy from onVideoSize.
                case MSG_VIDEO_SIZE:
                    player.get().listener.onErrorWithCode(msg.arg1, msg.arg2, (String) msg.obj);
                    break;
            }
            // Reached for every code, including codes with no case such as 9 and 13, which
            // therefore produce no listener call.
            super.handleMessage(msg);
        }
    }


}
