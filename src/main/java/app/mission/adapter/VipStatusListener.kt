/*
 * Module-internal listener for shown, hidden and integer status-change notifications.
 */
package app.mission.adapter

internal interface VipStatusListener{
    fun onStatusShown()
    fun onStatusHidden()
    fun onStatusChanged(status:Int)
}
