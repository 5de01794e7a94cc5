/*
 * Fills each voucher row with its name, deduction amount, validity text, selection mark, protocol
 * label and a countdown to expiry. The row is marked selected when its voucherId is in
 * selectedVoucherIds. The label's visibility depends on the objectType at that row's position. The
 * countdown is left empty for vouchers that have not started or never expire.
 */
package com.zalravia.voucher.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.util.TimeUtils
import com.zalravia.R
import com.zalravia.logicprocessor.model.voucher.YQVoucher
import java.text.DecimalFormat

/**
 * 可选择的观课券
 */
class YQVoucherSelectListAdapter : BaseQuickAdapter<YQVoucher, BaseViewHolder>(R.layout.item_can_select_voucher_list) {
    /**
     * 当前已经选择的观课券
     */
    var selectedVoucherIds = ArrayList<Int>()

    /**
     * 当前已经选择的位置
     */
    var selectedPosition = 0

    override fun convert(helper: BaseViewHolder, item: YQVoucher) {
        helper ?: return
        helper.setText(R.id.tv_voucher_name, item.name)
        // Keeps at most one decimal place, so 12.50 shows as "12.5" and 10.0 as "10".
        helper.setText(R.id.tv_price, DecimalFormat("#.#").format(item.rmbDeductValue).toString())
        val endTime = helper.getView<TextView>(R.id.tv_end_time)
        // Not started takes priority over no end time, and only the remaining case shows the end
        // date.
        if (item.isNotStart) {
            endTime.text = mContext.getString(
                    R.string.voucher_start,
                    TimeUtils.getInstance().formatDotDateTimeFull(item.startTime))
        } else if (item.isNoEndTime) {
            endTime.setText(R.string.forever_valid)
        } else {
            endTime.text = mContext.getString(
                    R.string.voucher_end_to,
                    TimeUtils.getInstance().formatDotDateTimeFull(item.endTime))
        }

        val ivGouxian = helper.getView<TextView>(R.id.tv_select)
        // The mark is computed only here, so a change to selectedVoucherIds shows only after the
        // affected rows are bound again.
        ivGouxian.isSelected = selectedVoucherIds.contains(item.voucherId)

        helper.setGone(R.id.protocol_label, isProtocolVoucher(helper.absoluteAdapterPosition))

        // 计算与过期时间的剩余天数
        val remainDaysString = if (item.isNotStart || item.isNoEndTime) {
            "" // 在里有效期和永久有效不显示过期倒计时
        } else {
            val currentTimeMillis = TimeUtils.getInstance().currentServerTime
            // Integer division rounds toward zero: a difference of 200000 gives 2, and anything
            // under 86400, including negative values, gives 0 and takes the past-soon text.
            val remainDays = ((item.endTime - currentTimeMillis) / 86400).toInt()
            if (remainDays >= 1) {
                mContext.getString(R.string.voucher_remain_days, remainDays)
            } else {
                mContext.getString(R.string.past_soon)
            }
        }
        helper.setText(R.id.remain_days, remainDaysString)
    }

    private fun isProtocolVoucher(position: Int): Boolean {
        // With empty data this returns false without indexing into the list.
        return if (data == null || data.size == 0) {
            false
        } else {
            // Only an objectType equal to 6 counts.
            data[position].objectType == 6
        }
    }
}
