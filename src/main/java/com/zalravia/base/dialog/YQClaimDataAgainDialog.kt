/*
 * Shows a frameless, translucent dialog with a confirm and a cancel button. Each button calls the
 * matching ClickListener method and then dismisses the dialog. clickListener must be assigned
 * before a button is tapped, or the lateinit access throws.
 */
package com.zalravia.base.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.zalravia.R

class YQClaimDataAgainDialog : DialogFragment(), View.OnClickListener {
    lateinit var activityContext: Context
    lateinit var clickListener: ClickListener

    init {
        // Set in init so the style is already in place when the framework builds the dialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ok -> {
                clickListener.onConfirm()
                dismissAllowingStateLoss()
            }
            R.id.cancel -> {
                clickListener.onCancel()
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.dialog_data_claim_remind_again, container)
        val confirm = root.findViewById<TextView>(R.id.ok)
        confirm.setOnClickListener(this)
        val dismiss = root.findViewById<TextView>(R.id.cancel)
        dismiss.setOnClickListener(this)
        // The back key can cancel the dialog, but a touch outside cannot, so outside taps never
        // bypass the listener.
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(false)

        return root
    }

    interface ClickListener {
        fun onConfirm()
        fun onCancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
