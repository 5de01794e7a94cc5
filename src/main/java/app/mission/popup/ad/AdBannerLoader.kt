package app.mission.popup.ad

import androidx.fragment.app.FragmentActivity
import app.util.AppRuntime
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener
import com.zalravia.base.view.YQLifecycleBanner
import com.zalravia.base.view.banner.adapter.YQBannerImageAdapter
import com.zalravia.logicprocessor.model.message.YQAd

/**
 * Fills an ad banner: image adapter, circle indicator, autoplay tied to the activity lifecycle;
 * clicks and page changes go to the listener.
 */
class AdBannerLoader {

    fun load(
        activity: FragmentActivity, fromType: String, banner: YQLifecycleBanner,
        adList: List<YQAd>, listener: AdBannerListener
    ) {
        activity.lifecycle.addObserver(banner)
        banner.setAdapter(YQBannerImageAdapter(activity, fromType, adList))
        banner.setIndicator(CircleIndicator(activity))
        banner.setIndicatorHeight(AppRuntime.getInstance().dpToPxFromApp(indicatorHeight()))
        banner.setIndicatorWidth(
            AppRuntime.getInstance().dpToPxFromApp(indicatorWidth()),
            AppRuntime.getInstance().dpToPxFromApp(indicatorWidth())
        )
        banner.setOnBannerListener { data: YQAd, _: Int -> listener.onAdClick(data) }
        banner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                listener.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    companion object {
        /** Indicator dot height in dp. */
        @JvmStatic
        fun indicatorHeight(): Float = 4f

        /** Indicator dot width in dp (normal and selected). */
        @JvmStatic
        fun indicatorWidth(): Float = 6f
    }
}
