/*
 * Listener for an ad banner's page changes and for taps on an ad.
 */
package app.mission.popup.ad

import com.zalravia.logicprocessor.model.message.YQAd

interface AdBannerListener {
    fun onPageSelected(position: Int)
    fun onAdClick(yqAd: YQAd)
}
