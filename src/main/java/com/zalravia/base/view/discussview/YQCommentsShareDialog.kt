/*
 * A dialog fragment shows a comment as a shareable card, with its source, text, author, like count
 * and up to three images. The user can send a screenshot of the card to a WeChat chat, the WeChat
 * timeline or Weibo, or save it to the gallery. onSetup fills the share fields from the fragment
 * arguments, then bindViews looks up the views, binds commentBean and routes clicks to onClick.
 * Each share or save path captures the scroll view through captureView, which hides the close
 * button and bottom bar, and the calling path makes them visible again afterwards. Share clicks
 * are reported to the user repository with a platform tag, and each dismissal notifies
 * actionListener.
 */
package com.zalravia.base.view.discussview

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.WebpageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.openapi.IWBAPI
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.dialog.YQBaseDialogFragment
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.common.YQCommentShareBean

import app.util.AppRuntime
import app.util.ImageShareHelper
import app.util.ImageUtils
import app.core.common.util.ResourceResolver
import app.util.ScrollCaptureHelper
import app.util.ShareHelper
import app.util.ShareListener
import app.course.player.agreement.GovAgreementHelper
import app.course.player.permission.PermissionManager
import app.course.player.permission.PermissionRequester
import app.permission.StoragePermissions
import app.image.glide.GlideImageLoader
import app.net.url.ApiUrls
import app.common.click.FastClickChecker

import java.util.LinkedHashMap
import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlin.properties.Delegates

class YQCommentsShareDialog : YQBaseDialogFragment(), View.OnClickListener {
    /**
     * Height in pixels of the WeChat thumbnail; the width is scaled from it to keep the
     * screenshot's aspect ratio.
     */
    private val imageMaxSize = 320

    /**
     * The scroll view holding the card, assigned in bindViews; every capture reads it, so no share
     * or save can run before the view is bound.
     */
    private var layoutView: ViewGroup by Delegates.notNull()

    private var recommendTitle: String by Delegates.notNull()
    private var recommendSummary: String by Delegates.notNull()
    private var recommendIcon: Int by Delegates.notNull()
    private var recommendUrl: String by Delegates.notNull() // 推荐的网页地址
    private var recommendImgUrl: String by Delegates.notNull() // 推荐的图片地址

    /**
     * Text for the source line, taken from the INTENT_QUESTION_NAME argument; it is assigned only
     * when arguments exist, and bindViews reads it, so a read without arguments throws from the
     * notNull delegate.
     */
    private var sourceString: String by Delegates.notNull()

    private var videoManager: ShareHelper by Delegates.notNull()

    /**
     * The comment to render; the caller must set it before the view is bound, since bindViews
     * reads it and lateinit throws if it is unset.
     */
    lateinit var commentBean: YQCommentShareBean

    /**
     * Must be assigned before any read, because the notNull delegate throws on an unassigned read.
     */
    var clickListener: ShareStateListener by Delegates.notNull()

    /**
     * 关闭监听器，弹窗关闭时回调
     */
    var actionListener: ActionListener? = null

    /**
     * Hidden during each capture and shown again by the caller, together with bottomView.
     */
    private lateinit var closeView: ImageView

    private lateinit var bottomView: View

    /**
     * 微信朋友圈
     */
    private val timelineScene = 1

    /**
     * 微信好友
     */
    private val weixinScene = 2

    /**
     * Read once from AppRuntime when the fragment is constructed; when it is null, shareToWeibo
     * sends nothing.
     */
    private val weiboApi: IWBAPI? = AppRuntime.getInstance().weiboApi

    /**
     * 分享结果监听器
     */
    fun interface ShareStateListener {
        fun onShareResult(
                          isSuccess: Boolean, sharePlatform: String?, // 分享平台
                          shareType: Int, errcode: Int
        )
    }

    /**
     * 点击监听器
     */
    fun interface ActionListener {
        // 点击监听器
        fun onAction()
    }

    /**
     * 验证手机号
     */
    private fun isValidPhone(str: String?): Boolean {
        if (str == null) {
            return false
        }
        // Matches 11 digits beginning with 13x, 17x, 18x or 19x, or with 15x except 154.
        // The masking in bindViews relies on this fixed length.
        val regex =
                "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}\$" // 验证手机号
        val p: Pattern = Pattern.compile(regex)
        val m: Matcher = p.matcher(str)
        // matches() needs the whole string to fit, so a name with the 154 prefix, or with any text
        // around the digits, is shown unmasked.
        return m.matches()
    }

    /**
     * 保存图片到本地
     *
     * @param bitmap 要保存的图片
     */
    private fun saveBitmapToGallery(bitmap: Bitmap?) {
        (activity as YQBaseActivity).showLoading()
        // The loading indicator shown just before stays up until onUriReceived hides it;
        // onFinished does nothing.
        ImageShareHelper.saveImage(activity, bitmap, false,
                object : ShareListener {
                    override fun onUriReceived(destUri: Uri?) {
                        (activity as YQBaseActivity).hideLoading()
                        showToast(R.string.already_save_in_gallery)
                    }

                    override fun onFinished() {}
                }
        )
    }

    // 获取app名称
    private fun getAppName(): String {
        return getString(R.string.app_name_more)
    }

    // 获取默认描述
    private fun getShareDescription(isCardShare: Boolean): String { // 默认的描述
        return if (isCardShare) {
            getString(R.string.recommend_title)
        } else getString(R.string.share_notice_desc)
    }

    /**
     * Uses the AppRuntime context rather than the fragment's, so it does not need the fragment to
     * be attached.
     */
    private fun showToast(id: Int) {
        Toast.makeText(AppRuntime.getInstance().context, AppRuntime.getInstance().context
                .getString(id), Toast.LENGTH_SHORT).show()
    }

    /**
     * Resolved from ResourceResolver on each read; it is used both to create the WeChat API and to
     * register the app with it.
     */
    val wxAppId: String?
        get() = ResourceResolver.getInstance().wxAppId


    /**
     * 分享到微信
     *
     * @param type 朋友圈:1,微信好友:2
     */
    private fun shareToWeixin(type: Int) {
        // A new API instance is made for each share; the install check comes first, so nothing is
        // captured when WeChat is absent.
        val iwxapi: IWXAPI = WXAPIFactory
                .createWXAPI(activity, wxAppId)
        if (!iwxapi.isWXAppInstalled) {
            showToast(R.string.please_install_wechat)
            return
        }
        try {
            iwxapi.registerApp(wxAppId)
            // Captures the full scrolled card; captureView hid the close button and bottom bar, so
            // they are made visible again right after.
            val sc: Bitmap? = captureView(layoutView, true)
            closeView.visibility = View.VISIBLE
            bottomView.visibility = View.VISIBLE
            val `object`: WXImageObject = WXImageObject(sc)
            val msg: WXMediaMessage = WXMediaMessage(`object`)
            // The thumbnail is imageMaxSize high and width*320/height wide in integer math: a
            // 1080x2400 capture gives 1080*320/2400 = 144, so 144x320. The height check avoids
            // dividing by zero.
            if (sc != null && sc.height != 0) {
                var b: Bitmap?
                b = Bitmap
                        .createScaledBitmap(
                                sc,
                                sc.width * imageMaxSize / sc.height,
                                imageMaxSize, true)
                msg.thumbData = ImageUtils.compressJpeg100(b, false)
            }
            val req: SendMessageToWX.Req = SendMessageToWX.Req()
            req.message = msg
            // weixinScene (2) sends to a chat session; any other value, including timelineScene
            // (1), posts to the timeline.
            req.scene = if (type == weixinScene) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
            iwxapi.sendReq(req)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 分享到微博
     */
    private fun shareToWeibo() {
        val imageObject = ImageObject()
        val mediaObject = WebpageObject()
        // Same capture and restore as the WeChat path; when the capture fails, the message is sent
        // with no image.
        val sc: Bitmap? = captureView(layoutView, true)
        closeView.visibility = View.VISIBLE
        bottomView.visibility = View.VISIBLE
        val multiMessage = WeiboMultiMessage() //初始化微博的分享消息
        if (sc != null) {
            imageObject.setImageData(sc)
            multiMessage.imageObject = imageObject
        }

        // Nothing is sent when AppRuntime supplied no Weibo API.
        weiboApi?.shareMessage(activity, multiMessage, false)
    }

    /**
     * 保存截图到相册，先处理存储权限
     */
    private fun saveImageWithPermission() {
        // From API 23 storage access is a runtime permission, so capture and save happen only in
        // onAllGranted; older versions grant it at install time and save directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            PermissionManager.getInstance()
                    .requestPermissions(
                            this,  // 请求来源
                            arrayOf(
                                    StoragePermissions
                                            .getImagePermission(activity as YQBaseActivity)
                            ),  // 请求的权限
                            arrayOf("PREFERENCE_EXTERNAL_SHARE_AND_SAVE_CARDS"), // 权限记录的偏好键
                            object : PermissionRequester() { // 请求期间的回调
                                override fun onAllGranted() { // 授予了权限
                                    val bitmap: Bitmap? = captureView(layoutView, true)
                                    saveBitmapToGallery(bitmap)
                                    closeView.visibility = View.VISIBLE
                                    bottomView.visibility = View.VISIBLE
                                }

                                // Denial does nothing; no capture is taken, so the close button
                                // and bottom bar were never hidden.
                                override fun onPermissionDenied(
                                    permissionRequested: String
                                ) { // 未授予权限
                                }
                            }, getString(R.string.allow_start_write_permission),  // 权限引导文案
                            getString(R.string.permission_start_write_save))
        } else {
            val b: Bitmap? = captureView(layoutView, true)
            saveBitmapToGallery(b)
            closeView.visibility = View.VISIBLE
            bottomView.visibility = View.VISIBLE
        }
    }

    /**
     * 截取scrollview 的屏幕
     *
     * @param mainView  视图
     * @param isContainer true : 按 NestedScrollView 截取完整内容, false : 只绘制视图当前大小的内容
     * @return 截图，失败时为 null
     */
    fun captureView(mainView: ViewGroup, isContainer: Boolean): Bitmap? {
        // Both views are hidden before drawing so the image shows only the card; this method never
        // restores them, and each caller does.
        return try {
            closeView.visibility = View.GONE
            bottomView.visibility = View.GONE
            // This mode casts mainView to NestedScrollView, so a caller passing true must pass
            // that type; every call in this class passes layoutView with true.
            if (isContainer) {
                ScrollCaptureHelper.captureScrollView(mainView as NestedScrollView?)
            } else {
                // Draws only the view's current on-screen size; a zero width or height makes
                // createBitmap throw, and the catch turns that into null.
                val width: Int = mainView.width
                val height: Int = mainView.height
                val bitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                val m = Matrix()
                // The view is drawn into a second bitmap through an identity Matrix and copied
                // onto the result at (0,0); the intermediate bitmap is then recycled to release
                // its memory.
                val headBitmap: Bitmap = Bitmap.createBitmap(
                        width, height, Bitmap.Config.ARGB_8888
                )
                val headCanvas = Canvas(headBitmap)
                headCanvas.matrix = m
                mainView.draw(headCanvas)
                canvas.drawBitmap(headBitmap, 0f, 0f, null)
                headBitmap.recycle()
                bitmap
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 绑定视图上面的数据
     *
     * @param holder         view holder
     * @param dialogFragment 弹窗
     */
    override
    fun bindViews(
        holder: YQBaseDialogFragment.DialogViewHolder?,
        dialogFragment: YQBaseDialogFragment?
    ) {
        var attrs: TypedValue = TypedValue()
        hostContext.getTheme()
                .resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, attrs, true)
        attrs = TypedValue()
        hostContext.getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, attrs, true)
        // Resource id resolved from the theme attribute, used below as the like-count text colour.
        val sourceColor = attrs.resourceId

        attrs = TypedValue()
        hostContext.getTheme().resolveAttribute(R.attr.ic_thumbs_up_default, attrs, true)

        setAllScreen(true)
        videoManager = ShareHelper(activity)
        // All view lookups, click wiring and data binding happen only when a holder is supplied.
        if (holder != null) {
            layoutView = holder.findView(R.id.sc_share_comments) as ViewGroup
            closeView = holder.findView(R.id.iv_close_share) as ImageView
            bottomView = holder.findView(R.id.tv_bottom_view) as View
            GovAgreementHelper.applyGovAgreement(holder.findView(R.id.sina))
            holder.setOnClick(R.id.iv_close_share, this)
            holder.setOnClick(R.id.wechat, this)
            holder.setOnClick(R.id.wechat_friends, this)
            holder.setOnClick(R.id.sina, this)
            holder.setOnClick(R.id.copy_link, this)

            holder.setText(R.id.tv_source, sourceString)
            holder.setText(R.id.tv_content, commentBean.comment)

            val tvLikeCount = holder.findView(R.id.tv_like_count) as TextView
            // Counts above 999 show the like_count_top string instead of the number, so 1000 shows
            // that string and 999 shows "999".
            holder.setText(
                    R.id.tv_like_count,
                    if (commentBean.likeCount > 999) hostContext
                            .getString(R.string.like_count_top) else Integer.toString(
                            commentBean.likeCount
                    )
            )
            val ivLike = holder.findView(R.id.iv_like) as ImageView
            ivLike.setBackgroundResource(R.drawable.anim_ic_thumbs_select)
            tvLikeCount.setTextColor(ContextCompat.getColor(hostContext, sourceColor))

            // 设置用户名，手机号做脱敏处理
            var user: String? = commentBean.user?.name
            // An empty or missing name is replaced by a fixed placeholder before the phone check.
            user = if (TextUtils.isEmpty(user)) "该用户已注销" else user

            // Only an 11-digit phone number is masked, keeping the first three and last four
            // digits, so 13800001234 becomes 138****1234. The indices 3, 7 and 11 are valid
            // because isValidPhone accepts exactly 11 characters.
            if (isValidPhone(user)) {
                holder.setText(
                        R.id.tv_name,
                        user!!.substring(0, 3) + "****" + user.substring(7, 11)
                )
            } else {
                holder.setText(R.id.tv_name, user)
            }
            val ivPhone = holder.findView(R.id.tv_phone) as ImageView
            var typedValue: TypedValue = TypedValue()
            hostContext.getTheme()
                    .resolveAttribute(R.attr.course_ic_evaluate_head, typedValue, true)
            // Passes the theme's default head image resource along with the user's photo URL,
            // which may be null.
            ImageUtils.loadUrl(
                    ivPhone, typedValue.resourceId,
                    commentBean.user?.photo
            )

            // 设置图片
            val imgUrls: List<String>? = commentBean.imageUrls
            // The image row is shown only when there is at least one URL; the first three URLs
            // each fill their own slot, and any further URLs are ignored.
            if (imgUrls != null && imgUrls.isNotEmpty()) {
                holder.setVisible(R.id.ll_images, true)
                imgUrls.forEachIndexed(
                        action = { index, imgUrl ->
                            var imgUrl = imgUrl
                            if (!imgUrl.contains("http")) {
                                // Any URL not containing "http" is treated as a path and gets the
                                // CDN base for the current environment prefixed.
                                imgUrl = ApiUrls.getCdnUrlForEnv() + imgUrl
                            }
                            if (index == 0) {
                                holder.setVisible(R.id.iv_image1, true)
                                val imgView = holder.findView(R.id.iv_image1) as ImageView
                                GlideImageLoader.loadFragmentImageWithDefault(
                                        this, imgUrl, imgView,
                                        R.drawable.bg_placeholder_notebook
                                )
                            } else if (index == 1) {
                                holder.setVisible(R.id.iv_image2, true)
                                val imgView = holder.findView(R.id.iv_image2) as ImageView
                                GlideImageLoader.loadFragmentImageWithDefault(
                                        this, imgUrl, imgView,
                                        R.drawable.bg_placeholder_notebook
                                )
                            } else if (index == 2) {
                                holder.setVisible(R.id.iv_image3, true)
                                val imgView = holder.findView(R.id.iv_image3) as ImageView
                                GlideImageLoader.loadFragmentImageWithDefault(
                                        this, imgUrl, imgView,
                                        R.drawable.bg_placeholder_notebook
                                )
                            }
                        }
                )
            }
        }
    }

    /**
     * 初始化话本地参数
     *
     * @param savedInstanceState 保存的状态
     */
    override fun onSetup(savedInstanceState: Bundle?) {
        super.onSetup(savedInstanceState)
        // A SHARE_NOTICE_URL key selects the notice branch; otherwise the web-view keys are used
        // with fallbacks. Without arguments, app defaults fill every field except recommendImgUrl.
        val bundle = arguments
        if (null != bundle) {
            sourceString = bundle.getString("INTENT_QUESTION_NAME").toString()
            if (bundle.containsKey("SHARE_NOTICE_URL")) {
                recommendTitle = bundle.getString("SHARE_NOTICE_NAME").toString()
                recommendSummary = getShareDescription(false)
                recommendUrl = bundle.getString("SHARE_NOTICE_URL").toString()
                recommendIcon = logoResId
            } else {
                recommendTitle = bundle.getString("SHARE_WEB_VIEW_TITLE").toString()
                // Each empty web-view value falls back: the title to the app name, the summary to
                // the default description, and the URL to the app download link.
                if (TextUtils.isEmpty(recommendTitle)) {
                    recommendTitle = getAppName()
                }
                recommendSummary = bundle.getString("SHARE_WEB_VIEW_DESC").toString()
                if (TextUtils.isEmpty(recommendSummary)) {
                    recommendSummary = getShareDescription(false)
                }
                recommendUrl = bundle.getString("SHARE_WEB_VIEW_URL").orEmpty()
                if (TextUtils.isEmpty(recommendUrl)) {
                    recommendUrl = getAppDownloadUrl()
                }
                recommendIcon = logoResId
                // recommendImgUrl is assigned only on this branch; reading it after the other
                // branches throws from the notNull delegate.
                recommendImgUrl = bundle.getString("SHARE_WEB_VIEW_IMG").orEmpty()
            }
        } else {
            recommendTitle = getAppName()
            recommendSummary = getShareDescription(false)
            recommendIcon = logoResId
            recommendUrl = getAppDownloadUrl()
        }
    }

    override fun onClick(view: View?) {
        // A click that comes too soon after the previous one is rejected with a toast, and nothing
        // else runs.
        if (FastClickChecker.isFastClick()) {
            if (activity != null) {
                (activity as YQBaseActivity).showToast(R.string.fast_text)
            }
            return
        }
        var shareType: String? = null
        when (view?.id) {
            R.id.iv_close_share -> {
                dismiss()
            }

            // Saving returns early, so it is never reported as a share.
            R.id.copy_link -> {
                saveImageWithPermission()
                return
            }
            // The wechat button sends to a chat session and wechat_friends to the timeline;
            // shareType is the tag reported below.
            R.id.wechat -> {
                shareType = "weixin"
                shareToWeixin(weixinScene)
            }
            R.id.wechat_friends -> {
                shareType = "wx_timeline"
                shareToWeixin(timelineScene)
            }
            R.id.sina -> {
                shareType = "weibo"
                shareToWeibo()
            }
            else -> {
            }
        }
        // Every click that reaches this line is reported with its shareType, which stays null for
        // the close button and for unknown ids; ShareResponseCallback ignores the result.
        Injection.provideUserRepository().userShare(shareType, ShareResponseCallback())
    }

    /**
     * app 图标
     */
    private val logoResId: Int
        private get() = R.drawable.logo_square

    /**
     * 获取分享的app下载链接
     */
    private fun getAppDownloadUrl(): String {
        // Used as the share URL whenever the arguments give none.
        return "http://a.app.qq.com/o/simple.jsp?pkgname=com.calvivo.civilserviceexam"
    }

    /**
     * 布局资源 id
     */
    override
    fun getLayoutId(): Int = R.layout.dialog_comments_share

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy, so the cache is emptied to keep
        // getViewById from returning them.
        clearViewCache()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // actionListener is told after each dismissal, including one from the close button.
        actionListener?.onAction()
    }

    /**
     * Insertion-ordered cache of views by id, filled lazily by getViewById.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    fun clearViewCache() {
        viewCache.clear()
    }

    fun getViewById(id: Int): View? {
        // A hit is returned from the cache. A miss looks the id up in the fragment's root view and
        // stores the match. With no root view or no match, it returns null and caches nothing.
        if (viewCache[id] != null) return viewCache[id]
        val found = view?.findViewById<View>(id) ?: return null
        viewCache[id] = found
        return found
    }
}
