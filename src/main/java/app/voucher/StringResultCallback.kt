/*
 * Delivers one string result to a listener through a single method.
 */
package app.voucher

interface StringResultCallback {
    fun onResult(result: String)
}
