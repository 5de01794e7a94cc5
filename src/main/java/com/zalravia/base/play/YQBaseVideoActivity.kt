/*
 * Shared base for video and live-room screens: it holds the share texts, the stream address, the
 * current course, lesson and room, and the chat customer picked for the course, and offers empty
 * hooks for subclasses to override. updateShareInfo fills the three share fields from a lesson or
 * from the course name. updateStreamUrl builds the play address from a format template, using both
 * the classId field and the given class id. assignChatCustomer picks a customer-service id from
 * contacts and keeps it per course in LocalStore, so a course keeps the same customer across
 * visits while that id stays online.
 */
package com.zalravia.base.play

import android.view.View
import android.view.inputmethod.InputMethodManager
import app.core.ApiUrls
import app.util.AppStateUtils
import app.util.LocalStore
import app.util.TimeUtils
import app.video.player.VideoPlayerMarker
import app.context.AppContext
import com.zalravia.R
import com.zalravia.base.ShareBaseActivity
import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress
import com.zalravia.logicprocessor.model.course.YQCourseQuery
import com.zalravia.logicprocessor.model.course.coursedata.YQContact
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom
import com.zalravia.logicprocessor.model.message.YQAd

/**
 * 视频播放基类
 */
open class YQBaseVideoActivity : ShareBaseActivity() {
    /**
     * 分享标题
     */
    var shareTitle: String? = null

    /**
     * 分享描述
     */
    var shareDescription: String? = null

    /**
     * 分享图标地址
     */
    var shareImageUrl: String? = null

    /**
     * 视频地址
     */
    var streamUrl: String? = null

    var isLiveStarted = false

    /**
     * 课程名称
     */
    var courseName: String? = null

    /**
     * 课程编号
     */
    var courseId = 0

    var courseQuery: YQCourseQuery? = null

    /**
     * 当前课程客服ID
     */
    var chatCustomerId: String? = null

    /**
     * 当前课次数据
     */
    var currentLesson: YQLesson? = null

    var pendingLesson: YQLesson? = null

    /**
     * 当前直播教室对象
     */
    var room: YQRoom? = null

    /**
     * 播放器是否加载成功
     */
    var isPrepared = false

    var timeStamp: String = ""

    var isSubscribed = false

    /**
     * 当前播放的视频下标
     */
    var currentIndex = 0

    /**
     * 直播间课程编号
     */
    var classId = 0

    /**
     * 是否显示分享
     */
    var isShareEnabled = false

    /**
     * 客服列表
     */
    var contacts: ArrayList<YQContact> = arrayListOf()

    /**
     * 判断当前客服是否在列表内
     *
     * @param serviceIds List<String>
     * @return String
     */
    private fun containsCustomer(serviceIds: List<String>?, currentCustomer: String?): String {
        // Returns the matching id itself, or an empty string when the list is null, empty or lacks
        // the id; callers treat the empty string as not found.
        if (serviceIds.isNullOrEmpty()) {
            return ""
        }

        serviceIds?.forEach {
            if (it == currentCustomer) {
                return it
            }
        }

        return ""
    }

    /**
     * 更新分享参数
     *
     * @param lesson YQLesson
     * @param isRemindAble Boolean
     * @param roomName String
     */
    fun updateShareInfo(lesson: YQLesson?, isRemindAble: Boolean, roomName: String?) {
        if (lesson != null) {
            if (isRemindAble) {
                // The title falls back from the lesson's own course name to the activity's
                // courseName; the suffix marks a booking when isRemindAble is true and a live
                // broadcast otherwise.
                shareTitle = if (lesson?.courseName.isNullOrEmpty()) {
                    courseName + " | 直播预约"
                } else {
                    "${lesson?.courseName} | 直播预约"
                }
            } else {
                shareTitle = if (lesson?.courseName.isNullOrEmpty()) {
                    "${courseName} | 直播中"
                } else {
                    "${lesson?.courseName} | 直播中"
                }
            }

            // With a lesson, the description adds its start as a Chinese date-time and its end as
            // a clock time, with a missing end time formatted as 0.
            shareDescription = "《${roomName}》" + getString(
                    R.string.video_share_live_time,
                    TimeUtils.getInstance().formatChineseDateTime(lesson?.startTime),
                    TimeUtils.getInstance().formatClock(lesson?.endTime ?: 0L))
        } else {
            // Without a lesson, the fallback chain is courseName and then the app name, and the
            // description keeps only the bracketed room name.
            if (isRemindAble) {
                shareTitle = if (courseName.isNullOrEmpty()) {
                    getString(R.string.app_name) + " | 直播预约"
                } else {
                    "${courseName} | 直播预约"
                }
            } else {
                shareTitle = if (courseName.isNullOrEmpty()) {
                    getString(R.string.app_name) + " | 直播中"
                } else {
                    "${courseName} | 直播中"
                }
            }

            shareDescription = "《${roomName}》"
        }

        val isTeacherService = AppContext.getInstance().isTeacherService
        // The share icon depends only on whether the app runs as the teacher service, not on the
        // lesson.
        shareImageUrl = if (isTeacherService) {
            "http://cdn-test.example/others/3eb21bb7e7984e34878fb77855bd783c.png"
        } else {
            "http://cdn-test.example/others/81b6c505f5d0a3eee79becfa3cf63f16.png"
        }
    }

    /**
     * 分配IM客服
     */
    open fun assignChatCustomer() {
        // customerServiceName is set on every call, even when no online customer is found and the
        // method returns early.
        customerServiceName = courseName + getString(R.string.together_mobile_url, courseId)
        // Takes the hxPreSaleService list of the first contact that is an online service, is not
        // isFrontBackAfter and has a non-empty list; the other contacts' lists are ignored rather
        // than merged.
        val onlineServices = contacts.asSequence()
                .filter {
                    it.isOnLineService && !it.isFrontBackAfter && !it.hxPreSaleService.isNullOrEmpty()
                }.map {
                    it.hxPreSaleService
                }.firstOrNull()

        // When no such contact exists, chatCustomerId and the stored cache stay untouched.
        if (onlineServices.isNullOrEmpty()) {
            return
        }

        // The index is drawn before the cached choice is checked, and it is used only when a new
        // customer has to be picked.
        val index = AppStateUtils.getInstance().randomInt(onlineServices.size)
        //载入数据
        var cachedCourseCustomers = LocalStore.getInstance().loadChatCourseEmails(this, "PREFERENCE_CHAT_COURSE_CUSTOMER")
        val currentCachedCustomer = LocalStore.getInstance().loadChatCourseEmail(this, "PREFERENCE_CHAT_COURSE_CUSTOMER", courseId)

        // A course counts as new when the whole cache is empty or holds no id for courseId; in
        // that case a random customer is stored under courseId.
        if (cachedCourseCustomers.size == 0 || currentCachedCustomer.isNullOrEmpty()) {
            //首次使用课程，随机分配客服。
            chatCustomerId = onlineServices[index]
            cachedCourseCustomers.put(courseId, chatCustomerId)
        } else {
            //非首次，判断当前客服ID是否在课程客服列表中
            val result = containsCustomer(onlineServices, currentCachedCustomer)
            if (!result.isEmpty()) {
                chatCustomerId = result
            } else {
                chatCustomerId = onlineServices[index]
                cachedCourseCustomers.put(courseId, chatCustomerId)
            }
        }

        //persist local chat service customer info
        LocalStore.getInstance().saveChatCourseEmails(this, "PREFERENCE_CHAT_COURSE_CUSTOMER", cachedCourseCustomers)
    }

    /**
     * 更新视频流地址
     *
     * @param classId Int
     * @param isLiveStarted Boolean
     */
    fun updateStreamUrl(classId: Int, isLiveStarted: Boolean, platId: Int, quality: Int) {
        // The isLiveStarted parameter, not the field of the same name, chooses between the live
        // and playback templates.
        streamUrl = if (isLiveStarted) {
            buildLiveUrl(classId, platId, quality)
        } else {
            buildPlaybackUrl(classId, platId, quality)
        }
    }

    fun buildLiveUrl(classId: Int, platId: Int, quality: Int): String {
        // Arguments fill the template in the order quality, the activity's classId field, the
        // given classId, platId; for example quality 2, field 10, argument 7 and platId 1 are
        // formatted as (2, 10, 7, 1).
        return String.format(ApiUrls.getPlayShareUrl(), quality, this.classId, classId, platId)
    }

    fun buildPlaybackUrl(classId: Int, platId: Int, quality: Int): String {
        // Same argument order as buildLiveUrl; only the template differs.
        return String.format(ApiUrls.getPlayShareUrlAlt(), quality, this.classId, classId, platId)
    }

    /**
     * 进入直播间
     */
    open fun onRoomEntered() {}

    open fun onTimeUpdate(timeStamp: String) {}

    /**
     * 重试
     */
    open fun onRetry() {}

    /**
     * 实现数据加载
     */
    open fun onLoadData() {}

    /**
     * 音频播放
     *
     * @param isPlayerAudio
     */
    open fun onAudioChanged(isPlayerAudio: Boolean) {}

    /**
     * 播放结束
     */
    open fun onPlayEnd() {}

    /**
     * 播放状态改变
     */
    open fun onStateChanged(state: Int) {}

    /**
     * 播放计时周期
     *
     * @param timeElapsed Long
     */
    open fun onTimeElapsed(timeElapsed: Long) {}

    /**
     * 播放开始
     */
    open fun onStartPlay() {}

    /**
     * 播放暂停
     */
    open fun onPlayerStop() {}

    /**
     * 播放释放
     */
    open fun onPlayerRelease() {}

    /**
     * Both orientation flags answer false unless a subclass overrides them.
     */
    open fun isLandscapeSupported(): Boolean {
        return false
    }

    open fun isPortraitOnly(): Boolean {
        return false
    }

    /**
     * 网络状态改变
     *
     * @param isWifiConnected Boolean
     * @param isNetworkConnected Boolean
     * @param isMobileConnected Boolean
     */
    open fun onNetworkChanged(isWifiConnected: Boolean, isNetworkConnected: Boolean,
            isMobileConnected: Boolean) {
    }

    open fun onLessonChanged(currentLesson: YQLesson?) {}

    open fun onRoomLessonChanged(room: YQRoom?, currentLesson: YQLesson?) {}

    open fun getInputMethodManager(): InputMethodManager? {
        return null
    }

    open fun hideKeyboard() {}

    open fun onClearState() {}

    /**
     * 获取视频播放器
     *
     * @return VideoPlayerMarker
     */
    open fun getVideoPlayer(): VideoPlayerMarker? {
        // There is no player by default, so callers must handle null until a subclass supplies
        // one.
        return null
    }

    open fun onDataLoaded() {}

    open fun onShareClicked() {}

    open fun onPlayerStart() {}

    open fun onVisibilityChanged(visible: Boolean) {}

    open fun onPlayerPrepared() {}

    open fun isCustomerServiceEnabled(): Boolean {
        return false
    }

    open fun onCustomerChanged(customerId: String?) {}

    open fun onPageChanged(current: Int) {}

    open fun getDefaultTimeText(): String {
        // Zero-time label in square brackets, which subclasses may replace.
        return "[00:00]"
    }

    open fun onInitData() {}

    open fun onCourseLoaded() {}

    open fun onSwitchChanged(isSwitchChecked: Boolean) {}

    open fun onProgressUpdated(progressData: YQTargetInfoInProgress?) {}

    open fun getAd(): YQAd? {
        return null
    }

    open fun onRefresh2() {}

    open fun onLiveEnd() {}

    open fun onSetupViews() {}

    open fun onStatusChanged(status: Int) {}

    open fun onViewChanged(isShown: Boolean, currentView: View?) {}

    /**
     * The chat announced that hands may be raised (the mic is open); the chat list reports it once.
     */
    open fun onChatHide() {}

    /**
     * A visitor tapped the chat's "log in to speak" bar: the same visitor intercept as the comments.
     */
    open fun onBanTouristsClick() {
        // Unlike the other hooks, this default is not empty: it routes through the inherited
        // visitor intercept with this activity and code 998.
        interceptFunctionWithNavigate(this, 998)
    }
}
