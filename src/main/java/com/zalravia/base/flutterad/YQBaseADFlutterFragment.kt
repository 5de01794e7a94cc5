/*
 * Base for Flutter fragments that passes an engine id and a container id straight to its parent.
 * It keeps a per-view cache of looked-up child views, which is cleared whenever the view is
 * destroyed so stale views are not returned.
 */
package com.zalravia.base.flutterad

import android.view.View
import com.zalravia.flutterBinding.base.YQBaseFlutterFragment
import app.flutter.FlutterDelegate

abstract class YQBaseADFlutterFragment(
    private val engineId2: Int,
    private val containerId2: Int
) : YQBaseFlutterFragment(engineId2,containerId2), FlutterDelegate {

    override fun clearViewCache3() {
        viewCache6.clear()
    }

    @JvmField
    var viewCache6: MutableMap<Int, View> = LinkedHashMap()
    override fun findCachedView3(id: Int): View? {
        if (viewCache6.containsKey(id)) return viewCache6[id]!!
        return view?.findViewById<View>(id)?.also { viewCache6[id] = it }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache3()
    }
}
