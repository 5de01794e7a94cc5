package app.home

/**
 * Callbacks of the home address-orders tip (YQAddressOrdersReceiveView): first shown, the load
 * result (its view status), and a tap on the tip.
 */
interface AddressOrdersListener {
    fun onOrderShown()
    fun onOrdersLoaded(status: Int)
    fun onOrderClicked()
}
