/*
 * Holds create time, day, user id and versions; Gson maps the create_time and user_id keys.
 */
package com.zalravia.logicprocessor.model.user

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
class NoviceDay : Parcelable {
    @SerializedName("create_time")
    var createTime: Int = 0
    var day: Int = 0
    @SerializedName("user_id")
    var userId: Int = 0
    var versions: String = ""
}
