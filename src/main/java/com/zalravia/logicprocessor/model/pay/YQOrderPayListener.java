/*
 * Callbacks for the payment flow: network errors, a payment URL handoff with a result listener,
 * success and failure.
 */
package com.zalravia.logicprocessor.model.pay;

import app.core2.error.ApiError;

public interface YQOrderPayListener {

    void onNetworkError(ApiError error);

    void onPingPayListener(String payUrl, YQPingPlusResponseListener responseListener);

    void onPaySuccessListener();

    void onPayFailListener(String error);

}
