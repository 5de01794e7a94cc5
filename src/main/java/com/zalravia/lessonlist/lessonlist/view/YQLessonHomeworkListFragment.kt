/*
 * Shows a course's after-class homework list and controls which items can be opened. The list and
 * course come from newInstance or, when the fragment is rebuilt without them, from the CourseState
 * singleton that newInstance also fills. A tap must pass network, fast-click, VIP, type,
 * trial-count and start-time checks. It is then logged, and the full homework is fetched through
 * the lesson repository, stored in MissionSession and routed to a result or detail screen with
 * request code 95. Bus events carrying a homework id (trial used) or a YQHomework (finished state)
 * update the shared list in place, and any returning activity result rebinds the trial counter.
 */
package com.zalravia.lessonlist.lessonlist.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.entity.LocalMedia
import com.zalravia.R
import com.zalravia.base.fragment.YQBaseFragment
import com.zalravia.databinding.FragmentLessonHomeworkPdfListBinding
import com.zalravia.lessonlist.lessonlist.adapter.YQLessonHomeworkListAdapter
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.course.YQCourseQuery
import com.zalravia.logicprocessor.model.course.YQHomework
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.mission.YQQuestion
import com.zalravia.logicprocessor.model.mission.api.YQExamLogModel
import app.util.CourseState
import app.util.MissionSession
import app.util.NetworkHelper
import app.util.TimeUtils
import app.albedor.ActiveLogHelper
import app.event.RxBus
import app.event.RxSubscriptions
import app.navigation.TargetInfoManager
import app.core2.error.ApiError
import app.common.click.FastClickChecker
import io.reactivex.disposables.Disposable
import kotlin.jvm.JvmStatic

/**
 * 课程课后作业的列表页（作业和PDF）
 */
class YQLessonHomeworkListFragment : YQBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_lesson_homework_pdf_list, container, false)

        // The fields are unset when the fragment is rebuilt through its no-arg constructor;
        // newInstance wrote the same list and query into CourseState, so they are restored from
        // there.
        if (!this::homeworks.isInitialized) {
            homeworks = CourseState.getInstance().homeworks
        }

        // course is assigned only when CourseState holds a query.
        if (!this::course.isInitialized) {
            val query = CourseState.getInstance().courseQuery
            if (query != null) {
                course = query
            }
        }

        binding.setShowContent(true)
        homeworkListAdapter = YQLessonHomeworkListAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = homeworkListAdapter
        homeworkListAdapter.setNewData(homeworks)
        // The checks run in this order, and each failing one returns early, so only a tap that
        // passes all of them is logged and fetched.
        homeworkListAdapter.setOnItemClickListener { _, _, position ->
            if (!NetworkHelper.isNetworkAvailable()) {
                showToastResource(R.string.no_network_message)
                return@setOnItemClickListener
            }
            if (FastClickChecker.isFastClick()) {
                showToastResource(R.string.fast_text)
                return@setOnItemClickListener
            }

            isVipUser.let {
                if (isVipUser) {
                    navigateWithAgreement(baseActivity, 998)
                    return@setOnItemClickListener
                }
            }

            // position indexes the same list given to setNewData, so it maps directly to the
            // tapped homework.
            val currentHomework = homeworks[position]
            // Only exam and subjective homework open anything; a tap on any other type is ignored.
            if (!currentHomework.isTypeExam() && !currentHomework.isTypeSubjective()) {
                return@setOnItemClickListener
            }

            // An item already marked as tried can always be reopened; a new one is refused once
            // the stored count reaches the limit. With courseTryCount 2 and two items tried, a
            // third untried item shows the buy toast.
            val userTryCount = CourseState.getInstance().getUserHomeworkTryCount(course.courseId)
            if (!currentHomework.isUserTry() && userTryCount >= course.courseTryCount) {
                showToastMessage(baseActivity.getString(R.string.user_course_try_homework_end_to_buy, course.courseTryCount))
                return@setOnItemClickListener
            }
            // The check uses server time rather than the device clock, so homework whose startTime
            // is still in the future cannot be opened.
            val currentServerTime = TimeUtils.getInstance().currentServerTime
            if (currentServerTime < currentHomework.startTime) {
                showToastResource(R.string.object_homework_over)
                return@setOnItemClickListener
            }
            reportHomeworkClick(currentHomework.id)
            loadUserTryHomework(currentHomework)
        }

        // refreshUserTryCount repeats this same binding after a started screen returns.
        binding.userTryCountView.bindCounts(course.courseId, course.courseTryCount, 2)
        binding.userTryCountView.setOnClickBuyNowListener(object : YQUserTryCountView.OnBuyNowClickListener {
            override fun onBuyNowClick() {
                if (!NetworkHelper.isNetworkAvailable()) {
                    showToastResource(R.string.network_error)
                    return
                }
                reportLessonView()
                // The target info dialog comes first only when the course asks for it and the user
                // was not added by privilege; otherwise buying starts at once.
                if (course.isLayoutCourseTargetInfoVisibility && !course.isUserEverAddByPrivilege) {
                    TargetInfoManager.getInstance().showTargetInfoDialog(baseActivity)
                } else {
                    TargetInfoManager.getInstance().buy(baseActivity)
                }
            }
        })

        return binding.root
    }

    /**
     * The two bus streams keep the shared homework list in step with work done in the screens
     * opened from it.
     */
    override fun initData() {
        userTrySubscription = RxBus.getInstance().toObservableSticky(Int::class.javaObjectType).subscribe { integer ->
            for (homework in homeworks) {
                if (integer == homework.id) {
                    // Because of this guard, a repeated id for an already-tried homework neither
                    // raises the course count nor redraws the list.
                    if (!homework.isUserTry()) {
                        homework.setIsUserTry(1)
                        CourseState.getInstance().incrementUserHomeworkTryCount(course.courseId)
                        homeworkListAdapter.notifyDataSetChanged()
                    }

                    // Homework ids are treated as unique, so the scan stops at the first match.
                    break
                }
            }
        }

        finishedSubscription = RxBus.getInstance().toObservable(YQHomework::class.java).subscribe { homework ->
            for (h in homeworks) {
                if (h.id == homework.id) {
                    // Only the finished flag is copied from the event object; the list keeps its
                    // own instance.
                    h.setIsFinished(homework.getIsFinished())
                    homeworkListAdapter.notifyDataSetChanged()
                    break
                }
            }
        }

        // Both subscriptions are registered, and releaseResources removes both.
        RxSubscriptions.addSubscription(userTrySubscription)
        RxSubscriptions.addSubscription(finishedSubscription)
    }

    /**
     * Fetches the full homework by id, then sets course name, deposit activity type and the list
     * item's trial flag on the returned object before storing it in MissionSession.
     */
    private fun loadUserTryHomework(homework: YQHomework) {
        dismissLoading();
        Injection.provideLessonRepository().getHomeworkQueryUserTry(homework.id, 0, object : YQICourseCallback<YQHomework> {
            override fun onSuccess(value: YQHomework?) {
                hideLoadingDialog()
                value?.let {
                    it.setCourseName(course.courseName)
                    it.setCourseType(course.courseData.depositActivityType)
                    // The trial flag comes from the tapped list item, not from the server
                    // response.
                    it.setIsUserTry(if (homework.isUserTry()) 1 else 0)
                    MissionSession.getInstance().setHomework(it)
                    // A finished subjective homework goes to object_result with
                    // questionAndUserAnswer, a finished exam goes to exam_homework_result after
                    // its logged answers are merged, and any unfinished one goes to
                    // subject_details. A null value or another type opens nothing.
                    if (it.isTypeSubjective()) {
                        if (it.isFinished()) {
                            MissionSession.getInstance().setQuestionsAndSync(it.questionAndUserAnswer)
                            openObjectResult()
                        } else {
                            openSubjectDetails()
                        }
                    } else if (it.isTypeExam()) {
                        if (it.isFinished()) {
                            // Answers are merged before setQuestionsAndSync, so the synced
                            // questions already carry the user's answers and correctness.
                            applyUserAnswers(it, it.question)
                            MissionSession.getInstance().setQuestionsAndSync(it.question)
                            openExamResult()
                        } else {
                            openSubjectDetails()
                        }
                    }
                }
            }

            override fun onFailure(error: ApiError) {
                showError(error)
            }
        })
    }

    /**
     * Merges the submit log into the questions by id; the log is keyed by strings, so each
     * question id is looked up through toString.
     */
    private fun applyUserAnswers(yqHomework: YQHomework, questions: ArrayList<YQQuestion>) {
        // Any exception only prints a stack trace; questions handled before the failure keep their
        // updates and later ones are left as they were.
        try {
            val userAnswers = yqHomework.userSubmitLog.questions
            val mapUserAnswers = HashMap<String, String>()
            val mapCorrects = HashMap<String, Any?>()
            val mapUserAEx = HashMap<String, YQExamLogModel.Data.UserAnswer>()
            for (answer in userAnswers) {
                mapUserAnswers[answer.questionId] = answer.answer
                mapCorrects[answer.questionId] = answer.correct
                mapUserAEx[answer.questionId] = answer
            }
            for (question in questions) {
                val userAnswer = mapUserAnswers[question.id.toString()]
                val correct = (mapCorrects[question.id.toString()] as Number).toInt()
                val yqAnswer = mapUserAEx[question.id.toString()]
                if (userAnswer != null) {
                    question.userAnswer = userAnswer
                    // A question counts as correct if its text matches the key ignoring case, or
                    // if the log marked it 1. For example, answer "b" against key "B" gives 1 even
                    // when the log says 0.
                    question.setCorrect(if (userAnswer.equals(question.answer.answer, true) || correct == 1) 1 else 0)
                    // Subjective questions also get the long answer and, when metadata exists, one
                    // LocalMedia per image path; without metadata, selectPhoto is left unchanged.
                    if (question.isSubjective()) {
                        question.user_answer.longAnswer = yqAnswer!!.longAnswer
                        val pictureList = ArrayList<LocalMedia>()
                        if (yqAnswer.metadata != null) {
                            for (img in yqAnswer.metadata.imgs) {
                                val photo = LocalMedia()
                                photo.setAndroidQToPath(img)
                                pictureList.add(photo)
                            }
                            question.user_answer.selectPhoto = pictureList
                        }
                    }
                }
                // Set for every question, including ones with no logged answer.
                question.fromType = 2
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun releaseResources() {
        RxSubscriptions.removeSubscription(userTrySubscription)
        RxSubscriptions.removeSubscription(finishedSubscription)
    }

    /**
     * Does nothing until onCreateView has created the binding.
     */
    private fun refreshUserTryCount() {
        if (this::binding.isInitialized) {
            binding.userTryCountView.bindCounts(course.courseId, course.courseTryCount, 2)
        }
    }

    fun reportLessonView() {
        val map = collectParams()
        ActiveLogHelper.logOperation(20001, map)
    }

    /**
     * Uses the same parameter map as reportLessonView, adds the homework id as a string and logs
     * it as operation 20004.
     */
    private fun reportHomeworkClick(homeworkId: Int) {
        val map = collectParams()
        map["homework_id"] = homeworkId.toString()
        ActiveLogHelper.logOperation(20004, map)
    }

    /**
     * All three routes start from the host activity with request code 95 and tag the caller as
     * YQHomeworkFragment.
     */
    fun openExamResult() {
        ARouter.getInstance().build("/homework/exam_homework_result").withString("INTENT_FORWARD_TAG", "YQHomeworkFragment")
                .withBoolean("INTENT_FROM_FORWORD", false).withBoolean("INTENT_FROM_HOME_WORK_SHEET_TYPE", false)
                .navigation(baseActivity, 95)
    }

    /**
     * Unlike the exam result route, this one also passes the deposit activity end time and type.
     */
    fun openObjectResult() {
        ARouter.getInstance().build("/homework/object_result").withString("INTENT_FORWARD_TAG", "YQHomeworkFragment")
                .withBoolean("INTENT_FROM_FORWORD", false).withBoolean("INTENT_FROM_HOME_WORK_SHEET_TYPE", false).withString("COURSE_HOME_WORK_END_TIME", course.courseData.depositActivityEndTime)
                .withInt("COURSE_HOME_WORK_TYPE", course.courseData.depositActivityType).navigation(baseActivity, 95)
    }

    fun openSubjectDetails() {
        ARouter.getInstance().build("/homework/subject_details").withString("INTENT_FORWARD_TAG", "YQHomeworkFragment")
                .withString("COURSE_HOME_WORK_END_TIME", course.courseData.depositActivityEndTime).withInt("COURSE_HOME_WORK_TYPE", course.courseData.depositActivityType).withBoolean("KEY_IS_FROM_USER_TRY", true).navigation(baseActivity, 95)
    }

    /**
     * Every result, whatever its request or result code, rebinds the trial counter, since a trial
     * may have been used in the screen that just closed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        refreshUserTryCount()
    }

    private lateinit var binding: FragmentLessonHomeworkPdfListBinding
    private lateinit var homeworkListAdapter: YQLessonHomeworkListAdapter
    /**
     * The same instance is handed to the adapter and to CourseState, and the bus handlers change
     * it in place.
     */
    private lateinit var homeworks: ArrayList<YQHomework>
    private lateinit var course: YQCourseQuery
    private var finishedSubscription: Disposable? = null
    private var userTrySubscription: Disposable? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a YQHomeworkAndPdfActivity; any other host makes this cast throw.
        baseActivity = context as YQHomeworkAndPdfActivity
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed view tree, so they are dropped and looked up again
        // later.
        clearCachedViews()
    }

    @JvmField
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    fun clearCachedViews() {
        viewCache.clear()
    }

    /**
     * Looks each id up once and keeps the result; it returns null without caching when there is no
     * view or no match.
     */
    fun findCachedView(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    companion object {
        /**
         * The list and query are also copied into CourseState, so onCreateView can recover them
         * after the fragment is rebuilt.
         */
        @JvmStatic
        fun newInstance(query: YQCourseQuery, homeworks: ArrayList<YQHomework>): YQLessonHomeworkListFragment {
            val fragment = YQLessonHomeworkListFragment()

            fragment.homeworks = homeworks
            fragment.course = query

            CourseState.getInstance().homeworks = fragment.homeworks
            CourseState.getInstance().courseQuery = query

            return fragment
        }
    }
}
