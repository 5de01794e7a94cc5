/*
 * Shows a bottom-anchored dialog where the user picks a daily question target and, optionally, a
 * daily reminder time. onCreateDialog inflates the layout, then bindViews caches the views, then
 * initPickers seeds the pickers and the reminder switch from MissionSession. bindViews has to run
 * first because initPickers reads the cached view fields. The picker listeners keep
 * selectedQuestionIndex, remindHour and remindMinute in step with the wheels and refresh the
 * label. Confirm saves the target and posts an event, then either requests push permission and
 * calls saveRemindTime, or clears the reminder.
 */
package com.zalravia.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.view.YQNumberPickerView
import com.zalravia.logicprocessor.model.bus.YQRxBusDailyBrushRemind

import app.util.MissionSession
import app.course.player.permission.PermissionManager
import app.event.EventPoster

class YQBrushQuestionTargetDialog : DialogFragment, View.OnClickListener {
    private var remindSwitch: SwitchCompat? = null
    private var questionPicker: YQNumberPickerView? = null
    private var hourPicker: YQNumberPickerView? = null
    private var minutePicker: YQNumberPickerView? = null
    /**
     * Index into questionOptions. It stays at 0 ("100") when the stored target matches no option.
     */
    private var selectedQuestionIndex: Int = DEFAULT_SELECTION
    private var pushDataLayout: ConstraintLayout? = null
    private var targetTimeText: TextView? = null
    private var dividerLine: View? = null
    lateinit var baseActivity: YQBaseActivity
    private val questionOptions: List<String> = listOf("100","200","300","400","500","600","700","800","900","1000")
    private val minuteOptions: List<String> = listOf("00","30")
    /**
     * remindHour and remindMinute hold the current picker choice as text. The saved pair holds the
     * time read from MissionSession and stays empty when none was stored.
     */
    private var remindHour = "19"
    private var remindMinute = "00"
    private var savedRemindHour = ""
    private var savedRemindMinute = ""


    /**
     * Returns the position in minuteOptions, so "30" gives 1. Any other text, such as "15", falls
     * back to 0.
     */
    private fun findMinuteIndex(minute: String): Int {
        var index = 0
        for (i in minuteOptions) {
            if (i == minute) {
                return index
            }
            index++
        }
        return DEFAULT_MINUTE_INDEX
    }

    private fun initPickers() {
        val questionNum: Int = MissionSession.getInstance().getMakeQuestionTarget()
        // Exact numeric match, so a stored target of 300 gives index 2.
        for (i in questionOptions.indices) {
            if (questionOptions[i].toInt() == questionNum) {
                selectedQuestionIndex = i
            }
        }
        questionPicker?.apply {

            setDisplayedValues(questionOptions.toTypedArray())
            minValue = MIN_INDEX
            maxValue = QUESTION_OPTION_COUNT -1
            value = selectedQuestionIndex
            setOnValueChangedListener { picker, oldVal, newVal ->
                onQuestionPickerChanged(picker, oldVal, newVal)
            }

        }
        // An empty push date means no reminder is set, so the switch starts off and the time
        // section and divider start hidden.
        val isPushDateEmpty: Boolean = MissionSession.getInstance().isFreeMissionPushDateEmpty()
        remindSwitch?.isChecked = !isPushDateEmpty
        pushDataLayout?.visibility = if (isPushDateEmpty) View.GONE else View.VISIBLE
        dividerLine?.visibility = if (!isPushDateEmpty) View.VISIBLE else View.GONE
        val hourOptions: MutableList<String> = ArrayList<String>()
        // Builds 24 labels, zero-padding below 10: 0 gives "00", 9 gives "09", 10 gives "10", up
        // to "23".
        for (i in MIN_INDEX until HOURS_PER_DAY) {
            if (i < QUESTION_OPTION_COUNT) {
                hourOptions.add("0$i")
            } else {
                hourOptions.add(i.toString())
            }
        }
        val pushTime: Array<String>? = MissionSession.getInstance().getPushDateParts()
        // Index 0 is the hour and index 1 is the minute. Both the current and saved pairs start
        // from them, so an unchanged confirm skips rescheduling.
        if (pushTime != null) {
            remindHour = pushTime[0]
            remindMinute = pushTime[1]
            savedRemindHour = pushTime[0]
            savedRemindMinute = pushTime[1]
        }
        // hour picker values run from 1 to 24 for the hours 0 to 23
        hourPicker?.apply {
            setDisplayedValues(hourOptions.toTypedArray())
            minValue = MAX_MINUTE_INDEX
            maxValue = HOUR_PICKER_MAX
            value = DEFAULT_HOUR
            // The second assignment wins. With no stored time it is 20, whose label is "19",
            // matching the default remindHour. A stored "07" gives 7 + 1 = 8, whose label is "07".
            value = if (pushTime != null) remindHour.toInt() + MAX_MINUTE_INDEX else DEFAULT_HOUR
            setOnValueChangedListener { picker, oldVal, newVal ->
                onHourPickerChanged(picker, oldVal, newVal)
            }
        }
        minutePicker?.apply {
            setDisplayedValues(minuteOptions.toTypedArray())
            minValue = DEFAULT_MINUTE_INDEX
            maxValue = MAX_MINUTE_INDEX
            value = findMinuteIndex(remindMinute)
            setOnValueChangedListener { picker, oldVal, newVal ->
                onMinutePickerChanged(picker, oldVal, newVal)
            }
        }
        // Needs the switch state set above to pick which text to show.
        updateRemindText()
    }

    private fun onQuestionPickerChanged(picker: YQNumberPickerView, oldVal: Int, newVal: Int) {
        selectedQuestionIndex = newVal
    }

    private fun onHourPickerChanged(picker: YQNumberPickerView, oldVal: Int, newVal: Int) {
        // Converts the 1-based picker value back to an hour without padding, so value 8 gives "7".
        remindHour = (newVal - 1).toString()
        updateRemindText()
    }

    private fun onMinutePickerChanged(picker: YQNumberPickerView, oldVal: Int, newVal: Int) {
        // A position outside minuteOptions falls back to "00".
        try {
            remindMinute = minuteOptions[newVal]
        } catch (e: Exception) {
            remindMinute = "00"
        }
        updateRemindText()
    }

    /**
     * Shows the chosen time while the switch is on, otherwise the generic prompt.
     */
    private fun updateRemindText() {
        if (remindSwitch?.isChecked == true) {
            targetTimeText?.text = getString(R.string.brush_quetion_notify, remindHour, remindMinute)
        } else {
            targetTimeText?.text = getString(R.string.dialog_open_daily_practice_time)
        }
    }

    private fun bindViews(rootView: View) {
        val okBtn = rootView.findViewById<TextView>(R.id.tv_confirm_ok)
        remindSwitch = rootView.findViewById<SwitchCompat>(R.id.switch_open_to_remind)
        questionPicker = rootView.findViewById<YQNumberPickerView>(R.id.picker_question)
        pushDataLayout = rootView.findViewById<ConstraintLayout>(R.id.cl_select_question_push_data)
        hourPicker = rootView.findViewById<YQNumberPickerView>(R.id.picker_push_data_hour)
        minutePicker = rootView.findViewById<YQNumberPickerView>(R.id.picker_push_data_minute)
        targetTimeText = rootView.findViewById<TextView>(R.id.tv_open_daily_target_time)
        dividerLine = rootView.findViewById<View>(R.id.tv_line_5)
        okBtn.setOnClickListener(this)
        rootView.findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        rootView.findViewById<LinearLayout>(R.id.ll_switch_open_to_remind).setOnClickListener(this)
    }

    /**
     * An out-of-range index or an unparsable option is only printed, and the stored target is left
     * as it was.
     */
    private fun saveQuestionCount() {
        try {
            val count: String = questionOptions.get(selectedQuestionIndex)
            MissionSession.getInstance().saveMakeQuestionTarget(count.toInt())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs from the permission callback. When the chosen time equals the stored one, it dismisses
     * without rescheduling. Otherwise it passes both the old and new times to MissionSession, then
     * shows the new time in a toast.
     */
    fun saveRemindTime() {
        if (remindHour == savedRemindHour && remindMinute == savedRemindMinute) {
            dismissAllowingStateLoss()
            return
        }
        MissionSession.getInstance().scheduleMapPracticeReminder(savedRemindHour, savedRemindMinute, remindHour, remindMinute)
        Toast.makeText(baseActivity, getString(R.string.brush_quetion_notify, remindHour, remindMinute), Toast.LENGTH_SHORT).show()
        dismissAllowingStateLoss()
    }

    /**
     * The no-argument constructor lets the framework recreate the fragment. baseActivity is then
     * filled in by onAttach.
     */
    constructor() : super()

    constructor(activity: YQBaseActivity) : super() {
        baseActivity = activity
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Overwrites any activity given to the constructor. It throws ClassCastException if the
        // host is not a YQBaseActivity.
        baseActivity = context as YQBaseActivity
    }

    override fun onClick(v: View?) {
        // A null view throws here.
        when (v!!.id) {
            R.id.iv_close -> dismissAllowingStateLoss()
            // Tapping the row flips the switch and shows or hides the time section and divider to
            // match.
            R.id.ll_switch_open_to_remind -> {

                if (remindSwitch?.isChecked == true) {
                    pushDataLayout?.setVisibility(View.GONE)
                    dividerLine?.visibility = View.GONE
                    remindSwitch?.isChecked = false
                } else {
                    pushDataLayout?.setVisibility(View.VISIBLE)
                    dividerLine?.visibility = View.VISIBLE
                    remindSwitch?.isChecked = true
                }
                updateRemindText()
            }
            R.id.tv_confirm_ok -> {
                saveQuestionCount()
                EventPoster.getInstance().postDailyBrushRemind(YQRxBusDailyBrushRemind())
                // Only an enabled reminder asks for push permission. The time is saved only in
                // onDone, and the dialog stays open until then.
                if (remindSwitch?.isChecked == true) {
                    PermissionManager.getInstance().requestPush(baseActivity, LOGIN_REQUEST_TYPE,
                        object : PermissionManager.SceneCallback {
                        override fun onDone() {
                            saveRemindTime()
                        }

                        override fun onChoice(choice: Int) {
                        }
                    })
                } else {
                    // Passing null for the new time, with the previously stored time, turns the
                    // reminder off.
                    MissionSession.getInstance().scheduleMapPracticeReminder(savedRemindHour, savedRemindMinute, null, null)
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val mExitDialog: Dialog?
        val builder: AlertDialog.Builder = AlertDialog.Builder(baseActivity, R.style.BottomTranslucentDialog)
        var rootView: View
        // Any failure while inflating, binding or seeding the pickers is printed. The dialog stays
        // null, and the !! below then throws.
        mExitDialog = try {
            rootView = LayoutInflater.from(baseActivity).inflate(R.layout.dialog_brush_question_target, null)
            bindViews(rootView)
            initPickers()
            builder.setView(rootView)
            val dialog = builder.create()
            dialog.setCanceledOnTouchOutside(true)
            dialog
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        return mExitDialog!!
    }

    override fun onResume() {
        super.onResume()
        // On every resume, stretches the window to the full display width and pins it to the
        // bottom. A dialog without a window throws on the !!.
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window!!
            val windowsManager = window.windowManager
            val display = windowsManager.getDefaultDisplay()
            val layoutParams = window.attributes
            layoutParams.width = display.width
            layoutParams.gravity = Gravity.BOTTOM
            window.attributes = layoutParams
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val MIN_INDEX = 0
        const val HOURS_PER_DAY = 24
        const val QUESTION_OPTION_COUNT = 10
        const val DEFAULT_MINUTE_INDEX = 0
        const val MAX_MINUTE_INDEX = 1
        const val HOUR_PICKER_MAX = 24
        const val DEFAULT_HOUR = 20
        const val LOGIN_REQUEST_TYPE = 2
        const val DEFAULT_SELECTION = 0
    }
}
