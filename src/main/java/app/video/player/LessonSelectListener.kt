/*
 * Notified when a lesson starts, ends or is selected; selection may pass null.
 */
package app.video.player

import com.zalravia.logicprocessor.model.course.coursedata.YQLesson

interface LessonSelectListener {
    fun onLessonStart()
    fun onLessonEnd()

    fun onLessonSelected(lesson: YQLesson?)
}
