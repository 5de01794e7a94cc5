/*
 * Models one chapter row of an expandable list, holding its real id, name, question count,
 * selection status and child levels. Both getLevel and getItemType return 0, which marks it as the
 * top tier; YQRandomLevel children report type 1. The companion Parceler serialises these five
 * values by hand, and create must read them in the order write emits them.
 */
package com.zalravia.logicprocessor.model.mission

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

import kotlinx.parcelize.Parceler
import kotlinx.android.parcel.Parcelize

@Parcelize
class YQRandomChapter : AbstractExpandableItem<YQRandomLevel>(), Parcelable, MultiItemEntity {

    /**
     * 真实id
     */
    @SerializedName("real_chapter_id")
    var realChapterId: Int = 0

    /**
     * 章节名字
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
     * 列表元素的level
     */
    override fun getLevel(): Int = 0

    /**
     * 列表元素的类型
     */
    override fun getItemType(): Int = 0

    /**
     * Child levels, parcelled as one value, so a null list reads back as null.
     */
    var levels: List<YQRandomLevel>? = null

    companion object : Parceler<YQRandomChapter> {
        override fun YQRandomChapter.write(parcel: Parcel, flags: Int) {
            parcel.writeInt(realChapterId)
            parcel.writeString(name)
            parcel.writeInt(questionCount)
            parcel.writeInt(selectedStatus)
            // Written as a single value; create reads it with YQRandomLevel's classloader so the
            // nested elements can be rebuilt.
            parcel.writeValue(levels)
        }

        /**
         * readValue returns Any?, so casting it to a typed list is unchecked.
         */
        @Suppress("UNCHECKED_CAST")
        override fun create(parcel: Parcel): YQRandomChapter = YQRandomChapter().apply {
            realChapterId = parcel.readInt()
            name = parcel.readString()
            questionCount = parcel.readInt()
            selectedStatus = parcel.readInt()
            levels = parcel.readValue(YQRandomLevel::class.java.classLoader) as List<YQRandomLevel>?
        }
    }
}
