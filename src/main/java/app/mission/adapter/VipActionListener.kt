/*
 * Callback with three hooks: action, cancel, and a result message with a success flag.
 */
package app.mission.adapter

interface VipActionListener{
    fun onVipAction()
    fun onVipCancel()
    fun onVipResult(message:String, success:Boolean)
}
