/*
 * Receives the three parts of an OSS token once fetching succeeds.
 */
package com.zalravia.logicprocessor.model.commodity

interface YQOSSInfoSuccessCallBack {
    fun getOSSInfoSuccess(
        ossKeyId: String,
        ossKeySecret: String,
        ossToken: String
    )
}
