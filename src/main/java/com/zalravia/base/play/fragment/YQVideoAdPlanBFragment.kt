/*
 * Shows a lesson ad page in a WebView inside a video activity, and routes the page's links and
 * JavaScript prompts back into native handling. newInstance packs the lesson ad id, lesson id,
 * course id and together flag into the arguments, and onCreate reads them back. onCreateView then
 * builds a tokenized ad URL and loads it. Link clicks pass through handleUrlOverride, while a JS
 * prompt calls playback callbacks on the host YQBaseVideoActivity before opening the ad action.
 * The host must be a YQBaseVideoActivity, since onAttach and onJsPrompt cast to it.
 */
package com.zalravia.base.play.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsPromptResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import app.core.ApiUrls
import app.user.UserSession
import com.zalravia.R
import com.zalravia.base.YQAdsDeepLinkActivity
import com.zalravia.base.fragment.YQBaseFragment
import com.zalravia.base.model.YQVideoIntentMessage
import com.zalravia.base.play.YQBaseVideoActivity
import com.zalravia.logicprocessor.model.message.YQAd

open class YQVideoAdPlanBFragment : YQBaseFragment() {
    companion object {
        /**
         * These keys are shared by newInstance, which writes the arguments, and onCreate, which
         * reads them; both must use the same names.
         */
        const val KEY_LESSON_AD_ID = "LESSON_AD_ID"
        const val KEY_LESSON_ID = "LESSON_ID"
        const val KEY_COURSE_ID = "COURSE_ID"

        const val KEY_IS_TOGETHER = "IS_TOGETHER"

        @JvmStatic
        fun newInstance(message: YQVideoIntentMessage?): YQVideoAdPlanBFragment {
            // A null message or missing nested field stores 0, or false for the together flag.
            val args = Bundle().apply {
                putInt(
                    KEY_LESSON_AD_ID,
                    message?.lesson?.lessonAdId ?: 0
                )
                putInt(
                    KEY_LESSON_ID,
                    message?.lesson?.id ?: 0
                )
                putInt(
                    KEY_COURSE_ID,
                    message?.room?.courseId ?: 0
                )
                putBoolean(KEY_IS_TOGETHER, message?.isFromTogetherCourse ?: false)
            }
            return YQVideoAdPlanBFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Assigned in onCreateView and read again in onStart, so the view must be created before
     * onStart runs.
     */
    private lateinit var webView: WebView
    private var lessonAdId = 0
    private var lessonId = 0
    private var courseId = 0
    private var isTogether = false
    private lateinit var linkUrl: String
    /**
     * getApplicationInfo throws NameNotFoundException for an unknown package, and that exception
     * is turned into false.
     */
    private fun isPackageInstalled(pkgName: String): Boolean {
        return try {
            baseActivity.packageManager.getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Holds the progress bar and the owning fragment so page progress and JS prompts can reach
     * them.
     */
    class AdWebChromeClient(
        val progressBar: ProgressBar,
        val fragment: YQVideoAdPlanBFragment
    ) : WebChromeClient() {

        /**
         * A load at 40 makes a hidden bar visible and sets it to 40; reaching 100 hides it again.
         */
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            if (newProgress < 100 && progressBar.visibility == View.GONE)
                progressBar.visibility = View.VISIBLE
            progressBar.progress = newProgress
            if (newProgress == 100)
                progressBar.visibility = View.GONE
        }

        override fun onJsPrompt(
            view: WebView,
            url: String,
            message: String,
            defaultValue: String,
            result: JsPromptResult
        ): Boolean {//这个方法是js回调Native
            (fragment.baseActivity as YQBaseVideoActivity).onCourseLoaded()
            (fragment.baseActivity as YQBaseVideoActivity).onPlayEnd()
            // The prompt's message is passed as the action type and its default value as the
            // title.
            fragment.openAdPage(message,defaultValue)
            // Cancelling the result and returning true means the WebView shows no prompt dialog of
            // its own.
            result.cancel()
            return true
        }

    }

    /**
     * Open so subclasses can replace it; each call builds a new YQAdsDeepLinkActivity with a
     * placement label chosen by isTogether and a YQAd carrying lessonAdId.
     */
    open fun openAdPage(actionTypeId: String?, title: String?) {
        val deepLinkable = YQAdsDeepLinkActivity(
            baseActivity,
            if (isTogether) "一起学课程播放页购课广告位" else "课程播放页购课广告位",
            YQAd(lessonAdId, Int.MAX_VALUE)
        )
        deepLinkable.handleJsMessage(actionTypeId, title)
    }

    /**
     * URLs starting with "weixin" always return true so the WebView never loads them itself. They
     * are sent to WeChat through ACTION_VIEW if its package is installed, and otherwise a toast is
     * shown. Every other URL is delegated to handleUrl, and its Boolean result is returned.
     */
    fun handleUrlOverride(override: String?): Boolean {
        return if (override!!.startsWith("weixin")) {//截取微信的地址
            val isInstallWeChat = isPackageInstalled("com.tencent.mm")
            if (isInstallWeChat) {
                val intent = Intent()
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(override)
                startActivity(intent)
            } else {
                showToastMessage("无法打开微信")
            }
            true
        } else {
            val base = YQAdsDeepLinkActivity(
                baseActivity,
                if (isTogether) "一起学课程播放页购课广告位" else "课程播放页购课广告位",
                YQAd(lessonAdId, Int.MAX_VALUE)
            )
            base.handleUrl(override)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not a YQBaseVideoActivity throws ClassCastException here.
        baseActivity = context as YQBaseVideoActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, all four fields keep their defaults of 0 and false.
        arguments?.let {
            lessonAdId = it.getInt(KEY_LESSON_AD_ID)
            lessonId = it.getInt(KEY_LESSON_ID)
            courseId = it.getInt(KEY_COURSE_ID)
            isTogether = it.getBoolean(KEY_IS_TOGETHER)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Any exception during setup is printed and the method returns null instead of a view.
        try {
            val view = inflater.inflate(R.layout.activity_webview, container, false)

            webView = view.findViewById(R.id.webview)
            val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)
            view.findViewById<View>(R.id.title_bar).visibility = View.GONE
            // Both URLs carry the ad id, the session token and dl_ver=5; only a logged-in user
            // adds mode=1.
            linkUrl = if (isUserLoggedIn()) {
                ApiUrls.getQbwebBaseUrl() + "lessonad/index-new.php?lesson_ad_id=" + lessonAdId.toString() + "&token=" + UserSession.getInstance().token + "&mode=1&dl_ver=5"
            } else {
                ApiUrls.getQbwebBaseUrl() + "lessonad/index-new.php?lesson_ad_id=" + lessonAdId.toString() + "&token=" + UserSession.getInstance().token + "&dl_ver=5"
            }
            //  启用 JavaScript支持
            webView.settings.javaScriptEnabled = true

            if (Build.VERSION.SDK_INT > 21) {
                /**
                 * web可以同时混用https，http请求（）
                 */
                webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE//webview 可以用https和http两种资源获取请求
            }
            webView.settings.blockNetworkImage = false//显示图片
            // DOM storage is turned on for the ad page's scripts.
            webView.settings.domStorageEnabled = true
            webView.webChromeClient = AdWebChromeClient(progressBar,this)
            // Both overloads of shouldOverrideUrlLoading send the URL to handleUrlOverride; the
            // String overload serves older platform versions.
            webView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    url: String
                ): Boolean {
                    return handleUrlOverride(url)
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest
                ): Boolean {
                    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        val override = request.url.toString()
                        handleUrlOverride(override)
                    } else {
                        // On versions below Lollipop this overload returns false and lets the
                        // WebView load the URL.
                        false
                    }
                }
            }
            // First load of the ad page.
            webView.loadUrl(linkUrl)

            return view
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun onStart() {
        // Reloads the page every time the fragment starts; on first display this follows the load
        // already made in onCreateView.
        webView.loadUrl(linkUrl)
        super.onStart()
    }
}
