/*
 * Hosts the clock share screen in a Flutter container, following the same steps as the clock data
 * screen but with an ImageShareChannel. getContainerName creates the channel with this fragment
 * passed in, keeps a typed reference and caches its engine under "19", matching getPostType.
 * getMethodChannel depends on that call and returns null before it.
 */
package com.zalravia.homeactivity.belvabex

import app.community.flutter.ImageShareChannel
import f.d0.n.webview.WebBridge
import com.zalravia.base.YQBaseActivity
import com.zalravia.flutterBinding.community.YQBaseCommunityFragment
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodChannel

class YQCommunityClockShareFragment
    : YQBaseCommunityFragment(19, 1000000010), WebBridge {

    // Typed view of engineBinding, set only by getContainerName.
    private var clockShareBinding: ImageShareChannel? = null

    override fun getContainerName(activity: YQBaseActivity): String {
        engineBinding = ImageShareChannel(activity, this, "clockSharePage", "clock_share_channel")
        clockShareBinding = engineBinding as ImageShareChannel
        // Key "19" differs from the clock data key "18", so both engines can be cached at once.
        FlutterEngineCache.getInstance().put("19", clockShareBinding!!.engine)
        return "COMMUNITY_CLOCK_SHARE"
    }

    override fun getMethodChannel(): MethodChannel? {
        return clockShareBinding?.channel
    }

    override fun getPostType(): Int {
        return 19
    }


    companion object ClockShareFactory {
        @JvmStatic
        fun newInstance(): YQCommunityClockShareFragment {
            return YQCommunityClockShareFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
