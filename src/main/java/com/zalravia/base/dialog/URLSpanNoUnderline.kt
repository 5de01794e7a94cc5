/*
 * Provides a URL span that keeps URLSpan's link styling but draws no underline.
 */
package com.zalravia.base.dialog

import android.text.TextPaint
import android.text.style.URLSpan

open class URLSpanNoUnderline(url: String) : URLSpan(url) {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
