/*
 * Handles the three actions of one course's popup menu: pinning or unpinning it, deleting it, and
 * buying it again or acting on a refund. Each handler works only through the owning
 * YQMineCourseFragment. It writes the fragment's shared fields (highlightPending, selectedCourse,
 * courseId, vipNavigation) and then calls its dialog, refresh or navigation methods. Pinning also
 * stores the new pin time in CourseDatabase and passes it to the view model before the fragment
 * arranges its list again.
 */
package com.zalravia.homeactivity.mine

import android.text.TextUtils
import android.view.View
import com.zalravia.R
import com.zalravia.logicprocessor.model.course.YQUserCourse
import app.mine.CourseMenuCallback
import app.util.TimeUtils
import app.cache.CourseDatabase
import app.common.click.FastClickChecker

class CourseMenuListener(
    val course: YQUserCourse,
    val fragment: YQMineCourseFragment,
    val courseName: String?,
    val position: Int) : CourseMenuCallback {

    override fun onTopToggled(top: Boolean) {
        // A course that is live now can be pinned only while the VIP list is showing. Anywhere
        // else the toast is shown and nothing changes.
        if (course.isCourseLiveNow && fragment.dataBinding.vipList.visibility != View.VISIBLE) {
            fragment.toastText(fragment.getString(R.string.live_course_no_support))
            return
        }
        fragment.highlightPending = top

        //加减一个数字
        val setTopTime: Long
        // The toggle follows the stored pin time and not the top argument. A positive setTopTime
        // means the course is pinned, so the time is cleared to 0 and the fixed offset is taken
        // off gatherId. Otherwise the same offset is added and the current server time becomes the
        // pin time. Example: gatherId 5 grows by the offset when pinned and is 5 again after
        // unpinning.
        if (course.progress.setTopTime > 0) {
            setTopTime = 0
            course.courseData.gatherId = course.courseData.gatherId - 214748364
        } else {
            course.courseData.gatherId = course.courseData.gatherId + 214748364
            setTopTime = TimeUtils.getInstance().currentServerTime
        }
        course.progress.setTopTime = setTopTime
        course.tag = null
        CourseDatabase.getInstance().upsertCourse(course)
        CourseDatabase.getInstance().saveSetTopTime(course.courseData.id,
            setTopTime)
        fragment.dismissLoading()
        fragment.viewModel.setCourseTop2(course,
            setTopTime)
        // This must be set before refreshCourseData, because arrangeCourses receives
        // selectedCourse as its last argument.
        fragment.selectedCourse = course
        fragment.refreshCourseData(true)
        // highlightPending was set to top above, and onCourseDataLoaded reads it to schedule the
        // row flash. It is cleared once the refresh has been requested.
        fragment.highlightPending = false
        fragment.dataBinding.missionList.scrollToPosition(0)
    }

    override fun onDeleteClicked() {
        if (course.isCourseLiveNow) {
            fragment.toastText(fragment.getString(R.string.live_course_no_support))
            return
        }
        // observeDelete deletes by the fragment's courseId, so the id has to be stored before the
        // dialog opens.
        fragment.courseId = course.courseData.id
        fragment.showDeleteDialog()
    }

    override fun onBuyAgainClicked() {
        if (FastClickChecker.isFastClick()) {
            fragment.toastRes(R.string.fast_text)
            return
        }

        // Any label other than the cancel-refund text takes the buy-again path. With vipNavigation
        // set, handleCourseClick ignores its null argument and opens the VIP page for the
        // fragment's courseId.
        if (!TextUtils.equals(courseName, fragment.getString(R.string.cancel_refund))) {
            fragment.vipNavigation = true

            fragment.handleCourseClick(null)
        } else {
            var courseRefund = fragment.selectedCourse ?: return

            courseRefund = fragment.selectedCourse ?: return
            // A refund that is still running offers to cancel it. A completed refund instead looks
            // up the course's sale state and routes to the course or to the home page.
            if (courseRefund.isCourseRefunding) {
                fragment.showRefundDialog(position)
                return
            }
            courseRefund = fragment.selectedCourse ?: return
            if (courseRefund.isCourseRefundSuccess) {
                fragment.refundWithdrawnOrderFor()
            }
        }
    }
}
