/*
 * Single no-argument callback; it is not a fun interface, so implement it with an object
 * expression.
 */
package app.mission.adapter

interface VipCallback{
    fun onVipCallback()
}
