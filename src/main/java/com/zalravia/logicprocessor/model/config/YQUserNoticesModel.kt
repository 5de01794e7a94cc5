package com.zalravia.logicprocessor.model.config

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * 资讯页面
 *
 */
@Parcelize
class YQUserNoticesModel(

    /**
     * Null when the field is absent from the JSON.
     */
    @SerializedName("user_notices")
    var userNotices: ArrayList<UserNotices>? = null

) : Parcelable
