/*
 * Callback that receives one boolean toggle value.
 */
package app.mission.popup

interface BooleanCallback {
    fun onToggle(flag: Boolean)
}
