/*
 * Hosts the Flutter decoration page in a routed activity: every fragment request, whatever its
 * type string, returns one lazily created YQDecorationFragment, and activity results are passed on
 * to that same fragment.
 */
package com.zalravia.flutterBinding.decoration

import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.zalravia.flutterBinding.base.YQBaseFlutterActivity
import com.zalravia.flutterBinding.base.YQBaseFlutterFragment

/**
 * 纯 flutter 实现的装饰页面
 */
@Route(path = "/flutter/decoration")
class YQDecorationActivity : YQBaseFlutterActivity() {

    override fun prepareView() {

    }

    override fun createFragment(fromType: String): YQBaseFlutterFragment {
        type = fromType
        return when(fromType) {
            "INTENT_DECORATION_HOME" -> fragment
            else -> fragment
        }
    }

    private val fragment: YQDecorationFragment by lazy { YQDecorationFragment.newInstance() }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Asks for the fragment again by the stored type, which yields the same cached instance,
        // so it receives the result too.
        createFragment(type).onActivityResult(requestCode, resultCode, data)
    }

}
