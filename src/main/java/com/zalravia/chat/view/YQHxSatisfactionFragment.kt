package com.zalravia.chat.view

import com.zalravia.base.YQBaseActivity
import com.zalravia.flutterBinding.hxchat.YQBaseHxChatFragment
import f.d0.n.evaluation.EvaluationDelegate
import f.d0.n.evaluation.EvaluationPlugin
import io.flutter.embedding.engine.FlutterEngineCache
import kotlin.jvm.JvmStatic

class YQHxSatisfactionFragment : YQBaseHxChatFragment(11, 2000000001), EvaluationDelegate {

    private lateinit var hxSatisfactionBinding: EvaluationPlugin

    override fun getContainerName(activity: YQBaseActivity): String {
        // The binding must be set before getEngineBinding reads it back on the next line.
        engineBinding = EvaluationPlugin(activity, this, "hxSatisfactionPage", "hxSatisfactionChannel")
        hxSatisfactionBinding = engineBinding as EvaluationPlugin
        // Cache key matches the engine id passed to the base constructor
        FlutterEngineCache.getInstance().put("11", hxSatisfactionBinding.engine)
        return "HX_SATISFACTION"
    }

    /** Log parameters of this page; the bridge merges the Flutter side's values into a copy. */
    override val params: HashMap<String, String>
        get() = HashMap(collectParams())

    /** Closing the Flutter page closes the host activity. */
    override fun release() {
        baseActivity.finish()
    }

    companion object Factory {
        @JvmStatic
        fun create(): YQHxSatisfactionFragment {
            // Each call returns a new fragment, so sharing one instance is up to the caller.
            return YQHxSatisfactionFragment()
        }
    }

}
