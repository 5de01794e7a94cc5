/*
 * Groups SubmitLog entries under one top-level row of an expandable list adapter, with item type 0
 * and level 0, and parcels itself through a custom Parceler.
 */
package com.zalravia.logicprocessor.model.mission.api

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import kotlinx.parcelize.Parceler
import kotlinx.android.parcel.Parcelize

@Parcelize
class YQHistoryLogGroup : Parcelable, MultiItemEntity, AbstractExpandableItem<SubmitLog>() {
	var date = 0L
	var curData = ""

	override fun getItemType(): Int = 0

	override fun getLevel(): Int = 0

	companion object : Parceler<YQHistoryLogGroup> {
		/**
		 * Fields are written as date, curData, then the child list, and create reads them back in
		 * that order, so both sides must change together.
		 */
		override fun YQHistoryLogGroup.write(parcel: Parcel, flags: Int) {
			parcel.writeLong(date)
			parcel.writeString(curData)
			parcel.writeValue(subItems)
		}

		@Suppress("UNCHECKED_CAST")
		override fun create(parcel: Parcel): YQHistoryLogGroup = YQHistoryLogGroup().apply {
			date = parcel.readLong()
			// A null string read from the parcel becomes empty.
			curData = parcel.readString() ?: ""
			setSubItems(parcel.readValue(SubmitLog::class.java.classLoader) as List<SubmitLog>?)
		}
	}

}
