/*
 * Binds the decoration Flutter page: when asked for its container name, the fragment builds a
 * DecorationExchangePlugin for the activity and caches that plugin's engine globally.
 */
package com.zalravia.flutterBinding.decoration

import f.d0.n.decoration.DecorationDelegate
import f.d0.n.decoration.DecorationExchangePlugin
import com.zalravia.base.YQBaseActivity
import io.flutter.embedding.engine.FlutterEngineCache

class YQDecorationFragment: YQBaseDecorationFragment(17, 4001), DecorationDelegate {

    override fun getContainerName(activity: YQBaseActivity): String {
        engineBinding = DecorationExchangePlugin(activity, this, "myDecoration", "myDecorationMethod")
        decorationHomeBinding = engineBinding as DecorationExchangePlugin
        // The cache key "17" matches the engine id passed to the base constructor; reading
        // decorationHomeBinding before this call throws.
        FlutterEngineCache.getInstance().put("17", decorationHomeBinding.engine)
        return "DECORATION_HOME"
    }

    private lateinit var decorationHomeBinding: DecorationExchangePlugin

    companion object {
        @JvmStatic
        fun newInstance() = YQDecorationFragment()
    }
}
