/*
 * Binds a two-type list of lesson watch history. Type 0 rows are group headers and type 1 rows are
 * lessons, each showing a course name, a lesson name and status badges. The badges depend on
 * purchase, VIP, trial, expiry and live-time state. For lesson rows, convert first resets views
 * that a recycled holder may still show, then picks one branch and calls showStatus, which sets
 * visibility, text, a themed text colour and a looping live animation. A click on the course name
 * reads back the course and lesson objects that the same bind stored as tags on the lesson-name
 * view. lastPosition marks the one row that shows the records-retention hint.
 */
package com.zalravia.homeactivity.mine.adapter

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zalravia.R
import com.zalravia.base.dialog.YQVipOutDialog
import com.zalravia.homeactivity.YQHomeActivity
import com.zalravia.logicprocessor.model.activitys.YQTogetherCourseQuery
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson
import com.zalravia.logicprocessor.model.course.coursedata.YQWatchLogLevel
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel
import app.util.NetworkHelper
import app.util.TimeUtils
import app.util.ViewStyler
import app.context.AppContext
import app.chat.role.ChatStatus
import app.course.lesson.LessonPermissionChecker
import app.course.lesson.LessonStatusResolver

class YQMineCourseWatchLogAdapter(video: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity?, BaseViewHolder?>(video) {
    /**
     * Assigned from YQUserPrivilege only while binding a row whose course is unbought or deleted
     * by others; being lateinit, reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var yqvipStatusModel: YQVIPStatusModel

    /**
     * 显示保留记录提示的位置
     */
    var lastPosition: Int = 0

    /**
     * Each entity's item type must be 0 or 1 to get a layout, and convert casts by that type: 0 to
     * YQWatchLogLevel and 1 to YQLesson, so a mismatched entity causes a ClassCastException.
     */
    init {

        addItemType(0, R.layout.item_mine_watch_log_group_list)
        addItemType(1, R.layout.item_mine_watch_log_list)

    }

    public override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        // Item types other than 0 and 1 match no branch and bind nothing.
        when (helper?.itemViewType) {
            0 -> {
                val courseGroup = item as YQWatchLogLevel
                helper.setText(R.id.group_title, courseGroup.typeName)
                // Only the very first adapter row hides its top divider, so the list does not open
                // with a line.
                helper.setVisible(R.id.top_line, helper.absoluteAdapterPosition != 0)
            }

            1 -> {
                val lesson = item as YQLesson
                val timeUtils = TimeUtils.getInstance()
                // Every live check below uses server time with strict bounds, startTime < now <
                // endTime; a lesson whose startTime equals now is not yet treated as live.
                val nowDate = timeUtils.currentServerTime
                // setGone in this adapter takes a visible flag (true shows the view), so only the
                // row at lastPosition shows the retention hint and drops bottom_line2.
                if (helper.absoluteAdapterPosition == lastPosition) {
                    helper.setGone(R.id.tv_keep_records_within, true)
                    helper.getView<View>(R.id.bottom_line2).visibility = View.GONE
                } else {
                    helper.setGone(R.id.tv_keep_records_within, false)
                    helper.getView<View>(R.id.bottom_line2).visibility = View.VISIBLE
                }
                // Holders are recycled, so the live animation and its divider are hidden on every
                // bind; showStatus shows them again only for a row that is live now.
                helper.setGone(R.id.watch_log_live, false)
                helper.setGone(R.id.view_live_line, false)
                // The diamond icon is hidden here too; only the priced lesson branch shows it.
                helper.getView<ImageView>(R.id.lesson_stats_diamonds).visibility = View.GONE
                val lessonName: TextView = helper.getView(R.id.lesson_name)
                val courseName: TextView = helper.getView(R.id.name)
                // A new listener is set on every bind and reads the tags only when clicked, so it
                // always acts on whatever lesson the holder currently shows.
                courseName.setOnClickListener { view: View? ->
                    val courseQuery = lessonName.getTag(R.id.tag_course_data)
                    val courseTogether: Any = lessonName.getTag(R.id.tag_lesson_data)
                    // Without course data (a public lesson whose courseTogether is null) or
                    // without a network, the click does nothing.
                    if (courseQuery != null && NetworkHelper.isNetworkAvailable()) {
                        if (courseQuery is YQMyCourseQuery) {
                            // LessonPermissionChecker decides from the owned-course data whether
                            // this lesson may be opened.
                            val accessResult =
                                LessonPermissionChecker(courseQuery, mContext).checkPermission(
                                    courseTogether as YQLesson
                                )
                            val courseId = courseQuery.courseData.id
                            if (!accessResult.isAllowed) {
                                // The denial is told apart by comparing its message with the
                                // vip_expired string: that case opens the renewal dialog, and any
                                // other reason is only shown as a message.
                                if (accessResult.message == mContext.getString(R.string.vip_expired)) {
                                    // This cast requires the adapter to be hosted in
                                    // YQHomeActivity; any other context throws ClassCastException
                                    // here and at 95.
                                    val fragmentManager = (mContext as YQHomeActivity).supportFragmentManager
                                    val vipOutDialog = YQVipOutDialog()
                                    val transaction = fragmentManager.beginTransaction()
                                    vipOutDialog.setTitle(mContext.getString(R.string.save_vip_you_can_see_course))
                                    transaction.add(vipOutDialog, "vipOutDialog")
                                    // commitAllowingStateLoss lets the dialog be added even after
                                    // the activity has saved its state, where a plain commit would
                                    // throw.
                                    transaction.commitAllowingStateLoss()
                                } else (mContext as YQHomeActivity).showMessage(accessResult.message)
                            } else {
                                // Opens the course's lesson list for a result with request code
                                // 68, passing the course id and this screen's forward tag.
                                ARouter.getInstance()
                                    .build("/lesson/lesson_list")
                                    .withString(
                                        "INTENT_FORWARD_TAG",
                                        "YQCourseWatchLogActivity"
                                    )
                                    .withInt("INTENT_COURSE_ID", courseId)
                                    .navigation(
                                        mContext as Activity, 68
                                    )
                            }
                        } else {
                            val model = Bundle()
                            // Course data that is neither an owned course nor a public course
                            // opens nothing.
                            if (courseQuery !is YQTogetherCourseQuery) return@setOnClickListener
                            val course = courseQuery
                            model.putInt("WELFARE_LESSON_COURSE", course.courseData.id)
                            model.putInt(
                                "INTENT_COURSE_WATCH_USER_COUNT", course.courseData.watchUserCount
                            )
                            // The welfare lesson screen is always opened at index 1.
                            model.putInt(
                                "INTENT_WELFARE_LESSON_COURSE_INDEX",
                                1
                            )
                            model.putBoolean(
                                "INTENT_IN_SUBSCRIBE_TO_WELFARE_LESSON",
                                course.courseData.isSubscribe
                            )
                            ARouter.getInstance().build("/togethercourse/welfare_lesson")
                                .with(model).withString("INTENT_FORWARD_TAG", "YQRalreRexFragment")
                                .navigation(
                                    mContext as Activity,
                                    68
                                )
                        }
                    }
                }
                // Stored on every bind, before the course tag, so the click handler can read the
                // lesson back.
                lessonName.setTag(R.id.tag_lesson_data, lesson)
                val courseQuery = lesson.courseQuery
                // progress stays null when the owned course has no progress data, and several
                // checks below then skip their progress-based case.
                val progress = courseQuery?.progress
                if (courseQuery != null) {
                    lessonName.setTag(R.id.tag_course_data, courseQuery)
                    courseName.text = courseQuery.courseData.name
                    lessonName.text = lesson.name
                    // Checked in order: a VIP-added course whose VIP has ended, then a novice
                    // trial, then a lapsed course not added by VIP, and otherwise a VIP-free
                    // course.
                    if (!courseQuery.isBought || courseQuery.isDeleteByOthers) {
                        yqvipStatusModel = YQUserPrivilege.getInstance().model
                        if (courseQuery.isAddCourseByVipExpirationEnd) {
                            lessonName.setTag(R.id.tag_status, STATUS_VIP_EXPIRED)
                            // For example, with startTime 100, endTime 200 and now 150, this shows
                            // the expired tip with a live badge; with now 250 only the tip shows.
                            if (lesson.startTime < nowDate && lesson.endTime > nowDate) {
                                val expiredTip = mContext.getString(R.string.vip_expiration_end_my_course)
                                val broadcastTip = mContext.getString(R.string.now_live)
                                showStatus(
                                    helper, View.VISIBLE, View.VISIBLE, View.GONE, expiredTip, broadcastTip,
                                    R.attr.color_999999_7c7c7c, 0, R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe,
                                    R.attr.act_ic_live, true
                                )
                            } else
                                showStatus(
                                    helper, View.VISIBLE, View.VISIBLE,
                                    View.GONE, mContext.getString(R.string.vip_expiration_end_my_course),
                                    "", R.attr.color_999999_7c7c7c, 0, 0, 0, false
                                )

                        } else if (courseQuery.isNoviceTrying) {
                            if (lesson.startTime < nowDate && lesson.endTime > nowDate) {
                                val experiencingStr = mContext.getString(R.string.experiencing)
                                val broadcastStr = mContext.getString(R.string.now_live)

                                showStatus(
                                    helper, View.GONE, View.VISIBLE, View.GONE,
                                    experiencingStr, broadcastStr, R.attr.color_999999_7c7c7c, R.attr.act_class_record_bought,
                                    R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, R.attr.act_ic_live, true
                                )
                            } else {
                                val experiencingStr = mContext.getString(R.string.experiencing)
                                showStatus(
                                    helper, View.GONE, View.VISIBLE, View.GONE,
                                    experiencingStr, "", R.attr.color_999999_7c7c7c, R.attr.act_class_record_bought,
                                    0, 0, false
                                )
                            }
                        } else if (!courseQuery.isAddCourseByVip && progress != null && progress.isBought == 0 && progress.expiration < nowDate) {
                            val courseExpired = mContext.getString(R.string.course_expiration_end_my_course)
                            showStatus(
                                helper, View.GONE, View.VISIBLE, View.GONE, courseExpired,
                                "", R.attr.color_999999_7c7c7c, R.attr.act_class_record_bought_over,
                                0, 0, false
                            )
                        } else {
                            if (lesson.startTime < nowDate && lesson.endTime > nowDate) {
                                val ralreRexStr = mContext.getString(R.string.vip_free)
                                val nowLiveStr = mContext.getString(R.string.now_live)
                                showStatus(
                                    helper, View.VISIBLE, View.VISIBLE, View.GONE, ralreRexStr,
                                    nowLiveStr, R.attr.color_999999_7c7c7c, 0, R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe,
                                    R.attr.act_ic_live, true
                                )
                            } else {
                                val ralreRexStr = mContext.getString(R.string.vip_free)
                                showStatus(
                                    helper, View.VISIBLE, View.VISIBLE, View.GONE,
                                    ralreRexStr, "", R.attr.color_999999_7c7c7c, 0,
                                    0, 0, false
                                )
                            }
                        }
                    } else {

                        //已购课程优先显示修改后的课程名
                        if (!TextUtils.isEmpty(courseQuery.courseData.afterName)) {
                            courseName.text = courseQuery.courseData.afterName
                        } else {
                            courseName.text = courseQuery.courseData.originName
                        }
                        // With null progress, a bought course gets its names but no status badge
                        // and no tag_status from this bind.
                        if (progress != null) {
                            // The purchase is still valid only while expiration is strictly after
                            // now; equal to now counts as expired.
                            if (progress.expiration > nowDate) {
                                lessonName.setTag(R.id.tag_status, STATUS_BOUGHT)
                                if (lesson.startTime < nowDate && lesson.endTime > nowDate) {
                                    val buyStr = mContext.getString(R.string.bought)
                                    val nowLiveStr = mContext.getString(R.string.now_live)
                                    showStatus(
                                        helper, View.GONE, View.GONE, View.GONE, buyStr,
                                        nowLiveStr, R.attr.color_999999_7c7c7c, R.attr.act_class_record_bought,
                                        R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, R.attr.act_ic_live, true
                                    )
                                } else if (ChatStatus.isFinished(lesson.downloadStatus)) {
                                    showStatus(
                                        helper, View.GONE, View.GONE, View.VISIBLE,
                                        mContext.getString(R.string.bought), mContext.getString(R.string.offline),
                                        R.attr.color_999999_7c7c7c, R.attr.act_class_record_bought,
                                        R.attr.color_d7d7d7_a0a0a0, 0, false
                                    )
                                } else {
                                    val buyStr = mContext.getString(R.string.bought)
                                    showStatus(
                                        helper, View.GONE, View.GONE, View.GONE, buyStr, "",
                                        R.attr.color_999999_7c7c7c, R.attr.act_class_record_bought, 0, 0, false
                                    )
                                }
                            } else {
                                // An expired purchase shows the over-bought badge with an offline
                                // marker when downloaded, else the course-expired text.
                                lessonName.setTag(R.id.tag_status, STATUS_BOUGHT_EXPIRED)
                                if (ChatStatus.isFinished(lesson.downloadStatus)) {
                                    showStatus(
                                        helper, View.GONE, View.VISIBLE, View.VISIBLE,
                                        mContext.getString(R.string.over_bought), mContext.getString(R.string.offline),
                                        R.attr.color_999999_7c7c7c, R.attr.act_class_record_bought_over,
                                        R.attr.color_d7d7d7_a0a0a0, 0, false
                                    )
                                } else {
                                    val courseExpired = mContext.getString(R.string.course_expiration_end_my_course)
                                    showStatus(
                                        helper, View.GONE, View.VISIBLE, View.GONE, courseExpired,
                                        "", R.attr.color_999999_7c7c7c, R.attr.act_class_record_bought_over, 0, 0, false
                                    )
                                }
                            }
                        }
                    }
                } else {

                    //公益课
                    val courseTogether = lesson.courseTogether
                    // May store null, and the click handler then ignores the tap.
                    lessonName.setTag(R.id.tag_course_data, courseTogether)
                    if (courseTogether != null) {
                        courseName.text = courseTogether.courseData.name
                    }
                    lessonName.text = lesson.name
                    // A missing useVipExamTestType is passed as an empty string.
                    val lessonState = LessonStatusResolver(true)
                        .getLessonState(lesson, courseTogether?.useVipExamTestType ?: "")
                    when (lessonState) {
                        // All six of these states are shown as a free lesson, with a live badge
                        // only inside the live window.
                        LessonStatusResolver.LessonState.BOUGHT, LessonStatusResolver.LessonState.RECOMMEND_FREE, LessonStatusResolver.LessonState.PRICE_FREE, LessonStatusResolver.LessonState.VIP, LessonStatusResolver.LessonState.TODAY_RECORD, LessonStatusResolver.LessonState.LIVE -> {
                            lessonName.setTag(R.id.tag_status, STATUS_FREE)
                            if (lesson.startTime < nowDate && lesson.endTime > nowDate) {
                                val ralreRexStr = mContext.getString(R.string.free_live)
                                val nowLiveStr = mContext.getString(R.string.now_live)
                                showStatus(
                                    helper, View.GONE, View.VISIBLE, View.GONE, ralreRexStr, nowLiveStr,
                                    R.attr.color_999999_7c7c7c, R.attr.act_class_record_bought,
                                    R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, R.attr.act_ic_live, true
                                )
                            } else {
                                // Shows course_stats and hides both lesson views before showStatus
                                // applies the same visibilities again.
                                helper.setGone(R.id.course_stats, true)
                                helper.setGone(R.id.lesson_stats, false)
                                helper.setGone(R.id.ll_lesson_stats, false)
                                showStatus(
                                    helper, View.GONE, View.VISIBLE,
                                    View.GONE, mContext.getString(R.string.free_live),
                                    "", R.attr.color_999999_7c7c7c, R.attr.act_class_record_bought,
                                    0, 0, false
                                )
                            }
                        }

                        // Tried and free-try lessons look like non-live free lessons, but their
                        // tag_status is not set in this bind.
                        LessonStatusResolver.LessonState.LESSON_TRIED, LessonStatusResolver.LessonState.LESSON_FREE_TRY -> {
                            helper.setGone(R.id.course_stats, true)
                            helper.setGone(R.id.lesson_stats, false)
                            helper.setGone(R.id.ll_lesson_stats, false)
                            showStatus(
                                helper, View.GONE, View.VISIBLE, View.GONE,
                                mContext.getString(R.string.free_live),
                                "", R.attr.color_999999_7c7c7c, R.attr.act_class_record_bought,
                                0, 0, false
                            )
                        }

                        // Priced lessons show their price as lesson text together with the diamond
                        // icon.
                        LessonStatusResolver.LessonState.LESSON_PRICE -> {
                            lessonName.setTag(R.id.tag_status, STATUS_PRICE)
                            showStatus(
                                helper, View.GONE, View.VISIBLE, View.VISIBLE,
                                mContext.getString(R.string.free_live),
                                lesson.price.toString(), R.attr.color_999999_7c7c7c,
                                R.attr.act_class_record_bought, R.attr.color_222222_e0e0e0,
                                R.attr.act_record_diamond, false
                            )
                            // The diamond icon is shown only for priced lessons. It is hidden
                            // again at the start of each lesson bind.
                            helper.getView<ImageView>(R.id.lesson_stats_diamonds).visibility =
                                View.VISIBLE
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * 设置课程状态、课时信息的显示，直播中时播放直播动画
     */
    fun showStatus(
        holder: BaseViewHolder,
        course: Int,
        top: Int, lesson: Int, courseText: String, lessonText: String, colorName: Int, bgStr: Int,
        infoColor: Int, infoIcon: Int, isLiving: Boolean
    ) {
        // top controls course_stats, while lesson controls both lesson_stats and its container
        // ll_lesson_stats.
        val courseStats: TextView = holder.getView<TextView?>(R.id.course_stats) as TextView
        val lessonStats: TextView? = holder.getView<TextView?>(R.id.lesson_stats) as TextView
        courseStats.setVisibility(top)
        lessonStats!!.visibility = lesson
        val lessonInfo: LinearLayout? = holder.getView<LinearLayout?>(R.id.ll_lesson_stats) as LinearLayout
        lessonInfo!!.visibility = lesson
        // Empty text leaves the view's existing text in place instead of clearing it.
        if (!TextUtils.isEmpty(courseText)) {
            courseStats.setText(courseText)
        }
        // colorName is a theme attribute that ViewStyler resolves to a colour resource for the
        // current theme; it is applied only when course_stats is visible, and 0 skips it.
        if (colorName != 0 && top == View.VISIBLE) {
            courseStats.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    ViewStyler.getInstance().resolveAttrValue(mContext, colorName).resourceId
                )
            )
        }
        if (!TextUtils.isEmpty(lessonText)) {
            lessonStats.text = lessonText
        }
        // The animation starts only when an icon is passed and isLiving is true; each caller that
        // passes true also passes act_ic_live.
        if (infoIcon != 0 && isLiving) {
            holder.setGone(R.id.watch_log_live, true)
            holder.setGone(R.id.view_live_line, true)
            // The asset file for the live animation depends on whether AppContext reports the
            // teacher service.
            val resId =
                if (AppContext.getInstance().isTeacherService) "ic_live_broadcast_js.json" else "ic_live_broadcast_gk.json"
            // The composition is loaded synchronously on every bind of a live row.
            val composition = LottieComposition.Factory.fromFileSync(mContext, resId)
            (holder.getView<View?>(R.id.watch_log_live) as LottieAnimationView).setComposition(composition!!)
            (holder.getView<View?>(R.id.watch_log_live) as LottieAnimationView).setRepeatCount(Animation.INFINITE)
            (holder.getView<View?>(R.id.watch_log_live) as LottieAnimationView).playAnimation()
        }
    }

    /**
     * Values stored under tag_status on the lesson-name view: 1 valid purchase, 3 VIP-added course
     * whose VIP ended, 4 free public lesson, 5 priced public lesson, 6 expired purchase.
     */
    companion object {
        // tag_status 的取值
        const val STATUS_BOUGHT = 1
        const val STATUS_NOVICE = 2
        const val STATUS_VIP_EXPIRED = 3
        const val STATUS_FREE = 4
        const val STATUS_PRICE = 5
        const val STATUS_BOUGHT_EXPIRED = 6
    }
}
