/*
 * Binds each ABTestInfo to a row with a scene title and a three-column grid of its variants,
 * giving each bind a fresh YQABTestDetailAdapter. Tapping a variant saves that one scene through
 * AbTestManager.saveAllScenes, moves the grid highlight, and then reports the row position and the
 * variant position to callBack.
 */
package com.zalravia.setting

import android.view.View
import android.widget.AdapterView
import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.databinding.ItemAbTestInfoBinding
import com.zalravia.logicprocessor.model.commodity.ABTestInfo
import com.zalravia.logicprocessor.model.commodity.YQABTestModels
import app.abtest.AbTestListener
import app.abtest.AbTestManager

class YQABTestInfoAdapter : YQDataBindingBaseAdapter<ABTestInfo, ItemAbTestInfoBinding>(R.layout.item_ab_test_info) {
    /**
     * This must be assigned before any tap reaches the grid, because it is lateinit and the click
     * listener calls it unguarded.
     */
    lateinit var callBack: AbTestListener
    override fun convertBinding(binding: ItemAbTestInfoBinding?, item: ABTestInfo, position: Int) {
        if (binding != null) {
            binding.abTestIdText.text = "${item.sceneId} ${item.sceneName ?: "暂无描述"}"
            // The footer view shows only on the last row; with four rows, that is position 3.
            binding.bottomView.visibility = if (position == data.size - 1) View.VISIBLE else View.GONE
            val adapter = YQABTestDetailAdapter(mContext)
            // currentABTest is used directly as the grid index of the highlighted variant.
            adapter?.selectedPosition = item.currentABTest
            adapter.setItems(item.getABTestMetadata())
            binding.abTestGrid.adapter = adapter
            binding.abTestGrid.numColumns = 3
            binding.abTestGrid.onItemClickListener = AdapterView.OnItemClickListener { _, _, pos, _ ->
                val data = arrayListOf<YQABTestModels>().apply {
                    add(YQABTestModels(pos, item.sceneId))
                }
                AbTestManager.saveAllScenes(data)
                adapter.selectedPosition = pos
                adapter.notifyDataSetChanged()
                callBack.onSceneChanged(position, pos)
            }
        }
    }

    override fun prepareInflater() {}
}
