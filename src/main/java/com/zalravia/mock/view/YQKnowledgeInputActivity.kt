/*
 * Hosts the comment-input Flutter fragment behind the /mock/knowledge_summary route. It reads the
 * TYPE extra into the inherited type field and tags the page with tracking id 19800.
 */
package com.zalravia.mock.view

import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.zalravia.flutterBinding.base.YQBaseFlutterActivity

/**
 * 发表评论页面
 */
@Route(path = "/mock/knowledge_summary")
class YQKnowledgeInputActivity : YQBaseFlutterActivity() {

    private val fragmentLazy by lazy { YQKnowledgeInputFragment.createInstance() }

    private fun getFragment(): YQKnowledgeInputFragment = fragmentLazy

    override fun prepareView() {
        val type = intent.getStringExtra("TYPE")
        this.type = type ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTrackParam("page_id", 19800)
    }

    override fun createFragment(fromType: String): YQKnowledgeInputFragment {
        this.type = fromType
        return getFragment()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // createFragment only updates type and returns the same lazy instance, so the forwarded
        // result reaches the fragment that is already shown.
        createFragment(type).onActivityResult(requestCode, resultCode, data)
    }
}
