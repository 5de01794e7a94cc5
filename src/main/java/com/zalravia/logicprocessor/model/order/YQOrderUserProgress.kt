/*
 * Holds one expiration value; Parcelize generates its Parcel code.
 */
package com.zalravia.logicprocessor.model.order

import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
class YQOrderUserProgress(var expiration: Long) : Parcelable
