/*
 * Holds a course tab's name, tag and position, all mutable.
 */
package com.zalravia.logicprocessor.model.course

class YQCourseTabBean(name: String, tag: Int,pos:Int) {

    var name = name

    var pos  = pos

    var tag  = tag

}
