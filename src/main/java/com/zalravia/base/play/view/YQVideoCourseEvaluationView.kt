/*
 * A panel that inflates the course evaluation layout into itself through data binding and caches
 * child views looked up by id. It also holds a shown/hidden status and a visibility callback,
 * which callers set and read. Nothing in this class changes the status.
 */
package com.zalravia.base.play.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import app.video.player.PanelVisibilityListener
import com.zalravia.R
import com.zalravia.databinding.LayoutVideoCourseEvaluationBinding

class YQVideoCourseEvaluationView : FrameLayout, View.OnClickListener {

    var mContext: Context
    val binding: LayoutVideoCourseEvaluationBinding
    /**
     * This is lateinit, so reading it before a caller assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callBack: PanelVisibilityListener

    /**
     * Holds STATUS_SHOWN or STATUS_HIDDEN and starts as hidden.
     */
    var viewStatus: Int = STATUS_HIDDEN

    companion object {

        const val STATUS_SHOWN: Int = 1
        const val STATUS_HIDDEN: Int = 0
    }

    constructor(context: Context) : super(context) {

        this.mContext = context

        // The layout is inflated with attachToRoot true, so the binding's root is added to this
        // view by this call.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_video_course_evaluation, this, true)
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {

        this.mContext = context

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_video_course_evaluation, this, true)

    }

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr) {

        this.mContext = context

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_video_course_evaluation, this, true)
    }


    override fun onClick(v: View?) {
        TODO("Not yet implemented")
    }



    /**
     * Empties the lookup cache, so the next findCachedViewById call searches the view hierarchy
     * again.
     */
    open fun clearViews() {
        viewCache.clear()
    }

    val viewCache: MutableMap<Int, View> = LinkedHashMap<Int, View>()

    /**
     * Checks the cache first, then falls back to findViewById. Only views that are found get
     * stored, so an id that is missing is searched again on every call and null is returned each
     * time.
     */
    open fun findCachedViewById(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view == null) {
                return null
            }
            viewCache[viewId] = view
        }
        return view
    }

}
