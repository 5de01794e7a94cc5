/*
 * Combines a document view and a video view with a loading and failure overlay driven by binding
 * flags. loadVideo reads the room and lesson from the bundle, builds a RoomState that points at
 * both views, and starts either a live player or a recorded player depending on room.isLive. The
 * player callbacks set showLoading, showLoadingFail and joinSuccess, and report the first page
 * size and the end of the broadcast to DocViewListener. The retry button releases the players and
 * calls loadVideo again with the stored bundle.
 */
package com.zalravia.base.play.view.sale

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import app.sytato.RoomState
import app.sytato.polyv.LivePlayer2
import app.sytato.polyv.LivePlayerFactory
import app.sytato.polyv.RecordedPlayer2
import app.sytato.polyv.RecordedPlayerFactory
import app.user.UserSession
import app.context.AppContext
import app.vod.listener.LiveEventListener
import app.vod.listener.PlaybackListener
import app.chat.model.ChatMessage
import app.chat.model.PageEntry
import app.chat.model.TestQuestionProcessor
import com.airbnb.lottie.LottieComposition
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.model.YQVideoIntentMessage
import com.zalravia.base.video.view.YQDocView
import com.zalravia.base.video.view.YQVideoView
import com.zalravia.databinding.LayoutRalreRexDocViewBinding
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom

class YQRalreRexDocView : LinearLayout, View.OnClickListener {
    /**
     * Must be assigned before a recorded player reports onPlaybackTitle, which shows a toast
     * through it; otherwise that callback throws.
     */
    lateinit var activity: YQBaseActivity
    lateinit var mContext: Context
    val binding: LayoutRalreRexDocViewBinding
    /**
     * Each loadVideo creates only one of these two players, depending on room.isLive;
     * releasePlayers acts on whichever references are non-null.
     */
    private var liveProcessor: LivePlayer2? = null
    private var replayProcessor: RecordedPlayer2? = null
    private val videoView: YQVideoView
    private val docView: YQDocView

    /**
     * Kept so that loadVideo can be called without arguments, as the retry click does, and reload
     * the same room.
     */
    private var intentBundle: Bundle? = null
    /**
     * Replaced on every loadVideo, so a call that omits it, such as the retry in onClick, clears
     * it.
     */
    private var listener: DocViewListener? = null


    /**
     * Set to true only in onPageChanged, so only one page size reaches the listener until a caller
     * resets this public flag.
     */
    var pageSizeSuccess: Boolean = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // attachToRoot is true, so the inflated layout becomes this view's child and docView and
        // videoView are ready before initViews runs.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_free_live_doc_view, this, true)
        docView = binding.docView
        videoView = binding.videoView
        initViews(context)
    }

    /**
     * Stops the Lottie animation as well as hiding it, so showLoading's isAnimating guard lets the
     * next call start it again.
     */
    private fun hideLoading() {
        binding.showLoading = false
        binding.loadingView.cancelAnimation()
    }

    private fun initLivePlayer(state: RoomState) {
        val processor = LivePlayerFactory().create(state)
        liveProcessor = processor
        liveProcessor?.setListener(object : LiveEventListener {
            override fun onStart() {
            }

            override fun onRoomReady() {
            }

            override fun onVideoStart() {
            }

            override fun onDocStart() {
            }

            override fun onScreenShare(isShare: Boolean) {
            }

            override fun onPageChanged(width: Int, height: Int, totalPage: Int) {
                // Only the first page size is reported
                if (pageSizeSuccess) return
                pageSizeSuccess = true
                listener?.onPageSizeChanged(width, height)
            }

            override fun onQualityChange(quality: Int) {
                // 14: the account has entered the room on another device
                if (quality == 14) {
                    listener?.onLiveEnded()
                    binding.showLoading = false
                    binding.showLoadingFail = true
                    binding.joinSuccess = false
                    binding.loadingFailText.text = "账号已在其他设备进入直播间"
                }
            }

            override fun onSizeChange(width: Int, height: Int) {
            }

            override fun onNotice(msg: String?) {
            }

            override fun onTitle(title: String?) {
                // The title arriving is taken as a successful join; the overlay clears and the
                // live player starts muted.
                hideLoading()
                binding.showLoadingFail = false
                binding.joinSuccess = true
                liveProcessor?.setMuted(true)
            }

            override fun onAudioStart() {
            }

            override fun onAudioToggle(isOpen: Boolean) {
            }

            override fun onVolume(volume: Int) {
            }

            override fun onVideoToggle(isOpen: Boolean) {
                // Turning the video off is treated as the end of the broadcast and offers a "刷新"
                // button that reloads through onClick.
                if (!isOpen) {
                    listener?.onLiveEnded()
                    binding.showLoading = false
                    binding.showLoadingFail = true
                    binding.joinSuccess = false
                    binding.loadingFailText.text = "直播已结束"
                    binding.tvJoinAgain.text = "刷新"
                    binding.tvJoinAgain.visibility = View.VISIBLE
                }
            }

            override fun onUserJoin(user: ChatMessage?) {
            }

            override fun onUserLeave(user: ChatMessage?) {
            }

            override fun onMuteChange(muted: Boolean) {
            }

            override fun onProgress(bps: Int) {
                // Every progress report is treated as a failure. For any value other than -2000,
                // the number is appended to the text; for example, -1 gives "直播视频加载失败-1".
                hideLoading()
                binding.showLoadingFail = true
                binding.showLoading = false
                binding.joinSuccess = false
                // -2000: the live broadcast has ended
                if (bps == -2000) {
                    listener?.onLiveEnded()
                    binding.loadingFailText.text = "直播已结束"
                    binding.tvJoinAgain.text = "刷新"
                    binding.tvJoinAgain.visibility = View.VISIBLE

                } else {
                    binding.loadingFailText.text = "直播视频加载失败" + bps
                    // INVISIBLE rather than GONE keeps the button's space in the layout.
                    binding.tvJoinAgain.visibility = View.INVISIBLE
                }
            }

            override fun onReconnecting() {
            }

            override fun onVideoStop() {
            }

            override fun onVoteResult(processor: TestQuestionProcessor?) {
            }

            override fun onVotePublish(processor: TestQuestionProcessor?) {
            }

            override fun onLoginSuccess() {
            }

            override fun onKickOut() {
            }

            override fun onRecordChange(isRecord: Boolean) {
                // Recording switches the spinner on and off without changing the failure or join
                // flags.
                if (isRecord) {
                    showLoading()
                } else {
                    hideLoading()
                }
            }

            override fun onClose() {
            }

        })
        liveProcessor?.start()
    }

    private fun initReplayPlayer(state: RoomState) {
        val processor = RecordedPlayerFactory().create(state)
        replayProcessor = processor
        // Stops the new player before attaching the listener and starting it.
        replayProcessor?.stop()
        replayProcessor?.setListener(object : PlaybackListener {
            override fun onPlaybackStart() {
            }

            override fun onPlaybackReady() {
            }

            override fun onPlaybackPause() {
            }

            override fun onPlaybackStop() {
            }

            override fun onPlaybackError() {
            }

            override fun onPlaybackSeek(progress: Int, second: Int, total: Int) {
            }

            override fun onPlaybackJump(progress: Int, second: Int, total: Int) {
            }

            override fun onPlaybackMute(isSoundOn: Boolean) {
            }

            override fun onPlaybackTime(progress: Long) {
            }

            override fun onPlaybackSpeed(speed: Int) {
            }

            override fun onPlaybackVolume(volume: Int) {
            }

            override fun onPlaybackNotice(msg: String?) {
            }

            override fun onPlaybackQuality(quality: Int) {
            }

            override fun onPlaybackTitle(title: String?) {
                // The title callback is handled as a load failure, and the title itself is shown
                // as a toast.
                hideLoading()
                binding.showLoadingFail = true
                binding.joinSuccess = false
                binding.showLoading = false
                binding.loadingFailText.text = "直播视频加载失败"
                activity.showToast(title)
            }

            override fun onPlaybackLoop(isLooping: Boolean) {
                if (isLooping) {
                    showLoading()
                } else {
                    hideLoading()
                }
            }

            override fun onPlaybackEnd() {
                hideLoading()
            }

            override fun onPageList(pages: MutableList<PageEntry>?) {
            }

            override fun onUserList(users: MutableList<ChatMessage>?) {
            }

            override fun onUserUpdate(users: MutableList<ChatMessage>?) {
            }

            override fun onPlaybackSync(offset: Long, isTrial: Boolean) {
                // A sync event is the point at which a recorded session counts as joined.
                binding.showLoadingFail = false
                binding.joinSuccess = true
                hideLoading()
            }
        })
        replayProcessor?.start()
        replayProcessor?.setCloseFlag(true)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews(context: Context) {
        mContext = context
        binding.tvJoinAgain.setOnClickListener(this)
    }

    private fun showLoading() {
        // Skipped while an animation is already running, so repeated calls do not reload the
        // composition.
        if (!binding.loadingView.isAnimating()) {
            binding.showLoading = true
            binding.loadingView.imageAssetsFolder = "images/"
            // Picks one of two asset files depending on isTeacherService and loads it
            // synchronously on the calling thread; a null result throws.
            val composition = LottieComposition.Factory.fromFileSync(context, (if (AppContext.getInstance().isTeacherService) "bg_light_learning_loading_js.json" else "bg_light_learning_loading_gk.json"))!!
            binding.loadingView.setComposition(composition)
            // A repeat count of -1 makes Lottie loop until hideLoading cancels the animation.
            binding.loadingView.repeatCount = -1
            binding.loadingView.playAnimation()
        }
    }

    /**
     * Defaults to the stored bundle, so a call with no arguments reloads the last room.
     */
    fun loadVideo(bundle: Bundle? = intentBundle, listener: DocViewListener? = null) {
        // A null bundle, for example a retry before any load, shows the failure state and releases
        // the players without starting one.
        if (bundle == null) {
            binding.showLoadingFail = true
            releasePlayers()
            return
        }
        // Releases any previous players before their references are overwritten, and resets the
        // flags so the overlay starts from loading.
        releasePlayers()
        binding.showLoadingFail = false
        binding.joinSuccess = false
        intentBundle = bundle
        this.listener = listener

        // Throws if the bundle lacks a YQVideoIntentMessage under this key.
        val intentMessage: YQVideoIntentMessage = bundle.getParcelable<Parcelable>("INTENT_VIDEO_MESSAGE")!! as YQVideoIntentMessage
        val room: YQRoom = intentMessage.room
        val lesson: YQLesson = intentMessage.lesson
        showLoading()
        val roomState = RoomState().apply {
            liveId = room.liveId
            userName = UserSession.getInstance().username
            setLive(room.isLive)
            roomId = room.roomId
            isUseGenseePlayer = lesson.isUseGenseePlayer
            password = room.clientCode
            isSkipCache = false
            docView = this@YQRalreRexDocView.docView
            videoView = this@YQRalreRexDocView.videoView
            liveStartTime = room.liveStartTime
            this.lesson = lesson
            // The player user id is the account id offset by 1000000000
            userId = UserSession.getInstance().id + 1000000000L
        }
        // A live room gets the live player and event listener; any other room gets the recorded
        // player and playback listener.
        if (room.isLive) {
            initLivePlayer(roomState)
        } else {
            initReplayPlayer(roomState)
        }


    }

    fun releasePlayers() {
        liveProcessor?.requestSpeaker()
        replayProcessor?.stop()
    }

    /**
     * Receives the first page size from the live player and a call whenever the live player
     * reports that the broadcast has ended.
     */
    interface DocViewListener {
        fun onPageSizeChanged(width: Int, height: Int)
        fun onLiveEnded()
    }

    override fun onClick(v: View) {
        // Only tv_join_again is registered with this listener, in initViews.
        if (v.id == R.id.tv_join_again) {
            releasePlayers()
            loadVideo()
        }
    }

}
