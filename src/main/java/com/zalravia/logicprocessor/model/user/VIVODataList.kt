/*
 * Parcelable holder of four strings; @Parcelize generates parcel code from constructor properties.
 */
package com.zalravia.logicprocessor.model.user

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class VIVODataList(
        var userIdType: String,
        var userId: String,
        var cvType: String,
        var cvTime: String
) : Parcelable
