/*
 * Shows a bottom, full-screen dialog where a viewer rates the teacher of a lesson, writes up to
 * 100 characters of comment, attaches up to three images, and submits it all to the lesson
 * repository. bindViews first reads the arguments into fields, then finds the views, then sets up
 * the teacher info, star rating, text field, keyboard handling and image grid, in that order. On
 * submit, any selected images are handed to OssUploader2, and submitCourseRate runs once the
 * number of returned ids equals the number of selected media. With no images, submitCourseRate
 * runs directly. The submitted flag and the registered listeners carry the outcome back to the
 * host.
 */
package com.zalravia.lessonlist.lessonlist.view

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.image.glide.GlideImageLoader
import app.core2.error.ApiError
import app.common.click.FastClickChecker
import app.lib.base.core.ui.toast.ToastUtils2
import app.albedor.ActiveLogHelper
import app.util.AppRuntime
import app.util.AppSettings
import app.util.NetworkHelper
import app.util.OssUploader2
import app.util.SoftKeyboardWatcher
import app.util.TimeUtils
import app.cache.CourseDatabase

import com.luck.picture.lib.entity.LocalMedia
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.adapter.YQFullyGridLayoutManager
import com.zalravia.base.adapter.YQGridImageLittleAdapter
import com.zalravia.base.dialog.YQBaseDialogFragment
import com.zalravia.base.model.YQVideoIntentMessage
import com.zalravia.base.play.YQBaseVideoActivity
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQResponseCallback
import com.zalravia.logicprocessor.model.config.YQCourseRateConfig
import com.zalravia.logicprocessor.model.config.YQGetCourseRateConfig

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

import java.math.BigDecimal

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Views are filled in bindViews through the base class's holder, so the lateinit view fields below
 * are usable only after binding.
 */
class YQCourseRateDialogFragment : YQBaseDialogFragment() {

    /**
     * Read from the "ARG_VIDEO_MESSAGE" argument; supplies the course, lesson and room ids, the
     * comma-separated teacher ids, names and photos, and whether single-star recruitment mode
     * applies.
     */
    var videoMessage: YQVideoIntentMessage? = null//课程信息和老师信息
    var dismissListener: DismissListener? = null
    /**
     * Read in the success callback of submitCourseRate, so registerSuccessListener must be called
     * before a submission can succeed, or the access throws UninitializedPropertyAccessException.
     */
    lateinit var successListener: SuccessListener
    /**
     * Multi-item rating setup; the host may set it before binding, otherwise setupRateViews takes
     * it from YQCourseRateConfig, and resetState sets it back to null.
     */
    var rateConfig: YQGetCourseRateConfig? = null
    lateinit var editText: EditText
    lateinit var closeView: ImageView//关闭按钮
    lateinit var teacherPhoto: ImageView//老师头像
    lateinit var teacherName: TextView//老师姓名
    lateinit var rateStarView: YQRateStarsView//星级评价栏
    lateinit var singleRateStarView: YQSingleRateStarsView//招聘星级
    lateinit var submitButton: TextView //提交按钮
    lateinit var imageRecyclerView: RecyclerView//图片列表
    /**
     * Read once when the fragment object is created, not on each binding.
     */
    val isNightMode: Boolean = AppSettings.getInstance().isNightMode
    /**
     * Used only in recruitment mode; stays 0 until a star is chosen, and the submit button stays
     * disabled until then.
     */
    var singleStarScore: Int = 0//招聘老师星级
    /**
     * Shared by the grid adapter, the picker's preselection, onActivityResult, uploadImages and
     * the submit branch; null or empty means no upload step.
     */
    var selectedMedia: List<LocalMedia>? = null//选中的图片
    /**
     * Collects the ids returned by uploads; reset in initImageGrid and at the start of
     * uploadImages, then sent as-is with the rate request.
     */
    lateinit var imageJSONArray: JSONArray //上传的图片id
    /**
     * Start timestamp from the arguments; 0 means unknown, and the reported watch duration is then
     * 0.
     */
    var watchStartTime: Long = 0//观看开始时间
    var lessonProgress: String = ""
    lateinit var contentView: View//对话框内容View
    lateinit var scrollView: ScrollView // 上下滑动view
    lateinit var hideKeyBordEmptyView: View//隐藏键盘用的View
    lateinit var imageCommentView: View//上传图片评论部分
    lateinit var adapter: YQGridImageLittleAdapter
    /**
     * Set by the multi-item star view's callback; when the text is empty it picks between the
     * plain label and the label that asks for written feedback.
     */
    var rateSuccess: Boolean = false // 评分成功
    /**
     * Passed to DismissListener on every dismiss: the close button sets it true, and a successful
     * submit sets it false.
     */
    var submitted: Boolean = false//点击关闭按钮关闭弹窗
    /**
     * Put into the text field 200 ms after binding.
     */
    var draftText: String = ""

    //课堂中弹出评价框
    var appearOnCourse: Boolean = false

    //播放页退出弹出评价框
    var appearFromPlayer: Boolean = false

    //课程结束弹出评价框
    var appearAfterLesson: Boolean = false

    override fun bindViews(holder: YQBaseDialogFragment.DialogViewHolder?, fragment: YQBaseDialogFragment?) {
        setShowBottom(true)
        setAllScreen(true)
        // Nothing is read or wired when holder is null. Missing arguments fall back to null,
        // false, 0 or an empty string.
        if (holder != null) {
            videoMessage = arguments?.getParcelable<YQVideoIntentMessage>("ARG_VIDEO_MESSAGE")
            appearOnCourse = arguments?.getBoolean("ARG_PARAM1") ?: false
            appearFromPlayer = arguments?.getBoolean("ARG_PARAM2") ?: false
            appearAfterLesson = arguments?.getBoolean("ARG_PARAM3") ?: false
            //观看开始时间
            watchStartTime = arguments?.getLong("ARG_PARAM4") ?: 0L
            //记录观看进度
            lessonProgress = arguments?.getString("ARG_PARAM5") ?: ""
            // initViews must run first, because every later setup step uses the lateinit views it
            // assigns.
            initViews(holder)
            setupTeacherInfo()
            setupRateViews()
            initEditText()
            setupKeyboardListener()
            initImageGrid()
        }
    }

    /**
     * Builds a 3-column grid. The adapter's add callback opens the gallery picker with the current
     * selection preselected and at most 3 images; the picker's result comes back through
     * onActivityResult with CHOOSE_REQUEST.
     */
    private fun initImageGrid() {
        imageJSONArray = JSONArray()
        // Guarantees a non-null list that the adapter and the picker can share.
        if (selectedMedia == null || selectedMedia!!.isEmpty()) {
            selectedMedia = ArrayList()
        }
        val manager =
            YQFullyGridLayoutManager(
                activity,
                3,
                RecyclerView.VERTICAL,
                false
            )
        imageRecyclerView.layoutManager = manager
        adapter = YQGridImageLittleAdapter(
            activity,
            {
                PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(app.image.glide.PictureGlideEngine.INSTANCE)
                    .maxSelectNum(3)
                    .imageSpanCount(3)
                    .isCamera(false)
                    .minSelectNum(1)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .enableCrop(false)
                    .compress(true)
                    .previewImage(true)
                    .isZoomAnim(true)
                    .freeStyleCropEnabled(true)
                    .selectionData(selectedMedia)//设置原图选中Media
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            },
            true,
            isNightMode
        )
        adapter.setMediaList(selectedMedia)
        // Matches maxSelectNum(3) above, so the grid and the picker agree on the limit.
        adapter.setSelectMax(3)
        imageRecyclerView.adapter = adapter
    }

    private fun initEditText() {
        // The LengthFilter caps input at MAX_TEXT_LENGTH; with the cap, length can reach 100 but
        // not exceed it, so the toast below fires on any change that leaves the field full.
        val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(MAX_TEXT_LENGTH))
        editText.filters = filters
        editText.text.clear()
        // The draft is set 200 ms later, after the watcher below is attached, so that change also
        // updates the submit label.
        Handler(Looper.getMainLooper()).postDelayed({ editText.setText(draftText) }, 200)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Label rule: any text gives the thanks label; empty text after a successful rating
            // gives the label asking for text; otherwise the plain label.
            override fun afterTextChanged(editable: Editable?) {
                val length = editable?.length ?: 0
                if (length > 0) {
                    submitButton.text = "提交（感谢你的文字评价）"
                } else {
                    if (rateSuccess) {
                        submitButton.text = "提交（期待您的文字反馈）"
                    } else {
                        submitButton.text = "提交"
                    }
                }
                if (length >= MAX_TEXT_LENGTH) {
                    // The toast is shown only when the host is a YQBaseActivity.
                    if (activity is YQBaseActivity) {
                        ToastUtils2.showToast("最多输入100字~")
                    }
                }
            }
        })
    }

    private fun setupKeyboardListener() {
        val softKeyboardWatcher = SoftKeyboardWatcher(activity)
        softKeyboardWatcher.setListener(object : SoftKeyboardWatcher.KeyboardVisibilityListener {
            // Shrinks the spacer and scrolls to the bottom so the field stays above the keyboard,
            // then requests focus 500 ms later, after the layout change.
            override fun onKeyboardShown(height: Int) {
                resizeContentLayout(true)
                scrollView.fullScroll(View.FOCUS_DOWN)
                Handler(Looper.getMainLooper()).postDelayed({ editText.requestFocus() }, 500)
            }

            override fun onKeyboardHidden() {
                resizeContentLayout(false)
            }
        })
    }

    private fun setupRateViews() {
        // Recruitment mode hides the multi-item stars, shows the single-star view and shows the
        // image section right away. In the other mode the image section appears only after the
        // first rating callback.
        if (videoMessage?.isTeacherRecruitment == true) {
            rateStarView.visibility = View.GONE
            singleRateStarView.visibility = View.VISIBLE
            singleRateStarView.clearViews()
            singleRateStarView.setup(false, object : YQSingleRateStarsView.StarSelectListener {
                override fun onStarSelected(score: Int) {
                    singleStarScore = score
                    submitButton.isEnabled = true
                    // editText.length() is the current character count, so zero means no text yet.
                    val noText = editText.length() <= 0
                    submitButton.text = if (noText) {
                        "提交（期待您的文字反馈）"
                    } else {
                        "提交（感谢您的文字反馈）"
                    }
                }
            })
            imageCommentView.visibility = View.VISIBLE
        } else {
            rateStarView.visibility = View.VISIBLE
            singleRateStarView.visibility = View.GONE
            // Falls back to the shared config when the host gave none; after resetState this
            // re-reads it on the next binding.
            if (rateConfig == null) {
                rateConfig = YQCourseRateConfig.instance.rateConfigModel
            }
            // With no config available, no listener is set, so nothing re-enables the submit
            // button that initViews disabled.
            if (rateConfig != null) {
                rateStarView.listener =
                    object : YQRateStarsView.RateSuccessListener {
                        override fun onRateSuccess(success: Boolean) {
                            rateSuccess = success
                            imageCommentView.visibility = View.VISIBLE
                            submitButton.isEnabled = true
                            val noText = editText.length() <= 0
                            // Example: success true with empty text gives the label asking for
                            // text; any text gives the thanks label whatever success is; success
                            // false with empty text gives the plain label.
                            submitButton.text = if (success && noText) {
                                "提交（期待您的文字反馈）"
                            } else if (!noText) {
                                "提交（感谢您的文字反馈）"
                            } else {
                                "提交"
                            }
                        }
                    }
                rateStarView.bind(rateConfig!!, false)
            }
        }
    }

    private fun setupTeacherInfo() {
        // Only the first comma-separated name is shown: "A,B" becomes "A" plus the teacher suffix
        // string. A null or empty name falls back to the famous_teacher string.
        val teacherNameStr = videoMessage?.teacherName
        val nameStr: String?
        if (TextUtils.isEmpty(teacherNameStr)) {
            nameStr = getString(R.string.famous_teacher)
        } else {
            nameStr = teacherNameStr?.split(",")?.get(0) + getString(R.string.teacher)
        }
        teacherName.text = nameStr

        val headImages = videoMessage?.teacherPhoto
        // The fallback drawable follows night mode; it is shown alone when there is no photo, and
        // it is passed along with the URL otherwise.
        val id = if (isNightMode) {
            R.drawable.head_big_night
        } else {
            R.drawable.head_big
        }
        if (TextUtils.isEmpty(headImages)) {
            GlideImageLoader.loadFragmentCroppedResourceImage(this, teacherPhoto, id)
        } else {

            // Only the first comma-separated photo URL is loaded.
            val imageUrl = headImages?.split(",")?.get(0)
            GlideImageLoader.loadFragmentCircleImage(this, imageUrl, teacherPhoto, id)
        }
        if (isNightMode) {
            // Dims the photo in night mode.
            teacherPhoto.setAlpha(0.70f)
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_course_rate_bottom


    private fun initViews(holder: YQBaseDialogFragment.DialogViewHolder) {
        closeView = holder.findView(R.id.close) as ImageView
        // Marks the dialog as closed by the user and records the close for this course and lesson
        // (ids are 0 when the room is missing). It then hides the keyboard and dismisses with
        // state loss allowed, so the dismiss does not throw after onSaveInstanceState.
        closeView.setOnClickListener { view ->
            this@YQCourseRateDialogFragment.submitted = true
            val courseId = videoMessage?.room?.getCourseId() ?: 0
            val lessonId = videoMessage?.room?.getLessonId() ?: 0
            CourseDatabase.getInstance().saveCloseRateDialog(courseId, lessonId)
            this@YQCourseRateDialogFragment.hideSoftKeyboard(view.windowToken)
            this@YQCourseRateDialogFragment.dismissAllowingStateLoss()
        }
        teacherPhoto = holder.findView(R.id.teacher_image) as ImageView
        teacherName = holder.findView(R.id.teacher_name) as TextView
        rateStarView = holder.findView(R.id.rate_stars_view) as YQRateStarsView
        singleRateStarView = holder.findView(R.id.single_rate_stars_view) as YQSingleRateStarsView
        editText = holder.findView(R.id.feedback) as EditText
        submitButton = holder.findView(R.id.btn_submit) as TextView
        // Stays disabled until a star callback in setupRateViews enables it.
        submitButton.isEnabled = false
        submitButton.setOnClickListener { view ->
            this@YQCourseRateDialogFragment.hideSoftKeyboard(view.windowToken)
            // The keyboard is hidden first. The fast-click and network checks then return before
            // any loading is shown, and both assume the host is a YQBaseActivity.
            if (FastClickChecker.isFastClick()) {
                (this@YQCourseRateDialogFragment.activity as YQBaseActivity).showToast(R.string.fast_text)
                return@setOnClickListener
            }
            if (!NetworkHelper.isNetworkAvailable()) {
                (this@YQCourseRateDialogFragment.activity as YQBaseActivity).showNoNetworkToast()
                return@setOnClickListener
            }
            showLoading()
            // No images submits at once; otherwise uploadImages calls submitCourseRate after the
            // last id arrives.
            if (this@YQCourseRateDialogFragment.selectedMedia == null || this@YQCourseRateDialogFragment.selectedMedia!!.isEmpty()) {
                this@YQCourseRateDialogFragment.submitCourseRate()
            } else {
                this@YQCourseRateDialogFragment.uploadImages()
            }
        }
        // Tapping this spacer hides the keyboard; resizeContentLayout changes its height.
        hideKeyBordEmptyView = holder.findView(R.id.back)
        hideKeyBordEmptyView.setOnClickListener { view ->
            this@YQCourseRateDialogFragment.hideSoftKeyboard(
                view.windowToken
            )
        }
        imageCommentView = holder.findView(R.id.parent_evaluation_shadow)
        imageRecyclerView = holder.findView(R.id.image_recycler_view) as RecyclerView
        contentView = holder.findView(R.id.content)
        scrollView = holder.findView(com.zalravia.R.id.scroll_view) as ScrollView
    }

    /**
     * 提交评分
     */
    private fun submitCourseRate() {
        // Ids default to 0 when the message or its room is missing, and the request is still sent.
        val courseId = videoMessage?.room?.getCourseId() ?: 0
        val lessonId = videoMessage?.room?.getLessonId() ?: 0
        val roomId = videoMessage?.room?.getId() ?: 0
        val comment = editText.text.toString().trim()
        val isLive = videoMessage?.room?.isLive ?: false
        var rateDetail: JSONArray
        var score: Float
        var watchDuration: Long
        val rateDataArray = JSONArray()
        // Builds one entry per comma-separated teacher id. With a null teacherId the array stays
        // empty, but the request is still sent.
        val teacherIdList = videoMessage?.teacherId?.split(",")
        teacherIdList?.let {
            for (teacherId in it) {
                val jsonObject = JSONObject()
                jsonObject.put("teacher_id", teacherId)
                //观看时长和进度
                watchDuration = 0
                // Duration is current server time minus the start: a start of 1000 and a current
                // time of 1600 give 600, in the units both values share.
                if (watchStartTime != 0L) {
                    watchDuration = TimeUtils.getInstance().getCurrentServerTime() - watchStartTime
                }
                jsonObject.put("watch_lesson_duration", watchDuration)
                jsonObject.put("watch_lesson_progress", lessonProgress)
                if (videoMessage?.isTeacherRecruitment == true) {
                    jsonObject.put("score", singleStarScore)
                } else {
                    val rateDetailArray = JSONArray()
                    var scoreTotal = 0
                    rateConfig?.rateConfigs?.forEach { data ->
                        val rateDetailJson = JSONObject()
                        rateDetailJson.put("id", data.id)
                        rateDetailJson.put("name", data.name)
                        rateDetailJson.put("score", data.score)
                        rateDetailJson.put("sort", data.sort)
                        rateDetailJson.put("score_name", data.scoreName)
                        // Each item's score is weighted by its sort value, and the total is
                        // divided by 100, rounded half-up to one decimal. Example: (score 5, sort
                        // 60) and (score 4, sort 40) give 300 + 160 = 460, so 4.6; a total of 457
                        // also rounds to 4.6.
                        val singleRateScore = data.score * data.sort
                        scoreTotal += singleRateScore
                        rateDetailArray.put(rateDetailJson)
                    }
                    val scoreDecimal = BigDecimal(scoreTotal.toString())
                    score = scoreDecimal.divide(BigDecimal("100"), 1, BigDecimal.ROUND_HALF_UP)
                        .toFloat()
                    rateDetail = rateDetailArray
                    jsonObject.put("rate_detail", rateDetail)
                    jsonObject.put("score", score)
                }
                rateDataArray.put(jsonObject)
            }
        }
        // Sends every teacher entry and the uploaded image ids in one request. The comment is
        // trimmed, so whitespace-only text is sent as empty.
        Injection.provideLessonRepository()
            .setCourseRateClassroom(
                courseId,
                lessonId,
                roomId,
                comment,
                isLive,
                false,
                rateDataArray,
                imageJSONArray,
                object : YQResponseCallback {
                    // On failure only the progress is hidden and the host handles the error, so
                    // the dialog stays open for another try.
                    override fun onFailure(error: ApiError?) {
                        dismissProgress()
                        (activity as YQBaseActivity).handleApiError(activity as YQBaseActivity, error)
                    }

                    // On success it toasts, clears submitted, notifies successListener and
                    // dismisses. The logging below runs only when the host is a
                    // YQBaseVideoActivity; appear_type comes from the first true flag in the order
                    // in-course, after-lesson, from-player, and is not set when all three are
                    // false.
                    override fun onSuccess() {
                        (activity as YQBaseActivity).hideLoading()
                        (activity as YQBaseActivity).showToast(R.string.submission_feedback)
                        this@YQCourseRateDialogFragment.submitted = false
                        successListener.onSuccess()
                        dismissProgress()
                        dismissAllowingStateLoss()
                        if (activity is YQBaseVideoActivity) {
                            val map = (activity as YQBaseVideoActivity).paramsMap
                            if (appearOnCourse) {
                                map["appear_type"] = "0"
                            } else if (appearAfterLesson) {
                                map["appear_type"] = "1"
                            } else if (appearFromPlayer) {
                                map["appear_type"] = "2"
                            }
                            ActiveLogHelper.logOperation(6112, map)
                            sendRateLog()
                        }
                    }
                })
    }


    /**
     * Each media item with a non-empty compressed path starts an upload to "courseRate/", and the
     * listener is set on the shared uploader instance. Every success appends one id, and
     * submission starts when the id count equals selectedMedia's size.
     */
    private fun uploadImages() {
        imageJSONArray = JSONArray()
        if (selectedMedia != null) {
            for (media in selectedMedia!!) {
                val fileName = media.getCompressPath()
                if (!TextUtils.isEmpty(fileName)) {
                    OssUploader2.getInstance().uploadFileTo(
                        fileName,
                        "courseRate/"
                    )
                    OssUploader2.getInstance().listener = object : OssUploader2.UploadListener {
                        override fun onSuccess5(photoName: JSONArray) {
                            try {
                                // Only the first element of each returned array is kept; if
                                // reading it throws, the error is printed and nothing is counted.
                                imageJSONArray.put(photoName.get(0))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            if (selectedMedia != null && !selectedMedia!!.isEmpty() && selectedMedia != null && selectedMedia!!.size == imageJSONArray.length()) {
                                submitCourseRate()
                            }
                        }

                        // A failed upload hides the progress and toasts if the fragment is still
                        // attached, and it does not submit.
                        override fun onFailure4() {
                            dismissProgress()
                            if (activity != null) {
                                (activity as YQBaseActivity).showToast("上传失败")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends a one-entry array with type 11 through the user repository; a JSONException is only
     * printed, and the array is sent anyway.
     */
    private fun sendRateLog() {
        val array = JSONArray()
        try {
            val logEntry = JSONObject()
            logEntry.put("type", 11)
            array.put(logEntry)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Injection.provideUserRepository().userSetPersonalInfoLog(array)
    }

    /**
     * Does nothing when the token is null or the fragment is detached.
     */
    fun hideSoftKeyboard(token: IBinder?) {
        if (token != null && activity != null) {
            val imm = requireActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * @param show true键盘弹出，false键盘收起
     */
    private fun resizeContentLayout(show: Boolean) {
        // The content view is reset to match its parent on every call. The spacer height is set as
        // follows: with the keyboard shown, 250dp for density below 3 and 195dp for density 3 or
        // more; with it hidden, 365dp. A missing context gives density 0, so the 250dp branch.
        val contentParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        contentView.layoutParams = contentParam
        val layoutParams = hideKeyBordEmptyView.layoutParams
        if (show) {
            val density = context?.resources?.displayMetrics?.density ?: 0f
            if (density < 3) {
                layoutParams!!.height = AppRuntime.getInstance().dpToPx(activity, 250f)
            } else {
                layoutParams!!.height = AppRuntime.getInstance().dpToPx(activity, 195f)
            }
        } else {
            layoutParams.height = AppRuntime.getInstance().dpToPx(activity, 365f)
        }
        hideKeyBordEmptyView.layoutParams = layoutParams
    }

    /**
     * Only CHOOSE_REQUEST with RESULT_OK replaces the selection; a cancel keeps the previous list
     * in the grid.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    selectedMedia = PictureSelector.obtainMultipleResult(data)
                    adapter.setMediaList(selectedMedia)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    fun registerDismissListener(dismissListener: DismissListener) {
        this.dismissListener = dismissListener
    }

    fun registerSuccessListener(successListener: SuccessListener) {
        this.successListener = successListener
    }

    /**
     * Reports submitted to the listener on every dismissal, whether from the close button, a
     * successful submit or the system.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (dismissListener != null) {
            dismissListener!!.onDismissed(submitted)
        }
    }

    /**
     * Requires initImageGrid to have run, because adapter is lateinit.
     */
    fun refreshImageAdapter() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Clears the config so the next binding re-reads it, and empties the selected images; the
     * typed text and imageJSONArray are left as they are.
     */
    fun resetState() {
        rateConfig = null
        selectedMedia = ArrayList<LocalMedia>()
    }

    interface DismissListener {
        fun onDismissed(isSuccess: Boolean)
    }

    interface SuccessListener {
        fun onSuccess()
    }

    companion object {
        /**
         * Shared by the input filter and the toast check in initEditText.
         */
        const val MAX_TEXT_LENGTH = 100//评分内容最多字数
    }
}
