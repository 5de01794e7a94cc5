/*
 * Holds an ArrayList of YQLesson objects behind a getter that returns it as is, including null.
 */
package com.zalravia.logicprocessor.model.course;

import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;

import java.util.ArrayList;

public class YQStudyPlanLessons {
    private ArrayList<YQLesson> lessons;

    public ArrayList<YQLesson> getLessons() {
        return lessons;
    }
}
