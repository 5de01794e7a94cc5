/*
 * Shows a bottom-sheet dialog whose WebView loads a lesson-ad cart page, and routes that page's
 * links and JavaScript prompts into course-click logging, course-state updates and ad deep-link
 * handling. onSetup reads the ids and flags from the arguments. bindViews then sizes the list
 * container and calls initWebView, which builds the URL and loads it. Page navigations go through
 * handleUrl, and prompt() calls go through onJsPrompt to reportCourseClick and openSaleAd. The
 * `activity` field must be assigned before the views are bound, because updateCartUrl reads it on
 * the first load.
 */
package com.zalravia.base.play.fragment

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import com.zalravia.R
import com.zalravia.base.YQAdsDeepLinkActivity
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.dialog.YQBaseDialogFragment
import com.zalravia.logicprocessor.model.course.YQCourseData
import com.zalravia.logicprocessor.model.message.YQAd
import com.zalravia.logicprocessor.model.utils.YQGsonUtils
import app.util.DeviceInfo
import app.util.AppStateUtils
import app.util.AppSettings
import app.util.CourseState
import app.core.ApiUrls
import app.user.UserSession
import app.albedor.ActiveLogHelper
import java.net.URLDecoder
import java.util.HashMap
import java.util.LinkedHashMap
import org.json.JSONObject

class YQVideoCourseDialogFragment : YQBaseDialogFragment() {

    /**
     * Read by updateCartUrl, openSaleAd, handleUrl and isAppInstalled; if it is still unassigned
     * when they run, it throws UninitializedPropertyAccessException.
     */
    lateinit var activity: YQBaseActivity
    private var lessonAdId = 0
    private var lessonId = 0
    private var courseId = 0
    private var together = false
    /**
     * Sent as the link_num query parameter; callers change it through setLinkNumAndReload so the
     * page is rebuilt with the new value.
     */
    var linkNum = 0
    private var live = false
    private var vipEnabled = false
    /**
     * The first resume is skipped because initWebView has already loaded the page; every later
     * resume reloads it with the current linkNum.
     */
    var firstResume = true
    private var webView: WebView? = null
    private var url = ""
    /**
     * Backs findCachedView and is cleared in onDestroyView, so it never holds views from a
     * destroyed hierarchy.
     */
    private val mViewCache: MutableMap<Int, View?> = LinkedHashMap()
    override fun bindViews(holder: DialogViewHolder?, dialogFragment: YQBaseDialogFragment?) {
        setAnimStyle(R.style.bottom_sheet_animation)
        showBottom = true
        vipEnabled = AppSettings.getInstance().isNightMode
        // Returning here leaves webView null, so a later setLinkNumAndReload only rebuilds the URL
        // and loads nothing.
        if (holder == null) {
            return
        }

        val llVideoCourseList = holder.findView(R.id.rl_video_course_list) as RelativeLayout
        val layoutParams = llVideoCourseList.layoutParams
        // The height is the screen height minus 190dp in pixels; for example, a 2000px screen at
        // density 3 gives 2000 - 570 = 1430px.
        layoutParams.height = DeviceInfo.getInstance().getScreenHeight() - AppStateUtils.getInstance().dpToPxFromApp(190f)
        llVideoCourseList.layoutParams = layoutParams
        initWebView(holder)
    }

    override fun onSetup(arguments: Bundle?) {
        super.onSetup(arguments)
        // Without arguments, all ids stay 0, the flags stay false, and the URL is built with
        // lesson_ad_id=0.
        val bundle = getArguments() ?: return
        lessonAdId = bundle.getInt("LESSON_AD_ID")
        lessonId = bundle.getInt("LESSON_ID")
        courseId = bundle.getInt("COURSE_ID")
        together = bundle.getBoolean("IS_TOGETHER")
        live = bundle.getBoolean("IS_LIVE")
        linkNum = bundle.getInt("INTENT_COURSE_LINK_NUM")
    }

    override fun onResume() {
        super.onResume();
        if (!firstResume) {
            setLinkNumAndReload(linkNum);
        }
        firstResume = false;
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_video_course_list
    }

    fun initWebView(holder: DialogViewHolder) {
        try {
            holder.setOnClick(R.id.iv_close) { dismiss() }
            webView = holder.findView(R.id.webview) as WebView
            // The URL must be built before loadUrl below, which reads the `url` field.
            updateCartUrl()
            val webSettings = webView?.settings
            if (webSettings != null) {
                webSettings.javaScriptEnabled = true
            };
            if (Build.VERSION.SDK_INT > 21 && webSettings != null) {
                webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE;
            };
            webSettings?.blockNetworkImage = false
            webSettings?.domStorageEnabled = true

            webView?.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                }

                override fun onJsPrompt(view: WebView, url: String, message: String, defaultValue: String?, result: JsPromptResult): Boolean {
                    try {
                        // A null defaultValue becomes "", which fails to parse, so the catch skips
                        // the click report while openSaleAd still runs.
                        val json = JSONObject(defaultValue ?: "")
                        val courseId = json.optInt("course_id")
                        reportCourseClick(courseId)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    openSaleAd(message, defaultValue)
                    // Cancelling and returning true answers the page's prompt() without showing a
                    // dialog, so the prompt serves only as a message channel to the ad handler.
                    result.cancel()
                    return true;
                }
            }

            webView?.webViewClient = object : WebViewClient() {
                // Both overloads delegate to handleUrl; a true result stops the WebView from
                // loading the URL itself.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    return handleUrl(url)
                }

                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        handleUrl(request.url.toString())
                    } else false
                }
            }
            webView?.loadUrl(url)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateCartUrl() {
        // The two URLs differ only by mode=1 in night mode; for example, lessonAdId 12 and linkNum
        // 3 give "...yellow-cart.php?lesson_ad_id=12&token=<token>&dl_ver=5&link_num=3".
        url = if (activity.isNightMode) {
            ApiUrls.getQbwebBaseUrl() + "lessonad/yellow-cart.php?lesson_ad_id=" + lessonAdId + "&token=" + UserSession.getInstance().token + "&mode=1&dl_ver=5&link_num=" + linkNum
        } else {
            ApiUrls.getQbwebBaseUrl() + "lessonad/yellow-cart.php?lesson_ad_id=" + lessonAdId + "&token=" + UserSession.getInstance().token + "&dl_ver=5&link_num=" + linkNum
        }
    }

    fun reportCourseClick(courseId: Int) {
        // Every report carries the lesson id, the course id and is_broadcast from
        // buildCommonParams, plus the clicked course id, logged under operation code 21906.
        val map = buildCommonParams()
        map["click_course_id"] = courseId.toString()
        ActiveLogHelper.logOperation(21906, map)
    }

    private fun buildCommonParams(): HashMap<String, String> {
        val map = HashMap<String, String>()
        map["is_broadcast"] = if (live) "1" else "0" // 0 录播课程 ; 1 直播课程
        map["lesson_id"] = lessonId.toString()
        map["course_id"] = courseId.toString()
        return map
    }

    /**
     * json回调
     */
    fun openSaleAd(props: String?, json: String?) {
        // The ad model is marked as the video-course sale dialog, and the placement label passed
        // on depends on whether `together` is set.
        val model = YQAd(lessonAdId, Int.MAX_VALUE)
        model.setVideoCourseSaleDialog(true)
        YQAdsDeepLinkActivity(activity, if (together) "一起学课程播放页购课广告位" else "课程播放页购课广告位", model).handleJsMessage(props, json)
    }

    /**
     * h5回调
     * @param url
     */
    fun handleUrl(url: String?): Boolean {
        // A null URL counts as handled, so the WebView loads nothing.
        if (url == null) return true
        try {
            // Everything after "curJson=" is URL-decoded, and each \' is turned into a double
            // quote; for example, {\'id\':5} becomes {"id":5}. The result is parsed into
            // YQCourseData and stored in CourseState with no click report.
            if (url.contains("inExplanation&curJson=")) {
                val start = url.indexOf("curJson=") + "curJson=".length;
                val oriJson = url.substring(start);
                var json = URLDecoder.decode(oriJson, "UTF-8");
                json = json.replace("\\'", "\"");
                val jsonObj = JSONObject(json);
                val courseData = YQGsonUtils.fromJson(jsonObj, YQCourseData::class.java);
                //直接设置课程信息
                CourseState.getInstanceLazy().courseData = courseData;
                return true
            } else if (url.startsWith("weixin")) {
                if (isAppInstalled("com.tencent.mm")) {
                    val action = Intent();
                    action.addCategory(Intent.CATEGORY_DEFAULT);
                    action.action = Intent.ACTION_VIEW;
                    action.data = Uri.parse(url);
                    startActivity(action);
                } else {
                    activity.showToast("无法打开微信");
                }
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace();
        }

        try {
            if (url.contains("course_id")) {
                // course_id 的值截取到其后的第一个 '&'
                val start = url.indexOf("course_id=") + "course_id=".length
                val end = url.indexOf("&", start)
                val courseId = url.substring(start, if (end == -1) url.length else end);
                reportCourseClick(courseId.toInt())
            };
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val model = YQAd(lessonAdId, Int.MAX_VALUE)
        model.setVideoCourseSaleDialog(true)
        // The deep-link handler's result decides whether the WebView loads this URL.
        return YQAdsDeepLinkActivity(activity, if (together) "一起学课程播放页购课广告位" else "课程播放页购课广告位", model).handleUrl(url)
    }

    private fun isAppInstalled(packageName: String): Boolean {
        // The package counts as installed unless getApplicationInfo throws NameNotFoundException.
        var installed = true
        try {
            activity.packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES)
        } catch (e: PackageManager.NameNotFoundException) {
            installed = false
        }
        return installed
    }


    /**
     * 更新 linkNum 并重新加载页面
     */
    fun setLinkNumAndReload(linkNum: Int) {
        // The URL is rebuilt and reloaded even when linkNum is unchanged.
        this.linkNum = linkNum
        updateCartUrl()
        if (webView != null) {
            webView?.loadUrl(url)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        mViewCache.clear()
    }

    /**
     * The cache is checked first, then the root view. Only non-null results are cached, so an
     * absent id is searched again on each call, and the result is null before the view exists.
     */
    fun findCachedView(id: Int): View? {
        var view = mViewCache[id]
        if (view == null) {
            val root = getView()
            if (root != null) {
                view = root.findViewById(id)
                if (view != null) {
                    mViewCache[id] = view
                }
            }
        }
        return view
    }
}
