/*
 * Parcelable model for a user's photo and name, both nullable.
 */
package com.zalravia.logicprocessor.model.common

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class UserBean(
    //头像
    var photo: String? = null,
    //名称
    var name: String? = null
) : Parcelable
