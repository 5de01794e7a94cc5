package com.zalravia.flutterBinding.decoration

import f.d0.n.decoration.DecorationBridge
import com.zalravia.flutterBinding.base.YQBaseFlutterFragment

/**
 * Base for decoration fragments: binds a Flutter fragment to an engine id and container id and
 * exposes the DecorationBridge calls.
 */
abstract class YQBaseDecorationFragment(private val engineId: Int, private val containerId: Int)
    : YQBaseFlutterFragment(engineId, containerId), DecorationBridge {

    /** Parameters the Flutter page's operation logs are merged into. */
    override val params: HashMap<String, String> = HashMap()

    /** Closing the Flutter page closes the host activity. */
    override fun release() {
        baseActivity.finish()
    }
}
