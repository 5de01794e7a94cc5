/*
 * Passes one integer index to a listener and expects no return value.
 */
package app.callback3

interface IndexCallback {
    fun accept(index : Int)
}
