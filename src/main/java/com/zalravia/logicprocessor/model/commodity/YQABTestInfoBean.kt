/*
 * Wraps the scene list and narrows it to scenes that AbTestManager lists as resettable, filling
 * each kept scene with its cached variant value.
 */
package com.zalravia.logicprocessor.model.commodity

import app.abtest.AbTestManager

class YQABTestInfoBean(var data: List<ABTestInfo>? = null) {



    /**
     * Returns a new list, which is empty when data is null, but it changes the original ABTestInfo
     * objects in place.
     */
    fun filterData(): List<ABTestInfo> {
        mutableListOf<ABTestInfo>().run {
            data?.forEach { abTestInfo ->
                if (AbTestManager.resettableSceneIds.contains(abTestInfo.sceneId)) {
                    //取缓存的值
                    abTestInfo.currentABTest = AbTestManager.getSceneValue(abTestInfo.sceneId);
                    add(abTestInfo)
                }
            }
          return this
        }
    }
}
