/*
 * Parcelable holder for a count, a total and a rate, parcelled by generated code.
 */
package com.zalravia.logicprocessor.model.mission.api

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
class ChapterStatistics(
	var count: Int,
	var total: Int,
	var rate: Int
) : Parcelable
