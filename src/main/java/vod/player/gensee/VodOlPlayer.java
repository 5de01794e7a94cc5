/*
 * Drives a Gensee VODPlayer with only a document view attached and relays its engine events to the
 * inherited handler. prepare() sends an InitParam to a VodSite and creates the VODPlayer.
 * onVodObject then chains to a detail request. pause, resume, play, seekTo and setSpeed do nothing
 * until prepare() has set the player. Callbacks such as onInit, onPosition and onError become
 * Messages that the handler turns into listener calls. stop() is the only method that clears the
 * player, so prepare() must run again after it.
 */
package vod.player.gensee;

import android.os.Message;
import android.text.TextUtils;

import com.gensee.common.ServiceType;
import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.GSOLPlayer;
import com.gensee.media.PlaySpeed;
import com.gensee.media.VODPlayer;
import com.gensee.vod.VodSite;

import app.logging.interceptor.Logger;
import app.sytato.RoomState;
import app.user.UserSession;
import app.util.NetworkHelper;
import app.http.AppConfig;
import vod.player.BasePlayer;
import app.context.AppContext;

import java.util.List;

public class VodOlPlayer extends BasePlayer implements VodSite.OnVodListener, GSOLPlayer.OnOLPlayListener {
    /**
     * Read again by play(), onInit and onVodErr. Calling setVideoInfo after prepare() therefore
     * changes those, but not the InitParam already sent.
     */
    private RoomState videoInfo;
    /**
     * Created in prepare(). onVodObject dereferences it, and that callback comes from this same
     * VodSite, on which this object is registered as listener.
     */
    private VodSite vodSite;

    private VODPlayer player;
    /**
     * Scratch reference to the message being built. A sent Message belongs to the queue, so every
     * send obtains a fresh one instead of editing this.
     */
    private Message lastMessage;
    /**
     * Raw duration from onInit, stored before it is divided for the listener.
     */
    private long duration;

    public VodOlPlayer(RoomState initInfo) {
        handler = new BasePlayer.PlayerHandler(this);
        context = AppContext.getInstance().getAppContext();
        videoInfo = initInfo;
    }
    /**
     * onVodErr gives these codes their own texts; any code not listed falls to the generic errCode
     * text.
     */
    private final static int ERR_VOD_NOT_FOUND = 15;
    /** 点播密码错误 */
    private final static int ERR_VOD_WRONG_PASSWORD = 16;
    /** 不支持移动设备 */
    private final static int ERR_UNSUPPORTED_DEVICE = 18;

    /**
     * The two negative codes ERR_UNKNOWN and ERR_NO_NETWORK are suppressed in onVodErr for offline
     * videos.
     */
    private static final int ERR_TIMEOUT = -101;
    /**
     * 未知错误
     */
    private static final int ERR_UNKNOWN = -102;

    /**
     * 无网络连接
     */
    private final static int ERR_NO_NETWORK = -104;

    /**
     * id不正确
     */
    private final static int ERR_INVALID_ID = 14;

    /**
     * 释放播放器
     */
    @Override
    public void release() {
        // Frees the engine but, unlike stop(), keeps the reference, so the null checks in the
        // other methods still pass afterwards.
        if (null != player) {
            player.release();
        }
    }

    /**
     * 初始化VodSite对象
     * 设置参数
     */
    @Override
    public void prepare() {
        InitParam initParam = new InitParam();
        initParam.setDomain(AppConfig.getInstance().getDomain());
        initParam.setLiveId(videoInfo.getLiveId());
        initParam.setServiceType(ServiceType.TRAINING);
        // Shifts the user id by a fixed offset; for example, user 42 is sent as 1000000042.
        initParam.setUserId(1000000000L + videoInfo.getUserId());
        // TextUtils.isEmpty treats null and "" alike, and either one falls back to the fixed
        // nickname "17".
        initParam.setNickName(TextUtils.isEmpty(UserSession.getInstance().getUsername()) ? "17" : UserSession.getInstance().getUsername());//昵称
        vodSite = new VodSite(context);
        // The listener is registered before getVodObject so that the reply reaches onVodObject or
        // onVodErr.
        vodSite.setVodListener(this);
        vodSite.getVodObject(initParam);

        // The player exists as soon as prepare() returns, without waiting for the VodSite reply.
        // Only the document view is given to it.
        player = new VODPlayer();
        player.setGSDocViewGx(videoInfo.resolveDocView());
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void resume() {
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public void play() {
        Logger.logInfo("pppppppppppppppppp");
        if (player != null) {
            // Passes this as the playback listener, which is how onInit, onPosition and the other
            // engine callbacks below reach this object.
            player.play(videoInfo.getLiveId(), this, "", false);
        }
    }

    @Override
    public void stop() {
        // The only teardown that nulls the field. Later control calls become no-ops, and a second
        // stop() does nothing.
        if (null != player) {
            player.release();
            player = null;
            Logger.logInfo("releasePlayer");
        }
    }

    /**
     * Same effect as release(): the engine is freed and the reference kept.
     */
    public void destroy() {
        if (null != player) {
            player.release();
        }
    }

    @Override
    public void recycle() {
        // Same effect as release(): the engine is freed and the reference kept.
        if (null != player) {
            player.release();
        }
    }

    public void setVideoInfo(RoomState initInfo) {
        videoInfo = initInfo;
    }

    @Override
    public void setSpeed(int speedIndex) {
        if (null == player) {
            return;
        }
        // Index 0 selects SPEED_NORMAL, and 1 through 4 select SPEED_125 through SPEED_200 in
        // order. Negative or larger indexes leave the speed unchanged.
        switch (speedIndex) {
            case 0:
                player.setSpeed(PlaySpeed.SPEED_NORMAL, null);
                break;
            case 1:
                player.setSpeed(PlaySpeed.SPEED_125, null);
                break;
            case 2:
                player.setSpeed(PlaySpeed.SPEED_150, null);
                break;
            case 3:
                player.setSpeed(PlaySpeed.SPEED_175, null);
                break;
            case 4:
                player.setSpeed(PlaySpeed.SPEED_200, null);
                break;
            default:
                break;
        }
    }

    public void seekTo(int ms) {
        if (player != null) {
            player.seekTo(ms);
            Logger.logInfo("setSeekTo" + ms);
        }
    }

    @Override
    public void onAudioLevel(int audioLevel) {

    }

    @Override
    public void onInit(int code, boolean begin, int duration, List<DocInfo> docInfos) {
        Logger.logInfo("[[[[[[[[[[[[[[[]]]]]]]]]]]]]]]" + code + "]]]]" + duration);
        this.duration = duration;
        // True only when the video is not offline and Wi-Fi is not connected. An offline video, or
        // a Wi-Fi connection, gives false.
        boolean play = !videoInfo.isOffline() && !NetworkHelper.getInstance().isWifiConnected();

        // Queued before MSG_PLAY_INIT, so the listener receives onStop before onSeekCompleted.
        if (play) {
            handler.sendEmptyMessage(MSG_PREPARE);

        }
        // Only code 0 produces MSG_PLAY_INIT. Other codes send nothing beyond the possible
        // MSG_PREPARE.
        if (code == 0) {
            lastMessage = handler.obtainMessage(MSG_PLAY_INIT);

            // Integer division truncates; for example, 125900 becomes 125, which the handler
            // passes to onSeekCompleted together with the boxed play flag.
            lastMessage.arg1 = duration / 1000;
            lastMessage.obj = play;
            handler.sendMessage(lastMessage);
        }
    }

    @Override
    public void onPlayPause() {
        handler.sendEmptyMessage(MSG_PAUSED);
    }

    @Override
    public void onPlayResume() {
        handler.sendEmptyMessage(MSG_RESUMED);
    }

    @Override
    public void onPlayStop() {
        handler.sendEmptyMessage(MSG_STOPPED);
    }

    @Override
    public void onPosition(int position) {
        Logger.logInfo("[[[[[[[[" + position);
        // arg1 is position divided by 1000 and truncated, so 61500 gives 61. arg2 is fixed at 0.
        // The handler calls onProgress with arg1.
        lastMessage = handler.obtainMessage(MSG_POSITION,
                position / 1000,
                0);
        handler.sendMessage(lastMessage);
    }

    @Override
    public void onSeek(int position) {
        // Unlike onPosition, the position is not divided; it goes boxed as an Integer in obj and
        // reaches onTrackSelected.
        lastMessage = handler.obtainMessage(MSG_SEEK, position);
        handler.sendMessage(lastMessage);
    }

    @Override
    public void onVideoEnd() {
        handler.sendEmptyMessage(MSG_VIDEO_END);
    }

    @Override
    public void onVideoSize(int position, int videoWidth, int videoHeight) {
        Logger.logInfo("onVideoSize" + position + "]]]]" + videoWidth + "====" + videoHeight);
        // position is only logged. videoWidth and videoHeight go in the message with a fixed text.
        lastMessage = handler.obtainMessage(MSG_VIDEO_SIZE,videoWidth,videoHeight, "展示");
        handler.sendMessage(lastMessage);
    }

    @Override
    public void onVideoStart() {
        handler.sendEmptyMessage(MSG_VIDEO_START);
    }

    @Override
    public void onCaching(boolean isCaching) {
        Logger.logInfo("=========" + isCaching);
        // isCaching is boxed to a Boolean to match the handler's cast; the handler delivers it as
        // onBufferingChanged.
        lastMessage = handler.obtainMessage(MSG_CACHING, isCaching);
        handler.sendMessage(lastMessage);
    }

    @Override
    public void onError(int error) {
        // Each error yields two messages in order: first the numeric code (delivered as
        // onVolumeChanged), then the text (delivered as onTitleChanged).
        lastMessage = handler.obtainMessage(MSG_ERROR_CODE);
        lastMessage.obj = error;
        handler.sendMessage(lastMessage);
        // A new Message is needed because the first one was handed to the queue by sendMessage.
        lastMessage = handler.obtainMessage(MSG_ERROR_TEXT);

        // Codes 1, 6 and 7 have fixed texts. Any other code, such as 3, becomes "错误：errCode=3".
        switch (error) {
            case 1:
                lastMessage.obj = "播放失败";
                break;
            case 6:
                lastMessage.obj = "视频路径错误";
                break;
            case 7:
                lastMessage.obj = "播放初始化失败";
                break;
            default:
                lastMessage.obj = "错误：errCode=" + error;
                break;
        }
        Logger.logInfo("======" + error);
        handler.sendMessage(lastMessage);
    }

    @Override
    public void onVodDetail(VodObject vodObject) {

    }

    @Override
    public void onVodErr(int errCode) {
        // Unlike onError, only the text message is sent here; no numeric code message is sent.
        lastMessage = handler.obtainMessage(MSG_ERROR_TEXT);
        switch (errCode) {
            case ERR_INVALID_ID:
                lastMessage.obj = "id不正确";
                break;
            case ERR_VOD_NOT_FOUND:
                lastMessage.obj = "点播不存在";
                break;
            case ERR_VOD_WRONG_PASSWORD:
                lastMessage.obj = "点播密码错误";
                break;
            case ERR_TIMEOUT:
                lastMessage.obj = "请求超时，请稍后重试";
                break;
            case ERR_UNKNOWN:
                // For an offline video this error is dropped: the obtained message is never sent,
                // so the listener hears nothing.
                if (videoInfo.isOffline())
                    return;
                lastMessage.obj = "未知错误";
                break;
            case ERR_NO_NETWORK:    //无网络连接
                if (videoInfo.isOffline())
                    return;
                lastMessage.obj = "无网络连接，请检查网络设置";
                break;
            case ERR_UNSUPPORTED_DEVICE:
                lastMessage.obj = "不支持移动设备";
                break;
            default:
                // Unlisted codes keep the number, so 99 becomes "错误：errCode=99".
                lastMessage.obj = "错误：errCode=" + errCode;
                break;
        }

        Logger.logInfo("==[[[[[====" + errCode);
        handler.sendMessage(lastMessage);
    }

    @Override
    public void onVodObject(String sid) {
        // Chains the VOD object lookup into a detail request. onVodDetail is empty, so the detail
        // is not used here.
        vodSite.getVodDetail(sid);
    }

    /**
     * This and the following empty callbacks discard chat, Q&A, record, broadcast, document and
     * layout events.
     */
    @Override
    public void onChat(List<ChatMsg> msgList) {

    }

    @Override
    public void onChatHistory(String sid, List<ChatMsg> msgList, int num, boolean hasMore) {

    }

    @Override
    public void onChatCensor(String sid, String txt) {

    }

    @Override
    public void onQaHistory(String s, List<QAMsg> list, int i, boolean b) {

    }

    @Override
    public void onRecordInfo(long l, long l1, long l2) {

    }

    @Override
    public void onBroadCastMsg(List<BroadCastMsg> list) {

    }

    @Override
    public void onDocInfo(List<DocInfo> list) {

    }

    @Override
    public void onLayoutSet(int i, int i1) {

    }

    @Override
    public void onPageSize(int i, int i1, int i2) {

    }

    /**
     * Has no effect. Starting over takes stop() followed by prepare().
     */
    @Override
    public void reset() {

    }
}
