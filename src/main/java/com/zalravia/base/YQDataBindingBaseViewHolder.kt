/*
 * Keeps one optional data binding alongside a BaseViewHolder; getBinding returns null until
 * setBinding has been called.
 */
package com.zalravia.base

import android.view.View
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseViewHolder

class YQDataBindingBaseViewHolder<B : ViewDataBinding>(view: View) : BaseViewHolder(view) {
    private var viewBinding: B? = null

    fun getBinding(): B? {
        return viewBinding
    }

    fun setBinding(b: B) {
        viewBinding = b
    }
}
