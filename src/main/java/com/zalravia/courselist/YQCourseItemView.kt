/*
 * A card row that shows one course from a YQCourseList: its name, tags, sale time or remaining
 * sale time, seat or sales count, price with optional original price and voucher hint, and a
 * label. bind is the single entry point and calls the private setters in a fixed order, and each
 * setter sets visibility both ways so a reused row loses nothing from its previous course. One
 * TypedValue is shared as scratch space: setCourseStatus resolves theme colour attributes into it
 * and then applies whichever was resolved last. Night mode is read once at construction, so each
 * row picks its day or night strings for its whole lifetime.
 */
package com.zalravia.courselist

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.util.AppRuntime
import app.util.AppSettings
import app.util.ExamUrls
import app.util.TextSpanUtils
import app.util.TimeUtils
import com.zalravia.R
import com.zalravia.databinding.LayoutItemCourseListBinding
import com.zalravia.logicprocessor.model.course.YQCourse
import com.zalravia.logicprocessor.model.course.YQCourseList
import java.text.DecimalFormat
import java.text.NumberFormat

/**
 * 需要的字段：
 * 时间、课程标题、价格、在售状态、原价、标签、销量
 */
class YQCourseItemView : LinearLayout {
    /**
     * Lazily filled map from view id to view, used only by findCachedView and emptied by
     * clearViewCache; only ids that resolved to a view are stored.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Inflated with attachToParent set to true, so the layout becomes this LinearLayout's child,
     * and the fields below are taken from it once in init.
     */
    val binding: LayoutItemCourseListBinding
    private val courseNameView: TextView
    private val courseTimeView: TextView
    private val courseSeatView: TextView
    private val coursePriceView: TextView
    private val divideSymbolView: TextView
    private val tagNameView: TextView
    private val tagParentLayout: LinearLayout
    private val contentCard: CardView

    private val courseDeductView: TextView
    private val courseOriginalPriceView: TextView
    private val itemTagsView: YQCourseItemTagView
    /**
     * Scratch value overwritten by every resolveAttribute call; setCourseStatus relies on its last
     * resolved resourceId when it colours the price.
     */
    private val typedValue: TypedValue = TypedValue()

    lateinit var mContext: Context

    /**
     * Overwritten on each bind call, so it reflects only the course bound most recently.
     */
    private var hideSaleInfo: Boolean = false
    private var nightMode: Boolean = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Runs after whichever constructor is used, so all three constructors inflate the layout and
     * fill the view fields.
     */
    init {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
            R.layout.layout_item_course_list, this, true)
        courseNameView = binding.courseName
        courseTimeView = binding.courseTime
        courseSeatView = binding.courseSeat
        coursePriceView = binding.coursePrice
        divideSymbolView = binding.divideSymbol
        tagNameView = binding.tvTagName
        tagParentLayout = binding.llTagParent
        contentCard = binding.layoutContent

        courseDeductView = binding.courseDeductView
        courseOriginalPriceView = binding.courseOriginalPrice
        itemTagsView = binding.itemTagsView

        // Read once here, so a later change to the night setting does not reach rows that already
        // exist.
        nightMode = AppSettings.getInstance().isNightMode

        initContext(context)
    }

    /**
     * Checks the cache first and falls back to findViewById, caching only a non-null result, so an
     * id missing from the layout is looked up again on each call.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]

        if (view == null) {
            view = findViewById<View>(id)

            if (view != null) {
                viewCache[id] = view
            }
        }

        return view
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Sale info is hidden by hiding the time and divider views; setCourseSaleState makes them
     * visible again, so a reused row that showed hidden info recovers when bound with false.
     */
    fun bind(course: YQCourseList, hideSaleInfo: Boolean) {

        this.hideSaleInfo = hideSaleInfo

        setCourseName(course)

        itemTagsView.bindCourse(course)

        if (this.hideSaleInfo) {
            courseTimeView.visibility = View.GONE
            divideSymbolView.visibility = View.GONE
        } else setCourseSaleState(course)


        // Runs after the sale state so the seat text is set whether or not sale info is hidden.
        bindSeatInfo(course, context)

        setCourseStatus(course)

        setTagView(course)
    }

    /**
     * 已售数量 Or 限售名额
     */
    @SuppressLint("ResourceType", "SetTextI18n")
    private fun bindSeatInfo(course: YQCourseList, context: Context) {

        // A seatNumber of 0 is treated as no seat limit; any other value switches the text to
        // bought-out-of-limit form.
        var hadLimitSeat: Boolean


        hadLimitSeat = course.courseData.seatNumber != 0

        val seatNumber = course.courseData.seatNumber

        var boughtNumber = course.courseData.peopleNumber

        // The bought count is clamped to the limit so the display never exceeds it; for example 60
        // bought with 50 seats shows 50 of 50.
        if (hadLimitSeat) {
            if (seatNumber <= boughtNumber) {
                boughtNumber = seatNumber
            }
            val seatInfo = context.getString(R.string.limit_buy_number_new, boughtNumber, seatNumber)

            context.theme.resolveAttribute(R.attr.color_fd6060_fd6060, typedValue, true)
            // The colour span starts at index 2 and covers as many characters as the bought count
            // has digits, so the formatted string must place the count at index 2; for 35 bought
            // the span is 2 to 4.
            val rangeColorSpan = AppRuntime.getInstance().createRangeColorSpan(context, seatInfo, 2, boughtNumber.toString().length + 2, typedValue.resourceId)
            courseSeatView.text = rangeColorSpan
        } else {
            // Without a seat limit, combined courses show combineCoursesBuyCount while other
            // courses show peopleNumber.
            if (course.isCombineCourse) {
                val combineBoughtNumber = course.combineCoursesBuyCount
                courseSeatView.text = context.getString(R.string.bought_number, combineBoughtNumber)
            } else {
                courseSeatView.text = context.getString(R.string.bought_number, boughtNumber)
            }
        }


    }

    /**
     * The protocol class name wins only when the course shows as a normal class, protocol display
     * is on, the protocol list is non-empty and the user bought it; it then returns early.
     * Otherwise the fallback is afterName if bought and non-empty, then name if bought, then
     * courseShowName.
     */
    private fun setCourseName(course: YQCourseList) {
        val hadBought: Boolean = course.isUserBoughtCourse

        /**
         * 显示正常课程类型
         */
        if (course.courseData.showNormalClass()) {
            // 已经购买并且current 为协议班则显示协议班
            if (course.isShowProtocolClass && course.courseData.courseProtocolDatas != null) {
                val protocolDatas = course.courseData.courseProtocolDatas
                if (!protocolDatas.isEmpty()) {
                    if (hadBought) {
                        val ctpName = course.courseData.courseProtocolData.name
                        courseNameView.text = ctpName
                        return
                    }
                }
            }
            if (hadBought && !TextUtils.isEmpty(course.courseData.afterName)) {
                courseNameView.text = course.courseData.afterName
            } else if (hadBought) {
                courseNameView.text = course.courseData.name
            } else {
                courseNameView.text = course.courseShowName
            }

        } else {
            // For courses that do not show as a normal class, a non-empty protocol list with no
            // discountAndGroupName shows the protocol name whether or not the user bought the
            // course.
            if (!course.courseData.courseProtocolDatas.isEmpty()) {
                if (course.courseData.discountAndGroupName != null) {
                    if (hadBought && !TextUtils.isEmpty(course.courseData.afterName)) {
                        courseNameView.text = course.courseData.afterName
                    } else if (hadBought) {
                        courseNameView.text = course.courseData.name
                    } else {
                        courseNameView.text = course.courseShowName
                    }
                } else {
                    val protocolName = course.courseData.courseProtocolData.name
                    courseNameView.text = protocolName
                }
            } else if (hadBought && !TextUtils.isEmpty(course.courseData.afterName)) {
                courseNameView.text = course.courseData.afterName
            } else if (hadBought) {
                courseNameView.text = course.courseData.name
            } else {
                courseNameView.text = course.courseShowName
            }
        }


    }

    /**
     * 课程的销售状态
     */
    @SuppressLint("ResourceType", "SetTextI18n")
    private fun setCourseSaleState(course: YQCourseList) {

        // Reset to visible here because bind may have hidden both views for an earlier course on
        // this reused row.
        courseTimeView.visibility = View.VISIBLE
        divideSymbolView.visibility = View.VISIBLE

        // Any exception while picking or formatting the text is printed and swallowed, leaving the
        // time view with whatever text it already had.
        try {
            when(course.courseSaleState) {
                YQCourse.SaleStatus.BEFORE_SALE_TIME -> {
                    // Night mode uses its own string directly; the day string comes from
                    // getStartTimeResId, type 1 for the sale start and type 2 for the course
                    // start.
                    var beginTimeResid = if (nightMode) { R.string.sale_start_time_night }
                    else { getStartTimeResId(1) }
                    setTimeText(courseTimeView, course.courseData.startSaleTime, beginTimeResid, context)
                }

                YQCourse.SaleStatus.BEFORE_START_TIME -> {
                    var startTimeResid = if (nightMode) { R.string.course_start_time_night }
                    else { getStartTimeResId(2) }
                    setTimeText(courseTimeView, course.courseData.startTime, startTimeResid, context)
                }

                YQCourse.SaleStatus.ON_SELLING -> {
                    courseTimeView.text = getRestSaleText(course)
                }

                YQCourse.SaleStatus.ON_STARTING -> {
                    courseTimeView.setText(R.string.already_start_lesson)
                }

                YQCourse.SaleStatus.BEYOND_SALE_TIME -> courseTimeView.setText(R.string.beyond_sale_time)

                YQCourse.SaleStatus.BEYOND_SALE_SEAT -> courseTimeView.setText(R.string.sale_out)

                else -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun setTimeText(view: TextView, time: Long, resid: Int, context: Context) {
        // The pattern yields four colon-separated fields that fill the string's format arguments
        // in order month, day, hour, minute; for example a formatted value of 03:07:09:05 passes
        // 03, 07, 09 and 05.
        val dateTimeString = TimeUtils.getInstance().formatWithPattern(time, "MM:dd:HH:mm")
        val split = dateTimeString.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        view.text = ExamUrls.fromHtml(context.getString(resid, split[0], split[1], split[2], split[3]))
    }

    /**
     * Maps type 1 to the sale-start string and type 2 to the course-start string; any other type
     * returns 0.
     */
    private fun getStartTimeResId(type: Int): Int {
        var timeRecid = 0
        when(type) {
            1 -> {
                timeRecid = R.string.sale_start_time_new
            }

            2 -> {
                timeRecid = R.string.course_start_time_new
            }
            else -> {

            }
        }
        return timeRecid
    }

    /**
     * 获取离售卖结束的剩余时间字符串
     */
    private fun getRestSaleText(course: YQCourseList): Spanned {
        var restSaleResid = 0
        // The thresholds below treat this difference as seconds; a zero or negative value means
        // the sale has already ended.
        val restSecond = course.courseData.endSaleTime - TimeUtils.getInstance().currentServerTime

        // Strictly greater than one day; for example 90000 gives 1 day and 1 hour, while exactly
        // 86400 falls through to the hour branch as 24 hours and 0 minutes.
        if (restSecond > 86400L) { //  剩余时间大于一天
            val restDays = restSecond / 86400L
            val restHours = restSecond % 86400L / 3600L
            restSaleResid = if (nightMode) R.string.rest_sale_day_night else getRestSaleResId(1)
            val restSaleString = context.getString(restSaleResid,  restDays, restHours)
            return ExamUrls.fromHtml(restSaleString)
        } else if (restSecond > 3600L) { // 剩余时间不超过一天，大于1H
            val restHours = restSecond / 3600L
            val restMinutes = restSecond % 3600L / 60L
            restSaleResid = if (nightMode) R.string.rest_sale_hour_night else getRestSaleResId(2)
            val restSaleString = context.getString(restSaleResid, restHours, restMinutes)
            return ExamUrls.fromHtml(restSaleString)
        } else if (restSecond > 60L) { // 剩余时间不超过1H，大于一分钟
            val restMinutes = restSecond / 60L
            restSaleResid = if (nightMode) R.string.rest_sale_minute_night else getRestSaleResId(3)
            val restSaleString = context.getString(restSaleResid, restMinutes)
            return ExamUrls.fromHtml(restSaleString)
        } else if (restSecond > 0) {
            restSaleResid = if (nightMode) R.string.rest_sale_minute_night else getRestSaleResId(3)
            val restSaleString = context.getString(restSaleResid, 1)
            return ExamUrls.fromHtml(restSaleString)
        } else {
            return ExamUrls.fromHtml(context.getString(R.string.beyond_sale_time))
        }
    }

    /**
     * Maps 1, 2 and 3 to the day, hour and minute day-mode strings; any other type returns 0.
     */
    private fun getRestSaleResId(type: Int): Int {
        var saleTimeRedid = 0
        when (type) {
            1 -> { saleTimeRedid = R.string.rest_sale_day_new }
            2 -> { saleTimeRedid = R.string.rest_sale_hour_new }
            3 -> { saleTimeRedid = R.string.rest_sale_minute_new }
            else -> {

            }
        }
        return saleTimeRedid
    }

    companion object {
        const val MODE_ONE = 1
        const val MODE_TWO = 2
        const val MODE_THREE = 3
    }

    @SuppressLint("ResourceType")
    private fun setCourseStatus(course: YQCourseList) {
        // Original price and voucher views are hidden and the price size reset first, so only
        // branches that need them turn them back on.
        courseOriginalPriceView.visibility = View.GONE
        courseDeductView.visibility = View.GONE
        coursePriceView.textSize = 16F

        // Default grey colour; branches that resolve a different attribute override it, and the
        // coming-sale, sold-out, sale-end and unmatched cases keep this one.
        context.theme.resolveAttribute(R.attr.color_666666_7c7c7c, typedValue, true)

        when(course.status) {

            YQCourse.Status.COURSE_NOT_ON_SALE_NO_PRIVILEGE -> coursePriceView.setText(R.string.coming_sale)

            YQCourse.Status.COURSE_NOT_ON_SALE_HAD_PRIVILEGE -> coursePriceView.setText(R.string.coming_sale)

            YQCourse.Status.COURSE_HAS_FULL -> coursePriceView.setText(R.string.sale_out)

            YQCourse.Status.COURSE_BEYOND_SALE_TIME -> coursePriceView.setText(R.string.sale_end)

            // An added course shows the protocol class price when protocol display is on, the
            // course shows as a normal class and the protocol list is non-empty; otherwise it
            // shows the bought label in its own colour.
            YQCourse.Status.LOCAL_HAD_ORDER_ADD, YQCourse.Status.LOCAL_NO_ORDER_ADD -> {
                var setSaleState = true
                if (course.isShowProtocolClass && course.courseData.showNormalClass() && course.courseData.courseProtocolDatas != null) {
                    val protocolDatas = course.courseData.courseProtocolDatas
                    if (!protocolDatas.isEmpty()) {
                        val df: NumberFormat = DecimalFormat(context.getString(R.string.decimal_format))
                        // The protocol price and 100 are passed to divideToDouble, and the result
                        // is formatted with the decimal_format pattern before being wrapped in the
                        // price string.
                        var price: String = df.format(AppRuntime.getInstance().divideToDouble(course.courseData.courseProtocolData.price, 100))
                        price = context.getString(R.string.rmb_price_spacing, price)
                        coursePriceView.textSize = 20f
                        coursePriceView.text = TextSpanUtils.getInstance().applySizeAndBoldTail(context, price, 0, 1, 0.6f)
                        context.theme.resolveAttribute(R.attr.color_fd6060_fd6060, typedValue, true)
                        setSaleState = false
                    }
                }
                if (setSaleState) {
                    coursePriceView.setText(R.string.bought)
                    context.theme.resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, typedValue, true)
                }
            }

            // The original price is shown only for a single discounted course. The voucher hint is
            // hidden once bought; otherwise it follows the combined or single voucher flag
            // depending on the course type.
            YQCourse.Status.COURSE_PRIVILEGE_USER_HAS -> {
                val priceString = course.getCoursePriceSpanned(context)
                coursePriceView.text = TextSpanUtils.getInstance().setBigSmallSizes(priceString, 0, 1, 20, 12)
                context.theme.resolveAttribute(R.attr.color_fd6060_fd6060, typedValue, true)
                if (!course.isCombineCourse) {
                    if (course.isShowCourseDiscount) {
                        //  显示原价
                        courseOriginalPriceView.text = course.getCourseOriginalPriceSpanned(context)
                        courseOriginalPriceView.visibility = View.VISIBLE
                    } else {
                        courseOriginalPriceView.visibility = View.GONE
                    }
                } else courseOriginalPriceView.visibility = View.GONE

                if (course.isUserBoughtCourse) {
                    courseDeductView.visibility = View.GONE
                } else {
                    val showCourseVoucherDeduct = if (course.isCombineCourse) course.isShowCombineVoucherDeduct else course.isShowCourseVoucherDeduct

                    courseDeductView.visibility = if (showCourseVoucherDeduct) View.VISIBLE else View.GONE
                }

            }

            // These four statuses share one layout: sized price, original price only for a single
            // discounted course, and a voucher hint only when the course is not bought and the
            // matching flag is set.
            YQCourse.Status.LOCAL_HAD_PRIVILEGE_ADD, YQCourse.Status.LOCAL_NO_PRIVILEGE_ADD, YQCourse.Status.COURSE_NOVICE_TRYING, YQCourse.Status.COURSE_BUY_PRICE -> {

                val priceString = TextSpanUtils.getInstance().setBigSmallSizes(course.getCoursePriceSpanned(context), 0, 1, 20, 12)
                coursePriceView.text = priceString
                context.theme.resolveAttribute(R.attr.color_fd6060_fd6060, typedValue, true)

                if (!course.isCombineCourse) {
                    if (course.isShowCourseDiscount) {
                        //  显示原价
                        courseOriginalPriceView.text = course.getCourseOriginalPriceSpanned(context)
                        courseOriginalPriceView.visibility = View.VISIBLE
                    } else {
                        courseOriginalPriceView.visibility = View.GONE
                    }
                } else {
                    courseOriginalPriceView.visibility = View.GONE
                }

                //  抵用券抵扣
                if (course.isUserBoughtCourse) {
                    courseDeductView.visibility = View.GONE
                } else {
                    val showCourseVoucherDeduct = if (course.isCombineCourse) course.isShowCombineVoucherDeduct else course.isShowCourseVoucherDeduct
                    courseDeductView.visibility = if (showCourseVoucherDeduct) View.VISIBLE else View.GONE
                }

            }

            YQCourse.Status.COURSE_BUY_FREE -> {
                coursePriceView.setText(R.string.free_free)
                context.theme.resolveAttribute(R.attr.color_fd6060_fd6060, typedValue, true)
            }

            YQCourse.Status.COURSE_NOT_ON_SALE_NO_PRIVILEGE_FREE -> {
                coursePriceView.setText(R.string.coming_sale)
            }

            else -> {}
        }

        // Applied once after the branch so the colour is whichever attribute was resolved last
        // into the shared typedValue.
        coursePriceView.setTextColor(ContextCompat.getColor(context, typedValue.resourceId))


    }

    /**
     * A null tag hides the whole tag layout; otherwise it is shown with the tag's name.
     */
    private fun setTagView(course: YQCourseList) {
        val tagList = course.tag
        if (tagList != null) {
            tagParentLayout.visibility = View.VISIBLE
            tagNameView.text = tagList.name
        } else tagParentLayout.visibility = View.GONE
    }

    /**
     * Stores the construction context in mContext; the binding methods read the view's own context
     * instead.
     */
    private fun initContext(context: Context) {
        mContext = context
    }

}
