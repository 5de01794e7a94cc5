/*
 * Draws a notice box with two badges, a task (diamond) count and a notice count, plus a divider
 * between them. refreshNotice decides what shows. If the current user has cached address orders,
 * it returns early and changes nothing. Otherwise each badge shows only when its count is non-zero
 * and it was not clicked today, and the whole box is hidden during the first-login window.
 * Clicking a badge hides it, stores the click time per user so later refreshes keep it hidden for
 * the rest of that day, and reports the remaining visible state and total count to the optional
 * callback.
 */
package com.zalravia.homeactivity.mine

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import app.util.AppStateUtils
import app.user.UserSession
import app.util.DeviceInfo
import app.util.MmkvPrefs
import app.util.TimeUtils
import com.zalravia.R
import com.zalravia.databinding.LayoutNoticeNewViewBinding
import com.zalravia.logicprocessor.model.order.YQOrderGetAddressState
import com.zalravia.logicprocessor.model.user.YQCheckMyPending
import com.zalravia.logicprocessor.model.utils.YQGsonUtils
import org.json.JSONObject

/**
 * 我的消息控件
 */
class YQNoticeDiamondView : RelativeLayout, View.OnClickListener {
    /**
     * Every constructor inflates the layout immediately, so dataBinding is ready before any
     * refresh or click.
     */
    constructor(context: Context) : super(context) {
        initBinding(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initBinding(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initBinding(context)
    }

    /**
     * The layout is attached directly under this view; refreshNotice does nothing until this has
     * run.
     */
    private fun initBinding(context: Context) {
        dataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.layout_notice_new_view, this, true
        )
    }

    /**
     * see [R.layout.layout_notice_new_view]
     */
    lateinit var dataBinding: LayoutNoticeNewViewBinding

    lateinit var llDiamondNotice: LinearLayout

    /**
     * 消息数量
     */
    var notifyCount: Int = 0

    /**
     * 任务数量
     */
    var diamondCount: Int = 0

    /**
     * 更新消息数量
     */
    fun refreshNotice(data: YQCheckMyPending, noticeCount: Int) {
        if (!::dataBinding.isInitialized) return
        try {
            // The cache key includes the user id, so one user's pending address orders never hide
            // another user's badges.
            val orderReceiveCache =
                MmkvPrefs.getInstance().getStringOrDefault("KEY_ADDRESS_ORDERS_RECEIVE" + UserSession.getInstance().id, "")
            val gsonObject =
                YQGsonUtils.fromJson(JSONObject(orderReceiveCache), YQOrderGetAddressState::class.java)
            // Any pending address order leaves the box and callback exactly as they were; parse
            // failures are caught and the refresh continues.
            if ((gsonObject?.addressOrders?.size ?: 0) > 0) {
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //上次点击的时间不是今天才显示
        val diamondTime =
            MmkvPrefs.getInstance().getLongOrDefault("KEY_CLICK_DIAMOND_TIME${UserSession.getInstance().id}", 0)
        val noticeTime =
            MmkvPrefs.getInstance().getLongOrDefault("KEY_CLICK_NOTICE_TIME${UserSession.getInstance().id}", 0)
        // A task count of 3 with a last click yesterday shows the badge; a click earlier today
        // hides it even though the count is non-zero.
        val showDiamond = !TimeUtils.getInstance()
            .isToday(TimeUtils.getInstance().formatDateTime(diamondTime)) && data.taskCount != 0
        val showNotice = !TimeUtils.getInstance()
            .isToday(TimeUtils.getInstance().formatDateTime(noticeTime)) && noticeCount != 0
        // First login here means both within the 7-day window and the stored first-login flag set;
        // either alone does not hide the box.
        val isFirstLogin =
            UserSession.getInstance().isWithin7Days && MmkvPrefs.getInstance().getBooleanOrDefault("KEY_IS_FIRST_LOGIN", false)
        //设置任务
        if (showDiamond) {
            dataBinding.llDiamond.visibility = View.VISIBLE
            dataBinding.diamondCountView.text = data.taskCount.toString()
            diamondCount = data.taskCount
        } else {
            dataBinding.llDiamond.visibility = View.GONE
            // Hidden badges zero their stored count, so the total passed to the callback includes
            // only the badges on screen.
            diamondCount = 0
        }
        //设置通知内容
        if (showNotice) {
            dataBinding.llNotice.visibility = View.VISIBLE
            dataBinding.noticeCountView.text = noticeCount.toString()
            notifyCount = noticeCount
        } else {
            dataBinding.llNotice.visibility = View.GONE
            notifyCount = 0
        }
        //设置底部线是否显示
        dataBinding.dividerView.visibility = if (showDiamond && showNotice && !isFirstLogin) View.VISIBLE else View.GONE
        //整个消息框是否显示
        this@YQNoticeDiamondView.visibility =
            if ((showDiamond || showNotice) && !isFirstLogin) VISIBLE else GONE
        // Listeners are set again on every refresh; setting the same listener twice has no extra
        // effect.
        dataBinding.llDiamond.setOnClickListener(this)
        dataBinding.llNotice.setOnClickListener(this)
        //是否展示
        if (::callBack.isInitialized) {
            // For example, a visible task badge of 3 with a hidden notice badge reports (true, 3).
            callBack.onCountChanged(visibility == VISIBLE, notifyCount + diamondCount)
        }
        // Requires the parent of diamondNoticeLayout to use RelativeLayout params. The end margin
        // is a tenth of the screen width minus 14 dp, so a 1080 px screen where 14 dp is 42 px
        // gives 66 px.
        val layoutParams = dataBinding.diamondNoticeLayout.layoutParams as LayoutParams
        layoutParams.marginEnd = DeviceInfo.getInstance().screenWidth / 10 -
                AppStateUtils.getInstance().dpToPxFromApp(14F)
        dataBinding.diamondNoticeLayout.layoutParams = layoutParams
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_diamond -> {
                // After a badge is clicked, at most one badge remains, so the divider is always
                // hidden and box visibility follows the other badge.
                diamondCount = 0
                dataBinding.llDiamond.visibility = View.GONE
                dataBinding.dividerView.visibility = View.GONE
                this.visibility =
                    if (dataBinding.llDiamond.visibility == VISIBLE || dataBinding.llNotice.visibility == VISIBLE) VISIBLE else GONE
                // Storing the click time is what keeps this badge hidden on later refreshes until
                // the day changes.
                MmkvPrefs.getInstance().putLong(
                    "KEY_CLICK_DIAMOND_TIME${UserSession.getInstance().id}",
                    TimeUtils.getInstance().currentServerTime
                )
                if (::callBack.isInitialized) {
                    callBack.onDiamondClick()
                    // The count is reported after zeroing, so it holds only what is left in the
                    // other badge.
                    callBack.onCountChanged(this@YQNoticeDiamondView.visibility == VISIBLE, notifyCount + diamondCount)
                }
            }
            R.id.ll_notice -> {
                notifyCount = 0
                dataBinding.llNotice.visibility = View.GONE
                dataBinding.dividerView.visibility = View.GONE
                this.visibility =
                    if (dataBinding.llDiamond.visibility == VISIBLE || dataBinding.llNotice.visibility == VISIBLE) VISIBLE else GONE
                MmkvPrefs.getInstance().putLong(
                    "KEY_CLICK_NOTICE_TIME${UserSession.getInstance().id}",
                    TimeUtils.getInstance().currentServerTime
                )
                if (::callBack.isInitialized) {
                    callBack.onNoticeClick()
                    callBack.onCountChanged(this@YQNoticeDiamondView.visibility == VISIBLE, notifyCount + diamondCount)
                }
            }
        }
    }

    /**
     * Optional; every call checks isInitialized, so an unset callback just skips notification.
     */
    lateinit var callBack: NoticeCallback

    interface NoticeCallback {
        /**
         * 点击消息
         */
        fun onNoticeClick()

        /**
         * 点击任务
         */
        fun onDiamondClick()

        /**
         * 展示或隐藏任务数量
         * @param visible 是否显示
         * @param count 消息总数量
         */
        fun onCountChanged(visible: Boolean, count: Int)
    }
}
