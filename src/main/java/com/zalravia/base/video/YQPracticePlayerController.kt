/*
 * A custom overlay for a video player that shows and hides the playback controls, seek bar, speed
 * picker, loading, finish and error layers, and turns touch gestures into seek, volume and
 * brightness feedback. The owner must assign `player` and call `setActivity` before it forwards
 * play states or touch events, because most paths read those `lateinit` fields. Play-state codes
 * go into `onPlayStateChanged` and screen-mode events go into `handlePlayerEvent`, which pick the
 * layer to show. A repeating `Timer` posts `updateProgress` to the UI thread once a second, and a
 * `CountDownTimer` hides the controls after `HIDE_DELAY_MS`. The flags `isSeeking`,
 * `gestureDragging`, `controlInteractionEnabled` and `isHideController` are shared between these
 * paths and decide whether progress ticks, gestures and show requests take effect.
 */
package com.zalravia.base.video

import android.content.Context
import android.os.Build
import android.os.CountDownTimer
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.view.lightview.YQSpeedAdapter

import app.util.AppSettings
import app.util.AppStateUtils
import app.util.DelayedTrigger
import app.util.DeviceInfo
import app.util.MmkvPrefs
import app.util.NetworkHelper
import app.util.TimeUtils
import app.sytato.MediaStateListener
import app.blur.VolumeBrightnessGestureListener
import app.image.glide.GlideImageLoader
import app.logging.interceptor.Logger

import java.util.Timer
import java.util.TimerTask

class YQPracticePlayerController(context: Context) : FrameLayout(context), SeekBar.OnSeekBarChangeListener,
    View.OnClickListener, VolumeBrightnessGestureListener.GestureCallback, AdapterView.OnItemClickListener {

    /**
     * Hides the "play in landscape" button in normal screen and on the error layer when true; it
     * is public, so the owner sets it per video.
     */
    var isVerticalVideo:Boolean = false
    var mContext: Context
    var controllerView: View
    /**
     * Set only through `setActivity`; theme colours, toasts, strings and image loading read it, so
     * any of those paths throws if it is reached first.
     */
    private lateinit var activity: YQBaseActivity

    companion object {
        private const val HIDE_DELAY_MS = 3000L
        /**
         * Volume levels up to this bound use the one-third icon, and levels up to
         * `VOLUME_MID_LIMIT` use the two-thirds icon; see `showCenterTextViews`.
         */
        private const val VOLUME_LOW_LIMIT = 33
        private const val VOLUME_MID_LIMIT = 66
        private const val INITIAL_INDEX = 0
    }

    /**
     * The labels shown for each speed choice; the selected index, not the text, is what
     * `updatePlaySpeed` passes to the player.
     */
    private val speedSettings = arrayOf("1.0", "1.2", "1.5", "1.75", "2.0")
    /**
     * Gate for the gesture callbacks `onSeekProgress`, `onLevelChanged` and `onSeekEnd`.
     * Screen-mode events, the full-screen buttons, replay and `resetToFullScreenIfNeeded` set it
     * true, and `initFinishView` sets it false, so gestures do nothing on the finish layer.
     */
    private var controlInteractionEnabled: Boolean = false
    /**
     * While true, `setControlLayoutVisible` ignores every call. The finish and error views set it,
     * and each call to `onPlayStateChanged` clears it again.
     */
    var isHideController = false
    private lateinit var detectorListener: VolumeBrightnessGestureListener
    lateinit var controllerInterface: MediaStateListener
    private lateinit var detector: GestureDetector
    /**
     * The seek-bar position that `resetToLastDuration` restores, in the same units as the seek
     * bar.
     */
    var lastDuration = 0

    /**
     * True between `onStartTrackingTouch` and `onStopTrackingTouch`. While it is set,
     * `updateProgress` leaves the bar and time label alone so the user's drag is not overwritten.
     */
    private var isSeeking = false
    /**
     * Player duration minus one, refreshed on each progress tick; any seek target at or above it
     * is handled as the end of the video.
     */
    private var videoTotalDuration: Long = 0
    var isPlayError = false
    lateinit var player: YQPracticeLevelPlayerView
    private var progressTimer: Timer? = null
    private var progressTimerTask: TimerTask? = null


    private var controlsVisible = false
    private var currentPosition: Long = 0
    /**
     * Ordered to match the index that `showCenterTextViews` computes: silent, up to one third, up
     * to two thirds, above two thirds.
     */
    private val volumeIcons = intArrayOf(
        R.drawable.ic_video_volume_zero,
        R.drawable.ic_video_volume_one_third,
        R.drawable.ic_video_volume_two_third,
        R.drawable.ic_video_volume_full
    )
    /**
     * Starts at -1 and then holds the last progress reported during a seek-bar drag.
     */
    private var currentSeekPosition = -1
    private var portraitSpeedAdapter: YQSpeedAdapter
    private var landscapeSpeedAdapter: YQSpeedAdapter
    private var hideTimer: CountDownTimer? = null
    private var selectedSpeedIndex = 0
    /**
     * Fires when loading lasts too long; see `setLoadingVisible`.
     */
    private var loadingTimer: DelayedTrigger
    /**
     * True while a finger is down on the overlay. It suppresses progress-tick updates and makes
     * `showStatusViews` check the network first.
     */
    private var gestureDragging = false
    /**
     * The last error code shown; `handlePlayerEvent` replays it while `isPlayError` is set.
     */
    private var errorCode = 9999
    /**
     * Makes the first `updateProgress` tick show the controls once.
     */
    var firstIn: Boolean = false
    /**
     * Latched by `setLandscapePlayLayout` after it positions the landscape button with a positive
     * height, so later calls leave the margin as it is.
     */
    var isSetLand: Boolean = false

    init {
        mContext = context
        // Inflates the layout straight into this FrameLayout, so `controllerView` and the view
        // itself find the same children.
        controllerView = LayoutInflater.from(context).inflate(R.layout.layout_practice_play_controller, this, true)
        setSeekBarDrawable()
        // Starts the full-screen speed label at the first entry, matching `selectedSpeedIndex` 0
        // and both adapters' initial selection.
        controllerView.findViewById<TextView>(R.id.tv_full_screen_redouble_speed).text = speedSettings[0]
        controllerView.findViewById<SeekBar>(R.id.seek_bar).setOnSeekBarChangeListener(this)
        controllerView.findViewById<ImageButton>(R.id.pause).setOnClickListener(this)
        controllerView.findViewById<ImageView>(R.id.zoom_record).setOnClickListener(this)
        controllerView.findViewById<TextView>(R.id.tv_finish_landscape_play).setOnClickListener(this)
        controllerView.findViewById<TextView>(R.id.tv_landscape_play).setOnClickListener(this)
        controllerView.findViewById<TextView>(R.id.tv_error_landscape_play).setOnClickListener(this)
        controllerView.findViewById<TextView>(R.id.tv_full_screen_redouble_speed).setOnClickListener(this)
        controllerView.findViewById<LinearLayout>(R.id.ll_vertical_function).setOnClickListener(this)
        controllerView.findViewById<TextView>(R.id.ll_play_replay).setOnClickListener(this)
        controllerView.findViewById<TextView>(R.id.tv_finish_back).setOnClickListener(this)
        controllerView.findViewById<TextView>(R.id.tv_error_back).setOnClickListener(this)
        controllerView.findViewById<TextView>(R.id.tv_play_back).setOnClickListener(this)
        controllerView.findViewById<TextView>(R.id.tv_network_error_refresh).setOnClickListener(this)
        controllerView.findViewById<LinearLayout>(R.id.ll_light_landscape_vertical_empty).setOnClickListener(this)
        controllerView.findViewById<LinearLayout>(R.id.ll_light_landscape_vertical_view).setOnClickListener(this)
        controllerView.findViewById<LinearLayout>(R.id.ll_light_landscape_vertical_speed_outset).setOnClickListener(this)
        controllerView.findViewById<LinearLayout>(R.id.landscape_horizontal_speed_empty).setOnClickListener(this)
        controllerView.findViewById<ListView>(R.id.ll_light_landscape_vertical_speed).setOnItemClickListener(this)
        controllerView.findViewById<ListView>(R.id.ll_light_landscape_horizontal_speed).setOnItemClickListener(this)
        // The root view's own click listener shows the controls or restarts the hide timer;
        // `initFinishView` removes it, and prepare and replay add it back.
        setOnClickListener(this)
        loadingTimer = DelayedTrigger()
        // Portrait and landscape lists get separate adapters over the same speed labels; only the
        // landscape one is flagged with `setPractice(true)`.
        portraitSpeedAdapter = YQSpeedAdapter(mContext)
        portraitSpeedAdapter.setItems(speedSettings.toList())
        portraitSpeedAdapter.setItemStyle(1)
        portraitSpeedAdapter.setSelectedPosition(INITIAL_INDEX)
        findViewById<ListView>(R.id.ll_light_landscape_vertical_speed).adapter = portraitSpeedAdapter
        landscapeSpeedAdapter = YQSpeedAdapter(mContext)
        landscapeSpeedAdapter.setItems(speedSettings.toList())
        landscapeSpeedAdapter.setItemStyle(1)
        landscapeSpeedAdapter.setSelectedPosition(INITIAL_INDEX)
        landscapeSpeedAdapter.setPractice(true)
        findViewById<ListView>(R.id.ll_light_landscape_horizontal_speed).adapter = landscapeSpeedAdapter
        firstIn=true

    }

    /**
     * Below API 23 (M) the seek bar gets a different thumb drawable; the progress drawable is the
     * same on every version.
     */
    fun setSeekBarDrawable() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            controllerView.findViewById<SeekBar>(R.id.seek_bar).thumb = ContextCompat.getDrawable(mContext, R.drawable.ic_progress_indicator_exception)
        }else {
            controllerView.findViewById<SeekBar>(R.id.seek_bar).thumb = ContextCompat.getDrawable(mContext, R.drawable.ic_progress_indicator)
        }
        controllerView.findViewById<SeekBar>(R.id.seek_bar).progressDrawable = ContextCompat.getDrawable(mContext, R.drawable.layer_video_progress)
    }

    /**
     * Slides out to the bottom when `isOut` is true and in from the bottom otherwise, with an
     * accelerating curve starting now.
     */
    private fun buildSlideUpOrDownAnimation(context: Context?, isOut: Boolean): Animation {
        val animation: Animation =
            if (isOut) AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom) else AnimationUtils.loadAnimation(
                context,
                R.anim.slide_in_bottom
            )
        animation.interpolator = AccelerateInterpolator()
        animation.startTime = AnimationUtils.currentAnimationTimeMillis()
        return animation
    }

    /**
     * Shows a seek preview for `position`, in seek-bar units. Positions from 0 through
     * `videoTotalDuration` are formatted (multiplied by 1000 first) and stored. Larger ones copy
     * the end-time label and clamp to the total, and negative ones show 00:00 and clamp to 0. For
     * example, with a total of 119: 50 shows 50 and stores it, 130 shows the end label and stores
     * 119, and -5 stores 0. The raw position is still written to the seek bar, which clamps it to
     * its own range.
     */
    private fun setCurrentPosition(position: Int, isForward: Boolean) {
        val duration: Long = videoTotalDuration
        val timeStr: String
        if (position in 0..duration) {
            timeStr = TimeUtils.formatCountdown(position.toLong() * 1000)
            if (isForward) {
                controllerView.findViewById<ImageView>(R.id.center_speed_image)
                    .setImageResource(R.drawable.ic_fast_forward)
            } else {
                controllerView.findViewById<ImageView>(R.id.center_speed_image)
                    .setImageResource(R.drawable.ic_rewind_down)
            }
            currentPosition = position.toLong()
        } else if (position >= duration) {
            controllerView.findViewById<ImageView>(R.id.center_speed_image)
                .setImageResource(R.drawable.ic_fast_forward)
            timeStr = controllerView.findViewById<TextView>(R.id.time_end).text.toString()
            currentPosition = videoTotalDuration
        } else {
            controllerView.findViewById<ImageView>(R.id.center_speed_image)
                .setImageResource(R.drawable.ic_rewind_down)
            timeStr = "00:00"
            currentPosition = 0
        }
        controllerView.findViewById<TextView>(R.id.text_center_now_time).text = timeStr
        controllerView.findViewById<TextView>(R.id.time_now).text = timeStr
        controllerView.findViewById<TextView>(R.id.text_center_now_time)
            .setTextColor(ContextCompat.getColor(activity, greenColor))
        Logger.logInfo("xx-setDuration$position")
        controllerView.findViewById<SeekBar>(R.id.seek_bar).progress = position
    }

    private fun showStatusViews(position: Int, isForward: Boolean) {
        // During a finger gesture with no network, a toast is shown instead of the preview, so the
        // overlay does not show a seek that cannot load.
        if (gestureDragging && handleNoNetwork()) {
            return
        }
        controllerView.findViewById<RelativeLayout>(R.id.center_layer_control).visibility = android.view.View.VISIBLE
        controllerView.findViewById<RelativeLayout>(R.id.center_layer).visibility = android.view.View.VISIBLE
        // The seek preview and the volume or brightness panel share the centre, so the latter is
        // hidden here.
        controllerView.findViewById<View>(R.id.volume_brightness).visibility = android.view.View.GONE
        setCurrentPosition(position, isForward)
    }

    /**
     * Ends a horizontal drag: clears the drag flag, hides the centre overlay and computes the
     * target as current position minus `progress`. For example, at 100 a delta of 30 gives 70, and
     * a delta of -25 gives 125. A negative target is clamped to 0. A target at or past
     * `videoTotalDuration` shows the finish layer but is returned unclamped, so `setSeekTo` also
     * reaches its own end check.
     */
    private fun updateDragInfo(progress: Int): Int {
        gestureDragging = false
        setCenterTextVisibility(android.view.View.GONE)
        Logger.logInfo("setProgressEnd${videoTotalDuration}===${player.duration}${player.currentPosition}")
        var seekToPosition = player.currentPosition - progress

        Logger.logInfo("setProgressEndseekToPosition$seekToPosition")
        if (seekToPosition < 0.toLong()) {
            seekToPosition = 0
            currentPosition = seekToPosition
        }else if (seekToPosition >= videoTotalDuration) {
            currentPosition = 0

            controllerView.findViewById<SeekBar>(R.id.seek_bar).progress = 0
            initFinishView()
        }else {
            currentPosition = seekToPosition
        }

        return seekToPosition.toInt()
    }

    /**
     * Keeps both speed labels and the player in step; the index must be valid for `speedSettings`.
     */
    private fun updatePlaySpeed() {
        controllerView.findViewById<TextView>(R.id.tv_vertical_redouble_speed).text = speedSettings[selectedSpeedIndex]
        controllerView.findViewById<TextView>(R.id.tv_full_screen_redouble_speed).text = speedSettings[selectedSpeedIndex]
        player.setLightSpeed(selectedSpeedIndex)
    }

    /**
     * Shows the volume or brightness panel with `val1` as progress. For volume it picks the icon
     * by range: 0 or less gives index 0, 1–33 gives 1, 34–66 gives 2, and above 66 gives 3. For
     * example, 50 picks the two-thirds icon. Brightness always uses one icon.
     */
    private fun showCenterTextViews(isVolume: Boolean, val1: Int) {

        controllerView.findViewById<android.view.View>(R.id.volume_brightness).visibility = android.view.View.VISIBLE
        controllerView.findViewById<ProgressBar>(R.id.volume_progress).progress = val1
        var index = when {
            val1 <= 0 -> 0
            val1 <= VOLUME_LOW_LIMIT -> 1
            val1 <= VOLUME_MID_LIMIT -> 2
            else -> 3
        }
        if (isVolume) {
            controllerView.findViewById<ImageView>(R.id.image).setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    volumeIcons[index],
                    null
                )
            )
        } else {
            controllerView.findViewById<ImageView>(R.id.image).setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_video_brightness,
                    null
                )
            )
        }
    }

    /**
     * Hides the controls and opens the speed picker. Normal screen uses the vertical panel with a
     * bottom slide-in; full screen uses the horizontal panel sliding in from the right. The
     * adapter is refreshed so the selection set by the caller is drawn.
     */
    private fun showSpeedView() {
        setControlLayoutVisible(false)
        if (player.isNormalScreen()) {
            findViewById<View>(R.id.layout_vertical_speed_view).visibility = View.VISIBLE
            findViewById<View>(R.id.layout_vertical_speed_view).animation = buildFadeInAnimation(mContext, false)
            controllerView.findViewById<LinearLayout>(R.id.ll_light_landscape_vertical_speed_all).visibility = View.VISIBLE
            portraitSpeedAdapter.notifyDataSetChanged()
        } else {
            findViewById<android.view.View>(R.id.layout_horizontal_speed_view).visibility = android.view.View.VISIBLE
            findViewById<android.view.View>(R.id.layout_horizontal_speed_view).animation =
                    AnimationUtils.makeInAnimation(mContext, false)
            landscapeSpeedAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Resolves a theme attribute on the activity and returns its resource id, which callers pass
     * to `ContextCompat.getColor`.
     */
    private val greenColor: Int
        get() {
            val typedValue = TypedValue()
            activity.theme.resolveAttribute(R.attr.color_06c1ae_38b0fb_06c1ae_38b0fb, typedValue, true)
            return typedValue.resourceId
        }

    /**
     * Cancels both the timer and its task and nulls them, so `startProgressTimer` always builds
     * fresh ones; a cancelled `Timer` cannot be scheduled again.
     */
    private fun clearTimers() {
        if (progressTimer != null) {
            progressTimer!!.cancel()
            progressTimer = null
        }
        if (progressTimerTask != null) {
            progressTimerTask!!.cancel()
            progressTimerTask = null
        }
    }

    /**
     * Used for double taps: playing or buffering pauses, paused or stopped resumes, and any other
     * state does nothing. It does nothing at all until `player` is assigned.
     */
    private fun toggleStartOrPause2() {
        if (::player.isInitialized) {
            if (player.isPlaying() || player.isBuffering()) {
                player.pause()
            }else if (player.isPaused() || player.isStopped()) {
                player.resumePlayback()
            }
        }
    }

    /**
     * Returns true, after showing the activity's no-network toast, when no network is available.
     */
    private fun handleNoNetwork(): Boolean {
        if (!NetworkHelper.isNetworkAvailable()) {
            activity.showNoNetworkToast()
            return true
        }
        return false
    }

    /**
     * Closes whichever speed panel belongs to the current screen mode, only if it is visible, and
     * hides the controls too. The vertical panel slides out to the bottom and the horizontal one
     * out to the right.
     */
    private fun onHideSpeedView() {
        if (player.isNormalScreen()) {
            if (findViewById<android.view.View>(R.id.layout_vertical_speed_view).visibility == android.view.View.VISIBLE) {
                findViewById<android.view.View>(R.id.layout_vertical_speed_view).visibility = android.view.View.GONE
                findViewById<android.view.View>(R.id.layout_vertical_speed_view).animation =
                    buildSlideUpOrDownAnimation(
                        mContext,
                        true
                    )
                setControlLayoutVisible(false)
            }
        } else if (findViewById<android.view.View>(R.id.layout_horizontal_speed_view).visibility == android.view.View.VISIBLE) {
            findViewById<android.view.View>(R.id.layout_horizontal_speed_view).visibility = android.view.View.GONE
            findViewById<android.view.View>(R.id.layout_horizontal_speed_view).animation =
                    AnimationUtils.makeOutAnimation(mContext, true)
            setControlLayoutVisible(false)
        }
    }

    /**
     * Switches to the end-of-video layer. It stops gestures and progress ticks, hides and locks
     * the controls, and removes the root tap handling. It then resets the time and seek bar to 0,
     * tells the play listener the video completed, and offers the landscape button only in normal
     * screen.
     */
    private fun initFinishView() {
        controlInteractionEnabled = false
        clearTimers()
        Logger.logInfo("ControlLayoutVisible--initFinishViewfalse")
        setControlLayoutVisible(false)
        // This is set after setControlLayoutVisible(false) so the controls really disappear before
        // the lock takes effect.
        isHideController = true
        Logger.logInfo("STATE_COMPLETED${player.isFullScreen()}")
        setClickable(false)
        setOnClickListener(null)
        controllerView.findViewById<android.view.View>(R.id.layout_light_play_finish).visibility = android.view.View.VISIBLE
        controllerView.findViewById<TextView>(R.id.time_now).text = TimeUtils.formatCountdown(0L)
        controllerView.findViewById<SeekBar>(R.id.seek_bar).progress = 0
        if (::player.isInitialized && player.hasVideoPlayListenerValue()) {
            player.videoPlayListener.onPlayComplete()
        }
        if (player.isNormalScreen()) {
            controllerView.findViewById<TextView>(R.id.tv_finish_landscape_play).visibility = android.view.View.VISIBLE
        }else {
            controllerView.findViewById<TextView>(R.id.tv_finish_landscape_play).visibility = android.view.View.GONE
        }
        controllerView.findViewById<TextView>(R.id.tv_play_back).visibility = android.view.View.GONE
        controllerView.findViewById<TextView>(R.id.ll_play_replay).visibility = android.view.View.VISIBLE
        controllerView.findViewById<TextView>(R.id.tv_finish_back).visibility = android.view.View.VISIBLE
    }

    private fun handlePrepared() {
        controllerView.findViewById<android.view.View>(R.id.layout_practice_error_view).visibility = android.view.View.GONE
        // Restores the root tap handling that `initFinishView` removed.
        setClickable(true)
        setOnClickListener(this)
        setLoadingVisible(false)
        // The pause button shows this icon while playback runs and the play icon while paused; see
        // `handlePause`.
        controllerView.findViewById<ImageButton>(R.id.pause).setImageResource(R.drawable.ic_video_stop)
        resetToFullScreenIfNeeded()
    }


    private fun handlePause() {
        setLoadingVisible(false)
        controllerView.findViewById<ImageButton>(R.id.pause).setImageResource(R.drawable.ic_video_play_normal)
        // A paused player keeps its controls on screen, so the pending hide is dropped.
        cancelHideTimer()
    }

    private fun handlePreparing() {
        Logger.logInfo("ControlLayoutVisible--STATE_PREPARING${player.isFirstClick}")
        // Controls appear on preparing only for the player's first click, and the flag is then
        // cleared so later preparations keep them hidden.
        setControlLayoutVisible(player.isFirstClick)
        if (player.isFirstClick) {
            player.isFirstClick = false
        }
    }

    /**
     * Swaps the button set for the screen mode. Full screen shows the speed label and exit button.
     * Normal screen shows the landscape button for non-vertical videos and the finish landscape
     * button only once completed. The top bar then copies the control bar's visibility.
     */
    private fun updateFullScreenControls(isFullScreen: Boolean) {
        resetToFullScreenIfNeeded()
        if (isFullScreen) {
            controllerView.findViewById<TextView>(R.id.tv_full_screen_redouble_speed).visibility = View.VISIBLE
            controllerView.findViewById<ImageView>(R.id.zoom_record).visibility = View.VISIBLE
            controllerView.findViewById<TextView>(R.id.tv_landscape_play).visibility = View.GONE
            controllerView.findViewById<LinearLayout>(R.id.ll_vertical_function).visibility = View.GONE
            controllerView.findViewById<TextView>(R.id.tv_finish_landscape_play).visibility = View.GONE
        } else {
            controllerView.findViewById<TextView>(R.id.tv_full_screen_redouble_speed).visibility = View.GONE
            controllerView.findViewById<ImageView>(R.id.zoom_record).visibility = View.GONE
            controllerView.findViewById<TextView>(R.id.tv_landscape_play).visibility = if (isVerticalVideo) {
                View.GONE
            }else {
                View.VISIBLE
            }
            controllerView.findViewById<TextView>(R.id.tv_finish_landscape_play).visibility = if (player.isCompleted()) {
                View.VISIBLE
            }else {
                View.GONE
            }
        }
        controllerView.findViewById<RelativeLayout>(R.id.layout_top).visibility = if (controllerView.findViewById<RelativeLayout>(R.id.layout_control).visibility == View.VISIBLE) {
            View.VISIBLE
        }else {
            View.GONE
        }
    }

    private fun setCenterTextVisibility(visibility: Int) {
        controllerView.findViewById<RelativeLayout>(R.id.center_layer_control).visibility = visibility
        controllerView.findViewById<android.view.View>(R.id.volume_brightness).visibility = visibility
    }

    /**
     * The single place that shows or hides the control bars; nothing happens while
     * `isHideController` is set. Showing also starts the auto-hide countdown unless the player is
     * paused or stopped, shows the function row only in normal screen, and shows the landscape
     * button only for non-vertical video in normal screen.
     */
    private fun setControlLayoutVisible(visible: Boolean) {
        Logger.logInfo("setControlLayoutVisible$visible")
        if (isHideController) return
        controlsVisible = visible
        if (visible) {
            controllerView.findViewById<RelativeLayout>(R.id.layout_control).visibility = android.view.View.VISIBLE
            controllerView.findViewById<LinearLayout>(R.id.ll_vertical_function).visibility = if (player.isNormalScreen()) {
                View.VISIBLE
            }else {
                View.GONE
            }
            controllerView.findViewById<RelativeLayout>(R.id.layout_top).visibility = android.view.View.VISIBLE
            if (!player.isPaused() && !player.isStopped()) {
                startHideTimer(HIDE_DELAY_MS)
            }
            controllerView.findViewById<TextView>(R.id.tv_play_back).visibility = android.view.View.VISIBLE
            controllerView.findViewById<TextView>(R.id.tv_landscape_play).visibility = if (!isVerticalVideo && player.isNormalScreen()) {
                View.VISIBLE
            }else {
                View.GONE
            }
            Logger.logInfo("player.isNormal()${player.isNormalScreen()}")
        } else {
            controllerView.findViewById<RelativeLayout>(R.id.layout_control).visibility = android.view.View.GONE
            controllerView.findViewById<LinearLayout>(R.id.ll_vertical_function).visibility = android.view.View.GONE
            controllerView.findViewById<RelativeLayout>(R.id.layout_top).visibility = android.view.View.GONE
            controllerView.findViewById<TextView>(R.id.tv_landscape_play).visibility = android.view.View.GONE

        }
    }

    /**
     * Stores the code for `handlePlayerEvent`, shows the error layer, and hides then locks the
     * controls in the same order as `initFinishView`. It then fills in the layer for the given
     * code. Codes other than the three listed show the layer with no content chosen.
     */
    private fun setErrorView(errorCode: Int) {

        this@YQPracticePlayerController.errorCode = errorCode
        controllerView.findViewById<android.view.View>(R.id.layout_practice_error_view).visibility = android.view.View.VISIBLE
        if (player.isNormalScreen() && !isVerticalVideo) {
            controllerView.findViewById<TextView>(R.id.tv_error_landscape_play).visibility = android.view.View.VISIBLE
        }else {
            controllerView.findViewById<TextView>(R.id.tv_error_landscape_play).visibility = android.view.View.GONE
        }
        setControlLayoutVisible(false)
        isHideController = true
        isPlayError = true
        // 9999: video expired, 1001: playing over mobile data, 1000: poor network
        when (errorCode) {
            9999 -> {
                // The expired layer always places the landscape button at the default margin.
                setLandscapePlayLayout(0)
                controllerView.findViewById<android.view.View>(R.id.layout_practice_error_view).setBackgroundColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.color_000000
                    )
                )
                controllerView.findViewById<TextView>(R.id.view_video_expired).visibility = android.view.View.VISIBLE
            }

            1001 -> {

                controllerView.findViewById<android.view.View>(R.id.layout_practice_error_view).setBackgroundColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.color_cc000000
                    )
                )
                controllerView.findViewById<LinearLayout>(R.id.ll_network_error).visibility = android.view.View.VISIBLE
                controllerView.findViewById<TextView>(R.id.tv_network_name).text =
                        activity.getString(R.string.video_watch_use_4g)
                // The button label set here and in the 1000 case is what `onClick` later compares
                // to decide whether to save the mobile-data preference before resuming.
                controllerView.findViewById<TextView>(R.id.tv_network_error_refresh).text =
                        activity.getString(R.string.continue_play)
            }

            1000 -> {

                controllerView.findViewById<android.view.View>(R.id.layout_practice_error_view).setBackgroundColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.color_cc000000
                    )
                )
                controllerView.findViewById<LinearLayout>(R.id.ll_network_error).visibility = android.view.View.VISIBLE
                controllerView.findViewById<TextView>(R.id.tv_network_name).text =
                        activity.getString(R.string.current_network_is_not_good)
                controllerView.findViewById<TextView>(R.id.tv_network_error_refresh).text =
                        activity.getString(R.string.refresh)
            }
        }
    }

    /**
     * Seeks the player to `seekToPosition` (seek-bar units), restarts the auto-hide countdown, and
     * shows the finish layer when the target is at or past `videoTotalDuration`.
     */
    private fun setSeekTo(seekToPosition: Int) {
        // The player is resumed before pause, so a paused or stopped player is running when
        // pause is called ahead of the seek.
        if (player.isStopped() || player.isPaused()) {
            player.resumePlayback()
        }
        player.pause()
        val seekToPosition2 = seekToPosition.toLong()
        player.seekTo(seekToPosition2)
        startHideTimer(HIDE_DELAY_MS)
        if (seekToPosition2 >= videoTotalDuration) {
            initFinishView()
        }
    }

    fun setGestureActive(active: Boolean) {
        gestureDragging = active
    }

    /**
     * Handles screen-mode events. While an error is active it only re-shows that error. A
     * completed player gets the finish layer. Event 11 applies the full-screen button set and 10
     * the normal-screen set; both re-enable gestures.
     */
    fun handlePlayerEvent(eventCode: Int) {
        if (isPlayError) {
            setErrorView(errorCode)
            return
        }
        if (player.isCompleted()) {
            initFinishView()
        }
        when (eventCode) {
            11 -> {
                controlInteractionEnabled = true
                updateFullScreenControls(isFullScreen = true)
            }
            10 -> {
                controlInteractionEnabled = true
                updateFullScreenControls(isFullScreen = false)
            }
        }
    }

    /**
     * Maps play-state codes to overlay changes: 2 starts progress ticks, 3 and 4 go to the
     * prepared and paused handlers, and 5 shows loading. 0 shows loading and, on the first click,
     * the controls. 1 goes to preparing, 7 shows the finish layer, -1 stops ticks and hides
     * controls and loading, and the error codes show the error layer. The lock flag is cleared
     * first so that this state may show controls again. Any exception, for example from an
     * unassigned `lateinit`, is printed and swallowed.
     */
    fun onPlayStateChanged(playState: Int) {
        try {
            isHideController = false
            Logger.logInfo("playState$playState")
            when (playState) {
                2 -> {
                    startProgressTimer()
                }
                4 -> {
                    handlePause()
                }
                7 -> {
                    initFinishView()
                    if (::controllerInterface.isInitialized) {
                        // Passes the video group id and 3 to the listener only if one was
                        // assigned.
                        controllerInterface.onSizeChanged(player.videoGroupBean.getId(), 3)
                    }
                }
                9999, 1000, 1001 -> {
                    setErrorView(playState)
                }
                3 -> {
                    handlePrepared()
                }
                5 -> {
                    setLoadingVisible(true)
                    controllerView.findViewById<ImageButton>(R.id.pause).setImageResource(R.drawable.ic_video_stop)
                    startHideTimer(HIDE_DELAY_MS)
                }
                0 -> {
                    controllerView.findViewById<ImageView>(R.id.loading_view).visibility = android.view.View.VISIBLE
                    setLoadingVisible(true)
                    Logger.logInfo("ControlLayoutVisible--STATE_IDLE${player.isFirstClick}")
                    setControlLayoutVisible(player.isFirstClick)
                    if (player.isFirstClick) {
                        player.isFirstClick = false
                    }
                }
                1 -> {
                    handlePreparing()
                }
                -1 -> {
                    clearTimers()
                    setControlLayoutVisible(false)
                    setLoadingVisible(false)
                }
                else -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs only once the player has a video group. It re-enables gestures, sizes the control bar
     * for the current screen mode and resets the landscape button margin.
     */
    fun resetToFullScreenIfNeeded() {
        if (::player.isInitialized && player.hasVideoGroupBeanValue()) {
            controlInteractionEnabled = true
            adjustControlHeight()
            setLandscapePlayLayout(0)
        }
    }

    /**
     * Stops progress ticks, the hide countdown and the loading trigger, and zeroes both progress
     * tracks of the seek bar.
     */
    fun resetProgress() {
        Logger.logInfo("reset")
        clearTimers()
        cancelHideTimer()
        if (controllerView.findViewById<SeekBar>(R.id.seek_bar) != null) {
            controllerView.findViewById<SeekBar>(R.id.seek_bar).progress = 0
            controllerView.findViewById<SeekBar>(R.id.seek_bar).secondaryProgress = 0
        }
        loadingTimer.cancel()
    }

    /**
     * Sets the control bar height to 125dp in normal screen and 78dp otherwise, converted to
     * pixels.
     */
    fun adjustControlHeight() {
        val layoutParams = controllerView.findViewById<RelativeLayout>(R.id.layout_control).layoutParams
        layoutParams.height = if (player.isNormalScreen()) {
            AppStateUtils.getInstance().dpToPx(125f)
        } else {
            AppStateUtils.getInstance().dpToPx(78f)
        }
        controllerView.findViewById<RelativeLayout>(R.id.layout_control).layoutParams = layoutParams
    }

    /**
     * Does nothing while playing. Otherwise it shows a fixed toast when the network is up, or the
     * no-network toast when it is down; the context must be a `YQBaseActivity`.
     */
    fun showPlayException() {
        if (player.isPlaying()) {
            return
        }
        if (NetworkHelper.isNetworkAvailable()) {
            Toast.makeText(mContext, "视频播放异常", Toast.LENGTH_SHORT).show()
        } else {
            (mContext as YQBaseActivity).showNoNetworkToast()
        }
    }

    /**
     * With `show` true it makes the loading view visible and, unless the activity is destroyed,
     * loads the day or night loading image into it. When the player is at position 0 it also shows
     * the overlay, then arms the loading trigger. With `show` false it hides both views and
     * cancels the trigger.
     */
    fun setLoadingVisible(show: Boolean) {
        if (show) {
            controllerView.findViewById<android.view.View>(R.id.loading_view).visibility = android.view.View.VISIBLE

            if (activity.isDestroyed) {
                return
            }
            val resDrawable: Int = if (AppSettings.getInstance().isNightMode) {
                R.drawable.bg_light_learning_loading_night
            } else {
                R.drawable.bg_light_learning_loading
            }
            GlideImageLoader.loadFitResourceImage(
                activity,
                resDrawable,
                controllerView.findViewById(R.id.loading_view)
            )
            if (player.currentPosition < 1) {
                Logger.logInfo("timerEndListenerisShowLoading" + "getCurrentPosition")
                controllerView.findViewById<android.view.View>(R.id.rl_video_normal).visibility = android.view.View.VISIBLE
            }
            // The listener is replaced on each show, so only the latest one reacts when the
            // trigger fires.
            loadingTimer.scheduleTrigger(10f)
            loadingTimer.setListener(object : DelayedTrigger.TriggerListener {
                // On timeout it hides the overlay and cancels the trigger. If playback still has
                // not started, it shows the no-network toast and marks the player stopped.
                override fun onTriggered() {
                    controllerView.findViewById<android.view.View>(R.id.rl_video_normal).visibility = android.view.View.GONE
                    controllerView.findViewById<android.view.View>(R.id.rl_video_normal).visibility = android.view.View.GONE
                    loadingTimer.cancel()
                    if (player.isPlaying()) {
                        return
                    }
                    (mContext as YQBaseActivity).showNoNetworkToast()
                    player.markStopped()
                }
            })
        } else {
            controllerView.findViewById<android.view.View>(R.id.loading_view).visibility = android.view.View.GONE
            controllerView.findViewById<android.view.View>(R.id.rl_video_normal).visibility = android.view.View.GONE
            loadingTimer.cancel()
        }
    }

    /**
     * Both branches load the slide-in-from-bottom animation, with a decelerating curve starting
     * now.
     */
    private fun buildFadeInAnimation(context: Context?, isOut: Boolean): Animation {
        val animation: Animation =
            if (isOut) AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom) else AnimationUtils.loadAnimation(
                context,
                R.anim.slide_in_bottom
            )
        animation.interpolator = DecelerateInterpolator()
        animation.startTime = AnimationUtils.currentAnimationTimeMillis()
        return animation
    }

    /**
     * Reuses an existing countdown, so a later call restarts it with the delay the object was
     * built with and ignores `hideDelayMs`; only after `cancelHideTimer` is a new one built. Each
     * call restarts the 3000 ms window.
     */
    fun startHideTimer(hideDelayMs: Long) {
        if (hideTimer == null) {
            hideTimer = HideControlsTimer(hideDelayMs, this)
        }
        if (hideTimer != null) {
            hideTimer!!.start()
        }
    }

    /**
     * Starts the once-a-second progress refresh. The seek bar's max becomes the player duration,
     * the first tick runs at once, and each tick is posted to the UI thread because `Timer` runs
     * its task on its own thread.
     */
    fun startProgressTimer() {
        clearTimers()
        controllerView.findViewById<SeekBar>(R.id.seek_bar).max = player.duration.toInt()
        if (progressTimer == null) {
            progressTimer = java.util.Timer()
        }
        if (progressTimerTask == null) {
            progressTimerTask = object : TimerTask() {
                override fun run() {
                    post { updateProgress() }
                }
            }
        }
        progressTimer?.schedule(progressTimerTask, 0L, 1000L)
    }

    /**
     * One progress tick. It stores duration minus 1 as the end threshold; for example, a duration
     * of 120 gives 119, so seeks to 119 or more finish the video. It moves the bar and time label
     * unless a drag is in progress, and always refreshes the end and centre totals. Times are
     * multiplied by 1000 before formatting.
     */
    fun updateProgress() {
        val position = player.currentPosition
        val duration = player.duration
        videoTotalDuration = duration - 1L
        currentPosition = position
        if (!isSeeking && !gestureDragging) {
            controllerView.findViewById<SeekBar>(R.id.seek_bar).progress = position.toInt()
            controllerView.findViewById<TextView>(R.id.time_now).text = TimeUtils.formatCountdown(
                currentPosition * 1000
            )
        }
        controllerView.findViewById<TextView>(R.id.time_end).text = TimeUtils.formatCountdown(duration * 1000)
        controllerView.findViewById<TextView>(R.id.text_center_total_time).text = "/ " + TimeUtils.formatCountdown(
            duration * 1000
        )
        if (firstIn) {
            setControlLayoutVisible(true)
            firstIn=false
        }
    }

    /**
     * Pause-button handler: playing or buffering pauses. Otherwise paused, stopped or idle
     * resumes, which differs from the double-tap toggle by also resuming from idle.
     */
    private fun clickPauseButton() {
        if (!player.isPlaying() && !player.isBuffering()) {
            if (player.isPaused() || player.isStopped() || player.isIdle()) {
                player.resumePlayback()
            }
            return
        }
        player.pause()
    }

    /**
     * Nulling the countdown makes the next `startHideTimer` build a new one.
     */
    fun cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer!!.cancel()
            hideTimer = null
        }
    }

    /**
     * Runs the finish layer's back button handler programmatically.
     */
    fun clickFinishBack() {
        if (controllerView.findViewById<TextView>(R.id.tv_finish_back) != null) {
            controllerView.findViewById<TextView>(R.id.tv_finish_back).performClick()
        }
    }

    /**
     * Like `resetProgress`, but it restores the seek bar and `currentPosition` to `lastDuration`
     * instead of 0.
     */
    fun resetToLastDuration() {
        Logger.logInfo("reset")
        clearTimers()
        cancelHideTimer()
        if (controllerView.findViewById<SeekBar>(R.id.seek_bar) != null) {
            controllerView.findViewById<SeekBar>(R.id.seek_bar).setProgress(lastDuration)
            controllerView.findViewById<SeekBar>(R.id.seek_bar).setSecondaryProgress(lastDuration)
            currentPosition = lastDuration.toLong()
        }
        loadingTimer.cancel()
    }


    /**
     * A tap on the root view while the player is playing, paused, buffering or stopped either
     * restarts the countdown, if the controls are up, or shows them. The `when` then dispatches
     * taps on the child buttons.
     */
    override fun onClick(v: View?) {
        if (v === this && (player.isPlaying() || player.isPaused() || player.isBuffering() || player.isStopped())) {
            if (controlsVisible) {
                cancelHideTimer()
                startHideTimer(HIDE_DELAY_MS)
            }else {
                setControlLayoutVisible(!controlsVisible)
            }
        }
        when (v?.id) {
            R.id.pause -> {
                clickPauseButton()
            }

            R.id.zoom_record -> {
                controlInteractionEnabled = true
                player.exitFullScreen(true)
            }

            R.id.tv_landscape_play -> {
                controlInteractionEnabled = true
                player.enterFullScreen(true)
            }

            R.id.tv_error_landscape_play, R.id.tv_finish_landscape_play -> {

                controlInteractionEnabled = true
                player.enterFullScreen(true)
                controllerView.findViewById<TextView>(R.id.tv_error_landscape_play).visibility = android.view.View.GONE
            }
            // Taps on the empty area around either speed panel, or on the panel background, close
            // it.
            R.id.landscape_horizontal_speed_empty, R.id.ll_light_landscape_vertical_speed_outset, R.id.ll_light_landscape_vertical_empty, R.id.ll_light_landscape_vertical_view -> {
                onHideSpeedView()
            }

            R.id.tv_full_screen_redouble_speed -> {
                landscapeSpeedAdapter.setSelectedPosition(selectedSpeedIndex)
                showSpeedView()
            }

            // The portrait speed picker needs a network; without one only the toast is shown.
            R.id.ll_vertical_function -> {
                if (!NetworkHelper.isNetworkAvailable()) {
                    activity.showNoNetworkToast()
                    return
                } else {
                    portraitSpeedAdapter.setSelectedPosition(selectedSpeedIndex)
                    showSpeedView()
                }
            }

            // Replay needs a network. It resets speed to the first entry, re-enables gestures and
            // root taps, hides the finish layer, replays, and passes the group id and 6 to the
            // listener if one is set.
            R.id.ll_play_replay -> {
                if (!NetworkHelper.isNetworkAvailable()) {
                    activity.showNoNetworkToast()
                    return
                } else {
                    selectedSpeedIndex = 0
                    updatePlaySpeed()
                    controlInteractionEnabled = true
                    setClickable(true)
                    setOnClickListener(this)
                    controllerView.findViewById<android.view.View>(R.id.layout_light_play_finish).visibility =
                        android.view.View.GONE
                    if (::player.isInitialized) {
                        player.replay()
                        if (::controllerInterface.isInitialized) {
                            controllerInterface.onSizeChanged(player.videoGroupBean.getId(), 6)
                        }
                    }
                }
            }

            // Leaves full screen if needed, then reports whether the player was already in normal
            // screen. Without a listener it returns before the completed check.
            R.id.tv_finish_back, R.id.tv_play_back -> {
                var wasNormalScreen = true
                if (player.isFullScreen()) {
                    player.exitFullScreen(true)
                    wasNormalScreen = false
                }
                if (!::controllerInterface.isInitialized) {
                    return
                }
                controllerInterface.onMuteChanged(wasNormalScreen)
                Logger.logInfo("YQAnalysisPlayerView" + "isCompleted")
                if (player.isCompleted()) {
                    Logger.logInfo("YQAnalysisPlayerView")
                    initFinishView()
                }
            }

            // Like the back button, but it also shows the error layer's landscape button after
            // leaving full screen.
            R.id.tv_error_back -> {
                var wasNormalScreen = true
                if (player.isFullScreen()) {
                    player.exitFullScreen(true)
                    controllerView.findViewById<TextView>(R.id.tv_error_landscape_play).visibility = android.view.View.VISIBLE
                    wasNormalScreen = false
                }
                if (!::controllerInterface.isInitialized) {
                    return
                }
                controllerInterface.onMuteChanged(wasNormalScreen)
            }

            // The label tells which error is shown: "refresh" (code 1000) only resumes, while the
            // other label (code 1001) first saves the mobile-data preference as true.
            R.id.tv_network_error_refresh -> {
                val refreshText = controllerView.findViewById<TextView>(R.id.tv_network_error_refresh).text
                if (refreshText == activity.getString(R.string.refresh)) {
                    player.resumePlayback()
                }else {
                    MmkvPrefs.getInstance().putBoolean("PREFERENCE_USE_DATA_NETWORK", true)
                    player.resumePlayback()
                }
            }

            else -> {
            }
        }
    }

    /**
     * The horizontal list marks its row with `setSelectedFromEnd` and the vertical one with
     * `setSelectedPosition`. Either way the row index becomes the speed, is applied, and the panel
     * closes.
     */
    override fun onItemClick(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
        if (adapterView.id == R.id.ll_light_landscape_horizontal_speed) {
            selectedSpeedIndex = position
            landscapeSpeedAdapter.setSelectedFromEnd(position)
        }else  {
            selectedSpeedIndex = position
            portraitSpeedAdapter.setSelectedPosition(position)
        }
        updatePlaySpeed()
        onHideSpeedView()
    }

    /**
     * Only user drags, marked by `isSeeking`, update the centre preview. The direction icon is
     * forward when the drag is ahead of the player's current position.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (isSeeking) {
            if (currentSeekPosition == -1) {
                currentSeekPosition = progress
            }
            if (player.currentPosition < seekBar.getProgress()) {
                showStatusViews(seekBar.getProgress(), true)
            }else {
                showStatusViews(seekBar.getProgress(), false)
            }
            currentSeekPosition = progress
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        isSeeking = true
    }

    /**
     * After the seek it hides the centre preview, checks the end threshold, and clears `isSeeking`
     * last so progress ticks move the bar again.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // Mirrors setSeekTo: resume if paused, then pause before seeking.
        if (player.isPaused()) {
            player.resumePlayback()
        }
        val seekToPosition = seekBar.getProgress()
        Logger.logInfo("onStopTrackingTouch${seekBar.getProgress()}")
        player.pause()
        val longProgress = seekBar.getProgress().toLong()
        player.seekTo(longProgress)
        startHideTimer(HIDE_DELAY_MS)
        setCenterTextVisibility(android.view.View.GONE)
        if (seekToPosition >= videoTotalDuration) {
            initFinishView()
        }
        isSeeking = false
    }

    /**
     * Any action other than a finger lift marks a gesture in progress. A lift ends the detector's
     * gesture and hides the centre panel. Every event goes to the detector, and returning true
     * consumes the whole touch sequence so the detector sees it from down to up. `setActivity`
     * must have run first.
     */
    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        val action = motionEvent.action
        if (action == MotionEvent.ACTION_UP) {
            detectorListener.endGesture()
            setCenterTextVisibility(android.view.View.GONE)
            setGestureActive(false)
        }else {
            setGestureActive(true)
        }
        detector.onTouchEvent(motionEvent)
        return true
    }

    /**
     * Counts down once, ticking each second with no work per tick, then hides the controls; the
     * lock in `setControlLayoutVisible` still applies.
     */
    private class HideControlsTimer(
        private val hideDelayMs: Long,
        private val controller: YQPracticePlayerController
    ) : CountDownTimer(hideDelayMs, 1000L) {
        override fun onFinish() {
            controller.setControlLayoutVisible(false)
        }

        override fun onTick(millisUntilFinished: Long) {
        }
    }

    /**
     * Must run before any touch event or activity-dependent path. It builds the volume/brightness
     * listener and gesture detector on the activity and routes the listener's callbacks to this
     * controller.
     */
    fun setActivity(activity: YQBaseActivity) {
        this.activity = activity
        detectorListener = VolumeBrightnessGestureListener(activity)
        detector = GestureDetector(activity, detectorListener)
        detectorListener.setGestureListener(this)
        detector.setIsLongpressEnabled(true)
    }

    /**
     * Places the landscape button below 40dp plus half the screen height, adding half of
     * `genseeHeight` when it is positive, with integer division. For example, 120px + 2400/2 +
     * 600/2 = 1620px. A positive height also latches `isSetLand`, so every later call returns at
     * once.
     */
    fun setLandscapePlayLayout(genseeHeight: Int) {
        if (isSetLand) {
            return
        }
        var topMargin = AppStateUtils.getInstance().dpToPx(40f)
        val playIconTopMargin = DeviceInfo.getInstance().screenHeight
        if (genseeHeight > 0) {
            isSetLand = true
            topMargin = topMargin + playIconTopMargin / 2 + genseeHeight / 2
        }else {
            topMargin += playIconTopMargin / 2
        }
        findViewById<TextView>(R.id.tv_landscape_play).layoutParams =
            (findViewById<TextView>(R.id.tv_landscape_play).layoutParams as RelativeLayout.LayoutParams).apply {
                this.topMargin = topMargin
            }
    }

    /**
     * Double taps toggle playback only with a network; otherwise they show the no-network toast.
     */
    override fun onDoubleTapped() {
        if (NetworkHelper.isNetworkAvailable()) {
            toggleStartOrPause2()
        } else {
            activity.showNoNetworkToast()
        }
    }

    /**
     * Previews a horizontal drag at current position minus `deltaMilliseconds`, for example 100 -
     * (-20) = 120. A positive `distanceX` picks the forward icon.
     */
    override fun onSeekProgress(deltaMilliseconds: Int, distanceX: Float) {
        if (!controlInteractionEnabled) {
            return
        }
        val seekPos = (player.currentPosition - deltaMilliseconds).toInt()
        showStatusViews(seekPos, distanceX > 0)
    }

    override fun onLevelChanged(isVolume: Boolean, value: Int) {
        if (!controlInteractionEnabled) return
        showCenterTextViews(isVolume, value)
    }

    /**
     * Toggles the control bars based on whether the control layout is currently visible.
     */
    override fun onSingleTapped() {
        setControlLayoutVisible(controllerView.findViewById<RelativeLayout>(R.id.layout_control).visibility != android.view.View.VISIBLE)
    }

    /**
     * Applies a finished horizontal drag only when gestures are enabled and a network is
     * available; otherwise the preview stays as it was.
     */
    override fun onSeekEnd(deltaMilliseconds: Int) {
        if (!controlInteractionEnabled) {
            return
        }
        if (!NetworkHelper.isNetworkAvailable()) {
            return
        }
        Logger.logInfo("onProgressEnd$deltaMilliseconds")
        val result = updateDragInfo(deltaMilliseconds)
        if (result != -1) {
            setSeekTo(result)
        }
    }
}
