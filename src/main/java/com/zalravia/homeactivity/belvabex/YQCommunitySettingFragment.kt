/*
 * Shows the community settings page in Flutter. getContainerName builds a PrivacyChannel, passing
 * this fragment, which implements WebBridge, keeps it as engineBinding and settingBinding, and
 * caches its engine under id "8". getMethodChannel returns null until that has happened, and
 * getPostType reports 8.
 */
package com.zalravia.homeactivity.belvabex

import app.community.flutter.PrivacyChannel
import f.d0.n.webview.WebBridge
import com.zalravia.base.YQBaseActivity
import com.zalravia.flutterBinding.community.YQBaseCommunityFragment
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodChannel

/**
 * 描述：设置界面
 *
 */
class YQCommunitySettingFragment
    : YQBaseCommunityFragment(8, 1000000008), WebBridge {

    private lateinit var settingBinding: PrivacyChannel

    override fun getContainerName(activity: YQBaseActivity): String {
        engineBinding = PrivacyChannel(activity, this, "communityPersonalSetting", "community_home_page_setting")
        settingBinding = engineBinding as PrivacyChannel
        FlutterEngineCache.getInstance().put("8", settingBinding.engine)

        return "COMMUNITY_SETTING"
    }

    override fun getPostType(): Int = 8

    override fun getMethodChannel(): MethodChannel? =
        if (::settingBinding.isInitialized) settingBinding.channel else null

    companion object {
        @JvmStatic
        fun newInstance(): YQCommunitySettingFragment {
            return YQCommunitySettingFragment()
        }
    }
}
