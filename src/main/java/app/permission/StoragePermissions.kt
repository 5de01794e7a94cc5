/*
 * Chooses which Android media-read permissions apply and records the granted ones in LocalStore.
 * Every method uses one rule. If the device runs API 33 or later and the app also targets 33 or
 * later, the granular READ_MEDIA_IMAGES and READ_MEDIA_VIDEO permissions apply. Otherwise
 * READ_EXTERNAL_STORAGE applies.
 */
package app.permission

import android.Manifest
import android.content.Context
import app.course.player.permission.PermissionManager
import app.util.LocalStore

object StoragePermissions {

    @JvmStatic
    fun getImagePermission(context: Context): String {
        return if (BuildVersion.isAndroid13OrLater() && context.applicationInfo.targetSdkVersion >= 33) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
    }

    @JvmStatic
    fun getVideoPermission(context: Context): String {
        return if (BuildVersion.isAndroid13OrLater() && context.applicationInfo.targetSdkVersion >= 33) {
            Manifest.permission.READ_MEDIA_VIDEO
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
    }

    @JvmStatic
    fun getReadPermissions(context: Context): ArrayList<String> {
        return if (BuildVersion.isAndroid13OrLater() && context.applicationInfo.targetSdkVersion >= 33) {
            arrayListOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            arrayListOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    @JvmStatic
    fun hasAnyPermission(context: Context, permissions: List<String>): Boolean {
        // Returns true if any given permission is in the current read set, and an empty list gives
        // false.
        val readPermissions = getReadPermissions(context)
        return permissions.any { readPermissions.contains(it) }
    }

    @JvmStatic
    fun findGrantedPermission(context: Context, granted: List<String>): String {
        val readPermissions = getReadPermissions(context)
        // Returns the first entry of granted that is in the read set. If none match, it falls back
        // to READ_EXTERNAL_STORAGE. For example, under the granular rule a list holding only
        // CAMERA yields READ_EXTERNAL_STORAGE.
        return granted.firstOrNull { readPermissions.contains(it) } ?: Manifest.permission.READ_EXTERNAL_STORAGE
    }

    // Records a granted media permission; the result is always false.
    @JvmStatic
    fun updatePermissionState(context: Context, permission: String): Boolean {
        // A value is stored only when the granular rule applies, the permission is in the read
        // set, and PermissionManager reports it as held. The value is true, keyed by the
        // permission's own name.
        if (BuildVersion.isAndroid13OrLater() && context.applicationInfo.targetSdkVersion >= 33 &&
            getReadPermissions(context).contains(permission) &&
            PermissionManager.getInstance().hasPermission(context, permission)
        ) {
            LocalStore.getInstance().putBoolean(permission, true)
        }
        return false
    }
}
