/*
 * Base fragment that builds its data binding and an activity-scoped ViewModel in onCreateView.
 * Subclasses then set up their views before the root is returned.
 */
package com.zalravia.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.zalravia.base.viewmodel.YQBaseViewModel

abstract class YQBaseDataBindingFragment<T : ViewDataBinding, V : YQBaseViewModel> : YQBaseFragment() {
    private lateinit var _binding: T
    private lateinit var _viewModel: V
    /**
     * Lets callers check before reading binding, which throws while the lateinit field is unset.
     */
    fun hasBinding(): Boolean {
        return this::_binding.isInitialized
    }

    val binding: T
        get() = _binding

    val viewModel: V
        get() = _viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = createBinding(inflater, container, savedInstanceState)
        // initArguments is skipped entirely when no arguments bundle was set.
        if (arguments != null) {
            initArguments()
        }
        // Scoped to baseActivity, so fragments of the same activity that ask for the same class
        // share one instance; the object from createViewModel serves only to name that class.
        _viewModel = ViewModelProvider(
            baseActivity
        ).get(createViewModel().javaClass)
        initViews()
        return binding.getRoot()
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    private var viewCache: MutableMap<Int, View> = LinkedHashMap()
    open fun findViewCached(id: Int): View? {
        if (viewCache.containsKey(id)) return viewCache[id]!!
        return view?.findViewById<View>(id)?.also { viewCache[id] = it }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    abstract fun createViewModel(): V
    abstract fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): T

    abstract fun initArguments()
    abstract fun initViews()

}
