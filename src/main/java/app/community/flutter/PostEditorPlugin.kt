/*
 * Connects a Flutter post-editor screen to native Android: Dart calls arrive on a MethodChannel
 * named channelName, and onMethodCall turns them into draft caching in MmkvPrefs, image picking,
 * image upload and post-submission events. Intent extras read at construction set entry flags that
 * change what is cached, how closing behaves and which post_type is reported. Picked images live
 * in two parallel lists, pickedMediaList and pickedImagePaths, and buildImagePaths keeps them
 * index-aligned, which delete and upload rely on. Several calls store their MethodChannel.Result
 * and answer it later from a dialog, a permission or an upload callback. Calls only arrive after
 * onChannelReady, and a second "_keyboard" channel pushes keyboard height to Dart.
 */
package app.community.flutter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import app.common.click.FastClickChecker
import app.core.HostView
import app.course.player.permission.PermissionManager
import app.course.player.permission.PermissionRequester
import app.event.EventPoster
import app.flutter.channel.FlutterChannelBridge
import app.belvabex.thumbnail.GlobalState
import app.mission.popup.SoftKeyboardWatcher
import app.permission.StoragePermissions
import app.user.AppConfig
import app.user.UserSession
import app.util.AppStateUtils
import app.util.MmkvPrefs
import app.util.OssUploader2
import app.util.TimeUtils
import com.luck.picture.lib.entity.LocalMedia
import com.zalravia.R
import com.zalravia.base.dialog.YQBottomChooseHeaderDialog
import com.zalravia.base.dialog.YQCoverDialog
import com.zalravia.base.dialog.YQFollowCommentProtocolDialog
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.belvabex.YQCommunityTopicBean
import com.zalravia.logicprocessor.model.utils.YQGsonUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 发帖页面 Flutter 桥接层。
 *
 * 负责：
 * - 管理图片选择（调用图片选择器）
 * - 处理帖子内容缓存（草稿保存/恢复）
 * - 处理分享帖子/打卡流程的数据预填充
 * - 上传图片并提交帖子
 * - 关注评论协议弹窗的交互
 */
class PostEditorPlugin(
    activity: HostView,
    delegate: ResultDelegate,
    entryPoint: String,
    channelName: String
) : FlutterChannelBridge(activity, delegate, entryPoint) {

    /**
     * Method names exchanged with Dart. METHOD_UPDATE_IMAGES is the only one sent from native to
     * Flutter, from onImagesPicked; the rest are matched in onMethodCall.
     */
    companion object {
        // ─── 发帖生命周期 ───
        private const val METHOD_SUBMIT_SUCCESS = "submit_success"           // 发帖成功回调
        private const val METHOD_DELETE_ALL_CACHE = "delete_all_cache"       // 清除所有帖子缓存
        private const val METHOD_CLICKED_CANCEL_BUTTON = "clicked_cancel_button" // 点击取消
        private const val METHOD_ADD_POSTS_TOPIC = "add_posts_topic"         // 添加话题标签

        // ─── 打卡流程 ───
        private const val METHOD_PUSH_TO_USER_CLOCK = "push_to_user_clock"   // 跳转打卡页
        private const val METHOD_CLOCK_SUCCESS = "clock_success"             // 打卡成功通知
        private const val METHOD_USER_CLOCK_IMAGE = "user_clock_image"       // 打卡图片

        // ─── 数据编辑 ───
        private const val METHOD_CACHE_TEXT = "cache_text"                   // 缓存草稿/预填文字
        private const val METHOD_CACHE_IMAGES = "cache_images"               // 缓存草稿图片
        private const val METHOD_TEXT_VALUE_CHANGED = "text_value_changed"   // 文字变化回调
        private const val METHOD_SELECT_IMAGE_FROM_PHOTO = "select_image_from_photo" // 选择图片
        private const val METHOD_UPDATE_IMAGES = "update_images"             // 图片更新回调
        private const val METHOD_DELETE_SELECTED_IMAGE = "delete_selected_image" // 删除选中图片

        // ─── 提交 ───
        private const val METHOD_GET_SUBMIT_DATA = "get_submit_data"         // 获取待提交数据
    }

    /**
     * Captured once at construction; finish() and PictureSelector use this instance, while other
     * code calls activity.getCurrentActivity() again each time.
     */
    val pageActivity: Activity = activity.getCurrentActivity()
    /**
     * Built on the engine's binary messenger, but it has no handler until onChannelReady installs
     * one.
     */
    val methodChannel = MethodChannel(engine.dartExecutor.binaryMessenger, channelName)
    override val delegate = delegate

    // ─── 页面入口类型（通过 Intent Extra 传入） ───
    private var fromType: String = activity.getCurrentActivity().intent.getStringExtra("FROM_TYPE") ?: ""
    private var isShareDialog: Boolean = fromType == "INTENT_SHARE_DIALOG"       // 分享弹框进入
    private var isTopicDetail: Boolean = fromType == "INTENT_TOPIC_DETAIL"       // 话题详情进入
    /**
     * Uses contains rather than equality because fromType may hold two comma-separated parts,
     * which METHOD_PUSH_TO_USER_CLOCK splits.
     */
    private var isFromPostSignIn: Boolean = fromType.contains("INTENT_FROM_POST_SIGN_IN") // 从打卡页进入
    private var isFromSignIn: Boolean = fromType == "INTENT_FROM_SIGN_IN"        // 从签到进入

    // ─── 分享预填数据 ───
    private var shareContinueTagType: Int = activity.getCurrentActivity().intent.getIntExtra("INTENT_SHARE_CONTINUE_TAG_TYPE", 0)
    /**
     * When non-empty, METHOD_CACHE_TEXT returns this text and shareTopic instead of the saved
     * draft.
     */
    private var shareText: String = activity.getCurrentActivity().intent.getStringExtra("INTENT_SHARE_TXT") ?: ""
    /**
     * Replaced in init only when the extra is a HashMap; otherwise it stays an empty map, which is
     * still wrapped into the topics list whenever shareText is set.
     */
    private var shareTopic: HashMap<Any, Any> = HashMap()

    // ─── 运行时状态 ───
    var cachedText: String? = null              // 当前编辑文本
    private var pendingImagePickResult: MethodChannel.Result? = null  // 图片选择回调
    /**
     * Answered by the get_submit_data path directly, by the protocol dialog's agree callback, or
     * by the upload listener once every upload has replied.
     */
    private var pendingSubmitResult: MethodChannel.Result? = null  // 提交数据回调
    /**
     * Set by the cancel button and cleared by delete_all_cache and submit_success. While it is
     * true, onCloseRequested leaves a non-empty, non-sharing page open without showing the confirm
     * dialog.
     */
    private var submitCancelled: Boolean = false                              // 是否已取消提交
    /**
     * Answered only when external code calls notifyTopicSelected.
     */
    private var pendingTopicResult: MethodChannel.Result? = null  // 话题选择回调
    /**
     * Index i here always describes pickedMediaList[i]; delete_selected_image removes the same
     * index from both lists.
     */
    var pickedImagePaths: ArrayList<String> = ArrayList()// 已选图片路径列表
    private var imageSourceType: Int = 2              // 图片来源（2=相册，1=相机）
    private var pickedMediaList: ArrayList<LocalMedia> = ArrayList() // 已选媒体列表

    /** 是否分享/打卡入口 */
    private fun isSharingEntry(): Boolean = isTopicDetail || isFromPostSignIn || shareContinueTagType == 1

    /** 是否话题详情入口 */
    private fun isTopicDetailEntry(): Boolean = isTopicDetail

    /**
     * Runs after the property initializers, so pageActivity and channelName are already available
     * here.
     */
    init {
        // ─── 设置分享预填数据 ───
        if (pageActivity.intent.getSerializableExtra("INTENT_SHARE_TOPIC_TXT") is HashMap<*, *>) {
            // The extra is only known to be some HashMap; its keys and values are passed to Dart
            // as they arrive.
            @Suppress("UNCHECKED_CAST")
            shareTopic = pageActivity.intent.getSerializableExtra("INTENT_SHARE_TOPIC_TXT")
                    as java.util.HashMap<Any, Any>
        }

        // ─── 注册键盘高度监听 ───
        // 键盘弹出/收起时通过方法通道通知 Flutter 层
        val keyboardChannel = MethodChannel(engine.dartExecutor.binaryMessenger, "$channelName" + "_keyboard")
        // Keyboard changes are pushed to Dart without a request: the shown height is converted
        // from px to dp, and hiding always sends 0 whatever height the watcher reports.
        SoftKeyboardWatcher.attach(activity.getCurrentActivity(), object : SoftKeyboardWatcher.SoftKeyboardListener {
            override fun onKeyboardShown(height: Int) {
                val heightDp = AppStateUtils.getInstance().pxToDp(height.toFloat())
                keyboardChannel.invokeMethod("key_board_status_change", heightDp)
            }

            override fun onKeyboardHidden(height: Int) {
                keyboardChannel.invokeMethod("key_board_status_change", 0)
            }
        })
    }

    /** 清除帖子相关缓存 */
    private fun clearPostCache() {
        // Draft readers test these keys with TextUtils.isEmpty, so writing empty strings makes
        // cache_text and cache_images behave as if no draft exists.
        MmkvPrefs.getInstance().putString("KEY_SQUARE_POSTS_CACHE_IMAGES", "")
        MmkvPrefs.getInstance().putString("KEY_SQUARE_POSTS_CACHE_TEXT", "")
        MmkvPrefs.getInstance().putString("KEY_SQUARE_POSTS_CACHE_TOPIC", "")
    }

    /**
     * Unmatched methods are ignored here, and onMethodCall's when has no else branch either, so an
     * unknown call gets no reply.
     */
    override fun handleUnknownCall(call: MethodCall, result: MethodChannel.Result) {
    }

    /**
     * Answers the result stored by add_posts_topic, using GlobalState.level as id and
     * GlobalState.token as topic_name; with no pending request it does nothing.
     */
    fun notifyTopicSelected() {
        if (pendingTopicResult != null) {
            val map: java.util.HashMap<String, Any> = HashMap()
            map["id"] = GlobalState.level
            map["topic_name"] = GlobalState.token
            pendingTopicResult?.success(map)
        }
    }

    /**
     * Every call is passed to handleFlutterCall first and then dispatched by name below. Branches
     * such as push_to_user_clock, delete_all_cache and text_value_changed never call result, so
     * Dart gets no value back from them.
     */
    private fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        handleFlutterCall(call, result, delegate)
        when (call.method) {
            // With no comma, clock data is always opened before release. With exactly two parts,
            // for example "X,INTENT_COMMUNITY_CLOCK_DATA", only release runs; any other second
            // part opens clock data first. Three or more parts do nothing.
            METHOD_PUSH_TO_USER_CLOCK -> {
                if (fromType.contains(",")) {
                    val fromNormalType = fromType.split(",")
                    if (fromNormalType.size == 2) {
                        if ("INTENT_COMMUNITY_CLOCK_DATA" == fromNormalType[1]) {
                            delegate.release()
                        } else {
                            openClockData()
                            delegate.release()
                        }
                    }
                } else {
                    openClockData()
                    delegate.release()
                }
            }

            // Posts a refresh event only for post-sign-in entries; other entries ignore this call.
            METHOD_CLOCK_SUCCESS -> {
                notifyClockSuccess()
            }

            METHOD_DELETE_ALL_CACHE -> {
                submitCancelled = false
                clearPostCache()
            }

            // The reply tells Dart whether this is a sharing entry, and only sharing entries lose
            // their draft on cancel.
            METHOD_CLICKED_CANCEL_BUTTON -> {
                submitCancelled = true
                result.success(isSharingEntry())
                if (isSharingEntry()) {
                    clearPostCache()
                }
            }

            // The arguments go to delegate.acceptResult, and the stored result waits until
            // notifyTopicSelected supplies the chosen topic.
            METHOD_ADD_POSTS_TOPIC -> {
                pendingTopicResult = result
                delegate.acceptResult(call.arguments)
            }

            // A String argument becomes a LocalMedia marked compressed with that path, so
            // buildImagePaths picks compressPath for it. Non-string arguments are ignored, and
            // this image is not written to the image cache.
            METHOD_USER_CLOCK_IMAGE -> {
                if (call.arguments is String) {
                    val localMedia: LocalMedia = LocalMedia()
                    localMedia.setCompressed(true)
                    localMedia.setCompressPath(call.arguments.toString())
                    pickedMediaList.add(localMedia)
                    pickedImagePaths = buildImagePaths()
                }
            }

            METHOD_TEXT_VALUE_CHANGED -> {
                // cachedText is always updated, but the draft store is written only for
                // non-sharing entries, so prefilled share text never replaces a saved draft.
                cachedText = call.arguments.toString()
                if (!isSharingEntry()) {
                    MmkvPrefs.getInstance().putString("KEY_SQUARE_POSTS_CACHE_TEXT", cachedText)
                }
            }

            // The result is stored before the chooser opens; the picked images reach Dart through
            // METHOD_UPDATE_IMAGES from onImagesPicked.
            METHOD_SELECT_IMAGE_FROM_PHOTO -> {
                pendingImagePickResult = result
                showPickerChooser()
            }

            // Finds the last path equal to the argument, for example index 2 for "a" in [a, b, a].
            // That same index is removed from both lists and the media cache is rewritten; an
            // unknown path changes nothing.
            METHOD_DELETE_SELECTED_IMAGE -> {
                val image = call.arguments.toString()
                var index = -1
                for (i in pickedImagePaths.indices) {
                    if (TextUtils.equals(pickedImagePaths[i], image)) {
                        index = i
                    }
                }
                if (index > -1) {
                    pickedImagePaths.removeAt(index)
                    pickedMediaList.removeAt(index)
                    val gson = YQGsonUtils.toJson(pickedMediaList)
                    MmkvPrefs.getInstance().putString("KEY_SQUARE_POSTS_CACHE_IMAGES", gson)
                }
            }

            METHOD_GET_SUBMIT_DATA -> {
                // A rapid repeat returns before storing the result, so that call is never
                // answered.
                if (FastClickChecker.isFastClick()) {
                    return
                }
                app.util.SoftKeyboardWatcher.hideKeyboardAndClearFocus(activity.getCurrentActivity())
                pendingSubmitResult = result
                // When agreement is needed and missing, the protocol dialog takes over, and its
                // agree button resumes this same path: text only when there is no media, otherwise
                // an upload.
                if (canSubmitPost()) {
                    if (pickedMediaList.isEmpty()) {
                        val map: java.util.HashMap<String, Any> = HashMap()
                        map["text"] = cachedText ?: ""
                        pendingSubmitResult?.success(map)
                    } else {
                        uploadSelectedImages()
                    }
                } else {
                    showFollowDialog()
                }
            }

            // Runs once Dart reports a created post. It clears the draft, emits refresh events,
            // shows a notice, logs, and finally closes the page.
            METHOD_SUBMIT_SUCCESS -> {
                submitCancelled = false
                clearPostCache()

                @Suppress("UNCHECKED_CAST")
                val applet = call.arguments as HashMap<Any, Any>
                // Dart must send delete_type as an int; a missing or differently typed value makes
                // this cast throw before anything below runs.
                val deleteType = applet["delete_type"] as Int
                if (isFromSignIn) {
                    GlobalState.extras = applet
                }
                // delete_type 7 only shows a notice; no refresh event is posted and the
                // daily-first check is skipped.
                if (deleteType == 7) {
                    activity.setTitle2("当前为禁言后的特殊观察期，审核通过后将自动为你发布")
                } else {
                    // The toast wording is chosen by reading FROM_TYPE from the intent again,
                    // compared with INTENT_TYPE_GENERATE.
                    applet.put("RXBUS_POST_TYPE", 1)
                    EventPoster.getInstance().postRefreshMap(applet)
                    if ("INTENT_TYPE_GENERATE" == activity.getCurrentActivity()
                            .intent.getStringExtra("FROM_TYPE")
                    ) {
                        activity.setTitle2("已发表至广场")
                    } else {
                        activity.setTitle2("发表成功！")
                    }
                    // The second event needs GlobalState.submitted to be false beforehand,
                    // TODAY_RECEIVE_AWARD to differ from today's formatted server date, and a
                    // non-sign-in entry. The same applet map is posted again with RXBUS_POST_TYPE
                    // overwritten from 1 to 7. GlobalState.submitted is reset to false in every
                    // case.
                    val isFirstPosts = applet["is_daily_first_posts_create"] as Boolean
                    if (isFirstPosts) {
                        val canReceive: Boolean = !GlobalState.submitted
                        val currentServerTime = TimeUtils.getInstance()
                            .formatIsoDate(TimeUtils.getInstance().currentServerTime)
                        val todayReceiveAward = MmkvPrefs.getInstance()
                            .getStringOrDefault("TODAY_RECEIVE_AWARD", "")
                        GlobalState.submitted = false
                        if (canReceive && todayReceiveAward != currentServerTime && !this.isFromSignIn) {
                            applet.put("RXBUS_POST_TYPE", 7)
                            EventPoster.getInstance().postRefreshMap(applet)
                        }
                    }
                }
                // Reached from both branches, so delete_type 7 also logs and closes the page.
                reportPostedLog()
                pageActivity.finish()
            }

            METHOD_CACHE_IMAGES -> {
                // Topic-detail entries return without calling result, leaving this Dart call
                // unanswered.
                if (isTopicDetailEntry()) {
                    return
                }
                // Saved media replace pickedMediaList only when the stored JSON is non-empty;
                // otherwise the current list is kept, and the paths are rebuilt from it either
                // way.
                val gson = MmkvPrefs.getInstance().getString4("KEY_SQUARE_POSTS_CACHE_IMAGES")
                if (!TextUtils.isEmpty(gson)) {
                    pickedMediaList = YQGsonUtils.fromJson<LocalMedia>(
                        org.json.JSONArray(gson),
                        LocalMedia::class.java
                    )
                }
                pickedImagePaths = buildImagePaths()
                result.success(pickedImagePaths)
            }

            METHOD_CACHE_TEXT -> {
                val resultHashMap: java.util.HashMap<String, Any> = HashMap()
                // Share text takes priority over any saved draft: the reply is shareText plus a
                // one-element topics list holding shareTopic.
                if (!TextUtils.isEmpty(shareText)) {
                    val topicList = java.util.ArrayList<Any>()
                    topicList.add(shareTopic)
                    resultHashMap["topics"] = topicList
                    resultHashMap["text"] = shareText
                } else {
                    cachedText = MmkvPrefs.getInstance().getString4("KEY_SQUARE_POSTS_CACHE_TEXT")
                    resultHashMap["text"] = cachedText ?: ""
                    val topic = MmkvPrefs.getInstance().getString4("KEY_SQUARE_POSTS_CACHE_TOPIC")
                    if (!TextUtils.isEmpty(topic)) {
                        // Cached topics are reduced to id/topic_name maps. When no topic is
                        // cached, topics is an empty string rather than a list, so Dart has to
                        // accept both forms.
                        val communityTopicBeanList = YQGsonUtils.fromJson<YQCommunityTopicBean>(
                            org.json.JSONArray(topic),
                            YQCommunityTopicBean::class.java
                        )
                        val topicList = java.util.ArrayList<Any>()
                        for (bean in communityTopicBeanList) {
                            val map: java.util.HashMap<String, Any> = HashMap()
                            map["id"] = bean.id
                            map["topic_name"] = bean.topicName
                            topicList.add(map)
                        }
                        resultHashMap["topics"] = topicList
                    } else {
                        resultHashMap["topics"] = ""
                    }
                }
                // post_type is 2 for post-sign-in entries or share tag type 1, and 1 otherwise;
                // topic-detail alone still gives 1.
                var type = 1
                if (isSharedOrSignIn) {
                    type = 2
                }
                resultHashMap["post_type"] = type
                result.success(resultHashMap)
            }
        }
    }

    /**
     * Returns false only when the follow-comment protocol is required and the user has not agreed
     * to it yet.
     */
    private fun canSubmitPost(): Boolean {
        val agree = AppStateUtils.getInstance().isAgreeDisCuss()
        val shouldComplete = AppConfig.getInstance().isFollowCommentProtocol()
        if (!shouldComplete) {
            return true
        }
        if (agree) {
            return true
        }
        return false
    }

    /**
     * Unlike isSharingEntry, topic-detail entries are left out, so they cache text normally but
     * report post_type 1.
     */
    private val isSharedOrSignIn: Boolean
        get() = isFromPostSignIn || shareContinueTagType == 1

    private fun notifyClockSuccess() {
        if (isFromPostSignIn) {
            val map: HashMap<Any, Any> = HashMap()
            map["RXBUS_POST_TYPE"] = 11
            EventPoster.getInstance().postRefreshMap(map)
        }
    }

    /** 统计上报：记录用户发帖行为日志 */
    private fun reportPostedLog() {
        val jsonArray: JSONArray = JSONArray()
        try {
            val jsonObject: JSONObject = JSONObject()
            jsonObject.put("type", 8)
            jsonArray.put(jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Injection.provideUserRepository().userSetPersonalInfoLog(jsonArray)
    }

    /** 显示关注评论协议确认弹窗（未同意协议时弹出） */
    private fun showFollowDialog() {
        // The value returned by activity.requestOrientationUpdate() is used as the fragment
        // manager. The dialog cannot be dismissed by back or outside taps, so one of its buttons
        // must be pressed.
        val dialog = activity.requestOrientationUpdate()
        val fragment = YQFollowCommentProtocolDialog()
        fragment.setCancelable(false)
        dialog?.beginTransaction()?.add(fragment, "followDialog")?.commitAllowingStateLoss()
        fragment.followCallBack = object :
            YQFollowCommentProtocolDialog.FollowProtocolCallback {
            override fun onShow() {
            }

            override fun onClickAgree() {
                // Stores the agreement so later submits pass canSubmitPost; disagreeing does
                // nothing and leaves pendingSubmitResult unanswered.
                AppStateUtils.getInstance().setAgreeDisCuss(true)
                if (pickedMediaList.isEmpty()) {
                    val map: java.util.HashMap<String, Any> = HashMap()
                    map["text"] = cachedText ?: ""
                    pendingSubmitResult?.success(map)
                } else {
                    uploadSelectedImages()
                }
            }

            override fun onClickDisagree() {
            }
        }
    }

    /** 显示图片选择（相册/相机）底部弹窗 */
    private fun showPickerChooser() {
        // Album sets mode 2 with the image storage permission and code 30; camera sets mode 1 with
        // CAMERA and code 28.
        YQBottomChooseHeaderDialog.newInstance()
            .setFromType(1)
            .setListener(object : YQBottomChooseHeaderDialog.ChooseHeaderListener {
                override fun onAlbumSelected() {
                    imageSourceType = 2
                    requestMediaPermission(
                        arrayOf(StoragePermissions.getImagePermission(activity.getAppContext())),
                        arrayOf("PREFERENCE_EXTERNAL_PICTURE_SELECTION"),
                        30,
                        imageSourceType
                    )
                }

                override fun onCameraSelected() {
                    imageSourceType = 1
                    requestMediaPermission(
                        arrayOf("android.permission.CAMERA"),
                        arrayOf("PREFERENCE_CAMERA_VIDEO_COMMUNITY_POSTS"),
                        28,
                        imageSourceType
                    )
                }
            })
            .setShowBottom(true)
            .setDimAmount(0.6f)
            .showDirect(activity.requestOrientationUpdate())
    }

    /** 请求图片/相机权限，通过后打开图片选择器 */
    private fun requestMediaPermission(
        permissions: Array<String>,
        preferenceKeys: Array<String>,
        requestCode: Int,
        pickerMode: Int
    ) {
        // requestCode only chooses the title string, camera for 28 and read permission otherwise,
        // while pickerMode chooses camera or gallery. A denial does nothing.
        PermissionManager.getInstance().requestPermissionsOrdered(
            activity,
            permissions,
            preferenceKeys,
            object : PermissionRequester() {
                override fun onPermissionDenied(permission: String) {
                }

                override fun onAllGranted() {
                    if (pickerMode == 1) {
                        PictureSelector.create(pageActivity)
                            .openCamera(PictureMimeType.ofImage())
                            .imageEngine(app.image.glide.PictureGlideEngine.INSTANCE)
                            .forResult(909)
                    } else {
                        // Request code 910 makes onImagesPicked replace the whole list, and the
                        // current list is passed as the preselection, so the result is the edited
                        // set of at most 9. The camera's 909 result is appended instead.
                        PictureSelector.create(pageActivity)
                            .openGallery(PictureMimeType.ofImage())
                            .imageEngine(app.image.glide.PictureGlideEngine.INSTANCE)
                            .maxSelectNum(9)
                            .imageSpanCount(3)
                            .isCamera(false)
                            .minSelectNum(1)
                            .selectionMode(2)
                            .enableCrop(false)
                            .compress(true)
                            .cropWH(160, 160)
                            .previewImage(true)
                            .isZoomAnim(true)
                            .freeStyleCropEnabled(true)
                            .selectionData(pickedMediaList)
                            .forResult(910)
                    }
                }
            },
            pageActivity.getString(if (requestCode == 28) R.string.permission_camera_title else R.string.allow_start_read_permission),
            ""
        )
    }

    /** 将已选图片逐张上传，全部上传完成后回调 Flutter 层 */
    private fun uploadSelectedImages() {
        // Every usable media item starts an upload and adds its key to keyList in pick order.
        activity.resetState()
        val keyArray: JSONArray = JSONArray()
        val keyList: ArrayList<String> = ArrayList()
        for (media in pickedMediaList) {
            val localPath = media.compressPath
            // The compressed path is preferred. The Android Q copy path is used only when it is
            // empty, and media with neither are skipped.
            val path = if (!TextUtils.isEmpty(localPath)) localPath else media.androidQToPath
            val uri = path
            if (TextUtils.isEmpty(uri)) {
                continue
            }
            // The key joins the user id and the file name, for example user 42 and path
            // /a/IMG_1.jpg give "comment/posts/42_IMG_1.jpg". uploadFile receives the folder and
            // the name separately.
            val fileName = uri.substring(uri.lastIndexOf("/") + 1)
            val ossKey = "comment/posts/" + UserSession.getInstance().getId() + "_" + fileName
            OssUploader2.getInstance().uploadFile(
                uri,
                "comment/posts/",
                UserSession.getInstance().getId().toString() + "_" + fileName
            )
            val resultMap: HashMap<String, Any> = HashMap()
            keyList.add(ossKey)
            // This assignment on the shared uploader is repeated on each pass, and the last one
            // stays in effect; every closure shares the same keyArray and keyList.
            OssUploader2.getInstance().listener = object : OssUploader2.UploadListener {
                override fun onSuccess5(key: org.json.JSONArray) {
                    try {
                        keyArray.put(key[0])
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // The Flutter result is answered only when the number of upload replies equals
                    // the number of queued uploads. `keyList` already holds every key computed below in pick
                    // order, so the returned `imgs` follow selection order, not the order uploads
                    // finish.
                    if (keyArray.length() == keyList.size) {
                        activity.hideLoading()
                        resultMap["imgs"] = keyList
                        resultMap["text"] = cachedText ?: ""
                        pendingSubmitResult?.success(resultMap)
                    }
                }

                // A failure hides loading and shows a toast, but pendingSubmitResult is not
                // answered.
                override fun onFailure4() {
                    activity.hideLoading()
                    activity.setTitle2("上传失败")
                }
            }
        }
        // With every item skipped no upload replies, so the text is answered on its own.
        if (keyList.isEmpty()) {
            activity.hideLoading()
            val map: java.util.HashMap<String, Any> = HashMap()
            map["text"] = cachedText ?: ""
            pendingSubmitResult?.success(map)
        }
    }

    /** 构建已选图片的展示路径列表 */
    fun buildImagePaths(): ArrayList<String> {
        // Clears and refills the existing list and returns that same instance, so assigning the
        // result to pickedImagePaths keeps the same object.
        pickedImagePaths.clear()
        for (media in pickedMediaList) {
            // Path precedence is: the cut path when cut and not compressed, then the compressed
            // path when compressed, otherwise the original path, falling back to the compressed
            // path when that is empty.
            var path = if (media.isCut && !media.isCompressed) {
                media.cutPath
            } else if (media.isCompressed || (media.isCut && media.isCompressed)) {
                media.compressPath
            } else {
                if (TextUtils.isEmpty(media.path)) {
                    media.compressPath
                } else {
                    media.path
                }
            }

            // Empty paths and "content:" URIs are replaced with the Android Q copy path, so
            // Flutter receives a usable path string.
            if (TextUtils.isEmpty(path) || path.startsWith("content:")) {
                path = media.androidQToPath
            }
            // Each media item adds exactly one entry, which keeps the indexes aligned with
            // pickedMediaList.
            pickedImagePaths.add(path)
        }
        return pickedImagePaths
    }

    /**
     * Until this runs no Dart call is handled; onEngineDestroy removes the handler again.
     */
    override fun onChannelReady() {
        methodChannel.setMethodCallHandler { call, result ->
            onMethodCall(call, result)
        }
    }

    override fun onEngineDestroy() {
        methodChannel.setMethodCallHandler(null)
    }

    /**
     * 图片选择完成回调。
     * 追加选中的图片到已选列表，更新路径并通知 Flutter 层。
     */
    fun onImagesPicked(requestCode: Int, data: Intent?) {
        // An empty selection leaves both lists and Flutter untouched.
        val selected = PictureSelector.obtainMultipleResult(data)
        if (selected.isEmpty()) return
        if (requestCode == 910) {
            // 从相册选择：清空后替换
            pickedMediaList.clear()
        }
        // Code 909 and any other code except 910 append to the existing selection rather than
        // replacing it.
        pickedMediaList.addAll(PictureSelector.obtainMultipleResult(data))
        pickedImagePaths = buildImagePaths()
        if (pickedImagePaths.isNotEmpty()) {
            val gson = YQGsonUtils.toJson(pickedMediaList)
            // The media list is cached whatever the entry type, and Flutter then always gets the
            // full path list under "images".
            MmkvPrefs.getInstance().putString("KEY_SQUARE_POSTS_CACHE_IMAGES", gson)
        }
        val map: java.util.HashMap<String, Any> = HashMap()
        map["images"] = pickedImagePaths
        methodChannel.invokeMethod(METHOD_UPDATE_IMAGES, map)
    }

    /**
     * 关闭页面请求处理：
     * - 无内容且无图片：直接关闭
     * - 分享/打卡入口：直接关闭并清除缓存
     * - 其他：弹出确认弹窗
     */
    fun onCloseRequested() {
        // With no text and no images the page closes without touching the draft. Sharing entries
        // close and clear it. After a cancel the page stays open. Otherwise, for example text "hi"
        // in a normal entry, the confirm dialog opens.
        if (TextUtils.isEmpty(cachedText)) {
            if (pickedImagePaths.isEmpty()) {
                pageActivity.finish()
                return
            }
        }
        if (isSharingEntry()) {
            pageActivity.finish()
            clearPostCache()
            return
        }
        if (submitCancelled) {
            return
        }
        val coverDialog = YQCoverDialog()
        val bundle = Bundle()
        bundle.putString("FROM_TYPE", "INTENT_COMMUNITY_POST")
        coverDialog.setArguments(bundle)
        coverDialog.showDirect(activity.requestOrientationUpdate())
        coverDialog.callBack = object : YQCoverDialog.CoverCallback {
            // onRefresh clears the draft before closing, while onClickDisagree closes and keeps
            // the draft for the next visit.
            override fun onRefresh() {
                clearPostCache()
                pageActivity.finish()
            }

            override fun onClickDisagree() {
                pageActivity.finish()
            }
        }
    }
}
