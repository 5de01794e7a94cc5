/*
 * Bottom-anchored, full-screen dialog with a looping Lottie loading animation and one of two
 * messages: an oversize or compression message, or a prepared-to-upload message. The message is
 * chosen by the "TYPE" argument, which is read in setArguments and applied in bindViews. The
 * holder is kept so showUploadPrepared can switch to the prepared text after binding. A small map
 * caches views by id and is emptied in onDestroyView.
 */
package com.zalravia.lessonlist.homework

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.zalravia.R
import com.zalravia.base.dialog.YQBaseDialogFragment
import com.zalravia.base.dialog.YQBaseDialogFragment.DialogViewHolder
import app.context.AppContext

class YQHomeworkCompressDialog : YQBaseDialogFragment(), View.OnClickListener {

    companion object {
        const val TYPE_OVERSIZE = 0     // 文件过大
        const val TYPE_PREPARED = 1     // 准备上传
    }

    /**
     * Only TYPE_OVERSIZE selects the oversize text; any other value shows the prepared layout.
     */
    private var type = TYPE_OVERSIZE

    override fun getLayoutId(): Int {
        return R.layout.dialog_homework_compress
    }

    /**
     * Stays null until bindViews runs, so showUploadPrepared does nothing before then.
     */
    private var holder: DialogViewHolder? = null

    override fun bindViews(holder: DialogViewHolder, dialog: YQBaseDialogFragment?) {
        this.holder = holder
        setShowBottom(true)
        setAllScreen(true)
        holder.setOnClick(R.id.iv_close_homework, this)
        val animationView = holder.findView<LottieAnimationView>(R.id.iv_loading)
        animationView.imageAssetsFolder = "images/"
        // The animation file depends on whether the teacher service is active. It is loaded
        // synchronously while the views are bound.
        val composition = LottieComposition.Factory.fromFileSync(
            hostContext,
            if (AppContext.getInstance().isTeacherService()) "ic_play_load_js.json" else "ic_play_load_gk.json"
        )!!
        animationView.setComposition(composition)
        animationView.repeatCount = ValueAnimator.INFINITE
        animationView.playAnimation()

        if (type == TYPE_OVERSIZE) {
            holder.setText(R.id.tv_video_compress, hostContext.getString(R.string.video_oversize))
            holder.setText(R.id.tv_upload_describe, hostContext.getString(R.string.compression_time_is_too_long))
        } else {
            holder.setText(R.id.tv_video_compress, hostContext.getString(R.string.assignment_prepared_to_upload))
            holder.setVisible(R.id.tv_upload_describe, false)
        }
    }

    /**
     * setArguments must run before bindViews for the type to apply. Null arguments or a missing
     * key keep TYPE_OVERSIZE.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        args?.run {
            type = getInt("TYPE", TYPE_OVERSIZE)
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_close_homework -> dismiss()
        }
    }

    /**
     * Repeats the non-oversize branch of bindViews, so the dialog can switch to the prepared state
     * while it is showing.
     */
    fun showUploadPrepared() {
        holder?.run {
            setText(R.id.tv_video_compress, hostContext.getString(R.string.assignment_prepared_to_upload))
            setVisible(R.id.tv_upload_describe, false)
        }
    }

    val viewCache = mutableMapOf<Int, View>()

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache here stops lookups from returning views of a destroyed view hierarchy
        // when the view is created again.
        clearViewCache()
    }
    fun clearViewCache() {
    viewCache.clear()
}
    /**
     * Looks up an id once and then serves it from the map. A null result is not cached and is
     * looked up again on the next call. T must match the view's real type.
     */
    fun <T : View> findCachedView(resId: Int): T? {
        var view = viewCache[resId] as T?
        if (view == null) {
            view = this.view?.findViewById<T>(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        return view
    }

}
