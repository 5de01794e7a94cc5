/*
 * Two hooks: startPay takes a YQPingPlusResponseListener, and cancelPay takes no arguments.
 */
package app.callback2

import com.zalravia.logicprocessor.model.pay.YQPingPlusResponseListener

interface PingPlusPayCallback {
    fun startPay(listener: YQPingPlusResponseListener)

    fun cancelPay()
}
