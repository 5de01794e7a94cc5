/*
 * Inflates the comment layout and adds it to this RelativeLayout with its empty-state text
 * centered.
 */
package com.zalravia.base.play.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.zalravia.R

class YQVideoCommentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr){

    init {
        // Inflating with a null parent drops the root's XML layout params. The empty view's
        // params, now centered, are also used to add the root.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_video_comment_view, null)
        //Empty View
        val emptyView = view.findViewById<TextView>(R.id.empty_view)
        val params = emptyView.layoutParams as LayoutParams
        params.addRule(CENTER_IN_PARENT)
        emptyView.layoutParams = params

        this.addView(view, params)
    }
}
