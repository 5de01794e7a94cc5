/*
 * Immutable encoding preset; @JvmField lets Java read fields without getters.
 */
package app.bitrate

data class BitrateData(
    @JvmField val frameRate: Int,
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val realBitrate: Int,
    @JvmField val videoGop: Int
)
