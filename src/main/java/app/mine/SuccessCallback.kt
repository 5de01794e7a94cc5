/*
 * Callback with one no-argument method signalling that an operation succeeded.
 */
package app.mine

interface SuccessCallback {
    fun onSuccess()
}
