/*
 * Drives an already-inflated course-rating layout inside a video activity: teacher avatar, close
 * button, star rating, a 100-character feedback box, up to three images and a submit button. All
 * setup runs from the init block, and the submit button stays disabled until a star listener
 * fires. A submit click passes a fast-click check and a network check. It then either posts the
 * rating at once or uploads each image first and posts once the upload count matches the
 * selection. The host must call both bind methods before the panel can be closed or a submit
 * succeeds, and must forward picker results to onActivityResult.
 */
package app.evaluation

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.CourseDatabase
import app.common.click.FastClickChecker
import app.lib.base.core.ui.toast.ToastUtils2
import app.core2.error.ApiError
import app.image.glide.GlideImageLoader
import app.albedor.ActiveLogHelper
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import app.util.AppSettings
import app.util.NetworkHelper
import app.util.OssUploader2
import app.util.TimeUtils
import com.luck.picture.lib.entity.LocalMedia
import com.zalravia.R
import com.zalravia.base.adapter.YQFullyGridLayoutManager
import com.zalravia.base.adapter.YQGridImageLittleAdapter
import com.zalravia.base.model.YQVideoIntentMessage
import com.zalravia.base.play.YQBaseVideoActivity
import com.zalravia.lessonlist.lessonlist.view.YQRateStarsView
import com.zalravia.lessonlist.lessonlist.view.YQSingleRateStarsView
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQResponseCallback
import com.zalravia.logicprocessor.model.config.YQCourseRateConfig
import com.zalravia.logicprocessor.model.config.YQGetCourseRateConfig
import java.math.BigDecimal
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class EvaluationPanel(
    private var videoActivity: YQBaseVideoActivity,
    private var evaluationView: RelativeLayout,
    private var videoIntentMessage: YQVideoIntentMessage,
    private var startPlayTime: Long,
    private var progress: String
) {
    /**
     * Created in setupImageRecycler; it is handed the same list object as imageSelectList, and
     * onActivityResult replaces it.
     */
    lateinit var adapter: YQGridImageLittleAdapter
    lateinit var editText: EditText
    /**
     * Holds the uploaded image references sent with the rating; it is reset to an empty array at
     * setup and at the start of every upload round.
     */
    lateinit var imageJSONArray: JSONArray
    lateinit var imageSelectList: List<LocalMedia>
    lateinit var submitButton: TextView

    interface DismissListener {
        fun onDismiss(isClose: Boolean)
    }

    interface SuccessListener {
        fun onSuccess()
    }

    /**
     * Read once at construction, so a theme change while the panel is alive does not restyle the
     * avatar or the image grid.
     */
    val isNightMode = AppSettings.getInstance().isNightMode
    /**
     * Like isAppearTypeTwo and isAppearTypeZero, this is set only from outside and is read only
     * when a submit succeeds, to pick the tracking appear_type.
     */
    var isAppearTypeOne = false
    var isAppearTypeTwo = false
    /**
     * Both listeners are lateinit, so a successful submit or a close click before
     * bindSuccessListener or bindDismissListener has been called throws.
     */
    lateinit var successListener: SuccessListener
    lateinit var onDismissListener: DismissListener
    /**
     * Filled by setupRateStars from the shared config singleton. The multi-dimension rating view
     * edits the score of each entry, and submitCourseRate reads those scores back.
     */
    var rateConfig: YQGetCourseRateConfig? = null

    /**
     * Property initializers declared below this block, such as score, isSatisfied and
     * isAppearTypeZero, run after it. A value written to them during these calls would be reset to
     * its default.
     */
    init {
        setupTeacherImage()
        bindCloseButton()
        setupRateStars()
        setupFeedbackInput()
        setupSubmitButton()
        setupImageRecycler()
    }

    /**
     * Sends one entry of type 11 to the user repository; it is called only after a rating has been
     * stored.
     */
    private fun logPersonalInfo() {
        val logArray = JSONArray()
        try {
            val logItem = JSONObject()
            logItem.put("type", 11)
            logArray.put(logItem)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Injection.provideUserRepository().userSetPersonalInfoLog(logArray)
    }

    /**
     * Builds one rate item per comma-separated teacher id and posts it with the trimmed feedback,
     * the room ids and the uploaded image array. A missing room falls back to ids of 0. If
     * teacherId is null, an empty rate array is still posted.
     */
    private fun submitCourseRate() {
        val courseId = videoIntentMessage.room?.getCourseId() ?: 0
        val lessonId = videoIntentMessage.room?.getLessonId() ?: 0
        val roomId = videoIntentMessage.room?.getId() ?: 0
        val feedback = editText.text.toString().trim()
        val isLive = videoIntentMessage.room?.isLive ?: false

        val rateArray = JSONArray()
        videoIntentMessage.teacherId?.split(",")?.forEach { teacherId ->
            val rateItem = JSONObject()
            rateItem.put("teacher_id", teacherId)

            jSONObjectDuration(rateItem)
            rateItem.put("watch_lesson_progress", progress)

            // This local shadows the class field score, which is why the recruitment branch writes
            // this.score. The local is reset for each teacher, so the totals never carry over
            // between teachers.
            var score=0

            // A recruitment rating sends the plain star level. Every other rating sends the config
            // breakdown together with a weighted total.
            if(videoIntentMessage.isTeacherRecruitment){
                rateItem.put("score", this.score)
            } else{
                val rateDetailArray = JSONArray()

                rateConfig?.rateConfigs?.forEach { rateConfigsBean ->
                    JSONObject().also { detailItem ->
                        detailItem.put("id", rateConfigsBean.id)
                        detailItem.put("name", rateConfigsBean.name)
                        detailItem.put("score", rateConfigsBean.score)
                        detailItem.put("sort", rateConfigsBean.sort)
                        detailItem.put("score_name", rateConfigsBean.scoreName)
                        // Each dimension adds score times sort. For example, score 5 with sort 40
                        // and score 4 with sort 60 give 200 + 240 = 440, which the next step turns
                        // into 4.4.
                        score += rateConfigsBean.score * rateConfigsBean.sort
                        rateDetailArray.put(detailItem)
                    }
                }

                // Weighted total divided by 100, rounded half-up to one decimal place
                val sum = score.toBigDecimal().divide(BigDecimal("100"), 1, BigDecimal.ROUND_HALF_UP).toFloat()
                rateItem.put("rate_detail", rateDetailArray)
                rateItem.put("score", sum)
            }
            rateArray.put(rateItem)
        }
        // The literal false is passed on unchanged. Loading is shown by the submit click and is
        // hidden in both callbacks below.
        Injection.provideLessonRepository().setCourseRateClassroom(
            courseId,
            lessonId,
            roomId,
            feedback,
            isLive,
            false,
            rateArray,
            imageJSONArray,
            object : YQResponseCallback {
                override fun onFailure(apiError: ApiError?) {
                    videoActivity.hideLoading()
                    videoActivity.initPlugin(videoActivity, apiError)
                }

                override fun onSuccess() {
                    videoActivity.hideLoading()
                    // The order matters to the host: it gets the success callback first and the
                    // dismiss callback with false after. The close button sends true instead, so
                    // the host can tell a submit from a close.
                    videoActivity.setPageIndex(R.string.submission_feedback)
                    successListener.onSuccess()
                    evaluationView.visibility = View.GONE
                    onDismissListener.onDismiss(false)

                    val trackParams = videoActivity.paramsMap

                    // Only the first true flag is used, checked in the order zero, one, two. If
                    // none is set, appear_type is left out of the tracking parameters.
                    if (isAppearTypeZero) {
                        trackParams.put("appear_type", "0")
                    } else if (isAppearTypeOne) {
                        trackParams.put("appear_type", "1")
                    } else if (isAppearTypeTwo) {
                        trackParams.put("appear_type", "2")
                    }

                    ActiveLogHelper.logOperation(6112, trackParams)

                    logPersonalInfo()
                }
            })
    }

    // Watch duration is measured against server time; zero when playback never started
    private fun jSONObjectDuration(rateItem: JSONObject) {
        // The result is in the units of currentServerTime. For example, a start of 1000 and a
        // server time of 61000 give 60000.
        rateItem.put("watch_lesson_duration", when (startPlayTime) {
            0L -> 0L
            else -> (TimeUtils.getInstance().currentServerTime - startPlayTime)
        })
    }

    /**
     * Called only when at least one image has been selected. The compressed path is used when
     * present, and the original path otherwise.
     */
    private fun uploadImagesAndSubmit() {
        imageJSONArray = JSONArray()
        imageSelectList.forEach { localMedia ->
            val uploadPath = if (TextUtils.isEmpty(localMedia.compressPath)) localMedia.path else localMedia.compressPath
            if(!TextUtils.isEmpty(uploadPath)){
                OssUploader2.getInstance().uploadFileTo(uploadPath,"lessonComment/")
                // The listener is a single property of the shared uploader, so each pass through
                // the loop replaces it. Every object installed here behaves the same way.
                OssUploader2.getInstance().listener = object : OssUploader2.UploadListener{
                    override fun onSuccess5(strings: JSONArray) {
                        try {
                            // Only the first entry of each callback array is kept, so each
                            // successful upload adds exactly one reference.
                            imageJSONArray.put(strings.get(0))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Submit once every selected image has been uploaded
                        if (!imageSelectList.isEmpty() && imageSelectList.size == imageJSONArray.length()) {
                            submitCourseRate()
                        }
                    }

                    // A failed upload posts nothing. The images already uploaded stay in
                    // imageJSONArray until the next click resets it.
                    override fun onFailure4() {
                        videoActivity.hideLoading()
                        videoActivity.setTitle2("上传失败")
                    }

                }
            }
        }
    }

    /**
     * Closing saves a per-course, per-lesson flag in CourseDatabase and reports onDismiss(true).
     * No rating is sent.
     */
    private fun bindCloseButton() {
        evaluationView.findViewById<ImageView>(R.id.evaluation_close_hor).setOnClickListener {
            evaluationView.visibility = View.GONE
            val courseId = videoIntentMessage.room?.getCourseId() ?: 0
            val lessonId = videoIntentMessage.room?.getLessonId() ?: 0
            CourseDatabase.getInstance().saveCloseRateDialog(courseId, lessonId)
            onDismissListener.onDismiss(true)
        }
    }

    /**
     * Star level from the single-star view, used only for recruitment ratings. It stays 0 until a
     * star is selected.
     */
    var score=0

    private fun setupFeedbackInput() {
        val isTeacherRecruit = videoIntentMessage.isTeacherRecruitment
        // Only recruitment ratings show the feedback row at once. Otherwise a star listener
        // reveals it after the first rating.
        evaluationView.findViewById<View>(R.id.edit_hor).visibility =
            if (isTeacherRecruit) VISIBLE else GONE
        editText = evaluationView.findViewById(R.id.feedback_hor)
        // The 100-character filter stops input at 100, so the toast below appears only when the
        // box is full.
        editText.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(100)))
        editText.editableText.clear()
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val length = editable?.length ?: 0

                // Any typed text takes priority for the button label. An empty box shows the
                // prompt label only after a satisfied multi-dimension rating.
                when {
                    length > 0 -> submitButton.text = "提交（感谢你的文字评价）"
                    isSatisfied -> submitButton.text = "提交（期待您的文字反馈）"
                    else -> submitButton.text = "提交"
                }

                if (length >= 100) ToastUtils2.showToast("最多输入100字~")
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })

        // Keep the scrolling parent from stealing touches while the feedback box is touched
        editText.setOnTouchListener { view, motionEvent ->
            if (view.id == R.id.feedback_hor) {
                view.parent.requestDisallowInterceptTouchEvent(true)
                if (motionEvent.action == MotionEvent.ACTION_UP) view.parent.requestDisallowInterceptTouchEvent(
                    false
                )
            }

            // Returning false lets the EditText handle the touch itself, so cursor placement and
            // scrolling inside the box still work.
            return@setOnTouchListener false
        }
    }

    /**
     * Sets up a three-column grid whose add action opens the gallery with the current selection
     * preselected. The gallery is limited to three images and returns with request code 188, which
     * onActivityResult checks.
     */
    private fun setupImageRecycler() {
        val recyclerView =
            evaluationView.findViewById<RecyclerView>(R.id.image_recycler_view)
        imageJSONArray = JSONArray()
        imageSelectList = mutableListOf()
        recyclerView.layoutManager =
            YQFullyGridLayoutManager(videoActivity, 3, GridLayoutManager.VERTICAL, false)
        adapter = YQGridImageLittleAdapter(videoActivity, {
            PictureSelector.create(videoActivity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(app.image.glide.PictureGlideEngine.INSTANCE)
                .maxSelectNum(3)
                .imageSpanCount(3).isCamera(false).minSelectNum(1).selectionMode(2)
                .enableCrop(false).compress(true)
                .previewImage(true).isZoomAnim(true)
                .isGif(true).selectionMedia(imageSelectList)
                .forResult(188)
        }, true, isNightMode)

        adapter.setMediaList(imageSelectList)
        adapter.setSelectMax(3)
        recyclerView.adapter = adapter
    }

    /**
     * A recruitment rating uses the single-star view and stores the level in score. Any other
     * rating binds the multi-dimension view to the shared config. If that config is null, no
     * rating listener is registered, so the submit button is never enabled.
     */
    private fun setupRateStars() {
        if (videoIntentMessage.isTeacherRecruitment) {
            evaluationView.findViewById<YQRateStarsView>(R.id.rate_stars_view).visibility =
                GONE
            evaluationView.findViewById<YQSingleRateStarsView>(R.id.single_rate_stars_view).visibility =
                VISIBLE
            evaluationView.findViewById<YQSingleRateStarsView>(R.id.single_rate_stars_view)
                .clearViews()
            evaluationView.findViewById<YQSingleRateStarsView>(R.id.single_rate_stars_view).setup(
                true,
                object : YQSingleRateStarsView.StarSelectListener {
                    override fun onStarSelected(starLevel: Int) {
                        score = starLevel
                        submitButton.isEnabled = true

                        val isEmpty = editText.length() <= 0
                        submitButton.text =
                            if (isEmpty) "提交（期待您的文字反馈）" else "提交（感谢您的文字反馈）"
                        evaluationView.findViewById<View>(R.id.edit_hor).visibility =
                            VISIBLE
                    }
                })
        } else {
            val rateStarsView =
                evaluationView.findViewById<YQRateStarsView>(R.id.rate_stars_view)
            rateStarsView.visibility = VISIBLE
            evaluationView.findViewById<YQSingleRateStarsView>(R.id.single_rate_stars_view).visibility = GONE
            rateConfig = YQCourseRateConfig.instance.rateConfigModel
            rateStarsView.clearViews()
            val config = rateConfig
            if (config != null) {
                rateStarsView.bind(config, true)
                rateStarsView.setOnRateSuccessListener(object : YQRateStarsView.RateSuccessListener {
                    override fun onRateSuccess(isSatisfied: Boolean) {
                        // Stored on the panel so the feedback TextWatcher can choose the same
                        // label when the text changes later.
                        this@EvaluationPanel.isSatisfied = isSatisfied
                        submitButton.isEnabled = true

                        val isEmpty = editText.length() <= 0
                        submitButton.text = when {
                            isSatisfied && isEmpty -> "提交（期待您的文字反馈）"
                            isEmpty -> "提交"
                            else -> "提交（感谢您的文字反馈）"
                        }

                        evaluationView.findViewById<View>(R.id.edit_hor).visibility =
                            VISIBLE
                    }
                })
            }
        }
    }

    /**
     * The button starts disabled with the plain label, and only a star listener enables it. A
     * rapid repeat click shows a notice and sends nothing.
     */
    private fun setupSubmitButton() {
        submitButton = evaluationView.findViewById(R.id.btn_submit_hor)
        submitButton.isEnabled = false
        submitButton.text = "提交"

        submitButton.setOnClickListener { _ ->
            when (FastClickChecker.isFastClick()) {
                true -> videoActivity.setPageIndex(R.string.fast_text)
                else -> if (!NetworkHelper.isNetworkAvailable()) {
                    videoActivity.showNoNetworkToast()
                } else {
                    videoActivity.showLoading()
                    // With no images, the rating is posted at once using an empty image array.
                    when (imageSelectList.isEmpty()) {
                        true -> submitCourseRate()
                        else -> uploadImagesAndSubmit()
                    }
                }
            }
        }
    }

    /**
     * teacherPhoto may list several comma-separated URLs; only the first one is loaded, as a
     * circle. An empty value shows the bundled head image, which has its own night variant.
     */
    private fun setupTeacherImage() {
        val teacherPhoto=videoIntentMessage.teacherPhoto

        val imageResId = if (isNightMode) R.drawable.head_big_night else R.drawable.head_big
        val imageView = evaluationView.findViewById<ImageView>(R.id.teacher_image_hor)

        when(TextUtils.isEmpty(teacherPhoto)){
            true -> GlideImageLoader.loadCroppedResourceImage(videoActivity, imageView, imageResId)
            else -> GlideImageLoader.loadCircleImage(videoActivity, teacherPhoto?.split(",")?.get(0)!!, imageView, imageResId)
        }

        if (isNightMode) imageView.alpha = 0.7f
    }

    var isSatisfied = false
    var isAppearTypeZero = false

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        // Any other result, or another request code, leaves the selection unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            // The picker was opened with the current selection, so its result replaces the whole
            // list instead of being appended to it.
            imageSelectList = PictureSelector.obtainMultipleResult(data)
            adapter.setMediaList(imageSelectList)
            adapter.notifyDataSetChanged()
        }
    }

    fun bindSuccessListener(listener: SuccessListener) {
        this.successListener = listener
    }

    fun bindDismissListener(listener: DismissListener) {
        this.onDismissListener = listener
    }

    /**
     * Returns the raw text, untrimmed, while submitCourseRate posts the trimmed text.
     */
    fun getFeedbackText(): String {
        return editText.text.toString()
    }
}
