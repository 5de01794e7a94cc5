/*
 * A Gson-parsed wrapper around the server's goods_list that exposes a reordered, read-only view.
 */
package com.zalravia.logicprocessor.model.decoration

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zalravia.logicprocessor.model.user.YQUserDecoration
import kotlinx.android.parcel.Parcelize

@Parcelize
class YQDecorationGoodsList(
    /**
     * 物品列表
     */
    @SerializedName("goods_list")
    private var goodsList: MutableList<YQUserDecoration> = mutableListOf()
) : Parcelable {

    /**
     * userStatus 为 1 的物品排在最后
     */
    val goods: List<YQUserDecoration>
        get() {
            // sortedBy on a Boolean is stable and puts false first, so statuses [1,0,2] become
            // [0,2,1].
            return goodsList.sortedBy { it.userStatus == 1 }
        }

}
