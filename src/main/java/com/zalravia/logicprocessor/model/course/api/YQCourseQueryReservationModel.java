/*
 * Wraps the reservation list read from the results key and derives teacher lookups from it.
 */
package com.zalravia.logicprocessor.model.course.api;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.course.coursedata.YQReservation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YQCourseQueryReservationModel {

    @SerializedName("results")
    private List<YQReservation> reservations;

    public List<YQReservation> getReservations() {
        return reservations;
    }

    /**
     * Maps each teacher name to a teacher id; when a name repeats, the id from the last
     * reservation wins.
     */
    public Map<String, Integer> getTeacherMap() {
        Map<String, Integer> teacherMap = new HashMap<>();
        for (YQReservation reservation : reservations) {
            teacherMap.put(reservation.getTeacherName(), reservation.getTeacherId());
        }
        return teacherMap;
    }

    /**
     * Lists teacher names once each, in order of first appearance.
     */
    public ArrayList<String> getTeachers() {
        ArrayList<String> teachers = new ArrayList<>();
        for (YQReservation reservation : reservations) {
            if (!teachers.contains(reservation.getTeacherName())) {
                teachers.add(reservation.getTeacherName());
            }
        }
        return teachers;
    }
}
