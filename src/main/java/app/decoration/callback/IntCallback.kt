/*
 * Single-method callback contract that hands one integer value to its listener.
 */
package app.decoration.callback

interface IntCallback {
    fun onValue(value: Int)
}
