/*
 * A web chrome client that ignores page loading progress and leaves its other callbacks at their
 * defaults.
 */
package com.zalravia.base.play.view.sale

import android.webkit.WebChromeClient
import android.webkit.WebView

class ProgressWebChromeClient : WebChromeClient() {

    override fun onProgressChanged(view: WebView, progress: Int) {
        // Loading progress is not shown
    }
}
