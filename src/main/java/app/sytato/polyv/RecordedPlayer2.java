/*
 * Defines the common shape of a recorded (on-demand) player and the message channel it uses to
 * report playback. Subclasses post Messages with the MSG_ codes below to handler, and
 * RecordedPlayerHandler forwards each to one PlaybackListener method. Most payload cases check the
 * obj type with instanceof and drop the message on a mismatch or null. MSG_STATE is the only case
 * that also calls back into the player, invoking startPlayback after notifying the listener. The
 * handler references the player weakly and discards messages once it is gone or no listener is
 * set.
 */
package app.sytato.polyv;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.context.AppContext;
import app.vod.listener.PlaybackListener;
import app.chat.model.ChatMessage;
import app.chat.model.PageEntry;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 点播播放器接口
 */
public abstract class RecordedPlayer2 {
    /**
     * Codes 1 to 21, with 17 unused, carried in Message.what. The listener method each code
     * reaches is defined only by the switch in RecordedPlayerHandler, so read the switch when
     * choosing a code to post.
     */
    public static final int MSG_STATE = 1;
    public static final int MSG_JOIN = 2;
    public static final int MSG_PAUSE = 3;//点播已暂停
    public static final int MSG_RESUME = 4;//点播暂停后恢复播放
    public static final int MSG_POSITION = 5;//点播进程更新
    public static final int MSG_SEEK = 6;
    public static final int MSG_CHAT = 7;
    public static final int MSG_STOP = 8;
    public static final int MSG_START = 9;
    public static final int MSG_TOAST = 10;
    public static final int MSG_DOC_INFO = 11;
    public static final int MSG_PAGE_LIST = 12;//文档页面列表
    public static final int MSG_TIME = 13;//点播开始时间
    public static final int MSG_CACHE = 14;
    public static final int MSG_NO_NETWORK = 15;
    public static final int MSG_VOD_ERR = 16;
    public static final int MSG_VIDEO_END = 18;
    public static final int MSG_DOC_SIZE = 19;
    public static final int MSG_DOC = 20;
    public static final int MSG_VIDEO_SIZE = 21;

    /**
     * Filled by setListener; subclasses may also set it in their constructor, as VodRecordedPlayer
     * does.
     */
    public Context appContext;
    /**
     * Must be assigned by the subclass; VodRecordedPlayer creates it in its constructor.
     */
    public RecordedPlayerHandler handler;
    public PlaybackListener listener;

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
        this.appContext = AppContext.getInstance().getAppContext();
    }

    public abstract void setCloseFlag(boolean close);

    public abstract void onPlayerReady();

    public abstract void start();

    /**
     * Reached both directly from subclasses and from the handler when MSG_STATE arrives, so an
     * implementation can be entered from either path.
     */
    public abstract void startPlayback();

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();

    public abstract void release();

    public abstract void setSpeed(int speed);

    public abstract void seekTo(int time);

    public abstract void onPlayerIdle();

    /**
     * Static with a weak player reference, so queued messages do not keep the player alive.
     */
    public static class RecordedPlayerHandler extends Handler {

        public WeakReference<RecordedPlayer2> ref;

        public RecordedPlayerHandler(RecordedPlayer2 player) {
            ref = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages are dropped whole when the player is collected or no listener is attached.
            if (ref != null && ref.get() != null && ref.get().listener != null) {
                switch (msg.what) {
                    case MSG_NO_NETWORK:
                        ref.get().listener.onPlaybackStart();
                        break;
                    case MSG_STOP://播放停止
                        ref.get().listener.onPlaybackStop();
                        break;
                    case MSG_PAUSE://视频暂停
                        ref.get().listener.onPlaybackPause();
                        break;
                    case MSG_RESUME://视频恢复
                        ref.get().listener.onPlaybackReady();
                        break;
                    case MSG_POSITION:
                        ref.get().listener.onPlaybackVolume(msg.arg1);
                        break;
                    case MSG_START:
                        ref.get().listener.onPlaybackEnd();
                        break;
                    case MSG_DOC_SIZE:
                        // For MSG_DOC_SIZE and MSG_VIDEO_SIZE the sender packs two ints in arg1
                        // and arg2 and a boxed Integer in obj. A missing or non-Integer obj skips
                        // the call.
                        if (msg.obj instanceof Integer) {
                            ref.get().listener.onPlaybackSeek(msg.arg1, msg.arg2, (int) msg.obj);
                        }
                        break;
                    case MSG_TIME://视频开始时间
                        if (msg.obj instanceof Long) {
                            ref.get().listener.onPlaybackTime((long) msg.obj);
                        }
                        break;
                    case MSG_CHAT:
                        // The List element type is erased at runtime and not checked. A list of
                        // another element type passes here and fails only where an element is
                        // read.
                        if (msg.obj instanceof List) {
                            ref.get().listener.onUserList((List<ChatMessage>) msg.obj);
                        }
                        break;
                    case MSG_DOC_INFO:
                        if (msg.obj instanceof List) {
                            ref.get().listener.onUserUpdate((List<ChatMessage>) msg.obj);
                        }
                        break;
                    case MSG_PAGE_LIST:
                        if (msg.obj instanceof List) {
                            ref.get().listener.onPageList((List<PageEntry>) msg.obj);
                        }
                        break;
                    case MSG_VOD_ERR:
                        if (msg.obj instanceof Integer) {
                            ref.get().listener.onPlaybackSpeed((int) msg.obj);
                        }
                        break;
                    case MSG_SEEK:
                        ref.get().listener.onPlaybackQuality(msg.arg1);
                        break;
                    case MSG_TOAST:
                        if (msg.obj instanceof String) {
                            ref.get().listener.onPlaybackTitle((String) msg.obj);
                        }
                        break;
                    case MSG_CACHE:
                        if (msg.obj instanceof Boolean) {
                            ref.get().listener.onPlaybackLoop((boolean) msg.obj);
                        }
                        break;
                    case MSG_JOIN:
                        if (msg.obj instanceof Boolean) {
                            ref.get().listener.onPlaybackSync(msg.arg1, (boolean) msg.obj);
                        }
                        break;
                    // After passing the String payload on, starts playback on the player itself.
                    // With a non-String obj, neither step happens.
                    case MSG_STATE:
                        if (msg.obj instanceof String) {
                            ref.get().listener.onPlaybackNotice((String) msg.obj);
                            ref.get().startPlayback();
                        }
                        break;
                    case MSG_VIDEO_SIZE:
                        if (msg.obj instanceof Integer) {
                            ref.get().listener.onPlaybackJump(msg.arg1, msg.arg2, (int) msg.obj);
                        }
                        break;
                    case MSG_VIDEO_END:
                        ref.get().listener.onPlaybackError();
                        break;
                    case MSG_DOC:
                        // Unlike the other payload cases there is no instanceof check, so obj must
                        // be a Boolean or null for the cast to succeed.
                        ref.get().listener.onPlaybackMute((Boolean) msg.obj);
                        break;
                }
                // Runs for any message that passed the guard, matched or not.
                super.handleMessage(msg);
            }
        }
    }

}
