/*
 * Declares a one-method listener whose onAd receives a YQAd, the same shape as AdCallback.
 */
package app.learning.chart

import com.zalravia.logicprocessor.model.message.YQAd

interface AdListener {

	fun onAd(ad: YQAd)
}
