/*
 * Declares a one-method callback whose onAd receives a YQAd object.
 */
package app.learning.chart

import com.zalravia.logicprocessor.model.message.YQAd

interface AdCallback {

    fun onAd(ad: YQAd)
}
