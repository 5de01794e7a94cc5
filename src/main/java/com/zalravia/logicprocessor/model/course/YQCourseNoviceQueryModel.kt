/*
 * Holds the course and voucher lists read from JSON and merges them into one list of
 * YQCourseNoviceQuery items. Courses come first and vouchers after, and each item carries exactly
 * one of the two.
 */
package com.zalravia.logicprocessor.model.course

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.zalravia.logicprocessor.model.YQJavaBean
import com.zalravia.logicprocessor.model.voucher.YQVoucher

import kotlinx.android.parcel.Parcelize

class YQCourseNoviceQueryModel {

    @SerializedName("course_list")
    var courseList: List<YQCourseData> = ArrayList()

    @SerializedName("voucher_list")
    var voucherList: List<YQVoucher> = ArrayList()

    /**
     * Builds a new list on every read. isFirstItem marks index 0 of each section, so 2 courses and
     * 1 voucher give the flags true, false, true.
     */
    val courseNovices: java.util.ArrayList<YQCourseNoviceQuery>
        get() {
            val courseNoviceQueryList: java.util.ArrayList<YQCourseNoviceQuery> =
                    java.util.ArrayList()

            courseList.forEachIndexed { index, yqCourseData ->
                courseNoviceQueryList.add(YQCourseNoviceQuery(yqCourseData, null, index == 0))
            }

            // The first voucher is still flagged when courseList is empty.
            voucherList.forEachIndexed { index, yqVoucher ->
                courseNoviceQueryList.add(YQCourseNoviceQuery(null, yqVoucher, index == 0))
            }
            return courseNoviceQueryList
        }

    @YQJavaBean
    @Parcelize
    data class YQCourseNoviceQuery(
            var courseData: YQCourseData? = null,
            var voucher: YQVoucher? = null,
            var isFirstItem: Boolean = false
    ) : Parcelable
}
