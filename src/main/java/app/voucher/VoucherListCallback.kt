/*
 * Delivers a list of YQVoucher objects, which may be null, to a listener.
 */
package app.voucher

import com.zalravia.logicprocessor.model.voucher.YQVoucher

interface VoucherListCallback {
    fun onVouchers(vouchers: ArrayList<YQVoucher>?)
}
