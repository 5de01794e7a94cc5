/*
 * Builds a share image of the current study or exam screen and sends it to the in-app community, a
 * WeChat chat or timeline, or Weibo. A click on one of the registered share rows reaches onClick.
 * onClick picks a channel and, after agreement or permission checks, calls prepareShareBitmap,
 * which chooses a renderer from the FROM_TYPE argument read in onSetup. The exam-result renderers
 * inflate a detached header, wait for the round avatar from Glide, and snapshot the header. They
 * then snapshot the host's scrollView or listView as the body and stack a generated footer under
 * both. scrollView, listView, footView and learningDashShareCallBack are never assigned in this
 * class, so the host must set whichever one the chosen FROM_TYPE reads. Every finished image
 * reaches its channel through a BitmapCallBack, so sending happens only after the avatar load
 * calls back.
 */
package com.zalravia.base.dialog

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spanned
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TextView
import android.content.DialogInterface

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.entity.LocalMedia
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.WebpageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.openapi.IWBAPI
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQResponseCallback
import com.zalravia.logicprocessor.model.utils.YQGsonUtils

import app.core.Refreshable
import app.permission.StoragePermissions
import app.user.UserSession
import app.util.AppRuntime
import app.util.DeviceInfo
import app.util.ImageShareHelper
import app.util.ImageUtils
import app.util.MmkvPrefs
import app.util.SdkInitHelper
import app.util.TextSpanUtils
import app.util.ShareListener
import app.util.ViewStyler
import app.course.player.permission.PermissionManager
import app.course.player.permission.PermissionRequester
import app.context.AppContext
import app.image.glide.GlideImageLoader
import app.core2.error.ApiError
import app.common.click.FastClickChecker
import com.luck.picture.lib.tools.PictureFileUtils

class YQShareCommunityDialog : YQBaseDialogFragment(), View.OnClickListener {

    /**
     * Receives the finished share image; the bitmap is null when a snapshot threw or one of the
     * merged parts was missing.
     */
    interface BitmapCallBack {
        fun onBitmap(bitmap: Bitmap?)
    }

    /**
     * Used only for MISSION_WEEKLY_PLAN_C, where the host renders the image itself and must invoke
     * the given callback for the share to continue.
     */
    interface LearningDashShareCallBack {
        fun share(callBack: BitmapCallBack)
    }

    /**
     * Runs instead of saving the image when the square row is tapped and UserSession reports
     * hasNoPhone.
     */
    interface ShareActionCallBack {
        fun onShare()
    }

    /**
     * Notified from onDismiss, and only when the host has assigned it.
     */
    interface DismissCallBack {
        fun onDismissed()
    }

    companion object {
        /**
         * Passed to shareToWeChat; TYPE_SESSION maps to the chat scene, and every other value maps
         * to the timeline.
         */
        private const val TYPE_TIMELINE = 1
        private const val TYPE_SESSION = 2
        /**
         * Height in pixels of the WeChat thumbnail. The width keeps the aspect ratio, so a
         * 1080x3240 image gives 1080*320/3240 = 106 wide by 320 high.
         */
        private const val THUMB_SIZE = 320
    }

    /**
     * Body source for EXAM_RESULT_B and INTENT_SCORE; its content is snapshotted in place, so it
     * must already hold the views looked up below (ll_comment, exam_top, share_linear and others).
     */
    lateinit var scrollView: ScrollView
    /**
     * Body source for EXAM_RESULT_A; it must be laid out, because its width sets the width of
     * every captured row.
     */
    lateinit var listView: ListView
    /**
     * Hidden while the list rows are captured, then made visible again in mergeThreeBitmaps.
     */
    lateinit var footView: View

    /**
     * Stays null only when the dialog has no arguments, in which case prepareShareBitmap returns
     * without calling back.
     */
    private var fromType: String? = null
    var shareCallBack: ShareActionCallBack? = null
    lateinit var learningDashShareCallBack: LearningDashShareCallBack

    private var weekRange: String = ""
    private var studyDay = 0
    private var weekQuestionCount: String = ""
    private var weekDuration: String = ""
    private var examName: String = ""

    lateinit var dismissCallBack: DismissCallBack
    /**
     * Set by onClick just before the usage report; an id outside the handled rows leaves the
     * previous value in place.
     */
    var shareChannel: String = ""
    /**
     * Assigned only in the INTENT_SCORE branch, which is why mergeThreeBitmaps checks
     * isInitialized before showing it again.
     */
    lateinit var scoreBottomView: View
    /**
     * Taken from AppRuntime when the dialog is constructed; when it is null, shareWeibo builds the
     * image but sends nothing.
     */
    private var wbApi: IWBAPI?

    init {
        // Set in init so the style is already in place when the framework later creates the
        // dialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent)
        wbApi = AppRuntime.getInstance().weiboApi
    }

    /**
     * Copies the launch arguments into fields; the renderers read these fields only later, from
     * the share callbacks.
     */
    override fun onSetup(args: Bundle?) {
        super.onSetup(args)
        val extras = arguments
        if (extras != null) {
            // A missing FROM_TYPE falls back to "EXAM_RESULT_B", so a dialog with arguments always
            // has a renderer.
            fromType = extras.getString("FROM_TYPE", "EXAM_RESULT_B") ?: "EXAM_RESULT_B"
            weekRange = extras.getString("INTENE_WEEKLY_RANGE", "") ?: ""
            // getInt returns 0 when the key is absent, so the weekly card then shows zero days.
            studyDay = extras.getInt("INTENE_STUDY_DAY")
            weekQuestionCount = extras.getString("INTENE_THIS_WEEK_QUESTION_COUNT", "") ?: ""
            weekDuration = extras.getString("INTENE_THIS_WEEK_DURATION", "") ?: ""
            examName = extras.getString("INTENT_EXAM_NAME", "") ?: ""
        }
    }

    /**
     * Shows the dialog at the bottom and not full-screen, and routes all four share rows to
     * onClick.
     */
    override fun bindViews(holder: YQBaseDialogFragment.DialogViewHolder?, fragment: YQBaseDialogFragment?) {
        setShowBottom(true)
        setAllScreen(false)

        holder?.setOnClick(R.id.layout_square, this)
        holder?.setOnClick(R.id.layout_wechat_new, this)
        holder?.setOnClick(R.id.layout_chat_zone_new, this)
        holder?.setOnClick(R.id.layout_sina_new, this)

    }

    /**
     * Re-reads the Weibo API from AppRuntime for when it was not available at construction.
     */
    fun resetWbApi() {
        wbApi = AppRuntime.getInstance().weiboApi
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_share_community
    }

    /**
     * Dispatches to a renderer by fromType. An unrecognised value matches no branch, so the
     * callback is never invoked and the caller's follow-up (hideLoading, send) does not run.
     */
    fun prepareShareBitmap(callBack: BitmapCallBack) {
        if (fromType == null) {
            return
        }
        when (fromType) {
            "MISSION_WEEKLY" -> captureWeeklyShare(callBack)
            "MISSION_WEEKLY_PLAN_C" -> learningDashShareCallBack.share(callBack)
            "EXAM_RESULT_A", "EXAM_RESULT_B", "INTENT_SCORE" -> captureExamResultHeader(
                callBack
            )
        }
    }

    /**
     * Renders a detached header with avatar, nickname and report title, then captures a body that
     * depends on fromType and merges header, body and footer.
     */
    private fun captureExamResultHeader(callBack: BitmapCallBack) {
        var layoutResId: Int
        // EXAM_RESULT_A and INTENT_SCORE share the plan-A header; only EXAM_RESULT_B uses plan B.
        layoutResId = if (fromType == "EXAM_RESULT_A" || fromType == "INTENT_SCORE") {
            R.layout.layout_exam_result_plan_a_header
        } else {
            R.layout.layout_exam_result_plan_b_header
        }
        val headerView = LayoutInflater.from(activity).inflate(layoutResId, null)
        val scrollTop: ScrollView = headerView.findViewById(R.id.sc_exam_header)
        val imageView: ImageView = headerView.findViewById(com.zalravia.R.id.my_photo)
        val nickName: TextView = headerView.findViewById(R.id.nick_name)
        val examName: TextView = headerView.findViewById(R.id.exam_name)
        val assessmentReport: TextView = headerView.findViewById(R.id.assessment_report)
        // The score variant hides the exam name and shows the score_result_bottom block instead.
        if (fromType == "INTENT_SCORE") {
            examName.visibility = View.GONE
            headerView.findViewById<View>(R.id.score_result_bottom).visibility = View.VISIBLE
        }
        examName.text = this.examName
        nickName.text = UserSession.getInstance().getUsername()
        // The helper view is pinned to the screen width so the detached header, later measured
        // with an UNSPECIFIED spec, takes the full width rather than its content width.
        val viewHelp: View = headerView.findViewById(R.id.view_helper)
        val params = viewHelp.layoutParams
        params.width = DeviceInfo.getInstance().getScreenWidth()
        viewHelp.layoutParams = params
        val resId: Int
        // The title prefix is the app name for the teacher service and the splash name otherwise;
        // the footer uses the same choice.
        resId = if (AppContext.getInstance().isTeacherService()) {
            R.string.app_name
        } else {
            R.string.app_name_splash
        }
        assessmentReport.text =
            (getString(resId) + getString(R.string.assessment_report))
        // The avatar loads asynchronously and every snapshot happens inside this callback. The
        // host's views are therefore captured as they look when the image arrives, not when the
        // row was clicked.
        GlideImageLoader.loadCircleBitmap(activity as YQBaseActivity,
            UserSession.getInstance().getPhotoUrl(), R.drawable.head_big,
                object : GlideImageLoader.BitmapCallback {
                    override fun onBitmapLoaded(bitmap: Bitmap?) {
                        imageView.setImageBitmap(bitmap)
                        // The header must be snapshotted after setImageBitmap so the avatar is
                        // part of the image.
                        val headerBitmap = snapshotScrollView(scrollTop)
                        if (fromType == "EXAM_RESULT_A") {
                            // Hidden before captureListView so it is left out of the rows;
                            // mergeThreeBitmaps restores it.
                            footView.visibility = View.GONE
                            val mBitmap = captureListView()
                            val footBitmap = getBitmapAddFoot(headerBitmap, mBitmap)
                            callBack.onBitmap(footBitmap)
                        } else if (fromType == "EXAM_RESULT_B") {
                            val commentView = scrollView.findViewById<LinearLayout>(R.id.ll_comment)
                            val moreLoading = scrollView.findViewById<LinearLayout>(R.id.ll_more_loading)
                            val examTop = scrollView.findViewById<View>(R.id.exam_top)
                            // Comments and the load-more row are hidden so they stay out of the
                            // image. The top spacer is forced to 20dp so the body sits apart from
                            // the header. These views are restored right after the snapshot.
                            val oldCommentVis = commentView.visibility
                            val oldMoreVis = moreLoading.visibility
                            val oldTopVis = examTop.visibility
                            // The original height is kept so the spacer can be returned to its
                            // exact size after the snapshot.
                            val oldTopHeight = examTop.layoutParams.height
                            commentView.visibility = View.GONE
                            moreLoading.visibility = View.GONE
                            examTop.visibility = View.VISIBLE
                            val paramsDp = examTop.layoutParams
                            paramsDp.height = AppRuntime.getInstance().dpToPxFromApp(20f)
                            examTop.layoutParams = paramsDp
                            val mBitmap = snapshotScrollView(scrollView)
                            commentView.visibility = oldCommentVis
                            moreLoading.visibility = oldMoreVis
                            examTop.visibility = oldTopVis
                            // Reuses the same params object and reassigns it so the view requests
                            // a new layout with the old height.
                            paramsDp.height = oldTopHeight
                            examTop.layoutParams = paramsDp
                            val footBitmap = getBitmapAddFoot(headerBitmap, mBitmap)
                            callBack.onBitmap(footBitmap)
                        } else {
                            // INTENT_SCORE path: share_linear is widened to the screen and
                            // bottom_view is hidden for the capture; mergeThreeBitmaps makes
                            // bottom_view visible again.
                            val llShare = scrollView.findViewById<LinearLayout>(R.id.share_linear)
                            val lps = llShare.layoutParams
                            lps.width = DeviceInfo.getInstance().getScreenWidth()
                            llShare.layoutParams = lps
                            scoreBottomView = scrollView.findViewById(R.id.bottom_view)
                            scoreBottomView.visibility = View.GONE
                            val mBitmap = snapshotScrollView(scrollView)
                            val footBitmap = getBitmapAddFoot(headerBitmap, mBitmap)
                            callBack.onBitmap(footBitmap)
                        }
                    }
                })
    }

    /**
     * Inflates and snapshots a footer, then stacks it under the header and body; the result is
     * null if any of the three snapshots is null.
     */
    private fun getBitmapAddFoot(headerBitmap: Bitmap?, bodyBitmap: Bitmap?): Bitmap? {
        val footView: View
        // INTENT_SCORE gets its own footer layout; every other exam type uses the plan-B footer.
        footView = if (fromType == "INTENT_SCORE") {
            LayoutInflater.from(activity).inflate(R.layout.layout_score_share_foot, null)
        } else {
            LayoutInflater.from(activity).inflate(R.layout.layout_exam_result_plan_b_foot, null)
        }
        val scrollViewFoot: ScrollView = footView.findViewById(R.id.sc_foot)
        val viewFoot: View = footView.findViewById(R.id.view_foot)
        val params = viewFoot.layoutParams
        // The footer is pinned to the screen width for the same reason as the header's helper
        // view.
        params.width = DeviceInfo.getInstance().getScreenWidth()
        viewFoot.layoutParams = params
        val textView: TextView = footView.findViewById(R.id.tv_foot_name)
        val resId: Int
        resId = if (AppContext.getInstance().isTeacherService()) {
            R.string.app_name
        } else {
            R.string.app_name_splash
        }
        // The footer text joins a fixed literal, the app name chosen above and "App".
        textView.text =
            "下载" + getString(resId) + "App"
        val bitmapFoot = snapshotScrollView(scrollViewFoot)
        return mergeThreeBitmaps(headerBitmap, bodyBitmap, bitmapFoot)
    }

    // Renders every adapter item except the last one into a single tall bitmap.
    private fun captureListView(): Bitmap {
        val adapter = listView.adapter
        // Rows are measured at exactly the list's width with an unbounded height, so each row gets
        // its natural height.
        val itemWidthSpec = View.MeasureSpec.makeMeasureSpec(
            listView.width,
            View.MeasureSpec.EXACTLY
        )
        val itemHeightSpec =
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        var totalHeight = 0
        val bitmaps = ArrayList<Bitmap>()
        // The loop stops one short of the count; with 5 items, rows 0 to 3 are captured and
        // totalHeight sums their four heights.
        for (i in 0 until adapter.count - 1) {
            // convertView is passed as null, so each row is requested from the adapter as a new
            // view.
            val view = adapter.getView(i, null, listView)
            view.measure(itemWidthSpec, itemHeightSpec)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            // Each row is drawn through its drawing cache, whose bitmap is added to the list and
            // painted into the combined image below.
            view.isDrawingCacheEnabled = true
            view.buildDrawingCache()
            val bitmap = view.drawingCache
            bitmaps.add(bitmap)
            totalHeight += view.measuredHeight
        }
        val bigBitmap = Bitmap.createBitmap(
            listView.width,
            totalHeight,
            Bitmap.Config.RGB_565
        )
        val bigCanvas = Canvas(bigBitmap)
        val paint = Paint()
        var iHeight = 0
        for (i in bitmaps.indices) {
            val bmp = bitmaps[i]
            // Rows are drawn top to bottom; iHeight advances by each bitmap's height, so row k
            // starts at the sum of the heights before it.
            bigCanvas.drawBitmap(bmp, 0f, iHeight.toFloat(), paint)
            iHeight += bmp.height
            // Each row bitmap is recycled once it has been copied into the combined bitmap.
            bmp.recycle()
        }
        return bigBitmap
    }

    /**
     * Measures the list with no size limits, lays it out at that size, and draws it with
     * captureView onto a white, screen-wide bitmap.
     */
    private fun snapshotListView(listView: ListView): Bitmap? {
        listView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        listView.layout(0, 0, listView.measuredWidth, listView.measuredHeight)
        return captureView(listView)
    }

    /**
     * Measures the scroll view with no size limits so its child takes its full content height,
     * lays it out at that size, and draws it with captureScrollView.
     */
    private fun snapshotScrollView(scrollView: ScrollView): Bitmap? {
        scrollView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        scrollView.buildDrawingCache()
        scrollView.layout(0, 0, scrollView.measuredWidth, scrollView.measuredHeight)
        return captureScrollView(scrollView)
    }

    /**
     * Fills the detached weekly card with the nickname, week range and three counters, waits for
     * the avatar, and returns a single snapshot with no header, body or footer merge.
     */
    private fun captureWeeklyShare(callBack: BitmapCallBack) {
        val weekView = LayoutInflater.from(activity).inflate(R.layout.layout_study_weekly_share, null)
        val scrollWeekly: ScrollView = weekView.findViewById(R.id.sc_weekly)
        val clWeekly: LinearLayout = weekView.findViewById(R.id.cl_weekly)
        val imageView: ImageView = weekView.findViewById(com.zalravia.R.id.my_photo)
        val nickName: TextView = weekView.findViewById(R.id.nick_name)
        val params = clWeekly.layoutParams
        // Pinned to the screen width so the detached card does not shrink to its content when
        // measured.
        params.width = DeviceInfo.getInstance().getScreenWidth()
        clWeekly.layoutParams = params
        nickName.text = UserSession.getInstance().getUsername()
        val weeklyRange: TextView = weekView.findViewById(R.id.tv_week_range)
        weeklyRange.text = weekRange
        val studyDay: TextView = weekView.findViewById(R.id.tv_study_day)
        val brushQuestion: TextView = weekView.findViewById(R.id.tv_brush_question)
        val studyMinute: TextView = weekView.findViewById(R.id.tv_attended_lectures)
        val dayString = getString(R.string.amount_day, this.studyDay)
        // diff 1 scales and bolds every character except the last one; for a 4-character string,
        // characters 0 to 2 are enlarged 2.58 times. The minutes line uses diff 2 and leaves its
        // last two characters plain.
        studyDay.text = buildSpannedText(dayString, 2.58f, 1)
        val questionCountString = getString(R.string.study_question_count, weekQuestionCount)
        brushQuestion.text = buildSpannedText(questionCountString, 2.58f, 1)
        val weekDurationString = getString(R.string.study_minue, weekDuration)
        studyMinute.text = buildSpannedText(weekDurationString, 2.58f, 2)
        GlideImageLoader.loadCircleBitmap(activity as YQBaseActivity,
            UserSession.getInstance().getPhotoUrl(), R.drawable.head_big,
                object : GlideImageLoader.BitmapCallback {
                    override fun onBitmapLoaded(bitmap: Bitmap?) {
                        imageView.setImageBitmap(bitmap)
                        // Snapshotted inside the avatar callback so the loaded photo appears in
                        // the image.
                        val bitmaps = snapshotScrollView(scrollWeekly)
                        callBack.onBitmap(bitmaps)
                    }
                })
    }

    // Stacks header, body and footer vertically and shows the views hidden for the snapshot again.
    private fun mergeThreeBitmaps(bitmapA: Bitmap?, bitmapB: Bitmap?, bitmapC: Bitmap?): Bitmap? {
        // Returns null as soon as any part is null, so nothing is drawn in that case.
        return if (bitmapA == null || bitmapB == null || bitmapC == null) {
            null
        } else {
            // The width is the screen width and the height is the sum of the parts; for example,
            // 300 + 1500 + 200 gives a 2000-pixel-high image.
            val newBitmap = Bitmap.createBitmap(
                DeviceInfo.getInstance().getScreenWidth(),
                bitmapA.height + bitmapB.height + bitmapC.height, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(newBitmap)
            canvas.drawBitmap(bitmapA, 0f, 0f, null)
            canvas.drawBitmap(bitmapB, 0f, bitmapA.height.toFloat(), null)
            canvas.drawBitmap(bitmapC, 0f, bitmapA.height.toFloat() + bitmapB.height, null)
            // The check is needed because the host may never set footView and scoreBottomView is
            // set only in the INTENT_SCORE branch; reading either uninitialised would throw.
            if (this::footView.isInitialized) {
                footView.visibility = View.VISIBLE
            }
            if (this::scoreBottomView.isInitialized) {
                scoreBottomView.visibility = View.VISIBLE
            }
            newBitmap
        }
    }

    /**
     * Sizes the bitmap by the first child's height, so the whole scrolled content is drawn rather
     * than the visible window. A scroll view with no child makes the height read throw; that
     * exception, like any other here, is logged and turns into null.
     */
    fun captureScrollView(scrollView: ScrollView?): Bitmap? {
        return if (scrollView == null) {
            null
        } else try {
            val h = scrollView.getChildAt(0).height
            val bitmap = Bitmap.createBitmap(
                DeviceInfo.getInstance().getScreenWidth(), h, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            scrollView.layout(
                0, 0, scrollView.measuredWidth,
                scrollView.measuredHeight
            )
            scrollView.draw(canvas)
            bitmap
        } catch (e: Exception) {
            Log.i("eeeeee", "snapshotByScrollView exception:\${e}")
            null
        }
    }

    /**
     * Paints a white background first, then draws the view; the bitmap height comes from
     * view.height, so the view must already be laid out.
     */
    fun captureView(view: View): Bitmap? {
        return try {
            val bitmap = Bitmap.createBitmap(
                DeviceInfo.getInstance().getScreenWidth(), view.height, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            canvas.drawColor(
                ContextCompat.getColor(
                    activity as YQBaseActivity,
                    R.color.color_ffffff
                )
            )
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            view.draw(canvas)
            bitmap
        } catch (e: Exception) {
            Log.i("eeeeee", "snapshotByScrollView exception:\${e}")
            null
        }
    }

    override fun onClick(v: View?) {
        // Repeated taps within the checker's window only show a toast and start no share.
        if (FastClickChecker.isFastClick()) {
            if (activity != null) {
                (activity as YQBaseActivity).showToastByResId(R.string.fast_text)
            }
            return
        }
        if (activity == null) {
            return
        }
        // The square path returns early, so it is never included in the usage report below.
        if (v?.getId() == R.id.layout_square) {
            if (UserSession.getInstance().hasNoPhone() && shareCallBack != null) {
                shareCallBack!!.onShare()
                return
            }
            checkPermissionAndSave()
            return
        }
        when (v?.getId()) {
            R.id.layout_wechat_new -> {
                shareChannel = "weixin"
                (activity as YQBaseActivity).checkAgreement(object : Refreshable {
                    override fun refresh() = shareToWeChat(TYPE_SESSION)
                })
            }
            R.id.layout_chat_zone_new -> {
                shareChannel = "wx_timeline"
                (activity as YQBaseActivity).checkAgreement(object : Refreshable {
                    override fun refresh() = shareToWeChat(TYPE_TIMELINE)
                })
            }
            R.id.layout_sina_new -> {
                shareChannel = "weibo"
                checkLoginAndShareWeibo()
            }
        }
        // Reported for every non-square click as soon as it happens, whether or not the share
        // later succeeds; both results are ignored.
        Injection.provideUserRepository().userShare(shareChannel, object : YQResponseCallback {
                    override fun onSuccess() {}
                    override fun onFailure(error: ApiError) {}
                })
    }

    private fun checkPermissionAndSave() {
        // Below API 23 there is no runtime permission, so the image is built and saved at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            prepareShareBitmap(object : BitmapCallBack {
                override fun onBitmap(bitmap: Bitmap?) {
                    saveAndShareToCommunity(bitmap)
                }
            })
            return
        }
        val permissions = arrayOf(
                StoragePermissions.getImagePermission(activity as YQBaseActivity)
                )
        // The image is built only after the storage permission is granted; a denial does nothing,
        // and the two strings are the texts the permission flow shows.
        PermissionManager.getInstance().requestPermissions(this,
                permissions, arrayOf("PREFERENCE_EXTERNAL_SHARE_AND_SAVE_CARDS"),
                object : PermissionRequester() {
                    override fun onAllGranted() {
                        prepareShareBitmap(object : BitmapCallBack {
                            override fun onBitmap(bitmap: Bitmap?) {
                                saveAndShareToCommunity(bitmap)
                            }
                        })
                    }

                    override fun onPermissionDenied(deniedPermission: String) {}
                }, getString(
                        R.string.allow_start_write_permission
                ), getString(
                R.string.permission_start_write_save))
    }

    /**
     * Saves the image, stores it as a one-item LocalMedia list in JSON under
     * KEY_SQUARE_POSTS_CACHE_IMAGES, closes the dialog and opens the community route. The value is
     * stored before the navigation starts.
     */
    private fun saveAndShareToCommunity(bitmap: Bitmap?) {
        ImageShareHelper.saveImage(activity, bitmap, true, object : ShareListener {
            override fun onUriReceived(uri: Uri?) {
                // With no saved uri the dialog stays open and nothing is stored.
                if (uri == null) {
                    return
                }
                val path = PictureFileUtils.getPath(context, uri)
                val mediaList = ArrayList<LocalMedia>()
                val media = LocalMedia()
                // The saved file is recorded as an already-compressed image whose compress path is
                // the file path.
                media.setCompressed(true)
                media.setCompressPath(path)
                mediaList.add(media)
                val saveData = YQGsonUtils.toJson(mediaList)
                MmkvPrefs.getInstance().putString(
                    "KEY_SQUARE_POSTS_CACHE_IMAGES",
                    saveData
                )
                (activity as YQBaseActivity).hideLoading()
                // dismissAllowingStateLoss lets the dialog close even if the save callback arrives
                // after the activity's state was saved.
                dismissAllowingStateLoss()
                ARouter.getInstance().build("/flutter/base_community")
                    .withString("FROM_TYPE", "INTENT_SHARE_DIALOG")
                    .withString("TYPE", "INTENT_COMMUNITY_POST").navigation()
            }

            override fun onFinished() {}
        })
    }

    /**
     * Weibo sharing waits for SdkInitHelper to report completion before building the image.
     */
    private fun checkLoginAndShareWeibo() {
        SdkInitHelper.requestPermission(
            5, activity as YQBaseActivity,
                object : SdkInitHelper.SdkCompletionListener {
                    override fun onComplete() {
                        shareWeibo()
                    }
                })
    }

    private fun shareToWeChat(type: Int) {
        val wxApi = WXAPIFactory.createWXAPI(activity, getWeChatAppId())
        // When WeChat is missing, only a toast is shown and no image is built.
        if (!wxApi.isWXAppInstalled) {
            (activity as YQBaseActivity).showToastByResId(
                R.string.please_install_wechat)
            return
        }
        try {
            wxApi.registerApp(getWeChatAppId())
            prepareShareBitmap(object : BitmapCallBack {
                override fun onBitmap(bitmap: Bitmap?) {
                    val imageObj = WXImageObject(bitmap)
                    (activity as YQBaseActivity).hideLoading()
                    val msg = WXMediaMessage(imageObj)
                    // Guards the division by the height; a null or zero-height image is sent with
                    // no thumbnail.
                    if (bitmap != null && bitmap.height != 0) {
                        val thumbBmp = Bitmap.createScaledBitmap(
                            bitmap,
                            bitmap.width * THUMB_SIZE / bitmap.height,
                            THUMB_SIZE, true
                        )
                        // The scaled thumbnail is JPEG-encoded into the message's thumbData.
                        msg.thumbData = ImageUtils.compressJpeg100(thumbBmp, false)
                    }
                    val req = SendMessageToWX.Req()
                    req.message = msg
                    // Any type other than TYPE_SESSION goes to the timeline.
                    req.scene = if (type == TYPE_SESSION) SendMessageToWX.Req.WXSceneSession
                        else SendMessageToWX.Req.WXSceneTimeline
                    wxApi.sendReq(req)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getWeChatAppId(): String? {
        return ViewStyler.getInstance().wxAppId
    }

    /**
     * Fills the image part of a Weibo message once the bitmap is ready; a null bitmap sends the
     * message without an image.
     */
    private fun shareWeibo() {
        val imageObject = ImageObject()
        val webpageObject = WebpageObject()
        val weiboMessage = WeiboMultiMessage()
        prepareShareBitmap(object : BitmapCallBack {
            override fun onBitmap(bitmap: Bitmap?) {
                (activity as YQBaseActivity).hideLoading()
                if (bitmap != null) {
                    imageObject.setImageData(bitmap)
                    weiboMessage.imageObject = imageObject
                }
                if (wbApi != null) {
                    wbApi?.shareMessage(activity, weiboMessage, false)
                }
            }
        })
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The isInitialized check lets hosts that never set the callback dismiss without an
        // exception.
        if (this::dismissCallBack.isInitialized) {
            dismissCallBack.onDismissed()
        }
    }

    /**
     * Applies the scale and bold style from index 0 up to length minus diff, leaving the last diff
     * characters at normal style.
     */
    fun buildSpannedText(txt: String, scale: Float, diff: Int): Spanned {
        return TextSpanUtils.getInstance().applySizeBold(
                activity, txt, 0,
                txt.length - diff, scale)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
