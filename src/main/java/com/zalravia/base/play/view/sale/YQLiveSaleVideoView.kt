/*
 * Embeds a lesson player that shows either a live stream or a recorded replay, plus a chat list
 * and a sales web page, and can move between an embedded slot and a full-screen overlay. bindVideo
 * reads a YQVideoIntentMessage from a Bundle, fills the lesson, room and ID fields, and builds a
 * RoomState. It then starts a LiveChatPresenter for live rooms or a RecordedVideoPlayer for
 * replays, and their listener callbacks drive the loading, failure and progress views. Staff chat
 * messages act as control markers that reload the sales WebView and select a numbered course.
 * handleUrl then stores that course data in CourseState for the card and the delayed exposure
 * report. Watch progress is written to RoomCache and CourseManager when playback stops or the view
 * closes.
 */
package com.zalravia.base.play.view.sale

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieComposition
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.base.YQAdsDeepLinkActivity
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.dialog.YQMultiDeviceLogOutDialog
import com.zalravia.base.model.YQVideoIntentMessage
import com.zalravia.base.play.fragment.YQVideoCourseDialogFragment
import com.zalravia.base.video.view.YQVideoView
import com.zalravia.databinding.LayoutLiveSaleParentViewBinding
import com.zalravia.homeactivity.YQHomeActivity
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.activitys.YQTogetherCourseQuery
import com.zalravia.logicprocessor.model.bus.YQRxBusLessonSubscribe
import com.zalravia.logicprocessor.model.config.YQMobPushConst
import com.zalravia.logicprocessor.model.course.YQCourse
import com.zalravia.logicprocessor.model.course.YQCourseData
import com.zalravia.logicprocessor.model.course.coursedata.YQContact
import com.zalravia.logicprocessor.model.course.coursedata.YQEnterClassRoom
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.message.YQAd
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege
import com.zalravia.logicprocessor.model.utils.YQGsonUtils
import app.core.ApiUrls
import app.navigation.CourseManager
import app.navigation.WatchTimeTracker
import app.event.EventPoster
import app.sytato.RoomState
import app.sytato.polyv.LiveChatPresenter
import app.sytato.polyv.RecordedVideoPlayer
import app.albedor.ActiveLogHelper
import app.push.PushTagManager
import app.user.UserSession
import app.util.CourseState
import app.util.DeviceInfo
import app.util.NotchUtil
import app.callback2.Dismissable
import app.util.TextSpanUtils
import app.util.TimeUtils
import app.course.player.permission.PermissionManager
import app.cache.CourseDatabase
import app.cache.RoomCache
import app.context.AppContext
import app.vod.listener.LiveEventListener
import app.vod.listener.PlaybackListener
import app.chat.model.ChatMessage
import app.chat.model.PageEntry
import app.chat.model.TestQuestionProcessor
import app.chat.role.ChatRoleUtils
import app.core2.error.ApiError
import app.common.click.FastClickChecker
import java.net.URLDecoder
import java.util.ArrayList
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Callers must assign the lateinit activity before binding or clicking, because almost every
 * method reads it. Accessing it unset throws UninitializedPropertyAccessException.
 */
class YQLiveSaleVideoView : LinearLayout, View.OnClickListener, LifecycleObserver {

  /**
   * Many ad and classroom helpers return early unless this is true. It is set by enterFullScreen,
   * exitFullScreen and the isFull argument of bindVideo.
   */
  private var fullScreen: Boolean = false
  /**
   * Last bundle passed to bindVideo. It is bindVideo's default argument and is reused by the
   * refresh button to rebuild the same lesson.
   */
  private var savedBundle: Bundle? = null
  /**
   * Kept so that a later 【上N号】 chat marker can push the new link number into an open shopping
   * dialog.
   */
  private var shoppingDialog: YQVideoCourseDialogFragment? = null

  lateinit var mContext: Context
  /**
   * Set from outside this class. Dialogs, permission requests, URL building and lifecycle
   * registration all go through it.
   */
  lateinit var activity: YQBaseActivity

  /**
   * Starts true and is cleared the first time a numbered sale marker arrives in full screen.
   * Nothing in this class sets it back, so the exposure report is scheduled at most once per view
   * instance.
   */
  private var allowSeek: Boolean = true
  val videoView: YQVideoView
  /**
   * True between the seek bar's touch start and touch stop. While set, player time updates stop
   * moving the bar and the hide-controls timer is not armed.
   */
  private var progressDragging: Boolean = false
  /**
   * Mirrors the replay player's own callbacks rather than pauseAll/resumeAll. The play/pause
   * button reads it to decide which of the two to call.
   */
  private var isPaused: Boolean = false
  /**
   * Cleared at the start of bindVideo and set by onTitle or onPlaybackSync. enterClassroom and
   * reportWatchRecord do nothing until it is true.
   */
  private var playerReady: Boolean = false
  /**
   * Index into R.array.watch_speed, advanced by the speed button and wrapped to 0 past the end.
   */
  private var speedIndex: Int = 0
  private var parentContainer: ViewGroup? = null
  /**
   * Measured size saved by enterFullScreen and restored by restoreLayoutParams. The value -1
   * equals ViewGroup.LayoutParams.MATCH_PARENT, so restoring without a prior save yields
   * match_parent.
   */
  private var originalWidth: Int = -1
  private var originalHeight: Int = -1
  /**
   * Set by ON_STOP so that ON_RESUME only resumes playback that ON_STOP actually paused.
   */
  private var wasStopped: Boolean = false
  /**
   * True when the last replay tick landed exactly on totalDuration. reportWatchRecord then counts
   * the lesson as watched.
   */
  private var refreshFlag: Boolean = false
  /**
   * Created lazily by showAdView and dropped by releaseAd. It only exists while in full screen.
   */
  private var adManager: WatchTimeTracker? = null
    /**
     * Main-thread handler used only for the auto-hide runnable, so removeCallbacks here cancels
     * that timer alone.
     */
    private var handler: android.os.Handler = Handler(android.os.Looper.getMainLooper())
  var chatController: LiveChatPresenter? = null
  private var player: RecordedVideoPlayer? = null
    /**
     * Notified when the live room ends, fails or is taken over, so the host can react to the
     * window state.
     */
    private var callback: ActionListener? = null
    val binding: LayoutLiveSaleParentViewBinding
    private val recyclerView: RecyclerView
    private var chatAdapter: YQLiveSaleChatListAdapter? = null
  private var roomCache: RoomCache = RoomCache()

  var contacts: ArrayList<YQContact> = ArrayList()

  /**
   * Course number currently being presented, taken from a 【上N号】 marker. Zero means none, which
   * stops handleUrl from showing the course card and onPageFinished from re-highlighting.
   */
  var currentSaleNum = 0
  var startTime: Long = 0

  val chatMessageList = ArrayList<ChatMessage>()

  var courseId: Int = 0
  var videoIntentMessage: YQVideoIntentMessage? = null
  var lesson: YQLesson? = null
  var room: YQRoom? = null
  var lessonADId: Int = 0
  var roomId: Int = 0
  var lessonId: Int = 0
  var switchLineCount: Int = 0

  /**
   * Current replay position in whole seconds, updated from player ticks of milliseconds divided by
   * 1000.
   */
  private var progress: Int = 0
  /**
   * Resume point in seconds. It is the larger of the local cache and the server's room progress,
   * and is sought to once the replay syncs.
   */
  private var watchedSeconds: Int = 0
  /**
   * Replay length in seconds. It is the seek bar maximum and the reference for the near-end and
   * finished checks.
   */
  private var totalDuration: Int = 0

  var isLive: Boolean = false
  var exam: String? = null
  var testType: String? = null
  var isOpenChat: Boolean = true

  private var lessonReminder: JSONArray? = null

  /**
   * All three constructors inflate the same layout, attach it to this LinearLayout, and wire the
   * click and seek listeners. They differ only in the attributes passed up.
   */
  constructor(context: Context) : super(context) {
    binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_live_sale_parent_view, this, true)
    videoView = binding.videoView
    recyclerView = binding.recyclerView
    initListeners(context)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_live_sale_parent_view, this, true)
    videoView = binding.videoView
    recyclerView = binding.recyclerView
    initListeners(context)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_live_sale_parent_view, this, true)
    videoView = binding.videoView
    recyclerView = binding.recyclerView
    initListeners(context)
  }

  /**
   * The seek bar works in seconds, and the player's seekTo takes milliseconds, hence the ×1000 on
   * release.
   */
  private val seekBarListener = object : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
      // The time label follows the thumb only during a user drag. At other times the player
      // callbacks own both bar and label.
      if (progressDragging) {
        val time = TextSpanUtils.getInstance().formatMs(progress.toLong())
        binding.verticalSeekBar.progress = progress
        binding.verticalTimeNow.text =
          if (progress <= 0) context.getString(R.string.time_zero_mm_ss) else time
      }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
      progressDragging = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
      val progress = seekBar!!.progress
      progressDragging = false
      // A drop strictly inside the lesson seeks there. A drop at 0 or at or beyond totalDuration
      // rewinds to 0, pauses and resets the label. For example, with totalDuration 600, dropping
      // at 600 pauses at the start instead of seeking to the end.
      if (progress < totalDuration && progress > 0) {
        player?.seekTo(progress * 1000)
      } else {
        player?.seekTo(0)
        player?.pause()
        this@YQLiveSaleVideoView.progress = 0
        seekBar.progress = this@YQLiveSaleVideoView.progress
        val time = context.getString(R.string.time_zero_mm_ss)
        binding.verticalTimeNow.text = time
      }
    }
  }

    /**
     * getApplicationInfo throws NameNotFoundException for an absent package, which is mapped to
     * false.
     */
    private fun isPackageInstalled(packageName: String): Boolean {
        return try {
            activity.packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private val hideControlsRunnable = Runnable {
        hideControls()
    }

    fun decodeBase64(encoded: String): String {
        val decodedBytes = Base64.decode(encoded, Base64.DEFAULT)
        return String(decodedBytes)
    }

    /**
     * Removing first keeps at most one pending hide. Dragging skips rescheduling so the controls
     * stay up until touch ends and something re-arms the timer.
     */
    private fun postHideControls() {
        handler.removeCallbacks(hideControlsRunnable)
        if (progressDragging) return
        handler.postDelayed(hideControlsRunnable, 3000L)
    }

  /**
   * 隐藏加载动画
   */
  private fun hideLoading() {
    binding.isShowLoading = false
    binding.ivLoading.cancelAnimation()
  }

  /**
   * 隐藏各种显示信息
   */
  private fun hideControls() {
    binding.ivLiveHead.visibility = View.GONE
    binding.tvName.visibility = View.GONE
    binding.tvSeeAllColumn.visibility = View.GONE
    binding.isShowPlaybackControlView = false
  }

  /**
   * 构建购物车url
   */
  private fun buildCartUrl(linkNum: Int): String {
    return if (activity.isNightMode) {
      ApiUrls.getQbwebBaseUrl() +
          "lessonad/yellow-cart.php?lesson_ad_id=$lessonADId" +
          "&token=${UserSession.getInstance().token}" +
          "&mode=1&dl_ver=5" +
          "&link_num=$linkNum"
    } else {
      ApiUrls.getQbwebBaseUrl() +
          "lessonad/yellow-cart.php?lesson_ad_id=$lessonADId" +
          "&token=${UserSession.getInstance().token}" +
          "&dl_ver=5" +
          "&link_num=$linkNum"
    }
  }

  /**
   * 设置聊天列表
   */
  private fun setupChatList() {
    recyclerView.visibility = View.VISIBLE
    chatAdapter = YQLiveSaleChatListAdapter()
    chatAdapter!!.setNewData(chatMessageList)
    val layoutManager = LinearLayoutManager(activity)
    recyclerView.layoutManager = layoutManager
    recyclerView.adapter = chatAdapter
    if (isLive) {
      binding.tvInput.visibility = View.VISIBLE
    } else {
      binding.tvInput.visibility = View.GONE
    }
  }

  /**
   * 根据exam加载标题信息
   */
  private fun loadExamInfo() {
    // Chooses the exam and test labels from examTypeId: 1 and 2 share one exam label, 4 uses the
    // other exam label, and any other value falls to the else pair. tv_see_all_column later
    // concatenates exam and testType.
    when (videoIntentMessage!!.examTypeId) {
      1 -> {
        exam = activity.getString(R.string.teacher_certification)
        testType = activity.getString(R.string.written)
      }
      2 -> {
        exam = activity.getString(R.string.teacher_certification)
        testType = activity.getString(R.string.interview)
      }
      4 -> {
        exam = activity.getString(R.string.teacher_recruitment)
        testType = activity.getString(R.string.written)
      }
      else -> {
        exam = activity.getString(R.string.teacher_recruitment)
        testType = activity.getString(R.string.interview)
      }
    }

    try {
      val contractsJson = videoIntentMessage!!.courseContracts
      val courseQuery: YQTogetherCourseQuery? = CourseState.getInstanceLazy().togetherCourseQuery
      var hasContract = false
      var hasContractQRCode = false
      // Contacts come from the message's JSON array when it is non-empty, otherwise from the
      // shared together-course query. If neither exists, the previous list is kept.
      if (!TextUtils.isEmpty(contractsJson) && JSONArray(contractsJson).length() > 0) {
        contacts = YQGsonUtils.fromJson(JSONArray(contractsJson), YQContact::class.java)
      } else if (courseQuery != null) {
        contacts = courseQuery.contacts as ArrayList<YQContact>
      }
      for (contact in contacts) {
        if (contact.isWeChatSmallProgram) {
          hasContract = true
        } else if (contact.isWeChatSmallProgramQRCode) {
          hasContractQRCode = true
        }
      }
      binding.ivContract.visibility = if (hasContract || hasContractQRCode) View.VISIBLE else View.GONE
      binding.ivShoppingList.visibility = if (lessonADId > 0) View.VISIBLE else View.GONE
      binding.tvSeeAllColumn.visibility =
        if (videoIntentMessage!!.isFromTogetherCourse) View.VISIBLE else View.GONE
      binding.tvName.text = lesson?.name
      // For example, a cached position of 120 and a server progress of 90 give 120, so the replay
      // resumes at 120 000 ms.
      watchedSeconds = maxOf(
        roomCache.getWatchPosition(courseId, lessonId, roomId),
        room!!.watchProgress
      )
    } catch (e: JSONException) {
      e.printStackTrace()
    }
  }

  /**
   * 展示广告位
   */
  private fun showAdView() {
    // Only full screen gets an ad tracker, and one instance is reused across calls until releaseAd
    // clears it.
    if (!fullScreen) {
      return
    }
    if (adManager == null) {
      adManager = WatchTimeTracker(activity, lesson, room, false, videoIntentMessage)
    }
    adManager!!.start()
  }

  /**
   * 初始化直播控制器
   *
   * @param liveInfo RoomState
   */
  private fun initLiveController(liveInfo: RoomState) {
    // Builds the live presenter and its listener; start() is called only after the listener is
    // attached so no early event is lost. Audio is muted while embedded.
    chatController = LiveChatPresenter(liveInfo)
    chatController?.listener = object : LiveEventListener {
      // Receiving the title is treated as the stream being ready. It marks playerReady before
      // enterClassroom, which needs it, then starts the ad tracker and the auto-hide timer.
      override fun onTitle(title: String?) {
        hideLoading()
        playerReady = true
        startTime = TimeUtils.getInstance().currentServerTime
        videoView.visibility = View.VISIBLE
        binding.isShowLoadingFail = false
        enterClassroom()
        showAdView()
        postHideControls()
      }

      override fun onLoginSuccess() {

      }

      override fun onRoomReady() {

      }

      override fun onVideoStart() {

      }

      override fun onVideoStop() {

      }

      override fun onAudioStart() {

      }

      override fun onKickOut() {

      }

      override fun onQualityChange(quality: Int) {
        // Only two quality values are acted on, and each behaves differently in full screen and
        // embedded mode. Other values are ignored.
        when (quality) {
          0x02 -> {
            videoView.visibility = View.GONE
            if (fullScreen) {
              activity.showAlertDialog(
                0,
                activity.getString(R.string.live_lesson_kick_out),
                R.string.quit,
                0,
                { dialog, which ->
                  if (FastClickChecker.isFastClick()) return@showAlertDialog
                  // Stopping before going back lets stopPlayback save progress while the IDs are
                  // still set.
                  stopPlayback()
                  activity.onBackPressed()
                },
                null
              )
            }
          }
          0x0e -> {
            if (fullScreen) {
              val fm = activity.supportFragmentManager
              val logoutDialog = YQMultiDeviceLogOutDialog()
              val ft = fm.beginTransaction()
              val bundle = Bundle()
              bundle.putInt("error_code", 0)
              logoutDialog.arguments = bundle
              // commitAllowingStateLoss lets the dialog be added even if the activity has already
              // saved its state.
              ft.add(logoutDialog, "yqmultidevicelogoutdialog").commitAllowingStateLoss()
              logoutDialog.callBack = object : Dismissable {
                override fun dismiss() {
                }
              }
            } else {
              // Embedded, there is no dialog. The card switches to the failure view with a fixed
              // message and hides the video.
              callback?.onAction()
              binding.ivIconLive.setImageResource(R.drawable.bg_no_live)
              binding.isShowLoadingFail = true
              binding.tvLoadingFail.text = "账号已在其他设备进入直播间"
              videoView.visibility = View.GONE
            }
          }
        }
      }

      override fun onClose() {

      }

      override fun onMuteChange(allMuted: Boolean) {

      }

      override fun onAudioToggle(isAudio: Boolean) {
        activity.showMessage("已为您切换至线路" + (chatController!!.state + 1))
      }

      override fun onVideoToggle(isVideo: Boolean) {
        if (!isVideo) {
          callback?.onAction()
          binding.ivIconLive.setImageResource(R.drawable.bg_live_end)
          binding.tvLoadingFail.text = "直播已结束"
          binding.tvJoinAgain.text = "刷新"
          binding.tvJoinAgain.visibility = View.VISIBLE
        }
      }

      override fun onNotice(message: String?) {
        activity.showMessage(message)
      }

      // Any progress state tears down the live UI: chat, input and video are hidden and the
      // failure card is shown. The state value then picks between the ended view with a refresh
      // button and a failure text with the state appended.
      override fun onProgress(state: Int) {
        playerReady = false
        hideLoading()
        videoView.visibility = View.GONE
        binding.isShowLoadingFail = true
        binding.tvInput.visibility = View.GONE
        recyclerView.visibility = View.GONE
        callback?.onAction()
        if (state == -2000) {
          callback?.onAction()
          binding.ivIconLive.setImageResource(R.drawable.bg_live_end)
          binding.tvLoadingFail.text = "直播已结束"
          binding.tvJoinAgain.text = "刷新"
          binding.tvJoinAgain.visibility = View.VISIBLE
        } else {
          binding.ivIconLive.setImageResource(R.drawable.bg_no_live)
          binding.tvLoadingFail.text = "直播视频加载失败" + state
          binding.tvJoinAgain.visibility = View.INVISIBLE
        }
      }

      override fun onReconnecting() {

      }

      override fun onRecordChange(isRecord: Boolean) {
        if (isRecord) {
          showLoadingView()
        } else {
          hideLoading()
        }
      }

      override fun onUserJoin(chatter: ChatMessage?) {
      }

      override fun onUserLeave(message: ChatMessage) {
        // Control markers are consumed and not shown. Any other message is appended, announced to
        // the adapter by index and scrolled into view.
        if (handleChatMessage(message)) return
        chatMessageList.add(message)
        val index = chatMessageList.size - 1
        chatAdapter?.notifyItemInserted(index)
        recyclerView.scrollToPosition(index)
      }

      override fun onScreenShare(isScreen: Boolean) {

      }

      override fun onVolume(allNum: Int) {
        switchLineCount = allNum
      }

      override fun onVotePublish(vote: TestQuestionProcessor?) {

      }

      override fun onVoteResult(vote: TestQuestionProcessor?) {

      }

      override fun onPageChanged(page: Int, stepNum: Int, canvasStyle: Int) {

      }

      override fun onDocStart() {

      }

      override fun onStart() {

      }

      override fun onSizeChange(width: Int, height: Int) {

      }

      private fun handleChatMessage(message: ChatMessage): Boolean {
        // Only teacher, assistant or panelist messages can be control markers. The two fixed
        // markers both reset currentSaleNum to 0, hide the course card and call the page's
        // inExplanation() with no argument.
        if (ChatRoleUtils.isTeacherRole(message) || ChatRoleUtils.isAssistantOrPanelist(message)) {
          val content = message.content
          when {
            "【刷新课程】" == content -> {
              loadAdWebView()
              binding.liveSaleCourse.hide()
              currentSaleNum = 0
              binding.webView.loadUrl("javascript:inExplanation()")
              return true
            }
            "【取消讲解】" == content -> {
              loadAdWebView()
              binding.liveSaleCourse.hide()
              currentSaleNum = 0
              binding.webView.loadUrl("javascript:inExplanation()")
              return true
            }
            // For "【上12号】", substring(2, indexOf("号")) gives "12", so targetNum is 12. toInt
            // expects only digits between those two characters.
            content.startsWith("【上") && content.endsWith("号】") -> {
              loadAdWebView()
              val targetNum = content.substring(2, content.indexOf("号", 0)).toInt()
              currentSaleNum = targetNum
              binding.liveSaleCourse.currentSaleNum = targetNum
              binding.webView.loadUrl("javascript:inExplanation($targetNum)")
              shoppingDialog?.setLinkNumAndReload(currentSaleNum)
              // The exposure report is scheduled for the first numbered marker seen in full screen
              // only.
              if (fullScreen && allowSeek) {
                scheduleExposeDelayed()
                allowSeek = false
              }
              return true
            }
          }
        }
        return false
      }
    }
    chatController?.start()
    // Embedded playback stays muted. enterFullScreen and exitFullScreen toggle the mute later.
    chatController?.setMuted(!fullScreen)
  }

  /**
   * 初始化回放控制器
   *
   * @param liveInfo RoomState
   */
  private fun initReplayController(liveInfo: RoomState) {
    // Replay counterpart of initLiveController: the listener is attached before start().
    // setCloseFlag receives the same not-full-screen value that the live path uses for muting.
    player = RecordedVideoPlayer(liveInfo)
    player?.setListener(object : PlaybackListener {
      override fun onPlaybackReady() {
        binding.ivVerticalSuspend.isSelected = true
        isPaused = false
      }

      override fun onPlaybackSync(totalTime: Long, hasPpt: Boolean) {
        startTime = TimeUtils.getInstance().currentServerTime
        hideLoading()
        playerReady = true
        // totalTime arrives in milliseconds, so 3 600 000 becomes 3600 seconds for the label and
        // seek bar maximum.
        totalDuration = (totalTime / 1000L).toInt()
        binding.verticalTimeEnd.text =
          TextSpanUtils.getInstance().formatMs(totalDuration.toLong())
        binding.verticalSeekBar.max = totalDuration
        binding.ivVerticalSuspend.isSelected = true
        enterClassroom()
        showAdView()
        // The resume seek happens only after sync, once the duration is known. A watchedSeconds of
        // 0 plays from the start.
        if (watchedSeconds > 0) {
          player?.seekTo(watchedSeconds * 1000)
        }
        postHideControls()
      }

      override fun onPlaybackPause() {

      }

      override fun onPlaybackStart() {

      }

      override fun onPlaybackEnd() {

      }

      // isPaused is driven from these player callbacks, so the play/pause button reflects what the
      // player reports.
      override fun onPlaybackStop() {
        binding.ivVerticalSuspend.isSelected = false
        isPaused = true
      }

      override fun onPlaybackSpeed(speed: Int) {
        activity.showMessage("errorCode=$speed")
      }

      override fun onPlaybackError() {
        binding.ivVerticalSuspend.isSelected = false
        isPaused = true
      }

      override fun onPlaybackVolume(time: Int) {
        // For example, time 125 400 ms sets progress to 125. The bar and label only move when the
        // user is not dragging.
        progress = time / 1000
        if (progressDragging) {
          return
        }
        val timeDesc = TextSpanUtils.getInstance().formatMs(progress.toLong())
        binding.verticalSeekBar.progress = progress
        binding.verticalTimeNow.text =
          if (time <= 0) context.getString(R.string.time_zero_mm_ss) else timeDesc
      }

      override fun onPlaybackTitle(title: String?) {
        hideLoading()
        binding.isShowLoadingFail = true
        binding.ivIconLive.setImageResource(R.drawable.bg_no_live)
        binding.tvLoadingFail.text = "直播视频加载失败"
        activity.showMessage(title)
      }

      override fun onPlaybackLoop(isBuffering: Boolean) {
        if (isBuffering) {
          showLoadingView()
        } else {
          hideLoading()
        }
      }

      override fun onPlaybackMute(isMute: Boolean) {

      }

      override fun onPlaybackSeek(payload: Int, spent: Int, bandwidth: Int) {

      }

      override fun onPlaybackNotice(message: String?) {

      }

      override fun onPlaybackJump(current: Int, diff: Int, unit: Int) {

      }

      override fun onPlaybackTime(time: Long) {

      }

      @SuppressLint("NotifyDataSetChanged")
      override fun onPlaybackQuality(time: Int) {
        // The existing end-of-video flag works in whole seconds. 3599.9 s truncates to 3599 and is
        // not equal to a 3600 duration. The chat list is cleared on every tick so that onUserList
        // can refill it.
        progress = time / 1000
        if (progressDragging) {
          return
        }
        // 播放到结尾时标记为已看完
        refreshFlag = progress == totalDuration
        val timeDesc = TextSpanUtils.getInstance().formatMs(progress.toLong())
        binding.verticalSeekBar.progress = progress
        binding.verticalTimeNow.text =
          if (time == 0) context.getString(R.string.time_zero_mm_ss) else timeDesc
        chatMessageList.clear()
        chatAdapter?.notifyDataSetChanged()
      }

      override fun onPageList(response: MutableList<PageEntry>?) {

      }

      @SuppressLint("NotifyDataSetChanged")
      override fun onUserList(response: List<ChatMessage>) {
        // Staff messages matching a control marker are dropped, and every other message is
        // appended. The adapter is then refreshed once for the whole batch.
        for (userInfo in response) {
          if (ChatRoleUtils.isAssistantOrPanelist(userInfo) || ChatRoleUtils.isTeacherRole(userInfo)) {
            val content = userInfo.content
            when {
              "【刷新课程】" == content -> {
              }
              "【取消讲解】" == content -> {
              }
              content.startsWith("【上") && content.endsWith("号】") -> {
              }
              else -> chatMessageList.add(userInfo)
            }
          } else {
            chatMessageList.add(userInfo)
          }
        }
        chatAdapter?.notifyDataSetChanged()
      }

      override fun onUserUpdate(response: MutableList<ChatMessage>?) {

      }
    })
    player?.start()
    player?.setCloseFlag(!fullScreen)
  }

  /**
   * Called from every constructor. The video container stays hidden until bindVideo makes it
   * visible.
   */
  @SuppressLint("ClickableViewAccessibility")
  private fun initListeners(context: Context) {
    mContext = context
    binding.layoutBg.setOnClickListener(this)
    binding.ivContract.setOnClickListener(this)
    binding.ivShoppingList.setOnClickListener(this)
    binding.ivMore.setOnClickListener(this)
    binding.ivPageClose.setOnClickListener(this)
    binding.tvSeeAllColumn.setOnClickListener(this)
    binding.tvInput.setOnClickListener(this)
    binding.tvJoinAgain.setOnClickListener(this)
    binding.ivVerticalSuspend.setOnClickListener(this)

    binding.verticalSeekBar.setOnSeekBarChangeListener(seekBarListener)

    binding.tvVerticalRedoubleSpeed.setOnClickListener(this)
    binding.videoViewContainer.visibility = View.GONE

    binding.otherViewContainer.setOnClickListener(this)
  }

  /**
   * Runs on every control marker and reloads the sales page from getADUrl. Any exception during
   * setup is printed and the WebView keeps its previous state.
   */
  private fun loadAdWebView() {
    try {
      val url = getADUrl()
      val adView = binding.webView
      adView.visibility = View.VISIBLE
      adView.settings.javaScriptEnabled = true
      // Mixed-content mode is set only above API 21. JavaScript and DOM storage are enabled
      // because the page is driven through javascript: calls.
      if (android.os.Build.VERSION.SDK_INT > 21) {
        adView.settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
      }
      adView.settings.blockNetworkImage = false
      adView.settings.domStorageEnabled = true
      adView.webChromeClient = object : WebChromeClient() {}
      adView.webViewClient = object : WebViewClient() {
        // A fresh load loses the page's highlight, so the current sale number is sent again once
        // the page finishes.
        override fun onPageFinished(view: WebView?, url: String?) {
          super.onPageFinished(view, url)
          if (currentSaleNum > 0) {
            binding.webView.loadUrl("javascript:inExplanation($currentSaleNum)")
          }
        }

        // Both overloads route through handleUrl. Its return value tells the WebView whether the
        // URL was handled in the app instead of loaded in the page.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
          return handleUrl(url)
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
          return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            handleUrl(request.url.toString())
          } else false
        }
      }
      adView.loadUrl(url)
    } catch (e: Exception) {
      e.printStackTrace()
    }

  }

  private fun openAdUrl(url: String) {
    YQAdsDeepLinkActivity(
      activity,
      "星河课程播放页购课广告位",
      YQAd(lessonADId, Int.MAX_VALUE)
    ).handleUrl(url)
  }

  private fun pauseAd() {
    if (!fullScreen) {
      return
    }
    adManager?.stop()
  }

  /**
   * Undoes adjustLayoutSize: it restores the saved size, clears the negative margin and sizes the
   * overlay container back to the saved values.
   */
  private fun restoreLayoutParams() {
    val params = binding.layoutBg.layoutParams as LinearLayout.LayoutParams
    params.width = originalWidth
    params.height = originalHeight
    binding.layoutBg.layoutParams = params

    val frameParams = (binding.videoViewContainer.layoutParams as RelativeLayout.LayoutParams)
    frameParams.setMargins(0, 0, 0, 0)
    binding.videoViewContainer.layoutParams = frameParams

    val containerParams = (binding.otherViewContainer.layoutParams as RelativeLayout.LayoutParams)
    // The overlay takes the size saved on entering full screen.
    containerParams.width = originalWidth
    containerParams.height = originalHeight
    binding.otherViewContainer.layoutParams = containerParams
  }

  private fun stopAd() {
    if (!fullScreen) {
      return
    }
    adManager?.resume()
  }

  private fun reportEnterEvent() {
    ActiveLogHelper.logOperation(21902, paramsMap)
  }

  private fun reportJoinEvent() {
    ActiveLogHelper.logOperation(21901, paramsMap)
  }

  private fun reportLeaveEvent() {
    ActiveLogHelper.logOperation(21901, paramsMap)
  }

  private fun reportTogetherEvent() {
    ActiveLogHelper.logOperation(21903, paramsMap)
  }

  /**
   * paramsMap builds a new map on each access, so the extra key added here never reaches the other
   * reports.
   */
  fun reportClickCourse(courseId: Int) {
    val params = paramsMap
    params.put("click_course_id", courseId.toString())
    ActiveLogHelper.logOperation(21905, params)
  }

  /**
   * Uses a separate Handler, so the auto-hide removeCallbacks cannot cancel it. The 2 s delay
   * gives the sales page time to report the course through handleUrl.
   */
  private fun scheduleExposeDelayed() {
        android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
      exposeCourseDelayed()
    }, 2000)
  }

  /**
   * If the page has not stored course data in CourseState yet, or stopPlayback has cleared it,
   * nothing is logged.
   */
  private fun exposeCourseDelayed() {
    val courseData: YQCourseData? = CourseState.getInstanceLazy().courseData
    if (courseData?.id != null) {
      reportExposeCourse(courseData.id)
    }
  }

  /**
   * Skipped until playback is ready, so an early close never reports a zero position.
   */
  private fun reportWatchRecord() {
    if (!playerReady) {
      return
    }
    // Counts as watched for live rooms, past 90 %, or at the end. For example, with totalDuration
    // 600, progress 541 passes because 540 < 541, while 540 does not.
    var needRecord = isLive ||
        (totalDuration * 0.9 < progress) ||
        refreshFlag
    // A position equal to the duration is stored as 0, so a finished replay resumes from the
    // start. For example, progress 600 of 600 saves 0.
    val actual = if (progress != totalDuration) progress else 0
    CourseManager.getInstance().updateProgress(
      roomId,
      courseId,
      lessonId,
      false,
      needRecord,
      actual,
      activity
    )
    roomCache.saveWatchPosition(actual, courseId, lessonId, roomId)
  }

  /**
   * Sizes the full-screen card to a 9:16 portrait box using the usable screen height, and fills
   * the overlay container to the screen.
   */
  private fun adjustLayoutSize() {
    val screenWidth = DeviceInfo.getInstance().getScreenWidth()
    val portraitHeight = getPortraitScreenHeight()
    // For example, a height of 1920 gives a width of 1080 (1920 × 0.5625).
    val videoWidth = (portraitHeight * 0.5625).toInt()

    val params = binding.layoutBg.layoutParams as LinearLayout.LayoutParams
    params.width = videoWidth
    params.height = portraitHeight
    binding.layoutBg.layoutParams = params

    // If the 9:16 width exceeds the screen, a negative left margin shifts the video so it
    // overflows equally. For example, a screen of 1000 and a video of 1080 gives a margin of −80.
    if (videoWidth > screenWidth) {
      val frameParams = (binding.videoViewContainer.layoutParams as RelativeLayout.LayoutParams)
      frameParams.setMargins(screenWidth - videoWidth, 0, 0, 0)
      binding.videoViewContainer.layoutParams = frameParams
    }

    val containerParams = (binding.otherViewContainer.layoutParams as RelativeLayout.LayoutParams)
    containerParams.width = screenWidth
    containerParams.height = portraitHeight
    binding.otherViewContainer.layoutParams = containerParams
  }

  /**
   * 显示播放控制器
   */
  private fun showControls() {
    // The seek controls appear only for replays. The auto-hide timer is re-armed each time.
    binding.ivLiveHead.visibility = View.VISIBLE
    binding.tvName.visibility = View.VISIBLE
    binding.tvSeeAllColumn.visibility = View.VISIBLE
    binding.isShowPlaybackControlView = !isLive
    postHideControls()
  }

  private fun reportExposeCourse(courseId: Int) {
    val params = paramsMap
    params.put("expose_course_id", courseId.toString())
    ActiveLogHelper.logOperation(21904, params)
  }

  /**
   * type 1 subscribes and 0 cancels. Callers flip lesson.isSubscribe before calling, so onSuccess
   * reads the new state to post the event and restyle the button.
   */
  private fun subscribeCourse(type: Int, course: YQCourse) {
    Injection.provideActivityRepository().courseSubscribe(course, lesson, type,
      object : YQICourseCallback<Boolean> {

        override fun onSuccess(t: Boolean?) {
          EventPoster.getInstance().postLessonSubscribe(YQRxBusLessonSubscribe(lesson!!.isSubscribe, lessonId))
          val color =
            if (AppContext.getInstance().isTeacherService) R.color.color_17dcb6 else R.color.color_44b6fe
          val background: Int
          if (lesson!!.isSubscribe) {
            activity.showMessage(context.resources.getString(R.string.single_lesson_remind))
            binding.tvNoPlaySubscriptionStatus.setText(R.string.reserve_success)
            binding.tvNoPlaySubscriptionStatus
              .setTextColor(ContextCompat.getColor(context, color))
            background = R.drawable.bg_shape_radius_25_stroke_1dp_17dcb6_44b6fe
          } else {
            activity.showMessage(context.resources.getString(R.string.cancle_single_lesson_remind))
            binding.tvNoPlaySubscriptionStatus.setText(R.string.subscribe_live)
            binding.tvNoPlaySubscriptionStatus
              .setTextColor(ContextCompat.getColor(context, R.color.color_ffffff))
            background = R.drawable.shape_25dp_17dcb6_27c2b2_44b6fe_44b6fe_day
          }
          binding.tvNoPlaySubscriptionStatus.setBackgroundResource(background)
        }

        override fun onFailure(error: ApiError) {
        }
      })
  }

  /**
   * The classroom-entry request needs both full screen and a ready player. Both
   * onTitle/onPlaybackSync and enterFullScreen call it, so it fires when the second condition
   * becomes true.
   */
  private fun enterClassroom() {
    if (fullScreen && playerReady) {
      Injection.provideLessonRepository().courseEnterClassroom(
        courseId, lessonId, roomId, 0,
        object : YQICourseCallback<YQEnterClassRoom> {

          override fun onSuccess(t: YQEnterClassRoom?) {
            if (videoIntentMessage!!.isSendProgressRequest) {
              CourseDatabase.getInstance().saveCourseLog(lesson, "video")
            }
          }

          override fun onFailure(error: ApiError?) {
            // Error codes 400 and 0 are ignored here. Every other error goes to the activity's
            // shared handler.
            if (error?.code == 400 || error?.code == 0) {
              return
            }
            activity.handleApiError(activity, error)
          }
        }
      )
    }
  }

  /**
   * Full screen uses no padding, while embedded mode pads the animation in dp. The Lottie file
   * differs by app service, and the animation loops until hideLoading cancels it.
   */
  private fun showLoadingView() {

    if (fullScreen) {
      binding.ivLoading.setPadding(0, 0, 0, 0)
    } else {
      val padClose = DeviceInfo.getInstance().dpToPxFromApp(10f).toInt()
      val padTop = DeviceInfo.getInstance().dpToPxFromApp(25f).toInt()
      val padBottom = DeviceInfo.getInstance().dpToPxFromApp(45f).toInt()
      binding.ivLoading.setPadding(padClose, padTop, padClose, padBottom)
    }
    binding.isShowLoading = true
    binding.isShowLoadingFail = false
    binding.ivLoading.setImageAssetsFolder("images/")
    val composition = LottieComposition.Factory.fromFileSync(
      context,
      if (AppContext.getInstance().isTeacherService) {
        "bg_light_learning_loading_js.json"
      } else {
        "bg_light_learning_loading_gk.json"
      }
    )!!
    binding.ivLoading.setComposition(composition)
    binding.ivLoading.setRepeatCount(ValueAnimator.INFINITE)
    binding.ivLoading.playAnimation()
  }

  /**
   * 展示免费直播信息界面
   */
  private fun showRalreRexInfo() {

    // Shown instead of playback when the lesson has not started. Without a together-course query
    // it returns before changing any view.
    val courseQuery = CourseState.getInstanceLazy().togetherCourseQuery ?: return
    binding.isShowSubscribeView = true
    binding.ivContract.visibility = View.GONE
    binding.tvInput.visibility = View.GONE

    val timeStart = TimeUtils.getInstance().formatChineseDateTimeAlt(lesson!!.startTime)
    val endTime = TimeUtils.getInstance().formatHourMinute(lesson!!.endTime)
    binding.tvNoPlayTime.text = context.getString(R.string.curriculum_free_live_time, timeStart, endTime)

    val color =
      if (AppContext.getInstance().isTeacherService) R.color.color_17dcb6 else R.color.color_44b6fe
    // Shows the button as reserved if either the lesson or the whole course is subscribed.
    if (lesson!!.isSubscribe || courseQuery.courseData.isSubscribe) {
      binding.tvNoPlaySubscriptionStatus.setText(R.string.reserve_success)
      binding.tvNoPlaySubscriptionStatus
        .setTextColor(ContextCompat.getColor(context, color))
      binding.tvNoPlaySubscriptionStatus
        .setBackgroundResource(R.drawable.bg_shape_radius_25_stroke_1dp_17dcb6_44b6fe)
    } else {
      binding.tvNoPlaySubscriptionStatus.setText(R.string.subscribe_live)
      binding.tvNoPlaySubscriptionStatus
        .setTextColor(ContextCompat.getColor(context, R.color.color_ffffff))
      binding.tvNoPlaySubscriptionStatus
        .setBackgroundResource(R.drawable.shape_25dp_17dcb6_27c2b2_44b6fe_44b6fe_day)
    }
    binding.tvNoPlaySubscriptionStatus.setOnClickListener {
      // A course-level subscription cannot be cancelled from this button. Only the lesson-level
      // reminder toggles.
      if (courseQuery.courseData.isSubscribe) {
        activity.showMessage(
          context.resources.getString(R.string.subscribe_course_can_not_cancel_remind)
        )
      } else {
        // The reminder tag is fetched before the permission request, because doSubscribe returns
        // early without it.
        lessonReminder = YQMobPushConst.getLessonReminder(lesson?.id ?: 0)
        if (lesson!!.isSubscribe) {
          lesson!!.isSubscribe = false
          subscribeCourse(0, courseQuery)
          PushTagManager.getInstance().removeTag(lessonReminder)
        } else {
          // Subscribing waits for the push-permission flow and continues in doSubscribe from
          // onDone. Cancelling needs no permission.
          PermissionManager.getInstance().requestPush(
            activity, 3,
            object : PermissionManager.SceneCallback {
              override fun onDone() {
                doSubscribe()
              }

              override fun onChoice(index: Int) {

              }
            })
        }
      }
    }
  }

  /**
   * 执行TogetherLesson的预约功能
   */
  fun doSubscribe() {
    // Public so it can be called after the permission flow. It does nothing without a lesson, a
    // reminder tag or a together-course query.
    if (lesson == null || lessonReminder == null) {
      return
    }
    val courseQuery = CourseState.getInstanceLazy().togetherCourseQuery ?: return
    lesson?.isSubscribe = true
    subscribeCourse(1, courseQuery)
    PushTagManager.getInstance().addTag(lessonReminder)
  }

  /**
   * Must run while fullScreen is still true, which is why exitFullScreen calls it before clearing
   * the flag.
   */
  private fun releaseAd() {
    if (!fullScreen) {
      return
    }
    adManager?.pause()
    adManager = null
  }

  /**
   * Moves this view from its parent into the activity's content root. Repeat calls are ignored.
   * The lifecycle observer is registered only here, so pausing on ON_STOP applies only in full
   * screen.
   */
  fun enterFullScreen(viewGroup: ViewGroup) {
    if (fullScreen) {
      return
    }
    reportJoinEvent()
    activity.lifecycle.addObserver(this)
    parentContainer = viewGroup
    // The size is captured before removeView so that restoreLayoutParams can put back what the
    // embedded slot measured.
    originalWidth = measuredWidth
    originalHeight = measuredHeight
    parentContainer?.removeView(this)
    fullScreen = true
    binding.isShowTopView = true
    binding.isShowBottomView = true
    activity.setStatusBarTransparent()
    if (Build.VERSION.SDK_INT >= 21) {
      activity.window.navigationBarColor = Color.BLACK
    }
    val root = activity.findViewById<ViewGroup>(android.R.id.content)
    // The layout is sized before the view is attached to the content root.
    adjustLayoutSize()
    root.addView(this)
    chatController?.setMuted(false)
    enterClassroom()
    showAdView()

    reportWatchRecord()
  }

  /**
   * Reverses enterFullScreen: it restores theme colours, unregisters the observer, re-mutes the
   * chat, restores the saved size and re-adds the view to the remembered parent.
   */
  fun exitFullScreen() {
    if (!fullScreen) {
      return
    }
    activity.applyThemeColor()
    if (Build.VERSION.SDK_INT >= 21) {
      activity.window.navigationBarColor = Color.WHITE
    }
    // Called before fullScreen becomes false, because releaseAd returns early when not in full
    // screen.
    releaseAd()
    fullScreen = false
    activity.lifecycle.removeObserver(this)
    binding.isShowTopView = false
    binding.isShowBottomView = false
    val contentRoot = activity.findViewById<ViewGroup>(android.R.id.content)
    contentRoot.removeView(this)

    chatController?.setMuted(true)

    restoreLayoutParams()

    parentContainer?.addView(this)
  }

  fun isFullScreenMode(): Boolean {
    return fullScreen
  }

  /**
   * Passes a JavaScript message through the same ad deep-link handler and placement that handleUrl
   * uses.
   */
  fun openAdDeepLinkWithParams(params: String?, path: String?): Boolean {
    val adLink = YQAdsDeepLinkActivity(
      activity,
      "星河课程播放页购课广告位",
      YQAd(lessonADId, Integer.MAX_VALUE)
    )
    return adLink.handleJsMessage(params, path)
  }

  /**
   * 打开url链接
   *
   * @param url 链接地址
   * @return Boolean
   */
  fun handleUrl(url: String?): Boolean {
    // A null URL is reported as handled so the WebView loads nothing.
    if (url == null) {
      return true
    }
    try {
      if (url.contains("inExplanation&curJson=")) {
        // The 8 skips the length of "curJson=", so everything after it is taken as URL-encoded
        // JSON.
        val json = url.substring(url.indexOf("curJson=", 0) + 8)
        val decoded = URLDecoder.decode(json, "UTF-8")
        // Escaped single quotes become double quotes before the text is parsed into YQCourseData.
        val data = decoded.replace("\\'", "\"")
        val courseData = YQGsonUtils.fromJson(
          JSONObject(data),
          YQCourseData::class.java
        )
        CourseState.getInstanceLazy().courseData = courseData
        // The course card is shown only while a sale number is active, but the course data is
        // stored either way.
        if (currentSaleNum != 0) {
          binding.liveSaleCourse.showCourse(activity, lessonADId)
          binding.liveSaleCourse.listener = object : YQLiveSaleCourseView.CourseSelectedListener {
            override fun onCourseSelected(courseId: Int) {
              reportClickCourse(courseId)
            }
          }
        }
      } else if (url.startsWith("weixin")) {
        // URLs with this scheme open through ACTION_VIEW only if the package is installed.
        // Otherwise a toast is shown, and the URL counts as handled in both cases.
        if (isPackageInstalled("com.tencent.mm")) {
          val intent = Intent()
          intent.addCategory(Intent.CATEGORY_DEFAULT)
          intent.action = Intent.ACTION_VIEW
          intent.data = Uri.parse(url)
          activity.startActivity(intent)
        } else {
          activity.showMessage("无法打开微信")
        }
        return true
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }

    // The curJson branch, any parse exception and every other URL all fall through to the ad
    // deep-link handler, whose result is returned.
    return YQAdsDeepLinkActivity(
      activity,
      "星河课程播放页购课广告位",
      YQAd(lessonADId, Int.MAX_VALUE)
    ).handleUrl(url)
  }

  /**
   * 暂停所有回播相关的事件
   */
  fun pauseAll() {
    // Stops the live presenter, pauses the replay and stops the ad tracker. Only the tracker is
    // gated on full screen.
    chatController?.stop()
    player?.pause()
    pauseAd()
  }

  /**
   * Single-method callback passed to bindVideo.
   */
  interface ActionListener {
    fun onAction()
  }


  /**
   * 绑定视频
   *
   * @param bundle 数据bundle
   * @param isFull 是否为全屏模式，否则为展开模式
   * @param listener 窗口状态的回调
   */
  fun bindVideo(bundle : Bundle? = savedBundle, isFull: Boolean = fullScreen, listener: ActionListener? = null) {
    // The default arguments are evaluated at call time, so bindVideo() rebinds the saved bundle in
    // the current mode.
    binding.videoViewContainer.visibility = View.VISIBLE
    playerReady = false
    // Without a bundle, only the failure view is shown and any running playback is stopped.
    if (bundle == null) {
      binding.isShowLoadingFail = true
      stopPlayback()
      return
    }
    // stopPlayback runs before progress and the IDs are replaced, so it saves the old lesson's
    // position under the old lesson's IDs.
    stopPlayback()
    progress = 0
    fullScreen = isFull
    savedBundle = bundle
    callback = listener
    // The bundle must carry INTENT_VIDEO_MESSAGE; a missing entry throws at the !!.
    val videoMessage = bundle.getParcelable<Parcelable>("INTENT_VIDEO_MESSAGE")!!
    videoIntentMessage = videoMessage as YQVideoIntentMessage
    val room = videoIntentMessage!!.room
    this.room = room
    lesson = videoIntentMessage!!.lesson
    courseId = videoIntentMessage!!.lesson.courseId
    lessonId = lesson?.id ?: 0
    lessonADId = lesson?.lessonAdId ?: 0
    roomId = room.id
    isLive = room.isLive
    lesson!!.courseTogether = videoIntentMessage!!.courseTogether
    lesson!!.courseQuery = videoIntentMessage!!.courseQuery
    // loadExamInfo needs lesson, room, courseId, lessonId, roomId and lessonADId assigned above,
    // because it reads them for contacts and the resume point.
    loadExamInfo()
    if (isFull) {
      binding.isShowTopView = true
      binding.isShowBottomView = true
      adjustLayoutSize()
    } else {
      binding.isShowTopView = false
      binding.isShowBottomView = false
      binding.webView.visibility = View.GONE
    }
    val currentServerTime = TimeUtils.getInstance().currentServerTime

    // A lesson that has not started shows the reservation card and creates no player, so the later
    // steps are skipped.
    if ((lesson?.startTime ?: 0L) > currentServerTime) {
      showRalreRexInfo()
      return
    }
    showLoadingView()

    val roomState = RoomState()
    roomState.liveId = room.liveId
    roomState.userName = UserSession.getInstance().username
    roomState.isLive = room.isLive
    roomState.roomId = room.roomId
    roomState.setUseGenseePlayer(lesson != null && lesson!!.isUseGenseePlayer)
    roomState.password = room.clientCode
    roomState.setOffline(videoIntentMessage!!.isOffline)
    roomState.videoView = videoView
    roomState.liveStartTime = room.liveStartTime
    roomState.setLesson(lesson)
    // The room user ID is the account ID plus a base that depends on VIP status. For example, ID
    // 42 becomes 1 100 000 042 for a valid VIP and 1 000 000 042 otherwise. The chat input uses
    // the same rule.
    val base = if (YQUserPrivilege.getInstance().model.isVipValid()) 1_100_000_000L else 1_000_000_000L
    roomState.userId = UserSession.getInstance().id + base
    if (room.isLive) {
      initLiveController(roomState)
    } else {
      binding.isShowPlaybackControlView = true
      initReplayController(roomState)
    }

    // Built last because it reads isLive to decide whether the chat input shows.
    setupChatList()
  }

  /**
   * 恢复所有回播相关事件
   */
  fun resumeAll() {
    // Called by the play/pause button and by ON_RESUME after an ON_STOP. The ad step only acts in
    // full screen.
    chatController?.release()
    player?.resume()
    stopAd()
  }


  /**
   * 停止播放
   */
  fun stopPlayback() {
    hideLoading()
    chatController?.requestSpeaker()
    player?.stop()
    // Saves only a non-zero replay position, using whichever lesson IDs are still set.
    if (progress > 0) {
      RoomCache().saveWatchPosition(progress, courseId, lessonId, roomId)
    }
    // Clearing the shared course data makes a pending exposeCourseDelayed log nothing.
    CourseState.getInstanceLazy().courseData = null
    releaseAd()
  }

  /**
   * 获取广告位url
   */
  private fun getADUrl(): String {
    // Same sales page as the shopping cart, with mode=1 added in night mode. loadAdWebView loads
    // this URL.
    return if (activity.isNightMode) {
      ApiUrls.getQbwebBaseUrl() +
          "lessonad/yellow-cart.php?lesson_ad_id=$lessonADId" +
          "&token=${UserSession.getInstance().token}" +
          "&mode=1&dl_ver=5"
    } else {
      ApiUrls.getQbwebBaseUrl() +
          "lessonad/yellow-cart.php?lesson_ad_id=$lessonADId" +
          "&token=${UserSession.getInstance().token}" +
          "&dl_ver=5"
    }
  }

  /**
   * A new map on each read holds the common report keys: live flag, lesson and course.
   */
  private val paramsMap: HashMap<String, String>
    get() = hashMapOf<String, String>().apply {
      put("is_broadcast", if (isLive) "1" else "0")
      put("lesson_id", lessonId.toString())
      put("course_id", courseId.toString())
    }

  /**
   * 获取实际的屏幕高度
   */
  private fun getPortraitScreenHeight(): Int {
    // The navigation bar height is subtracted only when the bar is reported hidden and either a
    // notch exists or the activity is full screen. In every other case the raw pixel height is
    // used.
    val navHeight = DeviceInfo.getInstance().getNavigationBarHeight()
    val hasNavBar = !DeviceInfo.getInstance().isNavigationBarHidden()
    val screenHeight = DeviceInfo.getInstance().getScreenHeightPixels()
    val hasNotch = NotchUtil.getInstance().hasNotch(activity)
    val translucent = DeviceInfo.getInstance().isFullScreen(activity)
    return if (!hasNavBar && hasNotch) {
      screenHeight - navHeight
    } else if (!hasNavBar && !hasNotch && translucent) {
      screenHeight - navHeight
    } else {
      screenHeight
    }
  }

  /**
   * Resumes only if ON_STOP paused first, so the ON_RESUME that follows registration does not call
   * resumeAll.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  fun onResume() {
    if (wasStopped) {
      resumeAll()
      wasStopped = false
    }
  }

  /**
   * Registered only while in full screen. Stopping the activity pauses the live presenter, the
   * replay and the ads.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  fun onStop() {
    wasStopped = true
    pauseAll()
  }

  /**
   * Saves progress and releases the ad tracker when the activity is destroyed during full screen.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  fun onDestroy() {
    stopPlayback()
  }

  /**
   * All the clickable views wired in initListeners are dispatched here by view ID.
   */
  override fun onClick(v: View) {
    when (v.id) {
      R.id.iv_more -> {
        YQLiveSaleMoreDialog()
          .withChatOpened(isOpenChat)
          .withVideoType(courseId)
          .withRoomType(videoIntentMessage?.examTypeId ?: 0)
          .withCourseName(videoIntentMessage?.courseName ?: "")
          .withLesson(lesson!!)
          .withActivity(activity)
          .withMoreActionListener(object : YQLiveSaleMoreDialog.MoreActionListener {
            fun onRecord() {
            }

            fun onNote() {
            }

            fun onOnline() {
            }

            override fun onChatToggle(open: Boolean) {
            }

            fun onShare() {
            }

            override fun onFeedback() {
            }

            fun onVideo(open: Boolean) {
            }

            fun onDownload() {
            }

            override fun onPlayTips() {
            }
          }
          ).setDimAmount(0.6f)
          .setShowBottom(true)
          .showDirect(activity.supportFragmentManager)
      }

      // Inside the home activity the close button only leaves full screen. Elsewhere it stops,
      // goes back and reports the watch record using the progress still held.
      R.id.iv_page_close -> {
        if (activity is YQHomeActivity) {
          exitFullScreen()
        } else {
          stopPlayback()
          activity.onBackPressed()
          // Runs after stopPlayback, which leaves progress and playerReady as they were, so the
          // record still carries the last position.
          reportWatchRecord()
        }
      }

      R.id.iv_shopping_list -> {
        reportTogetherEvent()
        // The dialog starts on the current sale number and is kept in shoppingDialog for later
        // marker updates.
        shoppingDialog = YQVideoCourseDialogFragment().also {
          it.activity = activity
          it.arguments = Bundle().apply {
            putInt("LESSON_ID", lessonId)
            putInt("COURSE_ID", courseId)
            putInt("LESSON_AD_ID", lessonADId)
            putBoolean("IS_TOGETHER", true)
            putBoolean("IS_LIVE", isLive)
            putInt("INTENT_COURSE_LINK_NUM", currentSaleNum)
          }
          it.showDirect(activity.supportFragmentManager)
        }
      }

      // Rebuilds playback from the saved bundle in the current mode. This is the refresh shown
      // after a live room ends.
      R.id.tv_join_again -> {
        stopPlayback()
        bindVideo(savedBundle, fullScreen)
      }


      R.id.iv_contract -> {
        reportEnterEvent()
        binding.liveSaleWechat.visibility = View.VISIBLE
        binding.liveSaleWechat.activity = activity
        // The second argument tells the contact panel whether this lesson has a sales ad.
        binding.liveSaleWechat.bindContacts(contacts, lessonADId > 0)
      }

      R.id.tv_see_all_column -> {
        reportLeaveEvent()
        val bundle = Bundle()
        bundle.putInt("WELFARE_LESSON_COURSE", courseId)
        bundle.putBoolean("INTENT_IN_SUBSCRIBE_TO_WELFARE_LESSON",
            lesson?.isSubscribeCourse?:false)
        // The exam and test labels chosen in loadExamInfo are passed concatenated as one string.
        ARouter.getInstance()
          .build("/togethercourse/welfare_lesson")
          .with(bundle)
          .withString("INTENT_EXAM_TEST_TYPE", exam + testType)
          .withString("INTENT_FORWARD_TAG", "YQRalreRexFragment")
          .navigation(activity)
      }

      com.zalravia.R.id.tv_vertical_redouble_speed -> {

        // The first tap moves from index 0 to 1. With a four-entry array, the sequence is 1, 2, 3,
        // then back to 0.
        val watchSpeed = context.resources.getStringArray(R.array.watch_speed)
        speedIndex++
        if (speedIndex >= watchSpeed.size) {
          speedIndex = 0
        }
        player?.setSpeed(speedIndex)
        binding.tvVerticalRedoubleSpeed.text = watchSpeed[speedIndex]
        showControls()
      }

      R.id.iv_vertical_suspend -> {
        // The choice depends on isPaused as last reported by the player callbacks.
        if (isPaused) {
          resumeAll()
        } else {
          pauseAll()
        }
      }
      R.id.other_view_container -> {
        // A tap while the overlay is visible re-arms the hide timer instead of hiding at once. A
        // tap while it is hidden shows it.
        if (binding.ivLiveHead.visibility == View.VISIBLE) {
          postHideControls()
        } else {
          showControls()
        }
      }

      R.id.tv_input -> {
        val inputDialog = YQLiveSaleChatInputDialog()
          .withActivity(activity)
          .withSendListener(object : YQLiveSaleChatInputDialog.SendListener {
            override fun onSend(message: String) {
              val chatMessage = ChatMessage()
              chatMessage.userName = UserSession.getInstance().username
              chatMessage.content = message
              // Outgoing messages use the same VIP-based ID offset as the room user ID set in
              // bindVideo.
              val base = if (YQUserPrivilege.getInstance().model.isVipValid()) 1_100_000_000L else 1_000_000_000L
              chatMessage.senderId = UserSession.getInstance().id + base
              chatMessage.role = "8"
              // Messages from non-staff roles that contain an http or https link are dropped: they
              // are neither echoed nor sent.
              if (!ChatRoleUtils.isAssistantOrPanelist(chatMessage)
                && !ChatRoleUtils.isTeacherRole(chatMessage)) {
                if (message.contains("https://") || message.contains("http://")) {
                  return
                }
              }
              // The message is echoed into the local list before sendChat.
              chatMessageList.add(chatMessage)
              val index = chatMessageList.size - 1
              chatAdapter?.notifyItemInserted(index)
              recyclerView.scrollToPosition(index)
              chatController?.sendChat(chatMessage)
            }
          })
          .withDismissListener(object : YQLiveSaleChatInputDialog.DismissListener {
            override fun onDismiss() {
              // The input hint shows the shared draft tag in full white, or the placeholder in
              // translucent white when no tag is set.
              var tag = CourseState.getInstanceLazy().tag
              if (TextUtils.isEmpty(tag)) {
                tag = activity.getString(R.string.say_something)
                binding.tvInput.setTextColor(ContextCompat.getColor(activity,
                    R.color.color_80_ffffff))
              } else {
                binding.tvInput.setTextColor(ContextCompat.getColor(activity,
                    R.color.color_ffffff))
              }
              binding.tvInput.text = tag
            }
          })
        inputDialog
          .setDimAmount(0.6f)
          .setShowBottom(true)
          .showDirect(activity.supportFragmentManager)
      }
    }
  }

}
