/*
 * Parcelable request holder whose fields start at defaults, with dataType 2 and channel 1, and are
 * filled in by the caller.
 */
package com.zalravia.logicprocessor.model.user

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class YQOPPOReq : Parcelable {
    var ouId:String = ""
    var timestamp:Long = 0
    var type:Int = 0
    var pkg:String = ""
    var ascribeType:Int = 0
    /**
     * 数据来源,默认2
     */
    var dataType:Int = 2
    var channel:Int = 1
}
