/*
 * Parcelable event carrying one homework item.
 */
package com.zalravia.logicprocessor.model.bus

import android.os.Parcelable
import com.zalravia.logicprocessor.model.course.YQHomework
import kotlinx.android.parcel.Parcelize

/** 做作业Bus */
@Parcelize
class YQRxBusDoHomework(val work: YQHomework) : Parcelable {
    /**
     * Starts as work; only work is parcelled, so reassigning this is lost on unparcelling.
     */
    var homework: YQHomework = work
}
