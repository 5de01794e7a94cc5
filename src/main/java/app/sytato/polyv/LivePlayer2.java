/*
 * Defines the common shape of a live-class player. Subclasses implement the abstract controls and
 * report engine events by posting Message objects to handler, using the MSG_ constants below as
 * Message.what. LivePlayerHandler turns each message back into one call on the LiveEventListener
 * stored by setListener. Those calls run on the thread whose Looper the handler uses. The handler
 * holds the player only weakly, and drops a message when the player has been collected or no
 * listener is set.
 */
package app.sytato.polyv;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.chat.model.ChatMessage;
import app.chat.model.TestQuestionProcessor;
import app.chat.model.VoteItem;
import app.context.AppContext;
import app.vod.listener.LiveEventListener;
import app.video.player.VideoPlayerMarker;

import java.lang.ref.WeakReference;

public abstract class LivePlayer2 {
    /**
     * Taken from the AppContext singleton by setListener, so it stays null until a listener is
     * attached unless a subclass assigns it itself.
     */
    public Context appContext;
    /**
     * Message codes 21 to 46, with 42 unused, carried in Message.what to LivePlayerHandler.
     * MSG_RESERVED_31 has no case in the handler, so a message with that code reaches no listener
     * method.
     */
    public static final int MSG_LOGIN_SUCCESS = 21;//课堂登录成功
    public static final int MSG_DOC_START = 22;//文档加载开始
    public static final int MSG_QUALITY_CHANGE = 23;//视频质量切换
    public static final int MSG_TITLE = 24;//课堂标题
    public static final int MSG_CLOSE = 25;//课堂结束
    public static final int MSG_KICK_OUT = 26;//被踢出课堂
    public static final int MSG_USER_LEAVE = 27;//成员离开
    public static final int MSG_MUTE_CHANGE = 28;//禁言状态切换
    public static final int MSG_NOTICE = 29;//公告
    public static final int MSG_VIDEO_TOGGLE = 30;//成员视频启用禁用
    public static final int MSG_RESERVED_31 = 31;//预留
    public static final int MSG_USER_JOIN = 32;//成员加入
    public static final int MSG_VIDEO_START = 33;//视频渲染开始
    public static final int MSG_ROOM_READY = 34;//课堂准备完成
    public static final int MSG_VOLUME = 35;//音量变化
    public static final int MSG_RECONNECTING = 36;//课堂重连中
    public static final int MSG_AUDIO_TOGGLE = 37;//成员音频启用禁用
    public static final int MSG_START = 38;
    public static final int MSG_RECORD_CHANGE = 39;//录制状态切换
    public static final int MSG_VIDEO_STOP = 40;//视频渲染停止
    public static final int MSG_PROGRESS = 41;//课堂加载进度
    public static final int MSG_VOTE_RESULT = 43;//投票结果
    public static final int MSG_VOTE_PUBLISH = 44;//投票发布
    public static final int MSG_SIZE_CHANGE = 45;//文档尺寸变化
    public static final int MSG_PAGE_CHANGED = 46;//文档页码变化

    /**
     * Receiver of every dispatched event; while it is null, handleMessage ignores all messages.
     */
    public LiveEventListener listener;
    /**
     * Not created here, so a subclass must assign it before posting events. The no-argument
     * Handler constructor binds it to the Looper of the thread that builds it, and listener
     * callbacks then run on that thread.
     */
    public LivePlayerHandler handler;

    /**
     * The listener is read at handling time, so replacing it also affects messages already queued,
     * and passing null makes them be dropped.
     */
    public void setListener(LiveEventListener listener) {
        this.listener = listener;
        this.appContext = AppContext.getInstance().getAppContext();
    }

    /**
     * No-op here; stop and release do nothing unless a subclass overrides them.
     */
    public void stop() {

    }

    public void release() {

    }

    public abstract void start();

    public abstract void setMuted(boolean isMute);

    public abstract void sendChat(ChatMessage message);

    public abstract VideoPlayerMarker getStreamInfo();

    public abstract int getState();

    public abstract void setAudioVideo(boolean useAudio, boolean useVideo);

    public abstract boolean isPlaying();

    public abstract void setPaused(boolean paused);

    public abstract void requestSpeaker();

    public abstract void setQuality(int quality);

    public abstract void setDocInfo(TestQuestionProcessor info);

    /**
     * Static, so it keeps no implicit reference to an outer player. The WeakReference lets the
     * player be garbage-collected while messages are still queued.
     */
    public static class LivePlayerHandler extends Handler {

        public WeakReference<LivePlayer2> ref;

        public LivePlayerHandler(LivePlayer2 player) {
            ref = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            // Checks that the player and its listener exist at this moment. A message that fails
            // the check is discarded entirely, including the call to the base handleMessage.
            if (ref != null && ref.get() != null && ref.get().listener != null) {
                // Payloads by code: toggle, mute and record states come as Boolean in obj, title
                // and notice as String, join and leave as ChatMessage, progress and volume as
                // Integer, and votes as VoteItem. Quality uses arg1, size change uses arg1 and
                // arg2, and page change uses arg1, arg2 and an Integer obj. The casts are
                // unchecked, so a sender that puts another type in obj causes a ClassCastException
                // here.
                switch (msg.what) {
                    case MSG_START:
                        ref.get().listener.onStart();
                        break;
                    case MSG_VIDEO_STOP://视频渲染停止
                        ref.get().listener.onVideoStop();
                        break;
                    case MSG_VIDEO_TOGGLE://视频启用禁用
                        ref.get().listener.onVideoToggle((Boolean) msg.obj);
                        break;
                    case MSG_AUDIO_TOGGLE://音频启用禁用
                        ref.get().listener.onAudioToggle((Boolean) msg.obj);
                        break;
                    case MSG_MUTE_CHANGE://禁言状态切换
                        ref.get().listener.onMuteChange((Boolean) msg.obj);
                        break;
                    case MSG_RECORD_CHANGE://录制状态切换
                        ref.get().listener.onRecordChange((Boolean) msg.obj);
                        break;
                    case MSG_KICK_OUT://成员被踢出
                        ref.get().listener.onKickOut();
                        break;
                    case MSG_TITLE://课堂标题
                        ref.get().listener.onTitle((String) msg.obj);
                        break;
                    case MSG_NOTICE://公告
                        ref.get().listener.onNotice((String) msg.obj);
                        break;
                    case MSG_USER_JOIN://成员加入
                        ref.get().listener.onUserJoin((ChatMessage) msg.obj);
                        break;
                    case MSG_USER_LEAVE://成员离开
                        ref.get().listener.onUserLeave((ChatMessage) msg.obj);
                        break;
                    case MSG_PROGRESS://课堂加载进度
                        ref.get().listener.onProgress((Integer) msg.obj);
                        break;
                    case MSG_VOLUME://音量变化
                        ref.get().listener.onVolume((Integer) msg.obj);
                        break;
                    case MSG_CLOSE://课堂结束
                        ref.get().listener.onClose();
                        break;
                    case MSG_DOC_START://文档展示开始
                        ref.get().listener.onDocStart();
                        break;
                    case MSG_VIDEO_START://视频渲染开始
                        ref.get().listener.onVideoStart();
                        break;
                    case MSG_LOGIN_SUCCESS://课堂登录成功
                        ref.get().listener.onLoginSuccess();
                        break;
                    case MSG_ROOM_READY://课堂准备完成
                        ref.get().listener.onRoomReady();
                        break;
                    case MSG_RECONNECTING://课堂重连中
                        ref.get().listener.onReconnecting();
                        break;
                    case MSG_QUALITY_CHANGE://视频质量切换
                        ref.get().listener.onQualityChange(msg.arg1);
                        break;
                    case MSG_SIZE_CHANGE://文档尺寸变化
                        ref.get().listener.onSizeChange(msg.arg1, msg.arg2);
                        break;
                    case MSG_PAGE_CHANGED://文档页码变化
                        ref.get().listener.onPageChanged(msg.arg1, msg.arg2, (Integer) msg.obj);
                        break;
                    case MSG_VOTE_RESULT://投票结果
                        ref.get().listener.onVoteResult((VoteItem) msg.obj);
                        break;
                    case MSG_VOTE_PUBLISH://投票发布
                        ref.get().listener.onVotePublish((VoteItem) msg.obj);
                        break;
                }
                // Reached by every message that passed the guard, whether or not a case matched.
                super.handleMessage(msg);
            }
        }
    }
}
