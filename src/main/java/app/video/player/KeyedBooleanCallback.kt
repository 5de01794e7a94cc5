/*
 * Passes a string key together with a BooleanCallback for the answer.
 */
package app.video.player

interface KeyedBooleanCallback {
    fun onResult(key: String, result: BooleanCallback)
}
