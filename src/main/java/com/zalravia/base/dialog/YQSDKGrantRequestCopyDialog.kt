package com.zalravia.base.dialog

import android.view.View
import com.zalravia.R

/**
 * Copy of the third-party SDK consent dialog used by SdkInitHelper: the same texts and layout,
 * with a ConfirmListener that is told when the user agrees. setContentByType must be called
 * before the view is bound.
 */
class YQSDKGrantRequestCopyDialog : YQBaseDialogFragment() {

    private var content: String = ""
    private var donateNumber = 0
    private var confirmListener: ConfirmListener? = null

    interface ConfirmListener {
        fun onConfirm()
    }

    fun setListener(listener: ConfirmListener?) {
        this.confirmListener = listener
    }

    /** The scene number the caller shows the dialog for (kept for the caller's tracking). */
    fun setDonateNumber(number: Int) {
        this.donateNumber = number
    }

    fun getDonateNumber(): Int {
        return donateNumber
    }

    /** Same type-to-text mapping as YQSDKGrantRequestDialog.setContentType. */
    fun setContentByType(type: Int) {
        when (type) {
            1 -> content = YQSDKGrantRequestDialog.consentTextA
            2 -> content = YQSDKGrantRequestDialog.consentTextC
            3 -> content = YQSDKGrantRequestDialog.consentTextD
            4 -> content = YQSDKGrantRequestDialog.consentTextE
            5 -> content = YQSDKGrantRequestDialog.consentTextF
            6 -> content = YQSDKGrantRequestDialog.consentTextG
            8 -> content = YQSDKGrantRequestDialog.consentTextH
            9 -> content = YQSDKGrantRequestDialog.consentTextB
        }
    }

    override fun bindViews(holder: YQBaseDialogFragment.DialogViewHolder?, fragment: YQBaseDialogFragment?) {
        holder?.setText(R.id.tv_content, content)
        holder?.setOnClick(R.id.agree, View.OnClickListener {
            // The listener runs before dismiss, while the dialog is still attached.
            confirmListener?.onConfirm()
            dismiss()
        })
        holder?.setOnClick(R.id.iv_format_close, View.OnClickListener { dismiss() })
        holder?.setOnClick(R.id.disagree, View.OnClickListener { dismiss() })
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_pay_permission
    }
}
