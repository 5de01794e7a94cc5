/*
 * Handles a failed cover load for a live row. It acts only when the cover view still carries the
 * tag it had at construction. It then shows the given drawable and gives the cover and click area
 * a fixed dp height with the passed width. Finally it moves the enter text to just above the
 * cover's bottom edge and shows it.
 */
package com.zalravia.homeactivity

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.RelativeLayout

import com.zalravia.base.adapter.YQRecyclerViewAdapter

import app.util.AppStateUtils
import app.image.glide.GlideImageLoader

class CoverLoadCallback(
    private val isPureVideo: Boolean,
    private val viewHolder: YQFreeTodayLiveAdapter.ViewHolder,
    private val imageRes: Int,
    private val width: Int,
    private val baseHolder: YQRecyclerViewAdapter<*, *>.BaseViewHolder
) :
    GlideImageLoader.DrawableErrorCallback {
    // The lesson the holder showed when the load started; a rebound holder drops the failure.
    private val boundTag: Any? = viewHolder.coverImage.tag

    override fun onDrawableFailed(fallbackDrawable: Drawable?) {
        // The adapter tags the cover with the lesson object at bind time. This is a reference
        // comparison, so binding another lesson changes the tag and the failure is ignored.
        if (viewHolder.coverImage.tag !== boundTag) return
        // Unlike a successful load, the height here is fixed in dp rather than taken from the
        // width: 396 dp for pure video, 198 dp otherwise.
        val imageHeight = AppStateUtils.getInstance().dpToPx(
            if (isPureVideo) 396f else 198f
        )
        // 默认也需要一个图片比例 正常的话应显示默认图片 这里走的是错误回调加载失败的默认占位图 因此需要替换默认图
        viewHolder.coverImage.setImageResource(imageRes)
        val params = viewHolder.coverImage.layoutParams
        params.height = imageHeight
        params.width = width
        viewHolder.coverImage.layoutParams = params

        // 点击区域同步尺寸
        val containerParams = viewHolder.clickView.layoutParams
        containerParams.height = imageHeight
        containerParams.width = width
        viewHolder.clickView.layoutParams = containerParams

        // 字体布局
        val holder = baseHolder as YQFreeTodayLiveAdapter.ViewHolder
        val fields =
            holder.enterLiveText.layoutParams as RelativeLayout.LayoutParams
        // The text sits 80 dp (pure video) or 72 dp above the cover's bottom. For example, if 198
        // dp converts to 396 px and 72 dp to 144 px, the top margin is 252 px.
        fields.topMargin =
            imageHeight - AppStateUtils.getInstance()
                .dpToPx(if (isPureVideo) 80f else 72f)
        holder.enterLiveText.layoutParams = fields
        holder.enterLiveText.visibility = View.VISIBLE
    }

}
