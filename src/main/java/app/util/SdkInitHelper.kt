/*
 * Runs third-party SDK setup behind user consent, keyed by the numeric switch codes declared
 * below. A caller asks for a code through requestPermission or requestPermissionForActivity. While
 * the stored disagreement flag is set, only the agreement dialog is shown. Otherwise a closed
 * switch in YQSDKManagerCheck shows a grant dialog, whose callback runs applySwitch and then
 * completes the listener; an open switch completes the listener at once. applySwitch starts the
 * SDK and records its switch in YQSDKManagerCheck, which is the state shared between calls. The
 * push registration id is kept in MmkvPrefs, and the static wrappers at the end forward to the
 * single impl instance.
 */
package app.util

import app.core.common.util.ConfigManager
import android.content.Context
import android.os.Process
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import app.chat.ChatHelper
import app.chat2.VodSiteManager
import app.core.CrashHandler
import app.core.HostView
import app.logging.interceptor.Logger
import app.user.UserSession
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.mob.MobSDK
import com.mob.pushsdk.MobPush
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.openapi.WBAPIFactory
import com.tencent.bugly.crashreport.CrashReport
import com.zalravia.base.YQBaseApplication
import com.zalravia.base.dialog.YQAgreeBasicFunctionCopyDialog
import com.zalravia.base.dialog.YQAgreeBasicFunctionDialog
import com.zalravia.base.dialog.YQSDKGrantRequestCopyDialog
import com.zalravia.base.dialog.YQSDKGrantRequestDialog
import com.zalravia.logicprocessor.model.YQSDKManagerCheck
import live.sdk.init.LiveSdkInitializer
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

/**
 * The codes run from 1 to 12 without gaps, and enableAllSwitches walks exactly 1..12, so a new
 * code outside that range also needs that loop widened.
 */
object SdkInitHelper {

    /**初始化视频*/
    const val SWITCH_GENSEE = 1

    /**初始化聊天*/
    const val SWITCH_EASEMOB = 2

    /**初始化OSS*/
    const val SWITCH_OSS = 3

    /**初始化微信*/
    const val SWITCH_WECHAT = 4

    /**初始化微博*/
    const val SWITCH_WEIBO = 5

    /**初始化支付*/
    const val SWITCH_PAY = 6

    /**初始化腾讯*/
    const val SWITCH_BUGLY = 7

    /**初始化MobSDK*/
    const val SWITCH_MOB = 8

    /**初始化播放*/
    const val SWITCH_POLYV = 9

    /**设备唯一识别码*/
    const val SWITCH_OAID = 10

    /**闪验SDK*/
    const val SWITCH_SHANYAN = 11

    /**穿山甲*/
    const val SWITCH_CHUANSHANJIA = 12

    // 内部实现类
    @JvmField
    val impl = SdkInitializer()

    /**
     * Completed once the requested SDK is already allowed, or after the user grants it, or after
     * agreeing in the androidx agreement dialog.
     */
    interface SdkCompletionListener {
        fun onComplete()
    }

    interface PushRegistrationCallback {
        fun onPushRegistered()
    }

    /**
     * Fired only when ShanYan init reports code 1022, so any other result leaves the caller
     * waiting.
     */
    interface OneKeyLoginCallback {
        fun onShanYanReady()
    }

    /**
     * Holds the real initialisation and consent logic. Each init method reads the application
     * context from AppRuntime at call time, so AppRuntime must be set up before any of them runs.
     */
    class SdkInitializer {

        fun initCrashReport() {
            val context = AppRuntime.getInstance().context
            // Crash reporting is set up only outside the test environment, so the
            // isTestEnvironment passed to setIsDevelopmentDevice below is always false here.
            if (!AppSettings.getInstance().isTestEnvironment) {
                CrashHandler.getInstance().init(context)
                // Installs CrashHandler as the process-wide default handler for uncaught
                // exceptions.
                Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance())
                CrashReport.setIsDevelopmentDevice(context, AppSettings.getInstance().isTestEnvironment)
                val strategy = CrashReport.UserStrategy(context)
                strategy.isUploadProcess = isMainProcess(context)
                CrashReport.initCrashReport(context)
                CrashReport.setUserId(UserSession.getInstance().id.toString())
                CrashReport.setDeviceId(context, ConfigManager.getInstance().getDeviceId())
                CrashReport.setDeviceModel(context, ConfigManager.getDeviceModel())
            }
        }

        fun initAppModule() {
            // Called from applySwitch for SWITCH_GENSEE before that switch is marked open.
            VodSiteManager.init(AppRuntime.getInstance().context)
        }

        fun initSdkManager() {
            val context = AppRuntime.getInstance().context
            // Called from applySwitch for SWITCH_EASEMOB before that switch is marked open.
            ChatHelper.getInstance().init3(context)
        }

        fun initWeibo() {
            val context = AppRuntime.getInstance().context
            val authInfo = AuthInfo(context, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html/", "all")
            val api = WBAPIFactory.createWBAPI(context)
            api.registerApp(context, authInfo)
            // The registered API object is stored on AppRuntime so other code can reach it from
            // there.
            AppRuntime.getInstance().setWeiboApi(api)
        }

        /**
         * Builds the live SDK config from the Application rather than a Context, then hands it to
         * LiveSdkInitializer.
         */
        fun initVideoPlayer() {
            val application = AppRuntime.getInstance().application
            val builder = LiveSdkInitializer.LiveSdkConfig(application)
                .setDebug(true)
                .enableHttpDns(false)

            LiveSdkInitializer.initialize(builder)
        }

        fun isMainProcess(context: Context): Boolean {
            // TextUtils.equals returns false when readProcessName yields null, because packageName
            // is never null, so a failed read counts as not the main process.
            return TextUtils.equals(context.packageName, readProcessName(Process.myPid()))
        }

        /**
         * Returns the first line of /proc/<pid>/cmdline with control characters and spaces trimmed
         * from both ends, or null if the file cannot be read.
         */
        fun readProcessName(pid: Int): String? {
            var reader: BufferedReader? = null
            try {
                reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
                var processName = reader.readLine()
                if (!TextUtils.isEmpty(processName)) {
                    // cmdline ends in NUL bytes, and readLine keeps them because there is no
                    // newline. For example "app.pkg:push\0\0" trims to "app.pkg:push", which does
                    // not equal "app.pkg", so isMainProcess is false for that process.
                    processName = processName.trim { it <= ' ' }
                }
                return processName
            } catch (throwable: Throwable) {
                // Any failure, including a missing file, is printed and falls through to the null
                // return after the reader is closed.
                throwable.printStackTrace()
            } finally {
                try {
                    reader?.close()
                } catch (exception: IOException) {
                    exception.printStackTrace()
                }
            }
            return null
        }

        /**----------------------------------------------sdk-----------------------------------------------*/


        fun stopMobPush() {
            // Clears tags and stops push, then withdraws the policy grant. The Mob switch flag in
            // YQSDKManagerCheck is left as it is.
            MobPush.cleanTags()
            MobPush.stopPush()
            MobSDK.submitPolicyGrantResult(false)
        }

        fun startMobPush() {
            // The Mob switch is marked open before push is restarted, so requestPermission treats
            // SWITCH_MOB as allowed from here on.
            YQSDKManagerCheck.setMobSwitch(true)
            if (MobPush.isPushStopped()) {
                MobPush.restartPush()
            }
            MobSDK.submitPolicyGrantResult(true)
            // The id arrives later through this callback, so REGISTRATION_ID in MmkvPrefs may
            // still hold an older value right after this method returns.
            MobPush.getRegistrationId { id ->
                saveRegistrationId(id)
            }
        }

        /**
         * Same sequence as startMobPush, but the callback fires only after the id has been
         * written, so the caller can read REGISTRATION_ID from MmkvPrefs inside it.
         */
        fun startMobPushWithCallback(onMobPushCallBack: PushRegistrationCallback) {
            YQSDKManagerCheck.setMobSwitch(true)
            if (MobPush.isPushStopped()) {
                MobPush.restartPush()
            }
            MobSDK.submitPolicyGrantResult(true)
            MobPush.getRegistrationId { id ->
                saveRegistrationIdAndNotify(onMobPushCallBack, id)
            }
        }

        fun initShanYan() {
            // Marks the ShanYan switch open before init, so the flag is set even if init later
            // reports a code other than 1022.
            YQSDKManagerCheck.setShanYanSwitch(true)
            setupOneKeyLogin()
            OneKeyLoginManager.getInstance().init(YQBaseApplication.getAppContext(), "YOUR_FENRONIA_APP_ID") { i, str ->
                logInitResult(i, str)
            }
        }

        /**
         * Behaves like initShanYan, but forwards the init result so a non-null callback is told
         * when the result is 1022.
         */
        fun initShanYanWithCallback(callback: OneKeyLoginCallback?) {
            YQSDKManagerCheck.setShanYanSwitch(true)
            setupOneKeyLogin()
            OneKeyLoginManager.getInstance().init(YQBaseApplication.getAppContext(), "YOUR_FENRONIA_APP_ID") { i, str ->
                onShanYanInitResult(callback, i, str)
            }
        }

        /**
         * Both ShanYan init paths call this before OneKeyLoginManager.init.
         */
        fun setupOneKeyLogin() {
            OneKeyLoginManager.getInstance().setDebug(true)
            OneKeyLoginManager.getInstance().setTimeOutForPreLogin(6)
        }

        /**
         * ShanYan is started first with the caller's callback; the loop then applies every other
         * code from 1 to 12, skipping SWITCH_SHANYAN so it is not initialised a second time
         * without the callback. SWITCH_CHUANSHANJIA has no branch in applySwitch, so it is visited
         * but does nothing.
         */
        fun enableAllSwitches(callback: OneKeyLoginCallback?) {
            initShanYanWithCallback(callback)
            (1..12).forEach { switch ->
                if (switch != SWITCH_SHANYAN) {
                    applySwitch(switch)
                }
            }
        }

        /**
         * While PREFERENCE_HAS_DISAGREE_PRO reads true (also the default when unset), only the
         * agreement dialog is shown, and its agreement completes the listener without checking or
         * starting the switch for type.
         */
        fun requestPermission(type: Int, activity: AppCompatActivity, listener: SdkCompletionListener) {
            val store = PreferenceStore.getInstance()
            if (store.getBoolean2("PREFERENCE_HAS_DISAGREE_PRO", true)) {
                showAgreeDialog(activity.supportFragmentManager, listener)
                return
            }
            // Maps type to its open flag. Any unknown code counts as open: type 99 gives true,
            // takeIf yields null, and the listener completes at once.
            when (type) {
                SWITCH_GENSEE -> YQSDKManagerCheck.isGenseeSwitchOpen()
                SWITCH_EASEMOB -> YQSDKManagerCheck.isEaseMobSwitchOpen()
                SWITCH_OSS -> YQSDKManagerCheck.isOssSwitchOpen()
                SWITCH_WECHAT -> YQSDKManagerCheck.isWechatSwitchOpen()
                SWITCH_WEIBO -> YQSDKManagerCheck.isWeiboSwitchOpen()
                SWITCH_PAY -> YQSDKManagerCheck.isPaySwitchOpen()
                SWITCH_BUGLY -> YQSDKManagerCheck.isBuglySwitchOpen()
                SWITCH_MOB -> YQSDKManagerCheck.isMobSwitchOpen()
                SWITCH_POLYV -> YQSDKManagerCheck.isPolyvSwitchOpen()
                SWITCH_OAID -> YQSDKManagerCheck.isOaidSwitchOpen()
                SWITCH_SHANYAN -> YQSDKManagerCheck.isShanYanSwitchOpen()
                SWITCH_CHUANSHANJIA -> YQSDKManagerCheck.isChuanShanJiaSwitchOpen()
                else -> true
            }.takeIf { it.not() }?.let {
                // Reached only when the switch is closed. The grant dialog's callback runs
                // applySwitch(type) before completing the listener.
                val dialog = YQSDKGrantRequestDialog().apply {
                    setContentType(type)
                    donateNumber = 36
                }
                activity.supportFragmentManager.beginTransaction().apply {
                    add(dialog, "SDKGrantRequestDialog")
                    // The listener is attached inside the transaction block before commit, and
                    // commit only schedules the add, so the dialog cannot fire before it is set.
                    dialog.setAgreeListener(GrantRequestCallback(type, listener))
                    commit()
                }
                return
            }
            // The switch was already open, so nothing is initialised here and the caller continues
            // directly.
            listener.onComplete()
        }

        /**
         * Same consent flow as requestPermission, but the dialog type and fragment manager depend
         * on HostView.getPageIndex(). Pages 0 and 2 use the androidx dialogs from
         * requestOrientationUpdate(), and every other page uses the copy dialogs from
         * getFragmentManager2().
         */
        fun requestPermissionForActivity(type: Int, activity: HostView, listener: SdkCompletionListener) {
            val store = PreferenceStore.getInstance()
            if (store.getBoolean2("PREFERENCE_HAS_DISAGREE_PRO", true)) {
                // 页面类型为0或2时使用androidx的FragmentManager
                if (activity.getPageIndex() == 0 || activity.getPageIndex() == 2) {
                    // The !! throws if requestOrientationUpdate() returns null on pages 0 or 2.
                    showAgreeDialog(activity.requestOrientationUpdate()!!, listener)
                } else {
                    // This dialog takes no listener, and its callback does nothing, so the
                    // listener is not completed on this path.
                    showPersonalAgreementDialog(activity)
                }
                return
            }
            when (type) {
                SWITCH_GENSEE -> YQSDKManagerCheck.isGenseeSwitchOpen()
                SWITCH_EASEMOB -> YQSDKManagerCheck.isEaseMobSwitchOpen()
                SWITCH_OSS -> YQSDKManagerCheck.isOssSwitchOpen()
                SWITCH_WECHAT -> YQSDKManagerCheck.isWechatSwitchOpen()
                SWITCH_WEIBO -> YQSDKManagerCheck.isWeiboSwitchOpen()
                SWITCH_PAY -> YQSDKManagerCheck.isPaySwitchOpen()
                SWITCH_BUGLY -> YQSDKManagerCheck.isBuglySwitchOpen()
                SWITCH_MOB -> YQSDKManagerCheck.isMobSwitchOpen()
                SWITCH_POLYV -> YQSDKManagerCheck.isPolyvSwitchOpen()
                SWITCH_OAID -> YQSDKManagerCheck.isOaidSwitchOpen()
                SWITCH_SHANYAN -> YQSDKManagerCheck.isShanYanSwitchOpen()
                SWITCH_CHUANSHANJIA -> YQSDKManagerCheck.isChuanShanJiaSwitchOpen()
                else -> true
            }.takeIf { it.not() }?.let {
                // Pages other than 0 and 2 get the copy dialog, confirmed through ConfirmListener
                // rather than AgreeListener.
                if (activity.getPageIndex() != 0 && activity.getPageIndex() != 2) {
                    val dialog = YQSDKGrantRequestCopyDialog().apply {
                        setContentByType(type)
                        setDonateNumber(36)
                    }
                    activity.getFragmentManager2().beginTransaction().apply {
                        add(dialog, "SDKGrantRequestDialog")
                        dialog.setListener(GrantRequestCopyCallback(type, listener))
                        commit()
                    }
                } else {
                    val dialog = YQSDKGrantRequestDialog().apply {
                        setContentType(type)
                        donateNumber = 36
                    }
                    // Unlike the agreement branch, a null manager is tolerated here: no dialog is
                    // added and the listener is never completed.
                    val fragmentManager = activity.requestOrientationUpdate()
                    val transaction = fragmentManager?.beginTransaction()
                    transaction?.add(dialog, "SDKGrantRequestDialog")
                    dialog.setAgreeListener(GrantRequestFallbackCallback(type, listener))
                    transaction?.commit()
                }
                return
            }
            listener.onComplete()
        }

        /**
         * Every code except SWITCH_CHUANSHANJIA ends with its switch marked open. SWITCH_MOB and
         * SWITCH_SHANYAN set their flags inside startMobPush and initShanYan, and the other codes
         * set theirs after any init call.
         */
        private fun applySwitch(code: Int) {
            when (code) {
                SWITCH_MOB -> startMobPush()
                SWITCH_GENSEE -> {
                    initAppModule()
                    YQSDKManagerCheck.setGenseeSwitch(true)
                }

                SWITCH_EASEMOB -> {
                    initSdkManager()
                    YQSDKManagerCheck.setEaseMobSwitch(true)
                }
                SWITCH_OSS -> YQSDKManagerCheck.setOssSwitch(true)
                SWITCH_WECHAT -> YQSDKManagerCheck.setWechatSwitch(true)
                SWITCH_WEIBO -> {
                    initWeibo()
                    YQSDKManagerCheck.setWeiboSwitch(true)
                }
                SWITCH_PAY -> YQSDKManagerCheck.setPaySwitch(true)
                SWITCH_BUGLY -> {
                    initCrashReport()
                    YQSDKManagerCheck.setBuglySwitch(true)
                }
                SWITCH_POLYV -> {
                    initVideoPlayer()
                    YQSDKManagerCheck.setPolyvSwitch(true)
                }
                SWITCH_OAID -> YQSDKManagerCheck.setOaidSwitch(true)
                SWITCH_SHANYAN -> initShanYan()
            }
        }




        /**
         * Non-cancelable, so the user cannot dismiss it by back or outside touch and must use its
         * own buttons.
         */
        private fun showPersonalAgreementDialog(activity: HostView) {
            val dialog = YQAgreeBasicFunctionCopyDialog().apply {
                isCancelable = false
            }
            val fragmentManager = activity.getFragmentManager2()
            fragmentManager.beginTransaction().apply {
                add(dialog, "personalDialog")
                // commitAllowingStateLoss lets the add go through even after the host has saved
                // its state, at the cost of the dialog not being restored with that state.
                commitAllowingStateLoss()
            }
            dialog.onClickListener = AgreeCopyCallback()
        }

        /**
         * Used for androidx hosts. Agreement here completes the listener passed to
         * requestPermission or requestPermissionForActivity.
         */
        private fun showAgreeDialog(manager: androidx.fragment.app.FragmentManager, listener: SdkCompletionListener) {
            val dialog = YQAgreeBasicFunctionDialog().apply {
                isCancelable = false
            }
            manager.beginTransaction().apply {
                add(dialog, "personalDialog")
                commitAllowingStateLoss()
            }
            dialog.onClickListener = AgreeCallback(listener)
        }

        private fun saveRegistrationId(registrationId: String?) {
            // Overwrites any earlier id under the same key. A null id is passed straight to
            // putString.
            MmkvPrefs.getInstance().putString("REGISTRATION_ID", registrationId)
        }

        private fun saveRegistrationIdAndNotify(callback: PushRegistrationCallback, registrationId: String?) {
            MmkvPrefs.getInstance().putString("REGISTRATION_ID", registrationId)
            // Notifies only after the write, so the stored id is in place when the callback runs.
            callback.onPushRegistered()
        }

        private fun logInitResult(code: Int, message: String?) {
            // Every result is logged, and code 1022 is the only one this code also logs as
            // success.
            Logger.logInfo(">>>>>闪验初始化>>>>>$code $message")
            if (code == 1022) {
                Logger.logInfo(">>>>>闪验初始化>>>>>成功")
            }
        }

        private fun onShanYanInitResult(callback: OneKeyLoginCallback?, code: Int, message: String?) {
            Logger.logInfo(">>>>>闪验初始化>>>>>$code $message")
            if (code == 1022) {
                Logger.logInfo(">>>>>闪验初始化>>>>>成功")
                // A null callback is allowed; success is then only logged.
                callback?.onShanYanReady()
            }
        }


        /**
         * These nested classes are not inner, so they call applySwitch through the shared impl
         * instance. Their order is always applySwitch first, then onComplete, so the SDK is
         * started before the caller resumes.
         */
        private class GrantRequestCallback(private val type: Int, private val listener: SdkCompletionListener) : YQSDKGrantRequestDialog.AgreeListener {
            override fun onGranted() {
                impl.applySwitch(type)
                listener.onComplete()
            }
        }

        private class GrantRequestFallbackCallback(private val type: Int, private val listener: SdkCompletionListener) : YQSDKGrantRequestDialog.AgreeListener {
            override fun onGranted() {
                impl.applySwitch(type)
                listener.onComplete()
            }
        }

        private class GrantRequestCopyCallback(private val type: Int, private val listener: SdkCompletionListener) : YQSDKGrantRequestCopyDialog.ConfirmListener {
            override fun onConfirm() {
                impl.applySwitch(type)
                listener.onComplete()
            }
        }

        /**
         * Agreement in the copy dialog runs nothing, so no SDK is started and no listener is
         * completed from it.
         */
        private class AgreeCopyCallback : YQAgreeBasicFunctionCopyDialog.AgreeCallback {
            override fun onClickAgree() {
            }
        }

        /**
         * Completes the listener right after agreement. The requested type is neither checked nor
         * applied here, so the caller must ask again to start an SDK.
         */
        private class AgreeCallback(private val listener: SdkCompletionListener) : YQAgreeBasicFunctionDialog.AgreeCallback {
            override fun onClickAgree() {
                listener.onComplete()
            }
        }
    }

    @JvmStatic
    fun initCrashReport() = impl.initCrashReport()
    @JvmStatic
    fun initAppModule() = impl.initAppModule()
    @JvmStatic
    fun initSdkManager() = impl.initSdkManager()
    @JvmStatic
    fun initWeibo() = impl.initWeibo()
    @JvmStatic
    fun initVideoPlayer() = impl.initVideoPlayer()

    /**----------------------------------------------sdk-----------------------------------------------*/
    @JvmStatic
    fun stopMobPush() = impl.stopMobPush()
    @JvmStatic
    fun startMobPush() = impl.startMobPush()
    @JvmStatic
    fun startMobPushWithCallback(callback: PushRegistrationCallback) = impl.startMobPushWithCallback(callback)
    @JvmStatic
    fun initShanYan() = impl.initShanYan()
    @JvmStatic
    fun initShanYanWithCallback(callback: OneKeyLoginCallback?) = impl.initShanYanWithCallback(callback)
    @JvmStatic
    fun enableAllSwitches(callback: OneKeyLoginCallback?) = impl.enableAllSwitches(callback)
    @JvmStatic
    fun requestPermission(type: Int, activity: AppCompatActivity, listener: SdkCompletionListener) = impl.requestPermission(type, activity, listener)
    @JvmStatic
    fun requestPermissionForActivity(type: Int, activity: HostView, listener: SdkCompletionListener) = impl.requestPermissionForActivity(type, activity, listener)
}
