/*
 * Carries one community post's id, delete type, user, image list and index. Gson reads the first
 * two from snake_case keys. Parcelize uses the companion Parceler, which writes these five fields
 * in a fixed order and reads them back in that same order.
 */
package com.zalravia.logicprocessor.model.belvabex

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zalravia.logicprocessor.model.mission.api.YQComments
import kotlinx.parcelize.Parceler
import kotlinx.android.parcel.Parcelize

@Parcelize
class YQCommunityDetailBean : Parcelable {
    @SerializedName("community_id") var communityId: Int = 0
    @SerializedName("delete_type") var deleteType: Int = 0
    var user: YQComments.CommentsBean.UserBean? = null
    var images:Array<String>? = null
    var index: Int = 0

    /**
     * create must read fields in exactly the order write writes them, so a field added, removed or
     * reordered in one must change in the other.
     */
    companion object : Parceler<YQCommunityDetailBean> {
        override fun YQCommunityDetailBean.write(parcel: Parcel, flags: Int) {
            parcel.writeInt(communityId)
            parcel.writeInt(deleteType)
            parcel.writeParcelable(user, flags)
            parcel.writeStringArray(images)
            parcel.writeInt(index)
        }

        override fun create(parcel: Parcel): YQCommunityDetailBean = YQCommunityDetailBean().apply {
            communityId = parcel.readInt()
            deleteType = parcel.readInt()
            // The UserBean class loader is passed so the nested Parcelable can be rebuilt.
            user = parcel.readParcelable(YQComments.CommentsBean.UserBean::class.java.classLoader)
            // A null images array is written as length -1 and comes back as null.
            images = parcel.createStringArray()
            index = parcel.readInt()
        }
    }
}
