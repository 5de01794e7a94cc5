/*
 * Holds the classrooms reply and the user's course try count, and exposes only the first
 * classroom.
 */
package com.zalravia.logicprocessor.model.course.api;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;

import java.util.List;

public class YQCourseClassroomModel {
    private List<YQRoom> classrooms;
    @SerializedName("user_course_try_count")
    private int userCourseTryCount;

    /**
     * Returns null when the list is missing or empty, so callers must check before use.
     */
    public YQRoom getClassroom() {
        if (classrooms == null || classrooms.size() == 0) {
            return null;
        }
        return classrooms.get(0);
    }

    public int getUserCourseTryCount() {
        return userCourseTryCount;
    }

}
