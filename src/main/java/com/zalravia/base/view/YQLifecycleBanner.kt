/*
 * Image banner of YQAd items that starts on ON_RESUME, stops on ON_PAUSE and is destroyed on
 * ON_DESTROY.
 */
package com.zalravia.base.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.zalravia.base.view.banner.adapter.YQBannerImageAdapter
import com.zalravia.logicprocessor.model.message.YQAd
import com.youth.banner.Banner

class YQLifecycleBanner : Banner<YQAd, YQBannerImageAdapter> {

    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr)

    /**
     * These annotated methods run only while the banner is registered as an observer of a
     * Lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroyBanner() {
        destroy()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun startBanner() {
        start()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stopBanner() {
        stop()
    }
}
