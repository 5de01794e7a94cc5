/*
 * Matches a course's group list against the courses the user bought. handleCourseSameData collects
 * every cid from each group's courseList, then scans the user's courses, counting the distinct ids
 * that match and storing the last match in course and courseId. Both fields stay unchanged when
 * nothing matches, so read them only after calling handleCourseSameData.
 */
package com.zalravia.logicprocessor.model.course

import com.google.gson.annotations.SerializedName
import com.zalravia.logicprocessor.model.course.api.YQUserCoursesModel

class   YQCourseGroupModel {
    var course: YQUserCourse? = null
    var courseId = 0

    @SerializedName("group_list")
    var groupList: List<CourseList> = ArrayList()

    /**
     * Flattens all groups into one list and keeps duplicate cids; it is empty when groupList is
     * empty.
     */
    private fun getCourseIds(): List<Int> {
        val courseIds: MutableList<Int> = ArrayList()
        if (groupList.isEmpty()) {
            return courseIds
        }

        for (group in groupList) {
            val courseList = group.courseList

            for (courseDetail in courseList) {
                courseIds.add(courseDetail.cid)
            }
        }

        return courseIds
    }

    /**
     * 返回实际購買大分类的班型个数
     */
    fun handleCourseSameData(userCourse: YQUserCoursesModel): Int {
        if (userCourse.courses == null) return 0
        val appCourseIds = getCourseIds()

        //由于多个同级的课程ID可能对应一个接口返回的课程数据，所以需要排重操作
        val rightIds = HashMap<Int, Int>()

        if (appCourseIds.isNotEmpty()) {
            // Later matches overwrite earlier ones, so if ids 5 and then 8 both match, course and
            // courseId end up holding 8.
            for (userCourseBean in  userCourse.courses!!) {
                if (appCourseIds.contains(userCourseBean.courseData.id)) {
                    rightIds[userCourseBean.courseData.id] = userCourseBean.courseData.id

                    courseId = userCourseBean.courseData.id
                    course = userCourseBean
                }
            }
        }
        // The map is keyed by id, so matching user courses with ids 5, 5 and 8 count as 2.
        return rightIds.size
    }
}
