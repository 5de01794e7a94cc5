/*
 * Base adapter for BaseQuickAdapter lists whose rows are all built from the single data-binding
 * layout passed to the constructor. onCreateDefViewHolder inflates that layout and stores the
 * binding in the holder, and convert passes the binding, item and position to the subclass's
 * convertBinding. Subclasses must implement prepareInflater, which runs before every holder is
 * created.
 */
package com.zalravia.base

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter

abstract class YQDataBindingBaseAdapter<T, B : ViewDataBinding>(@LayoutRes layoutResId: Int)
    : BaseQuickAdapter<T, YQDataBindingBaseViewHolder<B>>(layoutResId) {

    /**
     * Holds the holder most recently passed to convert.
     */
    var currentHolder: YQDataBindingBaseViewHolder<B>? = null
    
    override fun convert(helper: YQDataBindingBaseViewHolder<B>, item: T) {
        currentHolder = helper
        convertBinding(helper.getBinding(), item, helper.layoutPosition)
        // Applies the subclass's binding changes at once instead of on the next frame, so the row
        // shows the new item when convert returns.
        helper.getBinding()!!.executePendingBindings()
    }

    abstract fun convertBinding(binding: B?, item: T, position: Int)

    override fun createBaseViewHolder(view: View): YQDataBindingBaseViewHolder<B> {
        prepareInflater()
        return YQDataBindingBaseViewHolder(view)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): YQDataBindingBaseViewHolder<B> {
        prepareInflater()
        // Each row is the adapter's one data-binding layout, given to the constructor.
        val binding = DataBindingUtil.inflate<B>(mLayoutInflater, mLayoutResId, parent, false)
        val viewHolder = YQDataBindingBaseViewHolder<B>(binding.root ?: getItemView(viewType, parent))
        viewHolder.setBinding(binding)
        return viewHolder
    }

    abstract fun prepareInflater()
}
