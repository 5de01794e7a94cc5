/*
 * Shows a question's answer options as a vertical RecyclerView list inside an inflated
 * data-binding layout, and marks which options belong to the correct answer. Each constructor
 * stores the context and builds the list and its adapter. setQuestionData must then be called to
 * keep the question and load its options; only after that does refreshStatus change option status
 * and redraw. A view cache maps ids to child views already looked up.
 */
package com.zalravia.base.view.answer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.logging.interceptor.Logger
import com.zalravia.R
import com.zalravia.databinding.LayoutErrorMultipleAnswerViewBinding
import com.zalravia.logicprocessor.model.mission.YQQuestion

// 展示在错题详情页的多选选项
class YQMultipleSelectedAnswerView : LinearLayout {
    companion object {
        private const val RENDER_MODE_1 = 1
        const val RENDER_MODE_2 = 2
    }

    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Inflated with attachToParent true, so the layout becomes this view's child. It uses
     * getContext() because the context field is not yet assigned when property initializers run,
     * which is before each constructor body.
     */
    private val binding: LayoutErrorMultipleAnswerViewBinding =
        DataBindingUtil.inflate<LayoutErrorMultipleAnswerViewBinding>(
            LayoutInflater.from(getContext()),
            R.layout.layout_error_multiple_answer_view,
            this,
            true
        )

    private var adapter: YQMultipleErrorAnswerSelectionAdapter? = null

    private lateinit var questionInfoBean: YQQuestion

    // 题目的渲染模式，取值 0、1、2
    private var renderMode = 0

    private var context: Context

    constructor(context: Context) : super(context) {
        this.context = context
        initRecyclerView()
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        this.context = context
        initRecyclerView()
    }

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr) {
        this.context = context
        initRecyclerView()
    }

    fun initRecyclerView() {
        binding.selectRecyclerView.layoutManager = LinearLayoutManager(context)
        adapter = YQMultipleErrorAnswerSelectionAdapter()
        binding.selectRecyclerView.adapter = adapter
    }

    // 刷新选项状态：不选中时全部重置，选中时标记答案中包含的选项
    fun refreshStatus(isSelected: Boolean) {
        // Without a question there are no answer letters to compare against, so this call does
        // nothing until setQuestionData has run.
        if (adapter == null || !this::questionInfoBean.isInitialized) {
            return
        }

        adapter?.data?.forEachIndexed { index, it ->
            if (!isSelected) {
                adapter!!.data[index].status = 0
            } else {
                // Each character of the answer string is one option mark. With answer "AC", the
                // items marked "A" and "C" get status 1, while items that match nothing keep
                // whatever status they already had.
                for (i in 0 until questionInfoBean.answer.answer.length) {
                    if (adapter!!.data[index].mark == questionInfoBean.answer.answer[i].toString()) {
                        adapter!!.data[index].status = 1
                    }
                }
            }
        }
        adapter?.notifyDataSetChanged()
    }

    fun getBinding(): LayoutErrorMultipleAnswerViewBinding {
        return binding
    }

    fun setQuestionData(questionInfoBean: YQQuestion) {
        if (adapter == null) {
            return
        }
        this.questionInfoBean = questionInfoBean
        val selectionList = questionInfoBean.answerSelections
        Logger.logInfo("selectionList${selectionList.size}")
        adapter?.setNewData(selectionList)
        // Any value other than the two constants falls back to 0.
        when (questionInfoBean.renderMode) {
            RENDER_MODE_1 -> {
                renderMode = 1
            }
            RENDER_MODE_2 -> {
                renderMode = 2
            }
            else -> {
                renderMode = 0
            }
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedViewById(id: Int): View? {
        // A failed lookup returns null without being cached, so later calls search the view tree
        // again.
        if (viewCache[id] == null) {
            viewCache[id] = findViewById(id) ?: return null
        }
        return viewCache[id]
    }
}
