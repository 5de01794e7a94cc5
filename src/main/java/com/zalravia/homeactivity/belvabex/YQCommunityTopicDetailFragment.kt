/*
 * Hosts the Flutter topic-detail screen inside the shared community fragment base, identified by
 * post type 7 and path 1000000007. When the base asks for a container name, getContainerName
 * builds a TopicDetailChannel with this fragment as its delegate. It keeps the channel both in the
 * inherited engineBinding and in a typed field, and registers its engine in FlutterEngineCache
 * under the key "7". getMethodChannel returns that channel's MethodChannel, or null until
 * getContainerName has run. onCreate reads the topic id from the hosting activity's intent and
 * records it for tracking, and onPushToReceiveTask routes to another screen through ARouter.
 */
package com.zalravia.homeactivity.belvabex

import android.os.Bundle
import app.community.flutter.TopicDetailChannel
import app.community.flutter.TopicDetailDelegate
import com.zalravia.base.YQBaseActivity
import com.zalravia.flutterBinding.community.YQBaseCommunityFragment
import com.alibaba.android.arouter.launcher.ARouter
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodChannel

class YQCommunityTopicDetailFragment : YQBaseCommunityFragment(
    COMMUNITY_TOPIC_DETAIL_POST_TYPE,
    COMMUNITY_TOPIC_DETAIL_PATH
), TopicDetailDelegate {
    /**
     * Typed view of engineBinding, assigned only in getContainerName, so getMethodChannel must
     * check isInitialized before reading it.
     */
    private lateinit var childCommunityEngine: TopicDetailChannel

    override fun getContainerName(activity: YQBaseActivity): String {
        engineBinding = TopicDetailChannel(
                activity,
                this,
                CHANNEL_NAME,
                CHANNEL
        )
        childCommunityEngine = engineBinding as TopicDetailChannel
        val flutterEngineCache = FlutterEngineCache.getInstance()
        // The cache key is the post type as text, "7", and a second call to getContainerName
        // replaces the earlier entry under that key.
        flutterEngineCache.put(COMMUNITY_TOPIC_DETAIL_POST_TYPE.toString(), childCommunityEngine.engine)

        return CONTAINER_NAME
    }

    companion object {

        private const val COMMUNITY_TOPIC_DETAIL_POST_TYPE = 7
        private const val COMMUNITY_TOPIC_DETAIL_PATH = 1000000007

        private const val CONTAINER_NAME = "COMMUNITY_TOPIC_DETAIL"
        private const val CHANNEL = "topic_detail_channel"
        private const val CHANNEL_NAME = "postTopicDetail"

        @JvmStatic
        fun newInstance(): YQCommunityTopicDetailFragment {
            return YQCommunityTopicDetailFragment()
        }
    }

    override fun getPostType(): Int {
        return COMMUNITY_TOPIC_DETAIL_POST_TYPE
    }

    // The engine is only available once the container has been created
    override fun getMethodChannel(): MethodChannel? =
        if (::childCommunityEngine.isInitialized) childCommunityEngine.channel else null

    override fun onPushToReceiveTask() {

        // Navigates with baseActivity as the context and tags the route with INTENT_FORWARD_TAG
        // "YQCommunityFragment".
        ARouter.getInstance()
            .build("/diamond/make_diamond")
            .withString("INTENT_FORWARD_TAG","YQCommunityFragment")
            .navigation(baseActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields 0, which is still recorded as the topic_id track value "0".
        val topicId = baseActivity.getCurrentActivity().intent.getIntExtra("INTENT_TOPIC_ID", 0)
        baseActivity.setTrackString("topic_id", topicId.toString())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
