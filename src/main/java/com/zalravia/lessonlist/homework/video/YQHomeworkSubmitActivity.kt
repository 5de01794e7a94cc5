/*
 * Runs a screen for submitting a recorded homework video. It shows the file's thumbnail, size and
 * length, and rejects landscape videos. Before checking the server status, it compresses files
 * over 500 MB, trying a native encoder if the first compressor fails. Depending on the server
 * status, it starts, resumes or cancels the upload through the shared uploader singleton. A single
 * listener carries progress back into the views. Most steps are gated on the mutable flags below,
 * so the order of calls matters: onCreate reads the extras, init restores the status, and later
 * clicks drive the check, compress, query and upload chain.
 */
package com.zalravia.lessonlist.homework.video

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.DialogInterface
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.lessonlist.homework.YQHomeworkCompressDialog
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.course.YQHomework
import com.zalravia.logicprocessor.model.course.remote.YQLessonRemoteDataSource
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import app.core2.error.ApiError
import app.common.click.FastClickChecker
import app.event.EventPoster
import app.user.UserSession
import app.util.FileCacheManager
import app.common.core.util.FileCopyHelper
import app.util.NetworkHelper
import app.util.SdkInitHelper
import app.util.TextSpanUtils
import app.util.TimeUtils
import app.util.ViewStyler
import app.homework.cache.HomeworkUploader
import app.homework.cache.LocalStorage
import app.homework.cache.UploadCallbacks.UploadListener
import app.homework.cache.VideoFormatStrategy
import com.zalravia.media.task.VideoCompressor
import app.media.compress.VideoNative
import java.io.File
import java.io.FileInputStream
import java.math.BigDecimal

/**
 * Reached through the router at this path. Every entry point in this file that opens it passes
 * HOMEWORK_DETAIL, which init casts without a null check.
 */
@Route(path = "/homework/video_submit")
class YQHomeworkSubmitActivity : YQBaseActivity(), CompoundButton.OnCheckedChangeListener {

    /**
     * Set in init from the intent extra. onClick and compressVideoForUpload check isInitialized
     * before using it.
     */
    lateinit var homework: YQHomework

    /**
     * Byte length of the chosen video, measured once in init. It is passed to
     * checkVideoOrientation to decide whether compression is needed, and stays 0 if the path is
     * null or unreadable.
     */
    var fileSize: Long = 0

    /**
     * Starts as the VIDEO_FILE_PATH extra or the homework's local path. After a successful
     * compression it is replaced with the compressed file's path, so later size checks, uploads
     * and deletions act on the new file.
     */
    private var videoPath: String? = null

    /**
     * Set by several upload paths and by restoreUploadStatus.
     */
    private var uploadStarted = false

    /**
     * True when the screen is opened from preview. restoreUploadStatus forces it to true for
     * statuses 6, 7 and 8, which both suppresses the portrait check and marks the later cancel as
     * coming from preview.
     */
    private var fromPreview = false

    /**
     * Built at most once by createUploadListener and registered with the uploader. onBackPressed
     * clears the uploader's listener, so callbacks stop reaching a finished activity.
     */
    private var uploadListener: UploadListener? = null

    private var videoLength: Int = 0

    /**
     * Guards compression so a file is compressed at most once per activity. A later click goes
     * straight to the status query, even if the compressed file is still large.
     */
    private var compressed: Boolean = false

    /**
     * Mirrors the copy-to-phone checkbox through onCheckedChanged. When set, prepareVideoUpload
     * copies the video before uploading.
     */
    private var checkBoxChecked: Boolean = false

    lateinit var compressDialog: YQHomeworkCompressDialog

    /**
     * True while an upload is running: it is set by startUploadRecord and by each progress update,
     * and cleared by onUploadComplete. Back navigation uses it to decide between opening the
     * detail screen and a plain back press.
     */
    private var uploadActive: Boolean = false

    /**
     * Opened on videoPath in init. Both orientation checks return early while it is null.
     */
    private var metadataRetriever: MediaMetadataRetriever? = null

    /**
     * Holds the loading dialog from showLoadingDialogWithMessage so that it can be reused and
     * dismissed once upload callbacks arrive.
     */
    private var progressDialog2: ProgressDialog? = null

    /**
     * Set only when the uploader reports success for this homework. Once true, the bottom button
     * opens the detail screen, and cancelling shows a toast instead of cancelling.
     */
    private var videoFinished: Boolean = false

    private var ready = true

    /**
     * Reads the intent extras into fields before init, because init falls back on them and
     * restoreUploadStatus may override fromPreview.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTrackParam("page_id", 18200)
        setContentView(R.layout.activity_homework_submit)

        emptyText = intent.getStringExtra("INTENT_FORWARD_TAG")

        videoPath = intent.getStringExtra("VIDEO_FILE_PATH")
        fromPreview = intent.getBooleanExtra("INTENT_FROM_PREVIEW", false)
        // Defaults to 0 when absent. It is only forwarded to the detail screen, never checked
        // here.
        videoLength = intent.getIntExtra("INTENT_HOMEWORK_VIDEO_LENGTH", 0)

        init()
    }

    /**
     * During an upload, back leaves through a detail query, whose callback routes to the detail
     * screen and finishes this activity. Otherwise it is a normal back press.
     */
    override fun onBackPressed() {
        if (uploadActive) {
            openHomeworkDetail(homework, videoLength)
            finish()
        } else {
            super.onBackPressed()
            finish()
        }

        // Detaches the shared uploader's listener so that progress for this homework no longer
        // updates views of this activity.
        if (uploadListener != null) {
            HomeworkUploader.getInstance().setUploadListener(null)
        }

    }

    /**
     * Keeps checkBoxChecked in step with the checkbox, including the programmatic changes made in
     * init after the listener is set.
     */
    override fun onCheckedChanged(p0: CompoundButton?, b: Boolean) {
        checkBoxChecked = b
    }

    /**
     * Declared public with a View parameter, so it can be bound from the layout. Rapid repeat taps
     * are rejected with a toast before any other check runs.
     */
    fun onClick(view: View) {

        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text)
            return
        }

        // Clicks that arrive before init has read the homework are ignored.
        if (!::homework.isInitialized) return

        when (view.id) {
            com.zalravia.R.id.re_bottom -> {
                if (!NetworkHelper.isNetworkAvailable()) {
                    showNoNetworkToast()
                    return
                }

                // Before the upload finishes, a tap refreshes the homework's status from the
                // current path, then requests permission. The orientation, size and upload chain
                // starts only from the permission completion callback.
                if (!videoFinished) {
                    homework.refreshCurrentStatusForVideo(videoPath)

                    SdkInitHelper.requestPermission(3, this, object : SdkInitHelper.SdkCompletionListener {
                        override fun onComplete() {
                            checkVideoOrientation(fileSize)
                        }
                    })
                } else {
                    openHomeworkDetail(homework, videoLength)
                }
            }

            com.zalravia.R.id.cancel_upload -> {
                // The confirm listener cancels the upload with the fromPreview flag and opens the
                // detail screen. After success it only shows a toast; the negative button has no
                // action.
                showAlertDialogCancelable(0, getString(R.string.cancle_commit_homework), R.string.limit_cancle_homework, R.string.upload_cancel, null, DialogInterface.OnClickListener { dialog, which ->
                    if (FastClickChecker.isFastClick()) {
                        showToast(R.string.fast_text)
                        return@OnClickListener
                    }
                    if (!videoFinished) {
                        HomeworkUploader.getInstance().cancelUpload(homework.id, fromPreview)
                        openHomeworkDetail(homework, videoLength)
                    } else {
                        showToast(R.string.video_finished)
                    }
                }, false)

            }

            else -> {
            }
        }
    }

    /**
     * Decides between compressing and uploading. For example, a 1080×1920 frame of 600 MB that has
     * not been compressed yet goes to compressVideoForUpload; a 300 MB file, or any file after one
     * compression, goes straight to queryHomeworkStatus. A missing retriever or frame ends the
     * chain silently.
     */
    private fun checkVideoOrientation(fileSize: Long) {

        if (null == metadataRetriever) return

        if (metadataRetriever!!.getFrameAtTime() == null) return

        val bitmap = metadataRetriever!!.getFrameAtTime()

        val width = bitmap!!.width

        val height = metadataRetriever!!.getFrameAtTime()!!.height

        // A frame with width greater than or equal to height, including a square one, counts as
        // not portrait. The screen shows a toast and closes without querying the server.
        if (width >= height) {
            showToastMessage("请上传竖屏录制的视频")
            finish()
            return
        }

        // The limit is 500 × 1024 × 1024 = 524,288,000 bytes; a file of exactly that size is not
        // compressed.
        if (fileSize > 500 * 1024 * 1024 && !compressed) {
            compressVideoForUpload(width, height)
            compressed = true
        } else {
            queryHomeworkStatus()
        }
    }

    /**
     * Runs at the end of init to close the screen on a landscape video. The fileSize parameter is
     * not read here.
     */
    private fun checkPortraitOrientation(fileSize: Long) {

        if (null == metadataRetriever) return

        if (metadataRetriever!!.getFrameAtTime() == null) return

        val bitmap = metadataRetriever!!.getFrameAtTime()

        val width = bitmap!!.width

        val height = metadataRetriever!!.getFrameAtTime()!!.height

        // Skipped for previewed videos and for statuses that restoreUploadStatus marked as
        // fromPreview, which is why init calls restoreUploadStatus first.
        if (fromPreview) return

        if (width >= height) {
            showToastMessage("请上传竖屏录制的视频")
            finish()
        }
    }

    /**
     * Asks the server for this homework's state and routes on the locally computed status. The
     * upload-type dialog is shown only when the button is not already showing the finished text
     * and the status is 2. Both callbacks dismiss it.
     */
    private fun queryHomeworkStatus() {

        if (findViewById<TextView>(R.id.upload_text).text.toString() != getString(R.string.finsh_commit_homework_video)) {
            if (homework.currentStatusForVideoHomework == 2) {
                showCompressDialog(TYPE_UPLOAD)
            }
        }

        YQLessonRemoteDataSource.getInstance().homeworkQuery(homework.id, object : YQICourseCallback<YQHomework> {
            // The parameter shadows the field: it holds the server's copy, and the activity's
            // homework is reached through the qualified this.
            override fun onSuccess(homework: YQHomework?) {
                dismissCompressDialog()
                if (homework == null) return
                // If the server reports the homework under comment, confirming the alert deletes
                // the local video, returns result code 55 and finishes the screen.
                if (homework.isCommenting) {
                    showAlertWithListener(this@YQHomeworkSubmitActivity, R.string.em_tip_request_fail, getString(R.string.teacher_commenting), DialogInterface.OnClickListener { dialog, which ->
                        deleteVideoFile()
                        setResult(55)
                        finish()
                    })

                    return
                }

                // Only commentStatus is copied from the server copy. The branch below still reads
                // the status the activity computed earlier.
                this@YQHomeworkSubmitActivity.homework.commentStatus = homework.commentStatus

                // Status 2 starts a new upload, 6 cancels the uploader task, and 7 resumes the
                // upload. Any other value does nothing after the dialog closes.
                when (this@YQHomeworkSubmitActivity.homework.currentStatusForVideoHomework) {
                    2 -> {
                        prepareVideoUpload()
                    }
                    6 -> {
                        HomeworkUploader.getInstance().cancelUploadTask(this@YQHomeworkSubmitActivity.homework.id)
                    }
                    7 -> {
                        val networkType = NetworkHelper.getInstance().networkType

                        // Off Wi-Fi, resuming waits for the user to confirm in a dialog that shows
                        // the network type. On Wi-Fi, it resumes at once.
                        if (!NetworkHelper.getInstance().isWifiConnected) {
                            showAlertDialog(R.string.network_prompt, getString(R.string.judge_network_download, networkType), R.string.continue_upload, R.string.think_about_it, DialogInterface.OnClickListener { dialog, which ->
                                if (FastClickChecker.isFastClick()) {
                                    showToast(R.string.fast_text)
                                    return@OnClickListener
                                }
                                HomeworkUploader.getInstance().resumeHomework(this@YQHomeworkSubmitActivity.homework.id)
                            }, null)
                        } else {
                            HomeworkUploader.getInstance().resumeHomework(this@YQHomeworkSubmitActivity.homework.id)
                        }

                        // The listener is attached right away in both branches, even before the
                        // user confirms the dialog.
                        createUploadListener()
                        HomeworkUploader.getInstance().setUploadListener(uploadListener)
                    }
                }
            }

            override fun onFailure(error: ApiError) {
                dismissCompressDialog()
                handleApiError(this@YQHomeworkSubmitActivity, error)
            }
        })
    }


    /**
     * Shows the current file size and enables the bottom button only for an mp4 file of at most
     * 524,288,000 bytes. Any other file disables the button and shows a red size warning.
     */
    private fun updateVideoSizeText() {
        findViewById<TextView>(R.id.tv_video_size).setText(getString(R.string.video_size, formatFileSize(getFileLength(videoPath!!))))

        if (getFileLength(videoPath!!) <= 500 * 1024 * 1024) {

            // The extension is the text after the last dot and is compared case-sensitively, so
            // "clip.MP4" fails. A path without a dot yields the whole path as the extension.
            val vending = videoPath!!.substring(videoPath!!.lastIndexOf(".") + 1)

            if (vending == "mp4") {
                findViewById<TextView>(R.id.tv_video_size).setText(getString(R.string.video_size, formatFileSize(getFileLength(videoPath!!))))
                findViewById<RelativeLayout>(R.id.re_bottom).setTag(0)

                findViewById<View>(com.zalravia.R.id.re_bottom).isEnabled = true
                return
            }
        }

        //过大或者格式不正确
        findViewById<View>(com.zalravia.R.id.re_bottom).isEnabled = false
        findViewById<TextView>(R.id.tv_video_warning).setTextColor(ContextCompat.getColor(this, R.color.color_fd6060))
        findViewById<TextView>(R.id.tv_video_warning).setText(R.string.upload_file_too_large)
        findViewById<TextView>(R.id.tv_video_warning).setVisibility(View.VISIBLE)

    }

    /**
     * Uses 1024-based units, with one decimal place up to 100 and none above. For example,
     * 157,286,400 bytes gives "150 MB", 5,242,880 gives "5.0 MB", 2,048 gives "2.0 KB", and 512
     * gives "512 B".
     */
    @SuppressLint("DefaultLocale")
    private fun formatFileSize(size: Long): String {
        val MB = 1024 * 1024
        if (size >= MB) {
            val f = size.toFloat() / MB
            return if (f > 100) {
                String.format("%.0f MB", f)
            } else {
                String.format("%.1f MB", f)
            }
        } else if (size >= 1024) {
            val f = size.toFloat() / 1024
            return if (f > 100) {
                String.format("%.0f KB", f)
            } else {
                String.format("%.1f KB", f)
            }
        } else {
            return String.format("%d B", size)
        }
    }


    /**
     * Returns silently when there is no network. Every path that goes on reaches
     * startUploadRecord, either directly on Wi-Fi without copying or through
     * checkNetworkBeforeUpload.
     */
    private fun prepareVideoUpload() {

        if (!NetworkHelper.isNetworkAvailable()) return

        if (checkBoxChecked) {
            // When the file is at least as large as the available data space, it is not copied.
            // The user can still continue to the upload from the dialog.
            if (getFileLength(videoPath!!) >= FileCacheManager().getDataAvailableSize()) {
                showAlertDialog(0, getString(R.string.phone_memery, formatFileSize(getFileLength(videoPath!!))), R.string.continue_upload, R.string.think_about_it, DialogInterface.OnClickListener { dialog, which ->
                    if (FastClickChecker.isFastClick()) {
                        showToast(R.string.fast_text)
                        return@OnClickListener
                    }
                    checkNetworkBeforeUpload()
                }, null)
            } else {
                // The upload goes ahead whether or not the copy to the phone succeeded; a failed
                // copy only adds a toast.
                val copyResult = FileCopyHelper.copyToPhone(this, videoPath!!)

                if (!copyResult) showToast(R.string.file_copy_fail)

                checkNetworkBeforeUpload()

                if (copyResult && !findViewById<CheckBox>(R.id.check_box).isEnabled) {
                    showToast(R.string.has_copy_phone)
                }
            }

        } else {

            // Without copying, an upload starts directly on Wi-Fi. Otherwise
            // checkNetworkBeforeUpload asks for confirmation first.
            if (NetworkHelper.getInstance().isWifiConnected) {
                startUploadRecord()
                startUploadUi()
                findViewById<LinearLayout>(R.id.photo_copy).visibility = View.GONE
            } else {
                checkNetworkBeforeUpload()
            }

        }
    }

    /**
     * Both helpers act only on the dialog most recently created by showCompressDialog, and do
     * nothing before one exists. Dismissing allows state loss, so a callback that arrives after
     * the state is saved does not throw.
     */
    private fun dismissCompressDialog() {
        if (::compressDialog.isInitialized) {
            compressDialog.dismissAllowingStateLoss()
        }
    }

    private fun refreshCompressDialog() {
        if (::compressDialog.isInitialized) {
            compressDialog.showUploadPrepared()
        }
    }

    /**
     * Does nothing once the activity is finishing. Otherwise it dismisses the loading dialog if it
     * is showing, catching any exception from the dismiss.
     */
    private fun dismissProgressDialog() {
        if (!isFinishing) {
            if (progressDialog2 != null) {
                if (progressDialog2!!.isShowing) {
                    try {
                        progressDialog2!!.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun init() {

        initToolbar()
        showHomeAsUp()

        // The cast assumes the extra is present and is a YQHomework; the video path falls back to
        // the homework's local path only when the intent gave none or an empty one.
        homework = intent.getParcelableExtra<Parcelable>("HOMEWORK_DETAIL") as YQHomework

        if (TextUtils.isEmpty(videoPath))
            videoPath = homework.localFilePath

        if (videoPath != null) {
            fileSize = getFileLength(videoPath!!)
            showVideoFrameThumbnail(videoPath!!)
        }

        findViewById<CheckBox>(R.id.check_box).setOnCheckedChangeListener(this)
        // Because the listener is already set, checking the box and then unchecking it when not
        // fromPreview leaves checkBoxChecked equal to fromPreview.
        findViewById<CheckBox>(R.id.check_box).isChecked = true

        if (fromPreview) {
            findViewById<LinearLayout>(R.id.photo_copy).visibility = View.VISIBLE
        } else {
            findViewById<CheckBox>(R.id.check_box).isChecked = false
        }

        applyCheckBoxSelector()

        findViewById<ProgressBar>(R.id.iv_video_progress).progress = 100

        findViewById<TextView>(R.id.tv_video_warning).visibility = if (homework.isComment()) View.VISIBLE else View.INVISIBLE
        findViewById<TextView>(R.id.tv_video_warning).setTextColor(ContextCompat.getColor(this, R.color.color_fd6060))


        findViewById<TextView>(R.id.tv_video_size).text = getString(R.string.video_size, formatFileSize(fileSize))

        // This retriever stays open for the later orientation checks. setDataSource is passed
        // videoPath even when it is still null.
        metadataRetriever = MediaMetadataRetriever()
        metadataRetriever!!.setDataSource(videoPath)

        // The duration metadata is in milliseconds and is cut to whole seconds before formatting;
        // for example, 95,400 becomes 95.
        val length: Long = metadataRetriever!!.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong() / 1000

        findViewById<TextView>(R.id.tv_video_length).text = getString(R.string.video_length, TextSpanUtils.getInstance().formatDayHourMinute(length))

        // The status must be restored before the portrait check, because statuses 6, 7 and 8 set
        // fromPreview, and that flag skips the check.
        restoreUploadStatus()

        checkPortraitOrientation(fileSize)
    }

    @SuppressLint("NewApi")
    fun applyCheckBoxSelector() {
        ViewStyler.getInstance().setBackgroundInActivity(this, com.zalravia.R.id.check_box, R.attr.act_home_submit_video_manager_check_box_selector)
    }

    /**
     * Builds the listener only once, so repeated calls from resume, restore and new uploads all
     * register the same object.
     */
    private fun createUploadListener() {
        if (uploadListener == null) {
            uploadListener = object : UploadListener {
                override fun onProgress(id: Int, progress: Int) {
                    uploadStarted = true

                    if (id == homework.id) {
                        // The UI work is posted to a view to run on the main thread. Progress for
                        // other homework ids is ignored, although uploadStarted is set for any id.
                        findViewById<ProgressBar>(R.id.iv_video_progress).post {
                            updateUploadProgress(progress)
                            dismissProgressDialog()
                        }
                    }
                }

                override fun onFailure(code: Int, errorMsg: String) {

                    // On failure the button text switches to the resume text and the loading
                    // dialog is closed. No flags are reset here.
                    runOnUiThread {
                        Log.e("success", getString(R.string.continue_upload))
                        dismissProgressDialog()
                        findViewById<TextView>(R.id.upload_text).setText(getString(R.string.continue_upload))
                    }

                }

                // Success for this id finishes the UI through updateUploadProgress(100), logs a
                // profile event with code 6, and sets videoFinished so later taps open the detail
                // screen.
                override fun onSuccess(id: Int) {

                    if (id == homework.id) {


                        findViewById<ProgressBar>(R.id.iv_video_progress).post {
                            dismissProgressDialog()
                            updateUploadProgress(100)
                        }

                        Injection.provideUserRepository().userSetPersonalInfoLog(6, "")

                        videoFinished = true
                    }
                }
            }
        }
    }


    /**
     * Removes the file at the current videoPath, which may be the compressed copy rather than the
     * original.
     */
    private fun deleteVideoFile() {
        val file = File(videoPath!!)
        if (file != null && file.exists()) //文件存在
        {
            file.delete() //删除此文件
        }
    }

    private fun startUploadUi() {
        uploadStarted = true
        showWifiWarning()
    }

    /**
     * Rebuilds the screen for an upload that is already known: status 3 shows it finished, 7
     * offers resuming and cancelling, and 6 or 8 reattach to a running upload. Any other status
     * leaves the default views.
     */
    private fun restoreUploadStatus() {
        homework.refreshCurrentStatusForVideo(videoPath)

        when (homework.currentStatusForVideoHomework) {
            3 -> {
                findViewById<TextView>(R.id.upload_text).setText(R.string.finsh_commit_homework_video)
                uploadStarted = true
                findViewById<RelativeLayout>(R.id.re_bottom).setTag(TYPE_FINISH)
                showWifiWarning()
            }
            7 -> {
                findViewById<RelativeLayout>(R.id.re_bottom).setTag(TYPE_RESUME)
                findViewById<TextView>(R.id.upload_text).setText(getString(R.string.continue_upload))
                findViewById<TextView>(R.id.cancel_upload).visibility = View.VISIBLE
                setSideTitleResId(R.string.upload_cancel)
                uploadStarted = true
                fromPreview = true

                showWifiWarning()
            }
            6, 8 -> {
                fromPreview = true
                findViewById<TextView>(R.id.upload_text).setText(R.string.click_stop)
                uploadStarted = true

                findViewById<RelativeLayout>(R.id.re_bottom).setTag(TYPE_UPLOAD)

                showWifiWarning()
                createUploadListener()
                HomeworkUploader.getInstance().setUploadListener(uploadListener)
            }
        }
    }

    /**
     * Any value of 100 or more hands off to onUploadComplete. Smaller values update the bar, the
     * percent text and the cancel controls, and mark the upload active.
     */
    private fun updateUploadProgress(progress: Int) {
        uploadActive = true
        if (progress >= 100) {
            onUploadComplete()
        } else {
            Log.e("success", progress.toString() + getString(R.string.click_stop))
            findViewById<ProgressBar>(R.id.iv_video_progress).progress = progress
            findViewById<TextView>(R.id.upload_text).setText(getString(R.string.uploaded, progress.toString()))

            findViewById<RelativeLayout>(R.id.re_bottom).setTag(TYPE_UPLOAD)

            findViewById<TextView>(R.id.cancel_upload).visibility = View.VISIBLE
            setSideTitleResId(R.string.upload_cancel)

            val value65 = TypedValue()
            theme.resolveAttribute(R.attr.color_6b6b6b_a0a0a0, value65, true)
            setSideTextColor(value65.resourceId)
        }
    }

    /**
     * Clears uploadActive and switches every control to the finished state. It marks the homework
     * finished with the server time and posts it as an event, then closes any alert still showing.
     */
    private fun onUploadComplete() {
        uploadActive = false

        setSideTextVisibility(View.GONE)

        findViewById<ProgressBar>(R.id.iv_video_progress).progress = 100
        findViewById<RelativeLayout>(R.id.re_bottom).setTag(TYPE_FINISH)
        findViewById<TextView>(R.id.upload_text).setText(R.string.finsh_commit_homework_video)

        findViewById<TextView>(R.id.cancel_upload).visibility = View.GONE

        findViewById<TextView>(R.id.tv_video_warning).visibility = View.INVISIBLE
        val cbx = findViewById<CheckBox>(R.id.check_box)
        // If the copy-to-phone box was checked, its row stays visible with the checkbox hidden and
        // the text changed.
        if (cbx.isChecked) {
            findViewById<LinearLayout>(R.id.photo_copy).visibility = View.VISIBLE
            cbx.visibility = View.GONE
            findViewById<TextView>(R.id.tv_update_pictrue).text = getString(R.string.update_phone_photo)
        }

        homework.setIsFinished(1)
        homework.setSubmitTime(TimeUtils.getInstance().currentServerTime)
        EventPoster.getInstance().postHomework(homework)


        try {
            if (alertDialog != null && alertDialog!!.isShowing) alertDialog!!.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns 0 for a missing file or when reading its channel size fails, so callers cannot tell
     * an empty file from an unreadable one.
     */
    private fun getFileLength(filePath: String): Long {
        var size: Long = 0
        val file = File(filePath)
        if (file != null && file.exists()) {
            try {
                FileInputStream(file).use { fis ->
                    size = fis.channel.size()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return size
    }

    /**
     * Shown when a compressor reports that memory is not enough. Acknowledging it leaves through
     * the detail query.
     */
    private fun showFailDialog() {
        showAlertDialog(0, getString(R.string.sd_over, formatFileSize(getFileLength(videoPath!!))), R.string.i_know, 0, DialogInterface.OnClickListener { dialog, which ->
            if (FastClickChecker.isFastClick()) {
                showToast(R.string.fast_text)
                return@OnClickListener
            }
            openHomeworkDetail(homework, videoLength)
        }, null)
    }

    /**
     * 显示缩略图
     */
    private fun showVideoFrameThumbnail(videoPath: String) {
        // Uses a separate retriever from the one kept for the orientation checks; if no frame is
        // found, the thumbnail area keeps its layout state.
        val media = MediaMetadataRetriever()
        media.setDataSource(videoPath)
        // 获取第一帧图片
        val frame = media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC)
        if (frame != null) {
            findViewById<ImageView>(R.id.image_submit_video).setImageBitmap(frame)
            findViewById<LinearLayout>(R.id.ll_image_frame).visibility = LinearLayout.VISIBLE
        }
    }

    /**
     * Registers a new upload with the uploader, then attaches the shared listener to follow its
     * progress.
     */
    private fun startUploadRecord() {
        HomeworkUploader.getInstance().startNewUpload(homework.id, videoPath)
        createUploadListener()
        HomeworkUploader.getInstance().setUploadListener(uploadListener)

        uploadActive = true
    }

    /**
     * Asks for confirmation with the network type when not on Wi-Fi. Either way, it starts the
     * upload, switches the UI and hides the copy row.
     */
    private fun checkNetworkBeforeUpload() {
        if (!NetworkHelper.getInstance().isWifiConnected) {
            showAlertDialog(R.string.network_prompt, getString(R.string.judge_network_download, NetworkHelper.getInstance().networkType), R.string.continue_upload, R.string.think_about_it, DialogInterface.OnClickListener { dialog, which ->
                if (FastClickChecker.isFastClick()) {
                    showToast(R.string.fast_text)
                    return@OnClickListener
                }

                startUploadRecord()
                startUploadUi()
                findViewById<LinearLayout>(R.id.photo_copy).visibility = View.GONE
            }, null)
        } else {
            startUploadRecord()
            startUploadUi()
            findViewById<LinearLayout>(R.id.photo_copy).visibility = View.GONE
        }
    }


    /**
     * Scales the target size down to fit 480×800 while keeping the aspect ratio. It tries the
     * compressor first and falls back to the native encoder on a failure other than low memory, or
     * when the compressor throws.
     */
    private fun compressVideoForUpload(width: Int, height: Int) {

        if (!::homework.isInitialized) return

        showCompressDialog(TYPE_COMPRESS)

        var desWidth: Int = width
        var desHeight: Int = height

        if (desWidth > 480 || desHeight > 800) {

            val ratio: Double

            // When both sides exceed the bounds, the larger ratio wins. For example, 1080×1920
            // gives max(2.25, 2.40) = 2.4, which yields 450×800.
            if (desWidth >= 480 && desHeight >= 800) {
                ratio = Math.max(BigDecimal(desWidth.toFloat().toString()).divide(BigDecimal(480f.toString()), 2, BigDecimal.ROUND_HALF_UP).toDouble(),
                        BigDecimal(desHeight.toFloat().toString()).divide(BigDecimal(800f.toString()), 2, BigDecimal.ROUND_HALF_UP).toDouble())
            } else if (desWidth < 480) {
                // Reached when the height alone is above 800. For example, 360×1000 gives a ratio
                // of 1000/800 = 1.25, which yields 288×800.
                ratio = BigDecimal(desHeight.toFloat().toString()).divide(BigDecimal(800f.toString()), 2, BigDecimal.ROUND_HALF_UP).toDouble()
            } else {
                // Reached when the width is over 480 and the height is under 800. For example,
                // 600×700 gives 600/480 = 1.25, which yields 480×560.
                ratio = BigDecimal(desWidth.toFloat().toString()).divide(BigDecimal(480f.toString()), 2, BigDecimal.ROUND_HALF_UP).toDouble()
            }

            desWidth = (desWidth / ratio).toInt()
            desHeight = (desHeight / ratio).toInt()
        }


        val videoCompress = VideoCompressor()
        val videoCompressDir = LocalStorage.getInstance().getHomeworkStorageDir()
        // The output name joins the storage directory, the user id and the homework id. The
        // fallback encoder writes to the same path.
        val videoCompressPath = videoCompressDir + "/" + UserSession.getInstance().getId() + "_" + homework.id + ".mp4"

        try {
            videoCompress.compress(videoPath, videoCompressPath, videoCompressDir, object : VideoCompressor.CompressListener {
                override fun onSuccess(destPath: String) {
                    videoPath = destPath
                    updateVideoSizeText()
                    dismissCompressDialog()
                    queryHomeworkStatus()
                }

                // A low-memory failure, matched against a string resource, ends with the fail
                // dialog. Any other message retries with the native encoder at the same target
                // size.
                override fun onFail(msg: String) {
                    if (msg == getString(R.string.memory_not_enough)) {
                        showFailDialog()

                        dismissCompressDialog()
                    } else {
                        compressVideoWithEncoder(videoCompressPath, videoCompressDir, desWidth, desHeight)
                    }
                }
            }, VideoFormatStrategy(524288, desWidth, desHeight))
        } catch (e: Exception) {
            e.printStackTrace()
            compressVideoWithEncoder(videoCompressPath, videoCompressDir, desWidth, desHeight)
        }


    }

    /**
     * Which homework reaches the detail screen depends on the query: the server copy on success,
     * or the local one marked finished on failure.
     */
    fun openHomeworkDetail(homework: YQHomework, videoLength: Int) {
        YQLessonRemoteDataSource.getInstance().homeworkQuery(homework.id, HomeworkDetailCallback(videoLength, this, homework))
    }

    /**
     * Returns early while a dialog is already showing, so repeated calls keep a single dialog. The
     * dialog can be cancelled by back but not by an outside touch.
     */
    override fun showLoadingDialogWithMessage(message: String?) {

        if (progressDialog2 != null && progressDialog2!!.isShowing) return

        val dialog = ProgressDialog(this)
        progressDialog2 = dialog
        dialog.isIndeterminate = true
        dialog.setMessage(message)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

    }

    /**
     * 显示编码进度弹窗
     *
     * @param type 检测类型-压缩或上传
     */
    private fun showCompressDialog(type: Int) {
        // Each call creates a new dialog and overwrites the field, so a dialog added earlier can
        // no longer be dismissed through it. Committing while allowing state loss avoids an
        // exception if the state was already saved.
        compressDialog = YQHomeworkCompressDialog()
        val bundle = Bundle()
        bundle.putInt("TYPE", type)
        compressDialog.arguments = bundle

        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(compressDialog, "YQHomeworkCompressDialog")
        transaction.commitAllowingStateLoss()
    }

    /**
     * 使用备用编码器压缩视频
     *
     * @param desPath   转码后保存的视频路径
     * @param desDir    转码后视频保存的文件夹
     * @param desWidth  设置视频最大宽度
     * @param desHeight 设置视频最大高度
     */
    private fun compressVideoWithEncoder(desPath: String, desDir: String, desWidth: Int, desHeight: Int) {

        try {
            // The fallback path: on success it adopts the output file and queries the status, just
            // as the primary compressor does.
            VideoNative.compressVideo(videoPath, desPath, desDir, desWidth, desHeight, object : VideoNative.CompressListener {
                override fun onStart() {
                    // 开始压缩
                    Log.e("onStart", "onStart")
                }

                override fun onSuccess() {
                    // 压缩成功
                    Log.e("onSuccess", "onSuccess")

                    videoPath = desPath
                    dismissCompressDialog()

                    updateVideoSizeText()

                    queryHomeworkStatus()

                }

                // Any failure here ends the chain and disables the bottom button; only a
                // low-memory message shows the fail dialog, and other messages are shown as a
                // toast.
                override fun onFail(msg: String) {
                    // 压缩失败
                    Log.e("onFail", "onFail")

                    if (msg == getString(R.string.memory_not_enough)) {
                        showFailDialog()
                    } else {
                        showToastMessage(msg)
                    }

                    dismissCompressDialog()

                    findViewById<View>(com.zalravia.R.id.re_bottom).isEnabled = false

                }

                override fun onProgress(progress: Float) {
                    Log.e("onProgress", progress.toString() + "ppppp")
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()

            showToast(R.string.file_compress)

            dismissCompressDialog()
        }


    }

    /**
     * 上传显示
     */
    private fun showWifiWarning() {
        // Shows the warning line with the wifi text, colored through a theme attribute. The
        // upload, resume and finished states all call it.
        findViewById<TextView>(R.id.tv_video_warning).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_video_warning).setText(R.string.wifi_auto)
        val value39 = TypedValue()
        theme.resolveAttribute(R.attr.color_fd6060_fd6060, value39, true)
        findViewById<TextView>(R.id.tv_video_warning).setTextColor(ContextCompat.getColor(this, value39.resourceId))
    }

    companion object {
        private const val MAX_VIDEO_SIZE = 500 * 1024 * 1024

        /**
         * These values are stored as tags on the bottom button and passed as the TYPE argument to
         * the compress dialog.
         */
        const val TYPE_COMPRESS = 0
        const val TYPE_UPLOAD = 1
        const val TYPE_RESUME = 2
        const val TYPE_FINISH = 3
    }
}
