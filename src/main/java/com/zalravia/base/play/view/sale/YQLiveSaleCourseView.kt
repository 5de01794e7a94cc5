/*
 * Shows a purchase ad card inside the live-sale player for the course held by CourseState. Each
 * call to showCourse fills in the cover, the name, the first price and the voucher and combine
 * tags, and sets up the close button and the content tap. A tap notifies the optional listener
 * with the course id, then routes to the activity's course-detail path with a YQAd built from the
 * sale number passed to showCourse. hide and the close button change only the view's visibility.
 */
package com.zalravia.base.play.view.sale

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import app.util.CourseState
import app.image.glide.GlideImageLoader
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.databinding.LayoutLiveSaleCourseBinding
import com.zalravia.logicprocessor.model.course.YQCourseData
import com.zalravia.logicprocessor.model.course.YQCourseList
import com.zalravia.logicprocessor.model.message.YQAd

class YQLiveSaleCourseView : LinearLayout {
    /**
     * Inflated with attachToRoot true while properties initialize, so this view and the child
     * views cached below exist before any constructor body runs.
     */
    val binding: LayoutLiveSaleCourseBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_live_sale_course, this, true)
    private val ivCourseCover = binding.ivUrl
    val tvName = binding.tvName
    private val tvPrice = binding.tvPrice
    private val tvRmbLabel = binding.tvRmbLabel
    private val tvCombine = binding.tvCombine
    private val tvVoucherLabel = binding.tvVoucherLabel
    val ivClose = binding.ivClose
    private val layoutContent = binding.layoutContent
    /**
     * Set by every constructor through initContext.
     */
    lateinit var mContext: Context
    /**
     * Assigned only in showCourse; reading it before that call throws.
     */
    lateinit var activity: YQBaseActivity
    var listener: CourseSelectedListener? = null
    /**
     * The click handler in showCourse uses showCourse's own currentSaleNum parameter, which
     * shadows this property.
     */
    var currentSaleNum: Int = 0

    constructor(context: Context) : super(context) {
        initContext(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initContext(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initContext(context)
    }

    private fun initContext(context: Context) {
        this.mContext = context
    }

   /*
    * 显示当前课程的购课广告位，点击后跳转到课程页
    */
    fun showCourse(activity: YQBaseActivity, currentSaleNum: Int) {
        this.activity = activity
        visibility = View.VISIBLE
        val courseData: YQCourseData? = CourseState.getInstanceLazy().courseData
        //获取课程封面
        val bgUrl = courseData?.bgUrl ?: ""
        // An empty cover URL skips loading, so the image view keeps whatever it already showed.
        if (!TextUtils.isEmpty(bgUrl)) {
            GlideImageLoader.loadImageWithError(
                activity,
                bgUrl,
                ivCourseCover,
                R.drawable.bg_ad_picture_sprand
            )
        }
        val courseName = courseData?.name ?: ""
        tvName.setText(courseName)
        val courseList = YQCourseList()
        courseList.courseData = courseData
        // The first price string is shown, and more than one entry turns on the combine tag.
        val list: ArrayList<String>? = courseList.getCoursePriceInPopWindow(activity)
        // The first entry is the displayed price. A missing or empty list shows no price.
        val price = list?.firstOrNull() ?: ""
        tvPrice.setText(price)
        if (courseList.isShowCombineVoucherDeduct ||
            courseList.isShowCourseVoucherDeduct
        ) {
            // The currency label shows in both branches; only the voucher label depends on the
            // deduct flags.
            tvRmbLabel.setVisibility(View.VISIBLE)
            tvVoucherLabel.setVisibility(View.VISIBLE)
        } else {
            tvRmbLabel.setVisibility(View.VISIBLE)
            tvVoucherLabel.setVisibility(View.GONE)
        }
        // Example: two price entries show the combine tag, while one entry, no entries or a null
        // list hide it.
        if (list != null && !list.isEmpty() && list.size > 1) {
            tvCombine.setVisibility(View.VISIBLE)
        } else {
            tvCombine.setVisibility(View.GONE)
        }
        // Closing only hides the card; the next showCourse call makes it visible again.
        ivClose.setOnClickListener { setVisibility(View.GONE) }
        layoutContent.setOnClickListener {
            // With no course data, a tap does nothing at all, including the listener call.
            if (courseData == null) {
                return@setOnClickListener
            }
            if (listener != null) {
                // The listener is told before navigation starts.
                listener!!.onCourseSelected(courseData.id)
            }
            ARouter.getInstance()
                .build(
                    activity.getCourseDetailPath(courseData.id)
                )
                .withString(
                    "INTENT_FORWARD_TAG",
                    "一起学课程播放页购课广告位",
                )
                .withInt(
                    "INTENT_COURSE_ID",
                    courseData.id
                )
                .withBoolean(
                    "INTENT_FROM_SALE_VIDEO", true
                )
                .withParcelable(
                    "INTENT_AD",
                    YQAd(
                        currentSaleNum,
                        Int.MAX_VALUE
                    )
                )
                .navigation()
        }
    }

    /**
     * 隐藏课程
     */
    fun hide() {
        // Has the same effect as the close button.
        setVisibility(View.GONE)
    }

    interface CourseSelectedListener {
        fun onCourseSelected(courseId: Int)
    }
}
