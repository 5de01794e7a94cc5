/*
 * Saves a bitmap as a JPEG into shared storage off the main thread and reports the resulting uri
 * on the main thread. On Android 10 or later, per BuildVersion, it inserts a MediaStore row under
 * DCIM and streams the compressed bytes into it. Otherwise it writes a file under the app's
 * external pictures directory, registers it with MediaStore and broadcasts a media scan. File
 * names come from a compact timestamp of the current second, with an extra suffix when isSee is
 * true, and the bitmap is recycled after writing, so callers should not reuse it.
 */
package app.util

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import app.permission.BuildVersion
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

object ImageShareHelper {
    @JvmStatic
    fun saveImage(content: Context?, bitmap: Bitmap?, isSee: Boolean, listener: ShareListener?) {
        // Missing input ends the call with onFinished only; onUriReceived is not called in that
        // case.
        if (bitmap == null || content == null) {
            listener?.onFinished()
            return
        }
        val data = bitmap
        val context = content
        val displayName: String = if (isSee) newOtherSceneFileName() else newFileName()
        val mimeType = "image/jpeg"
        val compressFormat = Bitmap.CompressFormat.JPEG
        // Assigned inside the background action and read in onComplete, which runs only after the
        // action has finished.
        var uri: Uri? = null
        // Save asynchronously; the listener receives the resulting uri once done
        Completable.fromAction {
            try {
                if (BuildVersion.isAndroid10OrLater()) {
                    uri = saveToMediaStore(context, data, displayName, mimeType, compressFormat)
                } else {
                    uri = saveToFile(context, data, compressFormat, isSee)
                }
            } catch (e: Exception) {
                // Exceptions are swallowed here, so the Completable still completes and the
                // listener receives a null uri.
                e.printStackTrace()
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {}
                override fun onError(e: Throwable) {}
                override fun onComplete() {
                    listener?.onUriReceived(uri)
                }
            })
    }

    @Throws(IOException::class)
    private fun saveToMediaStore(
        context: Context, data: Bitmap,
        fileName: String, contentType: String,
        compressFormat: Bitmap.CompressFormat
    ): Uri? {
        val resolver = context.contentResolver

        val contentValues = ContentValues()
        with(contentValues) {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, contentType)

            // On API 29+ the file lands under DCIM via RELATIVE_PATH; older releases need an
            // absolute DATA path instead.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
            } else {
                put(
                    MediaStore.MediaColumns.DATA,
                    "${Environment.getExternalStorageDirectory().path}/${Environment.DIRECTORY_DCIM}/$fileName"
                )
            }
        }

        val uri = context.contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues
        )

        if (uri != null) {
            // If the stream cannot be opened, null is returned and the image is not written.
            val stream = openOutputStream(uri, resolver)
            if (stream != null) {
                // use closes the stream after compress; quality 100 is the highest JPEG quality
                // setting.
                stream.use { out ->
                    data.compress(compressFormat, 100, out)
                }
                data.recycle()
            } else {
                return null
            }
        } else {
            Log.w("YQSaveImageAsFileUtil", "insert: error: uri == null")
            return null
        }

        return uri
    }

    private fun newFileName(): String {
        // Seconds since the epoch are passed to TimeUtils, so two saves within the same second
        // produce the same name.
        return "${
            TimeUtils.getInstance()
                .formatDateTimeCompact(System.currentTimeMillis() / 1000)
        }.jpeg"
    }

    private fun newOtherSceneFileName(): String {
        return "${
            TimeUtils.getInstance()
                .formatDateTimeCompact(System.currentTimeMillis() / 1000)
        }_otherSceneImage.jpeg"
    }

    /**
     * Only FileNotFoundException is caught and logged; the caller treats the null result as
     * failure.
     */
    private fun openOutputStream(uri: Uri, resolver: ContentResolver): OutputStream? {
        return try {
            resolver.openOutputStream(uri)
        } catch (e: FileNotFoundException) {
            Log.e("YQSaveImageAsFileUtil", "save: open stream error: $e")
            null
        }
    }

    /**
     * 保存文件
     * @param bm
     * @param compressFormat
     * @throws IOException
     */
    @Throws(IOException::class)
    private fun saveToFile(
        context: Context, bm: Bitmap?,
        compressFormat: Bitmap.CompressFormat, isSee: Boolean
    ): Uri? {
        if (TextUtils.isEmpty(
                Environment.getExternalStorageDirectory()
                    .toString() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator
            )
        ) {
            return null
        }

        var fileName =
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() + "/"
        fileName =
            fileName + if (isSee == true) newOtherSceneFileName() else newFileName()
        if (!android.os.Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED, true)
        ) { // 判断是否可以对SDcard进行操作
            return null
        }

        val file = File(fileName)
        // An existing file with the same timestamp name is deleted so the new image replaces it.
        if (file.exists()) {
            file.delete()
        }
        var out: FileOutputStream? = null
        try {
            out = FileOutputStream(file)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        out.use { out ->
            bm?.compress(compressFormat, 100, out)
            out!!.flush()
        }
        // The bitmap is also inserted into MediaStore as a separate image, with the file path as
        // its title.
        MediaStore.Images.Media.insertImage(
            context.contentResolver,
            bm,
            file.toString(),
            null
        )
        // 通知图库更新(也就是MediaScanner)
        val intent =
            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val uri = Uri.fromFile(file)
        intent.data = uri
        context.sendBroadcast(intent)
        bm?.recycle()

        return uri
    }
}
