/*
 * Callback contract for course list items: clicks by position, course actions with the course, its
 * flags, an action string and a status, and status-change results.
 */
package app.mine

import android.view.View
import com.zalravia.logicprocessor.model.course.YQUserCourse

interface CourseActionListener {
  fun onItemClick(position: Int, view: View)

  fun onCourseAction(
      view: View,
      isCourseTryVideo: Boolean,
      isWordOnly: Boolean,
      isRecordedFeature: Boolean,
      course: YQUserCourse,
      isMarked: Boolean,
      action: String,
      status: Int
  )

  fun onStatusChanged(dealStatus: Boolean, response: String)
}
