/*
 * Hosts one lazily created satisfaction fragment for every type: createFragment records the type
 * and returns that same instance, and activity results reach it after the base activity sees them.
 */
package com.zalravia.chat.view

import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.zalravia.flutterBinding.base.YQBaseFlutterActivity
import com.zalravia.flutterBinding.hxchat.YQBaseHxChatFragment

@Route(path = "/flutter/hx_chat")
class YQHxChatBaseActivity : YQBaseFlutterActivity() {

    private val satisfactionFragment: YQHxSatisfactionFragment by lazy { YQHxSatisfactionFragment.create() }

    override fun prepareView() {
        type = intent.getStringExtra("TYPE") ?: ""
    }

    override fun createFragment(type: String): YQBaseHxChatFragment {
        this.type = type
        return satisfactionFragment
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Calling createFragment again reuses the lazy fragment, so results go to the same
        // instance.
        createFragment(type).onActivityResult(requestCode, resultCode, data)
    }

}
