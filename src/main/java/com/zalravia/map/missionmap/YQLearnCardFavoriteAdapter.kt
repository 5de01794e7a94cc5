/*
 * Binds favorite materials into a list, showing each subject beside a position number padded to
 * two digits.
 */
package com.zalravia.map.missionmap

import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.databinding.ItemMyFavoriteMaterialListBinding
import com.zalravia.logicprocessor.model.mission.YQMaterial

class YQLearnCardFavoriteAdapter : YQDataBindingBaseAdapter<YQMaterial, ItemMyFavoriteMaterialListBinding>(
    R.layout.item_my_favorite_material_list) {
    override fun prepareInflater() {

    }

    override fun convertBinding(binding: ItemMyFavoriteMaterialListBinding?, bean: YQMaterial, position: Int) {
        binding?.let {
            it.nameText.text = bean.subject
            // position is zero-based, so rows read "00" to "09", then "10"; e.g. 7 gives "07".
            val num = if (position < 10) "0$position" else position.toString()
            it.numText.text = num
        }
    }
}
