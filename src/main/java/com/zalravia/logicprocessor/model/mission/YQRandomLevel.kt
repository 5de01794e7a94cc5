/*
 * Models a level row nested under a chapter, reported as list item type 1. Besides the level's
 * real id, name, question count and selection status, it keeps its parent and child positions in
 * the list. The companion Parceler writes these six values in a fixed order and reads them back in
 * that same order.
 */
package com.zalravia.logicprocessor.model.mission

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import com.chad.library.adapter.base.entity.MultiItemEntity

import kotlinx.parcelize.Parceler
import kotlinx.android.parcel.Parcelize

@Parcelize
class YQRandomLevel: MultiItemEntity, Parcelable {

    /**
     * 所在paper位置的parentPosition
     */
    var parentPosition: Int = 0


    /**
     * 所在chapter位置的childPosition
     */
    var childPosition: Int = 0

    /**
     * 真实id
     */
    @SerializedName("real_level_id")
    var realLevelId: Int = 0

    /**
     * 名称
     */
    var name: String? = null

    /**
     * 题目数量
     */
    var questionCount: Int = 0

    /**
     * 选中状态
     */
    var selectedStatus: Int = 0

    /**
     * 列表元素的类型
     */
    override fun getItemType(): Int = 1

    /**
     * Positions are parcelled along with the data, so a restored level keeps its place in the
     * list.
     */
    companion object : Parceler<YQRandomLevel> {
        override fun YQRandomLevel.write(parcel: Parcel, flags: Int) {
            parcel.writeInt(parentPosition)
            parcel.writeInt(childPosition)
            parcel.writeInt(realLevelId)
            parcel.writeString(name)
            parcel.writeInt(questionCount)
            parcel.writeInt(selectedStatus)
        }

        /**
         * Must mirror write field for field; Int and String reads are not interchangeable.
         */
        override fun create(parcel: Parcel): YQRandomLevel = YQRandomLevel().apply {
            parentPosition = parcel.readInt()
            childPosition = parcel.readInt()
            realLevelId = parcel.readInt()
            name = parcel.readString()
            questionCount = parcel.readInt()
            selectedStatus = parcel.readInt()
        }
    }
}
