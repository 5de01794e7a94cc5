/*
 * Builds each row of a list of YQMap items by filling two horizontal containers with TextViews
 * made in code: llTag holds the trial and type tags, and llPriceTag holds the price, VIP, refund
 * and sale-state labels. prepareInflater resolves theme attributes and the title width once.
 * convertBinding then clears both containers and adds the tags. Items of type TYPE_RECITE take the
 * recite path and every other type takes the plan path. Both paths share the price logic, which
 * reads vouchMap for a coupon price, and a check posted after layout may drop one tag when the row
 * is too wide.
 */
package com.zalravia.map.home

import android.graphics.Paint
import android.graphics.Typeface
import android.text.Spanned
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.AppRuntime
import app.util.AppSettings
import app.util.DeviceInfo
import app.util.ExamUrls
import app.util.TextSpanUtils
import app.util.TimeUtils
import app.context.AppContext
import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.databinding.ItemReciteListPlanCBinding
import com.zalravia.logicprocessor.model.mission.YQMap
import java.text.DecimalFormat
import kotlin.properties.Delegates

class YQReciteListPlanCAdapter : YQDataBindingBaseAdapter<YQMap, ItemReciteListPlanCBinding>(R.layout.item_recite_list_plan_c) {
    companion object {
        /**
         * convertBinding and bindTagLabels test type against TYPE_RECITE alone, so any other
         * value, TYPE_OTHER included, takes the plan and practice branches.
         */
        const val TYPE_RECITE = 4
        const val TYPE_OTHER = 5
    }
    
    /**
     * These are theme-resolved values filled by prepareInflater, and later code uses only their
     * resourceId, either as a text color or as a background drawable. Delegates.notNull makes any
     * read before prepareInflater has assigned them throw IllegalStateException.
     */
    var colorGreen by Delegates.notNull<TypedValue>()
    var bgGreen by Delegates.notNull<TypedValue>()
    var colorBlue by Delegates.notNull<TypedValue>()
    var bgBlue by Delegates.notNull<TypedValue>()
    var bgGray by Delegates.notNull<TypedValue>()
    var colorRed by Delegates.notNull<TypedValue>()
    var bgRed by Delegates.notNull<TypedValue>()
    var bgRefund by Delegates.notNull<TypedValue>()
    var colorTheme by Delegates.notNull<TypedValue>()
    var colorDiscountInfo by Delegates.notNull<TypedValue>()
    var bgVipLabel by Delegates.notNull<TypedValue>()
    var colorVipText by Delegates.notNull<TypedValue>()

    /**
     * Maps a map id to a coupon amount that bindCouponPrice subtracts from the price. It must be
     * assigned before any row with bought != 1 is bound, because reading the unset notNull
     * delegate throws.
     */
    var vouchMap: HashMap<Int, Int> by Delegates.notNull<HashMap<Int, Int>>()
    /**
     * Set in prepareInflater and handed to tvMissionName.currentMaxWidth on every bind.
     */
    var maxWidth: Int = 0
    var isHighlighted: Boolean = false
    /**
     * 0 means nothing is selected, so beforeMissionIdVisible stays false on every row.
     */
    var selectedMapId = 0

    /**
     * Each attribute is resolved into its own TypedValue with resolveRefs true, so resourceId
     * names the final color or drawable for the current theme. The values are fixed at this call,
     * and a later theme change is not seen until it runs again.
     */
    override fun prepareInflater() {
        colorGreen = TypedValue().also {
            mContext.theme.resolveAttribute(R.attr.color_3ebfa8_a2e0d5_55add8_b1d5e7, it, true)
        }
        bgGreen = TypedValue().also {
            mContext.theme.resolveAttribute(R.attr.shape_2dp_d2f7f2_52726e_daf1fc_467e99, it, true)
        }
        colorBlue = TypedValue().also {
            mContext.theme.resolveAttribute(R.attr.color_55add8_b1d5e7, it, true)
        }
        bgBlue = TypedValue().also {
            mContext.theme.resolveAttribute(R.attr.shape_2dp_daf1fc_467e99, it, true)
        }
        bgGray = TypedValue().also {
            mContext.theme.resolveAttribute(R.attr.shape_2dp_f0f0f0_414141, it, true)
        }
        colorRed = TypedValue().also {
            mContext.theme.resolveAttribute(R.attr.color_f8726c_fbd7d6, it, true)
        }
        bgRed = TypedValue().also {
            mContext.theme.resolveAttribute(R.attr.shape_2dp_fff1ee_bb7c6f, it, true)
        }
        colorDiscountInfo = TypedValue().also {
            mContext.theme.resolveAttribute(R.attr.color_999999_7c7c7c, it, true)
        }
        bgRefund = TypedValue().also {
            mContext.theme.resolveAttribute(R.attr.shape_2dp_color_fce6e6_5b3b3b, it, true)
        }
        colorTheme = TypedValue().also {
            mContext.theme.resolveAttribute(R.attr.color_27c2b2_44b6fe, it, true)
        }
        // Example: a 1080px screen at density 3 gives 1080 - 450 = 630px for the title.
        maxWidth = DeviceInfo.getInstance().getScreenWidth() - AppRuntime.getInstance().dpToPxFromApp(150f)
        colorVipText = TypedValue().also {
            mContext.theme.resolveAttribute(R.attr.color_754e1a_5d3e14, it, true)
        }
        bgVipLabel = TypedValue().also {
            mContext.theme.resolveAttribute(R.attr.shape_2dp_color_fdd4a0_caa980, it, true)
        }
    }

    /**
     * Rows are reused, so both containers are emptied before new labels go in, and without
     * removeAllViews the labels of earlier items would pile up. The order matters: tags first,
     * then price labels, then the posted width check that reads both containers.
     */
    override fun convertBinding(binding: ItemReciteListPlanCBinding?, bean: YQMap, i: Int) {
        if (binding == null) return
        // isShowMore and isLast are both true only for the final row.
        binding.isShowMore = i == data.size - 1
        binding.map = bean
        binding.isLast = (i == data.size - 1)
        // Visible only on the row whose id equals selectedMapId and whose bought is 1.
        binding.beforeMissionIdVisible = selectedMapId != 0 && bean.id == selectedMapId && bean.bought == 1
        binding.llTag.removeAllViews()
        binding.llPriceTag.removeAllViews()
        // The root carries the bound item under all_mission_expose. The single-argument setTag on
        // layoutContent stores the id value tag_recite itself as the plain tag.
        binding.root.setTag(R.id.all_mission_expose, bean)
        binding.layoutContent.setTag(R.id.tag_recite)
        // The listener is set only when tvShoreMore is already visible at this point. Otherwise
        // viewBottom keeps whatever listener an earlier bind gave it.
        if (binding.tvShoreMore.visibility == View.VISIBLE) {
            binding.viewBottom.setOnClickListener {
                if (this::callBack.isInitialized) {
                    callBack.onAction()
                }
            }
        }
        binding.tvMissionName.currentMaxWidth = maxWidth
        // llShoreMore always gets a listener, and the isInitialized check makes a click do nothing
        // until callBack is assigned.
        binding.llShoreMore.setOnClickListener {
            if (this::callBack.isInitialized) {
                callBack.onAction()
            }
        }

        bindTagLabels(binding, bean)
        if (bean.type == TYPE_RECITE) {
            bindReciteSale(binding, bean)
        } else {
            bindPlan(binding, bean)
        }
        // Drop the last tag when the row would overflow the screen width
        binding.llPriceTag.post {
            // post defers the check until after layout, so the widths are measured. The limit is
            // the screen width minus 129dp. For example, at 1080px and density 3 the limit is
            // 693px, so price 300 + voucher 200 + tags 250 = 750 drops a tag. At most one tag is
            // removed, and only while llTag holds two or more, so a lone tag is never dropped.
            if (binding.llPriceTag.width + binding.llVoucherPrice.width + binding.llTag.width > DeviceInfo.getInstance().getScreenWidth() - AppRuntime.getInstance().dpToPxFromApp(129f) && binding.llTag.childCount - 1 > 0) {
                binding.llTag.removeView(binding.llTag.getChildAt(binding.llTag.childCount - 1))
            }
        }
    }

    /**
     * lateinit, so every read sits behind an isInitialized check.
     */
    lateinit var callBack: CallBack

    public interface CallBack {
        fun onAction()
    }

    /**
     * With bought == 1 nothing goes into llPriceTag and only the trial button is updated.
     * Otherwise labels are appended in this order: price, VIP, refund, then a sale-state label.
     * SOLD_OUT and BEYOND_SALE_TIME show sale end, BEFORE_SALE_TIME shows coming sale, and other
     * states add nothing. llVoucherPrice is hidden first, so only bindCouponPrice can show it
     * again.
     */
    private fun bindReciteSale(binding: ItemReciteListPlanCBinding?, map: YQMap) {
        binding?.apply {
            llVoucherPrice.visibility = View.GONE
            if (map.bought != 1) {
                bindPrice(binding, map)
                addVipFreeLabel(binding, map)
                if (map.depositActivityType == 1) {
                    addRefundLabel(binding, map)
                }
                when (map.reciteSaleState) {
                    YQMap.SaleStatus.SOLD_OUT, YQMap.SaleStatus.BEYOND_SALE_TIME -> {
                        addSaleEndLabel(binding)
                    }
                    YQMap.SaleStatus.BEFORE_SALE_TIME -> {
                        addComingSaleLabel(binding)
                    }
                    else -> {}
                }
            }
        }
        bindTrialButton(binding, map)
    }

    /**
     * Hidden when bought == 1. Otherwise it shows the try-to-learn text when trialDays > 0, and
     * the see text for zero or negative days.
     */
    private fun bindTrialButton(binding: ItemReciteListPlanCBinding?, map: YQMap) {
        binding?.apply {
            tvRecite.visibility = View.GONE
            if (map.bought != 1) {
                tvRecite.visibility = View.VISIBLE
                tvRecite.text = if (map.trialDays > 0) mContext.getString(R.string.map_try_to_learn) else mContext.getString(R.string.see)
            }
        }
    }

    /**
     * llVoucherPrice is shown only when vouchMap has an entry for the id. The base price is
     * discountInfo.currentPrice, falling back to price when discountInfo is null or currentPrice
     * is 0. The coupon is subtracted and the result floored at 0. For example, price 3000 with no
     * discount and a coupon of 500 passes 2500 to getRMB2Price, while a coupon of 4000 gives
     * -1000, which is shown as 0. Exceptions are caught and printed, so binding continues.
     */
    private fun bindCouponPrice(binding: ItemReciteListPlanCBinding?, map: YQMap) {
        if (vouchMap[map.id] != null && !TextUtils.isEmpty(vouchMap[map.id].toString()) && binding != null) {
            try {
                val mapPrice = vouchMap[map.id] ?: 0
                binding.llVoucherPrice.visibility = View.VISIBLE
                val afterActivityPrice = (if (map.discountInfo == null || map.discountInfo.currentPrice == 0) map.price else map.discountInfo.currentPrice) - mapPrice
                binding.tvVoucherPrice.text = mContext.getString(R.string.coupon_after_the_price, map.getRMB2Price(if (afterActivityPrice > 0) afterActivityPrice else 0).toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns before creating anything unless isAllowVips is set. The 6dp right margin keeps the
     * label apart from the next one in llPriceTag.
     */
    private fun addVipFreeLabel(binding: ItemReciteListPlanCBinding?, map: YQMap) {
        if (!map.isAllowVips) return
        val vipFreeText = TextView(mContext)
        vipFreeText.text = mContext.getString(R.string.vip_free_add)
        vipFreeText.textSize = 9f
        vipFreeText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        vipFreeText.setTextColor(ContextCompat.getColor(mContext, colorVipText.resourceId))
        vipFreeText.setBackgroundResource(bgVipLabel.resourceId)
        vipFreeText.setPadding(
            AppRuntime.getInstance().dpToPxFromApp(6f),
            AppRuntime.getInstance().dpToPxFromApp(1.5f),
            AppRuntime.getInstance().dpToPxFromApp(6f),
            AppRuntime.getInstance().dpToPxFromApp(1.5f)
        )
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
            setMargins(
                0,
                AppRuntime.getInstance().dpToPxFromApp(1.6f),
                AppRuntime.getInstance().dpToPxFromApp(6f),
                0
            )
        }
        vipFreeText.layoutParams = lp
        vipFreeText.gravity = Gravity.CENTER_VERTICAL
        binding?.llPriceTag?.addView(vipFreeText)
    }

    /**
     * A refund price of 0, or one equal to price, shows the full-refund text. Any other value is
     * converted with diamondToYuan, formatted with the decimal_format pattern, put into
     * scholarship_price and then wrapped in the_scholarship_price_other.
     */
    private fun addRefundLabel(binding: ItemReciteListPlanCBinding?, map: YQMap) {
        val tv = TextView(mContext)
        if (map.depositActivityRefundPrice == 0 || map.depositActivityRefundPrice == map.price) {
            tv.text = mContext.getString(R.string.full_refund)
        } else {
            val format = DecimalFormat(mContext.getString(R.string.decimal_format))
            val rmb = format.format(AppRuntime.getInstance().diamondToYuan(map.depositActivityRefundPrice))

            tv.text = mContext.getString(R.string.the_scholarship_price_other, mContext.getString(R.string.scholarship_price, rmb))
        }
        tv.setTextColor(ContextCompat.getColor(mContext, R.color.color_fd6060))
        tv.textSize = 9f
        tv.setBackgroundResource(bgRefund.resourceId)
        tv.setPadding(
            AppRuntime.getInstance().dpToPxFromApp(6f),
            AppRuntime.getInstance().dpToPxFromApp(1.5f),
            AppRuntime.getInstance().dpToPxFromApp(6f),
            AppRuntime.getInstance().dpToPxFromApp(1.5f)
        )
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
            setMargins(
                0,
                AppRuntime.getInstance().dpToPxFromApp(1.6f),
                0,
                0
            )
        }
        tv.layoutParams = lp
        binding?.llPriceTag?.addView(tv)
    }

    /**
     * Gray 12sp text, added for the SOLD_OUT and BEYOND_SALE_TIME states.
     */
    private fun addSaleEndLabel(binding: ItemReciteListPlanCBinding?) {
        val saleEnd = TextView(mContext)
        saleEnd.text = mContext.getString(R.string.sale_end)
        saleEnd.setTextColor(ContextCompat.getColor(mContext, colorDiscountInfo.resourceId))
        saleEnd.textSize = 12f

        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(
                0,
                AppRuntime.getInstance().dpToPxFromApp(1.5f),
                AppRuntime.getInstance().dpToPxFromApp(4f),
                0
            )
        }
        saleEnd.layoutParams = lp
        saleEnd.gravity = Gravity.CENTER_VERTICAL
        binding?.llPriceTag?.addView(saleEnd)
    }

    /**
     * A nonzero discountInfo.currentPrice adds that price plus the struck-through original.
     * Otherwise a price of 0 adds the free label, and any other price adds a plain price label.
     * For example, currentPrice 1990 with price 2990 adds two labels, while currentPrice 0 with
     * price 0 adds only the free label. The coupon price is applied in every case.
     */
    private fun bindPrice(binding: ItemReciteListPlanCBinding?, map: YQMap) {
        if (map.discountInfo.currentPrice != 0) {
            addPriceLabel(binding, map.discountInfo.currentPrice)
            addOriginalPriceLabel(binding, map)
        } else {
            if (map.price == 0) {
                addFreeLabel(binding)
            } else {
                addPriceLabel(binding, map.price)
            }
        }
        bindCouponPrice(binding, map)
    }

    /**
     * Bold 16sp, larger than the 13sp price label it replaces when the price is 0.
     */
    private fun addFreeLabel(binding: ItemReciteListPlanCBinding?) {
        val free = TextView(mContext)
        free.setText(R.string.free_map)
        free.setTextColor(ContextCompat.getColor(mContext, R.color.color_fd6060))
        free.textSize = 16f
        free.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(
                0,
                AppRuntime.getInstance().dpToPxFromApp(1.5f),
                AppRuntime.getInstance().dpToPxFromApp(6f),
                0
            )
        }
        free.layoutParams = lp
        free.gravity = Gravity.CENTER_VERTICAL
        binding?.llPriceTag?.addView(free)
    }

    /**
     * Same as the recite path minus the sale-state labels. The trial button call sits inside
     * apply, so it is skipped when binding is null.
     */
    fun bindPlan(binding: ItemReciteListPlanCBinding?, map: YQMap) {
        binding?.apply {
            llVoucherPrice.visibility = View.GONE
            if (map.bought != 1) {
                bindPrice(binding, map)
                addVipFreeLabel(binding, map)
                if (map.depositActivityType == 1) {
                    addRefundLabel(binding, map)
                }
            }
            bindTrialButton(binding, map)
        }
    }

    /**
     * The price is converted with diamondToYuan, formatted with decimal_format and inserted into
     * rmb_price. Characters from index 1 to the end are then scaled by 1.538, so the first
     * character stays at 13sp and the rest render near 20sp.
     */
    fun addPriceLabel(binding: ItemReciteListPlanCBinding?, price: Int) {
        val textView = TextView(mContext)
        val format = DecimalFormat(mContext.getString(R.string.decimal_format))
        val rmb = format.format(AppRuntime.getInstance().diamondToYuan(price))
        val span = mContext.getString(R.string.rmb_price, rmb)

        textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_fd6060))
        textView.textSize = 13f
        val spannableString = TextSpanUtils.getInstance().applyRelativeSize(mContext, span, 1, span.length, 1.538f)
        textView.text = spannableString
        textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(
                0,
                AppRuntime.getInstance().dpToPxFromApp(1.5f),
                AppRuntime.getInstance().dpToPxFromApp(6f),
                0
            )
        }
        textView.layoutParams = lp
        textView.gravity = Gravity.CENTER_VERTICAL
        binding?.llPriceTag?.addView(textView)
    }

    /**
     * Adds at most two tags to llTag. The trial tag appears only when the item is not bought,
     * trialDays > 0 and isTrial == 1. It is added first with isLast true, which gives it no right
     * margin, and it sets mIsLast false, which gives the type tag after it a 6dp margin. Without a
     * trial tag, the type tag gets no right margin.
     */
    private fun bindTagLabels(binding: ItemReciteListPlanCBinding?, map: YQMap) {
        val isBuy = map.bought == 1
        val isTrial = map.trialDays > 0

        val isTrialMap = map.isTrial == 1
        var mIsLast = true
        if (!isBuy && isTrial && isTrialMap) {
            addTagLabel(binding, mContext.getString(R.string.try_learning), colorRed.resourceId, bgRed.resourceId, true)
            mIsLast = false
        }
        if (map.type == TYPE_RECITE) {
            addTagLabel(binding, mContext.getString(R.string.recite_txt), colorBlue.resourceId, bgBlue.resourceId, mIsLast)
        } else {
            // For practice tags, the teacher service picks the green pair and every other service
            // the same blue pair as the recite tag.
            if (AppContext.getInstance().isTeacherService()) {
                addTagLabel(binding, mContext.getString(R.string.practice), colorGreen.resourceId, bgGreen.resourceId, mIsLast)
            } else {
                addTagLabel(binding, mContext.getString(R.string.practice), colorBlue.resourceId, bgBlue.resourceId, mIsLast)
            }
        }
    }

    /**
     * isLast true gives zero right margin, and false gives 6dp. The tag is always appended to the
     * end of llTag.
     */
    private fun addTagLabel(binding: ItemReciteListPlanCBinding?, text: String, colorRes: Int, bgRes: Int, isLast: Boolean) {
        val tagVip = TextView(mContext)
        tagVip.text = text
        tagVip.textSize = 9f
        tagVip.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tagVip.setTextColor(ContextCompat.getColor(mContext, colorRes))
        tagVip.setBackgroundResource(bgRes)
        tagVip.setPadding(
            AppRuntime.getInstance().dpToPxFromApp(6f),
            AppRuntime.getInstance().dpToPxFromApp(1.5f),
            AppRuntime.getInstance().dpToPxFromApp(6f),
            AppRuntime.getInstance().dpToPxFromApp(1.5f)
        )
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
            setMargins(
                0,
                AppRuntime.getInstance().dpToPxFromApp(1.6f),
                if (isLast) 0 else AppRuntime.getInstance().dpToPxFromApp(6f),
                0
            )
        }
        tagVip.layoutParams = lp
        tagVip.gravity = Gravity.CENTER_VERTICAL
        binding?.llTag?.addView(tagVip)
    }

    /**
     * Adds nothing when price is 0. Assigning paint.flags makes strike-through the only paint flag
     * on this view.
     */
    fun addOriginalPriceLabel(binding: ItemReciteListPlanCBinding?, map: YQMap) {
        if (map.price != 0) {
            val originalPriceText = TextView(mContext)
            val format = DecimalFormat(mContext.getString(R.string.decimal_format))
            val rmb = format.format(AppRuntime.getInstance().diamondToYuan(map.price))
            originalPriceText.text = mContext.getString(R.string.rmb_price, rmb)
            originalPriceText.setTextColor(ContextCompat.getColor(mContext, colorDiscountInfo.resourceId))
            originalPriceText.textSize = 12f
            originalPriceText.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(
                    0,
                    AppRuntime.getInstance().dpToPxFromApp(1.5f),
                    AppRuntime.getInstance().dpToPxFromApp(6f),
                    0
                )
            }
            originalPriceText.layoutParams = lp
            originalPriceText.gravity = Gravity.CENTER_VERTICAL
            binding?.llPriceTag?.addView(originalPriceText)
        }
    }

    /**
     * Counts the seconds left from server time to endSaleTime and builds HTML text. Over a day
     * shows days and hours: 90000 gives 1 day and 3600 / 3600 = 1 hour. Over an hour shows hours
     * and minutes: 5400 gives 1 hour 30 minutes, and exactly 86400 gives 24 hours 0 minutes.
     * Exactly 3600 falls to the minute branch as 60 minutes. Values from 1 to 60 show 1 minute,
     * and 0 or less shows beyond_sale_time.
     */
    fun buildSaleCountdown(map: YQMap): Spanned {
        val isNight = AppSettings.getInstance().isNightMode()
        val overSeconds = map.endSaleTime - TimeUtils.getInstance().getCurrentServerTime()

        if (overSeconds > 24 * 60 * 60) {
            val days = overSeconds / (24 * 60 * 60)
            val hours = overSeconds % (24 * 60 * 60) / (60 * 60)

            val countdown = mContext.getString(R.string.recite_rest_sale_day_plan_b, days, hours)
            return ExamUrls.fromHtml(countdown)
        } else if (overSeconds > 3600) {
            val hours = overSeconds / 3600
            val countdown = overSeconds % 3600 / 60
            val countdownStr = mContext.getString(R.string.recite_rest_sale_hour_plan_b, hours, countdown)
            return ExamUrls.fromHtml(countdownStr)
        } else if (overSeconds > 60) {
            val minutes = overSeconds / 60
            val saleEnd = mContext.getString(R.string.recite_rest_sale_minute_plan_b, minutes)
            return ExamUrls.fromHtml(saleEnd)
        } else if (overSeconds > 0) {
            val minutes = 1
            val saleEnd = mContext.getString(R.string.recite_rest_sale_minute_plan_b, minutes)
            return ExamUrls.fromHtml(saleEnd)
        }
        return ExamUrls.fromHtml(mContext.getString(R.string.beyond_sale_time))
    }

    /**
     * Bold 14sp text, added for the BEFORE_SALE_TIME state.
     */
    fun addComingSaleLabel(binding: ItemReciteListPlanCBinding?) {
        val comingSale = TextView(mContext)
        comingSale.text = mContext.getString(R.string.coming_sale)
        comingSale.setTextColor(ContextCompat.getColor(mContext, R.color.color_fd6060))
        comingSale.textSize = 14f
        comingSale.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(
                0,
                AppRuntime.getInstance().dpToPxFromApp(1.5f),
                AppRuntime.getInstance().dpToPxFromApp(4f),
                0
            )
        }
        comingSale.layoutParams = lp
        comingSale.gravity = Gravity.CENTER_VERTICAL
        binding?.llPriceTag?.addView(comingSale)
    }
}
