/*
 * Mutable pairing of an order id with an address state string.
 */
package com.zalravia.logicprocessor.model.user

class YQAddressOrderEvent {
    var orderId: Int = 0
    var addressState: String = ""
}
