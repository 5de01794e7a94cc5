/*
 * Parcelable pair of texts for the zero and full ends of a score scale, carried inside Nps.
 */
package com.zalravia.logicprocessor.model.config

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
class ScoreExplain(
    /**
     * 0分文案
     */
    @SerializedName("zero_score")
    var zeroScore: String,
    /**
     * 满分文案
     */
    @SerializedName("full_score")
    var fullScore: String
):Parcelable
