/*
 * Shows a login prompt with login, continue and close controls, and reports show and click events
 * for tracking. Callers set the listeners, alertSource and pageParams before showing, and each
 * lateinit is checked with isInitialized, so any of them may be left unset. onCreateView wires the
 * clicks and logs the show. onClick records a click type and dismisses. onDismiss logs the default
 * click type 5 when no button recorded another, then notifies the dismiss listener.
 */
package com.zalravia.base.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.abtest.AbTestManager
import app.albedor.ActiveLogHelper
import app.util.AppStateUtils
import com.zalravia.R
import com.zalravia.base.YQBaseActivity

class YQInterceptLoginDialog : DialogFragment(), View.OnClickListener {

    /**
     * Set only when the host is a YQBaseActivity; otherwise openLoginPage does nothing.
     */
    private var activity: YQBaseActivity? = null
    lateinit var nextListener: OnNextListener
    lateinit var dismissListener: OnDismissListener
    lateinit var textChangeListener: OnTextChangeListener
    /**
     * Passed through to the host activity when the login page is opened.
     */
    var requestCode = 999
    var alertSource = -1
    /**
     * Stays 5 unless login (3) or next (4) was tapped, so close, back or any other dismissal is
     * reported as 5 in onDismiss.
     */
    private var clickType = 5
    lateinit var pageParams: Map<String, String>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is YQBaseActivity) {
            activity = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must run before the layout is inflated, because Android rejects window feature requests
        // once content has been added.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        val root = inflater.inflate(R.layout.dialog_intercept_login, container)
        val loginBtn = root.findViewById<TextView>(R.id.button_login)
        val desc = root.findViewById<TextView>(R.id.tv_desc)
        loginBtn.setOnClickListener(this)
        val nextBtn = root.findViewById<TextView>(R.id.button_next)
        nextBtn.setOnClickListener(this)
        root.findViewById<View>(R.id.close).setOnClickListener(this)
        if (::textChangeListener.isInitialized) {
            textChangeListener.onBindDescription(desc)
        }
        // Source 44 swaps both button labels; it is also the source that maps to tracking code 4.
        val isAddSource = alertSource == 44
        trackShow()
        if (isAddSource) {
            loginBtn.setText(R.string.login_or_register_add)
            nextBtn.setText(R.string.continue_add_tourist_identity)
        }
        return root
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.button_login -> {
                // The click type is set before dismiss so that onDismiss sees 3 instead of 5 and
                // does not log a second click.
                openLoginPage()
                clickType = 3
                trackClick(clickType)
                dismiss()
            }
            R.id.button_next -> {
                clickType = 4
                trackClick(clickType)
                if (::nextListener.isInitialized) {
                    nextListener.onNext()
                }
                dismiss()
            }
            R.id.close -> {
                dismiss()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Tracking runs before super.onDismiss, and the dismiss listener is called only after it.
        if(clickType == 5){
            trackClick(clickType)
        }
        super.onDismiss(dialog)
        if (::dismissListener.isInitialized) {
            dismissListener.onDismiss2()
        }
    }

    private fun openLoginPage() {
        // The scene tag is "2_" plus the tracking code. For example, alertSource 40 gives "2_3",
        // and an unmapped source gives "2_-1".
        AppStateUtils.getInstance().finishRegisterFromScene = "2_" + toSourceCode(alertSource)
        activity?.let {
            it.interceptFunctionWithParamAndActivity(it, requestCode, "INTENT_INTERCEPT_FROM_LOGIN_DIALOG", true)
        }
    }

    private fun trackShow() {
        val map = HashMap<String, String>()
        if (::pageParams.isInitialized) {
            map.putAll(pageParams)
        }
        val sourceCode = toSourceCode(alertSource)
        val showSource: String = sourceCode.toString()
        // The comparison with "-1" skips logging for unmapped sources. For example, alertSource 38
        // logs operation 7 with alert_from_source "2". pageParams are copied in first, so the
        // fixed keys override any same-named entries.
        if (showSource != "-1") {
            map["is_fenronia"] = "0"
            map["alert_from_source"] = sourceCode.toString()
            map["ab_test"] = AbTestManager.getScene15Value(0).toString()
            ActiveLogHelper.logOperation(7, map)
        }
    }

    private fun trackClick(clickType: Int) {
        val map = HashMap<String, String>()
        if (::pageParams.isInitialized) {
            map.putAll(pageParams)
        }
        val sourceCode = toSourceCode(alertSource)
        val showSource: String = sourceCode.toString()
        // Uses the same filter as trackShow; click events are sent as operation 8 with
        // clicked_type added.
        if (showSource != "-1") {
            map["clicked_type"] = clickType.toString()
            map["alert_from_source"] = sourceCode.toString()
            map["ab_test"] = AbTestManager.getScene15Value(0).toString()
            ActiveLogHelper.logOperation(8, map)
        }
    }

    // Maps the alert source to the code reported in tracking events; -1 means not tracked
    private fun toSourceCode(sourceType: Int): Int {
        // For example, an alertSource of 38 becomes 2, and 0 or any unlisted value becomes -1.
        return when (sourceType) {
            44 -> {
                4
            }
            1 -> {
                1
            }
            38 -> {
                2
            }
            40 -> {
                3
            }
            else -> {
                -1
            }
        }
    }

    interface OnNextListener {
        fun onNext()
    }

    interface OnDismissListener {
        fun onDismiss2()
    }

    interface OnTextChangeListener {
        fun onBindDescription(textView: TextView?)
    }
}
