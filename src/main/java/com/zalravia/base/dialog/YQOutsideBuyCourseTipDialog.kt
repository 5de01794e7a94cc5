/*
 * Shows a tip dialog that cannot be cancelled, built from a message passed in the arguments under
 * "ARG_PARAM1". Creating the view formats the message title into an HTML string, logs event 19 and
 * sends a read request for the message id. Agree dismisses, logs event 17 and opens the message
 * content as a deep link, or else through the web view route. Disagree dismisses and logs event
 * 18. The host activity comes from setHostActivity, or from the attached activity when that was
 * never called. A per-instance id-to-view cache is emptied when the view is destroyed.
 */
package com.zalravia.base.dialog

import android.os.Bundle
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import app.core2.error.ApiError
import app.albedor.ActiveLogHelper
import app.user.UserSession
import app.util.ExamUrls
import com.zalravia.base.YQAdsDeepLinkActivity
import com.zalravia.base.YQBaseActivity
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQResponseCallback
import com.zalravia.logicprocessor.model.message.YQUserMessagesModel
import com.zalravia.R

class YQOutsideBuyCourseTipDialog :DialogFragment(), View.OnClickListener {

    /**
     * Set by the caller before the dialog is shown. It stays null when the fragment manager
     * recreates the dialog, which is why getHostActivity has a fallback.
     */
    private var hostActivity: YQBaseActivity? = null
    private var callBack: OnBuyCourseTipListener? = null
    /**
     * Filled lazily by findCachedView and cleared in onDestroyView, so entries never outlive the
     * layout they were found in.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * The style is set in init, before any dialog is created, so the dialog opens with no frame
     * over a translucent window.
     */
    init {
        setStyle(
                STYLE_NO_FRAME, android.R.style.Theme_Translucent)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.disagree -> {
                // dismissAllowingStateLoss does not throw when the host state is already saved.
                // Logging follows the dismiss.
                dismissAllowingStateLoss()
                trackEvent(18)
            }
            R.id.agree -> {
                dismissAllowingStateLoss()
                trackEvent(17)
                // Reads the same argument as onCreateView. A missing message or content becomes an
                // empty url, which is still passed on to the deep-link handler.
                val message = arguments?.getParcelable("ARG_PARAM1") as YQUserMessagesModel.Message?
                val url = message?.content?:""
                openContentUrl(url)

            }
        }
    }

    private fun openContentUrl(url: String) {
        // Deep-link handling is tried first, with the host or, after a restore, the attached activity.
        val adsDeepLinkActivity = YQAdsDeepLinkActivity(getHostActivity(), "YQHomeActivity", null)
        // A false result means the deep-link handler did not take the url, and only then is the
        // web view route used.
        val handledLink: Boolean = adsDeepLinkActivity.handleUrl(url)
        if (!handledLink) {
            // Fall back to the in-app web view when the link is not a deep link
            ARouter.getInstance().build("/base/web_view")
                    .withString("INTENT_FORWARD_TAG", "YQHomeActivity")
                    .withString("URL", url)
                    .withInt("INTENT_AD_ID", 0)
                    .navigation()
        }
    }

    /**
     * Sends pageTag with a one-entry map. For example, agree tapped by a first-registered user
     * logs 17 with is_new_user "1"; any other user gets "0".
     */
    private fun trackEvent(pageTag: Int){
        val map: MutableMap<String, String> = HashMap()
        val newUser = if (UserSession.getInstance().isFirstRegister) {
            "1"
        } else {
            "0"
        }
        map["is_new_user"] = newUser
        ActiveLogHelper.logOperation(pageTag, map)
    }

    /**
     * Runs from onCreateView, so each view creation, including one after a restore, logs 19 and
     * sends a fresh request for the single id.
     */
    private fun markMessageRead(messageId: Int) {
        trackEvent(19)
        val messageIds: ArrayList<Int> = ArrayList()
        messageIds.add(messageId)
        Injection.provideMessageRepository().userReadMessages(messageIds, MessageReadCallback())
    }

    fun setHostActivity(value: YQBaseActivity) {
        hostActivity = value
    }

    fun getHostActivity(): YQBaseActivity {
        // A dialog restored by the fragment manager has no host set, so the attached activity is used;
        // throws only when there is neither.
        return hostActivity ?: activity as? YQBaseActivity ?: throw UninitializedPropertyAccessException("lateinit property activity has not been initialized")
    }
    fun setCallBack(value: OnBuyCourseTipListener) {
        callBack = value
    }

    /**
     * Throws when setCallBack was never called.
     */
    fun getCallBack(): OnBuyCourseTipListener {
        return callBack?: throw UninitializedPropertyAccessException("lateinit property callBack has not been initialized")
    }

    interface OnBuyCourseTipListener {
        fun onClickDisagree()
        fun onClickAgree()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.dialog_buy_course_outside_tip, container)
        view.findViewById<TextView>(R.id.agree).setOnClickListener(this)
        view.findViewById<TextView>(R.id.disagree).setOnClickListener(this)
        val content = view.findViewById<TextView>(R.id.content)
        // Both calls are null-safe, so they do nothing if no dialog exists yet.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        val message = arguments?.getParcelable("ARG_PARAM1") as YQUserMessagesModel.Message?
        if (message != null) {
            // Throws when neither a host nor a YQBaseActivity is attached, because getHostActivity
            // cannot resolve one.
            val htmlContent = ExamUrls.fromHtml(getHostActivity().getString(R.string.outside_buy_course,message.title))
            content.text = htmlContent
            // With no message, the content view keeps its layout text and nothing is marked read.
            markMessageRead(message.id)
        }
        return view
    }

    /**
     * getOrPut stores only found views. When the view is gone or the id is absent, the non-local
     * return gives null without caching. The cast is unchecked.
     */
    protected fun <T : View> Fragment.findCachedView(@IdRes id: Int): T? {
        return viewCache.getOrPut(id) {
            view?.findViewById<T>(id) ?: return null
        } as T
    }

    /**
     * super keeps the URLSpan colour and click handling; only the underline is turned off
     * afterwards.
     */
    open class URLSpanNoUnderline(url: String?) : URLSpan(url) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Both outcomes are ignored, so a failed read request has no effect on the dialog.
     */
    class MessageReadCallback : YQResponseCallback {
        override fun onFailure(error: ApiError) {
        }

        override fun onSuccess() {
        }
    }

}
