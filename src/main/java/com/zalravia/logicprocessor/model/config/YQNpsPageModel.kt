/*
 * Parcelable list item for one NPS page, holding its score labels and option beans.
 */
package com.zalravia.logicprocessor.model.config

import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import kotlinx.android.parcel.Parcelize

@Parcelize
class YQNpsPageModel(

    var npsPage: Int = 0,
    var zeroScore: String = "",
    var fullScore: String = "",
    var npsOptionString: ArrayList<YQNPsSelectBean>?=null
) : MultiItemEntity, Parcelable{
    /**
     * The page number doubles as the multi-type view type, so each npsPage value selects its own
     * item layout.
     */
    override fun getItemType(): Int = npsPage

}
