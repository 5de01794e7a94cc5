// Stand-in for the Ping++ payment SDK (no served artifact): a channel handler driven by PaymentActivity.
package com.pingplusplus.android;

import android.content.Intent;

import org.json.JSONObject;

public interface PaymentHandler {
    void sendPayRequest(JSONObject credentialData);

    boolean handleIntent(Intent intent);

    void destroy();
}
