/*
 * Supplies the banner's pages from a list of ads, choosing an image page or a video-style page for
 * each ad. getItemViewType maps the banner position to a data index and picks the type from the
 * ad's video flag. onCreateHolder builds the matching holder, and onBindView loads the ad image
 * with theme placeholders. For video pages, onBindView also sizes the image and an inner card from
 * the screen width. The placeholder drawables depend on fromType.
 */
package com.zalravia.base.view.banner.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.image.glide.GlideImageLoader
import app.util.AppRuntime
import app.core.common.util.ConfigManager
import app.core.common.util.ResourceResolver
import com.zalravia.R
import com.zalravia.base.view.banner.viewhodler.YQBannerImageHolder
import com.zalravia.base.view.banner.viewhodler.YQBannerVideoImageHolder
import com.zalravia.logicprocessor.model.message.YQAd
import com.youth.banner.adapter.BannerAdapter

class YQBannerImageAdapter(
    private var context: Context,
    private var fromType: String,
    dataList: List<YQAd>
) : BannerAdapter<YQAd, RecyclerView.ViewHolder>(
    dataList
) {
    companion object {
        const val TYPE_IMAGE = 1

        const val TYPE_VIDEO = 2
    }

    /**
     * These are pixel sizes for the video card: the inset taken off the banner height, the card's
     * left margin and its corner radius. Each has a normal and a wide-screen variant, chosen on
     * every bind.
     */
    private val normalContentInset = AppRuntime.getInstance().dpToPxFromApp(40f)

    private val wideContentInset = AppRuntime.getInstance().dpToPxFromApp(82f)

    private val normalLeftMargin = AppRuntime.getInstance().dpToPxFromApp(15f)

    private val wideLeftMargin = AppRuntime.getInstance().dpToPxFromApp(31f)

    private val normalRadius = AppRuntime.getInstance().dpToPxFromApp(8f).toFloat()

    private val wideRadius = AppRuntime.getInstance().dpToPxFromApp(16f).toFloat()

    override fun getItemViewType(position: Int): Int {
        // The position passed in is the banner's own, so getRealPosition converts it to an index
        // into mDatas before the ad is read.
        var p = getRealPosition(position)
        return if (mDatas[p].isVideoAd) {
            TYPE_VIDEO
        } else {
            TYPE_IMAGE
        }
    }

    override fun onBindView(
        holder: RecyclerView.ViewHolder?,
        data: YQAd?,
        position: Int,
        size: Int
    ) {
        if (holder is YQBannerImageHolder) {
            GlideImageLoader.loadImageWithPlaceholderError(
                context,
                data?.bgUrl,
                holder.imageView,
                getLoadingPlaceholder(),
                getFailPlaceholder()
            )
        } else {
            // Every holder that is not an image holder is treated as a video holder. This holds as
            // long as onCreateHolder creates only these two kinds.
            holder as YQBannerVideoImageHolder
            (holder.imageView.layoutParams as ConstraintLayout.LayoutParams).let {
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
                // The image height keeps a 750:273 width-to-height ratio against the screen width.
                // A 1080 px screen gives 1080 * 273 / 750 = 393 px after integer division.
                it.height = (ConfigManager.getInstance().getScreenWidth() * 273) / 750
                holder.imageView.layoutParams = it
            }

            GlideImageLoader.loadImageWithPlaceholderError(
                context,
                data?.courseStoreLiveImage,
                holder.imageView,
                getLoadingPlaceholder(),
                getFailPlaceholder()
            )

            val loadingCard = holder.cardView

            val xInset = if (ConfigManager.getInstance().isWideScreen()) {
                wideContentInset
            } else {
                normalContentInset
            }

            val height = (ConfigManager.getInstance().getScreenWidth() * 273) / 750 - xInset
            // The card height is the banner height less the inset, and its width is three quarters
            // of that height. For example, 393 px less a 120 px inset gives 273 px high and 204 px
            // wide.
            val width = (3 * height) / 4

            val leftMargin = if (ConfigManager.getInstance().isWideScreen()) {
                wideLeftMargin
            } else {
                normalLeftMargin
            }

            (loadingCard.layoutParams as ConstraintLayout.LayoutParams).let {
                it.height = height
                it.width = width
                it.leftMargin = leftMargin
                loadingCard.layoutParams = it
            }

            loadingCard.radius = if (ConfigManager.getInstance().isWideScreen()) {
                wideRadius
            } else {
                normalRadius
            }
        }
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_IMAGE -> {
                // Image pages fill the banner and are cropped so they fill it without distortion.
                val imageView = ImageView(parent?.context)
                imageView.layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                YQBannerImageHolder(imageView)
            }

            else -> {
                // attachToRoot is false because the RecyclerView adds the holder's view itself.
                // The parent is still passed so the layout's own params are resolved.
                val view = LayoutInflater.from(context).inflate(
                    R.layout.layout_video_banner,
                    parent,
                    false
                )
                YQBannerVideoImageHolder(view)
            }
        }
    }

    private fun getLoadingPlaceholder(): Int {
        // Mission banners use the banner loading attribute. Every other fromType uses the course
        // default image for both loading and failure.
        return if (fromType == "MISSION") {
            ResourceResolver.getInstance().resolveAttrValue(context, R.attr.banner_loading)
                .resourceId
        } else {
            ResourceResolver.getInstance()
                .resolveAttrValue(context, R.attr.com_course_bg_course_default_image).resourceId
        }
    }

    private fun getFailPlaceholder(): Int {
        return if (fromType == "MISSION") {
            ResourceResolver.getInstance().resolveAttrValue(context, R.attr.icon_advertisement_fail)
                .resourceId
        } else {
            ResourceResolver.getInstance()
                .resolveAttrValue(context, R.attr.com_course_bg_course_default_image).resourceId
        }
    }
}
