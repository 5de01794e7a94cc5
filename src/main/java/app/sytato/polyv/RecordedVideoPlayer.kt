/*
 * Plays a recorded class in a Polyv playback video view, either from a local download or from the
 * online playback list after a login, and passes the view's events to the inherited listener and
 * handler. start() takes the view and channel id from the room state. For offline rooms it plays
 * at once and posts the cached page list. For online rooms it logs in first and, on success,
 * plays, sets up chat replay, binds the view listeners and checks the class detail. Chat replay
 * data, errors, seeks and positions all reach the UI as Messages on the inherited handler, while a
 * main-looper handler reports the position about once a second until pause or stop clears it.
 */
package app.sytato.polyv

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import app.download.playback.DownloadInfo
import app.download.playback.LocalPlaybackStore
import app.download.playback.getFileIdInRoom
import app.download.playback.hasTempSuffix
import app.download.playback.stripTempSuffix
import app.chat.model.ChatMessage
import app.chat.model.PageEntry
import app.chat.role.ChatRoleUtils
import app.user.AppConfig
import media.live.PolyvAccount
import app.sytato.RoomState
import app.logging.interceptor.AppLogger
import app.user.UserSession
import app.util.NetworkHelper
import com.easefun.polyv.livescenes.chatroom.PolyvChatApiRequestHelper
import com.easefun.polyv.livescenes.config.PolyvLiveSDKClient
import com.easefun.polyv.livescenes.model.PolyvLiveClassDetailVO
import com.plv.business.api.common.player.PLVPlayError
import com.plv.business.api.common.player.listener.IPLVVideoViewListenerEvent
import com.plv.business.model.video.PLVPlaybackVideoParams
import com.plv.foundationsdk.log.PLVCommonLog
import com.plv.foundationsdk.rx.PLVRxBaseRetryFunction
import com.plv.foundationsdk.rx.PLVRxBaseTransformer
import com.plv.livescenes.feature.login.IPLVSceneLoginManager
import com.plv.livescenes.feature.login.PLVPlaybackLoginResult
import com.plv.livescenes.feature.login.PLVSceneLoginManager
import com.plv.livescenes.playback.chat.IPLVChatPlaybackCallDataListener
import com.plv.livescenes.playback.chat.IPLVChatPlaybackGetDataListener
import com.plv.livescenes.playback.chat.IPLVChatPlaybackManager
import com.plv.livescenes.playback.chat.PLVChatPlaybackData
import com.plv.livescenes.playback.chat.PLVChatPlaybackManager
import com.plv.livescenes.playback.video.PLVPlaybackListType
import com.plv.livescenes.playback.video.PLVPlaybackVideoView
import com.plv.livescenes.playback.video.api.IPLVPlaybackListenerEvent
import com.plv.livescenes.playback.vo.PLVPlaybackDataVO
import com.plv.livescenes.playback.vo.PLVPlaybackLocalCacheVO
import com.plv.thirdpart.blankj.utilcode.util.ToastUtils
import io.reactivex.disposables.Disposable

/**
 * 回放播放器
 *
 */
class RecordedVideoPlayer(val initVideo: RoomState) : RecordedPlayer2() {

    /**
     * No-op playback-data listener; bindVideoListeners sets it last, after the empty lambda set a
     * few lines earlier.
     */
    class EmptyPlaybackDataListener :
        IPLVPlaybackListenerEvent.OnPlaybackDataReadyListener {
        override fun onPlaybackDataReady(playbackDataVO: PLVPlaybackDataVO?) {
        }
    }

    /**
     * Shared slot for the most recently obtained Message; every path assigns it right before
     * filling and sending it, so its old value is never read.
     */
    lateinit var message: Message;
    /**
     * Assigned in start() from the room's player and set to null in stop(); every other use goes
     * through a null-safe call or a null check.
     */
    private var videoView: PLVPlaybackVideoView? = null
    /**
     * Room id with the temp suffix removed, set in start(); it is the channel for login, playback
     * params, chat replay and the class detail request.
     */
    var channelId: String? = null
    /**
     * Drives the position loop; it handles only the update-position code and calls
     * startPositionUpdates, which posts the next message.
     */
    private val positionHandler: Handler
    /**
     * Disposed before each new detail request, so at most one detail subscription from this player
     * is live.
     */
    private var channelDetailDisposable: Disposable? = null
    /**
     * Created only by setupChatPlayback on the online path; offline it stays null, so onPrepared
     * and the seek listener do nothing with chat.
     */
    private var chatPlaybackManager: PLVChatPlaybackManager? = null
    private var chatPlaybackCallDataListener: IPLVChatPlaybackCallDataListener? = null

    companion object {
        const val TAG_PLAYER = "PoRePlayer"
        private const val TAG_RECORDED = "YQPolyvRecordedPlayer"
        /**
         * Used only on positionHandler, so it is kept apart from the MSG_* codes posted to the
         * inherited handler.
         */
        private val MSG_UPDATE_POSITION = 1

        /**
         * Public accessor for the private recorded-player log tag.
         */
        val tag: String
            get() {
                return TAG_RECORDED
            }

        /**
         * Public accessor for the private update-position code, read by positionHandler's
         * handleMessage.
         */
        val positionWhat: Int
            get() {
                return MSG_UPDATE_POSITION
            }
    }

    /**
     * The inherited handler is assigned here so it exists before any callback or position update
     * posts to it; positionHandler runs on the main looper, so the position loop and its reports
     * run on the UI thread.
     */
    init {
        handler = RecordedPlayerHandler(this)
        positionHandler = @SuppressLint("HandlerLeak")
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == positionWhat) {
                    startPositionUpdates()
                }
            }
        }
    }

    /**
     * Picks the list type and video id. Offline gives TEMP_STORE with the live id's file id in the
     * room. Online with a temp-suffixed room id gives VOD with the live id. Any other online room
     * keeps PLAYBACK with an empty vid.
     */
    private fun playRecordedVideo() {
        var listType = PLVPlaybackListType.PLAYBACK
        var vid: String? = ""
        if (initVideo.isOffline()) {
            listType = PLVPlaybackListType.TEMP_STORE
            vid = initVideo.getLiveId().getFileIdInRoom(initVideo.roomId)
        } else {
            if (initVideo.roomId.hasTempSuffix()) {
                vid = initVideo.getLiveId()
                listType = PLVPlaybackListType.VOD
            } else
                vid = ""
        }
        // The user ids are the Polyv account's user id and the app session id converted to a
        // string.
        val playbackVideoParams = PLVPlaybackVideoParams(
            vid,
            channelId,
            PolyvAccount.getInstance().getUserId(),
            UserSession.getInstance().getId().toString()
        )
        // The local cache list is non-empty only offline with a stored download record (see
        // buildLocalCacheList); video_listtype passes the type chosen above.
        playbackVideoParams
            .buildOptions("marquee", true)
            .buildOptions("head_ad", false)
            .buildOptions("params2", UserSession.getInstance().getUsername())
            .buildOptions("local_video_cache_list", buildLocalCacheList())
            .buildOptions("enable_accurate_seek", true)
            .buildOptions("enable_auto_play_temp_store_video", true)
            .buildOptions("video_listtype", listType)


        // Does nothing if videoView is null, so start() must have set it first.
        videoView?.playByMode(playbackVideoParams, 1001);
    }

    /**
     * Called only from the login success callback, before bindVideoListeners, so onPrepared
     * already finds the manager non-null.
     */
    internal fun setupChatPlayback() {
        chatPlaybackManager = PLVChatPlaybackManager()
        chatPlaybackManager!!.setOnGetDataListener(object : IPLVChatPlaybackGetDataListener {

            // Emoticon parsing is bypassed: the content comes back unchanged as a one-element
            // array.
            override fun getParsedEmoObjects(content: String): Array<String> {
                return arrayOf(content)
            }

            // Gives the chat manager the video's current position so replayed chat follows
            // playback, or 0 when no view is bound.
            override fun currentTime(): Int {
                return videoView?.currentPosition ?: 0
            }

            override fun canScrollBottom(): Boolean {
                return false
            }
        })
        chatPlaybackManager!!.addOnCallDataListener(object : IPLVChatPlaybackCallDataListener {
            // Converts each batch into ChatMessages and splits notes from chat. Example: 3 items,
            // 1 of them a note, sends MSG_CHAT with 2 and MSG_DOC_INFO with 1. MSG_CHAT is sent
            // even when dataList is null or empty; MSG_DOC_INFO is sent only when a note exists.
            override fun onDataInserted(
                startInsertPosition: Int,
                size: Int,
                dataList: MutableList<PLVChatPlaybackData>?,
                hasMore: Boolean,
                alPlayTime: Int
            ) {
                val chatMessages: MutableList<ChatMessage> = ArrayList()
                val noteList: MutableList<ChatMessage> = ArrayList()
                val noteMessage = handler.obtainMessage(MSG_DOC_INFO)
                message = handler.obtainMessage(MSG_CHAT)                //把相关聊天数据添加到队列数据里面
                if (dataList != null) {
                    for (data in dataList) {
                        val aliMessage = ChatMessage();
                        // A user id that is not numeric leaves the message's default user id.
                        data.userId?.toLongOrNull()?.let { aliMessage.userId = it }
                        aliMessage.content = data.content;
                        aliMessage.userName = data.nick;
                        // The timestamp is the replay-relative time from the chat data, not a
                        // wall-clock time.
                        aliMessage.timeStamp = data.relativeTime;
                        aliMessage.role = data.userType;
                        aliMessage.isUseGenseePlayer = false;
                        // The note check reads the filled ChatMessage, so content and role must be
                        // set before this line.
                        if (ChatRoleUtils.isNoteMessage(aliMessage)) {
                            noteList.add(aliMessage)
                        } else {
                            chatMessages.add(aliMessage)
                        }
                    }
                }
                message.obj = chatMessages
                handler.sendMessage(message);
                if (noteList != null && !noteList.isEmpty()) {
                    noteMessage.obj = noteList
                    handler.sendMessage(noteMessage);
                }
            }

            override fun onData(dataList: MutableList<PLVChatPlaybackData>?) {
            }

            override fun onDataCleared() {
            }

            override fun onDataRemoved(
                startRemovePosition: Int,
                size: Int,
                dataList: MutableList<PLVChatPlaybackData>?,
                hasMore: Boolean
            ) {
            }

            override fun onHasNotAddedData() {
            }

            override fun onLoadPreviousFinish() {
            }

            override fun onManager(manager: IPLVChatPlaybackManager?) {
            }

        })
    }

    /**
     * Shows the view and connects its events to the listener; both start() paths call it right
     * after playRecordedVideo.
     */
    fun bindVideoListeners() {
        videoView?.apply {
            visibility = View.VISIBLE
            this.setOnPreparedListener(object : IPLVVideoViewListenerEvent.OnPreparedListener {
                override fun onPrepared() {
                    // Chat replay starts only online, using the session id read from the view's
                    // playback data at this moment, which may be null.
                    if (chatPlaybackManager != null) {
                        if (initVideo.isOffline()) {
                        } else {
                            chatPlaybackManager!!.start(
                                getChannelSessionId(),
                                channelId,
                                initVideo.getLiveId()
                            )
                        }
                    }
                    // Buffering is shown only when online and not on Wi-Fi; then onPlaybackStart
                    // fires before the sync call. Offline or on Wi-Fi, only onPlaybackSync runs,
                    // with false.
                    val isShowBuffer =
                        !initVideo.isOffline() && !NetworkHelper.getInstance().isWifiConnected()
                    if (isShowBuffer) {
                        listener.onPlaybackStart();
                    }
                    listener.onPlaybackSync(duration.toLong(), isShowBuffer)
                    AppLogger.verbose("onPrepared: {}", TAG_PLAYER)
                }

                override fun onPreparing() {
                    PLVCommonLog.d(RecordedVideoPlayer.tag, "onPreparing")
                    AppLogger.verbose("onPreparing: {}", TAG_PLAYER)
                }
            })
            this.setOnErrorListener(object : IPLVVideoViewListenerEvent.OnErrorListener {
                override fun onError(what: Int, extra: Int) {
                    PLVCommonLog.d(RecordedVideoPlayer.tag, "onError:$what")
                    AppLogger.verbose("onError: {$what}", TAG_PLAYER)
                }

                // Builds the error text from description, code-stage and play path; the numeric
                // error code itself goes through onPlaybackSpeed.
                override fun onError(error: PLVPlayError) {
                    val errorText =
                        "播放异常\n" + error.errorDescribe + "(" + error.errorCode + "-" + error.playStage + ")\n" + error.playPath
                    listener.onPlaybackSpeed(
                        error.errorCode
                    )
                    listener.onPlaybackTitle(errorText)
                    AppLogger.verbose("onError: {$errorText}", TAG_PLAYER)
                }

            })
            // Playback reaching the end is reported as onPlaybackEnd.
            setOnCompletionListener {
                listener.onPlaybackEnd();
                AppLogger.verbose("setOnCompletionListener: {}", TAG_PLAYER)
            }
            // After a seek, online chat replay jumps to the view's new position.
            setOnSeekCompleteListener {
                if (!initVideo.isOffline()) {
                    chatPlaybackManager?.seek(currentPosition)
                }
            }
            // Buffering info is forwarded only when the room does not use the Gensee practice
            // player.
            this.setOnInfoListener { what, extra ->
                if (!initVideo.isUseGenseePracticePlayer()) {
                    // 701: buffering start, 702: buffering end
                    if (what == 701) {
                        listener.onPlaybackLoop(true);
                        PLVCommonLog.i(TAG_RECORDED, "开始缓冲")
                        AppLogger.verbose("MEDIA_INFO_BUFFERING_START", TAG_PLAYER)
                    } else if (what == 702) {
                        listener.onPlaybackLoop(false);
                        PLVCommonLog.i(TAG_RECORDED, "缓冲结束")
                        AppLogger.verbose("MEDIA_INFO_BUFFERING_END", TAG_PLAYER)
                    }
                }
            }
            // Playing with a lesson that uses the client calls onPlaybackPause, and not playing
            // calls onPlaybackReady; in both cases the position loop restarts.
            this.setOnVideoPlayListener { isPlay ->
                if (isPlay) {
                    if (initVideo.getLesson()?.isUseClient() == true) {
                        listener.onPlaybackPause();
                    }
                } else {
                    listener.onPlaybackReady();
                }
                startPositionUpdates()
                AppLogger.verbose("setOnVideoPlayListener{}", TAG_PLAYER)
            }
            // A pause stops the position loop, so no position reports arrive while paused.
            this.setOnVideoPauseListener {
                listener.onPlaybackStop()
                stopPositionUpdates()
                AppLogger.verbose("setOnVideoPauseListener{}", TAG_PLAYER)
            }
            // A PPT show value of 0 becomes onPlaybackMute(true); any other value becomes false.
            this.setOnPPTShowListener {
                listener.onPlaybackMute(it == 0)
                AppLogger.verbose("setOnPPTShowListener{" + (it == 0) + "}", TAG_PLAYER)
            }
            // A retry is reported as a VOD error with code -2003, followed by a toast; the shared
            // message slot is reused for both posts.
            this.setOnRetryListener {
                message = this@RecordedVideoPlayer.handler.obtainMessage(MSG_VOD_ERR);
                message.obj = -2003
                this@RecordedVideoPlayer.handler.sendMessage(message);
                message = this@RecordedVideoPlayer.handler.obtainMessage(MSG_TOAST);
                message.obj = "重试失败"
                this@RecordedVideoPlayer.handler.sendMessage(message);
            }
            this.setOnPlaybackDataReadyListener { }
            // Forwards width, height and sarNum; sarDen is not passed on.
            this.setOnVideoSizeChangedListener { width: Int, height: Int, sarNum: Int, sarDen: Int ->
                listener.onPlaybackJump(
                    width,
                    height,
                    sarNum
                )
            }
            this.setOnPlaybackDataReadyListener(EmptyPlaybackDataListener());
        }
    }

    /**
     * Null when no view is bound or the view has no playback data yet.
     */
    private fun getChannelSessionId(): String? {
        videoView?.apply {
            val playbackData = getPlaybackData()
            if (playbackData != null) {
                return playbackData.channelSessionId
            }
        }
        return null
    }

    /**
     * Does nothing when channelId is null. Temp-suffixed rooms post MSG_STATE with 0 at once.
     * Other rooms request the class detail with PLVRxBaseRetryFunction(3, 3000) and post MSG_STATE
     * only when playback is enabled and a record file exists, so otherwise nothing is posted. A
     * final failure posts MSG_VOD_ERR with 8 and a toast.
     */
    fun requestLiveDetail() {
        val appSecret: String = PolyvLiveSDKClient.getInstance().appSecret
        val appId: String = PolyvLiveSDKClient.getInstance().appId
        channelId?.apply {
            val roomId = initVideo.roomId
            if (roomId.hasTempSuffix()) {
                message = handler.obtainMessage(MSG_STATE, 0);
                handler.sendMessage(message);
            } else {
                // Drops any earlier detail request so its result cannot post after this one.
                channelDetailDisposable?.dispose()
                channelDetailDisposable = PolyvChatApiRequestHelper.getInstance()
                    .requestLiveClassDetailApi(channelId, appId, appSecret)
                    .retryWhen(PLVRxBaseRetryFunction(3, 3000))
                    .compose(PLVRxBaseTransformer())
                    .subscribe(
                        { polyvLiveClassDetailVO: PolyvLiveClassDetailVO? ->
                            val recordFileSimpleModel =
                                polyvLiveClassDetailVO?.data?.recordFileSimpleModel

                            if (polyvLiveClassDetailVO?.data?.isPlaybackEnabled == true && recordFileSimpleModel != null) {
                                message = handler.obtainMessage(MSG_STATE, 0);
                                handler.sendMessage(message);
                            }
                        },
                        {
                            // requestLiveClassDetailApi接口失败
                            message = handler.obtainMessage(MSG_VOD_ERR);
                            message.obj = 8
                            handler.sendMessage(message);
                            message = handler.obtainMessage(MSG_TOAST);
                            message.obj = "requestLiveClassDetailApi接口失败"
                            handler.sendMessage(message);
                        })
            }
        }
    }

    /**
     * True mutes the player at volume 0; false sets it back to 100.
     */
    override fun setCloseFlag(flag: Boolean) {
        if (flag) {
            videoView?.setPlayerVolume(0)
        } else {
            videoView?.setPlayerVolume(100)
        }
    }

    /**
     * Must run before any other control call. The cast throws ClassCastException if the room's
     * player is not a PLVPlaybackVideoView.
     */
    override fun start() {
        videoView = initVideo.getPlayer() as PLVPlaybackVideoView
        videoView!!.visibility = View.VISIBLE
        channelId = initVideo.roomId.stripTempSuffix()
        val loginManager = PLVSceneLoginManager()
        // Offline rooms skip login, chat replay and the detail request; the cached page entries go
        // out as MSG_PAGE_LIST, or a fresh empty list when there are none.
        if (initVideo.isOffline()) {
            playRecordedVideo()
            bindVideoListeners()
            val cacheBeans = LocalPlaybackStore.getPageEntries(initVideo.getLiveId())
            message = handler.obtainMessage(MSG_PAGE_LIST);
            message.obj = if ((cacheBeans.size == 0)) ArrayList<PageEntry>() else cacheBeans;
            handler.sendMessage(message);
            AppLogger.verbose("initOffline: {}", TAG_PLAYER)
        } else {
            // A failed login only shows a toast, so nothing plays and no listeners are bound.
            loginManager.loginPlaybackNew(
                PolyvAccount.getInstance().getAppId(),
                AppConfig.getInstance().getPolyvAppSecret(),
                PolyvAccount.getInstance().getUserId(),
                channelId,
                null,
                object :
                    IPLVSceneLoginManager.OnLoginListener<PLVPlaybackLoginResult> {
                    override fun onLoginSuccess(result: PLVPlaybackLoginResult?) {
                        playRecordedVideo()
                        setupChatPlayback()
                        bindVideoListeners()
                        requestLiveDetail()
                        AppLogger.verbose("onLoginSuccess: {}", TAG_PLAYER)
                    }

                    override fun onLoginFailed(errorMessage: String?, throwable: Throwable?) {
                        ToastUtils.showShort(errorMessage)
                        AppLogger.verbose("onLoginFailed: {$errorMessage}", TAG_PLAYER)
                    }
                })
        }
        // The live start time is reported right away, before an online login has finished.
        listener.onPlaybackTime(initVideo.getLiveStartTime())
    }

    /**
     * Pausing also stops the position loop, so the last reported position stays put.
     */
    override fun pause() {
        videoView?.pause();
        stopPositionUpdates()
        AppLogger.verbose("userRecordedPause{}", TAG_PLAYER)
    }

    /**
     * Resuming restarts the position loop, which reports at once and then near each whole second.
     */
    override fun resume() {
        videoView?.start();
        startPositionUpdates()
        AppLogger.verbose("userRecordedResume{}", TAG_PLAYER)
    }

    /**
     * Order matters: pause first, then destroy and drop the view, then free chat replay; after
     * this, start() is needed to rebind a view.
     */
    override fun stop() {
        pause()
        videoView?.destroy();
        videoView = null;
        chatPlaybackManager?.destroy();
        removeChatListener();
        stopPositionUpdates();
        AppLogger.verbose("userReleasePlayer{}", TAG_PLAYER)
    }

    /**
     * Posts MSG_SEEK with 0 and pauses, but keeps the view, unlike stop().
     */
    override fun release() {

        message = handler.obtainMessage(MSG_SEEK, 0);
        handler.sendMessage(message);
        pause()
    }

    /**
     * Maps a speed level to a rate: 1 is 1.2, 2 is 1.5, 3 is 1.75, 4 is 2.0, and any other level
     * such as 0 or 7 is 1.0.
     */
    override fun setSpeed(speed: Int) {
        val newSpeed: Float
        when (speed) {
            1 -> newSpeed = 1.2f
            2 -> newSpeed = 1.5f
            3 -> newSpeed = 1.75f
            4 -> newSpeed = 2f
            else -> newSpeed = 1f
        }
        (videoView)?.setSpeed(newSpeed)
    }

    /**
     * Seeks only in a playback state. Once playback has completed, only positions before the
     * duration are applied: with a 60000 ms duration, seeking to 60000 is skipped, yet MSG_SEEK is
     * still posted. resume() always runs, even when no seek happened.
     */
    override fun seekTo(position: Int) {

        if (videoView?.isInPlaybackStateEx() == true) {
            if (!videoView!!.isCompletedState) {
                videoView?.seekTo(position)
            } else {
                val duration = videoView?.duration?.toInt() ?: 0
                if (position < duration) {
                    videoView?.seekTo(position)
                }
            }
            message = handler.obtainMessage(MSG_SEEK, position);
            handler.sendMessage(message);
            AppLogger.verbose(
                "setSeekTo: {position = $position}",
                TAG_PLAYER
            )
        }
        resume()
    }

    /**
     * Clears any pending tick, reports now and waits until the next whole second: at 2350 ms the
     * next tick comes after 650 ms. With no view it simply checks again after 1000 ms.
     */
    private fun startPositionUpdates() {

        stopPositionUpdates()
        if (videoView != null) {
            val total: Int = refreshPosition()
            positionHandler.sendEmptyMessageDelayed(
                MSG_UPDATE_POSITION,
                (1000 - total % 1000).toLong()
            )
        } else {
            positionHandler.sendEmptyMessageDelayed(MSG_UPDATE_POSITION, 1000)
        }
    }

    /**
     * 发送当前播放进度
     *
     * @return 当前播放时长
     */
    private fun refreshPosition(): Int {

        // Clamps the position to the duration rounded down to whole seconds: for a 61789 ms
        // duration the cap is 61000, so 61500 is reported as 61000, as is any position after
        // completion. The value is posted as arg1 of MSG_POSITION.
        var total = 0
        if (videoView != null) {
            total = videoView?.currentPosition ?: 0
            val duration = videoView?.duration ?: 0
            val realTimeDuration = duration / 1000 * 1000
            if (videoView?.isCompletedState == true || total > realTimeDuration) {
                total = realTimeDuration
            }
            message = handler.obtainMessage(MSG_POSITION, total, 0);
            handler.sendMessage(message);
        }
        return total
    }

    /**
     * Removes only pending ticks; a tick already running still posts the next one.
     */
    private fun stopPositionUpdates() {
        positionHandler.removeMessages(MSG_UPDATE_POSITION)
    }

    override fun onPlayerReady() {

    }

    /**
     * An idle player stops the view's playback if a view is bound.
     */
    override fun onPlayerIdle() {
        videoView?.stopPlay()
    }

    override fun startPlayback() {

    }

    /**
     * Removes the stored call-data listener only when both it and the manager are non-null.
     */
    private fun removeChatListener() {
        chatPlaybackManager?.apply {
            if (chatPlaybackCallDataListener != null) {
                removeOnCallDataListener(chatPlaybackCallDataListener)
            }
        }
    }

    /**
     * 构建本地缓存列表
     *
     * @return 缓存扁平列表
     */
    private fun buildLocalCacheList(): List<PLVPlaybackLocalCacheVO> {
        // Returns an empty list online or when no download record exists for the live id.
        // Otherwise it returns one cache entry that points the player at the stored video, JS and
        // PPT paths. recordId must be non-null, or the non-null assertion throws.
        val cacheList: ArrayList<PLVPlaybackLocalCacheVO?> = arrayListOf()
        if (!initVideo.isOffline()) {
            return emptyList()
        }
        val info: DownloadInfo = LocalPlaybackStore.getDownloadInfo(initVideo.getLiveId()) ?: return emptyList()
        val list: ArrayList<DownloadInfo?> = arrayListOf<DownloadInfo?>(info)
        val cacheVO = PLVPlaybackLocalCacheVO()
        list.forEach {
            cacheVO.setVideoPoolId(it?.recordId!!.getFileIdInRoom(initVideo.roomId))
                .setVideoId(it?.recordId!!.getFileIdInRoom(initVideo.roomId))
                .setChannelId(channelId)
                .setPlaybackListType(PLVPlaybackListType.TEMP_STORE)
                .setLiveType(it.liveType)
                .setChannelSessionId(it.channelSessionId)
                .setOriginSessionId(it.originSessionId)
                .setVideoPath(it.videoPath)
                .setJsPath(it.jsPath)
                .setPptPath(it.pptDir);
            cacheList.add(cacheVO);
        }

        // Turns the nullable list into the non-null element type the playback options expect.
        return cacheList.filterNotNull()
    }
}
