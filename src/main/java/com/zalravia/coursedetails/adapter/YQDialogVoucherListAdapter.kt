/*
 * Binds each voucher row in a list dialog. A voucherType of 1 shows the collect-or-later controls
 * and an expiry line. Any other value shows the remaining days and a valid-until date. The
 * protocol label's visibility depends on the row's objectType, and a click listener is added only
 * for the collect button.
 */
package com.zalravia.coursedetails.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalravia.R
import com.zalravia.logicprocessor.model.voucher.YQVoucher
import app.util.TimeUtils
import java.text.DecimalFormat

class YQDialogVoucherListAdapter(voucherType: Int) : BaseQuickAdapter<YQVoucher, BaseViewHolder>(R.layout.dialog_item_voucher_list) {
    private var voucherType: Int = voucherType

    override fun convert(holder: BaseViewHolder, item: YQVoucher) {
        if (holder == null) return
        holder.setText(R.id.tv_voucher_name, item.name)

        // The "#.#" pattern keeps at most one decimal, e.g. 12.50 shows as 12.5 and 12.0 as 12.
        holder.setText(R.id.tv_price, DecimalFormat("#.#").format(item.rmbDeductValue))

        val currentVoucherType: Int = voucherType
        //优惠券状态优先：未领取--即领
        holder.setGone(R.id.tv_collect_immediately, item.isUserNotReceive && currentVoucherType == 1)
        holder.setVisible(R.id.tv_afterwards, !item.isUserNotReceive && currentVoucherType == 1)

        //优惠券到期时间-未领取
        if (currentVoucherType == 1) {
            //优惠券到期时间-未领取
            val endTime: String
            // A positive validateLength means validity counts from collection and is shown as an
            // hours text; otherwise the fixed end time is shown.
            endTime = if (item.validateLength > 0) {
                mContext.getString(R.string.after_collection_validity, TimeUtils.getInstance().getHoursText(item.validateLength))
            } else {
                mContext.getString(R.string.period_of_validity, TimeUtils.getInstance().formatDotFullDate(item.endTime))
            }
            holder.setText(R.id.tv_end_time, endTime)
            holder.setGone(R.id.tv_voucher_remain_days, false)
        } else {
            //剩余时间（天）-已领取未使用
            var remainDays = ""
            // Vouchers that have not started or have no end time keep an empty remaining-days
            // text.
            if (!item.isNotStart && !item.isNoEndTime) {
                val currentServerTime: Long = TimeUtils.getInstance().getCurrentServerTime()
                // Divides by 86400, so both times are treated as seconds: 129600 left gives 1 day,
                // and anything under 86400, including a time already past, truncates below 1 and
                // shows past_soon.
                var intervalTime: Int = ((item.endTime - currentServerTime) / (24 * 60 * 60)).toInt()
                if (intervalTime >= 1) {
                    remainDays = mContext.getString(R.string.voucher_remain_days, intervalTime)
                } else {
                    remainDays = mContext.getString(R.string.past_soon)
                }
            }
            holder.setGone(R.id.tv_voucher_remain_days, true)
            holder.setText(R.id.tv_voucher_remain_days, remainDays)

            //优惠券到期时间-已领取
            val formatDotDateTimeFull: String = TimeUtils.getInstance().formatDotDateTimeFull(item.endTime)
            holder.setText(
                R.id.tv_end_time,
                mContext.getString(R.string.valid_until, formatDotDateTimeFull)
            )
        }

        // Looks the row up again by its absolute adapter position; an objectType of 6 drives the
        // protocol label.
        holder.setGone(R.id.protocol_label,isSpecialVoucher(holder.absoluteAdapterPosition))
        // 点击区域
        holder.addOnClickListener(R.id.tv_collect_immediately)
    }

    private fun isSpecialVoucher(pos: Int): Boolean {
        if (getData() == null || getData().isEmpty()) {
            return false
        }
        val item = getData()[pos]
        return item.objectType == 6
    }

    fun getVoucherType(): Int {
        return voucherType
    }

    fun setVoucherType(voucherType: Int) {
        this.voucherType = voucherType
    }
}
