/*
 * Callback that passes a selected YQLesson to its implementer.
 */
package app.download.batch

import com.zalravia.logicprocessor.model.course.coursedata.YQLesson

interface LessonSelectListener {
    fun onLessonSelected(info: YQLesson)
}
