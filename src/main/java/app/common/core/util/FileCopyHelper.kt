package app.common.core.util

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileInputStream

/**
 * Copies a recorded homework video into the phone's gallery (DCIM), so the user keeps a copy.
 */
object FileCopyHelper {

    /**
     * Returns false when the source file is missing or the gallery entry cannot be written.
     */
    @JvmStatic
    fun copyToPhone(context: Context, path: String): Boolean {
        val source = File(path)
        if (!source.exists()) return false
        val contentValues = ContentValues()
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, source.name)
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
        // RELATIVE_PATH exists only from API 29; older versions give an absolute DCIM path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
        } else {
            contentValues.put(
                MediaStore.MediaColumns.DATA,
                "${Environment.getExternalStorageDirectory().path}/${Environment.DIRECTORY_DCIM}/${source.name}"
            )
        }
        return try {
            val uri = context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
                ?: return false
            val out = context.contentResolver.openOutputStream(uri) ?: return false
            out.use { output -> FileInputStream(source).use { input -> input.copyTo(output) } }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
