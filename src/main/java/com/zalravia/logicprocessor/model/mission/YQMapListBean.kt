package com.zalravia.logicprocessor.model.mission

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize ignores these body fields; only Gson fills them.
 */
@Parcelize
class YQMapListBean : Parcelable {
    var id: Int = 0
    @SerializedName("is_add") var isAdd: Int = 0
    var price: Int = 0
    var type: Int = 0
    var name: String = ""
}
