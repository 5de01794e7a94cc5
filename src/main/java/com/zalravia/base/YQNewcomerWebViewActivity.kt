/*
 * Shows a web page in a WebView and connects it to the app. onCreate reads the ad id, URL and
 * source from the intent, turns the URL into a key/value map with ExamUrls, and picks the `from`
 * tag. It then calls initWebView, which configures the view, installs the clients and calls
 * loadPage. Page navigations pass through two shouldOverrideUrlLoading overloads that run the same
 * checks in the same order before the deep-link handler decides. JavaScript prompt() calls go
 * first to openDeepLink, then to a few named commands. The page is called back through javascript:
 * URLs.
 */
package com.zalravia.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.logicprocessor.model.message.YQAd
import com.zalravia.logicprocessor.model.user.YQLoginBackBean

import app.util.AppStateUtils
import app.util.ExamUrls
import app.util.LoginDataCache
import app.util.MmkvPrefs
import app.util.NetworkHelper
import app.util.TimeUtils
import crypto.aes.AesDecryptor

import org.json.JSONException
import org.json.JSONObject

/**
 * 新人活动
 */
@Route(path = "/base/new_comer_web_view")
class YQNewcomerWebViewActivity : ShareBaseActivity() {

    /**
     * Assigned only in initWebView, so onBackPressed checks isInitialized before touching it.
     */
    private lateinit var webView: WebView
    /**
     * Stays -1 when the intent has no INTENT_SOURCE; passed to appendCommonParams and
     * LoginDataCache.setAd.
     */
    private var source = -1
    /**
     * Nullable because the URL extra may be absent; loadPage dereferences it with !!, so a missing
     * extra throws there.
     */
    private var loadUrl: String? = null
    private var adId = 0
    /**
     * Holds one of two tag strings; onBackPressed compares it, and both deep-link paths receive it
     * as their source.
     */
    private var from = ""
    private lateinit var deepLink: YQAdsDeepLinkActivity
    /**
     * Read by loadPage and both URL overrides for the 17_add_token and 17_redirect_out entries.
     */
    private lateinit var urlMap: Map<String, String>
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTrackParam("page_id", 11900)
        setContentView(R.layout.activity_new_comer_webview)
        setStatusBarTransparent()
        adId = intent.getIntExtra("INTENT_AD_ID", 0)
        loadUrl = intent.getStringExtra("URL")
        source = intent.getIntExtra("INTENT_SOURCE", -1)
        urlMap =  ExamUrls.getInstance().decodeUrl(loadUrl)
        // For the join-WeChat entry, a counter is kept per formatted server date, so each day has
        // its own key; a stored 2 becomes 3 on the next open that day.
        from = if (intent.getStringExtra("FROM_TYPE") == "INTENT_TYPE_JOIN_WECHAT") {
            val joinWechatDayKey =
                "WELFARE_WEB_VIEW_TIME" + TimeUtils.getInstance()
                    .formatIsoDate(TimeUtils.getInstance().currentServerTime)
            val joinWechatDay = MmkvPrefs.getInstance().getIntOrDefault(joinWechatDayKey, 0)
            MmkvPrefs.getInstance().putInt(joinWechatDayKey, joinWechatDay + 1)
            "YQNewcomerWebViewActivityJOIN_WECHAT"
        } else {
            "YQNewcomerWebViewActivityNEW_COME"
        }
        // Built once for navigation URLs; prompt messages get a fresh instance in openDeepLink.
        deepLink = YQAdsDeepLinkActivity(this, from, YQAd(adId, Int.MAX_VALUE))
        // Must run after urlMap and from are set, because loadPage and the clients read both.
        initWebView()
    }

    override fun onRestart() {
        super.onRestart()
        // Calls the page's checkJoin function whenever the activity comes back after being
        // stopped.
        this.webView.loadUrl("javascript:checkJoin()")
    }

    override fun onBackPressed() {
        // Back first walks the WebView history; the activity only closes when no page is left to
        // go back to.
        if (::webView.isInitialized && webView.canGoBack()) {
            webView.goBack()
            return
        }
        if (::webView.isInitialized) {
            webView.destroy()
        }
        // The join-WeChat entry leaves by starting the home route on a cleared task, forwarding
        // the tag; other entries report RESULT_OK to the caller.
        if(from == "YQNewcomerWebViewActivityJOIN_WECHAT"){
            ARouter.getInstance().build("/homeactivity/home").withFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK or        // 启动前先清空目标任务栈中已有的 Activity，需配合 NEW_TASK 使用。
                        Intent.FLAG_ACTIVITY_NEW_TASK).withString("INTENT_FORWARD_TAG",from).navigation()
        }else{
            setResult(Activity.RESULT_OK)
        finish()}
        super.onBackPressed()
    }

    private fun loadPage() {
        // Offline, the failure view replaces the WebView and a toast is shown; no page load is
        // attempted.
        if (!NetworkHelper.isNetworkAvailable()) {
            findViewById<View>(R.id.view_fail).visibility = View.VISIBLE
            findViewById<View>(R.id.webview).visibility = View.GONE
            showNoNetworkToast()
        } else {
            findViewById<View>(R.id.view_fail).visibility = View.GONE
            findViewById<View>(R.id.webview).visibility = View.VISIBLE
            var url = loadUrl!!
            // The token is added only when the value is exactly "1"; a missing key or "0" leaves
            // the URL unchanged.
            if(urlMap.containsKey("17_add_token")){
                if(urlMap.getValue("17_add_token") == "1"){
                    url = ExamUrls.getInstance().addToken(url)
                }
            }
            // Common parameters are appended after the token step, using the intent source and the
            // isVisitor flag.
            url = ExamUrls.getInstance().appendCommonParams(url, source, isVisitor)
            webView.loadUrl(url)
        }
    }

    private fun openWxApplet(params: String) {
        try {
            // params must be a JSON object; optString gives "" for a missing id or url, and
            // malformed JSON is caught and logged.
            val json = JSONObject(params)
            launchWechatMiniProgramCheck(this, json.optString("id"), json.optString("url"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        webView = this.findViewById(R.id.webview)
        val webSettings = webView.settings
        webSettings.domStorageEnabled = true
        webSettings.javaScriptEnabled = true //  设置WebView是否支持JavaScript
        webSettings.useWideViewPort = true //  将图片调整到适合webView的大小
        webSettings.loadWithOverviewMode = true // 缩放至屏幕的大小
        if (Build.VERSION.SDK_INT > 21) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE //保持兼容模式
        }
        webSettings.blockNetworkImage = false
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Runs after every finished page, not only the first, telling the page it is in
                // the app and then which colour mode to use.
                this@YQNewcomerWebViewActivity.webView.loadUrl("javascript:in_app()")
                if (isNightMode) {
                    this@YQNewcomerWebViewActivity.webView.loadUrl("javascript:nightMode()")
                } else {
                    this@YQNewcomerWebViewActivity.webView.loadUrl("javascript:daylightMode()")
                }
            }

            // Returning true stops the WebView from loading the URL itself; false lets it load.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                // When 17_redirect_out is "1", every navigation opens in an external ACTION_VIEW
                // handler and none of the later checks run.
                if (urlMap.containsKey("17_redirect_out")) {
                    if (urlMap.getValue("17_redirect_out") == "1") {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                        return true
                    }
                }
                // This does not return, so the navigation still goes on while the activity
                // finishes with RESULT_OK 500 ms later.
                if (url.contains("myCourseProfile")) {
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            setResult(Activity.RESULT_OK)
                            finish()
                        },
                        500
                    )
                }

                // Only applies when the page that was first opened lies under /qbweb/whole/; it
                // stores the ad context for after login and still falls through.
                if (url.contains("t=login") && loadUrl != null &&
                   loadUrl!!.contains("/qbweb/whole/")
                ) {
                    LoginDataCache.getInstance().setAd(adId, source, loadUrl)
                    LoginDataCache.getInstance().loginBackBean = YQLoginBackBean(72)
                }
                if (url.contains("t=newcomerAnimation&day=")) {
                    // day is the text after the last "="; for "...t=newcomerAnimation&day=2" it is
                    // "2", which plays the second-day animation. Other values such as "3" fall
                    // through to the deep-link handler.
                    val day = url.substring(url.lastIndexOf("=") + 1)
                    if (day == "1") {
                        showAnimation(true)
                        return true
                    } else if (day == "2") {
                        showAnimation(false)
                        return true
                    }
                }

                // The URL is percent-decoded before the deep-link handler decides whether to
                // override the load.
                return deepLink.handleUrl(Uri.decode(url))
            }
            // Same order of checks as the String overload, with the URL taken from the request.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                if (urlMap.containsKey("17_redirect_out")) {
                    if(urlMap.getValue("17_redirect_out") == "1"){
                        val intent = Intent(Intent.ACTION_VIEW, request.url)
                        startActivity(intent)
                        return true
                    }
                }
                // Below API 21 the URL is empty, so none of the contains checks match and only the
                // redirect step and the deep-link call act.
                val url = if (Build.VERSION.SDK_INT >= 21) {
                    request.url.toString()
                } else {
                    ""
                }
                if (url.isNotEmpty() && url.contains("myCourseProfile")) {
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            setResult(Activity.RESULT_OK)
                            finish()
                        },
                        500
                    )
                }

                if (url.contains("t=login") && loadUrl != null &&
                   loadUrl!!.contains("/qbweb/whole/")
                ) {
                    LoginDataCache.getInstance().setAd(adId, source, loadUrl)
                    LoginDataCache.getInstance().loginBackBean = YQLoginBackBean(72)
                }
                if (url.contains("t=newcomerAnimation&day=")) {
                    val day = url.substring(url.lastIndexOf("=") + 1)
                    if (day == "1") {
                        showAnimation(true)
                        return true
                    } else if (day == "2") {
                        showAnimation(false)
                        return true
                    }
                }
                return deepLink.handleUrl(Uri.decode(url))
            }
        }

        webView.webChromeClient = object : WebChromeClient() {
            // prompt() serves as the bridge: message is the command name and defaultValue carries
            // its argument.
            override fun onJsPrompt(view: WebView, url: String, message: String, defaultValue: String, result: JsPromptResult) :Boolean{
                // The deep-link handler gets the first chance; the named commands run only when it
                // returns false.
                if (!openDeepLink(message, defaultValue, from, adId)) {
                    try {
                        when (message) {
                            "close" -> this@YQNewcomerWebViewActivity.finish()
                            "wxapplet" -> this@YQNewcomerWebViewActivity.openWxApplet(defaultValue)  // 跳转小程序
                            "user_info" -> if (ExamUrls.isOwnHost(url)) this@YQNewcomerWebViewActivity.sendUserInfo()  // 仅向本应用域名的页面提供用户信息
                            "close_page" -> this@YQNewcomerWebViewActivity.finish()
                            "back" -> this@YQNewcomerWebViewActivity.finish()
                            else -> {}
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                // Cancelling ends the prompt without a native dialog, and returning true marks it
                // as handled.
                result.cancel()
                return true
            }
        }

        loadPage()
    }
    private fun openDeepLink(funcName: String, params: String, source: String, adId: Int): Boolean {
        // A new handler per message, built from the passed tag and ad id rather than the shared
        // deepLink field.
        val deepLinkActivity = YQAdsDeepLinkActivity(this, source, YQAd(adId, Int.MAX_VALUE))
        return deepLinkActivity.handleJsMessage(funcName, params)
    }
    private fun sendUserInfo() {
        try {
            // The stored user_info string is decrypted before it is parsed as JSON.
            val prefs = AppStateUtils.getInstance().context.getSharedPreferences("USER", Context.MODE_PRIVATE)
            var userInfo = prefs.getString("user_info", null)
            if (userInfo != null) {
                userInfo = AesDecryptor.decrypt(userInfo)
            }
            // A missing preference, or a null result from decryption, ends the method without
            // calling the page; malformed JSON is caught and logged.
            val obj = JSONObject(userInfo ?: return)
            // 以转义后的字符串字面量传入，避免内容中的引号破坏脚本
            webView.loadUrl("javascript:set_user_info(${JSONObject.quote(obj.toString())})")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the overlay and plays one of two Lottie views, hiding the other; a listener hides both
     * again when playback ends.
     */
    private fun showAnimation(isFirstDay: Boolean) {
        findViewById<RelativeLayout>(R.id.layout_animation).visibility = View.VISIBLE
        if (isFirstDay) {
            findViewById<LottieAnimationView>(R.id.animation_first_day).visibility = View.VISIBLE
            findViewById<LottieAnimationView>(R.id.animation_second_day).visibility = View.GONE
            findViewById<LottieAnimationView>(R.id.animation_first_day).playAnimation()
            // animatedFraction equals 1f only on the final frame, which is when the view and the
            // overlay are hidden.
            findViewById<LottieAnimationView>(R.id.animation_first_day).addAnimatorUpdateListener {
                if (it.animatedFraction == 1f) {
                    findViewById<LottieAnimationView>(R.id.animation_first_day).visibility =
                        View.GONE
                    findViewById<RelativeLayout>(R.id.layout_animation).visibility = View.GONE
                }
            }
        } else {
            // Mirror of the first-day branch, using the second-day view.
            findViewById<LottieAnimationView>(R.id.animation_first_day).visibility = View.GONE
            findViewById<LottieAnimationView>(R.id.animation_second_day).visibility = View.VISIBLE
            findViewById<LottieAnimationView>(R.id.animation_second_day).playAnimation()
            findViewById<LottieAnimationView>(R.id.animation_second_day).addAnimatorUpdateListener {
                if (it.animatedFraction == 1f) {
                    findViewById<LottieAnimationView>(R.id.animation_second_day).visibility =
                        View.GONE
                    findViewById<RelativeLayout>(R.id.layout_animation).visibility = View.GONE
                }
            }
        }
    }
}
