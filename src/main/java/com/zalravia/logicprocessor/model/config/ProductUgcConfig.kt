/*
 * Gson model of a UGC switch for one object; status uses its own name as key.
 */
package com.zalravia.logicprocessor.model.config

import com.google.gson.annotations.SerializedName

class ProductUgcConfig(
    @SerializedName("object_id")
    var objectId: Int,
    @SerializedName("object_type")
    var objectType: Int,
    var status: Int
)
