/*
 * Callback contract that reports a chosen VIP e-book or the dismissal of the chooser.
 */
package app.privilege.callback

import com.zalravia.logicprocessor.model.privilege.YQVipEBook

interface VipEBookCallback {
    fun onEBookSelected(vipEbook: YQVipEBook)

    fun onDismiss()
}
