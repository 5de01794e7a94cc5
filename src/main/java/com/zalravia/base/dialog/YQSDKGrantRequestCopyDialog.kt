package com.zalravia.base.dialog

import android.app.DialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalravia.R

/**
 * Copy of the third-party SDK consent dialog used by SdkInitHelper: the same texts and layout,
 * with a ConfirmListener that is told when the user agrees. setContentByType must be called
 * before the view is bound. A platform DialogFragment, like YQAgreeBasicFunctionCopyDialog: it is
 * shown through HostView.getFragmentManager2(), the platform fragment manager.
 */
class YQSDKGrantRequestCopyDialog : DialogFragment() {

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

    init {
        setStyle(STYLE_NO_TITLE, R.style.YQBaseDialogFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_pay_permission, container, false)
        view.findViewById<TextView>(R.id.tv_content)?.text = content
        view.findViewById<View>(R.id.agree)?.setOnClickListener {
            // The listener runs before dismiss, while the dialog is still attached.
            confirmListener?.onConfirm()
            dismiss()
        }
        view.findViewById<View>(R.id.iv_format_close)?.setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.disagree)?.setOnClickListener { dismiss() }
        return view
    }
}
