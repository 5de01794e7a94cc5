package com.zalravia.flutterBinding.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.flutter.channel.FlutterChannelBridge
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.fragment.YQBaseFragment
import io.flutter.embedding.android.FlutterFragment

/**
 * 描述：承载 flutter 页面的父Fragment
 *
 * A Flutter page in a fragment. On attach the subclass creates its channel bridge in
 * getContainerName and caches the bridge's engine under engineId; the view is a container with id
 * containerId that the bridge is attached to and that shows the cached engine.
 */
abstract class YQBaseFlutterFragment(private val engineId: Int, private val containerId: Int) : YQBaseFragment() {

    /** The page's channel bridge; set by getContainerName. */
    lateinit var engineBinding: FlutterChannelBridge

    /** Name of the Flutter page, as getContainerName returned it. */
    var containerName: String = ""

    /**
     * Creates engineBinding for the host and returns the page name.
     */
    abstract fun getContainerName(activity: YQBaseActivity): String

    open fun clearViewCache3() {
    }

    open fun findCachedView3(id: Int): View? = view?.findViewById(id)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        containerName = getContainerName(context as YQBaseActivity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val flutterContainer = FrameLayout(inflater.context)
        flutterContainer.id = containerId
        if (::engineBinding.isInitialized) {
            engineBinding.attachContainer(flutterContainer)
        }
        return flutterContainer
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentById(containerId) == null) {
            childFragmentManager.beginTransaction()
                .replace(containerId, FlutterFragment.withCachedEngine(engineId.toString()).build<FlutterFragment>())
                .commitAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        if (::engineBinding.isInitialized) {
            engineBinding.destroyEngine()
        }
        super.onDestroy()
    }
}
