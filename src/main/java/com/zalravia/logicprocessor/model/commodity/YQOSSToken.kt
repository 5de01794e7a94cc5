/*
 * Gson model of an OSS token: its credentials plus an Expiration compared with server time.
 */
package com.zalravia.logicprocessor.model.commodity

class YQOSSToken(var StatusCode: Int = -500,var AccessKeyId: String, var AccessKeySecret: String, var Expiration: Long, var SecurityToken: String)
