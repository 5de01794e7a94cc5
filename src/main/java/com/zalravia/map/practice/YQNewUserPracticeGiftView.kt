/*
 * Shows a new-user practice gift banner with a countdown, only within 24 hours of account creation
 * and only when AbTestManager.isScene35Variant2() holds. Each constructor inflates the layout into
 * this view, captures the countdown and details children, then runs init. init hides the view if
 * either check fails; otherwise it wires the details click to a routed page. The host must call
 * startCountDown separately; it recomputes the same deadline and hides the view when the countdown
 * ends.
 */
package com.zalravia.map.practice

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.abtest.AbTestManager
import app.learning.chart.OnFinishListener
import app.user.UserSession
import app.util.TimeUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.databinding.LayoutNewUserPracticeGiftBinding
import com.zalravia.map.home.YQCountDownView

class YQNewUserPracticeGiftView : LinearLayout {

    val dataBinding: LayoutNewUserPracticeGiftBinding
    private val countDownView: YQCountDownView
    private val activityDetailsView: TextView

    lateinit var mContext: Context

    constructor(context: Context) : super(context) {
        // Passing true attaches the inflated layout as a child of this LinearLayout. All three
        // constructors repeat these steps, so a change must be made in each.
        dataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(getContext()),
            R.layout.layout_new_user_practice_gift,
            this,
            true
        )
        countDownView = dataBinding.tvCountDown
        activityDetailsView = dataBinding.tvActivityDetails
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        dataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(getContext()),
            R.layout.layout_new_user_practice_gift,
            this,
            true
        )
        countDownView = dataBinding.tvCountDown
        activityDetailsView = dataBinding.tvActivityDetails
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        dataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(getContext()),
            R.layout.layout_new_user_practice_gift,
            this,
            true
        )
        countDownView = dataBinding.tvCountDown
        activityDetailsView = dataBinding.tvActivityDetails
        init(context)
    }

    /**
     * 设置上下文，检查新用户时间和实验条件，决定是否显示活动
     *
     * @param context [Context] 应用上下文
     */
    private fun init(context: Context) {
        mContext = context

        val createTime = UserSession.getInstance().createTime

        // Server time is compared against createTime in the same unit, seconds per the 86400
        // comment below. For example, createTime 1000 means the view is hidden from server time
        // 87400 onward.
        if (TimeUtils.getInstance().getCurrentServerTime() >= createTime + 86400) {
            visibility = View.GONE
            return
        }

        // The click listener is installed only when both checks pass, so a hidden view never gets
        // one.
        if (!AbTestManager.isScene35Variant2()) {
            visibility = View.GONE
            return
        }

        activityDetailsView.setOnClickListener { navigateToMakeDiamond(it) }
    }

    /**
     * 活动详情按钮点击回调，跳转赚钻石界面。
     *
     * @param view [View]
     */
    private fun navigateToMakeDiamond(view: View) {
        // The extras tell the target page where the user came from and that the entry was the
        // new-user practice banner.
        ARouter.getInstance().build("/diamond/make_diamond")
            .withString("INTENT_FORWARD_TAG", "YQPracticeFragment")
            .withBoolean("INTENT_FROM_NEW_USER_PRACTICE", true)
            .navigation()
    }

    /**
     * 开始新用户练习礼包倒计时
     *
     */
    fun startCountDown() {
        // Only the time window is rechecked here, not the variant. This method never sets the view
        // visible, so a view that init hid stays hidden.
        val now = TimeUtils.getInstance().getCurrentServerTime()
        val endTime = UserSession.getInstance().createTime + 86400 // 86400秒 = 24小时

        if (now >= endTime) {
            visibility = View.GONE
            return
        }

        // The countdown runs to the same deadline that init used. Its finish callback hides the
        // view.
        countDownView.start(
            endTime,
            2,
            object : OnFinishListener {
                override fun onFinish() {
                    visibility = View.GONE
                }
            }
        )
    }

}
