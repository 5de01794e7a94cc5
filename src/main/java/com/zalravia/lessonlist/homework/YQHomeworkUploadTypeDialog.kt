/*
 * Lets the user choose between recording a video homework now and uploading an existing video,
 * then passes that choice to a callback. bindViews wires the four clickable views, selects
 * immediate recording and places the guideline from AppConfig's submitVideoHomeworkType. onClick
 * either switches the selection through updateTypeSelection, which stores it in type and restyles
 * the views, or dismisses the dialog. The upload button dismisses the dialog and then calls the
 * callback method that matches type.
 */
package com.zalravia.lessonlist.homework

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import com.zalravia.R
import com.zalravia.base.dialog.YQBaseDialogFragment
import app.util.AppSettings
import app.util.ViewStyler
import app.user.AppConfig
import app.file.picker.HomeWorkUploadCallBack

class YQHomeworkUploadTypeDialog : YQBaseDialogFragment(), View.OnClickListener {

    private lateinit var immediatelyTranscribe: TextView
    private lateinit var localUpload: TextView
    private lateinit var uploadView: TextView
    private lateinit var uploadDescribe: TextView
    private lateinit var guideLine: Guideline
    /**
     * Set by the caller and optional. If it is never set, the upload button only closes the
     * dialog.
     */
    lateinit var homeWorkUploadCallBack: HomeWorkUploadCallBack
    private var type = IMMEDIATE_TRANSCRIBE_TYPE

    override fun getLayoutId(): Int {
        return R.layout.dialog_homework_upload_type
    }

    override fun bindViews(holder: YQBaseDialogFragment.DialogViewHolder, dialog: YQBaseDialogFragment?) {
        setOutCancel(false)
        // Night mode uses a lighter dim (0.4) than day mode (0.6).
        if (AppSettings.getInstance().isNightMode) {
            setDimAmount(0.4f)
        } else {
            setDimAmount(0.6f)
        }
        holder.setOnClick(R.id.rl_immediately_transcribe, this)
        holder.setOnClick(R.id.tv_local_upload, this)
        holder.setOnClick(R.id.iv_close_homework, this)
        holder.setOnClick(R.id.ll_upload, this)

        immediatelyTranscribe = holder.findView(R.id.tv_immediately_transcribe) as TextView
        localUpload = holder.findView(R.id.tv_local_upload) as TextView
        uploadView = holder.findView(R.id.tv_upload) as TextView
        uploadDescribe = holder.findView(R.id.tv_upload_describe) as TextView
        guideLine = holder.findView(R.id.homework_upload_guide) as Guideline
        // Must run after the findView calls above, because updateTypeSelection writes to all four
        // views.
        updateTypeSelection(IMMEDIATE_TRANSCRIBE_TYPE)

        val appConfig: AppConfig = AppConfig.getInstance()
        // Config value 1 moves the guideline to fraction 1 of the layout and value 2 moves it to
        // 0. Any other value centres it at 0.5.
        when (appConfig.submitVideoHomeworkType) {
            IMMEDIATE_TRANSCRIBE_TYPE -> {
                guideLine.setGuidelinePercent(1f)
            }
            LOCAL_UPLOAD_TYPE -> {
                guideLine.setGuidelinePercent(0f)
            }
            else -> {
                guideLine.setGuidelinePercent(0.5f)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_immediately_transcribe -> {
                updateTypeSelection(IMMEDIATE_TRANSCRIBE_TYPE)
            }
            R.id.tv_local_upload -> {
                updateTypeSelection(LOCAL_UPLOAD_TYPE)
            }
            R.id.iv_close_homework -> {
                dismiss()
            }
            R.id.ll_upload -> {
                dismiss()
                // Any type other than IMMEDIATE_TRANSCRIBE_TYPE leads to onLocalUpload.
                if (type == IMMEDIATE_TRANSCRIBE_TYPE) {
                    if (::homeWorkUploadCallBack.isInitialized) {
                        homeWorkUploadCallBack.onImmediateTranscribe()
                    }
                } else if (::homeWorkUploadCallBack.isInitialized) {
                    homeWorkUploadCallBack.onLocalUpload()
                }
            }
        }
    }

    /**
     * Styles the two option labels as opposites, with the chosen one bold in the primary color. It
     * also swaps the upload button's top icon, its text and the hint below it.
     */
    private fun updateTypeSelection(type: Int) {
        this.type = type
        if (type == IMMEDIATE_TRANSCRIBE_TYPE) {
            immediatelyTranscribe.setTextColor(ContextCompat.getColor(hostContext, getPrimaryTextColorRes()))
            localUpload.setTextColor(ContextCompat.getColor(hostContext, getSecondaryTextColorRes()))
            immediatelyTranscribe.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            localUpload.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            uploadView.setCompoundDrawablesWithIntrinsicBounds(
                0,
                R.drawable.ic_start_recording_job,
                0,
                0
            )
            uploadView.text = hostContext.getString(R.string.click_begin_transcribe)
            uploadDescribe.text = hostContext.getString(R.string.need_permission_to_use_the_camera)
        } else {
            immediatelyTranscribe.setTextColor(ContextCompat.getColor(hostContext, getSecondaryTextColorRes()))
            localUpload.setTextColor(ContextCompat.getColor(hostContext, getPrimaryTextColorRes()))
            localUpload.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            immediatelyTranscribe.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            uploadView.setCompoundDrawablesWithIntrinsicBounds(
                0,
                R.drawable.ic_upload_the_recorded_video_homework,
                0,
                0
            )
            uploadView.text = hostContext.getString(R.string.upload_exist_video)
            uploadDescribe.text = hostContext.getString(R.string.limit_upload_size)
        }
    }

    /**
     * Resolves a theme attribute to a color resource id, so that the color follows the current
     * theme. ContextCompat.getColor then turns that id into the actual color.
     */
    fun getSecondaryTextColorRes(): Int {
        return ViewStyler.getInstance().resolveAttrValue(hostContext, R.attr.color_999999_7c7c7c).resourceId
    }

    fun getPrimaryTextColorRes(): Int {
        return ViewStyler.getInstance().resolveAttrValue(hostContext, R.attr.color_222222_e0e0e0).resourceId
    }

    companion object {
        /**
         * These codes are also compared with AppConfig.submitVideoHomeworkType in bindViews, so
         * they must match that setting's values.
         */
        const val IMMEDIATE_TRANSCRIBE_TYPE = 1
        const val LOCAL_UPLOAD_TYPE = 2
    }
}
