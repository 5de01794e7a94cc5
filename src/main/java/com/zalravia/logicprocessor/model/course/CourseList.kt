/*
 * Groups CourseDetail items under an id and a name, with Gson filling the list from the
 * course_list key.
 */
package com.zalravia.logicprocessor.model.course

import com.google.gson.annotations.SerializedName

class CourseList {

    var id: Int = 0
    var name: String = ""

    @SerializedName("course_list")
    var courseList: MutableList<CourseDetail> = mutableListOf()

}
