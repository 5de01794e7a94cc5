/*
 * Blocked-user entry read by Gson from snake_case JSON keys: data center id, name and photo URL.
 */
package com.zalravia.logicprocessor.model.user

import com.google.gson.annotations.SerializedName

class BlockList @JvmOverloads constructor(
    @SerializedName("data_center_id")
    var dataCenterId: Int,
    var name: String,
    @SerializedName("photo_url")
    var photoUrl: String
)
