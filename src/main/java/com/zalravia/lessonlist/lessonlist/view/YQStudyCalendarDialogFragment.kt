/*
 * Shows a full-screen dialog that lists study-calendar entries and reports the start time of the
 * entry the user taps. onSetup copies the counts and the calendar list from the arguments bundle
 * into fields. bindViews looks up the views and calls refreshContent, which reads those fields to
 * show either the empty layout or the two day-count labels and a list adapter. A tap on an entry
 * reaches onItemClick, which passes the entry's startTime to callBack and closes the dialog.
 */
package com.zalravia.lessonlist.lessonlist.view

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.TextSpanUtils
import app.util.ViewStyler
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalravia.R
import com.zalravia.base.dialog.YQBaseDialogFragment
import com.zalravia.lessonlist.lessonlist.adapter.YQStudyCalendarAdapter
import com.zalravia.logicprocessor.model.course.YQStudyCalendar
import com.zalravia.logicprocessor.model.course.YQStudyCalendarBean

class YQStudyCalendarDialogFragment : YQBaseDialogFragment(), View.OnClickListener, YQStudyCalendarAdapter.StudyTaskCallback {

    /**
     * Receives the startTime of the tapped entry; the dialog dismisses itself right after calling
     * it.
     */
    interface DateSelectListener {
        fun onDateSelected(time: Long)
    }

    var courseId: Int = 0
    var completedPlanDay: Int = 0
    var customizedPlan: Int = 0
    var studyCalendars: ArrayList<YQStudyCalendar> = arrayListOf()
    /**
     * Nothing in this class assigns it, so the host must set it before an entry is tapped, or
     * onItemClick throws UninitializedPropertyAccessException.
     */
    lateinit var callBack: DateSelectListener
    lateinit var recyclerView: RecyclerView
    lateinit var daysOfCustomizedPlan: TextView
    lateinit var completedPlan: TextView
    lateinit var contentScrollView: ScrollView
    lateinit var emptyView: LinearLayout

    override fun bindViews(holder: DialogViewHolder?, fragment: YQBaseDialogFragment?) {
        setShowBottom(true)
        setAllScreen(true)

        if (null != holder) {
            recyclerView = holder.getView(R.id.rv_study_plan_calendar)
            // LinearLayoutManager defaults to a vertical list, and the adapter set in
            // refreshContent needs a layout manager before it can lay out items.
            recyclerView.layoutManager = LinearLayoutManager(hostContext)
            daysOfCustomizedPlan = holder.getView(R.id.tv_days_of_customized_plan)
            completedPlan = holder.getView(R.id.tv_completed_plan)
            holder.setOnClick(R.id.rl_content, this)
            holder.setOnClick(R.id.cancel, this)
            emptyView = holder.getView(R.id.ll_empty)
            contentScrollView = holder.getView(R.id.sc_content)
        }
        refreshContent()

    }

    fun refreshContent() {
        // An empty list, including one left empty because the argument was absent, shows only the
        // empty layout, and the day labels and adapter are then left untouched.
        if (studyCalendars.size == 0) {
            emptyView.visibility = View.VISIBLE
            contentScrollView.visibility = View.GONE
        } else {
            // The styled range starts at the digit count of the number and ends one past it: for
            // customizedPlan = 30 the range is 2 to 3, passed with scale 0.44f and the resolved
            // theme color.
            daysOfCustomizedPlan!!.setText(
                TextSpanUtils.getInstance().applySizeColorTail(
                    hostContext,
                    getString(R.string.plan_day, customizedPlan.toString()),
                    customizedPlan.toString().length,
                    customizedPlan.toString().length + 1,
                    0.44f,
                    ViewStyler.getInstance().resolveAttrValue(
                        hostContext,
                        R.attr.color_666666_a0a0a0
                    )
                )
            )
            completedPlan.setText(
                TextSpanUtils.getInstance().applySizeColorTail(
                    hostContext,
                    getString(R.string.plan_day, completedPlanDay.toString()),
                    completedPlanDay.toString().length,
                    completedPlanDay.toString().length + 1,
                    0.44f,
                    ViewStyler.getInstance().resolveAttrValue(
                        hostContext,
                        R.attr.color_666666_a0a0a0
                    )
                )
            )
            // A new adapter is built on each call, so calling refreshContent again after
            // studyCalendars changes replaces the list; this fragment is registered as its
            // StudyTaskCallback.
            val studyCalendarAdapter = YQStudyCalendarAdapter(studyCalendars)
            recyclerView.adapter = studyCalendarAdapter
            studyCalendarAdapter.setStudyTaskCallback(this)

        }

    }

    override fun getLayoutId() = R.layout.dialog_study_calendar

    override fun onDestroyView() {
        super.onDestroyView();
    }

    override fun onSetup(savedInstanceState: Bundle?) {
        super.onSetup(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            // Bundle.getInt returns 0 for a missing key, so an absent count shows as 0 in its
            // label.
            courseId = arguments.getInt("INTENT_COURSE_ID")
            completedPlanDay = arguments.getInt("INTENT_COMPLETED_PLAN_DAY")
            customizedPlan = arguments.getInt("INTENT_CUSTOMIZED_PLAN")
            // If the calendar list key is absent the getter returns null, and the list stays
            // empty.
            studyCalendars = arguments.getParcelableArrayList<YQStudyCalendar>("INTENT_STUDY_CALENDAR") ?: arrayListOf()

        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_content, R.id.cancel -> dismiss()

        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

        if (adapter != null) {
            // The item is cast to YQStudyCalendarBean; an item of another type throws
            // ClassCastException here, before callBack runs.
            val dateTimeBean = adapter.getItem(position) as YQStudyCalendarBean
            callBack.onDateSelected(dateTimeBean.startTime)
        }
        // Runs whether or not an adapter was passed, so a null adapter closes the dialog without a
        // callback.
        dismiss()
    }
}
