/*
 * Holds the fields of one transmitted socket event as an immutable value, each of them nullable so
 * absent values stay null.
 */
package com.plv.socket.event.transmit

/**
 * Equality, hashCode, copy and toString all use the twelve constructor properties.
 */
data class PLVChangeDoubleModeEvent(
        val EVENT:String?,
        val autoId: Int?,
        val courseType: String?,
        val isCamClosed: Int?,
        val mode: String?,
        val pageId:Int?,
        val pptIsMain: Int?,
        // 事件推送的时间戳
        val pushtime: Long?,
        val sessionId:String?,
        val step: String?,
        val timeStamp: Int?,
        val type: String?)
