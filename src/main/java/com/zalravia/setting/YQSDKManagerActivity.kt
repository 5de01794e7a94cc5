/*
 * Shows a settings screen where the user turns third-party SDKs on or off and opens each SDK's
 * privacy policy. On create, the stored switch values are copied to the views, unless the user is
 * treated as having disagreed with the privacy terms. In that case the listed switches are shown
 * off. A tap on a switch's click view first reaches onClick, which computes the wanted state as
 * the negation of the stored one. switchChange then blocks visitors on the payment switch, asks
 * for agreement if needed and logs the click, and it either applies the change at once or offers a
 * restart when closing. handleThirdPartySDKOpen writes the stored switch and the view together,
 * and mDisAgreeProFlag is the shared state that gates each switch change.
 */
package com.zalravia.setting

import android.content.DialogInterface
import android.graphics.Paint
import android.os.Bundle
import android.os.Process
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.dialog.YQAgreeBasicFunctionDialog
import com.zalravia.base.dialog.YQCoverDialog
import com.zalravia.logicprocessor.model.YQSDKManagerCheck
import com.zalravia.logicprocessor.model.YQSDKManagerCheck.Companion.isBuglySwitchOpen
import com.zalravia.logicprocessor.model.YQSDKManagerCheck.Companion.isChuanShanJiaSwitchOpen
import com.zalravia.logicprocessor.model.YQSDKManagerCheck.Companion.isEaseMobSwitchOpen
import com.zalravia.logicprocessor.model.YQSDKManagerCheck.Companion.isGenseeSwitchOpen
import com.zalravia.logicprocessor.model.YQSDKManagerCheck.Companion.isMobSwitchOpen
import com.zalravia.logicprocessor.model.YQSDKManagerCheck.Companion.isOaidSwitchOpen
import com.zalravia.logicprocessor.model.YQSDKManagerCheck.Companion.isOssSwitchOpen
import com.zalravia.logicprocessor.model.YQSDKManagerCheck.Companion.isPaySwitchOpen
import com.zalravia.logicprocessor.model.YQSDKManagerCheck.Companion.isPolyvSwitchOpen
import com.zalravia.logicprocessor.model.YQSDKManagerCheck.Companion.isShanYanSwitchOpen
import com.zalravia.logicprocessor.model.YQSDKManagerCheck.Companion.isWechatSwitchOpen
import com.zalravia.logicprocessor.model.YQSDKManagerCheck.Companion.isWeiboSwitchOpen
import com.zalravia.logicprocessor.model.YQSDKManagerCheck.Companion.setBuglySwitch
import com.zalravia.logicprocessor.model.YQSDKManagerCheck.Companion.setChuanShanJiaSwitch
import com.zalravia.logicprocessor.model.YQSDKManagerCheck.Companion.setEaseMobSwitch
import com.zalravia.logicprocessor.model.YQSDKManagerCheck.Companion.setGenseeSwitch
import com.zalravia.logicprocessor.model.YQSDKManagerCheck.Companion.setMobSwitch
import com.zalravia.logicprocessor.model.YQSDKManagerCheck.Companion.setOaidSwitch
import com.zalravia.logicprocessor.model.YQSDKManagerCheck.Companion.setOssSwitch
import com.zalravia.logicprocessor.model.YQSDKManagerCheck.Companion.setPaySwitch
import com.zalravia.logicprocessor.model.YQSDKManagerCheck.Companion.setPolyvSwitch
import com.zalravia.logicprocessor.model.YQSDKManagerCheck.Companion.setShanYanSwitch
import com.zalravia.logicprocessor.model.YQSDKManagerCheck.Companion.setWechatSwitch
import com.zalravia.logicprocessor.model.YQSDKManagerCheck.Companion.setWeiboSwitch

import app.util.ExpandableTextHelper
import app.util.LocalStore
import app.util.SdkInitHelper
import app.util.ViewStyler
import app.albedor.ActiveLogHelper as YQActiveLogHelper
import app.push.PushTagManager

import kotlinx.android.synthetic.main.activity_sdk_manager.*
import kotlin.system.exitProcess

/**
 * Registered with ARouter under this path, so other screens open it by the path rather than by
 * class.
 */
@Route(path = "/setting/sdk_manager")
class YQSDKManagerActivity : YQBaseActivity() {

    /**
     * True while the user is treated as having disagreed with the privacy terms. It is loaded in
     * initMoreSwitchStatus, cleared by the agree dialog's callback, and checked by switchChange
     * before any switch is written.
     */
    private var mDisAgreeProFlag: Boolean = false

    /**
     * Copies each stored SDK switch value to its view.
     */
    private fun initSwitchHint() {
        switchGensee.isChecked = isGenseeSwitchOpen()
        switchPolyv.isChecked = isPolyvSwitchOpen()
        switchEasemob.isChecked = isEaseMobSwitchOpen()
        switchOss.isChecked = isOssSwitchOpen()
        switchWechatShare.isChecked = isWechatSwitchOpen()
        switchWeiboShare.isChecked = isWeiboSwitchOpen()
        switchPay.isChecked = isPaySwitchOpen()
        switchBugly.isChecked = isBuglySwitchOpen()
        switchOaid.isChecked = isOaidSwitchOpen()
        switchMob.isChecked = isMobSwitchOpen()
        // switchFenronia mirrors the ShanYan flag; the view name and the stored name differ.
        switchFenronia.isChecked = isShanYanSwitchOpen()
        switchCSJ.isChecked = isChuanShanJiaSwitchOpen()
    }

    private fun initPolicyLabelStyle() {
        //给第三方SDK的隐私政策文本加下划线
        listOf(tvGenseePolicyLook, tvPolyvPolicyLook, tvEasemobPolicyLook, tvOssPolicyLook,
            tvWeiboPolicyLook, tvWeChatPolicyLook, tvPayPolicyLook, tvBuglyPolicyLook,
            tvMobPolicyLook, tvFenroniaPolicyLook)
            .forEach {
                // Assigning flags replaces any flags the paint already had, anti-aliasing
                // included, which is why anti-aliasing is set again right after.
                it.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                it.paint.isAntiAlias = true
        }
    }

    private fun initMoreSwitchStatus() {
        // The preference defaults to true, so when it was never written the screen starts in the
        // disagreed state.
        mDisAgreeProFlag = LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_DISAGREE_PRO", true)
        // Only the views are forced off here; the stored values stay as they are, so the stored
        // choices come back when initSwitchHint runs after agreement.
        if (mDisAgreeProFlag) {
            switchGensee.isChecked = false
            switchEasemob.isChecked = false
            switchOss.isChecked = false
            switchWeiboShare.isChecked = false
            switchPay.isChecked = false
            switchWechatShare.isChecked = false
            switchBugly.isChecked = false
            switchOaid.isChecked = false
            switchMob.isChecked = false
            switchFenronia.isChecked = false
        } else {
            initSwitchHint()
        }
    }

    /**
     * Opens the in-app policy page through ARouter and picks the URL and title extras by the id of
     * the clicked label. An id that matches no branch still navigates, with neither extra set.
     */
    private fun skipToPrivacyPolicy(viewId: Int) {
        // 生成 Postcard 对象
        val postcard = ARouter.getInstance().build("/login/policy")

        when (viewId) {
            R.id.tvGenseePolicyLook -> {
                postcard.withString("URL", GENSEE_PRIVACY_URL)
                postcard.withString("INTENT_WEBVIEW_TITLE", "展视互动隐私政策")
            }
            R.id.tvPolyvPolicyLook -> {
                postcard.withString("URL", POLYV_PRIVACY_URL)
                postcard.withString("INTENT_WEBVIEW_TITLE", "保利威隐私政策")
            }
            R.id.tvEasemobPolicyLook -> {
                postcard.withString("URL", EASEMOB_PROTOCOL_URL)
                postcard.withString("INTENT_WEBVIEW_TITLE", "环信隐私政策")
            }
            R.id.tvOssPolicyLook -> {
                postcard.withString("URL", ALIYUN_OSS_TERMS_URL)
                postcard.withString("INTENT_WEBVIEW_TITLE", "阿里云对象存储OSS隐私政策")
            }
            R.id.tvWeiboPolicyLook -> {
                postcard.withString("URL", WEIBO_DEVELOPER_AGREEMENT_URL)
                postcard.withString("INTENT_WEBVIEW_TITLE", "微博分享隐私政策")
            }
            R.id.tvWeChatPolicyLook -> {
                postcard.withString("URL", TENCENT_PRIVACY_URL)
                postcard.withString("INTENT_WEBVIEW_TITLE", "微信分享隐私政策")
            }
            R.id.tvPayPolicyLook -> {
                postcard.withString("URL", PINGXX_PRIVACY_URL)
                postcard.withString("INTENT_WEBVIEW_TITLE", "支付隐私政策")
            }
            R.id.tvBuglyPolicyLook -> {
                postcard.withString("URL", QQ_BUGLY_PRIVACY_URL)
                postcard.withString("INTENT_WEBVIEW_TITLE", "腾讯Bugly隐私政策")
            }
            R.id.tvMobPolicyLook -> {
                postcard.withString("URL", MOB_PRIVACY_URL)
                postcard.withString("INTENT_WEBVIEW_TITLE", "MobTech隐私政策")
            }
            R.id.tvOaidPolicyLook -> {
                postcard.withString("URL", OAID_PRIVACY_URL)
                postcard.withString("INTENT_WEBVIEW_TITLE", "移动安全联盟OAID隐私政策")
            }
            R.id.tvFenroniaPolicyLook -> {
                postcard.withString("URL", SHANYAN_PRIVACY_URL)
                postcard.withString("INTENT_WEBVIEW_TITLE", "闪验隐私政策")
            }
            R.id.tvCSJPolicyLook -> {
                postcard.withString("URL", CSJ_PRIVACY_URL)
                postcard.withString("INTENT_WEBVIEW_TITLE", "穿山甲广告隐私政策")
            }
        }
        postcard.navigation()
    }

    /**
     * Applies a request to set one SDK switch to isOpen. The order matters: the visitor check for
     * payment runs before the agreement check, and tracking happens only after both pass.
     */
    private fun switchChange(viewId: Int, isOpen: Boolean) {
        // Visitors can't change the payment switch; they get a login hint and nothing is stored.
        if (isVisitor && viewId == R.id.switchPayClickView) {
            showToast(R.string.login_warrant)
            return
        }
        // Until the user agrees, no switch is written. The agreement dialog is shown instead and
        // this tap is dropped, so the user taps again after agreeing.
        if (mDisAgreeProFlag) {
            showAgreeDialog()
            return
        }
        //点击后 先上报点击埋点
        trackSwitchState(isOpen)
        //处理3方SDK开关展示的逻辑
        if (!isOpen) {
            // Closing takes full effect after a restart. The positive button stores the off state
            // and ends the process, while the negative one only stores it, leaving the restart for
            // the next launch.
            showAlertDialog(
                0,
                getString(R.string.sdk_restart_close),
                R.string.restart_now,
                R.string.elder_reward_later,
                DialogInterface.OnClickListener { _, _ ->
                    switchOffAndExit(viewId)
                },
                DialogInterface.OnClickListener { _, _->
                    handleThirdPartySDKOpen(false, viewId)
                }
            )
        } else {
            // Opening is applied at once, with no dialog.
            handleThirdPartySDKOpen(true, viewId)
        }
    }

    /**
     * Writes the requested state through the matching setter, then mirrors it on the visible
     * switch, so the view shows what was just stored. An id with no branch changes nothing. Only
     * the ShanYan and Mob branches start or stop anything right away.
     */
    private fun handleThirdPartySDKOpen(isOpen: Boolean, viewId: Int) {
        when(viewId) {
            R.id.switchEasemobClickView -> {
                // 环信 SDK
                setEaseMobSwitch(isOpen)
                switchEasemob.isChecked = isOpen
            }
            R.id.switchGenseeClickView -> {
                // 展视互动
                setGenseeSwitch(isOpen)
                switchGensee.isChecked = isOpen
            }
            R.id.switchOssClickView -> {
                // 阿里云对象存储OSS
                setOssSwitch(isOpen)
                switchOss.isChecked = isOpen
            }
            R.id.switchWechatClickView -> {
                setWechatSwitch(isOpen)
                switchWechatShare.isChecked = isOpen
            }
            R.id.switchWeiboClickView -> {
                setWeiboSwitch(isOpen)
                switchWeiboShare.isChecked = isOpen
            }
            R.id.switchPayClickView -> {
                setPaySwitch(isOpen)
                switchPay.isChecked = isOpen
            }
            R.id.switchBuglyClickView -> {
                setBuglySwitch(isOpen)
                switchBugly.isChecked = isOpen
            }
            R.id.switchOaidClickView -> {
                setOaidSwitch(isOpen)
                switchOaid.isChecked = isOpen
            }
            R.id.switchFenroniaClickView -> {
                setShanYanSwitch(isOpen)
                switchFenronia.isChecked = isOpen
                // ShanYan is started at once when enabled; closing only stores the state and
                // relies on the restart.
                if (isOpen) {
                    SdkInitHelper.initShanYan()
                }
            }
            R.id.switchPolyvClickView -> {
                setPolyvSwitch(isOpen)
                switchPolyv.isChecked = isOpen
            }
            R.id.switchCSJClickView -> {
                setChuanShanJiaSwitch(isOpen)
                // The view follows the stored value written here; initSwitchHint reads it again
                // on entry.
                switchCSJ.isChecked = isOpen
            }
            R.id.switchMobClickView -> {
                setMobSwitch(isOpen)
                switchMob.isChecked = isOpen
                // Push is started or stopped at once in both directions, and tags are synced only
                // after a start.
                if (isOpen) {
                    SdkInitHelper.startMobPush()
                    PushTagManager.getInstance().syncTags()
                } else {
                    SdkInitHelper.stopMobPush()
                }
            }
        }
    }

    /**
     * The off state is stored before the process is killed so that the next launch reads it.
     * exitProcess follows killProcess and is reached only if the process is still running.
     */
    private fun switchOffAndExit(viewId: Int) {
        handleThirdPartySDKOpen(false, viewId)
        //强制关闭程序
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    /**
     * Shows a non-cancelable agreement dialog. commitAllowingStateLoss lets it be added even after
     * the activity state was saved, at the cost of the dialog not being restored with that state.
     */
    private fun showAgreeDialog() {
        val supportFragmentManager: FragmentManager = this.supportFragmentManager
        val mAgreeTipDialog = YQAgreeBasicFunctionDialog()
        mAgreeTipDialog.isCancelable = false
        val beginTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.add(mAgreeTipDialog, "personalDialog")
        beginTransaction.commitAllowingStateLoss()
        // The callback is set right after the commit, in the same main-thread turn, so it is in
        // place before the dialog can be clicked.
        mAgreeTipDialog.onClickListener = object : YQAgreeBasicFunctionDialog.AgreeCallback {
            override fun onClickAgree() {
                // Agreeing clears the gate for this screen, logs the agreement as an open, and
                // reloads each switch from the store, replacing the forced-off views.
                mDisAgreeProFlag = false
                trackSwitchState(true)
                initSwitchHint()
            }
        }
    }

    /**
     * Opens the full third-party SDK list in the policy page. It is also reached from the link
     * span built in initExplainList.
     */
    fun openThirdPartySdkList() {
        ARouter.getInstance()
            .build("/login/policy")
            .withString("INTENT_FORWARD_TAG", "用户隐私协议")
            .withString("URL", "https://www.app-agreements.example/agreement/sdkPolicy.html")
            .withString("INTENT_WEBVIEW_TITLE", "第三方SDK列表")
            .navigation()
    }

    /**
     * Shown before the Mob switch is closed. Only the dialog's disagree button continues, calling
     * switchChange with the negated stored value, which is false while the switch is open.
     */
    private fun showDialogCloseMobSDK(viewId: Int) {
        val dialog = YQCoverDialog()
        dialog.arguments = Bundle().apply { putString("FROM_TYPE", "INTENT_FROM_MOB_SDK_MANAGER") }
        dialog.showDirect(supportFragmentManager)
        dialog.callBack = object : YQCoverDialog.CoverCallback{
            override fun onClickDisagree() {
               switchChange(viewId,  !isMobSwitchOpen())
            }

            override fun onRefresh() {

            }

        }

    }

    /**
     * Adds is_open as "1" or "0" to this page's track parameters and logs them under the operation
     * code. It is called on each permitted switch tap and on agreement.
     */
    fun trackSwitchState(isOpen: Boolean) {
        val params = getTrackParams()
        params["is_open"] = if (isOpen) "1" else "0"
        YQActiveLogHelper.logOperation(20701, params)
    }

    /**
     * Click handler for the screen's switches and policy labels. Each wanted state is the negation
     * of the stored value, not of the view, so a tap toggles what is stored even when the view
     * shows otherwise, as in the disagreed state. Ids not listed are taken as policy labels.
     */
    fun onClick(v: View) {
        // Rapid repeat taps are ignored before any dialog opens or any store write happens.
        if (checkFastClick()) return
        when (v.id) {
            R.id.switchPolyvClickView -> switchChange(v.id, !YQSDKManagerCheck.isPolyvSwitchOpen())
            R.id.switchEasemobClickView -> switchChange(v.id, !YQSDKManagerCheck.isEaseMobSwitchOpen())
            R.id.switchGenseeClickView -> switchChange(v.id, !YQSDKManagerCheck.isGenseeSwitchOpen())
            R.id.switchBuglyClickView -> switchChange(v.id, !YQSDKManagerCheck.isBuglySwitchOpen())
            R.id.switchOaidClickView -> switchChange(v.id, !YQSDKManagerCheck.isOaidSwitchOpen())
            R.id.switchMobClickView -> {
                // Turning Mob off goes through an extra confirmation dialog first; turning it on
                // goes straight to switchChange with true.
                if (YQSDKManagerCheck.isMobSwitchOpen()) {
                    showDialogCloseMobSDK(v.id)
                } else {
                    switchChange(v.id, !YQSDKManagerCheck.isMobSwitchOpen())
                }
            }
            R.id.switchFenroniaClickView -> switchChange(v.id, !YQSDKManagerCheck.isShanYanSwitchOpen())
            R.id.switchOssClickView -> switchChange(v.id, !YQSDKManagerCheck.isOssSwitchOpen())
            R.id.switchWechatClickView -> switchChange(v.id, !YQSDKManagerCheck.isWechatSwitchOpen())
            R.id.switchWeiboClickView -> switchChange(v.id, !YQSDKManagerCheck.isWeiboSwitchOpen())
            R.id.switchPayClickView -> switchChange(v.id, !isPaySwitchOpen())
            R.id.switchCSJClickView -> switchChange(v.id, !isChuanShanJiaSwitchOpen())
            else -> skipToPrivacyPolicy(v.id)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTrackParam("page_id", 20700)
        // The layout must be set before the synthetic view properties are used by the init calls
        // below.
        setContentView(R.layout.activity_sdk_manager)
        initToolbar()
        showHomeAsUp()
        initPolicyLabelStyle()
        initExplainList()
        // 控制SDK管理列表的Swicth状态
        initMoreSwitchStatus()
    }

    /**
     * Colors and links one fixed slice of the explanation text, counted from its end. For a
     * 100-character string the span covers indices 75 to 84, ten characters. The string needs at
     * least 25 characters, or setSpan gets a negative start.
     */
    fun initExplainList() {
        val sdkNotice = SpannableString(getString(R.string.sdk_list_explain))
        val txtSplitColor = ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe).resourceId
        sdkNotice.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, txtSplitColor)),
                getString(R.string.sdk_list_explain).length - 25,
                getString(R.string.sdk_list_explain).length - 15,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod the URL span below would not receive clicks.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        // The span's onClick is replaced, so the link opens the in-app page instead of using the
        // URL handling of URLSpan.
        sdkNotice.setSpan(object : URLSpanNoUnderline("https://www.app-agreements.example/agreement/sdkPolicy.html") {
            override fun onClick(widget: View) {
                openThirdPartySdkList()
            }
        }, getString(R.string.sdk_list_explain).length - 25, getString(R.string.sdk_list_explain).length - 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The helper starts collapsed to two lines with the open label on the right. On each state
        // change it redraws from the same spannable, so the color and link spans survive expanding
        // and collapsing.
        val helper = ExpandableTextHelper(this, tvContent, tvContentOpen)
        helper.setDefaultLines(2)
        helper.setShowOpenRight(true)
        helper.setOnStateChangeListener { isExpand, statChanged -> helper.updateExpandState(isExpand, false, statChanged, sdkNotice) }
        helper.updateExpandState(false, false, 2, sdkNotice)
    }

    /**
     * Open so the anonymous span in initExplainList can override onClick, and inner so it can
     * reach the activity to resolve theme colors.
     */
    open inner class URLSpanNoUnderline(url: String?) : URLSpan(url) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // super applies the default link color and underline; both are then overridden with
            // the themed color and no underline.
            ds.isUnderlineText = false
            val color = ViewStyler.getInstance().resolveAttrValue(this@YQSDKManagerActivity, R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe).resourceId
            ds.color = ContextCompat.getColor(this@YQSDKManagerActivity, color)
        }
    }

    /**
     * Policy page addresses used by skipToPrivacyPolicy, one per label branch.
     */
    companion object {
        // 展视互动隐私政策
        const val GENSEE_PRIVACY_URL = "http://www.gensee.com/product_privacy.html"

        // 环信隐私政策
        const val EASEMOB_PROTOCOL_URL = "https://www.easemob.com/protocol"

        // oss隐私
        const val ALIYUN_OSS_TERMS_URL = "https://terms.aliyun.com/legal-agreement/terms/suit_bu1_ali_cloud/suit_bu1_ali_cloud201710161525_98396.html?spm=5176.12901015.7y9jhqsfz.2.3be0525cyehJ8z"

        // 微信分享隐私政策
        const val TENCENT_PRIVACY_URL = "https://www.tencent.com/zh-cn/privacy-policy.html"

        // 微博分享隐私政策 (隐私政策)
        const val WEIBO_DEVELOPER_AGREEMENT_URL = "https://open.weibo.com/wiki/%E5%BC%80%E5%8F%91%E8%80%85%E5%8D%8F%E8%AE%AE"

        //ping++隐私政策
        const val PINGXX_PRIVACY_URL = "https://www.pingxx.com/terms#privacy"

        //腾讯Bugly隐私政策
        const val QQ_BUGLY_PRIVACY_URL = "https://privacy.qq.com/document/preview/fc748b3d96224fdb825ea79e132c1a56"

        //OAID隐私协议
        const val OAID_PRIVACY_URL = "http://www.msa-alliance.cn/col.jsp?id=122"

        //MOB隐私政策
        const val MOB_PRIVACY_URL = "http://www.mob.com/about/policy"

        //保利威隐私政策
        const val POLYV_PRIVACY_URL = "https://s2.videocc.net/app-simple-pages/privacy-policy/index.html"

        //闪验隐私政策
        const val SHANYAN_PRIVACY_URL = "https://fenronia.253.com/document/details?cid=91&lid=639&pc=28&pn=%25E9%2597%25AA%25E9%25AA%258CSDK"

        //穿山甲广告隐私政策
        const val CSJ_PRIVACY_URL = "https://www.csjplatform.com/privacy"
    }
}
