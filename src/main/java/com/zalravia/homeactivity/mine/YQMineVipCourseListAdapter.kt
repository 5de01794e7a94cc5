/*
 * Binds each user course row: the display name (afterName when not empty, otherwise the course
 * name), a cover image with a themed default, an expiry or VIP status text, a bottom line on the
 * last row only, and a VIP status view on the first row only. Expiry is judged against
 * currentTime, which is captured once when the adapter is created. Each bind writes
 * courseData.isExpirationEnd back onto the bean, and the function-button click reads it later. All
 * clicks go through vipCallBack, which may be left unset because every use checks isInitialized
 * first.
 */
package com.zalravia.homeactivity.mine

import android.text.TextUtils
import android.util.TypedValue
import android.content.Context
import app.image.glide.GlideImageLoader
import app.core.page.mine.CourseCallBack
import app.util.AppSettings
import app.util.LocalStore
import app.util.TimeUtils
import app.util.ViewStyler
import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.base.view.YQVipStatusViewNew
import com.zalravia.databinding.ItemMineVipCourseBinding
import com.zalravia.logicprocessor.model.course.YQUserCourse
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel
import android.view.View

/**
 * 课程列表
 * see [R.layout.item_mine_vip_course]
 */
class YQMineVipCourseListAdapter : YQDataBindingBaseAdapter<YQUserCourse, ItemMineVipCourseBinding>(R.layout.item_mine_vip_course) {

    /**
     * Server time taken once at construction; the status texts compare against this value, while
     * the function-button click reads a fresh time.
     */
    var currentTime = TimeUtils.getInstance().currentServerTime

    /**
     * 跳转到课程详情 回调
     */
    lateinit var vipCallBack: CourseCallBack
    var vipEnabled = AppSettings.getInstance().isNightMode
    /**
     * Assigned only when position 0 is bound and read later inside that row's VIP click listener.
     */
    lateinit var statusModel: YQVIPStatusModel

    /**
     * 课程 默认背景图
     */
    private fun resolveDefaultImage(context: Context): TypedValue {
        // The resolved resourceId is used as both the placeholder and the error image for the
        // cover.
        return ViewStyler.getInstance().resolveAttrValue(context, R.attr.com_course_bg_course_default_image)
    }

    override fun convertBinding(
        binding: ItemMineVipCourseBinding?,
        bean: YQUserCourse,
        position: Int
    ) {
        // Without a binding nothing can be drawn, so the bean is left untouched and
        // isExpirationEnd keeps its old value.
        if (binding == null) return
        val afterName = bean.courseData.afterName
        if (!TextUtils.isEmpty(afterName)) {
            binding.tvCourseName.text = afterName
        } else {
            binding.tvCourseName.text = bean.courseData.name
        }
        val resourceId = resolveDefaultImage(mContext).resourceId
        GlideImageLoader.loadImageWithPlaceholderError(mContext, bean.afterBgUrl, binding.ivCourse, resourceId, resourceId)
        //重置控件
        binding.tvCourseExpiration.visibility = View.GONE
        // Both expiry labels are hidden first because rows are reused; each branch below turns on
        // only the label it needs.
        binding.tvVipExpiration.visibility = View.GONE

        //判断是付费，并且付费到期了
        if (bean.progress.isBought == 1 && bean.progress.expiration < currentTime) {
            // Bought course whose expiration is before currentTime: the course-expired label
            // shows, and the content line shows the past end date.
            binding.tvCourseExpiration.visibility = View.VISIBLE
            binding.tvCourseContent.text = mContext.getString(
                R.string.course_end_time_my_course,
                TimeUtils.getInstance().formatDotFullDate(bean.progress.expiration)
            )
            bean.courseData.isExpirationEnd = true
        } else {
            // Course added by the user with no course VIPs is treated as expired regardless of
            // time, and the content line is cleared.
            if (bean.isUserAddedCourseNoCourseVips) {
                binding.tvVipExpiration.visibility = View.VISIBLE
                binding.tvVipExpiration.text = mContext.getString(R.string.vip_course_has_expiration_end)
                binding.tvCourseContent.text = ""
                bean.courseData.isExpirationEnd = true
            } else {
                //判断是试听，而且到期了
                if (bean.progress.isBought == 0 && bean.progress.isVip && bean.userMaxEndTimeInCourseVips < currentTime) {
                    binding.tvVipExpiration.visibility = View.VISIBLE
                    binding.tvVipExpiration.text = mContext.getString(R.string.vip_expiration_end_my_course_vip)

                    val vipInfoMaxEndTime = bean.userMaxEndTimeVipInCourseVips
                    // With no VIP info, the name falls back to "VIP" and the end time falls back
                    // to 0L before formatting.
                    val vipName = vipInfoMaxEndTime?.vipName ?: "VIP"
                    val endTime = vipInfoMaxEndTime?.endTime ?: 0L
                    binding.tvCourseContent.text = mContext.getString(
                        R.string.vip_end_time_my_course_vip,
                        vipName,
                        TimeUtils.getInstance().formatDotFullDate(endTime)
                    )
                    bean.courseData.isExpirationEnd = true
                } else {
                    //未到期
                    bean.courseData.isExpirationEnd = false
                    if (bean.progress.isBought == 1) {
                        binding.tvCourseContent.text = mContext.getString(
                            R.string.course_end_time_my_course,
                            TimeUtils.getInstance().formatDotFullDate(bean.progress.expiration)
                        )
                    } else if (bean.progress.isBought == 0) {
                        val vipInfoMaxEndTime = bean.userMaxEndTimeVipInCourseVips
                        val vipName = vipInfoMaxEndTime?.vipName ?: "VIP"
                        val endTime = vipInfoMaxEndTime?.endTime ?: 0L
                        binding.tvCourseContent.text = mContext.getString(
                            R.string.vip_end_time_my_course_vip,
                            vipName,
                            TimeUtils.getInstance().formatDotFullDate(endTime)
                        )
                    }
                }
            }
        }

        //判断底部线
        if (position == data.size - 1) {
            binding.viewBottomLine.visibility = View.VISIBLE
        } else {
            binding.viewBottomLine.visibility = View.GONE
        }


        // Both stored choices default to the "all exams" string, so a user who never chose an exam
        // reads as "all".
        val userChooseExam = LocalStore.getInstance().getString2(
            "PREFERENCE_USER_CHOOSE_EXAM",
            mContext.getString(R.string.all_of_exam)
        )
        val userChooseTestType = LocalStore.getInstance().getString2(
            "PREFERENCE_USER_CHOOSE_TEST_TYPE",
            mContext.getString(R.string.all_of_exam)
        )
        //添加一个VIP特权的View
        if (position == 0) {
            statusModel = YQUserPrivilege.getInstance().model
            // The VIP view shows only when the chosen exam differs from the "all exams" string.
            val isVip = !TextUtils.equals(userChooseExam, mContext.getString(R.string.all_of_exam))
            if (isVip) {
                binding.viewVipStatus.visibility = View.VISIBLE
                binding.viewVipStatus.setFromType(20)
                binding.viewVipStatus.updateVipStatus(userChooseExam + userChooseTestType)
                binding.viewVipStatus.setVipCallBack(object : YQVipStatusViewNew.VipCallBack {
                    override fun onVipGoClick() {
                        if (::vipCallBack.isInitialized) {
                            // Passes whether the VIP status for the combined exam and test-type
                            // key equals 1, along with that key.
                            vipCallBack.onVipStatusClick(
                                statusModel.getVipStatus(userChooseExam + userChooseTestType) == 1,
                                userChooseExam + userChooseTestType
                            )
                        }
                    }
                })
            } else {
                binding.viewVipStatus.visibility = View.GONE
            }
        } else {
            binding.viewVipStatus.visibility = View.GONE
        }
        //点击课程的功能按钮
        binding.ivCourseFunction.setOnClickListener {
            // The course counts as expired for the callback only if it was marked expired during
            // binding and is still on sale.
            val isExpirationEnd = bean.courseData.isExpirationEnd && bean.courseData.isOnSale
            // True if any one holds: the course is live now, it is free (price 0 or less), it was
            // not bought, or its expiration has passed at click time.
            val liveFinish = (bean.isCourseLiveNow || bean.courseData.price <= 0
                    || bean.progress.isBought != 1
                    || bean.progress.expiration < TimeUtils.getInstance().currentServerTime)
            if (::vipCallBack.isInitialized) {
                vipCallBack.onCourseClick(it, isExpirationEnd, false, false, bean, liveFinish, "", position)
            }
        }
        //点击分割线的区域
        binding.viewBottomLine.setOnClickListener {
            if (::vipCallBack.isInitialized) {
                vipCallBack.onItemClick(position, binding.root)
            }
        }
        //整个item的点击区域
        binding.clCourseView.setOnClickListener {
            if (::vipCallBack.isInitialized) {
                vipCallBack.onItemClick(position, binding.root)
            }
        }
    }

    override fun prepareInflater() {

    }

    companion object {
        const val DEFAULT_HEIGHT = 165
    }

}
