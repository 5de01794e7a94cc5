package com.zalravia.logicprocessor.model.belvabex

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zalravia.logicprocessor.model.mission.api.YQComments
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes only primary-constructor properties, so these body fields are not carried when
 * this object is parcelled.
 */
@Parcelize
class YQCommunityDetailBean : Parcelable {
    @SerializedName("community_id") var communityId: Int = 0
    @SerializedName("delete_type") var deleteType: Int = 0
    var user: YQComments.CommentsBean.UserBean? = null
    var images:Array<String>? = null
    var index: Int = 0
}
