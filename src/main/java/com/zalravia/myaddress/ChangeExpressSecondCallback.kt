/*
 * Used when editing an existing express: the chosen express updates the shipping dialog's address
 * view, if one exists.
 */
package com.zalravia.myaddress

import com.zalravia.logicprocessor.model.common.YQExpress

class ChangeExpressSecondCallback(private val dialog: YQShippingAddressDialog) : YQChangeAddressDialog.Callback {
    override fun onAddressSelected(data: YQExpress) {
        YQShippingAddressDialog.getAddressView(dialog)?.updateMyExpress(data)
    }
}
