/*
 * Fills each item_vip_map row from a YQMapListBean, showing the name as the title and the price
 * struck through and formatted with a string resource.
 */
package com.zalravia.privilege.vipprivilegedetail

import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView
import app.util.AppStateUtils
import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.databinding.ItemVipMapBinding
import com.zalravia.logicprocessor.model.mission.YQMapListBean

class YQMapCourseListAdapter :
    YQDataBindingBaseAdapter<YQMapListBean, ItemVipMapBinding>(R.layout.item_vip_map) {
    override fun prepareInflater() {

    }

    override fun convertBinding(binding: ItemVipMapBinding?, bean: YQMapListBean, position: Int) {
        binding?.let {
            it.tvTitle.text = bean.name
            // The price is divided by 100 before it is inserted into vip_detail_course_price.
            it.tvPrice.text = mContext.getString(R.string.vip_detail_course_price, "${bean.price / 100}")
            it.tvPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            // Only the first row gets a 15 dp left margin, applied by reassigning its RecyclerView
            // layout params.
            if (position == 0) {
                val params = it.parentLayout.layoutParams as RecyclerView.LayoutParams
                params.leftMargin = AppStateUtils.getInstance().dpToPx(mContext, 15f)
                it.parentLayout.layoutParams = params
            }
        }

    }

}
