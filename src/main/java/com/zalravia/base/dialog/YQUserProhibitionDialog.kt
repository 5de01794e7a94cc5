/*
 * Shows a translucent, frameless notice whose message arrives in the "ARG_PARAM1" argument. One
 * button closes it and the other routes to the notice screen through ARouter, with the fragment
 * handling both clicks in onClick. A small id-to-View cache serves getViewById and is emptied when
 * the view is destroyed.
 */
package com.zalravia.base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R

class YQUserProhibitionDialog : DialogFragment(), View.OnClickListener {

    private val viewCache = mutableMapOf<Int, View>()

    init {
        setStyle(
            STYLE_NO_FRAME,
            android.R.style.Theme_Translucent
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // If the argument bundle or the key is missing, the message shows as empty rather than
        // failing.
        val stringExtra = (arguments?.getString("ARG_PARAM1")) ?: ""
        val rootView = inflater.inflate(R.layout.dialog_user_prohibition_say, container)
        rootView.findViewById<TextView>(R.id.i_know)
            .setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.take_look)
            .setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.content)
            .text = stringExtra
        // Back closes the dialog, but a tap outside it does not.
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(false)

        return rootView
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.i_know -> {
                dismissAllowingStateLoss()
            }

            R.id.take_look -> {
                // Navigating does not dismiss this dialog.
                ARouter.getInstance()
                    .build("/homeactivity/notice")
                    .withString("INTENT_FORWARD_TAG", "YQMineActivity")
                    .navigation()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy, so clearing the cache keeps getViewById
        // from returning them after the view is recreated.
        clearViews()
    }

    /** 清除Views*/
    fun clearViews() {
        viewCache.clear()
    }

    /**
     * 根据资源ID获取View
     *
     * @param id 资源ID
     */
    fun getViewById(id: Int): View? {
        // Only found views are cached. A missing id, or a call made before the view exists,
        // returns null and is looked up again on the next call.
        if (viewCache[id] == null) {
            val findViewById = this.view?.findViewById<View>(id)
            if (findViewById != null) {
                viewCache[id] = findViewById
                return findViewById
            }
        }
        return viewCache[id]
    }
}
