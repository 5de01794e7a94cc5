/*
 * Binds each YQMap row of a plan list to an ItemReciteListPlanBBinding. convertBinding clears the
 * row's label containers, then fills in the tags and the expiration text, and then takes either
 * the sale-state path (type 4) or the normal path; both paths finish with the bottom try/see text.
 * Labels are built as new TextViews on every bind and appended to tagLayout or priceTagLayout, so
 * their on-screen order is the order of the addView calls. Theme colors and backgrounds are
 * resolved once in prepareInflater into notNull TypedValue fields, and that must happen before any
 * bind reads them. planId, vipFreeAdd, vipFree and vouchMap are set from outside and read during
 * every bind.
 */
package com.zalravia.map.home

import android.graphics.Paint
import android.graphics.Typeface
import android.text.Spanned
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.abtest.AbTestManager
import app.util.AppSettings
import app.util.AppStateUtils
import app.util.DeviceInfo
import app.util.ExamUrls
import app.util.TextSpanUtils
import app.util.TimeUtils
import app.context.AppContext
import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.base.view.YQNoPaddingTextView
import com.zalravia.databinding.ItemReciteListPlanBBinding
import com.zalravia.logicprocessor.model.mission.YQMap
import java.text.DecimalFormat
import java.util.HashMap
import kotlin.properties.Delegates

class YQReciteListPlanBAdapter : YQDataBindingBaseAdapter<YQMap, ItemReciteListPlanBBinding>(R.layout.item_recite_list_plan_b) {

    /**
     * These hold the same numbers as the literal type checks below: 4 selects the sale path and
     * the blue type tag, and 5 or 6 selects the practice tag.
     */
    companion object {
        const val TYPE_FOUR = 4
        const val TYPE_FIVE = 5
        const val TYPE_SIX = 6
    }

    // 是否免费添加 VIP 用户
    var vipFreeAdd = false
    // 是否免费
    var vipFree = false

    // 当前学习的课程id
    var planId = 0

    // The fragment that hosts the list; set by YQMissionReciteTypeFragment.
    var hostFragment: androidx.fragment.app.Fragment? = null

    /**
     * Pixel width of the screen minus 65dp, assigned in prepareInflater.
     */
    private var contentWidth = 0

    //优惠券对应的课程vouchMap
    var vouchMap: HashMap<Int, Int> by Delegates.notNull()

    /**
     * These are filled by prepareInflater. Binds use only their resourceId, which is passed to
     * ContextCompat.getColor or setBackgroundResource. Reading one before it is assigned throws
     * IllegalStateException from Delegates.notNull.
     */
    private var colorGreen: TypedValue by Delegates.notNull()
    private var bgGreen: TypedValue by Delegates.notNull()
    private var colorBlue: TypedValue by Delegates.notNull()
    private var bgBlue: TypedValue by Delegates.notNull()
    private var bgGray: TypedValue by Delegates.notNull()
    private var colorRed: TypedValue by Delegates.notNull()
    private var bgRed: TypedValue by Delegates.notNull()
    private var colorDiscountInfo: TypedValue by Delegates.notNull()
    private var bgRefund: TypedValue by Delegates.notNull()
    private var colorTheme: TypedValue by Delegates.notNull()
    private var bgVipLabel: TypedValue by Delegates.notNull()
    private var colorVipText: TypedValue by Delegates.notNull()

    override fun convertBinding(binding: ItemReciteListPlanBBinding?, bean: YQMap, position: Int) {

        // A null binding skips the whole row, so nothing is reset or drawn for it.
        binding?.let {
            it.missionMap = bean
            it.lineVisible = AbTestManager.isScene30On()
            // A planId of 0 means no current plan. The marker shows only for the current plan, and
            // only once it has been bought.
            it.beforeMissionIdVisible = planId != 0 && bean.id == planId && bean.bought == 1
            // Every add* helper only appends. A reused row view would keep stacking labels from
            // earlier beans without these clears.
            it.tagLayout.removeAllViews()
            it.priceTagLayout.removeAllViews()
            it.tagBonusLayout.removeAllViews()
            // The bean is stored under a keyed tag so code holding the row view can get the item
            // back.
            it.root.setTag(R.id.all_mission_expose, bean)
            // The one-argument setTag stores the id value itself as the card's plain tag. It is
            // separate from the keyed tag set on root.
            it.contentCard.setTag(R.id.tag_recite)

            bindTags(it, bean)

            // 到期状态
            bindExpirationStatus(it, bean)

            // Type 4 rows show sale windows and countdowns. Every other type uses the bought, VIP
            // or trial layout.
            if (bean.type == 4) {
                // 地图购买状态
                bindSaleMap(it, bean)
            } else {
                //地图购买状态
                bindNormalMap(it, bean)
            }

        }
    }


    /**
     * 获取到期状态
     */
    private fun bindExpirationStatus(binding: ItemReciteListPlanBBinding?, map: YQMap) {
        // Hidden first, so that only the BEYOND_SALE_TIME_REMOVE branch can show it again.
        binding?.let {
            it.removeMissionText.visibility = View.GONE

            // Each status maps to one string. The remaining-days text formats the expiration time,
            // while the out-of-date texts format it as a full dotted date.
            val text = when (map.expirationStatus) {
                YQMap.ExpirationStatus.NOT_OUT_OF_DATE ->
                    mContext.getString(R.string.remaining_day, TimeUtils.getInstance().getExpiryText(map.expiration))
                YQMap.ExpirationStatus.NOT_OUT_OF_DATE_LESS_THAN_ONE_DAY ->
                    mContext.getString(R.string.remaining_less_than_1_day)
                YQMap.ExpirationStatus.PERMANENT_VALIDITY ->
                    mContext.getString(R.string.permanent_validity)
                YQMap.ExpirationStatus.BEYOND_SALE_TIME_ON_SELLING ->
                    mContext.getString(R.string.out_of_date, TimeUtils.getInstance().formatDotFullDate(map.expiration))
                // Produces the same out-of-date text as selling-beyond-time, plus the removal
                // notice.
                YQMap.ExpirationStatus.BEYOND_SALE_TIME_REMOVE -> {
                    val status = mContext.getString(R.string.out_of_date, TimeUtils.getInstance().formatDotFullDate(map.expiration))
                    it.removeMissionText.visibility = View.VISIBLE
                    status
                }
                // Unpurchased maps hide the expiration line and return an empty string, so the
                // block below leaves the view hidden.
                YQMap.ExpirationStatus.HAVE_NOT_PURCHASED -> {
                    it.expirationStatusText.visibility = View.GONE
                    ""
                }
                else -> ""
            }

            // An empty result from the else branch changes neither visibility nor text, so the
            // view keeps whatever the previous bind of this row set.
            if (text.isNotEmpty()) {
                it.expirationStatusText.visibility = View.VISIBLE
                it.expirationStatusText.text = text
            }

        }
    }

    private fun bindNormalMap(binding: ItemReciteListPlanBBinding?, map: YQMap) {

        binding?.let {

            //隐藏价格和状态栏
            it.taskStatusText.visibility = View.GONE
            // Resets every status view so that only the branches below decide what is shown.
            it.reciteExpiredText.visibility = View.GONE
            it.voucherPriceLayout.visibility = View.GONE
            it.reciteTxtText.visibility = View.GONE
            it.reciteTrophyText.visibility = View.GONE
            it.taskStatusText.visibility = View.GONE
            it.reciteExpiredText.visibility = View.GONE
            it.reciteTotalText.visibility = View.GONE
            it.reciteTotalStatusText.visibility = View.GONE

            // 是否购买
            if (map.bought == 1 || map.isVipAdded) {// 当前该课时购买

                // The "learning" marker follows the shared planId. For example, planId 12 shows it
                // only on the row whose id is 12.
                if (planId != 0 && map.id == planId) {

                    it.beLearningText.visibility = View.VISIBLE

                } else {

                    it.beLearningText.visibility = View.GONE

                }

                // Owned maps show progress over all chapters. For example, 3 finished of 10
                // chapters passes (3, 10) to task_schedule.
                bindTaskSchedule(it, map, map.finishedChapterCount, map.chapterCount)

                bindFinishedStatus(it, map)

            } else {// 未购买

                it.beLearningText.visibility = View.GONE

                // For a trial map, progress appears only while the trial is active, and the total
                // becomes trialDays. For example, 2 finished with 7 trial days passes (2, 7). In
                // this case the learning marker stays hidden even for the current plan.
                if (map.trialDays > 0) {

                    if (map.isTrial == 1) {
                        bindTaskSchedule(it, map, map.finishedChapterCount, map.trialDays)
                    }

                } else {
                    // 当前地图是否为正在学习的课程
                    if (planId != 0 && map.id == planId) {
                        // Only maps without trial days can show the learning marker while
                        // unbought.
                        it.beLearningText.visibility = View.VISIBLE
                    }
                }

                // 价格标签 第一栏
                bindPriceLabels(it, map)

                // vip免费学
                addVipFreeLabel(it, map)

                // addRefundLabel uses its number directly as a right margin in pixels, so the
                // value is converted from 5dp here.
                if (map.depositActivityType == 1) { // 全额退款
                    addRefundLabel(it, AppStateUtils.getInstance().dpToPxFromApp(5f), map)
                }

            }

            // Runs for owned and unowned maps alike, and it hides the bottom text itself when the
            // map is owned.
            bindTryLabel(it, map)

        }
    }

    /**
     *  按销售状态绑定地图
     */
    private fun bindSaleMap(binding: ItemReciteListPlanBBinding?,
                            map: YQMap) {
        binding?.let {
            // Set by the sale-state switch and read later to choose between the status-line layout
            // and the plain total layout.
            var isSaleLayoutShow = false

            //隐藏价格和状态栏
            it.taskStatusText.visibility = View.GONE
            it.reciteExpiredText.visibility = View.GONE
            it.voucherPriceLayout.visibility = View.GONE
            it.reciteTxtText.visibility = View.GONE
            it.reciteTrophyText.visibility = View.GONE

            // 是否购买
            if (map.bought == 1) {
                // The bought and VIP-added branches do the same work: full chapter progress, then
                // the finished or refund status.
                bindTaskSchedule(it, map, map.finishedChapterCount, map.chapterCount)
                bindFinishedStatus(it, map)
            } else if(map.isVipAdded) {
                bindTaskSchedule(it, map, map.finishedChapterCount, map.chapterCount)
                bindFinishedStatus(it, map)
            } else { // 未购买

                // 价格标签 第一栏
                bindPriceLabels(it, map)

                // vip免费学
                addVipFreeLabel(it, map)

                if (map.depositActivityType == 1) { // 全额退款
                    // Passes 8 as a raw pixel margin, unlike the dp-converted value in
                    // bindNormalMap.
                    addRefundLabel(binding, 8, map)
                }

                // Each sale state fills reciteTotalStatusText and/or appends a label after the
                // price, VIP and refund labels. Visibility is decided further down.
                when (map.reciteSaleState) {
                    YQMap.SaleStatus.BEFORE_SALE_TIME -> {
                        //出售前
                        isSaleLayoutShow = true

                       // Picks a night-mode variant of the same string so the embedded markup fits
                       // the theme.
                       val dayMode = if(AppSettings.getInstance().isNightMode) {
                           R.string.recite_sale_night
                       } else {
                           R.string.recite_sale
                       }

                        val date = TimeUtils.getInstance().formatChineseMonthDayHourShort(map.startSaleTime)
                        // The string resource is formatted with the start date and then parsed
                        // through ExamUrls.fromHtml into styled text.
                        it.reciteTotalStatusText.text = ExamUrls.fromHtml(mContext.getString(dayMode, date))

                        // 将要开售
                        addComingSaleLabel(binding)
                    }
                    // An endSaleTime of 0 means there is no sale deadline, so no countdown is
                    // shown. The check compares endSaleTime after toInt().
                    YQMap.SaleStatus.ON_SELLING -> {
                        // 倒计时
                        isSaleLayoutShow = map.endSaleTime.toInt() != 0

                        if (isSaleLayoutShow) {
                            it.reciteTotalStatusText.text = buildSaleCountdownText(map)
                        }
                    }
                    // Ended or sold-out maps get no status line, only the sale-end label after the
                    // price.
                    YQMap.SaleStatus.BEYOND_SALE_TIME,
                    YQMap.SaleStatus.SOLD_OUT -> {
                        //已过销售日期或已售罄
                        isSaleLayoutShow = false
                        addSaleEndLabel(binding)
                    }

                    else -> isSaleLayoutShow = true
                }

                // Trial days replace the chapter count as the total. For example, chapterCount 30
                // with trialDays 3 gives a total of 3.
                var total = map.chapterCount

                if (map.trialDays > 0) {
                    total = map.trialDays
                }

                if (map.isTrial == 1) {

                    // While a trial is active, the row shows progress toward the trial total
                    // instead of a sale total.
                    bindTaskSchedule(it, map, map.finishedChapterCount, total)

                } else {
                    it.reciteTotalText.visibility = View.VISIBLE

                    // For example, ON_SELLING with endSaleTime 0 and trialDays 0 lands here and
                    // shows only total_task. With a deadline set, isSaleLayoutShow is true, and
                    // the countdown line plus recite_total2 are shown.
                    if (map.endSaleTime.toInt() == 0 && map.trialDays == 0) { // 非销售阶段
                        it.reciteTotalStatusText.visibility = View.GONE
                        it.reciteTotalText.text = mContext.getString(R.string.total_task, total)
                    } else {
                        if (isSaleLayoutShow) { // 显示销售状态
                            it.reciteTotalStatusText.visibility = View.VISIBLE
                            it.reciteTotalText.text = mContext.getString(R.string.recite_total2, total)
                        } else {
                            it.reciteTotalStatusText.visibility = View.GONE
                            it.reciteTotalText.text = mContext.getString(R.string.total_task, total)
                        }
                    }

                }
            }

        }

        // This call sits outside the let, and bindTryLabel does its own null handling.
        bindTryLabel(binding, map)
    }

    /**
     * 底部试学 / 查看
     */
    private fun bindTryLabel(binding: ItemReciteListPlanBBinding?, map: YQMap) {
        binding?.let {

            // Hidden by default, so owned rows keep it hidden through the empty branch.
            it.reciteText.visibility = View.GONE

            if (map.bought == 1 || map.isVipAdded) {

            } else {
                it.reciteText.visibility = View.VISIBLE

                // Trial maps invite a trial. Other unowned maps just offer to view.
                if (map.trialDays > 0) {
                    it.reciteText.text = mContext.getString(R.string.map_try_to_learn)
                } else {
                    it.reciteText.text = mContext.getString(R.string.see)
                }
            }
        }
    }

    /**
     * 设置优惠卷价格
     */
    private fun bindCouponPrice(binding: ItemReciteListPlanBBinding?, map: YQMap) {

        // Runs only when vouchMap has an entry for this map id. Reading vouchMap before it has
        // been assigned throws IllegalStateException.
        if (vouchMap != null && vouchMap[map.id] != null && !TextUtils.isEmpty(vouchMap[map.id].toString())) {
            try {
                val viouchPrice = vouchMap[map.id] ?: 0

                binding?.let {
                    // 显示使用优惠券后的价格
                    it.voucherPriceLayout.visibility = View.VISIBLE

                    // The coupon is taken off the discounted price when one exists and is nonzero,
                    // otherwise off the list price. For example, price 9900 with voucher 2000
                    // gives 7900, and voucher 12000 gives −2100, which is clamped to 0.
                    var price = if (map.discountInfo == null || map.discountInfo.currentPrice == 0) {
                        map.price - viouchPrice
                    } else {
                        map.discountInfo.currentPrice - viouchPrice
                    }
                    price = price.coerceAtLeast(0)
                    // The amount is formatted through the map's getRMB2Price before it goes into
                    // coupon_after_the_price.
                    it.voucherPriceText.text = mContext.getString(R.string.coupon_after_the_price, map.getRMB2Price(price).toString())
                }

            } catch (e: Exception) {

                // Any failure is printed and swallowed, so the row still binds without the coupon
                // price, or with whatever was set before the failure.
                e.printStackTrace()
            }
        }

    }


    /**
     * 销售已结束
     */
    private fun addSaleEndLabel(it: ItemReciteListPlanBBinding?) {
        // Uses the same themed gray as the struck-out original price, with a 4dp right margin.
        val saleEndLabel = TextView(mContext)

        saleEndLabel.text = mContext.getString(R.string.sale_end)
        saleEndLabel.setTextColor(ContextCompat.getColor(mContext, colorDiscountInfo.resourceId))
        saleEndLabel.textSize = 14f

        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(0, AppStateUtils.getInstance().dpToPxFromApp(1.5f), AppStateUtils.getInstance().dpToPxFromApp(4f), 0)
        saleEndLabel.layoutParams = params
        saleEndLabel.gravity = Gravity.CENTER_VERTICAL

        it?.priceTagLayout?.addView(saleEndLabel)
    }

    /**
     * 免费
     */
    private fun addFreeLabel(binding: ItemReciteListPlanBBinding?) {
        // Added only when there is no discount and the list price is 0.
        val priceLabel = YQNoPaddingTextView(mContext)
        priceLabel.setText(R.string.free_map)
        priceLabel.setTextColor(ContextCompat.getColor(mContext, R.color.color_fd6060))
        priceLabel.textSize = 16f
        priceLabel.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        val param1 = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        param1.setMargins(0, AppStateUtils.getInstance().dpToPxFromApp(1.5f), AppStateUtils.getInstance().dpToPxFromApp(6f), 0)
        priceLabel.layoutParams = param1
        priceLabel.gravity = Gravity.CENTER_VERTICAL

        binding?.priceTagLayout?.addView(priceLabel)
    }

    /**
     * 划线原价
     */
    private fun addOriginalPriceLabel(it: ItemReciteListPlanBBinding?, map: YQMap) {

        // A zero list price adds no struck-out label.
        if (map.price != 0) {
            val originalPriceLabel = TextView(mContext)
            // The decimal pattern comes from a string resource, and the price is passed through
            // centsToYuan before formatting.
            val rmb = DecimalFormat(mContext.getString(R.string.decimal_format))
                    .format(AppStateUtils.getInstance().centsToYuan(map.price)).toString()

            val ruler = mContext.getString(R.string.rmb_price, rmb)
            originalPriceLabel.text = ruler
            originalPriceLabel.setTextColor(ContextCompat.getColor(mContext, colorDiscountInfo.resourceId))
            originalPriceLabel.textSize = 12f
            // Assigning flags replaces the paint's other flags rather than adding strike-through
            // to them.
            originalPriceLabel.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.setMargins(0, AppStateUtils.getInstance().dpToPxFromApp(1.5f), AppStateUtils.getInstance().dpToPxFromApp(6f), 0)
            originalPriceLabel.layoutParams = params
            originalPriceLabel.gravity = Gravity.CENTER_VERTICAL

            it?.priceTagLayout?.addView(originalPriceLabel)
        }
    }

    /**
     * 计算剩余销售时间
     * @param map 地图
     */
    fun buildSaleCountdownText(map: YQMap): Spanned {
        // 显示倒计时文案
        val secondsRemaining = map.endSaleTime - TimeUtils.getInstance().getCurrentServerTime()

        // 剩余超过 1 天
        return when {
            // The divisors treat the difference as seconds. For example, 200000 gives 2 days and
            // (200000 − 172800) / 3600 = 7 hours, while exactly 86400 falls to the next branch as
            // 24 hours 0 minutes.
            secondsRemaining > 86400 -> {
                val day = secondsRemaining / 86400
                val hour = secondsRemaining % 86400 / 3600
                ExamUrls.fromHtml(mContext.getString(R.string.recite_rest_sale_day_plan_b, day, hour))
            }
            // For example, 5000 gives 1 hour and 1400 / 60 = 23 minutes.
            secondsRemaining > 3600 -> {// 剩余超过 1 小时

                val hour = secondsRemaining / 3600
                val minute = secondsRemaining % 3600 / 60
                ExamUrls.fromHtml(mContext.getString(R.string.recite_rest_sale_hour_plan_b, hour, minute))

            }
            // For example, 150 gives 2 minutes by integer division, and the leftover seconds are
            // dropped.
            secondsRemaining > 60 -> { // 剩余超过 1 分钟

                val minute = secondsRemaining / 60
                ExamUrls.fromHtml(mContext.getString(R.string.recite_rest_sale_minute_plan_b, minute))
            }
            // From 1 to 60 seconds, including exactly 60, the text shows "1 minute" rather than 0.
            secondsRemaining > 0 -> {
                ExamUrls.fromHtml(mContext.getString(R.string.recite_rest_sale_minute_plan_b, 1))
            }
            else -> {
                // Zero or negative remaining time shows the beyond-sale-time text instead of a
                // countdown.
                ExamUrls.fromHtml(mContext.getString(R.string.beyond_sale_time))
            }
        }
    }

    /**
     * 将要开售
     */
    private fun addComingSaleLabel(it: ItemReciteListPlanBBinding?) {
        // Uses the same bold color resource as the price and free labels, with a 4dp right margin.
        val saleEndLabel = TextView(mContext)

        saleEndLabel.text = mContext.getString(R.string.coming_sale)
        saleEndLabel.setTextColor(ContextCompat.getColor(mContext, R.color.color_fd6060))
        saleEndLabel.textSize = 14f
        saleEndLabel.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(0, AppStateUtils.getInstance().dpToPxFromApp(1.5f), AppStateUtils.getInstance().dpToPxFromApp(4f), 0)
        saleEndLabel.layoutParams = params
        saleEndLabel.gravity = Gravity.CENTER_VERTICAL

        it?.priceTagLayout?.addView(saleEndLabel)
    }
    /**
     * 状态栏
     */
    private fun bindFinishedStatus(it: ItemReciteListPlanBBinding?, map: YQMap) {
        // Server time is read once, so both refund comparisons below use the same instant.
        val systemTime = TimeUtils.getInstance().getCurrentServerTime()

        // With the switch on, the refund deadline is a fixed depositActivityTime. With it off, the
        // deadline is payTime plus refundDay days.
        val depositActivitySwitch = map.depositActivitySwitch == 1

        it?.let {

            // Resets to the default gray because the VIP branch may have colored this reused view
            // differently.
            it.reciteTxtText.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))
            // VIP-added rows show the trophy only when finished. Their text reads either buy_vip
            // or the VIP-expired notice.
            if (map.isVipAddedNoBought) {// vip学习完成

                // 完成奖杯
                it.reciteTrophyText.visibility = if (map.isFinished == 1) View.VISIBLE else View.GONE

                it.reciteTxtText.visibility = View.VISIBLE
                // 购买VIP 文本显示位置
                val isAddMapByVipExpirationEnd = map.isAddMapByVipExpirationEnd

                it.reciteTxtText.text = mContext.getString(if (isAddMapByVipExpirationEnd) R.string.vip_expiration_end_my_course else R.string.buy_vip)
                it.reciteTxtText.setTextColor(ContextCompat.getColor(mContext,
                        if (isAddMapByVipExpirationEnd) R.color.color_fd6060 else R.color.color_999999))

            } else {

                // Finished maps show the trophy and finished text and skip the refund display
                // entirely.
                if (map.isFinished == 1) {

                    // 完成奖杯
                    it.reciteTrophyText.visibility = View.VISIBLE

                    it.reciteTxtText.visibility = View.VISIBLE

                    it.reciteTxtText.text = mContext.getString(R.string.finished)

                } else {

                    it.reciteTrophyText.visibility = View.GONE
                    it.reciteTxtText.visibility = View.GONE

                    // 全额退款 未到时间
                    if (map.depositActivityType == 1) {

                        // 全额退款
                        val secondMaxDay = TimeUtils.getInstance().addDaysToTime(map.payTime, map.refundDay)

                        // 按指定时间 或者 按固定天数
                        var expirationTime: Long = 0
                        // Because expirationTime equals secondMaxDay when the switch is off, the
                        // condition below reduces to expirationTime > systemTime in both cases.
                        if (depositActivitySwitch) { // 时间
                            expirationTime = map.depositActivityTime
                        } else { //固定天数
                            expirationTime = secondMaxDay
                        }

                        // 当前时间 < (到期时间)
                        if ((!depositActivitySwitch && secondMaxDay > systemTime) ||
                                (depositActivitySwitch && expirationTime > systemTime)) {

                            // The refund deadline is still ahead, so the expired text is hidden
                            // and a dated refund notice is appended.
                            it.reciteExpiredText.visibility = View.GONE

                            // Type 4 rows leave taskStatusText as the earlier reset in bindSaleMap
                            // left it.
                            if(map.type != 4) {
                                it.taskStatusText.visibility = View.GONE
                            }

                            // 退款时间未到，显示退款时间
                            val refundTime = TextView(mContext)
                            // The notice formats the same deadline that the comparison used.
                            val refundTimeStr = TimeUtils.getInstance().formatChineseMonthDayTimeSeconds(expirationTime)
                            refundTime.text = mContext.getString(R.string.refund_as, refundTimeStr)
                            refundTime.setTextColor(ContextCompat.getColor(mContext, R.color.color_f8726c))
                            refundTime.textSize = 11f
                            // The notice has a fixed height of 17dp.
                            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AppStateUtils.getInstance().dpToPxFromApp(17f))
                            refundTime.layoutParams = params
                            // setMargins mutates the params object already assigned to the view,
                            // so the top margin still applies at layout.
                            params.setMargins(0, AppStateUtils.getInstance().dpToPxFromApp(10f), 0, 0)
                            it.priceTagLayout.addView(refundTime)
                        } else {

                            // The refund window has passed. Non-type-4 rows then report whether
                            // every chapter is done.
                            it.reciteExpiredText.visibility = View.VISIBLE

                            if(map.type != 4) {
                                it.taskStatusText.visibility = View.VISIBLE
                                it.reciteTxtText.visibility = View.VISIBLE

                                // The check is exact equality. For example, 10 of 10 reads
                                // complete, while 9 of 10 reads unfinished.
                                if (map.finishedChapterCount == map.chapterCount) { // 地图完成情况
                                    it.taskStatusText.text = mContext.getString(R.string.complete_the_task)

                                    it.reciteTxtText.visibility = View.VISIBLE

                                    it.reciteTxtText.text = mContext.getString(R.string.finished)

                                } else {
                                    it.taskStatusText.text = mContext.getString(R.string.unfinished_task)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 状态栏 进度
     */
    private fun bindTaskSchedule(it: ItemReciteListPlanBBinding?, map: YQMap,
                                 completedTasks: Int, totalTasks: Int) {

        if(it != null) {
            // Types 2 and 3 hide both the total and the status line instead of showing progress.
            if (map.type == 2 || map.type == 3) {

                it.reciteTotalText.visibility = View.GONE
                it.reciteTotalStatusText.visibility = View.GONE
            } else {
                it.reciteTotalText.visibility = View.VISIBLE
                it.reciteTotalStatusText.visibility = View.GONE
                // For example, (4, 12) fills task_schedule with 4 and 12 and hides the status
                // line.
                it.reciteTotalText.text = mContext.getString(R.string.task_schedule, completedTasks, totalTasks)
            }
        }
    }

    /**
     * 退款标签
     */
    private fun addRefundLabel(it: ItemReciteListPlanBBinding?, paddingNum: Int, map: YQMap) {

        val refundLabel = TextView(mContext)

        // A refund of 0, or one equal to the price, reads as a full refund. Otherwise the amount
        // is formatted like the other prices, for example 5000 against a price of 9900.
        if (map.depositActivityRefundPrice == 0 || map.depositActivityRefundPrice == map.price) { // 显示全额退款

            refundLabel.text = mContext.getString(R.string.full_refund)
        } else {
            val rmb = DecimalFormat(mContext.getString(R.string.decimal_format))
                    .format(AppStateUtils.getInstance().centsToYuan(map.depositActivityRefundPrice)).toString()

            val scholarship = mContext.getString(R.string.scholarship_price, rmb)
            refundLabel.text = mContext.getString(R.string.the_scholarship_price_other, scholarship)
        }
        refundLabel.setTextColor(ContextCompat.getColor(mContext, R.color.color_fd6060))
        refundLabel.textSize = 9f
        refundLabel.setBackgroundResource(bgRefund.resourceId)
        refundLabel.setPadding(AppStateUtils.getInstance().dpToPxFromApp(6f), AppStateUtils.getInstance().dpToPxFromApp(1.5f),
                AppStateUtils.getInstance().dpToPxFromApp(6f), AppStateUtils.getInstance().dpToPxFromApp(1.5f))

        val param1 = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        param1.gravity = Gravity.CENTER

        // paddingNum is the right margin in pixels, exactly as the caller passes it.
        param1.setMargins(0, AppStateUtils.getInstance().dpToPxFromApp(1.6f), paddingNum, 0)
        refundLabel.layoutParams = param1

        it?.priceTagLayout?.addView(refundLabel)
    }

    /**
     * Tag 标签 (试学、类型、普通标签)
     */
    private fun bindTags(binding: ItemReciteListPlanBBinding?, map: YQMap) {

        // Tag order in tagLayout is the trial tag, then the type tag, then the plain tags.
        val bought = map.bought == 1
        val trialTag = map.trialDays > 0
        val isTrial = map.isTrial == 1

        val vipAdded = map.isVipAdded
        // 试学
        if (!bought && !vipAdded && trialTag && isTrial) {
            // Shown only for maps that are neither bought nor VIP-added and that both offer trial
            // days and are currently in trial.
            addTagView(binding, mContext.getString(R.string.try_learning), colorRed.resourceId, bgRed.resourceId)
        }

        // Type 4 gets the blue text tag. Types 5 and 6 get a practice tag whose colors depend on
        // the app-wide isTeacherService flag.
        if(map.type == 4) {
            addTagView(binding, mContext.getString(R.string.recite_txt), colorBlue.resourceId, bgBlue.resourceId)

        } else if(map.type == 5 || map.type == 6) {
            if(AppContext.getInstance().isTeacherService) {
                addTagView(binding, mContext.getString(R.string.practice), colorGreen.resourceId, bgGreen.resourceId)
            } else {
                addTagView(binding, mContext.getString(R.string.practice), colorBlue.resourceId, bgBlue.resourceId)
            }
        }

        // Owned and VIP-added maps show no plain tags.
        if (!bought && !vipAdded) {
            if (trialTag && !isTrial) {
                //普通标签
                for (tag in map.tags) {
                    addTagView(binding, tag, R.color.color_999999, bgGray.resourceId)
                }
            } else{
                for (tag in map.tags) {
                    addTagView(binding, tag, R.color.color_999999, bgGray.resourceId)
                }
            }
        }
    }

    /**
     * 添加标签文字
     * @param text 文字
     * @param textColor  文字颜色
     * @param resId  背景 resId
     */
    private fun addTagView(binding: ItemReciteListPlanBBinding?, text: String, textColor: Int,
                           resId: Int) {

        // textColor is a color resource id resolved through ContextCompat.getColor, and resId is a
        // drawable resource used as the background.
        val tag = TextView(mContext)
        tag.text = text
        tag.textSize = 9f
        tag.setTextColor(ContextCompat.getColor(mContext, textColor))
        tag.setBackgroundResource(resId)

        tag.setPadding(AppStateUtils.getInstance().dpToPxFromApp(5f), AppStateUtils.getInstance().dpToPxFromApp(1.5f),
                AppStateUtils.getInstance().dpToPxFromApp(5f), AppStateUtils.getInstance().dpToPxFromApp(1.5f))

        val param1 = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // The 5dp right margin spaces the tags one after another in tagLayout.
        param1.setMargins(0, 0, AppStateUtils.getInstance().dpToPxFromApp(5f), 0)
        tag.layoutParams = param1

        binding?.tagLayout?.addView(tag)
    }

    /**
     * vip 免费
     */
    private fun addVipFreeLabel(it: ItemReciteListPlanBBinding?, map: YQMap) {

        // Maps that do not allow VIP get no label.
        if(!map.isAllowVips) {
            return
        }

        val vipLabel = TextView(mContext)

        // The choice depends only on the adapter-wide flags, so every VIP-allowed row in one list
        // shows the same text.
        vipLabel.text = mContext.getString(if (vipFreeAdd || vipFree) R.string.vip_free
        else R.string.vip_free_add)
        vipLabel.setTextColor(ContextCompat.getColor(mContext, colorVipText.resourceId))
        vipLabel.textSize = 9f
        vipLabel.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        vipLabel.setBackgroundResource(bgVipLabel.resourceId)
        vipLabel.setPadding(AppStateUtils.getInstance().dpToPxFromApp(6f), AppStateUtils.getInstance().dpToPxFromApp(1.5f),
                AppStateUtils.getInstance().dpToPxFromApp(6f), AppStateUtils.getInstance().dpToPxFromApp(1.5f))

        val param1 = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        param1.gravity = Gravity.CENTER
        param1.setMargins(0, AppStateUtils.getInstance().dpToPxFromApp(1.6f), AppStateUtils.getInstance().dpToPxFromApp(10f), 0)
        vipLabel.layoutParams = param1

        it?.priceTagLayout?.addView(vipLabel)
    }

    /**
     * 第一价格标签
     * @param price 当前地图价格
     */
    private fun addPriceLabel(it: ItemReciteListPlanBBinding?, price: Int) {

        // The price is converted with centsToYuan and formatted with the shared decimal pattern
        // before it goes into rmb_price.
        val priceLabel = TextView(mContext)

        val rmb = DecimalFormat(mContext.getString(R.string.decimal_format))
                .format(AppStateUtils.getInstance().centsToYuan(price)).toString()

        val ruler = mContext.getString(R.string.rmb_price, rmb)
        priceLabel.textSize = 13f
        // The relative-size span covers the text from index 1 through its end, and the text size
        // is set before the styled text is assigned.
        priceLabel.text = TextSpanUtils.getInstance().applyRelativeSize(mContext, ruler, 1, ruler.length, 1.538f)
        priceLabel.setTextColor(ContextCompat.getColor(mContext, R.color.color_fd6060))
        priceLabel.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        val param1 = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        param1.setMargins(0, AppStateUtils.getInstance().dpToPxFromApp(1.5f), AppStateUtils.getInstance().dpToPxFromApp(6f), 0)

        priceLabel.layoutParams = param1
        priceLabel.gravity = Gravity.CENTER_VERTICAL

        it?.priceTagLayout?.addView(priceLabel)
    }

    private fun bindPriceLabels(it: ItemReciteListPlanBBinding?, map: YQMap) {
        // A nonzero discounted price wins, and the list price follows it struck out. For example,
        // 4900 against 9900 shows both labels. Without a discount, a price of 0 shows the free
        // label.
        if (map.discountInfo.currentPrice != 0) {
            addPriceLabel(it, map.discountInfo.currentPrice)
            addOriginalPriceLabel(it, map)
        } else {
            val price = map.price
            if (price == 0) {
                addFreeLabel(it)
            } else {
                addPriceLabel(it, price)
            }
        }

        //绑定优惠券阶梯价格
        bindCouponPrice(it, map)

    }

    /**
     * resolveAttribute with resolveRefs true follows attribute references, so each resourceId
     * names the final color or drawable resource used by the binds.
     */
    override fun prepareInflater() {
        colorGreen = TypedValue()
        mContext.theme.resolveAttribute(R.attr.color_3ebfa8_a2e0d5_55add8_b1d5e7, colorGreen, true)
        bgGreen = TypedValue()
        mContext.theme.resolveAttribute(R.attr.shape_2dp_d2f7f2_52726e_daf1fc_467e99, bgGreen, true)
        colorBlue = TypedValue()
        mContext.theme.resolveAttribute(R.attr.color_55add8_b1d5e7, colorBlue, true)
        bgBlue = TypedValue()
        mContext.theme.resolveAttribute(R.attr.shape_2dp_daf1fc_467e99, bgBlue, true)
        bgGray = TypedValue()
        mContext.theme.resolveAttribute(R.attr.shape_2dp_f0f0f0_414141, bgGray, true)

        colorRed = TypedValue()
        mContext.theme.resolveAttribute(R.attr.color_f8726c_fbd7d6, colorRed, true)
        bgRed = TypedValue()
        mContext.theme.resolveAttribute(R.attr.shape_2dp_fff1ee_bb7c6f, bgRed, true)

        colorDiscountInfo = TypedValue()
        mContext.theme.resolveAttribute(R.attr.color_999999_7c7c7c, colorDiscountInfo, true)

        bgRefund = TypedValue()
        mContext.theme.resolveAttribute(R.attr.shape_2dp_color_fce6e6_5b3b3b, bgRefund, true)

        colorTheme = TypedValue()
        mContext.theme.resolveAttribute(R.attr.color_27c2b2_44b6fe, colorTheme, true)

        // 屏幕宽度减去 65dp 后剩余的宽度
        contentWidth = DeviceInfo.getInstance().screenWidth - AppStateUtils.getInstance().dpToPxFromApp(65f)

        // The VIP text color and background feed only addVipFreeLabel.
        colorVipText = TypedValue()
        mContext.theme.resolveAttribute(R.attr.color_754e1a_5d3e14, colorVipText, true)

        bgVipLabel = TypedValue()
        mContext.theme.resolveAttribute(R.attr.shape_2dp_color_fdd4a0_caa980, bgVipLabel, true)
    }
}
