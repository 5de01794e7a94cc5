/*
 * Static helpers comparing the context's current configuration orientation with landscape or
 * portrait; @JvmStatic lets Java call them as plain static methods on OrientationUtils.
 */
package app.video.player

import android.content.Context
import android.content.res.Configuration
import kotlin.jvm.JvmStatic

class OrientationUtils {
    companion object OrientationChecker {
        @JvmStatic
        fun isLandscape(context: Context): Boolean {
            // Both checks return false when the orientation is undefined.
            return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        }

        @JvmStatic
        fun isPortrait(context: Context): Boolean {
            return context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        }
    }
}
