/*
 * Drives the on-mic panel of a live class screen: each request button asks for runtime permissions
 * through PermissionManager, then switches the host activity's player to a mode and starts a
 * 61-second progress animation. The animator's start callback schedules a Timer whose task posts
 * to a main-looper Handler once per second, and that handler counts leftSeconds down into the
 * label and resets the panel at zero. Separately, resetState and stopMic bracket a lesson session:
 * a self-reposting runnable counts elapsedSeconds, and the begin and end log methods report it,
 * guarded by lessonLogStarted so each opened log is closed at most once. View work happens on the
 * main thread; the Timer thread only posts messages. mActivity is assigned in onAttach and must be
 * a YQVideoPlanBActivity.
 */
package com.zalravia.base.play.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.Toast

import androidx.databinding.DataBindingUtil

import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.fragment.YQBaseDataBindingFragment
import com.zalravia.base.play.view.gensee.YQVideoPlanBActivity
import com.zalravia.base.play.viewmodel.YQVideoViewModel
import com.zalravia.databinding.FragmentVideoMicPlanBBinding
import com.zalravia.logicprocessor.model.Injection

import app.util.TextSpanUtils
import app.util.AppStateUtils
import app.course.player.permission.PermissionManager
import app.course.player.permission.PermissionRequester
import app.albedor.ActiveLogHelper
import app.core.common.ui.handler.AdRunnableHandler

import java.util.Timer
import java.util.TimerTask

import kotlin.jvm.JvmStatic

class YQVideoMicPlanBFragment : YQBaseDataBindingFragment<FragmentVideoMicPlanBBinding, YQVideoViewModel>(), View.OnClickListener {
    /**
     * Host activity, cast in onAttach; every player call, course id and lesson id below is read
     * from it, so none of these methods may run before attach.
     */
    private lateinit var mActivity: YQVideoPlanBActivity
    private var isFromPolyv = false
    /**
     * Created on the first countdown and reused; each start schedules a new CountdownTask on it,
     * and only onDestroy cancels it and clears the field.
     */
    private var timer: Timer? = null
    private var handler: CountdownHandler? = null
    /**
     * Latest scheduled task; cancelling it stops the ticks without touching timer, so a later
     * startCountdown can schedule on the same Timer.
     */
    private var timerTask: CountdownTask? = null
    private var progressAnimator: ObjectAnimator? = null
    /**
     * Seconds counted by tickRunnable since the last beginLessonSession, reported as use_time by
     * stopMic.
     */
    private var elapsedSeconds = 0

    companion object FragmentFactory {
        const val MODE_SPEAKING: Int = 0
        const val MODE_HAND_RAISED: Int = 1
        const val IS_FROM_POLYV_KEY: String = "IS_FROM_POLYV"
        const val MAX_PROGRESS: Float = 1.0f
        /**
         * Matches the countdown: leftSeconds starts at 61 and the task ticks once per second from
         * delay 0, so the label reaches 0 after 60 s and the resetting tick lands at about 61 s.
         */
        const val ANIMATION_DURATION_MS: Long = 61000L

        @JvmStatic
        fun newInstance(isFromPolyv: Boolean): YQVideoMicPlanBFragment {
            val fragment = YQVideoMicPlanBFragment()
            val bundle = Bundle().apply {
                putBoolean(IS_FROM_POLYV_KEY, isFromPolyv)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initArguments() {
        // Falls back to false when no arguments were set.
        isFromPolyv = arguments?.getBoolean(IS_FROM_POLYV_KEY) ?: false
    }

    override fun initViews() {
        // 设置点击监听
        binding.videoSpeech.setOnClickListener(this)
        binding.voiceSpeech.setOnClickListener(this)
        binding.speakEnd.setOnClickListener(this)
        binding.iThinkAgain.setOnClickListener(this)
        binding.confirmEnd.setOnClickListener(this)

        // 记录课程参数
        putIntParam("course_id", mActivity.courseId)

        // 初始状态
        binding.isDefaultSpeechVisible = true
        // Picks the button padding from the ad state before first display.
        refreshPadding()
    }

    override fun createViewModel(): YQVideoViewModel {
        return YQVideoViewModel()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): FragmentVideoMicPlanBBinding {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_video_mic_plan_b, container, false)
    }

    /**
     * Animates progressBar's progress property toward MAX_PROGRESS over 61 s linearly; the
     * listener ties the countdown to the animator, so starting the animation starts the Timer and
     * cancelling it cancels the current task and restores leftSeconds to 61.
     */
    @SuppressLint("AnimatorKeep")
    private fun startProgressAnimation() {
        // 创建 ProgressBar 动画
        progressAnimator = ObjectAnimator.ofFloat(binding.progressBar, "progress", MAX_PROGRESS).apply {
            interpolator = LinearInterpolator() // 设置线性插值器
            duration = ANIMATION_DURATION_MS // 动画持续时间
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    startCountdown() // 动画开始时启动倒计时
                }

                // Resets only when the countdown has run out; an end reached while leftSeconds is
                // still positive leaves the panel as it is.
                override fun onAnimationEnd(animation: Animator) {
                    // 倒计时结束时重置
                    if (leftSeconds <= 0) resetCountdown()
                }

                override fun onAnimationCancel(animation: Animator) {
                    // The !! relies on onAnimationStart having created a task; resetCountdown,
                    // stopMic and pauseTimers all cancel a running animator and so land here.
                    timerTask!!.cancel() // 取消定时任务
                    leftSeconds = 61 // 重置剩余时间
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }

        // 反转动画方向并开始
        progressAnimator?.reverse()
        // Copies each animated value into the bar so it follows the animator frame by frame.
        progressAnimator?.addUpdateListener { animation ->
            binding.progressBar.setProgress(animation.animatedValue as Float)
        }
        progressAnimator?.start()
    }

    /**
     * Reached from video_speech after camera and audio permissions are granted; when isFromPolyv
     * is set and the player is not playing, a toast blocks the request. Sets MODE_HAND_RAISED,
     * which beginLessonLog later maps to 6.
     */
    private fun raiseHand() {
        // 来自保利威时检查老师是否开启举手
        if (isFromPolyv && mActivity.playerHolder != null && !mActivity.playerHolder!!.isPlaying) {
            showToastMessage(requireContext().getString(R.string.teacher_not_open_hands_up))
            return
        }
        mActivity.playerHolder?.setAudioVideo(true, false)
        micState = MODE_HAND_RAISED // 设置为举手模式
        binding.isDefaultSpeechVisible = false
        binding.isProgressBarVisible = true
        startProgressAnimation() // 启动进度动画
    }

    /**
     * Audio path from voice_speech with the same isFromPolyv guard as raiseHand, but it sets
     * MODE_SPEAKING and calls setAudioVideo(true, true); beginLessonLog maps this mode to 7.
     */
    private fun lowerHand() {
        if (isFromPolyv && mActivity.playerHolder != null && !mActivity.playerHolder!!.isPlaying) {
            showToastMessage(requireContext().getString(R.string.teacher_not_open_hands_up))
            return
        }
        micState = MODE_SPEAKING // 设置为说话模式
        mActivity.playerHolder?.setAudioVideo(true, true)
        binding.isDefaultSpeechVisible = false
        binding.isProgressBarVisible = true
        startProgressAnimation() // 启动进度动画
    }

    /**
     * Set by raiseHand or lowerHand; read only by beginLessonLog.
     */
    private var micState: Int = 0
    /**
     * Set by beginLessonLog and cleared by endLessonLog, so a repeated call of either is ignored.
     */
    private var lessonLogStarted = false
    private lateinit var runnableHandler: AdRunnableHandler
    /**
     * Countdown value shown in leftTime; every reset path restores 61, and the handler decrements
     * it once per tick down to 0.
     */
    private var leftSeconds = 61L
    /**
     * One-second ticker that reposts itself until stopTick or onDestroy removes it.
     */
    private val tickRunnable = object : Runnable {
        override fun run() {
            elapsedSeconds++
            runnableHandler.postDelayed(this, 1000L) // 每秒递增并重新调度
        }
    }

    /**
     * Runs at construction, before any lifecycle callback, so the handler exists for
     * beginLessonSession and onDestroy.
     */
    init {
        runnableHandler = AdRunnableHandler() // 初始化 Handler
    }

    /**
     * Posts the ticker only when no log is open, so a second call during an open session zeroes
     * the count without adding another ticker. currentLesson must be set, since its id is read
     * with !!.
     */
    private fun beginLessonSession() {
        elapsedSeconds = 0 // 重置计时
        if (!lessonLogStarted) {
            runnableHandler.postDelayed(tickRunnable, 1000L) // 启动计时任务
        }
        beginLessonLog(mActivity.courseId, mActivity.currentLesson!!.id) // 开始课程日志
    }

    /**
     * Handler and timer are created lazily; the new task runs with zero delay, so the first tick
     * fires at once.
     */
    private fun startCountdown() {
        if (handler == null) {
            handler = CountdownHandler()
        }
        if (timer == null) {
            timer = Timer()
        }
        timerTask = CountdownTask()
        timer!!.schedule(timerTask!!, 0L, 1000L) // 每秒更新倒计时
    }

    private fun stopTick() {
        runnableHandler.removeCallbacks(tickRunnable) // 停止计时任务
    }

    /**
     * Does nothing without a current lesson or an open log; otherwise closes the log and sends
     * 6104 with use_time and both ids.
     */
    private fun endLessonLog(seconds: Int, courseId: Int, lessonId: Int) {
        if (mActivity.currentLesson == null || !lessonLogStarted) return
        lessonLogStarted = false
        val params = collectParams() // 收集参数
        params["use_time"] = seconds.toString()
        params["lesson_id"] = lessonId.toString()
        params["course_id"] = courseId.toString()
        ActiveLogHelper.logOperation(6104, params) // 记录日志
    }

    /**
     * Opens the log once: sends 6103 with both ids, creates a live log for the room (the !! needs
     * room set) and records 7 for MODE_SPEAKING, else 6.
     */
    fun beginLessonLog(courseId: Int, lessonId: Int) {
        if (mActivity.currentLesson == null || lessonLogStarted) return
        lessonLogStarted = true
        val params = collectParams()
        params["lesson_id"] = lessonId.toString()
        params["course_id"] = courseId.toString()
        ActiveLogHelper.logOperation(6103, params) // 记录课程开始
        Injection.provideLessonRepository().liveCreateLog(courseId, lessonId, mActivity.room!!.id, 1)
        Injection.provideUserRepository().userSetPersonalInfoLog(if (micState == MODE_SPEAKING) 7 else 6, "")
    }

    override fun showToastMessage(message: String?) {
        // Skipped while the activity is finishing; posting to the UI thread lets callers on other
        // threads show it.
        if (mActivity.isFinishing) return
        mActivity.runOnUiThread {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is any other activity.
        mActivity = context as YQVideoPlanBActivity
    }

    override fun onClick(v: View?) {
        // While isVipUser is true every button goes to navigateWithAgreementForResult with request
        // code 998 and none of the cases below run.
        if (isVipUser) {
            navigateWithAgreementForResult(baseActivity, 998)
            return
        }
        when (v?.id) {
            // With a live room, sharing enabled and an ad present, the tap starts playback instead
            // of asking for the mic; refreshPadding uses the same test.
            R.id.voice_speech -> {
                // 检查是否在分享和开播状态
                if (mActivity.isLiveRoom && mActivity.isShareEnabled && mActivity.getAd() != null) {
                    mActivity.onStartPlay()
                    return
                }
                // 请求录音权限
                PermissionManager.getInstance().requestPermissions(
                    this,
                    arrayOf("android.permission.RECORD_AUDIO"),
                    arrayOf("PREFERENCE_RECORD_AUDIO_VOICE_ON_THE_MIC"),
                    object : PermissionRequester() {
                        override fun onAllGranted() {
                            lowerHand()
                        }

                        // A denial leaves the panel unchanged.
                        override fun onPermissionDenied(permission: String) {}
                    }, getString(R.string.permission_audio_title), getString(R.string.permission_audio_computer_class)
                )
            }

            // Shows the stop confirmation by swapping the speaking view for the stop view;
            // i_think_again reverses exactly these two flags.
            R.id.speak_end -> {
                binding.isSpeakingAndStopVisible = true
                binding.isSpeakingVisible = false
                binding.isStopSpeakingVisible = true
            }

            R.id.video_speech -> {
                // 检查是否在分享和开播状态
                if (mActivity.isLiveRoom && mActivity.isShareEnabled && mActivity.getAd() != null) {
                    mActivity.onStartPlay() // 启动播放
                    return
                }
                // 请求录音和相机权限
                PermissionManager.getInstance().requestPermissions(
                    this,
                    arrayOf("android.permission.RECORD_AUDIO", "android.permission.CAMERA"),
                    arrayOf("PREFERENCE_RECORD_AUDIO_VOICE_ON_THE_MIC", "PREFERENCE_CAMERA_VIDEO_ON_WHEAT"),
                    object : PermissionRequester() {
                        override fun onAllGranted() {
                            raiseHand() // 权限允许后举手
                        }

                        override fun onPermissionDenied(permission: String) {}
                    }, getString(R.string.permission_audio_title1), getString(R.string.permission_audio_computer_class1)
                )
            }

            R.id.i_think_again -> {
                binding.isSpeakingVisible = true
                binding.isStopSpeakingVisible = false
                binding.isSpeakingAndStopVisible = true
            }

            R.id.confirm_end -> {
                // 确认结束说话
                mActivity.playerHolder?.isPaused = false
                // stopMic does not remove tickRunnable, so without this the counter would keep
                // running after the session ends.
                stopTick()
                stopMic()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback and message, including the ticker.
        runnableHandler.removeCallbacksAndMessages(null) // 清理 Handler
        timer?.cancel()
        // Cleared because a cancelled Timer cannot schedule again; a later startCountdown builds a
        // new one.
        timer = null
        handler?.removeCallbacksAndMessages(null)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards results so PermissionManager can call the pending requester's onAllGranted or
        // onPermissionDenied.
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults)
    }

    /**
     * Cancelling a running animator also fires onAnimationCancel, which cancels the task and
     * restores leftSeconds; the direct cancel covers a task left when the animator is not running.
     */
    fun pauseTimers() {
        val animator = progressAnimator
        if (animator != null && animator.isRunning) animator.cancel() // 取消动画
        timerTask?.cancel() // 取消定时任务
    }

    /**
     * Turns off audio and video, unpauses the player, then follows the same stop path as
     * confirm_end.
     */
    fun stopSpeaking() {
        mActivity.playerHolder?.setAudioVideo(false, false)
        mActivity.playerHolder?.isPaused = false
        stopTick()
        stopMic() // 停止麦克风
    }

    fun refreshPadding() {
        // Same ad test as in onClick: with an ad both buttons get 19 dp side padding, otherwise 40
        // dp; isBanTourists mirrors the result.
        val showAd = mActivity.isLiveRoom && mActivity.isShareEnabled && mActivity.getAd() != null
        binding.isBanTourists = showAd
        if (showAd) {
            // 有广告时调整内边距
            val padding = AppStateUtils.getInstance().dpToPxFromApp(19f)
            binding.videoSpeech.setPadding(padding, 0, padding, 0)
            binding.voiceSpeech.setPadding(padding, 0, padding, 0)
        } else {
            val padding = AppStateUtils.getInstance().dpToPxFromApp(40f)
            binding.videoSpeech.setPadding(padding, 0, padding, 0)
            binding.voiceSpeech.setPadding(padding, 0, padding, 0)
        }
    }

    /**
     * Cancelling the animator re-enters onAnimationCancel, which sets leftSeconds to 61 again, so
     * the order of these steps does not change the final value.
     */
    fun resetCountdown() {
        leftSeconds = 61
        timerTask?.cancel()
        progressAnimator?.takeIf { it.isRunning }?.cancel()
        // 重置界面
        mActivity.playerHolder?.setAudioVideo(false, false)
        binding.isProgressBarVisible = false
        binding.isDefaultSpeechVisible = true
    }

    /**
     * Starts the lesson session and its timer, mutes the player unless isFromPolyv, and switches
     * the panel from the countdown to the speaking view with the bar back at 0.
     */
    fun resetState() {
        beginLessonSession()
        if (!isFromPolyv) {
            mActivity.playerHolder?.setAudioVideo(false, false)
        }
        progressAnimator?.takeIf { it.isRunning }?.cancel()
        // 更新界面状态
        binding.progressBar.setProgress(0f)
        binding.isProgressBarVisible = false
        binding.isDefaultSpeechVisible = false
        binding.isSpeakingVisible = true
        binding.isSpeakingAndStopVisible = true
        binding.isStopSpeakingVisible = false
    }

    fun stopMic() {
        // Reports elapsed seconds first; endLessonLog ignores the call when no log is open, but
        // currentLesson must be non-null for the !!.
        endLessonLog(elapsedSeconds, mActivity.courseId, mActivity.currentLesson!!.id)
        // 更新界面状态
        binding.isSpeakingVisible = false
        binding.isSpeakingAndStopVisible = false
        progressAnimator?.takeIf { it.isRunning }?.cancel()
        timerTask?.cancel()
        leftSeconds = 61
        // 更新界面状态
        binding.isProgressBarVisible = false
        binding.isStopSpeakingVisible = false
        binding.isSpeakingVisible = false
        // Ends on the default button view with the bar hidden, whatever state the panel was in.
        binding.isDefaultSpeechVisible = true
        binding.isSpeakingAndStopVisible = false
        mActivity.playerHolder?.setAudioVideo(false, false)
    }

    // 倒计时任务类
    inner class CountdownTask() : TimerTask() {
        /**
         * Runs on the Timer's thread, so it only posts message 0 and leaves all view work to
         * CountdownHandler.
         */
        override fun run() {
            handler?.sendEmptyMessage(0)
        }
    }

    /**
     * Runs on the main looper. Trace: with leftSeconds 61 the first message shows 60 and stores
     * 60; after 61 messages it shows 0 and stores 0; the next message calls resetCountdown.
     */
    @SuppressLint("HandlerLeak")
    inner class CountdownHandler() : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0) {
                if (leftSeconds >= 1) {
                    val text = mActivity.getString(R.string.wait_seconds, if (leftSeconds - 1 >= 0) leftSeconds - 1 else 0L)
                    // Styles the text through applyTwoSizeSpans with sizes 45 and 25 and the index
                    // of its last character.
                    binding.leftTime.text = TextSpanUtils.getInstance().applyTwoSizeSpans(text, 45, 25, text.length - 1)
                    leftSeconds--
                } else {
                    resetCountdown()
                }
            }
        }
    }
}
