/*
 * Holds one A/B test scene that Gson reads from JSON, and turns its metadata percentages into a
 * list of variant entries. The list labels each variant and keeps its fixed index. currentABTest
 * is set from outside from a cached value.
 */
package com.zalravia.logicprocessor.model.commodity

import com.google.gson.annotations.SerializedName

class ABTestInfo(
    id: Int,
    @SerializedName("scene_name")
    var sceneName: String? = null,
    @SerializedName("scene_id")
    var sceneId: Int,
    var metadata: YQMetaData,
    var currentABTest: Int,//缓存的值
) {

    /**
     * Variants are appended in fixed order A to F with indexes 0 to 5, and any variant whose
     * percent is null is skipped. For example, if only A and C are set, the result is [A/0, C/2],
     * so an entry's index is not always its list position.
     */
    fun getABTestMetadata(): ArrayList<ABInfo> {
        val arrayList = ArrayList<ABInfo>()
        val aModel = metadata.AModel
        aModel?.let {
            arrayList.add(ABInfo("A", 0, it))
        }
        val bModel = metadata.BModel
        bModel?.let {
            arrayList.add(ABInfo("B", 1, it))
        }
        val cModel = metadata.CModel
        cModel?.let {
            arrayList.add(ABInfo("C", 2, it))
        }
        val dModel = metadata.DModel
        dModel?.let {
            arrayList.add(ABInfo("D", 3, it))
        }
        val eModel = metadata.EModel
        eModel?.let {
            arrayList.add(ABInfo("E", 4, it))
        }
        val fModel = metadata.FModel

        fModel?.let {
            arrayList.add(ABInfo("F", 5, it?:"0"))
        }
        return arrayList
    }

}
