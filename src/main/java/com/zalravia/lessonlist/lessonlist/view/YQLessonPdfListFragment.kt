/*
 * Shows a course's lessons as an expandable list of PDFs, with a trial-count bar that leads into
 * buying the course. A tap on a PDF passes network, fast-click and isVipUser checks. It then opens
 * the PDF at once if the PDF or its lesson is already tryable; otherwise it spends one trial
 * through the lesson repository, and UserTryCallback reopens the PDF through openPdf. openPdf
 * launches the scanner route when a local file exists and otherwise shows YQOpenPDFDialog, whose
 * success listener launches the same route. Course and lessons come from newInstance, or from
 * CourseState after recreation, and must be set before onCreateView builds the adapter.
 */
package com.zalravia.lessonlist.lessonlist.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.base.dialog.YQOpenPDFDialog
import com.zalravia.base.fragment.YQBaseFragment
import com.zalravia.databinding.FragmentLessonHomeworkPdfListBinding
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.course.YQCourseQuery
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import app.core2.error.ApiError
import app.download.batch.LessonPdfExpandableAdapter as ExpandablePdfListAdapter
import app.navigation.TargetInfoManager
import app.albedor.ActiveLogHelper
import app.util.CourseState
import app.util.NetworkHelper
import app.common.click.FastClickChecker

/**
 * PDF list inside [YQHomeworkAndPdfActivity], presented as an
 * [ExpandableListView] grouped by lesson.
 */
class YQLessonPdfListFragment : YQBaseFragment() {

    /**
     * Set only in onCreateView, so refreshTryCount checks isInitialized before touching it.
     */
    private lateinit var dataBinding: FragmentLessonHomeworkPdfListBinding
    private lateinit var course: YQCourseQuery
    /**
     * The adapter shares this same list, and onPdfItemClick indexes it by group position, so its
     * order must match the displayed groups.
     */
    private lateinit var lessons: ArrayList<YQLesson>
    private lateinit var expandablePdfListAdapter: ExpandablePdfListAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is any other activity; baseActivity is later used
        // for strings, dialogs and the purchase flows.
        baseActivity = context as YQHomeworkAndPdfActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_lesson_homework_pdf_list, container, false)

        // newInstance stores the course and lessons in CourseState as well as on the fragment, so
        // a fragment recreated by the system with no arguments restores them from there, and the
        // screen is closed when no course is stored there.
        if (!::course.isInitialized) {
            val tmpCourse = CourseState.getInstance().courseQuery
            if (tmpCourse != null) {
                this.course = tmpCourse
            } else {
                // Returns the empty root before the adapter is built, so course stays
                // uninitialized and later guards must check it.
                activity?.finish()
                return dataBinding.root
            }
        }
        if (!::lessons.isInitialized) {
            // Taken from CourseState as is, with no null check, unlike the course above.
            this.lessons = CourseState.getInstance().courseQueryPdfLessons
        }
        dataBinding.isShowTryCount = true
        // Binds the bar to this course's id and trial limit; the same call is repeated in
        // refreshTryCount after a result returns.
        dataBinding.userTryCountView.bindCounts(course.courseId, course.courseTryCount, 3)
        dataBinding.userTryCountView.setOnClickBuyNowListener(
            object : YQUserTryCountView.OnBuyNowClickListener {
                override fun onBuyNowClick() {
                    if (!NetworkHelper.isNetworkAvailable()) {
                        showToastResource(R.string.network_error)
                        return
                    }
                    reportPageView()
                    // The target info dialog replaces buying only when the layout flag is true and
                    // the user was not added by privilege; every other combination calls buy
                    // directly.
                    if (course.isLayoutCourseTargetInfoVisibility) {
                        if (!course.isUserEverAddByPrivilege) {
                            TargetInfoManager.getInstance().showTargetInfoDialog(baseActivity)
                            return
                        }
                    }
                    TargetInfoManager.getInstance().buy(baseActivity)
                }
            }
        )

        // Because the adapter holds the same YQLesson objects, changes such as setIsUserTry show
        // up after notifyDataSetChanged without rebuilding the list.
        expandablePdfListAdapter = ExpandablePdfListAdapter(baseActivity, lessons)

        // fill lessons and pdf info list
        dataBinding.expandableListView.setAdapter(expandablePdfListAdapter)
        dataBinding.expandableListView.setOnChildClickListener(ExpandableListView.OnChildClickListener { _, _, groupPosition, childPosition, _ ->
            onPdfItemClick(groupPosition, childPosition)
            // Returning true marks the child click as handled.
            true
        })
        // consume group clicks so the groups stay expanded
        dataBinding.expandableListView.setOnGroupClickListener(ExpandableListView.OnGroupClickListener { _, _, _, _ -> true })
        // Every group starts expanded, and since group clicks are consumed a tap cannot collapse
        // them.
        for (i in lessons.indices) {
            dataBinding.expandableListView.expandGroup(i)
        }
        return dataBinding.root
    }

    private fun onPdfItemClick(groupPosition: Int, childPosition: Int) {
        if (groupPosition < 0 || childPosition < 0) {
            return
        }
        if (!NetworkHelper.isNetworkAvailable()) {
            showToastResource(R.string.no_network_message)
            return
        }
        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text)
            return
        }
        // This branch runs before any trial check, so it never spends a trial or opens a PDF here.
        if (isVipUser) {
            navigateWithAgreement(activity, 998)
            return
        }
        // Checks run in order: the PDF's own trial flag, then the lesson's flag, and only then a
        // trial is spent.
        val targetLesson = lessons[groupPosition]
        val pdfInfo = targetLesson.pdfInfoList[childPosition]
        if (pdfInfo.isUserTry) {
            openPdf(targetLesson, pdfInfo)
        } else {
            if (targetLesson.isCanTry) {
                openPdf(targetLesson, pdfInfo)
            } else {
                // For example, with courseTryCount 3, a stored count of 2 spends a trial through
                // the repository, while a count of 3 shows the toast naming the limit 3.
                val tryCount = CourseState.getInstance().getUserPdfTryCount(course.courseId)
                if (tryCount < course.courseTryCount) {
                    Injection.provideLessonRepository().userLessonPdfSubscribe(
                        course.courseId, targetLesson.id, pdfInfo.id,
                        UserTryCallback(pdfInfo, this, targetLesson)
                    )
                } else {
                    // the course's trial count is used up
                    val tipMessage = baseActivity.getString(R.string.user_course_try_pdf_end_to_buy, course.courseTryCount)
                    showToastMessage(tipMessage)
                }
            }
        }
    }

    private fun openPdf(lesson: YQLesson, pdfInfo: YQPdfInfo) {
        // An empty path means no local copy, which sends the user to the download dialog instead.
        val pdfLocalPath = pdfInfo.getPdfLocalPath(course.courseData.id, lesson.id, pdfInfo.id)
        // Logged before the path check, so every open attempt is reported, whether or not a local
        // file exists.
        reportPdfClick(pdfInfo.id, lesson)
        if ("" != pdfLocalPath) {
            // Copies course and lesson names and ids onto the pdfInfo so the parcelable handed to
            // the scanner carries them.
            pdfInfo.courseName = course.courseData.name
            pdfInfo.lessonName = lesson.name
            pdfInfo.courseId = course.courseData.id
            pdfInfo.lessonId = lesson.id
            launchPdfScanner(pdfInfo, pdfLocalPath, pdfInfo.name)
        } else {
            showOpenPdfDialog(lesson, pdfInfo)
        }
    }

    private fun launchPdfScanner(targetPdfItem: YQPdfInfo, pdfPath: String, name: String) {
        // Opens the scanner route through ARouter with request code 95, passing the PDF, its path,
        // its title and the fixed forward tag and trial flag as extras.
        ARouter.getInstance()
            .build("/pdf/scanner")
            .withParcelable("INTENT_PDF_INFO", targetPdfItem)
            .withString("URL", pdfPath)
            .withString("TITLE_NAME", name)
            .withString("INTENT_FORWARD_TAG", "YQLessonListActivity")
            .withBoolean("KEY_IS_FROM_USER_TRY", true)
            .navigation(activity, 95)
    }

    private fun showOpenPdfDialog(lesson: YQLesson, pdfInfo: YQPdfInfo) {
        // Uses the activity's fragmentManager, not this fragment's child manager.
        val fragmentManager = baseActivity.fragmentManager

        val openPdfDialog = YQOpenPDFDialog(
            course.courseData.id, lesson.id, pdfInfo,
            course.courseData.name, lesson.name)
        // The listener receives the path of the file the dialog obtained and opens it just as a
        // local file would be opened.
        openPdfDialog.setSuccessListener { launchPdfScanner(pdfInfo, it, pdfInfo.name) }
        val ft = fragmentManager.beginTransaction()
        ft.add(openPdfDialog, "openPDFDialog")
        // Allowing state loss lets the dialog be added even after state was saved, such as when a
        // late trial reply arrives, at the cost of the dialog not being restored.
        ft.commitAllowingStateLoss()
    }

    fun reportPageView() {
        // Logged with operation code 20001 when the buy button passes its network check.
        ActiveLogHelper.logOperation(20001, collectParams())
    }

    private fun reportPdfClick(pdfInfoId: Int, lesson: YQLesson) {
        val params = collectParams().apply {
            this.put("pdf_id", pdfInfoId.toString())
            // Lesson type "1" is sent when the lesson is tryable and "2" when it is not.
            this.put("try_lesson_type", if (lesson.isCanTry) "1" else "2")
            this.put("lesson_id", lesson.id.toString())
        }
        ActiveLogHelper.logOperation(20003, params)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for every request code, so any returning screen refreshes the count and the list.
        refreshTryCount()
        if (::expandablePdfListAdapter.isInitialized) {
            expandablePdfListAdapter.notifyDataSetChanged()
        }
    }

    private fun refreshTryCount() {
        // Guards cover a result that arrives before onCreateView or after it returned early
        // without a course.
        if (::dataBinding.isInitialized && ::course.isInitialized) {
            dataBinding.userTryCountView.bindCounts(course.courseId, course.courseTryCount, 3)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The callback holds the fragment directly; a reply that comes back after the fragment is
     * detached does not open the PDF.
     */
    private class UserTryCallback(private val info: YQPdfInfo, private val fragment: YQLessonPdfListFragment, private val lesson: YQLesson) : YQICourseCallback<Boolean> {
        override fun onSuccess(result: Boolean?) {
            // Ignores the value beyond the cast; any success is treated as a granted trial.
            onUserTryResult(result as Boolean)
        }

        override fun onFailure(error: ApiError) {
            // Unlike a success, an error is shown without checking isAdded.
            fragment.showError(error)
        }

        fun onUserTryResult(result: Boolean) {
            // The PDF is marked tried before the isAdded check, so a later tap opens it through
            // the isUserTry branch without spending another trial.
            info.setIsUserTry(1)
            if (!fragment.isAdded) {
                return
            }
            fragment.openPdf(lesson, info)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(courseQuery: YQCourseQuery, data: ArrayList<YQLesson>): YQLessonPdfListFragment {
            return YQLessonPdfListFragment().apply {
                // Fields are set directly rather than through arguments, which is why onCreateView
                // falls back to CourseState after recreation.
                this.course = courseQuery
                this.lessons = data
                CourseState.getInstance().courseQueryPdfLessons = lessons
                CourseState.getInstance().courseQuery = (courseQuery)
            }
        }
    }
}
