/*
 * Delivers a single true-or-false result to the listener that asked for it.
 */
package app.callback3

interface BooleanCallback {
    fun onResult(value: Boolean)
}
