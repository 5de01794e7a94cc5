/*
 * Easy, medium and hard question counts for one kind, read by Gson from snake_case keys; counts
 * start at 0 and kind at an empty string.
 */
package com.zalravia.logicprocessor.model.mission

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
class GroupDifficultyStatisticsDetail : Parcelable {
    @SerializedName("easy_question_count") var easyQuestionCount: Int = 0
    @SerializedName("hard_question_count") var hardQuestionCount: Int = 0
    @SerializedName("medium_question_count") var mediumQuestionCount: Int = 0
    var kind: String = ""
}
