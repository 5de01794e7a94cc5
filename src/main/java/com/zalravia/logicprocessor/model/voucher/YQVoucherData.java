/*
 * Gson wrapper for the single-voucher query reply, exposing the voucher held under the
 * voucher_data key.
 */
package com.zalravia.logicprocessor.model.voucher;

import com.google.gson.annotations.SerializedName;

public class YQVoucherData {
    @SerializedName("voucher_data")
    public YQVoucher voucherData;

    public YQVoucher getVoucherData() {
        return voucherData;
    }

    public void setVoucherData(YQVoucher voucherData) {
        this.voucherData = voucherData;
    }

}
