/*
 * Plays a bundled intro clip on a SurfaceView sized to the clip's aspect ratio inside this frame.
 * attach stores the activity and the PanelToggleListener and calls initSurface, which creates the
 * surface and a first MediaPlayer; prepare then swaps in a player for the raw clip. The surface
 * callbacks maintain surfaceReady, which decides on prepare whether the clip starts or the view is
 * hidden and the panel opened. Completion removes the surface and calls onOpen, while hide
 * releases the player and calls onClose.
 */
package com.zalravia.base.play.view

import android.content.Context
import android.content.res.Configuration
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import app.video.player.OrientationUtils
import app.video.player.PanelToggleListener
import app.util.OrientationController
import com.zalravia.R
import com.zalravia.base.play.view.gensee.YQVideoPlanBActivity
import com.zalravia.databinding.LayoutVideoStartBinding

class YQStartVideoView: FrameLayout,SurfaceHolder.Callback {
    private val binding: LayoutVideoStartBinding
    lateinit var surfaceView: SurfaceView
    var mediaPlayer: MediaPlayer? = null
    lateinit var holder: SurfaceHolder
    /**
     * Set by the surface callbacks below and read only when the player reports that it is
     * prepared.
     */
    private var surfaceReady: Boolean = false
    lateinit var callBack: PanelToggleListener
    lateinit var activity: YQVideoPlanBActivity

    constructor(context: Context):super(context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_video_start,this, true)
    }

    constructor(context: Context,attr: AttributeSet):super(context,attr) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_video_start,this, true)
    }

    constructor(context: Context, attr: AttributeSet, defStyleAttr:Int): super(context,attr,defStyleAttr) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_video_start,this, true)
    }

    private fun setVideoParams(mediaPlayer: MediaPlayer) {
        val vp = surfaceView.layoutParams
        val videoWidth = resources.displayMetrics.widthPixels.toFloat()
        val height = resources.displayMetrics.widthPixels * 9f / 16f
        // The box is always as wide as the screen. Its height is 9/16 of that width in portrait
        // (1080 px wide gives 607.5) and the full screen height in landscape.
        val videoHeight = if (OrientationUtils.isLandscape(context)) {
            resources.displayMetrics.heightPixels.toFloat()
        } else height
        vp.width = videoWidth.toInt()
        vp.height = videoHeight.toInt()
        val videoWidth2: Int = mediaPlayer.videoWidth
        val videoHeight2: Int = mediaPlayer.videoHeight
        // This is float division, so a 1280x720 clip gives 1.78. A zero height gives 0, which
        // always takes the first branch.
        val mVideoWidth2 = if (videoHeight2 != 0) videoWidth2.toFloat() / videoHeight2 else 0f
        val wh = videoWidth / videoHeight
        var width = videoWidth.toInt()
        var height2 = videoHeight.toInt()
        // The box is fitted to the clip's aspect: full height when the box is wider, else full
        // width.
        if (wh > mVideoWidth2) {
            vp.height = videoHeight.toInt()
            // For a 640x480 clip in a 1080x607.5 box, 1.78 > 1.33, so the height stays 607 and the
            // width becomes 810.
            width = (videoHeight * mVideoWidth2).toInt()
            vp.width = width // 重新计算视频的显示宽高
        } else {
            vp.width = videoWidth.toInt()
            // A clip as wide as the box or wider, such as 1280x720, keeps width 1080 and gets
            // height 1080/1.78, about 607.
            height2 = (videoWidth / mVideoWidth2).toInt()
            vp.height = height2
        }
        surfaceView.layoutParams = vp
        val params = binding.startVideo.layoutParams as FrameLayout.LayoutParams
        params.height = vp.height // 宽高和视频保持一致，需要重新设置
        params.width = vp.width
        binding.startVideo.layoutParams = params
    }

    fun initSurface() {
        mediaPlayer = MediaPlayer()
        surfaceReady = false
        surfaceView = SurfaceView(activity)
        binding.startVideo.addView(surfaceView)
        surfaceView.setZOrderOnTop(true)
        surfaceView.holder.addCallback(this)
        surfaceView.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
    }

    fun attach(activity: YQVideoPlanBActivity, callBack:PanelToggleListener) {
        this.activity = activity
        this.callBack = callBack
        visibility = View.VISIBLE
        initSurface()
    }

    fun hide() {
        visibility = View.GONE
        release()
        // The guard lets hide run even if attach was never called.
        if (this::callBack.isInitialized) callBack.onClose()
    }

    fun prepare(screenSwitchUtils: OrientationController) {
        // surfaceView and activity are lateinit, so prepare must follow attach or it throws.
        mediaPlayer?.reset()

        holder = surfaceView.holder

        if ( mediaPlayer == null) {
            mediaPlayer =  MediaPlayer()
        }
        mediaPlayer?.release()
        // MediaPlayer.create loads the raw clip and returns null on failure, in which case none of
        // the listeners below are set.
        mediaPlayer = MediaPlayer.create(activity, R.raw.headview)

        mediaPlayer?.let {
            it.setOnPreparedListener {
                // If the surface is gone or not yet created, the clip is skipped: the view is
                // hidden, which calls onClose, and then onOpen follows.
                if (surfaceReady) {
                    if (this::holder.isInitialized) {
                        mediaPlayer?.setDisplay(holder)
                    }
                    this.setVideoParams(mediaPlayer!!)
                    mediaPlayer?.start()
                    this.activity.setStatReported(true)
                } else {
                    this.hide()
                    if (this::callBack.isInitialized) callBack.onOpen()
                }
            }
        }
        screenSwitchUtils.stop()
        mediaPlayer?.setOnCompletionListener(MediaPlayer.OnCompletionListener {
            // The player is paused, not released, and stays held until release or hide.
            it.pause()
            binding.startVideo.removeView(surfaceView)
            if (this::callBack.isInitialized) callBack.onOpen()
        })
    }

    fun release() {
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A configuration change only hides the view; the player is not released here.
        visibility = View.GONE
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        this.surfaceReady = true
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        this.surfaceReady = true
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        this.surfaceReady = false
    }
}
