/*
 * Binds one answer-sheet section row per group bean. Each row shows the group's name and an
 * optional description, then fills a nested five-column grid with the numbers 1..count through an
 * inner answer-sheet adapter. Callers must set stats, mMinPage and callBack before the first bind,
 * because every bind reads them. A tap in the nested grid is mapped back to an overall position
 * and forwarded through callBack.
 */
package com.zalravia.map.exercise

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppRuntime
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalravia.R
import com.zalravia.base.utils.YQGridItemDecoration
import com.zalravia.logicprocessor.model.mission.YQGroupClassifyBean
import org.json.JSONObject
import kotlin.properties.Delegates

class YQQuestionExerciseAnswerSheetTypeAdapter(data: MutableList<YQGroupClassifyBean>?, isSlider: Boolean) :
    BaseQuickAdapter<YQGroupClassifyBean, BaseViewHolder>(R.layout.item_answer_sheet1_type, data) {

    lateinit var stats: JSONObject
    var maxCount = 0

    interface ItemClickCallBack {
        fun onItemClick(position: Int)
    }

    /**
     * Backed by Delegates.notNull, so reading it before it is assigned throws
     * IllegalStateException.
     */
    var mMinPage by Delegates.notNull<Int>()

    lateinit var callBack: ItemClickCallBack
    var slider = false

    init {
        slider = isSlider;
    }

    public override fun convert(helper: BaseViewHolder, item: YQGroupClassifyBean?) {
        item?.let {
            helper.setText(R.id.tv_answer_type_name, it.name)
            if (TextUtils.isEmpty(it.desc)) {
                helper.setVisible(R.id.tv_answer_describe, false)
            } else {
                helper.setVisible(R.id.tv_answer_describe, true)
                helper.setText(R.id.tv_answer_describe, it.desc)
            }
            val list = ArrayList<Int>()
            // A count of 0 or less gives an empty range, so the nested grid shows no cells.
            for (i in 1..it.count) {
                list.add(i)
            }
            val answerView = helper.getView<RecyclerView>(R.id.grid_view)
            // The decoration is added only on the first bind, so a recycled row keeps a single
            // 25dp spacing when it is rebound.
            if (answerView.itemDecorationCount == 0) answerView.addItemDecoration(
                YQGridItemDecoration(
                    AppRuntime.getInstance().dpToPx(mContext, 25f),
                    AppRuntime.getInstance().dpToPx(mContext, 25f),
                    false
                )
            )
            // A new layout manager and inner adapter are created on every bind, replacing whatever
            // a recycled row held before.
            answerView.layoutManager = GridLayoutManager(mContext, 5)
            val adapter = YQQuestionExerciseAnswerSheetAdapter(list, 1, slider)
            // The inner adapter offsets its numbering by the group's starting index.
            adapter.startCount = it.index
            adapter.setAnswerStats(stats)
            adapter.setPage(mMinPage)
            adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    if (callBack != null) {
                        // The nested position is turned into an overall one: with index 11,
                        // tapping the third cell (position 2) reports 11 + 2 - 1 = 12.
                        callBack.onItemClick(it.index + position - 1)
                    }
                }
            }
            adapter.setTotalCount(maxCount)
            answerView.adapter = adapter
        }

    }
}
