package app.home

/**
 * Callbacks of the home video ad (YQVideoAdView): closed by the user, played to its end, and
 * tapped (with its link; adClose tells whether the ad closes on the tap).
 */
interface VideoAdListener {
    fun onClosed()
    fun onShown()
    fun onAdClicked(url: String, adClose: Boolean)
}
