/*
 * Feedback category config that exposes its rates as an ordered score-to-label map.
 */
package com.zalravia.logicprocessor.model.config

import com.zalravia.logicprocessor.model.YQJavaBean
import java.util.LinkedHashMap

/**
 * @Description 反馈类型
 */
@YQJavaBean
class ConfigData(
    //ID
    var id :Int = 0,
    //排序
    var sort :Int = 0,
    //名字
    var name :String?= null,
    //分数
    var score :Int = 0,
    //分数的名字
    var scoreName :String? = null,
    //详细的分数细节
    val rates :List<RateData>
){
    /**
     * Rebuilt per read; a null score gives a null key, a non-numeric one makes toInt() throw, and
     * a repeated score keeps its first slot but the last name.
     */
    val rateDataMap: LinkedHashMap<Int?, String?>
        get() {
            val hashMap = LinkedHashMap<Int?, String?>()
            for (rate in rates) {
                hashMap[rate.score?.toInt()] = rate.name
            }
            return hashMap
        }
}
