/*
 * Search-page listener that also accepts a Bundle through receiveBundle.
 */
package app.course.search

import android.os.Bundle
import app.flutter.minechannel.SearchPageListener

interface BundleReceiver : SearchPageListener {
    /**
     * 获取bundle
     */
    fun receiveBundle(bundle: Bundle)
}
