/*
 * Describes a micro-course entry that appears as list item type 3. It is mapped from JSON and
 * carries a name, id, length, cloud room id, video id, cover image path and classroom password,
 * plus driver, learnCardCount, type and isLearnCard. The companion Parceler writes eleven values
 * and reads them back in the same sequence. String fields start out empty and are kept non-null
 * through a parcel round trip.
 */
package com.zalravia.logicprocessor.model.mission

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import com.chad.library.adapter.base.entity.MultiItemEntity

import kotlinx.parcelize.Parceler
import kotlinx.android.parcel.Parcelize

@Parcelize
class YQStudyBean : Parcelable, MultiItemEntity {

    /**
     * 微课名称
     */
    var name: String = ""

    var id: Int = 0

    /**
     * 课程时长
     */
    var length: Int = 0

    /**
     * 课程云房间号
     */
    @SerializedName("room_id")
    var roomId: String = ""

    /**
     * 视频id
     */
    @SerializedName("video_id")
    var videoId: String = ""

    /**
     * 展示页图片路径
     */
    @SerializedName("cover_url")
    var coverUrl: String = ""

    /**
     * app进入教室专用密码
     */
    @SerializedName("client_password")
    var clientPassword: String = ""

    var driver: Int = 0

    var learnCardCount: Int = 0

    var type: Int = 0

    var isLearnCard: Boolean = false

    /**
     * Type 3 is distinct from the 0 and 1 used by chapter and level entries.
     */
    override fun getItemType(): Int = 3

    companion object : Parceler<YQStudyBean> {
        /**
         * A null string read from the parcel becomes empty text, so the non-null String properties
         * never receive null.
         */
        override fun create(parcel: Parcel): YQStudyBean = YQStudyBean().apply {
            name = parcel.readString() ?: ""
            id = parcel.readInt()
            length = parcel.readInt()
            roomId = parcel.readString() ?: ""
            videoId = parcel.readString() ?: ""
            coverUrl = parcel.readString() ?: ""
            clientPassword = parcel.readString() ?: ""
            driver = parcel.readInt()
            learnCardCount = parcel.readInt()
            type = parcel.readInt()
            // The Boolean travels as an Int; write stores 1 or 0, and any non-zero value reads
            // back as true.
            isLearnCard = parcel.readInt() != 0
        }

        /**
         * Order must match create exactly: string, two ints, four strings, then four ints.
         */
        override fun YQStudyBean.write(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeInt(id)
            parcel.writeInt(length)
            parcel.writeString(roomId)
            parcel.writeString(videoId)
            parcel.writeString(coverUrl)
            parcel.writeString(clientPassword)
            parcel.writeInt(driver)
            parcel.writeInt(learnCardCount)
            parcel.writeInt(type)
            parcel.writeInt(if (isLearnCard) 1 else 0)
        }
    }

}
