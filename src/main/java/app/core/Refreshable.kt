/*
 * Single-method contract for objects that reload their content when asked.
 */
package app.core

interface Refreshable {
    fun refresh()
}
