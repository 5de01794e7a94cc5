/*
 * Binds a two-level RecyclerView list of lessons: group rows show a chapter heading with its
 * lesson count, and child rows show one lesson's number, name, teachers, time, live or finished
 * status, download state and buttons for lecture PDFs, a notes PDF and homework. onBindViewHolder
 * picks the row kind from getItemViewType and maps the adapter position through positionIndex to a
 * group and child index in dataList. Child binding stores the lesson and its PDFs as view tags,
 * and onClick later reads them back to open a PDF, a PDF list or homework. Tapping a group header
 * flips its expanded flag and redraws the whole list. Lesson status compares each lesson's start
 * and end times with the current server time and with day bounds captured when the adapter is
 * created.
 */
package com.zalravia.lessonlist.lessonlist.adapter

import android.content.Context
import android.content.DialogInterface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.base.dialog.YQOpenPDFDialog
import com.zalravia.base.view.recyclerexpandview.expand.RecyclerExpandBaseAdapter
import com.zalravia.lessonlist.lessonlist.view.YQLessonListActivity
import com.zalravia.logicprocessor.model.bus.YQRxBusDoHomework
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo

import app.util.AppStateUtils
import app.util.CourseState
import app.util.NetworkHelper
import app.util.TextSpanUtils
import app.util.TimeUtils
import app.util.ViewStyler
import app.chat.role.ChatStatus
import app.event.EventPoster
import app.expandable.model.ExpandableGroup
import app.download.batch.LessonSelectListener
import app.common.click.FastClickChecker

import java.text.DecimalFormat

/**
 * The context must be a YQLessonListActivity, because it is cast to that type to reach the debug
 * flag, toasts, alert dialogs and the fragment manager. Only the casts inside onBindViewHolder are
 * covered by its try block; the casts in openPdf and showPdfDialog are not.
 */
class YQLessonExpandableTabAdapter(context: Context, course: YQMyCourseQuery) :
    RecyclerExpandBaseAdapter<YQLesson, YQLesson, RecyclerView.ViewHolder>(), View.OnClickListener {
    private val context: Context
    private val course: YQMyCourseQuery
    /**
     * Computed once when the adapter is created and never refreshed, so the "today" window in
     * bindLessonStatus is always the day the adapter was built.
     */
    private val todayStartTime = TimeUtils.getInstance().getDayStartSeconds()
    /**
     * Start of the next day, in the same seconds unit as todayStartTime. bindLessonStatus compares
     * it with a lesson's endTime to decide whether the lesson is a today-live lesson.
     */
    private val tomorrowTime = TimeUtils.getInstance().getDayStartSeconds() + 86400 // 24 * 60 * 60
    /**
     * Set in init from the course status and only passed on to the PDF list screen in openPdfList.
     */
    private var isFromCivilVip = false

    /**
     * Receives the lesson when a child row itself is tapped. While it is null, row taps do
     * nothing; the lecture, notes and homework buttons are handled by onClick either way.
     */
    var clickListener: LessonSelectListener? = null

    /**
     * Scratch TypedValues reused across bindings. Each bind step resolves an attribute into one of
     * them right before reading its resourceId, so values left over from an earlier row are never
     * used.
     */
    private var iconValue: TypedValue = TypedValue()
    private var textColorValue: TypedValue = TypedValue()
    private val backgroundValue: TypedValue = TypedValue()
    private val secondaryColorValue: TypedValue = TypedValue()
    /**
     * Resolved once in init from the theme's forward icon. It is used as the trailing drawable on
     * the progress text and as the image of the download finish icon.
     */
    private var forwardIconResId: Int = 0
    /**
     * A value of 0 means there is no last-watched lesson, and both group and child binding then
     * skip the prefix highlight. It is read from the course in init and again in
     * refreshLastWatchLessonId.
     */
    private var lastWatchLessonId = 0
    /**
     * Returns true when any child of group i has the last-watched id. For example, children with
     * ids 11, 12 and 13 and a lastWatchLessonId of 12 give true. An empty list, a null group or
     * empty children give false.
     */
    private fun containsLastWatchedLesson(i: Int): Boolean {
        val group = dataList
        if (group == null || group.isEmpty() || group[i] == null || group[i].children == null || group[i].children.isEmpty()) {
            return false
        }
        val lessonList: List<YQLesson> = group[i].children
        lessonList.forEach {
            if (lastWatchLessonId == it.id) {
                return true
            }
        }
        return false
    }

    /**
     * When positive, child rows bound with index 0 get the pinned label in bindTopAndName. That
     * index is the group index, so every child of the first group gets the label.
     */
    var topLessonCount = 0

    /**
     * The theme attributes are resolved here, before any binding, because onBindViewHolder reads
     * secondaryColorValue and forwardIconResId directly without resolving them again.
     */
    init {
        val theme = context.theme
        theme.resolveAttribute(R.attr.com_forward_icon, iconValue, true)
        theme.resolveAttribute(R.attr.color_666666_7c7c7c, secondaryColorValue, true)
        forwardIconResId = iconValue.resourceId
        this.context = context
        this.course = course
        isFromCivilVip = course.userCourseStatus == 4
        lastWatchLessonId = course.getLastWatchLessonId()
    }

    /**
     * Reuses the normal bind and then hides the expand arrow, which undoes the arrow image set
     * during binding. The holder must be non-null and a GroupHolder, or the call throws.
     */
    fun onBindGroupViewHolder(
        holder: RecyclerView.ViewHolder?,
        position_local: Int
    ) {
        onBindViewHolder(holder!!, position_local)
        (holder as GroupHolder).expandImage.visibility = View.GONE
    }

    /**
     * viewType must be 0 so that onCreateViewHolder builds a GroupHolder; any other value makes
     * the cast fail.
     */
    fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = onCreateViewHolder(parent, viewType)
        (holder as GroupHolder).expandImage.visibility = View.GONE
        return holder
    }

    /**
     * View type 0 is a group header and every other type is a lesson row. Any exception is printed
     * and swallowed, which can leave a recycled row half-bound with values from its previous item.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        try {
            if (getItemViewType(position) == 0) {
                // positionIndex turns the flat adapter position into the index of the group in
                // dataList.
                val k = positionIndex[position].groupIndex
                val groupHolder = holder as GroupHolder
                val group = dataList[k]
                groupHolder.itemView.tag = group
                val lesson = group.parent
                // For groups with a nonzero classId, a reserved count is added unless the group
                // has more children than maxLessonNum. For example, 3 children with a max of 10
                // give "name(<has_reserved>3/10)", while 12 children with a max of 10 give the
                // plain name.
                val shownLessonName = if (lesson.classId != 0) {
                    if (group.children.size > course.courseData.maxLessonNum) {
                        lesson.name
                    } else {
                        lesson.name + "(" + context.getString(R.string.has_reserved) +
                                "${group.children.size}/${course.courseData.maxLessonNum})"
                    }
                } else {
                    lesson.name
                }
                // The formatted chapter text starts with the shown name. The last argument passed
                // to applyTwoSizeSpans below is the name's length, shifted by 5 in the prefixed
                // case so that it points to the same place in the text after the prefix.
                val format = context.getString(
                    R.string.chapter,
                    shownLessonName,
                    group.children.size
                )
                val result: SpannableString
                if (lastWatchLessonId != 0 && containsLastWatchedLesson(k)) {
                    // The prefix is exactly five characters, which is why both the split offset
                    // and the color span below use 5.
                    val lessonName = "上次听到："
                    val formatFull = lessonName + format
                    result = TextSpanUtils.getInstance().applyTwoSizeSpans(
                        formatFull,
                        14,
                        11,
                        5 + shownLessonName.length
                    )
                    // Colors only the five prefix characters; the chapter text after them keeps
                    // the secondary color set below.
                    result.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                context,
                                R.color.color_ffad04
                            )
                        ),
                        0,
                        5,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                } else {
                    result = TextSpanUtils.getInstance().applyTwoSizeSpans(
                        format,
                        14,
                        11,
                        shownLessonName.length
                    )
                }
                groupHolder.chapterText.text = result
                groupHolder.chapterText.setTextColor(
                    ContextCompat.getColor(
                        context,
                        secondaryColorValue.resourceId
                    )
                )
                // A fresh TypedValue is used here, so resolving the arrow does not disturb the
                // shared scratch values. The close icon is shown while the group is expanded and
                // the open icon while it is collapsed.
                val typeValue = TypedValue()
                if (group.isExpanded) {
                    context.theme.resolveAttribute(R.attr.act_course_desc_close, typeValue, true)
                    groupHolder.expandImage.setImageResource(typeValue.resourceId)
                } else {
                    context.theme.resolveAttribute(R.attr.act_course_desc_open, typeValue, true)
                    groupHolder.expandImage.setImageResource(typeValue.resourceId)
                }
                // Only the last group shows the bottom line.
                if (dataList.size - 1 == k) {
                    groupHolder.bottomLine.visibility = View.VISIBLE
                } else {
                    groupHolder.bottomLine.visibility = View.GONE
                }
                // The group is read back from the tag set above instead of being captured by
                // index, so a recycled header always toggles the group it currently shows. The
                // redraw rebinds every row.
                holder.itemView.setOnClickListener { v: View ->
                    val g: ExpandableGroup<YQLesson, YQLesson> =
                        v.tag as ExpandableGroup<YQLesson, YQLesson>
                    g.isExpanded = !g.isExpanded
                    notifyDataSetChanged()
                }
            } else {
                val childHolder = holder as ChildHolder
                val groupIndex = positionIndex[position].groupIndex
                val childPos = positionIndex[position].childIndex
                val lesson = dataList[groupIndex].children[childPos]
                childHolder.itemView.tag = lesson
                // Each button carries its lesson under tag_lesson because the adapter itself is
                // the single click listener, and onClick tells the buttons apart only by view id.
                childHolder.lectureButton.setTag(R.id.tag_lesson, lesson)
                childHolder.notesButton.setTag(R.id.tag_lesson, lesson)
                childHolder.homeworksButton.setTag(R.id.tag_lesson, lesson)
                childHolder.lectureButton.setOnClickListener(this)
                childHolder.notesButton.setOnClickListener(this)
                childHolder.homeworksButton.setOnClickListener(this)
                // The notes area is shown only when the lesson has a non-null PDF list and either
                // the VIP free entrance is hidden or the activity is a debug account.
                if (lesson.pdfInfoList != null && (
                            !course.isVipFreeEntranceShow || (context as YQLessonListActivity).isDebugAccount
                            )
                ) {
                    childHolder.notesLayout.visibility = View.VISIBLE
                    // An empty non-null list leaves the notes area visible and hides both
                    // buttons.
                    val pdfList = ArrayList<YQPdfInfo>()
                    // Both PDF tags are reset on every bind so that a recycled row never keeps the
                    // previous lesson's PDFs. The lecture tag starts as an empty list and the
                    // notes tag starts as null.
                    childHolder.lectureButton.setTag(R.id.tag_pdf, pdfList)
                    childHolder.notesButton.setTag(R.id.tag_pdf, null)
                    if (lesson.pdfInfoList.size != 0) {
                        // Lecture PDFs are collected into the shared list. Any other PDF replaces
                        // the notes tag, so if there are several non-lecture PDFs, the last one is
                        // the one that opens.
                        lesson.pdfInfoList.forEach {
                            if (it.isLecture) {
                                pdfList.add(it)
                                childHolder.lectureButton.setTag(R.id.tag_pdf, pdfList)
                            } else {
                                childHolder.notesButton.setTag(R.id.tag_pdf, it)
                            }

                            // Visibility depends only on pdfType and is set again on every loop
                            // pass with the same result. For example, 2000 shows the lecture
                            // button only and 3000 shows the notes button only. Any other pdfType
                            // leaves both buttons as the recycled view had them.
                            when (lesson.pdfType) {
                                1000 -> {
                                    childHolder.lectureButton.visibility = View.VISIBLE
                                    childHolder.notesButton.visibility = View.VISIBLE
                                }
                                2000 -> {
                                    childHolder.lectureButton.visibility = View.VISIBLE
                                    childHolder.notesButton.visibility = View.GONE
                                }
                                3000 -> {
                                    childHolder.notesButton.visibility = View.VISIBLE
                                    childHolder.lectureButton.visibility = View.GONE
                                }
                                4000 -> {
                                    childHolder.lectureButton.visibility = View.GONE
                                    childHolder.notesButton.visibility = View.GONE
                                }
                            }
                        }
                    } else {
                        childHolder.lectureButton.visibility = View.GONE
                        childHolder.notesButton.visibility = View.GONE
                    }
                } else {
                    // The notes area is hidden here, but bindHomeworkEntry runs next and can show
                    // it again for homework.
                    childHolder.notesLayout.visibility = View.GONE
                    childHolder.lectureButton.visibility = View.GONE
                    childHolder.notesButton.visibility = View.GONE
                }

                // This must run after the PDF visibility steps, because it can show the shared
                // notes layout that those steps may have hidden.
                bindHomeworkEntry(childHolder.notesLayout, childHolder.homeworksButton, lesson)

                childHolder.downloadView.visibility = View.VISIBLE
                // The group index, not the child position, is passed on, so the pinned-label check
                // in bindTopAndName is made per group.
                bindLessonItem(childHolder, lesson, groupIndex)
                // This runs after bindLessonItem and overwrites the plain name that bindTopAndName
                // set, so the prefix is not lost.
                if (lastWatchLessonId != 0) { // 判断是不是最近看到
                    if (lastWatchLessonId == lesson.id) { // 首先 是不是上次听到

                        // The same five-character prefix is colored over the range 0 to 5,
                        // matching the group header.
                        childHolder.lessonName.text =
                            AppStateUtils.getInstance().createRangeColorSpan(
                                context,
                                "上次听到：" + lesson.name,
                                0,
                                5,
                                R.color.color_ffad04
                            )

                    } else {
                        childHolder.lessonName.text = lesson.name
                    }
                } else {
                    childHolder.lessonName.text = lesson.name
                }
                // The divider is hidden under the last child of each group and shown under every
                // other child.
                if (childPos == dataList[groupIndex].children.size - 1) {
                    childHolder.divider.visibility = View.GONE
                } else {
                    childHolder.divider.visibility = View.VISIBLE
                }
                childHolder.itemView.setOnClickListener { clickListener?.onLessonSelected(lesson) }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun setVisibleOrGone(textView: TextView, isGone: Boolean) {
        if (isGone) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
        }
    }

    /**
     * Sets the course's novice-trying flag on each PDF in the passed list, then opens the PDF list
     * route with the lesson, the list, the course id, both VIP flags and the course name.
     */
    private fun openPdfList(lesson: YQLesson?, courseId: Int, pdfList: ArrayList<YQPdfInfo>) {
        pdfList.forEach {
            it.isCourseNoviceTrying = course.isNoviceTrying
        }
        ARouter.getInstance()
            .build("/pdf/list")
            .withParcelable("INTENT_LESSON", lesson)
            .withParcelableArrayList("INTENT_TO_PDF_LIST", pdfList)
            .withInt("course_id", courseId)
            .withBoolean("IS_VIP_FREE", course.isVipFreeEntranceShow)
            .withBoolean("IS_FROM_CIVIL_VIP", isFromCivilVip)
            .withString("INTENT_COURSE_NAME", course.courseData.name)
            .navigation()
    }

    /**
     * pdf must not be null. A non-empty local path counts as already downloaded and goes straight
     * to the scanner; otherwise the network state decides between a toast, a confirmation dialog
     * and the download dialog.
     */
    private fun openPdf(lesson: YQLesson, pdf: YQPdfInfo?) {
        val downloadPath = pdf!!.getPdfLocalPath(
            course.courseData.id,
            lesson.id,
            pdf.id
        )
        pdf.isCourseNoviceTrying = course.isNoviceTrying
        if (downloadPath != "") {// 已经下载好了，直接打开本地文件
            // The course and lesson names and ids are filled in only on this local branch. On the
            // download path they are passed to the YQOpenPDFDialog constructor instead.
            pdf.courseName = course.courseData.name
            pdf.lessonName = lesson.name
            pdf.courseId = course.courseData.id
            pdf.lessonId = lesson.id
            val pdfUrl: String = pdf.getName()
            openPdfScanner(pdf, downloadPath, pdfUrl)
        } else {
            if (!NetworkHelper.isNetworkAvailable()) {
                (context as YQLessonListActivity).showNoNetworkToast()
            } else if (!NetworkHelper.getInstance()
                    .isWifiConnected
            ) { // 有网络，但是不是wifi，显示提醒对话框
                // fileSize is divided by 1024 twice and shown with one decimal. For example,
                // 5767168 becomes "5.5M".
                val fileSizeFormat = DecimalFormat("#0.0")
                (context as YQLessonListActivity).showAlertDialog(R.string.network_prompt,
                    context.getString(
                        R.string.judge_network_pdf_download,
                        fileSizeFormat.format(pdf.fileSize / 1024.0 / 1024.0) + "M"
                    ),
                    R.string.continue_download,
                    R.string.cancel,
                    { _: DialogInterface?, _: Int ->
                        if (FastClickChecker.isFastClick()) {
                            (context as YQLessonListActivity).showToast(
                                R.string.fast_text
                            )
                        } else {
                            // This is reached only when FastClickChecker does not report a fast
                            // click; in that case a toast is shown instead of a second dialog.
                            showPdfDialog(lesson, pdf)
                        }
                    }, null)
            } else {
                // 是wifi网络，显示下载对话框
                showPdfDialog(lesson, pdf)
            }
        }
    }

    /**
     * Adds the dialog through the activity's fragment manager. commitAllowingStateLoss lets the
     * commit go ahead even after the activity state has been saved, instead of throwing.
     */
    private fun showPdfDialog(lesson: YQLesson, pdf: YQPdfInfo) {
        val fragmentManager = (context as YQLessonListActivity).fragmentManager
        val pdfDialog = YQOpenPDFDialog(
            course.courseData.id, lesson.id,
            pdf, course.courseData.name, lesson.name
        )
        val ft = fragmentManager.beginTransaction()
        ft.add(pdfDialog, "openPDFDialog")
        ft.commitAllowingStateLoss()
    }

    /**
     * Opens the scanner route with the PDF, the local file path as the URL, the title, and a
     * forward tag that names the list activity.
     */
    private fun openPdfScanner(pdf: YQPdfInfo, pdfPath: String?, pdfName: String?) {
        ARouter.getInstance()
            .build("/pdf/scanner")
            .withParcelable("INTENT_PDF_INFO", pdf)
            .withString("URL", pdfPath)
            .withString("TITLE_NAME", pdfName)
            .withString(
                "INTENT_FORWARD_TAG",
                "YQLessonListActivity"
            )
            .navigation()
    }

    /**
     * 最上面的章节，进度，听课，时间信息
     */
    private fun bindLessonItem(holder: ChildHolder, lesson: YQLesson, index: Int) {
        // The watch-number drawable is cleared before the status branch runs, so only
        // bindLearningIcon can put an icon back. Teacher names are shown only when the joined text
        // is non-empty.
        val time = TimeUtils.getInstance().currentServerTime
        holder.watchNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        val nameString = TextSpanUtils.getInstance()
            .joinTeacherNames(lesson)
        if (nameString.isNotEmpty()) {
            holder.lessonTeacher.visibility = View.VISIBLE
            holder.lessonTeacher.text = nameString
        } else {
            holder.lessonTeacher.visibility = View.GONE
        }
        bindLessonStatus(
            holder, lesson, time,
            lesson.startTime, lesson.endTime, index
        )
    }

    /**
     * The order of the branches matters. Ended is checked first, then in progress, then
     * today-live, then future, and the first match wins. For example, with the time at 1000, a
     * begin of 900 and an end of 1100 the lesson is in progress. Only the ended branch fills in
     * the watch count and the download state.
     */
    private fun bindLessonStatus(
        holder: ChildHolder, lesson: YQLesson,
        time: Long, beginTime: Long, endTime: Long,
        index: Int
    ) {
        // The text is cleared first, so rows that have not ended show no count. bindLearningIcon
        // then sees empty text and removes the drawable padding.
        holder.watchNumber.text = ""
        if (endTime < time) {
            // 课程已结束
            bindTopAndName(holder, lesson, index)
            holder.watchNumber.text =
                context.getString(R.string.lesson_watch_number, lesson.stats.playUserCount)
            bindLearningIcon(holder, lesson)
            bindDownloadState(holder, lesson)
        } else if (beginTime < time && endTime > time) {
            // 教室进行中
            bindClassBegin(holder)
            bindLearningIcon(holder, lesson)
            bindTopAndName(holder, lesson, index)
        } else if (endTime < tomorrowTime && beginTime > todayStartTime) {
            // 今日直播
            bindTodayLive(holder)
            bindTopAndName(holder, lesson, index)
        } else if (beginTime > time) {
            // 未来直播
            bindLiveInFuture(holder)
            bindTopAndName(holder, lesson, index)
        }
        // The time is bound for every row, including a row that matched none of the branches.
        bindLessonTime(holder, beginTime, endTime, lesson)
    }

    /**
     * 课程时间
     */
    private fun bindLessonTime(holder: ChildHolder, beginTime: Long, endTime: Long, lesson: YQLesson) {
        // The lesson time is hidden when either the lesson or the course asks for it, but the text
        // is still filled in.
        if (lesson.isHideTime() || course.isLessonHideTime) {
            setVisibleOrGone(holder.lessonTime, true)
        } else {
            setVisibleOrGone(holder.lessonTime, false)
        }
        // The start is shown with month, day and time, and the end with time only, because both
        // are assumed to fall on the same day.
        holder.lessonTime.text = context.getString(
            R.string.lesson_time,
            TimeUtils.getInstance()
                .formatWithPattern(beginTime, "MM-dd HH:mm"),
            TimeUtils.getInstance()
                .formatWithPattern(endTime, "HH:mm")
        )
    }

    /**
     * 课程编号，章节名称
     */
    private fun bindTopAndName(holder: ChildHolder, lesson: YQLesson, index: Int) {
        // Both resolved values are written into the shared backgroundValue one after the other:
        // first the text color and then the background drawable. Each is read right away, before
        // the next resolve.
        if (topLessonCount > 0 && index == 0) {
            context.theme.resolveAttribute(
                R.attr.color_06c1ae_a0a0a0_38b0fb_a0a0a0,
                backgroundValue, true
            )
            holder.lessonNum.text = context.getString(R.string.set_top)
            holder.lessonNum.setTextColor(ContextCompat.getColor(context, backgroundValue.resourceId))
            context.theme.resolveAttribute(R.attr.fra_lesson_set_top_bg, backgroundValue, true)
            holder.lessonNum.setBackgroundResource(backgroundValue.resourceId)
        } else {
            context.theme.resolveAttribute(R.attr.color_9b9b9b_7c7c7c, backgroundValue, true)
            holder.lessonNum.setTextColor(ContextCompat.getColor(context, backgroundValue.resourceId))
            context.theme.resolveAttribute(R.attr.color_ffffff_1b1b1b, backgroundValue, true)
            // Setting a plain background color replaces the pinned drawable that a recycled view
            // may still carry.
            holder.lessonNum.setBackgroundColor(ContextCompat.getColor(context, backgroundValue.resourceId))
            holder.lessonNum.text = lesson.sortShown
        }
        // A caller that shows the last-watched prefix must set the name after this call.
        holder.lessonName.text = lesson.name
    }

    /**
     * Shows the in-progress text with the forward arrow and hides the finish icon.
     */
    private fun bindClassBegin(holder: ChildHolder) {
        holder.downloadProgress.visibility = View.VISIBLE
        holder.downloadFinishIcon.visibility = View.GONE
        holder.downloadProgress.setText(R.string.class_is_begin)
        holder.downloadProgress.setCompoundDrawablesWithIntrinsicBounds(
            0, 0, forwardIconResId,
            0
        )
        // Replaces the field with the TypedValue returned by ViewStyler instead of resolving into
        // the existing object.
        textColorValue = resolveClassBeginColor(context)
        holder.downloadProgress
            .setTextColor(
                ContextCompat.getColor(
                    context,
                    textColorValue.resourceId
                )
            )
    }

    private fun resolveClassBeginColor(context: Context): TypedValue {
        return ViewStyler.getInstance()
            .resolveAttrValue(context, R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0)
    }

    private fun resolveFinishedIcon(context: Context): TypedValue {
        return ViewStyler.getInstance()
            .resolveAttrValue(context, R.attr.fra_lesson_finished_icon)
    }

    /**
     * The today-live label has no trailing arrow, unlike the in-progress label.
     */
    private fun bindTodayLive(holder: ChildHolder) {
        holder.downloadProgress.visibility =
            View.VISIBLE
        holder.downloadFinishIcon.visibility =
            View.GONE
        holder.downloadProgress.setCompoundDrawablesWithIntrinsicBounds(
            0, 0, 0,
            0
        )
        context.theme.resolveAttribute(
            R.attr.color_222222_e0e0e0,
            textColorValue, true
        )
        holder.downloadProgress.setTextColor(
            ContextCompat.getColor(
                context, textColorValue.resourceId
            )
        )
        holder.downloadProgress.setText(R.string.today_live)
    }

    /**
     * Same as the today-live layout, but with the secondary color and the future-live text.
     */
    private fun bindLiveInFuture(holder: ChildHolder) {
        holder.downloadProgress.visibility =
            View.VISIBLE
        holder.downloadFinishIcon.visibility =
            View.GONE
        holder.downloadProgress.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        context.theme.resolveAttribute(
            R.attr.color_666666_7c7c7c, textColorValue, true
        )
        holder.downloadProgress.setTextColor(
            ContextCompat.getColor(
                context, textColorValue.resourceId
            )
        )
        holder.downloadProgress.setText(R.string.live_in_future)
    }

    /**
     * Finished takes priority over learning. A 15 dp padding is applied only when the watch text
     * is non-empty, which happens only on the ended branch.
     */
    private fun bindLearningIcon(holder: ChildHolder, lesson: YQLesson) {
        if (lesson.isFinished) {
            // The field now points to the returned object, so a later resolve in the learning
            // branch writes into that object.
            iconValue = resolveFinishedIcon(context)
            holder.watchNumber.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                iconValue.resourceId,
                0
            )
        } else if (lesson.isLearning) {
            context.theme.resolveAttribute(R.attr.act_icon_sign_learning, iconValue, true)
            holder.watchNumber
                .setCompoundDrawablesWithIntrinsicBounds(0, 0, iconValue.resourceId, 0)
        } else {
            holder.watchNumber
                .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        if (TextUtils.isEmpty(holder.watchNumber.text.toString())) {
            holder.watchNumber.compoundDrawablePadding = 0
        } else {
            holder.watchNumber.compoundDrawablePadding =
                AppStateUtils.getInstance().dpToPx(context, 15f)
        }
    }

    /**
     * Checks run in a fixed order. More than one classroom always shows the more-classrooms text,
     * whatever the download status. After that the download status decides. An idle status or a
     * percent of 0 hides both views; for example, a percent of 0 with a status that is not closed
     * or finished hides them.
     */
    private fun bindDownloadState(holder: ChildHolder, lesson: YQLesson) {
        // This color is used only by the more-classrooms branch.
        context.theme
            .resolveAttribute(R.attr.color_222222_e0e0e0, textColorValue, true)
        if (lesson.classroomNumber > 1) {
            holder.downloadFinishIcon.visibility = View.GONE
            holder.downloadProgress.visibility = View.VISIBLE
            holder.downloadProgress.setText(R.string.more_classrooms)
            holder.downloadProgress.setTextColor(
                ContextCompat.getColor(
                    context,
                    textColorValue.resourceId
                )
            )
        } else if (ChatStatus.isClosed(lesson.downloadStatus)) {
            holder.downloadFinishIcon.visibility = View.VISIBLE
            holder.downloadProgress.visibility = View.GONE
            holder.downloadFinishIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    forwardIconResId
                )
            )
        } else if (ChatStatus.isFinished(lesson.downloadStatus)) {
            holder.downloadFinishIcon.visibility = View.GONE
            holder.downloadProgress.visibility = View.VISIBLE
            holder.downloadProgress.setText(R.string.already_offline)
            holder.downloadProgress.setTextColor(
                ContextCompat.getColor(
                    context,
                    ViewStyler.getInstance().resolveAttrValue(
                        context,
                        R.attr.color_666666_7c7c7c
                    ).resourceId
                )
            )
            holder.downloadProgress.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, forwardIconResId,
                0
            )
        } else if (ChatStatus.isIdle(lesson.downloadStatus) || lesson.percent == 0) {
            holder.downloadProgress.visibility = View.GONE
            holder.downloadFinishIcon.visibility = View.GONE
            holder.downloadProgress
                .setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, forwardIconResId, 0
                )
        } else {
            // For any other status, an active download hides both views, and every other status
            // shows the finish icon with the forward image.
            if (ChatStatus.isActive(lesson.downloadStatus)) {
                holder.downloadFinishIcon.visibility = View.GONE
                holder.downloadProgress.visibility = View.GONE
                holder.downloadProgress.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, forwardIconResId,
                    0
                )
            } else {
                holder.downloadFinishIcon.visibility = View.VISIBLE
                holder.downloadProgress.visibility = View.GONE
                holder.downloadFinishIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        forwardIconResId
                    )
                )
            }
        }
    }

    /**
     * Reads the lesson from the tag set during binding, then branches on which button was tapped.
     */
    override fun onClick(v: View) {
        val lesson = v.getTag(
            R.id.tag_lesson
        ) as YQLesson
        when (v.id) {
            R.id.lesson_lecture -> {
                // The tag holds this lesson's lecture PDFs; a row never bound with PDFs has no tag
                // and the tap does nothing.
                val pdfList = v.getTag(R.id.tag_pdf) as? ArrayList<YQPdfInfo> ?: return
                // A single lecture PDF opens directly. A list of any other size goes to the list
                // screen.
                if (pdfList.size == 1) { // 讲义的标签
                    openPdf(lesson, pdfList[0])
                } else {
                    openPdfList(lesson, course.courseData.id, pdfList)
                }
            }
            R.id.lesson_notes -> { // 心得的标签, 这里类型肯定是single
                val pdfInfo = v.getTag(R.id.tag_pdf) as? YQPdfInfo ?: return
                openPdf(lesson, pdfInfo)
            }
            // With exactly one homework, a do-homework event is posted. Otherwise the homeworks
            // are stored on the shared CourseState before the homework list route is opened. The
            // button is visible only when there is at least one homework.
            R.id.lesson_homeworks -> {
                val homeworks = lesson.homeworks
                if (homeworks.size == 1) {
                    val homework = homeworks[0]
                    EventPoster.getInstance()
                        .postDoHomework(YQRxBusDoHomework(homework))
                } else {
                    CourseState.getInstanceLazy().userHomeworks = homeworks
                    ARouter.getInstance()
                        .build("/homework/list")
                        .navigation()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Re-reads the id from the course but does not notify the adapter, so rows already on screen
     * keep their old highlight until they are rebound.
     */
    fun refreshLastWatchLessonId() {
        lastWatchLessonId = course.lastWatchLessonId
    }

    /**
     * When positionIndex is empty, the first group is toggled instead. dataList must not be empty,
     * or the lookup throws.
     */
    fun toggleGroup(position: Int) {
        val k: Int
        k = if (positionIndex.size() != 0) {
            positionIndex[position].groupIndex
        } else {
            0
        }
        val group = dataList[k]
        group.isExpanded = !group.isExpanded
        notifyDataSetChanged()
    }

    /**
     * View type 0 inflates the group header layout, and every other type inflates the lesson row
     * layout.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view = LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_lesson_all_group,
                    parent, false
                )
            GroupHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_lesson_list, parent, false)
            ChildHolder(view)
        }
    }

    /**
     * Views are looked up once in the constructor, so the group layout must contain all three ids.
     */
    class GroupHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var chapterText: TextView = itemView
            .findViewById(R.id.mission_detail_chapter)
        var expandImage: ImageView = itemView
            .findViewById(R.id.image_expand)
        var bottomLine: View = itemView
            .findViewById(R.id.bottom_line)
    }

    /**
     * Every id below must exist in item_lesson_list, or the lookup fails when the holder is
     * created.
     */
    class ChildHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var lessonNum: TextView = itemView
            .findViewById(R.id.lesson_num)
        var lessonTime: TextView = itemView
            .findViewById(R.id.lesson_time)
        var lessonName: TextView = itemView
            .findViewById(R.id.lesson_name)
        var lessonTeacher: TextView = itemView
            .findViewById(R.id.lesson_teacher)
        var downloadFinishIcon: ImageView = itemView
            .findViewById(R.id.download_finish)
        var downloadProgress: TextView = itemView
            .findViewById(R.id.download_progress)
        var lectureButton: TextView = itemView
            .findViewById(R.id.lesson_lecture)
        var notesButton: TextView = itemView
            .findViewById(R.id.lesson_notes)
        var homeworksButton: TextView = itemView
            .findViewById(R.id.lesson_homeworks)
        var watchNumber: TextView = itemView
            .findViewById(R.id.lesson_watch_number)
        var downloadView: View = itemView
            .findViewById(R.id.download)
        var lessonContent: View = itemView
            .findViewById(R.id.lesson_content)
        var divider: View = itemView
            .findViewById(R.id.divider)
        var notesLayout:RelativeLayout = itemView.findViewById(R.id.notes_re)
    }

    /**
     * Shows the homework button when the course allows homework and the lesson has any. The label
     * shows the finished count out of the total, for example 3 and 8, unless the total is 100 or
     * more, in which case a generic tab label is used.
     */
    private fun bindHomeworkEntry(notesLayout: RelativeLayout, homeworksButton: TextView, lesson: YQLesson) {
        // 作业点击框，能否点击课后作业
        val count = lesson.homeworks.size
        if (course.isShowLessonHomeworks && count > 0) {
            notesLayout.visibility = View.VISIBLE
            homeworksButton.visibility = View.VISIBLE

            val text = if (count >= 100) {
                context.getString(R.string.tab_homework)
            } else {
                context.getString(
                    R.string.homework_do_count,
                    lesson.getHomeworkFinishedCount(course), count
                )
            }

            homeworksButton.text = text
        } else {
            // The notes layout keeps whatever visibility the PDF binding gave it.
            homeworksButton.visibility = View.GONE
            notesLayout.visibility = notesLayout.visibility
        }
    }

}
