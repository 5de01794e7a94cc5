/*
 * Process-wide holder for the current course, its lessons, its homework and its query results,
 * plus try counts for each item. One instance is created lazily under a lock and returned by both
 * companion accessors, and callers read and write the public fields directly. The three try-count
 * maps follow one pattern: put stores a count, and get returns it with missing keys and negative
 * values both reading as 0. Only the homework counts have an increment.
 */
package app.util

import com.zalravia.logicprocessor.model.activitys.YQTogetherCourseQuery
import com.zalravia.logicprocessor.model.course.YQCourseData
import com.zalravia.logicprocessor.model.course.YQCourseQuery
import com.zalravia.logicprocessor.model.course.YQHomework
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery
import com.zalravia.logicprocessor.model.course.api.YQUserCoursesModel
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson

// Singleton class for course related
class CourseState {

    var courseQuery: YQCourseQuery? = null
    var courseData: YQCourseData? = null
    var togetherCourseQuery: YQTogetherCourseQuery? = null
    /**
     * Reading any lateinit list here before it has been assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var courseQueryLessons: ArrayList<YQLesson>
    var courseQueryLoaded = false
    lateinit  var courseQueryPdfLessons: ArrayList<YQLesson>

    lateinit var homeworks: ArrayList<YQHomework>
    var homeworkLoaded = false
    var currentLesson: YQLesson? = null

    var courseTitle: String? = null
    var userHomeworks: ArrayList<YQHomework>? = null

    lateinit var myCourseQuery: YQMyCourseQuery

    var tag: String? = null

    /**
     * Created together with the singleton, so unlike the query fields it is never null.
     */
    var userCoursesModel = YQUserCoursesModel()

    // 课课练id, 次数   重做/做错可以显示的次数
    private val userCourseTryCountMap = HashMap<Int, Int>()
    // 作业id, 次数    重做/做错可以显示的次数
    private val userHomeworkTryCountMap = HashMap<Int, Int>()
    // PDF, 次数    重做/做错可以显示的次数
    private val userPdfTryCountMap = HashMap<Int, Int>()

    /**
     * Overwrites any earlier count for the same id.
     */
    fun putCourseTryCount(courseId: Int, count: Int) {
        userCourseTryCountMap[courseId] = count
    }

    fun putHomeworkTryCount(courseId: Int, count: Int) {
        userHomeworkTryCountMap[courseId] = count
    }

    fun putPdfTryCount(courseId: Int, count: Int) {
        userPdfTryCountMap[courseId] = count
    }

    /**
     * After putCourseTryCount(7, -2) this returns 0 for id 7; after putCourseTryCount(7, 3) it
     * returns 3; an id never put returns 0.
     */
    fun getUserCourseTryCount(courseId: Int): Int {
        var needToTry = 0
        if (userCourseTryCountMap.containsKey(courseId)) {
            needToTry = if (userCourseTryCountMap[courseId]!! >= 0) {
                userCourseTryCountMap[courseId]!!
            } else {
                0
            }
        }

        return needToTry
    }

    fun getUserHomeworkTryCount(courseId: Int): Int {
        var needToTry = 0
        if (userHomeworkTryCountMap.containsKey(courseId)) {
            needToTry = if (userHomeworkTryCountMap[courseId]!! >= 0) {
                userHomeworkTryCountMap[courseId]!!
            } else {
                0
            }
        }
        return needToTry
    }

    fun getUserPdfTryCount(courseId: Int): Int {
        var needToTry = 0
        if (userPdfTryCountMap.containsKey(courseId)) {
            needToTry = if (userPdfTryCountMap[courseId]!! >= 0) {
                userPdfTryCountMap[courseId]!!
            } else {
                0
            }
        }
        return needToTry
    }

    /**
     * Only raises an existing entry, so an id that was never put stays absent and still reads as
     * 0. A stored -1 becomes 0, and a stored 2 becomes 3.
     */
    fun incrementUserHomeworkTryCount(courseId: Int) {
        if (userHomeworkTryCountMap.containsKey(courseId)) {
            var needToTry = userHomeworkTryCountMap[courseId]!!
            needToTry++
            userHomeworkTryCountMap[courseId] = needToTry

        }
    }

    companion object {

        /**
         * With SYNCHRONIZED, callers that race on first access still all get the same CourseState.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CourseState() }

        @JvmStatic
        fun getInstance(): CourseState { return instanceLazy.value }

        /**
         * Returns the same object as getInstance.
         */
        @JvmStatic
        fun getInstanceLazy(): CourseState { return instanceLazy.value }
    }
}
