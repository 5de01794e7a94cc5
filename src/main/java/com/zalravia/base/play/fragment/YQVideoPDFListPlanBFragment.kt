/*
 * Lists a lesson's PDF handouts and, on a tap, opens one from disk or downloads it first, then
 * renders it in the embedded viewer with page tracking. newInstance packs the arguments,
 * initArguments unpacks them, and initViews then needs both lesson and room to be present. For
 * together courses it shows a used/total count of free PDF views kept on room, reports first views
 * to the lesson repository, and hides the count for bought lessons or VIP users as found by
 * refreshVipStatus. A user-try mode replaces those limits with a per-course try count. isLoading
 * and currentPdfInfo link a tap to the one download in progress.
 */
package com.zalravia.base.play.fragment

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.zalravia.R
import com.zalravia.base.adapter.YQRecyclerViewAdapter
import com.zalravia.base.fragment.YQBaseDataBindingFragment
import com.zalravia.base.model.YQVideoIntentMessage
import com.zalravia.base.play.adapter.YQVideoPDFListAdapter
import com.zalravia.base.play.view.gensee.YQVideoPlanBActivity
import com.zalravia.base.play.viewmodel.YQVideoViewModel
import com.zalravia.databinding.FragmentVideoPdfListPlanBBinding
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.course.coursedata.YQEnterClassRoom
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege

import app.util.NetworkHelper
import app.util.TextSpanUtils
import app.util.AppStateUtils
import app.util.CourseState
import app.util.FileCacheManager
import app.albedor.ActiveLogHelper
import app.cache.CourseDatabase
import app.download.PdfDownloadHelper
import app.core2.error.ApiError
import app.common.click.FastClickChecker
import com.alibaba.android.arouter.launcher.ARouter

import java.io.File
import java.text.DecimalFormat

class YQVideoPDFListPlanBFragment : YQBaseDataBindingFragment<FragmentVideoPdfListPlanBBinding, YQVideoViewModel>(), View.OnClickListener,
        YQRecyclerViewAdapter.OnItemClickListener<YQPdfInfo> {
    /**
     * A new helper is created on every downloadPdf call, and only the latest one is kept here.
     */
    private lateinit var pdfLectureManager: PdfDownloadHelper
    private var room: YQEnterClassRoom? = null
    private var lesson: YQLesson? = null
    private var courseId: Int = 0
    private var isShowAd: Boolean = false
    private var isTogether: Boolean = false
    /**
     * The item last tapped, set in onItemClick2 before openPdf runs; downloadPdf and its callbacks
     * write progress through this field rather than through their parameter.
     */
    private var currentPdfInfo: YQPdfInfo? = null
    private lateinit var adapter: YQVideoPDFListAdapter

    /**
     * True from the start of a download until it completes or fails; while it is set, taps only
     * show a loading toast.
     */
    private var isLoading: Boolean = false
    /**
     * Used and total free views as strings, refreshed by updateSubscribeText; onItemClick2 parses
     * both with !!, so they must be set first.
     */
    private var lessonSubscribeCount: String? = null
    private var pdfSubscribeCount: String? = null
    /**
     * Makes a view count locally at most once per fragment instance, on top of room's own flag.
     */
    private var isSubscribedByPlay: Boolean = false
    /**
     * Set by refreshVipStatus; a VIP skips the free-view limit and the view report made after a
     * download.
     */
    private var isVipUser:Boolean=false
    private var fromAudition:Boolean=false
    private var fromUserTry:Boolean =false
    /**
     * Last VIP status code stored by refreshVipStatus (0, 1 or 2), logged by reportVipStatus.
     */
    private var vipStatus:Int=0
    /**
     * Number of PDFs a user-try visitor may open in this course.
     */
    private var tryCount=0
    private var examTestType:String?=null

    companion object {

        private const val ROOM_KEY = "ROOM"
        private const val COURSE_ID_KEY = "COURSE_ID"
        private const val LESSON_KEY = "LESSON"
        private const val IS_SHOW_AD_KEY = "IS_SHOW_AD"
        private const val IS_TOGETHER_KEY = "IS_TOGETHER"
        private const val FROM_AUDITION_KEY="FROM_AUDITION"
        private const val FROM_USER_TRY_KEY="FROM_USER_TRY"
        private const val COURSE_TRY_COUNT_KEY="COURSE_TRY_COUNT"
        private const val EXAM_TEST_TYPE_KEY="EXAM_TEST_TYPE"

        /**
         * With a null message no arguments are set, so initArguments leaves lesson and room null
         * and initViews then fails on its !!. The ad flag becomes true for any nonzero lessonAdId,
         * and the exam type id is stored as the name AppStateUtils returns for it.
         */
        @JvmStatic
        fun newInstance(message: YQVideoIntentMessage?): YQVideoPDFListPlanBFragment {
            return YQVideoPDFListPlanBFragment().apply {
                if (message != null) {
                    val bundle = Bundle()

                    // The course id is stored only when a room is present; without one,
                    // initArguments reads 0.
                    message.room?.run {
                        bundle.putParcelable(ROOM_KEY, this.enterClassRoom)
                        bundle.putInt(COURSE_ID_KEY, this.courseId)
                    }

                    (message.lesson)?.let {
                        bundle.run {
                            putParcelable(LESSON_KEY, it)
                            putBoolean(IS_SHOW_AD_KEY, it.lessonAdId != 0)
                        }
                    }
                    bundle.putBoolean(IS_TOGETHER_KEY, message.isFromTogetherCourse)
                    bundle.putBoolean(FROM_AUDITION_KEY, message.isFromAudition)
                    bundle.putBoolean(FROM_USER_TRY_KEY, message.isFromUserTry)
                    bundle.putInt(COURSE_TRY_COUNT_KEY, message.courseTryCount)
                    bundle.putString(EXAM_TEST_TYPE_KEY, AppStateUtils.getInstance().getExamTypeName(message.examTypeId))
                    arguments = bundle
                }
            }
        }
    }

    /**
     * Must run before initViews, which dereferences lesson and room; missing keys give null, 0 or
     * false.
     */
    override fun initArguments() {
        arguments?.run {
            room = getParcelable(ROOM_KEY)
            lesson = getParcelable(LESSON_KEY)
            courseId = getInt(COURSE_ID_KEY)
            isTogether = getBoolean(IS_TOGETHER_KEY)
            isShowAd = getBoolean(IS_SHOW_AD_KEY)
            fromAudition=getBoolean(FROM_AUDITION_KEY)
            fromUserTry=getBoolean(FROM_USER_TRY_KEY)
            tryCount=getInt(COURSE_TRY_COUNT_KEY)
            examTestType=getString(EXAM_TEST_TYPE_KEY)
            // Tags every later log call from the tracker params with this course id.
            putIntParam("course_id", courseId)
        }
    }

    override fun initViews() {
        binding.freeBuyLayout.setOnClickListener(this)
        binding.deleteButton.setOnClickListener(this)

        adapter = YQVideoPDFListAdapter(baseActivity)
        adapter.setItemClickListener(this)
        binding.pdfListView.layoutManager = LinearLayoutManager(baseActivity)
        binding.pdfListView.itemAnimator = DefaultItemAnimator()
        binding.pdfListView.adapter = adapter

        // The lesson's own list is used first, and the room's list only when the lesson has none.
        // sortWith sorts that list in place by ascending type, so the source object is reordered
        // too.
        val pdfInfoList = lesson!!.pdfInfoList ?: room!!.pdfInfoList
        pdfInfoList.sortWith(kotlin.Comparator { bean1, bean2 ->
            bean1.type - bean2.type
        })
        adapter.setDataList(pdfInfoList)
        // updateSubscribeText runs first so that refreshVipStatus can afterwards hide the free
        // count for bought lessons or VIP users.
        updateSubscribeText()
        refreshVipStatus()
    }

    //1:打开pdf
    private fun openPdf(pdfInfo: YQPdfInfo) {
        // Logged on every open attempt in a try mode, before it is known whether the file must be
        // downloaded.
        reportTryLessonType()
        val result = pdfInfo.getPdfLocalPath(courseId, lesson!!.id, pdfInfo.id)

        // With no local path, or no file at that path, the PDF is downloaded, after a prompt when
        // not on Wi-Fi; otherwise it is rendered straight from disk.
        if (result == "" || !pdfFileExists(result)) {
            if (NetworkHelper.isNetworkAvailable()) {
                if (!NetworkHelper.getInstance().isWifiConnected) {
                    // The size is shown in MB with one decimal; e.g. a fileSize of 3,145,728
                    // becomes "3.0M".
                    val df = DecimalFormat("#0.0")

                    baseActivity.showAlertDialog(R.string.network_prompt,
                            getString(R.string.judge_network_pdf_download, df.format(pdfInfo.fileSize / 1024.0 / 1024.0) + "M"),
                            R.string.continue_download, R.string.cancel,
                            DialogInterface.OnClickListener { _, _ ->
                                if (FastClickChecker.isFastClick()) {
                                    // A confirm tapped too soon after another click only shows a
                                    // toast and starts no download.
                                    showToastResource(R.string.fast_text)
                                } else {
                                    downloadPdf(pdfInfo)
                                }
                            }, null)
                } else {
                    downloadPdf(pdfInfo)
                }
            } else {
                baseActivity.showNoNetworkToast()
            }
        } else {
            pdfInfo.lessonName = lesson!!.name
            pdfInfo.courseId = courseId
            pdfInfo.lessonId = lesson!!.id
            binding.isPdfViewerVisible=true
            renderPdf(pdfInfo, result)

            // 记录观看PDF讲义
            if (!room!!.isSubscribeLessonPdf && !isSubscribedByPlay) {
                // The first view of a PDF already on disk raises the free count locally only; no
                // report goes to the repository on this path. E.g. a used count of "2" becomes 3
                // and the text is redrawn.
                room!!.lessonSubscribeCount=(Integer.parseInt(lessonSubscribeCount ?: "0") + 1)
                room!!.isSubscribeLessonPdf=true
                updateSubscribeText()
                isSubscribedByPlay = true
            }
        }
    }

    /**
     * Reports the lesson-level PDF view to the repository and discards the outcome through
     * EmptyCourseCallback.
     */
    private fun subscribeLessonPdf() {
        Injection.provideLessonRepository().userLessonPdfSubscribe(courseId, lesson!!.id,EmptyCourseCallback() )
    }

    /**
     * Logs only in audition or user-try mode: audition is sent as "1" and wins if both flags are
     * set, and user try as "2".
     */
    private fun reportTryLessonType() {
        if (!fromAudition&&!fromUserTry) return
        // Mutates the shared tracker params, so try_lesson_type stays in it for later log calls too.
        ActiveLogHelper.logOperation(6116, pageTracker.params.apply {
            put("try_lesson_type", if (fromAudition) "1" else "2")
        })
    }

    /**
     * Logs the status last stored by refreshVipStatus, so it is 0 if that method has not yet set
     * it.
     */
    private fun reportVipStatus() {
        if (!isTogether) return
        ActiveLogHelper.logOperation(6107, pageTracker.params.apply {
            put("vip_status", vipStatus.toString())
        })
    }

    /**
     * Copies both counts from room into the string fields on every call, for any course. It then
     * redraws the free-view text only for together courses with a nonzero total.
     */
    private fun updateSubscribeText() {
        lessonSubscribeCount = room!!.lessonSubscribeCount.toString()
        pdfSubscribeCount = room!!.enterClassRoomCourseData.lessonPdfSubscribeCount.toString()

        var isVipText: Boolean = false
        if (isTogether && room!!.enterClassRoomCourseData.lessonPdfSubscribeCount != 0 && room!!.enterClassRoomCourseData.lessonPdfSubscribeCount!=0) {
            // Used >= total means the free views are spent; e.g. used 7 of 5 is clamped below, so
            // "5/5" is shown with the used-up message.
            isVipText= Integer.parseInt(lessonSubscribeCount!!) >= Integer.parseInt(pdfSubscribeCount!!)

            // 已用次数不超过总次数
            if (isVipText) {
                lessonSubscribeCount=pdfSubscribeCount
            }

            val allString = "$lessonSubscribeCount/$pdfSubscribeCount"//10/10

            // The used-up text names the VIP for the course's exam type. It falls back to "VIP"
            // when there is no together course query or no matching VIP.
            val explainText = if (isVipText) {
                val vipList = YQUserPrivilege.getInstance().vipListModel
                val courseQuery = CourseState.getInstance().togetherCourseQuery
                val vipName = if (courseQuery != null) {
                    vipList.getVip(courseQuery.getUseVipExamTestType(examTestType))?.name ?: "VIP"
                } else {
                    "VIP"
                }
                getString(R.string.vip_video_pdf_experience_out, lessonSubscribeCount, vipName)
            } else {
                getString(R.string.vip_video_pdf_experience, pdfSubscribeCount, lessonSubscribeCount)
            }

            var spannableSting = SpannableString(explainText)

            // The used part of the "used/total" text is enlarged 1.7 times; e.g. in "3/5" only the
            // "3" grows.
            binding.percentCountText.text=TextSpanUtils.getInstance().applyRelativeSize(baseActivity, allString, 0, lessonSubscribeCount!!.length, 1.7f)
            val typedValue = TypedValue()
            // Resolves the theme attribute to a color resource that every highlight span below
            // uses.
            baseActivity.theme.resolveAttribute(R.attr.color_fdd4a0_caa980, typedValue, true)
            if (isVipText) {
                binding.isPdfFreeCountVisible=false
                val foregroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(baseActivity, typedValue.resourceId))
                // The offsets assume where the count sits in the formatted resource text: in the
                // used-up message it starts at index 7.
                spannableSting.setSpan(foregroundColorSpan, 7, 7 + lessonSubscribeCount!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                binding.isPdfFreeCountVisible=true
                // 高亮已用次数和总次数
                var foregroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(baseActivity, typedValue.resourceId))
                // In the remaining-views text the first highlight starts at index 4, and the
                // second starts 10 characters after the first number ends. E.g. a used count of
                // "3" puts the second span at 15, with the length of the total.
                spannableSting.setSpan(foregroundColorSpan, 4, 4 + lessonSubscribeCount!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                foregroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(baseActivity, typedValue.resourceId))
                val startIndex = 4 + lessonSubscribeCount!!.length + 10
                spannableSting.setSpan(foregroundColorSpan, startIndex, startIndex + pdfSubscribeCount!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            binding.percentCountExplainText.text=spannableSting
        }
    }

    //2:下载pdf
    private fun downloadPdf(pdfInfo: YQPdfInfo) {
        showToastMessage(getString(R.string.loading))
        isLoading = true
        // currentPdfInfo must already be the tapped item. Setting progress 1 redraws it as started
        // before any callback arrives.
        currentPdfInfo!!.progress=1
        adapter.notifyDataSetChanged()

        pdfLectureManager = PdfDownloadHelper()
        pdfLectureManager.startDownload(courseId, lesson!!.id, pdfInfo,isTogether, object : PdfDownloadHelper.DownloadCallback {
            override fun onComplete(result: String?) {
                // Each callback touches views only while the activity is alive and the fragment is
                // attached, because a download can finish after the user leaves; otherwise the
                // result is ignored.
                if (baseActivity != null && !baseActivity.isFinishing && isAdded) {
                    if (!isTogether&&!fromUserTry&&!fromAudition)
                        showToastMessage(getString(R.string.see_in_video_manager))
                    isLoading = false

                    binding.isPdfViewerVisible=true
                    // Renders currentPdfInfo, not pdfInfo, so it depends on no other item having
                    // been tapped meanwhile; isLoading blocks such taps.
                    renderPdf(currentPdfInfo!!, result!!)
                    currentPdfInfo!!.isDownloaded=true
                    adapter.notifyDataSetChanged()
                    // This report must come before the local block below, which sets
                    // isSubscribeLessonPdf and would otherwise suppress it.
                    if (isTogether && !room!!.isSubscribeLessonPdf&&!isVipUser) {
                        // 观看了PDF讲义，上报计数
                        subscribeLessonPdf()
                    }
                    // 免费计数加一
                    if (!room!!.isSubscribeLessonPdf && !isSubscribedByPlay) {
                        // The same once-only local bump as in openPdf; e.g. "4" becomes 5.
                        val presentFreeCount = Integer.parseInt(lessonSubscribeCount ?: "0") + 1
                        room!!.lessonSubscribeCount=presentFreeCount
                        room!!.isSubscribeLessonPdf=true
                        updateSubscribeText()
                        isSubscribedByPlay = true
                    }
                }
            }

            override fun onProgress(progress: Int) {
                if (baseActivity != null && !baseActivity.isFinishing && isAdded) {
                    // Negative progress resets the item to 0 and leaves isLoading as it was.
                    if (progress < 0) {
                        currentPdfInfo!!.progress=0
                        adapter.notifyDataSetChanged()
                        return
                    }

                    isLoading = true

                    if (currentPdfInfo != null) {
                        // Zero is shown as 1, so a running download never sits at 0, the value
                        // used by the reset above.
                        currentPdfInfo!!.progress=if (progress == 0) 1 else progress
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            override fun onError(error: Throwable?) {
                if (baseActivity != null && !baseActivity.isFinishing && isAdded) {
                    // Clearing the flag lets items be tapped again; the item's progress keeps its
                    // last value.
                    isLoading = false
                    showToastMessage(error!!.message)
                }
            }
        })
    }

    /**
     * Loads the file into pdfViewer at the page saved for this PDF, shows "page /total", and
     * writes the scroll position back to CourseDatabase.
     */
    private fun renderPdf(pdfInfo: YQPdfInfo, result: String) {
        // One-element holder for the page count: onLoad writes it and onPageScroll reads it. It
        // stays 1 until loading completes.
        var pageCount = intArrayOf(1)
        // An empty path falls back to the download path recorded for the item's course, lesson, id
        // and type; if that is empty too, nothing is rendered.
        val path = if (TextUtils.isEmpty(result))
            CourseDatabase.getInstance().getLectureDownloadPath(pdfInfo.courseId, pdfInfo.lessonId, pdfInfo.id, pdfInfo.type)
        else
            result
        if (!TextUtils.isEmpty(path)) {
            val page = CourseDatabase.getInstance().getPdfPage(courseId, lesson!!.id, pdfInfo.id)
            val file = File(path)
            binding.pdfViewer.fromFile(file).defaultPage(page).onLoad { nbPages ->
                pageCount[0] = nbPages
                binding.pagesNumText.text = String.format("%s /%s", 1, nbPages)
                binding.isPdfNightCoverVisible=isUserLoggedIn()
                // In user-try mode, a PDF not yet marked as tried reports the remaining tries
                // once, then is marked so later opens stay quiet. E.g. tryCount 3 with 1 used
                // gives leave 2 and a message built from 1, 3 and 2.
                if (fromUserTry&&!pdfInfo.isUserTry()){
                    val count=CourseState.getInstance().getUserPdfTryCount(courseId)
                    val leave=tryCount-count
                    // No tries left shows the used-up message, where both placeholders are
                    // tryCount.
                    if (leave<=0){
                        showToastMessage(getString(R.string.user_course_try_video_pdf_end,tryCount,tryCount))
                    } else  {
                        showToastMessage(getString(R.string.user_course_try_video_pdf_left,count,tryCount,leave))
                    }
                    pdfInfo.setIsUserTry(1)
                    adapter.notifyDataSetChanged()
                }
            }.onPageScroll { page, pageOffset -> // 当前页，页面偏移量
                val p = if ((pageCount[0] * pageOffset).toInt() == 0) {
                    1
                } else {
                    (pageCount[0] * pageOffset).toInt()
                }
                binding.pagesNumText.text = String.format("%s /%s", p, pageCount[0])
                CourseDatabase.getInstance().savePdfPage(courseId, lesson!!.id, pdfInfo.id, (pageCount[0] * pageOffset).toInt())
            }.onError { showToastMessage(getString(R.string.pdf_error))
                // Deleting the file and its record makes the next open download it again, since
                // openPdf then finds no file.
                FileCacheManager().delete2(path)
                CourseDatabase.getInstance().deleteLectureByPath(path)
            }.enableAnnotationRendering(true).swipeHorizontal(false).spacing(1).load()
        }
    }

    /**
     * Negative positions are ignored. User-try mode has its own checks and returns early;
     * otherwise the free-view limit, the loading state and click speed decide whether openPdf
     * runs.
     */
    override fun onItemClick2(data: YQPdfInfo, position: Int) {
        if (position<0) return
        if (fromUserTry){
            if (!NetworkHelper.isNetworkAvailable()) {
                showToastResource(R.string.no_network_message)
            } else  if (FastClickChecker.isFastClick()) {
                showToastResource(R.string.fast_text)
            } else if (isLoading) {
                showToastMessage(getString(R.string.lecture_loading_now))
            } else {
                currentPdfInfo=data
                // Items already tried, and lessons open to tries, open without using the try
                // count.
                if (data.isUserTry()){
                    openPdf(data)
                } else {
                    if (lesson!!.isCanTry){
                        openPdf(data)
                    } else {
                        val count=CourseState.getInstance().getUserPdfTryCount(courseId)
                        // E.g. tryCount 3 with 3 already used blocks any further PDF.
                        if (count>=tryCount){
                            showToastMessage(getString(R.string.user_course_try_video_pdf_end,tryCount,tryCount))
                        } else {
                            // Registers this PDF as a try with the repository and opens it only on
                            // success; a failure goes to showError.
                            Injection.provideLessonRepository().userLessonPdfSubscribe(courseId, lesson!!.id, data.id,object :YQICourseCallback<Boolean>{
                                override fun onSuccess(isSuccess: Boolean?) {
                                    openPdf(data)
                                }

                                override fun onFailure(apiError: ApiError?) {
                                    showError(apiError)
                                }

                            })
                        }
                    }
                }
            }
            return
        }
        // 如果是随到 用户计数已经超过计数值 并且不是免费 则不能下载
        if (!room!!.isSubscribeLessonPdf&&lessonSubscribeCount!!.toInt()>=
                pdfSubscribeCount!!.toInt()&&
                isTogether&&
                pdfSubscribeCount!!.toInt()>0 &&
                !(lesson?.isBought?:false)
                &&!isVipUser){
            // Blocked only for a together course not yet counted for this lesson whose positive
            // total is used up, e.g. 5 of 5, on a lesson neither bought nor covered by VIP.
            showToastMessage(getString(R.string.chance_out))
        } else if (isLoading) {
            showToastMessage(getString(R.string.lecture_loading_now))
        } else {
            // Must be set before openPdf, because downloadPdf writes progress through
            // currentPdfInfo!!.
            this.currentPdfInfo=data
                // 打开PDF 或下载
                if (FastClickChecker.isFastClick()) {
                    showToastResource(R.string.fast_text)
                } else {
                    openPdf(data)
                }
        }
    }

    private fun pdfFileExists(path: String): Boolean {
        val file = File(path)
        return file.exists()
    }

    override fun createViewModel(): YQVideoViewModel {
        return YQVideoViewModel()
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): FragmentVideoPdfListPlanBBinding {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_video_pdf_list_plan_b, parent, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 99 matches the VIP detail navigation in onClick, so returning from that
        // screen reads the VIP status again.
        if (requestCode == 99) {
            refreshVipStatus()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        baseActivity = context as YQVideoPlanBActivity
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.delete -> {
                // Hides the viewer, so the list is shown again.
                binding.isPdfViewerVisible=false
                binding.isPdfNightCoverVisible=isUserLoggedIn()
            }
            R.id.ll_free_buy -> { // 购买讲义免费或查看VIP
                reportVipStatus()
                val courseQuery = CourseState.getInstance().togetherCourseQuery
                val useVipExamTestType = if (courseQuery != null) courseQuery.getUseVipExamTestType(examTestType) else ""
                // Opens the VIP detail route with origin 4 and the course's exam type, which is
                // empty without a together course query; code 99 brings the result back to
                // onActivityResult.
                ARouter.getInstance().build("/privilege/vip_detail").withInt(
                    "INTENT_VIP_FROM_ORDER",4).withString("INTENT_EXAM_TEST_TYPE",useVipExamTestType).navigation(baseActivity,99)
            }
        }
    }

    /**
     * Runs only for together courses. A bought lesson hides both the free count and the VIP
     * status. Otherwise the status for the course's exam type decides: 0 or 2 means not VIP, 1
     * means VIP, and any other value changes nothing.
     */
    private fun refreshVipStatus() {
        if (!isTogether) return
        val hasBuy = lesson?.isBought ?: false
        if (hasBuy) {
            binding.isPdfFreeCountVisible=false
            binding.isVipStatusVisible=false
            return
        }

        val vipStatusList = YQUserPrivilege.getInstance().model
        val courseQuery = CourseState.getInstance().togetherCourseQuery
        val currentExamTest = if (courseQuery != null) courseQuery.getUseVipExamTestType(examTestType) else ""
        val printStatus = vipStatusList.getVipStatus(currentExamTest!!)

        when(printStatus) {
            0, 2 -> {
                // Equals printStatus in both cases.
                vipStatus = if(printStatus == 0) 0 else 2
                isVipUser = false
                binding.isVipStatusVisible=false

                // The free count is shown again only when the course has a nonzero total.
                if (isTogether && room!!.enterClassRoomCourseData.lessonPdfSubscribeCount != 0) {
                    binding.isPdfFreeCountVisible=true
                }
            }
            1 -> {
                vipStatus = printStatus
                isVipUser = true
                // VIP users see their status view in place of the free count.
                binding.isPdfFreeCountVisible=false

                binding.isVipStatusVisible=true
                binding.vipStatusView.apply {
                    setFromType(4)
                    updateVipStatus(currentExamTest)
                }
            }
        }
    }
}
