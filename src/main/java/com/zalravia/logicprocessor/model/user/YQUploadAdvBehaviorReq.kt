/*
 * Bundles an action time, app and device identifiers and an action type into one Parcelize value;
 * callBack defaults to "0", other strings to empty.
 */
package com.zalravia.logicprocessor.model.user

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
class YQUploadAdvBehaviorReq(

    var actionTime: Long = 0,
    //应用id
    var appId: String = "",
    //设备id类型
    var deviceIdType: String = "",
    //设备id
    var deviceId: String = "",
    var actionType: String = "",
    var callBack: String = "0"

): Parcelable {
}
