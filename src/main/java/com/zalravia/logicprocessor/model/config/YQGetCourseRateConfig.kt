/*
 * Holds the Gson-parsed rate_config list and flattens it into nested maps, keyed first by config
 * id and then by numeric score.
 */
package com.zalravia.logicprocessor.model.config

import com.google.gson.annotations.SerializedName
import com.zalravia.logicprocessor.model.YQJavaBean

@YQJavaBean
class YQGetCourseRateConfig(
    @SerializedName("rate_config")
    val rateConfigs: ArrayList<ConfigData>
) {

    // 按配置 id 分组：分数 -> 名称
    fun getRateConfigs_2(): Map<Int, Map<Int?, String?>> {
        val rateMap: MutableMap<Int, Map<Int?, String?>> = HashMap()
        for (data in rateConfigs) {
            val rateConfigMap: MutableMap<Int?, String?> = LinkedHashMap()
            for (rate in data.rates!!) {
                // A null or non-integer score becomes key null, so later such rates overwrite
                // earlier ones: for example, scores "1", "x" and "y" leave only the keys 1 and
                // null.
                rateConfigMap[rate.score?.toIntOrNull()] = rate.name
            }
            // A repeated config id replaces the earlier map.
            rateMap[data.id] = rateConfigMap
        }
        return rateMap
    }
}
