/*
 * Picks storage read permissions from both the device API level and the app's target SDK. On
 * Android 13 or later, with a target of 33 or more, it uses the three granular media permissions.
 * In every other case it uses the legacy external-storage read permission. The per-type helpers
 * repeat that check for one permission, and the two list helpers test a caller's list against
 * requiredPermissions, so they agree with it.
 */
package app.permission2

import android.Manifest
import android.content.Context
import android.os.Build
import java.util.ArrayList
import kotlin.jvm.JvmStatic

object StoragePermissions {
  @JvmStatic
  fun requiredPermissions(context: Context): ArrayList<String> {
    val targetSdk = context.applicationInfo.targetSdkVersion

    // Both conditions must hold: an app targeting 32 on an Android 13 device still gets
    // READ_EXTERNAL_STORAGE.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && targetSdk >= 33) {
      arrayListOf(
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_VIDEO,
        Manifest.permission.READ_MEDIA_AUDIO
      )
    } else {
      arrayListOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    }
  }

  @JvmStatic
  fun imagePermission(context: Context): String {
    val targetSdk = context.applicationInfo.targetSdkVersion

    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && targetSdk >= 33) {
      Manifest.permission.READ_MEDIA_IMAGES
    } else {
      Manifest.permission.READ_EXTERNAL_STORAGE
    }
  }

  @JvmStatic
  fun videoPermission(context: Context): String {
    val targetSdk = context.applicationInfo.targetSdkVersion

    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && targetSdk >= 33) {
      Manifest.permission.READ_MEDIA_VIDEO
    } else {
      Manifest.permission.READ_EXTERNAL_STORAGE
    }
  }

  @JvmStatic
  fun audioPermission(context: Context): String {
    val targetSdk = context.applicationInfo.targetSdkVersion

    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && targetSdk >= 33) {
      Manifest.permission.READ_MEDIA_AUDIO
    } else {
      Manifest.permission.READ_EXTERNAL_STORAGE
    }
  }

  @JvmStatic
  fun hasAnyPermission(context: Context, permissions: List<String>): Boolean {
    val required = requiredPermissions(context)

    // The first caller permission found in the required list returns true, and an empty list
    // yields false.
    for (p in permissions) {
      if (p in required) return true
    }
    return false
  }

  @JvmStatic
  fun firstAllowedPermission(context: Context, permissions: List<String>): String {
    val required = requiredPermissions(context)

    // The caller's list order picks the result. With no match, including an empty list, the legacy
    // read permission comes back even when it is not required.
    for (p in permissions) {
      if (p in required) return p
    }

    // Fallback when no permission matches
    return Manifest.permission.READ_EXTERNAL_STORAGE
  }
}
