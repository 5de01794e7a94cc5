/*
 * Callbacks for AiCourseChannel's page actions and log events; only clickNoticeConfirm receives
 * the MethodChannel.Result and so can reply to Dart.
 */
package app.flutter.channel.aicourse

import io.flutter.plugin.common.MethodChannel

interface AiCourseDelegate : AiCourseBaseDelegate {
    fun clickNoticeConfirm(map: HashMap<*, *>, result: MethodChannel.Result)
    fun clickPay(mapId: Int, isLimitTimeBuy: Int, payChannel: String)
    fun clickConsult(map: HashMap<*, *>)
    fun clickMiniProgram(map: HashMap<*, *>)
    fun share(map: HashMap<*, *>)
    fun logEvent(operationId: Int, params: HashMap<*, *>?)
    fun onVisitorClick()
}
