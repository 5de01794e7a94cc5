/*
 * Forwards an express chosen in the change-address dialog to the shipping dialog's address view,
 * skipping when that view is null.
 */
package com.zalravia.myaddress

import com.zalravia.logicprocessor.model.common.YQExpress

class ChangeExpressFirstCallback(private val dialog: YQShippingAddressDialog) : YQChangeAddressDialog.Callback {

    override fun onAddressSelected(data: YQExpress) {
        YQShippingAddressDialog.getAddressView(dialog)?.updateMyExpress(data)
    }
}
