/*
 * Builds the ShanYan one-key login screen configurations for four entry points: a plain
 * phone-number dialog, a dialog with an extra "其他方式登录" text, a practice-page dialog and a full
 * current-phone page. Each public builder reads night mode and the teacher flag, resolves
 * theme-dependent drawables and colours, creates its own custom views and a hidden loading view,
 * and chains them into a ShanYanUIConfig.Builder. Taps on custom views go to private handlers that
 * pass 0 or 1 to the caller's OneKeyListener, and some of them also set
 * AppStateUtils.finishInterceptType. The practice builder stores its page parameters in a
 * companion field that the click reporter reads later, so that builder has to run before any of
 * its taps are reported.
 */
package app.util

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.abtest.AbTestManager
import app.context.AppContext
import app.albedor.ActiveLogHelper
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.zalravia.R
import com.zalravia.base.utils.YQSYLoginUtils
import java.util.HashMap

/**
 * 登录页 UI 配置工厂
 * 按页面类型（手机号登录 / 其他方式登录 / 练习页登录 / 当前手机号登录）
 * 分别提供静态工厂方法。
 */
class LoginUiConfigs {

    companion object {

        /** 练习页登录弹窗点击埋点时附带的页面参数 */
        private var pageParams: Map<String, String>? = null

        // ==================== 内部实现 ====================

        private fun reportClick(source: Int, clickedType: Int) {
            // Sends one click event with operation code 8 for the practice dialog. source is the
            // page type given to buildPracticeConfig, and clickedType is the control code, which
            // onPracticeClick passes as 2. The map gets its fixed keys first and the page
            // parameters last.
            val extras = HashMap<String, String>()
            val sourceCode = toSourceCode(source).toString()
            // A type with no mapping yields -1 and ends the method here, so neither the event nor
            // finishInterceptType is written. For example, type 39 still gets the practice message
            // in buildPracticeConfig but maps to -1, so its toggle tap only reaches the listener.
            if (sourceCode == "-1") return

            extras["clicked_type"] = clickedType.toString()
            extras["alert_from_source"] = sourceCode
            // The scene 15 group is read when the user taps, not when the config is built, so the
            // event carries the group that is current at click time.
            extras["ab_test"] = AbTestManager.getScene15Group(0).toString()

            // These keys are added after the fixed ones, so a page parameter named clicked_type,
            // alert_from_source or ab_test replaces the value set above. If no practice config has
            // been built yet, the field is null and only the three fixed keys are sent.
            pageParams?.let { extras.putAll(it) }
            ActiveLogHelper.logOperation(8, extras)
            // This is set only after logging, so an early return above leaves any earlier value in
            // place.
            AppStateUtils.getInstance().finishInterceptType = 5
        }

        /**
         * Handles the "其他方式登录" text in buildOtherLoginConfig. It only passes result 0 to the
         * listener, so with a null listener the tap has no effect here.
         */
        private fun onDismissClick(listener: YQSYLoginUtils.OneKeyListener?, context: Context, view: View) {
            listener?.onLoginResult(0)
        }

        private fun onPracticeClick(type: Int, listener: YQSYLoginUtils.OneKeyListener?, context: Context, view: View) {
            // The event is reported before the listener gets 0, so logging is done before control
            // passes to the listener.
            reportClick(type, 2)
            listener?.onLoginResult(0)
        }

        private fun onOtherLoginClick(listener: YQSYLoginUtils.OneKeyListener?, context: Context, view: View) {
            // Intercept type 4 is written before the listener receives 1. This is the only handler
            // here that passes 1, and 4 and reportClick's 5 are the only values this class writes.
            AppStateUtils.getInstance().finishInterceptType = 4
            listener?.onLoginResult(1)
        }

        /**
         * Attached to the teacher label in buildCurrentPhoneConfig, so tapping that label does
         * nothing from this class.
         */
        private fun onEmptyClick(context: Context, view: View) {}

        /**
         * Used by the "其他方式登录" text on the current-phone page. Like onDismissClick, it only passes
         * 0 to the listener.
         */
        private fun onCurrentPhoneClick(listener: YQSYLoginUtils.OneKeyListener?, context: Context, view: View) {
            listener?.onLoginResult(0)
        }

        // ==================== 四大页面配置构建 ====================

        /**
         * 手机号登录页配置
         */
        @JvmStatic
        fun buildPhoneConfig(context: Context, type: Int, listener: YQSYLoginUtils.OneKeyListener?): ShanYanUIConfig {
            // Builds the simplest dialog: besides the hidden loading view it adds no custom views,
            // only the SDK's number field, one-key button and privacy line.
            val isNightMode = AppSettings.getInstance().isNightMode()
            // Teacher service is folded into 1 or 0 and only compared with 1, which chooses the
            // protocol link colour below.
            var isTeacher = if (AppContext.getInstance().isTeacherService()) 1 else 0
            // Each asset comes from a theme attribute that ViewStyler resolves to a resourceId,
            // and ContextCompat then loads that id. The same code therefore picks the light or
            // dark variant that the context's theme points to.
            val authBgImg = ContextCompat.getDrawable(context, ViewStyler.getInstance().resolveAttrValue(context, R.attr.bg_10dp_ffffff_1b1b1b).resourceId)
            val closeBtn = ContextCompat.getDrawable(context, ViewStyler.getInstance().resolveAttrValue(context, R.attr.sy_dialog_close).resourceId)
            val color_222222_e0e0e0 = ContextCompat.getColor(context, ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_222222_e0e0e0).resourceId)
            // Night mode changes only the grey of the plain privacy text, while the link colour
            // depends on the teacher flag. For example, night mode with teacher service gives
            // #7C7C7C text and #17DCB6 links.
            val appPrivacyColor = if (isNightMode) "#7C7C7C" else "#999999"
            val protocolColor = if (isTeacher == 1) "#17DCB6" else "#44B6FE"
            val uncheckedImg = ContextCompat.getDrawable(context, ViewStyler.getInstance().resolveAttrValue(context, R.attr.ic_inbackground_check_no).resourceId)
            val checkedImg = ContextCompat.getDrawable(context, ViewStyler.getInstance().resolveAttrValue(context, R.attr.ic_checked_selected).resourceId)
            val inflater = LayoutInflater.from(context)
            val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The layout is inflated without a parent, so it has no layout params of its own and
            // gets wrap-content params here. It starts GONE and is handed over only through
            // setLoadingView.
            val loadingView = inflater.inflate(R.layout.activity_loading_view, null) as RelativeLayout
            loadingView.setLayoutParams(layoutParams)
            loadingView.setVisibility(View.GONE)
            // The dialog uses the full screen width with a height of 300, and the button is 50
            // narrower. If getScreenWidth returns 360, the button is 310 wide and leaves 25 on
            // each side, the same figure passed to setPrivacyOffsetX.
            val builder = ShanYanUIConfig.Builder()
                .setDialogTheme(true, DeviceInfo.getScreenWidth(context, true), 300, 0, 0, true)
                .setAuthBGImgPath(authBgImg)
                .setNavText("本机手机号")
                .setNavTextColor(color_222222_e0e0e0)
                .setNavTextSize(20)
                .setNavReturnImgPath(closeBtn)
                .setNavReturnBtnWidth(35)
                .setNavReturnBtnHeight(35)
                .setNavReturnBtnOffsetRightX(4)
                .setNavReturnBtnOffsetY(4)
                .setNavTextBold(true)
                .setLogoHidden(true)
                .setNumFieldOffsetY(20)
                .setNumberBold(true)
                .setNumberSize(23)
                .setNumberColor(color_222222_e0e0e0)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.parseColor("#FFFFFF"))
                .setLogBtnImgPath(ContextCompat.getDrawable(context, R.drawable.bg_24dp_submit_17dcb6_44b6f))
                .setLogBtnOffsetY(67)
                .setLogBtnTextSize(16)
                .setLogBtnHeight(49)
                .setLogBtnWidth(DeviceInfo.getScreenWidth(context, true) - 50)
                .setAppPrivacyOne("用户协议", "https://www.portal.example/agreement/userAgreement.html")
                .setAppPrivacyTwo("登录政策", "https://www.portal.example/agreement/loginPolicy.html")
                .setPrivacyTextSize(12)
                .setAppPrivacyColor(Color.parseColor(appPrivacyColor), Color.parseColor(protocolColor))
                .setPrivacyOffsetBottomY(15)
                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyState(false)
                .setUncheckedImgPath(uncheckedImg)
                .setCheckedImgPath(checkedImg)
                .setCheckBoxWH(18, 18)
                .setPrivacyOffsetX(25)
                .setPrivacyText("已阅读并同意", "、 ", "和", "，未注册绑定的手机号验证成功后将自动注册", "，未注册绑定的手机号验证成功后将自动注册")
                .setCheckBoxTipDisable(true)
                .setOperatorPrivacyAtLast(true)
                .setPrivacyActivityEnabled(true)
                .setSloganHidden(true)
                .setLoadingView(loadingView)
            // Each call inflates and creates new views, so no view is shared between two configs.
            return builder.build()
        }

        /**
         * 其他方式登录页配置
         */
        @JvmStatic
        fun buildOtherLoginConfig(context: Context, type: Int, listener: YQSYLoginUtils.OneKeyListener?): ShanYanUIConfig {
            // Same settings as buildPhoneConfig except for a dialog height of 339, a different
            // title and one extra custom text view.
            val isNightMode = AppSettings.getInstance().isNightMode()
            var isTeacher = if (AppContext.getInstance().isTeacherService()) 1 else 0
            val authBgImg = ContextCompat.getDrawable(context, ViewStyler.getInstance().resolveAttrValue(context, R.attr.bg_10dp_ffffff_1b1b1b).resourceId)
            val closeBtn = ContextCompat.getDrawable(context, ViewStyler.getInstance().resolveAttrValue(context, R.attr.sy_dialog_close).resourceId)
            val color_222222_e0e0e0 = ContextCompat.getColor(context, ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_222222_e0e0e0).resourceId)
            val appPrivacyColor = if (isNightMode) "#7C7C7C" else "#999999"
            val protocolColor = if (isTeacher == 1) "#17DCB6" else "#44B6FE"
            val uncheckedImg = ContextCompat.getDrawable(context, ViewStyler.getInstance().resolveAttrValue(context, R.attr.ic_inbackground_check_no).resourceId)
            val checkedImg = ContextCompat.getDrawable(context, ViewStyler.getInstance().resolveAttrValue(context, R.attr.ic_checked_selected).resourceId)
            val inflater = LayoutInflater.from(context)
            val loadingView = inflater.inflate(R.layout.activity_loading_view, null) as RelativeLayout
            loadingView.setLayoutParams(RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            loadingView.setVisibility(View.GONE)
            // This text is created in code, so its size, colour and position are all set here; its
            // colour comes from a different attribute than the dialog title.
            val tvText = TextView(context)
            tvText.setText("其他方式登录")
            tvText.setTextColor(ContextCompat.getColor(context, ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_666666_a0a0a0).resourceId))
            tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
            val tvLayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // A 130dp top margin puts the text below the button: the button's offset of 67 plus
            // its height of 49 ends at 116, which leaves a gap of 14.
            tvLayoutParams.setMargins(0, AppStateUtils.getInstance().dpToPxFromApp(130.0f), 0, 0)
            // Centred horizontally, 130dp below the top of the parent.
            tvLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            tvText.setLayoutParams(tvLayoutParams)
            // The text is registered with a callback to onDismissClick, so tapping it passes 0 to
            // the listener.
            val builder = ShanYanUIConfig.Builder()
                .setDialogTheme(true, DeviceInfo.getScreenWidth(context, true), 339, 0, 0, true)
                .setAuthBGImgPath(authBgImg)
                .setNavText("登录解锁更多精彩内容")
                .setNavTextColor(color_222222_e0e0e0)
                .setNavTextSize(20)
                .setNavReturnImgPath(closeBtn)
                .setNavReturnBtnWidth(35)
                .setNavReturnBtnHeight(35)
                .setNavReturnBtnOffsetRightX(4)
                .setNavReturnBtnOffsetY(4)
                .setNavTextBold(true)
                .setLogoHidden(true)
                .setNumFieldOffsetY(20)
                .setNumberBold(true)
                .setNumberSize(23)
                .setNumberColor(color_222222_e0e0e0)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.parseColor("#FFFFFF"))
                .setLogBtnImgPath(ContextCompat.getDrawable(context, R.drawable.bg_24dp_submit_17dcb6_44b6f))
                .setLogBtnOffsetY(67)
                .setLogBtnTextSize(16)
                .setLogBtnHeight(49)
                .setLogBtnWidth(DeviceInfo.getScreenWidth(context, true) - 50)
                .addCustomView(tvText, false, false) { ctx, v -> onDismissClick(listener, ctx, v) }
                .setAppPrivacyOne("用户协议", "https://www.portal.example/agreement/userAgreement.html")
                .setAppPrivacyTwo("登录政策", "https://www.portal.example/agreement/loginPolicy.html")
                .setPrivacyTextSize(12)
                .setAppPrivacyColor(Color.parseColor(appPrivacyColor), Color.parseColor(protocolColor))
                .setPrivacyOffsetBottomY(15)
                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyState(false)
                .setUncheckedImgPath(uncheckedImg)
                .setCheckedImgPath(checkedImg)
                .setCheckBoxWH(18, 18)
                .setPrivacyOffsetX(25)
                .setPrivacyText("已阅读并同意", "、 ", "和", "，未注册绑定的手机号验证成功后将自动注册", "，未注册绑定的手机号验证成功后将自动注册")
                .setCheckBoxTipDisable(true)
                .setOperatorPrivacyAtLast(true)
                .setPrivacyActivityEnabled(true)
                .setSloganHidden(true)
                .setLoadingView(loadingView)
            return builder.build()
        }

        /**
         * 练习页登录配置
         */
        @JvmStatic
        fun buildPracticeConfig(context: Context, params: Map<String, String>, type: Int, listener: YQSYLoginUtils.OneKeyListener?): ShanYanUIConfig {
            // Stored first so that reportClick, later triggered from the toggle icon, attaches
            // these parameters. Every practice build overwrites the field and the other builders
            // never reset it, so a report always uses the parameters of the most recent practice
            // build.
            pageParams = params
            val isNightMode = AppSettings.getInstance().isNightMode()
            var isTeacher = if (AppContext.getInstance().isTeacherService()) 1 else 0
            val authBgImg = ContextCompat.getDrawable(context, ViewStyler.getInstance().resolveAttrValue(context, R.attr.bg_10dp_ffffff_1b1b1b).resourceId)
            val closeBtn = ContextCompat.getDrawable(context, ViewStyler.getInstance().resolveAttrValue(context, R.attr.sy_dialog_close).resourceId)
            val color_222222_e0e0e0 = ContextCompat.getColor(context, ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_222222_e0e0e0).resourceId)
            val appPrivacyColor = if (isNightMode) "#7C7C7C" else "#999999"
            val protocolColor = if (isTeacher == 1) "#17DCB6" else "#44B6FE"
            val uncheckedImg = ContextCompat.getDrawable(context, ViewStyler.getInstance().resolveAttrValue(context, R.attr.ic_inbackground_check_no).resourceId)
            val checkedImg = ContextCompat.getDrawable(context, ViewStyler.getInstance().resolveAttrValue(context, R.attr.ic_checked_selected).resourceId)
            val tvText = TextView(context)
            // Types 1, 38, 39 and 40 get the cloud-save message and 44 gets the notes message; any
            // other type leaves this view without text.
            when (type) {
                1, 38, 39, 40 -> tvText.setText("注册/登录后，您的练习记录将在云端保存，永不丢失")
                44 -> tvText.setText("注册/登录后，笔记内容将会与您的账户绑定，可在多设备中查看")
            }
            tvText.setTextColor(ContextCompat.getColor(context, ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_666666_7c7c7c).resourceId))
            tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f)
            val textLp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            textLp.setMargins(AppStateUtils.getInstance().dpToPxFromApp(30.0f), 0, AppStateUtils.getInstance().dpToPxFromApp(30.0f), 0)
            textLp.addRule(RelativeLayout.CENTER_HORIZONTAL)
            // The gravity centres the wrapped lines horizontally, while the rule centres the view
            // itself; the 30dp side margins keep long messages off the edges.
            tvText.setGravity(Gravity.CENTER_HORIZONTAL)
            tvText.setLayoutParams(textLp)
            val ivChangeLayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Tapping this icon goes to onPracticeClick with the same type, which reports
            // clickedType 2 and then passes 0 to the listener.
            val imageViewChange = ImageView(context)
            imageViewChange.setImageDrawable(ContextCompat.getDrawable(context, ViewStyler.getInstance().resolveAttrValue(context, R.attr.ic_toggle_number_dialog).resourceId))
            ivChangeLayoutParams.setMargins(0, AppStateUtils.getInstance().dpToPxFromApp(64.0f), AppStateUtils.getInstance().dpToPxFromApp(50.0f), 0)
            // With a 50dp right margin and a 64dp top margin the toggle icon sits at the right of
            // the number row.
            ivChangeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            imageViewChange.setLayoutParams(ivChangeLayoutParams)
            // Tapping this text goes to onOtherLoginClick, which sets intercept type 4 and passes
            // 1 to the listener.
            val otherLoginTv = TextView(context)
            otherLoginTv.setText("继续以游客身份学习")
            otherLoginTv.setTextColor(ContextCompat.getColor(context, ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_666666_7c7c7c).resourceId))
            otherLoginTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
            val loginTVLayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The 157dp top margin is 10 below the one-key button, whose offset of 101 plus its
            // height of 46 ends at 147. The 10dp padding above and below the text enlarges its tap
            // area.
            loginTVLayoutParams.setMargins(0, AppStateUtils.getInstance().dpToPxFromApp(157.0f), 0, 0)
            loginTVLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            otherLoginTv.setPadding(0, AppStateUtils.getInstance().dpToPxFromApp(10.0f), 0, AppStateUtils.getInstance().dpToPxFromApp(10.0f))
            otherLoginTv.setLayoutParams(loginTVLayoutParams)
            val inflater = LayoutInflater.from(context)
            val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The hidden loading view is centred when it appears.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            val loadingView = inflater.inflate(R.layout.activity_loading_view, null) as RelativeLayout
            loadingView.setLayoutParams(layoutParams)
            loadingView.setVisibility(View.GONE)
            // This dialog is narrower: its width is the screen width minus 94 and the button's is
            // the screen width minus 124. On a 360 screen that gives 266 and 236, so 15 per side,
            // the figure passed to setPrivacyOffsetX. The last setDialogTheme flag is false here,
            // whereas the other two dialogs pass true. The info text is added without a callback,
            // ahead of the number field set 60 down.
            val builder = ShanYanUIConfig.Builder()
                .setDialogTheme(true, DeviceInfo.getScreenWidth(context, true) - 94, 356, 0, 0, false)
                .setAuthBGImgPath(authBgImg)
                .setNavText("请注册/登录")
                .setNavTextColor(color_222222_e0e0e0)
                .setNavTextSize(20)
                .setNavReturnImgPath(closeBtn)
                .setNavReturnBtnWidth(35)
                .setNavReturnBtnHeight(35)
                .setNavReturnBtnOffsetRightX(4)
                .setNavReturnBtnOffsetY(4)
                .setNavTextBold(true)
                .setLogoHidden(true)
                .addCustomView(tvText, false, false, null)
                .setNumFieldOffsetY(60)
                .setNumberBold(true)
                .setNumberSize(18)
                .setNumberColor(color_222222_e0e0e0)
                .addCustomView(imageViewChange, false, false) { ctx, v -> onPracticeClick(type, listener, ctx, v) }
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.parseColor("#FFFFFF"))
                .setLogBtnImgPath(ContextCompat.getDrawable(context, R.drawable.bg_24dp_submit_17dcb6_44b6f))
                .setLogBtnOffsetY(101)
                .setLogBtnTextSize(16)
                .setLogBtnHeight(46)
                .setLogBtnWidth(DeviceInfo.getScreenWidth(context, true) - 124)
                .addCustomView(otherLoginTv, false, false) { ctx, v -> onOtherLoginClick(listener, ctx, v) }
                .setAppPrivacyOne("用户协议", "https://www.portal.example/agreement/userAgreement.html")
                .setAppPrivacyTwo("登录政策", "https://www.portal.example/agreement/loginPolicy.html")
                .setPrivacyTextSize(12)
                .setAppPrivacyColor(Color.parseColor(appPrivacyColor), Color.parseColor(protocolColor))
                .setPrivacyOffsetBottomY(25)
                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyState(false)
                .setUncheckedImgPath(uncheckedImg)
                .setCheckedImgPath(checkedImg)
                .setCheckBoxWH(18, 18)
                .setPrivacyOffsetX(15)
                .setPrivacyText("已阅读并同意", "、 ", "和", "，未注册绑定的手机号验证成功后将自动注册", "，未注册绑定的手机号验证成功后将自动注册")
                .setCheckBoxTipDisable(true)
                .setOperatorPrivacyAtLast(true)
                .setPrivacyActivityEnabled(true)
                .setSloganHidden(true)
                .setLoadingView(loadingView)
            return builder.build()
        }

        /**
         * 当前手机号一键登录配置
         */
        @JvmStatic
        fun buildCurrentPhoneConfig(context: Context, listener: YQSYLoginUtils.OneKeyListener?): ShanYanUIConfig {
            // Builds a page, not a dialog: setDialogTheme is never called, and the page slides in
            // and out with the named translate animations, while the status bar colour follows
            // night mode.
            val isNightMode = AppSettings.getInstance().isNightMode()
            var isTeacher = if (AppContext.getInstance().isTeacherService()) 1 else 0
            // Runs before getScreenWidth is read for the button width below.
            DeviceInfo.getInstance().refresh()
            // Uses its own background and close-icon attributes instead of the dialog ones shared
            // by the other three builders.
            val authBgImg = ContextCompat.getDrawable(context, ViewStyler.getInstance().resolveAttrValue(context, R.attr.bg_sy_login_auth).resourceId)
            val closeBtn = ContextCompat.getDrawable(context, ViewStyler.getInstance().resolveAttrValue(context, R.attr.ic_tab_top_close).resourceId)
            val appPrivacyColor = if (isNightMode) "#7C7C7C" else "#999999"
            val protocolColor = if (isTeacher == 1) "#17DCB6" else "#44B6FE"
            val uncheckedImg = ContextCompat.getDrawable(context, ViewStyler.getInstance().resolveAttrValue(context, R.attr.ic_inbackground_check_no).resourceId)
            val checkedImg = ContextCompat.getDrawable(context, ViewStyler.getInstance().resolveAttrValue(context, R.attr.ic_checked_selected).resourceId)
            val inflater = LayoutInflater.from(context)
            // The same loading layout as in the dialogs, centred and hidden. It stays a plain View
            // because only its params and visibility are set.
            val fl = inflater.inflate(R.layout.activity_loading_view, null)
            val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            fl.setLayoutParams(layoutParams)
            fl.setVisibility(View.GONE)
            // A custom layout placed 94dp down and centred. It is added without a callback, above
            // the SDK number field that is set at 129.
            val phoneView = inflater.inflate(R.layout.sy_login_current_phone, null) as RelativeLayout
            val phoneLp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            phoneLp.setMargins(0, AppStateUtils.getInstance().dpToPxFromApp(94.0f), 0, 0)
            phoneLp.addRule(RelativeLayout.CENTER_HORIZONTAL)
            phoneView.setLayoutParams(phoneLp)
            val tvText = TextView(context)
            tvText.setText("其他方式登录")
            tvText.setTextColor(ContextCompat.getColor(context, ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_666666_a0a0a0).resourceId))
            tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
            val tvLayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // 284dp puts the text below the button, which starts at 213 and is 46 high, so it ends
            // at 259. A tap on the text goes to onCurrentPhoneClick and passes 0.
            tvLayoutParams.setMargins(0, AppStateUtils.getInstance().dpToPxFromApp(284.0f), 0, 0)
            tvLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            tvText.setLayoutParams(tvLayoutParams)
            val ivLabel: ImageView?
            if (isTeacher == 1) {
                val imageView = ImageView(context)
                // The attribute is resolved to a resource id and set with setImageResource, so the
                // theme variant is chosen here. A full-width view with adjustViewBounds scales the
                // image height with the screen width.
                imageView.setImageResource(ViewStyler.getInstance().resolveAttrValue(context, R.attr.bg_9years).resourceId)
                imageView.setAdjustViewBounds(true)
                val teacherLp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // The label spans the full width at the bottom; adjustViewBounds keeps the height in
                // proportion.
                teacherLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                imageView.setLayoutParams(teacherLp)
                ivLabel = imageView
            } else {
                ivLabel = null
            }
            // Unlike the dialogs, the privacy block is positioned from the top with
            // setPrivacyOffsetY(349), which puts it below the "其他方式登录" text at 284dp. Its list
            // separator "、" also has no trailing space.
            val builder = ShanYanUIConfig.Builder()
                .setActivityTranslateAnim("login_bottom_in_anim", "login_bottom_out_anim")
                .setNavText("  ")
                .setStatusBarColor(if (isNightMode) Color.BLACK else Color.WHITE)
                .setAuthBGImgPath(authBgImg)
                .setNavReturnImgPath(closeBtn)
                .setNavReturnBtnOffsetX(9)
                .setNavReturnBtnOffsetY(9)
                .setLogoHidden(true)
                .addCustomView(phoneView, false, false, null)
                .setNumberColor(ContextCompat.getColor(context, ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_222222_e0e0e0).resourceId))
                .setNumFieldOffsetY(129)
                .setNumberBold(true)
                .setNumberSize(28)
                .setLogBtnText("一键登录")
                .setLogBtnTextColor(Color.parseColor("#FFFFFF"))
                .setLogBtnImgPath(ContextCompat.getDrawable(context, R.drawable.bg_24dp_submit_17dcb6_44b6f))
                .setLogBtnOffsetY(213)
                .setLogBtnTextSize(16)
                .setLogBtnHeight(46)
                .setLogBtnWidth(DeviceInfo.getScreenWidth(context, true) - 50)
                .addCustomView(tvText, false, false) { ctx, v -> onCurrentPhoneClick(listener, ctx, v) }
                .addCustomView(ivLabel, false, false) { ctx, v -> onEmptyClick(ctx, v) }
                .setAppPrivacyOne("用户协议", "https://www.portal.example/agreement/userAgreement.html")
                .setAppPrivacyTwo("登录政策", "https://www.portal.example/agreement/loginPolicy.html")
                .setPrivacyTextSize(12)
                .setAppPrivacyColor(Color.parseColor(appPrivacyColor), Color.parseColor(protocolColor))
                .setPrivacyOffsetY(349)
                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyState(false)
                .setUncheckedImgPath(uncheckedImg)
                .setCheckedImgPath(checkedImg)
                .setCheckBoxWH(18, 18)
                .setPrivacyOffsetX(20)
                .setPrivacyText("已阅读并同意", "、", "和", "，未注册绑定的手机号验证成功后将自动注册", "，未注册绑定的手机号验证成功后将自动注册")
                .setCheckBoxTipDisable(true)
                .setOperatorPrivacyAtLast(true)
                .setPrivacyActivityEnabled(true)
                .setSloganHidden(true)
                .setLoadingView(fl)
            return builder.build()
        }

        /**
         * 内部类型转埋点来源代码
         */
        private fun toSourceCode(type: Int): Int {
            // Maps the page type to the code logged as alert_from_source: 1→1, 38→2, 40→3 and
            // 44→4. Every other value, including 39, becomes -1, which reportClick compares as the
            // string "-1" and treats as a reason not to log.
            return when (type) {
                1 -> 1
                38 -> 2
                40 -> 3
                44 -> 4
                else -> -1
            }
        }
    }
}
