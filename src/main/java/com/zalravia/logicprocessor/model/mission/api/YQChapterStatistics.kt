/*
 * Wraps a ChapterStatistics read from the JSON key "chapter_statistics", and parcels it as a
 * nested object.
 */
package com.zalravia.logicprocessor.model.mission.api

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
class YQChapterStatistics(

    @SerializedName("chapter_statistics")
    var chapterStatistics: ChapterStatistics

) : Parcelable
