/*
 * Callbacks for course list rows: one when a row view is bound along with course display flags,
 * and one when a row is clicked at a position.
 */
package app.mine

import android.view.View
import com.zalravia.logicprocessor.model.course.YQUserCourse

interface CourseItemListener {
    fun onItemBound(
        distanceCurrentView: View, isShowProgress: Boolean, isVip: Boolean,
        isPolish: Boolean, userCourse: YQUserCourse, isCountDown: Boolean,
        endTime: String, type: Int
    )

    fun onItemClicked(position: Int, view: View)
}
