/*
 * Maps the numeric code of a PayResult from the payment SDK to a result type, then reports that
 * type to PaymentActivity with the code and the result's text.
 */
package com.pingplusplus.android;

import com.swwx.paymax.PayResult;
import com.swwx.paymax.PaymaxCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class PaymaxPayCallback implements PaymaxCallback {
    private PaymentActivity activity;

    public PaymaxPayCallback(@NotNull PaymentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }

    /**
     * For a non-null result the error code is the number as text, e.g. code 4004 gives ("cancel",
     * "4004", result.toString()); a null result goes to payResultWithError with a fixed message
     * instead.
     */
    private final void notifyResult(String responseType, PayResult lklPayResult) {
        if (lklPayResult != null) {
            this.activity.payResultWithExtra(responseType, String.valueOf(lklPayResult.getCode()), lklPayResult.toString());
        } else {
            this.activity.payResultWithError(responseType, "result from lakala is null");
        }

    }

    public void onPayFinished(@Nullable PayResult result) {
        if (result == null) {
            this.notifyResult("unknown", null);
        } else {
            PingppLog.d(result.toString());
            String responseType;
            // 4004 cancels, the listed 4xxx codes fail, and 2000 and all other codes are unknown;
            // no code here maps to success.
            switch(result.getCode()) {
                case 2000:
                    responseType = "unknown";
                    break;
                case 4001:
                case 4002:
                case 4003:
                case 4005:
                case 4202:
                case 4301:
                    responseType = "fail";
                    break;
                case 4004:
                    responseType = "cancel";
                    break;
                default:
                    responseType = "unknown";
            }
            this.notifyResult(responseType, result);
        }
    }
}
