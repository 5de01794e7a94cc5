package com.zalravia.flutterBinding.base

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.zalravia.R
import com.zalravia.base.YQBaseActivity

/**
 * 描述：承载 flutter 页面的父Activity
 *
 * Shows the Flutter fragment that createFragment gives for the intent's "TYPE". createFragment runs
 * first (it records type), then prepareView.
 */
abstract class YQBaseFlutterActivity : YQBaseActivity() {

    /** The page type, from the intent's "TYPE" extra. */
    var type: String = ""

    abstract fun prepareView()

    abstract fun createFragment(fromType: String): YQBaseFlutterFragment

    open fun clearViewCache3() {
    }

    open fun findCachedView3(id: Int): View? = findViewById(id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = R.id.container
        setContentView(container)
        val fragment = createFragment(intent.getStringExtra("TYPE") ?: "")
        prepareView()
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss()
        }
    }
}
