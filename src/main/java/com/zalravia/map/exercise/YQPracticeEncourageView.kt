/*
 * Decides, after each answered objective question, whether to fill an encouragement banner with an
 * icon and styled text. showEncouragement is the entry point: it records the first practice day,
 * drops wrong answers, tries the milestone banner and then falls back to the difficulty banner.
 * Both banners keep state in MmkvPrefs: a running correct-answer count, a daily show counter and
 * that counter's day key. The day start and the new-user flag are fixed when the view is built.
 */
package com.zalravia.map.exercise

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.logicprocessor.model.mission.YQQuestion
import app.util.AppRuntime
import app.util.AppSettings
import app.util.MmkvPrefs
import app.util.TextSpanUtils as TextStyler
import app.util.TimeUtils
import app.user.UserSession

class YQPracticeEncourageView : LinearLayout {
    constructor(context: Context) : super(context) {
        // Only a YQBaseActivity context is kept, and the banner text below uses activity!!, so the
        // view must be built with one before any banner is filled.
        if (context is YQBaseActivity) {
            activity = context
        }
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (context is YQBaseActivity) {
            activity = context
        }
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        if (context is YQBaseActivity) {
            activity = context
        }
        initViews()
    }

    private fun initViews() {
        val view = inflate(context, R.layout.layout_practice_good_job, null)
        imageView = view.findViewById(R.id.imageView)
        textView = view.findViewById(R.id.textView)
        // The default of 0 means no practice day has been recorded yet; showEncouragement writes
        // today's start over it on the first question.
        firstBrushTime = MmkvPrefs.getInstance().getLongOrDefault(NEW_USER_BRUSH_FIRST_TIME_KEY, 0)
        addView(view)
    }

    /**
     * 展示鞭策语
     */
    private fun showCorrectEncourage(): Boolean {
        if (!newUserEnabled) {
            return false
        }
        // Passes only on the day the first question was answered, compared with the day start
        // captured when this view was created.
        if (firstBrushTime != todayStartTime) {  //非首次刷题，不展示
            return false
        }

        var questionCorrectCount = MmkvPrefs.getInstance().getInt(NEW_USER_CORRECT_TIMES_KEY)
        // The count is raised and saved on every call that reaches this line, before the
        // thresholds are checked, and nothing in this class resets it.
        MmkvPrefs.getInstance().putInt(NEW_USER_CORRECT_TIMES_KEY, ++questionCorrectCount)
        //刷题小助手  top50:30  top30:50  top10:120
        if (questionCorrectCount < top50CorrectQuestionCount) {
            return false
        }

        val top: Int
        // Shows only at the exact thresholds: with default counts, the 30th correct answer gives
        // 50, the 50th gives 70 and the 120th gives 90, while the 31st or 121st gives 0 and
        // returns false.
        top = if (questionCorrectCount == top50CorrectQuestionCount) {
            50
        } else if (questionCorrectCount == top30CorrectQuestionCount) {
            70
        } else if (questionCorrectCount == top10CorrectQuestionCount) {
            90
        } else {
            0
        }
        if (top == 0) {
            return false
        }

        //通用鞭策语
        imageView!!.setImageResource(R.drawable.ic_toast_that_great)
        // Formats top into the string resource and styles it with 13, 16 and a color resource.
        textView!!.text = TextStyler.getInstance().applyColorSizeBold(
            activity,
            activity!!.getString(R.string.practice_great_encourage, top),
            13,
            16,
            R.color.color_ffad04
        )
        return true
    }

    /**
     * 展示很困难
     */
    private fun showDifficultEncourage(question: YQQuestion): Boolean {
        // Keeps answerNumber above zero before it is used as the divisor below.
        if (question.answerNumber <= 0) {
            return false
        }
        if (question.answerNumber <= 0 && question.correctNumber <= 0) {
            return false
        }

        // Percentage of recorded answers that were correct; 20 correct out of 100 gives 20, which
        // passes the below-30 check, and the banner then shows 100 - 20 = 80.
        val correctRate: Int = AppRuntime.getInstance().divideToInt(question.correctNumber * 100, question.answerNumber)
        if (correctRate >= 30) {
            return false
        }

        //已展示过则不再展示
        if (hasShowDifficult){
            return false
        }
        //每日只展示3次
        var show_times: Int = MmkvPrefs.getInstance().getIntOrDefault(DIFFICULT_SHOW_TIMES_KEY, 1)
        val todaySameZeroTime: Boolean = todayStartTime == MmkvPrefs.getInstance().getLong(DIFFICULT_SHOW_TIMES_TODAY_ZERO_TIME_KEY)
        if (show_times > 3 && todaySameZeroTime) {
            return false
        }
        // When the stored day key differs from today, counting restarts at 1 and today's start is
        // saved, so the first show of a new day stores 2.
        if (!todaySameZeroTime) { //新的自然日
            show_times = 1
            MmkvPrefs.getInstance().putInt(DIFFICULT_SHOW_TIMES_KEY, 1)
            MmkvPrefs.getInstance().putLong(
                DIFFICULT_SHOW_TIMES_TODAY_ZERO_TIME_KEY,
                todayStartTime
            )
        }
        //今日展示次数+1；
        MmkvPrefs.getInstance().putInt(DIFFICULT_SHOW_TIMES_KEY, show_times + 1)

        imageView!!.setImageResource(R.drawable.ic_toast_too_strong)
        textView!!.text = TextStyler.getInstance().applyColorSizeBold(
            activity, activity!!.getString(R.string.practice_good_encourage, 100 - correctRate), 13, 16,
            R.color.color_ffad04
        )
        return true
    }

    /**
     * Returns true only when one of the two banners has filled the image and text.
     */
    fun showEncouragement(question: YQQuestion?): Boolean {
        if (question == null) {
            return false
        }
        if (question.isSubjective) {
            return false
        }

        // Runs before the correctness check, so the first question fixes the practice day whatever
        // its outcome.
        if (firstBrushTime == 0L) {
            firstBrushTime = todayStartTime
            MmkvPrefs.getInstance().putLong(NEW_USER_BRUSH_FIRST_TIME_KEY, firstBrushTime)
        }

        //答错题目，不鞭策
        if (!question.isCorrect(19)) {
            return false
        }

        //高频鞭策
        if (showCorrectEncourage()) {
            return true
        }

        //困难鞭策
        if (showDifficultEncourage(question)) {
            // Set here rather than inside showDifficultEncourage, so the difficulty banner shows
            // at most once per view instance, on top of the daily limit.
            hasShowDifficult = true
            return true
        }
        return false
    }

    /**
     * top10  120  12
     * top50  30   3
     * top30  50   5
     */
    private val top10CorrectQuestionCount: Int
        get() {
            val isTestEnv: Boolean = AppSettings.getInstance().isTestEnvironment
            if (isTestEnv) {
                // In the test environment, host type 0 or 2 keeps the default counts; any other
                // value, including the -1 used when the key is missing, switches to the small test
                // counts of 12, 5 and 3.
                val typeOfApi: Int = MmkvPrefs.getInstance().getIntOrDefault("PREFERENCE_TYPE_OF_API_HOST", -1)
                val top10CorrectQuestionCount: Int
                top10CorrectQuestionCount = if (typeOfApi == 0 || typeOfApi == 2) {
                    TOP10_COUNT_DEFAULT
                } else {
                    TOP10_COUNT_TEST_HOST
                }
                return top10CorrectQuestionCount
            } else {
                return TOP10_COUNT_DEFAULT
            }
        }

    /**
     * Same host-based choice as the top10 getter, giving 50 or 5; it reads the preferences on
     * every access.
     */
    private val top30CorrectQuestionCount: Int
        get() {
            val isTestEnv: Boolean = AppSettings.getInstance().isTestEnvironment
            if (isTestEnv) {
                val typeOfApi: Int = MmkvPrefs.getInstance().getIntOrDefault("PREFERENCE_TYPE_OF_API_HOST", -1)
                val top30CorrectQuestionCount: Int
                top30CorrectQuestionCount = if (typeOfApi == 0 || typeOfApi == 2) {
                    TOP30_COUNT_DEFAULT
                } else {
                    TOP30_COUNT_TEST_HOST
                }
                return top30CorrectQuestionCount
            } else {
                return TOP30_COUNT_DEFAULT
            }
        }

    /**
     * Same host-based choice again, giving 30 or 3; this is the lower bound checked first in
     * showCorrectEncourage.
     */
    private val top50CorrectQuestionCount: Int
        get() {
            val isTestEnv: Boolean = AppSettings.getInstance().isTestEnvironment
            val top50CorrectQuestionCount: Int
            if (isTestEnv) {
                val typeOfApi: Int = MmkvPrefs.getInstance().getIntOrDefault("PREFERENCE_TYPE_OF_API_HOST", -1)
                top50CorrectQuestionCount = if (typeOfApi == 0 || typeOfApi == 2) {
                    TOP50_COUNT_DEFAULT
                } else {
                    TOP50_COUNT_TEST_HOST
                }
            } else {
                top50CorrectQuestionCount = TOP50_COUNT_DEFAULT
            }
            return top50CorrectQuestionCount
        }

    /**
     * This initializer runs before any constructor body, so the assignment made in the constructor
     * is the value that stays.
     */
    private var activity: YQBaseActivity? = null

    /**
     * Set by showEncouragement after a difficulty banner and checked before the next one; nothing
     * in this class clears it.
     */
    var hasShowDifficult: Boolean = false
    private lateinit var textView: TextView
    private lateinit var imageView: ImageView
    private var firstBrushTime: Long = 0L

    /**
     * Both values are read once, at construction, so a view kept into a later day still compares
     * against the day it was created.
     */
    private val todayStartTime: Long = TimeUtils.getInstance().getDayStartSeconds()
    private val newUserEnabled: Boolean = UserSession.getInstance().isWithin7Days()

    companion object {
        const val NEW_USER_CORRECT_TIMES_KEY : String = "KEY_NEW_USER_CORRECT_TIMES"
        const val NEW_USER_BRUSH_FIRST_TIME_KEY : String = "KEY_NEW_USER_BRUSH_QUESTION_FIRST_TIME"

        const val DIFFICULT_SHOW_TIMES_KEY : String = "KEY_DIFFICULT_SHOW_TIMES"  //困难鞭策每日展示次数
        const val DIFFICULT_SHOW_TIMES_TODAY_ZERO_TIME_KEY : String = "KEY_DIFFICULT_SHOW_TIMES_TODAY_ZERO_TIME"

        const val TOP10_COUNT_DEFAULT = 120
        const val TOP30_COUNT_DEFAULT = 50
        const val TOP50_COUNT_DEFAULT = 30

        const val TOP10_COUNT_TEST_HOST = 12
        const val TOP30_COUNT_TEST_HOST = 5
        const val TOP50_COUNT_TEST_HOST = 3

        const val TOP50_COUNT_FALLBACK = 30
    }
}
