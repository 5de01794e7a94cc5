// Stand-in for the Ping++ payment SDK's web view (no served artifact): a WebView and a base client.
package com.pingplusplus.android;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewEx extends WebView {
    public WebViewEx(Context context) {
        super(context);
    }

    public static class BaseWebViewClient extends WebViewClient {
    }
}
