// Stand-in for the Ping++ payment SDK's base of the web (wap) channels (no served artifact): shows the
// channel's page in a WebViewEx inside the payment screen. Subclasses parse the charge and watch the URLs.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WebPayHandler {
    protected PaymentActivity paymentActivity;
    protected WebViewEx webView;
    protected String payUrl;
    protected boolean hasResult;
    protected boolean finishImmediately;
    protected boolean inPayment;
    private final ProgressBar progressBar;

    public WebPayHandler(Activity activity, JSONObject chargeJson) {
        this.paymentActivity = activity instanceof PaymentActivity ? (PaymentActivity) activity : null;
        this.webView = new WebViewEx(activity);
        this.progressBar = new ProgressBar(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        initWebViewClient();
        try {
            parseCharge(chargeJson);
        } catch (JSONException e) {
            if (paymentActivity != null) {
                paymentActivity.finishWithError("fail", "invalid_charge");
            }
        }
    }

    protected abstract void parseCharge(JSONObject chargeJson) throws JSONException;

    protected abstract void initWebViewClient();

    protected ProgressBar getProgressBar() {
        return progressBar;
    }

    protected void loadPage(String url, byte[] postData) {
        if (webView == null) {
            return;
        }
        if (postData != null) {
            webView.postUrl(url, postData);
        } else {
            webView.loadUrl(url);
        }
    }

    protected void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (paymentActivity != null) {
            paymentActivity.startActivity(intent);
        }
    }
}
