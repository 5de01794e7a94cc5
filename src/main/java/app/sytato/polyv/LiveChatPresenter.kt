/*
 * Runs a live class view on the Polyv SDK. start() logs into the live scene, and only on success
 * does it do the rest, in this order: wire the video view callbacks, open the chatroom and load
 * its history, start playback, attach the socket status and event listeners, and log into the
 * socket. Results reach the UI through the inherited listener as chat lines, notices, progress
 * codes and mute changes. The chatroom managers and socket wrappers are shared instances from
 * getInstance(), so most socket handlers first check that the socket's login channel matches this
 * room's liveId. The companion's handlers receive the presenter explicitly and read or write its
 * private state, while requestSpeaker() removes the listeners and destroys the view and SDK
 * managers.
 */
package app.sytato.polyv

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import app.chat.model.TestQuestionProcessor
import app.chat.model.ChatMessage
import app.chat.role.ChatRoleUtils
import app.context.AppContext
import app.video.player.VideoPlayerMarker
import app.user.AppConfig
import media.live.PolyvAccount
import app.sytato.RoomState
import com.easefun.polyv.businesssdk.api.common.player.PolyvPlayError
import com.easefun.polyv.businesssdk.api.common.player.listener.IPolyvVideoViewListenerEvent
import com.easefun.polyv.businesssdk.model.video.PolyvLiveMarqueeVO
import com.easefun.polyv.livescenes.chatroom.PolyvChatroomManager
import com.easefun.polyv.livescenes.net.PolyvApiManager
import com.easefun.polyv.livescenes.socket.PolyvSocketWrapper
import com.easefun.polyv.livescenes.video.PolyvLiveVideoView
import com.plv.business.api.common.player.listener.IPLVVideoViewListenerEvent
import com.plv.business.model.video.PLVLiveVideoParams
import com.plv.business.model.video.PLVWatermarkVO
import com.plv.foundationsdk.utils.PLVControlUtils
import com.plv.foundationsdk.utils.PLVFormatUtils
import com.plv.livescenes.chatroom.PLVChatroomManager
import com.plv.livescenes.chatroom.PLVLocalMessage
import com.plv.livescenes.feature.login.IPLVSceneLoginManager
import com.plv.livescenes.feature.login.PLVLiveLoginResult
import com.plv.livescenes.feature.login.PLVSceneLoginManager
import com.plv.livescenes.linkmic.manager.PLVLinkMicConfig
import com.plv.livescenes.socket.PLVSocketWrapper
import com.plv.livescenes.video.api.IPLVLiveListenerEvent
import com.plv.socket.event.PLVEventHelper
import com.plv.socket.event.chat.PLVBanIpEvent
import com.plv.socket.event.chat.PLVUnshieldEvent
import com.plv.socket.event.login.PLVKickEvent
import com.plv.socket.event.login.PLVLoginRefuseEvent
import com.plv.socket.event.login.PLVReloginEvent
import com.plv.socket.impl.PLVSocketMessageObserver
import com.plv.socket.net.model.PLVSocketLoginVO
import com.plv.socket.socketio.PLVSocketIOClient
import com.plv.socket.socketio.PLVSocketIOObservable
import com.plv.socket.status.PLVSocketStatus
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import kotlin.properties.Delegates

/**
 * initVideo supplies the liveId, the viewer userId, the displayName and the player view. start()
 * must run before any method that touches videoView.
 */
class LiveChatPresenter(
  val initVideo: RoomState
) : LivePlayer2() {

  /**
   * Assigned only in start() by casting initVideo.player. Delegates.notNull makes any read before
   * that throw IllegalStateException, which includes setMuted, getState, stop, setQuality and the
   * gesture handlers.
   */
  var videoView: PolyvLiveVideoView by Delegates.notNull()
  var pendingMessage: Message? = null
  /**
   * Kept so requestSpeaker() can destroy the same login manager that start() created.
   */
  private var loginManager: IPLVSceneLoginManager? = null
  /**
   * Set by the video view's session-id callback; until it arrives, sendChat drops messages without
   * sending them.
   */
  private var sessionId: String? = null

  /**
   * The listeners are held in fields so requestSpeaker() can remove the exact instances that were
   * registered on the socket observer.
   */
  private var socketMessageListener: PLVSocketMessageObserver.OnMessageListener? = null
  private var connectStatusListener: PLVSocketIOObservable.OnConnectStatusListener? = null
  private var roomMessageListener: PLVSocketMessageObserver.OnMessageListener? = null
  private var legacyMessageListener: PLVSocketMessageObserver.OnMessageListener? = null
  private var chatroomMessageListener: PLVSocketMessageObserver.OnMessageListener? = null

  /**
   * Login outcome and class state. classFinished is also set by the finishClass socket event, and
   * it suppresses the no-live progress report.
   */
  private var loginSucceeded = false
  private var classFinished = false
  /**
   * Guards sendWelcomeMessage so the notice is delivered at most once, even though history loading
   * can reach it from several paths.
   */
  private var welcomeSent = false

  /**
   * Registers the video view callbacks. It is called from onLoginSuccess before playVideo(), so
   * the prepared and error events of the first play are heard.
   */
  private fun bindVideoViewListeners() {
    videoView.setOnErrorListener(PlayErrorListener())

    videoView.setOnNoLiveAtPresentListener(object : IPLVLiveListenerEvent.OnNoLiveAtPresentListener {
      override fun onLiveEnd() {
        listener.onVideoToggle(false)
      }

      override fun onLiveStop() {
        listener.onVideoToggle(false)
      }

      override fun onNoLiveAtPresent() {
        videoView.removeRenderView()
        // classFinished is true after a finishClass event or a failed login; in that case the
        // render view is removed without reporting -2000.
        if (!isClassFinished()) {
          listener.onProgress(-2000)
        }
      }
    })

    videoView.setOnPreparedListener(object : IPLVVideoViewListenerEvent.OnPreparedListener {
      override fun onPrepared() {
        listener.onNotice("加入成功")
        listener.onVideoToggle(true)

        // Falls back to one line when the model or its line list is null. For example, a model
        // with 3 lines gives lineCount 3 and onVolume(3), while a single line reports nothing.
        val lineCount =
          if (videoView.modleVO != null && videoView.modleVO.lines != null)
            videoView.modleVO.lines.size
          else
            1

        if (lineCount > 1) {
          listener.onVolume(lineCount)
        }

        listener.onTitle(null)
      }

      override fun onPreparing() {
      }
    })

    // These lambdas close over this presenter, which is passed on to the companion handlers that
    // need its state.
    videoView.setOnLinesChangedListener { position -> onLinesChanged(position) }
    videoView.setOnGetWatermarkVOListener { vo -> onWatermark(vo) }
    videoView.setOnGetMarqueeVoListener(MarqueeListener())
    videoView.setOnGestureClickListener { start, end -> onGestureClick(start, end) }
    videoView.setOnGestureLeftDownListener { start, end -> onGestureLeftDown(this, start, end) }
    videoView.setOnGestureLeftUpListener { start, end -> onGestureLeftUp(this, start, end) }
    videoView.setOnGestureRightDownListener { start, end -> onGestureRightDown(this, start, end) }
    videoView.setOnGestureRightUpListener { start, end -> onGestureRightUp(this, start, end) }
    videoView.setOnDanmuServerOpenListener { flag -> onDanmuServerOpen(flag) }
    videoView.setMicroPhoneListener { state -> onMicrophone(state) }
    videoView.setOnPPTShowListener { state -> onPptShow(state) }
    videoView.setOnSupportRTCListener { flag -> onSupportRtc(flag) }
    videoView.setOnSEIRefreshListener { flag, seiData -> onSeiData(flag, seiData) }
    videoView.setOnNetworkStateListener(NetworkStateAdapter())
    videoView.setOnLowLatencyNetworkQualityListener { avarage -> onLowLatencyNetworkQuality(avarage) }
    videoView.setOnGetLogoListener { logoImage, logoAlpha, logoPosition, logoHref -> onLogo(logoImage, logoAlpha, logoPosition, logoHref) }
    videoView.setOnVideoPauseListener { onVideoPause() }
    videoView.setOnOnlyAudioListener { showScreenShotImage -> onOnlyAudio(showScreenShotImage) }
    videoView.setOnSessionIdChangedListener { value -> onSessionIdChanged(this, value) }
    videoView.setOnRTCPlayEventListener(RtcPlayListener())
  }

  /**
   * Configures the shared socket client with this viewer's id and name and uses the liveId as the
   * channel, then logs in. createFromUserClient is called only after the setters above have run.
   */
  private fun loginSocket() {
    PLVSocketIOClient.getInstance()
      .setSocketUserId(initVideo.userId.toString())
      .setNickName(initVideo.displayName)
      .setAvatarUrl("")
      .setUserType("slice")
      .setActor("")
      .setChannelId(initVideo.liveId)

    PolyvSocketWrapper.getInstance().login(PLVSocketLoginVO.createFromUserClient())
  }

  /**
   * Builds play params from the liveId, the account user id and the viewer id. It turns off the
   * wait and head ads, turns on the marquee with the display name, and follows the link-mic config
   * for low latency.
   */
  private fun playVideo() {
    val enableLowLatency = PLVLinkMicConfig.getInstance().isLowLatencyWatchEnabled
    val params = PLVLiveVideoParams(
      initVideo.liveId,
      PolyvAccount.getInstance().getUserId(),
      initVideo.userId.toString()
    )
    params
      .buildOptions("wait_ad", false)
      .buildOptions("head_ad", false)
      .buildOptions("marquee", true)
      .buildOptions("params2", initVideo.displayName)
      .buildOptions("lowLatency", enableLowLatency)

    videoView.playByMode(params, 1002)
  }

  /**
   * Initializes the shared chatroom manager and hooks its prohibited-word and room-status
   * callbacks. It then registers the chatroom socket listener and requests the history; channel
   * checks in the handlers ignore events for other rooms.
   */
  private fun setupChatroom() {
    PLVChatroomManager.getInstance().init()

    PLVChatroomManager.getInstance().setProhibitedWordListener { prohibitedMessage, hintMsg, status ->
      onProhibitedWord(
        this,
        prohibitedMessage,
        hintMsg,
        status
      )
    }

    PLVChatroomManager.getInstance().addOnRoomStatusListener { flag -> onRoomStatusChanged(this, flag) }

    chatroomMessageListener = PLVSocketMessageObserver.OnMessageListener { topic, eventType, message ->
      onSocketMessage(this, topic, eventType, message)
    }
    PLVSocketWrapper.getInstance().socketObserver.addOnMessageListener(chatroomMessageListener)
    loadChatHistory()
  }

  fun isClassFinished(): Boolean {
    return classFinished
  }

  fun isLoginSucceeded(): Boolean {
    return loginSucceeded
  }

  fun setClassFinished(value: Boolean) {
    classFinished = value
  }

  fun setLoginSucceeded(value: Boolean) {
    loginSucceeded = value
  }

  /**
   * Maps the flag to the two ends of the player volume, 0 or 100, so no earlier level is
   * remembered.
   */
  override fun setMuted(muted: Boolean) {
    if (muted) {
      videoView.playerVolume = 0
    } else {
      videoView.playerVolume = 100
    }
  }

  /**
   * Sends through the chatroom manager only once a session id has been received. While sessionId
   * is null, the message is dropped with no callback.
   */
  override fun sendChat(message: ChatMessage) {
    sessionId?.let { currentSessionId ->
      val localMessage = PLVLocalMessage(message.getContent())
      PolyvChatroomManager.getInstance().sendChatMessage(localMessage, currentSessionId, true) { args -> onMessageSent(args) }
    }
  }

  /**
   * Reports the video view's current line position.
   */
  override fun getState(): Int {
    return videoView.linesPos
  }

  /**
   * Binds the view from initVideo and starts the login; all further setup waits for the login
   * callback, and nothing else is wired when login fails.
   */
  override fun start() {
    videoView = initVideo.player as PolyvLiveVideoView
    videoView.visibility = View.VISIBLE

    val plvSceneLoginManager = PLVSceneLoginManager().apply {
      loginManager = this
    }

    plvSceneLoginManager.loginLiveNew(
      PolyvAccount.getInstance().getAppId(),
      AppConfig.getInstance().getPolyvAppSecret(),
      PolyvAccount.getInstance().getUserId(),
      initVideo.liveId,
      object : IPLVSceneLoginManager.OnLoginListener<PLVLiveLoginResult> {
        // The order matters here. Video listeners are bound before playback starts, and socket
        // listeners are attached before the socket login, so its status changes and first events
        // reach this presenter.
        override fun onLoginSuccess(plvLiveLoginResult: PLVLiveLoginResult) {
          setLoginSucceeded(true)
          setClassFinished(false)
          bindVideoViewListeners()
          setupChatroom()
          playVideo()
          attachSocketListeners()
          loginSocket()
        }

        // Marking the class finished keeps a later no-live callback from also reporting -2000. The
        // failure is shown as a notice plus progress -2001, the same code the socket login-failed
        // status reports.
        override fun onLoginFailed(msg: String, throwable: Throwable) {
          setLoginSucceeded(false)
          setClassFinished(true)
          listener.onNotice(msg)
          listener.onProgress(-2001)
        }
      })
  }

  override fun stop() {
    videoView.pause()
  }

  override fun release() {
    videoView.start()
  }

  /**
   * Removes every listener this presenter registered, then destroys the video view, the shared
   * chatroom and socket wrappers, and the login manager. The LOGIN_REFUSE socket handler calls
   * this.
   */
  override fun requestSpeaker() {
    PLVSocketWrapper.getInstance().socketObserver.removeOnMessageListener(chatroomMessageListener)
    PLVSocketWrapper.getInstance().socketObserver.removeOnMessageListener(socketMessageListener)
    PLVSocketWrapper.getInstance().socketObserver.removeOnMessageListener(roomMessageListener)
    PLVSocketWrapper.getInstance().socketObserver.removeOnMessageListener(legacyMessageListener)
    PLVSocketWrapper.getInstance().socketObserver.removeOnConnectStatusListener(connectStatusListener)
    videoView.destroy()
    PolyvChatroomManager.getInstance().destroy()
    PolyvSocketWrapper.getInstance().destroy()
    loginManager?.destroy()
  }

  /**
   * Passes the value straight to changeLines, so it is treated as a line position, the same value
   * getState() reports.
   */
  override fun setQuality(quality: Int) {
    videoView.changeLines(quality)
  }

  override fun getStreamInfo(): VideoPlayerMarker? {
    return null
  }

  override fun setAudioVideo(first: Boolean, second: Boolean) {
  }

  override fun isPlaying(): Boolean {
    return false
  }

  override fun setPaused(enabled: Boolean) {
  }

  override fun setDocInfo(event: TestQuestionProcessor?) {
  }

  /**
   * Fetches up to maxHistoryCount history entries on the IO scheduler and handles them on the main
   * thread. Each listed outcome ends in sendWelcomeMessage: an empty list, the last entry reached,
   * or a failed request.
   */
  @SuppressLint("CheckResult")
  fun loadChatHistory() {
    PolyvApiManager.getPolyvApichatApi()
      .getChatHistory(initVideo.liveId, 0, maxHistoryCount, 1, 1)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .subscribe(
          object: Observer<ResponseBody> {
            override fun onNext(body: ResponseBody) {
              val history = body.string()
              val historyArr = JSONArray(history)
              if (historyArr.length() == 0) {
                sendWelcomeMessage()
                return
              }
              // Walks the array from its last element to its first. With 3 entries, indices 2, 1
              // and 0 are delivered in that order, and the welcome notice follows index 0.
              for (index in historyArr.length() - 1 downTo 0) {
                val message = historyArr.get(index) as JSONObject
                val user = message.optJSONObject("user")
                val text = message.optString("content")
                val time = message.optLong("time")
                val chatmsg = ChatMessage()
                // Entries without a user object are skipped, but the index-0 check below still
                // runs, so the welcome notice is not lost.
                if (user != null) {
                  chatmsg.setUserId(user.optLong("userId"))
                  chatmsg.setContent(text)
                  chatmsg.setUserName(user.optString("nick"))
                  chatmsg.setTimeStamp(time)
                  chatmsg.setRole(user.optString("userType"))
                  chatmsg.setUseGenseePlayer(false)
                  if (ChatRoleUtils.isTeacherRole(chatmsg)) {
                    listener.onUserLeave(chatmsg)
                  } else {
                    listener.onUserLeave(chatmsg)
                  }

                }
                if (index == 0) {
                  sendWelcomeMessage()
                }
              }
            }

            override fun onComplete() {
              Log.e(javaClass.simpleName, "onComplete")
            }

            // A failed request still shows the welcome notice, and welcomeSent keeps it to one.
            override fun onError(e: Throwable) {
              Log.e(javaClass.simpleName, e.message + "")
              sendWelcomeMessage()
            }

            override fun onSubscribe(d: Disposable) {
              Log.e(javaClass.simpleName, "onSubscribe")
            }
          }
        )
  }

  /**
   * Attaches the connect-status and event listeners to the Polyv socket observer. It runs just
   * before loginSocket(), so the login's status is observed.
   */
  private fun attachSocketListeners() {
    connectStatusListener = PLVSocketIOObservable.OnConnectStatusListener { status ->
      onSocketConnectStatus(this, status)
    }
    PolyvSocketWrapper.getInstance().socketObserver.addOnConnectStatusListener(connectStatusListener)

    socketMessageListener = PLVSocketMessageObserver.OnMessageListener { topic, eventType, message ->
      onSocketEventMessage(this, topic, eventType, message)
    }
    PolyvSocketWrapper.getInstance().socketObserver.addOnMessageListener(socketMessageListener)
  }

  /**
   * Builds a system-style line with sender -1, role "9999" and the current time in seconds. The
   * notice text depends on whether the app runs the teacher service.
   */
  private fun sendWelcomeMessage() {
    if (welcomeSent) {
      return
    }
    welcomeSent = true
    val message = ChatMessage()
    message.setUserName("")
    message.setSenderId(-1L)
    message.setTimeStamp(System.currentTimeMillis() / 1000)
    message.setRole("9999")
    message.setContent(
          if (AppContext.getInstance().isTeacherService()) {
            chatNotice
          } else {
            chatNoticeAlt
          }
        )
    listener.onUserLeave(message)
  }

  class NetworkStateAdapter : IPLVVideoViewListenerEvent.OnNetworkStateListener {
    override fun onNetworkError(): Boolean {
      return false
    }

    override fun onNetworkRecover(): Boolean {
      return false
    }
  }

  /**
   * Declared inner so it can reach the presenter's listener.
   */
  inner class PlayErrorListener : IPolyvVideoViewListenerEvent.OnErrorListener() {
    override fun onError(error: PolyvPlayError) {
      // Stages 1 to 3 get fixed labels. Any other stage is labelled as the main video when
      // isMainStage is true, and is left empty otherwise.
      val stageLabel = when (error.playStage) {
        1 -> "片头广告"
        2 -> "暖场视频"
        3 -> "片尾广告"
        else -> if (error.isMainStage) "主视频" else ""
      }

      // Layout: label, text, description, then " (errorCode:<code>-<stage>)" and the play path.
      // The message goes to the listener as a notice.
      val errorMessage = buildString {
        append(stageLabel)
        append("播放异常")
        append(error.errorDescribe)
        // For example, errorCode 5 on stage 2 yields "(errorCode:5-2)" directly before the play
        // path.
        append(" (errorCode:")
        append(error.errorCode)
        append("-")
        append(error.playStage)
        append(")")
        append(error.playPath)
      }
      listener.onNotice(errorMessage)
    }

    override fun onError(what: Int, extra: Int) {
    }
  }

  class RtcPlayListener : IPLVLiveListenerEvent.OnRTCPlayEventListener {
    override fun onRTCLiveEnd() {
    }

    override fun onRTCLiveStart() {
    }
  }

  class MarqueeListener : IPolyvVideoViewListenerEvent.OnGetMarqueeVoListener() {

    override fun onGetMarqueeVo(marqueeVo: PolyvLiveMarqueeVO) {
    }
  }

  /**
   * These handlers have no instance, so each receives the presenter explicitly. Because they are
   * inside the class, they may read and write its private fields.
   */
  companion object {
    /**
     * Two notice texts chosen in sendWelcomeMessage by isTeacherService(). They differ only in the
     * rules title and the quotation marks.
     */
    const val chatNotice = "请您注意，直播聊天功能禁止发布违法违规和不良信息。为了保障直播聊天功能的正常运行及违法违规、不良信息的过滤（详见《星河课堂评论区发言规则》），我们接入了第三方SDK“保利威”。当您使用直播聊天功能时，我们会与该SDK共享您的昵称及聊天内容。如您不同意共享请不要在聊天界面发送任何内容。"
    const val chatNoticeAlt = "请您注意，直播聊天功能禁止发布违法违规和不良信息。为了保障直播聊天功能的正常运行及违法违规、不良信息的过滤（详见《青松学苑评论区发言规则》），我们接入了第三方SDK”保利威“。当您使用直播聊天功能时，我们会与该SDK共享您的昵称及聊天内容。如您不同意共享请不要在聊天界面发送任何内容。"
    /**
     * Upper bound passed to the chat history request.
     */
    const val maxHistoryCount = 1000
    const val playerTag = "PoRePlayer"

    private val liveTag = "YQPoliyLivePlayer"

    fun getTag(): String {
      return liveTag
    }

    private fun onProhibitedWord(
      presenter: LiveChatPresenter,
      prohibitedMessage: String,
      hintMsg: String,
      status: String
    ) {
      if (TextUtils.equals(
                presenter.initVideo.liveId,
                PLVSocketWrapper.getInstance().loginVO.channelId
            )
        ) {
        }
    }

    /**
     * Ignored unless the socket is logged into this room's channel; otherwise the room-status flag
     * is forwarded as a mute change.
     */
    private fun onRoomStatusChanged(
      presenter: LiveChatPresenter,
      flag: Boolean
    ) {
      if (TextUtils.equals(
                presenter.initVideo.liveId,
                PLVSocketWrapper.getInstance().loginVO.channelId
            )
        ) {
            presenter.listener.onMuteChange(flag)
        }
    }

    /**
     * Only the reconnecting and login-failed statuses are reported; other statuses, and any status
     * while the socket is logged into another channel, are ignored.
     */
    private fun onSocketConnectStatus(
      presenter: LiveChatPresenter,
      status: PLVSocketStatus
    ) {
      if (presenter.initVideo.liveId == PolyvSocketWrapper.getInstance().loginVO.channelId) {
        when (status.status) {
                PLVSocketStatus.STATUS_RECONNECTING -> {
                    presenter.listener.onReconnecting()
                }
                PLVSocketStatus.STATUS_LOGIN_FAILED -> {
                    presenter.listener.onProgress(-2001)
                }
        }
      }
    }

    /**
     * SPEAK is checked against the channel. BANIP and UNSHIELD are instead matched on the socket
     * login's user id, so only bans or unbans of this viewer change the mute state.
     */
    private fun onSocketMessage(
      presenter: LiveChatPresenter,
      topic: String?,
      eventType: String?,
      message: String?
    ) {
      when (eventType) {
            "SPEAK" -> {
                if (!TextUtils.equals(
                            presenter.initVideo.liveId,
                            PLVSocketWrapper.getInstance().loginVO.channelId
                    )
                ) {
                    return
                }

                // Parses the message as a JSON object with user, values and time. The first entry
                // of values is the chat text, and a message missing user or values produces
                // nothing.
                val jsonObject = JSONObject(message)
                val userObj = jsonObject.optJSONObject("user")
                val valuesArr = jsonObject.optJSONArray("values")
                val time = jsonObject.optLong("time")

                val chatMsg = ChatMessage()
                if (userObj != null && valuesArr != null) {
                    chatMsg.setUserId(userObj.optLong("userId"))
                    chatMsg.setContent(valuesArr.optString(0))
                    chatMsg.setUserName(userObj.optString("nick"))
                    chatMsg.setTimeStamp(time)
                    chatMsg.setRole(userObj.optString("userType"))
                    chatMsg.setUseGenseePlayer(false)
                    if (ChatRoleUtils.isTeacherRole(chatMsg)) {
                        presenter.listener.onUserLeave(chatMsg)
                    } else {
                        presenter.listener.onUserLeave(chatMsg)
                    }
                }
            }
            "BANIP" -> {
                val shieldEvent = PLVEventHelper.toEventModel(
                    topic,
                    eventType,
                    message,
                    PLVBanIpEvent::class.java
                )
                if (shieldEvent != null) {
                    if (TextUtils.equals(
                                    shieldEvent.data.userId,
                                    PLVSocketWrapper.getInstance().loginVO.userId
                                )
                            ) {
                            presenter.listener.onMuteChange(true)
                        }
                }
            }
            "UNSHIELD" -> {
                val unshieldEvent = PLVEventHelper.toEventModel(
                    topic,
                    eventType,
                    message,
                    PLVUnshieldEvent::class.java
                )
                if (unshieldEvent != null) {
                    if (TextUtils.equals(
                                    unshieldEvent.data.userId,
                                    PLVSocketWrapper.getInstance().loginVO.userId
                                )
                            ) {
                            presenter.listener.onMuteChange(false)
                        }
                }
            }
        }
    }

    /**
     * Acts only on the "message" topic while the socket is logged into this room's channel.
     */
    private fun onSocketEventMessage(
      presenter: LiveChatPresenter,
      topic: String?,
      eventType: String?,
      message: String?
    ) {
      if (presenter.initVideo.liveId == PolyvSocketWrapper.getInstance().loginVO.channelId &&
          "message" == topic) {
        // finishClass writes the field directly, which later keeps onNoLiveAtPresent from
        // reporting -2000.
        when (eventType) {
          "finishClass" -> presenter.classFinished = true
          "KICK" -> {
            val kickEvent: PLVKickEvent? = PLVEventHelper.toMessageEventModel(
                    message,
                    PLVKickEvent::class.java
                  )
            // A kick is acted on only when the kicked user id equals this socket's login user id.
            if (kickEvent != null && PolyvSocketWrapper.getInstance().loginVO.userId ==
                               kickEvent.user.userId
                ) {
                  presenter.listener.onQualityChange(0x02)
                }
          }
          "RELOGIN" -> {
            // If the event cannot be parsed, the handler returns without notifying the listener.
            val reloginEvent = PLVEventHelper.toMessageEventModel(
                    message,
                    PLVReloginEvent::class.java
                  ) ?: return
            presenter.listener.onQualityChange(0x0e)
          }
          "LOGIN_REFUSE" -> {
            val refuseEvent: PLVLoginRefuseEvent? = PLVEventHelper.toMessageEventModel(
                    message,
                    PLVLoginRefuseEvent::class.java
                  )

            // A refusal disconnects the socket, reports -2004, and then tears everything down
            // through requestSpeaker().
            if (refuseEvent != null) {
                  PolyvSocketWrapper.getInstance().disconnect()
                  presenter.listener.onProgress(-2004)
                  presenter.requestSpeaker()
            }
          }
        }
      }
    }

    private fun onGestureClick(start: Boolean, end: Boolean) {
    }

    private fun onGestureLeftDown(
      presenter: LiveChatPresenter,
      start: Boolean,
      end: Boolean
    ) {
      Math.max(
        0,
        presenter.videoView.getBrightness(presenter.videoView.context as Activity) - 8
      )
    }

    private fun onGestureLeftUp(
      presenter: LiveChatPresenter,
      start: Boolean,
      end: Boolean
    ) {
      Math.min(
        100,
        presenter.videoView.getBrightness(presenter.videoView.context as Activity) + 8
      )
    }

    private fun onGestureRightDown(
      presenter: LiveChatPresenter,
      start: Boolean,
      end: Boolean
    ) {
      Math.max(
        0,
        presenter.videoView.volume -
                PLVControlUtils.getVolumeValidProgress(presenter.videoView.context, 8)
      )
    }

    private fun onGestureRightUp(
      presenter: LiveChatPresenter,
      start: Boolean,
      end: Boolean
    ) {
      Math.min(
        100,
        presenter.videoView.volume +
                PLVControlUtils.getVolumeValidProgress(presenter.videoView.context, 8)
      )
    }

    private fun onLinesChanged(flag: Int) {
    }

    private fun onDanmuServerOpen(flag: Boolean){}
    private fun onMicrophone(flag: Int){}
    private fun onPptShow(flag: Int){}
    private fun onSupportRtc(flag: Boolean){}

    private fun onSeiData(state: Int, seiData: ByteArray) {
      val result = String(seiData, Charsets.UTF_8)
      val value = PLVFormatUtils.parseLong(result)
    }

    private fun onLogo(
      logoImage: String?,
      logoAlpha: Int,
      logoPosition: Int,
      logoHref: String?
    ) {
      if (TextUtils.isEmpty(logoImage)) {
      }
    }

    private fun onWatermark(vo: PLVWatermarkVO) {
    }

    private fun onLowLatencyNetworkQuality(quality: Int) {

    }

    private fun onVideoPause() {
    }

    private fun onOnlyAudio(flag: Boolean) {}

    /**
     * Stores the id on the presenter, which lets sendChat send, and also on the room state.
     */
    private fun onSessionIdChanged(presenter: LiveChatPresenter, value: String) {
      presenter.sessionId = value
      presenter.initVideo.setSessionId( value)
    }

    private fun onMessageSent(args: Array<Any?>?) {
      if (args != null && args.isNotEmpty() && args[0] == null) {
      }
    }
  }
}
