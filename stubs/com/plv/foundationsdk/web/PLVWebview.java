// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.foundationsdk.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PLVWebview extends WebView {
    private WebPageLoadCallback pageLoadCallback;

    public interface WebPageLoadCallback {
        void onLoadStart(WebView webView, String url);

        void onLoadFinish(WebView webView, String url);

        void onLoadSslFailed(WebView webView, String url);
    }

    public PLVWebview(Context context) {
        super(context);
    }

    public PLVWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageLoadCallback(WebPageLoadCallback callback) {
        this.pageLoadCallback = callback;
    }
}
