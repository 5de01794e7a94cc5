/*
 * Picks the supported camera size closest to a requested width and height. Both public wrappers
 * convert Camera.Size or android.util.Size into SizeInfo and run findBestSize. They then map the
 * winner back to the original object with indexOf. Because SizeInfo is a data class, equal
 * duplicate sizes resolve to the first one.
 */
package camera.size

import android.hardware.Camera
import android.os.Build
import android.util.Size
import androidx.annotation.RequiresApi
import kotlin.math.abs

object SizeFinder {

    fun findBestCameraSize(sizes: List<Camera.Size>, width: Int, height: Int): Camera.Size {
        val sizeInfoList = sizes.map { SizeInfo(it.width, it.height) }
        val calCulateSize = findBestSize(SizeInfo(width, height), sizeInfoList)
        val winIndex = sizeInfoList.indexOf(calCulateSize)
        return sizes[winIndex]
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun findBestAndroidSize(sizes: Array<Size>, width: Int, height: Int): Size {
        val sizeInfoList = sizes.map { SizeInfo(it.width, it.height) }
        val calCulateSize = findBestSize(SizeInfo(width, height), sizeInfoList)
        val winIndex = sizeInfoList.indexOf(calCulateSize)
        return sizes[winIndex]
    }

    data class SizeInfo(val width: Int, val height: Int) {
        override fun toString(): String = "Size(width=$width, height=$height)"
    }

    /**
     * 返回和预设值宽高计算出来的最适合的size
     * 优先取宽高比相差0.01以内且高相差最小的，没有则取高相差最小的
     */
    fun findBestSize(preferSize: SizeInfo, supportSizes: List<SizeInfo>): SizeInfo {
        val preferRadio: Float = preferSize.width.toFloat() / preferSize.height.toFloat()
        var minWHDiff: Float = Float.MAX_VALUE
        var winSize: SizeInfo? = null
        for (supportSize in supportSizes) {
            // Skips sizes whose aspect ratio differs by more than 0.01. For 1280x720 (1.778),
            // 1920x1080 passes but 640x480 (1.333) does not.
            if (abs(supportSize.width.toFloat() / supportSize.height.toFloat() - preferRadio) > 0.01) {
                continue
            }
            // Strict less-than keeps the earliest size when height differences tie.
            if (abs(supportSize.height - preferSize.height) < minWHDiff) {
                minWHDiff = abs(supportSize.height - preferSize.height).toFloat()
                winSize = supportSize
            }
        }


        // Fallback when no size matched the ratio: nearest height regardless of shape.
        if (winSize == null) {
            minWHDiff = Float.MAX_VALUE
            for (supportSize in supportSizes) {
                if (abs(supportSize.height - preferSize.height) < minWHDiff) {
                    minWHDiff = abs(supportSize.height - preferSize.height).toFloat()
                    winSize = supportSize
                }
            }
        }

        // An empty supportSizes list leaves winSize null, so this throws NullPointerException.
        return winSize!!
    }
}
