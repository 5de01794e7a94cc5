/*
 * Shows a single community post in a Flutter page. getContainerName creates the
 * CommunityPostChannel, stores it as engineBinding and postsDetailBinding, and caches its engine
 * under id "4". When the view is created, the post id and the open-comments flag are copied from
 * the host activity's intent into the binding. acceptResult opens the topic route with the ids
 * returned from Flutter.
 */
package com.zalravia.homeactivity.belvabex

import android.os.Bundle
import android.view.View
import app.community.flutter.CommunityPostChannel
import app.community.flutter.ResultDelegate
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.base.YQBaseActivity
import com.zalravia.flutterBinding.community.YQBaseCommunityFragment
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodChannel

/**
 * 描述：帖子详情
 *
 */
class YQCommunityPostsDetailFragment
    : YQBaseCommunityFragment(4, 1000000004), ResultDelegate {

    private lateinit var postsDetailBinding: CommunityPostChannel

    override fun getContainerName(activity: YQBaseActivity): String {
        engineBinding = CommunityPostChannel(activity, this, "communityPostsDetail", "community_posts_detail")
        postsDetailBinding = engineBinding as CommunityPostChannel
        FlutterEngineCache.getInstance().put("4", postsDetailBinding.engine)

        return "COMMUNITY_DETAIL"
    }

    override fun getPostType(): Int = 4

    override fun getMethodChannel(): MethodChannel? =
        if (::postsDetailBinding.isInitialized) postsDetailBinding.channel else null

    // A null result gives an empty id list, opened with INTENT_TOPIC_TYPE 1; the cast checks only
    // the list type, not its elements.
    override fun acceptResult(i: Any?) {
        val topics = if (i != null) i as ArrayList<Int> else arrayListOf()
        ARouter.getInstance()
            .build("/flutter/base_community")
            .withInt("INTENT_TOPIC_TYPE", 1)
            .withIntegerArrayList("INTENT_TOPIC_IDS", topics)
            .withString("TYPE", "INTENT_COMMUNITY_TOPIC")
            .navigation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (::postsDetailBinding.isInitialized) {
            // Missing extras fall back to post id 0 and showComment false; nothing is copied if
            // the binding was never built.
            postsDetailBinding.postsId = baseActivity.intent.getIntExtra("INTENT_POSTS_ID", 0)
            postsDetailBinding.showComment = baseActivity.intent.getBooleanExtra("INTENT_POSTS_CLICK_COMMENT", false)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): YQCommunityPostsDetailFragment {
            return YQCommunityPostsDetailFragment()
        }
    }
}
