/*
 * A home-screen entry for the user's courses, built as a LinearLayout over a data-bound layout,
 * showing either a gift image or a status line, plus up to two live-lesson rows. updateStatus
 * fills every part from a ShowStatusBean and must run before any click, because onClick reads the
 * lateinit activity, the params and the lesson tags that updateStatus stores. onClick sends
 * visitors to an interception, opens the course list through ARouter, or plays the lesson tagged
 * on the tapped live row. viewCache keeps findViewById results until clearViewCache empties it.
 */
package com.zalravia.homeactivity

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.zalravia.R
import com.zalravia.base.YQAdsDeepLinkActivity
import com.zalravia.base.YQBaseActivity
import com.zalravia.databinding.LayoutMineCourseStatusViewBinding
import com.zalravia.logicprocessor.model.course.YQCourseCheckMyCourseModel
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson
import com.zalravia.logicprocessor.model.message.YQAd

import com.alibaba.android.arouter.launcher.ARouter
import app.abtest.AbTestManager
import app.util.TimeUtils
import app.util.PreferenceStore
import app.albedor.ActiveLogHelper

import java.util.LinkedHashMap

/**
 * 首页课程入口布局
 */
class YQMyCourseStatusView : LinearLayout, View.OnClickListener {

    /**
     * Both lateinit fields: activity is set only in updateStatus, so a click before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context
    lateinit var activity: YQBaseActivity

    private lateinit var statusBean: YQCourseCheckMyCourseModel.ShowStatusBean
    private var params: Map<String, String>? = null
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Inflated with attachToRoot true while the properties initialize, so the child views exist
     * before the fields below and the init block read them, since Kotlin runs these in declaration
     * order.
     */
    val binding: LayoutMineCourseStatusViewBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        R.layout.layout_mine_course_status_view,
        this,
        true
    )
    private val statusText = binding.tvMyCourseStatus
    private val myCourseView = binding.myCourse
    private val liveLayout1 = binding.layoutLiving1
    private val liveContainer = binding.llLiveContainer
    private val liveLayout2 = binding.layoutLiving2
    private val playingAnimation1 = binding.lottiePlaying1
    private val playingAnimation2 = binding.lottiePlaying2
    private val timeText1 = binding.tvTime1
    private val timeText2 = binding.tvTime2
    private val nameText1 = binding.tvName1
    private val nameText2 = binding.tvName2
    private val giftImage = binding.ivGiftMyCourse

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {
        initialize(context)

    }

    private fun initialize(context: Context) {
        this.mContext = context
        playingAnimation1.clearAnimation()
        playingAnimation2.clearAnimation()
    }

    fun updateStatus(
        activity: YQBaseActivity,
        statusBean: YQCourseCheckMyCourseModel.ShowStatusBean,
        params: Map<String, String>
    ) {
        this.statusBean = statusBean
        this.params = params
        this.activity = activity
        myCourseView.setOnClickListener(this@YQMyCourseStatusView)
        liveLayout1.setOnClickListener(this@YQMyCourseStatusView)
        liveLayout2.setOnClickListener(this@YQMyCourseStatusView)
        // The gift image appears only when the bean offers the pack and the A/B scene variant
        // matches, and the flag is written to preferences on every call.
        val isNewUserView = statusBean.isShowPack && AbTestManager.isScene32Variant0()
        PreferenceStore.getInstance().putBoolean("PREFERENCE_GET_NEW_USER_GIFT", isNewUserView)
        if (isNewUserView) {
            statusText.visibility = GONE
            giftImage.visibility = VISIBLE
        } else {
            giftImage.visibility = GONE
            statusText.visibility = VISIBLE
            val courseCount = statusBean.userCourseCount
            val typedValue = TypedValue()
            // Text colour and end drawable are reset from theme attributes each time, so a green
            // live state from an earlier call does not carry over to the count or empty text.
            activity.theme.resolveAttribute(R.attr.color_666666_a0a0a0, typedValue, true)

            statusText.setTextColor(ContextCompat.getColor(activity, typedValue.resourceId))

            val typedValue2 = TypedValue()
            activity.theme.resolveAttribute(R.attr.common_icon_next_default_8_14, typedValue2, true)

            statusText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                typedValue2.resourceId,
                0
            )
            // A live lesson overrides the themed colour and arrow with the green pair.
            if (statusBean.isLessonOnLive) {
                statusText.setText(R.string.live_broadcasting_of_courses)
                statusText.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.color_17dcb6_44b6fe
                    )
                )
                statusText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(activity, R.drawable.ic_forward_green),
                    null
                )
            } else {
                // For example, a count of 3 fills my_course_count with 3, while 0 or a negative
                // count shows the no-course text.
                if (courseCount > 0) {
                    val courseCountStr = activity.getString(R.string.my_course_count, courseCount)
                    statusText.text = courseCountStr
                } else {
                    statusText.setText(R.string.no_course_fragment)
                }
            }
            // All live rows are hidden first, so rows from an earlier, longer list disappear; a
            // null or empty list then returns with them hidden.
            liveContainer.visibility = GONE
            liveLayout1.visibility = GONE
            liveLayout2.visibility = GONE
            val userLiveLesson = statusBean.userLiveLesson
            if (userLiveLesson.isNullOrEmpty()) return
            liveContainer.visibility = VISIBLE
            liveLayout1.visibility = VISIBLE
            playingAnimation1.playAnimation()
            // Only the first two lessons are shown and later ones are ignored; each visible row
            // stores its YQLesson in its tag for onClick.
            val startTime1 = TimeUtils.getInstance().formatHourMinute(userLiveLesson[0].startTime)
            val endTime1 = TimeUtils.getInstance().formatHourMinute(userLiveLesson[0].endTime)
            timeText1.text =
                activity.getString(R.string.lesson_time_live_replay, startTime1, endTime1)
            nameText1.text = userLiveLesson[0].name
            liveLayout1.tag = userLiveLesson[0]
            if (userLiveLesson.size > 1) {
                liveLayout2.visibility = VISIBLE
                playingAnimation2.playAnimation()
                val startTime2 = TimeUtils.getInstance().formatHourMinute(userLiveLesson[1].startTime)
                val endTime2 = TimeUtils.getInstance().formatHourMinute(userLiveLesson[1].endTime)
                timeText2.text =
                    activity.getString(R.string.lesson_time_live_replay, startTime2, endTime2)
                nameText2.text = userLiveLesson[1].name
                liveLayout2.tag = userLiveLesson[1]
            }
        }
    }

    /**
     * The visitor check comes before the id dispatch, so a visitor never reaches navigation or
     * playback.
     */
    override fun onClick(view: View) {
        if (activity.isVisitor) {
            activity.interceptFunctionFromActivity(
                activity,
                998
            )
            return
        }
        when (view.id) {
            //我的课程
            R.id.my_course -> {
                ActiveLogHelper.logOperation(8226, params)
                ARouter.getInstance().build("/my_course/container")
                    .withString("INTENT_FORWARD_TAG", "YQMineActivity")
                    .navigation()
            }
            // The tag cast relies on updateStatus having tagged this row before making it visible
            // and clickable.
            R.id.layout_living1 -> {
                YQAdsDeepLinkActivity(
                    activity,
                    "YQMineActivity",
                    YQAd(0, Int.MAX_VALUE)
                )
                    .playCourse(
                        (liveLayout1.tag as YQLesson).courseId,
                        (liveLayout1.tag as YQLesson).id,
                        true
                    )
            }
            R.id.layout_living2 -> {
                YQAdsDeepLinkActivity(
                    activity,
                    "YQMineActivity",
                    YQAd(0, Int.MAX_VALUE)
                )
                    .playCourse(
                        (liveLayout2.tag as YQLesson).courseId,
                        (liveLayout2.tag as YQLesson).id,
                        true
                    )
            }
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Looks in the cache first, then searches this view's hierarchy; only non-null results are
     * stored, so a missing id is searched again on each call.
     */
    fun getCachedView(resId: Int): View? {
        var result = viewCache[resId]
        if (result == null) {
            result = findViewById(resId)
            if (result != null) {
                viewCache[resId] = result
            }
        }
        return result
    }
}
