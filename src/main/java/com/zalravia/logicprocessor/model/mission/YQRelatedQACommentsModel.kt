/*
 * Holds a list of related Q&A comments and gathers their ids into a JSONArray.
 */
package com.zalravia.logicprocessor.model.mission

import org.json.JSONArray

class YQRelatedQACommentsModel {

    var comments: List<RelatedQA>? = null

    /**
     * A null list yields an empty array; otherwise ids come in list order, with duplicates kept.
     */
    fun getCommentsIds(): JSONArray {
        val arr = JSONArray()
        if (comments != null) {
            for (qa: RelatedQA in comments!!) {
                arr.put(qa.id)
            }
        }
        return arr
    }


}
