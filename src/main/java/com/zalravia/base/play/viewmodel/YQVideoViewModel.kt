/*
 * Drives the course playback screen: it requests classroom data, reviews, together-study hints,
 * subscriptions, notes and member lesson grants, and it records analytics events. Each request
 * method replaces a field with a fresh YQSingleLiveData, starts the repository call and returns
 * that object. The callback later writes its result into whatever the field holds at that moment.
 * Failures go to different places: classroom entry to enterClassroomErrorLiveData, reviews to
 * feedbackErrorLiveData, the rest to the inherited baseLiveData, and note failures are dropped.
 * The track methods write keys into the caller's map and hand it to ActiveLogHelper.logOperation
 * with a fixed operation code.
 */
package com.zalravia.base.play.viewmodel

import android.os.Build
import app.abtest.AbTestManager
import app.cache.CourseDatabase
import app.chat.model.PageEntry
import app.albedor.ActiveLogHelper
import app.util.TimeUtils
import app.core2.error.ApiError
import com.zalravia.base.YQSingleLiveData
import com.zalravia.base.viewmodel.YQBaseViewModel
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQResponseCallback
import com.zalravia.logicprocessor.model.activitys.YQTogetherCourseQuery
import com.zalravia.logicprocessor.model.activitys.api.YQActivityRepository
import com.zalravia.logicprocessor.model.course.YQCourse
import com.zalravia.logicprocessor.model.course.YQCourseNote
import com.zalravia.logicprocessor.model.course.coursedata.YQEnterClassRoom
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback

/**
 * 课播放Model
 */
class YQVideoViewModel : YQBaseViewModel() {

    //进入直播间回调
    private lateinit var enterClassRoomLiveData: YQSingleLiveData<YQEnterClassRoom>

    //课程时间回调
    private lateinit var lastDuration: YQSingleLiveData<Int>

    //时间点回调
    private lateinit var timePosition: YQSingleLiveData<Int>

    //时间数据回调
    private lateinit var timeData: YQSingleLiveData<List<PageEntry>>

    //课评提交回调
    private lateinit var feedbackLivedata: YQSingleLiveData<Boolean>

    /**
     * Shared by loadTogetherCourseQuery and both subscribe methods, while the lesson and goods
     * repositories are fetched from Injection on each call.
     */
    var activityRepository: YQActivityRepository = Injection.provideActivityRepository()

    //课程订阅回调
    lateinit var yqSubScribe: YQSingleLiveData<Boolean>

    //课时订阅回调
    lateinit var yqLessonSubScribe: YQSingleLiveData<Boolean>

    //一起学课程查询回调
    lateinit var yqTogetherCourseQuery: YQSingleLiveData<YQTogetherCourseQuery>

    //课评提交错误信息回调
    var feedbackErrorLiveData = YQSingleLiveData<ApiError>()

    //课程播放数据错误回调
    var enterClassroomErrorLiveData = YQSingleLiveData<ApiError>()

    //课程笔记回调
    private lateinit var noteData: YQSingleLiveData<List<YQCourseNote>>

    //使用会员权益添加课程回调
    lateinit var yqAddLessonByVip: YQSingleLiveData<Boolean>

    /**
     * 进入课堂
     */
    fun enterClassroom(courseId: Int, lessonID: Int, type: Int, source: Int)
            : YQSingleLiveData<YQEnterClassRoom> {
        //用来记录最后一次看的课里ID
        CourseDatabase.getInstance().saveLastWatchLesson(courseId, lessonID)
        // The local save of the last watched lesson happens before this, so it survives a failed
        // request. The result is posted even when it is null.
        enterClassRoomLiveData = YQSingleLiveData()
        val repository = Injection.provideLessonRepository()
        repository.courseEnterClassroom(courseId, lessonID, type, source, object : YQICourseCallback<YQEnterClassRoom> {
            override fun onSuccess(enterClassRoom: YQEnterClassRoom?) {
                enterClassRoomLiveData.value = enterClassRoom
            }

            override fun onFailure(apiError: ApiError) {
                enterClassroomErrorLiveData.value = apiError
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
    fun submitFeedback(courseId: Int, lessonId: Int, type: Int, startWatchTime: Long, chooseStr: String, isGood: Boolean): YQSingleLiveData<Boolean> {
        feedbackLivedata = YQSingleLiveData()
        var startTakenTime: Long = startWatchTime
        // A start time of 0 is sent unchanged. Otherwise the server clock minus the start gives
        // the watch span: start 5000 at server time 125000 sends 120000, which toInt() then
        // narrows to its low 32 bits.
        if (startWatchTime != 0L) {
            startTakenTime = TimeUtils.getInstance().getCurrentServerTime() - startWatchTime
        }

        val repository = Injection.provideLessonRepository()
        repository.courseFeedback(courseId, lessonId, type, startTakenTime.toInt(), chooseStr,
                Build.BRAND, Build.VERSION.RELEASE, isGood, object : YQResponseCallback {
            override fun onSuccess() {
                feedbackLivedata.value = true
            }

            override fun onFailure(apiError: ApiError) {
                feedbackErrorLiveData.value = apiError
            }
        })

        return feedbackLivedata
    }

    /**
     * 获取课程时长
     */
    fun getLastDuration(): YQSingleLiveData<Int> {
        // Only creates and stores a new empty object, and this class never sets a value on it.
        // Anything an observer receives comes from whoever writes to the returned instance.
        lastDuration = YQSingleLiveData<Int>()
        return lastDuration
    }

    fun getTimeData(): YQSingleLiveData<List<PageEntry>> {
        // Like getLastDuration, each call returns a new empty object that nothing here fills.
        timeData = YQSingleLiveData<List<PageEntry>>()
        return timeData
    }

    /**
     * 获取滑动时间点
     */
    fun getTimePosition(): YQSingleLiveData<Int> {
        // Each call drops the previous object, and earlier observers keep the old instance, which
        // this class no longer references.
        timePosition = YQSingleLiveData<Int>()
        return timePosition
    }

    /**
     * 超前一起学课程提示
     */
    fun loadTogetherCourseQuery(lessonId: Int): YQSingleLiveData<YQTogetherCourseQuery> {
        yqTogetherCourseQuery = YQSingleLiveData()
        // A null result is posted as null, and failures go to baseLiveData rather than to a
        // dedicated error object.
        activityRepository.getTogetherCourseQuery(lessonId, object : YQICourseCallback<YQTogetherCourseQuery> {
            override fun onSuccess(togetherCourseQuery: YQTogetherCourseQuery?) {
                yqTogetherCourseQuery.value = togetherCourseQuery
            }

            override fun onFailure(apiError: ApiError) {
                baseLiveData.value = apiError
            }
        })
        return yqTogetherCourseQuery
    }

    /**
     * 订阅课程
     */
    fun subscribeLesson(subscribeStatus: Int, lessonBean: YQLesson, courseBean: YQCourse): YQSingleLiveData<Boolean> {
        yqLessonSubScribe = YQSingleLiveData()
        // Passes both the course and the lesson, and posts the server's Boolean as given, which
        // may be null.
        activityRepository.courseSubscribe(courseBean, lessonBean, subscribeStatus,
                object : YQICourseCallback<Boolean> {
                    override fun onSuccess(success: Boolean?) {
                        yqLessonSubScribe.value = success
                    }

                    override fun onFailure(apiError: ApiError) {
                        baseLiveData.value = apiError
                    }
                })

        return yqLessonSubScribe
    }

    /**
     * 订阅课程
     */
    fun subscribeCourse(subscribeStatus: Int, isSubscribe: Boolean, courseBean: YQCourse): YQSingleLiveData<Boolean> {
        yqSubScribe = YQSingleLiveData()
        // The lesson is null here, and on success the caller's isSubscribe is posted, not the
        // callback's success value. A false reply still shows isSubscribe.
        activityRepository.courseSubscribe(courseBean, null, subscribeStatus,
                object : YQICourseCallback<Boolean> {
                    override fun onSuccess(success: Boolean?) {
                        yqSubScribe.value = isSubscribe
                    }

                    override fun onFailure(apiError: ApiError) {
                        baseLiveData.value = apiError
                    }
                })

        return yqSubScribe
    }

    /**
     * 上报课程类型
     */
    fun trackLessonType(paramsMap: MutableMap<String, String>, isLive: Boolean) {
        var type = if (isLive) "1" else "0"
        // Live lessons log lesson_type "1" and others "0". The map is changed in place, so the
        // caller's map keeps this key afterwards.
        paramsMap["lesson_type"] = type
        ActiveLogHelper.logOperation(6115, paramsMap)
    }

    /**
     * 课程状态更改
     */
    fun trackLessonStatus(paramsMap: MutableMap<String, String>, lessonID: Int, isDirect: Boolean) {
        paramsMap["lesson_id"] = lessonID.toString()
        paramsMap["lesson_status"] = if (isDirect) "1" else "0"
        ActiveLogHelper.logOperation(6102, paramsMap)
    }

    /**
     * tab 点击
     */
    fun trackTabClick(paramsMap: MutableMap<String, String>, tabIndex: String, isActive: Boolean, isPlayBack: Boolean) {
        paramsMap["tab_index"] = tabIndex
        // isActive wins over isPlayBack: both true gives 0, only isPlayBack gives 1, and neither
        // gives 2.
        var lessonType = when {
            isActive -> 0
            isPlayBack -> 1
            else -> 2
        }
        paramsMap["lesson_type"] = lessonType.toString()
        ActiveLogHelper.logOperation(6105, paramsMap)
    }

    /**
     * 课程加载
     */
    fun trackLessonPlay(courseId: Int, lessonID: Int, isToday: Boolean, paramsMap: MutableMap<String, String>) {
        paramsMap["course_id"] = courseId.toString()
        paramsMap["lesson_id"] = lessonID.toString()
        paramsMap["is_visitor"] = if (isToday) "1" else "0"
        //ab测试各个版本
        paramsMap["test_mode"] = AbTestManager.getScene15Value(0).toString()
        // ab_test is fixed at "1", while test_mode comes from AbTestManager. trackLessonVisit and
        // trackNextPage fill the same course, lesson, visitor and test keys and differ only in
        // operation code, plus is_next_page for the next-page event.
        paramsMap["ab_test"] = "1"
        ActiveLogHelper.logOperation(6120, paramsMap)
    }

    /**
     * 用户访问
     */
    fun trackLessonVisit(courseId: Int, lessonID: Int, isToday: Boolean, paramsMap: MutableMap<String, String>) {
        paramsMap["course_id"] = courseId.toString()
        paramsMap["lesson_id"] = lessonID.toString()
        paramsMap["is_visitor"] = if (isToday) "1" else "0"
        //ab测试各个版本
        paramsMap["test_mode"] = AbTestManager.getScene15Value(0).toString()
        paramsMap["ab_test"] = "1"
        ActiveLogHelper.logOperation(6119, paramsMap)
    }

    /**
     * 上一课和下一课监点
     */
    fun trackNextPage(type: Int, courseId: Int, lessonID: Int, isToday: Boolean, paramsMap: MutableMap<String, String>) {
        //是否是下一页
        paramsMap["is_next_page"] = type.toString()
        // Keys written by earlier track calls on the same map stay in it, so a reused map sends
        // them with this event too.
        paramsMap["course_id"] = courseId.toString()
        paramsMap["lesson_id"] = lessonID.toString()
        paramsMap["is_visitor"] = if (isToday) "1" else "0"
        //ab测试各个版本
        paramsMap["test_mode"] = AbTestManager.getScene15Value(0).toString()
        paramsMap["ab_test"] = "1"
        ActiveLogHelper.logOperation(6121, paramsMap)
    }

    /**
     * 加载课程笔记
     */
    fun loadCourseNotes(sdkId: String, lessonId: Long, isDirect: Boolean): YQSingleLiveData<List<YQCourseNote>> {
        noteData = YQSingleLiveData()
        val repository = Injection.provideLessonRepository()
        repository.getCourseNotes(sdkId, lessonId, isDirect, object : YQICourseCallback<List<YQCourseNote>> {
            // Unlike the other callbacks, the notes list arrives non-null and is posted as is. On
            // failure nothing is posted, so observers simply get no value.
            override fun onSuccess(notes: List<YQCourseNote>) {
                noteData.value = notes
            }

            override fun onFailure(apiError: ApiError) {

            }
        })
        return noteData
    }

    /**
     * 会员使用权益加课
     */
    fun addLessonByVip(courseId: Int, lessonId: Int, goodsId: Int): YQSingleLiveData<Boolean> {
        yqAddLessonByVip = YQSingleLiveData()
        val repository = Injection.provideBuyGoodsRespoitory()
        repository.userAddLessonByVip(courseId, lessonId, goodsId, object :
                YQResponseCallback {
            override fun onSuccess() {
                // The reply carries no data, so success is always reported as true, and failure
                // goes to baseLiveData.
                yqAddLessonByVip.value = true
            }

            override fun onFailure(apiError: ApiError) {
                baseLiveData.value = apiError
            }
        })

        return yqAddLessonByVip
    }
}
