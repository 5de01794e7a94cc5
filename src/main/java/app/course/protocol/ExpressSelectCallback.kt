/*
 * Reports a reset, a chosen YQExpress object, or a chosen integer city id to a listener.
 */
package app.course.protocol

import com.zalravia.logicprocessor.model.common.YQExpress

interface ExpressSelectCallback {
    fun onReset()
    fun onExpressSelected(express: YQExpress)
    fun onCitySelected(cityId: Int)
}
