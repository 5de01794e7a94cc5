/*
 * Displays a policy web page from the INTENT_URL extra, with download controls. onCreate sets the
 * layout, init reads the extras and shows the fixed title, and loadWebView configures the WebView
 * and loads the page.
 */
package com.luck.picture.lib;

import com.zalravia.R;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class YQPolicyActivity extends AppCompatActivity {
    private String pageUrl, pageTitle;

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebView(){
        // With a null or empty address nothing is configured or loaded.
        if (!TextUtils.isEmpty(pageUrl)) {
            WebView wvPolicyDetail = findViewById(R.id.policy_detail);
            wvPolicyDetail.setBackgroundColor(ContextCompat.getColor(this, R.color.color_ffffff));
            WebSettings settings = wvPolicyDetail.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setJavaScriptEnabled(true);
            // Wide viewport with overview mode zooms out so the whole page width fits.
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            // setMixedContentMode exists from API 21 on; compatibility mode lets an https page
            // load some http content, such as images.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            settings.setBlockNetworkImage(false);
            // Any WebViewClient keeps link clicks inside this WebView rather than opening a
            // browser.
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
            wvPolicyDetail.loadUrl(pageUrl);
        }
    }
    public void init(){
        pageUrl = getIntent().getStringExtra("INTENT_URL");
        pageTitle = getIntent().getStringExtra("INTENT_WEBVIEW_TITLE");
        findViewById(R.id.layout_download).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_download).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.tv_title)).setText("下载隐私政策");
        loadWebView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The views must exist before init calls findViewById.
        setContentView(R.layout.activity_policy_ease);
        super.onCreate(savedInstanceState);
        init();
    }

    public void onClick(View view) {
        // The back view finishes the screen. Any other view wired here sends the fixed PDF address
        // out as ACTION_VIEW for another app to open, and startActivity throws if no app can take
        // it.
        if(view.getId() == R.id.back){
            finish();
        } else {
            Uri uri = Uri.parse("https://cdn.policyhost.example/agreement/privacyPolicy-211123.pdf");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
}
