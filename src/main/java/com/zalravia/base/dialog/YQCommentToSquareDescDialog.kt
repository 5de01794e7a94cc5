/*
 * Inflates a frameless, translucent notice whose title text and image depend on an A/B scene flag.
 * Its root background is darkened when the INTENT_KNOWLEDGE_SUMMARY source is passed. The single
 * button dismisses the dialog and then calls DescCallback.onKnow, so callBack must be assigned
 * before the user taps it. An id-keyed view cache is cleared when the view is destroyed.
 */
package com.zalravia.base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zalravia.R
import app.abtest.AbTestManager
import app.util.ViewStyler

class YQCommentToSquareDescDialog : DialogFragment(), View.OnClickListener {
    init {
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent)
    }

    lateinit var callBack: DescCallback

    interface DescCallback {
        fun onKnow()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val rootView = inflater.inflate(R.layout.dialog_comment_to_square_desc, container)

        // Only the exact FROM_TYPE value INTENT_KNOWLEDGE_SUMMARY changes the background; a
        // missing bundle or key keeps the layout's own.
        arguments?.run {
            this.getString("FROM_TYPE")?.let {
                if (it == "INTENT_KNOWLEDGE_SUMMARY") {
                    rootView.findViewById<RelativeLayout>(R.id.rl_square).setBackgroundResource(R.color.color_e6000000)
                }
            }
        }

        val titleName = rootView.findViewById<TextView>(R.id.title_name)
        val content = rootView.findViewById<ImageView>(R.id.content)
        if (AbTestManager.isScene31On()) {
            titleName.text = getString(R.string.comment_to_exchange)
            // Each image is a theme attribute resolved through ViewStyler to a drawable resource
            // id, so it follows the current theme.
            content.setBackgroundResource(ViewStyler.getInstance().resolveAttrValue(context, R.attr.bg_find_exchange).resourceId)
        } else {
            titleName.text = getString(R.string.comment_to_square)
            content.setBackgroundResource(ViewStyler.getInstance().resolveAttrValue(context, R.attr.ic_find_in_dialog).resourceId)
        }


        val btnKnow = rootView.findViewById<TextView>(R.id.i_know)
        btnKnow.setOnClickListener(this)

        // The back press can close the dialog, but a touch outside it cannot.
        dialog?.setCancelable(true)

        dialog?.setCanceledOnTouchOutside(false)

        return rootView
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.i_know -> {
                dismissAllowingStateLoss()
                // callBack is lateinit, so reaching this line without setting it throws.
                callBack.onKnow()
            }
        }
    }


    // Views looked up by id, cleared when the view is destroyed
    private val viewCache = mutableMapOf<Int, View?>()

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
    fun clearViews() {
        viewCache.clear()
    }

    /**
     * Caches only non-null lookups and returns null while no view exists.
     */
    fun getViewById(id: Int): View? {
        var view: View? = viewCache[id]
        if (view == null) {
            getView()?.apply {
                view = findViewById(id)
                if (view != null) {
                    viewCache[id] = view
                }
            }
        }
        return view
    }
}
