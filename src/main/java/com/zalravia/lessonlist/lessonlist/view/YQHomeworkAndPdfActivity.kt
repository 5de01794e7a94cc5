/*
 * Shows a course's homework and PDF materials as tabs in a ViewPager2 with a MagicIndicator strip.
 * The course and its lessons come from CourseState, and the activity finishes at once if no course
 * is set. loadHomeworkData decides which tabs exist, sometimes after fetching the homework list.
 * It fills titles and fragments before setupIndicator and setupViewPager read them. Page
 * selections are logged with their tab index, and activity results go to every tab fragment. Back
 * navigation reopens the course page if night mode changed.
 */
package com.zalravia.lessonlist.lessonlist.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.core2.error.ApiError
import app.navigation.TargetInfoManager
import app.albedor.ActiveLogHelper
import app.util.AppRuntime
import app.util.AppSettings
import app.util.CourseState
import app.core.common.util.ResourceResolver
import app.util.TextSpanUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.fragment.YQBaseFragment
import com.zalravia.base.view.YQCommonViewPagerHelper
import com.zalravia.base.view.YQScaleTransitionPagerTitleView
import com.zalravia.logicprocessor.model.course.YQCourseQuery
import com.zalravia.logicprocessor.model.course.YQHomeworkListModel
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson
import com.zalravia.logicprocessor.model.course.repository.YQCourseShowRepository
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.map.home.YQFragmentPagerAdapter
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.android.synthetic.main.activity_homework_and_pdf.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

@Route(path = "/lessonlist/homework_and_pdf")
class YQHomeworkAndPdfActivity : YQBaseActivity() {
    private lateinit var courseQuery: YQCourseQuery
    private lateinit var courseQueryLessons: ArrayList<YQLesson>
    /**
     * Index-aligned with titles: tab i shows titles[i] and hosts fragments[i]. The homework tab,
     * when present, is always first.
     */
    private var fragments = ArrayList<YQBaseFragment>()
    private var titles = ArrayList<String>()
    /**
     * One instance, registered in setupViewPager and returned by getPageChangeCallback.
     */
    private val pageChangeCallback: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // tab_index goes into trackParams before logging, so the logged parameters carry
                // the newly selected position.
                setTrackParam("tab_index", position)
                ActiveLogHelper.logOperation(20002, trackParams)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTrackParam("page_id", 20000)
        setContentView(R.layout.activity_homework_and_pdf)
        // Returning here leaves the lateinit fields unset, so no code below this check may run
        // without a course.
        if (CourseState.getInstance().courseQuery == null) {
            finish()
            return
        }
        courseQuery = CourseState.getInstance().courseQuery!!
        courseQueryLessons = CourseState.getInstance().courseQueryLessons

        initToolbar()
        showHomeAsUp()
        TargetInfoManager.getInstance().register()
        ListenerManagerEase.getInstance().sendBroadCast("course", courseQuery)
        ListenerManagerEase.getInstance().sendBroadCast("initTargetInfo", true)

        // When no lesson has homework, the tabs are built inside this call. Otherwise they appear
        // only after the repository callback returns.
        loadHomeworkData()

        setTrackParam("ab_test_mode", 1)
        setTrackParam("course_id", courseQuery.courseId)
        setTrackParam("is_visitor", if (isVisitor) 1 else 0)
    }

    private fun loadHomeworkData() {
        var hasPdf = false
        var hasHomework = false
        // The scan only records whether at least one lesson has homework or PDFs. The counts come
        // later.
        for (lesson in courseQueryLessons) {
            if (lesson.hasHomeWork()) {
                hasHomework = true
            }
            if (lesson.hasPdfInfos()) {
                hasPdf = true
            }
        }
        if (hasHomework) {
            showLoading()
            YQCourseShowRepository.getInstance()
                .getHomeworkLists(courseQuery.courseId, courseQueryLessons,
                    object : YQICourseCallback<YQHomeworkListModel> {
                        override fun onSuccess(model: YQHomeworkListModel) {
                            hideLoading()
                            // The course's try count is cached before any tab is built.
                            CourseState.getInstance().putHomeworkTryCount(
                                courseQuery.courseId, model.userCourseTryCount
                            )
                            // The homework title shows the number of items returned, not the
                            // number of lessons with homework.
                            val homeworkCount = model.homeworkList.size

                            titles.add(getString(R.string.homework, homeworkCount))
                            fragments.add(
                                YQLessonHomeworkListFragment.newInstance(
                                    courseQuery, model.homeworkList
                                )
                            )
                            // setupPdfTab runs both setup steps itself, so each path through the
                            // callbacks runs them exactly once.
                            if (hasPdf) {
                                setupPdfTab()
                            } else {
                                setupIndicator()
                                setupViewPager()
                            }
                        }

                        // A failed fetch adds no homework tab. If there are no PDFs either, both
                        // setups run with empty lists and no tab shows.
                        override fun onFailure(error: ApiError) {
                            hideLoading()
                            if (hasPdf) {
                                setupPdfTab()
                            } else {
                                setupIndicator()
                                setupViewPager()
                            }
                        }
                    })
        } else {
            // This is reached even when no lesson has PDFs, which gives a single PDF tab with a
            // count of 0.
            setupPdfTab()
        }
    }

    private fun setupPdfTab() {
        val pdfLessons = ArrayList<YQLesson>()
        var pdfCount = 0
        for (lesson in courseQueryLessons) {
            if (lesson.hasPdfInfos()) {
                // The count sums PDFs across lessons. For example, lessons with 2 and 3 PDFs give
                // a title count of 5, and pdfLessons holds those two lessons.
                pdfCount += lesson.pdfInfoList.size
                pdfLessons.add(lesson)
            }
        }
        titles.add(getString(R.string.pdf, pdfCount))
        fragments.add(YQLessonPdfListFragment.newInstance(courseQuery, pdfLessons))
        setupIndicator()
        setupViewPager()
    }

    private fun setupIndicator() {
        val navigator = CommonNavigator(this)
        // getCount reads titles when called, so the navigator reflects every tab added before this
        // point.
        navigator.adapter = object : net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(
                    ContextCompat.getColor(
                        this@YQHomeworkAndPdfActivity, ResourceResolver.getInstance().resolveAttrValue(
                            this@YQHomeworkAndPdfActivity, R.attr.color_4bcbbe_27c2b2_44b6fe_44b6fe
                        ).resourceId
                    )
                )
                // MODE_EXACTLY draws the line at the fixed 11dp lineWidth instead of matching the
                // title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 11.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(1.2f)
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = YQScaleTransitionPagerTitleView(context)
                var spanText = titles[index]
                val applyTwoSizeSpans =
                    TextSpanUtils.getInstance().applyTwoSizeSpans(spanText, 15, 11, 2)
                simplePagerTitleView.text = applyTwoSizeSpans
                val metric = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(metric)
                // Each title gets an equal share of the screen width minus a 30dp margin. On a
                // 1080px screen where 30dp comes to 90px, two tabs get 495px each and one tab gets
                // 990px.
                simplePagerTitleView.width =
                    (metric.widthPixels - AppRuntime.getInstance().dpToPx(
                        this@YQHomeworkAndPdfActivity, 30F
                    )) / titles.size

                simplePagerTitleView.normalColor =
                    ContextCompat.getColor(
                        this@YQHomeworkAndPdfActivity, ResourceResolver.getInstance().resolveAttrValue(
                            this@YQHomeworkAndPdfActivity, R.attr.color_666666_7c7c7c
                        ).resourceId
                    )
                simplePagerTitleView.selectedColor =
                    ContextCompat.getColor(
                        this@YQHomeworkAndPdfActivity, ResourceResolver.getInstance().resolveAttrValue(
                            this@YQHomeworkAndPdfActivity, R.attr.color_222222_e0e0e0
                        ).resourceId
                    )
                simplePagerTitleView.minScale = 1.0f
                // index is captured per title, so tapping title i selects page i.
                simplePagerTitleView.setOnClickListener {
                    viewPager.currentItem = index
                }
                return simplePagerTitleView
            }
        }
        tabs.navigator = navigator
        YQCommonViewPagerHelper.bind(tabs, viewPager)
    }

    /**
     * Uses reflection on ViewPager2's inner RecyclerView to multiply its touch slop by 8, so a
     * drag must travel eight times farther before paging starts. For example, a 16px slop becomes
     * 128px. Any exception, such as a missing field, is swallowed, and the default slop stays.
     */
    private fun increaseTouchSlop() {
        try {
            val field = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            field.isAccessible = true
            val recyclerView: RecyclerView = field[viewPager] as RecyclerView
            val touchSlop = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlop.isAccessible = true
            val mTouchSlop = touchSlop[recyclerView] as Int
            touchSlop[recyclerView] = mTouchSlop * 8
        } catch (e: Exception) {
        }
    }

    fun getPageChangeCallback(): ViewPager2.OnPageChangeCallback {
        return pageChangeCallback;
    }

    fun setupViewPager() {
        // The adapter receives the fragments list as it stands when this runs.
        val playbackPagerAdapter = YQFragmentPagerAdapter(this, fragments)
        viewPager.adapter = playbackPagerAdapter
        // Each load path calls this once, so the callback is registered once and each selection is
        // logged once.
        viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // With no tabs built, the result is neither forwarded nor passed to super.
        if (fragments.isEmpty()) {
            return
        }
        // Every fragment receives every result regardless of request code, so each one has to
        // check the code itself.
        for (fragment in fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Compares the app-wide night-mode setting with the activity's isNightMode. On a mismatch,
     * super is not called. FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing course
     * page in its task. The extras carry the course id and this activity's name as the forward
     * tag.
     */
    override fun onBackPressed() {
        //状态未变化时直接返回
        if (AppSettings.getInstance().isNightMode == isNightMode) {
            super.onBackPressed()
        } else {
            //否则重新打开课程页面
            ARouter.getInstance().build(getCourseRoutePath(courseQuery.courseId))
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withInt("INTENT_COURSE_ID", courseQuery.courseId)
                .withString(
                    "INTENT_FORWARD_TAG", "YQHomeworkAndPdfActivity"
                ).navigation()
        }
    }
}
