/*
 * Gson writes the three ids under adsense_id, ads_id and current_page_id, and each stays 0 until
 * set.
 */
package com.zalravia.logicprocessor.model.message

import com.google.gson.annotations.SerializedName

/**
 * 广告追踪请求
 */
class YQTrackAdExposeModel {
    @SerializedName("adsense_id")
    var adsenseId = 0
    @SerializedName("ads_id")
    var adsId = 0
    @SerializedName("current_page_id")
    var currentPageId = 0
}
