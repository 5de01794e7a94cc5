/*
 * Callback pair: one call for a received YQAd and one for a newly selected page position.
 */
package app.core

import com.zalravia.logicprocessor.model.message.YQAd

interface AdPageListener {
    fun onAdReceived(ad: YQAd)
    fun onPageSelected(position: Int)
}
