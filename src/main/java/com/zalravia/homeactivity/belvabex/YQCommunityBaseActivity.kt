/*
 * Hosts one of several community screens in a Flutter-backed activity, choosing a lazily built
 * fragment by a type string and setting analytics tracking parameters for that screen.
 * createFragment stores the requested type in the inherited type field. prepareView,
 * onActivityResult and onBackPressed all branch on that stored value, so each acts on the screen
 * that createFragment last chose. Each fragment is built once on first access and then reused for
 * the activity's lifetime.
 */
package com.zalravia.homeactivity.belvabex

import android.content.Intent
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.zalravia.flutterBinding.base.YQBaseFlutterActivity
import com.zalravia.flutterBinding.community.YQBaseCommunityFragment

@Route(path = "/flutter/base_community")
class YQCommunityBaseActivity : YQBaseFlutterActivity() {


    /**
     * Each lazy fragment is created on first access, so repeated createFragment calls with the
     * same type return the same instance.
     */
    private val postsFragment: YQCommunityPostsFragment by lazy { YQCommunityPostsFragment.newInstance() }
    private val myCommunityFragment: YQMyCommunityFragment by lazy { YQMyCommunityFragment.newInstance() }
    private val postsDetailFragment: YQCommunityPostsDetailFragment by lazy { YQCommunityPostsDetailFragment.newInstance() }
    private val homePageFragment: YQCommunityHomePageFragment by lazy { YQCommunityHomePageFragment.newInstance() }
    private val topicFragment: YQCommunityTopicFragment by lazy { YQCommunityTopicFragment.newInstance() }
    private val topicDetailFragment: YQCommunityTopicDetailFragment by lazy { YQCommunityTopicDetailFragment.newInstance() }
    private val settingFragment: YQCommunitySettingFragment by lazy { YQCommunitySettingFragment.newInstance() }
    private val clockDataFragment: YQCommunityClockDataFragment by lazy { YQCommunityClockDataFragment.newInstance() }
    private val clockShareFragment: YQCommunityClockShareFragment by lazy { YQCommunityClockShareFragment.newInstance() }

    override fun prepareView() {
        // Types with no branch here set no tracking parameter and keep the default status bar.
        when (type) {
            "INTENT_MY_COMMUNITY" -> setTrackParam("page_id", 20900)
            "INTENT_COMMUNITY_CLOCK_DATA" -> {
                setStatusBarTransparent()
                setTrackParam("page_id", 22200)
            }
            "INTENT_COMMUNITY_CLOCK_SHARE" -> {
                setStatusBarTransparent()
                setTrackParam("page_id", 22300)
            }
            "INTENT_COMMUNITY_DETAIL" -> setTrackParam("page_id", 21100)
            "INTENT_COMMUNITY_SETTING" -> setTrackParam("page_id", 21500)
            "INTENT_COMMUNITY_POST" -> {
                val fromType: String = intent.getStringExtra("FROM_TYPE") ?: ""
                setTrackParam("page_id", 21000)
                // post_type is 2 when FROM_TYPE contains the sign-in marker, for example
                // "INTENT_FROM_POST_SIGN_IN_X" gives 2. Any other value gives 1, including a
                // missing extra, which falls back to the empty default.
                setTrackParam("post_type", if (fromType.contains("INTENT_FROM_POST_SIGN_IN")) 2 else 1)
            }
            "INTENT_COMMUNITY_TOPIC_DETAIL" -> {
                setStatusBarTransparent()
                setTrackParam("page_id", 21400)
            }
            "INTENT_COMMUNITY_TOPIC" -> {
                // is_all is "1" only when INTENT_TOPIC_TYPE is absent or 0; any other value, such
                // as 3, gives "0".
                setTrackString("is_all", if (intent.getIntExtra("INTENT_TOPIC_TYPE", 0) != 0) "0" else "1")
                setTrackParam("page_id", 21300)
            }
            "INTENT_COMMUNITY_HOME_PAGE" -> {
                setStatusBarTransparent()
                setTrackParam("page_id", 20900)
            }
        }
    }

    override fun createFragment(fromType: String): YQBaseCommunityFragment {
        // Stores the type so that later callbacks dispatch to the same fragment.
        type = fromType
        // Unknown types fall back to the post detail fragment.
        return when (fromType) {
            "INTENT_MY_COMMUNITY" -> myCommunityFragment
            "INTENT_COMMUNITY_CLOCK_DATA" -> clockDataFragment
            "INTENT_COMMUNITY_CLOCK_SHARE" -> clockShareFragment
            "INTENT_COMMUNITY_DETAIL" -> postsDetailFragment
            "INTENT_COMMUNITY_SETTING" -> settingFragment
            "INTENT_COMMUNITY_POST" -> postsFragment
            "INTENT_COMMUNITY_HOME_PAGE" -> homePageFragment
            "INTENT_COMMUNITY_TOPIC" -> topicFragment
            "INTENT_COMMUNITY_TOPIC_DETAIL" -> topicDetailFragment
            else -> postsDetailFragment
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Calling createFragment again only returns the cached lazy instance for the current type,
        // so the result reaches the fragment already shown; it also reassigns type to the same
        // value.
        createFragment(type).onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // On the posts screen, a back press never reaches the default handling; it only triggers
        // refreshPosts and returns.
        if (TextUtils.equals(type, "INTENT_COMMUNITY_POST") && postsFragment != null) {
            postsFragment.refreshPosts()
            return
        }
        super.onBackPressed()
    }
}
