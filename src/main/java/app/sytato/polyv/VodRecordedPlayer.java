/*
 * Plays a recorded class through the Gensee VodSite and VODPlayer SDK and turns most SDK callbacks
 * into Messages on the inherited handler for RecordedPlayerHandler to dispatch. start() asks
 * VodSite for the vod object and builds the player. onVodObject then requests details and posts
 * MSG_STATE, whose handling calls startPlayback. Errors from both SDK listeners are posted twice:
 * first the raw code as MSG_VOD_ERR, then a readable text as MSG_TOAST. Document pages are
 * flattened once into pageList by whichever of onInit or onDocInfo sees them first.
 */
package app.sytato.polyv;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.gensee.common.GenseeConfig;
import com.gensee.common.ServiceType;
import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.PageInfo;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.GSOLPlayer;
import com.gensee.media.PlaySpeed;
import com.gensee.media.VODPlayer;
import com.gensee.utils.upload.LogProperty;
import com.gensee.vod.VodMr;
import com.gensee.vod.VodSite;

import app.chat.model.ChatMessage;
import app.chat.model.PageEntry;
import app.chat.model.PageItem;
import app.chat.role.ChatRoleUtils;
import app.context.AppContext;
import app.http.AppConfig;
import app.sytato.RoomState;
import app.logging.interceptor.AppLogger;
import app.util.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 点播播放器
 */
public class VodRecordedPlayer extends RecordedPlayer2 implements VodSite.OnVodListener, GSOLPlayer.OnOLPlayListener {

    private static final String TAG = "GRePlayer";

    private VodSite vodSite;
    /**
     * Created in start(). pause, resume and setSpeed use it without a null check, so they require
     * start() to have run.
     */
    private VODPlayer player;
    private RoomState initVideo;

    /**
     * Scratch slot that each callback reassigns just before sending; it carries no meaning between
     * callbacks.
     */
    private Message pendingMessage;

    /**
     * Stays null until documents arrive. Once it is set, later onInit or onDocInfo calls neither
     * rebuild nor resend the page list.
     */
    private List<PageEntry> pageList;

    public VodRecordedPlayer(RoomState initVideo) {
        // The handler binds to the Looper of the constructing thread, so listener callbacks run
        // there. Build the player on the UI thread if the listener touches views.
        this.handler = new RecordedPlayerHandler(this);
        this.appContext = AppContext.getInstance().getAppContext();
        this.initVideo = initVideo;
    }


    /**
     * Flattens the pages of all documents, in order, into one list and skips documents with no
     * pages. For example, two documents with 3 and 2 pages yield 5 entries; null or empty input
     * yields an empty list.
     */
    private List<PageEntry> buildPageList(List<DocInfo> docInfoList) {
        List<PageEntry> docList = new ArrayList<>();
        if (docInfoList != null && !docInfoList.isEmpty()) {
            for (DocInfo docInfo : docInfoList) {
                List<PageInfo> pages = docInfo.getPages();
                if (pages != null && pages.size() > 0) {
                    for (PageInfo pageInfo : pages) {
                        docList.add(new PageItem(pageInfo));
                    }
                }
            }
        }
        return docList;
    }


    @Override
    public void start() {
        GenseeConfig.isNeedChatMsg = true;
        initVideo.getGsVideoView().setVisibility(View.VISIBLE);
        InitParam param = new InitParam();
        param.setDomain(AppConfig.getInstance().getDomain());
        param.setLiveId(initVideo.getLiveId());
        param.setJoinPwd(initVideo.getPassword());
        param.setUserId(initVideo.getUserId() + 1000000000L);
        param.setNickName(initVideo.getDisplayName());
        param.setServiceType(ServiceType.TRAINING);
        vodSite = new VodSite(appContext);
        vodSite.setVodListener(this);
        // The result comes back through the OnVodListener callbacks, with onVodObject on success.
        vodSite.getVodObject(param);
        // startPlayback, reached either from MSG_STATE or from the offline branch below, needs
        // this player to be set.
        player = new VODPlayer();
        player.setGSDocViewGx(initVideo.getGsDocView());
        player.setGSVideoView(initVideo.getGsVideoView());
        // Offline sessions do not wait: the listener gets a start time of 0 and playback starts at
        // once.
        if (initVideo.isOffline()) {
            if (listener != null) {
                listener.onPlaybackTime(0L);
            }
            startPlayback();
        }
        AppLogger.verbose("initRecordedPlayer: {}", TAG);
    }


    @Override
    public void startPlayback() {
        initVideo.resolveDocView().setVisibility(View.VISIBLE);
        // A local file is played only when the session is offline and a video path exists. An
        // offline session without a path falls back to preparing by live id.
        if (initVideo.isOffline() && !TextUtils.isEmpty(initVideo.getVideoPath())) {
            String videoPath = initVideo.getVideoPath();
            player.play(videoPath, this, "", false);
        } else {
            String liveId = initVideo.getLiveId();
            player.prepare(liveId, this, "", false);
        }
    }

    @Override
    public void pause() {
        player.pause();
        AppLogger.verbose("userRecordedPause: {}", TAG);
    }

    @Override
    public void resume() {
        player.resume();
        AppLogger.verbose("userRecordedResume: {}", TAG);
    }

    /**
     * Stops and then releases, whereas release() only releases. Both skip the player calls when
     * start() never created it.
     */
    @Override
    public void stop() {
        if (player != null) {
            player.stop();
            player.release();
        }
        AppLogger.verbose("userReleasePlayer: {}", TAG);
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
        }
    }

    /**
     * Maps the selection index to an SDK speed: 0 SPEED_NORMAL, 1 SPEED_125, 2 SPEED_150, 3
     * SPEED_175, 4 SPEED_200, 6 SPEED_300. Any other value, such as 5, leaves the speed unchanged.
     */
    @Override
    public void setSpeed(int position) {
        switch (position) {
            case 6:
                player.setSpeed(PlaySpeed.SPEED_300, null);
                break;
            case 4:
                player.setSpeed(PlaySpeed.SPEED_200, null);
                break;
            case 3:
                player.setSpeed(PlaySpeed.SPEED_175, null);
                break;
            case 2:
                player.setSpeed(PlaySpeed.SPEED_150, null);
                break;
            case 1:
                player.setSpeed(PlaySpeed.SPEED_125, null);
                break;
            case 0:
                player.setSpeed(PlaySpeed.SPEED_NORMAL, null);
                break;
        }
    }

    @Override
    public void seekTo(int position) {
        if (player != null) {
            player.seekTo(position);
        }
        AppLogger.verbose("setSeekTo: {position = " + position + "}", TAG);
    }

    /**
     * Requests the details, which come back in onVodDetail as MSG_TIME. It also posts the sdk id
     * as MSG_STATE, so the handler notifies the listener and calls startPlayback.
     */
    @Override
    public void onVodObject(String sdkId) {
        vodSite.getVodDetail(sdkId);
        pendingMessage = handler.obtainMessage(MSG_STATE, sdkId);
        handler.sendMessage(pendingMessage);
        AppLogger.verbose("onVodObject: {}", TAG);
        // Looks up the vod object registered under this id to set log properties. Its user and
        // site ids must be numeric strings, or Long.parseLong throws.
        VodObject vodObjById = VodMr.getIns().getVodObjById(sdkId);
        LogProperty.getIns().setProperty(this.appContext, vodObjById.getNickName(), vodObjById.getVodId(), Long.parseLong(vodObjById.getUserId()),
                Long.parseLong(vodObjById.getSiteId()), "VodSDK" + GenseeConfig.getSDKVersion(), vodObjById.getDomain());
    }

    @Override
    public void setCloseFlag(boolean closeFlag) {

    }

    private static final int ERR_TIMEOUT = -101;
    private static final int ERR_UNKNOWN = -102;
    private static final int ERR_NO_NETWORK = -104;
    private static final int ERR_INVALID_REPLAY_ID = 14;
    private static final int ERR_NOT_EXIST = 15;
    private static final int ERR_WRONG_PASSWORD = 16;
    private static final int ERR_TIMEOUT_CODE = 18;
    /**
     * Always posts the raw code first as MSG_VOD_ERR, then a MSG_TOAST with a message. For the
     * no-network and unknown-error codes in an offline session it returns before the toast, so
     * only the code is posted. Unlisted codes get a generic text; for example, 20 becomes
     * 错误：errCode=20.
     */
    @Override
    public void onVodErr(int errCode) {
        pendingMessage = handler.obtainMessage(MSG_VOD_ERR, errCode);
        handler.sendMessage(pendingMessage);
        pendingMessage = handler.obtainMessage(MSG_TOAST);
        switch (errCode) {
            case ERR_NO_NETWORK:
                if (initVideo.isOffline()) return;
                pendingMessage.obj = "无网络连接，请检查网络设置";
                break;
            case ERR_INVALID_REPLAY_ID:
                pendingMessage.obj = "回放id不正确";
                break;
            case  ERR_NOT_EXIST:
                pendingMessage.obj = "点播不存在";
                break;
            case ERR_WRONG_PASSWORD:
                pendingMessage.obj = "点播密码错误";
                break;
            case ERR_TIMEOUT_CODE:
                pendingMessage.obj = "不支持移动设备";
                break;
            case ERR_TIMEOUT:
                pendingMessage.obj = "请求超时，请稍后重试";
                break;
            case ERR_UNKNOWN:
                if (initVideo.isOffline()) return;
                pendingMessage.obj = "未知错误";
                break;
            default:
                pendingMessage.obj = "错误：errCode=" + errCode;
        }
        handler.sendMessage(pendingMessage);
        AppLogger.verbose("onVodErr: {errCode=" + errCode + "}", TAG);
    }

    /**
     * Worked example: a start time of 1,000,000 ms gives 1,000 + 28,800 = 29,800 seconds. The
     * value is a Long, which the MSG_TIME case requires.
     */
    @Override
    public void onVodDetail(VodObject vodObject) {
        // 毫秒转秒，并加上东八区的偏移
        pendingMessage = handler.obtainMessage(MSG_TIME, vodObject.getStartTime() / 1000L + 60 * 60 * 8);
        handler.sendMessage(pendingMessage);
    }

    @Override
    public void onRecordInfo(long startTime, long endTime, long duration) {

    }

    @Override
    public void onChatHistory(String nextId, List<ChatMsg> arrayList, int startPos, boolean hasMore) {
    }

    @Override
    public void onQaHistory(String nextId, List<QAMsg> arrayList, int startPos, boolean hasHis) {
    }

    @Override
    public void onPlayerReady() {

    }

    @Override
    public void onPlayerIdle() {

    }

    /**
     * Every code is posted raw as MSG_VOD_ERR first. Codes 1, 6 and 7 get specific toast texts,
     * and any other code gets the generic text with its number.
     */
    @Override
    public void onError(int errCode) {
        pendingMessage = handler.obtainMessage(MSG_VOD_ERR, errCode);
        handler.sendMessage(pendingMessage);
        pendingMessage = handler.obtainMessage(MSG_TOAST);
        switch (errCode) {
            case 1:
                pendingMessage.obj = "播放失败";
                break;
            case 6:
                pendingMessage.obj = "视频路径错误";
                break;
            case 7:
                pendingMessage.obj = "播放初始化失败";
                break;
            default:
                pendingMessage.obj = "错误：errCode=" + errCode;
        }
        handler.sendMessage(pendingMessage);
        AppLogger.verbose("onError: {errCode=" + errCode + "}", TAG);
    }

    /**
     * In an online session that is not on Wi-Fi, the method posts MSG_NO_NETWORK and also passes
     * that flag as the obj of MSG_JOIN. Result 0 posts MSG_JOIN with the duration in arg1. Any
     * other result is posted only as MSG_VOD_ERR, without a toast.
     */
    @Override
    public void onInit(int result, boolean hasVideo, int duration, List<DocInfo> docInfos) {
        boolean networkWarn = !initVideo.isOffline() && !NetworkHelper.getInstance().isWifiConnected();
        boolean noDoc = docInfos == null || docInfos.isEmpty();
        if (networkWarn) {
            handler.sendEmptyMessage(MSG_NO_NETWORK);
        }
        if (result == 0) {
            pendingMessage = handler.obtainMessage(MSG_JOIN);
            pendingMessage.arg1 = duration;
            pendingMessage.obj = networkWarn;
            handler.sendMessage(pendingMessage);
        } else {
            pendingMessage = handler.obtainMessage(MSG_VOD_ERR, result);
            handler.sendMessage(pendingMessage);
        }
        // With no documents, MSG_DOC false is posted and the method returns before logging.
        // Otherwise the page list is sent only if onDocInfo has not built it already; this path
        // never posts MSG_DOC true.
        if (noDoc) {
            pendingMessage = handler.obtainMessage(MSG_DOC, false);
            handler.sendMessage(pendingMessage);
            return;
        } else {
            if (pageList == null) {
                pendingMessage = handler.obtainMessage(MSG_PAGE_LIST);
                pageList = buildPageList(docInfos);
                pendingMessage.obj = pageList;
                handler.sendMessage(pendingMessage);
            }
        }
        AppLogger.verbose("onJoin: {"
                + "result = " + result + ","
                + "haveVideo = " + hasVideo + ","
                + "duration = " + duration + "}", TAG);
    }

    @Override
    public void onCaching(boolean isCaching) {
        pendingMessage = handler.obtainMessage(MSG_CACHE, isCaching);
        handler.sendMessage(pendingMessage);
        AppLogger.verbose("onCaching: {isCaching = " + isCaching + "}", TAG);
    }

    /**
     * Splits the batch: messages that ChatRoleUtils classes as notes go out as MSG_DOC_INFO, and
     * the rest as MSG_CHAT. MSG_CHAT is sent even when its list is empty, MSG_DOC_INFO only when
     * it has entries. msgs must not be null.
     */
    @Override
    public void onChat(List<ChatMsg> msgs) {
        List<ChatMessage> msgList = new ArrayList<>();
        List<ChatMessage> docInfoList = new ArrayList<>();
        Message docInfoMsg = handler.obtainMessage(MSG_DOC_INFO);
        pendingMessage = handler.obtainMessage(MSG_CHAT);
        ChatMessage msg;
        for (ChatMsg chatMsg : msgs) {
            msg = new ChatMessage();
            msg.setUserId(chatMsg.getSenderId());
            msg.setContent(chatMsg.getContent());
            msg.setUserName(chatMsg.getSender());
            msg.setTimeStamp(chatMsg.getTimeStamp());
            msg.setRole(String.valueOf(chatMsg.getSenderRole()));
            msg.setUseGenseePlayer(true);
            if (ChatRoleUtils.isNoteMessage(msg)) {
                docInfoList.add(msg);
            } else {
                msgList.add(msg);
            }
        }
        pendingMessage.obj = msgList;
        handler.sendMessage(pendingMessage);
        if (!docInfoList.isEmpty()) {
            docInfoMsg.obj = docInfoList;
            handler.sendMessage(docInfoMsg);
        }
    }

    /**
     * Acts only on a non-empty list and only while pageList is unset. It posts MSG_DOC true before
     * the page list, so the listener learns that documents exist before it receives pages.
     */
    @Override
    public void onDocInfo(List<DocInfo> list) {
        if (list != null && !list.isEmpty()) {
            if (pageList == null) {
                pendingMessage = handler.obtainMessage(MSG_DOC, true);
                handler.sendMessage(pendingMessage);
                pendingMessage = handler.obtainMessage(MSG_PAGE_LIST);
                pageList = buildPageList(list);
                pendingMessage.obj = pageList;
                handler.sendMessage(pendingMessage);
            }
        }
    }

    @Override
    public void onLayoutSet(int layout, int pos) {

    }

    @Override
    public void onPosition(int position) {
        // The position travels in arg1, which is where the handler reads it for MSG_POSITION.
        pendingMessage = handler.obtainMessage(MSG_POSITION, position, 0);
        handler.sendMessage(pendingMessage);
    }

    @Override
    public void onSeek(int position) {
        pendingMessage = handler.obtainMessage(MSG_SEEK, position);
        handler.sendMessage(pendingMessage);
    }

    @Override
    public void onPlayStop() {
        handler.sendEmptyMessage(MSG_STOP);
        AppLogger.verbose("onPlayStop: {}", TAG);
    }

    @Override
    public void onVideoStart() {
        handler.sendEmptyMessage(MSG_START);
        AppLogger.verbose("onVideoStart: {}", TAG);
    }

    @Override
    public void onVideoEnd() {
        handler.sendEmptyMessage(MSG_VIDEO_END);
        AppLogger.verbose("onVideoEnd: {}", TAG);
    }

    @Override
    public void onBroadCastMsg(List<BroadCastMsg> list) {

    }


    @Override
    public void onChatCensor(String type, String id) {

    }

    @Override
    public void onPlayPause() {
        handler.sendEmptyMessage(MSG_PAUSE);
        AppLogger.verbose("onPlayPause: {}", TAG);
    }

    @Override
    public void onPlayResume() {
        handler.sendEmptyMessage(MSG_RESUME);
        AppLogger.verbose("onPlayResume: {}", TAG);
    }

    @Override
    public void onVideoSize(int position, int width, int height) {
        // Width and height go in arg1 and arg2, and the position is boxed into obj, which the
        // MSG_VIDEO_SIZE case requires to be an Integer.
        pendingMessage = handler.obtainMessage(MSG_VIDEO_SIZE, width, height, position);
        handler.sendMessage(pendingMessage);
    }

    @Override
    public void onPageSize(int position, int width, int height) {
        // Uses the same packing as onVideoSize and is dispatched through MSG_DOC_SIZE.
        pendingMessage = handler.obtainMessage(MSG_DOC_SIZE, width, height, position);
        handler.sendMessage(pendingMessage);
    }

    @Override
    public void onAudioLevel(int level) {

    }

}
