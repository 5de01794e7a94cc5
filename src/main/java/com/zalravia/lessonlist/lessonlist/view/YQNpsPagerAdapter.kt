/*
 * Renders a paged NPS survey whose pages use three layouts, picked by view type 0, 1 or 2. Each
 * page fills a grid with the option beans in item.npsOptionString through an NpsOptionAdapter. Its
 * click listeners change the isSelect flags on those same beans and then refresh the grid. Choices
 * go out through npsCallBack. Types 0 and 1 report on every tap. Type 2 reports each tap as a text
 * change and reports the final choice only when the submit button is pressed.
 */
package com.zalravia.lessonlist.lessonlist.view

import android.widget.AdapterView
import android.widget.GridView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalravia.R
import com.zalravia.base.view.YQAutoGridView
import com.zalravia.logicprocessor.model.config.YQNPsSelectBean
import com.zalravia.logicprocessor.model.config.YQNpsPageModel
import app.lessonlist.nps.NpsActionListener as NpsCallBack
import app.lessonlist.nps.NpsDetailsAdapter as NpsOptionAdapter

class YQNpsPagerAdapter(npsPage: MutableList<YQNpsPageModel>) : BaseMultiItemQuickAdapter<YQNpsPageModel, BaseViewHolder>
    (npsPage) {

    init {
        // Each page model's item type picks the layout it is inflated with, and convert branches
        // on the same numbers.
        addItemType(0, R.layout.layout_nps_page1)
        addItemType(1, R.layout.layout_nps_page2)
        addItemType(2, R.layout.layout_nps_page3)
    }

    /**
     * Every use is guarded by isInitialized, so if it is never assigned, taps still change the
     * selection but nothing is reported.
     */
    lateinit var npsCallBack: NpsCallBack

    override fun convert(holder: BaseViewHolder, item: YQNpsPageModel?) {

        when (holder?.itemViewType) {
            0 -> {
                val tvZeroScore = holder.getView<TextView>(R.id.tv_zero_score)
                // When a label is null, the text already in the layout is left unchanged.
                if (item?.zeroScore != null) {
                    tvZeroScore.text = item.zeroScore ?: ""
                }
                val tvFullScore = holder.getView<TextView>(R.id.tv_full_score)
                if (item?.fullScore != null) {
                    tvFullScore.text = item.fullScore ?: ""
                }
                val gvOption = holder.getView<GridView>(R.id.rv_nps1)
                // A new option adapter is built on every bind, so what the grid shows comes from
                // the beans' isSelect flags and not from adapter state.
                var npsAdapter = NpsOptionAdapter(mContext, holder.itemViewType)
                npsAdapter.setItems(item?.npsOptionString)
                gvOption.adapter = npsAdapter
                gvOption.onItemClickListener =
                    AdapterView.OnItemClickListener { parent, view, position, id ->
                        // every score up to the tapped one is highlighted
                        item?.npsOptionString?.let { it ->
                            for ((index, value) in it.withIndex()) {
                                // Cumulative selection: tapping position 3 marks indexes 0 to 3
                                // selected and clears the rest, then "3" is reported as the value.
                                if (index <= position) {
                                    value.isSelect = true
                                } else {
                                    value.isSelect = false
                                }
                            }
                        }
                        if (::npsCallBack.isInitialized) {
                            npsCallBack.onScoreSelected(holder.itemViewType, position, position.toString())
                        }
                        npsAdapter.notifyDataSetChanged()
                    }

            }

            1 -> {
                val gvOption = holder.getView<YQAutoGridView>(R.id.rv_nps2)
                var npsAdapter = NpsOptionAdapter(mContext, holder.itemViewType, gvOption)
                npsAdapter.setItems(item?.npsOptionString)
                gvOption.adapter = npsAdapter
                gvOption.onItemClickListener =
                    AdapterView.OnItemClickListener { parent, view, position, id ->
                        var tempData = ""
                        item?.npsOptionString?.let { it ->
                            for ((index, value) in it.withIndex()) {
                                // Only the tapped bean stays selected, and its npsSelectStr
                                // becomes the reported value. If the list is null, the callback
                                // gets "".
                                if (index == position) {
                                    value.isSelect = true
                                    tempData = value.npsSelectStr
                                } else {
                                    value.isSelect = false
                                }
                            }
                        }
                        if (::npsCallBack.isInitialized) {
                            npsCallBack.onScoreSelected(holder.itemViewType, position, tempData)
                        }
                        npsAdapter.notifyDataSetChanged()

                    }
            }

            2 -> {
                val btnSubmit = holder.getView<TextView>(R.id.btn_submit)

                // Starts from the first bean already selected, so a rebound page can submit a
                // restored choice. With no selection these are -1 and "". The click and submit
                // listeners capture and share these locals.
                var tempPos = item?.npsOptionString?.indexOfFirst { it.isSelect } ?: -1
                var tempData = item?.npsOptionString?.getOrNull(tempPos)?.npsSelectStr ?: ""
                val gvOption = holder.getView<YQAutoGridView>(R.id.rv_nps3)
                gvOption.numColumns = 3
                var npsAdapter = NpsOptionAdapter(mContext, holder.itemViewType, gvOption)
                npsAdapter.setItems(item?.npsOptionString)
                gvOption.adapter = npsAdapter
                // Submit is enabled only while some option is selected.
                btnSubmit.isEnabled = hasSelectedOption(item?.npsOptionString)
                gvOption.onItemClickListener =
                    AdapterView.OnItemClickListener { parent, view, position, id ->
                        // tapping an option toggles it; the submit button follows its state
                        item?.npsOptionString?.`let` { it ->
                            for ((index, value) in it.withIndex()) {

                                if (index == position) {
                                    // Tapping the selected option again deselects it and disables
                                    // submit. tempPos and tempData keep the last selected values.
                                    value.isSelect = !value.isSelect
                                    if (value.isSelect) {
                                        tempPos = position
                                        tempData = value.npsSelectStr
                                        btnSubmit.isEnabled = true
                                    } else {
                                        btnSubmit.isEnabled = false
                                    }
                                } else {
                                    value.isSelect = false
                                }
                            }
                        }
                        if (::npsCallBack.isInitialized) {
                            // Called on every tap, with the current tempData.
                            npsCallBack.onTextChanged(tempData)
                        }
                        npsAdapter.notifyDataSetChanged()
                    }

                btnSubmit.setOnClickListener {
                    if (::npsCallBack.isInitialized) {
                        // Reports whatever tempPos and tempData hold when the button is pressed.
                        npsCallBack.onScoreSelected(holder.itemViewType, tempPos, tempData)
                    }
                }
            }
            else -> {
            }
        }


    }

    /**
     * Returns true at the first selected bean. A null or empty list gives false.
     */
    private fun hasSelectedOption(npsOptionString: java.util.ArrayList<YQNPsSelectBean>?): Boolean {
        npsOptionString?.forEach { npsSelectBean ->
            if (npsSelectBean.isSelect) {
                return true
            }
        }
        return false

    }
}
