/*
 * Drives the assessment card on the mine page. observeLatestAssess loads the latest result into
 * userAssess, and bindAssessState sets visibility, texts, trend colours and the red dot from its
 * status. When rendering finds the weekly gate open, requestStartAssess asks for a new assessment,
 * stores its id, creates the Handler and starts polling. scheduleNextTick posts observeViewModel
 * after the delay for tick count[0], and each detail response either ends polling and reloads the
 * result or schedules the next tick. Timing and red-dot flags are kept in PreferenceStore under
 * keys that include the user id.
 */
package app.mine

import android.os.Handler
import android.text.Spanned
import android.text.TextUtils
import android.util.SparseArray
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.core2.error.ApiError
import app.user.UserSession
import app.util.NetworkHelper
import app.util.PreferenceStore
import app.util.TextSpanUtils
import app.util.TimeUtils
import app.util.ViewStyler
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.homeactivity.viwemodel.YQMineViewModel
import com.zalravia.logicprocessor.model.user.YQAssessDetailModel
import com.zalravia.logicprocessor.model.user.YQStartAssessModel
import com.zalravia.logicprocessor.model.user.YQUserAssessModel

class MineAssessCard(
    rootView: View,
    rlAssessLine: View,
    activity: YQBaseActivity,
    viewModel: YQMineViewModel,
    clickCallBack: AssessClickListener
) {
    /**
     * Card container; its click hands the loaded userAssess to clickCallBack and does nothing
     * while none is loaded yet.
     */
    var rlMineAssess: RelativeLayout
    /**
     * Stays null until requestStartAssess gets a response, so scheduleNextTick posts nothing
     * before an assessment has been started.
     */
    var handler: Handler? = null
    /**
     * One-element array used as the mutable tick index; it starts at 1, keys transferMap, and is
     * set to OVER_MAX_COUNT to end polling.
     */
    val count = intArrayOf(1)
    /**
     * Maps a tick index to the delay before that poll; scheduleNextTick reads it with the index
     * current at posting time.
     */
    var transferMap: SparseArray<Long>
    private var tvCreateTime: TextView
    private var vRedDot: View
    private var tvCorrectRate: TextView
    private var tvSpeed: TextView
    private var llNotFound: LinearLayout
    private var llLabelResult: LinearLayout
    private var vCorrectRateStatus: View
    private var vSpeedStatus: View
    var activity: YQBaseActivity
    var rootView: View
    var viewModel: YQMineViewModel
    var rlAssessLine: View
    var clickCallBack: AssessClickListener

    init {
        this.rootView = rootView
        rlMineAssess = rootView.findViewById(R.id.rl_mine_assess)
        rlMineAssess.setOnClickListener { v: View? ->
            val assess = userAssess ?: return@setOnClickListener
            this.clickCallBack.onAssessSelected(assess)
        }
        this.activity = activity
        this.rlAssessLine = rlAssessLine
        transferMap = SparseArray()
        // Ticks 1 to 6 wait 0 ms, then 1, 3, 5 and 10 minutes and an hour, as on the mine page.
        transferMap.put(1, 0L)
        transferMap.put(2, 60 * 1000L)
        transferMap.put(3, 180 * 1000L)
        transferMap.put(4, 300 * 1000L)
        transferMap.put(5, 10 * 60 * 1000L)
        transferMap.put(6, 60 * 60 * 1000L)
        tvCreateTime = rootView.findViewById(R.id.tv_assess_create_time)
        vRedDot = rootView.findViewById(R.id.v_assess_red_dot)
        tvCorrectRate = rootView.findViewById(R.id.tv_assess_correct_rate)
        tvSpeed = rootView.findViewById(R.id.tv_assess_speed)
        llNotFound = rootView.findViewById(R.id.ll_assess_answer_records_not_found)
        llLabelResult = rootView.findViewById(R.id.ll_assess_label_result)
        vCorrectRateStatus = rootView.findViewById(R.id.v_assess_correct_rate_status)
        vSpeedStatus = rootView.findViewById(R.id.v_assess_speed_status)
        this.viewModel = viewModel
        this.clickCallBack = clickCallBack
        rootView.findViewById<View>(R.id.divide_line_assess).setVisibility(View.GONE)
        val ivAssess = rootView.findViewById<ImageView>(R.id.iv_assess)
        ivAssess.setImageResource(
            ViewStyler.getInstance().resolveAttrValue(activity, R.attr.ic_assess_default_plan_b).resourceId
        )
    }

    /** 按 transferMap 中的间隔延时再次拉取测评结果 */
    private fun scheduleNextTick() {
        // Posts only while count is below 6, so ticks 1 to 5 use delays of 0, 1, 3, 5 and 10
        // minutes. The runnable polls and then increments count, so a first call with count 1
        // polls at once and the following schedule uses count 2, a 60000 ms delay.
        if (count[0] < TRANSFER_MAP_LENGTH) {
            handler?.postDelayed(Runnable {
                // Skips a tick already posted once count has passed OVER_MAX_COUNT.
                if (count[0] > OVER_MAX_COUNT) return@Runnable
                observeViewModel()
                count[0]++
            }, transferMap.get(count[0]))
        }
    }

    /**
     * One poll: requests the assessment detail and registers observers on the result and on
     * assessError; either path decides whether to schedule the next tick.
     */
    private fun observeViewModel() {
        viewModel.fetchAssessDetail()
            .observe(activity, androidx.lifecycle.Observer { yqAssessDetailModel: YQAssessDetailModel? ->
                val currentId = yqAssessDetailModel!!.getUserAssessDetail().getId()

                // Polling ends when the detail belongs to a different assessment than the one on
                // the card and its evaluation status is 2 or 4; any other response keeps polling.
                if (!TextUtils.equals(currentId, userAssess?.getUserAssessId())
                    && (yqAssessDetailModel.getEvaluationStatus() == EVALUATED_BETTER_THAN_PREVIOUS || yqAssessDetailModel.getEvaluationStatus() == EVALUATION_COMPLETED)
                ) {
                    // Clearing the per-user flag makes the red dot visible on the next render, and
                    // the stored create time feeds the one-hour check in bindAssessState.
                    PreferenceStore.getInstance()
                        .putBoolean("ASSESS_RED_DOT" + UserSession.getInstance().id, false)
                    PreferenceStore.getInstance().putLong(
                        "LAST_START_ASSESS_TIME" + UserSession.getInstance().id,
                        yqAssessDetailModel.getUserAssessDetail().getCreateTime()
                    )
                    observeLatestAssess()
                    // 10 is not below TRANSFER_MAP_LENGTH, so later scheduleNextTick calls post
                    // nothing.
                    count[0] = OVER_MAX_COUNT
                } else {
                    scheduleNextTick()
                }
            })

        // Errors are reported through the activity and still advance the schedule, so failures
        // also use up ticks.
        viewModel.assessError.observe(activity, androidx.lifecycle.Observer { apiError: ApiError? ->
            activity.handleApiError(activity, apiError)
            scheduleNextTick()
        })
    }

    /**
     * Starts a new assessment for getToDetailAssessId, or for an empty id when there is no
     * assessment or that id is null.
     */
    private fun requestStartAssess() {
        var assessId = ""
        if (userAssess != null) {
            assessId = userAssess!!.getToDetailAssessId() ?: ""
        }
        viewModel.startAssess(assessId)
            .observe(activity, androidx.lifecycle.Observer { yqStartAssessModel: YQStartAssessModel? ->
                PreferenceStore.getInstance().putString("USER_ASSESS_ID", yqStartAssessModel!!.getUserAssessId())
                // The new Handler binds to the calling thread's looper; the response id has just
                // been saved under USER_ASSESS_ID.
                handler = Handler()
                scheduleNextTick()
            })
    }

    /**
     * Each emission replaces userAssess and re-renders the card; polling calls this again once a
     * newer result is ready.
     */
    fun observeLatestAssess() {
        viewModel.fetchAssessResult()
            .observe(activity, androidx.lifecycle.Observer { assessModel: YQUserAssessModel? ->
                userAssess = assessModel
                bindAssessState()
            })
    }

    /**
     * Null until the first result arrives; clicks and bindAssessState ignore the card while it is
     * null.
     */
    private var userAssess: YQUserAssessModel? = null

    /** 根据已拉取的 [userAssess] 刷新首页测评卡片 */
    private fun bindAssessState() {
        if (userAssess == null) return
        val userAssessId = userAssess?.getUserAssessId()
        // A changed id resets the red-dot flag so the dot shows again. A null id never equals the
        // stored string, so it also resets the flag.
        val oldAssessId = PreferenceStore.getInstance().getString2("ASSESS_CHANGE_ID", "")
        if (!userAssessId.equals(oldAssessId)) {
            PreferenceStore.getInstance().putBoolean("ASSESS_RED_DOT" + UserSession.getInstance().id, false)
        }
        var assessCreateTime: String = ""
        var assessCorrectRate: String = ""
        var assessSpeed: String = ""
        // A null status, or any value outside the listed ones, blanks all three texts; the empty
        // strings then leave the rate and speed views unchanged below.
        val status = userAssess?.getAssessStatus()
        if (status == null) {
            assessCreateTime = ""
            assessCorrectRate = ""
            assessSpeed = ""
        } else when (status) {
            ASSESS_STATUS_HAS_HISTORY -> {
                rlMineAssess.setVisibility(View.VISIBLE)
                rlAssessLine.setVisibility(View.VISIBLE)
                llLabelResult.setVisibility(View.VISIBLE)
                llNotFound.setVisibility(View.GONE)
                assessCreateTime =
                    activity.getString(R.string.assess_create_time, userAssess?.getAssessCreateTime())
                assessCorrectRate = activity.getString(
                    R.string.assess_correct_rate,
                    userAssess?.getAssessCorrectRate().toString()
                )
                assessSpeed = activity.getString(
                    R.string.assess_speed,
                    userAssess?.getAssessSpeed().toString()
                )
                // The red dot is visible while the per-user flag reads false and is hidden only
                // once it reads true.
                vRedDot.setVisibility(
                    if (PreferenceStore.getInstance()
                            .getBoolean2("ASSESS_RED_DOT" + UserSession.getInstance().id, false)
                    ) View.GONE else View.VISIBLE
                )
                // Argument 0 asks for the correct-rate trend and 1 for the speed trend.
                vCorrectRateStatus.setBackgroundResource(resolveAssessColor(0))
                vCorrectRateStatus.setVisibility(View.VISIBLE)
                vSpeedStatus.setBackgroundResource(resolveAssessColor(1))
                vSpeedStatus.setVisibility(View.VISIBLE)
            }
            ASSESS_STATUS_NO_HISTORY -> {
                llLabelResult.setVisibility(View.VISIBLE)
                llNotFound.setVisibility(View.GONE)
                rlMineAssess.setVisibility(View.VISIBLE)
                rlAssessLine.setVisibility(View.VISIBLE)
                assessCreateTime = activity.getString(R.string.not_assess_history)
                vRedDot.setVisibility(
                    if (PreferenceStore.getInstance()
                            .getBoolean2("ASSESS_RED_DOT" + UserSession.getInstance().id, false)
                    ) View.GONE else View.VISIBLE
                )
                assessCorrectRate = activity.getString(R.string.assess_history_correct_rate_empty)
                assessSpeed = activity.getString(R.string.assess_history_speed_empty)
            }
            // No history at all hides the card and its separator line.
            DONT_HAVE_HISTORY -> {
                rlMineAssess.setVisibility(View.GONE)
                rlAssessLine.setVisibility(View.GONE)
                assessCreateTime = ""
                assessCorrectRate = ""
                assessSpeed = ""
            }
            // Completed but without results: the not-found block replaces the rate and speed
            // labels.
            EVALUATION_COMPLETED -> {
                rlMineAssess.setVisibility(View.VISIBLE)
                rlAssessLine.setVisibility(View.VISIBLE)
                vRedDot.setVisibility(
                    if (PreferenceStore.getInstance()
                            .getBoolean2("ASSESS_RED_DOT" + UserSession.getInstance().id, false)
                    ) View.GONE else View.VISIBLE
                )
                llNotFound.setVisibility(View.VISIBLE)
                llLabelResult.setVisibility(View.GONE)
                assessCreateTime =
                    activity.getString(R.string.assess_create_time, userAssess?.getAssessCreateTime())
                assessCorrectRate = ""
                assessSpeed = ""
            }
            // In progress shows placeholder rate and speed texts and leaves the red dot as it was.
            ASSESS_IN_PROGRESS -> {
                rlMineAssess.setVisibility(View.VISIBLE)
                rlAssessLine.setVisibility(View.VISIBLE)
                llLabelResult.setVisibility(View.VISIBLE)
                llNotFound.setVisibility(View.GONE)
                assessCreateTime = activity.getString(R.string.assess_under_evaluation)
                assessCorrectRate = activity.getString(R.string.assess_history_correct_rate_empty)
                assessSpeed = activity.getString(R.string.assess_history_speed_empty)
            }
            EVALUATION_VIEWED -> {
                rlMineAssess.setVisibility(View.VISIBLE)
                rlAssessLine.setVisibility(View.VISIBLE)
                llLabelResult.setVisibility(View.VISIBLE)
                llNotFound.setVisibility(View.GONE)
                assessCreateTime =
                    activity.getString(R.string.assess_create_time, userAssess?.getAssessCreateTime())
                assessCorrectRate = activity.getString(
                    R.string.assess_correct_rate,
                    userAssess?.getAssessCorrectRate().toString()
                )
                assessSpeed = activity.getString(
                    R.string.assess_speed,
                    userAssess?.getAssessSpeed().toString()
                )
                vRedDot.setVisibility(
                    if (PreferenceStore.getInstance()
                            .getBoolean2("ASSESS_RED_DOT" + UserSession.getInstance().id, false)
                    ) View.GONE else View.VISIBLE
                )
            }
            else -> {
                assessCreateTime = ""
                assessCorrectRate = ""
                assessSpeed = ""
            }
        }
        // Visitors never see the red dot, whatever the status set.
        if (activity.isVisitor) {
            vRedDot.setVisibility(View.GONE)
        }

        tvCreateTime.setText(assessCreateTime)
        val typedValue = TypedValue()
        val theme = activity.getTheme()
        // Theme colour handed to the span helper for both labels.
        theme.resolveAttribute(R.attr.color_666666_a0a0a0, typedValue, true)
        var textSpan: Spanned
        // The span covers indices KEY_ZERO to length - 1, so a 12-character label gets 0 to 11.
        if (assessCorrectRate.length > 0) {
            textSpan = TextSpanUtils.getInstance().applyColorAndLargeSize(
                activity,
                assessCorrectRate,
                KEY_ZERO,
                assessCorrectRate.length - 1,
                typedValue
            )
            tvCorrectRate.setText(textSpan)
        }
        if (assessSpeed.length > 0) {
            textSpan = TextSpanUtils.getInstance().applyColorAndLargeSize(
                activity,
                assessSpeed,
                KEY_ZERO,
                assessSpeed.length - 1,
                typedValue
            )
            tvSpeed.setText(textSpan)
        }

        // Millis of the last automatic start, stored per user under the id followed by "week"; 0
        // when nothing is stored.
        val lastAssessTime = PreferenceStore.getInstance()
            .getLong2("${UserSession.getInstance().id}week", 0L)
        val curTime = TimeUtils.getInstance()
            .secondsToMillis(TimeUtils.getInstance().currentServerTime)
        val isWithinSixDays =
            TimeUtils.getInstance().isWithinSixDays(lastAssessTime, curTime)
        val hasHistory = userAssess != null && userAssess!!.assessHistoryNotEmpty()
        // A new assessment starts only when four conditions all hold: the last automatic start is
        // not within six days, history exists, the network is up, and the last detail create time
        // is over an hour from server time.
        if (!isWithinSixDays && hasHistory && NetworkHelper.isNetworkAvailable()
            && TimeUtils.getInstance().isOverOneHourApart(
                PreferenceStore.getInstance().getLong2(
                    "LAST_START_ASSESS_TIME" + UserSession.getInstance().id, 0L
                ),
                TimeUtils.getInstance().getCurrentServerTime()
            )
        ) {
            // Recording the start first means a re-render within six days does not start another
            // assessment.
            PreferenceStore.getInstance().putLong(
                "${UserSession.getInstance().id}week",
                TimeUtils.getInstance().secondsToMillis(
                    TimeUtils.getInstance().getCurrentServerTime()
                )
            )
            requestStartAssess()
        }
    }

    /**
     * Maps the trend for metric index assessStatus to a theme resource: 1 rise, 3 unchanged, 2
     * decline. Any other value, or no assessment, leaves the TypedValue unresolved and returns 0.
     */
    private fun resolveAssessColor(assessStatus: Int): Int {
        val assessCurrentStatus = userAssess?.getAssessStatus(assessStatus)
        var rValue = TypedValue()
        when (assessCurrentStatus) {
            ASSESS_STATUS_RISE -> activity.getTheme().resolveAttribute(R.attr.fra_mine_assess_rise, rValue, true)
            ASSESS_STATUS_SAME -> activity.getTheme().resolveAttribute(R.attr.fra_mine_assess_unchanged, rValue, true)
            ASSESS_STATUS_DOWN -> activity.getTheme().resolveAttribute(R.attr.fra_mine_assess_decline, rValue, true)
        }
        return rValue.resourceId
    }

    /**
     * Status and trend codes share numbers but come from different getters. For example, 2 means
     * no history from getAssessStatus() and decline from getAssessStatus(index), and
     * EVALUATED_BETTER_THAN_PREVIOUS is also 2.
     */
    companion object {
        const val KEY_ZERO: Int = 0
        const val TRANSFER_MAP_LENGTH: Int = 6
        const val OVER_MAX_COUNT: Int = 10
        const val ASSESS_STATUS_RISE: Int = 1
        const val ASSESS_STATUS_DOWN: Int = 2
        const val ASSESS_STATUS_SAME: Int = 3
        const val DONT_HAVE_HISTORY: Int = 1
        const val ASSESS_STATUS_HAS_HISTORY: Int = 6
        const val ASSESS_STATUS_NO_HISTORY: Int = 2
        const val ASSESS_IN_PROGRESS: Int = 3
        const val EVALUATION_COMPLETED: Int = 4
        const val EVALUATION_VIEWED: Int = 5
        const val EVALUATED_BETTER_THAN_PREVIOUS: Int = 2
    }
}
