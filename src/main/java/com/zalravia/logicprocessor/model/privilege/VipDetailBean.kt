/*
 * Parcelable VIP entry read from JSON by Gson, with a numeric id, a display name and an optional
 * list of exam test types.
 */
package com.zalravia.logicprocessor.model.privilege

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
class VipDetailBean : Parcelable {
    var id: Int = 0
    var name: String = ""
    @SerializedName("exam_test_type")
    var examTestType: Array<String>? = null
}
