/*
 * Gives Flutter-hosted screens one shared base for lifecycle bookkeeping, dialogs, toasts,
 * permission requests, routing and status-bar styling, so subclasses can call these directly.
 * onCreate locks portrait orientation, applies the day or night theme and calls the onInit hook,
 * and only then creates the ActivityAdTracker. onStart, onStop, onRestart and onDestroy then drive
 * that tracker for page tracking and duration reports. Dialog helpers fill an AlertDialog.Builder
 * and pass it to one of three show paths, which differ in how they treat a dialog already on
 * screen, while one ProgressDialog field backs every loading helper. API errors reach initPlugin,
 * which can lead to a server logout, a multi-device dialog and a redirect to the login tour in a
 * cleared task.
 */
package com.zalravia.base

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.FragmentManager
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.base.dialog.YQAgreeBasicFunctionCopyDialog
import com.zalravia.base.dialog.YQMultiDeviceLogOutCopyDialog
import com.zalravia.base.fragment.YQPinchTutorialDialog
import com.zalravia.base.utils.YQSYLoginUtils
import com.zalravia.base.view.LoadingView
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQResponseCallback
import com.zalravia.logicprocessor.model.config.YQConfigRepository
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.mission.YQMap
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource
import com.zalravia.logicprocessor.model.user.YQUserRepository

import app.abtest.AbTestManager
import app.core.HostView
import app.callback2.Dismissable
import app.event.EventPoster
import app.albedor.ActiveLogHelper
import app.albedor.ActivityAdTracker
import app.user.AppConfig
import app.user.UserSession
import app.util.AppSettings
import app.util.AppStateUtils
import app.util.AppStatus
import app.util.CacheManager
import app.util.DeviceInfo
import app.util.HelpCenterNavigator
import app.util.LocalStore
import app.util.StatusBarUtils
import app.util.TimeUtils
import app.course.player.permission.PermissionManager
import app.course.player.permission.PermissionRequester
import app.context.AppContext
import app.core2.error.ApiError
import app.common.click.FastClickChecker
import app.lib.base.core.ui.toast.ToastUtils2
import app.foundation.kit.base.ui.toast.ToastUtils3

import io.flutter.embedding.android.FlutterActivity

import org.json.JSONObject

/**
 * Open so screens can subclass it; the HostView contract is met by the overrides further down,
 * several of which just return this activity, a context or a manager.
 */
open class YQFlutterBaseActivity : FlutterActivity(), HostView {

    /**
     * Theme currently applied. onResume compares it with the stored setting and recreates the
     * activity when they differ, so it must change together with the setTheme call in
     * applyNightMode.
     */
    private var nightMode = false
    /**
     * True until the first onStart, so the activity label and page tracking run once per instance
     * and not on every return from the background.
     */
    private var firstStart = true
    /**
     * Created in onCreate only after onInit returns, so it is still null inside onInit;
     * reportPageDuration and addTrackParam dereference it without a null check.
     */
    var trackModel: ActivityAdTracker? = null

    var trackEnabled = false
    var pendingUrl: String? = null
    var trackTag: String? = null

    var currentType = 0


    /**
     * Single toast reused by most toast helpers: setting new text and showing it again replaces
     * the visible message instead of queueing another. It keeps the context of the call that
     * created it and the gravity last set on it.
     */
    private var toast: Toast? = null
    /**
     * Kept apart from the shared toast so each no-network toast can cancel the previous one before
     * a fresh one is made.
     */
    private var noNetworkToast: Toast? = null

    /**
     * Shared by every loading helper. While it is showing, further show calls return early, so a
     * new message or cancel setting is not applied until it has been dismissed.
     */
    var loadingDialog: ProgressDialog? = null
    /**
     * Dialog shown through showDialogSafely; a new one dismisses and replaces any that is still
     * showing.
     */
    var alertDialog: AlertDialog? = null
    /**
     * Dialog shown through showSecondaryDialog or showDialogAlways. The first refuses to stack
     * while this one is showing, and the second overwrites the reference.
     */
    var secondaryDialog: AlertDialog? = null


    /**
     * Sent as PHOTO_ACTION by navigateScalePhoto; it is private and not reassigned in this class,
     * so 0 is what gets sent.
     */
    private var photoAction: Int = 0

    /**
     * Holds UserSession.hasNoPhone() as read in onCreate and again on each onResume. The
     * permission helpers request permissions only while it is false and otherwise route to
     * interceptTarget.
     */
    var isLoggedIn: Boolean = false

    var pageLabel: String = ""

    /**
     * Cancel setting read only by showLoadingDialogWithMessage, which has no parameter of its own
     * for it.
     */
    var cancelable = true

    /**
     * Epoch seconds written by recordEnterTime on each onResume; reportPageDuration subtracts it
     * from the time at onStop.
     */
    var enterTime: Int = 0
    /**
     * When true, resumeTracking skips both trackPage and the debug page-id overlay.
     */
    var trackEnded = false
    /**
     * When true, onDestroy skips the tracker's onBackPressed call.
     */
    var trackReleased = false
    /**
     * Loaded from R.string.invalid_data in onCreate, for subclasses to show.
     */
    var invalidDataMessage: String? = null
    /**
     * Set true in onStop, and cleared in onResume and whenever a dialog from showDialogSafely is
     * dismissed.
     */
    var inBackground = false


    // 一键登录
    private fun startPersonalAgreeLogin() {
        // Opens the one-key login page with the agree-personal type. Only onLoginResult acts, and
        // only for errorCode 0: it routes to /login/tour with INTENT_IS_SHOW true in a new cleared
        // task, then reports click event 2. Any other result code leaves the user on the current
        // screen.
        YQSYLoginUtils.instance
            .startOneKeyLoginPage(
                this,
                "SY_ONE_KEY_TYPE_AGREE_PERSONAL",
                0,
                0,
                object : YQSYLoginUtils.OneKeyListener {
                    override fun onLoginStatus(errorCode: Int) {}

                    override fun onLoginResult(errorCode: Int) {
                        if (errorCode == 0) {
                            ARouter.getInstance()
                                .build("/login/tour")
                                .withString("INTENT_FORWARD_TAG", "闪验过渡页面")
                                .withBoolean("INTENT_IS_SHOW", true)
                                .withInt("FROM_TYPE", 4)
                                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .navigation()
                            YQSYLoginUtils.instance.reportClickEvent(2)
                        }
                    }
                })
    }

    private fun fetchEventToken() {
        // Requests an event token and starts the one-key login only on success; the failure
        // callback has no body, so the user stays where they are. Reached from redirectToLoginTour
        // when syCode is 1022.
        YQConfigRepository.getInstance().commonGetEventToken(object : YQICourseCallback<JSONObject> {

            override fun onSuccess(result: JSONObject?) {
                startPersonalAgreeLogin()
            }

            override fun onFailure(apiError: ApiError) {

            }
        })
    }

    /**
     * 多设备登录弹出的Dialog处理
     */
    private fun showMultiDeviceLogoutDialog(errorCode: Int) {
        // Does nothing when AppStateUtils reports the multi-login dialog as already shown.
        // Otherwise the error code travels in the arguments bundle, and the dialog is added
        // through the platform FragmentManager with commitAllowingStateLoss, which lets the commit
        // go through even after state is saved. Dismissing the dialog runs logoutAndRedirect.
        if (!AppStateUtils.getInstance().isShowMultiLoginDialog()) {
            val dialog = YQMultiDeviceLogOutCopyDialog()
            val fragmentManager = fragmentManager
            val transaction = fragmentManager.beginTransaction()
            val bundle = Bundle()
            bundle.putInt("error_code", errorCode)
            dialog.arguments = bundle
            transaction.add(dialog, "yqmultidevicelogoutdialog")
            transaction.commitAllowingStateLoss()
            dialog.callBack = object : Dismissable {
                override fun dismiss() {
                    logoutAndRedirect()
                }
            }
        }
    }

    fun redirectToLoginTour() {
        // With syCode 1022, the scene is recorded as 1_1 and one-key login starts once
        // fetchEventToken succeeds, without finishing this activity. Any other code routes
        // straight to /login/tour with INTENT_IS_SHOW false, NEW_TASK and CLEAR_TASK, then
        // finishes.
        if (AppStateUtils.getInstance().syCode == 1022) {
            AppStateUtils.getInstance().setFinishRegisterFromScene("1_1")
            fetchEventToken()
        } else {
            ARouter.getInstance()
                    .build("/login/tour")
                    .withString("INTENT_FORWARD_TAG", "闪验过渡页面")
                    .withBoolean("INTENT_IS_SHOW", false)
                    .withInt("FROM_TYPE", 4)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .navigation()
            finish()
        }
    }

    /**
     * Same route as the non-1022 branch of redirectToLoginTour, taken unconditionally and followed
     * by finish().
     */
    fun navigateLoginTour() {
        ARouter.getInstance()
                .build("/login/tour")
                .withString("INTENT_FORWARD_TAG", "闪验过渡页面")
                .withBoolean("INTENT_IS_SHOW", false)
                .withInt("FROM_TYPE", 4)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation()
        finish()
    }

    /**
     * Differs from logoutAndRedirect: it resets user preferences instead of the download state,
     * and it navigates nowhere.
     */
    fun clearLoginSession() {
        CacheManager.getInstance().resetUserPreferences()
        CacheManager.getInstance().clearUserData(true)
    }

    //region Dialog 封装方法

    private fun showDialogSafely(builder: AlertDialog.Builder, message: String?, cancelable: Boolean) {
        // Shows one primary dialog at a time: any alertDialog still showing is dismissed before
        // the new one is created and stored. The width is adjusted after show() so the attributes
        // apply to the shown window, and a later dismissal clears inBackground. Nothing is shown
        // while finishing, and any exception is printed, not thrown.
        if (this.isFinishing) return
        try {
            if (this.alertDialog != null && this.alertDialog!!.isShowing) {
                this.alertDialog?.dismiss()
            }
            val dialog = builder.create()
            alertDialog = dialog
            // Touch-outside dismissal follows the same flag the caller gave the builder for
            // back-press cancel.
            dialog.setCanceledOnTouchOutside(cancelable)
            dialog.show()
            adjustDialogWindow(dialog)
            dialog.setOnDismissListener { inBackground = false }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Unlike showDialogSafely, a secondaryDialog already showing wins: the new builder is dropped
     * instead of stacking a second dialog. Touch-outside dismissal is always off here.
     */
    private fun showSecondaryDialog(builder: AlertDialog.Builder) {
        if (this.isFinishing) return
        try {
            if (this.secondaryDialog != null && this.secondaryDialog!!.isShowing) {
                return
            }
            val dialog = builder.create()
            secondaryDialog = dialog
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            adjustDialogWindow(dialog)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Shows the dialog even if a secondaryDialog is on screen. The reference is overwritten, so
     * showSecondaryDialog's guard afterwards only sees the newest dialog.
     */
    private fun showDialogAlways(builder: AlertDialog.Builder) {
        if (this.isFinishing) return
        try {
            val dialog = builder.create()
            secondaryDialog = dialog
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            adjustDialogWindow(dialog)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Shared by all three show paths: stretches the dialog to 95 percent of the display width and
     * centres it.
     */
    fun adjustDialogWindow(dialog: AlertDialog) {
        setDialogWidth(dialog.window)
    }

    /**
     * Width comes from the default display, e.g. a display 1080 pixels wide gives (1080 *
     * 0.95).toInt() = 1026. The window must exist, so this runs only after the dialog has been
     * created and shown.
     */
    private fun setDialogWidth(window: Window?) {
        val d = windowManager.defaultDisplay
        val params = window!!.attributes
        params.width = (d.width * 0.95).toInt()
        params.gravity = Gravity.CENTER
        window.attributes = params
    }

    //endregion

    private val dismissListener = DialogInterface.OnDismissListener { onDialogDismissed() }

    /**
     * Empty callback that dismissListener runs whenever any loading dialog is dismissed.
     */
    fun onDialogDismissed() {}

    //region 生命周期：onCreate

    @SuppressLint("WakelockTimeout")
    public override fun onCreate(savedInstanceState: Bundle?) {
        // Portrait is requested right after super.onCreate. AppStateUtils gets the application
        // context only when it has none, so the first activity to start fills it in and later ones
        // leave it alone. onInit runs while trackModel is still null: there, buildTrackParams
        // returns an empty map and addTrackParam cannot be used. The status bar is styled last,
        // after the theme has been set.
        super.onCreate(savedInstanceState)
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val state = AppStateUtils.getInstance()
        if (state.context == null) {
            state.context = applicationContext
            state.setApplication(application)
        }
        // The stored setting is copied into nightMode so that onResume can detect a later change.
        nightMode = AppSettings.getInstance().isNightMode
        applyNightMode(nightMode)
        trackEnabled = AppContext.getInstance().isTeacherService
        this.invalidDataMessage = this.getString(R.string.invalid_data)
        this.isLoggedIn = UserSession.getInstance().hasNoPhone()
        this.onInit()

        this.trackModel = ActivityAdTracker(this)

        applyDefaultStatusBar()
    }
    //endregion

    //region 生命周期：onStart
    @TargetApi(21)
    public override fun onStart() {
        super.onStart()
        // The label and first page tracking run only on the first start; starts that follow
        // onRestart skip both.
        if (this.firstStart) {
            this.applyActivityLabel()
            this.firstStart = false
            this.resumeTracking()
        }
    }
    //endregion

    //region 生命周期：onResume
    public override fun onResume() {
        super.onResume()

        // The enter time is reset on every resume, so the duration reported in onStop covers only
        // the latest visible stretch. If the night-mode setting changed while the screen was away,
        // recreate() rebuilds the activity and onCreate applies the new theme.
        this.recordEnterTime()
        this.inBackground = false
        val isNightMode = AppSettings.getInstance().isNightMode
        this.isLoggedIn = UserSession.getInstance().hasNoPhone()
        if (this.nightMode != isNightMode) {
            this.recreate()
        }
    }
    //endregion

    //region 生命周期：onStop

    public override fun onStop() {
        // inBackground is set before super.onStop, and the page duration is reported on every
        // stop, using enterTime from the latest resume.
        inBackground = true
        super.onStop()
        reportPageDuration()
    }
    //endregion

    //region 生命周期：onRestart
    public override fun onRestart() {
        // The tracker's markReported runs before super.onRestart, and so before the onStart and
        // onResume that follow.
        this.trackModel?.markReported()
        super.onRestart()
    }
    //endregion

    //region 生命周期：onDestroy
    public override fun onDestroy() {
        // The loading dialog is dismissed so it does not outlive the activity. The tracker's
        // onBackPressed runs unless trackReleased is set, and onReleaseResources is the last hook
        // for subclasses.
        super.onDestroy()
        if (this.loadingDialog != null) {
            this.loadingDialog!!.dismiss()
        }
        if (this.trackModel != null && !this.trackReleased) {
            this.trackModel?.onBackPressed()
        }
        this.onReleaseResources()
    }
    //endregion

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Results go to PermissionManager first. Request codes 28 and 30 then open the photo
        // scaling screen, but only when the first listed permission was granted; an empty grant
        // array, as after a cancelled request, does nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults)
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && (requestCode == 28 || requestCode == 30)) {
            navigateScalePhoto()
        }
    }

    fun applyActivityLabel() {
        // Looks up this activity's manifest label resource and, when it is not 0, puts it in the
        // text_title view; any failure in the lookup is printed and ignored.
        try {
            val pm = packageManager
            val info = pm.getActivityInfo(this.componentName, 0)
            val labelId = info.labelRes
            if (labelId != 0) {
                this.setTitleResource(labelId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun resumeTracking() {
        // Needs the tracker created in onCreate and trackEnded false; only then is the page
        // tracked and, in debug mode, the page-id overlay added.
        if (this.trackModel != null && !this.trackEnded) {
            this.trackModel?.trackPage()
            this.markDebugPageId()
        }
    }

    //region 请求权限
    @JvmOverloads
    fun requestPermissions(context: Context, permissions: Array<String>? = null, scenes: Array<String>? = null, permissionTitle: String = "", permissionContent: String = "", listener: PermissionResultListener? = null) {
        // Permissions are requested only while isLoggedIn is false and the array is non-empty.
        // Otherwise, including for a null or empty array, interceptTarget runs with target 997 and
        // the listener is never called. @JvmOverloads gives Java callers overloads that drop the
        // trailing defaulted arguments.
        if (!this.isLoggedIn && permissions != null && permissions.isNotEmpty()) {
            this.requestPermissionsWithCallback(context, permissions, scenes, permissionTitle, permissionContent, listener)
        } else {
            this.interceptTarget(this, 997)
        }
    }

    /**
     * @param context
     * @param permissions     申请的权限
     * @param scenes          权限申请场景
     * @param permissionTitle 权限弹窗标题
     * @param permissionContent 权限弹窗详情
     *
     */
    fun requestPermissionsWithScenes(context: Context, permissions: Array<String>, scenes: Array<String>, permissionTitle: String, permissionContent: String, listener: PermissionResultListener, permissionCallBack: PermissionManager.RefuseCallback) {
        // Same gate as requestPermissions, but every argument is required and a RefuseCallback is
        // passed on to PermissionManager.
        if (!this.isLoggedIn && permissions.isNotEmpty()) {
            this.requestPermissionsWithPermissionCallback(context, permissions, scenes, permissionTitle, permissionContent, listener, permissionCallBack)
        } else {
            this.interceptTarget(this, 997)
        }
    }
    /**
     * @param context         上下文
     * @param permissions     申请的权限
     * @param scenes          权限申请场景
     * @param permissionTitle 权限弹窗标题
     * @param permissionContent 权限弹窗详情
     * @param listener        监听器
     */
    private fun requestPermissionsWithCallback(context: Context, permissions: Array<String>, scenes: Array<String>?, permissionTitle: String, permissionContent: String, listener: PermissionResultListener?) {
        // Asks PermissionManager to request the permissions in order, together with their scenes.
        // Both outcomes read PREFERENCE_HAS_AGREE_GOV, which is false when unset, and pass it
        // along with true when all are granted or false when a denial is reported. A null listener
        // drops the result.
        val manager = PermissionManager.getInstance()
        manager.requestPermissionsOrdered(this, permissions, scenes!!, object : PermissionRequester() {
            override fun onAllGranted() {
                val pre = LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_AGREE_GOV", false)
                listener?.onResult(pre, true)
            }

            override fun onPermissionDenied(deniedPermission: String) {
                val pre = LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_AGREE_GOV", false)
                listener?.onResult(pre, false)
            }
        }, permissionTitle, permissionContent)
    }

    private fun requestPermissionsWithPermissionCallback(context: Context, permissions: Array<String>, scenes: Array<String>, permissionTitle: String, permissionContent: String, listener: PermissionResultListener, permissionCallBack: PermissionManager.RefuseCallback) {
        // Like requestPermissionsWithCallback, but it uses the manager's
        // requestPermissionsWithCallback and also hands it the RefuseCallback; the listener here
        // is non-null.
        val manager = PermissionManager.getInstance()
        manager.requestPermissionsWithCallback(this, permissions, scenes, object : PermissionRequester() {
            override fun onAllGranted() {
                val pre = LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_AGREE_GOV", false)
                listener.onResult(pre, true)
            }

            override fun onPermissionDenied(deniedPermission: String) {
                val pre = LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_AGREE_GOV", false)
                listener.onResult(pre, false)
            }
        }, permissionTitle, permissionContent, permissionCallBack)
    }

    /**
     * Maps a request code to the text for a refused permission. For example, code 35 falls in the
     * 28, 35, 50 group and gets the camera texts, while an unlisted code such as 40 gets the
     * default pair. Codes 29 and 34 share the write-storage texts, and code 56 uses one network
     * string for both title and message. The dialog's confirm button opens HelpCenterNavigator,
     * and its later button has no action.
     */
    fun showPermissionRefusedDialog(code: Int) {
        val message: String
        val title: Int
        when (code) {
            29 -> {
                message = getString(R.string.permission_refuse_write_storage)
                title = R.string.permission_refuse_write_storage_title
            }
            33, 37 -> {
                message = getString(R.string.permission_refuse_record_audio)
                title = R.string.permission_refuse_record_audio_title
            }
            31 -> {
                message = getString(R.string.permission_refuse_call_phone)
                title = R.string.permission_refuse_call_phone_title
            }
            56 -> {
                message = getString(R.string.permission_refuse_network)
                title = R.string.permission_refuse_network
            }
            30, 36, 51 -> {
                message = getString(R.string.permission_refuse_read_storage)
                title = R.string.permission_refuse_read_storage_title
            }
            34 -> {
                message = getString(R.string.permission_refuse_write_storage)
                title = R.string.permission_refuse_write_storage_title
            }
            28, 35, 50 -> {
                message = getString(R.string.permission_refuse_camera)
                title = R.string.permission_refuse_camera_title
            }
            else -> {
                message = getString(R.string.permission_refuse_default)
                title = R.string.permission_refuse_default_title
            }
        }
        showCustomDialog(title, message, R.string.immediately_go, R.string.elder_reward_later,
                DialogInterface.OnClickListener { _, _ -> HelpCenterNavigator.getInstance().navigateToHelpCenter(this@YQFlutterBaseActivity) },
                null)
    }

    /**
     * Receives the stored PREFERENCE_HAS_AGREE_GOV flag as isPre and the grant outcome as isOk.
     */
    interface PermissionResultListener {
        fun onResult(isPre: Boolean, isOk: Boolean)
    }
    //endregion

    //region 基础功能同意拦截
    fun checkAgreeThenIntercept(target: Int, key: String?, value: Boolean) {
        // While PREFERENCE_HAS_DISAGREE_PRO is true, which is also the default when it is unset, a
        // non-cancelable agreement dialog is shown. The /base/intercept route, carrying the target
        // and the extra boolean, opens only from onClickAgree, so nothing navigates unless the
        // user agrees. With the flag false, the route opens at once. The four methods below follow
        // the same gate.
        if (LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_DISAGREE_PRO", true)) {
            val dialog = YQAgreeBasicFunctionCopyDialog()
            val fragmentManager = fragmentManager
            dialog.isCancelable = false
            val transaction = fragmentManager.beginTransaction()
            transaction.add(dialog, "AgreeBasicFunctionDialog")
            transaction.commitAllowingStateLoss()
            dialog.onClickListener = object :
                YQAgreeBasicFunctionCopyDialog.AgreeCallback {
                override fun onClickAgree() {
                    ARouter.getInstance().build("/base/intercept")
                        .withInt("INTENT_INTERCEPT_TARGET", target)
                        .withBoolean(key, value).navigation()
                }
            }
        } else {
            ARouter.getInstance().build("/base/intercept")
                .withInt("INTENT_INTERCEPT_TARGET", target)
                .withBoolean(key, value).navigation()
        }

    }

    /**
     * Same agreement gate, but the route carries only the target extra and is opened with a plain
     * navigation() call.
     */
    fun interceptTarget(activity: Activity?, target: Int) {
        if (LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_DISAGREE_PRO", true)) {
            val dialog = YQAgreeBasicFunctionCopyDialog()
            val fragmentManager = fragmentManager
            dialog.isCancelable = false
            val transaction = fragmentManager.beginTransaction()
            transaction.add(dialog, "YQAgreeBasicFunctionCopyDialog")
            transaction.commitAllowingStateLoss()
            dialog.onClickListener = object :
                YQAgreeBasicFunctionCopyDialog.AgreeCallback {
                override fun onClickAgree() {
                    ARouter.getInstance().build("/base/intercept")
                        .withInt("INTENT_INTERCEPT_TARGET", target)
                        .navigation()
                }
            }
        } else {
            ARouter.getInstance().build("/base/intercept")
                .withInt("INTENT_INTERCEPT_TARGET", target)
                .navigation()
        }

    }

    /**
     * Same gate, but navigation(activity, target) opens the route for a result and reuses target
     * as the request code, so the caller's onActivityResult receives that value.
     */
    fun interceptTargetForResult(activity: Activity?, target: Int) {
        if (LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_DISAGREE_PRO", true)) {
            val dialog = YQAgreeBasicFunctionCopyDialog()
            val fragmentManager = fragmentManager
            dialog.isCancelable = false
            val transaction = fragmentManager.beginTransaction()
            transaction.add(dialog, "AgreeBasicFunctionDialog")
            transaction.commitAllowingStateLoss()
            dialog.onClickListener = object :
                YQAgreeBasicFunctionCopyDialog.AgreeCallback {
                override fun onClickAgree() {
                    ARouter.getInstance().build("/base/intercept")
                        .withInt("INTENT_INTERCEPT_TARGET", target)
                        .navigation(activity, target)
                }
            }
        } else {
            ARouter.getInstance().build("/base/intercept")
                .withInt("INTENT_INTERCEPT_TARGET", target)
                .navigation(activity, target)
        }
    }

    /**
     * Like interceptTargetForResult, but with its own request code, so the target extra and the
     * result code can differ.
     */
    fun interceptTargetWithRequestCode(activity: Activity?, target: Int, requestCode: Int) {
        if (LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_DISAGREE_PRO", true)) {
            val dialog = YQAgreeBasicFunctionCopyDialog()
            val fragmentManager = fragmentManager
            dialog.isCancelable = false
            val transaction = fragmentManager.beginTransaction()
            transaction.add(dialog, "AgreeBasicFunctionDialog")
            transaction.commitAllowingStateLoss()
            dialog.onClickListener = object :
                YQAgreeBasicFunctionCopyDialog.AgreeCallback {
                override fun onClickAgree() {
                    ARouter.getInstance().build("/base/intercept")
                        .withInt("INTENT_INTERCEPT_TARGET", target)
                        .navigation(activity, requestCode)
                }
            }
        } else {
            ARouter.getInstance().build("/base/intercept")
                .withInt("INTENT_INTERCEPT_TARGET", target)
                .navigation(activity, requestCode)
        }
    }

    /**
     * Combines the boolean extra of checkAgreeThenIntercept with the for-result navigation of
     * interceptTargetForResult, again using target as the request code.
     */
    fun checkAgreeThenInterceptForResult(activity: Activity?, target: Int, key: String?, value: Boolean) {
        if (LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_DISAGREE_PRO", true)) {
            val dialog = YQAgreeBasicFunctionCopyDialog()
            val fragmentManager = fragmentManager
            dialog.isCancelable = false
            val transaction = fragmentManager.beginTransaction()
            transaction.add(dialog, "AgreeBasicFunctionDialog")
            transaction.commitAllowingStateLoss()
            dialog.onClickListener = object :
                YQAgreeBasicFunctionCopyDialog.AgreeCallback {
                override fun onClickAgree() {
                    ARouter.getInstance().build("/base/intercept")
                        .withInt("INTENT_INTERCEPT_TARGET", target)
                        .withBoolean(key, value)
                        .navigation(activity, target)
                }
            }
        } else {
            ARouter.getInstance().build("/base/intercept")
                .withInt("INTENT_INTERCEPT_TARGET", target)
                .withBoolean(key, value)
                .navigation(activity, target)
        }
    }
    //endregion

    //region 地图与任务跳转
    fun openMap(mapId: Int, missionType: Int) {
        // Loads the map by id, then branches on missionType: 70 goes to the detail-mode screen,
        // and anything else goes to openMissionMap, which branches on the map's own type. Before
        // branching, isPortraitMode() stores today's formatted date under
        // LAST_CHANGE_TARGET_REMIND.
        Injection.provideMapsRepository().mapQuery(mapId, object : YQMapsDataSource.GetMapQueryCallback {
            override fun onMapQueryLoaded(map: YQMap) {
                map.type
                val exam = map.exam
                // examType is the written string for map type 1 and the interview string for every
                // other type.
                val examType = getString(if (map.type == 1) R.string.written else R.string.interview)
                this@YQFlutterBaseActivity.isPortraitMode()
                if (missionType == 70) {
                    navigateDetailModeFrom(mapId, exam, examType)
                } else {
                    openMissionMap(map)
                }
            }

            override fun onDataNotAvailable(error: ApiError) {
            }
        })
    }

    /**
     * Routes by map type: 4 opens the recite plan, 5 the question bank and 6 the long-term screen;
     * any other type opens nothing.
     */
    fun openMissionMap(map: YQMap) {
        val type = map.type
        val exam = map.exam
        val examType = getString(if (map.type == 1) R.string.written else R.string.interview)
        when (type) {
            4 -> navigateRecitePlan(map.id, exam, examType)
            5 -> navigateQuestionBank(map.id, exam, examType)
            6 -> navigateLongTerm(map.id, exam, examType)
        }
    }

    /**
     * Each navigate helper passes the mission id, exam code and exam type under the same keys. The
     * recite plan omits INTENT_FORWARD_TAG, and detail mode omits INTENT_FROM_PAY_MAP.
     */
    private fun navigateLongTerm(id: Int, examCode: String, examType: String) {
        ARouter.getInstance().build("/long/term").withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_MISSION_TYPE_HOME")
            .withInt("MISSION_ID", id).withString("INTENT_EXAM_ARR", examCode)
            .withString("INTENT_EXAM_TYPE_ARR", examType).withBoolean("INTENT_FROM_PAY_MAP", false).navigation()
    }

    private fun navigateDetailModeFrom(id: Int, examCode: String, examType: String) {
        ARouter.getInstance().build("/detail/mode").withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_MISSION_TYPE_HOME")
            .withInt("MISSION_ID", id).withString("INTENT_EXAM_ARR", examCode)
            .withString("INTENT_EXAM_TYPE_ARR", examType).navigation()
    }

    private fun navigateQuestionBank(id: Int, examCode: String, examType: String) {
        ARouter.getInstance().build("/question/bank").withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_MISSION_TYPE_HOME")
            .withInt("MISSION_ID", id).withString("INTENT_EXAM_ARR", examCode)
            .withString("INTENT_EXAM_TYPE_ARR", examType).withBoolean("INTENT_FROM_PAY_MAP", false).navigation()
    }

    private fun navigateRecitePlan(id: Int, examCode: String, examType: String) {
        ARouter.getInstance().build("/recite/plan").withInt("MISSION_ID", id).withString("INTENT_EXAM_ARR", examCode)
            .withString("INTENT_EXAM_TYPE_ARR", examType).withBoolean("INTENT_FROM_PAY_MAP", false).navigation()
    }
    //endregion

    fun showCancelableLoadingDialog(cancelable: Boolean = true) {
        // Does nothing while a loading dialog is already showing or while the activity is
        // finishing. The new LoadingView is indeterminate, ignores outside touches and reports its
        // dismissal through dismissListener; cancelable only controls back-press cancel.
        if (this.loadingDialog != null && this.loadingDialog!!.isShowing) {
            return
        }
        if (!this.isFinishing) {
            this.loadingDialog = LoadingView(this, R.style.CommProgressDialog)
            this.loadingDialog!!.isIndeterminate = true
            this.loadingDialog!!.setCancelable(cancelable)
            this.loadingDialog!!.setCanceledOnTouchOutside(false)
            this.loadingDialog!!.setOnDismissListener(this.dismissListener)
            this.loadingDialog!!.show()
        }
    }

    //region 对话框：带标题/按钮的多种弹窗

    fun showDialogWithOptions(context: Context?, titleId: Int, message: String?, confirmResId: Int, cancelResId: Int, confirmListener: DialogInterface.OnClickListener?, cancelListener: DialogInterface.OnClickListener?, cancelable: Boolean) {
        // A titleId, confirmResId or cancelResId of 0 leaves out that title or button. cancelable
        // is applied both to the builder and to touch-outside dismissal, and the dialog replaces
        // any primary one through showDialogSafely. context must not be null.
        val builder = AlertDialog.Builder(context!!)
        if (titleId != 0) {
            builder.setTitle(titleId)
        }
        builder.setCancelable(cancelable)
        builder.setMessage(message)
        if (confirmResId != 0) {
            builder.setPositiveButton(confirmResId, confirmListener)
        }
        if (cancelResId != 0) {
            builder.setNegativeButton(cancelResId, cancelListener)
        }
        this.showDialogSafely(builder, message, cancelable)
    }

    /**
     * Builds a message dialog with a fixed cancel button that only closes it. It goes through
     * showSecondaryDialog, so it is dropped while another secondary dialog is up.
     */
    fun showDialogCancelButton(context: Context?, titleId: Int, message: String?, confirmResId: Int, confirmListener: DialogInterface.OnClickListener?) {
        val builder = AlertDialog.Builder(context!!)
        if (titleId != 0) {
            builder.setTitle(titleId)
        }
        builder.setMessage(message)
                .setNegativeButton(R.string.cancel, null)
        if (confirmResId != 0) {
            builder.setPositiveButton(confirmResId, confirmListener)
        }
        this.showSecondaryDialog(builder)
    }

    /**
     * Resolves the message resource and shows it with an OK button through showOkDialog.
     */
    fun showTitleAndMessageById(titleId: Int, messageResId: Int) {
        this.showOkDialog(titleId, this.getString(messageResId))
    }

    /**
     * Resolves the message resource and shows it through showErrorDialog, using the given context.
     */
    fun showMessageById(context: Context?, titleId: Int, messageResId: Int) {
        this.showErrorDialog(context, titleId, this.getString(messageResId))
    }

    /**
     * Same dialog as showDialogCancelButton, but shown through showDialogAlways, so it appears
     * even over an existing secondary dialog.
     */
    fun showCancelableConfirm(context: Context?, titleId: Int, message: String?, confirmResId: Int, confirmListener: DialogInterface.OnClickListener?) {
        val builder = AlertDialog.Builder(context!!)
        if (titleId != 0) {
            builder.setTitle(titleId)
        }
        builder.setMessage(message)
                .setNegativeButton(R.string.cancel, null)
        if (confirmResId != 0) {
            builder.setPositiveButton(confirmResId, confirmListener)
        }
        this.showDialogAlways(builder)
    }

    /**
     * The message and positive button are set together, so a positiveResId of 0 gives a dialog
     * with a title only and no message. A variant of 1 shows it unconditionally; any other value
     * goes through the no-stacking path.
     */
    fun showDialogAuto(id: Int, message: String?, context: Context?, positiveResId: Int, variant: Int, positiveListener: DialogInterface.OnClickListener?) {
        val builder = AlertDialog.Builder(context!!)
        if (id != 0) {
            builder.setTitle(id)
        }
        if (positiveResId != 0) {
            builder.setMessage(message).setPositiveButton(positiveResId, positiveListener)
        }
        if (variant == 1) {
            this.showDialogAlways(builder)
        } else {
            this.showSecondaryDialog(builder)
        }
    }

    /**
     * Error dialogs use showSecondaryDialog, so while one is showing, later errors are dropped
     * instead of stacked.
     */
    fun showErrorDialog(context: Context?, titleId: Int, message: String?) {
        val builder = AlertDialog.Builder(context!!)
        if (titleId != 0) {
            builder.setTitle(titleId)
        }
        builder.setMessage(message).setPositiveButton(R.string.ok, null)
        this.showSecondaryDialog(builder)
    }

    /**
     * Used for maintenance notices. The dialog is not cancelable, and its only button, OK, starts
     * the home screen in a new cleared task and finishes this activity.
     */
    private fun showPromptToHome(context: Context, titleId: Int, message: String?) {
        this.showDialogWithOptions(context, titleId, message, R.string.ok, 0, DialogInterface.OnClickListener { _, _ ->
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            this@YQFlutterBaseActivity.startActivity(intent)
            this@YQFlutterBaseActivity.finish()
        }, null, false)
    }

    /**
     * OK-button dialog with a listener supplied by the caller, shown through the no-stacking path.
     */
    fun showDialogWithListener(context: Context?, id: Int, message: String?, listener: DialogInterface.OnClickListener?) {
        val builder = AlertDialog.Builder(context!!)
        if (id != 0) {
            builder.setTitle(id)
        }
        builder.setMessage(message).setPositiveButton(R.string.ok, listener)
        this.showSecondaryDialog(builder)
    }

    /**
     * Uses this activity as the builder context, unlike the variants that take one as an argument.
     */
    fun showOkDialog(titleId: Int, message: String?) {
        val builder = AlertDialog.Builder(this)
        if (titleId != 0) {
            builder.setTitle(titleId)
        }
        builder.setMessage(message).setPositiveButton(R.string.ok, null)
        this.showSecondaryDialog(builder)
    }

    /**
     * Like showOkDialog, but the caller chooses the label of the positive button, which only
     * closes the dialog.
     */
    fun showDialogWithButton(context: Context?, titleId: Int, message: String?, confirmResId: Int) {
        val builder = AlertDialog.Builder(context!!)
        if (titleId != 0) {
            builder.setTitle(titleId)
        }
        builder.setMessage(message).setPositiveButton(confirmResId, null)
        this.showSecondaryDialog(builder)
    }

    /**
     * Takes the title as a string instead of a resource; otherwise it matches
     * showDialogWithOptions, with this activity as the context.
     */
    fun showConfirmDialogWithTitle(title: String, message: String?, confirmResId: Int, cancelResId: Int, confirmListener: DialogInterface.OnClickListener?, cancelListener: DialogInterface.OnClickListener?, cancelable: Boolean) {
        val builder = AlertDialog.Builder(this)
        if (title != "") {
            builder.setTitle(title)
        }
        builder.setCancelable(cancelable)
        builder.setMessage(message)
        if (confirmResId != 0) {
            builder.setPositiveButton(confirmResId, confirmListener)
        }
        if (cancelResId != 0) {
            builder.setNegativeButton(cancelResId, cancelListener)
        }
        this.showDialogSafely(builder, message, cancelable)
    }

    /**
     * Primary-dialog builder used by showPermissionRefusedDialog; cancelable defaults to true.
     */
    fun showCustomDialog(titleId: Int, message: String?, confirmResId: Int, cancelResId: Int, confirmListener: DialogInterface.OnClickListener?, cancelListener: DialogInterface.OnClickListener?, cancelable: Boolean = true) {
        val builder = AlertDialog.Builder(this)
        if (titleId != 0) {
            builder.setTitle(titleId)
        }
        builder.setCancelable(cancelable)
        builder.setMessage(message)
        if (confirmResId != 0) {
            builder.setPositiveButton(confirmResId, confirmListener)
        }
        if (cancelResId != 0) {
            builder.setNegativeButton(cancelResId, cancelListener)
        }
        this.showDialogSafely(builder, message, cancelable)
    }

    //endregion

    fun getFormattedStringPlain(resId: Int): String { return this.getString(resId) }

    /**
     * Hands out the copy made by buildTrackParams, so HostView callers cannot change the tracker's
     * own map.
     */
    override fun getHostTrackParams(): Map<String, String> {
        return this.buildTrackParams()
    }

    override fun getPageIndex(): Int {
        return 2
    }

    override fun getPackageManager2(): PackageManager {
        return packageManager
    }

    override fun getFragmentManager2(): FragmentManager {
        return fragmentManager
    }

    override fun getAppVersion(): String {
        return packageName
    }

    override fun getCurrentActivity(): Activity {
        return this
    }

    /**
     * Returns the application context, whereas getContext and getAppContext return this activity.
     */
    override fun getContext2(): Context {
        return applicationContext
    }

    override fun getActivity8(): AppCompatActivity {
        return AppCompatActivity()
    }

    override fun requestOrientationUpdate(): androidx.fragment.app.FragmentManager? {
        return null
    }

    /**
     * Chooses the H5 details route only when AB scene 49 is on and AppConfig lists the course as a
     * landing-page course; otherwise it returns the native details route.
     */
    override fun getResourceString(courseId: Int): String {
        return if (AbTestManager.isScene49On() && AppConfig.getInstance().isJoinLandingPageCourse(courseId)) {
            "/course_details/h5_details"
        } else {
            "/course_details/details"
        }
    }

    /**
     * Forwards the status as the activity result code.
     */
    override fun setStatus(status: Int) {
        this.setResult(status)
    }

    fun onBeforeLoad() {}

    /**
     * Hook called from onCreate after the theme and login state are set, but before trackModel
     * exists.
     */
    open fun onInit() {}

    /**
     * Hook called last in onDestroy, after the loading dialog has been dismissed.
     */
    open fun onReleaseResources() {}

    /**
     * Stores the current date, formatted by TimeUtils, under LAST_CHANGE_TARGET_REMIND; openMap
     * calls it for each loaded map.
     */
    override fun isPortraitMode() {
        LocalStore.getInstance().put("LAST_CHANGE_TARGET_REMIND", TimeUtils.getInstance().formatDate(TimeUtils.getInstance().currentDate()))
    }

    /**
     * On API 25 the message goes to ToastUtils3. Elsewhere the shared toast is created once and
     * afterwards only has its text changed, so rapid calls replace the visible text. A finishing
     * activity shows nothing, and exceptions are printed.
     */
    override fun showToastMessage(message: String?) {
        if (this.isFinishing) return
        try {
            if (Build.VERSION.SDK_INT == 25) {
                ToastUtils3.show(message)
            } else {
                if (this.toast == null) {
                    this.toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
                } else {
                    this.toast!!.setText(message)
                }
                this.toast!!.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setTitle2(title: String?) = showToastMessage(title)

    override fun setPageIndex(index: Int) = showToastById(index)

    /**
     * Same shared-toast scheme for a string resource; the API 25 path goes through
     * ToastUtils2.showShort.
     */
    override fun showToastById(messageResId: Int) {
        if (this.isFinishing) return
        try {
            if (Build.VERSION.SDK_INT == 25) {
                ToastUtils2.showShort(this.getString(messageResId))
            } else {
                if (this.toast == null) {
                    this.toast = Toast.makeText(this, this.getString(messageResId), Toast.LENGTH_SHORT)
                } else {
                    this.toast!!.setText(this.getString(messageResId))
                }
                this.toast!!.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("ShowToast")
    fun showToastWithGravity(messageResId: Int, gravity: Int) {
        if (this.isFinishing) return
        try {
            if (Build.VERSION.SDK_INT == 25) {
                ToastUtils3.showWithGravity(this.getString(messageResId), gravity)
            } else {
                if (this.toast == null) {
                    this.toast = Toast.makeText(this, this.getString(messageResId), Toast.LENGTH_SHORT)
                } else {
                    this.toast!!.setText(this.getString(messageResId))
                }
                this.toast!!.setGravity(gravity, 0, 0)
                this.toast!!.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @SuppressLint("ShowToast")
    fun showToastWithContext(context: Context?, messageResId: Int) {
        if (this.isFinishing) return
        try {
            if (Build.VERSION.SDK_INT == 25) {
                ToastUtils3.show(this.getString(messageResId))
            } else {
                if (this.toast == null) {
                    this.toast = Toast.makeText(context, this.getString(messageResId), Toast.LENGTH_SHORT)
                } else {
                    this.toast!!.setText(this.getString(messageResId))
                }
                this.toast!!.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Creates a new Toast on every call instead of reusing the shared field, so consecutive
     * messages queue one after another.
     */
    override fun showToast(message: String?) {
        if (this.isFinishing) return
        try {
            if (Build.VERSION.SDK_INT == 25) {
                ToastUtils2.show(message)
            } else {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @SuppressLint("ShowToast")
    fun showToastWithMessage(context: Context?, message: String?) {
        if (this.isFinishing) return
        try {
            if (Build.VERSION.SDK_INT == 25) {
                ToastUtils2.show(message)
            } else {
                if (this.toast == null) {
                    this.toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
                } else {
                    this.toast!!.setText(message)
                }
                this.toast!!.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Always cancelable, and always sets the title even when it is null; the dialog replaces any
     * primary dialog.
     */
    override fun showConfirmDialog(title: String?, message: String?, confirmResId: Int, cancelResId: Int, confirmListener: DialogInterface.OnClickListener?, cancelListener: DialogInterface.OnClickListener?) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(title)
        builder.setCancelable(true)
        builder.setMessage(message)
        if (confirmResId != 0) {
            builder.setPositiveButton(confirmResId, confirmListener)
        }
        if (cancelResId != 0) {
            builder.setNegativeButton(cancelResId, cancelListener)
        }
        this.showDialogSafely(builder, message, true)
    }

    /**
     * Central handler for API errors. The loading dialog is hidden first, and a null error ends
     * the call there. Codes 601 and 684 post a practice-error event and start logoutUser; 615
     * shows a non-cancelable prompt; 999 parses the message as a maintenance notice; 0 shows the
     * no-network toast for an empty message and the message itself otherwise. Every other code
     * gets an error dialog.
     */
    override fun initPlugin(context: Context, error: ApiError?) {
        this.hideLoading()
        if (error == null) return
        when (error.code) {
            601, 684 -> {
                EventPoster.getInstance().postQuestionPracticeError()
                this.logoutUser(error.code)
            }
            615 -> this.showDialogWithOptions(context, R.string.prompt, this.getString(R.string.live_to_record), R.string.ok, 0, null, null, false)
            999 -> this.showMaintenanceNotice(context, error.message)
            0 -> {
                if (TextUtils.isEmpty(error.message)) this.showNoNetworkToastIn(context)
                else this.showToastWithMessage(context, error.message)
            }
            else -> this.showErrorDialog(context, R.string.error, error.message)
        }
    }



    /**
     * Uses the given context for the LoadingView and never calls setCancelable, so the dialog
     * keeps its default cancel behaviour.
     */
    fun showLoadingDialog(context: Context?) {
        if (this.loadingDialog != null && this.loadingDialog!!.isShowing) {
            return
        }
        if (!this.isFinishing) {
            this.loadingDialog = LoadingView(context, R.style.CommProgressDialog)
            this.loadingDialog!!.isIndeterminate = true
            this.loadingDialog!!.setCanceledOnTouchOutside(false)
            this.loadingDialog!!.setOnDismissListener(this.dismissListener)
            this.loadingDialog!!.show()
        }
    }

    /**
     * Like showCancelableLoadingDialog, but the caller chooses the dialog style.
     */
    fun showLoadingDialogWithStyle(cancelable: Boolean, style: Int) {
        if (this.loadingDialog != null && this.loadingDialog!!.isShowing) {
            return
        }
        if (!this.isFinishing) {
            this.loadingDialog = LoadingView(this, style)
            this.loadingDialog!!.isIndeterminate = true
            this.loadingDialog!!.setCancelable(cancelable)
            this.loadingDialog!!.setCanceledOnTouchOutside(false)
            this.loadingDialog!!.setOnDismissListener(this.dismissListener)
            this.loadingDialog!!.show()
        }
    }

    /**
     * Open for overriding; whether it can be cancelled comes from the cancelable field, not from a
     * parameter.
     */
    open fun showLoadingDialogWithMessage(message: String?) {
        if (this.loadingDialog != null && this.loadingDialog!!.isShowing) {
            return
        }
        if (!this.isFinishing) {
            this.loadingDialog = LoadingView(this, R.style.CommProgressDialog)
            this.loadingDialog!!.isIndeterminate = true
            this.loadingDialog!!.setMessage(message)
            this.loadingDialog!!.setCancelable(this.cancelable)
            this.loadingDialog!!.setCanceledOnTouchOutside(false)
            this.loadingDialog!!.setOnDismissListener(this.dismissListener)
            this.loadingDialog!!.show()
        }
    }

    /**
     * Takes both the message and the cancel setting as parameters; the message is ignored if a
     * loading dialog is already up.
     */
    fun showMessageLoadingDialog(cancelable: Boolean, message: String?) {
        if (this.loadingDialog != null && this.loadingDialog!!.isShowing) {
            return
        }
        if (!this.isFinishing) {
            this.loadingDialog = LoadingView(this, R.style.CommProgressDialog)
            this.loadingDialog!!.isIndeterminate = true
            this.loadingDialog!!.setCancelable(cancelable)
            this.loadingDialog!!.setCanceledOnTouchOutside(false)
            this.loadingDialog!!.setMessage(message)
            this.loadingDialog!!.setOnDismissListener(this.dismissListener)
            this.loadingDialog!!.show()
        }
    }

    /**
     * Dismisses only while not finishing and while the dialog is showing, so repeated calls do
     * nothing once it is gone. For a finishing activity, onDestroy does the dismissal instead.
     */
    override fun hideLoading() {
        if (!this.isFinishing && this.loadingDialog != null && this.loadingDialog!!.isShowing) {
            try {
                this.loadingDialog!!.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Cancels any earlier no-network toast before making a new one, so repeated network failures
     * show a single toast instead of a queue.
     */
    fun showNoNetworkToastIn(context: Context?) {
        if (this.isFinishing) return
        if (this.noNetworkToast != null) {
            this.noNetworkToast!!.cancel()
        }
        this.noNetworkToast = Toast.makeText(context, R.string.no_network_message, Toast.LENGTH_SHORT)
        this.noNetworkToast!!.show()
    }

    /**
     * Same as showNoNetworkToastIn, with this activity as the toast context.
     */
    fun showNoNetworkToast() {
        if (this.isFinishing) return
        if (this.noNetworkToast != null) {
            this.noNetworkToast!!.cancel()
        }
        this.noNetworkToast = Toast.makeText(this, R.string.no_network_message, Toast.LENGTH_SHORT)
        this.noNetworkToast!!.show()
    }

    /**
     * Dismiss action of the multi-device dialog: it clears the local download state and user data
     * before redirecting to login.
     */
    fun logoutAndRedirect() {
        CacheManager.getInstance().resetDownloadState()
        CacheManager.getInstance().clearUserData(true)
        this.redirectToLoginTour()
    }

    /**
     * Calls the server logout and shows the multi-device dialog whether the call succeeds or
     * fails, so the local logout path runs either way.
     */
    fun logoutUser(errorCode: Int) {
        YQUserRepository.getInstance().userLoginOut(object : YQResponseCallback {
            override fun onSuccess() {
                this@YQFlutterBaseActivity.showMultiDeviceLogoutDialog(errorCode)
            }

            override fun onFailure(apiError: ApiError) {
                this@YQFlutterBaseActivity.showMultiDeviceLogoutDialog(errorCode)
            }
        })
    }

    /**
     * Reads expect_maintain_time as epoch seconds; offset is the number of seconds left. Under 300
     * the almost-ready text is shown. Under 3600 it shows whole minutes, e.g. 1200 gives 20.
     * Otherwise it shows hours and leftover minutes, e.g. 5400 gives 1 and 30. A missing field
     * reads as 0, which gives a negative offset and the almost-ready text. A message that cannot
     * be parsed is printed and shows no dialog.
     */
    fun showMaintenanceNotice(context: Context, message: String?) {
        try {
            val json = JSONObject(message)
            val expectMaintainTime = json.optLong("expect_maintain_time")
            val offset = expectMaintainTime - System.currentTimeMillis() / 1000
            if (offset < 300L) {
                val msg = this.getString(R.string.server_almost_ready)
                this.showPromptToHome(context, R.string.prompt, msg)
            } else if (offset < 3600L) {
                val msg = this.getString(R.string.server_maintain_short_time, offset / 60L)
                this.showPromptToHome(context, R.string.prompt, msg)
            } else {
                val msg = this.getString(R.string.server_maintain_long_time, offset / 3600L,
                        offset % 3600L / 60L)
                this.showPromptToHome(context, R.string.prompt, msg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Opens the image viewer, passing the related info as the forward tag along with the image
     * URL.
     */
    fun openQuestionImage(relatedInfo: String?, imageUrl: String?) {
        ARouter.getInstance().build("/question/image").withString("INTENT_FORWARD_TAG", relatedInfo)
            .withString("INTENT_IMAGE_URL", imageUrl).navigation()
    }

    /**
     * Same route, with an extra INTENT_IMAGE_TIME value.
     */
    fun openQuestionImageWithTime(
        relatedInfo: String?,
        imageUrl: String?,
        shortVideoTime: Int
    ) {
        ARouter.getInstance().build("/question/image").withString("INTENT_FORWARD_TAG", relatedInfo)
            .withString("INTENT_IMAGE_URL", imageUrl).withInt("INTENT_IMAGE_TIME", shortVideoTime)
            .navigation()
    }

    /**
     * Adds the pinch tutorial dialog through the platform FragmentManager under the tag dialog,
     * committing with commitAllowingStateLoss.
     */
    fun showPinchTutorial() {
        val dialog = YQPinchTutorialDialog()
        val fragmentManager = fragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(dialog, "dialog")
        transaction.commitAllowingStateLoss()
    }

    /**
     * Resets the photo type to 0, then opens /login/scale_photo for a result with request code 4,
     * passing photoAction. onRequestPermissionsResult calls it after code 28 or 30 is granted.
     */
    fun navigateScalePhoto() {
        AppStateUtils.getInstance().setPhotoType(0)
        ARouter.getInstance()
            .build("/login/scale_photo")
            .withInt("PHOTO_ACTION", photoAction)
            .navigation(this@YQFlutterBaseActivity, 4)
    }

    /**
     * 687 maps to TYPE_ACCOUNT_CLOSE_FORBID; 686 and every other value map to TYPE_ACCOUNT_CLOSE.
     * The punish screen is opened for a result with request code 108.
     */
    fun navigateAccountClosed(forbid: Int) {
        val type = if (forbid == 686) {
            "TYPE_ACCOUNT_CLOSE"
        } else if (forbid == 687) {
            "TYPE_ACCOUNT_CLOSE_FORBID"
        } else {
            "TYPE_ACCOUNT_CLOSE"
        }
        ARouter.getInstance().build("/login/punish")
            .withString("TYPE", type)
            .navigation(this, 108)
    }

    /**
     * Same code mapping and request code 108 as navigateAccountClosed, and it also passes isClick
     * as the FROM_TYPE boolean.
     */
    override fun setItemEnabled(ibId: Int, isClick: Boolean) {
        val type = if (ibId == 686) {
            "TYPE_ACCOUNT_CLOSE"
        } else if (ibId == 687) {
            "TYPE_ACCOUNT_CLOSE_FORBID"
        } else {
            "TYPE_ACCOUNT_CLOSE"
        }
        ARouter.getInstance().build("/login/punish").withString("TYPE", type).withBoolean("FROM_TYPE", isClick).navigation(this, 108)
    }

    /**
     * Requires a title_divider view in the current layout.
     */
    fun showTitleDivider() {
        findViewById<View>(R.id.title_divider).visibility = View.VISIBLE
    }

    /**
     * Makes the status bar translucent without adding padding; applyStatusBarView below also pads
     * a view.
     */
    fun initStatusBar() {
        StatusBarUtils.setTranslucent(this)
    }
    /**
     * Skips ids that are 0 or below, or equal to Integer.MAX_VALUE. Otherwise it reports the whole
     * seconds since enterTime, e.g. a resume at 1000 and a stop at 1090 reports 90. It is called
     * from onStop, so trackModel must already exist.
     */
    fun reportPageDuration() {
        val id = this.trackModel!!.getPageId().toInt()
        if (id <= 0 || id == Integer.MAX_VALUE) {
            return
        }
        val passTime = (System.currentTimeMillis() / 1000 - this.enterTime).toInt()
        ActiveLogHelper.reportPageUseTime(id, passTime)
    }

    /**
     * Only updates the field. Unlike applyNightMode it sets no theme, yet it changes what onResume
     * compares against.
     */
    fun setNightMode(nightMode: Boolean) {
        this.nightMode = nightMode
    }

    /**
     * Records the mode and sets the matching day or night project style on this activity.
     */
    fun applyNightMode(mode: Boolean) {
        nightMode = mode
        if (mode) {
            setTheme(R.style.NightModeProject)
        } else {
            setTheme(R.style.DayModeProject)
        }
    }

    fun isNightMode(): Boolean = nightMode

    /**
     * These three checks share isLoggedIn and differ by AB scene: normal when scene 15 is inactive
     * and limited when it is active. The guided check consults only variant 2 and not
     * isScene15Active.
     */
    fun isLoggedInNormal(): Boolean = isLoggedIn && !AbTestManager.isScene15Active()

    fun isLoggedInLimited(): Boolean = isLoggedIn && AbTestManager.isScene15Active()

    fun isLoggedInGuided(): Boolean = isLoggedIn && AbTestManager.isScene15Variant2()

    // 快速重复点击时提示并返回 true
    fun checkFastClick(): Boolean {
        if (FastClickChecker.isFastClick()) {
            showToastById(R.string.fast_text)
            return true
        }
        return false
    }

    /**
     * colorResId is a theme attribute: it is resolved to a colour resource under the current
     * theme, so day and night themes can map it differently. Icons are white in night mode and
     * black otherwise.
     */
    fun applyStatusBarTheme(colorResId: Int) {
        val ta = TypedValue()
        theme.resolveAttribute(colorResId, ta, true)
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, ta.resourceId))
        if (nightMode) {
            StatusBarUtils.setWhiteIcons(this)
        } else {
            StatusBarUtils.setBlackIcons(this)
        }
    }

    /**
     * Uses an attribute that resolves through the current day or night theme; called at the end of
     * onCreate.
     */
    fun applyDefaultStatusBar() {
        applyStatusBarTheme(R.attr.color_ffffff_1b1b1b)
    }

    /**
     * Takes a colour resource directly, skipping the theme-attribute lookup done by
     * applyStatusBarTheme.
     */
    fun applyStatusBarColor(colorResId: Int) {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, colorResId))
        if (nightMode) {
            StatusBarUtils.setWhiteIcons(this)
        } else {
            StatusBarUtils.setBlackIcons(this)
        }
    }

    /**
     * Makes the bar translucent and adds StatusBarUtils padding to the given view; the dark
     * variant below differs only in the padding call.
     */
    fun applyStatusBarView(view: View?) {
        StatusBarUtils.setTranslucent(this)
        StatusBarUtils.setStatusBarPadding(view)
    }

    fun applyDarkStatusBarView(view: View?) {
        StatusBarUtils.setTranslucent(this)
        StatusBarUtils.setDarkStatusBarPadding(view)
    }

    //------------------------------------------------------------------------
    // 设备与系统工具
    //------------------------------------------------------------------------

    fun restoreSystemUi() {
        // Acts only on tablets: it unlocks the portrait orientation set in onCreate and clears the
        // fullscreen flag. Phones keep portrait.
        try {
            if (DeviceInfo.getInstance().isTablet) {
                this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                this.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // 用设备号前 6 位生成游客昵称
    fun initGuestNickname() {
        // For example, a device id that begins with abcdef gives 游客_abcdef. A null id, or one
        // shorter than six characters, gives the bare 游客 name.
        if (DeviceInfo.getDeviceId() != null && DeviceInfo.getDeviceId().length >= 6) {
            val userSession = UserSession.getInstance()
            val deviceId = DeviceInfo.getDeviceId()
            val prefix = deviceId.substring(0, 6)
            userSession.setUsername("游客_$prefix")
        } else {
            UserSession.getInstance().setUsername("游客")
        }
    }

    /**
     * findViewById is typed nullable here, so a layout without text_title makes the call do
     * nothing.
     */
    fun setTitleResource(resourceId: Int) {
        try {
            val tv = this.findViewById<TextView?>(R.id.text_title)
            tv?.setText(resourceId)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Same lookup as setTitleResource, but for styled text.
     */
    fun setTitleSpannable(title: SpannableString?) {
        try {
            val tv = this.findViewById<TextView?>(R.id.text_title)
            tv?.setText(title)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    //------------------------------------------------------------------------
    // YQFlutterBaseActivity 辅助方法
    //------------------------------------------------------------------------

    fun recordEnterTime() {
        // Stored as Int epoch seconds.
        this.enterTime = (System.currentTimeMillis() / 1000).toInt()
    }

    /**
     * Runs only while AppStatus reports debug mode. It reads the page id from the tracker params,
     * treating an empty value as 0, and skips Integer.MAX_VALUE. It then overlays a TextView with
     * the id and the class name on the decor view, brought to the front so the content cannot
     * cover it.
     */
    fun markDebugPageId() {
        if (AppStatus.getInstance().isDebugMode) {
            val debug = this.trackModel!!.getParams()[PAGE_ID]
            val id = if (TextUtils.isEmpty(debug)) 0 else Integer.parseInt(debug!!)
            if (id == Integer.MAX_VALUE) return
            val debugLabel = TextView(this)
            debugLabel.text = this.getString(R.string.debug_page_id, id, this.javaClass.simpleName)
            debugLabel.setTextColor(this.resources.getColor(R.color.color_27c2b2))
            debugLabel.textSize = AppStateUtils.getInstance().spToPx(5.0f).toFloat()
            (this.window.decorView as ViewGroup).addView(debugLabel)
            (this.window.decorView as ViewGroup).bringChildToFront(debugLabel)
        }
    }

    //------------------------------------------------------------------------
    // 埋点与页面跟踪
    //------------------------------------------------------------------------

    fun buildTrackParams(): Map<String, String> {
        // Copies the tracker's params into a new HashMap; with no tracker yet, as inside onInit,
        // the map is empty.
        return if (this.trackModel != null) {
            HashMap(this.trackModel!!.getParams())
        } else {
            HashMap()
        }
    }

    /**
     * Does nothing when trackModel is null.
     */
    fun addTrackIntParam(key: String?, value: Int) {
        if (this.trackModel != null) {
            this.trackModel!!.putInt(key, value)
        }
    }

    /**
     * Has no null check, so it must run after onCreate has created trackModel.
     */
    fun addTrackParam(key: String?, value: String?) {
        this.trackModel!!.putString(key, value)
    }

    override fun getContext(): Context {
        return this
    }

    override fun getAppContext(): Context {
        return this
    }

    override fun getFormattedString(resId: Int): String {
        return this.getString(resId)
    }

    /**
     * Resetting shows a cancelable loading dialog through the shared loading field.
     */
    override fun resetState() {
        this.showCancelableLoadingDialog(true)
    }

    companion object {
        /**
         * Key for the page id in the tracker's params, read by markDebugPageId.
         */
        const val PAGE_ID = "page_id"
        private const val DEFAULT_FLAG = 1
    }
}
