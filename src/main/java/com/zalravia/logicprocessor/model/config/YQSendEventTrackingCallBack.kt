/*
 * Callback that reports through one boolean whether sending an event succeeded.
 */
package com.zalravia.logicprocessor.model.config

interface  YQSendEventTrackingCallBack {
    fun sendStatus(isSuccess: Boolean)

}
