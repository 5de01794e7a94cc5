/*
 * Holds a single course identifier, cid, which defaults to zero.
 */
package com.zalravia.logicprocessor.model.course

class CourseDetail() {

    var cid: Int = 0

}
