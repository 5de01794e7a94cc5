/*
 * Hosts the Flutter topic list inside the shared community fragment base, identified by post type
 * 6 and path 1000000006. getContainerName creates a TopicListChannel, stores it as engineBinding
 * and as a typed field, and caches its engine in FlutterEngineCache under "6". getMethodChannel
 * yields null until then. When the Flutter side asks to open a topic, openTopicDetail routes to
 * the base community screen with the topic id. It passes the id under INTENT_TOPIC_ID, the same
 * extra name YQCommunityTopicDetailFragment reads in onCreate.
 */
package com.zalravia.homeactivity.belvabex

import android.os.Bundle
import app.community.flutter.TopicListChannel
import app.community.flutter.TopicListDelegate
import com.zalravia.base.YQBaseActivity
import com.zalravia.flutterBinding.community.YQBaseCommunityFragment
import com.alibaba.android.arouter.launcher.ARouter
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodChannel
import io.reactivex.disposables.Disposable
class YQCommunityTopicFragment : YQBaseCommunityFragment(
        COMMUNITY_TOPIC_POST_TYPE,
        COMMUNITY_TOPIC_PATH
), TopicListDelegate {

    private lateinit var childCommunityEngine: TopicListChannel
    private var callback: Disposable? = null

    override fun getContainerName(activity: YQBaseActivity): String {
        engineBinding = TopicListChannel(
                activity,
                this,
                CHANNEL_NAME,
                CHANNEL
        )
        // The cast succeeds because engineBinding was assigned a TopicListChannel on the line
        // above.
        childCommunityEngine = engineBinding as TopicListChannel
        val flutterEngineCache = FlutterEngineCache.getInstance()
        // Key "6" differs from the "7" and "3" keys used by the other community fragments, so
        // their engines sit in separate cache entries.
        flutterEngineCache.put(COMMUNITY_TOPIC_POST_TYPE.toString(), childCommunityEngine.engine)

        return CONTAINER_NAME
    }

    companion object {
        private const val COMMUNITY_TOPIC_POST_TYPE = 6
        private const val COMMUNITY_TOPIC_PATH = 1000000006

        private const val CONTAINER_NAME = "COMMUNITY_TOPIC"
        private const val CHANNEL = "community_topic_list"
        private const val CHANNEL_NAME = "communityTopic"

        @JvmStatic
        fun newInstance(): YQCommunityTopicFragment {
            return YQCommunityTopicFragment()
        }
    }

    override fun openTopicDetail(topicId: Int) {
        val topicDetail = "INTENT_COMMUNITY_TOPIC_DETAIL"
        // Unlike the detail fragment's onPushToReceiveTask, navigation() is called here without an
        // activity context.
        ARouter.getInstance()
            .build("/flutter/base_community")
            .withInt("INTENT_TOPIC_ID", topicId)
            .withString("TYPE",topicDetail)
            .navigation()
    }

    override fun getPostType(): Int {
        return COMMUNITY_TOPIC_POST_TYPE
    }

    // The engine is only available once the container has been created
    override fun getMethodChannel(): MethodChannel? =
        if (::childCommunityEngine.isInitialized) childCommunityEngine.channel else null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun chooseTopic(topicId: Int, topicName: String) {
    }
}
