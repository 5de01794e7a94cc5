/*
 * A frameless dialog fragment that cannot be cancelled shows a VIP upgrade notice with two
 * tappable agreement links and agree and disagree buttons. onAttach stores the host activity, and
 * onCreateView inflates the layout, fills the title and message through setVipUpgradeView, and
 * wires up the buttons and key listener. Tapping a link opens a policy page through ARouter unless
 * FastClickChecker reports a fast click. Tapping a button reports to protocolCallBack and
 * dismisses the dialog. Set vipMode and contentMessage before the view is created, because they
 * are read only at that point.
 */
package com.zalravia.base.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.YQNoRecreateActivity

import app.util.ViewStyler
import app.core.ApiUrls
import app.callback2.AgreementCallback
import app.context.AppContext
import app.common.click.FastClickChecker
import com.alibaba.android.arouter.launcher.ARouter

/**
 * One instance handles both button clicks and the dialog's key events, because it implements both
 * listener interfaces.
 */
class YQProtocolDialog : DialogFragment(), View.OnClickListener, DialogInterface.OnKeyListener {

    private var agreeButton: TextView? = null
    /**
     * 协议同意/不同意回调
     */
    lateinit var protocolCallBack: AgreementCallback
    /**
     * Set in onAttach; the link click handlers and the span drawing return early while it is null.
     */
    private var activity: Context? = null
    /**
     * 标题
     */
    private var titleView: TextView? = null
    /**
     * 同意按钮内容
     */
    var agreeText: String? = null
    /**
     * 内容
     */
    private var contentView: TextView? = null
    /**
     * 协议内容
     */
    private var messageView: TextView? = null
    /**
     * Always true, so onCreateView always builds the upgrade view.
     */
    private val showUpgradeView = true
    /**
     * 内容信息
     */
    private var contentMessage: String? = null
    /**
     * vip 类型是否开启签约
     */
    var vipSignEnabled: Boolean = false

    /**
     * @param type 类型判断是vip会员还是vip自动续费
     */
    private fun showPolicyPage(type: Int) {

        var url = ""

        if (type == DEFAULT_TYPE_VIP_MEMBER) {
            url = ApiUrls.getVipUrl()
        } else if (type == DEFAULT_TYPE_AUTO_RENEW) {
            url = ApiUrls.getVipRepayUrl()
        }
        var title = ""
        if (type == DEFAULT_TYPE_VIP_MEMBER) {
            title = "示例学堂VIP会员服务协议"
        } else if (type == DEFAULT_TYPE_AUTO_RENEW) {

            title = "示例学堂自动续费服务规则"
        }
        // The URL, title and forward tag go to the route as string extras.
        ARouter.getInstance().build("/login/policy")
                .withString("INTENT_FORWARD_TAG", "YQSettingActivity")
                .withString("URL", url)
                .withString("INTENT_WEBVIEW_TITLE", title)
                .navigation()
    }

    /**
     * A value of 1 selects the sign-context string and the first set of offsets; any other value
     * selects the effect-context string.
     */
    var vipMode = 0

    private fun setVipUpgradeView() {
        val context = activity ?: return

        val tipText = getString(if (vipMode == 1) R.string.vip_upgrade_sign_context else R.string.vip_upgrade_effect_context)
        val builder2 = SpannableString(tipText)
        titleView!!.text = getString(R.string.vip_upgrade_sign)
        // 协议说明
        val linkStartIndex: Int
        val linkEndIndex: Int
        val linkStartIndex2: Int
        val linkEndIndex2: Int
        // These offsets are character positions in the chosen string. For vipMode 1 the first link
        // spans 169 to 185 and the second spans 186 to 201. The string must be at least as long as
        // the end offset, because setSpan rejects ranges past the text length.
        if (vipMode == 1) {
            linkStartIndex = 169
            linkEndIndex = 185
            linkStartIndex2 = 186
            linkEndIndex2 = 201
        } else {
            linkStartIndex = 127
            linkEndIndex = 143
            linkStartIndex2 = 144
            linkEndIndex2 = 159
        }
        // Because URLSpanNoUnderline is an inner class, each span can read this fragment's
        // activity; onClick replaces the default opening of the link.
        builder2.setSpan(object : URLSpanNoUnderline("https://www.agreements.example/agreement/privacyPolicy.html") {
            override fun onClick(widget: View) {
                val context = activity ?: return
                // On a fast click, the host's setPageIndex receives the fast_text string id and no
                // navigation happens.
                if (FastClickChecker.isFastClick()) {
                    if (context is YQBaseActivity) {
                        context.setPageIndex(R.string.fast_text)
                    } else {
                        (context as YQNoRecreateActivity).setPageIndex(R.string.fast_text)
                    }
                    return
                }
                showPolicyPage(DEFAULT_TYPE_VIP_MEMBER)
            }
        }, linkStartIndex, linkEndIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        // Resolves the theme attribute to a color resource id and paints the first link range.
        // updateDrawState in the span resolves the same attribute again at draw time.
        val color = TypedValue()
        context.theme.resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, color, true)
        val colorValue = ContextCompat.getColor(context, color.resourceId)
        builder2.setSpan(ForegroundColorSpan(colorValue), linkStartIndex, linkEndIndex, 0)
        // vip自动续费协议
        builder2.setSpan(object : URLSpanNoUnderline("https://www.agreements.example/agreement/privacyPolicy.html") {
            override fun onClick(widget: View) {
                val context = activity ?: return
                if (FastClickChecker.isFastClick()) {
                    if (context is YQBaseActivity) {
                        context.setPageIndex(R.string.fast_text)
                    } else {
                        (context as YQNoRecreateActivity).setPageIndex(R.string.fast_text)
                    }
                    return
                }
                showPolicyPage(DEFAULT_TYPE_AUTO_RENEW)
            }
        }, linkStartIndex2, linkEndIndex2, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        val color2 = TypedValue()
        context.theme.resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, color2, true)
        val colorValue2 = ContextCompat.getColor(context, color2.resourceId)
        builder2.setSpan(ForegroundColorSpan(colorValue2), linkStartIndex2, linkEndIndex2, 0)
        messageView!!.text = builder2
        // Without LinkMovementMethod the TextView would not pass taps to the URL spans.
        messageView!!.movementMethod = LinkMovementMethod.getInstance()
        // Extra content is shown only when it is non-empty; a null or empty value hides the view
        // with GONE, so it takes no space.
        if (!TextUtils.isEmpty(contentMessage)) {
            contentView!!.text = contentMessage
            contentView!!.visibility = View.VISIBLE
        } else {
            contentView!!.visibility = View.GONE
        }
    }

    init {
        // Called in init so the style is in place before the dialog is created.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a YQBaseActivity or a YQNoRecreateActivity; any other context makes the
        // cast throw ClassCastException.
        activity = if (context is YQBaseActivity) {
            context
        } else {
            context as YQNoRecreateActivity
        }
    }

    override fun onClick(v: View?) {
        // Taps made before protocolCallBack is assigned are ignored, and the dialog stays open.
        if (!::protocolCallBack.isInitialized) return
        when (v!!.id) {
            com.zalravia.R.id.agree -> {
                protocolCallBack.onClickAgree()
                // dismissAllowingStateLoss lets the dismissal go ahead even after the host has
                // saved its state.
                dismissAllowingStateLoss()
            }
            com.zalravia.R.id.disagree -> {
                protocolCallBack.onClickDisagree()
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val appContext = AppContext.getInstance()
        // Overwritten from AppContext each time the view is created, so a value assigned earlier
        // does not survive.
        vipSignEnabled = appContext.isTeacherService
        val view = inflater.inflate(R.layout.dialog_personal, container)
        messageView = view.findViewById(R.id.message)
        titleView = view.findViewById(R.id.title_name)
        contentView = view.findViewById(R.id.content)
        agreeButton = view.findViewById(com.zalravia.R.id.agree)
        val disagreeView = view.findViewById<TextView>(com.zalravia.R.id.disagree)
        disagreeView.setText(R.string.disagree)
        if (showUpgradeView) {
            setVipUpgradeView()
        }
        agreeButton!!.setOnClickListener(this)
        disagreeView.setOnClickListener(this)
        // Together with setCancelable(false) and onKey, this leaves the two buttons as the only
        // way to close the dialog.
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(false)
        dialog!!.setOnKeyListener(this)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes both the press and the release of back and menu, so neither key
        // reaches the dialog's default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU
    }

    /**
     * Each time the span is drawn it removes the underline and sets the color from the theme;
     * while activity is null it keeps the default link style from super.
     */
    open inner class URLSpanNoUnderline(url: String?) : URLSpan(url) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            val context = activity ?: return
            ds.isUnderlineText = false
            val viewStyler = ViewStyler.getInstance()
            val tipStyle = viewStyler.resolveAttrValue(context, R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe)
            ds.color = ContextCompat.getColor(context, tipStyle.resourceId)
        }
    }

    companion object {
        /**
         * Passed to showPolicyPage to choose between the member agreement and the auto-renew
         * rules.
         */
        const val DEFAULT_TYPE_VIP_MEMBER = 0
        const val DEFAULT_TYPE_AUTO_RENEW = 1
        /**
         * vip自动续费合同状态
         */
        const val VIP_SIGN_STATUS_SIGNED = 1
    }
}
