/*
 * Reports whether the device's Android API level is at least 29 or at least 33.
 */
package app.permission

import android.os.Build

object BuildVersion {
    @JvmStatic
    fun isAndroid10OrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    fun isAndroid13OrLater(): Boolean = Build.VERSION.SDK_INT >= 33
}
