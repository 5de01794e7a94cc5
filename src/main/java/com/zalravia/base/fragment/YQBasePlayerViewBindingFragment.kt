/*
 * Base player fragment that creates its data binding and a fragment-scoped ViewModel in
 * onCreateView. It runs initViews only from onViewCreated, after the view exists.
 */
package com.zalravia.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.zalravia.base.viewmodel.YQBaseViewModel

/**
 * 使用ViewDataBinding
 */
abstract class YQBasePlayerViewBindingFragment<T : ViewDataBinding, V : YQBaseViewModel> : YQBasePlayerFragment() {
    private lateinit var _binding: T
    private lateinit var _viewModel: V

    /**
     * Reading this before onCreateView has run throws, since the backing field is lateinit.
     */
    val binding: T
        get() = _binding

    val viewModel: V
        get() = _viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = createBinding(inflater, container)
        if (arguments != null) {
            initArguments()
        }
        // Scoped to this fragment, so each fragment instance gets its own ViewModel; the result of
        // createViewModel is used only for its class.
        _viewModel = ViewModelProvider(this).get(createViewModel().javaClass)
        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    open fun clearViewCache3() {
        viewCache.clear()
    }

    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()
    open fun findCachedView3(id: Int): View? {
        // A hit returns the stored view; a miss looks the id up in the current view and stores
        // only a non-null result, and onDestroyView empties the cache.
        if (viewCache.containsKey(id)) return viewCache[id]!!
        return view?.findViewById<View>(id)?.also { viewCache[id] = it }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache3()
    }

    abstract fun createViewModel(): V

    /**
     * 使用ViewDataBinding
     */
    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): T
    abstract fun initArguments()
    abstract fun initViews()
}
