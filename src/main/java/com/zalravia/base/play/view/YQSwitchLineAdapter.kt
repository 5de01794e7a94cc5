/*
 * Binds each line name string to a text row, styles it for the current orientation and highlights
 * the row whose position equals selectedIndex. The highlight uses a theme attribute color. Other
 * rows are white in landscape and take a different theme color in portrait.
 */
package com.zalravia.base.play.view

import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.video.player.OrientationUtils
import app.util.AppStateUtils
import app.util.ViewStyler
import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.databinding.LayoutSwitchLineItemBinding

class YQSwitchLineAdapter: YQDataBindingBaseAdapter<String, LayoutSwitchLineItemBinding>(R.layout.layout_switch_line_item) {
    /**
     * Starts at 0, so the first row is highlighted. Setting it does not refresh the rows, which
     * pick up the change only when rebound.
     */
    var selectedIndex: Int= 0

    override fun prepareInflater() {}

    override fun convertBinding(binding: LayoutSwitchLineItemBinding?, bean: String, i: Int) {
        // A null binding leaves the row untouched.
        if (binding != null) {
            val params = binding.itemText.layoutParams as LinearLayout.LayoutParams
            // Landscape rows use smaller 14 sp text with 16 dp above and 35 dp below, while
            // portrait uses 16 sp with 15 and 45 dp. The params object is changed in place.
            if (OrientationUtils.isLandscape(mContext)) {
                binding.itemText.textSize = 14.0f
                params.topMargin = AppStateUtils.getInstance().dpToPxFromApp(16f)
                params.bottomMargin = AppStateUtils.getInstance().dpToPxFromApp(35f)
            } else {
                binding.itemText.textSize = 16.0f
                params.topMargin = AppStateUtils.getInstance().dpToPxFromApp(15f)
                params.bottomMargin = AppStateUtils.getInstance().dpToPxFromApp(45f)
            }
            binding.itemText.text = bean
            if ( selectedIndex == i ) {
                binding.itemText.setTextColor(
                    ContextCompat.getColor(
                        mContext, ViewStyler.getInstance().resolveAttrValue(
                            mContext, R.attr.color_27c2b2_27c2b2_44b6fe_44b6fe
                        ).resourceId
                    )
                )
            } else {
                if (OrientationUtils.isLandscape(mContext)) {
                    binding.itemText.setTextColor(
                        ContextCompat.getColor(
                            mContext, R.color.color_ffffff
                        )
                    )
                } else {
                    binding.itemText.setTextColor(
                        ContextCompat.getColor(
                            mContext, ViewStyler.getInstance().resolveAttrValue(
                                mContext, R.attr.color_222222_e0e0e0
                            ).resourceId
                        )
                    )
                }
            }
        }
    }
}
