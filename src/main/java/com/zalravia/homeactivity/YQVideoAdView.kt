/*
 * Plays a muted video ad on a SurfaceView inside a RelativeLayout, with a close button, a
 * live-indicator animation and click-through, and reports events to a VideoAdListener. setupAd
 * must run first: it stores the activity, listener, URLs and type, then builds the child views and
 * registers this view as the surface callback. prepareVideo then creates a MediaPlayer and
 * prepares it asynchronously, and onPrepared starts playback only if the surface callbacks have
 * marked the surface ready. For type 0 a Timer polls the position and stops playback after ten
 * seconds, while other types loop. pausedMilliSec and needsResume carry the playback position
 * across savePositionAndRelease and resumeIfNeeded.
 */
package com.zalravia.homeactivity

import android.content.Context
import android.media.MediaPlayer
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import com.airbnb.lottie.LottieAnimationView
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.databinding.LayoutVideoAdBinding
import com.zalravia.logicprocessor.model.message.YQAd
import app.util.AppStateUtils
import app.core.ui.popup.RoundOutlineProvider
import app.home.VideoAdListener
import java.util.Timer
import java.util.TimerTask

class YQVideoAdView : RelativeLayout, SurfaceHolder.Callback {
    lateinit var activity: YQBaseActivity
    lateinit var callBack: VideoAdListener
    /**
     * Type 0 gets the plain close layout, click-through on the video frame and the ten-second
     * timer; any other value gets the course close layout and a looping player.
     */
    private var adType = 0
    private val binding: LayoutVideoAdBinding
    private var bgUrl: String? = null
    private var linkUrl: String? = null
    private lateinit var surfaceView: SurfaceView
    lateinit var holder: SurfaceHolder

    private var mediaPlayer: MediaPlayer? = null
    private var closeView: View? = null
    private var liveIcon: LottieAnimationView? = null
    var timer: Timer? = null
    /**
     * Fraction of the ten-second window already played, written on the Timer thread and read by
     * showAd.
     */
    private var progress = 0f

    /**
     * Set by the surface callbacks and read in onPrepared, so a player that finishes preparing
     * without a surface is stopped rather than started.
     */
    private var surfaceReady = false
    /**
     * needsResume makes the next onPrepared seek to pausedMilliSec before starting.
     */
    private var needsResume = false
    var pausedMilliSec = 0

    constructor(context: Context) : super(context) {
        // Each constructor inflates the same layout and attaches it to this view, so binding is
        // always set before any other method runs.
        binding = DataBindingUtil.inflate<LayoutVideoAdBinding?>(
            LayoutInflater.from(context),
            R.layout.layout_video_ad,
            this,
            true
        ) as LayoutVideoAdBinding
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        binding = DataBindingUtil.inflate<LayoutVideoAdBinding?>(
            LayoutInflater.from(context),
            R.layout.layout_video_ad,
            this,
            true
        ) as LayoutVideoAdBinding
    }

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(
        context,
        attr,
        defStyleAttr
    ) {
        binding = DataBindingUtil.inflate<LayoutVideoAdBinding?>(
            LayoutInflater.from(context),
            R.layout.layout_video_ad,
            this,
            true
        ) as LayoutVideoAdBinding
    }

    /**
     * Can be called from the Timer thread, so the listener call and the release are posted to the
     * UI thread; the pause and the timer cancel happen on the calling thread. It needs activity,
     * which only setupAd sets.
     */
    private fun stopPlayback(player: MediaPlayer) {
        player.pause()
        activity.runOnUiThread {
            if (::callBack.isInitialized) {
                callBack.onShown()
            }
            resetPlayer()
        }
        timer?.let {
            it.cancel()
            this.timer = null
        }
    }

    private fun setupViews() {
        if (adType == 0) {
            this.timer = Timer()
        }
        val surfaceView = SurfaceView(this.activity)
        this.surfaceView = surfaceView
        this.binding.flAdVideo.addView(surfaceView)
        val layoutParams: ViewGroup.LayoutParams = this.surfaceView.getLayoutParams()
        // A size of -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the surface fills flAdVideo.
        layoutParams.width = -1
        layoutParams.height = -1
        this.surfaceView.setLayoutParams(layoutParams)
        this.closeView =
            if (this.adType == 0) LayoutInflater.from(this.activity)
                .inflate(R.layout.layout_video_ad_close, null) else LayoutInflater.from(this.activity)
                .inflate(R.layout.layout_video_ad_close_course, null)
        binding.flAdVideo.addView(this.closeView)
        val closeLayoutParams: RelativeLayout.LayoutParams =
            this.closeView?.getLayoutParams() as RelativeLayout.LayoutParams
        closeLayoutParams.height = AppStateUtils.getInstance().dpToPxFromApp(25f)
        closeLayoutParams.width = AppStateUtils.getInstance().dpToPxFromApp(25f)
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        this.closeView?.setLayoutParams(closeLayoutParams)
        closeView?.setOnClickListener {
            onCloseClicked()
        }

        // Only type 0 is click-through.
        if (this.adType == 0) {
            this.binding.flAdVideo.setOnClickListener {
                onAdClicked()
            }
        }
        val liveView: View = LayoutInflater.from(this.activity)
            .inflate(R.layout.layout_video_ad_live, null as ViewGroup?)
        this.liveIcon = liveView.findViewById<LottieAnimationView>(R.id.ic_video_live)
        this.binding.flAdVideo.addView(liveView)
        val liveParams: RelativeLayout.LayoutParams =
            liveView.getLayoutParams() as RelativeLayout.LayoutParams
        liveParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        liveParams.leftMargin = AppStateUtils.getInstance().dpToPxFromApp(4f)
        liveParams.topMargin = AppStateUtils.getInstance().dpToPxFromApp(4f)
        liveView.setLayoutParams(liveParams)
        // The z-order calls place the surface above the window so the video shows; on API 21 and
        // later it is clipped to an 8 dp rounded outline.
        this.surfaceView.setZOrderOnTop(true)
        this.surfaceView.setZOrderMediaOverlay(true)
        if (Build.VERSION.SDK_INT >= 21) {
            this.surfaceView.setOutlineProvider(
                RoundOutlineProvider(
                    AppStateUtils.getInstance().dpToPxFromApp(8f)
                )
            )
            this.surfaceView.setClipToOutline(true)
        }
        // Registering this view as the callback is what keeps surfaceReady in step with the
        // surface's lifecycle.
        this.surfaceView.getHolder().addCallback(this)
        this.surfaceView.getHolder().setType(3)
    }

    private fun onCloseClicked() {
        // With no player, a close click does nothing. Because the click arrives on the UI thread,
        // runOnUiThread in stopPlayback runs its block at once, so onShown and the release happen
        // before onClosed.
        mediaPlayer?.let {
            stopPlayback(it)
            if (::callBack.isInitialized) {
                callBack.onClosed()
            }
        }
    }

    private fun onAdClicked() {
        // Clicks are ignored until a listener exists and the link is non-empty. The player is
        // released and the view hidden only after the listener is told.
        if (::callBack.isInitialized && !TextUtils.isEmpty(linkUrl)) {
            callBack.onAdClicked(linkUrl!!, true)
            resetPlayer()
            setVisibility(View.GONE)
        }
    }

    private fun resetPlayer() {
        releasePlayer()
    }

    private fun onPrepared(player: MediaPlayer) {
        // If the surface is gone by the time preparation ends, the player is stopped instead of
        // started.
        if (surfaceReady) {
            if (::holder.isInitialized) {
                mediaPlayer?.setDisplay(holder)
            }
            setVisibility(View.VISIBLE)
            // Restores the position saved by savePositionAndRelease. The flag is cleared here, so
            // the seek happens only once.
            if (needsResume) {
                mediaPlayer?.seekTo(pausedMilliSec)
                needsResume = false
            }
            mediaPlayer?.start()
            if (liveIcon != null) {
                println("----icVideoLiveplay")
                liveIcon?.playAnimation()
            }
            val close = closeView
            // The close view is animated only when its inflated layout is a LottieAnimationView.
            if (close != null && close is LottieAnimationView) {
                close.playAnimation()
            }
        } else {
            stopPlayback(player)
        }
        // Tracks playback progress and stops the ad once it passes ten seconds
        timer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                val currentPosition = player.currentPosition
                // This runs on the Timer's own thread. For example, a position of 4500 ms gives a
                // progress of 0.45; once the position passes 10000 ms, stopPlayback runs.
                progress = player.currentPosition / 10000f
                if (currentPosition > 10000) {
                    stopPlayback(player)
                }
            }
        }, 0L, 1000L)
    }

    /**
     * Completion only fires for type 0, because other types loop.
     */
    private fun onCompletion(player: MediaPlayer) {
        stopPlayback(player)
    }

    private fun releasePlayer() {
        // The timer is dropped because a cancelled Timer cannot schedule again; prepareVideo makes
        // a new one for type 0.
        if (mediaPlayer != null) {
            timer?.let {
                it.cancel()
                this.timer = null
            }
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    fun showAd() {
        setVisibility(View.VISIBLE)
        this.closeView?.let {
            if (it is LottieAnimationView) {
                // A position past ten seconds gives a progress above 1. It is clamped here because
                // Lottie progress runs from 0 to 1.
                if (progress > 1f) {
                    progress = 1f
                }
                it.setProgress(progress)
            }
        }
    }

    /**
     * VIP users keep the player running and only mark it for resume. Other users get the player
     * released, and it is marked for resume only if it was visible.
     */
    fun dismiss(isVip: Boolean) {
        if (::callBack.isInitialized && !TextUtils.isEmpty(linkUrl)) {
            callBack.onAdClicked(linkUrl!!, isVip)
            if (isVip) {
                needsResume = true
            } else {
                if (visibility == View.VISIBLE) {
                    needsResume = true
                }
                resetPlayer()
            }
        }
    }

    fun hide() {
        setVisibility(View.GONE)
    }

    fun setupAd(
        activity: YQBaseActivity,
        urlStr: YQAd,
        adType: Int,
        callBack: VideoAdListener
    ) {
        this.activity = activity
        this.callBack = callBack
        this.bgUrl = urlStr.bgUrl
        this.linkUrl = urlStr.link
        this.adType = adType
        setupViews()
    }

    fun isShowing(): Boolean = visibility == View.VISIBLE

    fun isPlaying(): Boolean = mediaPlayer?.isPlaying == true

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        surfaceReady = true
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceReady = true
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false
    }

    /**
     * Keeps the current position in pausedMilliSec and sets needsResume, so the next prepareVideo
     * resumes from that point.
     */
    fun savePositionAndRelease() {
        mediaPlayer?.let {
            timer?.let { t ->
                t.cancel()
                this.timer = null
            }
            pausedMilliSec = it.currentPosition
            if (it.isPlaying) it.stop()
            it.reset()
            it.release()
            mediaPlayer = null
            needsResume = true
        }
    }

    /**
     * Requires setupAd first, because surfaceView is lateinit. An empty bgUrl returns right after
     * resetting any existing player. Volume 0 mutes the ad. Errors from setDataSource and the
     * other calls are printed and swallowed, leaving the view without playback.
     */
    fun prepareVideo() {
        try {
            mediaPlayer?.reset()
            if (TextUtils.isEmpty(bgUrl)) return
            if (this.adType == 0 && timer == null) timer = Timer()

            holder = surfaceView.holder

            if (mediaPlayer == null) mediaPlayer = MediaPlayer()
            if (this.adType != 0) {
                mediaPlayer?.isLooping = true
            }
            mediaPlayer?.setDataSource(bgUrl)
            mediaPlayer?.setVolume(0f, 0f)
            mediaPlayer?.setOnPreparedListener { player ->
                onPrepared(player)
            }
            mediaPlayer?.prepareAsync()
            mediaPlayer?.setOnCompletionListener { player ->
                onCompletion(player)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing unless a save, dismiss or close set needsResume.
     */
    fun resumeIfNeeded() {
        if (needsResume) {
            prepareVideo()
            // The flag is cleared in onPrepared once the saved position has been sought.
        }
    }
}
