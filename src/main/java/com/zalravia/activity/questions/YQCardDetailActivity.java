/*
 * Shows one knowledge-card material in a WebView built in code and opens linked pages, ads and
 * exam screens from it. onCreate calls initWebView, which reads the forward tag, the material
 * parcelable and optional ad JSON from the intent, adds the WebView to layout_bg, enables
 * JavaScript and starts the material query. loadWebPage installs the chrome and page clients,
 * records an ad impression and loads the bundled material.html, adding mode=1 in night mode. Back
 * either hides a custom view shown through the chrome client or removes and destroys the WebView
 * before leaving.
 */
package com.zalravia.activity.questions;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.hyphenate.helpdesk.R;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.activity.BaseActivity;
import com.zalravia.base.YQWebViewActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionRepository;
import com.zalravia.logicprocessor.model.mission.YQMapLevelRepository;
import com.zalravia.logicprocessor.model.mission.YQMaterial;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.api.YQExamLogModel;
import app.mission.popup.FontZoomTouchListener;
import com.zalravia.base.view.YQQWebView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class YQCardDetailActivity extends BaseActivity
{
    YQMapLevelRepository levelRepository;
    YQMapFunctionRepository functionRepository;
    YQQWebView webView;
    YQMaterial material;
    String cachedUrl;

    WebChromeClient chromeClient;
    /**
     * Non-null while a custom view is showing; onBackPressed then hides it instead of closing the
     * screen.
     */
    View customView = null;
    /**
     * Never null after initWebView: it is an empty object when the INTENT_AD extra is absent,
     * empty or fails to parse.
     */
    JSONObject adInfo;

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(com.zalravia.R.layout.activity_card_detail);
        initWebView();
    }

    private void showAd()
    {
        // optInt gives 0 when adInfo has no id, as with the empty object made when no ad extra
        // arrives; the label is the same string openAdWebPage uses.
        trackAdShow(pageName, String.valueOf(adInfo.optInt("id")),
                "\u77e5\u8bc6\u5361\u7247\u56fe\u7247\u5e7f\u544a");
    }

    /**
     * 初始化WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView()
    {
        initTitleBar();
        initStatusViews();

        levelRepository = Injection.provideMapLevelRepository();
        functionRepository = Injection.provideMapFunctionRepository();

        // forwardTag is inherited; onNewIntent overwrites it later.
        forwardTag = this.getIntent()
                .getStringExtra("INTENT_FORWARD_TAG");
        material = this.getIntent()
                .getParcelableExtra("MATERIAL_ID");

        try
        {
            // The empty object is assigned first, so when new JSONObject(adJson) throws, adInfo
            // stays empty rather than null.
            adInfo = new JSONObject();
            String adJson = this.getIntent().getStringExtra("INTENT_AD");
            if (!TextUtils.isEmpty(adJson)) { adInfo = new JSONObject(adJson); }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        webView = new YQQWebView(this);
        TypedValue typedValue = new TypedValue();
        // The background color is resolved from a theme attribute, so it follows the active theme;
        // resourceId is the color resource that attribute points to.
        this.getTheme().resolveAttribute(R.attr.color_ffffff_09182d, typedValue, true);
        int colorRes = typedValue.resourceId;
        webView.setBackgroundColor(ContextCompat.getColor(this, colorRes));

        ViewGroup bgContainer = findViewById(com.zalravia.R.id.layout_bg);
        // The WebView fills its container.
        bgContainer.addView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // JavaScript is turned on before any page is loaded.
        webView.getSettings().setJavaScriptEnabled(true);

        // Runs last because the query needs levelRepository and material, which are assigned
        // above.
        loadMaterial();
    }

    /**
     * 获取素材详情
     */
    private void loadMaterial()
    {
        // Asynchronous; the MaterialQueryCallback is handed this activity.
        levelRepository.getMaterialQuery(material, new MaterialQueryCallback(this));
    }

    final void exitFullscreen()
    {
        findViewById(com.zalravia.R.id.title_bar).setVisibility(View.VISIBLE);
        WindowManager.LayoutParams attrs = this.getWindow().getAttributes();
        // Clears only the fullscreen bit in the current window attributes, keeping the other
        // flags, then also drops layout-no-limits.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setAttributes(attrs);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    final void enterFullscreen()
    {
        // Hides the title bar and sets only the fullscreen flag; exitFullscreen reverses both and
        // also clears layout-no-limits.
        findViewById(com.zalravia.R.id.title_bar).setVisibility(View.GONE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public WebChromeClient createChromeClient()
    {
        // Builds a new CardChromeClient bound to this activity on each call.
        return new CardChromeClient(this);
    }

    @Override
    public void onBackPressed()
    {
        // Without a custom view, back removes the WebView from its container and destroys it
        // before finishing; any exception is printed and swallowed so the screen still closes.
        if (customView == null)
        {
            try
            {
                FrameLayout bgContainer = findViewById(com.zalravia.R.id.layout_bg);
                bgContainer.removeView(webView);

                webView.removeAllViews();
                webView.destroy();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            super.onBackPressed();
        }
        else
        {
            // With a custom view showing, back only asks the chrome client to hide it and the
            // screen stays open.
            chromeClient.onHideCustomView();
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Only the forward tag is refreshed; the material on screen is not reloaded.
        forwardTag = intent.getStringExtra("INTENT_FORWARD_TAG");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        try
        {
            // Pausing the WebView stops its work while the screen is hidden; failures are printed
            // and ignored.
            if (webView != null) { webView.onPause(); }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    protected void onRestart()
    {
        super.onRestart();
        // Records another ad impression each time the screen returns from the stopped state, on
        // top of the one in loadWebPage.
        showAd();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (webView != null) { webView.onResume(); }
    }

    /**
     * 打开Web页面
     */
    private void openWebPage(String url, String title)
    {
        // The deep-link handler gets the first chance at the url; if it handles it, no web screen
        // opens.
        YQAdsDeepLinkActivity adLinkHandler = new YQAdsDeepLinkActivity(this,
                "material_live_card_detail", 0);
        if (adLinkHandler.handleUrl(url)) { return; }

        Intent intent = new Intent(YQCardDetailActivity.this, YQWebViewActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "material_live_card_detail");
        intent.putExtra("URL", url);
        intent.putExtra("TITLE_NAME", title);
        startActivity(intent);
    }

    /**
     * 打开广告Web页面
     */
    private void openAdWebPage(String url, int adId)
    {
        YQAdsDeepLinkActivity adLinkHandler = new YQAdsDeepLinkActivity(this,
                "\u77e5\u8bc6\u5361\u7247\u56fe\u7247\u5e7f\u544a", adId);
        if (adLinkHandler.handleUrl(url)) { return; }

        Intent intent = new Intent(YQCardDetailActivity.this, YQWebViewActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "\u77e5\u8bc6\u5361\u7247\u56fe\u7247\u5e7f\u544a");
        intent.putExtra("URL", url);
        // Ad pages open with sharing enabled and carry the ad id.
        intent.putExtra("INTENT_SHARE", true);
        intent.putExtra("INTENT_AD_ID", adId);
        startActivity(intent);
    }

    /**
     * 加载Web页面
     *
     * @param materialJson 有效数据
     */
    private void loadWebPage(JSONObject materialJson)
    {
        // The listener is built for its effect on webView; the returned object is not kept.
        new FontZoomTouchListener(webView, null);
        webView.setWebChromeClient(createChromeClient());

        showAd();

        webView.setWebViewClient(new CardWebViewClient(this, materialJson));

        // Night mode loads the same page with mode=1.
        if (isNightMode)
        {
            webView.loadUrl("file:///android_asset/html/material.html?mode=1");
        }
        else
        {
            webView.loadUrl("file:///android_asset/html/material.html");
        }
    }

    /**
     * 打开考试结果
     *
     * @param yqExamLogModel 考试记录
     */
    private void openExamResult(YQExamLogModel yqExamLogModel)
    {
        Intent intent = new Intent();
        intent.setClass(YQCardDetailActivity.this, YQExamResultActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQCardDetailActivity");

        Bundle bundle = new Bundle();
        // The exam record travels as a parcelable under INTENT_EXAM_RESULT_JSON.
        bundle.putParcelable("INTENT_EXAM_RESULT_JSON", yqExamLogModel);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 打开考试答题页面
     *
     * @param name 考试名称
     */
    private void openExamExercise(String name,
                                  ArrayList<YQQuestion> yqQuestions)
    {
        Intent intent = new Intent();
        intent.setClass(YQCardDetailActivity.this, YQExamExerciseActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQCardDetailActivity");
        intent.putExtra("INTENT_EXAM_NAME", name);
        // Questions travel as a parcelable list with the exam name.
        intent.putParcelableArrayListExtra("INTENT_EXAM_QUESTIONS", yqQuestions);
        startActivity(intent);
    }
}
