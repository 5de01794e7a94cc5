/*
 * Flutter fragment bound to engine id 13 that creates its entry page when asked for a container
 * name. It also registers that page's engine in the shared FlutterEngineCache.
 */
package com.zalravia.base.flutterad

import android.view.View
import com.zalravia.base.YQBaseActivity
import app.flutter.FlutterDelegate
import app.flutter.FlutterEntryPage
import io.flutter.embedding.engine.FlutterEngineCache

class YQWellInformedPersonFragment : YQBaseADFlutterFragment(13, 2000000003), FlutterDelegate {

    companion object {
        @JvmStatic
        fun createInstance(): YQWellInformedPersonFragment {
            return YQWellInformedPersonFragment()
        }
    }

    private lateinit var adBinding: FlutterEntryPage

    /**
     * Builds a new entry page on every call and replaces the engine cached under "13", the same id
     * given to the base constructor; it returns the fixed container name "WELL_INFORMED".
     */
    override fun getContainerName(activity: YQBaseActivity): String {
        engineBinding =
            FlutterEntryPage(activity, this, "wellInformedPersonActivity", "")
        adBinding = engineBinding as FlutterEntryPage
        FlutterEngineCache.getInstance().put("13", adBinding.engine)
        return "WELL_INFORMED"
    }

    /**
     * Ending the Flutter side closes the whole host activity, not just this fragment.
     */
    override fun release() {
        baseActivity.finish()
    }

    override fun clearViewCache3() {
        viewCache7.clear()
    }

    @JvmField
    var viewCache7: MutableMap<Int, View> = LinkedHashMap()
    override fun findCachedView3(id: Int): View? {
        if (viewCache7.containsKey(id)) return viewCache7[id]!!
        return view?.findViewById<View>(id)?.also { viewCache7[id] = it }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache3()
    }

    override val params: HashMap<String, String> = HashMap()
}
