/*
 * Shows a frameless, translucent terms dialog whose agree and disagree buttons report to an
 * optional ClauseCallback. The FROM_TYPE argument is read into fromType in onSetup, and bindViews
 * uses it to decide whether the body becomes linked clause text. In that case two character ranges
 * get a colored, underline-free clickable span, and a click on either one opens the policy screen
 * through gotoPolicy, unless the click checker flags it as too fast. A per-instance view cache
 * backs getViewById and is emptied in onDestroyView.
 */
package com.zalravia.base.dialog

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.common.click.FastClickChecker
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.base.YQBaseActivity

class YQClauseDialog : YQBaseDialogFragment() {
    init {
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent)
    }

    /**
     * Set by the caller; both buttons skip it silently when it is null.
     */
    var callBack: ClauseCallback? = null
    var fromType = "TYPE_NORMAL"

    interface ClauseCallback {
        fun onClickDisagree()
        fun onRefresh()
    }

    override fun bindViews(holder: DialogViewHolder?, dialog: YQBaseDialogFragment?) {
        if (holder == null) {
            return
        }
        // Agree only notifies the callback and leaves the dialog open, while disagree also
        // dismisses it; allowing state loss lets that dismiss run even after the host has saved
        // its state.
        holder.setOnClick(com.zalravia.R.id.agree, View.OnClickListener {
            callBack?.onRefresh()
        })
        holder.setOnClick(com.zalravia.R.id.disagree, View.OnClickListener {
            callBack?.onClickDisagree()
            dismissAllowingStateLoss()
        })

        // Any other fromType, including the default, leaves the title and content untouched here.
        if (fromType == "TYPE_AGREE_CLAUSE") {
            isOutCancel = false
            setMargin(53)
            holder.setText(R.id.tv_title, getString(R.string.agree_clause))
            val tvContent = holder.getView(R.id.content) as TextView
            val span = SpannableString(getString(R.string.agree_clause_content))
            // Characters 11..17 link to the user agreement, 18..end to the login policy
            val clickByString = object : URLSpanNoUnderline("https://www.terms-portal.example/agreement/userAgreement.html") {
                // A fast repeat click shows a toast through the host instead of opening the page;
                // the cast requires the host to be a YQBaseActivity.
                override fun onClick(widget: View) {
                    if (FastClickChecker.isFastClick()) {
                        (hostContext as YQBaseActivity).showToast(R.string.fast_text)
                    } else {
                        gotoPolicy(true)
                    }
                }
            }
            span.setSpan(clickByString, 11, 17, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            // The theme attribute resolves to a color resource id, which both ranges reuse for
            // their ForegroundColorSpan.
            val typedValue = TypedValue()
            activity?.theme?.resolveAttribute(R.attr.color_17dcb6_17dcb6_44b6fe_44b6fe, typedValue, true)
            span.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(hostContext, typedValue.resourceId)),
                11,
                17,
                0
            )
            val clickByString1 = object: URLSpanNoUnderline("https://www.terms-portal.example/agreement/loginPolicy.html") {
                override fun onClick(widget: View) {
                    if (FastClickChecker.isFastClick()) {
                        (hostContext as YQBaseActivity).showToast(R.string.fast_text)
                    } else {
                        gotoPolicy(false)
                    }
                }
            }
            // Ending at span.length makes the second link cover the rest of the text whatever its
            // length; for a 30-character string it spans 18..30.
            span.setSpan(clickByString1, 18, span.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            span.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(hostContext, typedValue.resourceId)),
                18,
                span.length,
                0
            )
            tvContent.text = span
            // Without LinkMovementMethod the TextView would draw the spans but never deliver
            // clicks to them.
            tvContent.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_clause
    }

    override fun onSetup(savedInstanceState: Bundle?) {
        super.onSetup(savedInstanceState)
        arguments?.apply {
            // A missing argument bundle keeps the field's default, and a null stored value also
            // falls back to TYPE_NORMAL.
            fromType = this.getString("FROM_TYPE", "TYPE_NORMAL") ?: "TYPE_NORMAL"
        }

    }


    /**
     * Keeps URLSpan's link coloring from super.updateDrawState and then turns the underline off;
     * it is open so the dialog can subclass it with its own onClick.
     */
    open class URLSpanNoUnderline(url: String?) : URLSpan(url) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }

    /**
     * True opens the user agreement page under the person title, false opens the login policy page
     * under the login title, and both go through the /login/policy route.
     */
    private fun gotoPolicy(isPersonAgreement: Boolean) {
        ARouter.getInstance().build("/login/policy")
            .withString("INTENT_FORWARD_TAG", "用户隐私协议")
            .withString("URL", if (isPersonAgreement) "https://www.terms-portal.example/agreement/userAgreement.html" else "https://www.terms-portal.example/agreement/loginPolicy.html")
            .withString("INTENT_WEBVIEW_TITLE", getString(if (isPersonAgreement) R.string.title_activity_policy_person else R.string.title_activity_policy_login))
            .navigation()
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
     * On a miss it falls back to findViewById on the root view and caches only non-null results,
     * so it returns null before the view exists and does a fresh lookup after onDestroyView clears
     * the map.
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
