/*
 * Drives a FrameLayout overlay of video playback controls, inflated from a data-bound layout, for
 * a host activity and play layout that setup stores. Setup must run before most methods, because
 * they read those lateinit fields. Taps and seek-bar drags arrive through this class's own
 * listener callbacks. Taps go on to a VideoViewActionListener when one is set. Drags become an
 * offset from seekOrigin, which setDuration clamps and writes to both seek bars and all time
 * labels. Player state and progress come in through onPlayStateChanged and onPlayProgressUpdate. A
 * CountDownTimer hides the bars once it runs out: showControlPanel starts it and hideControlPanel
 * cancels it.
 */
package com.zalravia.base.play.view

import app.core.common.util.ConfigManager
import android.content.Context
import android.content.res.Configuration
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.zalravia.R
import com.zalravia.base.play.adapter.YQVideoSpeedListAdapter
import com.zalravia.base.play.view.gensee.YQVideoPlanBActivity
import com.zalravia.databinding.VideoPlayFunctionControllBinding
import app.video.player.OrientationUtils
import app.video.player.VideoControlView
import app.video.player.VideoViewActionListener
import app.util.AppStateUtils
import app.util.DeviceInfo
import app.util.MmkvPrefs
import app.util.NetworkHelper
import app.util.NotchUtil
import app.util.TextSpanUtils
import app.logging.interceptor.Logger
import app.common.click.FastClickChecker

/**
 * Control panel: seek calculations, volume/brightness display, page navigation,
 * and auto-hide timer. Layout lives in video_play_function_controll.xml.
 */
class YQVideoPlayFunctionControl : FrameLayout, VideoControlView, View.OnClickListener,
    SeekBar.OnSeekBarChangeListener {

    companion object {
        private const val AUTO_HIDE_DELAY_MS   = 3_000L
        private const val FLAG_NONE            = 0
        /**
         * Applied only in setOnProgressChange, and only when no seek-bar drag is in progress.
         */
        private const val MAX_SEEK_OFFSET_MS   = 300_000   // ±5 minutes
        /**
         * Picks the volume icon: a progress of 0 or less gives index 0, 1–33 gives index 1, 34–66
         * gives index 2 and anything higher gives index 3.
         */
        private const val VOLUME_LOW_THRESHOLD = 33
        private const val VOLUME_MID_THRESHOLD = 66
    }

    // ── Volume level icons ───────────────────────────────────────────────────
    private val VOLUME_ICONS = intArrayOf(
        R.drawable.ic_video_volume_zero,         // level 0 — muted
        R.drawable.ic_video_volume_one_third,    // level 1 — low
        R.drawable.ic_video_volume_two_third,    // level 2 — mid
        R.drawable.ic_video_volume_full          // level 3 — high
    )

    // ── Collaborators ────────────────────────────────────────────────────────
    private lateinit var activity: YQVideoPlanBActivity
    /**
     * Every use checks isInitialized first, so taps made before setOnViewActionListener are
     * dropped without a call.
     */
    lateinit var listener: VideoViewActionListener
    private lateinit var videoPlayLayout: YQVideoPlayLayout

    val binding: VideoPlayFunctionControllBinding
    private var speedAdapter: YQVideoSpeedListAdapter? = null
    private var speedPopup: PopupWindow? = null

    // 视图缓存
    var viewCache = mutableMapOf<Int, View>()

    // ── Playback state ───────────────────────────────────────────────────────
    private var isPrepared = true
    /**
     * Set by setProgressRange; onClick returns early on the page buttons when these are false.
     */
    private var canGoBack = true
    private var canGoForward = true
    private var isPortrait = false
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch; while set, onProgressChanged
     * reacts and onPlayProgressUpdate leaves the display alone, so player ticks do not fight the
     * drag.
     */
    private var isSeeking = false
    /**
     * Toggled by the lock button; while true, setFunctionBarVisibility keeps the top bar and
     * landscape bottom bar hidden.
     */
    private var locked = false

    // 竖屏视频播放布局高度
    var videoViewPortraitHeight = 0

    // ── Progress / paging state ──────────────────────────────────────────────
    var startTime = 0L
    var isDragEnd = false
    var isHavePage = false
    private var seekOrigin = 0      // currentDuration snapshot taken when seek starts
    private var seekPosition = 0    // last known seek target
    /**
     * Holds -1 until the first drag event replaces it with that event's progress.
     */
    private var lastProgress = 0
    /**
     * One-based, as setProgressRange reads currentPage == 1 as the first page and currentPage ==
     * pageCount as the last.
     */
    private var currentPage = 0
    private var pageCount = 0

    // ── Auto-hide timer ──────────────────────────────────────────────────────
    private var hideTimer: CountDownTimer? = null

    // ── Constructors ─────────────────────────────────────────────────────────
    init {
        // Runs after the FrameLayout super constructor in every secondary constructor, so context
        // is ready; attaching to this makes the layout a child of the view.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.video_play_function_controll, this, true
        )
        binding.ivVideoBack.setOnClickListener(this)
        binding.ivVideoSmall.setOnClickListener(this)
        binding.ivFunctionMore.setOnClickListener(this)
        binding.ivVerticalSuspend.setOnClickListener(this)
        binding.ivLandscapeSuspend.setOnClickListener(this)
        binding.sbVerticalProgress.setOnSeekBarChangeListener(this)
        binding.sbLandscapeProgress.setOnSeekBarChangeListener(this)
        binding.ivPageBackward.setOnClickListener(this)
        binding.ivPageForward.setOnClickListener(this)
        binding.tvVerticalRedoubleSpeed.setOnClickListener(this)
        binding.tvLandscapeRedoubleSpeed.setOnClickListener(this)
        binding.ivLockView.setOnClickListener(this)
        binding.ivComputer.setOnClickListener(this)
        binding.ivLandscapeFunctionRotate.setOnClickListener(this)
        binding.ivVerticalFunctionRotate.setOnClickListener(this)
        binding.ivLandscapeFunctionChat.setOnClickListener(this)
        // Both play/pause buttons stay disabled until play state 1 enables them in
        // onPlayStateChanged.
        binding.ivVerticalSuspend.setEnabled(false)
        binding.ivLandscapeSuspend.setEnabled(false)
        // -1 marks that no drag progress has been seen yet.
        lastProgress = -1
    }

    // ── Private Methods ────────────────────────────────────────────────────────

    private fun pageBackward() {
        // Decrements first, then passes the listener the new page as a zero-based index with flag
        // 0; page 3 becomes 2 and 1 is passed.
        if (currentPage in 0..pageCount) {
            showControlPanel()
            currentPage--
            if (::listener.isInitialized) listener.onProgressChanged(currentPage - 1, FLAG_NONE)
        }
    }

    private fun pageForward() {
        // This allows a step from the last page itself; onClick's canGoForward check is what stops
        // that. Page 3 becomes 4 and 3 is passed with flag 1.
        if (currentPage > pageCount) return
        showControlPanel()
        currentPage++
        if (::listener.isInitialized) listener.onProgressChanged(currentPage - 1, 1)
    }

    private fun getGreenColor(): Int {
        val typedValue = TypedValue()
        // Returns the resource id the theme attribute points to, not a colour value, so
        // setDuration resolves it through ContextCompat.getColor.
        activity.theme.resolveAttribute(
            R.attr.color_06c1ae_38b0fb_06c1ae_38b0fb, typedValue, true
        )
        return typedValue.resourceId
    }

    /**
     * Every caller passes whole seconds, dividing milliseconds by 1000 first.
     */
    private fun formatTime(time: Int): String =
        TextSpanUtils.getInstance().formatMs(time.toLong())

    private fun setFunctionBarVisibility(visibility: Int) {
        // Locked or GONE hides both bars; any other value, INVISIBLE included, makes them VISIBLE.
        if (locked || visibility == View.GONE) {
            binding.clFunctionTop.visibility = View.GONE
            binding.clLandscapeBottom.visibility = View.GONE
            return
        }
        binding.clFunctionTop.visibility = View.VISIBLE
        binding.clLandscapeBottom.visibility = View.VISIBLE
    }

    private fun handleLoginRequired(): Boolean {
        // Returns true after a toast when there is no network and the course is not paid; every
        // caller then aborts. setOnProgressChange does this only outside a drag.
        if (!NetworkHelper.isNetworkAvailable() && !activity.isPaidCourse) {
            activity.showNoNetworkToast()
            return true
        }
        return false
    }

    private fun initSpeedList() {
        speedPopup = PopupWindow(context)
        speedAdapter = YQVideoSpeedListAdapter()
        // Fills the adapter from the watch_speed string array; setup calls this only outside live
        // rooms.
        val speeds = activity.resources.getStringArray(R.array.watch_speed)
        speedAdapter?.setNewData(mutableListOf(*speeds))
    }

    /**
     * Milliseconds, read fresh from the play layout on each access, so it needs setup to have run.
     */
    private val totalDurationMs: Long
        get() = videoPlayLayout.totalDuration

    private fun setDuration(duration: Int) {
        val durationMs = duration.toLong()
        val text: String?
        var target = duration
        // Takes a target position in ms. Within 0..total it shows the target, with the forward
        // icon if the target is at or past the last seekPosition and the rewind icon otherwise.
        // With total 600000, last 120000 and target 150000, it shows 150 seconds and the forward
        // icon. A target of 700000 takes the next branch and is clamped to 600000, reusing the
        // total-time text.
        if (durationMs <= totalDurationMs && duration >= 0) {
            text = formatTime(duration / 1_000)
            if (seekPosition <= duration) {
                binding.layoutCenter.ivSeekDirection.setImageResource(R.drawable.ic_fast_forward)
            } else {
                binding.layoutCenter.ivSeekDirection.setImageResource(R.drawable.ic_rewind_down)
            }
        } else if (durationMs >= totalDurationMs) {
            binding.layoutCenter.ivSeekDirection.setImageResource(R.drawable.ic_fast_forward)
            text = binding.tvVerticalTotalTime.text.toString()
            target = totalDurationMs.toInt()
        } else if (duration <= 0) {
            binding.layoutCenter.ivSeekDirection.setImageResource(R.drawable.ic_rewind_down)
            target = 0
            text = "00:00"
        } else {
            text = null
        }
        binding.layoutCenter.tvSeekTime.text = text
        binding.layoutCenter.tvSeekTime.setTextColor(ContextCompat.getColor(activity, R.color.color_ffffff))
        binding.layoutCenter.tvSeekCurrentTime.text = text
        binding.layoutCenter.tvSeekCurrentTime.setTextColor(ContextCompat.getColor(activity, getGreenColor()))
        binding.tvVerticalCurrentTime.text = text
        binding.tvLandscapeCurrentTime.text = text
        // Both bars always get the same value, so a rotation shows the same position.
        binding.sbLandscapeProgress.progress = target
        binding.sbVerticalProgress.progress = target
        // Saved so the next call can compare against it to pick the direction icon.
        seekPosition = target
    }

    // ── ConstraintLayout margin helper ────────────────────────────────────────
    private fun applyLayoutMargins() {
        // In landscape the back button, the landscape play/pause button and the landscape
        // current-time label are moved right by 53dp less the notch height. Portrait zeroes the
        // first two only.
        val topBar = binding.clFunctionTop.layoutParams as ConstraintLayout.LayoutParams
        val leftLayer = binding.ivVideoBack.layoutParams as ConstraintLayout.LayoutParams
        val brightnessLayout = binding.ivLandscapeSuspend.layoutParams as ConstraintLayout.LayoutParams
        val totalDuration = binding.tvLandscapeCurrentTime.layoutParams as ConstraintLayout.LayoutParams
        // A stored notch-screen flag selects the configured top inset; otherwise NotchUtil
        // measures the notch from the activity.
        val notchHeight =
            if (MmkvPrefs.getInstance().getBooleanOrDefault("IS_NOTCH_SCREEN", false)) {
                ConfigManager.getInstance().topInsetHeight
            } else {
                NotchUtil.getInstance().getNotchHeight(activity)
            }
        if (isPortrait) {
            topBar.setMargins(0, 0, 0, 0)
            leftLayer.leftMargin = 0
            brightnessLayout.leftMargin = 0
        } else {
            topBar.setMargins(0, 0, 0, 0)
            leftLayer.leftMargin = AppStateUtils.getInstance()
                .dpToPxFromApp(53f) - notchHeight
            brightnessLayout.leftMargin = AppStateUtils.getInstance()
                .dpToPxFromApp(53f) - notchHeight
            totalDuration.leftMargin = AppStateUtils.getInstance()
                .dpToPxFromApp(53f) - notchHeight
        }
        // Reassigning the params makes the top bar request a new layout.
        binding.clFunctionTop.layoutParams = topBar
    }

    /** Starts or resets the auto-hide timer. */
    fun startAutoHide(delay: Long) {
        // The delay counts only when a new timer is built; while a timer exists, a different delay
        // is ignored. hideControlPanel nulls the field, so the next call builds a fresh timer.
        if (hideTimer == null) hideTimer = HideTimer(delay, this)
        hideTimer?.start()
    }

    /** Shows the overlay controls and schedules them to hide after a delay. */
    override fun showControlPanel() {
        // Bar visibility itself is left to setControlLayoutVisibility; this restarts the timer
        // whose finish hides them, then sets rotate buttons in portrait or window flags in
        // landscape.
        startAutoHide(AUTO_HIDE_DELAY_MS)
        if (isPortrait) {
            binding.ivVerticalFunctionRotate.visibility = View.VISIBLE
            binding.ivLandscapeFunctionRotate.visibility = View.VISIBLE
        } else {
            activity.setWindowFlags(true, false)
        }
    }

    /** Cancels the auto-hide timer. */
    override fun hideControlPanel() {
        // Nulling the timer means nothing hides the controls until the next startAutoHide; seeking
        // uses this so the bars stay up during a drag.
        hideTimer?.cancel()
        hideTimer = null
    }

    override fun setProgressRange(pageCount: Int, currentPage: Int) {
        // isHavePage is only ever set to true here, so once pages are seen the landscape page row
        // stays eligible to show.
        if (pageCount != 0) isHavePage = true
        // Order matters: with pageCount 1 both directions are off even when currentPage is 1. With
        // pageCount 5 and currentPage 1, only forward is on.
        when {
            pageCount == 1 -> { canGoBack = false; canGoForward = false }
            currentPage == 1 -> { canGoBack = false; canGoForward = true }
            pageCount == currentPage -> { canGoBack = true; canGoForward = false }
            else -> { canGoBack = true; canGoForward = true }
        }
        this.pageCount = pageCount
        this.currentPage = currentPage
        // 0xFF is fully opaque; 0x99 dims a disabled button to about 60%.
        binding.ivPageBackward.imageAlpha = if (canGoBack) 0xFF else 0x99
        binding.ivPageForward.imageAlpha = if (canGoForward) 0xFF else 0x99
        binding.tvPageProgress.text = context.getString(R.string.page_progress, currentPage, pageCount)
    }

    /**
     * Reads the label for the activity's current orientation; setDuration and updateSeekDisplay
     * write the same text to both.
     */
    override val currentDurationText: String get() =
        if (OrientationUtils.isPortrait(activity))
            binding.tvVerticalCurrentTime.text.toString()
        else
            binding.tvLandscapeCurrentTime.text.toString()

    fun finishPlayback() {
        // A true result from the network check stops the rest of the sequence.
        if (handleLoginRequired()) return
        activity.hideKeyboard()
        activity.onInitData()
        showControlPanel()
    }

    fun setup(activity: YQVideoPlanBActivity, videoPlayLayout: YQVideoPlayLayout) {
        // Must run before any method that touches activity or videoPlayLayout, since both are
        // lateinit.
        this.activity = activity
        this.videoPlayLayout = videoPlayLayout

        val dm = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(dm)
        // Portrait video height is a 16:9 box from the screen width; 1080 px wide gives 1080*9/16
        // = 607 by integer division.
        videoViewPortraitHeight = dm.widthPixels * 9 / 16

        // Starting value only; onConfigurationChanged updates it later.
        isPortrait = OrientationUtils.isPortrait(activity)
        applyLayoutMargins()

        // Live rooms skip the speed list and have the play layout set up its overlay instead.
        if (!activity.isLiveRoom) {
            initSpeedList()
        } else {
            videoPlayLayout.initPlayerOverlay()
        }

        if (activity.isVisitor()) {
            binding.ivComputer.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        // Taps that come too close together show a toast and are dropped before any dispatch.
        if (FastClickChecker.isFastClick()) {
            activity.showToast(R.string.fast_text)
            return
        }
        when (v?.id) {
            R.id.iv_video_back -> activity.onBackPressed()
            R.id.iv_video_small -> {
                showControlPanel()
                setVideoSmallImgStatus(false)
            }
            R.id.iv_function_more -> if (::listener.isInitialized) listener.onPlayFinished()
            // Passes the tapped button's selected state, which setIsPlaying and
            // onPlayProgressUpdate set to true while playing.
            R.id.iv_vertical_suspend, R.id.iv_landscape_suspend ->
                if (::listener.isInitialized) listener.onMuteChanged(v!!.isSelected)
            R.id.iv_page_backward -> {
                // This return leaves onClick entirely, so pageBackward never runs on the first
                // page.
                if (!canGoBack) return
                pageBackward()
            }
            R.id.iv_page_forward -> {
                if (!canGoForward) return
                pageForward()
            }
            R.id.tv_landscape_redouble_speed -> {
                hideControlPanel()
                if (::listener.isInitialized) {
                    // setSpeed gives both speed labels the same text, so reading the vertical one
                    // yields the current speed in either orientation.
                    listener.onNoteClick(binding.tvVerticalRedoubleSpeed, binding.tvVerticalRedoubleSpeed.text.toString())
                }
            }
            com.zalravia.R.id.tv_vertical_redouble_speed -> {
                showControlPanel()
                if (::listener.isInitialized) {
                    listener.onShareClick(v, binding.tvVerticalRedoubleSpeed.text.toString())
                }
            }
            R.id.iv_vertical_function_rotate, R.id.iv_landscape_function_rotate ->
                if (::listener.isInitialized) listener.onReplay()
            R.id.iv_computer -> if (::listener.isInitialized) listener.onRetry()
            R.id.iv_lock_view -> {
                // The new lock state is the inverse of the button's old selected state. Locking
                // hides the bars but restarts the timer, so the lock button also hides later;
                // unlocking shows the full layout.
                locked = !binding.ivLockView.isSelected
                binding.ivLockView.isSelected = locked
                if (::listener.isInitialized) listener.onFullscreenToggle(locked)
                if (locked) {
                    setFunctionBarVisibility(View.GONE)
                    startAutoHide(AUTO_HIDE_DELAY_MS)
                } else {
                    setControlLayoutVisibility(View.VISIBLE)
                }
            }
            R.id.iv_landscape_function_chat -> {
                showControlPanel()
                if (::listener.isInitialized) listener.onBackPressed()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isPortrait = false
            binding.tvVideoTitle.textSize = 16f
        } else {
            isPortrait = true
            binding.tvVideoTitle.textSize = 18f
        }
        // Bars are rearranged only if the top bar is showing, so hidden controls stay hidden
        // across a rotation; margins are always recomputed.
        if (binding.clFunctionTop.visibility == View.VISIBLE) {
            binding.clLandscapeBottom.visibility = if (isPortrait) View.GONE else View.VISIBLE
            binding.clVerticalBottom.visibility = if (isPortrait) View.VISIBLE else View.GONE
            binding.ivLockView.visibility = if (isPortrait) View.GONE else View.VISIBLE
        }
        applyLayoutMargins()
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Programmatic progress changes outside a drag are ignored.
        if (!isSeeking) return
        if (lastProgress == -1) lastProgress = progress
        // Passing seekOrigin minus the bar position lets setOnProgressChange map it back to that
        // position. With seekOrigin 120000 and the bar at 150000, the offset is -30000, so
        // setDuration(150000) runs, unclamped while seeking.
        setOnProgressChange(seekOrigin - seekBar!!.progress)
        lastProgress = progress
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // If the check fails, isSeeking stays false, so onProgressChanged ignores the rest of the
        // drag.
        if (handleLoginRequired()) return
        isSeeking = true
        hideControlPanel()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (handleLoginRequired()) return
        if (activity.isFloatingPlayed) {
            resetPlaybackUi()
        }
        isSeeking = false
        setCenterTextVisibility(View.GONE)
        val progress = seekBar!!.progress
        // At or past the end, playback resets to 0 and is reported as ended. Otherwise the
        // position is reported only when the play layout's doc view exists, with negatives sent as
        // 0.
        when {
            progress.toLong() >= totalDurationMs -> {
                activity.onTimeElapsed(0L)
                activity.onRefresh2()
                isDragEnd = true
                videoPlayLayout.currentDuration = 0L
                // isSeeking is already false, so this reset does not re-enter onProgressChanged.
                seekBar.progress = 0
                updateSeekDisplay(0, 0)
                activity.onLiveEnd()
                showControlPanel()
            }
            videoPlayLayout.docViewNotNull -> {
                activity.onTimeElapsed(if (progress > 0) progress.toLong() else 0L)
                showControlPanel()
            }
        }
    }

    fun recordSeekOrigin() {
        // The only place seekOrigin changes; every seek offset is measured from the position held
        // at this call.
        seekOrigin = videoPlayLayout.currentDuration.toInt()
    }

    fun updateControlsForScreen() {
        // Does nothing in live rooms. Trial lessons keep the controls on their timer; other rooms
        // hide them and cancel the timer.
        if (!activity.isLiveRoom) {
            if (activity.isTrialLesson) {
                showControlPanel()
            } else {
                setControlLayoutVisibility(View.GONE)
                hideControlPanel()
            }
        }
    }

    fun onPlayStateChanged(state: Int) {
        Logger.logInfo("playState$state")
        when (state) {
            // State 1 sets both bar maxima to the total duration and restores the saved watch
            // progress. Seconds go to the label and milliseconds to the bars: 90 gives a bar value
            // of 90000.
            1 -> {
                isPrepared = false
                binding.tvVideoTitle.text = videoPlayLayout.videoTitle
                binding.sbVerticalProgress.max = totalDurationMs.toInt()
                binding.sbLandscapeProgress.max = totalDurationMs.toInt()
                updateSeekDisplay((activity.room?.watchProgress ?: 0) * 1_000, activity.room?.watchProgress ?: 0)
                binding.tvVerticalTotalTime.text = formatTime(totalDurationMs.toInt() / 1_000)
                binding.tvLandscapeTotalTime.text = formatTime(totalDurationMs.toInt() / 1_000)
                binding.layoutCenter.tvSeekTotalTime.text = "/" + formatTime(totalDurationMs.toInt() / 1_000)
                binding.ivVerticalSuspend.isEnabled = true
                binding.ivLandscapeSuspend.isEnabled = true
                setControlLayoutVisibility(View.VISIBLE)
                setIsPlaying(false)
            }
            // State 2 enables the rotate buttons and shows the controls. Numbers not listed in
            // this when are ignored.
            2 -> {
                setZoomRecordEnabled(true)
                setControlLayoutVisibility(View.VISIBLE)
                showControlPanel()
            }
            3 -> setIsPlaying(true)
            4 -> setIsPlaying(false)
            5 -> finishPlayback()
            6 -> updateSeekDisplay(0, 0)
        }
    }

    fun onPlayProgressUpdate(state: Int, progress: Int) {
        // Only state 7 carries progress. Calls before setup are dropped, and setup sets activity
        // and videoPlayLayout together.
        if (state != 7) return
        if (!::activity.isInitialized) return
        binding.ivVerticalSuspend.isSelected = true
        binding.ivLandscapeSuspend.isSelected = true
        // The position is stored even during a drag, but the display is updated only when not
        // seeking.
        videoPlayLayout.currentDuration = progress.toLong()
        if (!isSeeking) {
            updateSeekDisplay(progress, progress / 1_000)
            binding.tvVerticalTotalTime.text = formatTime(totalDurationMs.toInt() / 1_000)
            binding.tvLandscapeTotalTime.text = formatTime(totalDurationMs.toInt() / 1_000)
        }
    }

    override fun setCenterTextVisibility(visibility: Int) {
        // The seek-time block is left alone in live rooms; the adjust panel always follows
        // visibility.
        if (!activity.isLiveRoom) {
            binding.layoutCenter.llSeekTime.visibility = visibility
        }
        binding.layoutCenter.layoutAdjust.rlAdjust.visibility = visibility
    }

    override fun setChatNoteStatus(isShowChatNote: Boolean) {
        binding.ivLandscapeFunctionChat.isSelected = isShowChatNote
    }

    override fun setControlLayoutVisibility(visibility: Int) {
        binding.clFunctionTop.visibility = visibility
        // The bottom bar is first picked from the activity's actual orientation. The isPortrait
        // flag below, kept by setup and onConfigurationChanged, then decides which parts follow
        // visibility.
        if (OrientationUtils.isLandscape(activity)) {
            binding.clLandscapeBottom.visibility = View.VISIBLE
            binding.clVerticalBottom.visibility = View.GONE
        } else {
            binding.clLandscapeBottom.visibility = View.GONE
            binding.clVerticalBottom.visibility = View.VISIBLE
        }
        if (!isPortrait) {
            binding.ivLockView.visibility = visibility
            binding.ivLockView.isSelected = locked
            // In landscape this can override the bottom bar set above, hiding it when locked or
            // when visibility is GONE.
            setFunctionBarVisibility(visibility)
        } else {
            binding.clVerticalBottom.visibility = visibility
        }
        // Live rooms make progress, time, speed and page controls INVISIBLE, so they keep their
        // space in the layout.
        if (activity.isLiveRoom) {
            binding.ivVerticalSuspend.visibility = View.INVISIBLE
            binding.tvVerticalCurrentTime.visibility = View.INVISIBLE
            binding.tvVerticalTotalTime.visibility = View.INVISIBLE
            binding.sbVerticalProgress.visibility = View.INVISIBLE
            binding.tvVerticalRedoubleSpeed.visibility = View.INVISIBLE
            binding.tvLandscapeCurrentTime.visibility = View.INVISIBLE
            binding.sbLandscapeProgress.visibility = View.INVISIBLE
            binding.tvLandscapeTotalTime.visibility = View.INVISIBLE
            binding.ivLandscapeSuspend.visibility = View.INVISIBLE
            binding.llLandscapePage.visibility = View.INVISIBLE
            binding.tvLandscapeRedoubleSpeed.visibility = View.INVISIBLE
        } else {
            binding.ivVerticalSuspend.visibility = View.VISIBLE
            binding.tvVerticalCurrentTime.visibility = View.VISIBLE
            binding.tvVerticalTotalTime.visibility = View.VISIBLE
            binding.sbVerticalProgress.visibility = View.VISIBLE
            binding.tvVerticalRedoubleSpeed.visibility = View.VISIBLE
            binding.tvLandscapeCurrentTime.visibility = View.VISIBLE
            binding.tvLandscapeTotalTime.visibility = View.VISIBLE
            binding.sbLandscapeProgress.visibility = View.VISIBLE
            binding.ivLandscapeSuspend.visibility = View.VISIBLE
            // The page row shows only after setProgressRange has reported a non-zero page count.
            binding.llLandscapePage.visibility = if (isHavePage) View.VISIBLE else View.INVISIBLE
            binding.tvLandscapeRedoubleSpeed.visibility = View.VISIBLE
        }
    }

    override fun setIsPlaying(isPlaying: Boolean) {
        // The selected state stands for playing; the play/pause tap handler forwards it.
        binding.ivVerticalSuspend.isSelected = isPlaying
        binding.ivLandscapeSuspend.isSelected = isPlaying
    }

    /** Updates the center overlay and the seek bars for a seek offset. */
    fun setOnProgressChange(progress: Int) {
        // The network check applies only outside a drag. During a drag the center time blocks are
        // hidden; for other callers they are shown.
        if (!isSeeking && handleLoginRequired()) return
        binding.layoutCenter.llSeekTime.visibility = if (isSeeking) View.GONE else View.VISIBLE
        binding.layoutCenter.llSeekProgress.visibility = if (isSeeking) View.GONE else View.VISIBLE
        binding.layoutCenter.layoutAdjust.rlAdjust.visibility = View.GONE
        // Both branches end as setDuration(seekOrigin - offset), so a positive offset moves back.
        // Outside a drag, with seekOrigin 200000 and an offset of 400000, the offset is capped at
        // 300000 and setDuration(-100000) shows zero. An offset of -50000 gives 250000.
        if (progress < 0) {
            val clamped = if (!isSeeking && progress < -MAX_SEEK_OFFSET_MS)
                -MAX_SEEK_OFFSET_MS else progress
            setDuration(-clamped + seekOrigin)
        } else {
            val clamped = if (!isSeeking && progress > MAX_SEEK_OFFSET_MS)
                MAX_SEEK_OFFSET_MS else progress
            setDuration(seekOrigin - clamped)
        }
    }

    override fun setOnViewActionListener(listener: VideoViewActionListener) {
        this.listener = listener
    }

    override fun setSpeed(speed: String) {
        binding.tvVerticalRedoubleSpeed.text = speed
        binding.tvLandscapeRedoubleSpeed.text = speed
    }

    override fun setVideoSmallImgStatus(isShowVideoSmallImg: Boolean) {
        // INVISIBLE keeps the button's space; the listener gets the inverse of the flag.
        binding.ivVideoSmall.visibility = if (isShowVideoSmallImg) View.VISIBLE else View.INVISIBLE
        if (::listener.isInitialized) listener.onPlayToggle(!isShowVideoSmallImg)
    }

    fun setZoomRecordEnabled(isEnabled: Boolean) {
        // Enabled when play state 2 arrives.
        binding.ivLandscapeFunctionRotate.isEnabled = isEnabled
        binding.ivVerticalFunctionRotate.isEnabled = isEnabled
    }

    // Shows the seek overlay for a progress offset, except in live rooms.
    fun onSeekBarProgress(progress: Int) {
        // Live rooms get no seek overlay from gestures.
        if (activity.isLiveRoom) return
        setOnProgressChange(progress)
    }

    // Toggles the control and function bar visibility.
    fun toggleControlsVisibility() {
        // Landscape tests the lock button, because a lock hides the top bar while the lock button
        // still follows visibility.
        val isVisible: Boolean = if (OrientationUtils.isLandscape(context))
            binding.ivLockView.visibility == View.VISIBLE
        else
            binding.clFunctionTop.visibility == View.VISIBLE
        setControlLayoutVisibility(if (isVisible) View.GONE else View.VISIBLE)
        if (isVisible) {
            activity.setWindowFlags(false, false)
        } else {
            if (OrientationUtils.isLandscape(activity)) {
                activity.setWindowFlags(true, false)
            }
            showControlPanel()
        }
    }

    // Shows the volume or brightness overlay with its level.
    fun showVolumeOrBrightness(isVolume: Boolean, progress: Int) {
        // Only the adjust panel is shown; the seek blocks are hidden outside live rooms.
        if (!activity.isLiveRoom) {
            binding.layoutCenter.llSeekTime.visibility = View.GONE
            binding.layoutCenter.llSeekProgress.visibility = View.GONE
        }
        binding.layoutCenter.layoutAdjust.rlAdjust.visibility = View.VISIBLE
        // Searched from the root view, so the id is found anywhere in the window's hierarchy.
        val progressBar = rootView.findViewById<ProgressBar>(com.zalravia.R.id.volume_progress)
        progressBar.progress = progress
        // A progress of 50 picks index 2; brightness always uses one icon whatever the level.
        val iconIndex = when {
            progress <= 0 -> 0
            progress <= VOLUME_LOW_THRESHOLD -> 1
            progress <= VOLUME_MID_THRESHOLD -> 2
            else -> 3
        }
        binding.layoutCenter.layoutAdjust.ivAdjustIcon.setImageDrawable(
            if (isVolume) resources.getDrawable(VOLUME_ICONS[iconIndex])
            else resources.getDrawable(R.drawable.ic_video_brightness)
        )
    }

    /**
     * Called when a drag ends while the activity reports floating playback.
     */
    fun resetPlaybackUi() {
        showControlPanel()
        activity.setSeekPending(false)
        activity.setCurrentLessonIndex(0)
        activity.setLoginTipShown(false)
    }

    /** Returns the new seek-bar position, or -1 if the seek exceeded the end of the video. */
    fun calculateSeekPosition(progressDelta: Int): Int {
        setCenterTextVisibility(View.GONE)
        // The delta is subtracted, so with seekOrigin 60000 a delta of -10000 gives 70000. A
        // negative result clamps to 0; reaching the end resets to 0, loads the lesson video and
        // returns -1.
        var position = seekOrigin - progressDelta
        // The bound is the total duration in milliseconds, the same unit setDuration compares
        // the seekOrigin-based values against.
        val upperBound = totalDurationMs
        when {
            position < 0 -> position = 0
            position >= upperBound -> {
                isDragEnd = true
                videoPlayLayout.currentDuration = 0L
                updateSeekDisplay(0, 0)
                activity.onLiveEnd()
                videoPlayLayout.loadLessonVideo()
                showControlPanel()
                return -1
            }
        }
        showControlPanel()
        return position
    }

    /** Updates both seek bars and the current time labels in one call. */
    fun updateSeekDisplay(progress: Int, seconds: Int) {
        // Bars take milliseconds and the label takes seconds; callers pass both. A progress of 0
        // uses the zero-time string instead of formatting.
        binding.sbVerticalProgress.progress = progress
        binding.sbLandscapeProgress.progress = progress
        val text = if (progress != 0)
            formatTime(seconds)
        else
            context.getString(R.string.time_zero_mm_ss)
        binding.tvVerticalCurrentTime.text = text
        binding.tvLandscapeCurrentTime.text = text
    }

    // ── Auto-hide timer ──────────────────────────────────────────────────────

    private class HideTimer(
        millisInFuture: Long,
        private val control: YQVideoPlayFunctionControl
    ) : CountDownTimer(millisInFuture, 1_000L) {
        /**
         * Ticks every second, but only the finish matters.
         */
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            // Runs only if the timer is not cancelled first by hideControlPanel.
            control.setControlLayoutVisibility(View.GONE)
        }
    }

    /**
     * Each constructor runs the property initializers and init block after its super call.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr)
    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr)

    // 清除视图缓存
    fun clearViewCache() {
        // Clears every cached view, so later lookups search the hierarchy again.
        viewCache.clear()
    }

    /** Returns the view with [id], caching it on the first lookup. */
    fun findCachedView(id: Int): View? = viewCache.getOrPut(id) {
        // The return leaves findCachedView itself, so a missing id is not cached and the next call
        // searches again; found views stay cached until clearViewCache.
        findViewById(id) ?: return null
    }
}
