/*
 * One related question with its id, comment text and reply count, the last read from reply_count.
 */
package com.zalravia.logicprocessor.model.mission

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
class RelatedQA(var id: Int,
                var comment: String,
                @SerializedName("reply_count") var replyCount: Int): Parcelable
