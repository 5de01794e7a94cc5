// Stand-in for the Ping++ payment SDK (no served artifact): the QQ wallet channel's handler contract.
package com.pingplusplus.android;

import android.content.Intent;

import org.json.JSONObject;

public interface ChannelPayHandler {
    void handleIntent(Intent data);

    void setPayActivity(PaymentActivity payActivity);

    void sendPayRequest(JSONObject credentialData);

    boolean isQqInstalled();

    boolean isQqPaySupported();
}
