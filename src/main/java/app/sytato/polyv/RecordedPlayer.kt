/*
 * Drives one recorded-lesson playback session for a room. It picks online or offline mode from the
 * room state, sets up the video view, the slide web view and chat replay, and reports progress
 * through the parent's listener callbacks and through messages posted to the parent's handler.
 * start() must run first, because it captures the views and channelId that later methods read;
 * stop() tears down the views, the chat manager and the socket listener. Online sessions log in
 * first, and only then play and load the channel detail and chapter list; offline sessions play
 * from the local download record and post the stored page entries at once. While playing, a
 * main-looper tick republishes the playback position about once per whole second.
 */
package app.sytato.polyv

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.webkit.WebView

import com.easefun.polyv.businesssdk.api.common.ppt.IPolyvPPTView
import com.easefun.polyv.businesssdk.api.common.ppt.PolyvPPTVodProcessor
import com.easefun.polyv.livescenes.chatroom.PolyvChatApiRequestHelper
import com.easefun.polyv.livescenes.config.PolyvLiveSDKClient
import com.easefun.polyv.livescenes.log.ppt.PolyvPPTElog
import com.gensee.entity.PageInfo
import com.plv.business.api.common.player.PLVPlayError
import com.plv.business.api.common.player.listener.IPLVVideoViewListenerEvent
import com.plv.business.api.common.ppt.PLVPPTWebView
import com.plv.business.api.common.ppt.vo.PLVPPTLocalCacheVO
import com.plv.business.model.video.PLVBaseVideoParams
import com.plv.business.model.video.PLVPlaybackVideoParams
import com.plv.foundationsdk.log.PLVCommonLog
import com.plv.foundationsdk.rx.PLVRxBaseRetryFunction
import com.plv.foundationsdk.rx.PLVRxBaseTransformer
import com.plv.foundationsdk.rx.PLVRxTimer
import com.plv.foundationsdk.web.PLVWebview
import com.plv.livescenes.feature.login.IPLVSceneLoginManager
import com.plv.livescenes.feature.login.PLVPlaybackLoginResult
import com.plv.livescenes.feature.login.PLVSceneLoginManager
import com.plv.livescenes.log.PLVELogSender
import com.plv.livescenes.net.PLVApiManager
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
import com.plv.livescenes.previous.model.PLVChapterDataVO
import com.plv.livescenes.socket.PLVSocketWrapper
import com.plv.socket.event.PLVEventHelper
import com.plv.socket.event.login.PLVLoginEvent
import com.plv.socket.impl.PLVSocketMessageObserver
import com.plv.thirdpart.blankj.utilcode.util.ToastUtils

import app.sytato.RoomState
import app.chat.model.ChatMessage
import app.chat.model.PageEntry
import app.chat.model.PageInfoItem
import app.chat.role.ChatRoleUtils
import app.download.playback.DownloadInfo
import app.download.playback.LocalPlaybackStore
import app.download.playback.getFileIdInRoom
import app.download.playback.hasTempSuffix
import app.download.playback.stripTempSuffix
import app.user.AppConfig
import media.live.PolyvAccount
import app.logging.interceptor.AppLogger
import app.user.UserSession
import app.util.NetworkHelper

import java.util.ArrayList

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import com.github.lzyzsd.jsbridge.CallBackFunction

/** 录播播放器，管理播放器核心逻辑 */
class RecordedPlayer(val initVideo: RoomState) : RecordedPlayer2() {
    init {
        // The handler belongs to the parent class. Every MSG_* message except the position tick
        // goes through it, so it must exist before start() or any callback sends.
        handler = RecordedPlayerHandler(this)
    }

    /**
     * Both views are taken from the room state in start() and set to null in stop(); most uses go
     * through null-safe calls, so calls made after stop() do nothing.
     */
    private var videoView: PLVPlaybackVideoView? = null
    private var pptWebView: PLVPPTWebView? = null

    /**
     * Holds the room id with its temp suffix removed; it is read by the playback params, the chat
     * start and the chapter request, and is set only in start().
     */
    lateinit var channelId: String

    private var chatPlaybackManager: PLVChatPlaybackManager? = null
    private var chatPlaybackCallDataListener: IPLVChatPlaybackCallDataListener? = null
    /**
     * On a repeat request, each disposable is disposed before it is replaced, so only the latest
     * request of each kind can deliver results.
     */
    private var channelDetailDisposable: Disposable? = null
    private var delaySendLoginEventDisposable: Disposable? = null
    private var pendingDisposable: Disposable? = null
    private var chapterListDisposable: Disposable? = null
    private var socketMessageListener: PLVSocketMessageObserver.OnMessageListener? = null
    /**
     * Position ticks run on this separate main-looper handler, so what-code 1 cannot collide with
     * codes sent through the parent handler, and removeMessages here leaves those messages
     * untouched.
     */
    private val uiHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_UPDATE_POSITION) {
                updatePositionLoop()
            }
        }
    }
    /**
     * Reassigned before every send and shared by all senders, so it only refers to the most
     * recently obtained message; reading it before the first send throws.
     */
    lateinit var currentMessage: Message
    /**
     * Only a true flag acts, by setting the player volume to zero; false leaves the volume as it
     * is.
     */
    override fun setCloseFlag(close: Boolean) {
        if (close) {
            videoView?.setPlayerVolume(0)
        }
    }

    override fun start() {
        // The cast assumes the room state holds a playback video view; any other player type
        // throws here.
        videoView = initVideo.player as PLVPlaybackVideoView
        pptWebView = initVideo.pptWebView
        videoView?.visibility = View.VISIBLE

        channelId = initVideo.roomId.stripTempSuffix()
        val loginManager = PLVSceneLoginManager()
        // On the online path, listeners are attached before login, while playback, chat, the video
        // listeners and the channel detail wait for the login result.
        if (!initVideo.isOffline) {
            setupListeners()
            loginManager.loginPlaybackNew(
                PolyvAccount.getInstance().getAppId(),
                AppConfig.getInstance().getPolyvAppSecret(),
                PolyvAccount.getInstance().getUserId(),
                channelId,
                null,
                object : IPLVSceneLoginManager.OnLoginListener<PLVPlaybackLoginResult> {
                    override fun onLoginSuccess(result: PLVPlaybackLoginResult?) {
                        videoView?.bindPPTView(createPptView())
                        playVideo()
                        initChatManager()
                        setupVideoListeners()
                        loadChannelDetail()
                        AppLogger.verbose("onLoginSuccess: {}", TAG)
                    }

                    override fun onLoginFailed(msg: String?, t: Throwable?) {
                        // On failure nothing plays; the message is only shown and logged.
                        ToastUtils.showShort(msg)
                        AppLogger.verbose("onLoginFailed: {$msg}", TAG)
                    }
                },
            )
        } else {
            // On the offline path there is no login; the slide view and the video are bound
            // straight away, and the table of contents comes from local storage.
            videoView?.bindPPTView(createPptView())
            playVideo()
            setupVideoListeners()
            setupListeners()
            val toc: List<PageEntry> = LocalPlaybackStore.getPageEntries(initVideo.liveId)
            currentMessage = handler.obtainMessage(MSG_PAGE_LIST)
            // This sends the same what code, MSG_PAGE_LIST, that loadChapterList uses for online
            // chapter lists.
            currentMessage.obj = if (toc.size == 0) ArrayList<PageEntry>() else toc
            handler.sendMessage(currentMessage)
            AppLogger.verbose("initOffline: {}", TAG)
        }
        // Runs on both paths right after setup, before the online login has finished, using the
        // room's stored start time.
        listener.onPlaybackTime(initVideo.liveStartTime)

    }

    override fun startPlayback() {}

    override fun onPlayerReady() {}

    /**
     * Idle stops playback in the view; the view itself stays alive until stop().
     */
    override fun onPlayerIdle() {
        videoView?.stopPlay()
    }

    /**
     * Pausing also ends the position loop, so no stale MSG_POSITION messages arrive while paused.
     */
    override fun pause() {
        videoView?.pause()
        stopPositionUpdates()
        AppLogger.verbose("userRecordedPause{}", TAG)
    }

    /**
     * Resuming restarts the position loop at once; the loop first cancels any pending tick, so
     * only one loop runs.
     */
    override fun resume() {
        videoView?.start()
        updatePositionLoop()
        AppLogger.verbose("userRecordedResume{}", TAG)
    }

    /**
     * Order matters here. pause() cancels ticks before the video view is destroyed, and the slide
     * web view is detached from its parent before it is destroyed. The socket listener is also
     * removed from the shared socket wrapper, which would otherwise keep forwarding slide events.
     */
    override fun stop() {
        pause()
        videoView?.destroy()
        videoView = null
        val parent: ViewParent? = pptWebView?.parent
        if (parent is ViewGroup) {
            parent.removeView(pptWebView)
        }
        pptWebView?.removeAllViews()
        pptWebView?.destroy()
        pptWebView = null
        chatPlaybackManager?.destroy()

        removeChatListener()
        socketMessageListener?.let {
            PLVSocketWrapper.getInstance().socketObserver.removeOnMessageListener(it)
        }
        socketMessageListener = null
        stopPositionUpdates()
        AppLogger.verbose("userReleasePlayer{}", TAG)
    }

    override fun release() {
        // Reports a seek to 0 through the handler and then pauses; the video view itself is
        // neither sought nor destroyed here.
        currentMessage = handler.obtainMessage(MSG_SEEK, 0)
        handler.sendMessage(currentMessage)
        pause()
    }

    override fun setSpeed(index: Int) {
        // The index maps to a rate: for example, 2 gives 1.5f, while 0 and any unknown index fall
        // back to 1.0f.
        val speed = when (index) {
            1 -> 1.2f
            2 -> 1.5f
            3 -> 1.75f
            4 -> 2.0f
            else -> 1.0f
        }
        videoView?.setSpeed(speed)
    }

    override fun seekTo(position: Int) {
        videoView?.let {
            // Seeks only while in a playback state. After completion, a target at or past the
            // duration is dropped: with a duration of 60000, a seek to 60000 is ignored while
            // 59000 goes through. MSG_SEEK is posted in either case.
            if (it.isInPlaybackStateEx()) {
                if (!it.isCompletedState) {
                    it.seekTo(position)
                } else if (position < it.duration) {
                    it.seekTo(position)
                }
                currentMessage = handler.obtainMessage(MSG_SEEK, position)
                handler.sendMessage(currentMessage)
                AppLogger.verbose("setSeekTo: {position = $position}", TAG)
            }
        }
        // Resume runs even when no seek happened, so every call to seekTo restarts playback and
        // the position loop.
        resume()
    }

    fun loadChannelDetail() {
        val appSecret = PolyvLiveSDKClient.getInstance().appSecret
        val appId = PolyvLiveSDKClient.getInstance().appId
        // Guards callers that reach this before start() has set channelId.
        if (!this::channelId.isInitialized) return
        // A temp-suffixed room skips the detail request. It is reported with MSG_STATE 0, and its
        // chapters are loaded by the file id derived from liveId in that room.
        if (initVideo.roomId.hasTempSuffix()) {
            currentMessage = handler.obtainMessage(MSG_STATE, 0)
            handler.sendMessage(currentMessage)
            loadChapterList(initVideo.liveId.getFileIdInRoom(initVideo.roomId))
            return
        }
        channelDetailDisposable?.dispose()
        // The detail request goes through the retry function and the transformer; a response
        // without data posts nothing at all.
        channelDetailDisposable = PolyvChatApiRequestHelper.getInstance().requestLiveClassDetailApi(
            channelId,
            appId,
            appSecret
        )
            .retryWhen(PLVRxBaseRetryFunction(3, 3000))
            .compose(PLVRxBaseTransformer())
            .subscribe(
                { polyvLiveClassDetailVO ->
                    if (polyvLiveClassDetailVO?.data == null) {
                        return@subscribe
                    }
                    // MSG_STATE is posted only when playback is enabled and a record file exists.
                    // Chapters load whenever a record file exists, even when playback is disabled.
                    if (polyvLiveClassDetailVO.data.isPlaybackEnabled && polyvLiveClassDetailVO.data.recordFileSimpleModel != null) {
                        currentMessage = handler.obtainMessage(MSG_STATE, 0)
                        handler.sendMessage(currentMessage)
                    }
                    if (polyvLiveClassDetailVO.data.recordFileSimpleModel != null) {
                        loadChapterList(polyvLiveClassDetailVO.data.recordFileSimpleModel.fileId)
                    }
                },
                { throwable ->
                    currentMessage = handler.obtainMessage(MSG_VOD_ERR)
                    // A failed detail request is posted as MSG_VOD_ERR with obj 8, followed by a
                    // toast text.
                    currentMessage.obj = 8
                    handler.sendMessage(currentMessage)

                    currentMessage = handler.obtainMessage(MSG_TOAST)
                    currentMessage.obj = "requestLiveClassDetailApi接口失败"
                    handler.sendMessage(currentMessage)

                },
            )
    }

    private fun loadChapterList(fileId: String) {
        chapterListDisposable?.dispose()
        // Each chapter becomes a page item built from its timestamp and title. An empty result
        // still posts an empty MSG_PAGE_LIST, while a failed request is only logged and posts
        // nothing.
        chapterListDisposable = requestChapterList(channelId, fileId)
            .subscribe(
                { chapterList ->
                    val pageInfoList = ArrayList<PageInfoItem>()
                    for (data in chapterList) {
                        pageInfoList.add(PageInfoItem(PageInfo(data.timeStamp.toLong(),data.title)))
                    }
                    currentMessage = handler.obtainMessage(MSG_PAGE_LIST)
                    currentMessage.obj = pageInfoList
                    handler.sendMessage(currentMessage)
                },
                { throwable ->
                    PLVCommonLog.exception(throwable)
                },
            )
    }

    /**
     * Returns an empty list when online or when no download record exists for liveId. Otherwise it
     * returns a one-entry list with the downloaded video, script and slide paths, and with both
     * the pool id and the video id set to the record's file id in this room.
     */
    private fun buildLocalCache(): List<PLVPlaybackLocalCacheVO> {
        if (!initVideo.isOffline) {
            return emptyList()
        }
        val downloadInfo = LocalPlaybackStore.getDownloadInfo(initVideo.liveId) ?: return emptyList()
        val downloadInfoList: MutableList<DownloadInfo> = ArrayList()
        downloadInfoList.add(downloadInfo)
        val localCacheList: MutableList<PLVPlaybackLocalCacheVO> = ArrayList()
        for (info in downloadInfoList) {
            localCacheList.add(
                PLVPlaybackLocalCacheVO().setVideoPoolId(info.recordId.getFileIdInRoom(initVideo.roomId))
                    .setVideoId(info.recordId.getFileIdInRoom(initVideo.roomId))
                    .setChannelId(channelId)
                    .setPlaybackListType(PLVPlaybackListType.TEMP_STORE)
                    .setLiveType(info.liveType)
                    .setChannelSessionId(info.channelSessionId)
                    .setOriginSessionId(info.originSessionId)
                    .setVideoPath(info.videoPath)
                    .setJsPath(info.jsPath)
                    .setPptPath(info.pptDir),
            )
        }
        return localCacheList
    }

    private fun playVideo() {
        var vodId: String
        val listType: PLVPlaybackListType
        // There are three modes: offline plays the stored copy by file id, online temp-suffixed
        // rooms play as VOD by liveId, and every other room plays as channel playback with an
        // empty vod id.
        if (initVideo.isOffline) {
            listType = PLVPlaybackListType.TEMP_STORE
            vodId = initVideo.liveId.getFileIdInRoom(initVideo.roomId)
        } else {
            if (initVideo.roomId.hasTempSuffix()) {
                listType = PLVPlaybackListType.VOD
                vodId = initVideo.liveId
            } else {
                listType = PLVPlaybackListType.PLAYBACK
                vodId = ""
            }
        }
        val plvBaseVideoParams: PLVBaseVideoParams = PLVPlaybackVideoParams(
            vodId,
            channelId,
            PolyvAccount.getInstance().getUserId(),
            UserSession.getInstance().getId().toString(),
        )
        // Options are passed under string keys; local_video_cache_list is the result of
        // buildLocalCache, so it is empty outside offline mode.
        plvBaseVideoParams
            .buildOptions("marquee", true)
            .buildOptions("head_ad", false)
            .buildOptions(
                "params2",
                UserSession.getInstance().getUsername(),
            )
            .buildOptions(
                "local_video_cache_list",
                buildLocalCache(),
            )
            .buildOptions("enable_accurate_seek", true)
            .buildOptions(
                "enable_auto_play_temp_store_video",
                true,
            )
            .buildOptions(
                "video_listtype",
                listType,
            )
        videoView?.playByMode(plvBaseVideoParams, 1001)
    }

    /**
     * Cancels any pending tick, publishes the position, then schedules the next tick at the next
     * whole second. Example: at 2300 ms the delay is 1000 - 300 = 700 ms, so the next tick lands
     * near 3000. With no video view it still reschedules every 1000 ms.
     */
    private fun updatePositionLoop() {
        stopPositionUpdates()
        if (videoView != null) {
            val currentTime = updatePosition()
            uiHandler.sendEmptyMessageDelayed(MSG_UPDATE_POSITION, (1000 - currentTime % 1000).toLong())
            return
        }
        uiHandler.sendEmptyMessageDelayed(MSG_UPDATE_POSITION, 1000)
    }

    private fun stopPositionUpdates() {
        uiHandler.removeMessages(MSG_UPDATE_POSITION)
    }

    /**
     * Clamps the position to the duration rounded down to a whole second. Example: a duration of
     * 65432 gives 65000, so a position of 65200, or any position once completed, goes out as 65000
     * in MSG_POSITION arg1. Returns 0 without posting when the view is null.
     */
    private fun updatePosition(): Int {
        var currentPosition = 0
        videoView?.let {
            currentPosition = it.currentPosition
            val duration = it.duration
            val fixduration = duration / 1000 * 1000
            if (it.isCompletedState || currentPosition > fixduration) {
                currentPosition = fixduration
            }
            currentMessage = handler.obtainMessage(MSG_POSITION, currentPosition, 0)
            handler.sendMessage(currentMessage)
        }
        return currentPosition
    }

    private fun initChatManager() {
        // Created only on the online path. The manager is given the current video time (0 without
        // a view), gets each emoticon string back unchanged, and is told never to scroll to the
        // bottom.
        chatPlaybackManager = PLVChatPlaybackManager()
        chatPlaybackManager!!.setOnGetDataListener(object : IPLVChatPlaybackGetDataListener {
            override fun currentTime(): Int {
                return videoView?.currentPosition ?: 0
            }

            override fun getParsedEmoObjects(str: String): Array<String> {
                return arrayOf(str)
            }

            override fun canScrollBottom(): Boolean {
                return false
            }
        })
        val callDataListener = object : IPLVChatPlaybackCallDataListener {
            override fun onLoadPreviousFinish() {}

            override fun onManager(iPLVChatPlaybackManager: IPLVChatPlaybackManager?) {}

            // Splits inserted items into note messages and chat messages. The chat list is posted
            // as MSG_CHAT on every call, even when empty; notes go out as MSG_DOC_INFO only when
            // at least one exists.
            override fun onDataInserted(i: Int, i1: Int, list: List<PLVChatPlaybackData>?, b: Boolean, i2: Int) {
                val dataChatList = ArrayList<ChatMessage>()
                val dataTextList = ArrayList<ChatMessage>()
                val loadtextDataList = handler.obtainMessage(MSG_DOC_INFO)
                currentMessage = handler.obtainMessage(MSG_CHAT)

                if (list != null) {
                    for (ploChatPlaybackData in list) {
                        val vo = ChatMessage().apply {
                            // A numeric user id is copied over. Any other value leaves the
                            // message's default user id in place.
                            ploChatPlaybackData.userId.toLongOrNull()?.let { userId = it }
                            content = ploChatPlaybackData.content
                            userName = ploChatPlaybackData.nick
                            timeStamp = ploChatPlaybackData.relativeTime
                            role = ploChatPlaybackData.userType
                            isUseGenseePlayer = false
                        }
                        if (ChatRoleUtils.isNoteMessage(vo)) {
                            dataTextList.add(vo)
                        } else {
                            dataChatList.add(vo)
                        }
                    }
                }
                currentMessage.obj = dataChatList
                handler.sendMessage(currentMessage)
                if (dataTextList.isNotEmpty()) {
                    loadtextDataList.obj = dataTextList
                    handler.sendMessage(loadtextDataList)
                }
            }

            override fun onData(list: List<PLVChatPlaybackData>?) {}

            override fun onHasNotAddedData() {}

            override fun onDataRemoved(i: Int, i1: Int, list: List<PLVChatPlaybackData>?, b: Boolean) {}

            override fun onDataCleared() {}
        }
        chatPlaybackManager!!.addOnCallDataListener(callDataListener)
    }

    /**
     * Does nothing unless both the manager and the stored call-data listener are non-null.
     */
    private fun removeChatListener() {
        if (chatPlaybackManager != null && chatPlaybackCallDataListener != null) {
            chatPlaybackManager?.removeOnCallDataListener(chatPlaybackCallDataListener!!)
        }
    }

    /**
     * Runs before login when online and after playback starts when offline; it wires up the slide
     * web view, the socket listener and the JS processor.
     */
    private fun setupListeners() {
        initPptView()
        registerSocketListener()
        registerPptProcessor()
    }

    fun setupVideoListeners() {
        val localVideoView = videoView
        if (localVideoView != null) {
            localVideoView.visibility = View.VISIBLE
            localVideoView.setOnPreparedListener(object : IPLVVideoViewListenerEvent.OnPreparedListener {
                override fun onPrepared() {
                    // Chat replay starts only once the video is prepared, and only when online,
                    // using the session id from the playback data, which can still be null.
                    if (chatPlaybackManager != null) {
                        if (!initVideo.isOffline) {
                            chatPlaybackManager!!.start(
                                currentChannelSessionId(),
                                channelId,
                                initVideo.liveId,
                            )
                        }
                    }
                    // The mobile-data tip applies only when online without Wi-Fi. onPlaybackStart
                    // fires only in that case, while onPlaybackSync reports the duration and the
                    // flag every time.
                    val needMobileTip = (
                            !initVideo.isOffline &&
                                    !NetworkHelper.getInstance().isWifiConnected
                            )
                    if (needMobileTip) {
                        listener.onPlaybackStart()
                    }
                    listener.onPlaybackSync(localVideoView.duration.toLong(), needMobileTip)
                    AppLogger.verbose("onPrepared: {}", TAG)
                }

                override fun onPreparing() {
                    PLVCommonLog.d(logTag, "onPreparing")
                    AppLogger.verbose("onPreparing: {}", TAG)
                }
            })
            localVideoView.setOnErrorListener(object : IPLVVideoViewListenerEvent.OnErrorListener {
                override fun onError(what: Int, extra: Int) {
                    PLVCommonLog.d(logTag, "onError:$what")
                    AppLogger.verbose("onError: {$what}", TAG)
                }

                // The text joins description, code, stage and path: a description "x" with code 1
                // and stage 2 gives "播放异常\nx(1-2)\n" followed by the path. The code then goes to
                // onPlaybackSpeed and the text to onPlaybackTitle.
                override fun onError(plvPlayError: PLVPlayError) {
                    val errorMsg =
                        "播放异常\n" + plvPlayError.errorDescribe + "(" + plvPlayError.errorCode + "-" + plvPlayError.playStage + ")\n" + plvPlayError.playPath
                    listener.onPlaybackSpeed(plvPlayError.errorCode)
                    listener.onPlaybackTitle(errorMsg)
                    AppLogger.verbose("onError: {$errorMsg}", TAG)
                }
            })
            localVideoView.setOnCompletionListener {
                listener.onPlaybackEnd()
                AppLogger.verbose("setOnCompletionListener: {}", TAG)
            }
            // Keeps chat replay aligned with the video after each seek; offline there is no
            // started chat manager to move.
            localVideoView.setOnSeekCompleteListener {
                if (!initVideo.isOffline) {
                    chatPlaybackManager?.seek(localVideoView.currentPosition)
                }
            }
            // Info events are ignored entirely when the room's practice-player flag is set.
            // Otherwise only buffering start and end are forwarded, as true and false.
            localVideoView.setOnInfoListener { what, _ ->
                if (initVideo.isUseGenseePracticePlayer) {
                    return@setOnInfoListener
                }
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    listener.onPlaybackLoop(true)
                    PLVCommonLog.i(LOG_TAG, "开始缓冲")
                    AppLogger.verbose("MEDIA_INFO_BUFFERING_START", TAG)
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    listener.onPlaybackLoop(false)
                    PLVCommonLog.i(LOG_TAG, "缓冲结束")
                    AppLogger.verbose("MEDIA_INFO_BUFFERING_END", TAG)
                }
            }
            // A true flag pauses and, for a lesson that uses the client, calls onPlaybackPause;
            // false reports ready. Both branches end by restarting the position loop.
            localVideoView.setOnVideoPlayListener {
                if (it) {
                    pause()
                    if (initVideo.lesson != null && initVideo.lesson.isUseClient) {
                        listener.onPlaybackPause()
                    }
                } else {
                    listener.onPlaybackReady()
                }
                updatePositionLoop()
                AppLogger.verbose("setOnVideoPlayListener{}", TAG)
            }

            localVideoView.setOnVideoPauseListener {
                listener.onPlaybackStop()
                stopPositionUpdates()
                AppLogger.verbose("setOnVideoPauseListener{}", TAG)
            }
            // Forwards whether the reported value equals 0.
            localVideoView.setOnPPTShowListener {
                listener.onPlaybackMute(it == 0)
                AppLogger.verbose("setOnPPTShowListener{${it == 0}}", TAG)
            }
            // A failed retry is posted as MSG_VOD_ERR with obj -2003, followed by a toast text.
            localVideoView.setOnRetryListener {
                currentMessage = handler.obtainMessage(MSG_VOD_ERR)
                currentMessage.obj = -2003
                handler.sendMessage(currentMessage)
                currentMessage = handler.obtainMessage(MSG_TOAST)
                currentMessage.obj = "重试失败"
                handler.sendMessage(currentMessage)
            }
            localVideoView.setOnPlaybackDataReadyListener { }
            // Width, height and sarNum are forwarded; sarDen is not.
            localVideoView.setOnVideoSizeChangedListener { width, height, sarNum, sarDen  ->
                listener.onPlaybackJump(width, height, sarNum)
            }
            localVideoView.setOnPlaybackDataReadyListener(EmptyPlaybackDataListener())
        }
    }

    /**
     * Null until the view has playback data.
     */
    private fun currentChannelSessionId(): String? {
        return videoView?.playbackData?.channelSessionId
    }

    /**
     * Adapts the video view's slide commands to the web view: each command is logged and
     * forwarded, and pause also stops the position loop.
     */
    private fun createPptView(): IPolyvPPTView {
        return object : IPolyvPPTView {
            override fun pptPrepare(message: String) {
                AppLogger.verbose("PLVLCPPTView.pptPrepare="+message, TAG)
                pptWebView?.let {
                    if (!initVideo.isOffline) {
                        it.loadWeb()
                    }
                    // The params are sent 500 ms later, after loadWeb has been started; the null
                    // check skips the call if stop() has cleared the view in the meantime.
                    Handler().postDelayed({
                        if (pptWebView != null) {
                            it.callPPTParams(message)
                        }
                    }, 500)
                }

            }

            override fun play(message: String?) {
                AppLogger.verbose("PLVLCPPTView.play="+message, TAG)
                pptWebView?.callStart(message)
            }

            override fun pause(message: String?) {
                AppLogger.verbose("PLVLCPPTView.pause="+message, TAG)
                pptWebView?.callPause(message)
                stopPositionUpdates()
            }

            override fun seek(message: String?) {
                AppLogger.verbose("PLVLCPPTView.seek"+message, TAG)
                pptWebView?.callSeek(message)
            }


            /**
             * File access is switched on in the web view settings before loading, so the cached
             * slide files in local storage can be read.
             */
            override fun onLoadLocalPpt(cache: PLVPPTLocalCacheVO) {
                AppLogger.verbose("PLVLCPPTView.onLoadLocalPpt="+cache, TAG)
                pptWebView?.let {
                    val settings = it.getSettings()
                    settings.setAllowFileAccess(true)
                    settings.setAllowFileAccessFromFileURLs(true)
                    it.loadLocalPpt(cache)
                }
            }
        }
    }

    /**
     * Logs the load start, then loads the remote slide page only when online; offline slides
     * arrive through onLoadLocalPpt instead.
     */
    private fun initPptView() {
        pptWebView?.setPageLoadCallback(PptLoadCallback())
        PLVELogSender.send(PolyvPPTElog::class.java, "pptLoadStart", "load start :")
        if (pptWebView != null && !initVideo.isOffline) {
            val view = pptWebView
            if (view != null) {
                view.loadWeb()
            }
        }
    }

    private fun registerSocketListener() {
        // Slide events are forwarded with an added delay, and a LOGIN event for the current socket
        // user passes that user to the slide page.
        val oesListener = PLVSocketMessageObserver.OnMessageListener { type: String, event: String, message: String ->
            if ("onSliceStart" == event || "onSliceDraw" == event || "onSliceControl" == event || "onSliceOpen" == event || "onSliceID" == event) {
                // 去掉结尾的 }，追加5秒的延迟时间后交给PPT
                var plv = message.substring(0, message.lastIndexOf('}'))
                // Example: a message {"a":1} becomes {"a":1,"delayTime":5000}. A message without a
                // closing brace makes lastIndexOf return -1, and substring throws.
                plv = "$plv,\"delayTime\":5000}"
                AppLogger.verbose("receive ppt message: delay$plv", TAG)
                if (pptWebView != null) {
                    pptWebView!!.callUpdateWebView(plv)
                }
            } else if ("LOGIN" == event) {
                val loginModel: PLVLoginEvent? =
                    PLVEventHelper.toMessageEventModel(message, PLVLoginEvent::class.java)
                // Only the LOGIN event of the user this socket logged in as is handled. Each new
                // event disposes the pending timer, so several events within one second send
                // setUser once, 1000 ms after the last.
                if (loginModel != null && loginModel.user.userId.equals(PLVSocketWrapper.getInstance().loginVO.userId)) {
                    delaySendLoginEventDisposable?.dispose()
                    delaySendLoginEventDisposable = PLVRxTimer.delay(
                        1000,
                        Consumer {
                            if (pptWebView != null) {
                                pptWebView!!.callMessage("setUser", loginModel.user.toString())
                            }
                        },
                    )
                }
            }
        }
        // Removes the previous listener first, so repeated registration never leaves two of these
        // listeners on the shared observer.
        socketMessageListener?.let {
            PLVSocketWrapper.getInstance().socketObserver.removeOnMessageListener(it)
        }
        socketMessageListener = oesListener
        PLVSocketWrapper.getInstance().socketObserver.addOnMessageListener(oesListener)
    }

    /**
     * Answers the slide page's JS requests: pptPrepare shows the web view, and callVideoDuration
     * replies with the current position as JSON, such as {"time":12345}; with no video view the
     * value becomes null in the string.
     */
    private fun registerPptProcessor() {
        val videoPPTVodProcessor = PolyvPPTVodProcessor(pptWebView)
        val videoPPTCallback: PolyvPPTVodProcessor.PolyvVideoPPTCallback = object : PolyvPPTVodProcessor.PolyvVideoPPTCallback {
            override fun pptPrepare() {
                pptWebView?.visibility = View.VISIBLE
            }
            override fun callVideoDuration(function: CallBackFunction) {
                val time = "{\"time\":" + videoView?.currentPosition + "}"
                function.onCallBack(time)
                AppLogger.verbose("PLVLCPPTView.callVideoDuration time=$time", TAG)
            }
            override fun pptPositionChange(b: Boolean) {
            }
        }
        videoPPTVodProcessor.registerJSHandler(videoPPTCallback)
        pptWebView?.registerProcessor(videoPPTVodProcessor)
    }

    /**
     * The transformer is applied here, so loadChapterList subscribes to an already composed
     * stream.
     */
    private fun requestChapterList(channelId: String, fileId: String): Observable<List<PLVChapterDataVO>> {
        return PLVApiManager.getPlvChaptersApis().getRecordChapterList(channelId, fileId)
            .compose(PLVRxBaseTransformer())
    }

    /**
     * Reports page load finish and SSL failure to the log sender; the load start is sent by
     * initPptView instead.
     */
    class PptLoadCallback : PLVWebview.WebPageLoadCallback {
        override fun onLoadStart(webView: WebView?, str: String?) {}

        override fun onLoadFinish(webView: WebView, str: String) {
            PLVELogSender.send(PolyvPPTElog::class.java, "pptLoadFinish", "load finish ")
        }

        override fun onLoadSslFailed(webView: WebView?, str: String?) {
            PLVELogSender.send(PolyvPPTElog::class.java, "pptLoadFailed", "load failed :" )
        }
    }

    /**
     * A no-op listener that receives playback-data events and ignores them.
     */
    private class EmptyPlaybackDataListener : IPLVPlaybackListenerEvent.OnPlaybackDataReadyListener {
        override fun onPlaybackDataReady(data: PLVPlaybackDataVO?) {}
    }

    companion object {
        const val TAG = "PoRePlayer"
        private const val LOG_TAG: String = "YQPolyvRecordedPlayer"

        /**
         * Read-only access to LOG_TAG, used by the video listeners' log calls.
         */
        val logTag: String
            get() = LOG_TAG


        /**
         * Used only with uiHandler; updateWhat exposes it read-only.
         */
        private const val MSG_UPDATE_POSITION: Int = 1
        val updateWhat: Int
            get() = MSG_UPDATE_POSITION

    }
}
