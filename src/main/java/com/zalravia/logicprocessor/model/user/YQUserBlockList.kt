/*
 * Wraps the JSON block_list array as a nullable list with no default.
 */
package com.zalravia.logicprocessor.model.user

import com.google.gson.annotations.SerializedName

class YQUserBlockList @JvmOverloads constructor(
    @SerializedName("block_list") var blockList: ArrayList<BlockList>?
)
