package com.zalravia.logicprocessor.model.mission.api

import android.os.Parcelable
import f.d.a.a.a.b.a_2
import f.d.a.a.a.b.c_2
import kotlinx.android.parcel.Parcelize

@Parcelize
class YQHistoryLogGroup : Parcelable, c_2, a_2<SubmitLog>() {
	var date = 0L
	var curData = ""

	override fun getItemType(): Int = 0

	override fun getLevel(): Int = 0

}
