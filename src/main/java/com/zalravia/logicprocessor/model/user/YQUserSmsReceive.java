/*
 * Read-only result of an SMS request as Gson maps it: whether an SMS went out, a token string and
 * the sms_interval number.
 */
package com.zalravia.logicprocessor.model.user;

import com.google.gson.annotations.SerializedName;

public class YQUserSmsReceive {
    public int getSmsInterval() {
        return smsInterval;
    }

    @SerializedName("sms_interval")
    private int smsInterval;

    public String getToken() {
        return token;
    }

    private String token;

    public boolean isSmsSent() {
        return smsSent;
    }

    @SerializedName("sms_sent")
    private boolean smsSent;
}
