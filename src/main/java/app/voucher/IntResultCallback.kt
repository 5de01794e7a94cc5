/*
 * Delivers one integer count result to a listener.
 */
package app.voucher

interface IntResultCallback {
    fun onResult(count: Int)
}
