/*
 * Renders the user's courses in a RecyclerView, one row per YQUserCourse from the base adapter's
 * dataList. onBindViewHolder classifies each course with getCourseState, then shows or hides
 * labels, expiry text, refund controls and the pin/delete strip, and builds a nested list of
 * reward courses through bindRewardCourses. A click on a reward row goes through the companion's
 * onRewardCourseClick to listener, and ended courses are skipped. State carries across binds:
 * showExpiredDivider and expiredDividerCourse decide which single row gets the expired-section
 * divider. The long-press guide on the first row is hidden once, and PreferenceStore records that
 * it was shown.
 */
package com.zalravia.coursemy.courselist

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.image.glide.GlideImageLoader
import app.util.AppRuntime
import app.util.AppSettings
import app.util.DelayedTrigger
import app.util.PreferenceStore
import app.util.TimeUtils
import app.util.ViewStyler
import com.airbnb.lottie.LottieAnimationView
import com.zalravia.R
import com.zalravia.base.adapter.YQRecyclerViewAdapter
import com.zalravia.logicprocessor.model.course.YQUserCourse

/**
 * onCreateViewHolder creates rows from item_my_course_list and onBindViewHolder fills them.
 * removeCourse is the only method here that changes dataList.
 */
class YQMyCourseListAdapter(context: Context?) :
    YQRecyclerViewAdapter<YQUserCourse, YQMyCourseListAdapter.MyCourseViewHolder?>(context) {
    /**
     * Receives onCourseClick only for reward-course rows whose course has not ended. Nothing else
     * in this adapter calls it.
     */
    var listener: OnCourseClickListener? = null
    // 是否需要分隔线展示
    var showExpiredDivider = true
    /**
     * This is the first ended course that got the divider. It is compared by identity, so only
     * that same object shows the divider again when rebound. Once it is set, another row gets the
     * divider only if showExpiredDivider is set back to true from outside.
     */
    private var expiredDividerCourse: YQUserCourse? = null

    private val courseBuffer: MutableList<YQUserCourse>
    /**
     * Read once at construction, so a night-mode change afterwards is not seen by this adapter
     * instance.
     */
    private val dimmedCover = AppSettings.getInstance().isNightMode
    /**
     * Server time captured once at construction. getCourseState compares expirations to this
     * snapshot, so a course that expires while the adapter lives is still treated as active.
     */
    private val currentTime = TimeUtils.getInstance().currentServerTime

    /**
     * Scratch value for theme attribute lookups in bindRewardCourses. Each resolveAttribute call
     * overwrites it before its resourceId is read.
     */
    private var typedValue = TypedValue()
    private val cachedTypedValue = TypedValue()

    var filteredCourses: List<YQUserCourse>? = null

    init {
        this.context = context
        courseBuffer = ArrayList()
    }

    /**
     * Resolves the theme's default course image attribute. onBindViewHolder passes its resourceId
     * to Glide as the error image.
     */
    private fun resolveDefaultImage(context: Context): TypedValue {
        return ViewStyler.getInstance().resolveAttrValue(context, R.attr.com_course_bg_course_default_image)
    }

    /**
     * Rebuilds the reward rows inside a course row. The container is shown only when progress has
     * a non-empty rewardCourses, but the rows are built from rewardUserCourses. Old children are
     * removed first because holders are recycled, so rows from a previous course do not pile up.
     */
    private fun bindRewardCourses(holder: MyCourseViewHolder, course: YQUserCourse) {
        if (course.progress != null && course.progress.rewardCourses != null && course.progress.rewardCourses.size > 0) {
            holder.rewardContainer.visibility = View.VISIBLE
            holder.rewardCourses.removeAllViews()
            val list: MutableList<YQUserCourse> = course.progress.rewardUserCourses
            for (liveCourse in list) {
                // Inflated with no parent, so the root's layout params from XML are not applied.
                // addView then gives it default ones.
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_my_course_list_reward, null)
                val mTitle = view.findViewById<TextView>(R.id.tv_reward_course_name)
                val mForward = view.findViewById<ImageView>(R.id.iv_reward_course_forward)
                val mLiveState = view.findViewById<LottieAnimationView>(R.id.lottie_reward_course_live)
                val mStatus = view.findViewById<TextView>(R.id.tv_reward_status)
                mTitle.text =
                    if (TextUtils.isEmpty(liveCourse.courseData.afterName)) liveCourse.courseData.name else liveCourse.courseData.afterName
                // All three markers are hidden first, so each branch below only turns on what it
                // needs.
                mForward.visibility = View.GONE
                mLiveState.visibility = View.GONE
                mStatus.visibility = View.GONE
                // A course that is live now gets a highlighted arrow, a playing Lottie and a
                // colored status. An ended course gets a grey status and no arrow. Otherwise the
                // row shows only the default arrow.
                if (liveCourse.isCourseLiveNow) {
                    mForward.visibility = View.VISIBLE
                    this.context.theme
                        .resolveAttribute(R.attr.common_icon_next_highlight, typedValue, true)
                    mForward.setImageResource(typedValue.resourceId)
                    mLiveState.visibility = View.VISIBLE
                    mLiveState.playAnimation()
                    mStatus.text = context.getString(R.string.class_is_begin)
                    mStatus.setTextColor(ContextCompat.getColor(context, R.color.color_17dcb6_44b6fe))
                    mStatus.visibility = View.VISIBLE
                } else if (liveCourse.isExpirationEnd) {
                    mLiveState.cancelAnimation()
                    mStatus.text = context.getString(R.string.already_end)
                    mStatus.setTextColor(ContextCompat.getColor(context, R.color.color_d4d4d4))
                    mStatus.visibility = View.VISIBLE
                } else {
                    mForward.visibility = View.VISIBLE
                    this.context.theme
                        .resolveAttribute(R.attr.ic_next_6_11_default, typedValue, true)
                    mForward.setImageResource(typedValue.resourceId)
                    mLiveState.cancelAnimation()
                }
                // The tag carries the course to onRewardCourseClick, which casts it back.
                view.tag = liveCourse
                view.setOnClickListener { v -> onRewardCourseClick(this@YQMyCourseListAdapter, v) }
                holder.rewardCourses.addView(view)
            }
        } else {
            holder.rewardContainer.visibility = View.GONE
        }
    }

    /**
     * Checks run in priority order and the first match wins. Example: a bought course (isBought 1)
     * whose expiration is before currentTime is STATE_EXPIRED even if it is also refunding. When
     * nothing matches, the result is STATE_NORMAL.
     */
    private fun getCourseState(course: YQUserCourse): Int {
        var state = STATE_NORMAL
        if (course.progress.isBought == 1 && course.progress.expiration < currentTime) {
            state = STATE_EXPIRED
        } else if (course.isAddCourseByVipExpirationEnd) {
            state = STATE_VIP_EXPIRED
        } else if (course.isNoviceTryingExpirationEnd) {
            state = STATE_NOVICE_EXPIRED
        } else if (course.isCourseRefunding) {
            state = STATE_REFUNDING
        } else if (course.isCourseRefundSuccess) {
            state = STATE_REFUND_SUCCESS
        }
        return state
    }

    /**
     * Holders are recycled, so each visibility is either reset before the state branch or set in a
     * later step. A new branch has to set every view it touches, or a previous course's look shows
     * through.
     */
    override fun onBindViewHolder(holder: MyCourseViewHolder, position: Int) {
        // A null entry in dataList throws here because of the non-null assertion.
        val course = dataList[position]!!

        if (course.isCourseLiveNow) {
            holder.livingLabel.visibility = View.VISIBLE
            holder.liveAnimation.visibility = View.VISIBLE
            holder.liveAnimation.playAnimation()
        } else {
            holder.liveAnimation.clearAnimation()
            holder.livingLabel.visibility = View.GONE
        }

        // A non-empty afterName takes priority over name, the same rule the reward rows use.
        val afterName = course.courseData.afterName
        if (!TextUtils.isEmpty(afterName)) {
            holder.title.text = afterName
        } else {
            holder.title.text = course.courseData.name
        }

        val typedValue = resolveDefaultImage(this.context)
        val id = typedValue.resourceId
        GlideImageLoader.loadImageWithError(context, course.afterBgUrl, holder.image, id)
        // Night mode dims the cover to 165 of 255, about 65% opacity.
        holder.image.imageAlpha = if (dimmedCover) 165 else 255

        // Defaults applied before the state branch: expiration shown and both refund views hidden.
        // Branches override these as needed.
        holder.expiration.visibility = View.VISIBLE
        holder.refundStatusLayout.visibility = View.GONE
        holder.refundDeleteText.visibility = View.GONE
        when (getCourseState(course)) {
            STATE_EXPIRED -> {
                holder.prompt.visibility = View.VISIBLE
                holder.liveAnimation.visibility = View.GONE
                holder.prompt.setText(R.string.course_expiration_end_my_course)
                holder.expiration.text = this.context.getString(
                    R.string.course_end_time_my_course,
                    TimeUtils.getInstance().formatDate(course.progress.expiration)
                )
                // This writes to the course model itself, so the ended flag stays on courseData
                // after this bind.
                course.courseData.isExpirationEnd = true
                holder.courseExpirationEnd.visibility = View.VISIBLE
                holder.goStudy.visibility = View.GONE
                holder.setTopLabel.visibility = View.GONE
            }
            // A VIP-expired row hides the date entirely instead of showing an end time.
            STATE_VIP_EXPIRED -> {
                holder.prompt.visibility = View.VISIBLE
                holder.liveAnimation.visibility = View.GONE
                holder.prompt.setText(R.string.vip_expiration_end_my_course)
                holder.expiration.visibility = View.GONE
                course.courseData.isExpirationEnd = true
                holder.courseExpirationEnd.visibility = View.VISIBLE
                holder.goStudy.visibility = View.GONE
                holder.setTopLabel.visibility = View.GONE
            }
            STATE_NOVICE_EXPIRED -> {
                holder.prompt.visibility = View.VISIBLE
                holder.liveAnimation.visibility = View.GONE
                holder.prompt.setText(R.string.course_expiration_end_my_course)
                holder.expiration.text = this.context.getString(
                    R.string.course_end_time_my_course,
                    TimeUtils.getInstance().formatDate(course.progress.expiration)
                )
                course.courseData.isExpirationEnd = true
                holder.courseExpirationEnd.visibility = View.VISIBLE
                holder.goStudy.visibility = View.GONE
                holder.setTopLabel.visibility = View.GONE
            }
            // A refunding row shows no ended label, and its refund button reads cancel refund.
            // progress.expiration is formatted as the deletion time.
            STATE_REFUNDING -> {
                holder.prompt.visibility = View.GONE
                holder.expiration.visibility = View.GONE
                holder.refundDeleteText.visibility = View.VISIBLE
                holder.refundStatusLayout.visibility = View.VISIBLE
                holder.refundStatus.setText(R.string.cancel_refund)
                holder.refundDeleteText.text = this.context
                    .getString(
                        R.string.course_refund_delete_time,
                        TimeUtils.getInstance().formatDate(course.progress.expiration)
                    )
                holder.courseExpirationEnd.visibility = View.GONE
                holder.goStudy.visibility = View.GONE
            }
            // Same layout as refunding, but the button offers buy again and the ended label is
            // shown.
            STATE_REFUND_SUCCESS -> {
                holder.prompt.visibility = View.GONE
                holder.expiration.visibility = View.GONE
                holder.refundDeleteText.visibility = View.VISIBLE
                holder.refundStatusLayout.visibility = View.VISIBLE
                holder.refundStatus.setText(R.string.buy_again)
                holder.refundDeleteText.text = this.context.getString(
                    R.string.course_refund_delete_time,
                    TimeUtils.getInstance().formatDate(course.progress.expiration)
                )
                holder.courseExpirationEnd.visibility = View.VISIBLE
                holder.goStudy.visibility = View.GONE
                holder.setTopLabel.visibility = View.GONE
            }
            // This is the only state that clears the ended flag on courseData, so a course that
            // leaves the expired states renders as normal again.
            STATE_NORMAL -> {
                course.courseData.isExpirationEnd = false
                // Bought and novice-trial courses show remaining days. Courses with isBought 0
                // that are not on trial show the latest VIP end time.
                if (course.progress.isBought == 1) {
                    holder.expiration.text = this.context.getString(
                        R.string.course_remaining_days,
                        TimeUtils.getInstance().getExpiryText(course.progress.expiration)
                    )
                } else if (course.isNoviceTrying) {
                    holder.expiration.text = context.getString(
                        R.string.course_remaining_days,
                        TimeUtils.getInstance().getExpiryText(course.progress.expiration)
                    )
                } else if (course.progress.isBought == 0) {
                    holder.expiration.text = context.getString(
                        R.string.vip_end_time_my_course,
                        TimeUtils.getInstance().formatDate(course.userMaxEndTimeInCourseVips)
                    )
                }

                holder.prompt.visibility = View.GONE
                holder.courseExpirationEnd.visibility = View.GONE
                // Go-study appears only when there are reward courses, the same condition
                // bindRewardCourses uses to show the reward container.
                holder.goStudy.visibility =
                    if (course.progress == null || course.progress.rewardCourses == null || course.progress.rewardCourses.size <= 0) View.GONE else View.VISIBLE
            }
            else -> {
            }
        }

        // The guide runs only on position 0, and only until hideLongClickGuide stores the
        // preference as true.
        if (!PreferenceStore.getInstance().getBoolean2("PREFERENCE_HAS_LONG_CLICK_MY_COURSE", false)
            && position == 0
        ) {
            holder.longClickGuide.visibility = View.VISIBLE
            // Bobs the guide down 5dp and back, 500 ms each way, repeating until
            // hideLongClickGuide clears it.
            val animation: Animation =
                TranslateAnimation(0f, 0f, 0f, AppRuntime.getInstance().dpToPxFromApp(5f).toFloat())
                    .apply {
                        duration = 500
                        interpolator = DecelerateInterpolator()
                        repeatMode = Animation.REVERSE
                        repeatCount = Animation.INFINITE
                    }
            holder.longClickGuide.startAnimation(animation)

            // restartTrigger(3f) starts the countdown, and the listener then hides the guide and
            // stores the flag. Each qualifying bind makes its own trigger.
            DelayedTrigger()
                .apply { restartTrigger(3f) }
                .setListener { hideLongClickGuide(holder) }
        }

        // The tag lets code that holds only the row view get back to its holder.
        holder.rootView.tag = holder
        bindRewardCourses(holder, course)

        // The divider appears on only the first ended course bound. That course is remembered, so
        // the divider returns when its row is rebound.
        if (course.isExpirationEnd && (showExpiredDivider || course === expiredDividerCourse)) {
            showExpiredDivider = false
            expiredDividerCourse = course
            holder.expiredDivider.visibility = View.VISIBLE
            // Assigning paint.flags replaces every other flag. That is why anti-aliasing is turned
            // on again after the underline is set.
            holder.customerService.run {
                paint.flags = Paint.UNDERLINE_TEXT_FLAG
                paint.isAntiAlias = true
            }
        } else {
            holder.expiredDivider.visibility = View.GONE
        }

        /** 置顶逻辑  */
        holder.setTopDeleteLayout.visibility = View.GONE
        // Set after the state branch, so it overrides the hides there: a pinned ended course still
        // shows the pin label.
        holder.setTopLabel.visibility = if (course.hasSetTopTime()) View.VISIBLE else View.GONE
        holder.setTopText.text =
            this.context.getString(if (course.hasSetTopTime()) R.string.cancle_top else R.string.set_top)

        // Chooses the pin/delete strip. A paid active course gets pin only, an ended course gets
        // delete only, and a free active course gets both with a line between them. Example: price
        // 0 and not ended falls to the last branch.
        if (course.courseData.price > 0 && !course.isExpirationEnd) {
            holder.setTopDeleteLayout.background =
                ContextCompat.getDrawable(this.context, R.drawable.bg_my_course_topdelete4)
            holder.verticalLine.visibility = View.GONE
            holder.deleteText.visibility = View.GONE
            holder.setTopText.visibility = View.VISIBLE
        } else if (course.isExpirationEnd) {
            holder.setTopDeleteLayout.background =
                ContextCompat.getDrawable(this.context, R.drawable.bg_my_course_topdelete4)
            holder.deleteText.visibility = View.VISIBLE
            holder.verticalLine.visibility = View.GONE
            holder.setTopText.visibility = View.GONE
        } else {
            holder.setTopDeleteLayout.background =
                ContextCompat.getDrawable(this.context, R.drawable.bg_my_course_topdelete)
            holder.verticalLine.visibility = View.VISIBLE
            holder.setTopText.visibility = View.VISIBLE
            holder.deleteText.visibility = View.VISIBLE
        }
    }

    /**
     * Inflated against the parent for layout params but not attached, because RecyclerView
     * attaches it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyCourseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_my_course_list, parent, false)
        return MyCourseViewHolder(view)
    }

    /**
     * A null list or an out-of-range position is ignored. Otherwise the item is dropped and its
     * removal animated. The divider fields are not touched, so removing the divider course does
     * not move the divider to another row.
     */
    fun removeCourse(position: Int) {
        if (dataList != null && position < dataList.size && position >= 0) {
            dataList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * Finds every child view once, so binds do not search the view tree. Five controls register
     * this holder as their click listener.
     */
    inner class MyCourseViewHolder(view: View) :
        BaseViewHolder(view), View.OnClickListener {
        var title: TextView
        var image: ImageView
        var expiration: TextView
        var prompt: TextView

        // 课程置顶标签
        var setTopLabel: ImageView
        var livingLabel: View
        var goStudy: TextView
        var courseExpirationEnd: TextView
        var liveAnimation: LottieAnimationView
        var longClickGuide: ImageView
        var refundStatusLayout: LinearLayout
        var refundStatus: TextView
        var refundDeleteText: TextView
        var rewardContainer: ConstraintLayout
        var rewardCourses: LinearLayout
        var expiredDivider: ConstraintLayout
        var customerService: TextView
        var setTopText: TextView

        // 删除
        var deleteText: TextView

        // 分割线
        var verticalLine: View

        // 置顶和删除布局
        var setTopDeleteLayout: View
        var rootView: View

        override fun onClick(v: View) {
        }

        init {
            title = view.findViewById(R.id.course_title)
            image = view.findViewById(R.id.my_course_image)
            expiration = view.findViewById(R.id.expiration_end)
            prompt = view.findViewById(R.id.prompt_text)
            setTopLabel = view.findViewById(R.id.iv_set_top_label)
            goStudy = view.findViewById(R.id.tv_go_study)
            courseExpirationEnd = view.findViewById(R.id.tv_course_expiration_end)
            longClickGuide = view.findViewById(R.id.long_click_guide)
            refundDeleteText = view.findViewById(R.id.refund_delete_text)
            refundStatusLayout = view.findViewById(R.id.layout_refund_status)
            refundStatus = view.findViewById(R.id.tv_refund_status)
            liveAnimation = view.findViewById(R.id.lottie_course_live)
            rewardCourses = view.findViewById(R.id.cl_reward_courses)
            rewardContainer = view.findViewById(R.id.cl_reward_container)
            expiredDivider = view.findViewById(R.id.cl_expired_divide)
            customerService = view.findViewById(R.id.tv_customer_service)
            setTopText = view.findViewById(R.id.tv_set_top)
            deleteText = view.findViewById(R.id.tv_delete)
            verticalLine = view.findViewById(R.id.vertical_line)
            setTopDeleteLayout = view.findViewById(R.id.ll_set_top_delete)
            livingLabel = view.findViewById(R.id.ll_living_label)
            customerService.setOnClickListener(this)
            setTopText.setOnClickListener(this)
            deleteText.setOnClickListener(this)
            refundStatusLayout.setOnClickListener(this)
            setTopDeleteLayout.setOnClickListener(this)
            rootView = view
        }
    }

    /**
     * Implemented by the owner to act on a chosen course. This adapter calls it only from reward
     * rows.
     */
    interface OnCourseClickListener {
        fun onCourseClick(course: YQUserCourse)
    }

    /**
     * State codes returned by getCourseState and matched in onBindViewHolder. They are only
     * compared for equality, never ordered.
     */
    companion object {
        const val STATE_EXPIRED = 1
        const val STATE_VIP_EXPIRED = 2
        const val STATE_NOVICE_EXPIRED = 3
        const val STATE_REFUNDING = 4
        const val STATE_REFUND_SUCCESS = 5
        const val STATE_NORMAL = 6

        /**
         * Called from the DelayedTrigger listener. It stores the flag so later binds skip the
         * guide on position 0.
         */
        private fun hideLongClickGuide(holder: MyCourseViewHolder) {
            holder.longClickGuide.clearAnimation()
            holder.longClickGuide.visibility = View.GONE
            PreferenceStore.getInstance().putBoolean("PREFERENCE_HAS_LONG_CLICK_MY_COURSE", true)
        }

        /**
         * Reads the course from the tag set in bindRewardCourses and ignores ended courses. If
         * listener is null, the click does nothing.
         */
        private fun onRewardCourseClick(adapter: YQMyCourseListAdapter, v: View) {
            val course = v.tag as YQUserCourse
            if (course.isExpirationEnd) return
            adapter.listener?.onCourseClick(course)
        }
    }
}
