/*
 * Backs a live-selling video screen by turning three repository requests into observable results:
 * a course list, entering a classroom, and submitting a lesson review. Each request method builds
 * a new YQSingleLiveData, stores it in a field, starts the call and returns the object at once.
 * The caller observes that object, and the value arrives when the callback fires. Errors go to
 * different places: course-list failures to the inherited baseLiveData, classroom failures to
 * courseErrorLiveData, and review failures to enterClassroomErrorLiveData.
 */
package com.zalravia.base.play.viewmodel

import android.os.Build
import app.cache.CourseDatabase
import app.util.TimeUtils
import app.core2.error.ApiError
import com.zalravia.base.YQSingleLiveData
import com.zalravia.base.viewmodel.YQBaseViewModel
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQResponseCallback
import com.zalravia.logicprocessor.model.course.api.YQCourseListModel
import com.zalravia.logicprocessor.model.course.coursedata.YQEnterClassRoom
import com.zalravia.logicprocessor.model.course.repository.YQCourseShowRepository
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback

/**
 * 直播带货Model
 */
class YQVideoLiveSaleModel : YQBaseViewModel() {
    //进入直播间回调
    private lateinit var enterClassRoomLiveData: YQSingleLiveData<YQEnterClassRoom>

    //课评提交回调
    private lateinit var feedbackLivedata: YQSingleLiveData<Boolean>

    //课程列表回调
    lateinit var courseListLiveData: YQSingleLiveData<YQCourseListModel>
    /**
     * Created once with the view model and used only by loadCourseLists, while the other two
     * requests ask Injection for a lesson repository on every call.
     */
    var courseShowRepository: YQCourseShowRepository = Injection.provideCourseShowRepository()

    //进入课堂错误回调
    var courseErrorLiveData = YQSingleLiveData<ApiError>()

    //课评提交错误回调
    var enterClassroomErrorLiveData = YQSingleLiveData<ApiError>()

    /**
     * 加载课程列表
     */
    fun loadCourseLists(ids: ArrayList<Int>): YQSingleLiveData<YQCourseListModel> {
        courseListLiveData = YQSingleLiveData()
        // The callback reads the courseListLiveData field when it fires, not when it was created.
        // If a second call comes before the first answers, the first result lands in the object
        // the second call installed.
        courseShowRepository.courseLists(ids, object : YQICourseCallback<YQCourseListModel> {
            override fun onSuccess(courseList: YQCourseListModel?) {
                courseListLiveData.value = courseList
            }

            override fun onFailure(apiError: ApiError) {
                baseLiveData.value = apiError
            }
        })
        return courseListLiveData
    }

    /**
     * 进入课堂
     */
    fun enterClassroom(courseId: Int, lessonID: Int, type: Int, source: Int): YQSingleLiveData<YQEnterClassRoom> {
        //用来记录最后一次看的课里ID
        CourseDatabase.getInstance().saveLastWatchLesson(courseId, lessonID)
        // The last watched lesson is saved locally before the request starts, so it is recorded
        // even when entering the classroom fails.
        enterClassRoomLiveData = YQSingleLiveData()

        val repository = Injection.provideLessonRepository()
        repository.courseEnterClassroom(courseId, lessonID, type, source, object : YQICourseCallback<YQEnterClassRoom> {
            override fun onSuccess(enterClassRoom: YQEnterClassRoom?) {
                enterClassRoomLiveData.value = enterClassRoom
            }

            override fun onFailure(apiError: ApiError) {
                courseErrorLiveData.value = apiError
            }
        })

        return enterClassRoomLiveData
    }

    /**
     * 提交课评
     *
     * @param startWatchTime   刚开始播放的时间
     * @param chooseStr        课评内容
     */
    fun submitFeedback(courseId: Int, lessonId: Int, type: Int, startWatchTime: Long,
                       chooseStr: String, isGood: Boolean): YQSingleLiveData<Boolean> {
        feedbackLivedata = YQSingleLiveData()

        var startTakenTime: Long = startWatchTime
        // A start time of 0 is sent as 0. Any other value becomes elapsed time, current server
        // time minus start: start 1000 and server time 61000 give 60000.
        if (startWatchTime != 0L) {
            startTakenTime = TimeUtils.getInstance().getCurrentServerTime() - startWatchTime
        }

        val repository = Injection.provideLessonRepository()
        // The elapsed value is narrowed with toInt(), which keeps only the low 32 bits. The device
        // brand and Android release string are sent with the review.
        repository.courseFeedback(courseId, lessonId, type, startTakenTime.toInt(), chooseStr,
                Build.BRAND, Build.VERSION.RELEASE, isGood, object : YQResponseCallback {
            override fun onSuccess() {
                feedbackLivedata.value = true
            }

            override fun onFailure(apiError: ApiError) {
                enterClassroomErrorLiveData.value = apiError
            }
        })

        return feedbackLivedata
    }
}
