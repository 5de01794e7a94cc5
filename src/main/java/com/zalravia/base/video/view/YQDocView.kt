/*
 * Hosts a document area. It inflates layout_doc_view and exposes the GenSee doc view and the PLV
 * PPT web view found there, and createDocView can replace that whole layout with a new
 * GSDocViewGx. Both ways of building the doc view take their background from the theme attribute
 * color_ffffff_121212.
 */
package com.zalravia.base.video.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.gensee.view.GSDocViewGx
import com.plv.business.api.common.ppt.PLVPPTWebView
import com.zalravia.R

/**
 * 用于承载文档区的视图容器
 */
class YQDocView : RelativeLayout {

    /**
     * 文档区视图
     */
    var gsDocView: GSDocViewGx? = null

    /**
     * Kept so createDocView can build the new GSDocViewGx with the same context.
     */
    var mContext: Context

    /**
     * PLV 文档区视图
     */
    lateinit var PolyvPPTWebView: PLVPPTWebView

    constructor(context: Context) : super(context) {
        mContext = context
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        mContext = context
        initView(context)
    }

    /**
     * 初始化视图
     * @param context
     */
    private fun initView(context: Context) {
        //导入布局文件
        val contentView = View.inflate(context, R.layout.layout_doc_view, null)
        //找到相关控件
        gsDocView = contentView.findViewById(R.id.gensee_doc_view)
        val typedValue = TypedValue()
        // The theme attribute resolves to a color resource id, which getColor turns into the color
        // for the current theme.
        context.theme.resolveAttribute(R.attr.color_ffffff_121212, typedValue, true)
        gsDocView?.setBackgroundColor(
            ContextCompat.getColor(
                context,
                typedValue.resourceId
            )
        )
        PolyvPPTWebView = contentView.findViewById(R.id.polyv_doc_view)
        addView(contentView)
    }

    /**
     * 生成视图对象
     */
    fun createDocView(): GSDocViewGx {
        // This view must already hold RelativeLayout.LayoutParams. That same object is changed to
        // fill the parent and centre vertically, and is then also given to the new doc view.
        val docParams = layoutParams as RelativeLayout.LayoutParams
        docParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        docParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        docParams.addRule(CENTER_VERTICAL)
        gsDocView = GSDocViewGx(mContext)
        val typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.color_ffffff_121212, typedValue, true)
        gsDocView!!.setBackgroundColor(
            ContextCompat.getColor(
                context,
                typedValue.resourceId
            )
        )
        gsDocView!!.layoutParams = docParams
        // Removing the inflated layout leaves PolyvPPTWebView pointing at a view no longer inside
        // this container; the new doc view becomes the only child.
        removeAllViews()
        addView(gsDocView, 0)
        return gsDocView!!
    }
}
