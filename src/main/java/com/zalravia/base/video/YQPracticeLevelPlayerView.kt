/*
 * A FrameLayout that hosts one video surface and an optional controller inside an inner container,
 * drives a BasePlayer built from the video group's flags, and turns player callbacks into integer
 * play states that it pushes to the controller and to videoPlayListener. setVideoInfo must run
 * first: it stores videoGroupBean and then requests audio focus, creates the matching view,
 * attaches it and builds the player, in that order because initMediaPlayer hands the created views
 * to RoomState. handlePlayState and resumePlayback start playback through a DelayedTrigger, while
 * pause, seekTo and the callbacks rewrite playState. enterFullScreen and exitFullScreen move the
 * inner container between this view and the activity's content view.
 */
package com.zalravia.base.video

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.media.AudioManager
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.FrameLayout
import app.sytato.SytaToViewListener
import app.sytato.RoomState
import app.util.DelayedTrigger
import app.util.DeviceInfo
import vod.player.BasePlayer
import vod.player.PlayerFactory
import app.playback.listener.PlaybackListener
import app.logging.interceptor.Logger
import com.gensee.view.GSDocViewGx
import com.gensee.view.GSVideoView
import com.zalravia.R
import com.zalravia.base.view.YQDetailsTextureView
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean
import com.zalravia.logicprocessor.model.utils.YQGsonUtils

class YQPracticeLevelPlayerView : FrameLayout {
    private var pendingPlay: Boolean = false
    /**
     * Created lazily by handlePlayState or resumePlayback and then reused, so a later call
     * restarts the same trigger instead of making a second one.
     */
    private lateinit var hideControlTask: DelayedTrigger
    private var gsVideoView: GSVideoView? = null
    private var gsDocViewGx: GSDocViewGx? = null

    private var textureView: YQDetailsTextureView? = null
    private var lightVideoPlayer: BasePlayer? = null
    private var mController: YQPracticePlayerController? = null
    /**
     * 0 means no size report has been handled yet, -1 marks a report that was handled (it stays -1
     * for a vertical video), and a positive value is the computed height for a landscape video.
     */
    private var screenHeight: Int = 0
    private var mIsVertical: Boolean = false

    private lateinit var mPlayerContainer: FrameLayout
    /**
     * Position to restore: when nonzero, the next onBufferingChanged or onPause callback seeks to
     * it and clears it back to 0, so only the first of those callbacks uses it. setController also
     * hands it to the controller.
     */
    var lastDuration: Int = 0

    /**
     * Set in initContainer; enterFullScreen and exitFullScreen cast it to Activity, so this view
     * must be created with an activity context for those calls.
     */
    private lateinit var context: Context

    lateinit var videoPlayListener: SytaToViewListener

    lateinit var videoGroupBean: YQVideoGroupBean

    private var audioManager: AudioManager? = null
    /**
     * Updated by seekTo and by onVolumeChanged reports; seekTo multiplies it by 1000 before
     * passing it to a non-Ali player.
     */
    var currentPosition = 0L
        private set
    var duration = 0L
        private set
    /**
     * Holds one of the companion state constants, or any raw int written by setNetWorkStatus.
     */
    private var playState = STATE_INITIAL
    var isFirstClick = true
    private var screenMode = SCREEN_NORMAL

    constructor(context: Context) : super(context) {
        initContainer(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initContainer(context)
    }

    /**
     * Video view and controller both live in mPlayerContainer rather than in this view, so
     * full-screen switching can reparent them as one unit.
     */
    private fun initContainer(context: Context) {
        this.context = context
        mPlayerContainer = FrameLayout(context)
        mPlayerContainer.setBackgroundColor(
            this.context.resources
                .getColor(R.color.transparent)
        )
        val params = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        addView(mPlayerContainer, params)
    }


    /**
     * 去请求视频的音频焦点
     */
    private fun requestAudioFocus() {
        // Focus is requested only while audioManager is still null, so once it is set, later calls
        // do nothing.
        if (audioManager == null) {
            audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager!!.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        }
    }

    /**
     * 创建播放器并注册播放回调
     */
    private fun initMediaPlayer() {
        // The flags are tested independently, so RoomState can carry more than one player flag if
        // the bean sets several.
        val roomState = RoomState()
        Logger.logInfo("initMediaPlayer" + videoGroupBean.isGensee)
        roomState.setLiveId(videoGroupBean.sdkId)
        if (videoGroupBean.isGensee) {
            // Relies on createVideoView having built gsVideoView; setVideoInfo calls it before
            // this method.
            roomState.setLightVideoView(gsVideoView!!)
            roomState.setUseGenseePlayer(true)
        }
        if (videoGroupBean.isOtherGensee) {
            // Relies on createVideoView having built gsDocViewGx for this group.
            roomState.setLightDocView(gsDocViewGx!!)
            roomState.setOtherGenseePlayer(true)
        }

        if (videoGroupBean.isAli) {
            Logger.logInfo("initMediaPlayer" + videoGroupBean.sdkId)
            roomState.setLiveId(videoGroupBean.sdkId)
            roomState.setUseAliPlayer(true)
        }
        val basePlayerFactory = PlayerFactory().createPlayer(roomState)
        // The player is stored before prepare and attachListener so the callbacks and the public
        // controls reach the same instance.
        lightVideoPlayer = basePlayerFactory
        basePlayerFactory.prepare()
        basePlayerFactory.attachListener(object : PlaybackListener {
            override fun onPrepared() {
            }

            override fun onStart() {
            }

            // Only the first report counts, because screenHeight is nonzero afterwards. Example:
            // width 1920, height 1080 on a 1080-wide device gives 1080 * (1080 / 1920.0) = 607.5,
            // truncated to 607. A 720x1280 report is vertical, so it leaves screenHeight at -1 and
            // changes no layout.
            override fun onErrorWithCode(width: Int, height: Int, msg: String?) {
                if (screenHeight != 0) {
                    return
                }

                val deviceWidth = DeviceInfo.getInstance().getScreenWidth()
                // Set before the vertical check so that a vertical video also blocks later
                // reports.
                screenHeight = -1
                mIsVertical = height > width
                if (mController != null) {
                    mController!!.isVerticalVideo = mIsVertical
                }
                if (mIsVertical) {
                    return
                }
                // The ratio is computed in double; integer division would give 0 whenever the
                // device is narrower than the video.
                screenHeight = (height * (deviceWidth.toDouble() / width)).toInt()

                mController?.setLandscapePlayLayout(screenHeight)
                val godmode = LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, screenHeight,
                    Gravity.CENTER
                )
                // Only the layout params change here; the view is placed in the container only by
                // attachVideoView, and only for Gensee groups.
                if (gsVideoView == null) {
                    gsVideoView = GSVideoView(context)
                }
                gsVideoView?.layoutParams = godmode
            }

            override fun onBufferingChanged(percent: Boolean) {
                Logger.logInfo("onRecordedCaching" + percent)
                // The pending seek runs before the state update; seekTo may itself mark the video
                // completed when lastDuration is within one unit of a known duration.
                if (lastDuration != 0) {
                    seekTo(lastDuration.toLong())
                    currentPosition = lastDuration.toLong()
                    lastDuration = 0
                }
                // true maps to STATE_BUFFERING and false to STATE_PLAYING.
                playState = if (percent) {
                    STATE_BUFFERING
                } else {
                    STATE_PLAYING
                }
                if (mController != null) {
                    mController!!.onPlayStateChanged(playState)
                }
            }

            override fun onCompletion() {


            }

            override fun onRelease() {
            }

            override fun onStop() {

            }

            override fun onPause() {
                Logger.logInfo("onLightVideoStart")
                // This callback moves the state to STATE_PLAYING and shares the lastDuration
                // restore with onBufferingChanged.
                playState = STATE_PLAYING
                if (lastDuration != 0) {
                    seekTo(lastDuration.toLong())
                    currentPosition = lastDuration.toLong()
                    lastDuration = 0
                }
                if (mController != null) {
                    mController!!.onPlayStateChanged(playState)
                }
            }

            override fun onSeekCompleted(video: Long, audio: Boolean) {
                // Stores the reported value as duration; the completion checks in onVolumeChanged
                // and seekTo compare against it, so until this runs they never fire.
                duration = video
                mController?.startProgressTimer()
            }

            override fun onProgress(progress: Int) {
                if (this@YQPracticeLevelPlayerView::videoPlayListener.isInitialized) {
                    videoPlayListener.onDisconnected()
                }
                // Moves to STATE_IDLE, which handlePlayState and resumePlayback treat as needing a
                // fresh delayed start.
                playState = STATE_IDLE
                if (mController != null) {
                    mController!!.onPlayStateChanged(playState)
                }
            }

            override fun onVolumeChanged(albumCode: Int) {
                // While isFirstClick is true, every report calls onClose on the listener.
                if (isFirstClick) {
                    if (this@YQPracticeLevelPlayerView::videoPlayListener.isInitialized) {
                        videoPlayListener.onClose()
                    }
                }
                // The reported value becomes the position and is written into the bean, so release
                // and later setVideoInfo calls see the latest progress.
                currentPosition = albumCode.toLong()
                videoGroupBean.setCurrentPosition(currentPosition)
                Logger.logInfo("onLightVideoCurrentPosition" + duration + "===" + currentPosition)

                // Playback counts as finished one unit before duration, so a last report that
                // falls just short of the end still completes. While duration is still 0, a
                // report is not treated as the end until duration is known.
                if (currentPosition >= duration - 1 && duration != 0L) {
                    // Example: with duration 120, a report of 119 satisfies 119 >= 119 and
                    // completes playback; a report of 118 does not.
                    playState = STATE_COMPLETED
                    if (this@YQPracticeLevelPlayerView::videoPlayListener.isInitialized) {
                        Logger.logInfo("onLightVideoCurrentPosition$playState")
                        videoPlayListener.onConnected()
                    }
                    if (mController != null) {
                        mController!!.onPlayStateChanged(playState)
                    }
                    // The player is paused but the view stays in STATE_COMPLETED, which pause()
                    // and resumePlayback then treat as completed.
                    lightVideoPlayer?.pause()
                }
            }

            override fun onTitleChanged(activity: String?) {
                if (this@YQPracticeLevelPlayerView::videoPlayListener.isInitialized) {
                    videoPlayListener.onDisconnected()
                }
                playState = STATE_IDLE
                if (mController != null) {
                    mController!!.onPlayStateChanged(playState)
                }
            }

            // Resumes only from STATE_PAUSED; other states are left alone.
            override fun onTrackSelected(width: Int) {
                if (isPaused()) {
                    resumePlayback()
                }
            }

        })

    }




    /**
     * Exactly one kind of view is chosen, with isGensee tested first, then isOtherGensee, then the
     * texture view. An existing view of that kind is reused.
     */
    private fun createVideoView() {
        if (videoGroupBean.isGensee) {
            if (gsVideoView == null) {
                gsVideoView = GSVideoView(context)
            }
        }
        else if (videoGroupBean.isOtherGensee) {
            if (gsDocViewGx == null) {
                gsDocViewGx = GSDocViewGx(context)
            }
        } else {
            if (textureView == null) {
                textureView = YQDetailsTextureView(context)
            }
        }
    }

    private fun attachVideoView() {
        val godmode = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER
        )


        // All three possible views are removed first, so switching between kinds leaves only one
        // surface in the container.
        if (textureView != null) {
            mPlayerContainer.removeView(textureView)
        }

        if (gsVideoView != null) {
            mPlayerContainer.removeView(gsVideoView)
        }
        if (gsDocViewGx != null) {
            mPlayerContainer.removeView(gsDocViewGx)
        }


        // Index 0 keeps the video beneath a controller that was added earlier, because the
        // controller then sits at a higher index.
        if (videoGroupBean.isGensee) {
            mPlayerContainer.addView(gsVideoView, 0, godmode)
        } else if (videoGroupBean.isOtherGensee) {
            mPlayerContainer.addView(gsDocViewGx, 0, godmode)
        } else {
            mPlayerContainer.addView(textureView, 0, godmode)
        }
    }


    private fun refreshController() {
        mController!!.clickFinishBack()
    }

    fun resetController() {
        if (mController != null) {
            mController?.resetProgress()
        }
    }

    /**
     * Only the Gensee view is resized; passing -1 for both sides equals MATCH_PARENT.
     */
    private fun updateVideoLayout(width: Int, height: Int) {
        if (gsVideoView != null) {
            val params = LayoutParams(width, height, Gravity.CENTER)
            gsVideoView!!.layoutParams = params
        }
    }

    fun handlePlayState() {
        // STATE_PREPARED only shows loading and records pendingPlay; it matches none of the later
        // checks, so nothing starts here.
        if (playState == STATE_PREPARED) {
            mController!!.setLoadingVisible(true)
            pendingPlay = true
            mController!!.onPlayStateChanged(playState)
        }


        // 4 is STATE_PAUSED: the player resumes at once, without the delay used below.
        if (playState == 4) {//直接从暂停变为播放
            lightVideoPlayer?.resume()
            if (this::videoPlayListener.isInitialized) {
                videoPlayListener.onProgress(screenMode, false)
            }

            playState = STATE_PLAYING
            mController!!.onPlayStateChanged(playState)
            return
        }

        // These values are initial, playing, completed, stopped and idle. Each takes the delayed
        // start path, so calling this while playing also schedules a fresh play.
        if (playState == 0 || playState == 3 || playState == 7 || playState == 6 || playState == -1) {
            // The isInitialized check avoids an exception when setVideoInfo has not run. Gensee
            // groups get a new view and player before the restart.
            if (this::videoGroupBean.isInitialized && videoGroupBean.isGensee) {
                release()
                setVideoInfo(videoGroupBean)
            }

            mController?.setLoadingVisible(true)
            if (!(this::hideControlTask.isInitialized)){
                hideControlTask = DelayedTrigger()
            }
            hideControlTask!!.restartTrigger(0.6f)
            // When the trigger fires, the player plays, the listener learns of the start, the
            // trigger is cancelled so it fires only once, and isFirstClick is set back to true.
            hideControlTask!!.setListener {
                lightVideoPlayer?.play()
                if (this::videoPlayListener.isInitialized) {
                    videoPlayListener.onVideoStart()
                }
                hideControlTask!!.cancel()
                isFirstClick = true
                if (this::videoPlayListener.isInitialized) {
                    videoPlayListener.onProgress(screenMode, false)
                }
            }

        }
    }

    fun isStopped(): Boolean {
        return playState == STATE_STOPPED
    }

    fun isBuffering(): Boolean {
        return playState == STATE_BUFFERING
    }

    fun isCompleted(): Boolean {
        return playState == STATE_COMPLETED
    }

    fun isIdle(): Boolean {
        return playState == STATE_IDLE
    }

    fun isFullScreen(): Boolean {
        return screenMode == SCREEN_FULL
    }

    fun isInitial(): Boolean {
        return playState == STATE_INITIAL
    }

    fun isNormalScreen(): Boolean {
        return screenMode == SCREEN_NORMAL
    }

    fun isPaused(): Boolean {
        return playState == STATE_PAUSED
    }

    fun isPlaying(): Boolean {
        return playState == STATE_PLAYING
    }

    fun isLoading(): Boolean {
        return playState == STATE_LOADING
    }

    fun isPrepared(): Boolean {
        return playState == STATE_PREPARED
    }

    /**
     * The listener is told about the pause even when the state is not one that can be paused.
     */
    fun pause() {
        if (this::videoPlayListener.isInitialized) {
            videoPlayListener.onProgress(screenMode, true)
        }
        Logger.logInfo(" public void pause()" + playState)

        // Only playing, completed and buffering move to STATE_PAUSED; any other state leaves the
        // player untouched.
        if (playState == STATE_PLAYING || playState == STATE_COMPLETED || playState == STATE_BUFFERING) {
            lightVideoPlayer?.pause()
            playState = STATE_PAUSED
            if (mController != null) {
                mController?.onPlayStateChanged(playState)
            }
        }
    }

    fun replay() {
        // release may save the old position, but it is overwritten with 0 two lines below, so a
        // replay always starts from the beginning.
        release()
        // videoPlayListener is used without an isInitialized check, so it must be set before
        // replay is called.
        videoPlayListener.onVideoGroupChanged(videoGroupBean)
        videoGroupBean.setCurrentPosition(0)
        this.setVideoInfo(videoGroupBean)

        val replay = DelayedTrigger()
        replay.restartTrigger(0.5f)
        // playState is not reset by release or setVideoInfo, so the delayed handlePlayState acts
        // on the state held before replay; for a completed video (7) that is the delayed-play
        // path.
        replay.setListener {
            handlePlayState()
        }

    }


    /**
     * 释放控件，并记录当前播放进度
     */
    fun release() {
        Logger.logInfo("release")
        // These states save the current position into the bean; a completed video is reset to 0 so
        // the next setVideoInfo starts over; any other state leaves the bean's position as it was.
        if (isPlaying() || isBuffering() || isStopped() || isPaused()) {
            videoGroupBean.setCurrentPosition(currentPosition)
        } else if (isCompleted()) {
            videoGroupBean.setCurrentPosition(0)
            currentPosition = 0L
        }
        releaseResources()

        resetController()
        Runtime.getRuntime().gc()
    }

    /**
     * 释放资源
     */
    fun releaseResources() {
        audioManager?.abandonAudioFocus(null)
        if (lightVideoPlayer != null) {
            Logger.logInfo("releaselightVideoPlayer")
            lightVideoPlayer?.stop()
        }

        if (textureView != null) {
            mPlayerContainer.removeView(textureView)
        }
        if (gsVideoView != null) {
            mPlayerContainer.removeView(gsVideoView)
        }
        if (gsDocViewGx != null) {
            mPlayerContainer.removeView(gsDocViewGx)
        }
    }

    fun resumePlayback() {
        // 1000 and 1001 are the pending states that setNetWorkStatus can write; they resume at
        // once just like a pause.
        if (playState == STATE_PAUSED || playState == 1000 || playState == 1001) {
            lightVideoPlayer?.resume()
            if (this::videoPlayListener.isInitialized) {
                videoPlayListener.onProgress(screenMode, false)
            }

            playState = STATE_PLAYING
            if (mController != null) {
                mController!!.onPlayStateChanged(playState)
            }
        }

        // After the block above sets playState to 3, this check fails, so a resumed pause never
        // also schedules a restart. Unlike handlePlayState, this path does not call onVideoStart
        // or reset isFirstClick.
        if (playState == STATE_COMPLETED || playState == -1 || playState == STATE_BUFFERING || playState ==(STATE_STOPPED) ) {
            if (this::videoGroupBean.isInitialized && videoGroupBean.isGensee) {
                release()
                setVideoInfo(videoGroupBean)
            }

            mController?.setLoadingVisible(true)
            if (!(this::hideControlTask.isInitialized)){
                hideControlTask = DelayedTrigger()
            }
            hideControlTask!!.restartTrigger(0.6f)
            hideControlTask!!.setListener {
                lightVideoPlayer?.play()
                hideControlTask!!.cancel()
                if (this::videoPlayListener.isInitialized) {
                    videoPlayListener.onProgress(screenMode, false)
                }
            }

        }
    }

    /**
     * 回放 拖动到某个时间点进行播放的问题
     */
    fun seekTo(pos: Long) {
        // Without a player the call does nothing, and currentPosition stays unchanged.
        if (lightVideoPlayer != null) {
            currentPosition = pos
            Logger.logInfo("kkkkkkkkkkkkkkk$currentPosition==$pos")

            // A target within one unit of a known duration is treated as the end and no seek is
            // sent; the state only becomes STATE_COMPLETED when videoPlayListener is set.
            if (pos >= duration - 1 && duration != 0L) {
                if (this::videoPlayListener.isInitialized){
                    videoPlayListener.onConnected()
                    resetController()
                    Logger.logInfo("kkkkkkkkkkkkkkk$currentPosition==$pos")
                    playState = STATE_COMPLETED
                    if (mController != null) {
                        mController?.onPlayStateChanged(playState)
                    }
                }

            } else {
                // Example: pos 90 becomes 90000 for a non-Ali player and stays 90 for an Ali
                // player.
                lightVideoPlayer!!.seekTo((if (!videoGroupBean.isAli) pos * 1000 else pos).toInt())
            }
        }
    }

    fun showControls() {
        if (mController != null) {
            mController?.resetToFullScreenIfNeeded()
        }
    }

    /**
     * Changes only the recorded state; the player itself is not stopped.
     */
    fun markStopped() {
        playState = STATE_STOPPED
        if (this::videoPlayListener.isInitialized) {
            videoPlayListener.onDisconnected()
        }
    }

    /**
     * Lets callers check for the lateinit bean before calling methods that read it without a
     * guard.
     */
    fun hasVideoGroupBeanValue(): Boolean {
        return this::videoGroupBean.isInitialized
    }

    fun hasVideoPlayListenerValue(): Boolean {
        return this::videoPlayListener.isInitialized
    }

    /**
     * 设置控制器 就是包括了操作方法
     */
    fun setController(controller: YQPracticePlayerController) {
            try {
                if (mController != null) {
                    mPlayerContainer.removeView(mController)
                }

                mController = controller
                // lastDuration is passed on only when nonzero, so the controller keeps its own
                // value otherwise.
                if (lastDuration != 0) {
                    controller.lastDuration = lastDuration
                }
                controller.resetToLastDuration()
                controller.player = this
                val params = LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                mPlayerContainer.addView(controller, params)

                // If setVideoInfo has not run, reading videoGroupBean throws and the catch below
                // swallows it; the controller stays attached, but the unavailable state is not
                // set.
                if (this.videoGroupBean.listed == 0) {
                    playState = STATE_UNAVAILABLE
                    if (mController != null) {
                        mController?.onPlayStateChanged(playState)
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }


    }

    fun setLightSpeed(speed: Int) {
        if (lightVideoPlayer != null) {
            lightVideoPlayer!!.setSpeed(speed)
        }
    }

    /**
     * The raw status is stored as playState only when a controller exists, so without a controller
     * the call is ignored.
     */
    fun setNetWorkStatus(status: Int) {
        if (mController != null) {
            playState = status
            mController!!.onPlayStateChanged(playState)
        }
    }

    /**
     * 设置录播的播放地址
     */
    fun setVideoInfo(videoGroupBean: YQVideoGroupBean?) {
        // A null bean is ignored and the previous bean, player and views stay as they are.
        if (videoGroupBean == null){
            return
        }
        currentPosition = 0

        this.videoGroupBean = videoGroupBean

        // For a bean with listed == 0 the bean is stored and the position reset, but no view or
        // player is built; setController reports STATE_UNAVAILABLE for it.
        if (videoGroupBean!!.listed == 0) {
            return
        }

        //1.请求音频焦点
        requestAudioFocus()
        //2.创建view的方法
        createVideoView()
        //3.将创建的view的相关操作,纳入container 进行操作工作
        attachVideoView()
        //4.使用初始化多媒体机制，需要传递videoView 画图的位置
        initMediaPlayer()
    }

    fun enterFullScreen(isAliRoom: Boolean) {
        // A second call while already full screen, or a call before any bean is set, does nothing.
        if (screenMode == SCREEN_FULL) {
            return
        }


        if (!this::videoGroupBean.isInitialized) {
            return
        }
        Logger.logInfo("enterFullScreen" + YQGsonUtils.toJson(videoGroupBean))
        mPlayerContainer.setBackgroundColor(Color.BLACK)
        if (isAliRoom) {
            (context as Activity).requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            //全屏
            (context as Activity).window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        //全屏 view
        val window = (context as Activity).window
        // On API 30 and later the status bar is hidden through the insets controller; older
        // versions use FLAG_FULLSCREEN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        val decorViewGroup =
            (context as Activity).findViewById(android.R.id.content) as ViewGroup

        // The container leaves this view and is added to the activity's content view, so the video
        // and controller cover the whole content area.
        this.removeView(mPlayerContainer)
        val params = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        updateVideoLayout(-1, -1)
        decorViewGroup.addView(mPlayerContainer, params)
        // 11 is SCREEN_FULL. The mode is set before the controller check, so it changes even when
        // no controller is attached.
        screenMode = 11
        Logger.logInfo("enterFullScreen" + 11)
        if (mController == null) {
            return
        }
        mController!!.handlePlayerEvent(screenMode)

        // videoPlayListener is used without a guard, so Ali rooms need it set; this line is
        // reached only when a controller exists.
        if (isAliRoom) {
            videoPlayListener.onPlayingChanged(true)
        }
    }

    /**
     * Returns false without changing anything when no bean is set, and true after restoring the
     * normal layout.
     */
    fun exitFullScreen(isAliRoom: Boolean): Boolean {
        if (!this::videoGroupBean.isInitialized) {
            return false
        }

        mPlayerContainer.setBackgroundColor(
            context.resources
                .getColor(R.color.transparent)
        )
        if (isAliRoom) {
            (context as Activity).requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            (context as Activity).window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        (context as Activity).window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        val decorViewGroup =
            (context as Activity).findViewById(android.R.id.content) as ViewGroup

        decorViewGroup.removeView(mPlayerContainer)


        // For a vertical video screenHeight stays -1 from the first size report, and -1 equals
        // MATCH_PARENT, so both branches give full height in that case.
        val h = if (screenHeight != 0 && mIsVertical) screenHeight else ViewGroup.LayoutParams.MATCH_PARENT
        val params = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            h
        )
        // Removing every child leaves the container as this view's only child after re-adding.
        this.removeAllViews()
        this.addView(mPlayerContainer,params)
        screenMode = 10
        Logger.logInfo("enterFullScreen" + 10)
        if (mController != null){
            mController!!.handlePlayerEvent(screenMode)
        }
        if (isAliRoom) {
            videoPlayListener.onPlayingChanged(false)
        }

        return true
    }

    /**
     * Play states and screen modes share one int space: 10 and 11 are screen modes and never
     * appear as playState, while handlePlayState and resumePlayback compare against the raw
     * numbers of these constants.
     */
    companion object {
        const val STATE_UNAVAILABLE = 9999 //不可用
        const val STATE_PENDING_ACTION = 1000 //待行动
        const val STATE_PENDING_STOP = 1001 //待停止
        const val STATE_IDLE = -1 //空闲
        const val STATE_INITIAL = 0 //初始
        const val STATE_PREPARED = 1 //准备
        const val STATE_LOADING = 2 //加载
        const val STATE_PLAYING = 3 //播放
        const val STATE_PAUSED = 4 //暂停
        const val STATE_BUFFERING = 5 //缓冲
        const val STATE_STOPPED = 6 //停止
        const val STATE_COMPLETED = 7 //完成
        const val SCREEN_NORMAL = 10 //正常屏幕
        const val SCREEN_FULL = 11 //全屏
    }
}
