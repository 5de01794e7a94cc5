// Stand-in for the QQ wallet pay SDK (com.tencent.mobileqq.openpay, no served artifact). No QQ app exists
// here: it reports QQ as not installed and sends no request.
package com.tencent.mobileqq.openpay.data.pay;

import android.text.TextUtils;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

public class PayApi extends BaseApi {
    public String pubAcc;
    public String pubAccHint;
    public long timeStamp;
    public String sigType;
    public String bargainorId;
    public String nonce;
    public String sig;
    public String tokenId;

    public PayApi() {
        apiName = "pay";
    }

    @Override
    public boolean checkParams() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(serialNumber) && !TextUtils.isEmpty(callbackScheme)
                && !TextUtils.isEmpty(bargainorId) && !TextUtils.isEmpty(nonce) && !TextUtils.isEmpty(sig)
                && !TextUtils.isEmpty(tokenId) && timeStamp > 0;
    }
}
