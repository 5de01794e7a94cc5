/*
 * Shows a one-button notice from its own layout and has no callback; tapping ok only dismisses it.
 * The back key can cancel the dialog, but a touch outside it cannot. Dismissal allows state loss,
 * so it still works after the host has saved its state.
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

class YQDataRecoveryDialog : DialogFragment(), View.OnClickListener {

    lateinit var activity: Context

    init {
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.dialog_data_recovery, container)
        rootView.findViewById<TextView>(R.id.ok).setOnClickListener(this)
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(false)
        return rootView
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ok -> dismissAllowingStateLoss()
        }
    }

}
