/*
 * Gson model for the protocol course-id reply, holding the course_ids integer list returned by
 * getCourseIds.
 */
package com.zalravia.logicprocessor.model.voucher;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class YQProtocolGetCourseIdsModel {

    @SerializedName("course_ids")
    private ArrayList<Integer> courseIds;


    public ArrayList<Integer> getCourseIds() {
        return courseIds;
    }

}
