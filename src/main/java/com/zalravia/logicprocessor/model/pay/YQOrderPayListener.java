package com.zalravia.logicprocessor.model.pay;

import framework.net.api.core.common.error.ApiError;

/**
 * Callbacks for the steps of an order payment.
 */
public interface YQOrderPayListener {

    void onNetworkError(ApiError error);

    /**
     * Gives the pay URL; the payment result is reported through responseListener.
     */
    void onPingPayListener(String payUrl, YQPingPlusResponseListener responseListener);

    void onPaySuccessListener();

    void onPayFailListener(String error);

}
