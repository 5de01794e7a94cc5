/*
 * Shows the community personal home page as a Flutter page and answers its native requests.
 * getContainerName creates the UserInfoChannel, keeps it as engineBinding and homePageBinding, and
 * caches its engine under id "5"; getMethodChannel returns null until then. A successful result
 * for request 15 pushes the session's name and photo into Flutter, and acceptResult opens the
 * topic route with the ids Flutter passes back.
 */
package com.zalravia.homeactivity.belvabex

import android.app.Activity
import android.content.Intent
import app.community.flutter.ResultDelegate
import app.community.flutter.UserInfoChannel
import app.user.UserSession
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.base.YQBaseActivity
import com.zalravia.flutterBinding.community.YQBaseCommunityFragment
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodChannel

/**
 * 描述：个人主页
 *
 */
class YQCommunityHomePageFragment
    : YQBaseCommunityFragment(5, 1000000005), ResultDelegate {

    private lateinit var homePageBinding: UserInfoChannel

    override fun getContainerName(activity: YQBaseActivity): String {
        engineBinding = UserInfoChannel(activity, this, "communityPersonalHomePage", "community_home_page")
        homePageBinding = engineBinding as UserInfoChannel
        FlutterEngineCache.getInstance().put("5", homePageBinding.engine)

        return "COMMUNITY_HOME_PAGE"
    }

    override fun getPostType(): Int = 5

    override fun getMethodChannel(): MethodChannel? =
        if (::homePageBinding.isInitialized) homePageBinding.channel else null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Requires homePageBinding to be set, or the access throws; session values that are
            // missing are sent as empty strings.
            requestCode == 15 && resultCode == Activity.RESULT_OK -> {
                val username = UserSession.getInstance().username?: ""
                val portrait = UserSession.getInstance().photoUrl?: ""
                homePageBinding.updateUserInfo(username, portrait)
            }
        }
    }

    // A null result opens the route with an empty id list. The cast checks only that the value is
    // an ArrayList, not the types of its elements.
    override fun acceptResult(i: Any?) {
        val topics = if (i != null) i as ArrayList<Int> else arrayListOf()
        ARouter.getInstance()
            .build("/flutter/base_community")
            .withInt("INTENT_TOPIC_TYPE", 1)
            .withIntegerArrayList("INTENT_TOPIC_IDS", topics)
            .withString("TYPE", "INTENT_COMMUNITY_TOPIC")
            .navigation()
    }

    companion object {
        @JvmStatic
        fun newInstance(): YQCommunityHomePageFragment {
            return YQCommunityHomePageFragment()
        }
    }
}
