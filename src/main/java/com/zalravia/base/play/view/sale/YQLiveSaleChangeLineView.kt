/*
 * A dismissible overlay that shows a horizontal row of numbered line choices and reports the
 * tapped index to a caller-supplied callback. The layout is inflated through data binding while
 * the view is built, and each constructor then routes the close icon and the background to
 * onClick, which hides the whole panel. setupLines builds the labels, installs a fresh adapter
 * holding the current selection and sends item taps to onSwitchLineClick, which notifies the
 * callback before moving the highlight. A small id-to-view map caches lookups until clearViews
 * empties it.
 */
package com.zalravia.base.play.view.sale

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.play.view.YQSwitchLineAdapter
import com.zalravia.databinding.LayoutLiveSaleChangeLineBinding
import app.callback3.IndexCallback

class YQLiveSaleChangeLineView : LinearLayout, View.OnClickListener {

    /**
     * Initialized before any constructor body runs, so init can already reach the bound widgets;
     * attachToParent true adds the inflated layout as this view's child.
     */
    val binding: LayoutLiveSaleChangeLineBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.layout_live_sale_change_line,
            this,
            true
        )

    lateinit var mContext: Context

    lateinit var activity: YQBaseActivity

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    private fun init(context: Context) {
        this.mContext = context
        closeButton.setOnClickListener(this)
        backgroundView.setOnClickListener(this)
    }

    //<editor-fold desc="Access widgets">
    private val closeButton: ImageView
        get() = binding.ivClose

    private val switchLineView: RecyclerView
        get() = binding.rvSwitchLine

    private val backgroundView: View
        get() = binding.viewBackground
    //</editor-fold>

    fun setupLines(lineSize: Int, currentLine: Int, callBack: IndexCallback) {
        val switchAdapter = YQSwitchLineAdapter()
        val lines = ArrayList<String>()
        for (i in 0 until lineSize) {
            lines.add("线路${i + 1}")
        }
        switchLineView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        switchLineView.adapter = switchAdapter
        // Set before the data arrives so the first bind already draws the highlight.
        switchAdapter.selectedIndex = currentLine
        switchAdapter.setNewData(lines)
        switchAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            onSwitchLineClick(
                callBack,
                switchAdapter,
                lineSize,
                adapter,
                view,
                position
            )
        }
    }


    /**
     * Both targets only hide the panel; it stays attached and keeps its adapter and selection for
     * the next time it is shown.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close -> visibility = GONE
            R.id.view_background -> visibility = GONE
        }
    }

    companion object {
        private fun onSwitchLineClick(
            callBack: IndexCallback,
            switchAdapter: YQSwitchLineAdapter,
            lineSize: Int,
            adapter: BaseQuickAdapter<*, *>?,
            view: View?,
            position: Int
        ) {
            // All lineSize rows are rebound rather than just the tapped one, so the previously
            // selected row also loses its highlight.
            callBack.accept(position)
            switchAdapter.selectedIndex = position
            switchAdapter.notifyItemRangeChanged(0, lineSize)
        }
    }

    val views: MutableMap<Int, View?> = mutableMapOf()

    fun clearViews() {
        views.clear()
    }

    /**
     * A hit returns the cached view; on a miss the view is searched under this layout and stored
     * only if found, so an absent id is searched again each time.
     */
    fun findCachedView(id: Int): View? {
        return views[id] ?: findViewById<View>(id)?.also { views[id] = it }
    }

}
