/*
 * Shows a paged list of learning cards: each entry of materials is either a reading card rendered
 * in a WebView or an exercise card that leads to the next level. getItemViewType picks the layout,
 * and the bind methods fill it in. A reading card whose content is not yet loaded is fetched
 * through the map-level repository; the query handler then stores it on the material and loads it
 * into the page. loadMaterialPage opens a bundled HTML page, and MaterialPageClient pushes the
 * material JSON into it once loading finishes. The bound YQMaterial objects are changed in place
 * (content, extracted text, viewPercent), and user actions and page events go to listener.
 */
package com.zalravia.map.card

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsPromptResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.abtest.AbTestManager
import app.util.AppSettings
import app.util.NetworkHelper
import app.core2.error.ApiError
import app.permission2.toast.ToastHelper

import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.view.YQScrollView
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.message.YQAd
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource
import com.zalravia.logicprocessor.model.mission.YQMaterial
import com.zalravia.logicprocessor.model.user.YQMaterialExercise
import com.zalravia.logicprocessor.model.utils.YQGsonUtils
import com.zalravia.map.missionmap.YQLearnCardBottomView
import com.zalravia.map.missionmap.YQLearnCardMemoryTechTipView

import org.json.JSONException
import org.json.JSONObject

class YQWebViewPager2Adapter(val activity: YQBaseActivity, var materials: List<YQMaterial>, val ad: YQAd?, val mapId: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
         * onBindViewHolder; an item with a materialExercise always gets TYPE_NEXT_LEVEL.
         */
        const val TYPE_WEB = 1
        const val TYPE_NEXT_LEVEL = 2
        const val TYPE_WEB_NEW = 3
    }

    /**
     * Every callback is made with a safe call, so while no listener is set, clicks, prompts and
     * page events are simply dropped.
     */
    var listener: OnItemActionListener? = null
    private val mapLevelRepository = Injection.provideMapLevelRepository()
    /**
     * Read once when the adapter is built, so a change of night mode only shows on pages after a
     * new adapter is made.
     */
    private val modeEnabled = AppSettings.getInstance().isNightMode

    /**
     * 加载内容页面的网页
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun bindWebViewHolder(holder: MyViewHolder, position: Int) {
        // Binds a reading card in the older layout; bindPlanBHolder is the same apart from how
        // viewPercent is first estimated.
        val material = materials[position]
        val displayWebView = holder.webView
        displayWebView.setVerticalScrollBarEnabled(false)
        val bottomView = holder.bottomView
        val memoryTechView = holder.memoryTechView
        // The tip view stays hidden until the bottom view reports that comments have loaded.
        memoryTechView.visibility = View.GONE
        val textView = holder.nameView
        textView.text = material.subject
        if (material.isHot) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_fire_learningcard, 0)
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        val webSettings = displayWebView.settings
        // JavaScript is required because content reaches the page through the init() call in
        // MaterialPageClient and leaves it through prompt() in createWebChromeClient.
        webSettings.javaScriptEnabled = true
        webSettings.defaultTextEncodingName = "UTF-8"
        webSettings.allowFileAccess = true
        webSettings.domStorageEnabled = true
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        webSettings.setSupportZoom(true)
        webSettings.setBuiltInZoomControls(true)
        webSettings.setDisplayZoomControls(false)

        // A card that was fetched before keeps its content in material.material, so binding it
        // again takes the else branch and renders at once without a new query.
        val contentList = material.material?.documentContentList
        if (contentList == null || contentList.isEmpty()) {
            // The handler keeps references to this holder's views; it checks on arrival whether
            // the holder still shows this material.
            mapLevelRepository.materialQuery(material.id, MaterialQueryHandler(
                    material,
                    this,
                    displayWebView,
                    holder,
                    bottomView,
                    memoryTechView))
        } else {
            try {
                displayWebView.visibility = View.VISIBLE
                // The title starts as the subject and is replaced by the content's own name once
                // content is present.
                textView.text = material.material.name
                loadMaterialPage(displayWebView, JSONObject(YQGsonUtils.toJson(material.material)), holder.bindingAdapterPosition)
                postWebViewPercent(displayWebView, material)
                bindBottomView(bottomView, memoryTechView, material, holder.scrollView, displayWebView)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // Records how far this material has been read, as a percentage of the scrollable range.
        // Example: content 3000 px, viewport 1000 px, t = 500 gives 500 / 2000 × 100 = 25; values
        // above 100 are capped at 100.
        holder.scrollView.setScrollViewListener(object : YQScrollView.ScrollViewListener {
            override fun onViewScrolled(l: Int, t: Int, oldl: Int, oldt: Int) {
                val height = holder.contentLayout.height.toFloat()
                val screenHeight = holder.scrollView.height.toFloat()
                val temp = (t / (height - screenHeight) * 100).toInt()
                material.viewPercent = if (temp <= 100) temp else 100
                holder.memoryTechView.updateScroll(t + screenHeight)
            }
        })
    }

    /**
     * Binds a reading card in the layout used when the scene-36 test is on; it differs from
     * bindWebViewHolder in estimating the first viewPercent from layout heights through
     * postAlignLayout.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun bindPlanBHolder(holder: MyViewPlanBHolder, position: Int) {
        val material = materials[position]
        val displayWebView: WebView = holder.webView
        displayWebView.setVerticalScrollBarEnabled(false)
        val bottomView = holder.bottomView
        val memoryTechView = holder.memoryTechView
        memoryTechView.visibility = View.GONE
        val textView = holder.nameView
        textView.text = material.subject
        if (material.isHot) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_fire_learningcard, 0)
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        val webSettings = displayWebView.settings
        webSettings.javaScriptEnabled = true
        webSettings.defaultTextEncodingName = "UTF-8"
        webSettings.allowFileAccess = true
        webSettings.domStorageEnabled = true
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        webSettings.setSupportZoom(true)
        webSettings.setBuiltInZoomControls(true)
        webSettings.setDisplayZoomControls(false)
        val contentList = material.material?.documentContentList
        // Uses the Plan B handler, which also scrolls the card back to the top before loading.
        if (contentList == null || contentList.isEmpty()) {
            mapLevelRepository.materialQuery(material.id, PlanBMaterialQueryHandler(
                    material,
                    this,
                    displayWebView,
                    holder,
                    bottomView,
                    memoryTechView))
        } else {
            try {
                displayWebView.visibility = View.VISIBLE
                textView.text = material.material.name
                loadMaterialPage(displayWebView, JSONObject(YQGsonUtils.toJson(material.material)), holder.bindingAdapterPosition)
                // Gives the first viewPercent before the user scrolls; the scroll listener below
                // overwrites it on every scroll.
                postAlignLayout(displayWebView, holder.scrollView, holder.contentLayout, material)
                bindBottomView(bottomView, memoryTechView, material, holder.scrollView, displayWebView)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        holder.scrollView.setScrollViewListener(object : YQScrollView.ScrollViewListener {
            override fun onViewScrolled(l: Int, t: Int, oldl: Int, oldt: Int) {
                val height = holder.contentLayout.height.toFloat()
                val screenHeight = holder.scrollView.height.toFloat()
                val temp = (t / (height - screenHeight) * 100).toInt()
                material.viewPercent = if (temp <= 100) temp else 100
                holder.memoryTechView.updateScroll(t + screenHeight)
            }
        })
    }

    /**
     * Both clients are set before loadUrl so that the page's onPageFinished and prompt calls reach
     * them; the JSON and position travel with the page client.
     */
    private fun loadMaterialPage(displayWebView: WebView, json: JSONObject, position: Int) {
        val chromeClient = createWebChromeClient()
        displayWebView.webChromeClient = chromeClient
        displayWebView.webViewClient = (MaterialPageClient(displayWebView, this, position, json))
        // The same asset page serves both modes; night mode only adds the mode=1 query.
        if (modeEnabled) {
            displayWebView.loadUrl("file:///android_asset/html/material-new.html?mode=1")
        } else {
            displayWebView.loadUrl("file:///android_asset/html/material-new.html")
        }
    }

    /**
     * After a delay, gives an initial viewPercent as the share of the content that already fits in
     * the viewport. Example: viewport 800 px, content 2000 px gives 0.4, so 40; content shorter
     * than the viewport gives a ratio above 1, so 100.
     */
    private fun postAlignLayout(webView: WebView, scrollView: YQScrollView, contentLayout: RelativeLayout, material: YQMaterial) {
        webView.postDelayed({
            val height = contentLayout.height.toFloat()
            var ratio = (scrollView.height / height)
            // The later check already maps every ratio above 1 to 100, so this cap does not change
            // the result.
            if (ratio > 100F) {
                ratio = 100F
            }
            if (ratio > 1F) {
                material.viewPercent = 100
            } else {
                material.viewPercent = (ratio * 100).toInt()
            }
        }, 1200)
    }

    /**
     * Same estimate as postAlignLayout, but measured from the rendered page instead of the layout.
     */
    private fun postWebViewPercent(webView: WebView, material: YQMaterial) {
        webView.postDelayed({
            // contentHeight is in CSS pixels, so it is multiplied by scale to compare with the
            // view height. Example: 1000 × 2.0 = 2000 px against a 1500 px view gives 0.75, so 75.
            val height = (webView.contentHeight * webView.scale)
            val ratio = (webView.height / height)
            if (ratio > 1F) {
                material.viewPercent = 100
            } else {
                material.viewPercent = (ratio * 100).toInt()
            }
        }, 1200)
    }

    /**
     * Walks every content element of the material, collects its text entries into materialText and
     * counts entries that look like images into materialImageCount. It needs material.material to
     * be loaded, so it runs only after the query result has been stored.
     */
    private fun buildMaterialText(material: YQMaterial) {
        val sb = StringBuilder()
        val contentList = material.material.documentContentList
        val size = contentList.size
        var imageCount = 0
        var index = 0
        while (index < size) {
            val content = contentList[index]
            val modelList = content.contentElementList
            if (modelList != null) {
                for (model in modelList) {
                    val textList = model.content
                    if (textList != null) {
                        val lastIndex = textList.size - 1
                        for (i in textList.indices) {
                            val str = textList[i]
                            val text = str.text
                            if (TextUtils.isEmpty(text)) {
                                continue
                            }

                            // Trim leading and trailing whitespace and control characters
                            val begin = 0
                            // Finds the first and last characters above the space code, so spaces,
                            // tabs and line breaks are cut from both ends. Example: "  abc \n"
                            // gives startIndex 2 and end 4, so the trimmed value is "abc".
                            var start = begin
                            var end = text.length - 1
                            var startIndex = begin
                            var startFound = false
                            // Moves start forward until a visible character is found, then moves
                            // end back from the right until another one is found.
                            while (start <= end) {
                                val ch = text[if (startFound) end else start]
                                val isBlank = ch <= ' '
                                if (!startFound) {
                                    if (!isBlank) {
                                        startIndex = start
                                        startFound = true
                                    } else {
                                        start++
                                    }
                                } else {
                                    if (!isBlank) break
                                    end--
                                }
                            }

                            val endIndex = end + 1
                            val `object` = text.subSequence(startIndex, endIndex)
                            val s = `object`.toString()
                            if (TextUtils.isEmpty(s)) {
                                continue
                            }

                            // Entries that look like a URL or image data are counted as images and
                            // left out of the text.
                            if (s.startsWith("http")
                                    || s.startsWith("https")
                                    || s.contains("data:") || s
                                            .contains("image/")
                                    || s.contains("/png")) {
                                ++imageCount
                                continue
                            }

                            // The text is appended as it was, not the trimmed value s; the trim
                            // only decides whether the entry is skipped.
                            sb.append(text)
                            // Closes each content list with a full stop unless it already ends in
                            // one; if the last entry is skipped, nothing is added.
                            if (i == lastIndex && !text.endsWith("。")) {
                                sb.append("。")
                            }
                        }
                    }
                }
            }
            ++index
        }
        // Both fields are replaced on each call, so a second fetch of the same material does not
        // append twice.
        material.materialText = (sb.toString())
        material.materialImageCount = (imageCount)
    }

    /**
     * Receives the query result for an older-layout card. onDataNotAvailable hides the WebView, so
     * a failed fetch leaves an empty card.
     */
    private class MaterialQueryHandler constructor(private val material: YQMaterial, private val adapter: YQWebViewPager2Adapter, private val webView: WebView, private val holder: MyViewHolder, private val bottomView: YQLearnCardBottomView, private val memoryTechView: YQLearnCardMemoryTechTipView) : YQMapLevelDataSource.GetMaterialQueryCallback {
        override fun onDataNotAvailable(error: ApiError) {
            webView.visibility = View.GONE
        }

        override fun onMaterialQueryLoaded(materialQuery: YQMaterial) {
            try {
                material.material = materialQuery.material
                // The text is built before the holder check, so the material is complete even when
                // its card has already been rebound.
                adapter.buildMaterialText(material)
                // A holder rebound to another card meanwhile keeps showing that card.
                if (adapter.materials.getOrNull(holder.bindingAdapterPosition) !== material) return
                webView.visibility = View.VISIBLE
                adapter.loadMaterialPage(webView, JSONObject(YQGsonUtils.toJson(materialQuery.material)), holder.bindingAdapterPosition)
                adapter.postWebViewPercent(webView, material)
                adapter.listener?.onMaterialChanged(material)
                adapter.bindBottomView(bottomView, memoryTechView, material, holder.scrollView, webView)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Plan B version of MaterialQueryHandler; it differs only in the scroll reset and in using
     * postAlignLayout.
     */
    private class PlanBMaterialQueryHandler constructor(private val material: YQMaterial, private val adapter: YQWebViewPager2Adapter, private val webView: WebView, private val holder: MyViewPlanBHolder, private val bottomView: YQLearnCardBottomView, private val memoryTechView: YQLearnCardMemoryTechTipView) : YQMapLevelDataSource.GetMaterialQueryCallback {
        override fun onDataNotAvailable(error: ApiError) {
            webView.visibility = View.GONE
        }

        override fun onMaterialQueryLoaded(materialQuery: YQMaterial) {
            try {
                material.material = materialQuery.material
                adapter.buildMaterialText(material)
                if (adapter.materials.getOrNull(holder.bindingAdapterPosition) !== material) return
                webView.visibility = View.VISIBLE
                adapter.loadMaterialPage(webView, JSONObject(YQGsonUtils.toJson(materialQuery.material)), holder.bindingAdapterPosition)
                // Rebound holders can keep the previous card's scroll offset, so the card starts
                // at the top before its viewPercent is measured.
                holder.scrollView.scrollTo(0, 0)
                adapter.postAlignLayout(webView, holder.scrollView, holder.contentLayout, material)
                adapter.listener?.onMaterialChanged(material)
                adapter.bindBottomView(bottomView, memoryTechView, material, holder.scrollView, webView)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sends content into the bundled page once it finishes loading and keeps the WebView from
     * following links.
     */
    private class MaterialPageClient internal constructor(private val webView: WebView, private val adapter: YQWebViewPager2Adapter, private val position: Int, private val json: JSONObject) : WebViewClient() {
        @SuppressLint("ClickableViewAccessibility")
        override fun onPageFinished(view: WebView, url: String) {
            // Each finished load starts at the top of the page.
            webView.scrollTo(0, 0)
            // A null ad gives the quoted string "null", because of the Kotlin string template,
            // rather than a JavaScript null.
            val bgUrl = JSONObject.quote("${adapter.ad?.bgUrl}")
            // The last card gets init with two arguments; any other card also gets the subject of
            // the next card. Example: with 3 materials, position 2 passes no next subject, and
            // position 0 passes the subject of materials[1].
            if (adapter.materials.size - 1 == position) {
                webView.evaluateJavascript("init($json, $bgUrl)", null)
            } else if (position >= adapter.materials.size
                    || position < -1) {
                return
            } else {
                // A page whose position is out of range returns early and does not notify
                // onPageLoaded.
                val nextSubject = JSONObject.quote("${adapter.materials[position + 1].subject}")
                webView.evaluateJavascript("init($json, $bgUrl, $nextSubject)", null)
            }
            adapter.listener?.onPageLoaded()
        }

        /**
         * Returning true for every URL keeps navigation from leaving the asset page.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return true
        }
    }

    /**
     * Shows the bottom view for a loaded material and routes its actions to the adapter listener.
     */
    private fun bindBottomView(bottomView: YQLearnCardBottomView, memoryTechView: YQLearnCardMemoryTechTipView, material: YQMaterial, scrollView: YQScrollView, webView: WebView) {
        bottomView.visibility = View.VISIBLE
        bottomView.bindMaterial(activity, ad, material, object : YQLearnCardBottomView.BottomActionListener {
            override fun onAdClick() {
                listener?.onStudyCardAction()
            }

            override fun onFeedbackSelected(index: Int) {
                listener?.onBottomTabSelected(index)
            }

            override fun onMoreSuggestion(index: Int) {
                listener?.onBottomActionAt(index)
            }

            // After a delay, attaches the memory-technique tip to the scroll view, using the page
            // height in screen pixels (contentHeight × scale).
            override fun onCommentsLoaded() {
                memoryTechView.postDelayed({
                    memoryTechView.reset()
                    memoryTechView.hasComments = true
                    val height = webView.contentHeight * webView.scale
                    memoryTechView.attach(activity, scrollView, height)
                }, 1000)
            }
        })
    }

    /**
     * 加载下一个知识模块的页面
     */
    @SuppressLint("SetTextI18n")
    private fun bindExerciseHolder(holder: MyViewHolder2, position: Int) {
        // Binds the exercise card shown between levels; every clickable part calls
        // onExerciseClicked with the same exercise and position, so the listener tells them apart
        // by the clicked view.
        val material = materials[position]
        val exercise = material.materialExercise
        val currentLevel = exercise.targetLevel
        holder.levelNameView.setText(currentLevel?.name)
        if (exercise.isShowVip) {
            holder.vipStatusView.visibility = View.VISIBLE
        } else {
            holder.vipStatusView.visibility = View.GONE
        }
        holder.vipGoView.setOnClickListener { v -> listener?.onExerciseClicked(v, exercise, position) }
        // State -1 chooses the previous-section text, 1 the next-section text, and anything else
        // the plain text.
        when (exercise.state) {
            -1 -> holder.entranceView.text = "即将进入上一节"
            1 -> holder.entranceView.text = "即将进入下一节"
            else -> holder.entranceView.text = "即将进入"
        }

        // The practice entry is shown only when trainingMode is present, with its question count
        // and finished count.
        if (exercise.trainingMode == null) {
            holder.practiceLayout.visibility = View.GONE
        } else {
            holder.practiceLayout.visibility = View.VISIBLE
            holder.practiceProgressView.text = "共" + exercise.trainingMode.questionCount + "题，已做" + exercise.trainingMode.finishedCount + "题"
            holder.practiceLayout.setOnClickListener { v -> listener?.onExerciseClicked(v, exercise, position) }
        }

        // The challenge entry is hidden when there is no stageMode and shown otherwise.
        if (exercise.stageMode == null) {
            holder.challengeLayout.visibility = View.GONE
        } else {
            holder.challengeLayout.visibility = View.VISIBLE
            holder.challengeProgressView.text = "抽" + exercise.stageMode.questionCount + "题，已得" + exercise.stageMode.gotStars + "星"
            holder.challengeLayout.setOnClickListener { v -> listener?.onExerciseClicked(v, exercise, position) }
        }

        holder.continueLayout.setOnClickListener { v -> listener?.onExerciseClicked(v, exercise, position) }

        // The list label shows the level name and the number of materials in full-width brackets;
        // it is left as it was when there is no target level.
        currentLevel?.let {
            holder.nextListView.text = currentLevel.name + "（" + it.materialList.size + "张）"
        }

    }

    /**
     * Uses JavaScript prompt() as the way for the page to send messages: message and defaultValue
     * go to onJsPrompt2 and the prompt is always cancelled.
     */
    fun createWebChromeClient(): WebChromeClient {
        return object : WebChromeClient() {
            override fun onJsPrompt(
                    view: WebView, url: String, message: String, defaultValue: String, result: JsPromptResult)
                    : Boolean {
                try {
                    if (!NetworkHelper.isNetworkAvailable()) {
                        ToastHelper
                                .showToast(activity, activity.resources.getString(R.string.no_network_message))
                        // With no network the message is not forwarded; a toast is shown instead.
                        result.cancel()
                        return true
                    } else {
                        // onJsPrompt2 may throw JSONException; it is caught below, so a bad
                        // payload only logs.
                        listener?.onJsPrompt2(message, defaultValue)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Cancelling makes prompt() return null on the page, and returning true stops the
                // system prompt dialog from showing.
                result.cancel()
                return true
            }
        }
    }

    override fun getItemCount(): Int {
        return materials.size
    }

    /**
     * The A/B flag is checked on every call, so the layout used for reading cards follows the
     * current test state.
     */
    override fun getItemViewType(position: Int): Int {
        return if (materials[position].materialExercise == null) {
            if (AbTestManager.isScene36On()) {
                TYPE_WEB_NEW
            } else {
                TYPE_WEB
            }
        } else {
            TYPE_NEXT_LEVEL
        }
    }

    /**
     * Any type that is not one of the two web types is bound as an exercise card.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.getItemViewType() == TYPE_WEB) {
            bindWebViewHolder(holder as MyViewHolder, position)
        } else if (holder.getItemViewType() == TYPE_WEB_NEW) {
            bindPlanBHolder(holder as MyViewPlanBHolder, position)
        } else {
            bindExerciseHolder(holder as MyViewHolder2, position)
        }
    }

    /**
     * Each view type gets its own layout and holder class, matching the casts in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var currentHolder: RecyclerView.ViewHolder
        if (viewType != TYPE_NEXT_LEVEL) {
            if (viewType == TYPE_WEB_NEW) {
                val itemView = LayoutInflater.from(activity).inflate(R.layout.layout_study_card_webview_new, parent, false)
                currentHolder = MyViewPlanBHolder(itemView)
            } else {
                val itemView = LayoutInflater.from(activity).inflate(R.layout.layout_study_card_webview, parent, false)
                currentHolder = MyViewHolder(itemView)
            }
        } else {
            val itemView = LayoutInflater.from(activity).inflate(R.layout.layout_study_card_next_level, parent, false)
            currentHolder = MyViewHolder2(itemView)
        }
        return currentHolder
    }

    /**
     * Holds the views of the Plan B reading card; it has the same views as MyViewHolder.
     */
    class MyViewPlanBHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val webView: WebView = itemView.findViewById(R.id.material_web)
        val bottomView: YQLearnCardBottomView = itemView.findViewById(R.id.material_bottom_view)
        val memoryTechView: YQLearnCardMemoryTechTipView = itemView.findViewById(R.id.iv_remember_tech)
        val noDataLayout: View = itemView.findViewById(R.id.layout_card_no_date)
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
        val scrollView: YQScrollView = itemView.findViewById(R.id.mscroll_view)
        val contentLayout: RelativeLayout = itemView.findViewById(com.hyphenate.helpdesk.R.id.rl_content)
    }

    /**
     * Holds the views of the older reading-card layout used for TYPE_WEB.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val webView: WebView = itemView.findViewById(R.id.material_web)
        val noDataLayout: View = itemView.findViewById(R.id.layout_card_no_date)
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
        val bottomView: YQLearnCardBottomView = itemView.findViewById(R.id.material_bottom_view)
        val memoryTechView: YQLearnCardMemoryTechTipView = itemView.findViewById(R.id.iv_remember_tech)
        val scrollView: YQScrollView = itemView.findViewById(R.id.mscroll_view)
        val contentLayout: RelativeLayout = itemView.findViewById(com.hyphenate.helpdesk.R.id.rl_content)
    }

    /**
     * Holds the views of the exercise card used for TYPE_NEXT_LEVEL.
     */
    class MyViewHolder2 constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 即将进入
        val entranceView: TextView = itemView.findViewById(R.id.tv_entrance)
        // 等级名
        val levelNameView: TextView = itemView.findViewById(R.id.tv_level_name)
        // VIP状态
        val vipStatusView: View = itemView.findViewById(R.id.rl_vip_status)
        // VIP状态点击去开通
        val vipGoView: View = itemView.findViewById(R.id.ll_vip_go)
        // 继续学习
        val continueLayout: View = itemView.findViewById(R.id.layout_continue)
        // 下一节目录数
        val nextListView: TextView = itemView.findViewById(R.id.tv_next_list)
        // 开始练习
        val practiceLayout: View = itemView.findViewById(R.id.layout_practice)
        // 练习进度
        val practiceProgressView: TextView = itemView.findViewById(R.id.tv_practice_progress)
        // 开始挑战
        val challengeLayout: View = itemView.findViewById(R.id.layout_challenge)
        // 挑战进度
        val challengeProgressView: TextView = itemView.findViewById(R.id.tv_challenge_progress)

    }

    /**
     * Callbacks from the cards to the host; onMaterialChanged fires only after a fetched material
     * is shown, not when content was already present at bind time.
     */
    interface OnItemActionListener {
        fun onStudyCardAction()
        fun onBottomTabSelected(index: Int)
        fun onMaterialChanged(material: YQMaterial)
        fun onExerciseClicked(view: View, exercise: YQMaterialExercise, position: Int)
        /**
         * Receives the prompt message and default value from the page; a JSONException thrown here
         * is caught in createWebChromeClient.
         */
        @Throws(JSONException::class)
        fun onJsPrompt2(uri: String, json: String)
        fun onBottomActionAt(index: Int)
        fun onPageLoaded()
    }

}
