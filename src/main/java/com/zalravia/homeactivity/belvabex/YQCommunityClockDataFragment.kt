/*
 * Hosts the clock data screen in a Flutter container and sends its share requests to a new clock
 * share screen. getContainerName builds the ClockShareChannel, keeps a typed reference for
 * getMethodChannel, and caches its engine under key "18", the same number used as the post type.
 * pushClockShare then opens the community activity with the clock share type and the map.
 * getMethodChannel returns null until getContainerName has run.
 */
package com.zalravia.homeactivity.belvabex

import app.community.flutter.ClockShareChannel
import app.community.flutter.ClockShareDelegate
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.base.YQBaseActivity
import com.zalravia.flutterBinding.community.YQBaseCommunityFragment
import io.flutter.embedding.engine.FlutterEngineCache

class YQCommunityClockDataFragment
    : YQBaseCommunityFragment(18, 1000000009), ClockShareDelegate {

    // Typed view of engineBinding, null until getContainerName runs.
    private var clockDataBinding: ClockShareChannel? = null

    override fun getContainerName(activity: YQBaseActivity): String {
        engineBinding = ClockShareChannel(activity, this, "clockData", "clock_data_channel")
        clockDataBinding = engineBinding as ClockShareChannel
        val flutterEngineCache = FlutterEngineCache.getInstance()
        // The key "18" matches getPostType; put replaces any engine cached earlier under that key.
        flutterEngineCache.put("18", clockDataBinding!!.engine)
        return "COMMUNITY_CLOCK_DATA"
    }

    override fun getMethodChannel() = clockDataBinding?.channel

    override fun getPostType(): Int {
        return 18
    }

    override fun pushClockShare(map: HashMap<*, *>) {
        // The map travels as a serializable extra, and the TYPE value matches the clock share
        // branch of YQCommunityBaseActivity.createFragment.
        ARouter.getInstance().build("/flutter/base_community")
            .withSerializable("INTENT_CLOCK_SHARE_MAP", map)
            .withString("TYPE", "INTENT_COMMUNITY_CLOCK_SHARE")
            .navigation()
    }

    companion object ClockDataFactory {
        @JvmStatic
        fun newInstance(): YQCommunityClockDataFragment {
            return YQCommunityClockDataFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
