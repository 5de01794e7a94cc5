package com.zalravia.coursedetails.view

import com.zalravia.logicprocessor.model.course.coursedata.YQLesson
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import app.core2.error.ApiError

/**
 * Receives the classroom of a lesson picked on the course details page: a room starts the
 * lesson's video, an error is shown to the user.
 */
class CourseClassroomCallback(private val lesson: YQLesson, private val activity: YQCourseDetailWebViewActivity) : YQICourseCallback<YQRoom> {

    override fun onSuccess(result: YQRoom?) {
        if (result != null) {
            activity.playLessonVideo(lesson, result)
        } else {
            activity.hideLoading()
        }
    }

    override fun onFailure(error: ApiError) {
        activity.hideLoading()
        activity.handleApiError(activity, error)
    }
}
