/*
 * Parcelable holder for grant_type, client_id and client_secret strings, parcelled by generated
 * code.
 */
package com.zalravia.logicprocessor.model.user

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class YQHuaWeiTokenBean(
        var grant_type: String,
        var client_id: String,
        var client_secret: String) : Parcelable
