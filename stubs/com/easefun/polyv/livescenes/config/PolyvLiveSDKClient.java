// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.easefun.polyv.livescenes.config;

import android.app.Application;
import android.content.Context;

/** The account the SDK works for. */
public class PolyvLiveSDKClient {
    private static final PolyvLiveSDKClient INSTANCE = new PolyvLiveSDKClient();
    private String userId;
    private String appId;
    private String appSecret;
    private Context context;
    private boolean httpDnsEnabled;
    private boolean ipv6Enabled;
    private boolean crashReportEnabled;

    public static PolyvLiveSDKClient getInstance() {
        return INSTANCE;
    }

    public void setAppIdSecret(String userId, String appId, String appSecret) {
        this.userId = userId;
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void initContext(Application application) {
        this.context = application;
    }

    public Context getContext() {
        return context;
    }

    public void enableHttpDns(boolean enabled) {
        this.httpDnsEnabled = enabled;
    }

    public boolean isHttpDnsEnabled() {
        return httpDnsEnabled;
    }

    public void enableIPV6(boolean enabled) {
        this.ipv6Enabled = enabled;
    }

    public boolean isIPV6Enabled() {
        return ipv6Enabled;
    }

    /** The SDK's crash reporting; the stand-in only records that it was asked for. */
    public void initCrashReport(Application application) {
        this.context = application;
        this.crashReportEnabled = true;
    }

    public boolean isCrashReportEnabled() {
        return crashReportEnabled;
    }
}
