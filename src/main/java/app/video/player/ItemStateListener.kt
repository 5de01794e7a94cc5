/*
 * Reports that the item at a position changed, along with its VIP flag.
 */
package app.video.player

interface ItemStateListener {
    fun onItemStateChanged(position: Int, isVip: Boolean)
}
