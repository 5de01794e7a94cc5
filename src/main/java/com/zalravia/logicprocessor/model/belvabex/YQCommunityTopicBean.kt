/*
 * Topic name, filled by Gson from topic_name, paired with its id and parcelable through Parcelize.
 */
package com.zalravia.logicprocessor.model.belvabex

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
class YQCommunityTopicBean(@SerializedName("topic_name") var topicName: String,
                           var id: Int): Parcelable
