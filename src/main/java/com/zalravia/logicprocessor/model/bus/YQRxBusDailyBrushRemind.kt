/*
 * Parcelable event carrying a reminder on/off switch.
 */
package com.zalravia.logicprocessor.model.bus

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** 日常刷题提醒Bus */
@Parcelize
class YQRxBusDailyBrushRemind : Parcelable{
    /**
     * Set in the body, so Parcelize skips it and an unparcelled copy is true.
     */
    var isOpen = true
}
