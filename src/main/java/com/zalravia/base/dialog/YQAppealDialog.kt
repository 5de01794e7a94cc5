/*
 * Shows a dialog with a support email address chosen by whether the app runs as the teacher
 * service, and copies that address to the clipboard on request. Its layout and view wiring are
 * supplied to YQBaseDialogFragment through getLayoutId and bindViews.
 */
package com.zalravia.base.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView

import com.zalravia.R

import app.context.AppContext

class YQAppealDialog : YQBaseDialogFragment() {

    fun interface CopyCallback {
        fun onCopy()
    }

    lateinit var copyCallBack: CopyCallback

    init {
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_appeal
    }

    override fun bindViews(holder: YQBaseDialogFragment.DialogViewHolder?, fragment: YQBaseDialogFragment?) {
        if (dialog != null) dialog?.setCanceledOnTouchOutside(false)
        val isTeacher: Boolean = AppContext.getInstance().isTeacherService
        holder?.apply {
            (findView(R.id.tv_email) as TextView).text = when {
                isTeacher -> "appeal1@support.example"
                else -> "appeal2@support.example"
            }
            setOnClick(R.id.tv_copy) {
                val clipboard: ClipboardManager =
                        hostContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Label", when {
                    isTeacher -> "appeal1@support.example"
                    else -> "appeal2@support.example"
                })
                clipboard.setPrimaryClip(clip)
                // copyCallBack is optional: the isInitialized check skips it when no caller
                // assigned one.
                if (this@YQAppealDialog::copyCallBack.isInitialized) {
                    copyCallBack.onCopy()
                }
            }
            setOnClick(R.id.iv_close) {
                dismissAllowingStateLoss()
            }
        }
    }
}
