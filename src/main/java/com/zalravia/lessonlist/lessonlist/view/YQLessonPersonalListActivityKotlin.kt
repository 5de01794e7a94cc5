/*
 * Shows a one-to-one study plan for a single course, with its daily lesson card, course entry
 * points and several customer-contact options. onCreate reads the course id, VIP flag and start
 * index from the intent, draws the header, then loads the study calendar. That load chains into
 * loadCourseData, and on success into loadStudyPlanTasks, which fills the lesson card for the
 * chosen day. currentPos indexes studyDateList and is moved by day changes, the calendar dialog
 * and the intent. Lesson clicks fetch a homework question, store its context in shared singletons
 * and route to a result or detail page.
 */
package com.zalravia.lessonlist.lessonlist.view

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.ScrollView

import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hyphenate.helpdesk.easeui.interfaces.IListener
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.dialog.YQConsultDialogFragment
import com.zalravia.base.dialog.YQFreeWechatDialog
import com.zalravia.base.dialog.YQWechatDialog
import com.zalravia.base.fragment.YQQqDialog
import com.zalravia.base.model.YQVideoIntentMessage
import com.zalravia.lessonlist.lessonlist.viewmodel.YQLessonListViewModel
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.course.DataBean
import com.zalravia.logicprocessor.model.course.YQHomework
import com.zalravia.logicprocessor.model.course.YQLessonPersonalUtil
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery
import com.zalravia.logicprocessor.model.course.YQStudyCalendarModel
import com.zalravia.logicprocessor.model.course.YQStudyPlanLessons
import com.zalravia.logicprocessor.model.course.YQStudyPlanTasks
import com.zalravia.logicprocessor.model.course.coursedata.YQContact
import com.zalravia.logicprocessor.model.course.coursedata.YQVideoUrlInTeacherInfo
import com.zalravia.logicprocessor.model.course.repository.YQCourseShowRepository
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback

import app.util.MissionSession
import app.util.NetworkHelper
import app.util.TimeUtils
import app.util.AppStateUtils
import app.util.LocalStore
import app.util.ImageUtils
import app.core.ApiUrls
import app.callback2.ContactSelectListener
import app.user.UserSession
import lesson.titlebar.TitleBarFader
import app.cache.CourseDatabase
import app.core2.error.ApiError
import app.common.click.FastClickChecker

import kotlinx.android.synthetic.main.activity_personal_course_list.*

import java.util.ArrayList
import kotlin.properties.Delegates

/**
 * ARouter opens this screen by this path string, so callers depend on it staying the same.
 */
@Route(path = "/lessonlist/LESSON_PERSONAL_LIST")
class YQLessonPersonalListActivityKotlin : YQBaseActivity(), View.OnClickListener, IListener {

    /**
     * Created in loadCourseData; nothing reads it before then.
     */
    lateinit var viewModel: YQLessonListViewModel
    /**
     * Assigned only when loadCourseData gets a status 0 result, so the service, QQ, WeChat, chat
     * and homework handlers need that load to have finished first.
     */
    lateinit var mCourseQuery: YQMyCourseQuery
    /**
     * Replaced on each successful batch download request; onRestart passes the current course
     * query into it.
     */
    var batchDownloadFragment: YQBatchDownloadDialogFragment? = null
    /**
     * Built in initTopBar, which onCreate runs before any load, so bindCourseQuery finds it set.
     */
    lateinit var titleViewHelper: TitleBarFader
    /**
     * Read from the intent and passed to loadCourseQuery.
     */
    var fromVip: Boolean = false

    /**
     * Set on each successful calendar load; showCalendarDialog reads its filtered days and counts.
     */
    lateinit var studyCalendarModel: YQStudyCalendarModel

    /*当前的课程id*/
    var courseId by Delegates.notNull<Int>()

    /**
     * Index into studyDateList; -1 means no day chosen, and loadStudyPlanTasks then asks for the
     * current server date.
     */
    var currentPos = -1

    /**
     * Overwritten on every lesson click and copied into YQLessonPersonalUtil when the question
     * loads.
     */
    var secondTest: Boolean = false//是否是二刷练

    /**
     * Changed only when a second-test lesson is clicked; notifyEvent scrolls the card to this plan
     * detail.
     */
    var planDetailId: Int = 0

    /**
     * Plan dates from the calendar model, matched by value against the dialog's selected
     * timeInSecond.
     */
    var studyDateList = arrayListOf<Long>()

    var scrollView: ScrollView? = null

    /**
     * desc: 咨询客服
     */
    private fun showCustomerService() {
        // Inherited name reused later by startServiceChat and startServiceChatWithoutSeat as the
        // chat course name.
        customerServiceName = mCourseQuery.courseData.name + getString(R.string.mobile_url, mCourseQuery.courseData.id)

        // With only online service, chat opens directly and no contact dialog is shown.
        if (mCourseQuery.isOnlyHasOnlineService) {

            // Both paths use the after-sales queue; only the debug branch passes the course id and
            // name and checks work time.
            if (!isDebugAccount) {
                startCustomerChatWithPermission(this@YQLessonPersonalListActivityKotlin, "订单与售后")
            } else {
                checkWorkTimeAndChat(this@YQLessonPersonalListActivityKotlin,
                        true, courseId, customerServiceName,
                        "订单与售后", "YQLessonListActivity")
            }

            return
        } else {
            // Otherwise a consult dialog lists the course contacts, and the chosen one decides
            // which queue is used.
            val fragment = YQConsultDialogFragment()

            val bundle = Bundle()
            bundle.putInt("course_id", mCourseQuery.courseId)
            bundle.putBoolean("INTENT_IS_FROM_LESSON", true)
            // Course name comes from the header text, which updateHeader sets to the planning
            // title.
            bundle.putString("INTENT_COURSE_NAME", tv_user_name!!.text.toString())
            bundle.putString("INTENT_FORWARD_TAG", "8")
            fragment.arguments = bundle

            fragment.setContacts(mCourseQuery.contactList)
            fragment.setAfter(true)
            fragment.show(supportFragmentManager, "consult")
            // Callback: a contact with isFrontBackAfter true goes to the after-sales queue, and
            // any other goes to pre-sales.
            fragment.setCallback(object : ContactSelectListener { override fun onContactSelected(data: YQContact) {
                if (isDebugAccount) {
                    checkWorkTimeAndChatWithSeat(this@YQLessonPersonalListActivityKotlin,
                            data.isFrontBackAfter, mCourseQuery.courseId,
                            mCourseQuery.courseName,
                            if (data.isFrontBackAfter) "订单与售后" else "售前",
                            data.contactValue, emptyText)
                } else {
                    startCustomerChatWithSeatOnAgree(
                            this@YQLessonPersonalListActivityKotlin, (if (!data.isFrontBackAfter) "售前" else "订单与售后")!!,
                            data.contactValue,
                    )
                } }
            })
        }
    }

    /**
     * desc: 批量下载
     */
    private fun startBatchDownload(){

        // The network is checked before the request, so offline taps only show a toast.
        if (!NetworkHelper.isNetworkAvailable()) {
            showNoNetworkToast()
            return
        }

        val repository = Injection.provideCourseShowRepository()
        repository.studyPlanLessons(courseId, object : YQICourseCallback<YQStudyPlanLessons> {
            override fun onSuccess(data: YQStudyPlanLessons?) {
                // True only when data and lessons are both non-null and the list is empty; a null
                // data or a null lessons list skips the toast and still opens the dialog.
                val isEmpty = data != null && data.lessons != null && data.lessons.isEmpty()
                if (isEmpty) {
                    showToast("暂无可下载课件")
                    return
                }

                // Lessons are kept on the shared course query as well as in the local database
                // below.
                mCourseQuery.studyPlanLessons = data?.lessons
                // Each lesson with videos gets a driver string: videos.driver 1 gives "gensee",
                // and any other value, such as 0 or 2, gives "polyv".
                data?.lessons?.forEach {
                    it.videos?.let {it2->
                        it.driver = if (it2.driver == 1) "gensee" else "polyv"
                    }
                }
                // Saved per course id before the dialog opens.
                CourseDatabase.getInstance().saveLessonList(courseId, data?.lessons)
                batchDownloadFragment = YQBatchDownloadDialogFragment()
                val bundle = Bundle()
                // Tells the download dialog that its lessons come from the study plan.
                bundle.putBoolean("ARG_IS_STUDY_PLAN_TASK_LESSONS", true)
                batchDownloadFragment!!.arguments = bundle
                batchDownloadFragment?.show(supportFragmentManager, "target")
            }

            override fun onFailure(error: ApiError?) {
                // All failures show the same retry toast, whatever the error.
                showToast(R.string.data_exception_retry)
            }
        })
    }

    /**
     * desc: QQ群
     */
    private fun showQqDialog() {
        // Clears the QQ group animation flag, then wraps the single QQ contact in a one-item list.
        mCourseQuery.setQQGroupAnimationDisappera()
        val contact = mCourseQuery.getQQServiceContact()

        val contactList = arrayListOf<YQContact>()
        contactList.add(contact)

        // Uses the framework fragment manager, and commitAllowingStateLoss does not throw if the
        // activity state is already saved.
        val manager = fragmentManager
        val fragment = YQQqDialog()
        fragment.setContacts(contactList, mCourseQuery.courseId)
        val transaction = manager.beginTransaction()
        transaction.add(fragment, "qq")
        transaction.commitAllowingStateLoss()
    }

    private fun openHelpFeedback() {
        // Opens the help and feedback page with this course id and a lesson-list source flag.
        ARouter.getInstance().build("/mine/help_feed_type").withString("INTENT_FORWARD_TAG", "YQLessonListActivity")
                .withBoolean("INTENT_FROM_LESSON_LIST", true)
                .withInt("INTENT_COURSE_ID", courseId)
                .navigation()
    }

    private fun showWechatDialog() {
        // A WeChat key shows the group dialog; without one, non-empty wxNumbers shows the free
        // personal WeChat dialog; otherwise nothing is shown.
        if (mCourseQuery.isHasWxKey) {
            val manager = fragmentManager
            val fragment = YQWechatDialog(this, mCourseQuery.wxKey, mCourseQuery.wxGroupPath)
            val transaction = manager.beginTransaction()
            transaction.add(fragment, "wechat")
            transaction.commitAllowingStateLoss()
        } else if (!TextUtils.isEmpty(mCourseQuery.progress.classInCourseProgress.wxNumbers)) {
            //显示免费个人微信
            val transaction = supportFragmentManager.beginTransaction()
            // Same forward tag "8" as the consult dialog.
            val fragment = YQFreeWechatDialog("8")
            val bundle = Bundle()
            bundle.putString("wxNumber", mCourseQuery.progress.classInCourseProgress.wxNumbers)
            fragment.arguments = bundle
            transaction.add(fragment, "freeWeChat")
            transaction.commitAllowingStateLoss()
        }
    }

    private fun loadCourseData() {
        // Loading is hidden as soon as any resource arrives, whatever its status.
        showLoading()
        viewModel = ViewModelProviders.of(this).get(YQLessonListViewModel::class.java)
        // The observer follows this activity's lifecycle and runs again on each new emission.
        viewModel.loadCourseQuery(courseId, fromVip).observe(this, androidx.lifecycle.Observer { listResource ->
            hideLoading()

            // A null resource is ignored, leaving the screen as it is.
            if (listResource == null) {
                return@Observer
            }

            val CTX = this@YQLessonPersonalListActivityKotlin

            // Status 0 is success, and then data is asserted non-null.
            if (listResource.status == 0) {
                mCourseQuery = listResource.data!!

                // A course without progress counts as broken: its local log is deleted, it is
                // marked finished, and the screen closes.
                if (mCourseQuery.progress == null) {
                    showToast(R.string.exception_data)
                    CourseDatabase.getInstance().deleteCourseLog(courseId)
                    CourseDatabase.getInstance().markCourseFinished(courseId)
                    finish()
                    return@Observer
                }

                titleViewHelper.bindCourseQuery(mCourseQuery)

                // The noun entry is hidden when the survey flag is set; onActivityResult also
                // hides it after request 113.
                if (mCourseQuery.courseData.isHasLearnAnalysisSurvey) {
                    noun.visibility = View.GONE
                }

                // The homework entry stays visible only when groupedHomeworks is non-null and
                // non-empty.
                if (mCourseQuery.lessonsDataModel.groupedHomeworks != null && mCourseQuery.lessonsDataModel.groupedHomeworks.isNotEmpty()) {

                } else {
                    homework.visibility = View.GONE
                }

                // A totalCount of 0 hides the record entry.
                if (mCourseQuery.lessonsDataModel.totalCount == 0) {
                    record.visibility = View.GONE
                }
                // Tasks load only after the course query succeeds, so the card and the query stay
                // in step.
                loadStudyPlanTasks()
            } else {
                showError(CTX, listResource.error)
            }
        })
    }

    private fun initTopBar() {
        // The fader gets the toolbar, options bar and scroll view.
        val toolbar: RelativeLayout = findViewById(R.id.tool_bar)
        val options: RelativeLayout = findViewById(R.id.options)
        val scrollView: ScrollView = findViewById(R.id.scroll_view)
        titleViewHelper = TitleBarFader(this, toolbar, options, scrollView)
    }

    private fun initListeners() {
        calendar.setOnClickListener(this)
        record.setOnClickListener(this)
        homework.setOnClickListener(this)
        noun.setOnClickListener(this)
        // Card callbacks feed day changes, lesson clicks and video plays back into this activity.
        lesson_card.callBack = object : YQLessonListCard.LessonCardCallBack {
            override fun onLessonClick(dataBean: DataBean, isSecondTest: Boolean) {
                secondTest=isSecondTest
                if(secondTest){
                    // planDetailId is asserted non-null for second-test lessons only.
                    planDetailId=dataBean.planDetailId!!
                }
                handleLessonClick(dataBean)
            }

            override fun onDayChange(pos: Int, studyPlanDay: Int) {
                // Stores the new day index, then reloads tasks for that date.
                currentPos=pos
                loadStudyPlanTasks()
            }

            override fun onCalendarClick() {
                loadStudyCalendar(true)
            }

            override fun onVideoPlay(videoUrl: YQVideoUrlInTeacherInfo, isVipCourse: Boolean) {
                // Non-VIP courses show a toast instead of playing the video.
                if (!isVipCourse) {
                    showToast(R.string.please_enter_the_after)
                    return
                }

                openVideoPlayer(videoUrl)
            }

        }
    }

    /*进入作业结果页面*/
    private fun openHomeworkResult(question: YQHomework?, bean: DataBean) {
        // The list has one item, or is empty when question is null; the result page reads it from
        // MissionSession together with the course query.
        val questions = ArrayList<YQHomework>()

        question?.let {
            questions.add(it)
        }

        MissionSession.getInstance().homeworks = questions
        MissionSession.getInstance().courseQuery = mCourseQuery
        MissionSession.getInstance().homework = question
        ARouter.getInstance().build("/homework/object_result").withString("INTENT_FORWARD_TAG", "YQHomeworkFragment")
                .withBoolean("INTENT_FROM_FORWORD", false)
                .withBoolean("INTENT_IS_BOUGHT", mCourseQuery.isBought)
                .withBoolean("INTENT_FROM_HOME_WORK_SHEET_TYPE", false)
                .withString("COURSE_HOME_WORK_END_TIME", mCourseQuery.depositActivityEndTime)
                .withInt("COURSE_HOME_WORK_TYPE", mCourseQuery.depositActivityType)
                .withBoolean("INTENT_FROM_LESSON_PERSONAL", true)
                .navigation(this, 95)
    }

    @SuppressLint("NewApi")
    private fun openHomeworkDetails(question: YQHomework?, isBought: Boolean, bean: DataBean) {
        val questions = ArrayList<YQHomework>()
        question?.let {
            questions.add(it)
        }

        MissionSession.getInstance().homeworks = questions
        MissionSession.getInstance().courseQuery = mCourseQuery
        MissionSession.getInstance().homework = question
        ARouter.getInstance().build("/homework/subject_details").withString("INTENT_FORWARD_TAG", "YQHomeworkFragment")
                .withBoolean("INTENT_IS_BOUGHT", isBought)
                .withString("COURSE_HOME_WORK_END_TIME", mCourseQuery.depositActivityEndTime)
                .withInt("COURSE_HOME_WORK_TYPE", mCourseQuery.depositActivityType)
                .withBoolean("INTENT_EXISTENCE_PAID_AMOUNT", mCourseQuery.existenceOfPaidAmount())
                .withBoolean("INTENT_FROM_LESSON_PERSONAL", true)
                .navigation()

    }

    private fun openVideoPlayer(videoUrl: YQVideoUrlInTeacherInfo) {
        showLoading()
        // Wraps the teacher video in a parcelable message for the inherited openPlanB; loading is
        // shown and hidden around that call.
        val videoIntentMessage = YQVideoIntentMessage()
        val bundle = Bundle()
        videoIntentMessage.forwardTag = "YQLessonPersonalListActivity"
        videoIntentMessage.videoUrlInTeacherInfo = videoUrl
        bundle.putParcelable("INTENT_VIDEO_MESSAGE", videoIntentMessage)
        openPlanB(bundle, "YQLessonPersonalListActivity", false)
        hideLoading()
    }

    private fun loadHomeworkQuestion(b: DataBean) {
        showLoading()
        // Uses the clicked task's scene, plan detail and finished state along with the course id.
        YQCourseShowRepository.getInstance().questionQueryByScene(b.taskId, b.sceneId, b.sceneKey, b.planDetailId, courseId, b.finished, object : YQICourseCallback<YQHomework> {
            override fun onSuccess(question: YQHomework?) {
                hideLoading()
                // A null question only hides loading, and no page opens.
                if (question == null) {
                    return
                }

                // Fields from the list item and header override those returned with the question.
                question.courseName = tv_user_name.text.toString()
                question.courseType = mCourseQuery.depositActivityType
                question.name = b.name
                question.id = b.taskId
                // Shared static context about the launching task, day and course; each lesson
                // click overwrites it.
                YQLessonPersonalUtil.sceneId = b.sceneId
                YQLessonPersonalUtil.sceneKey = b.sceneKey
                YQLessonPersonalUtil.planDetailId = b.planDetailId
                YQLessonPersonalUtil.mTaskId = b.taskId
                YQLessonPersonalUtil.secondTest = secondTest
                YQLessonPersonalUtil.currentCourseId = courseId
                YQLessonPersonalUtil.mCurrentPos = currentPos
                YQLessonPersonalUtil.name = b.name

                // Finished tasks sync their saved answers into MissionSession and open the result
                // page; unfinished ones open the detail page.
                if(b.finished){
                    MissionSession.getInstance().setQuestionsAndSync(question.questionAndUserAnswer)
                    openHomeworkResult(question, b)
                }else{
                    openHomeworkDetails(question, mCourseQuery.isBought, b)
                }
            }

            override fun onFailure(error: ApiError?) {
                showError(this@YQLessonPersonalListActivityKotlin, error)
            }
        })
    }

    private fun handleLessonClick(bean: DataBean) {

        // Two guards run in order: no network, then a fast repeat click, and each shows its own
        // toast.
        if (!NetworkHelper.isNetworkAvailable()) {
            showToast(R.string.no_network_message)
            return
        }

        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text)
            return
        }

        loadHomeworkQuestion(bean)
    }

    /**
     * Opens chat with the course name, id, price and queue info, without an agent identity.
     */
    override fun startServiceChatWithoutSeat(queueInfo: String?) {
        ARouter.getInstance().build("/service/chat").withString("INTENT_CODE_COURSE_NAME", customerServiceName)
                .withString("extra_queue_info", queueInfo)
                .withInt("INTENT_COURSE_ID", mCourseQuery.courseId)
                .withDouble("INTENT_COURSE_PRICE", mCourseQuery.currentRMBPrice)
                .withString("INTENT_COURSE_NAME", tv_user_name.text.toString())
                .withBoolean("IS_HAS_EXTRA_QUEUE_INFO", true)
                .withString("INTENT_FORWARD_TAG", "YQCourseDetailsActivity")
                .navigation()
    }

    override fun startServiceChat(queueInfo: String?, channel: Int, agentIdentity: String?) {
        // Same extras as startServiceChatWithoutSeat; the agent identity is added only when
        // non-empty.
        val postcard = ARouter.getInstance().build("/service/chat").withString("INTENT_CODE_COURSE_NAME", customerServiceName)
                .withString("extra_queue_info", queueInfo)
                .withInt("INTENT_COURSE_ID", mCourseQuery.courseId)
                .withDouble("INTENT_COURSE_PRICE", mCourseQuery.currentRMBPrice)
                .withString("INTENT_COURSE_NAME", tv_user_name.text.toString())
                .withBoolean("IS_HAS_EXTRA_QUEUE_INFO", true)
                .withString("INTENT_FORWARD_TAG", "YQCourseDetailsActivity")
        // 指定了客服身份时一并传给会话页
        if (!TextUtils.isEmpty(agentIdentity)) {
            postcard.withString("TEA_COURSE_DETAIL_AGENT_IDENTITY", agentIdentity)
        }
        postcard.navigation()
    }

    private fun updateHeader() {
        val photo_url = UserSession.getInstance().photoUrl
        val value = TypedValue()
        theme.resolveAttribute(R.attr.color_ffffff_a0a0a0, value, true)

        // Zero means no default avatar has been chosen yet. The chosen id is stored so later
        // visits reuse it.
        var resId = LocalStore.getInstance().getInt("PREFERENCE_DEFAULT_PHOTO", 0)
        if (resId == 0) {
            // randomInt(2) returning 0 gives avatar1, 1 gives avatar2, and any other value gives
            // avatar3.
            when (AppStateUtils.getInstance().randomInt(2)) {
                0 -> resId = R.drawable.bg_default_avatar1
                1 -> resId = R.drawable.bg_default_avatar2
                else -> resId = R.drawable.bg_default_avatar3
            }

            LocalStore.getInstance().putInt("PREFERENCE_DEFAULT_PHOTO", resId)
        }

        // Draws a 1dp border whose colour depends on night mode, using resId as the fallback
        // image.
        ImageUtils.loadUrlWithBorder(my_photo, resId, photo_url, AppStateUtils.getInstance().dpToPxFromApp(1f).toFloat(),
                resources.getColor(if (isNightMode) R.color.color_a0a0a0 else R.color.color_ffffff))
        if (isNightMode) {
            // Night mode dims the photo to alpha 165 of 255.
            my_photo.imageAlpha = 165
        } else {
            my_photo.imageAlpha = 255
        }
        // This title is later read back as the course name in several intents.
        tv_user_name.setText(getString(R.string.one_to_one_planning, UserSession.getInstance().username))
    }

    /**
     * With showDialog false this is the first load: it sets the card's dates and course id, then
     * calls loadCourseData. With showDialog true it only refreshes the data and opens the dialog.
     */
    fun loadStudyCalendar(showDialog: Boolean) {
        showLoading()
        val repository = YQCourseShowRepository.getInstance()
        repository.studyPlanCalendar(courseId, object : YQICourseCallback<YQStudyCalendarModel> {
            override fun onSuccess(studyCalendarModel: YQStudyCalendarModel?) {

                hideLoading()

                // A null model stops here, so on the first load the course data is never
                // requested.
                if (studyCalendarModel == null) {
                    return
                }

                this@YQLessonPersonalListActivityKotlin.studyCalendarModel = studyCalendarModel

                // Replaced on each success, so currentPos must be read against the latest list.
                this@YQLessonPersonalListActivityKotlin.studyDateList = studyCalendarModel.getStudyPlanDateList()

                if (!showDialog) {
                    lesson_card.setStudyDate(studyDateList)
                    lesson_card.courseId = courseId
                    loadCourseData()
                } else {
                    showCalendarDialog()
                }
            }

            override fun onFailure(error: ApiError?) {
                hideLoading()
                showError(this@YQLessonPersonalListActivityKotlin, error)
            }
        })
    }

    /**
     * Needs studyCalendarModel set; the only shown caller is the calendar success path.
     */
    fun showCalendarDialog() {
        val fragment = YQStudyCalendarDialogFragment()
        val bundle = Bundle()
        bundle.putInt("INTENT_COURSE_ID", courseId)
        bundle.putParcelableArrayList("INTENT_STUDY_CALENDAR", studyCalendarModel.filterStudy)
        bundle.putInt("INTENT_COMPLETED_PLAN_DAY", studyCalendarModel.completedPlanDay)
        bundle.putInt("INTENT_CUSTOMIZED_PLAN", studyCalendarModel.ofCustomizedPlanDay)

        fragment.arguments = bundle
        fragment.setOutCancel(false)
        fragment.showDirect(supportFragmentManager)
        fragment.callBack = object : YQStudyCalendarDialogFragment.DateSelectListener {
            override fun onDateSelected(timeInSecond: Long) {
                // indexOf gives -1 for a date not in the list, so tasks fall back to today. For
                // example, [a, b, c] with b selected gives 1.
                currentPos = studyDateList.indexOf(timeInSecond)
                loadStudyPlanTasks()
            }

        }
    }

    /**
     * Only "toComplete" is handled; null and other events are ignored.
     */
    override fun notifyEvent(eventStr: String?, obj: Any?) {
        if (eventStr == null) {
            return
        }

        if (eventStr == "toComplete") {
            // post defers the scroll so the card's top and offset are read after pending layout.
            lesson_card.post {
                // Target y is the card's offset for planDetailId plus the card's top inside the
                // scroll content.
                scroll_view.scrollTo(0, lesson_card.getScrollOffset(planDetailId) + lesson_card.top)
            }
        }
    }

    /**
     * currentPos must be -1 or a valid index into studyDateList. For example, 2 with five dates
     * requests studyDateList[2].
     */
    fun loadStudyPlanTasks() {

        val dateStr = if (currentPos == -1 || studyDateList.size <= 0) {
            TimeUtils.getInstance().formatDate(TimeUtils.getInstance().currentServerTime)
        } else {
            TimeUtils.getInstance().formatDate(studyDateList[currentPos])
        }

        showLoading()
        YQCourseShowRepository.getInstance().studyPlanTasks(courseId, dateStr, object : YQICourseCallback<YQStudyPlanTasks> {
            override fun onSuccess(tasks: YQStudyPlanTasks?) {
                hideLoading()
                // Tasks may be null and are passed through with the current index.
                lesson_card.bindTasks(tasks, currentPos)
            }

            override fun onFailure(error: ApiError?) {
                hideLoading()
                showError(this@YQLessonPersonalListActivityKotlin, error)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 113 is the request code of the noun web page; only RESULT_OK hides its entry.
        if (requestCode == 113) {
            if (resultCode == RESULT_OK) {
                noun.visibility = View.GONE
            }
        }
    }

    override fun onClick(v: View?) {
        // v is asserted non-null; ids not listed fall into the empty else branch.
        when (v!!.id) {
            R.id.back -> super.onBackPressed()
            R.id.customer_service -> showCustomerService()
            R.id.batch_download -> startBatchDownload()
            R.id.calendar -> loadStudyCalendar(true)
            // Opens the lesson list from the personal plan with CURRENT_INDEX set to
            // Integer.MAX_VALUE.
            R.id.record -> ARouter.getInstance().build("/lesson/lesson_list").withBoolean("INTENT_ISFROM_HOMERESULT", false).withBoolean("INTENT_LESSON_LIST_FROM_PERSONAL", true).withInt("INTENT_COURSE_ID", courseId).withInt("CURRENT_INDEX", Integer.MAX_VALUE).navigation()
            R.id.homework -> ARouter.getInstance().build("/lesson/lesson_list").withBoolean("INTENT_ISFROM_HOMERESULT", true).withInt("INTENT_COURSE_ID", courseId).navigation()
            R.id.qq_service -> showQqDialog()
            R.id.roast -> openHelpFeedback()
            R.id.wx_service -> showWechatDialog()
            R.id.noun ->{
                val postcard =  ARouter.getInstance().build("/base/web_view").withString("INTENT_FORWARD_TAG", "YQLessonPersonalListActivity")
                val urlAfterProcess =if(isNightMode){
                    // The URL template is formatted with courseId; night mode appends "&mode=1",
                    // which assumes the template already has a query string.
                    val urlString = String.format(ApiUrls.getStudyPlanQuestionsUrl(),courseId)
                    "$urlString&mode=1"
                }else{
                    String.format(ApiUrls.getStudyPlanQuestionsUrl(),courseId)
                }
                postcard.withString("URL", urlAfterProcess)
                    .withString("INTENT_WEBVIEW_TITLE", getString(R.string.base_answer_information))
                    .navigation(this, 113)
            }
            else -> {
            }
        }
    }

    /**
     * Order matters: the top bar exists before loads bind to it, and intent extras are read before
     * courseId is used.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTrackParam("page_id",19300)
        setContentView(R.layout.activity_personal_course_list)
        // Registered here and unregistered in onDestroy, so notifyEvent runs only while the
        // activity exists.
        ListenerManagerEase.getInstance().registerListener(this)
        initTopBar()
        if (intent != null) {
            fromVip = intent.getBooleanExtra("INTENT_LESSON_LIST_FROM_VIP", false)
            // A missing extra gives course id 0 and start index -1.
            courseId = intent.getIntExtra("INTENT_COURSE_ID", 0)
            currentPos = intent.getIntExtra("CURRENT_INDEX", -1)
        }
        updateHeader()
        initListeners()
        // Starts the chain: calendar, then course query, then the day's tasks.
        loadStudyCalendar(false)
        setTrackParam("course_id",courseId)
    }

    override fun onDestroy() {
        super.onDestroy()
        ListenerManagerEase.getInstance().unRegisterListener(this)
    }

    /**
     * On return, the open download dialog gets the current course query.
     */
    override fun onRestart() {
        super.onRestart()
        if (batchDownloadFragment != null && this.batchDownloadFragment != null) {
            this.batchDownloadFragment!!.setCourseQuery(mCourseQuery)
        }
    }

}
