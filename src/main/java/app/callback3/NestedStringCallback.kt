/*
 * Hands a string onward together with a callback that later receives a Boolean result.
 */
package app.callback3

interface NestedStringCallback {
    fun dispatch(value: String, callback: BooleanCallback)
}
