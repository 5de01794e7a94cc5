/*
 * A title bar that inflates title_bar_new through data binding and closes its host activity when
 * the back icon is tapped. Every constructor stores the context and the binding, and setTitleText
 * writes into the bound title view. onClick finishes the activity unless the click comes too soon
 * after another one or the context is not an Activity.
 */
package com.zalravia.base.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.common.click.FastClickChecker
import com.zalravia.R
import com.zalravia.databinding.TitleBarNewBinding

class YQTitleBarNew : ConstraintLayout, View.OnClickListener {

    /**
     * Shadows View's context and holds the constructor context, so onClick can check whether it is
     * an Activity.
     */
    private var context: Context? = null
    private var binding: TitleBarNewBinding? = null


    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        context.apply {
            this@YQTitleBarNew.context = this@apply
            binding = DataBindingUtil.inflate<TitleBarNewBinding>(
                LayoutInflater.from(this@apply),
                R.layout.title_bar_new,
                this@YQTitleBarNew,
                true
            )
            // This view itself is the back icon's click listener.
            binding?.backIcon?.setOnClickListener(this@YQTitleBarNew)
        }
    }

    override fun onClick(v: View?) {
        if (FastClickChecker.isFastClick()) {
            return
        }
        // A context that is not itself an Activity turns the back click into a no-op.
        if (context == null || context !is Activity) {
            return
        }
        when (v?.id) {
            // Only a click from the view with id iv_back finishes the activity.
            R.id.iv_back -> {
                (context as Activity).finish()
            }
        }
    }

    fun setTitleText(titleName: String) {
        // Does nothing if the binding does not exist yet.
        val binding = this.binding ?: return
        binding.titleText.text = titleName
    }
}
