/*
 * Shows a frameless, translucent, non-cancelable agreement dialog whose body text holds two
 * clickable links without underlines, each routing to a policy page through ARouter. The agree and
 * disagree buttons dismiss the dialog, report the choice to callBack and log an event with the A/B
 * test value. The caller must assign hostActivity before the view is created, because onCreateView
 * reads its theme and colors, and must assign callBack before any button click. getCachedView
 * fills a view lookup cache that onDestroyView empties.
 */
package com.zalravia.base.dialog

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.YQNoRecreateActivity

import app.abtest.AbTestManager
import app.albedor.ActiveLogHelper
import app.common.click.FastClickChecker

import java.util.HashMap

class YQFunctionExperienceDialog : DialogFragment(), View.OnClickListener {

    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * onClick calls this without an initialization check, so it must be assigned before either
     * button is clicked.
     */
    lateinit var callBack: AgreementCallback
    /**
     * The fast-click branches treat any activity that is not a YQBaseActivity as a
     * YQNoRecreateActivity and cast it to that type.
     */
    lateinit var hostActivity: AppCompatActivity

    /**
     * Set in init so the style is in place before the dialog is created.
     */
    init {
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val map = HashMap<String, String>().apply {
            this["page_id"] = "12300"
        }
        // Logs the view event with page id 12300 each time the view is built.
        ActiveLogHelper.logOperation(12304, map)
        val view = inflater.inflate(R.layout.dialog_function_experience, container)
        val agree = view.findViewById<TextView>(com.zalravia.R.id.agree)
        agree.setOnClickListener(this)
        val disagree = view.findViewById<TextView>(com.zalravia.R.id.disagree)
        disagree.setOnClickListener(this)
        val content = view.findViewById<TextView>(R.id.content)
        // Both cancel paths are off, so only the agree and disagree buttons close the dialog.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        //设置textview的内容
        val text = getString(R.string.basic_function_experience_content)
        val textSpan = SpannableString(text)
        // Covers characters 6 to 11, since the end index 12 is exclusive. The offsets are fixed
        // positions in the string resource, so any change to that text's wording must update them.
        textSpan.setSpan(object : URLSpanNoUnderline("https://www.service.example/agreement/userAgreement.html") {
            override fun onClick(widget: View) {
                // A click that comes too soon after the previous one does not open the page.
                // Instead it calls setPageIndex with the fast_text string on the host activity.
                if (FastClickChecker.isFastClick()) {
                    if (hostActivity is YQBaseActivity) {
                        (hostActivity as YQBaseActivity).setPageIndex(R.string.fast_text)
                    } else {
                        (hostActivity as YQNoRecreateActivity).setPageIndex(R.string.fast_text)
                    }
                    return
                }
                openPolicy(false)
            }
        }, 6, 12, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        val typedValue = TypedValue()
        // Resolves the theme attribute to a color resource id, so the link color follows the
        // current theme.
        hostActivity.theme.resolveAttribute(R.attr.color_17dcb6_17dcb6_44b6fe_44b6fe, typedValue, true)
        // Uses the same 6..12 range as the link span above, so the link text is drawn in the theme
        // color.
        textSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(hostActivity, typedValue.resourceId)), 6, 12, 0)
        // The second link covers characters 13 to 18 and opens the privacy policy.
        textSpan.setSpan(object : URLSpanNoUnderline("https://www.service.example/agreement/privacyPolicy.html") {
            override fun onClick(widget: View) {
                if (FastClickChecker.isFastClick()) {
                    if (hostActivity is YQBaseActivity) {
                        (hostActivity as YQBaseActivity).setPageIndex(R.string.fast_text)
                    } else {
                        (hostActivity as YQNoRecreateActivity).setPageIndex(R.string.fast_text)
                    }
                    return
                }
                openPolicy(true)
            }
        }, 13, 19, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        textSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(hostActivity, typedValue.resourceId)), 13, 19, 0)
        content.text = textSpan
        // Without LinkMovementMethod, taps on the URL spans never reach their onClick.
        content.movementMethod = LinkMovementMethod.getInstance()
        return view
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view, or looks it up in the current view hierarchy and caches it. Returns
     * null when there is no view yet or the id is not found.
     */
    fun getCachedView(id: Int): View? {
        val cachedView = viewCache[id] ?: view?.findViewById<View>(id)
        if (cachedView != null) {
            viewCache[id] = cachedView
            return cachedView
        }
        return null
    }

    /**
     * The cache is emptied here so that views from a destroyed hierarchy are not returned later.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * When the flag is true, it passes the privacy URL with title_activity_policy. When false, it
     * passes the user agreement URL with title_activity_policy_person.
     */
    private fun openPolicy(isPrivacyPolicy: Boolean) {
        ARouter.getInstance().build("/login/policy")
                .withString("INTENT_FORWARD_TAG", "YQSettingActivity")
                .withString("URL",
                        if (isPrivacyPolicy) "https://www.service.example/agreement/privacyPolicy.html" else "https://www.service.example/agreement/userAgreement.html")
                .withString("INTENT_WEBVIEW_TITLE", getString(
                        if (isPrivacyPolicy) R.string.title_activity_policy else R.string.title_activity_policy_person))
                .navigation()
    }

    override fun onClick(v: View) {
        val map = HashMap<String, String>()
        // Read with a default of -1 on every click and logged as ab_test.
        val abTestValue = AbTestManager.getScene15Value(-1)
        when (v.id) {
            com.zalravia.R.id.agree -> {
                // The dialog is dismissed before the callback runs. Both branches log event 12305,
                // differing only in is_agree (1 or 0).
                dismissAllowingStateLoss()
                callBack.onClickAgree()
                map["is_agree"] = "1"
                map["ab_test"] = abTestValue.toString()
                map["page_id"] = "12300"
                ActiveLogHelper.logOperation(12305, map)
            }
            com.zalravia.R.id.disagree -> {
                dismissAllowingStateLoss()
                callBack.onClickDisagree()
                map["is_agree"] = "0"
                map["ab_test"] = abTestValue.toString()
                map["page_id"] = "12300"
                ActiveLogHelper.logOperation(12305, map)
            }
        }
    }

    interface AgreementCallback {
        fun onClickAgree()
        fun onClickDisagree()
    }

    /**
     * Keeps URLSpan's default link styling and then turns the underline off. The class is open so
     * anonymous subclasses can replace URLSpan's own onClick, which would open the URL directly.
     */
    open class URLSpanNoUnderline(url: String?) : URLSpan(url) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }
}
