/*
 * Hosts the Flutter "my community" post list in the shared community fragment base, identified by
 * post type 3 and path 1000000003. getContainerName builds a PostsFlutterChannel with this
 * fragment as its PostsDelegate. It keeps the channel as engineBinding and as a typed field, and
 * caches its engine under "3". getMethodChannel returns null before that call and the channel's
 * MethodChannel afterwards.
 */
package com.zalravia.homeactivity.belvabex

import app.community.flutter.PostsDelegate
import app.community.flutter.PostsFlutterChannel
import com.zalravia.base.YQBaseActivity
import com.zalravia.flutterBinding.community.YQBaseCommunityFragment
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodChannel
import io.reactivex.disposables.Disposable
class YQMyCommunityFragment : YQBaseCommunityFragment(
    MY_COMMUNITY_POST_TYPE,
    MY_COMMUNITY_PATH
), PostsDelegate {

    /**
     * Assigned only in getContainerName, so getMethodChannel guards every read with isInitialized.
     */
    private lateinit var childCommunityEngine: PostsFlutterChannel
    private var callback: Disposable? = null

    override fun getContainerName(activity: YQBaseActivity): String {
        engineBinding = PostsFlutterChannel(
                activity,
                this,
                CHANNEL_NAME,
                CHANNEL
        )
        childCommunityEngine = engineBinding as PostsFlutterChannel
        val flutterEngineCache = io.flutter.embedding.engine.FlutterEngineCache.getInstance()
        // Keyed "3", distinct from the topic list ("6") and topic detail ("7") keys, so the
        // engines don't overwrite each other in the process-wide cache.
        flutterEngineCache.put(MY_COMMUNITY_POST_TYPE.toString(), childCommunityEngine.engine)

        return CONTAINER_NAME
    }

    companion object {
        private const val MY_COMMUNITY_POST_TYPE = 3
        private const val MY_COMMUNITY_PATH = 1000000003

        private const val CONTAINER_NAME = "MY_COMMUNITY"
        private const val CHANNEL = "my_community_list"
        private const val CHANNEL_NAME = "myCommunity"


        @JvmStatic
        fun newInstance(): YQMyCommunityFragment {
            return YQMyCommunityFragment()
        }
    }

    override fun getPostType(): Int {
        return MY_COMMUNITY_POST_TYPE
    }

    // The engine is only available once the container has been created
    override fun getMethodChannel(): MethodChannel? =
        if (::childCommunityEngine.isInitialized) childCommunityEngine.channel else null

}
