/*
 * Describes one lesson folder group read from JSON by its serialized names and parcelled through
 * Parcelize-generated code.
 */
package com.zalravia.logicprocessor.model.course.coursedata

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zalravia.logicprocessor.model.YQJavaBean
import kotlinx.android.parcel.Parcelize

@YQJavaBean
@Parcelize
data class YQLessonFolderGroup @JvmOverloads constructor(
        var id: Int = 0
        , @SerializedName("group_id")
        var groupId: Int = 0
        , @SerializedName("object_id")
        var objectId: Int = 0
        , @SerializedName("group_name")
        var groupName: String
        , var power: Int = 0
) : Parcelable {
    /**
     * Declared in the class body, so Parcelize leaves it out of the parcel and the data class
     * equals. It is false again after unparcelling.
     */
    var isSelected: Boolean = false
}
