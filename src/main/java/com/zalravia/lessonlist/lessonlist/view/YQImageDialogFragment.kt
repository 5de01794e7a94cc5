/*
 * Shows one image full screen in a dialog. It takes the image path from the "ARG_PARAM1" argument
 * and closes on a tap, on an empty path, or on an exception while the load starts. bindViews picks
 * one of three Glide loads: an existing local file whose path contains "data" goes through a file
 * Uri, and every other path is passed as a string. Each load's callback puts the bitmap into the
 * zoom view.
 */
package com.zalravia.lessonlist.lessonlist.view

import android.graphics.Bitmap
import android.net.Uri
import app.download.ImageFileUtils
import app.image.glide.GlideImageLoader
import com.zalravia.R
import com.zalravia.base.dialog.YQBaseDialogFragment
import com.zalravia.base.view.YQZoomImageView
import java.io.File

class YQImageDialogFragment : YQBaseDialogFragment() {
    /**
     * Assigned in bindViews before any load starts, so the callbacks can always reach it.
     */
    lateinit var image: YQZoomImageView

    override fun getLayoutId(): Int {
        return com.zalravia.R.layout.dialog_image
    }

    override fun bindViews(
        holder: YQBaseDialogFragment.DialogViewHolder,
        dialog: YQBaseDialogFragment,
    ) {
        setAllScreen(true)
        setAnimStyle(0)
        val path = arguments?.getString("ARG_PARAM1").orEmpty()
        if (path.isEmpty()) {
            // Execution continues after this call, so the view is still bound and a load is still
            // attempted with the empty path.
            dismissAllowingStateLoss()
        }
        // The view id comes from com.zalravia.R, while the layout comes from com.zalravia.R.
        image = holder.getView(R.id.image)
        image.setOnClickListener {
            dismissAllowingStateLoss()
        }
        try {
            if (ImageFileUtils.imageFileExists(path)) {
                // data 内本地图片
                if (path.contains("data")) {
                    val uri = Uri.fromFile(File(path))
                    GlideImageLoader.loadFragmentUriAsBitmap(this, uri, object : GlideImageLoader.BitmapCallback {
                        override fun onBitmapLoaded(bitmap: Bitmap?) {
                            // A null bitmap clears the view and leaves it blank.
                            image.setImageBitmap(bitmap)
                        }
                    })
                }
                else {
                    GlideImageLoader.loadFragmentBitmap(this, path, object : GlideImageLoader.BitmapCallback {
                        override fun onBitmapLoaded(bitmap: Bitmap?) {
                            image.setImageBitmap(bitmap)
                        }
                    })
                }
            }
            // 远程图片
            else {
                GlideImageLoader.loadFragmentBitmap(this, path, object : GlideImageLoader.BitmapCallback {
                    override fun onBitmapLoaded(bitmap: Bitmap?) {
                        image.setImageBitmap(bitmap)
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
            dismissAllowingStateLoss()
        }
    }

    fun onVisibilityChange(visibility: Boolean) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
