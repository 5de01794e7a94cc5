package com.zalravia.logicprocessor.model.mission

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes these constructor fields; Gson fills them too.
 */
@Parcelize
class YQMapListBean(
    var id: Int = 0,
    @SerializedName("is_add") var isAdd: Int = 0,
    var price: Int = 0,
    var type: Int = 0,
    var name: String = ""
) : Parcelable
