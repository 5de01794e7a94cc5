/*
 * Builds the data for a permission settings list: four groups (storage, camera, microphone,
 * calendar), each with its system grant status and the in-app scenes that use it. buildData asks
 * PermissionManager whether every permission of a group is granted (1 or 2) and reads each
 * permission's stored first-ask record from MmkvPrefs (0, 1 or 2), then passes both to that
 * group's build method. Each build method makes one scene entry per feature and calls
 * getLocalOpens with the scene's own key to decide whether it shows as on. Building is not
 * read-only: getLocalOpens can write 1 into scene keys.
 */
package com.zalravia.logicprocessor.model

import android.Manifest
import android.content.Context
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationManagerCompat

import com.zalravia.R

import app.course.player.permission.PermissionManager
import app.util.MmkvPrefs
import app.permission.StoragePermissions
import app.context.AppContext

/**
 * Keeps only the Context, used for permission checks, notification settings and string resources;
 * all remembered state is kept in MmkvPrefs under string keys.
 */
class YQPermissionBeanModel(val context: Context) {

    /**
     * 存储空间
     */
    private fun buildExternal(
        currentExtraStatus: Int,
        localExternalControl: Int
    ): ArrayList<YQSceneBean> {

        // Returns 18 entries, or 19 when AppContext's isTeacherService is false. Each entry gets a
        // label, its preference key, the storage group's system status and getLocalOpens for that
        // same key, so the key must match in both places or the shown state would come from
        // another preference.
        val sceneBeans = ArrayList<YQSceneBean>()

        //题目笔记添加图片
        sceneBeans.add(
            YQSceneBean(
                "题目笔记添加图片",
                "PREFERENCE_EXTERNAL_NOTES_ADD_PICTURES",
                currentExtraStatus,
                getLocalOpens(
                    localExternalControl, currentExtraStatus,
                    "PREFERENCE_EXTERNAL_NOTES_ADD_PICTURES"
                )
            )
        )
        //题目解析分享、保存卡片
        sceneBeans.add(
            YQSceneBean(
                "题目解析分享、保存卡片",
                "PREFERENCE_EXTERNAL_SHARE_AND_SAVE_CARDS",
                currentExtraStatus,
                getLocalOpens(
                    localExternalControl, currentExtraStatus,
                    "PREFERENCE_EXTERNAL_SHARE_AND_SAVE_CARDS"
                )
            )
        )


        //刷题计划分享、保存练习结果
        sceneBeans.add(
            YQSceneBean(
                "刷题计划分享、保存练习结果",
                "PREFERENCE_EXTERNAL_PLAN_TO_SHARE_AND_SAVE",
                currentExtraStatus,
                getLocalOpens(
                    localExternalControl,
                    currentExtraStatus,
                    "PREFERENCE_EXTERNAL_PLAN_TO_SHARE_AND_SAVE"
                )
            )
        )

        //图片选择 （练习、作业场景下图片选择、背诵计划默写模式）
        sceneBeans.add(
            YQSceneBean(
                "图片选择场景（练习、作业场景下图片选择、背诵计划默写模式）",
                "PREFERENCE_EXTERNAL_PICTURE_SELECTION",
                currentExtraStatus,
                getLocalOpens(
                    localExternalControl,
                    currentExtraStatus,
                    "PREFERENCE_EXTERNAL_PICTURE_SELECTION"
                )
            )
        )
        //任务中心分享签到卡片
        sceneBeans.add(
            YQSceneBean(
                "任务中心分享签到卡片",
                "PREFERENCE_EXTERNAL_CENTER_SHARES",
                currentExtraStatus,
                getLocalOpens(
                    localExternalControl,
                    currentExtraStatus,
                    "PREFERENCE_EXTERNAL_CENTER_SHARES"
                )
            )
        )
        //活动页选择图片
        sceneBeans.add(
            YQSceneBean(
                "活动页选择图片",
                "PREFERENCE_EXTERNAL_WEBVIEW_LOCAL_PICTURE",
                currentExtraStatus,
                getLocalOpens(
                    localExternalControl,
                    currentExtraStatus,
                    "PREFERENCE_EXTERNAL_WEBVIEW_LOCAL_PICTURE"
                )
            )
        )

        //活动页保存图片
        sceneBeans.add(
            YQSceneBean(
                "活动页保存图片",
                "PREFERENCE_EXTERNAL_ACTIVE_SAVES_IMAGES",
                currentExtraStatus,
                getLocalOpens(
                    localExternalControl,
                    currentExtraStatus,
                    "PREFERENCE_EXTERNAL_ACTIVE_SAVES_IMAGES"
                )
            )
        )

        //签到页面切换考神
        sceneBeans.add(
            YQSceneBean(
                "签到页面切换考神",
                "PREFERENCE_EXTERNAL_CHECK_IN_PAGE_SWITCH",
                currentExtraStatus,
                getLocalOpens(
                    localExternalControl,
                    currentExtraStatus,
                    "PREFERENCE_EXTERNAL_CHECK_IN_PAGE_SWITCH"
                )
            )
        )

        //意见反馈添加图片
        sceneBeans.add(
            YQSceneBean(
                "意见反馈添加图片",
                "PREFERENCE_EXTERNAL_ADD_PICTURES_FOR_FEEDBACK",
                currentExtraStatus,
                getLocalOpens(
                    localExternalControl,
                    currentExtraStatus,
                    "PREFERENCE_EXTERNAL_ADD_PICTURES_FOR_FEEDBACK"
                )
            )
        )
        //客服咨询选择、发送图片
        sceneBeans.add(
            YQSceneBean(
                "客服咨询选择、发送图片",
                "PREFERENCE_EXTERNAL_CUSTOMER_SERVICE",
                currentExtraStatus,
                getLocalOpens(
                    localExternalControl,
                    currentExtraStatus,
                    "PREFERENCE_EXTERNAL_CUSTOMER_SERVICE"
                )
            )
        )
        //作业上传文档
        sceneBeans.add(
            YQSceneBean(
                "作业上传文档",
                "PREFERENCE_EXTERNAL_UPLOADING_DOCUMENTS",
                currentExtraStatus,
                getLocalOpens(
                    localExternalControl,
                    currentExtraStatus,
                    "PREFERENCE_EXTERNAL_UPLOADING_DOCUMENTS"
                )
            )
        )

        //课程离线下载
        sceneBeans.add(
            YQSceneBean(
                "课程离线下载",
                "PREFERENCE_EXTERNAL_COURSE_OFFLINE_DOWNLOAD",
                currentExtraStatus,
                getLocalOpens(
                    localExternalControl,
                    currentExtraStatus,
                    "PREFERENCE_EXTERNAL_COURSE_OFFLINE_DOWNLOAD"
                )
            )
        )

        //我的协议保存图片
        sceneBeans.add(
            YQSceneBean(
                "我的协议保存图片",
                "PREFERENCE_EXTERNAL_MY_PROTOCOL_SAVES_PICTURES",
                currentExtraStatus,
                getLocalOpens(
                    localExternalControl,
                    currentExtraStatus,
                    "PREFERENCE_EXTERNAL_MY_PROTOCOL_SAVES_PICTURES"
                )
            )
        )
        //完成注册页面切换头像
        sceneBeans.add(
            YQSceneBean(
                "完成注册页面切换头像",
                "PREFERENCE_EXTERNAL_REGISTRATION",
                currentExtraStatus,
                getLocalOpens(
                    localExternalControl,
                    currentExtraStatus,
                    "PREFERENCE_EXTERNAL_REGISTRATION"
                )
            )
        )

        //视频作业上传
        sceneBeans.add(
            YQSceneBean(
                "视频作业上传",
                "PREFERENCE_EXTERNAL_VIDEO_RECORDING",
                currentExtraStatus,
                getLocalOpens(
                    localExternalControl,
                    currentExtraStatus,
                    "PREFERENCE_EXTERNAL_VIDEO_RECORDING"
                )
            )
        )

        //预约信息填写页上传图片
        sceneBeans.add(
            YQSceneBean(
                "预约信息填写页上传图片",
                "PREFERENCE_EXTERNAL_APPOINTMENT",
                currentExtraStatus,
                getLocalOpens(
                    localExternalControl,
                    currentExtraStatus,
                    "PREFERENCE_EXTERNAL_APPOINTMENT"
                )
            )
        )
        //课程评价上传图片
        sceneBeans.add(
            YQSceneBean(
                "课程评价上传图片",
                "PREFERENCE_EXTERNAL_CLASS_EVALUATION",
                currentExtraStatus,
                getLocalOpens(
                    localExternalControl,
                    currentExtraStatus,
                    "PREFERENCE_EXTERNAL_CLASS_EVALUATION"
                )
            )
        )

        //保存测评结果
        if (AppContext.getInstance().isTeacherService.not()) {
            // The assessment-saving scene sits between class evaluation and the personal avatar
            // scene only when isTeacherService is false, so the last entry's position differs by
            // one between the two cases.
            sceneBeans.add(
                YQSceneBean(
                    "保存测评结果",
                    "PREFERENCE_EXTERNAL_SAVES_ASSESS",
                    currentExtraStatus,
                    getLocalOpens(
                        localExternalControl,
                        currentExtraStatus,
                        "PREFERENCE_EXTERNAL_SAVES_ASSESS"
                    )
                )
            )
        }
        //切换个人头像
        sceneBeans.add(
            YQSceneBean(
                "切换个人头像",
                "PREFERENCE_EXTERNAL_PERSONAL_CENTER_SWITCH",
                currentExtraStatus,
                getLocalOpens(
                    localExternalControl,
                    currentExtraStatus,
                    "PREFERENCE_EXTERNAL_PERSONAL_CENTER_SWITCH"
                )
            )
        )

        // A new list on every call; nothing is cached, so each call rereads MmkvPrefs and may seed
        // scene keys again.
        return sceneBeans

    }


    /**
     * 录音
     */
    private fun buildRecordAudio(
        currentExtraStatus: Int,
        localRecordAudioStatus: Int
    ): ArrayList<YQSceneBean> {
        // Four microphone scenes, all judged against RECORD_AUDIO alone; the
        // PREFERENCE_RECORD_AUDIO_ prefix keeps them apart from camera scenes with the same label,
        // such as video homework recording, so each has its own stored on/off value.
        val sceneBeans = ArrayList<YQSceneBean>()
        sceneBeans.add(
            YQSceneBean(
                "视频作业录制",
                "PREFERENCE_RECORD_AUDIO_VIDEO_RECORDING",
                currentExtraStatus,
                getLocalOpens(
                    localRecordAudioStatus,
                    currentExtraStatus,
                    "PREFERENCE_RECORD_AUDIO_VIDEO_RECORDING"
                )
            )
        )
        sceneBeans.add(
            YQSceneBean(
                "语音上麦",
                "PREFERENCE_RECORD_AUDIO_VOICE_ON_THE_MIC",
                currentExtraStatus,
                getLocalOpens(
                    localRecordAudioStatus,
                    currentExtraStatus,
                    "PREFERENCE_RECORD_AUDIO_VOICE_ON_THE_MIC"
                )
            )
        )
        sceneBeans.add(
            YQSceneBean(
                "视频上麦",
                "PREFERENCE_RECORD_AUDIO_VIDEO_ON_WHEAT",
                currentExtraStatus,
                getLocalOpens(
                    localRecordAudioStatus,
                    currentExtraStatus,
                    "PREFERENCE_RECORD_AUDIO_VIDEO_ON_WHEAT"
                )
            )
        )
        sceneBeans.add(
            YQSceneBean(
                "老师邀请学员发言",
                "PREFERENCE_RECORD_AUDIO_TEACHER_INVITED",
                currentExtraStatus,
                getLocalOpens(
                    localRecordAudioStatus,
                    currentExtraStatus,
                    "PREFERENCE_RECORD_AUDIO_TEACHER_INVITED"
                )
            )
        )
        return sceneBeans
    }

    /**
     * 获取通知 权限状态
     * 1 开 2 关
     */
    private fun getPushPermissionStatus(): Int {
        // Uses the same 1 = on, 2 = off coding as getPermissionStatus, but reads the app-level
        // notification switch from NotificationManagerCompat instead of a runtime permission, so
        // there is no not-asked state.
        val group = NotificationManagerCompat.from(context)
        return if (group.areNotificationsEnabled()) 1 else 2
    }

    /**
     * 日历
     */
    fun buildCalendar(
        currentStatus: Int,
        localCalendarAudioStatus: Int
    ): ArrayList<YQSceneBean> {
        // One scene only, judged against the calendar group status, which buildData computes from
        // both READ_CALENDAR and WRITE_CALENDAR; revoking either one makes the status 2 and the
        // scene off.
        val sceneBeans = ArrayList<YQSceneBean>()

        //模考报名后的开考提醒
        sceneBeans.add(
            YQSceneBean(
                "模考报名后的开考提醒",
                "PREFERENCE_CALENDAR_MOCK_REMIND",
                currentStatus,
                getLocalOpens(
                    localCalendarAudioStatus,
                    currentStatus,
                    "PREFERENCE_CALENDAR_MOCK_REMIND"
                )
            )
        )

        return sceneBeans
    }

    /**
     * 相机
     */
    fun buildCamera(
        currentStatus: Int,
        localCameraStatus: Int
    ): ArrayList<YQSceneBean> {

        // Eight camera scenes. Several labels also appear in buildExternal, for example the
        // personal avatar and registration avatar scenes, but the PREFERENCE_CAMERA_ keys give
        // each its own stored value, so turning one off leaves the storage one untouched.
        val sceneBeans = ArrayList<YQSceneBean>()
        //切换个人头像
        sceneBeans.add(
            YQSceneBean(
                "切换个人头像",
                "PREFERENCE_CAMERA_PERSONAL_CENTER_SWITCH",
                currentStatus,
                getLocalOpens(
                    localCameraStatus,
                    currentStatus,
                    "PREFERENCE_CAMERA_PERSONAL_CENTER_SWITCH"
                )
            )
        )
        //签到页面切换考神
        sceneBeans.add(
            YQSceneBean(
                "签到页面切换考神",
                "PREFERENCE_CAMERA_CHECK_IN_PAGE_SWITCH",
                currentStatus,
                getLocalOpens(
                    localCameraStatus,
                    currentStatus,
                    "PREFERENCE_CAMERA_CHECK_IN_PAGE_SWITCH"
                )
            )
        )
        //完成注册页面切换头像
        sceneBeans.add(
            YQSceneBean(
                "完成注册页面切换头像",
                "PREFERENCE_CAMERA_REGISTRATION",
                currentStatus,
                getLocalOpens(
                    localCameraStatus,
                    currentStatus,
                    "PREFERENCE_CAMERA_REGISTRATION"
                )
            )
        )
        //视频上麦
        sceneBeans.add(
            YQSceneBean(
                "视频上麦",
                "PREFERENCE_CAMERA_VIDEO_ON_WHEAT",
                currentStatus,
                getLocalOpens(
                    localCameraStatus,
                    currentStatus,
                    "PREFERENCE_CAMERA_VIDEO_ON_WHEAT"
                )
            )
        )
        //电脑上课（扫码）
        sceneBeans.add(
            YQSceneBean(
                "电脑上课（扫码）",
                "PREFERENCE_CAMERA_COMPUTER_CLASS",
                currentStatus,
                getLocalOpens(
                    localCameraStatus,
                    currentStatus,
                    "PREFERENCE_CAMERA_COMPUTER_CLASS"
                )
            )
        )
        //环信-发送图片
        sceneBeans.add(
            YQSceneBean(
                "环信-发送图片",
                "PREFERENCE_CAMERA_SEND_PICTURES",
                currentStatus,
                getLocalOpens(
                    localCameraStatus,
                    currentStatus,
                    "PREFERENCE_CAMERA_SEND_PICTURES"
                )
            )
        )
        //视频作业录制
        sceneBeans.add(
            YQSceneBean(
                "视频作业录制",
                "PREFERENCE_CAMERA_VIDEO_RECORDING",
                currentStatus,
                getLocalOpens(
                    localCameraStatus,
                    currentStatus,
                    "PREFERENCE_CAMERA_VIDEO_RECORDING"
                )
            )
        )
        //社区发布图文帖子
        sceneBeans.add(
            YQSceneBean(
                "社区发布图文帖子",
                "PREFERENCE_CAMERA_VIDEO_COMMUNITY_POSTS",
                currentStatus,
                getLocalOpens(
                    localCameraStatus,
                    currentStatus,
                    "PREFERENCE_CAMERA_VIDEO_COMMUNITY_POSTS"
                )
            )
        )
        return sceneBeans
    }

    /**
     * 构建数据
     */
    fun buildData(): ArrayList<YQPermissionBean> {

        // Groups are appended in a fixed order, storage, camera, microphone, calendar, and every
        // group starts folded.
        val yqPermissionBeans = ArrayList<YQPermissionBean>()

        // Read permissions differ by platform version, so they come from StoragePermissions; write
        // storage is appended only on versions where it can still be granted.
        val externalPermission = ArrayList<String>()
        externalPermission.addAll(
            StoragePermissions.getReadPermissions(context)
        )
        // TIRAMISU is API 33, so from Android 13 on the storage group status depends on the read
        // permissions alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            externalPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        // Camera and microphone each depend on one permission; calendar needs both read and write
        // granted to count as on.
        val cameraPermission = arrayListOf(Manifest.permission.CAMERA)
        val recordAudioPermission = arrayListOf(Manifest.permission.RECORD_AUDIO)
        val calendarPermission = arrayListOf(
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
        )


        /**
         * 权限状态
         * 1 开  2 关
         */
        //存储
        val externalStatus = getPermissionStatus(externalPermission)
        // Each group needs two numbers: the live system status (1 or 2) and the stored first-ask
        // record (0, 1 or 2). Both are read before any scene is built because getLocalOpens uses
        // them together.
        val localExternalStatus = getLocalPermissionStatus(externalPermission)

        //相机
        val cameraStatus = getPermissionStatus(cameraPermission)
        val localCameraStatus = getLocalPermissionStatus(cameraPermission)
        //录音
        val recordAudioStatus = getPermissionStatus(recordAudioPermission)
        val localRecordAudioStatus = getLocalPermissionStatus(recordAudioPermission)

        //日历
        val calendarStatus = getPermissionStatus(calendarPermission)
        val localCalendarStatus = getLocalPermissionStatus(calendarPermission)

        //通知
        getPushPermissionStatus()


        // The group bean carries the live system status, not the stored record, so its status
        // label follows the current grant while its scenes come from both values.
        yqPermissionBeans.add(
            YQPermissionBean(
                context.getString(R.string.permissions_external),
                externalStatus,
                context.getString(R.string.permissions_external_user),
                buildExternal(externalStatus, localExternalStatus),
                false
            )
        )




        // The camera group takes its name and user text from the permissions_photo_album string
        // resources.
        yqPermissionBeans.add(
            YQPermissionBean(
                context.getString(R.string.permissions_photo_album),
                cameraStatus,
                context.getString(R.string.permissions_photo_album_user),
                buildCamera(cameraStatus, localCameraStatus),
                false
            )
        )
        yqPermissionBeans.add(
            YQPermissionBean(
                context.getString(R.string.permissions_microphone),
                recordAudioStatus,
                context.getString(R.string.permissions_microphone_user),
                buildRecordAudio(recordAudioStatus, localRecordAudioStatus),
                false
            )
        )


        yqPermissionBeans.add(
            YQPermissionBean(
                context.getString(R.string.permissions_calendar),
                calendarStatus,
                context.getString(R.string.permissions_calendar_user),
                buildCalendar(calendarStatus, localCalendarStatus),
                false
            )
        )


        return yqPermissionBeans
    }




    /**
     * 获取权限状态
     * 1 开  2 关
     */
    fun getPermissionStatus(permissions: List<String>): Int {
        // Returns 1 only when PermissionManager reports every listed permission as held, otherwise
        // 2; it never returns 0, so a group's live status has no not-asked state.
        return if (PermissionManager.getInstance()
                .hasAllPermissionsList(
                    context,
                    permissions
                )
        ) 1 else 2
    }


    /**
     * 0 1 2
     * 场景的本地 关闭、开启状态
     */
    fun getLocalOpens(
        localPermissionStatus: Int,  currentExtraStatus: Int,
        localScenePreference: String
    ): Boolean {


        //调用系统权限的情况
        return when (localPermissionStatus) {
            // Returns true only when currentExtraStatus is 1, so a scene is never on while its
            // group permission is off. The scene's own stored value reads 0 when never stored, 1
            // for on, and any other value means off. Record 1 (all permissions granted when first
            // asked): with the permission on, a stored value decides; an unstored one is seeded
            // with 1 and shown on.
            1 -> {

                //当前权限已开启
                if (currentExtraStatus == 1) {

                    // Example: key holds 2, which is nonzero, so the method returns 2 == 1, which
                    // is false; key absent gives the default 0, so the else branch seeds it.
                    if (MmkvPrefs.getInstance().
                            getIntOrDefault(localScenePreference, 0) != 0){
                        // Logs the key with the stored value appended directly, with no separator.
                        Log.d("mm==",localScenePreference+
                           MmkvPrefs.getInstance().
                            getIntOrDefault(localScenePreference, 0))
                        return MmkvPrefs.getInstance().
                            getIntOrDefault(localScenePreference, 0) == 1

                     }else{
                        //如果本地未记录状态则记录开启
                        MmkvPrefs.getInstance()
                            .putInt(localScenePreference, 1)

                        // Seeding 1 means later calls take the stored-value branch and keep
                        // returning true until something stores a different value.
                        return true
                    }
                } else {

                    // Permission off: scene off whatever it stores, and the stored value is kept
                    // so it applies again once the permission is granted.
                    return false
                }
            }
            // Record 2 (some permission refused when first asked): if the system grants it now,
            // the scene value is overwritten with 1 even if it held 2, so a scene switched off
            // earlier comes back on. Example: scene holds 2, current status 1, so 1 is stored and
            // true returned; under record 1 the same inputs return false.
            2 -> {
                //本地拒绝过，当前权限开启 设本地状态为开启
                if (currentExtraStatus == 1) {
                    MmkvPrefs.getInstance()
                        .putInt(localScenePreference, 1)

                    return true
                }
                // Refused and still not granted: off, nothing written.
                return false
            }
            else -> {
                //本地未询问权限

                //当前权限已开启
                if (currentExtraStatus == 1) {

                    // Record 0, or any value other than 1 and 2: handled exactly like record 1
                    // apart from the log line. getLocalPermissionStatus returns 0 both when
                    // nothing was recorded and when records mix 1 and 0.
                    Log.d("在设置中开启权限==场景", localScenePreference +
                        MmkvPrefs.getInstance().
                            getIntOrDefault(localScenePreference, 0))

                    if (MmkvPrefs.getInstance().
                            getIntOrDefault(localScenePreference, 0)!= 0){

                        return MmkvPrefs.getInstance().
                            getIntOrDefault(localScenePreference, 0)==1

                    }else{
                        //如果本地未记录状态则记录开启
                        MmkvPrefs.getInstance()
                            .putInt(localScenePreference, 1)

                        return true
                    }
                } else {

                    MmkvPrefs.getInstance().
                        getIntOrDefault(localScenePreference, 0)
                    // Off while the system permission is not granted; nothing is written here
                    // either.
                    return false
                }
            }
        }

    }


    /**
     * 获取权限权限首次状态
     * 0 1 2
     */
    fun getLocalPermissionStatus(permissions: List<String>): Int {

        // Collects the permissions whose "<permission>_STATUS" record is 1; this class only reads
        // those keys and never writes them.
        val result = ArrayList<String>()

        // A 2 on any permission returns 2 from the whole function at once, because return inside
        // the inline forEach lambda is non-local; records already counted as 1 don't matter then.
        permissions.forEach {

            // A missing key reads as 0.
            val status = MmkvPrefs.getInstance().getIntOrDefault(it + "_STATUS", 0)
            // Values other than 1 and 2 are skipped, so they count like 0.
            when (status) {
                1 -> {
                    result.add(it)
                }
                2 -> {
                    //任何一个都算拒绝
                    return 2
                }
                else -> {

                }
            }
        }

        // 1 only when every permission's record is 1, else 0. Example: READ_CALENDAR = 1,
        // WRITE_CALENDAR unset, so result size 1 ≠ 2 and the result is 0. An empty list gives 0 ==
        // 0, so 1.
        return if (result.size == permissions.size) 1 else 0
    }


}
