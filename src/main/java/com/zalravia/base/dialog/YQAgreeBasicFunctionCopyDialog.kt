/*
 * Shows a framework dialog asking the user to accept basic-function terms, with two tappable links
 * in one string. onAttach keeps the host activity, which onCreateView needs to resolve the link
 * colour. Agree starts a certificate download, then waits for SdkInitHelper's callback before
 * saving consent, dismissing and notifying onClickListener; disagree only dismisses.
 */
package com.zalravia.base.dialog

import android.app.DialogFragment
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
class YQAgreeBasicFunctionCopyDialog : DialogFragment(), View.OnClickListener {

    /**
     * Assigned in onAttach; a host that is not an AppCompatActivity throws ClassCastException
     * there.
     */
    lateinit var activity: AppCompatActivity
    /**
     * Must be set by the caller before agree completes, or the callback throws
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
                // All steps below run only once onShanYanReady fires; until then nothing is saved
                // and the dialog stays open.
                SdkInitHelper.enableAllSwitches(object : SdkInitHelper.OneKeyLoginCallback {
                    override fun onShanYanReady() {
                        //弹框同意方便设置
                        PreferenceStore.getInstance().putBoolean("PREFERENCE_HAS_DISAGREE_PRO", false)
                        // Saves the AppConfig versions current at the moment of consent under both
                        // local keys.
                        PreferenceStore.getInstance().putInt("PREFERENCE_LOCAL_PERSONAL_GOV", AppConfig.getInstance().privacyAgreementVersion)
                        PreferenceStore.getInstance().putInt("PREFERENCE_LOCAL_PERSONAL", AppConfig.getInstance().userPolicyVersion)

                        //dismiss弹框
                        dismissAllowingStateLoss()
                        onClickListener.onClickAgree()
                    }
                })
            }
            // Declining writes no flag and calls no callback.
            com.zalravia.R.id.disagree -> dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_agree_basic_function, container)
        view.findViewById<TextView>(com.zalravia.R.id.agree).setOnClickListener(this)
        view.findViewById<TextView>(com.zalravia.R.id.disagree).setOnClickListener(this)
        val tvPrivacy: TextView = view.findViewById(R.id.tv_privacy)

        // Back press may cancel, but touches outside the dialog do not.
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(false)

        val text = getString(R.string.agree_basic_function_privacy)
        val spannableString = SpannableString(text)
        // Overriding onClick replaces URLSpan's default URL opening with openPolicy, an in-app
        // route.
        val privacy: ClickableSpan = object : YQAgreeBasicFunctionCopyDialog.URLSpanNoUnderline("https://www.agreement-host.example/agreement/userAgreement.html") {
            override fun onClick(widget: View) {
                openPolicy(false)
            }
        }
        // Offsets are fixed, so the string resource must be at least 19 characters long or setSpan
        // throws IndexOutOfBoundsException.
        spannableString.setSpan(privacy, 6, 12, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        val typedValue = TypedValue()
        // The attribute must resolve to a colour resource reference, since only resourceId is
        // passed to getColor.
        activity.theme.resolveAttribute(R.attr.color_17dcb6_17dcb6_44b6fe_44b6fe, typedValue, true)
        val colorValue = typedValue.resourceId
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(activity, colorValue)), 6, 12, 0)
        val privacyPerson: ClickableSpan = object : YQAgreeBasicFunctionCopyDialog.URLSpanNoUnderline("https://www.agreement-host.example/agreement/privacyPolicy.html") {
            override fun onClick(widget: View) {
                openPolicy(true)
            }
        }
        spannableString.setSpan(privacyPerson, 13, 19, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(activity, colorValue)), 13, 19, 0)

        tvPrivacy.text = spannableString
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        tvPrivacy.movementMethod = LinkMovementMethod.getInstance()
        return view
    }

    /**
     * Nested no-underline span that, unlike the top-level one, accepts a null URL.
     */
    open class URLSpanNoUnderline(url: String?) : URLSpan(url) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }

    /**
     * Builds the policy route with the chosen page URL and a title; false selects the user
     * agreement page.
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
