/*
 * Runs phone-number one-key login through OneKeyLoginManager: it fetches phone info, opens a
 * configured authorization page, swaps the returned token for a user session, and then routes to
 * home, exam-target, tour, intercept or policy pages while logging analytics events. Each entry
 * point checks the SDK switch, stores pageParams and syStartTime, and then either reuses a ready
 * code cached in AppRuntime or calls getPhoneInfo. A ready code leads to buildAuthUiConfig and
 * setAuthThemeConfig, then to startOneKeyLoginAuth or startAuthPage, which register listeners
 * before opening the page. Successful logins pass through checkDeviceData or handleLoginError into
 * handleLoginCode. finishAuthActivity closes the page and drops every SDK listener, and a scene
 * string kept in AppRuntime is parsed by the report methods and cleared once used.
 */
package com.zalravia.base.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.LoginActivityStatusListener
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.YQInterceptActivity
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQSDKManagerCheck
import com.zalravia.logicprocessor.model.config.YQConfigRepository
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.mission.YQMap
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource
import com.zalravia.logicprocessor.model.user.YQLoginBackBean
import com.zalravia.logicprocessor.model.user.YQUserDeviceGet
import com.zalravia.logicprocessor.model.user.YQUserLogin
import com.zalravia.logicprocessor.model.user.YQUserRepository
import com.zalravia.logicprocessor.model.utils.YQGsonUtils

import app.logging.interceptor.Logger
import app.core2.error.ApiError
import app.common.click.FastClickChecker
import app.device.RomUtils
import app.abtest.AbTestManager
import app.core.HostView
import app.event.EventPoster
import app.event.RxBus
import app.albedor.ActiveLogHelper
import app.albedor.ActivityAdTracker
import app.albedor.AlbeDorManager
import app.user.UserSession
import app.util.AppRuntime
import app.util.AppSettings
import app.util.DeviceInfo
import app.util.LoginDataCache
import app.util.LoginStateManager
import app.school.base.util.LoginStatusHolder
import app.util.LoginUiConfigs
import app.util.MmkvPrefs
import app.util.NetworkHelper
import app.util.PreferenceStore
import app.util.TimeUtils
import app.context.AppContext

import org.json.JSONObject

/**
 * Holds state shared across login attempts. The companion instance property returns the single
 * object built by SingletonHolder, so pageParams, syStartTime, phoneInfoTime and currentActivity
 * carry over from one flow to the next.
 */
open class YQSYLoginUtils {

    var isAuthActive: Boolean = false
    /**
     * The SDK auth activity, captured in onActivityCreated so the consent dialog can be shown on
     * top of it; the destroy callbacks do not reset it.
     */
    var currentActivity: Activity? = null

    /**
     * Page tracker pushed to AlbeDorManager when certain auth pages are created; every destroy
     * callback pops a page.
     */
    private var pageRecord: ActivityAdTracker? = null
    /**
     * Wall-clock millis of the latest phone-info answer, written again by recordPhoneInfoResult.
     */
    var phoneInfoTime: Long = 0
    /**
     * Extra analytics keys from the caller, merged into every report; lateinit, so each report
     * checks isInitialized before reading it.
     */
    private lateinit var pageParams: Map<String, String>
    /**
     * Millis taken just before getPhoneInfo, the base for the fetch duration in seconds.
     */
    var syStartTime: Long = 0

    /**
     * Asks the config repository for the common event token right after a session is saved; both
     * callbacks ignore their result, so a failure here never changes the login flow.
     */
    private fun requestEventToken() {
        YQConfigRepository.getInstance().commonGetEventToken(object : YQICourseCallback<JSONObject> {
            override fun onSuccess(integer: JSONObject) {
            }

            override fun onFailure(e: ApiError) {
            }
        })
    }

    /**
     * 上报获取手机号耗时埋点
     *
     * @param syCode          闪验code
     * @param phoneInfoAllTime 获取手机号耗时（秒）
     */
    private fun reportPhoneNumberTime(syCode: Int, phoneInfoAllTime: String) {
        // Only the ready code is logged. Other phone-info codes leave the first-call flag
        // untouched, so is_first stays 1 until a fetch actually succeeds.
        when (syCode) {
            CODE_PHONE_READY -> {
                //埋点
                val activeParams = HashMap<String, String>()
                //是否是首次调用过此方法 1"是",0"不是"
                val isFirst = MmkvPrefs.getInstance().getBooleanOrDefault("IS_FIRST_GET_PHONE_NUMBER", true)
                // The flag defaults to true when the key was never written, so the first
                // successful fetch on a device reports 1 and every later one reports 0, because
                // the flag is cleared right after logging.
                activeParams["is_first"] = if (isFirst) "1" else "0"
                //从闪验获取手机号的耗时（秒）
                activeParams["time"] = phoneInfoAllTime
                activeParams["page_id"] = "20500"
                // phoneInfoAllTime arrives already converted to seconds as text; for example, a
                // 1,234 ms fetch is reported as "1.234".
                ActiveLogHelper.logOperation(20502, activeParams)
                MmkvPrefs.getInstance().putBoolean("IS_FIRST_GET_PHONE_NUMBER", false)
            }
        }
    }

    /**
     * 校验设备信息
     *
     * @param activity 来源Activity
     * @param syCode   闪验code
     */
    private fun checkDeviceData(activity: HostView, syCode: Int) {
        //上报注册事件
        reportRegisterEvent()
        //清除福利弹窗当天的展示次数
        val welfareDialogShowTimeKey = ("WELFARE_DIALOG_SHOW_TIME"
            + TimeUtils.getInstance().formatIsoDate(TimeUtils.getInstance().currentServerTime))
        // Both counters use keys suffixed with today's server date from formatIsoDate, so only
        // today's counter is reset to 0. reportRegisterEvent runs before this and clears the
        // stored scene, so later click reports in the same flow fall back to from_scene 4.
        MmkvPrefs.getInstance().putInt(welfareDialogShowTimeKey, 0)
        //清除福利领取弹窗时间
        AppRuntime.getInstance().setLastShowWelfareDialogTime(0L)
        //清除福利领取网页广告弹窗次数
        val yQWelfareWebViewTimeKey = "WELFARE_WEB_VIEW_TIME" + TimeUtils.getInstance().formatIsoDate(TimeUtils.getInstance().currentServerTime)
        MmkvPrefs.getInstance().putInt(yQWelfareWebViewTimeKey, 0)
        //查询当前设备是否有数据
        Injection.provideUserRepository().deviceGet(DeviceInfo.getDeviceId(), object : YQICourseCallback<YQUserDeviceGet> {
            // Reached only for a first registration. A device that already has data claims it
            // through receiveDeviceDataPhone; a null response or one without data sends the new
            // user to exam-target selection.
            override fun onSuccess(success: YQUserDeviceGet?) {
                if (success != null && success.isHasData) { //获取数据
                    receiveDeviceDataPhone(activity, syCode)
                } else { //没有数据
                    navigateToExamTarget(syCode)
                }
            }

            // A failed device lookup does not stop the login; the user is routed through
            // handleLoginError as after any normal login.
            override fun onFailure(e: ApiError) {
                handleLoginError(activity, syCode)
            }
        })
    }

    /**
     * 处理登录成功后页面展示
     *
     * @param activity 来源Activity
     * @param syCode   闪验code
     */
    private fun handleLoginError(activity: HostView, syCode: Int) {
        // Used after every successful login and after device-lookup failures. Code 1004 first
        // posts an RxBus event, and then handleLoginCode picks the destination for every code.
        if (syCode == 1004) {
            //登录后，发送事件
            RxBus.getInstance().post("USER_ERROR_KNOWLEDGE_CLAIM")
        }
        handleLoginCode(activity, syCode)
    }

    /**
     * 闪验一键登录，包装授权页回调
     * [startInterceptLogin]没有用这个方法
     */
    private fun startFlowWithCallbacks(
            activity: HostView, oneKeyType: String, alertFrom: Int, syCode: Int,
                                       oneKeyListener: OneKeyListener, authListener: DialogListener?, syCallback: AuthResultCallback?) {
        // Wraps the caller's listener so that login results trigger navigation and click reports
        // here. startOneKeyLoginFlow passes no AuthResultCallback further on, so syCallback is
        // reached only through the onLoginStatus wrapper below.
        startOneKeyLoginFlow(activity, oneKeyType, alertFrom, syCode, object : OneKeyListener {
            override fun onLoginResult(loginCode: Int) {
                // isA2a is true only for the no-block type and is forwarded to the intercept page
                // as INTENT_INTERCEPT_FROM_LOGIN_DIALOG.
                val isA2a = TextUtils.equals(oneKeyType, "SY_ONE_KEY_TYPE_NO_BLOCK")
                if (loginCode == 0) {
                    reportClickEvent(2)
                    // Integer.MAX_VALUE as syCode selects the tour page instead of the intercept
                    // page, the same test the back action uses in startOneKeyLoginAuth.
                    if (syCode == Integer.MAX_VALUE) {
                        navigateToTour()
                    } else {
                        navigateToIntercept(isA2a, syCode)
                        // The host is finished only when it is itself a YQInterceptActivity, and
                        // only after the new intercept route has been requested.
                        if (activity is YQInterceptActivity) {
                            activity.finish()
                        }
                    }
                } else if (loginCode == 1) {
                    reportClickEvent(4)
                    oneKeyListener.onLoginResult(1)
                    finishAuthActivity()
                }

            }

            override fun onLoginStatus(flag: Int) {
                // Status 1 comes from onActivityDestroyed, so syCallback learns the page is gone
                // through onResult(false). Status 0 (page created) is only forwarded.
                if (flag == 1) {
                    syCallback?.onResult(false)
                }
                oneKeyListener.onLoginStatus(flag)
            }
        }, authListener)
    }

    private fun navigateToExamTarget(syCode: Int) {
        Logger.logInfo(">>>>>intentToExamTarget>>>>>target==$syCode")
        // Marks that registration should continue to home. For code 1003 it also stores a back
        // bean of type 70 before routing.
        LoginStateManager.getInstance().setRegisterCompleteToHome(true)
        if (syCode == 1003) {
            val backBean = YQLoginBackBean()
            backBean.setBackType(70)
            val scheme = MmkvPrefs.getInstance().getStringOrDefault("PREFERENCE_ABTEST_OBJECT_ID", null)
            // The A/B object id is expected as "map_id" followed by digits, and stripping the
            // prefix gives the course id; for example, "map_id123" becomes 123. Ids without that
            // text leave the bean without a course id.
            if (scheme != null && scheme.contains("map_id")) {
                val map_id = Integer.parseInt(scheme.replace("map_id", ""))
                backBean.setCourseId(map_id)
            }
            LoginDataCache.getInstance().setLoginBackBean(backBean)
        }
        // Teacher-service builds go to the choose-exam-target route and all others to exam_target;
        // both routes carry INTENT_IS_FROM_REGISTER set to true.
        if (AppContext.getInstance().isTeacherService) {
            ARouter.getInstance()
                    .build("/login/choose_exam_target")
                    .withBoolean("INTENT_IS_FROM_REGISTER", true)
                    .navigation()
        } else {
            ARouter.getInstance()
                    .build("/login/exam_target")
                    .withBoolean("INTENT_IS_FROM_REGISTER", true)
                    .navigation()
        }
        // The auth page is closed only after the route request, and this also removes every SDK
        // listener.
        finishAuthActivity()
    }

    private fun navigateToHome() {
        Logger.logInfo(">>>>>intentToHome>>>>>YQLoginBackPage.getInstance().loginBackBean==" + YQGsonUtils.toJson(LoginDataCache.getInstance().getLoginBackBean()))
        // A stored back bean, if there is one, is posted through EventPoster before the home route
        // is requested; it is not cleared here.
        if (LoginDataCache.getInstance().getLoginBackBean() != null) {
            EventPoster.getInstance().postLoginBack(LoginDataCache.getInstance().getLoginBackBean())
        }
        // NEW_TASK together with CLEAR_TASK starts home in a fresh task, so Back from home does
        // not return to the login screens.
        ARouter.getInstance()
                .build("/homeactivity/home")
                .withString("INTENT_FORWARD_TAG", "闪验页面")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation()
    }

    private fun queryMapAndNavigate(activity: HostView, syCode: Int, mapId: Int) {
        // Looks up the map named by the A/B object id and then either keeps the user in place
        // (status 998 and the auth page closed), goes home, or does nothing when the query fails.
        Injection.provideMapsRepository().mapQuery(
            mapId,
            object : YQMapsDataSource.GetMapQueryCallback {
                // 地图查询成功后
                override fun onMapQueryLoaded(map: YQMap) {
                    var isCheckCurriculumFlag = false


                    val coursetype: Int = map.getType()
                    map.getExam()
                    // Course types 4, 5 and 6 count as usable only when progress exists and is
                    // bought or trial. Every other type uses map.isAdd() instead.
                    if (coursetype == 4
                            || coursetype == 5
                            || coursetype == 6
                    ) {
                        isCheckCurriculumFlag = null != map.getProgress()
                        if (isCheckCurriculumFlag) {
                            val hasBounght = map.getProgress().isBought == 1
                            val hasTying = map.getProgress().isTrial == 1
                            isCheckCurriculumFlag = hasBounght || hasTying
                            // Example: a type-5 map with isBought 0 and isTrial 0 under code 1002
                            // sets status 998 and stops here. The same map with isBought 1 under
                            // code 1003 instead stores a type-71 back bean with the map id and
                            // goes home.
                            if (!isCheckCurriculumFlag && syCode == 1002) {
                                activity.setStatus(998)
                                finishAuthActivity()

                                return
                            } else if (hasBounght && syCode == 1003) {
                                val backBean = YQLoginBackBean()
                                backBean.setBackType(71)
                                backBean.setCourseId(map.getId())
                                LoginDataCache.getInstance().setLoginBackBean(backBean)
                                navigateToHome()
                                return
                            }

                        }
                    } else {
                        // For types other than 4, 5 and 6, the decision depends only on whether
                        // the map has been added.
                        isCheckCurriculumFlag = map.isAdd()
                    }

                    val requestCode = syCode
                    // Code 1003 stays on the current page whatever the flag is, because the bought
                    // case under 1003 has already returned above.
                    if (requestCode == 1003) {
                        activity.hideLoading()
                        activity.setStatus(998)
                        finishAuthActivity()
                    } else {
                        // For other codes a usable map keeps the user in place and flags a
                        // question-bank refresh for 1005 and 1002. An unusable map, or a type 4–6
                        // map without progress, sends the user home.
                        if (isCheckCurriculumFlag) {
                            if (requestCode == 1005) {
                                AppRuntime.getInstance().setRefreshQuestionBank(true)
                            }
                            if (syCode == 1002) {
                                AppRuntime.getInstance().setRefreshQuestionBank(true)
                            }
                            activity.setStatus(998)
                            finishAuthActivity()
                        } else {
                            navigateToHome()
                        }
                    }
                }

                // On a failed query neither navigation nor finishAuthActivity runs, so the auth
                // page and its listeners stay as they were.
                override fun onDataNotAvailable(throwable: ApiError) {
                    // 不做跳转
                }
            })
    }

    private fun navigateToTour() {
        // Tour route with INTENT_IS_SHOW set; used whenever syCode is Integer.MAX_VALUE.
        ARouter.getInstance().build("/login/tour").withString("INTENT_FORWARD_TAG", "闪验页面").withBoolean("INTENT_IS_SHOW", true).navigation()
    }

    private fun navigateToPolicy(activity: Activity, isAgree: Boolean) {
        // isAgree picks both the document URL and the matching title string: true gives the user
        // agreement and false the login policy.
        ARouter.getInstance()
                .build("/login/policy")
                .withString("INTENT_FORWARD_TAG", "用户隐私协议")
                .withString("URL", if (isAgree) "https://www.agreements.example/agreement/userAgreement.html" else "https://www.agreements.example/agreement/loginPolicy.html")
                .withString("INTENT_WEBVIEW_TITLE", activity.getString(if (isAgree) R.string.title_activity_policy_person else R.string.title_activity_policy_login))
                .navigation()
    }

    /**
     * 闪验 -- 非阻断型登录上报
     */
    private fun reportNoBlockClick(oneKeyType: String, alertFrom: Int, syCode: Int) {
        // Only the no-block type is reported. The event is also skipped when alertFrom is not one
        // of the four sources known to getAlertSource.
        if (!TextUtils.equals(oneKeyType, "SY_ONE_KEY_TYPE_NO_BLOCK")) {
            return
        }
        val activeParams = HashMap<String, String>()
        val ysf = getAlertSource(alertFrom).toString()
        if ("-1" != ysf) {
            // clicked_type is whatever the caller passes, which at destroy time is the value last
            // stored in AppRuntime (1 after a token login). The stored value is then set to 5, so
            // a second destroy without a new click reports 5.
            activeParams["clicked_type"] = syCode.toString()
            //弹出来源
            activeParams["alert_from_source"] = ysf
            //ABTEST场景(字符串）
            activeParams["ab_test"] = AbTestManager.getScene15Value(0).toString()
            // Keys from pageParams are added last, so a matching key there replaces the value set
            // above.
            if (this::pageParams.isInitialized) {
                activeParams.putAll(pageParams)
            }
            ActiveLogHelper.logOperation(8, activeParams)
            AppRuntime.getInstance().setLoginClickedType(5)
        }
    }


    // region OneKeyDialog


    fun startSceneLogin(
        activity: HostView, params: Map<String, String>?, oneKeyType: String,
        alertFrom: Int, fromPage: Int, stage: Int,
        oneKeyListener: OneKeyListener,
        authListener: DialogListener,
        syCallback: AuthResultCallback?
    ) {
        // Returns silently when the one-key SDK switch is off, and then none of the listeners is
        // called.
        if (!YQSDKManagerCheck.isShanYanSwitchOpen()) {
            return
        }
        // A null params keeps the previous pageParams instead of clearing them.
        if (params != null) {
            pageParams = params
        }
        //如果sycode已经被赋值，则保存的scene要修改
        if (AppRuntime.getInstance().getSyCode() == CODE_PHONE_READY) {
            if (alertFrom == 2) {
                AppRuntime.getInstance().setFinishRegisterFromScene("5_2isFirst" + stage)
            } else {
                AppRuntime.getInstance().setFinishRegisterFromScene("5_1")
            }
            // fromPage, not a phone-info code, is passed on as syCode, so it drives the later
            // handleLoginCode routing. On this cached path onResult(true) comes after the flow
            // starts, while on the fetch path below it comes first.
            startFlowWithCallbacks(activity, oneKeyType, alertFrom, fromPage, oneKeyListener, authListener, syCallback)
            syCallback?.onResult(true)
            return
        }
        // The start time is taken only when a real fetch follows, so the cached path logs no
        // duration.
        syStartTime = System.currentTimeMillis()
        OneKeyLoginManager.getInstance().getPhoneInfo { code, message ->
            System.out.println(">>>>>闪验取号>>>>>_code==$code _result==$message")
            recordPhoneInfoResult(code)
            // Caching the code lets the next entry point skip the fetch when this one was ready.
            AppRuntime.getInstance().setSyCode(code)
            // onResult(true) is sent for every fetch result, ready or not; a failed fetch is then
            // reported separately through authListener.onFailed.
            syCallback?.onResult(true)
            if (code == CODE_PHONE_READY) {
                if (alertFrom == 2) {
                    AppRuntime.getInstance().setFinishRegisterFromScene("5_2isFirst" + stage)
                } else {
                    AppRuntime.getInstance().setFinishRegisterFromScene("5_1")
                }
                startFlowWithCallbacks(activity, oneKeyType, alertFrom, fromPage, oneKeyListener, authListener, syCallback)
            } else {
                // Any code other than ready reaches the caller only as onFailed; the code itself
                // is not passed on.
                authListener.onFailed()
            }
        }
    }


    fun startOneKeyLoginFlow(
        activity: HostView,
        oneKeyType: String,
        alertFrom: Int,
        syCode: Int,
        oneKeyListener: OneKeyListener?,
        authListener: DialogListener?
    ) {
        // Opens the auth page without an AuthResultCallback. The only difference from
        // startOneKeyLoginPage is that authListener here receives onFailed when the page cannot be
        // opened.
        prepareOneKeyLogin(activity, oneKeyType, alertFrom, syCode, null, oneKeyListener, authListener)
    }

    fun startOneKeyLoginPage(
        activity: HostView,
        oneKeyType: String,
        alertFrom: Int,
        syCode: Int,
        oneKeyListener: OneKeyListener?
    ) {
        // Same path with no DialogListener, so a failure to open the page reaches no caller.
        prepareOneKeyLogin(activity, oneKeyType, alertFrom, syCode, null, oneKeyListener, null)
    }

    private fun prepareOneKeyLogin(
        activity: HostView,
        oneKeyType: String,
        alertFrom: Int,
        syCode: Int,
        syCallback: AuthResultCallback?,
        oneKeyListener: OneKeyListener?,
        authListener: DialogListener?
    ) {
        // The config is built first, which logs its scene events. The no-block config reads
        // pageParams directly, so an entry point must set them before this runs.
        startOneKeyLoginWithConfig(activity, oneKeyType, alertFrom, syCode, buildAuthUiConfig(activity, oneKeyType, alertFrom, oneKeyListener), syCallback, oneKeyListener, authListener)
    }

    // endregion

    /**
     * 预取手机号
     */
    fun requestPhoneInfo(callback: PhoneInfoCallback, params: Map<String, String>) {
        // Prefetches the phone number without opening any page, and returns without calling back
        // when the switch is off.
        if (!YQSDKManagerCheck.isShanYanSwitchOpen()) {
            return
        }
        pageParams = params
        syStartTime = System.currentTimeMillis()
        // A cached ready code is reported with isOverTime false and without a new timing event.
        if (AppRuntime.getInstance().getSyCode() == CODE_PHONE_READY) {
            callback.onPhoneInfo(CODE_PHONE_READY, false)
            return
        }
        OneKeyLoginManager.getInstance().getPhoneInfo { code, message ->
            phoneInfoTime = System.currentTimeMillis()
            //获取手机号时间是否大于1.5秒
            val isOverTime = (phoneInfoTime.toDouble() - syStartTime) / 1000 > 1.5
            // Example: a fetch started at 10,000 ms and answered at 11,600 ms takes 1.6 s, more
            // than 1.5, so isOverTime is true. recordPhoneInfoResult reads the clock again a
            // moment later for the logged duration.
            recordPhoneInfoResult(code)
            // The callback runs before setSyCode, so a getSyCode call inside it still sees the
            // previous value.
            callback.onPhoneInfo(code, isOverTime)
            AppRuntime.getInstance().setSyCode(code)
            System.out.println(">>>>>闪验取号>>>>>_code==" + code + " _result==" + message + " _time"
                    + phoneInfoTime + " _syStartTime" + syStartTime + " =="
                    + (phoneInfoTime - syStartTime))
        }
    }

    /**
     * Unlike startSceneLogin, this always fetches the phone number and ignores any cached ready
     * code. A ready result opens the intercept-styled page through startAuthPage; SyCallback gets
     * 0 when the page is being opened and 1 when the fetch fails.
     */
    fun startInterceptLogin(activity: HostView, params: Map<String, String>, alertFrom: Int,
                            syCode: Int, syCallback: SyCallback, oneKeyListener: OneKeyListener) {
        if (!YQSDKManagerCheck.isShanYanSwitchOpen()) {
            return
        }
        pageParams = params
        syStartTime = System.currentTimeMillis()

        OneKeyLoginManager.getInstance().getPhoneInfo { code, message ->
            System.out.println(">>>>>闪验取号>>>>>_code==$code _result==$message")
            AppRuntime.getInstance().setSyCode(code)
            recordPhoneInfoResult(code)

            if (code == CODE_PHONE_READY) {
                syCallback.onPhoneInfoResult(0)
                val oneKeyType = "SY_ONE_KEY_TYPE_INTERCEPT"
                val config = buildAuthUiConfig(activity, oneKeyType, alertFrom, oneKeyListener)
                // The theme is installed before startAuthPage calls openLoginAuth, so the page
                // opens with the intercept layout.
                OneKeyLoginManager.getInstance().setAuthThemeConfig(config, null)
                startAuthPage(activity, "SY_ONE_KEY_TYPE_INTERCEPT", syCode, syCallback, oneKeyListener)
            } else {
                syCallback.onPhoneInfoResult(1)
            }

        }
    }


    /**
     * Same sequence as startInterceptLogin but with the tour type, which also makes startAuthPage
     * push page tracking and report login results.
     */
    fun startTourLogin(activity: HostView, params: Map<String, String>, alertFrom: Int,
                       syCode: Int, syCallback: SyCallback, oneKeyListener: OneKeyListener) {
        if (!YQSDKManagerCheck.isShanYanSwitchOpen()) {
            return
        }
        pageParams = params
        syStartTime = System.currentTimeMillis()
        OneKeyLoginManager.getInstance().getPhoneInfo { code, message ->
            System.out.println(">>>>>闪验取号>>>>>_code==$code _result==$message")
            recordPhoneInfoResult(code)
            AppRuntime.getInstance().setSyCode(code)
            if (code == CODE_PHONE_READY) { //取号成功
                syCallback.onPhoneInfoResult(0)
                val oneKeyType = "SY_ONE_KEY_TYPE_TOUR"
                val _config: ShanYanUIConfig? = buildAuthUiConfig(activity, oneKeyType, alertFrom, oneKeyListener)
                OneKeyLoginManager.getInstance().setAuthThemeConfig(_config, null)
                startAuthPage(activity, "SY_ONE_KEY_TYPE_TOUR", syCode, syCallback, oneKeyListener)
            } else {
                syCallback.onPhoneInfoResult(1)
            }

        }
    }

    /**
     * Progress callbacks for startInterceptLogin and startTourLogin: the phone-info result comes
     * first, then the raw open-page status code, then onTokenReceived and onLoginSuccess as the
     * token login proceeds.
     */
    interface SyCallback {

        fun onPhoneInfoResult(type: Int) //取号结果(0 成功拉起闪验，1 取号失败)
        fun onAuthPageStatus(code: Int) //授权页状态
        fun onLoginSuccess() //一键登录成功

        fun onTokenReceived() //获取LoginToken成功
    }

    fun startOneKeyLogin(
        activity: HostView, params: Map<String, String>, oneKeyType: String,
        alertFrom: Int, fromPage: Int, oneKeyListener: OneKeyListener,
        authListener: DialogListener
    ) {
        pageParams = params
        // The delegate is given no AuthResultCallback and stores params again itself.
        startOneKeyLoginInternal(activity, params, oneKeyType, alertFrom, fromPage, oneKeyListener, authListener, null)
    }

    /**
     * Works like startSceneLogin, but the scene is written only for the no-block type, as "2_"
     * plus the alert source; for example, alertFrom 38 gives "2_2".
     */
    fun startOneKeyLoginInternal(
        activity: HostView, params: Map<String, String>, oneKeyType: String,
        alertFrom: Int, fromPage: Int, oneKeyListener: OneKeyListener,
        authListener: DialogListener, syCallback: AuthResultCallback?
    ) {
        if (!YQSDKManagerCheck.isShanYanSwitchOpen()) {
            return
        }
        pageParams = params
        if (AppRuntime.getInstance().getSyCode() == CODE_PHONE_READY) {
            if (TextUtils.equals(oneKeyType, "SY_ONE_KEY_TYPE_NO_BLOCK")) {
                AppRuntime.getInstance().setFinishRegisterFromScene("2_" + getAlertSource(alertFrom))
            }
            // On the cached path the flow is started before onResult(true), matching
            // startSceneLogin.
            startFlowWithCallbacks(activity, oneKeyType, alertFrom, fromPage, oneKeyListener, authListener, syCallback)
            syCallback?.onResult(true)
            return
        }
        syStartTime = System.currentTimeMillis()
        OneKeyLoginManager.getInstance().getPhoneInfo { code, message ->
            System.out.println(">>>>>闪验取号>>>>>_code==$code _result==$message")
            recordPhoneInfoResult(code)
            AppRuntime.getInstance().setSyCode(code)
            syCallback?.onResult(true)
            if (code == CODE_PHONE_READY) {
                if (TextUtils.equals(oneKeyType, "SY_ONE_KEY_TYPE_NO_BLOCK")) {
                    AppRuntime.getInstance().setFinishRegisterFromScene("2_" + getAlertSource(alertFrom))
                }
                startFlowWithCallbacks(activity, oneKeyType, alertFrom, fromPage, oneKeyListener, authListener, syCallback)
            } else {
                // Any code other than ready reaches the caller only as onFailed.
                authListener.onFailed()
            }
        }
    }

    /**
     * a2a 开始拉起授权页
     */
    private fun startOneKeyLoginAuth(
        activity: HostView, oneKeyType: String, alertFrom: Int,
        syCode: Int, oneKeyListener: OneKeyListener?, authListener: DialogListener?
    ) {
        //拉起授权页时显示loading效果
        OneKeyLoginManager.getInstance().setLoadingVisibility(true)
        //设置一键登录关键事件监听
        OneKeyLoginManager.getInstance().setLoginActivityStatusListener(object : LoginActivityStatusListener {
            //一键登录控件加载完成的时候执行此回调
            override fun onActivityCreated(activity: Activity?) {
                // Registers three SDK hooks (page lifecycle, open and login results, action
                // clicks) and then opens the page. Because finishAuthActivity removes all
                // listeners, each flow registers them again here. The captured activity lets the
                // consent dialog attach to the auth page.
                currentActivity = activity
                System.out.println(">>>>>闪验授权页启动>>> onActivityCreated")
                oneKeyListener?.onLoginStatus(0)
                // Page tracking is pushed only for the agree-personal and tour types, while
                // popPage runs on every destroy.
                if (TextUtils.equals(oneKeyType, "SY_ONE_KEY_TYPE_AGREE_PERSONAL") || TextUtils.equals(oneKeyType, "SY_ONE_KEY_TYPE_TOUR")) {
                    pageRecord = ActivityAdTracker(activity)
                    pageRecord!!.putString("page_id", "20500")
                    AlbeDorManager.getInstance().pushAdPage(pageRecord)
                    AlbeDorManager.getInstance().reportPreviousPages()
                }
            }

            //一键登录控件销毁时执行此回调
            override fun onActivityDestroyed(activity: Activity?) {
                System.out.println(">>>>>闪验授权页销毁监听>>> onActivityDestroyed>>")
                // For the no-block type the destroy itself sends the click report and closes the
                // flow, so closing the page in any way ends the attempt.
                if (TextUtils.equals(oneKeyType, "SY_ONE_KEY_TYPE_NO_BLOCK")) {
                    reportNoBlockClick(oneKeyType, alertFrom, AppRuntime.getInstance().getLoginClickedType())
                    finishAuthActivity()
                }
                oneKeyListener?.onLoginStatus(1)
                AlbeDorManager.getInstance().popPage()
            }
        })
        //OpenLoginAuthListener 判断授权页是否拉起，OneKeyLoginListener 处理授权页点击事件和获取LoginToken
        OneKeyLoginManager.getInstance().openLoginAuth(false, object : OpenLoginAuthListener {
            override fun getOpenLoginAuthStatus(code: Int, result: String?) {
                // Hides the loading indicator shown before openLoginAuth whatever the outcome;
                // only a failed open is passed to the caller.
                OneKeyLoginManager.getInstance().setLoadingVisibility(false)
                if (code == CODE_SUCCESS) { // 拉起一键登录授权页成功
                    Logger.logInfo(">>>>>闪验授权页拉起成功>>>>>_code==$code _result==$result")
                } else {// 拉起一键登录授权页失败

                    authListener?.onFailed()

                }
            }
        }, object : OneKeyLoginListener {
            override fun getOneKeyLoginStatus(code: Int, result: String) {
                OneKeyLoginManager.getInstance().setLoadingVisibility(false)
                Logger.logInfo(">>>>>闪验用户点击授权页返回>>>>>_code==" + code + " _result==" + result)
                when (code) {
                    CODE_OTHER_LOGIN -> {// 用户点击授权页返回
                        Logger.logInfo(">>>>>闪验用户点击授权页返回>>>>>oneKeyType==$oneKeyType")
                        // Every back or other-login action is reported as click type 3 before the
                        // per-type handling below.
                        reportClickEvent(3)
                        when (oneKeyType) {
                            "SY_ONE_KEY_TYPE_AGREE_PERSONAL" -> {
                                // Back from agree-personal logs the page-open event, sets the
                                // gov-agreement flag to false and the visitor-first-home flag to
                                // true, restarts the transition route in a fresh task and clears
                                // the scene.
                                reportAuthPageOpen()
                                PreferenceStore.getInstance().putBoolean("PREFERENCE_HAS_AGREE_GOV", false)
                                MmkvPrefs.getInstance().putBoolean("KEY_VISITOR_FIRST_INTENT_TO_HOME", true)
                                ARouter.getInstance()
                                    .build("/base/sy_transition")
                                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    .withString("INTENT_FORWARD_TAG", javaClass.simpleName)
                                    .navigation()
                                AppRuntime.getInstance().setFinishRegisterFromScene(null)
                                return
                            }
                            "SY_ONE_KEY_TYPE_MINE", "SY_ONE_KEY_TYPE_NO_BLOCK" -> {
                                // Mine and no-block only close the page. Every other type routes
                                // to tour or intercept in the same way as startFlowWithCallbacks.
                                finishAuthActivity()
                                AppRuntime.getInstance().setFinishRegisterFromScene(null)
                            }
                            else -> {
                                if (syCode == Integer.MAX_VALUE) {
                                    navigateToTour()
                                } else {
                                    navigateToIntercept(false, syCode)
                                    if (activity is YQInterceptActivity) {
                                        activity.finish()
                                    }
                                }
                            }
                        }
                    }
                    CODE_SUCCESS//获取LoginToken成功
                    -> {
                        // With no network a token that has arrived is not used: a hint is shown
                        // and the page stays open. A quick second tap shows the fast-click message
                        // instead of logging in twice.
                        if (!NetworkHelper.isNetworkAvailable()) {
                            show4GNetworkTip(activity)
                        } else {
                            if (FastClickChecker.isFastClick()) {
                                activity.setPageIndex(R.string.fast_text)
                            } else {
                                reportClickEvent(1)
                                AppRuntime.getInstance().setLoginClickedType(1)
                                // The SDK result is JSON whose token field is exchanged for a
                                // session; optString gives an empty string when the field is
                                // missing.
                                val json = JSONObject(result)
                                val token = json.optString("token")
                                Injection.provideUserRepository().userFlashLogin(token, DeviceInfo.getDeviceModel(), object : YQICourseCallback<YQUserLogin> {
                                    override fun onSuccess(integer: YQUserLogin) {
                                        AbTestManager.reset()
                                        UserSession.getInstance().saveLogin(integer)
                                        //注册SDK事件
                                        requestEventToken()
                                        // The first-login flag is persisted before routing. First
                                        // registrations register the app, check device data and
                                        // upload meta info, while returning users go straight to
                                        // routing.
                                        val isFirstLogin = integer.isFirstRegister
                                        MmkvPrefs.getInstance().putBoolean("KEY_IS_FIRST_LOGIN", isFirstLogin)
                                        reportLoginResult(1, oneKeyType)
                                        if (isFirstLogin) {
                                            YQUserRepository.getInstance().appRegister(activity.getAppContext())
                                            checkDeviceData(activity, syCode)
                                            uploadIdfa()
                                        } else {
                                            handleLoginError(activity, syCode)
                                        }
                                    }

                                    override fun onFailure(throwable: ApiError?) {
                                        // Error codes 686 and 687 keep the page open and re-enable
                                        // the item named by the code through setItemEnabled. Any
                                        // other error goes to initPlugin and closes the page, and
                                        // both cases log a failed result.
                                        if (throwable!!.code != 686 && throwable.code != 687) {
                                            activity.initPlugin(activity.getAppContext(), throwable)
                                            finishAuthActivity()
                                        } else {
                                            activity.setItemEnabled(throwable.code, true)
                                        }
                                        reportLoginResult(0, oneKeyType)
                                    }

                                })
                            }
                        }
                    }
                    // Overload only sets a message, and the page stays open.
                    CODE_OVERLOAD -> activity.setTitle2(activity.getFormattedString(R.string.login_overload))
                    else//获取LoginToken失败
                    -> {
                        // A token failure with no network or on Wi-Fi shows the mobile-data hint,
                        // and only other connections get the generic failure text. This flow does
                        // not close the page on failure, unlike startAuthPage.
                        if (!NetworkHelper.isNetworkAvailable()) {
                            show4GNetworkTip(activity)
                        } else {
                            if (NetworkHelper.getInstance().isWifiConnected) {
                                show4GNetworkTip(activity)
                            } else {
                                Logger.logInfo(">>>>>闪验用户点击登录获取token失败>>>>>_code==$code   _result==$result")
                                activity.setTitle2(activity.getFormattedString(R.string.login_faild))
                            }
                        }
                    }
                }
            }
        })
        //未勾选协议时点击登录，弹出协议确认框
        OneKeyLoginManager.getInstance().setActionListener { type, actionCode, message ->
            if (type == 3 && actionCode == 0) {
                // currentActivity is null until an auth page has been created, and in that case no
                // dialog is shown.
                val authActivity = currentActivity ?: return@setActionListener
                showIndefiniteToast(authActivity)
            }
        }
    }

    private fun buildAuthUiConfig(
        activity: HostView,
        oneKeyType: String,
        alertFrom: Int,
        oneKeyListener: OneKeyListener?
    ): ShanYanUIConfig {
        // Every call logs the one-key scene event before a config is chosen, and the no-block type
        // also logs the shown event. Unknown types fall back to the current-phone layout, the same
        // one used by intercept and agree-personal.
        reportOneKeyScene()
        var uiConfig: ShanYanUIConfig
        when (oneKeyType) {
            "SY_ONE_KEY_TYPE_NO_BLOCK" -> {
                reportShanYanShown(alertFrom)
                uiConfig = LoginUiConfigs.buildPracticeConfig(
                    activity.getAppContext(),
                    pageParams, alertFrom, oneKeyListener
                )
            }
            "SY_ONE_KEY_TYPE_AGREE_PERSONAL" -> uiConfig = LoginUiConfigs.buildCurrentPhoneConfig(
                activity.getAppContext(),
                oneKeyListener
            )
            "SY_ONE_KEY_TYPE_INTERCEPT" -> uiConfig = LoginUiConfigs.buildCurrentPhoneConfig(
                activity.getAppContext(),
                oneKeyListener
            )
            "SY_ONE_KEY_TYPE_MINE" -> uiConfig = LoginUiConfigs.buildOtherLoginConfig(
                activity.getAppContext(),
                alertFrom,
                oneKeyListener
            )
            "SY_ONE_KEY_TYPE_TOUR" -> uiConfig = LoginUiConfigs.buildPhoneConfig(
                activity.getAppContext(),
                alertFrom,
                oneKeyListener
            )
            else -> uiConfig = LoginUiConfigs.buildCurrentPhoneConfig(
                activity.getAppContext(),
                oneKeyListener
            )
        }
        return uiConfig
    }

    /**
     * 领取设备数据
     */
    private fun receiveDeviceDataPhone(
        activity: HostView,
        syCode: Int
    ) {
        // Claims the data stored for this device for the new user. Success replaces the saved
        // session with the returned one before routing and then logs device info; failure marks
        // the user logged out and sends them to exam-target selection.
        Injection.provideUserRepository().userReceiveDeviceData(object : YQICourseCallback<YQUserLogin> {
            override fun onSuccess(login: YQUserLogin?) {
                AbTestManager.reset()
                UserSession.getInstance().saveLogin(login)
                handleLoginError(activity, syCode)
                reportAuthDeviceInfo(activity)
            }

            override fun onFailure(error: ApiError) {
                LoginStatusHolder.getInstance().setLoginState(false)
                navigateToExamTarget(syCode)
            }
        })
    }

    private fun reportOneKeyScene() {
        // Parses the scene string written by the entry points: the first of "1_", "2_", "3_" or
        // "5_" that it contains sets from_scene, and no string gives 4. For example, "2_3" gives
        // from_scene 2 and sub "3", "5_2isFirst3" gives 5 with sub "2" from index 2 and
        // first_popup "3", and "5_1" gives 5 with sub "1".
        val registerFromScene = AppRuntime.getInstance().getFinishRegisterFromScene()
        var fromScene = 4
        var guoKaoRegisterIsFirst = "-1"
        var guoKaoOrMapId = "-1"
        if (registerFromScene != null) {
            val length = registerFromScene.length
            when {
                // Order matters: a string that contains several markers is classified by the first
                // branch that matches.
                registerFromScene.contains("1_") -> {
                    fromScene = 1
                }
                registerFromScene.contains("2_") -> {
                    fromScene = 2
                    guoKaoRegisterIsFirst = registerFromScene.substring(length - 1, length)
                }
                registerFromScene.contains("3_") -> {
                    fromScene = 3
                    guoKaoRegisterIsFirst = registerFromScene.substring(length - 1, length)
                }
                registerFromScene.contains("5_") -> {
                    fromScene = 5
                    // Index 2 is the character right after "5_", the alertFrom digit written by
                    // startSceneLogin.
                    guoKaoRegisterIsFirst = registerFromScene.substring(2, 3)
                    if (registerFromScene.contains("isFirst")) {
                        guoKaoOrMapId = registerFromScene.substring(length - 1, length)
                    }
                    
                }
            }
        }
        val activeParams = HashMap<String, String>()
        //主渠道
        activeParams["from_scene"] = fromScene.toString()
        // sub_from_scene and first_popup are left out when they still hold their "-1" default.
        if ("-1" != guoKaoRegisterIsFirst) {
            //子渠道
            activeParams["sub_from_scene"] = guoKaoRegisterIsFirst
        }
        activeParams["visitor_ab_test"] = AbTestManager.getScene15Value(0).toString()
        if ("-1" != guoKaoOrMapId) {
            activeParams["first_popup"] = guoKaoOrMapId
        }
        // Keys from pageParams are added last and replace any matching key computed above.
        if (this::pageParams.isInitialized) {
            activeParams.putAll(pageParams)
        }
        ActiveLogHelper.logOperation(10, activeParams)
    }

    /**
     * 闪验授权页--登录按钮
     */
    private fun reportLoginResult(syCode: Int, oneKeyType: String) {
        // Only the agree-personal and tour types report. syCode here is the result flag (1
        // success, 0 failure), not a flow code.
        if (TextUtils.equals(oneKeyType, "SY_ONE_KEY_TYPE_AGREE_PERSONAL") || TextUtils.equals(oneKeyType, "SY_ONE_KEY_TYPE_TOUR")) {
            val activeParams = HashMap<String, String>()
            activeParams["page_id"] = "20500"
            //登录结果: 0失败，1成功
            activeParams["sh_login_result"] = syCode.toString()
            ActiveLogHelper.logOperation(20503, activeParams)
        }
    }

    /**
     * Auth-page variant for the intercept and tour flows. The open status goes to SyCallback, back
     * returns -1 to the listener and closes the page, and token handling closes the page except on
     * no network, fast click, overload, Wi-Fi token failure and the 686/687 errors.
     */
    private fun startAuthPage(
        activity: HostView,
        oneKeyType: String,
        syCode: Int,
        syCallback: SyCallback,
        oneKeyListener: OneKeyListener
    ) {
        //拉起授权页时显示loading效果
        OneKeyLoginManager.getInstance().setLoadingVisibility(true)
        //设置一键登录关键事件监听
        OneKeyLoginManager.getInstance().setLoginActivityStatusListener(object : LoginActivityStatusListener {
            //一键登录控件加载完成的时候执行此回调
            override fun onActivityCreated(activity: Activity?) {
                currentActivity = activity
                System.out.println(">>>>>闪验授权页启动>>> onActivityCreated")
                oneKeyListener.onLoginStatus(0)
                // Only the tour type pushes a page tracker here; the destroy callback pops a page
                // for both types.
                if (TextUtils.equals(oneKeyType, "SY_ONE_KEY_TYPE_TOUR")) {
                    pageRecord = ActivityAdTracker(activity)
                    pageRecord!!.putString("page_id", "20500")
                    AlbeDorManager.getInstance().pushAdPage(pageRecord)
                    AlbeDorManager.getInstance().reportPreviousPages()
                }
            }

            //一键登录控件销毁时执行此回调
            override fun onActivityDestroyed(activity: Activity?) {
                System.out.println(">>>>>闪验授权页销毁监听>>> onActivityDestroyed>>")
                oneKeyListener.onLoginStatus(1)
                AlbeDorManager.getInstance().popPage()
            }
        })
        //OpenLoginAuthListener 判断授权页是否拉起，OneKeyLoginListener 处理授权页点击事件和获取LoginToken
        OneKeyLoginManager.getInstance().openLoginAuth(false, object : OpenLoginAuthListener {
            override fun getOpenLoginAuthStatus(code: Int, result: String?) {
                OneKeyLoginManager.getInstance().setLoadingVisibility(false)
                // The raw SDK open-status code is forwarded unchanged, whether the page opened or
                // not.
                syCallback.onAuthPageStatus(code)
            }
        }, object : OneKeyLoginListener {
            override fun getOneKeyLoginStatus(code: Int, result: String) {
                OneKeyLoginManager.getInstance().setLoadingVisibility(false)
                when (code) {
                    CODE_OTHER_LOGIN -> {// 用户点击授权页返回
                        reportClickEvent(3)
                        // Back or other-login reaches the listener as -1 before the page closes
                        // and the scene is cleared.
                        oneKeyListener.onLoginResult(-1)
                        finishAuthActivity()
                        AppRuntime.getInstance().setFinishRegisterFromScene(null)
                    }
                    CODE_SUCCESS//获取LoginToken成功
                    -> {
                        // onTokenReceived fires before the network and fast-click checks, so it
                        // can be called even when no login request follows. Any exception thrown
                        // while parsing or starting the request is printed and closes the page.
                        try {
                            syCallback.onTokenReceived()
                            if (!NetworkHelper.isNetworkAvailable()) {
                                show4GNetworkTip(activity)
                                return
                            }
                            if (FastClickChecker.isFastClick()) {
                                activity.setPageIndex(R.string.fast_text)
                                return
                            }
                            reportClickEvent(1)
                            val json = JSONObject(result)
                            val token = json.optString("token")
                            Injection.provideUserRepository().userFlashLogin(token, DeviceInfo.getDeviceModel(), object : YQICourseCallback<YQUserLogin> {

                                override fun onSuccess(userLogin: YQUserLogin) {
                                    // onLoginSuccess fires before the session is saved; the
                                    // countdown reset happens only in this variant.
                                    syCallback.onLoginSuccess()
                                    AbTestManager.reset()
                                    TimeUtils.getInstance().resetCountDown(-1)
                                    UserSession.getInstance().saveLogin(userLogin)
                                    //注册SDK事件
                                    requestEventToken()
                                    val isFirstLogin = userLogin.isFirstRegister
                                    MmkvPrefs.getInstance().putBoolean("KEY_IS_FIRST_LOGIN", isFirstLogin)
                                    reportLoginResult(1, oneKeyType)
                                    if (isFirstLogin) {
                                        YQUserRepository.getInstance().appRegister(activity.getAppContext())
                                        checkDeviceData(activity, syCode)
                                        uploadIdfa()
                                    } else {
                                        handleLoginError(activity, syCode)
                                    }
                                    // The page closes after routing has started, for both first
                                    // and returning users.
                                    finishAuthActivity()
                                }

                                override fun onFailure(throwable: ApiError?) {
                                    // Same split as in startOneKeyLoginAuth: codes 686 and 687
                                    // keep the page and re-enable an item, and other errors close
                                    // it.
                                    if (throwable!!.code != 686 && throwable.code != 687) {
                                        activity.initPlugin(activity.getAppContext(), throwable)
                                        finishAuthActivity()
                                    } else {
                                        activity.setItemEnabled(throwable.code, true)
                                    }
                                    reportLoginResult(0, oneKeyType)
                                }
                            })
                        } catch (e: Exception) {
                            e.printStackTrace()
                            finishAuthActivity()
                        }
                    }
                    CODE_OVERLOAD -> activity.setTitle2(activity.getFormattedString(R.string.login_overload))
                    else//获取LoginToken失败
                    -> {
                        if (!NetworkHelper.isNetworkAvailable()) {
                            show4GNetworkTip(activity)
                            return
                        }
                        // Same checks as the other variant, but a token failure on other
                        // connections also closes the page.
                        if (NetworkHelper.getInstance().isWifiConnected) {
                            show4GNetworkTip(activity)
                            return
                        }
                        System.out.println(">>>>>闪验用户点击登录获取token失败>>>>>_code==$code   _result==$result")
                        activity.setTitle2(activity.getFormattedString(R.string.login_faild))
                        finishAuthActivity()
                    }
                }
            }
        })
        //未勾选协议时点击登录，弹出协议确认框
        OneKeyLoginManager.getInstance().setActionListener { type, actionCode, message ->
            if (type == 3 && actionCode == 0) {
                val authActivity = currentActivity ?: return@setActionListener
                showIndefiniteToast(authActivity)
            }
        }
    }

    /**
     * 协议确认弹框
     */
    fun showIndefiniteToast(activity: Activity?) {
        // Builds the non-cancelable consent dialog shown over the auth page when login is tapped
        // while the agreement box is unticked.
        if (activity == null) {
            return
        }
        val contentView = activity.layoutInflater.inflate(R.layout.dialog_clause_sy, null, false)
        val title = contentView.findViewById<TextView>(R.id.tv_title)
        val tvContent = contentView.findViewById<TextView>(R.id.content)
        val spannableString = SpannableString(activity.getString(R.string.agree_clause_content))
        val url = "https://www.agreements.example/agreement/userAgreement.html"
        val spannableURL = object : URLSpanNoUnderline(url) {
            override fun onClick(widget: View) {
                if (FastClickChecker.isFastClick()) {
                    (activity as? YQBaseActivity)?.showToastWithContext(activity, R.string.fast_text)
                    return
                }
                navigateToPolicy(activity, true)
            }
        }
        // The link ranges are fixed character offsets into agree_clause_content: 11 to 17 is the
        // user agreement and 18 to the end is the login policy. Rewording that string means these
        // offsets must move too.
        spannableString.setSpan(spannableURL, 11, 17, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        val isNight = AppSettings.getInstance().isNightMode
        val isTeacher = AppContext.getInstance().isTeacherService
        val typedValue = TypedValue()
        activity.theme?.resolveAttribute(R.attr.color_17dcb6_17dcb6_44b6fe_44b6fe, typedValue, true)
        // The link color depends only on whether the app is the teacher service, not on night
        // mode.
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(activity, if (isTeacher) R.color.color_17dcb6 else R.color.color_44b6fe)), 11, 17, 0)

        val url2 = "https://www.agreements.example/agreement/loginPolicy.html"
        val spannableURL2 = object : URLSpanNoUnderline(url2) {
            override fun onClick(widget: View) {
                if (FastClickChecker.isFastClick()) {
                    (activity as? YQBaseActivity)?.showToastWithContext(activity, R.string.fast_text)
                    return
                }
                navigateToPolicy(activity, false)
            }
        }
        // The second span runs to the current string length, so any text after the policy name
        // also opens the login policy.
        spannableString.setSpan(spannableURL2, 18, spannableString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(activity, if (isTeacher) R.color.color_17dcb6 else R.color.color_44b6fe)), 18, spannableString.length, 0)
        tvContent.text = spannableString
        // LinkMovementMethod is what makes the spans' onClick receive taps.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        val agreeBtn = contentView.findViewById<TextView>(com.zalravia.R.id.agree)
        val disAgreeBtn = contentView.findViewById<TextView>(com.zalravia.R.id.disagree)

        disAgreeBtn.setTextColor(ContextCompat.getColor(activity, if (isNight) R.color.color_a0a0a0 else R.color.color_9b9b9b))
        title.setTextColor(ContextCompat.getColor(activity, if (isNight) R.color.color_e0e0e0 else R.color.color_222222))
        tvContent.setTextColor(ContextCompat.getColor(activity, if (isNight) R.color.color_a0a0a0 else R.color.color_9b9b9b))

        // The no-background style together with the window drawable set below gives the dialog
        // rounded day or night backgrounds.
        val dialogBuilder = AlertDialog.Builder(activity, R.style.dialogNoBg)
        dialogBuilder.setView(contentView)

        dialogBuilder.setCancelable(false)
        val dialog = dialogBuilder.create()

        val dialogWindow = dialog.getWindow()
        if (dialogWindow != null) {
            val lp = dialogWindow.getAttributes()
            lp.gravity = Gravity.CENTER
            // dimAmount 0 leaves the auth page behind the dialog undimmed.
            lp.dimAmount = 0.0f
            dialogWindow.setAttributes(lp)
            dialogWindow.setBackgroundDrawableResource(if (isNight) R.drawable.bg_10dp_ffffff_1b1b1b_night else R.drawable.bg_10dp_ffffff_1b1b1b)
        }

        //闪验登录授权页弹窗出现
        val map = HashMap<String, String>()
        map["scene"] = "1"
        // The shown event is logged before show() runs.
        ActiveLogHelper.logOperation(26, map)

        dialog.show()
        agreeBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                //点击同意并继续
                //闪验登录授权页按钮点击
                val activeParams = HashMap<String, String>()
                //scene
                activeParams["scene"] = "1"
                activeParams["clicked_type"] = "0"
                ActiveLogHelper.logOperation(27, activeParams)

                // Agreeing ticks the SDK checkbox and replays the login tap, so the flow re-enters
                // the token callback registered by whichever start method opened the page.
                OneKeyLoginManager.getInstance().setCheckBoxValue(true)
                OneKeyLoginManager.getInstance().performLoginClick()
                dialog.dismiss()
            }
        })
        disAgreeBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                //点击取消按钮
                dialog.dismiss()
                //scene
                map["scene"] = "1"
                // Disagree reuses the map from the shown event, which already holds scene "1", and
                // adds clicked_type before logging.
                map["clicked_type"] = "1"
                //闪验登录授权页按钮点击
                ActiveLogHelper.logOperation(27, map)
            }
        })
    }

    /**
     * Open so subclasses can change the page-open event; in this class it is called only on the
     * agree-personal back action.
     */
    open fun reportAuthPageOpen() {
        val activeParams = HashMap<String, String>()
        activeParams["page_id"] = "20500"
        ActiveLogHelper.logOperation(20501, activeParams)
    }

    /**
     * Closes the SDK auth page and removes every listener on OneKeyLoginManager, so hooks from an
     * earlier flow cannot fire into a later one. Start methods register fresh listeners before
     * opening a page.
     */
    fun finishAuthActivity() {
        OneKeyLoginManager.getInstance().finishAuthActivity()
        OneKeyLoginManager.getInstance().removeAllListener()
    }

    /**
     * Result of requestPhoneInfo; a cached ready code always reports isOverTime false.
     */
    interface PhoneInfoCallback {
        /**
         * 取号结果回调
         *
         * @param syCode 闪验回调code
         * @param isOverTime  获取手机号时间是否大于1.5秒
         */
        fun onPhoneInfo(syCode: Int, isOverTime: Boolean)
    }

    /**
     * Told true once phone info is known or reused, and false when the wrapped flow sees the auth
     * page destroyed.
     */
    interface AuthResultCallback {
        /**
         * 授权流程状态回调
         */
        fun onResult(isSuccess: Boolean)
    }

    /**
     * onLoginStatus receives 0 when the auth page is created and 1 when it is destroyed.
     * onLoginResult gets -1 for back in startAuthPage, and startFlowWithCallbacks acts on codes 0
     * and 1.
     */
    interface OneKeyListener {
        /**
         * 授权页启动(0)/销毁(1)回调
         */
        fun onLoginStatus(status: Int)

        /**
         * 授权相关结果回调
         */
        fun onLoginResult(loginCode: Int)

    }

    /**
     * Called when phone info is not ready or the auth page fails to open.
     */
    interface DialogListener {
        /**
         * 取号或拉起授权页失败
         */
        fun onFailed()

    }


    fun recordPhoneInfoResult(code: Int) {
        phoneInfoTime = System.currentTimeMillis()
        // Stores the finish time and passes the elapsed seconds as a decimal string; for example,
        // 850 ms becomes "0.85". Only the ready code is actually logged.
        reportPhoneNumberTime(code, ((phoneInfoTime.toDouble() - syStartTime) / 1000).toString())
    }


    private fun getAlertSource(alertFrom: Int): Int {
        // Maps the four known alertFrom values to sources 1–4, and anything else to -1.
        // reportNoBlockClick and reportShanYanShown skip reporting on -1, but the scene string in
        // startOneKeyLoginInternal uses it as it is.
        return when (alertFrom) {
            1 -> 1
            38 -> 2
            40 -> 3
            44 -> 4
            else -> -1
        }
    }

    private fun reportShanYanShown(alertFrom: Int) {
        //闪验浮层显示
        val activeParams = HashMap<String, String>()
        //弹出来源
        val alertSource = getAlertSource(alertFrom).toString()
        // The shown event is logged only for mapped sources, and is_fenronia is always "1" here.
        if ("-1" != alertSource) {
            //是否闪验(0 不是 1是)
            activeParams["is_fenronia"] = "1"
            //弹出来源
            activeParams["alert_from_source"] = alertSource
            //ABTEST场景
            activeParams["ab_test"] = AbTestManager.getScene15Value(0).toString()
            if (this::pageParams.isInitialized) {
                activeParams.putAll(pageParams)
            }
            ActiveLogHelper.logOperation(7, activeParams)
        }
    }

    /**
     * 获取4G网络提示
     */
    private fun show4GNetworkTip(activity: HostView) {
        // Devices for which RomUtils.isOppo is true get a separate wording of the mobile-data
        // hint, shown through the host's setTitle2.
        if (!RomUtils.isOppo()) {
            activity.setTitle2(activity.getFormattedString(R.string.open_4g_network))
        } else {
            activity.setTitle2(activity.getFormattedString(R.string.oppo_open_4g_network))
        }
    }

    /**
     * 上报注册事件
     */
    private fun reportRegisterEvent() {
        // Same scene parsing as reportOneKeyScene plus register_type 1. The scene is cleared
        // before the event is logged, so each registration uses it only once.
        val registerFromScene = AppRuntime.getInstance().getFinishRegisterFromScene()
        var fromScene = 4
        var cardSourceScene = "-1"
        var guoKaoOrMapId = "-1"
        if (registerFromScene != null) {
            val length = registerFromScene.length
            when {
                registerFromScene.contains("1_") -> fromScene = 1
                registerFromScene.contains("2_") -> {
                    fromScene = 2
                    cardSourceScene = registerFromScene.substring(length - 1, length)
                }
                registerFromScene.contains("3_") -> {
                    fromScene = 3
                    cardSourceScene = registerFromScene.substring(length - 1, length)
                }
                registerFromScene.contains("5_") -> {
                    fromScene = 5
                    cardSourceScene = registerFromScene.substring(2, 3)
                    if (registerFromScene.contains("isFirst")) {
                        guoKaoOrMapId = registerFromScene.substring(length - 1, length)
                    }
                }
            }
        }
        val activeParams = HashMap<String, String>()
        //主渠道
        activeParams["from_scene"] = fromScene.toString()
        if ("-1" != cardSourceScene) {
            //子渠道
            activeParams["sub_from_scene"] = cardSourceScene
        }
        //注册方式(1 闪验登录)
        activeParams["register_type"] = "1"
        activeParams["visitor_ab_test"] = AbTestManager.getScene15Value(0).toString()
        if ("-1" != guoKaoOrMapId) {
            activeParams["first_popup"] = guoKaoOrMapId
        }
        if (this::pageParams.isInitialized) {
            activeParams.putAll(pageParams)
        }
        AppRuntime.getInstance().setFinishRegisterFromScene(null)
        ActiveLogHelper.logOperation(9, activeParams)

    }

    /**
     * 上报授权页点击事件
     */
    fun reportClickEvent(clickedType: Int) {
        // Same scene parsing for click events. The click types used in this class are 1 for token
        // login, 2 and 4 from the wrapped listener, and 3 for back.
        val registerFromScene = AppRuntime.getInstance().getFinishRegisterFromScene()
        var fromScene = 4
        var cardSourceScene = "-1"
        var guoKaoOrMapId = "-1"
        if (registerFromScene != null) {
            val length = registerFromScene.length
            when {
                registerFromScene.contains("1_") -> fromScene = 1
                registerFromScene.contains("2_") -> {
                    fromScene = 2
                    cardSourceScene = registerFromScene.substring(length - 1, length)
                }
                registerFromScene.contains("3_") -> {
                    fromScene = 3
                    cardSourceScene = registerFromScene.substring(length - 1, length)
                }
                registerFromScene.contains("5_") -> {
                    fromScene = 5
                    cardSourceScene = registerFromScene.substring(2, 3)
                    if (registerFromScene.contains("isFirst")) {
                        guoKaoOrMapId = registerFromScene.substring(length - 1, length)
                    }

                }
            }
        }
        val activeParams = HashMap<String, String>()
        //环节
        activeParams["clicke_type"] = clickedType.toString()
        //主渠道
        activeParams["from_scene"] = fromScene.toString()
        if ("-1" != cardSourceScene) {
            //子渠道
            activeParams["sub_from_scene"] = cardSourceScene
        }
        activeParams["visitor_ab_test"] = AbTestManager.getScene15Value(0).toString()
        if ("-1" != guoKaoOrMapId) {
            activeParams["first_popup"] = guoKaoOrMapId
        }
        if (this::pageParams.isInitialized) {
            activeParams.putAll(pageParams)
        }
        ActiveLogHelper.logOperation(11, activeParams)
    }

    /**
     * 上传设备信息
     */
    private fun reportAuthDeviceInfo(activity: HostView) {
        // Any exception from building the host track params or from logging is printed and
        // swallowed, so it does not break the login that just succeeded.
        try {
            ActiveLogHelper.logOperation(7201, activity.getHostTrackParams())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 拉起拦截登录页面
     */
    fun navigateToIntercept(isA2a: Boolean, syCode: Int) {
        // syCode is passed on as the intercept target, and isA2a tells the intercept page it was
        // opened from the login dialog.
        ARouter.getInstance().build("/base/intercept")
                .withInt("INTENT_INTERCEPT_TARGET", syCode)
                .withBoolean("INTENT_IS_SHOW", true)
                .withBoolean("INTENT_INTERCEPT_FROM_LOGIN_DIALOG", isA2a)
                .navigation()
    }

    /**
     * 登录后根据来源处理页面跳转
     */
    fun handleLoginCode(activity: HostView, syCode: Int) {
        // Clears the disagree flag first. An A/B object id containing map_id defers to
        // queryMapAndNavigate, and any other non-null id ends here with no navigation and the auth
        // page still open.
        PreferenceStore.getInstance().putBoolean("PREFERENCE_HAS_DISAGREE_PRO", false)
        val objectId = MmkvPrefs.getInstance().getStringOrDefault("PREFERENCE_ABTEST_OBJECT_ID", null)
        if (objectId != null) {
            if (objectId.contains("map_id")) {
                queryMapAndNavigate(activity, syCode, Integer.parseInt(objectId.replace("map_id", "")))
            }
        } else {
            if (syCode == 1002) {
                AppRuntime.getInstance().setRefreshQuestionBank(true)
            }
            // With no object id: 998 and 1002 set status -1 (1002 also flags a question-bank
            // refresh), 1004 posts a refresh event, 1000 and 1006 only close the page, and every
            // other code goes home.
            if (syCode == 998 || syCode == 1002) {
                activity.setStatus(-1)
                finishAuthActivity()
                return
            }
            if (syCode == 1004) {
                RxBus.getInstance().post("USER_ERROR_KNOWLEDGE_REFRESH_DATA")
                finishAuthActivity()
                return
            }
            if (syCode == 1000) {
                finishAuthActivity()
                return
            }
            if (syCode == 1006) {
                finishAuthActivity()
                return
            }
            navigateToHome()
        }
    }

    /**
     * 打开协议页面（0 用户协议，1 登录政策）
     */
    open fun openPolicyPage(context: Context, policyType: Int) {
        // policyType 0 opens the user agreement and 1 the login policy. Any other value still
        // navigates, with an empty URL and an empty title.
        var url = ""
        val title: String
        if (policyType == 0) {
            title = context.getString(R.string.title_activity_policy_person)
            url = "https://www.agreements.example/agreement/userAgreement.html"
        } else if (policyType == 1) {
            title = context.getString(R.string.title_activity_policy_login)
            url = "https://www.agreements.example/agreement/loginPolicy.html"
        } else {
            title = ""
        }
        ARouter.getInstance()
                .build("/login/policy")
                .withString("INTENT_FORWARD_TAG", "用户隐私协议")
                .withString("URL", url)
                .withString("INTENT_WEBVIEW_TITLE", title)
                .navigation()
    }

    /**
     * super applies the link color first and the underline is then turned off, so links keep their
     * color but are not underlined.
     */
    open class URLSpanNoUnderline(url: String?) : URLSpan(url) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }

    private fun uploadIdfa(){
        // Called only for first registrations, after checkDeviceData has started.
        Injection.provideUserRepository().userMetaIDFA(true)
    }

    private fun startOneKeyLoginWithConfig(activity: HostView,
                                           oneKeyType: String,
                                           alertFrom: Int,
                                           syCode: Int,
                                           uiConfig: ShanYanUIConfig,
                                           syCallback: AuthResultCallback?,
                                           oneKeyListener: OneKeyListener?,
                                           authListener: DialogListener?
    ) {
        // The theme has to be installed before startOneKeyLoginAuth calls openLoginAuth;
        // syCallback is told false before the page opens.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(uiConfig, null)
        syCallback?.onResult(false)
        startOneKeyLoginAuth(activity, oneKeyType, alertFrom, syCode, oneKeyListener, authListener)
    }

    companion object {
        const val STATUS_OK = 0
        const val RESULT_NONE = -1

        const val STATUS_FIRST = 0
        const val STATUS_SECOND = 1
        const val FLAG_OFF = 0
        const val FLAG_ON = 1
        const val MODE_DEFAULT = 0
        const val MODE_ALT = 1

        /**
         * CODE_SUCCESS is used for both the open-page status and the token result,
         * CODE_OTHER_LOGIN for the back or other-login action, and CODE_OVERLOAD shows the
         * overload text. CODE_PHONE_READY is also the value cached in AppRuntime that lets entry
         * points skip a fetch.
         */
        const val CODE_SUCCESS = 1000
        const val CODE_OTHER_LOGIN = 1011
        const val CODE_PHONE_READY = 1022
        const val CODE_OVERLOAD = 1031
        const val TYPE_LOGIN = 1
        const val TYPE_AGREE = 2
        const val TYPE_CANCEL = 3

        //region 单例

        @JvmStatic
        val instance: YQSYLoginUtils
            get() = SingletonHolder.instance
    }

    /**
     * Its instance is created when the object is first accessed, which the JVM does once and
     * thread-safely, so the companion instance always returns the same object.
     */
    object SingletonHolder {

        val instance = YQSYLoginUtils()
    }
    //endregion
}
