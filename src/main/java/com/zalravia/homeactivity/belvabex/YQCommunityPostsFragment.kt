/*
 * Hosts the Flutter post editor and relays native events into it. getContainerName creates the
 * PostEditorPlugin, keeps it as engineBinding and createPostBinding, and caches its engine under
 * id "2". Activity results go to onImagesPicked, RxBus maps whose RXBUS_POST_TYPE is 8 call
 * notifyTopicSelected, and acceptResult opens the topic route. initData registers the RxBus
 * subscription with RxSubscriptions and releaseResources removes it, so the two calls come as a
 * pair.
 */
package com.zalravia.homeactivity.belvabex

import android.content.Intent
import app.community.flutter.PostEditorPlugin
import app.community.flutter.ResultDelegate
import app.event.RxBus
import app.event.RxSubscriptions
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.base.YQBaseActivity
import com.zalravia.flutterBinding.community.YQBaseCommunityFragment
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodChannel
import io.reactivex.disposables.Disposable

/**
 * 描述：发帖子
 *
 */
class YQCommunityPostsFragment : YQBaseCommunityFragment(2, 1000000002), ResultDelegate {

    private lateinit var createPostBinding: PostEditorPlugin
    private var subscription4: Disposable? = null

    override fun getContainerName(activity: YQBaseActivity): String {
        engineBinding = PostEditorPlugin(activity, this, "communityPostsCreate", "community_posts_create")
        createPostBinding = engineBinding as PostEditorPlugin
        FlutterEngineCache.getInstance().put("2", createPostBinding.engine)

        return "COMMUNITY_POSTS"
    }

    override fun getPostType(): Int = 2

    /**
     * Uses the plugin's methodChannel property rather than a channel property; returns null until
     * getContainerName has run.
     */
    override fun getMethodChannel(): MethodChannel? =
        if (::createPostBinding.isInitialized) createPostBinding.methodChannel else null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded with its data, whatever its request code.
        if (::createPostBinding.isInitialized) {
            createPostBinding.onImagesPicked(requestCode, data)
        }
    }

    /**
     * Calls onCloseRequested on the editor, and does nothing before the binding exists.
     */
    fun refreshPosts() {
        if (::createPostBinding.isInitialized) {
            createPostBinding.onCloseRequested()
        }
    }

    override fun initData() {
        subscription4 = RxBus.getInstance().toObservable(HashMap::class.java)
            .subscribe { map ->
                when (map["RXBUS_POST_TYPE"] as Int) {
                    8 -> {
                        if (::createPostBinding.isInitialized) {
                            createPostBinding.notifyTopicSelected()
                        }
                    }
                }
            }
        RxSubscriptions.addSubscription(subscription4)
    }

    /**
     * Removes only what initData stored; if initData never ran, null is passed.
     */
    override fun releaseResources() {
        RxSubscriptions.removeSubscription(subscription4)
    }

    override fun acceptResult(i: Any?) {
        // A null result gives an empty list; the cast checks only the list type, not its elements.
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
        fun newInstance(): YQCommunityPostsFragment {
            return YQCommunityPostsFragment()
        }
    }
}
