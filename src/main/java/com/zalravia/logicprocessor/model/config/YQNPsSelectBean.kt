/*
 * Parcelable choice for an NPS option list, holding its text and selected state.
 */
package com.zalravia.logicprocessor.model.config

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class YQNPsSelectBean(var npsSelectStr: String, var isSelect: Boolean) : Parcelable {
}
