/*
 * Shows a course's highlight tags in up to three text views, plus at most one collage,
 * combine-discount or VIP icon, fitted into the view's measured width. bindCourse posts its work
 * so that width is known, hides everything, works out which icons apply and sorts the flags by
 * power, highest first. With no flags it shows one icon. With flags but no icons it shows as many
 * tags as fit. Otherwise layoutTags places up to two tags and then one icon if space remains. The
 * three icon widths are measured once at construction.
 */
package com.zalravia.courselist

import android.content.Context
import android.text.Layout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.util.AppRuntime
import app.util.TimeUtils
import com.zalravia.R
import com.zalravia.databinding.LayoutCourseItemTagViewBinding
import com.zalravia.logicprocessor.model.course.YQCourse
import com.zalravia.logicprocessor.model.course.YQCourseHighlightFlag
import com.zalravia.logicprocessor.model.course.YQCourseList
import kotlin.math.roundToInt

/**
 *
 * @Description: 课程标签view
 *
 */
class YQCourseItemTagView : LinearLayout {
    /**
     * Set by initTagWidths before any measurement, because measureTagWidth builds its TextView
     * from it.
     */
    lateinit var mContext: Context

    val binding: LayoutCourseItemTagViewBinding = DataBindingUtil.inflate<LayoutCourseItemTagViewBinding>(
        LayoutInflater.from(context),
        R.layout.layout_course_item_tag_view, this, true
    )
    private var vipTagWidth = 0
    private var collageTagWidth = 0
    private var discountTagWidth = 0

    /**
     * Index i in the sorted flag list maps to tagViews[i], so at most three tags can be shown.
     */
    private val tagViews: Array<TextView> = arrayOf(binding.highlightTag1, binding.highlightTag2, binding.highlightTag3)
    private val tagLayout: LinearLayout = binding.tagLayout
    private val vipIcon: TextView = binding.vipIcon
    private val collageIcon: TextView = binding.collageIcon
    private val combineDiscountIcon: TextView = binding.combineDiscountIcon

    constructor(context: Context) : super(context) {
        initTagWidths(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        initTagWidths(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initTagWidths(context)
    }

    // 计算宽度内能显示的最后一个标签的下标
    private fun countFittingTags(list: ArrayList<YQCourseHighlightFlag>, width: Int): Int {
        var totalTagWidth = 0
        for (i in list.indices) {
            totalTagWidth += (measureTagWidth(list[i].groupName))
            if (totalTagWidth >= width) {
                // 本标签无法显示
                return i - 1
            }
        }
        return list.size - 1
    }

    /**
     * Estimates a tag's width as the desired text width at size 10, rounded, plus AppRuntime
     * dpToPx of 8 and of 6 for padding; it builds a new TextView on each call.
     */
    private fun measureTagWidth(s: String): Int {
        val textView = TextView(mContext)
        val textSize = 10f
        textView.setTextSize(textSize)
        val text = s
        textView.setText(text)
        val paint = textView.getPaint()
        val width = Layout.getDesiredWidth(
            textView.getText().toString(),
            0,
            textView.getText().length,
            paint
        ).roundToInt()
        val padding =
            AppRuntime.getInstance().dpToPx(4 * 2.0f) + AppRuntime.getInstance().dpToPx(
                3 * 2.0f
            )
        return width + padding
    }

    private fun initTagWidths(context: Context) {
        mContext = context
        vipTagWidth = (measureTagWidth(("VIP")))
        collageTagWidth = (measureTagWidth(("拼")))
        discountTagWidth = (measureTagWidth(("惠")))
    }

    /**
     * Considers only the first two tags, or one if there is a single tag, and shows each one whose
     * width still fits, so a tag that does not fit is skipped while the next may still show. With
     * a width of 200 and tags of 120 and 100, only the first shows and 80 remains. The icon flags
     * are then tried in collage, combine, VIP order against what is left, stopping at the first
     * that fits.
     */
    private fun layoutTags(width: Int, tags: ArrayList<YQCourseHighlightFlag>, collage: Boolean, combine: Boolean, vip: Boolean) {
        val numberOfFittingTags = if (tags.size > 1) 2 else 1
        var currentWidth = 0
        for (i in tags.indices) {
            if (numberOfFittingTags >= i + 1) {
                if (currentWidth + measureTagWidth(tags[i].groupName) <= width) {
                    currentWidth += (measureTagWidth(tags[i].groupName))
                    tagViews[i].setVisibility(View.VISIBLE)
                    tagViews[i].setText(tags[i].groupName)
                }
            }
        }

        if (currentWidth >= width) {
            return
        }

        /*
          显示优先级：
          0 拼团
          1 团购
          2 vip
        */
        if (collage && currentWidth + collageTagWidth <= width) {
            showSingleIcon(true, combine, vip)
            return
        }
        if (combine && currentWidth + discountTagWidth <= width) {
            showSingleIcon(collage, true, vip)
            return
        }
        if (vip && currentWidth + vipTagWidth <= width) {
            showSingleIcon(collage, combine, true)
        }
    }

    /**
     * Shows only one icon even when several flags are true, preferring collage, then combine
     * discount, then VIP.
     */
    private fun showSingleIcon(collage: Boolean, combine: Boolean, vip: Boolean) {
        if (collage) {
            collageIcon.setVisibility(View.VISIBLE)
        } else if (combine) {
            combineDiscountIcon.setVisibility(View.VISIBLE)
        } else {
            vipIcon.setVisibility(if (vip) View.VISIBLE else View.GONE)
        }
    }

    fun bindCourse(course: YQCourseList) {
        // This is the course's own list, and it is later sorted in place, so the new order stays
        // on the model.
        val flags: ArrayList<YQCourseHighlightFlag> = course.courseData.courseHighlightFlags

        // 清空所有标签数据
        post {
            // Runs after layout, so width holds the measured size; everything is hidden first so
            // that nothing from an earlier binding stays visible.
            for (view in tagViews) {
                view.visibility = GONE
            }
            vipIcon.visibility = View.GONE
            collageIcon.visibility = View.GONE
            combineDiscountIcon.visibility = View.GONE

            // 课程开启拼团时，以下情况显示拼团标签：
            // 1. 用户未购买该课程（isBought 不为 1）
            // 2. 用户已购买，但课程有效期和 VIP 到期时间都已过
            // 3. 用户已购买，且课程活动ID大于0（拼团期间）
            val now = TimeUtils.getInstance().getCurrentServerTime()
            // A null progress counts as not bought, so collage then depends only on
            // isCollageGroup.
            val collage = course.courseData.isCollageGroup && (course.progress == null || course.progress.isBought != 1 || course.progress.isBought == 1 && course.progress.expiration < now && course.userMaxEndTimeInCourseVips < now || course.progress.isBought == 1 && course.progress.courseActivityGroupId > 0)
            val vip = course.courseData.isVip
            // sumCount is the number of icon flags that apply, from 0 to 3.
            var sumCount = (if (collage) 1 else 0).toInt() + (if (vip) 1 else 0)
            val combineDiscount =
                course.status == YQCourse.Status.COURSE_BUY_PRICE && course.isCombineCourse && course.isShowCombineDiscount
            if (combineDiscount) {
                sumCount += 1
            }
            if (flags.isEmpty() && sumCount == 0) {
                tagLayout.visibility = View.GONE
                return@post
            }
            tagLayout.visibility = View.VISIBLE

            // 单独显示VIP、拼团、团购标签
            if (flags.isEmpty() && sumCount > 0) {
                // Only one icon is shown, picked by showSingleIcon's priority, and no width check
                // is made here.
                showSingleIcon(collage, combineDiscount, vip)
                return@post
            }

            // 把标签按照权重降序排列
            flags.sortWith(Comparator { o1: YQCourseHighlightFlag, o2: YQCourseHighlightFlag ->
                o2.power - o1.power
            })

            if (sumCount == 0) {
                // 只有课程标签，布局宽度能显示多少个就显示多少个，不需要VIP、拼团、团购标签
                val numberOfFittingTags = countFittingTags(flags, width)
                // The tagViews.size check caps the result at three even when more tags would fit.
                for (i in flags.indices) {
                    if (i <= numberOfFittingTags && i < tagViews.size) {
                        tagViews[i].visibility = View.VISIBLE
                        tagViews[i].text = flags[i].groupName
                    }
                }
                return@post
            }

            // 有VIP、拼团、团购标签
            layoutTags(width, flags, collage, combineDiscount, vip)
        }
    }
}
