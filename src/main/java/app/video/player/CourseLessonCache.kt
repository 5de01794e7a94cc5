/*
 * Process-wide singleton holding one course's lessons as a flat list plus its course query, so a
 * caller can find the lesson after a given lesson id. Each setter replaces the list:
 * setNestedLessons copies the groups in order into the cache's own list, while setLessons keeps
 * the caller's list itself. Before any setter runs, getNextLesson returns null.
 */
package app.video.player

import app.logging.interceptor.Logger
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson
import com.zalravia.logicprocessor.model.utils.YQGsonUtils

object CourseLessonCache {
    private var lessons: ArrayList<YQLesson> = ArrayList()
    private var courseId: Int = 0

    var courseQuery: YQMyCourseQuery? = null


    fun getNextLesson(currentId: Int): YQLesson? {
        if (lessons.size == 0) return  null
        // the last matching lesson wins
        var nextLesson: YQLesson? = null
        // Scans every entry, so ids [3,5,3,8] with currentId 3 give lesson 8; a match only at the
        // last index returns null.
        lessons.withIndex().forEach {
            if (it.value.id == currentId) {
                if (it.index != lessons.size - 1) {
                    nextLesson = lessons[it.index + 1]
                    Logger.logInfo("nextLevel" + YQGsonUtils.toJson(lessons[it.index + 1]))
                }
            }
        }
        return nextLesson
    }

    fun setNestedLessons(courseId: Int, lessonChild: ArrayList<ArrayList<YQLesson>>, courseData: YQMyCourseQuery) {
        this.courseId = courseId
        lessons.clear()
        val tempLesson = ArrayList<YQLesson>()
        lessonChild.forEach {
            tempLesson.addAll(it)
        }
        tempLesson.forEach {
            lessons.add(it)
        }
        this.courseQuery = courseData
    }

    fun setLessons(courseId: Int, lessonChild: ArrayList<YQLesson>, courseData: YQMyCourseQuery) {
        this.courseId = courseId
        lessons = lessonChild
        this.courseQuery = courseData
    }
}
