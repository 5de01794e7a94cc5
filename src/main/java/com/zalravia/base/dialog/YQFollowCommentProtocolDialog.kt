/*
 * Asks the user to accept the posting and commenting agreement in a dialog that touch, back and
 * menu cannot close, so it ends only through its agree or disagree button. The message holds a
 * coloured link that opens the agreement page through an ARouter route, and rapid repeat taps on
 * it are blocked. Agreeing records acceptance with YQUserRepository and reports the server result
 * through followCallBack, while disagreeing reports at once. followCallBack must be set before the
 * view is created, or onShow and every later callback is skipped.
 */
package com.zalravia.base.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.core2.error.ApiError
import app.common.click.FastClickChecker
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.YQNoRecreateActivity
import com.zalravia.logicprocessor.model.YQResponseCallback
import com.zalravia.logicprocessor.model.user.YQUserRepository
import kotlin.properties.Delegates

class YQFollowCommentProtocolDialog : DialogFragment(),
    View.OnClickListener, DialogInterface.OnKeyListener {

    lateinit var followCallBack: FollowProtocolCallback
    /**
     * Set in onAttach by casting the host context, so the host must be a YQBaseActivity. Reading
     * the field before attach throws because of the notNull delegate.
     */
    var activity: YQBaseActivity by Delegates.notNull()

    init {
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent)
    }

    interface FollowProtocolCallback {
        fun onClickAgree()
        fun onClickDisagree()
        fun onShow()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = (context as YQBaseActivity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.dialog_post_protocal, container)
        val typedValue=TypedValue()

        val title = rootView.findViewById<TextView>(R.id.title_name);
        val txt_content = rootView.findViewById<TextView>(R.id.content);

        title.text=getString(R.string.post_protocol);
        val spannableString=SpannableString(getString(R.string.post_protocol_content))
        // LinkMovementMethod is what makes the clickable span respond to taps.
        txt_content.movementMethod = LinkMovementMethod.getInstance()
        // 39..52 为协议链接文字的范围
        spannableString.setSpan(
            object : URLSpanNoUnderline("https://policy.example/agreement/postComments.html") {
                // Overrides the span's default click so the link goes through the app route in
                // intentToWebViewActivity rather than opening the URL directly.
                override fun onClick(widget: View) {

                    when {
                        FastClickChecker.isFastClick() -> {
                            if (activity is YQBaseActivity) {
                                activity.showToast(R.string.fast_text)                    } else {
                                (activity as YQNoRecreateActivity).showToast(R.string.fast_text)
                            }
                        }
                        else -> intentToWebViewActivity()
                    }
                }
            },
            39,
            52,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        activity.theme.resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, typedValue, true)

        // A second span over the same range gives the link the colour resolved from the theme
        // attribute just above.
        spannableString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    activity,
                    typedValue.resourceId
                )
            ),
            39,
            52,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        txt_content.text=spannableString;
        val agree = rootView.findViewById<TextView>(R.id.agree)
        val disagree = rootView.findViewById<TextView>(R.id.disagree)
        agree.setOnClickListener(this)
        disagree.setOnClickListener(this)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setOnKeyListener(this)
        // Fired while the view is being built, which is how the caller learns the dialog has
        // appeared.
        if (::followCallBack.isInitialized) followCallBack.onShow()


        return rootView
    }

    override fun onClick(v: View) {
        when (v.id) {

            com.zalravia.R.id.agree -> {
                // The reply arrives asynchronously, and a failed save is reported to the caller as
                // a disagree.
                YQUserRepository.getInstance().userServiceAgreement(object:YQResponseCallback{
                    override fun onSuccess() {
                        if (::followCallBack.isInitialized) {
                            followCallBack.onClickAgree()
                        }
                    }

                    override fun onFailure(error: ApiError) {
                        if (::followCallBack.isInitialized) {
                            followCallBack.onClickDisagree()
                        }
                    }

                })
                // Dismisses at once without waiting for the server reply, so the callback may run
                // after the dialog has gone.
                dismissAllowingStateLoss()
            }
            com.zalravia.R.id.disagree -> {
                if (::followCallBack.isInitialized) followCallBack.onClickDisagree()
                dismissAllowingStateLoss()
            }

        }
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back and menu keys. Together with setCancelable(false), this
        // keeps the dialog open until a button is pressed.
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU
    }

    private fun intentToWebViewActivity() {
        // Opens the policy screen with the agreement address and a localized title passed as route
        // extras.
        ARouter.getInstance().build("/login/policy")
            .withString("INTENT_FORWARD_TAG", "YQSettingActivity")
            .withString("URL", "https://policy.example/agreement/postComments.html")
            .withString("INTENT_WEBVIEW_TITLE", getString(R.string.follow_comment_protocol))
            .navigation()
    }
}
