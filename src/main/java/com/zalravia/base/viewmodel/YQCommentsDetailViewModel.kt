/*
 * Loads the data for a comments detail screen (course, room, material, questions, a linked
 * comment, a community post and comment-flow ads) from several repositories and hands each result
 * back as single-event LiveData. Each load method replaces its LiveData field with a fresh
 * instance, starts an asynchronous repository call, and returns that instance at once; the
 * callback later sets its value. Some failures are reported through shared LiveData that lives
 * across calls: the course-unavailable tip, the tip text, the material-failed flag and the
 * inherited errorLiveData. The comment-flow ad check first reads per-day counters and flags from
 * MmkvPrefs and app/user state, and only calls the network when none of them blocks it.
 */
package com.zalravia.base.viewmodel

import com.zalravia.base.YQSingleLiveData
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.course.YQCourseQuery
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.belvabex.YQCommunityDetailBean
import com.zalravia.logicprocessor.model.belvabex.repository.YQIBelvaBexCallback
import com.zalravia.logicprocessor.model.belvabex.repository.YQBelvaBexRepository
import com.zalravia.logicprocessor.model.message.YQAd
import com.zalravia.logicprocessor.model.message.YQMetaAdsTargetsModel
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource
import com.zalravia.logicprocessor.model.mission.YQMaterial
import com.zalravia.logicprocessor.model.mission.YQQuestion
import com.zalravia.logicprocessor.model.mission.YQQuestionSceneRepository
import com.zalravia.logicprocessor.model.mission.api.YQComments
import app.util.TimeUtils
import app.util.AppRuntime
import app.util.MmkvPrefs
import app.user.UserSession
import app.albedor.AlbeDorManager
import app.albedor.ActiveLogHelper
import app.core2.error.ApiError
import org.json.JSONArray
import org.json.JSONObject

class YQCommentsDetailViewModel: YQBaseViewModel() {

    /**
     * These nullable holders are recreated on every matching load call, and callbacks write
     * through the field, so a callback from an earlier call that finishes late sets the newest
     * instance.
     */
    private var courseLiveData: YQSingleLiveData<YQCourseQuery>? = null
    private var isContinuaQaLiveData: YQSingleLiveData<Boolean>? = null
    private var materialLiveData: YQSingleLiveData<YQMaterial>? = null
    private var linkCommentLiveData: YQSingleLiveData<YQComments.CommentsBean>? = null
    /**
     * These non-null holders persist across calls and are exposed through getters, so an observer
     * attached once keeps getting later results.
     */
    private val commentsFlowShowLiveData = YQSingleLiveData<Boolean>()
    private val courseUnavailableTipLiveData = YQSingleLiveData<String>()
    private val tipLiveData = YQSingleLiveData<String>()
    private val materialFailedLiveData = YQSingleLiveData<Boolean>()

    /**评论广告*/
    private var commentsFlowAdLiveData: YQSingleLiveData<ArrayList<YQAd>>? = null

    /**问题*/
    private var questionLiveData: YQSingleLiveData<ArrayList<YQQuestion>>? = null

    /**课程教室*/
    private var roomLiveData: YQSingleLiveData<YQRoom>? = null

    /**获取社区详情*/
    private var communityLiveData: YQSingleLiveData<YQCommunityDetailBean>? = null

    /**
     * Answers false at once unless the scene is "question" and the type is "FROM_DETAIL";
     * otherwise the answer comes from a comments query for questionId and questionIndex.
     */
    fun loadContinuaQaStatus(fromScene: String,fromType:String,questionId:Int,questionIndex: Int) : YQSingleLiveData<Boolean>{
        isContinuaQaLiveData = YQSingleLiveData()
        if(fromScene != "question" || fromType != "FROM_DETAIL"){
            isContinuaQaLiveData?.value = false
            return isContinuaQaLiveData!!
        }
        YQQuestionSceneRepository.getInstance().questionComments(fromScene,1,0,questionId,1,questionIndex,1,object :
            YQICourseCallback<YQComments> {
            override fun onSuccess(result: YQComments?) {
                // True only when a non-null result holds at least one comment; a null result or an
                // empty list gives false, the same as a failure.
                isContinuaQaLiveData?.value = result?.comments !=null && result.comments.size>0
            }

            override fun onFailure(error: ApiError?) {
                isContinuaQaLiveData?.value = false
            }
        })
        return isContinuaQaLiveData!!
    }

    fun reportPlans(params:Map<String,String>) {
        // Forwards params unchanged under the fixed operation code 1800.
        ActiveLogHelper.logOperation(
            1800,
            params
        )
    }

    fun loadMaterial(materialId:Int): YQSingleLiveData<YQMaterial>{
        materialLiveData = YQSingleLiveData()
        Injection.provideMapLevelRepository().materialQuery(
            materialId,
            object :YQMapLevelDataSource.GetMaterialQueryCallback{
                override fun onMaterialQueryLoaded(material: YQMaterial?) {
                    materialLiveData!!.value = material
                }

                // A failure does not set materialLiveData, so an observer of the returned LiveData
                // never fires; failures come through getMaterialFailedLiveData instead.
                override fun onDataNotAvailable(error: ApiError?) {
                    materialFailedLiveData.value = true
                }
            }
        )
        return materialLiveData!!
    }

    fun loadQuestionByIds(questionRemoteId:Int) : YQSingleLiveData<ArrayList<YQQuestion>>{
        questionLiveData = YQSingleLiveData()
        // The repository takes a JSON array of ids, so the single id is wrapped: 42 becomes [42].
        val jar = JSONArray()
        jar.put(questionRemoteId)
        Injection.provideMapLevelRepository().getQuestionByIds(jar,object : YQMapLevelDataSource.GetQuestionByIdsCallback{
            override fun onQuestionByIdsLoaded(listQuestions: ArrayList<YQQuestion>?) {
                questionLiveData!!.value = listQuestions
            }

            override fun onDataNotAvailable(error: ApiError?) {
                errorLiveData.value = error
            }
        })
        return questionLiveData!!
    }

    fun loadCommunityDetail(postId:Int) : YQSingleLiveData<YQCommunityDetailBean>{
        communityLiveData = YQSingleLiveData()
        YQBelvaBexRepository.getInstance().postsDetails(postId,object : YQIBelvaBexCallback<YQCommunityDetailBean> {
            override fun onSuccess(result: YQCommunityDetailBean?) {
                communityLiveData!!.value = result
            }

            // Failures are ignored, so the returned LiveData stays unset.
            override fun onFailure(error: ApiError?) {}
        })
        return communityLiveData!!
    }

    fun reportExposure(params: Map<String,String>,showNum:Int,reportPage: JSONObject) {
        // The cast means a HashMap passed in is changed in place, so the caller's map also gains
        // expose_count; for showNum 3 the value is the string "3".
        val paramMap = params as HashMap<String,String>
        paramMap["expose_count"] = showNum.toString()
        AlbeDorManager.getInstance().reportOperationWithTrack(1803,
            paramMap,reportPage)
    }

    fun getCourseUnavailableTipLiveData() : YQSingleLiveData<String>{
        return courseUnavailableTipLiveData
    }

    private fun showCourseUnavailableTip(){
        // loadCourse and loadRoom both post this tip on failure.
        courseUnavailableTipLiveData.value = "抱歉，当前课程无法观看"
    }

    fun getTipLiveData(): YQSingleLiveData<String>{
        return tipLiveData
    }

    fun loadLinkComment(fromScene:String,
                        questionId:Int,commentId:Int): YQSingleLiveData<YQComments.CommentsBean> {
        linkCommentLiveData = YQSingleLiveData()
        YQQuestionSceneRepository.getInstance().questionSingleComment(fromScene,questionId,commentId,
            object : YQICourseCallback<YQComments.CommentsBean> {
                // A null result and error code 677 are both handled by clearTip instead of setting
                // the comment; any other error goes to errorLiveData.
                override fun onSuccess(result: YQComments.CommentsBean?) {
                    if (result != null) {
                        linkCommentLiveData!!.value = result
                    }
                    else {
                        clearTip()
                    }
                }

                override fun onFailure(error: ApiError?) {
                    if (error!!.code == 677) {
                        clearTip()
                    }
                    else {
                        errorLiveData.value = error
                    }
                }
            })

        return linkCommentLiveData!!
    }

    private fun clearTip(){
        tipLiveData.value = ""
    }

    fun getMaterialFailedLiveData(): YQSingleLiveData<Boolean>{
        return materialFailedLiveData
    }

    fun getCommentsFlowShowLiveData(): YQSingleLiveData<Boolean>{
        return commentsFlowShowLiveData
    }

    fun loadCourse(inCourseId:Int): YQSingleLiveData<YQCourseQuery>{
        courseLiveData = YQSingleLiveData()
        Injection.provideCourseShowRepository().getCourseQuery(inCourseId,
            object : YQICourseCallback<YQCourseQuery> {
                override fun onSuccess(result: YQCourseQuery?) {
                    courseLiveData!!.value = result
                }

                override fun onFailure(error: ApiError?) {
                    showCourseUnavailableTip()
                }
        })
        return courseLiveData!!
    }

    fun loadCommentsFlowAds(isShow: Boolean): YQSingleLiveData<ArrayList<YQAd>>{
        commentsFlowAdLiveData = YQSingleLiveData()

        // The key ends with the current server date, so the lock flag and the show count below are
        // read per day and reset when the date changes.
        val currentDaTag = "COMMENT_FLOW_TODAY_STATUS" + TimeUtils.getInstance().formatIsoDate(TimeUtils.getInstance().currentServerTime)
        val isTodayCommentFlowAdLock = MmkvPrefs.getInstance().getBooleanOrDefault(currentDaTag, false)
        val isCommentFlowExposeExpose = AppRuntime.getInstance().isCommentFlowExposeExpose
        val timesDaTag = "COMMENT_FLOW_TIME_COUNT" + TimeUtils.getInstance().formatIsoDate(TimeUtils.getInstance().currentServerTime)
        val showTimes = intArrayOf(MmkvPrefs.getInstance().getIntOrDefault(timesDaTag, 0))
        val isUserRecanttlyRegistry = UserSession.getInstance().isRegisteredRecently

        // Any one condition skips the network call: the comment flow has already been exposed, the
        // caller passed isShow false, three or more shows today, today's lock is set, or the user
        // is not recently registered. For example a stored count of 3 skips it. Both LiveData are
        // set right away in that case.
        if(isCommentFlowExposeExpose || !isShow || showTimes[0] >= 3 || isTodayCommentFlowAdLock || !isUserRecanttlyRegistry){
            setCommentsFlow(false)
            commentsFlowAdLiveData!!.value = null
            return  commentsFlowAdLiveData!!
        }

        var exam = UserSession.getInstance().exam
        var testType = UserSession.getInstance().testType
        // Kotlin string concatenation would turn a null into the text "null", so nulls become
        // empty: exam "A" with a null testType sends "A".
        if(exam == null){
            exam = ""
        }
        if( testType== null){
            testType = ""
        }
        Injection.provideMessageRepository().commentsFlow(exam+
                testType,object : YQICourseCallback<YQMetaAdsTargetsModel>{
            override fun onSuccess(result: YQMetaAdsTargetsModel?) {
                // A non-empty ad list is posted and cached in AppRuntime; a null result or an
                // empty list only hides the flow.
                if(result != null && result.commentsFlow.size >0){
                    commentsFlowAdLiveData!!.value = result.commentsFlow
                    AppRuntime.getInstance().setCommentAd(result)

                    // Only the first ad's id is checked; if its stored flag is true the flow stays
                    // hidden even though the ad list has already been posted.
                    val hasCommentAdShow = MmkvPrefs.getInstance().getBooleanOrDefault("COMMENT_FLOW_AD_ID" + result.commentsFlow[0].getId(), false)
                    if (hasCommentAdShow) {
                        setCommentsFlow(false)
                    }
                    else {
                        setCommentsFlow(true)
                    }
                }else{
                    setCommentsFlow(false)
                }

            }

            // On failure the ad LiveData is left unset and only the show flag goes false.
            override fun onFailure(error: ApiError?) {
                setCommentsFlow(false)

            }
        })

        return commentsFlowAdLiveData!!
    }

    /**
     * The only writer of commentsFlowShowLiveData, called on every path of loadCommentsFlowAds.
     */
    private fun setCommentsFlow(bool: Boolean){
        commentsFlowShowLiveData.value = bool
    }

    fun loadRoom(course: YQCourseQuery,lesson: YQLesson): YQSingleLiveData<YQRoom> {
        roomLiveData = YQSingleLiveData()
        
        // The classroom is looked up by the course's courseId together with the lesson; a failure
        // shows the same course-unavailable tip as loadCourse.
        Injection.provideLessonRepository().getCourseClassroom(course.courseId,lesson,object :YQICourseCallback<YQRoom>{
            override fun onSuccess(result: YQRoom?) {
                roomLiveData!!.value = result
            }

            override fun onFailure(error: ApiError?) {
                showCourseUnavailableTip()
            }
        })
        return roomLiveData!!
    }
}
