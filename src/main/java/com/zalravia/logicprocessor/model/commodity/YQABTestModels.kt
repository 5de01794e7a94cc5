/*
 * Parcelable pair of a model value and its scene id, which is read from the JSON key scene_id.
 */
package com.zalravia.logicprocessor.model.commodity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
class YQABTestModels(var model: Int = 0,
                     @SerializedName("scene_id")
                     var sceneId: Int): Parcelable{
}
