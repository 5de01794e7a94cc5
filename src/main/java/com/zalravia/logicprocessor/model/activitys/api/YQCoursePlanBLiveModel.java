/*
 * Pairs a course with its live lessons, the result model of getFreeLessonScheduleTime; getLessons
 * never returns null.
 */
package com.zalravia.logicprocessor.model.activitys.api;

import com.zalravia.logicprocessor.model.course.YQCourseData;
import com.zalravia.logicprocessor.model.course.YQCourseLiveLesson;

public class YQCoursePlanBLiveModel {

    private YQCourseData course;
    private YQCourseLiveLesson lessons;

    public YQCourseData getCourse() {
        return course;
    }

    public void setCourse(YQCourseData course) {
        this.course = course;
    }

    public YQCourseLiveLesson getLessons() {
        // A missing lessons value yields a new empty object on each call, and that object is not
        // stored.
        return lessons == null ? new YQCourseLiveLesson() : lessons;
    }

    public void setLessons(YQCourseLiveLesson lessons) {
        this.lessons = lessons;
    }
}
