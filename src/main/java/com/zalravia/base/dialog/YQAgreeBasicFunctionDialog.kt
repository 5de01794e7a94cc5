/*
 * Shows the basic-function consent dialog on the AndroidX DialogFragment, with two links in one
 * string opening the user agreement and privacy policy pages in-app. The host activity, kept by
 * onAttach, supplies the theme colour for the links. Agree downloads the certificate, then on
 * SdkInitHelper's callback records consent, including the government-edition flag, dismisses and
 * notifies onClickListener; disagree only dismisses.
 */
package com.zalravia.base.dialog

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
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

import com.zalravia.R

import com.alibaba.android.arouter.launcher.ARouter
import app.util.OaidHelper
import app.util.PreferenceStore
import app.util.SdkInitHelper
import app.user.AppConfig

/**
 * 基本功能用户协议弹框
 *
 */
class YQAgreeBasicFunctionDialog : DialogFragment(), View.OnClickListener {

    /**
     * Cast from the attached context, so the host must be an AppCompatActivity.
     */
    lateinit var activity: AppCompatActivity
    /**
     * Read inside the agree callback; leaving it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onClickListener: AgreeCallback

    init {
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as AppCompatActivity
    }

    override fun onClick(v: View) {
        when (v.id) {
            com.zalravia.R.id.agree -> {
                //同意之前先下载证书
                OaidHelper().downloadCertAndInit()
                // The preference writes, dismissal and callback wait for onShanYanReady; if it
                // never fires, the dialog remains and no consent is stored.
                SdkInitHelper.enableAllSwitches(object : SdkInitHelper.OneKeyLoginCallback {
                    override fun onShanYanReady() {
                        //弹框同意方便设置
                        PreferenceStore.getInstance().putBoolean("PREFERENCE_HAS_DISAGREE_PRO", false)
                        //弹框同意，政务版协议同意设置为true
                        PreferenceStore.getInstance().putBoolean("PREFERENCE_HAS_AGREE_GOV", true)
                        // Both version keys take the AppConfig values at the moment of agreement.
                        PreferenceStore.getInstance().putInt("PREFERENCE_LOCAL_PERSONAL_GOV", AppConfig.getInstance().privacyAgreementVersion)
                        PreferenceStore.getInstance().putInt("PREFERENCE_LOCAL_PERSONAL", AppConfig.getInstance().userPolicyVersion)
                        //dismiss弹框
                        dismissAllowingStateLoss()
                        onClickListener.onClickAgree()
                    }
                })
            }
            // Disagree leaves every preference untouched and skips onClickListener.
            com.zalravia.R.id.disagree -> dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_agree_basic_function, container)
        view.findViewById<TextView>(com.zalravia.R.id.agree).setOnClickListener(this)
        view.findViewById<TextView>(com.zalravia.R.id.disagree).setOnClickListener(this)
        val tvPrivacy: TextView = view.findViewById(R.id.tv_privacy)

        dialog?.setCancelable(true)
        // Cancellable with the back key but not by tapping outside.
        dialog?.setCanceledOnTouchOutside(false)

        val text = getString(R.string.agree_basic_function_privacy)
        val spannableString = SpannableString(text)
        // The unqualified name resolves to the nested class below, not the top-level one; onClick
        // is overridden so a tap routes through openPolicy instead of opening the URL directly.
        val privacy: ClickableSpan = object : URLSpanNoUnderline("https://www.agreement-host.example/agreement/userAgreement.html") {
            override fun onClick(widget: View) {
                openPolicy(false)
            }
        }
        // Range 6 to 12 assumes the string has at least that many characters; shorter text makes
        // setSpan throw IndexOutOfBoundsException.
        spannableString.setSpan(privacy, 6, 12, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        val typedValue = TypedValue()
        activity.theme.resolveAttribute(R.attr.color_17dcb6_17dcb6_44b6fe_44b6fe, typedValue, true)
        // resourceId is nonzero only when the attribute points at a resource, which getColor
        // requires.
        val colorValue = typedValue.resourceId
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(activity, colorValue)), 6, 12, 0)
        val privacyPerson: ClickableSpan = object : URLSpanNoUnderline("https://www.agreement-host.example/agreement/privacyPolicy.html") {
            override fun onClick(widget: View) {
                openPolicy(true)
            }
        }
        // The second link spans 13 to 19, so the text must reach 19 characters.
        spannableString.setSpan(privacyPerson, 13, 19, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(activity, colorValue)), 13, 19, 0)

        tvPrivacy.text = spannableString
        // Needed for taps on the ClickableSpans to reach their onClick.
        tvPrivacy.movementMethod = LinkMovementMethod.getInstance()
        return view
    }

    open class URLSpanNoUnderline(url: String?) : URLSpan(url) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }

    /**
     * Routes to the in-app policy page; true passes the privacy policy URL, false the user
     * agreement URL, each with its own title string.
     */
    private fun openPolicy(isPrivacyPolicy: Boolean) {
        ARouter.getInstance().build("/login/policy")
                .withString("INTENT_FORWARD_TAG", "YQSettingActivity")
                .withString("URL", if (isPrivacyPolicy) "https://www.agreement-host.example/agreement/privacyPolicy.html" else "https://www.agreement-host.example/agreement/userAgreement.html")
                .withString("INTENT_WEBVIEW_TITLE", if (isPrivacyPolicy) getString(R.string.title_activity_policy)
                else getString(R.string.title_activity_policy_person))
                .navigation()
    }

    interface AgreeCallback {
        fun onClickAgree()
    }

}
