/*
 * Bottom-anchored dialog for entering a code. onSetup reads an optional prefilled code from the
 * arguments. bindViews sizes the dialog, wires close and confirm, prefills the field and then
 * starts watching it. Typing toggles the confirm button's enabled state and its theme colour, and
 * confirm passes the non-empty text to the registered callback and dismisses.
 */
package com.zalravia.coursedetails.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.DeviceInfo
import app.voucher.StringResultCallback
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.dialog.YQBaseDialogFragment

@Deprecated("兑换码弹窗废弃")
class YQAssistantCodeDialog : YQBaseDialogFragment(), TextWatcher {

    private var assistantCode: String = ""

    private var inputEditText: EditText? = null

    private var confirmButton: TextView? = null

    private var confirmListener: StringResultCallback? = null

    override fun bindViews(viewHolder: YQBaseDialogFragment.DialogViewHolder?, fragment: YQBaseDialogFragment?) {
        super.setShowBottom(true)
        super.setDimAmount(0.7f)
        super.setSize(0, DeviceInfo.getInstance().getScreenHeight() - 400)

        viewHolder?.apply {
            setOnClick(R.id.close) {
                this@YQAssistantCodeDialog.dismiss()
            }

            inputEditText = findView(R.id.assistant_code_input) as EditText?
            confirmButton = findView(R.id.assistant_button_confirm) as TextView?

            setOnClick(R.id.assistant_button_confirm) {
                // The host context is cast to YQBaseActivity, so the dialog must be shown from
                // one; fast repeated taps are ignored.
                if ((this@YQAssistantCodeDialog.context as YQBaseActivity).isFastClick()) return@setOnClick
                if (TextUtils.isEmpty(inputEditText?.text)) return@setOnClick
                confirmListener?.onResult(inputEditText?.text.toString())
                this@YQAssistantCodeDialog.dismiss()
            }

            if (assistantCode.isNotEmpty()) {
                // The prefill happens before the watcher is added, so afterTextChanged does not
                // run for it and the button keeps its layout's initial state.
                inputEditText?.setText(assistantCode)
            }
            inputEditText?.addTextChangedListener(this@YQAssistantCodeDialog)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_assistent_code
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Reads the field's length rather than s; a non-empty field enables confirm with one theme
        // colour, and an empty one disables it with another.
        val currentTextViewLength: Int = inputEditText?.text?.length ?: 0
        if (currentTextViewLength > 0) {
            confirmButton?.isEnabled = true
            setConfirmButtonTextColor(R.attr.color_ffffff_e0e0e0)
        } else {
            confirmButton?.isEnabled = false
            setConfirmButtonTextColor(R.attr.color_ffffff_121212)
        }
    }

    private fun setConfirmButtonTextColor(attrId: Int) {
        val value = TypedValue()
        // Resolves the theme attribute to the colour resource it points at.
        this.context?.theme?.resolveAttribute(attrId, value, true)
        confirmButton!!.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                value.resourceId
            )
        )
    }

    override fun onSetup(bundle: Bundle?) {
        super.onSetup(bundle)
        // A missing argument leaves assistantCode empty, so no prefill happens.
        assistantCode = arguments?.getString("INTENT_ASSISTANT_CODE", "") ?: ""
    }

    fun getConfirmListener(): StringResultCallback? {
        return confirmListener
    }
    fun setConfirmListener(listener: StringResultCallback?) {
        confirmListener = listener
    }

}
