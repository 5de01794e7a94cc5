/*
 * Base activity that, in onCreate, gets a data binding and a view model from subclass hooks and
 * then runs initView and initData, so both properties are ready before either hook runs. Views can
 * be looked up through an id-keyed cache, and an optional status bar setup picks its colors by
 * night mode.
 */
package com.zalravia.base

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.zalravia.base.viewmodel.YQBaseViewModel

abstract class YQBaseDataBindingActivity<T : ViewDataBinding, V : YQBaseViewModel>: YQBaseActivity() {
    /**
     *
     * 设置状态栏
     * 暂时还不用，先写起来
     */
    fun setupStatusBar() {
        window.decorView.fitsSystemWindows = true
        if (isNightMode) {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.statusBarColor = resources.getColor(android.R.color.background_dark)
        } else {
            window.decorView.systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            window.statusBarColor = Color.WHITE
        }
    }

    var viewCache: MutableMap<Int, View> = mutableMapOf()

    open fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * A cache hit returns at once; a miss calls findViewById and caches only a non-null result, so
     * an absent id is looked up again next time.
     */
    open fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

    private lateinit var _binding: T
    val binding: T
        get() = _binding

    private lateinit var _viewModel: V
    val viewModel: V
        get() = _viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = createBinding()
        _viewModel = ViewModelProvider(this).get(createViewModel().javaClass)
        initView()
        initData()
    }

    abstract fun createBinding(): T
    abstract fun createViewModel(): V
    abstract fun initView()
    abstract fun initData()
}
