// Stand-in for the Ping++ payment screen (no served artifact). No payment service is reachable here, so the
// screen answers unpaid at once: pay_result "fail", error_msg "channel_unavailable". A test may set another
// answer with Pingpp.setStandInResult. Results go back as the real SDK sends them: RESULT_OK with
// pay_result / error_msg / extra_msg extras.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    public String payResult = "cancel";
    public int payState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = Pingpp.takeStandInResult();
        if (result != null) {
            finishWithResult(result);
        } else {
            finishWithError("fail", "channel_unavailable");
        }
    }

    public void payResult(String result) {
        finishWithResult(result);
    }

    public void payResultWithError(String result, String errorMsg) {
        finishWithError(result, errorMsg);
    }

    public void payResultWithExtra(String result, String errorMsg, String extraMsg) {
        finishWith(result, errorMsg, extraMsg);
    }

    public void qpayResult(boolean isSuccess, String retMsg, int errCode) {
        if (isSuccess) {
            finishWithResult("success");
        } else if (errCode == -1) {
            finishWith("cancel", "user_cancelled", retMsg);
        } else {
            finishWith("fail", "channel_returns_fail", retMsg);
        }
    }

    public void finishWithResult(String result) {
        finishWith(result, "", "");
    }

    public void finishWithError(String result, String errorMsg) {
        finishWith(result, errorMsg, "");
    }

    private void finishWith(String result, String errorMsg, String extraMsg) {
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        data.putExtra("error_msg", errorMsg);
        data.putExtra("extra_msg", extraMsg);
        setResult(RESULT_OK, data);
        finish();
    }
}
