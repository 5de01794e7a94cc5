/*
 * Renders each user course row in the "my courses" list. It picks the tag, the live marker, the
 * plan count, the cover image and one status line from a priority chain of expiry, VIP, trial and
 * refund states. It then wires row clicks either to `courseClickCallBack` or to the plan screen.
 * Binding writes `isExpirationEnd` back into the course data, and the function-icon click handler
 * reads it later. `liveIndex` should be set before rows are bound, because it decides which rows
 * get the live animation.
 */
package com.zalravia.homeactivity.mine

import android.animation.ValueAnimator
import android.os.Parcelable
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieComposition
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.databinding.ItemMineCourseListBinding
import com.zalravia.logicprocessor.model.course.YQUserCourse
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege

import app.context.AppContext
import app.util.LocalStore
import app.util.TimeUtils as YQTimeUtils
import app.util.ViewStyler as YQViewManager
import app.mine.CourseItemListener as YQCourseItemClickListener
import app.image.glide.GlideImageLoader as YQFrescoImageLoader

import java.util.ArrayList

/**
 * 我的课程adapter
 */
class YQMineCourseListAdapter : YQDataBindingBaseAdapter<YQUserCourse, ItemMineCourseListBinding>(R.layout.item_mine_course_list) {

    /**
     * Read once when the adapter is created, so every row's expiry check during binding compares
     * against this fixed moment. The function-icon click handler instead reads the current server
     * time.
     */
    val serverTime: Long = YQTimeUtils.getInstance().currentServerTime

    /**
     * 最后一节直播课索引
     *
     */
    var liveIndex: Int = 0

    /**
     * These three getters resolve a theme attribute on every read, so they follow the active
     * theme. They yield resource ids, which are passed to `ContextCompat.getColor` or to the image
     * loader as the fallback image.
     */
    private val grayTextColorId: Int
        get() = YQViewManager.getInstance().resolveAttrValue(mContext, R.attr.color_999999_7c7c7c).resourceId

    // 默认图获取
    private val defaultImage: Int
        get() = YQViewManager.getInstance().resolveAttrValue(mContext, R.attr.com_course_bg_course_default_image).resourceId

    // 获取蓝色文字颜色
    private val blueTextColor: Int
        get() = YQViewManager.getInstance().resolveAttrValue(mContext, R.attr.color_27c2b2_44b6fe).resourceId

    /**
     * Not set by the adapter itself. Each click handler checks `isInitialized` first, so clicks
     * are ignored until a listener is assigned.
     */
    lateinit var courseClickCallBack: YQCourseItemClickListener

    override fun prepareInflater() {

    }

    override fun convertBinding(binding: ItemMineCourseListBinding?, bean: YQUserCourse, position: Int) {
        // Every view below is set on both branches, because a recycled row may still show the
        // previous course's state.
        if (binding == null) return
        // The tag also decides the top divider further down: untagged rows never show it.
        val gather = bean.tag
        if (gather != null) {
            binding.tagParentView.visibility = View.VISIBLE
            binding.tagParentView.setText(gather.name)
        } else {
            binding.tagParentView.visibility = View.GONE
        }

        // Prefers `afterName` and falls back to `name` when it is null or empty.
        var courseName = bean.courseData.afterName
        if (TextUtils.isEmpty(courseName)) {
            courseName = bean.courseData.name
        }
        // Rows from 0 up to `liveIndex` get the live marker. For example, `liveIndex` 2 marks rows
        // 0, 1 and 2, while -1 marks none. The leading spaces shift the title text right while the
        // animation is visible.
        if (liveIndex != -1 && position <= liveIndex) {
            courseName = "              $courseName"
            // Parsed synchronously on every bind, from an asset chosen by the teacher-service
            // flag. The `!!` throws if the result is null.
            val liveIcon = LottieComposition.Factory.fromFileSync(mContext, if (AppContext.getInstance().isTeacherService) "ic_live_broadcast_js.json" else "ic_live_broadcast_gk.json")!!
            binding.liveWatchLogAnimation.visibility = View.VISIBLE
            binding.liveWatchLogAnimation.setComposition(liveIcon)
            binding.liveWatchLogAnimation.repeatCount = ValueAnimator.INFINITE
            binding.liveWatchLogAnimation.playAnimation()
        } else {
            binding.liveWatchLogAnimation.visibility = View.GONE
        }

        // Both preferences fall back to the same all-exams string. Their concatenation is the key
        // for the VIP name, which is used only by the VIP status texts.
        val choiceLeft = LocalStore.getInstance().getString2("PREFERENCE_USER_CHOOSE_EXAM", mContext.getString(R.string.all_of_exam))
        val choiceRight = LocalStore.getInstance().getString2("PREFERENCE_USER_CHOOSE_TEST_TYPE", mContext.getString(R.string.all_of_exam))
        var vipName = YQUserPrivilege.getInstance().vipListModel.getVipName(choiceLeft + choiceRight)

        binding.courseName.text = courseName
        // The bottom line shows only on the last row. For example, with 5 items only position 4
        // shows it.
        binding.bottomLine.visibility = if (position == data.size - 1) View.VISIBLE else View.GONE
        binding.topLine.visibility = if (position == 0 || gather == null) View.GONE else View.VISIBLE

        // The reward list is stored in the view's tag so the plan click handler can read it later.
        // Its size fills the "includes N plans" label.
        if (bean.progress != null && bean.progress!!.rewardMaps != null && bean.progress!!.rewardMaps.size > 0) {
            binding.containPlanLayout.tag = bean.progress!!.rewardMaps
            binding.containPlanLayout.visibility = View.VISIBLE
            binding.planCount.text = mContext.getString(R.string.include_learning_plan, bean.progress!!.rewardMaps.size)
        } else {
            binding.containPlanLayout.visibility = View.GONE
        }

        YQFrescoImageLoader.loadImageWithError(mContext, bean.afterBgUrl, binding.ivCourse, defaultImage)

        // The expiry views and text colour are reset first. Each status branch below then reveals
        // only what it needs.
        binding.courseExpiration.visibility = View.GONE
        binding.vipExpiration.visibility = View.GONE
        binding.courseContent.setTextColor(ContextCompat.getColor(mContext, grayTextColorId))

        var showSpecialFunction = false
        // The function type defaults to buy-again. Only the refund-in-progress branch changes it,
        // to cancel-refund.
        binding.courseFunctionIcon.setTag(R.id.course_function_type, mContext.getString(R.string.buy_again))
        // The branches are checked in order and the first match wins. For example, `isBought` 1
        // with an expiration before `serverTime` takes this branch, even if the course is also
        // refunding. Only the first four branches mark the course as ended.
        if (bean.progress!!.isBought == 1 && bean.progress!!.expiration < serverTime) {//课程到期
            binding.courseExpiration.visibility = View.VISIBLE
            binding.courseContent.text = mContext.getString(R.string.course_end_time_my_course, YQTimeUtils.getInstance().formatDotFullDate(bean.progress!!.expiration))
            bean.courseData.isExpirationEnd = true
        } else if (bean.isUserAddedCourseNoCourseVips) {//VIP课程已过期
            binding.vipExpiration.visibility = View.VISIBLE
            binding.vipExpiration.text = mContext.getString(R.string.vip_course_has_expiration_end)
            binding.courseContent.text = ""
            bean.courseData.isExpirationEnd = true
        } else if (bean.progress!!.isBought == 0 && bean.progress!!.isVip() && !bean.isUserHasCourseVips) {//VIP到期
            binding.vipExpiration.visibility = View.VISIBLE
            binding.vipExpiration.text = mContext.getString(R.string.vip_expiration_end_my_course)
            binding.courseContent.text = mContext.getString(R.string.vip_end_time_my_course_vip, vipName, YQTimeUtils.getInstance().formatDotFullDate(bean.userMaxEndTimeInCourseVips))
            bean.courseData.isExpirationEnd = true
        } else if (bean.isNoviceTryingExpirationEnd) {//新手体验到期
            binding.courseExpiration.visibility = View.VISIBLE
            binding.courseContent.text = mContext.getString(R.string.course_end_time_my_course, YQTimeUtils.getInstance().formatDotFullDate(bean.progress!!.expiration))
            bean.courseData.isExpirationEnd = true
        } else if (bean.isCourseRefunding) {// 退款中
            showSpecialFunction = true
            binding.courseFunctionIcon.setTag(R.id.course_function_type, mContext.getString(R.string.cancel_refund))
            binding.courseContent.setTextColor(ContextCompat.getColor(mContext, blueTextColor))
            binding.courseContent.text = mContext.getString(R.string.course_refund_delete_time, YQTimeUtils.getInstance().formatDotFullDate(bean.progress!!.expiration))
        } else if (bean.isCourseRefundSuccess) {// 退款成功
            showSpecialFunction = true
            binding.courseFunctionIcon.setTag(R.id.course_function_type, mContext.getString(R.string.buy_again))
            binding.courseContent.setTextColor(ContextCompat.getColor(mContext, blueTextColor))
            binding.courseContent.text = mContext.getString(R.string.course_refund_delete_time, YQTimeUtils.getInstance().formatDotFullDate(bean.progress!!.expiration))
        } else {
            // This is the active case, so the course is marked not ended. The text depends on
            // bought, novice-trial or VIP status, checked in that order.
            bean.courseData.isExpirationEnd = false
            if (bean.progress!!.isBought == 1) {//已购买
                binding.courseContent.text = mContext.getString(R.string.course_remaining_days, YQTimeUtils.getInstance().getExpiryText(bean.progress!!.expiration))
            } else if (bean.isNoviceTrying) {//新手
                binding.courseContent.text = mContext.getString(R.string.course_remaining_days, YQTimeUtils.getInstance().getExpiryText(bean.progress!!.expiration))
            } else if (bean.progress!!.isBought == 0) {//VIP会员
                binding.courseContent.text = mContext.getString(R.string.vip_end_time_my_course_vip, vipName, YQTimeUtils.getInstance().formatDotFullDate(bean.userMaxEndTimeInCourseVips))
            }
        }


        // The arguments are computed at click time. `buyAgain` is true for an ended course that is
        // on sale, or for any refund state. The sixth argument is true when the row is
        // live-marked, the price is 0 or below, the course is not bought, or it has expired by the
        // current server time. The function type is read back from the tag, defaulting to an empty
        // string.
        binding.courseFunctionIcon.setOnClickListener {
            if (::courseClickCallBack.isInitialized) {
                val buyAgain = (bean.courseData.isExpirationEnd && bean.courseData.isOnSale) || showSpecialFunction
                courseClickCallBack.onItemBound(it, buyAgain, true, bean.progress!!.setTopTime > 0, bean, (liveIndex != -1 && position <= liveIndex) || bean.courseData.price <= 0 || bean.progress!!.isBought != 1 || bean.progress!!.expiration < YQTimeUtils.getInstance().currentServerTime, (binding.courseFunctionIcon.getTag(R.id.course_function_type) ?: "") as String, position)
            }
        }
        binding.containPlanLayout.setOnClickListener {
            // The tag is present only if a non-empty reward list was bound. Before routing, the
            // plan screen's tab preference is set to 1, and the course name is rebuilt with the
            // same fallback used in binding.
            if (it.tag != null) {
                var courseName = bean.courseData.afterName
                if (TextUtils.isEmpty(courseName)) {
                    courseName = bean.courseData.name
                }
                LocalStore.getInstance().putInt("KEY_MY_PLAN_TAB", 1)
                ARouter.getInstance().build("/mine/my_plan")
                        .withBoolean("INTENT_FROM_PLAN", false)
                        .withString("INTENT_COURSE_NAME", courseName)
                        .withParcelableArrayList("USER_REWARDS", it.tag as ArrayList<Parcelable>)
                        .navigation()
            }
        }
        // The bottom line and the row body both report the row's position and root view to the
        // listener.
        binding.bottomLine.setOnClickListener {
            if (::courseClickCallBack.isInitialized) {
                courseClickCallBack.onItemClicked(position, binding.root)
            }
        }
        binding.courseView.setOnClickListener {
            if (::courseClickCallBack.isInitialized) {
                courseClickCallBack.onItemClicked(position, binding.root)
            }
        }
    }

}
