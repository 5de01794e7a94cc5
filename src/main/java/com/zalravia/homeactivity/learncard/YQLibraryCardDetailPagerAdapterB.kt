/*
 * Shows a pager of learn cards, one page per YQCardTestSiteBean, with the level name, the card
 * name, an optional hot icon and a WebView that renders the card's material from a bundled HTML
 * page. Binding tags the item view with its bean and starts an asynchronous material query. When
 * the result arrives, the WebView is filled only if the tag still points at the same bean. The
 * material reaches the page as JSON through a javascript:init call, and the page replies through
 * JS prompts that createChromeClient dispatches. Scroll listeners and a delayed measurement write
 * viewPercent onto the material, and bottom-view actions lead to observeMaterialStatus or
 * openFeedbackPage.
 */
package com.zalravia.homeactivity.learncard

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsPromptResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.zalravia.R
import com.zalravia.base.YQAdsDeepLinkActivity
import com.zalravia.base.dialog.YQImgViewPageDialog
import com.zalravia.base.view.YQScrollView
import com.zalravia.logicprocessor.model.learncard.YQCardTestSiteBean
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource
import com.zalravia.logicprocessor.model.mission.YQMaterial
import com.zalravia.logicprocessor.model.user.YQUserRepository
import com.zalravia.logicprocessor.model.utils.YQGsonUtils
import com.zalravia.map.missionmap.YQLearnCardBottomView
import com.zalravia.map.missionmap.YQLearnCardMemoryTechTipView
import app.abtest.AbTestManager
import app.util.NetworkHelper
import app.logging.interceptor.Logger
import app.permission2.toast.ToastHelper
import app.core2.error.ApiError
import com.alibaba.android.arouter.launcher.ARouter

import org.json.JSONObject

/**
 * The activity supplies the view model, the loading state, night mode, fast-click checks and the
 * lifecycle owner for observers. cardList is read on every bind and replaced only through
 * updateCardList or direct assignment.
 */
class YQLibraryCardDetailPagerAdapterB(
    var activity: YQLibraryCardDetailPlanBActivity,
    var cardList: List<YQCardTestSiteBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The hot icon shows only when this flag and bean.isHot() are both true. Changing the flag
     * does not rebind by itself, so it takes effect on the next bind.
     */
    var showHotTag: Boolean = false
    /**
     * Created once from the activity and reused to inflate both item layouts.
     */
    private val inflater = LayoutInflater.from(activity)
    /**
     * Optional: loadMaterial checks isInitialized before calling it, so leaving it unset just
     * skips the notification.
     */
    lateinit var callBack: YQLibraryCardDetailPagerAdapterB.CallBack
    /**
     * Despite its name, observeMaterialStatus stores the feedback request type here (3, 5 or 0),
     * not a page index.
     */
    var currentPosition: Int = 0

    // 提交教材反馈
    private fun observeMaterialStatus(type: Int, currentMaterial: YQMaterial?) {
        // With no material nothing is submitted, and currentPosition keeps its old value.
        if (currentMaterial == null) {
            return
        }
        currentPosition = type
        // resetState runs before the request. Every value the returned observable emits calls
        // hideLoading, and the emitted value itself is ignored. The activity is the lifecycle
        // owner of the observer.
        activity.resetState()
        activity.viewModel.submitTextBookFeedback(
            currentMaterial.material.id, currentMaterial.material.version, type
        ).observe(
            activity
        ) { activity.hideLoading() }
    }

    // 加载教材
    private fun loadMaterial(
        viewHolder: RecyclerView.ViewHolder,
        testSiteBean: YQCardTestSiteBean,
        position: Int
    ) {
        activity.resetState()
        // The bean is stored under the card_web_view key so the asynchronous callback can tell
        // whether this recycled view still shows the same card.
        viewHolder.itemView.setTag(R.id.card_web_view, testSiteBean)
        YQUserRepository.getInstance().materialQuery(
            testSiteBean.id,
            object : YQMapLevelDataSource.GetMaterialQueryCallback {
                override fun onMaterialQueryLoaded(materialBean: YQMaterial) {
                    activity.hideLoading()
                    // Identity comparison, not equals. Example: a holder is bound to card A and
                    // then rebound to card B before A's material arrives. A's callback sees tag B,
                    // which is not A, and skips the WebView setup.
                    val isCurrent = viewHolder.itemView.getTag(R.id.card_web_view) === testSiteBean
                    // The old path needs both the view type and the ViewHolder class. The new path
                    // is chosen by the holder class alone.
                    if (isCurrent && (viewHolder.getItemViewType() == VIEW_TYPE_OLD) && viewHolder is ViewHolder) {
                        setupWebView(viewHolder, materialBean)
                    } else if (isCurrent && viewHolder is ViewHolderB) {
                        setupWebViewB(viewHolder, materialBean)
                    }
                    // Fires for stale results too, with the position captured when the bind
                    // started.
                    if (this@YQLibraryCardDetailPagerAdapterB::callBack.isInitialized) {
                        callBack.onMaterialLoaded(materialBean, position)
                    }
                }

                override fun onDataNotAvailable(error: ApiError) {
                    // 错误不处理
                }
            })
    }


    /**
     * Fills the header texts and hot icon at once. The WebView is only set up later, from the
     * material callback started by loadMaterial.
     */
    private fun bindViewHolder(holder: ViewHolder, position: Int) {
        val bean = this.cardList[position]

        // 当前层级名字
        holder.levelNameView.setText(bean.levelName)
        // 卡片名字
        holder.cardNameView.setText(bean.name)
        // 卡片热版
        holder.hotIcon.setVisibility(if (bean.isHot() && this.showHotTag) View.VISIBLE else View.GONE)

        // 加载并设置教材
        loadMaterial(holder, bean, position)
    }

    /**
     * Same steps as bindViewHolder, for the holder of the new layout.
     */
    private fun bindViewHolderB(holder: ViewHolderB, position: Int) {
        val bean = this.cardList[position]

        // 当前层级名字
        holder.levelNameView.setText(bean.levelName)
        // 卡片名字
        holder.cardNameView.setText(bean.name)
        // 卡片热版
        holder.hotIcon.setVisibility(if (bean.isHot() && this.showHotTag) View.VISIBLE else View.GONE)

        // 加载并设置教材
        loadMaterial(holder, bean, position)
    }

    /**
     * Opens the feedback route with the material's name, id and version, the score passed in as
     * type, and a fixed source value. Navigating with the activity and a request code makes
     * ARouter start it for a result delivered to that activity.
     */
    private fun openFeedbackPage(type: Int, currentMaterial: YQMaterial?) {
        if (currentMaterial == null) {
            return
        }
        ARouter.getInstance().build("/mission/feed_back")
            .withString(
                "CHAPTER_NAME", currentMaterial.material.getName()
            )
            .withInt(
                "MATERIAL_ID", currentMaterial.material.getId()
            )
            .withInt(
                "INTENT_VERSION", currentMaterial.material.getVersion()
            )
            .withInt(
                "INTENT_SCORE", type
            )
            .withInt("INTENT_SOURCE", 3)
            .navigation(activity, 84)
    }

    /**
     * The URL is first offered to the deep-link handler. Only when handleUrl returns false is the
     * generic web view route opened with the URL and title.
     */
    private fun openWebPage(url: String, title: String) {
        val handled = YQAdsDeepLinkActivity(activity, "material_live_card_detail", null)
            .handleUrl(url)
        if (handled) {
            return
        }

        ARouter.getInstance().build("/base/web_view")
            .withString("INTENT_FORWARD_TAG", "material_live_card_detail")
            .withString("URL", url)
            .withString("TITLE_NAME", title)
            .navigation()
    }

    // 设置教材webview
    fun setupWebView(holder: ViewHolder, currentMaterial: YQMaterial?) {
        // Settings are applied before the null checks, so a holder is configured even when there
        // is no material to show. With a material, the method installs the clients, loads the
        // bundled page, wires scroll tracking and a delayed visibility estimate, and binds the
        // bottom view.
        val webView = holder.webView
        val bottomView = holder.bottomView
        val memoryTechTipView = holder.memoryTechTipView
        memoryTechTipView.setVisibility(View.GONE)

        // 隐藏滚动条
        webView.setVerticalScrollBarEnabled(false)

        val settings = webView.settings
        // JavaScript must be on: the material is injected through a javascript: URL, and the page
        // answers through prompts.
        settings.setJavaScriptEnabled(true)
        settings.setDefaultTextEncodingName("UTF-8")
        settings.setAllowFileAccess(true)
        settings.setDomStorageEnabled(true)
        settings.setLoadWithOverviewMode(true)
        settings.setUseWideViewPort(true)
        settings.setSupportZoom(true)
        settings.setBuiltInZoomControls(true) // 设置显示缩放按钮
        settings.setDisplayZoomControls(false) // 禁止显示缩放按钮
        if (currentMaterial == null) {
            return
        }
        if (currentMaterial.material == null) {
            return
        }

        try {
            // The flag is set before serializing, so the page receives it inside the JSON.
            currentMaterial.material.setNewMaterial(true)
            // Serialized with Gson and reparsed so that toString yields JSON text that can be
            // placed straight into the script call.
            val materialData = JSONObject(YQGsonUtils.toJson(currentMaterial.material))

            webView.setWebChromeClient(createChromeClient(currentMaterial))

            // Installed before loadUrl, so the finish callback of the asset page is caught.
            webView.setWebViewClient(object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    holder.scrollView.scrollTo(0, 0)
                    webView.scrollTo(0, 0)
                    // Runs only after the asset page finishes loading, so init exists when it is
                    // called. The scroll resets beforehand put a recycled page back at the top.
                    webView.loadUrl(
                        "javascript:init(" + materialData.toString() + ", '" + "" + "')"
                    )
                }

                // Every navigation the page starts is handed to an outside app as an ACTION_VIEW
                // intent. Returning true means the WebView itself never loads it.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    url: String?
                ): Boolean {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    // With component and selector cleared, resolution depends only on the action,
                    // the browsable category and the URL.
                    intent.setComponent(null)
                    intent.setSelector(null)
                    // startActivity throws ActivityNotFoundException if no app handles the URL.
                    // That exception is caught and the navigation is dropped.
                    try {
                        activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                    }
                    return true
                }
            })

            // Both branches load the same asset. Night mode only adds the mode=1 query for the
            // page to read.
            if (activity.isNightMode) {
                webView.loadUrl("file:///android_asset/html/material-new.html?mode=1")
            } else {
                webView.loadUrl("file:///android_asset/html/material-new.html")
            }

            // percent = t / (content height − visible height) × 100, capped at 100. Example:
            // content 3000, visible 1000, t 500 gives 500 / 2000 = 25. If content equals visible,
            // a division by zero gives infinity or NaN, which toInt turns into the cap or 0. The
            // tip view receives the bottom edge, here 500 + 1000 = 1500.
            holder.scrollView.setScrollViewListener(YQScrollView.ScrollViewListener { x, t, oldX, oldY ->
                val contentHeight =
                    holder.contentLayout.getHeight().toFloat()
                val visibleHeight =
                    holder.scrollView.getHeight().toFloat()
                val percent =
                    ((t.toFloat() / (contentHeight - visibleHeight)).toFloat() * 100).toInt()
                currentMaterial.viewPercent = if (percent <= 100) percent else 100

                val currentY = t.toFloat() + visibleHeight
                memoryTechTipView.updateScroll(currentY)
            })


            // One second after setup, getContentHeight × scale converts page units to view pixels.
            // The share that is visible without scrolling then becomes viewPercent. Example: an
            // 800 px view over 2000 px of content gives 0.4, so 40. Content that fits, or a zero
            // content height, gives a ratio above 1, so 100. This value overwrites any percent set
            // by scrolling in that first second.
            webView.postDelayed(
                {
                    val contentHeight =
                        webView.getContentHeight() * webView.scale
                    val visibleHeight =
                        webView.getHeight() / contentHeight
                    if (visibleHeight > 1) {
                        currentMaterial.viewPercent = 100
                    } else {
                        currentMaterial.viewPercent =
                            (visibleHeight.toFloat() * 100).toInt()
                    }
                }, 1000
            )

            // 设置底部按钮
            bottomView.visibility = View.VISIBLE
            bottomView.bindMaterial(activity, null, currentMaterial,
                object : YQLearnCardBottomView.BottomActionListener {
                    override fun onAdClick() {
                    }

                    // 评论点击
                    override fun onFeedbackSelected(status: Int) {
                        // 判断点的按钮是喜欢还是不喜欢
                        var requestType = 0
                        when (status) {
                            1 -> {
                                requestType = 3
                            }
                            2 -> {
                                requestType = 5
                            }
                        }
                        observeMaterialStatus(requestType, currentMaterial)
                    }

                    // 对教学点提建议
                    override fun onMoreSuggestion(status: Int) {
                        // 判断点的按钮是喜欢还是不喜欢
                        var score = 0
                        when (status) {
                            1 -> {
                                score = 3
                            }
                            2 -> {
                                score = 5
                            }
                        }
                        openFeedbackPage(score, currentMaterial)
                    }

                    // 评论加载完成
                    override fun onCommentsLoaded() {
                        // Waits one second so the WebView has a content height. Then it resets the
                        // tip view, marks that comments exist, and attaches it to the scroll view
                        // with the scaled content height that its scroll tracking uses.
                        memoryTechTipView.postDelayed(
                            {
                                memoryTechTipView.reset()
                                memoryTechTipView.hasComments = true
                                val contentHeight =
                                    webView.getContentHeight() * webView.scale
                                memoryTechTipView.attach(
                                    activity,
                                    holder.scrollView,
                                    contentHeight
                                )
                            }, 1000
                        )
                    }
                })
        } catch (exception: Exception) {
        }
    }

    // 设置教材webview
    fun setupWebViewB(holder: ViewHolderB, currentMaterial: YQMaterial?) {
        // Same steps as setupWebView, for ViewHolderB. The difference is the delayed estimate,
        // which divides the scroll view height by the content layout height instead of using the
        // WebView's content height.
        val webView = holder.webView
        val bottomView = holder.bottomView
        val memoryTechTipView = holder.memoryTechTipView
        memoryTechTipView.setVisibility(View.GONE)

        // 隐藏滚动条
        webView.setVerticalScrollBarEnabled(false)

        val settings = webView.settings
        settings.setJavaScriptEnabled(true)
        settings.setDefaultTextEncodingName("UTF-8")
        settings.setAllowFileAccess(true)
        settings.setDomStorageEnabled(true)
        settings.setLoadWithOverviewMode(true)
        settings.setUseWideViewPort(true)
        settings.setSupportZoom(true)
        settings.setBuiltInZoomControls(true) // 设置显示缩放按钮
        settings.setDisplayZoomControls(false) // 禁止显示缩放按钮
        if (currentMaterial == null) {
            return
        }
        if (currentMaterial!!.material == null) {
            return
        }

        try {
            currentMaterial!!.material.setNewMaterial(true)
            val materialData = JSONObject(YQGsonUtils.toJson(currentMaterial!!.material))

            webView.setWebChromeClient(createChromeClient(currentMaterial))

            webView.setWebViewClient(object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    holder.scrollView.scrollTo(0, 0)
                    webView.scrollTo(0, 0)
                    // Same init injection as the old layout, also run only after the asset page
                    // has finished.
                    webView.loadUrl("javascript:init(" + materialData.toString() + ", '" + "" + "')")
                }

                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.setComponent(null)
                    intent.setSelector(null)
                    try {
                        activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                    }
                    return true
                }
            })

            if (activity.isNightMode) {
                webView.loadUrl("file:///android_asset/html/material-new.html?mode=1")
            } else {
                webView.loadUrl("file:///android_asset/html/material-new.html")
            }

            // Same percent formula as the old layout. Example: content layout 2400, scroll view
            // 800, t 400 gives 400 / 1600 = 25.
            holder.scrollView.setScrollViewListener(YQScrollView.ScrollViewListener { x, t, oldX, oldY ->
                val contentHeight =
                    holder.contentLayout.getHeight().toFloat()
                val visibleHeight =
                    holder.scrollView.getHeight().toFloat()
                val percent =
                    ((t.toFloat() / (contentHeight - visibleHeight)).toFloat() * 100).toInt()
                currentMaterial!!.viewPercent = if (percent <= 100) percent else 100

                val currentY = t.toFloat() + visibleHeight
                memoryTechTipView.updateScroll(currentY)
            })


            webView.postDelayed(
                {
                    // Ratio of the scroll view height to the content layout height. Example: 1000
                    // / 2500 = 0.4, so 40. A zero layout height gives infinity, which ends as 100.
                    // Any ratio above 1 ends as 100, with or without the clamp to 100 first.
                    val contentHeight = holder.contentLayout.getHeight().toFloat()
                    var visibleHeight = holder.scrollView.getHeight() / contentHeight

                    if (visibleHeight > 100) {
                        visibleHeight = 100f
                    }

                    if (visibleHeight > 1) {
                        currentMaterial!!.viewPercent = 100
                    } else {
                        currentMaterial!!.viewPercent = (visibleHeight * 100).toInt()
                    }
                }, 1000
            )


            // 设置底部按钮
            bottomView.visibility = View.VISIBLE
            // The bottom view gets the same listener as in setupWebView, so feedback and
            // suggestion statuses map to 3 or 5 in the same way.
            bottomView.bindMaterial(activity, null, currentMaterial
                , object : YQLearnCardBottomView.BottomActionListener {
                    override fun onAdClick() {
                    }

                    // 评论点击
                    override fun onFeedbackSelected(status: Int) {
                        // 判断点的按钮是喜欢还是不喜欢
                        var requestType = 0
                        when (status) {
                            1 -> {
                                requestType = 3
                            }
                            2 -> {
                                requestType = 5
                            }
                        }
                        observeMaterialStatus(requestType, currentMaterial)
                    }

                    // 对教学点提建议
                    override fun onMoreSuggestion(status: Int) {
                        // 判断点的按钮是喜欢还是不喜欢
                        var score = 0
                        when (status) {
                            1 -> {
                                score = 3
                            }
                            2 -> {
                                score = 5
                            }
                        }
                        openFeedbackPage(score, currentMaterial)
                    }

                    // 评论加载完成
                    override fun onCommentsLoaded() {
                        // Also waits one second before measuring. Like the old layout, it attaches
                        // with the WebView's scaled content height rather than the content layout
                        // height.
                        memoryTechTipView.postDelayed(
                            {
                                memoryTechTipView.reset()
                                memoryTechTipView.hasComments = true
                                val contentHeight =
                                    webView.getContentHeight() * webView.scale
                                memoryTechTipView.attach(
                                    activity,
                                    holder.scrollView,
                                    contentHeight
                                )
                            }, 1000
                        )
                    }
                })
        } catch (exception: Exception) {
        }
    }

    // 更新列表内容之后要更新视图
    // 更新卡片
    fun updateCardList(cardList: List<YQCardTestSiteBean>) {
        // notifyDataSetChanged rebinds every visible page, which starts a fresh material query for
        // each one.
        this.cardList = cardList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return this.cardList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Every position gets the same type, chosen by the scene-36 flag at the time of the call.
        return if (!AbTestManager.isScene36On()) VIEW_TYPE_OLD else VIEW_TYPE_NEW
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast requires the flag to give the same answer it gave when onCreateViewHolder built
        // this holder.
        if (!AbTestManager.isScene36On()) {
            bindViewHolder(holder as ViewHolder, position)
        } else {
            bindViewHolderB(holder as ViewHolderB, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The flag picks between the two item layouts and their matching holder classes.
        return if (!AbTestManager.isScene36On()) {
            ViewHolder(inflater.inflate(R.layout.item_library_card_detail_plan_b, parent, false))
        } else {
            ViewHolderB(
                inflater.inflate(
                    R.layout.item_library_card_detail_plan_b_new, parent, false
                )
            )
        }
    }

    /**
     * Receives each loaded material with its bind-time position, whether or not its page is still
     * on screen.
     */
    interface CallBack {
        fun onMaterialLoaded(material: YQMaterial, position: Int)
    }

    /**
     * Views are looked up once per inflated layout. The scroll view comes from the scroll_view id.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var levelNameView: TextView = view.findViewById(R.id.tv_level_name)
        var cardNameView: TextView = view.findViewById(R.id.tv_card_name)
        var hotIcon: ImageView = view.findViewById(R.id.iv_hot)
        var webView: WebView = view.findViewById(R.id.card_web_view)
        var bottomView: YQLearnCardBottomView = view.findViewById(R.id.material_bottom_view)
        var memoryTechTipView: YQLearnCardMemoryTechTipView =
            view.findViewById(R.id.iv_remember_tech)
        var scrollView: YQScrollView =
            view.findViewById(com.zalravia.R.id.scroll_view)
        var contentLayout: RelativeLayout = view.findViewById(com.hyphenate.helpdesk.R.id.rl_content)
    }

    /**
     * Same fields as ViewHolder, but in the new layout the scroll view has the
     * sc_library_card_detail id.
     */
    class ViewHolderB(view: View) : RecyclerView.ViewHolder(view) {
        var levelNameView: TextView = view.findViewById(R.id.tv_level_name)
        var cardNameView: TextView = view.findViewById(R.id.tv_card_name)
        var hotIcon: ImageView = view.findViewById(R.id.iv_hot)
        var webView: WebView = view.findViewById(R.id.card_web_view)
        var scrollView: YQScrollView = view.findViewById(R.id.sc_library_card_detail)
        var contentLayout: RelativeLayout = view.findViewById(com.hyphenate.helpdesk.R.id.rl_content)

        var bottomView: YQLearnCardBottomView = view.findViewById(R.id.material_bottom_view)
        var memoryTechTipView: YQLearnCardMemoryTechTipView =
            view.findViewById(R.id.iv_remember_tech)
    }

    // 上报教材反馈曝光
    fun favoriteMaterial(currentMaterial: YQMaterial) {
        // Reached when the page sends the FeedbackExpose prompt. It reports the material id and
        // version, and nothing observes the result.
        activity.viewModel.sendTextbookFeedbackExposure(
            currentMaterial.material.id,
            currentMaterial.material.version
        )
    }

    /**
     * The page-to-native channel: each prompt names an action in message and passes its arguments
     * as JSON in defaultValue.
     */
    fun createChromeClient(currentMaterial: YQMaterial): WebChromeClient {
        return object : WebChromeClient() {
            private var customViewCallback: CustomViewCallback? = null
            private val customViewState = 0

            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            }

            override fun onHideCustomView() {
            }

            override fun onJsPrompt(
                view: WebView,
                url: String,
                message: String,
                defaultValue: String,
                result: JsPromptResult
            ): Boolean {
                // Every path cancels the prompt and returns true, so no prompt dialog appears and
                // the page's prompt call gets no value back. A defaultValue that is not JSON
                // throws here and is caught below.
                try {
                    val jsonObject = JSONObject(defaultValue)
                    Logger.logInfo(message + "==" + jsonObject)
                    // With no network, the user sees a toast and no action runs.
                    if (!NetworkHelper.isNetworkAvailable()) {
                        ToastHelper.show(
                            activity,
                            activity.getResources().getString(R.string.no_network_message)
                        )
                        result.cancel()
                        return true
                    }

                    // A prompt that arrives too soon after the last one, as judged by the
                    // activity, is dropped silently.
                    if (activity.checkFastClick()) {
                        result.cancel()
                        return true
                    }

                    when (message) {
                        "ad" -> {
                        }
                        "live" -> {
                            if (currentMaterial == null) {
                                result.cancel()
                                return true
                            }
                            val comingSoon = jsonObject.optString("code")
                            // A code equal to comingsoon only shows an alert. Any other code goes
                            // to loadMaterialLive together with the material id.
                            if (comingSoon == "comingsoon") {
                                activity.showAlertWithStringResId(
                                    R.string.prompt,
                                    R.string.course_is_coming
                                )
                                result.cancel()
                                return true
                            }
                            // Each prompt adds a new observer. Every URL it emits opens through
                            // openWebPage, titled as a live course.
                            activity.viewModel.loadMaterialLive(
                                currentMaterial.id,
                                comingSoon
                            ).observe(activity,
                                Observer<String> { url ->
                                    openWebPage(url, activity.getString(R.string.live_course))
                                })
                        }
                        "exam" -> {
                            val examId = jsonObject.optInt("code")
                            val examTitle = jsonObject.optString("title")
                        }
                        "image" -> {
                            // The single image URL is wrapped in a one-item list for the pager
                            // dialog, which is shown over a 0.9 dim.
                            val target = jsonObject.optString("url")
                            val contains: ArrayList<String> = ArrayList()
                            contains.add(target)
                            YQImgViewPageDialog.newInstance().setImgList(contains)
                                .setDimAmount(0.9f).showDirect(activity.supportFragmentManager)
                        }
                        "FeedbackExpose" -> {
                            favoriteMaterial(currentMaterial)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                result.cancel()
                return true
            }
        }
    }

    companion object {
        const val VIEW_TYPE_OLD: Int = 0
        const val VIEW_TYPE_NEW: Int = 0
    }
}
