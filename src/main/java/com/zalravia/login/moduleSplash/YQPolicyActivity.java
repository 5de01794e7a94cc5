/*
 * Shows a web page inside a WebView, with the address, title and forward tag taken from intent
 * extras in init. Flags in the page URL's query string are parsed into params. They set the title,
 * choose what gets appended to the loaded address, decide whether the toolbar is hidden, and
 * decide whether tapped links open externally or go to the deep-link handler. When a page finishes
 * loading, page scripts are called for in-app and day or night display. For three known titles a
 * download row is shown, and onClick opens the matching PDF through an external viewer.
 */
package com.zalravia.login.moduleSplash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.message.YQAd;

import app.util.ExamUrls;
import app.context.AppContext;

import java.util.Map;

/**
 * Description   : 查看隐私政策的Activity，内容为Webview
 */

@Route(path = "/login/policy")
public class YQPolicyActivity extends YQBaseActivity {

  /**
   * Raw address from the "URL" extra; its query is parsed into params, and currentUrl is built
   * from it.
   */
  private String url;
  private String title;
  private WebView webView;
  /**
   * The address actually loaded: url plus any token, mode, app version and header-height
   * additions.
   */
  private String currentUrl;
  /**
   * Query parameters of url; each flag counts as on only when its value equals "1".
   */
  private Map<String, String> params;

  // Accessors used by the WebViewClient callbacks
  public static Map getParams(YQPolicyActivity arg){
    return arg.params;
  }

  /**
   * Returns whether the deep-link handler consumed the URL; true stops the WebView from loading
   * that URL itself.
   */
  public static boolean dispatchUrl(YQPolicyActivity context, String urlString) {
    return context.handleDeepLink(urlString);
  }

  public static String getCurrentUrl(YQPolicyActivity context) {
    return context.currentUrl;
  }

  public static WebView getWebView(YQPolicyActivity context) {
    return context.webView;
  }

  /**
   * Nothing is set up when url is empty, so webView stays null and onBackPressed falls through to
   * the default.
   */
  @SuppressLint("SetJavaScriptEnabled")
  private void loadWebView() {

    if (!TextUtils.isEmpty(url)) {
      TypedValue background = new TypedValue();
      // The background follows the active theme; only resourceId is used, so the attribute has to
      // resolve to a color resource reference.
      getTheme().resolveAttribute(R.attr.color_ffffff_e0e0e0, background, true);
      webView = (WebView) findViewById(R.id.policy_detail);
      webView.setBackgroundColor(ContextCompat.getColor(this, background.resourceId));
      WebSettings webSettings = webView.getSettings();
      //启用js功能
      webSettings.setJavaScriptEnabled(true);
      //构建一个LocalStorage
      webSettings.setDomStorageEnabled(true);
      // 自适应屏幕
      webSettings.setJavaScriptEnabled(true);
      webSettings.setUseWideViewPort(true);
      webSettings.setLoadWithOverviewMode(true);

      // Compatibility mixed-content mode is applied only on API levels above 21.
      if (Build.VERSION.SDK_INT > 21) webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      webSettings.setBlockNetworkImage(false);

      webView.setWebViewClient(new WebViewClient() {
        @Override
        public void onPageCommitVisible(WebView webView, String s) {
          super.onPageCommitVisible(webView, s);
        }

        @Override
        public void onPageFinished(WebView webView, String url2) {
          super.onPageFinished(webView, url2);
          // Runs after every page finish, including pages reached by navigation: calls in_app(),
          // then nightMode() or daylightMode() according to isNightMode.
          getWebView(YQPolicyActivity.this).loadUrl("javascript:in_app()");
          if (isNightMode) {
            getWebView(YQPolicyActivity.this).loadUrl("javascript:nightMode()");
          } else {
            getWebView(YQPolicyActivity.this).loadUrl("javascript:daylightMode()");
          }
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
          super.onReceivedError(webView, webResourceRequest, webResourceError);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
          // With 17_redirect_out=1, every link opens through ACTION_VIEW, and returning true keeps
          // the WebView on the current page. Without it, the deep-link handler decides.
          if(getParams(YQPolicyActivity.this).containsKey("17_redirect_out") && getParams(YQPolicyActivity.this).get("17_redirect_out").equals("1")){
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
            startActivity(browserIntent);
            return true;
          }
          return  dispatchUrl(YQPolicyActivity.this, s);
        }

        // Same redirect rule as the string overload, reading the address from the request.
        @Override
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

          if(getParams(YQPolicyActivity.this).containsKey("17_redirect_out") && getParams(YQPolicyActivity.this).get("17_redirect_out").equals("1")){
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
            startActivity(browserIntent);
            return true;
          }
          return  dispatchUrl(YQPolicyActivity.this, request.getUrl().toString());
        }
      });

      currentUrl = url;
      // Mode 1 means night and 0 means day; it is appended only inside the token branch below.
      String mode = "&mode=0";
      if (isNightMode) {
        mode = "&mode=1";
      }

      if(params != null && params.get("17_title") != null && !TextUtils.isEmpty(params.get("17_title"))) setTitleString(params.get("17_title"));

      // For example, a night-mode url "…?17_add_token=1" becomes appendToken(url) followed by
      // "&mode=1"; without the flag neither the token nor the mode is added.
      if(params != null && params.containsKey("17_add_token") && params.get("17_add_token").equals("1")){
        currentUrl = ExamUrls.getInstance().appendToken(currentUrl);
        currentUrl = currentUrl + mode;
      }
      // The app-version helper is chosen by whether the address already carries a query string.
      if(currentUrl.contains("?")){
        currentUrl = ExamUrls.getInstance().appendAppVersion(currentUrl);
      }else{
        currentUrl = ExamUrls.getInstance().appendAppVersionQuery(currentUrl);
      }

      // Hidden navigation appends the header height to the address and removes the toolbar.
      if(params != null && params.containsKey("17_hidden_navigation") && params.get("17_hidden_navigation").equals("1")){
        currentUrl = ExamUrls.getInstance().appendHeaderHeight(currentUrl);
        findViewById(com.zalravia.R.id.tool_bar).setVisibility(View.GONE);
      }

      webView.loadUrl(currentUrl);

    }
  }

  /**
   * Builds a new deep-link handler for each URL, passing emptyText (the forward-tag extra) and an
   * empty YQAd.
   */
  private boolean handleDeepLink(String urlString) {
    return new YQAdsDeepLinkActivity(this, emptyText,  new YQAd()).handleUrl(urlString);
  }


  /**
   * Order matters: the layout must be set before any findViewById, and params must be parsed
   * before loadWebView, which reads them.
   */
  public void init() {
    setContentView(R.layout.activity_policy);
    initToolbar();
    showHomeAsUp();

    emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
    url = getIntent().getStringExtra("URL");
    title = getIntent().getStringExtra("INTENT_WEBVIEW_TITLE");
    setTitleString(title);

    // The download row appears only for the privacy, login-policy and device-information titles,
    // each with its own label; any other title hides it.
    if (TextUtils.equals(title, getString(R.string.title_activity_policy))) {
      findViewById(R.id.layout_download).setVisibility(View.VISIBLE);
      findViewById(R.id.tv_download).setVisibility(View.VISIBLE);
      ((TextView)findViewById(R.id.tv_title)).setText("下载隐私政策");
    }  else if (TextUtils.equals(title, getString(R.string.title_activity_policy_login))) {
      findViewById(R.id.layout_download).setVisibility(View.VISIBLE);
      findViewById(R.id.tv_download).setVisibility(View.VISIBLE);
      ((TextView)findViewById(R.id.tv_title)).setText("下载登录政策");
    } else if (TextUtils.equals(title, getString(R.string.device_information))) {
      findViewById(R.id.layout_download).setVisibility(View.VISIBLE);
      findViewById(R.id.tv_download).setVisibility(View.VISIBLE);
      ((TextView)findViewById(R.id.tv_title)).setText("下载我们如何与第三方SDK共享您的设备信息");
    } else {
      findViewById(R.id.layout_download).setVisibility(View.GONE);
      findViewById(R.id.tv_download).setVisibility(View.GONE);
    }

    // Flags come from the original url, not from currentUrl with its additions.
    params = ExamUrls.getInstance().parseQueryParams(url);
    loadWebView();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    init();
  }

  @Override
  public void onBackPressed() {
    // Back first walks the WebView history and leaves the activity only when there is no earlier
    // page.
    if (webView != null && webView.canGoBack()) {
      webView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * The privacy title opens the privacy PDF and the device-information title opens the SDK PDF.
   * Any other title, including the login one, opens the login-policy PDF. The teacher or candidate
   * host is chosen by AppContext.
   */
  public void onClick(View v) {
    Uri relativeUrl = Uri.parse(TextUtils.equals(title, getString(R.string.title_activity_policy)) ? (AppContext.getInstance().isTeacherService() ? "https://cdn.teachers.example/agreement/privacyPolicy.pdf" : "https://cdn.candidates.example/agreement/privacyPolicy.pdf") : (TextUtils.equals(title, getString(R.string.device_information)) ? (AppContext.getInstance().isTeacherService() ? "https://cdn.teachers.example/agreement/sdkPolicy.pdf" : "https://cdn.candidates.example/agreement/sdkPolicy.pdf" ) : (AppContext.getInstance().isTeacherService() ? "https://cdn.teachers.example/agreement/loginPolicy.pdf" : "https://cdn.candidates.example/agreement/loginPolicy.pdf" )));
    startActivity(new Intent(Intent.ACTION_VIEW, relativeUrl));
  }
}
