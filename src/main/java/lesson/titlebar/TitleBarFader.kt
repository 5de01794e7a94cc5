/*
 * Fades a title bar in as a scroll view scrolls down. At a scroll of 20 or less, the toolbar and
 * divider are hidden and the option row uses white icons and text. Past that, the toolbar, option
 * row and divider take an alpha of scrollY/125, capped at 1, and switch to gray icons and text.
 * The isTitleWhite and isTitleGray flags record the current scheme, so theme lookups and icon
 * swaps happen only on a change, while alpha is set on every scroll event. bindCourseQuery
 * separately shows or hides the customer service, QQ and WeChat options from a course query.
 */
package lesson.titlebar

import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalravia.R
import com.zalravia.lessonlist.lessonlist.view.YQLessonPersonalListActivityKotlin
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery
import java.math.BigDecimal
import kotlin.math.min

/**
 * The back icon, divider and all five option views are looked up inside optionView, so it must
 * contain every one of those ids.
 */
class TitleBarFader(// Activity
    var activity: YQLessonPersonalListActivityKotlin, // 标题栏
    var toolbar: RelativeLayout, // 选项布局
    var optionView: View, // 滚动视图
    var scrollView: ScrollView
) {
    // 返回键图标
    var backImage: ImageView
    // 标题栏下划线
    var titleDivider: View
    // 五个选项控件
    var optionTextViews = arrayOfNulls<TextView>(5)
    // 白色状态下的五个图标
    var whiteIcons = arrayOfNulls<Int>(5)
    // 灰色状态下的五个图像
    var grayIcons = arrayOfNulls<Int>(5)

    /**
     * 标题栏当前是否为白色
     */
    var isTitleWhite = false

    /**
     * 标题栏当前是否为灰色
     */
    var isTitleGray = false

    /**
     * Toolbar and divider start fully transparent. Neither flag is set yet, so the first scroll
     * event repaints whichever scheme it picks in full.
     */
    init {
        backImage = optionView.findViewById(R.id.back)
        titleDivider = optionView.findViewById(R.id.title_divider)
        toolbar.alpha = 0f
        titleDivider.alpha = 0f
        initOptionViews()
        // The listener is attached after the arrays are filled, because both apply methods
        // dereference every entry with !!.
        setupScrollListener()
    }

    /**
     * Receives alpha in (0, 1]; e.g. scrollY 60 gives 0.48.
     */
    private fun applyGrayTitle(alpha: Float) {
        // 这里的alpha变化范围是0至1，当alpha为1时，titleBar全部显示，当alpha为零时，titleBar不显示
        toolbar.alpha = alpha
        optionView.alpha = alpha
        titleDivider.alpha = alpha

        // 当title本来就是灰色的时候立即返回，不需要再改变它的颜色了
        if (isTitleGray) {
            // Alpha above is still set on every call, so the fade keeps following the scroll even
            // when colors are skipped.
            return
        }

        val typedValue = TypedValue()
        activity.theme.resolveAttribute(
            R.attr.ic_lesson_list_title_back_gray,
            typedValue,
            true
        )
        backImage.setImageResource(typedValue.resourceId)
        val colorTypedValue = TypedValue()
        activity.theme
            .resolveAttribute(R.attr.color_222222_e0e0e0, colorTypedValue, true)

        val optionTextViewSize = optionTextViews.size
        // Every optionTextViews and grayIcons slot must be filled, or !! throws here.
        for (i in 0 until optionTextViewSize) {
            optionTextViews[i]!!.setTextColor(
                ContextCompat.getColor(activity, colorTypedValue.resourceId)
            )
            // typedValue is reused for each icon attribute; only its resourceId is read right
            // after each lookup.
            activity.theme
                .resolveAttribute(grayIcons[i]!!, typedValue, true)
            optionTextViews[i]!!.setCompoundDrawablesWithIntrinsicBounds(
                0,
                typedValue.resourceId,
                0,
                0
            )
        }

        // The flags change only after a full repaint, so later gray calls skip the lookups until a
        // white call clears isTitleGray.
        isTitleGray = true
        isTitleWhite = false
    }

    /**
     * Unlike the gray scheme, this ignores the scroll amount: the toolbar and divider are hidden
     * and the option row is kept fully opaque.
     */
    private fun applyWhiteTitle() {
        toolbar.alpha = 0f
        optionView.alpha = 1f
        titleDivider.alpha = 0f

        // 当title本来就是白色的时候立即返回，不需要再改变它的颜色了
        if (isTitleWhite) {
            return
        }

        val typedValue = TypedValue()
        activity.theme.resolveAttribute(
            R.attr.ic_lesson_list_title_back_white, typedValue, true
        )
        backImage.setImageResource(typedValue.resourceId)

        val colorTypedValue = TypedValue()
        activity.theme.resolveAttribute(R.attr.color_ffffff_f3f3f3, colorTypedValue, true)

        val optionTextViewSize = optionTextViews.size
        for (i in 0 until optionTextViewSize) {
            optionTextViews[i]!!.setTextColor(
                ContextCompat.getColor(activity, colorTypedValue.resourceId)
            )
            activity.theme
                .resolveAttribute(whiteIcons[i]!!, typedValue, true)
            optionTextViews[i]!!.setCompoundDrawablesWithIntrinsicBounds(
                0,
                typedValue.resourceId,
                0,
                0
            )
        }

        isTitleGray = false
        isTitleWhite = true
    }

    private fun setupScrollListener() {
        // setOnScrollChangeListener exists only from API 23 (M) on; below that no listener is set
        // and the bar keeps its initial state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener { v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
                onScrollChanged(this, v, scrollX, scrollY, oldScrollX, oldScrollY)
            }
        }
    }

    /**
     * Fills the three arrays at the same index for each option, so optionTextViews[i],
     * whiteIcons[i] and grayIcons[i] describe one option. The icon arrays hold theme attribute
     * ids, which the apply methods resolve against the activity theme.
     */
    private fun initOptionViews() {
        // 吐槽
        optionTextViews[INDEX_ROAST] = optionView.findViewById(R.id.roast)
        // 客服
        optionTextViews[INDEX_CUSTOMER_SERVICE] = optionView.findViewById(R.id.customer_service)
        // qq服务
        optionTextViews[INDEX_QQ_SERVICE] = optionView.findViewById(R.id.qq_service)
        // 微信服务
        optionTextViews[INDEX_WX_SERVICE] = optionView.findViewById(R.id.wx_service)
        // 批量下载
        optionTextViews[INDEX_BATCH_DOWNLOAD] = optionView.findViewById(R.id.batch_download)
        // 白色图标
        whiteIcons[INDEX_ROAST] = R.attr.ic_lesson_list_title_roast_white
        whiteIcons[INDEX_CUSTOMER_SERVICE] =
            R.attr.ic_lesson_list_title_consultation_white
        whiteIcons[INDEX_QQ_SERVICE] = R.attr.ic_lesson_list_title_qq_group_white
        whiteIcons[INDEX_WX_SERVICE] = R.attr.ic_lesson_list_title_wx_group_white
        whiteIcons[INDEX_BATCH_DOWNLOAD] =
            R.attr.ic_lesson_list_title_batch_download_white
        // 灰色图标
        grayIcons[INDEX_ROAST] = R.attr.ic_lesson_list_title_roast_gray
        grayIcons[INDEX_CUSTOMER_SERVICE] =
            R.attr.ic_lesson_list_title_consultation_gray
        grayIcons[INDEX_QQ_SERVICE] = R.attr.ic_lesson_list_title_qq_group_gray
        grayIcons[INDEX_WX_SERVICE] = R.attr.ic_lesson_list_title_wx_group_gray
        grayIcons[INDEX_BATCH_DOWNLOAD] =
            R.attr.ic_lesson_list_title_batch_download_gray
    }

    /**
     * 根据课程查询对象显示隐藏相关布局
     * @param mCourseQuery mCourseQuery
     */
    fun bindCourseQuery(mCourseQuery: YQMyCourseQuery) {
        // Only visibility, labels and the WeChat icon change here; the scroll-driven repaint
        // changes colors and icons.
        val userStatus = mCourseQuery.userCourseStatus
        // 客服
        val customerServiceView = optionTextViews[INDEX_CUSTOMER_SERVICE]
        if (mCourseQuery.isShowCustomerService) {
            customerServiceView!!.visibility = View.VISIBLE
        } else {
            customerServiceView!!.visibility = View.GONE
        }
        // 是否可展示微信群
        val isHasWxKey = mCourseQuery.isHasWxKey
        // qq群
        if (mCourseQuery.isShowQQGroup(false)) {
            // The QQ and WeChat options are only ever made visible here, never hidden. The QQ
            // label uses qq_group when userStatus is 2 and class_group for any other value.
            val qqServiceView = optionTextViews[INDEX_QQ_SERVICE]
            qqServiceView!!.visibility = View.VISIBLE
            qqServiceView.setText(
                if (userStatus == 2) R.string.qq_group else R.string.class_group
            )
        }

        // 微信群
        if (isHasWxKey) {
            // With a WeChat key the option is shown with the course WeChat icon; without one, the
            // same happens only if the progress holds a non-empty WeChat number.
            val wxServiceView = optionTextViews[INDEX_WX_SERVICE]
            wxServiceView!!.visibility = View.VISIBLE
            val typedValue = TypedValue()
            activity.theme.resolveAttribute(
                R.attr.act_course_wechat_group_icon,
                typedValue, true
            )
            // This sets a drawable directly, and a later scheme change in applyWhiteTitle or
            // applyGrayTitle replaces it with that scheme's icon.
            wxServiceView.setCompoundDrawablesWithIntrinsicBounds(
                null, ContextCompat.getDrawable(activity, typedValue.resourceId), null, null
            )
        } else {
            // 判断字段微信群号为不为空
            if (mCourseQuery.getProgress().classInCourseProgress != null && !TextUtils.isEmpty(
                    mCourseQuery.getProgress().classInCourseProgress
                        .wxNumbers
                )
            ) {
                val wxServiceView = optionTextViews[INDEX_WX_SERVICE]
                wxServiceView!!.visibility = View.VISIBLE
                val typedValue = TypedValue()
                activity.theme.resolveAttribute(
                    R.attr.act_course_wechat_group_icon,
                    typedValue, true
                )
                wxServiceView.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(activity, typedValue.resourceId),
                    null,
                    null
                )
            }
        }
    }

    companion object {
        /**
         * Indexes into the three parallel arrays; each must stay below 5, the array size.
         */
        const val INDEX_ROAST = 0
        const val INDEX_CUSTOMER_SERVICE = 1
        const val INDEX_QQ_SERVICE = 2
        const val INDEX_WX_SERVICE = 3
        const val INDEX_BATCH_DOWNLOAD = 4

        /**
         * Static helper that takes the fader explicitly; only scrollY decides the result.
         */
        private fun onScrollChanged(
            fader: TitleBarFader, v: View?, scrollX: Int, scrollY: Int,
            oldScrollX: Int, oldScrollY: Int
        ) {
            // Scrolls of 20 pixels or less count as being at the top, so small scrolls keep the
            // white scheme.
            if (scrollY <= 20) {
                fader.applyWhiteTitle()
            } else {
                // Divides scrollY by 125 and rounds half-up to two decimals, e.g. 21 gives 0.17
                // and 200 gives 1.60, which min caps at 1.
                val fraction = BigDecimal(scrollY.toString()).divide(
                    BigDecimal("125"), 2, BigDecimal.ROUND_HALF_UP
                ).toFloat()
                fader.applyGrayTitle(min(fraction, 1f))
            }
        }
    }
}
