/*
 * Hosts a single lazily created Flutter fragment reached through the "/flutter/ad" route, and
 * keeps the route's "TYPE" extra in the inherited type field. createFragment always hands back the
 * same instance. That lets onActivityResult forward results to the fragment the activity already
 * shows.
 */
package com.zalravia.base.flutterad

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.zalravia.flutterBinding.base.YQBaseFlutterActivity

@Route(path = "/flutter/ad")
class YQADFlutterActivity : YQBaseFlutterActivity() {
    private val wellInformedFragment: YQWellInformedPersonFragment by lazy {
        YQWellInformedPersonFragment.createInstance()
    }

    override fun prepareView() {
        this.type = intent.getStringExtra("TYPE") ?: ""
    }


    /**
     * Each call overwrites type and returns the cached instance; onActivityResult passes the
     * current type, so there the assignment leaves it unchanged.
     */
    override fun createFragment(fromType: String): YQWellInformedPersonFragment {
        type = fromType
        return wellInformedFragment
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        createFragment(type).onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTrackParam("page_id", 19800)
        setStatusBarTransparent()
    }

    override fun clearViewCache3() {
        viewCache5.clear()
    }

    override fun findCachedView3(id: Int): View? {
        if (viewCache5.containsKey(id)) return viewCache5[id]!!
        return findViewById<View>(id)?.also { viewCache5[id] = it }
    }

    @JvmField
    var viewCache5: MutableMap<Int, View> = LinkedHashMap()
}
