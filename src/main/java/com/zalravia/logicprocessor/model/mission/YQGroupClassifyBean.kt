/*
 * Group with name, description and start index; filterGroupIndex sets selectedState from "0" and
 * count from 0.
 */
package com.zalravia.logicprocessor.model.mission

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class YQGroupClassifyBean(var name: String,
                          var desc: String,
                          var index: Int,
                          var selectedState:String? = "0",
                          var count: Int = 0): Parcelable
