/*
 * Abstract base activity that creates a data-binding view and a view model, then sends a lesson to
 * the video screen using either downloaded local data or a classroom fetched over the network. In
 * onCreate, the binding is created first, then the view model, then initView, then initData.
 * startLesson picks the path. A finished download loads the room from RoomCache and calls
 * onRoomReady as local. Any other status goes through playLesson to loadClassroom, which requests
 * the room, stores it in currentRoom and then calls onRoomReady. onRoomReady needs both
 * currentRoom and CourseLessonCache.courseQuery to be set, and startVideoActivity opens the next
 * screen and finishes this one.
 */
package com.zalravia.base

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.video.player.CourseLessonCache
import app.course.lesson.VideoIntentBuilder
import app.util.AppSettings
import app.util.NetworkHelper
import app.util.ProgressFlags
import app.download.playback.DownloadDatabase
import app.download.playback.LocalPlaybackStore
import app.chat.role.ChatStatus
import app.cache.RoomCache
import app.core2.error.ApiError
import com.zalravia.base.model.YQVideoIntentMessage
import com.zalravia.base.play.YQBaseVideoActivity
import com.zalravia.base.viewmodel.YQBaseViewModel
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel

/**
 * T is the generated binding and V is the view model class; subclasses supply both through
 * createBinding and createViewModel.
 */
abstract class YQShareBaseDataBindingActivity<T : ViewDataBinding, V : YQBaseViewModel> :
    YQBaseVideoActivity() {
    // view
    private lateinit var binding: T

    // view model
    private lateinit var viewModel: V

    /**
     * Set by startLesson from the local cache or by setCurrentRoom from the network callback;
     * onRoomReady dereferences it with !!, so it must be assigned before that call.
     */
    private var currentRoom: YQRoom? = null

    abstract fun createBinding(): T

    abstract fun createViewModel(): V

    abstract fun initView()

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is created before initView so that subclasses can already use getBinding
        // there.
        binding = createBinding()
        // The instance from createViewModel is used only for its class; ViewModelProvider returns
        // the view model already held for this activity if there is one, otherwise it creates a
        // new one.
        viewModel = ViewModelProvider(this).get(createViewModel()::class.java)
        initView()
        initData()
    }

    private fun loadClassroom(currentLesson: YQLesson) {
        val courseData: YQMyCourseQuery? = CourseLessonCache.courseQuery
        if (NetworkHelper.isNetworkAvailable()) {
            showLoading()
            // vid stays 0 unless the course is VIP and a VIP bean with the latest end time exists,
            // in which case that bean's vid is sent with the request.
            var vid = 0
            if (courseData!!.courseData.isVip) {
                val bean: YQVIPStatusModel.VIPBean? =
                    courseData.userValidMaxEndTimeVipBeanInCourseVips
                if (bean != null) {
                    vid = bean.vid
                }
            }
            val repository = Injection.provideLessonRepository()
            repository.getCourseClassroom(
                courseData.courseId,
                currentLesson,
                vid,
                object : YQICourseCallback<YQRoom?> {
                    override fun onSuccess(data: YQRoom?) {
                        // The result is stored even when it is null, and this must happen before
                        // onRoomReady, which reads currentRoom rather than the data argument.
                        setCurrentRoom(data)
                        if (data != null) {
                            onRoomReady(data.isLive, isLocal = false, currentLesson)
                        } else {
                            hideLoading()
                        }
                    }

                    override fun onFailure(messageDetail: ApiError) {
                        handleApiError(this@YQShareBaseDataBindingActivity, messageDetail)
                    }
                })
        } else {
            // Without a network connection no request is made, so loading is hidden right away.
            showNoNetworkToast()
            hideLoading()
        }
    }

    fun getBinding(): T {
        return binding
    }

    open fun playLesson(lessonId: YQLesson) {
        loadClassroom(lessonId)
    }

    /**
     * @return 课程直播间信息
     */
    public fun getCurrentRoom(): YQRoom? {
        return currentRoom
    }

    public fun getViewModel(): V {
        return viewModel
    }

    public fun startLesson(courseId: Int, currentLesson: YQLesson) {
        val isDownloaded: Boolean = ChatStatus.isFinished(currentLesson.downloadStatus)
        if (isDownloaded) {
            val cache = RoomCache()
            // The room is read from RoomCache by course id and lesson id, and is then passed as
            // not live and local.
            val room = cache.getRoom(courseId, currentLesson.id)
            currentRoom = room
            onRoomReady(false, true, currentLesson)
        } else {
            playLesson(currentLesson)
        }
    }

    open fun startVideoActivity(
        intentResult: VideoIntentBuilder,
        courseData: YQMyCourseQuery,
        currentLesson: YQLesson,
        currentRoom: YQRoom,
        isLocal: Boolean,
        isLive: Boolean,
        isResume: Boolean
    ) {
        val flags: ProgressFlags = ProgressFlags.getInstance()
        // The lesson's saved position comes from ProgressFlags, with the course progress passed
        // in. It is written into the room before buildVideoIntent receives that room.
        val tempProgress = flags.getCurTimeForLesson(
            currentLesson.id,
                courseData.progress
        )
        currentRoom.watchProgress = tempProgress
        val intent: YQVideoIntentMessage = intentResult.buildVideoIntent(
            currentLesson,
            currentRoom,
            isLocal,
            isLive,
            isResume,
                courseData
        )
        val bundle = Bundle()
        // The built message is placed under the INTENT_VIDEO_MESSAGE key and handed to
        // openLiveSale together with the room's isPureVideo flag.
        bundle.putParcelable("INTENT_VIDEO_MESSAGE", intent)
        openLiveSale(bundle, 22, currentRoom.isPureVideo)
        finish()
    }

    public fun setCurrentRoom(data: YQRoom?) {
        currentRoom = data
    }

    open fun onRoomReady(
        isLive: Boolean,
        isLocal: Boolean,
        currentLesson: YQLesson
    ) {
        val courseData: YQMyCourseQuery? = CourseLessonCache.courseQuery
        courseData?.status

        // Local playback only: note presence is checked by the room's liveId, in DownloadDatabase
        // for Gensee lessons or in LocalPlaybackStore otherwise, and stored on the lesson before
        // the intent is built.
        if (isLocal) {
            val isHasNote = if (currentLesson.isUseGenseePlayer) {
                DownloadDatabase.getCourseNotes(currentRoom!!.liveId).isNotEmpty()
            } else {
                LocalPlaybackStore.getNotes(currentRoom!!.liveId)
                    .isNotEmpty()
            }
            currentLesson.setHasNote(isHasNote)
        }
        AppSettings.getInstance().setCurrentCourse(courseData)

        val intentResult = VideoIntentBuilder(
            courseData,
            this
        )
        // isResume is always false on this path.
        startVideoActivity(
            intentResult,
            courseData!!,
            currentLesson,
            currentRoom!!,
            isLocal,
            isLive,
            false
        )
        hideLoading()
    }
}
