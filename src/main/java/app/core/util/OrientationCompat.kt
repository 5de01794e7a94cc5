package app.core.util

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.TypedArray

/**
 * Work-around for Android 8.0 (API 26), which throws "Only fullscreen opaque activities can
 * request orientation" when a translucent or floating activity has a fixed orientation: the
 * answer-sheet slider asks whether its window is translucent or floating, and if so clears the
 * fixed orientation from its ActivityInfo before onCreate.
 */
object OrientationCompat {

    /** True when the activity's window theme is translucent, swipe-to-dismiss or floating. */
    @JvmStatic
    fun needsOrientationFix(activity: Activity): Boolean {
        return try {
            val styleableClass = Class.forName("com.android.internal.R\$styleable")
            val windowStyleable = styleableClass.getField("Window").get(null) as IntArray
            val typedArray: TypedArray = activity.obtainStyledAttributes(windowStyleable)
            val method = ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
            method.isAccessible = true
            val result = method.invoke(null, typedArray) as Boolean
            typedArray.recycle()
            result
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /** Sets the activity's requested orientation to unspecified; false if that failed. */
    @JvmStatic
    fun fixOrientation(activity: Activity): Boolean {
        return try {
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val info = field.get(activity) as ActivityInfo
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
