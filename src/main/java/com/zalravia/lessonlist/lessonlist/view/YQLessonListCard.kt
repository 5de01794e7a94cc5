/*
 * A LinearLayout card that shows one day of a study plan. bindTasks walks the task groups, sorts
 * each group's items by task type, and inflates a row per live lesson, practice block, small test
 * or measurement into ll_lesson_content, then shows either the progress header or an empty state.
 * Day navigation and every row click are not handled here but forwarded through
 * LessonCardCallBack, so callBack must be assigned and setStudyDate called before binding, since
 * updateDayPlan indexes studyDateList. Theme attributes are resolved once in the constructors into
 * TypedValue fields that row building reads. testIdList is refilled on each bind and shared by the
 * small-test click handler and getScrollOffset.
 */
package com.zalravia.lessonlist.lessonlist.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.logicprocessor.model.course.DataBean
import com.zalravia.logicprocessor.model.course.VideoBean
import com.zalravia.logicprocessor.model.course.YQPlanTestIdBean
import com.zalravia.logicprocessor.model.course.YQStudyPlanTasks
import com.zalravia.logicprocessor.model.course.coursedata.YQVideoUrlInTeacherInfo

import app.util.AppRuntime
import app.util.AppSettings
import app.core.common.util.ResourceResolver
import app.util.TextSpanUtils
import app.util.TimeUtils
import app.context.AppContext

import kotlinx.android.synthetic.main.view_lesson_list.view.*
import kotlinx.android.synthetic.main.view_live_out.view.*
import kotlinx.android.synthetic.main.view_look_after_practice.view.*
import kotlinx.android.synthetic.main.view_look_after_practice_out.view.*
import kotlinx.android.synthetic.main.view_measurement_out.view.*
import kotlinx.android.synthetic.main.view_small_test_out.view.*

import java.math.BigDecimal
import java.text.ParseException

/**
 * Its child views come from view_lesson_list, inflated in initTypedValues with attachToRoot true,
 * so the synthetic accessors used throughout resolve against this layout.
 */
class YQLessonListCard : LinearLayout {
    /**
     * TYPE_LESSON is the videoFromType value that every play request built in this class carries.
     */
    companion object {
        const val TYPE_LESSON = 1
        const val TYPE_PRACTICE = 2
        const val TYPE_NONE = 0
    }

    private var rootView: View? = null

    /**
     * Study-day dates as longs handed to TimeUtils, indexed by day position; lateinit, so it must
     * be set through setStudyDate before bindTasks reads it.
     */
    lateinit var studyDateList: ArrayList<Long>

    /**
     * Receives every user action on this card; lateinit, so it must be assigned before any
     * listener set here fires.
     */
    lateinit var callBack: LessonCardCallBack

    /**
     * Index in studyDateList of today's date as found by setStudyDate; stays 0 when no date
     * matches, and a bindTasks position of -1 resolves to it.
     */
    var todayPos = 0

    /**
     * Copied into each play request built from a lesson row or a practice video.
     */
    var courseId = 0


    /**
     * Theme-resolved icon that unfinished small-test status labels show, read through
     * smallTestFinishDrawable.
     */
    lateinit var smallTestFinishTypedValue: TypedValue

    /**
     * Color for a small-test status label that is selected, which happens when the test is not
     * finished.
     */
    lateinit var smallTestFinishTextColorTypedValue: TypedValue

    /**
     * Color for the status label of a finished small test.
     */
    lateinit var smallTestTextColorTypedValue: TypedValue

    /**
     * Icon set on every practice row.
     */
    lateinit var practiceDefaultTypedValue: TypedValue

    /**
     * Read once from AppSettings at construction and not refreshed afterwards.
     */
    var isNightMode = false

    /**
     * Plan detail id and task id of every type-3 task in the current bind, in task order.
     */
    val testIdList = ArrayList<YQPlanTestIdBean>()

    /**
     * Loaded from the resolved resource id on each read rather than cached.
     */
    private val smallTestFinishDrawable: Drawable?
        get() = ContextCompat.getDrawable(context!!, smallTestFinishTypedValue.resourceId)

    /**
     * onDayChange's type is 0 for back to today, 1 for the previous day and 2 for the next day, as
     * updateDayPlan passes them.
     */
    interface LessonCardCallBack {
        fun onLessonClick(bean: DataBean, isSelected: Boolean)
        fun onDayChange(offset: Int, type: Int)
        fun onCalendarClick()
        fun onVideoPlay(yqVideoUrlInTeacherInfo: YQVideoUrlInTeacherInfo, canPlay: Boolean)
    }

    /**
     * Every constructor calls initTypedValues, which also inflates the layout, so the child views
     * exist as soon as construction ends.
     */
    constructor(context: Context) : super(context) {
        initTypedValues(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initTypedValues(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initTypedValues(context)
    }

    /**
     * Rebuilds the card for one day; pos indexes studyDateList or is -1 for today. Content and
     * testIdList are cleared first, so a second call replaces rather than appends. A null tasks
     * returns before anything changes, leaving the previous day on screen.
     */
    fun bindTasks(tasks: YQStudyPlanTasks?, pos: Int) {
        if (tasks == null) return
        updateDayPlan(pos)
        val contentPrescription = StringBuffer()
        // pres is the same buffer seen as a CharSequence, so the emptiness check below sees
        // everything appended so far.
        val pres = contentPrescription as CharSequence
        val planDetailIds = ArrayList<Int>()
        ll_lesson_content.removeAllViews()
        testIdList.clear()
        var taskTotal = 0
        var finishStudy = 0
        // Each group renders its own rows; itemTypeArray keeps the order in which types first
        // appear, and that order sets the order of the rows added for the group.
        tasks.tasks?.forEachIndexed { index, taskGroup ->
            val loops = ArrayList<DataBean>()
            val tests = ArrayList<DataBean>()
            val docs = ArrayList<DataBean>()
            val lessons = ArrayList<DataBean>()
            val itemTypeArray = ArrayList<Int>()
            // Stays true only when no item in the group has type 1, 3, 4 or 5, which picks the
            // other title for the practice block.
            var isPracticeFirst = true
            taskGroup.forEachIndexed { position, item ->
                if (!itemTypeArray.contains(item.taskType)) {
                    itemTypeArray.add(item.taskType)
                }
                // Names of distinct plan detail ids are joined with "、", except that a new name
                // coming from the last item of the last group gets an empty string instead of the
                // separator; repeated ids add nothing.
                if (!planDetailIds.contains(item.planDetailId)) {
                    if (planDetailIds.size != 0 && !TextUtils.isEmpty(pres)) {
                        if (position != taskGroup.size - 1 || index != tasks.tasks?.size!! - 1) {
                            contentPrescription.append("、")
                        } else {
                            contentPrescription.append("")
                        }
                    }
                    planDetailIds.add(item.planDetailId)
                    contentPrescription.append(item.prescriptionName)
                }
                // Only the final item of the final group is marked last; rows use it to hide their
                // connector line.
                item.isLast = position == taskGroup.size - 1 && index == tasks.tasks?.size!! - 1
                // Types 1 and 2 both go to the practice list, 3 to tests, 4 to measurements and 5
                // to live lessons; any other type is only counted below.
                when (item.taskType) {
                    1 -> {
                        loops.add(item)
                        isPracticeFirst = false
                    }
                    2 -> {
                        loops.add(item)
                    }
                    3 -> {
                        // testIdList is cleared at the start of each bind, so it holds only the
                        // tests of this bind for getScrollOffset and the click handler.
                        testIdList.add(YQPlanTestIdBean(item.planDetailId, item.taskId))
                        tests.add(item)
                        isPracticeFirst = false
                    }
                    4 -> {
                        docs.add(item)
                        isPracticeFirst = false
                    }
                    5 -> {
                        lessons.add(item)
                        isPracticeFirst = false
                    }
                }
                // Progress counts every type except 1 and 5; a group of types 1, 2 and 3 with only
                // the type-3 item finished gives taskTotal 2 and finishStudy 1.
                if (item.taskType != 5 && item.taskType != 1) {
                    taskTotal++
                    if (item.finished)
                        finishStudy++
                }
            }
            // Types 1 and 2 share a single block, so this guard keeps a group holding both from
            // adding it twice.
            var isAddPractice = false

            itemTypeArray.forEach { itemType ->
                when (itemType) {
                    1, 2 -> {
                        // A lone type-1 item shows as a live row; otherwise every type 1 and 2
                        // item goes into one practice block, so one type-1 plus one type-2 item
                        // gives loops size 2 and both land in the block.
                        if (loops.size == 1 && itemType == 1) {
                            addLiveItem(loops[0])
                        } else {
                            if (!isAddPractice) {
                                addPracticeList(loops, isPracticeFirst)
                                isAddPractice = true
                            }
                        }
                    }

                    3 -> {
                        addSmallTests(tests)
                    }

                    4 -> {
                        docs.forEach { it ->
                            addMeasurementItem(it)
                        }
                    }

                    5 -> {
                        lessons.forEach { it ->
                            addLiveItem(it)
                        }
                    }
                }
            }
        }
        // The empty state applies when no row was added; the spacer is appended after this check,
        // so it never counts.
        if (ll_lesson_content.childCount == 0) {
            ll_result.visibility = View.GONE
            rl_lesson_list_empty.visibility = View.VISIBLE
            empty_view_error.visibility = View.VISIBLE
            tv_study_plan_calendar.setOnClickListener {
                callBack.onCalendarClick()
            }
        } else {
            ll_result.visibility = View.VISIBLE
            rl_lesson_list_empty.visibility = View.GONE
            empty_view_error.visibility = View.GONE
            // With no prescription names collected, a fixed fallback title is shown.
            prescriptionName.text = if (contentPrescription.length == 0)
                "摸底测评"
            else
                contentPrescription
            updateProgress(finishStudy, taskTotal)
        }
        // A fixed 15dp spacer ends the list in both the empty and filled states.
        val view = LinearLayout(context)
        view.layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            AppRuntime.getInstance().dpToPx(context, 15f)
        )
        ll_lesson_content.addView(view)
    }

    /**
     * Percent is finishStudy/taskTotal at scale 2 with rounding mode 4 (half up), times 100 and
     * truncated; 1 of 4 gives 0.25, so 25. With finishStudy 0 the division is skipped, which also
     * keeps a taskTotal of 0 from reaching divide.
     */
    private fun updateProgress(finishStudy: Int, taskTotal: Int) {
        var progress = 0
        if (finishStudy > 0)
            progress = ((BigDecimal(finishStudy.toString()).divide(
                BigDecimal(taskTotal.toString()),
                2,
                4
            ).toDouble()) * 100).toInt()
        tvMissionProgress.text = progress.toString()
        tvMissionFinishCount.text = finishStudy.toString()
        tvMissionNumbers.text = taskTotal.toString()
        // The cast requires the host context to be a YQBaseActivity; any other context throws when
        // the icon is tapped.
        imageMissionQuestion.setOnClickListener {
            YQStudyPlanTaskExplainDialog().showDirect((context as YQBaseActivity).supportFragmentManager)
        }
    }

    /**
     * Only lists of one or two tests are rendered; any other size adds no rows.
     */
    private fun addSmallTests(bean: ArrayList<DataBean>) {
        when (bean.size) {
            1 -> {
                addSmallTestItem(bean[0])
            }
            2 -> {
                addSmallTestItem(bean[0])
                addSmallTestItem(bean[1])
            }
        }
    }

    /**
     * Each test gets its own outer view holding one inner row. The page text is fixed to progress
     * 0 of 1 with its first character colored, and finished tests show the finish label instead.
     */
    @SuppressLint("InflateParams")
    private fun addSmallTestItem(item: DataBean) {
        val mirror = LinearLayout.inflate(context, R.layout.view_small_test_out, null)
        mirror.ll_small_ic_connects_up.visibility = if (!item.isLast) View.VISIBLE else View.GONE
        mirror.tv_small_test_finish.visibility = if (item.finished) View.VISIBLE else View.GONE
        mirror.tv_small_test_page.visibility = if (!item.finished) View.VISIBLE else View.GONE
        mirror.tv_small_test_page.text = TextSpanUtils.getInstance()
            .applyColorRange(
                context,
                context.getString(R.string.day_study_progress, 0, 1),
                ResourceResolver.getInstance()
                    .resolveAttrValue(context, R.attr.color_ffad04_e69c03).resourceId,
                0, 1
            )
        mirror.ll_small_test.removeAllViews()
        val view = LinearLayout.inflate(context, R.layout.view_look_after_practice, null)
        view.tv_look_practice_status.setText(
            if (item.finished) R.string.finished else R.string.to_complete
        )
        // Only unfinished tests get the trailing icon; isSelected then marks them unfinished, and
        // that picks the text color below.
        if (!item.finished) {
            view.tv_look_practice_status.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                smallTestFinishDrawable,
                null
            )
        }
        view.tv_look_practice_status.isSelected = !item.finished

        view.tv_look_practice_status.setTextColor(
            if (view.tv_look_practice_status.isSelected)
                ContextCompat.getColor(context, smallTestFinishTextColorTypedValue.resourceId)
            else
                ContextCompat.getColor(context, smallTestTextColorTypedValue.resourceId)
        )
        val smallTestTypedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.ic_test_default, smallTestTypedValue, true)
        view.iv_img.setImageResource(smallTestTypedValue.resourceId)
        val layoutParams =
            LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        layoutParams.topMargin = AppRuntime.getInstance().dpToPxFromApp(10f)
        view.ll_look_layout.layoutParams = layoutParams
        view.tv_look_practice_title.text = item.name
        view.setOnClickListener {
            // Tags the outer view as planDetailId_taskId, which getScrollOffset looks for. Tests
            // at indexes 0 and 1 of one plan: clicking index 1 gives isSameId 2, sameIdPos 1,
            // selectPos 1, so true; clicking index 0 gives selectPos 0 below 1, so false. A taskId
            // matching no entry leaves selectPos -1 and gives false.
            var selectPos = -1
            var isSameId = 0
            var sameIdPos = 0
            testIdList.forEachIndexed { i, yqStudyPlanTestIdBean ->
                if (item.planDetailId == yqStudyPlanTestIdBean.planDetailId) {
                    mirror.tag = "${item.planDetailId}_${item.taskId}"
                    ++isSameId
                    sameIdPos = i
                    if (item.taskId == yqStudyPlanTestIdBean.testId) {
                        selectPos = i
                    }
                }
            }
            // Several tests share this plan and the clicked one is the last of them
            val isPaddingScroll = isSameId >= 2 && sameIdPos <= selectPos
            callBack.onLessonClick(item, isPaddingScroll)
        }
        mirror.ll_small_test.addView(view)
        ll_lesson_content.addView(mirror)
    }

    @SuppressLint("InflateParams")
    private fun addMeasurementItem(item: DataBean) {
        val mirror = LinearLayout.inflate(context, R.layout.view_measurement_out, null)
        mirror.tv_measurement_finish.visibility =
            if (item.finished) View.VISIBLE else View.GONE
        mirror.tv_chapter_test_page.visibility =
            if (!item.finished) View.VISIBLE else View.GONE
        mirror.tv_go_to_evaluate.visibility = if (!item.finished) View.VISIBLE else View.GONE
        mirror.tv_go_to_evaluate_finish.visibility =
            if (item.finished) View.VISIBLE else View.GONE
        mirror.tv_chapter_test_page.text = TextSpanUtils.getInstance()
            .applyColorRange(
                context,
                context.getString(R.string.day_study_progress, 0, 1),
                ResourceResolver.getInstance()
                    .resolveAttrValue(context, R.attr.color_ffad04_e69c03).resourceId,
                0, 1
            )
        mirror.chapter_name.text = item.name
        mirror.tv_go_to_evaluate.setOnClickListener {
            callBack.onLessonClick(item, false)
        }
        mirror.tv_go_to_evaluate_finish.setOnClickListener {
            callBack.onLessonClick(item, false)
        }
        ll_lesson_content.addView(mirror)
    }

    @SuppressLint("InflateParams")
    private fun addLiveItem(item: DataBean) {
        val mirror = LinearLayout.inflate(context, R.layout.view_live_out, null)
        mirror.tv_live_name.text = item.name
        mirror.tv_live_time.visibility = if (item.lessonType == 0) View.VISIBLE else View.GONE
        if (item.lessonType == 0)
            mirror.tv_live_time.text = context.getString(
                R.string.lesson_live_time,
                TimeUtils.getInstance().formatWithPattern(item.startTime, "yyyy-MM-dd  HH:mm"),
                TimeUtils.getInstance().formatWithPattern(item.endTime, "HH:mm")
            )
        mirror.tv_course_live.setText(if (item.lessonType == 0) R.string.course_live else R.string.boutique_course)
        mirror.ll_play.setOnClickListener {
            val yqVideoUrlInTeacherInfo = YQVideoUrlInTeacherInfo()
            yqVideoUrlInTeacherInfo.courseId = courseId
            item.videos?.let {
                yqVideoUrlInTeacherInfo.sdkId = it.videoId
                yqVideoUrlInTeacherInfo.webToken = it.clientPassword
                yqVideoUrlInTeacherInfo.lessonType = item.lessonType
                yqVideoUrlInTeacherInfo.driver = it.driver
                yqVideoUrlInTeacherInfo.liveStartTime = it.recordStartTime
                yqVideoUrlInTeacherInfo.videoFromType = TYPE_LESSON
                yqVideoUrlInTeacherInfo.taskId = item.taskId
                val isBeforeNow =
                    if (item.lessonType == 0) TimeUtils.getInstance().isBeforeNow(item.startTime) else true
                callBack.onVideoPlay(yqVideoUrlInTeacherInfo, isBeforeNow)
            }
        }
        ll_lesson_content.addView(mirror)
    }

    @SuppressLint("InflateParams")
    private fun addPracticeList(list: ArrayList<DataBean>, isFirst: Boolean) {
        val view = LinearLayout.inflate(context, R.layout.view_look_after_practice_out, null)
        view.tv_look_after_practice_title.setText(
            if (isFirst) R.string.lesson_practice else R.string.look_after_practice
        )
        var isLast = false
        var videoBean: VideoBean? = null
        view.ll_look_after_practice.removeAllViews()
        list.forEach { item ->
            val t = LinearLayout.inflate(context, R.layout.view_look_after_practice, null)
            val layoutParams =
                LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            layoutParams.topMargin = AppRuntime.getInstance().dpToPxFromApp(10f)
            t.ll_look_layout.layoutParams = layoutParams
            t.tv_look_practice_title.text = item.name
            t.tv_look_practice_status.setText(if (item.finished) R.string.finished else R.string.to_complete)
            t.tv_look_practice_status.isSelected = !item.finished
            t.setOnClickListener {
                callBack.onLessonClick(item, false)
            }
            t.iv_img.setImageDrawable(
                ContextCompat.getDrawable(
                    context!!, practiceDefaultTypedValue.resourceId
                )
            )
            // Type-1 rows are inflated and wired but not added, since that item is shown through
            // the video area instead.
            if (item.taskType != 1) {
                view.ll_look_after_practice.addView(t)
            }
            if (item.taskType == 1 && item.videos != null) {
                item.videos?.endTime = item.endTime
                item.videos?.startTime = item.startTime
                item.videos?.lessonType = item.lessonType
                videoBean = item.videos
                videoBean?.taskId = item.taskId
            }
            isLast = item.isLast
        }
        // isLast holds the last list item's flag, so the connector hides only when the block ends
        // the whole day.
        view.rl_connects_up.visibility = if (!isLast) View.VISIBLE else View.GONE
        // When this block is not first, type-1 video entries are not shown as rows, so they are
        // left out of the count; with 3 entries of which one is a video that makes 2 practices.
        val practiceSize = if (isFirst) list.size else list.count { it.taskType != 1 }
        val finishSize = countFinished(list)
        view.tv_look_after_practice_finish.visibility =
            if (practiceSize == finishSize) View.VISIBLE else View.GONE
        view.tv_look_after_practice_page.visibility =
            if (practiceSize != finishSize) View.VISIBLE else View.GONE
        // The colored span covers the digits of finishSize; 12 finished gives the range 0 to 2.
        view.tv_look_after_practice_page.text = TextSpanUtils.getInstance()
            .applyColorRange(
                context,
                context.getString(R.string.day_study_progress, finishSize, practiceSize),
                ResourceResolver.getInstance()
                    .resolveAttrValue(
                        context!!,
                        R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe
                    ).resourceId,
                0, finishSize.toString().length
            )
        view.tv_video_name.text = videoBean?.name
        view.iv_look_after_practice_img.setOnClickListener {
            val yqVideoUrlInTeacherInfo = YQVideoUrlInTeacherInfo()
            yqVideoUrlInTeacherInfo.courseId = courseId
            videoBean?.let { bean ->
                val isBeforeNow =
                    if (bean.lessonType == 0) TimeUtils.getInstance().isBeforeNow(bean.startTime) else true
                yqVideoUrlInTeacherInfo.sdkId = bean.videoId
                yqVideoUrlInTeacherInfo.webToken = bean.clientPassword
                yqVideoUrlInTeacherInfo.lessonType = bean.lessonType
                yqVideoUrlInTeacherInfo.driver = bean.driver
                yqVideoUrlInTeacherInfo.liveStartTime = bean.recordStartTime
                yqVideoUrlInTeacherInfo.videoFromType = TYPE_LESSON
                yqVideoUrlInTeacherInfo.taskId = bean.taskId
                callBack.onVideoPlay(yqVideoUrlInTeacherInfo, isBeforeNow)
            }
        }
        // The video area shows only with a video, and the whole block hides when there is neither
        // a video nor any practice to count.
        view.rl_look_after_practice_page.visibility =
            if (videoBean == null) View.GONE else View.VISIBLE
        view.rl_look_after_practice.visibility =
            if (videoBean != null || practiceSize != 0) View.VISIBLE else View.GONE
        ll_lesson_content.addView(view)
    }

    /**
     * Sets the header for the chosen day. A position other than today must be a valid index into
     * studyDateList. Arrows hide at the ends of the list or when fewer than two dates exist.
     * Listeners capture the resolved position, so position 3 sends 2 for previous and 4 for next.
     */
    private fun updateDayPlan(pos: Int) {
        var position = pos
        // -1 selects today
        if (position == -1)
            position = todayPos
        val isToday = todayPos == position

        try {
            if (isToday)
                tv_day_plan.setText(R.string.lesson_plan_for_the_day)
            else {
                tv_day_plan.text = context.getString(
                    R.string.day_study_plan, TimeUtils.getInstance().formatDotMonthDayPadded(
                        studyDateList[position]
                    )
                )
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        iv_back_today.visibility = if (isToday) View.INVISIBLE else View.VISIBLE
        tv_before_day.visibility =
            if (position == 0 || studyDateList.size < 2) View.INVISIBLE else View.VISIBLE
        tv_next_day.visibility =
            if (position == studyDateList.size - 1 || studyDateList.size < 2)
                View.INVISIBLE else View.VISIBLE
        tv_before_day.setOnClickListener {
            callBack.onDayChange(position - 1, 1)
        }
        tv_next_day.setOnClickListener {
            callBack.onDayChange(position + 1, 2)
        }
        iv_back_today.setOnClickListener {
            callBack.onDayChange(todayPos, 0)
        }
    }

    /**
     * Counts finished items of any type; an empty list gives 0.
     */
    fun countFinished(bean: ArrayList<DataBean>): Int {
        var count = 0
        bean.forEach {
            count += if (it.finished) 1 else 0
        }
        return count
    }

    /**
     * Resolves theme attributes against the constructor's context, so rows built later use these
     * values even if the theme changes; it ends by inflating view_lesson_list into this layout.
     */
    private fun initTypedValues(context: Context) {
        smallTestFinishTypedValue = TypedValue()
        context.theme.resolveAttribute(
            R.attr.common_icon_to_finish_yellow,
            smallTestFinishTypedValue,
            true
        )
        smallTestFinishTextColorTypedValue = TypedValue()
        context.theme.resolveAttribute(
            R.attr.color_faa919_e69c03,
            smallTestFinishTextColorTypedValue,
            true
        )
        smallTestTextColorTypedValue = TypedValue()
        context.theme.resolveAttribute(
            R.attr.color_666666_a0a0a0,
            smallTestTextColorTypedValue,
            true
        )
        practiceDefaultTypedValue = TypedValue()
        context.theme.resolveAttribute(
            R.attr.ic_practice_default,
            practiceDefaultTypedValue,
            true
        )
        isNightMode = AppSettings.getInstance().isNightMode()
        AppContext.getInstance().isTeacherService()
        rootView =
            LayoutInflater.from(context).inflate(R.layout.view_lesson_list, this, true)
    }

    /**
     * Returns ll_lesson_content's top plus the top of the row tagged with planId and the last test
     * id recorded for that plan; if several rows match, the last wins. The tag is set only when
     * that row was clicked, so with no match selectView stays a new unattached View with top 0 and
     * the result is the container's top alone.
     */
    fun getScrollOffset(planId: Int): Int {
        var selectView: View? = View(context)
        var selectTestId = 0
        testIdList.forEach {
            if (it.planDetailId == planId)
                selectTestId = it.testId
        }
        for (i in 0 until ll_lesson_content.childCount) {
            val view = ll_lesson_content.getChildAt(i)
            val key = "${planId}_$selectTestId"
            if (view.tag != null && view.tag == key) {
                selectView = view
            }
        }
        var headerTop = 0
        var itemTitleTop = 0
        headerTop = ll_lesson_content.top
        itemTitleTop = selectView?.top ?: 0
        // The values are read from the current layout when this method runs.
        return headerTop + itemTitleTop
    }

    /**
     * Stores the list and sets todayPos to the last index whose date TimeUtils reports as today;
     * with no match todayPos keeps its previous value.
     */
    fun setStudyDate(studyDateList: ArrayList<Long>) {
        this.studyDateList = studyDateList
        studyDateList.forEachIndexed { index, itemTime ->
            if (TimeUtils.getInstance().isToday(TimeUtils.getInstance().formatDate(itemTime))) {
                todayPos = index
            }
        }
    }

}
