package com.zalravia.logicprocessor.model.mission.api

import android.os.Parcelable
import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import kotlinx.android.parcel.Parcelize

@Parcelize
class YQHistoryLogGroup : Parcelable, MultiItemEntity, AbstractExpandableItem<SubmitLog>() {
	var date = 0L
	var curData = ""

	override fun getItemType(): Int = 0

	override fun getLevel(): Int = 0

}
