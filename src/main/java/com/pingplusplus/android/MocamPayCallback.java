/*
 * Turns the wallet SDK's integer status from onMocamPayResponse into PaymentActivity result calls.
 */
package com.pingplusplus.android;

import com.cmcc.wallet.openpay.MocamOpenPayListener;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class MocamPayCallback implements MocamOpenPayListener {
    private final PaymentActivity activity;

    public MocamPayCallback(@NotNull PaymentActivity paymentActivity) {
        Intrinsics.checkNotNullParameter(paymentActivity, "paymentActivity");
        this.activity = paymentActivity;
    }

    public void onMocamPayResponse(int statusCode, @NotNull String message, @NotNull String data) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(data, "data");
        // -3 (upgrade needed) and -2 (not installed) fail with data as extra; -1 cancels without
        // extra; 0 succeeds; any other code is unknown with an empty error code. The message
        // argument is never forwarded.
        switch(statusCode) {
            case -3:
                this.activity.payResultWithExtra("fail", "cmpay_app_need_upgrade", data);
                break;
            case -2:
                this.activity.payResultWithExtra("fail", "cmpay_app_not_installed", data);
                break;
            case -1:
                this.activity.payResultWithError("cancel", "user_cancelled");
                break;
            case 0:
                this.activity.payResult("success");
                break;
            default:
                this.activity.payResultWithExtra("unknown", "", data);
        }

    }
}
