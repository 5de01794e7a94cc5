/*
 * Connects one Flutter engine with native Android screens over two method channels. The
 * constructor starts the engine from the application's engine group and opens the general channel
 * and the pop channel. attachContainer must run next: it stores the container, and through
 * registerEngine it registers this object as an observer, pushes a configuration map to Dart and
 * installs handleMethodCall. That handler serves encryption, logging, loading state and sharing,
 * and passes any other method to the subclass through handleUnknownCall. handleSearchCall and
 * handleFlutterCall are public dispatchers for search and community calls, and most of their
 * branches end in an ARouter navigation or in a repository request whose callback navigates.
 * destroyEngine undoes the registration after the subclass hook has run.
 */
package app.flutter.channel

import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout
import app.community.flutter.ClockShareDelegate
import app.community.flutter.TopicDetailDelegate
import f.d0.n.webview.WebBridge
import f.d0.n.webview.WebStateListener
import app.context.AppContext
import app.core.HostView
import app.core.Observer2
import app.core.ObserverRegistry
import app.core.Refreshable
import app.core2.error.ApiError
import app.flutter.minechannel.SearchPageListener
import app.net.url.ApiUrls
import app.albedor.ActiveLogHelper
import app.albedor.AlbeDorManager
import app.user.AppConfig
import app.user.UserSession
import app.util.AppSettings
import app.util.AppStateUtils
import app.util.DeviceInfo
import app.util.MissionSession
import app.util.MmkvPrefs
import app.util.ParamCache
import app.util.SdkInitHelper
import app.util.ShareHelper
import app.util.TimeUtils
import com.zalravia.R
import com.zalravia.base.YQAdsDeepLinkActivity
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.YQBaseApplication
import com.zalravia.base.YQFlutterBaseActivity
import com.zalravia.base.dialog.YQUserProhibitionDialog
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.community.YQUserClockStatistics
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.mission.YQExamProvinceSegment
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource
import com.zalravia.logicprocessor.model.mission.YQMaterial
import com.zalravia.logicprocessor.model.mission.YQQuestion
import com.zalravia.logicprocessor.model.user.YQTodayStudyStats
import crypto.aes.AesDecryptor
import crypto.aes.AesEncryptor
import com.alibaba.android.arouter.launcher.ARouter
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.net.URLDecoder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Flutter 引擎与原生通信的基类。
 *
 * 主要功能：
 * 1. 处理 Native 和 Flutter 之间的通信（MethodChannel）。
 * 2. 管理 FlutterEngine 的创建和销毁。
 * 3. 处理夜间模式切换、应用配置传递等通用逻辑。
 * 4. 处理通用的页面跳转逻辑（如搜索、社区等）。
 */
abstract class FlutterChannelBridge(
    /** Flutter 宿主：对外的 UI/生命周期入口。 */
    open val activity: HostView,
    /** 页面委托：负责关闭页面与提供日志参数。 */
    open val delegate: PluginBridge,
    entryPoint: String
) : Observer2 {
    /** 当前 Flutter 容器视图。 */
    lateinit var flutterContainer: FrameLayout

    /** Flutter 引擎：由 FlutterEngineGroup 创建。 */
    val engine: FlutterEngine

    /** Native 与 Flutter 之间的通用通道（负责通用回调与请求）。 */
    val appChannel: MethodChannel

    /** 返回控制通道（处理返回键与关闭流程）。 */
    val nativeChannel: MethodChannel

    /** 等待协议确认结果的 Flutter 回调。 */
    var pendingResult: MethodChannel.Result? = null
    /**
     * Holds the group id of the last SEARCH_GROUP_ID hit. notifyVideoRefresh sends it back to Dart
     * as "id", so it stays 0 until such a hit has been opened.
     */
    var currentId: Int = 0
    val imageUrls: ArrayList<String> = ArrayList()

    /**
     * Runs during construction, so the engine and both channels exist before any other member is
     * used. The cast requires the host context to be a YQBaseApplication, which exposes the engine
     * group; any other context type makes it throw ClassCastException.
     */
    init {
        val application = activity.getContext2() as YQBaseApplication

        // Builds the entry point from the app bundle path reported by the Flutter loader and the
        // Dart function named by entryPoint, so each subclass can start its own Dart entry
        // function.
        val entrypoint = DartExecutor.DartEntrypoint(
            FlutterInjector.instance().flutterLoader().findAppBundlePath(), entryPoint
        )
        // createAndRunEngine starts executing Dart at once. Engines from the same
        // FlutterEngineGroup share resources with each other.
        engine =
            application.flutterEngineGroup.createAndRunEngine(activity.getAppContext(), entrypoint)
        // Both channel names must match the names the Dart side listens on. Calls on a name with
        // no listener simply get no handler.
        appChannel = MethodChannel(engine.dartExecutor.binaryMessenger, "yq_application_channel")
        // This channel only carries native_pop, which notifyBackPressed sends after the page's own
        // back event.
        nativeChannel = MethodChannel(engine.dartExecutor.binaryMessenger, "native_pop_method")
    }

    /**
     * 处理学习详情跳转（视频播放）
     */
    private fun startLearnDetail(videoId: Int, videoGroupId: Int) {
        // Opens the video detail page at position 0 with play source 3. The request code is 90
        // when videoId is 0, which is the group-only case sent by SEARCH_GROUP_ID, and 0
        // otherwise.
        ARouter.getInstance().build("/light/learn/details")
            .withInt("KEY_VIDEO_ID", videoId)
            .withInt("KEY_VIDEO_GROUP_ID", videoGroupId)
            .withBoolean("KEY_VIDEO_PLAYER", false)
            .withLong("KEY_VIDEO_POSITION", 0)
            .withString("FROM_TYPE", "LISTED")
            .withInt("KEY_VIDEO_PLAY_SOURCE", 3)
            .navigation(activity.getCurrentActivity(), if (videoId == 0) 90 else 0)
    }

    /**
     * 跳转到社区话题详情页
     */
    private fun openCommunityTopic(topicId: Int) {
        ARouter.getInstance().build("/flutter/base_community")
            .withInt("INTENT_TOPIC_ID", topicId)
            .withString("TYPE", "INTENT_COMMUNITY_TOPIC_DETAIL")
            .navigation()
    }

    /**
     * 权限检查通过后启动学习详情页
     */
    private fun checkPermissionAndStartLearnDetail(videoId: Int, groupId: Int) {
        // Navigation happens only inside onComplete, so the detail page opens only once
        // SdkInitHelper reports that the permission request with code 1 has completed.
        SdkInitHelper.requestPermission(
            1, activity.getActivity8(),
            object : SdkInitHelper.SdkCompletionListener {
                override fun onComplete() {
                    startLearnDetail(videoId,groupId)
                }
            })
    }
    /**
     * Calls resetState before the request, and both callbacks call hideLoading. On success the
     * single material is stored as a one-element list in MissionSession before the favorite detail
     * page is opened with FROM_SEARCH set.
     */
    private fun openMaterialDetail(materialId: Int) {
        activity.resetState()
        Injection.provideMapLevelRepository().materialQuery(materialId,
            object : YQMapLevelDataSource.GetMaterialQueryCallback {
                override fun onDataNotAvailable(error: ApiError) {
                    // 清除状态显示
                    activity.hideLoading()
                    // Hands the API error message to the host through setTitle2, and no navigation
                    // follows.
                    activity.setTitle2(error.message)
                }

                override fun onMaterialQueryLoaded(material: YQMaterial) {
                    activity.hideLoading()
                    try {
                        val list = ArrayList<YQMaterial>()
                        list.add(material)
                        val missionSession = MissionSession.getInstance()
                        missionSession.setMaterials(list)
                        ARouter.getInstance().build("/base/learn_card_favorite_detail")
                            .withBoolean("FROM_SEARCH", true)
                            .navigation()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }

            })

    }

    /**
     * 处理来自 Flutter 的搜索结果点击与更多按钮。
     */
    fun handleSearchCall(
        call: MethodCall, result: MethodChannel.Result,
        parentDelegate: SearchPageListener
    ) {
        // Dispatches two search events from Flutter. A result click navigates according to its
        // link or its search_type, and the "more" button opens the full search page. Both expect
        // the arguments to be a Map, and the cast throws otherwise.
        when (call.method) {
            "clicked_search_result_item" -> {
                val map = call.arguments as Map<*, *>

                System.out.println("map===$map")
                val link = map["link"]
                // A string link takes priority over search_type: the whole hit is passed to
                // openLink, and the remaining keys are ignored.
                if (link != null && link is String) {
                    openLink(link)
                } else {
                    val searchType = map["search_type"]
                    // search_type is compared with the companion constants. A value with no
                    // matching constant, such as 6, reaches the final else, where no inner branch
                    // matches and nothing happens.
                    if (searchType == FlutterChannelBridge.SEARCH_COURSE) {
                        if (map["course_data"] != null && map["course_data"] is Map<*, *>) {
                            val courseData = map["course_data"] as Map<*, *>;
                            // The course id must be present as an Int. A missing id makes the cast
                            // throw.
                            val courseId = courseData["id"] as Int;
                            openCourseSearch(courseId);

                            System.out.println("=== courseData[\"id\"] ${courseData["id"]}")
                        }
                    } else if (searchType == FlutterChannelBridge.SEARCH_GROUP) {
                        // A missing id becomes 0 and is later cast to Int for the video id.
                        val searchLight = map["id"] ?: 0
                        var searchGroupId = 0;
                        // Only the first entry of groups is read, so the list must hold at least
                        // one map that has an Int id.
                        if (map.get("groups") != null && map.get("groups") is ArrayList<*>) {
                            val groups = map.get("groups") as ArrayList<*>;
                            val groupMap = groups.get(0) as Map<*, *>;
                            searchGroupId = groupMap["id"] as Int;
                        }
                        checkPermissionAndStartLearnDetail(searchLight as Int, searchGroupId);
                    } else if (searchType == FlutterChannelBridge.SEARCH_GROUP_ID) {
                        val searchGroupId = map["id"] ?: 0
                        // The id is kept in currentId so that a later notifyVideoRefresh can
                        // report which group changed.
                        currentId = searchGroupId as Int;
                        checkPermissionAndStartLearnDetail(0, currentId);

                    } else if (searchType == FlutterChannelBridge.SEARCH_MATERIAL) {
                       // A missing or zero material_id ends the call without navigating. For
                       // example, {"material_id": 0} does nothing.
                       val materialId=map["material_id"]?:0;

                        if ((materialId as Int)==0){
                            return
                        }

                        openMaterialDetail(materialId);

                    } else {
                        // The remaining search types share these fields. Missing numbers default
                        // to 0 and missing texts default to "".
                        val questionId = map["question_id"] ?: 0
                        val map_id = map["map_id"] ?: 0
                        val id = map["id"] ?: 0
                        val exam = map["exam"] ?: ""
                        val province = map["province"] ?: ""

                        if (searchType == FlutterChannelBridge.SEARCH_INTERVIEW) {
                            // With map_id 0 the hit is a standalone question, so its explanation
                            // opens in interview mode. Otherwise the interview mission page opens
                            // with the map id and the level id, and the boolean flag is set when
                            // exam equals the fixed exam name.
                            if (map_id as Int == 0) {
                                openQuestionExplain(questionId as Int, true)

                            } else {
                                ARouter.getInstance().build("/mission/rectuitment_interview")
                                    .withInt("MISSION_ID", map_id)
                                    .withInt("LEVEL_ID", id as Int)
                                    .withBoolean("INTENT_FROM_INTERVIEW_TEST_MAP", exam == "教师资格证")
                                    .navigation()
                            }
                        } else if (searchType == FlutterChannelBridge.SEARCH_MAP) {
                            val type = map["map_type"] ?: 0
                            // Builds a deep link from the map id and the map_type, then sends it
                            // through openLink, so the deep-link handler or the web view decides
                            // where it lands.
                            openLink("https://dl.learn-portal.example/?t=map&map_id=$id&type=$type")
                        } else if (searchType == FlutterChannelBridge.SEARCH_QUESTION) {
                            openQuestionExplain(questionId as Int, false)
                        } else if (searchType == FlutterChannelBridge.SEARCH_PROVINCE) {
                            val provinceSegment = YQExamProvinceSegment()
                            provinceSegment.setDimension("province")
                            provinceSegment.setProvinceSegment(province as String)
                            // An empty exam falls back to the same fixed exam name that the
                            // interview branch compares against.
                            provinceSegment.setExam(if (TextUtils.isEmpty(exam as String)) "教师资格证" else exam)
                            ARouter.getInstance().build("/exam/list")
                                .withInt("INTENT_EXAM_ID", id as Int)
                                .withParcelable("INTENT_EXAM_PROVINCE_SEGMENT", provinceSegment)
                                .navigation()
                        }

                    }
                }
            }
            "clicked_search_result_more" -> {
                // The "more" arguments are parked in the ParamCache singleton for the search page.
                // The page is opened from the current activity with request code 112.
                val paramCache = ParamCache.instance
                val searchParams = call.arguments as Map<*, *>
                paramCache.params = searchParams
                ARouter.getInstance().build("/search/search")
                    .withString("TYPE", "INTENT_SEARCH_MORE")
                    .navigation(activity.getCurrentActivity(), 112)
            }
        }
    }


    /**
     * 跳转到打卡数据页。
     */
    fun openClockData() {
        //打卡数据统计
        ARouter.getInstance().build("/flutter/base_community")
            .withString("TYPE", "INTENT_COMMUNITY_CLOCK_DATA")
            .navigation()
    }

    /**
     * 按课程 id 跳转到对应的课程页。
     */
    fun openCourseSearch(courseId: Int) {
        // The course id doubles as a resource id to look up the route path.
        val backtoClass = activity.getResourceString(courseId);
        // The looked-up route is opened from the current activity with request code 19, and the
        // course id is forwarded as INTENT_COURSE_ID.
        ARouter.getInstance().build(backtoClass)
            .withInt("INTENT_COURSE_ID", courseId)
            .withString("INTENT_FORWARD_TAG", "YQCourseSearchFragment")
            .navigation(activity.getCurrentActivity(), 19)
    }

    /**
     * Returns true only when the user's exam and test type both equal fixed values and the
     * inclusive day count from account creation to the current server time lies from 0 to 6. For
     * example, 6 days gives true and 7 gives false. A null exam or test type is treated as "" and
     * so fails the check.
     */
    fun isEligibleForExamTrial(): Boolean {
        var exam = UserSession.getInstance().getExam() ?: ""
        var testType = UserSession.getInstance().getTestType() ?: ""
        val isNewTrialType = exam == "教师资格证" && testType == "笔试"

        val day = TimeUtils.dayDifferenceInclusive(UserSession.getInstance().getCreateTime(),TimeUtils.getInstance().getCurrentServerTime())

        return (day >= 0) && (day < 7) && isNewTrialType
    }

    /**
     * 注册观察者，向 Dart 端发送应用基础配置并设置通道回调。
     */
    open fun registerEngine() {
        // Order matters here. The observer is added first, the configuration is pushed to Dart,
        // the handler for incoming calls is installed, and only then does the subclass hook run.
        // An override must keep this sequence.
        ObserverRegistry.getInstance().addObserver(this)
        appChannel.invokeMethod("yq_app_config", buildAppConfig())


        /**
         * 处理 Flutter 传回的 MethodChannel 调用。
         */
        appChannel.setMethodCallHandler { call, result -> handleMethodCall(call, result) }
        // Runs last, so the subclass can rely on the channel handler already being in place.
        onChannelReady()
    }

    /**
     * Suppresses repeats of two operation codes. The first time 21001 or 11512 arrives, a flag is
     * set in a singleton and false is returned; every later time returns true. Every other code
     * returns false. The flags are not stored on this object, so the suppression also covers other
     * bridges.
     */
    fun isActionBlocked(code: Int): Boolean {
        when (code) {
            21001 -> {
                // 已处理过 21001 时拦截，否则记录
                if (AppStateUtils.getInstance().isSend21001()) {
                    return true
                } else {
                    AppStateUtils.getInstance().setSend21001(true)
                }
            }
            11512 -> {
                // 已处理过 11512 时拦截，否则记录
                if (AlbeDorManager.getInstance().isHasSendCode11512()) {
                    return true
                } else {
                    AlbeDorManager.getInstance().setHasSendCode11512(true)
                }
            }
        }
        return false
    }

    /**
     * 绑定 Flutter 容器并注册引擎（供子类覆盖）。
     */
    open fun attachContainer(fl: FrameLayout) {
        // Stores the container before registering. Reading flutterContainer before this call
        // throws UninitializedPropertyAccessException, because the property is lateinit.
        flutterContainer = fl
        registerEngine()

    }

    /**
     * Collects everything Dart receives under yq_app_config: version, screen metrics, theme,
     * environment, hosts, user and countdown data. Null strings are replaced with "" because the
     * maps are declared with non-null values.
     */
    fun buildAppConfig(): HashMap<String, Any> {

        val configMap = HashMap<String, Any>()
        //版本号
        val appVersion = DeviceInfo.getVersionName()
        configMap["app_version"] = appVersion
        // The same api_version value is also written into every encrypted payload by
        // buildSignedPayload, so the two places must be changed together.
        configMap["api_version"] = 66

        // Pixel sizes are converted to Double, so they cross the standard codec as floating-point
        // numbers.
        val screenWidth: Number = DeviceInfo.getInstance().screenWidth.toDouble()
        configMap["screen_width"] = screenWidth
        configMap["screen_height"] = DeviceInfo.getInstance().screenHeight.toDouble()
        configMap["status_bar_height"] = DeviceInfo.getInstance().statusBarHeight.toDouble()
        configMap["is_ios"] = false
        // is_civil is simply the negation of the teacher-service flag in AppContext.
        configMap["is_civil"] = !AppContext.getInstance().isTeacherService

        configMap["night_mode"] = AppSettings.getInstance().isNightMode()
        configMap["navi_height"] = DeviceInfo.getInstance().navigationBarHeight.toDouble()

        //底部导航栏高度
         val bottomBarHeight = DeviceInfo.getInstance().getNavigationBarHeightScaled(activity.getCurrentActivity()).toDouble()
        // bottom_navigation_bar always carries the scaled height, whereas adjust_bottom_height
        // below depends on whether a navigation bar is present.
        configMap["bottom_navigation_bar"] = bottomBarHeight;

        val height = DeviceInfo.getInstance().getNavigationBarHeightScaled(activity.getCurrentActivity()).toDouble();

        if (DeviceInfo.getInstance().hasNavigationBar(activity.getCurrentActivity())) {
            configMap["adjust_bottom_height"] = height;

        } else {
            // Without a navigation bar the key holds the Int 0 rather than a Double.
            configMap["adjust_bottom_height"] = 0;
        }
        //环境标识
        configMap["server_type"] = serverType
        // The scale value sent to Dart is fixed at 3.
        configMap["scale"] = 3
        configMap["user_id"] = UserSession.getInstance().getId()
        configMap["data_center_id"] = UserSession.getInstance().getDataCenterId()
        configMap["question_image_host"] = getQuestionImageHost()
        configMap["image_host"] =imageHost
        // A user with no phone number is reported to Dart as a visitor.
        configMap["is_visitor"] = UserSession.getInstance().hasNoPhone()

        val metaMap = HashMap<String, Any>()

        // TextUtils.equals accepts a null exam. For the fixed recruitment exam name the countdown
        // status is forced to 0, and every other exam uses the AppConfig value.
        if (TextUtils.equals(
                UserSession.getInstance().getExam(),
                "教师招聘"
            )
        ) {
            metaMap["countdown_status"] = 0
        } else {
            metaMap["countdown_status"] = AppConfig.getInstance().getCountdownStatus()
        }
        metaMap["countdown_title"] = AppConfig.getInstance().getCountdownTitle() ?: ""
        metaMap["countdown_end_time"] = AppConfig.getInstance().getCountdownEndTime() ?: ""
        configMap["meta_config"] = metaMap

        // The user info is nested two levels deep: user_info holds the photo and name, and its
        // extend map holds the course and segment.
        val userInfoMap = HashMap<String, Any>()
        userInfoMap["photo_url"] =
            UserSession.getInstance().getPhotoUrl() ?: ""
        userInfoMap["username"] = UserSession.getInstance().getUsername() ?: ""
        val extendMap = HashMap<String, Any>()
        extendMap["course"] = UserSession.getInstance().getCourse() ?: ""
        extendMap["segment"] = UserSession.getInstance().getSegment() ?: ""
        userInfoMap["extend"] = extendMap
        configMap["user_info"] = userInfoMap
        return configMap
    }

    /**
     * 通知 Flutter 端夜间模式状态变更，驱动 UI 主题刷新。
     */
    open fun notifyNightModeChanged() {
        // Sends the current night-mode flag on every call, so Dart always receives the present
        // state rather than a toggle.
        appChannel.invokeMethod("yq_change_night", AppSettings.getInstance().isNightMode())
    }

    /**
     * 注销：销毁引擎，反注册观察者并清理 MethodChannel 处理器。
     */
    open fun destroyEngine() {
        // The subclass hook runs while the engine is still alive, so it can still use the
        // channels. After destroy, invoking methods on them has no running Dart side to reach.
        onEngineDestroy()
        engine.destroy()

        ObserverRegistry.getInstance().removeObserver(this)
        // Only the general channel's handler is cleared, and the observer is removed before that.
        appChannel.setMethodCallHandler(null);
    }

    /**
     * 图片资源 CDN 根地址。
     */
    val imageHost: String
        get() = ApiUrls.getCdnUrlForEnv()


    /**
     * 题目图片 CDN 根地址。
     */
    fun getQuestionImageHost(): String {
        if (MmkvPrefs.getInstance().getIntOrDefault("PREFERENCE_TYPE_OF_API_HOST", 0) != 0) {
        }
        return "http://cdn.question-host.example/questions/"
    }

    /**
     * 根据 API 主机配置得到的环境标识。
     */
    val serverType: Int
        get() {
            // Maps the stored API host choice to the environment id sent as server_type. For
            // example, 1 gives 0, 2 gives 2 and 4 gives 0, while 0 (the default), 3 or any other
            // value gives 3.
            val apiHost = MmkvPrefs.getInstance().getIntOrDefault(
                "PREFERENCE_TYPE_OF_API_HOST",
                0
            )
            when (apiHost) {
                1 -> return 0
                2 -> return 2
                4 -> return 0
            }
            return 3
        }

    /**
     * MethodChannel 接收：负责解析 Flutter 发出的调用。
     *
     * 支持的事件：
     * - show_toast_message：切换加载/结果状态。
     * - pop_navi：释放当前 Flutter 页面。
     * - send_user_active_log：上报行为日志（自动带上通用参数）。
     * - yq_generate_image：不做处理。
     */
    private fun handleMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // The encrypt branch passes the arguments' text to encryptPayload, which parses it as
        // JSON. The decrypt branch passes the raw arguments, which decryptPayload checks itself.
        when (call.method) {
            "encrypt" -> result.success(encryptPayload(call.arguments.toString()))
            "decrypt" -> result.success(decryptPayload(call.arguments))
            "pop_navi" -> {
                // Lets the page delegate close the page, then answers Flutter with null.
                delegate.release()
                result.success(null)
            }
            "send_user_active_log" -> {
                if (call.arguments == null) {
                    result.success(null)
                }
                // The arguments must be a HashMap, which is what the standard codec produces for
                // Dart maps. The key "opeartion_id" is spelled exactly as the Dart side sends it,
                // and it is removed so it is not copied into the log parameters.
                if (call.arguments is Map<*, *>) {
                    val params = call.arguments as HashMap<*, *>
                    val operationId = params["opeartion_id"] as Int
                    params.remove("opeartion_id")
                    // Every remaining entry is written as a string into the map returned by
                    // delegate.params, replacing any existing value under the same key. For
                    // example, 3 becomes "3".
                    val paramMap = delegate.params
                    for ((key, value) in params) {
                        if (value is String) {
                            paramMap[key as String] = value
                        } else {
                            paramMap[key as String] = value.toString()
                        }
                    }
                    // A repeated 21001 or 11512 stops here, before ActiveLogHelper is called.
                    if (isActionBlocked(operationId)) {
                        return
                    }
                    ActiveLogHelper.logOperation(operationId, paramMap)
                }
            }
            "yq_generate_image" -> {}
            "show_toast_message" -> {
                // Status 1 calls resetState and any other Int calls hideLoading. Hosts of other
                // types, and arguments that are not an Int, change nothing, yet Flutter is still
                // answered.
                if (call.arguments is Int) {
                    val status = call.arguments as Int
                    if (activity is YQBaseActivity) {
                        if (status == 1) {
                            (activity as YQBaseActivity).resetState()
                        } else {
                            (activity as YQBaseActivity).hideLoading()
                        }
                    } else if (activity is YQFlutterBaseActivity) {
                        if (status == 1) {
                            (activity as YQFlutterBaseActivity).resetState()
                        } else {
                            (activity as YQFlutterBaseActivity).hideLoading()
                        }
                    }
                }
                result.success(null)
            }
            "share" -> {
                // url, title, desc and type are all required, and a missing or mistyped value
                // makes its cast throw. Types 3 and 2 share to WeChat through the agreement check,
                // with scene 1 and scene 0 respectively. Type 1 shares a web page after the
                // permission request with code 5, and any other type does nothing.
                val host = call.arguments as HashMap<*, *>
                val share = ShareHelper(activity.getActivity8())
                val url = host["url"] as String
                val title = host["title"] as String
                val desc = host["desc"] as String
                val type = host["type"] as Int
                when (type) {
                    // The current activity must be a YQBaseActivity for this cast to succeed. The
                    // share runs only when the agreement check calls refresh.
                    3 -> (activity.getCurrentActivity() as YQBaseActivity).checkAgreement(object : Refreshable {
                        /**
                         * 同意协议后执行分享。
                         */
                        override fun refresh() {
                            share?.shareToWechat(
                                1, title, desc, url,
                                "http://cdn.learn-portal.example/others/f320b8b86291acd5554d59bfe759ee28.png"
                            )
                        }
                    })
                    2 -> (activity.getCurrentActivity() as YQBaseActivity).checkAgreement(object : Refreshable {
                        /**
                         * 同意协议后执行分享。
                         */
                        override fun refresh() {
                            share?.shareToWechat(
                                0, title, desc, url,
                                "http://cdn.learn-portal.example/others/f320b8b86291acd5554d59bfe759ee28.png"
                            )
                        }
                    })
                    1 -> {
                        // 权限检查
                        SdkInitHelper.requestPermission(
                            5, activity.getActivity8(),
                            object : SdkInitHelper.SdkCompletionListener {
                                override fun onComplete() {
                                    share?.shareWebpage(
                                        title,
                                        desc, url,
                                        "http://cdn.learn-portal.example/others/f320b8b86291acd5554d59bfe759ee28.png"
                                    )
                                }
                            })
                    }
                }
            }
            else -> handleUnknownCall(call, result)
        }
    }

    /**
     * Text that is not valid JSON makes the JSONObject constructor throw JSONException out of the
     * handler.
     */
    private fun encryptPayload(s: String): String =
        this.buildSignedPayload(JSONObject(s))

    /**
     * Mirrors buildSignedPayload: it reads "body" from the JSON text, decrypts it and
     * re-serialises the result as JSON. Anything that is not a String, and any parse or decrypt
     * failure, yields "{}". For example, the Int 5 gives "{}".
     */
    private fun decryptPayload(payload: Any?): String {
        try {
            if (payload !is String)
                return "{}"
            val result = AesDecryptor.decrypt(JSONObject(payload.toString()).get("body").toString())
            return JSONObject(result).toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "{}"
    }

    /**
     * Adds the token, version and client fields to the given object itself, encrypts the whole
     * JSON text and wraps the cipher text as {"body": ...}, which is the key decryptPayload reads
     * back.
     */
    private fun buildSignedPayload(payload: JSONObject): String {
        payload.put("token", UserSession.getInstance().getToken())
        payload.put("app_version", DeviceInfo.getVersionName())
        payload.put("client_type", "app")
        payload.put("api_version", 66)
        payload.put("device_type", "android")
        val cipherText = AesEncryptor.encrypt(payload.toString())
        var json = JSONObject()
        json.put("body", cipherText)
        return json.toString()
    }

    /**
     * 处理来自 Flutter 的社区相关调用。
     */
    fun handleFlutterCall(call: MethodCall, result: MethodChannel.Result, parentDelegate: WebBridge) {
        // Dispatches community calls. Some branches answer result and others only navigate or
        // forward the call to the WebBridge.
        System.out.println("call.method===${call.method}")
        when (call.method) {
            "createPosts" -> {
                // Only a TopicDetailDelegate with HashMap arguments produces a topic post.
                // Otherwise invokeScript receives an empty tag and null.
                val postAtTopic = asPostMap(parentDelegate, call.arguments)
                parentDelegate.invokeScript(if (postAtTopic != null) "INTENT_TOPIC_DETAIL" else "", postAtTopic)
                result.success(null)
            }
            "click_topic" -> {
                // 跳转话题详情
                val args = call.arguments
                // A null argument becomes topic id 0. A non-Int argument makes the cast throw.
                val topicId = (if (args == null) 0 else args) as Int
                openCommunityTopic(topicId)
            }
            "post_sign_in" -> {
                // 发表打卡心得
                var type = ""
                // FROM_TYPE is always "INTENT_FROM_POST_SIGN_IN," followed by the type. For any
                // delegate other than ClockShareDelegate the type is "", so the value ends with a
                // bare comma.
                if (parentDelegate is ClockShareDelegate) {
                    type = "INTENT_COMMUNITY_CLOCK_DATA"
                }

                ARouter.getInstance().build("/flutter/base_community")
                    .withString("FROM_TYPE", "INTENT_FROM_POST_SIGN_IN,$type")
                    .withString("TYPE", "INTENT_COMMUNITY_POST")
                    .navigation()
            }
            "user_clock_statistics" -> {
                // The three counts are stored in static fields of YQUserClockStatistics and are
                // read back by get_user_clock_statistics, so they outlive this bridge. Null
                // arguments leave the stored values unchanged.
                val map = call.arguments
                if (map != null) {
                    val clockDataMap = map as Map<*, *>
                    val monthClockCount = clockDataMap["monthly_clock_count"] as Int
                    YQUserClockStatistics.monthlyClockCount = monthClockCount
                    YQUserClockStatistics.seriesClockCount = clockDataMap["series_clock_count"] as Int
                    YQUserClockStatistics.is_clocked = clockDataMap["is_clocked"] as Int

                }

            }
            "push_to_question_page" -> {
                // The Int argument is passed straight to the delegate's setOrientation.
                parentDelegate.setOrientation(call.arguments as Int)
            }
            "get_user_clock_statistics" -> {
                val resultMap = HashMap<String, Any>()
                resultMap.put("monthly_clock_count", YQUserClockStatistics.monthlyClockCount)
                resultMap.put("series_clock_count", YQUserClockStatistics.seriesClockCount)
                resultMap.put("is_clocked", YQUserClockStatistics.is_clocked)
                result.success(resultMap)
            }
            "like_posts" -> {
                val args = call.arguments
                parentDelegate.reportState(args as Map<*, *>)
            }
            "popToPrePage" -> {
                delegate.release()
            }
            "popToPreViewController" -> {
                delegate.release()
            }

            "user_today_learn_stats" -> {
                activity.resetState()
                // The result is answered by StudyStatsCallback. On failure, Flutter gets an
                // empty map.
                Injection.provideUserRepository()
                    .userTodayStudyStats(false, StudyStatsCallback(result, this))
            }
            "user_prohibition_say" -> {
                // The first list element is a URL-encoded time string, decoded as UTF-8 and handed
                // to the dialog as ARG_PARAM1. commitAllowingStateLoss lets the dialog be added
                // even after the host has saved its state. A null fragment manager skips the
                // dialog, but Flutter is still answered.
                val args = call.arguments as List<*>
                val time = args[0] as String
                val decodedTime = URLDecoder.decode(time, "utf-8")
                val fragmentManager = activity.requestOrientationUpdate()
                var dialog = YQUserProhibitionDialog()
                dialog.isCancelable = false
                val bundle = Bundle()
                bundle.putString("ARG_PARAM1", decodedTime)
                dialog.arguments = bundle
                val transaction = fragmentManager?.beginTransaction()
                transaction?.add(dialog, "YQUserProhibitionDialog")
                transaction?.commitAllowingStateLoss()
                result.success(null)

            }

            "show_report_alert" -> {
                // Each missing key gets a default: false for self_community and favorite, -1 for
                // delete_type and community_id, and 0 for data_center_id. Arguments that are not a
                // map are ignored, but Flutter is still answered.
                val args = call.arguments ?: return
                if (args is Map<*, *>) {
                    val map = args
                    val selfCommunity = (map["self_community"] ?: false) as Boolean
                    val deleteType = (map["delete_type"] ?: -1) as Int
                    val communityId = (map["community_id"] ?: -1) as Int
                    val favorite = (map["favorite"] ?: false) as Boolean
                    val dataCenterId = (map["data_center_id"] ?: 0) as Int
                     parentDelegate.setLayout(selfCommunity, deleteType, communityId, favorite, dataCenterId)
                }
                result.success(null)
            }
            "pop_to_pre_page" -> {
                delegate.release()
            }
            "clicked_image_with_index" -> {
                val args = call.arguments ?: return
                if (args is Map<*, *>) {
                    val imageArr = args["images"] as ArrayList<*>
                    // A missing index defaults to 1. An empty images list skips the viewer.
                    val index = if (args["index"] != null) args["index"] as Int else 1
                    if (!imageArr.isEmpty()) {
                        parentDelegate.showItems(imageArr as ArrayList<String>, index)
                    }
                }
                result.success(null)
            }

            "clicked_user_photo" -> {
                val args = call.arguments ?: return
                parentDelegate.sendPayload(args);
                result.success(null)
            }
            "favorite_posts" -> {
                val args = call.arguments
                parentDelegate.updateState(args as Map<*, *>)
            }

            "check_user_is_agree_protocol" -> {
                // Keeps the latest result, so a newer call replaces an older one. The listener
                // answers true when the WebState opens and false when it closes.
                pendingResult = result;
                parentDelegate.attachBridge(object : WebStateListener {
                    override fun onOpen() {
                        (pendingResult)?.success(true)
                    }

                    override fun onClose() {
                        (pendingResult)?.success(false)
                    }
                })
            }

            "push_posts_detail" -> {
                val map = call.arguments as Map<*, *>
                // A missing community_id becomes 0 and a missing click_comment becomes false.
                val community_id = (map["community_id"] ?: 0) as Int
                val clickComment = (map["click_comment"] ?: false) as Boolean
                parentDelegate.setVisibility(community_id, clickComment);
                result.success(null)
            }
            "visitor_to_login" -> {
                // 1002 为请求码
                if (activity is YQBaseActivity && (activity as YQBaseActivity).isVisitor) {
                    (activity as YQBaseActivity).interceptFunctionWithNavigate(
                        activity as YQBaseActivity,
                        1002
                    )
                }
            }
            "click_user_identify" -> {
                val host = call.arguments
                // A null argument counts as false. true selects userIdentityUrl1, and false
                // selects userIdentityUrl2.
                val isTeacher = (host ?: false) as Boolean
                ARouter.getInstance().build("/base/web_view")
                    .withString("INTENT_FORWARD_TAG", "YQCommunityFragment")
                    .withString(
                        "URL",
                        if (isTeacher) AppConfig.getInstance().userIdentityUrl1 else AppConfig.getInstance().userIdentityUrl2
                    )
                    .navigation()
            }

        }
    }
    /**
     * Returns the arguments only for a TopicDetailDelegate with HashMap arguments, and null in
     * every other case.
     */
    private fun asPostMap(parentDelegate: WebBridge, arguments: Any?): HashMap<*, *>? {
        return if (parentDelegate is TopicDetailDelegate && arguments != null && arguments is HashMap<*, *>) {
            arguments
        } else {
            null
        }
    }
    /**
     * Uses the channel passed in, which shadows the appChannel property, so callers choose which
     * engine channel receives refresh_course.
     */
    fun notifyCourseRefresh(appChannel: MethodChannel) {
        appChannel.invokeMethod("refresh_course", null);
    }

    /**
     * Sends currentId, the last group opened from search, together with the given follow status.
     */
    fun notifyVideoRefresh(channel: MethodChannel, followStatus: Int) {
        val map= HashMap<String,Any>();
        map.put("id",currentId);
        map.put("followStatus",followStatus);
        channel.invokeMethod("refresh_video", map);
    }

    /**
     * 子类实现：处理各自特有的 Flutter 调用。
     */
    abstract fun handleUnknownCall(call: MethodCall, result: MethodChannel.Result)

    /**
     * 子类实现：通道注册完成后的额外准备工作。
     */
    abstract fun onChannelReady()

    /**
     * 子类实现：引擎销毁前的清理工作。
     */
    abstract fun onEngineDestroy()

    /**
     * 通知 Flutter 返回键事件，并通过返回控制通道发送 native_pop。
     */
    fun notifyBackPressed(subChannel: MethodChannel) {
        // The page's own channel receives on_back_press first, then native_pop goes out on the pop
        // channel.
        subChannel.invokeMethod("on_back_press", null)
        nativeChannel.invokeMethod("native_pop", null)
    }

    /**
     * 优先按深链处理链接，否则回退到 WebView。
     */
    fun openLink(url: String) {
        // The deep-link handler gets the URL first. Only when handleUrl returns false is the same
        // URL opened in the web view, with the same forward tag.
        val adsDeepLink = YQAdsDeepLinkActivity(activity.getCurrentActivity(), "短信链接", null)
        if (!adsDeepLink.handleUrl(url)) {
            ARouter.getInstance().build("/base/web_view")
                .withString("INTENT_FORWARD_TAG", "短信链接")
                .withString("URL", url)
                .navigation()
        }
    }

    /**
     * 统一处理题目解析/练习跳转：根据是否 interview 拼装不同数据并跳转对应页面。
     */
    open fun openQuestionExplain(questionId: Int, interview: Boolean) {
        // Fetches one question by id. An empty result or status 1 shows the deleted-question text.
        // Interview mode stores the questions for the interview explanation. Otherwise the note
        // image URLs are normalised and the big explanation page opens.
        val ids = JSONArray()
        ids.put(questionId)
        Injection.provideMapLevelRepository().getQuestionByIds(ids,
            object : YQMapLevelDataSource.GetQuestionByIdsCallback {
                override fun onDataNotAvailable(error: ApiError) {
                    activity.setTitle2(error.message)
                }

                override fun onQuestionByIdsLoaded(questions: ArrayList<YQQuestion>) {
                    if (questions.isEmpty()) {
                        activity.setPageIndex(R.string.question_delete_text)
                    } else if (questions[0].getStatus() == 1) {
                        activity.setPageIndex(R.string.question_delete_text)
                    } else {
                        if (interview) {
                            MissionSession.getInstance().setInterviewQuestions(questions)
                            ARouter.getInstance().build("/mission/interview_explain")
                                .navigation()
                        } else {
                            if (questions[0].getQuestionNote() != null &&
                                questions[0].getQuestionNote().getImageUrl() != null && !questions[0].getQuestionNote().getImageUrl().isEmpty()
                            ) {
                                // For each note image URL, blank entries are dropped and the CDN
                                // root is prefixed to any URL that does not already contain it.
                                // For example, "a.png" becomes the CDN root followed by "a.png".
                                val imageUrls: ArrayList<String> = ArrayList()
                                for (url in questions[0].getQuestionNote().getImageUrl()) {
                                    var imgUrl = url
                                    if (TextUtils.isEmpty(imgUrl)) {
                                        continue
                                    }
                                    if (!imgUrl.contains(ApiUrls.getCdnUrlForEnv())) {
                                        imgUrl = ApiUrls.getCdnUrlForEnv() + imgUrl
                                    }
                                    imageUrls.add(imgUrl)
                                }
                                questions[0].getQuestionNote().setImageUrl(imageUrls)
                                // The big-favorite flag is true only when getFavorite returns
                                // exactly 1.
                                questions[0].setBigFavorite(questions[0].getFavorite() == 1)
                                MissionSession.getInstance().setQuestions(questions)
                                ARouter.getInstance().build("/explain/big_explain")
                                    .withBoolean("INTENT_FROM_SINGLE_QUESTION_CHALLENGE", true)
                                    .navigation()
                            } else {
                                questions[0].setBigFavorite(questions[0].getFavorite() == 1)
                                MissionSession.getInstance().setQuestions(questions)
                                ARouter.getInstance().build("/explain/big_explain")
                                    .withBoolean("INTENT_FROM_SINGLE_QUESTION_CHALLENGE", true)
                                    .navigation()
                            }
                        }
                    }
                }

            })
    }


    /**
     * Answers the Flutter result held from user_today_learn_stats once the repository reports
     * back. It holds the bridge so it can reach the host's hideLoading.
     */
    private class StudyStatsCallback(
        private val result: MethodChannel.Result, private val bridge: FlutterChannelBridge
    ) : YQICourseCallback<YQTodayStudyStats?> {
        /**
         * Null stats still produce a reply, just with an empty map. Otherwise the map carries the
         * question count, lesson length and material count.
         */
        override fun onSuccess(todayStudyStats: YQTodayStudyStats?) {
            val data = HashMap<String, Any>()
            if (todayStudyStats != null) {
                data["question_count"] = todayStudyStats.questionCount
                data["lesson_length"] = todayStudyStats.lessonLength
                data["material_count"] = todayStudyStats.materialCount
            }
            result.success(data)
            // Loading is hidden on success. onFailure also hides it and answers Flutter with an
            // empty map.
            bridge.activity.hideLoading()
        }

        override fun onFailure(error: ApiError?) {
            result.success(HashMap<String, Any>())
            bridge.activity.hideLoading()
        }
    }

    /**
     * search_type codes compared in handleSearchCall, which must match the numbers the Dart side
     * sends. No code 6 is defined.
     */
    companion object {
        const val SEARCH_MAP: Int = 1
        const val SEARCH_QUESTION: Int = 2
        const val SEARCH_PROVINCE: Int = 3
        const val SEARCH_INTERVIEW: Int = 4
        const val SEARCH_MATERIAL: Int = 5
        const val SEARCH_COURSE: Int = 7
        const val SEARCH_GROUP: Int = 8

        const val SEARCH_GROUP_ID: Int = 9
    }
}
