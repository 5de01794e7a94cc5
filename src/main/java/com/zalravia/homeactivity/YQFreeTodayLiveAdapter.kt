/*
 * Binds lessons into two row kinds, live rows and SDK-closed placeholder rows. getItemViewType
 * picks the kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills and
 * sizes the views. Live rows size their cover box at once, then start an async bitmap load. The
 * success callback crops and re-sizes the bitmap, and failures go to CoverLoadCallback. Both
 * callbacks check the cover's tag, set to the lesson during bind, before touching the holder.
 * layoutCover holds the box sizing shared by all these paths.
 */
package com.zalravia.homeactivity

import android.graphics.Bitmap
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zalravia.R
import com.zalravia.base.adapter.YQRecyclerViewAdapter
import com.zalravia.logicprocessor.model.YQSDKManagerCheck
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson

import app.util.DeviceInfo
import app.util.AppStateUtils
import app.util.ImageUtils
import app.image.glide.GlideImageLoader

class YQFreeTodayLiveAdapter(context: Context) :YQRecyclerViewAdapter<YQLesson, YQRecyclerViewAdapter<*, *>.BaseViewHolder>(context) {

    companion object {
        /**
         * Companion vars are shared and mutable, so reassigning either view type changes how every
         * instance classifies, creates and binds rows.
         */
        var liveViewType = 0

        var sdkCloseViewType = 2

        /**
         * The "today" type whose rows only show a placeholder: the SDK-closed rows.
         */
        val todayViewType get() = sdkCloseViewType

    }

    /**
     * Gives a view and a second view the same box and returns its height for placing text. Width
     * is the screen width minus 60 dp. Height is 9/8 of the width for pure video or 9/16
     * otherwise, truncated to Int. For example, a 1000 px width gives 1125 px or 562 px.
     */
    private fun layoutCover(
        isPureVideo: Boolean,
        coverImage: View,
        containerView: View
    ): Int {
        val width = DeviceInfo.getInstance().getScreenWidth() - AppStateUtils.getInstance().dpToPx(60f)
        val heightScale = 9.0 / 16.0
        val imageHeight = (if (isPureVideo) width * (9.0 / 8.0) else width * heightScale).toInt()
        val params = coverImage.layoutParams
        params.height = imageHeight
        params.width = width
        coverImage.layoutParams = params

        val containerParams = containerView.layoutParams
        containerParams.height = imageHeight
        containerParams.width = width
        containerView.layoutParams = containerParams
        return imageHeight
    }

    override fun onBindViewHolder(
        holder: YQRecyclerViewAdapter<*, *>.BaseViewHolder,
        position: Int
    ) {
        // Assumes position is within dataList.
        val todayLive = dataList[position]
        // Same width formula as layoutCover. It is passed to the failure callback and used for the
        // pure-video container size below.
        val width = DeviceInfo.getInstance().getScreenWidth() - AppStateUtils.getInstance().dpToPx(60f)
        if (getItemViewType(position) == liveViewType) {
            val viewHolder = holder as ViewHolder
            viewHolder.titleText.text = todayLive.getName()
            // Both load callbacks compare against this lesson reference to drop results meant for
            // a holder that has since been rebound.
            viewHolder.coverImage.tag = todayLive
            // The cover starts hidden and becomes visible only when a URL exists, so a recycled
            // holder doesn't keep showing an earlier row's cover.
            viewHolder.coverImage.visibility = View.GONE
            viewHolder.videoContainer.visibility = View.VISIBLE
            // The same drawable serves as the container background and as the image
            // CoverLoadCallback shows when the load fails.
            val containerRes =
                if (todayLive.isPureVideo()) R.drawable.bg_living1 else R.drawable.bg_living2
            viewHolder.videoContainer.setBackgroundResource(containerRes)

            // TextUtils.isEmpty treats both null and an empty string as empty, so neither starts a
            // load.
            if (!TextUtils.isEmpty(dataList[position].getLiveCoverImgUrl())) {
                viewHolder.coverImage.visibility = View.VISIBLE
                val isPureVideo = todayLive.isPureVideo()
                    // This callback runs asynchronously and captures this holder. If the holder is
                    // rebound before the load finishes, the result is dropped.
                    GlideImageLoader.loadBitmapWithFailure(context, todayLive.getLiveCoverImgUrl() ,
                        object : GlideImageLoader.BitmapCallback { override fun onBitmapLoaded(bitmap: Bitmap?) {
                            if (viewHolder.coverImage.tag !== todayLive) return
                            // Re-applies the cover box, then crops the bitmap to the same 9:8 or
                            // 16:9 shape so it fills the box.
                            val imageHeight = layoutCover(isPureVideo, viewHolder.coverImage, viewHolder.clickView)

                            viewHolder.coverImage.setImageBitmap(if (isPureVideo) ImageUtils.cropTo9By8(bitmap) else ImageUtils.cropTo16By9(bitmap))
                            // 字体布局
                            val fields =
                                holder.enterLiveText.layoutParams as RelativeLayout.LayoutParams
                            // holder is smart-cast to ViewHolder by the cast at the top of this
                            // branch, so this is the same object as viewHolder.
                            fields.topMargin =
                                imageHeight - AppStateUtils.getInstance()
                                    .dpToPx(if (isPureVideo) 80f else 72f)
                            holder.enterLiveText.layoutParams = fields
                            holder.enterLiveText.visibility = View.VISIBLE
                    } },
                        CoverLoadCallback(
                            isPureVideo,
                            viewHolder,
                            containerRes,
                            width,
                            holder
                        )
                    )
            }
            // Runs on every bind, whether or not a cover loads. The container and click area get
            // their final size before any async result arrives.
            val imageHeight =
                layoutCover(todayLive.isPureVideo(), viewHolder.videoContainer, viewHolder.clickView)
            // 字体布局
            val fields = viewHolder.enterLiveText.layoutParams as RelativeLayout.LayoutParams
            // Same placement rule as the callbacks: 80 dp or 72 dp above the bottom of the cover
            // box.
            fields.topMargin =
                imageHeight - AppStateUtils.getInstance()
                    .dpToPx(if (todayLive.isPureVideo()) 80f else 72f)
            viewHolder.enterLiveText.layoutParams = fields
            viewHolder.enterLiveText.visibility =  View.VISIBLE

            val params = viewHolder.containerView.layoutParams as ConstraintLayout.LayoutParams
            if (todayLive.isPureVideo()) {
                // Integer division comes first: a width of 1000 gives 1000 / 9 = 111, then 111 ×
                // 16 = 1776.
                params.height = width / 9 * 16
                params.width = width
            } else {
                // Non-pure-video rows reset to MATCH_PARENT, so a recycled holder drops an earlier
                // pure-video size.
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            viewHolder.containerView.layoutParams = params

        } else if (getItemViewType(position) == sdkCloseViewType) {
            val viewHolder = holder as SDKCLoseViewHolder
            viewHolder.titleText.text = todayLive.getName()
            // sdkLayout is passed as both views, so the placeholder takes the same box a live
            // cover would.
            layoutCover(todayLive.isPureVideo(), viewHolder.sdkLayout, viewHolder.sdkLayout)
            viewHolder.backgroundImage.visibility = if (todayLive.isPureVideo()) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): YQRecyclerViewAdapter<YQLesson, YQRecyclerViewAdapter<*, *>.BaseViewHolder>.BaseViewHolder {
        var itemView: View
        // Only liveViewType gets the live layout; every other view type falls through to the
        // SDK-closed layout.
        if (viewType == liveViewType) {
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_today_live, parent, false)
            // Replaces the inflated layout params so each row fills the parent in both directions.
            itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return ViewHolder(itemView)
        }
        itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_today_sdk_close, parent, false)
        itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return SDKCLoseViewHolder(itemView)
    }

	/**
	 * A row is live only for SDK scene 1 with isGenseeSwitchOpen or scene 9 with
	 * isPolyvSwitchOpen. Any other scene, a closed switch, or a null or empty list yields
	 * sdkCloseViewType.
	 */
	override fun getItemViewType(position: Int): Int {
    	dataList?.let {
            if (dataList.size == 0) {
    			return sdkCloseViewType
    		}
    		// 对应SDK开关已打开时显示直播样式
            if (dataList[position].getSDKScene() == 1 && YQSDKManagerCheck.isGenseeSwitchOpen()) {
    			return liveViewType
    		} else if (dataList[position].getSDKScene() == 9 && YQSDKManagerCheck.isPolyvSwitchOpen()) {
    			return liveViewType
    		}

    	}
		return sdkCloseViewType
	}

    /**
     * Holds the views of a live row. The load callbacks keep this holder, so its fields must still
     * belong to the same row when they run.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        var coverImage: ImageView = itemView.findViewById(R.id.iv_live_img)
        var titleText: TextView = itemView.findViewById(R.id.tv_live_title)
        var enterLiveText: TextView = itemView.findViewById(R.id.tv_enter_live)
        var videoContainer: ConstraintLayout = itemView.findViewById(R.id.cl_video_container)
        var containerView: LinearLayout = itemView.findViewById(R.id.ll_container_view)
        var clickView: View = itemView.findViewById(R.id.view_click)

        init {
            // Only the transparent click area gets a listener, and it is the holder itself, so the
            // whole cover area handles taps. The two load paths keep this view sized to the cover.
            clickView.setOnClickListener(this)
        }
	}

    /**
     * Holds the views of a placeholder row that is shown when the lesson's SDK switch is closed.
     */
    inner class SDKCLoseViewHolder(itemView: View) : BaseViewHolder(itemView) {
		var enterTheLiveText: TextView
		var titleText: TextView
		var sdkCloseContainer: LinearLayout

		var sdkLayout: RelativeLayout

        var backgroundImage: ImageView

		init {
			enterTheLiveText = itemView.findViewById(R.id.tv_enter_the_live)
			titleText = itemView.findViewById(R.id.tv_live_title)
			sdkCloseContainer = itemView.findViewById(R.id.ll_sdk_close)
			sdkLayout = itemView.findViewById(R.id.rl_sdk)
            backgroundImage = itemView.findViewById(R.id.iv_bg_liveing)

            // Only sdkLayout gets a listener, again the holder itself. The bind step sizes it to
            // the cover box.
            sdkLayout.setOnClickListener(this)
		}
	}
}
