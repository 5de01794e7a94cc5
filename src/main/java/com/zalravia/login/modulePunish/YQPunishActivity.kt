/*
 * Shows the notice for a closed or forbidden account and lets the user act on it. initView reads
 * the "TYPE" and "FROM_TYPE" extras into punishType and fromType, and initData depends on both of
 * them. initData builds a SpannableString with coloured, clickable ranges at fixed character
 * offsets. Those ranges either open the review-rule web page through ARouter or show
 * YQAppealDialog, and each click is first checked by FastClickChecker. The "to login" button
 * either returns RESULT_OK to the caller or closes the auth flow and routes to the tour page.
 */
package com.zalravia.login.modulePunish

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.base.YQBaseDataBindingActivity
import com.zalravia.base.dialog.YQAppealDialog
import com.zalravia.base.utils.YQSYLoginUtils
import com.zalravia.databinding.ActivityPunishBinding
import com.zalravia.login.modulePunish.viewmodel.YQPunishViewModel
import app.core.ApiUrls
import app.util.AppStateUtils
import app.util.ViewStyler
import app.context.AppContext
import app.common.click.FastClickChecker

@Route(path = "/login/punish")
class YQPunishActivity : YQBaseDataBindingActivity<ActivityPunishBinding, YQPunishViewModel>(),
    View.OnClickListener {

    /**
     * Used when the intent has no "TYPE" extra. Any other value takes the forbid branch in
     * initData.
     */
    private var punishType: String = "TYPE_ACCOUNT_CLOSE"
    /**
     * Chooses what the login button does: return a result, or navigate to the tour page.
     */
    private var fromType: Boolean = false

    override fun createViewModel(): YQPunishViewModel = YQPunishViewModel()

    override fun createBinding(): ActivityPunishBinding =
        DataBindingUtil.setContentView(this, R.layout.activity_punish)

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.tv_to_login -> {
                // In this path finish() is called here and again inside openTourPage. Finishing
                // twice is harmless because finish only marks the activity to close.
                if (fromType) {
                    finish()
                    YQSYLoginUtils.instance.finishAuthActivity()
                    openTourPage()
                } else {
                    // The caller only sees RESULT_OK if it started this screen for a result.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    override fun initView() {
        //初始化页面信息
        punishType = (intent.getStringExtra("TYPE")
            ?: "TYPE_ACCOUNT_CLOSE")
        fromType = intent.getBooleanExtra("FROM_TYPE", false)
    }

    override fun initData() {
        initToolbar()
        showHomeAsUp()
        binding.tvToLogin.setOnClickListener(this)
        //必须有这个，否则链接不能跳转
        binding.tvPunishContent.movementMethod = LinkMovementMethod.getInstance()

        // The theme attribute is resolved once, and value.resourceId supplies the colour for every
        // ForegroundColorSpan below.
        val value = TypedValue()
        theme.resolveAttribute(
            R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, value, true
        )
        if (punishType == "TYPE_ACCOUNT_CLOSE") {
            binding.tvToLogin.visibility = View.VISIBLE
            binding.tvPunishTitle.text = getString(R.string.account_closed_notice)
            val ssb = SpannableString(getString(R.string.account_closed))
            // These are hard-coded character offsets into the account_closed string. Each bound
            // moves by one, or by two for the privacy range, when isDebugAccount is true. setSpan
            // throws if an offset is past the string's length, so these numbers must change
            // whenever the text changes.
            val userProtocolStartIndex: Int = if (isDebugAccount) 119 else 118
            val userProtocolEndIndex: Int = if (isDebugAccount) 133 else 132
            val clickPrivacyProtocolStartIndex =
                if (isDebugAccount) 200 else 198
            val clickPrivacyProtocolEndIndex =
                if (isDebugAccount) 204 else 202
            val reviewRuleUrl = ApiUrls.getReviewRuleUrl()
            // The click handler reads ApiUrls.getReviewRuleUrl() again when clicked, so it does
            // not use the reviewRuleUrl captured here.
            ssb.setSpan(object : URLSpanNoUnderline(reviewRuleUrl) {

                override fun onClick(widget: View) {
                    //在这里进行对不同的链接做不同的处理
                    if (FastClickChecker.isFastClick()) {
                        this@YQPunishActivity.showToast(R.string.fast_text)
                        return
                    }
                    openReviewRule(ApiUrls.getReviewRuleUrl())
                }

            }, userProtocolStartIndex, userProtocolEndIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            // The flag value 0 is passed as the span flags. URLSpanNoUnderline also sets the same
            // colour when it draws, so this span and the link both paint this range.
            ssb.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(this, value.resourceId)
                ),
                userProtocolStartIndex, userProtocolEndIndex,
                0
            )
            ssb.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(this, value.resourceId)
                ),
                clickPrivacyProtocolStartIndex, clickPrivacyProtocolEndIndex,
                0
            )
            // Clicking this range shows YQAppealDialog and does not open the URL passed in. The
            // copy callback is assigned after showDirect, so it must be in place before the user
            // can tap copy.
            ssb.setSpan(object : URLSpanNoUnderline("https://www.app-host.example/agreement/privacyPolicy.html") {

                override fun onClick(widget: View) {
                    //在这里进行对不同的链接做不同的处理
                    if (FastClickChecker.isFastClick()) {
                        this@YQPunishActivity.showToast(R.string.fast_text)
                        return
                    }
                    YQAppealDialog().run {
                        showDirect(this@YQPunishActivity.supportFragmentManager)
                        copyCallBack = object : YQAppealDialog.CopyCallback {
                            override fun onCopy() {
                                this@YQPunishActivity.showToast(R.string.copy_success)
                            }
                        }
                    }
                }

            }, clickPrivacyProtocolStartIndex, clickPrivacyProtocolEndIndex,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE)

            binding.tvPunishContent.text = ssb

        } else {
            // The button is hidden here, so the onClick navigation can only be reached from the
            // account-closed branch.
            binding.tvToLogin.visibility = View.GONE
            binding.tvPunishTitle.text = getString(R.string.account_closed_notice_forbid)
            val ssb = SpannableString(getString(R.string.account_closed_forbid))
            // These offsets point into account_closed_forbid and use the same one-character debug
            // shift as above.
            val clickPrivacyProtocolStartIndex =
                if (isDebugAccount) 129 else 128
            val clickPrivacyProtocolEndIndex =
                if (isDebugAccount) 133 else 132
            ssb.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(this, value.resourceId)
                ),
                clickPrivacyProtocolStartIndex, clickPrivacyProtocolEndIndex,
                0
            )
            ssb.setSpan(object : URLSpanNoUnderline("https://www.app-host.example/agreement/privacyPolicy.html") {

                override fun onClick(widget: View) {
                    //在这里进行对不同的链接做不同的处理
                    if (FastClickChecker.isFastClick()) {
                        this@YQPunishActivity.showToast(R.string.fast_text)
                        return
                    }
                    YQAppealDialog().run {
                        showDirect(this@YQPunishActivity.supportFragmentManager)
                        copyCallBack = object : YQAppealDialog.CopyCallback {
                            override fun onCopy() {
                                this@YQPunishActivity.showToast(R.string.copy_success)
                            }
                        }
                    }
                }

            }, clickPrivacyProtocolStartIndex, clickPrivacyProtocolEndIndex,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE)

            binding.tvPunishContent.text = ssb
        }
    }

    /**
     * Records the finish-register scene as "1_1" before routing. The tour page receives a forward
     * tag, a false show flag and FROM_TYPE 3.
     */
    private fun openTourPage() {
        AppStateUtils.getInstance().setFinishRegisterFromScene("1_1")
        ARouter.getInstance().build(
            "/login/tour"
        ).withString("INTENT_FORWARD_TAG", "YQSplashActivity")
            .withBoolean("INTENT_IS_SHOW", false)
            .withInt("FROM_TYPE", 3)
            .navigation()
        finish()
    }

    /**
     * 打开评论区发言规则页面
     */
    private fun openReviewRule(url: String) {
        // Opens the shared web view with the given URL. The page title depends on
        // AppContext.isTeacherService.
        ARouter.getInstance().build("/base/web_view").withString(
            "INTENT_FORWARD_TAG",
            "用户调研"
        ).withString("URL", url).withString("INTENT_WEBVIEW_TITLE",
            if (AppContext.getInstance().isTeacherService) "晨星师资评论区发言规则" else "晨星备考评论区发言规则")
            .navigation()
    }

    /**
     * 去除链接的下划线
     */
    internal open inner class URLSpanNoUnderline(url: String?) :
        URLSpan(url) {

        /**
         * This runs every time the span is drawn. super sets the link colour and underline first,
         * and then both are overridden.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false // 去除下划线
            val value = ViewStyler.getInstance().resolveAttrValue(
                this@YQPunishActivity,
                R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe
            )
            ds.color = ContextCompat.getColor(this@YQPunishActivity, value.resourceId)
        }
    }

}
