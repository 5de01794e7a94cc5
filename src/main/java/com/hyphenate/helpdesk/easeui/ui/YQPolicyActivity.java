/*
 * Shows a policy web page inside the app and offers the policy as a PDF. onCreate sets the layout,
 * then init reads the address and title extras from the launching intent, shows the download
 * controls and the fixed title, and calls loadWebView, which configures the WebView and loads the
 * address. onClick, reached from views in the layout, either closes the screen or hands a fixed
 * PDF address to another app.
 */
package com.hyphenate.helpdesk.easeui.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hyphenate.helpdesk.R;

public class YQPolicyActivity extends BaseActivity{
    private String bg_url, title;

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebView(){
        // A null or empty INTENT_URL extra skips all setup, so the WebView stays blank.
        if (!TextUtils.isEmpty(bg_url)) {
            WebView wvPolicyDetail = findViewById(R.id.policy_detail);
            wvPolicyDetail.setBackgroundColor(ContextCompat.getColor(this, R.color.color_ffffff));
            WebSettings settings = wvPolicyDetail.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setJavaScriptEnabled(true);
            // Wide viewport together with overview mode zooms the page out so its full width fits
            // the screen.
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            // setMixedContentMode exists only from API 21, and this branch runs only above
            // LOLLIPOP.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            settings.setBlockNetworkImage(false);
            // Setting any WebViewClient keeps link navigation inside this WebView instead of
            // handing it to a browser.
            wvPolicyDetail.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageCommitVisible(WebView view, String url) {
                    super.onPageCommitVisible(view, url);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                }
            });
            wvPolicyDetail.loadUrl(bg_url);
        }
    }
    public void init(){
        bg_url = getIntent().getStringExtra("INTENT_URL");
        title = getIntent().getStringExtra("INTENT_WEBVIEW_TITLE");
        findViewById(R.id.layout_download).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_download).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.tv_title)).setText("下载隐私政策");
        loadWebView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init runs, because init looks up views by id.
        setContentView(R.layout.activity_policy_ease);
        super.onCreate(savedInstanceState);
        init();
    }

    public void onClick(View v) {
        if(v.getId() == R.id.back){
            finish();
        } else {
            Uri uri = Uri.parse("https://cdn.policyhost.example/agreement/privacyPolicy-211123.pdf");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
}
