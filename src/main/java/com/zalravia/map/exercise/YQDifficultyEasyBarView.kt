/*
 * Draws a horizontal bar split into easy, medium and hard segments sized by question counts, and
 * moves an anchor image along it to mark a question index. loadDifficultyStatistics hides the bar
 * for groups not listed in AppConfig; otherwise it requests counts from the map repository. Its
 * callback stores the counts, toggles segment and divider visibility, classifies each segment with
 * resolveBarState and sizes it with applyBarWidth. The resulting pixel widths are kept in fields
 * that updatePointPosition reads, so the pointer lands correctly only after a load has finished;
 * until then every width is 0.
 */
package com.zalravia.map.exercise

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.mission.GroupDifficultyStatisticsDetail
import com.zalravia.logicprocessor.model.mission.YQGroupDifficultyStatistics
import com.zalravia.logicprocessor.model.mission.YQMapFunctionDataSource

import app.util.AppStateUtils
import app.util.DeviceInfo
import app.config.AppConfig
import app.core2.error.ApiError

class YQDifficultyEasyBarView : ConstraintLayout {
    private lateinit var contentLayout: ConstraintLayout
    private lateinit var easyView: TextView
    private lateinit var easyLine: View
    private lateinit var middleView: TextView
    private lateinit var middleLine: View
    private lateinit var difficultyView: TextView
    // 简单题.
    private var easyCount: Int = 0
    // 中等题.
    private var middleCount: Int = 0
    // 难题.
    private var hardCount: Int = 0
    /**
     * Sum of the three counts from the last load.
     */
    private var totalCount: Int = 0

    /**
     * Laid-out pixel widths of the segments; updatePointPosition adds earlier ones as offsets for
     * later segments.
     */
    private var easyWidth: Int = 0
    /**
     * Zero-based index of the first hard question, because easy and medium indices come first.
     */
    private var easyMiddleCount: Int = 0

    private var difficultyWidth: Int = 0

    /**
     * Pixel width the three segments share, reset on each load to the screen width minus 92dp.
     */
    var viewMaxWidth: Int = 0

    private lateinit var pointIv: ImageView
    private var middleWidth: Int = 0

    /**
     * Makes the hard-questions toast appear at most once per view instance; nothing here resets
     * it.
     */
    private var startNoticeShown = false

    /**
     * Segment states: hidden because the count is zero, too narrow at proportional scale so held
     * near mMinWidth, or wide enough to scale with its count.
     */
    companion object {
        const val MODE_EMPTY: Int = 0
        const val MODE_PARTIAL: Int = 1
        const val MODE_FULL: Int = 2
    }

    /**
     * Smallest width a non-empty segment gets, 23dp converted to pixels.
     */
    val mMinWidth: Int = AppStateUtils.getInstance().dpToPx(23f)

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
        attrs,
        defStyleAttr) { initViews(context) }

    /**
     * 修改不同的样式.
     * */
    private fun resolveBarState(rateable: Int, progress: Double, it: TextView): Int =
        if (it.visibility == View.GONE) MODE_EMPTY else
            if (rateable * progress < mMinWidth) MODE_PARTIAL else MODE_FULL

    /**
     * Sets one segment's width from its own state and the states of the other two segments, which
     * are passed as left and right whatever their position on screen. For example, take
     * viewMaxWidth 1000, mMinWidth 69, and counts 2/30/68. Easy is PARTIAL and gets 69. Medium is
     * FULL beside PARTIAL and FULL, so it gets (1000-69)/98*30 = 285. Hard gets 931/98*68 = 646.
     * The widths sum to 1000.
     */
    private fun applyBarWidth(
        state: Int,
        leftState: Int,
        rightState: Int,
        thisCount: Int,
        leftCount: Int,
        rightCount: Int,
        totalCount: Int,
        widthFor2: Int,
        widthFor1: Int,
        layoutParams: ViewGroup.LayoutParams,
    ) {
        when (state) {
            MODE_EMPTY -> {
                layoutParams.width = 0
            }
            MODE_PARTIAL -> {
                when {
                    // Three narrow segments each take a third of the bar, because widthFor2 is
                    // viewMaxWidth/3.
                    leftState == MODE_PARTIAL && rightState == MODE_PARTIAL -> layoutParams.width = widthFor2
                    leftState == MODE_PARTIAL && rightState == MODE_FULL -> layoutParams.width = mMinWidth
                    leftState == MODE_FULL && rightState == MODE_PARTIAL -> layoutParams.width = mMinWidth
                    // A lone visible segment fills the whole bar.
                    leftState == MODE_EMPTY && rightState == MODE_EMPTY -> layoutParams.width = viewMaxWidth
                    else -> layoutParams.width = mMinWidth
                }
            }
            MODE_FULL -> {
                when {
                    // A wide segment beside two narrow ones takes what is left after two minimum
                    // widths.
                    leftState == MODE_PARTIAL && rightState == MODE_PARTIAL -> layoutParams.width = widthFor1
                    leftState == MODE_PARTIAL && rightState == MODE_FULL -> layoutParams.width = ((viewMaxWidth - mMinWidth) / (rightCount + thisCount).toDouble() * thisCount).toInt()
                    leftState == MODE_FULL && rightState == MODE_PARTIAL -> layoutParams.width = ((viewMaxWidth - mMinWidth) / (leftCount + thisCount).toDouble() * thisCount).toInt()
                    leftState == MODE_EMPTY && rightState == MODE_EMPTY -> layoutParams.width = viewMaxWidth
                    // When only one other segment shows and it is narrow, one minimum width is
                    // reserved and the rest is scaled against the full total.
                    leftState == MODE_PARTIAL && rightState == MODE_EMPTY ||
                            leftState == MODE_EMPTY && rightState == MODE_PARTIAL -> layoutParams.width = ((viewMaxWidth - mMinWidth) / totalCount.toDouble() * thisCount).toInt()
                    else -> layoutParams.width = (viewMaxWidth / totalCount.toDouble() * thisCount).toInt()
                }
            }
        }
    }

    fun initViews(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_difficulty_easy_bar, this, true)
        contentLayout = view.findViewById(R.id.cl_all_view)
        easyView = view.findViewById(R.id.tv_easy)
        easyLine = view.findViewById(R.id.view_easy)
        middleView = view.findViewById(R.id.tv_middle)
        middleLine = view.findViewById(R.id.view_middle)
        difficultyView = view.findViewById(R.id.tv_difficulty)
        pointIv = view.findViewById(R.id.iv_difficult_and_easy_map_anchor_point)
    }

    fun isBarVisible(): Boolean {
        return this.visibility == VISIBLE
    }

    /**
     * Returns the pixel offset of item index inside a segment of totalCount items. Items are
     * spread evenly so the first sits at 0 and the last at totalWidth minus correst. For example,
     * 5 items, width 300 and correst 48 give index 2 an offset of 2*252/4 - 2 = 124. Index 0
     * returns early, so a one-item segment never divides by zero, and any negative result is
     * clamped to 0.
     */
    fun computeSpacing(totalCount: Int, totalWidth: Int, index: Int, correst: Int): Int {
        val result: Int
        if (totalCount == 0) {
            result = 0
        } else if (index == 0) {
            result = 0
        } else {
            result = index * (totalWidth - correst) / (totalCount - 1) - 2
        }
        return if (result >= 0) result else 0
    }

    /**
     * Moves the anchor image to the question at anchorPoint, a zero-based index across all three
     * segments. The context must be a YQBaseActivity for the toast cast to work.
     */
    fun updatePointPosition(anchorPoint: Int, visibleInViewport: Boolean) {
        if (anchorPoint == easyMiddleCount && visibleInViewport && !startNoticeShown) {
            (context as YQBaseActivity).showToast("难题要开始了")
            startNoticeShown = true
        }
        val layoutParams = pointIv.layoutParams as ConstraintLayout.LayoutParams
        val correst = AppStateUtils.getInstance().dpToPx(16f)
        // Picks the segment holding the index, then adds the widths of the segments before it. Any
        // index at or past easyCount + middleCount falls into the hard segment.
        layoutParams.marginStart = if (anchorPoint >= 0 && anchorPoint < easyCount) {
            computeSpacing(easyCount, easyWidth, anchorPoint, correst)
        } else if (anchorPoint < (easyCount + middleCount) && easyCount <= anchorPoint) {
            computeSpacing(middleCount, middleWidth, anchorPoint - easyCount, correst) + easyWidth

        } else {
            computeSpacing(hardCount, difficultyWidth, anchorPoint - easyCount - middleCount, correst) + easyWidth + middleWidth
        }
        pointIv.layoutParams = layoutParams
    }

    /**
     * Hides the bar for groups not listed in AppConfig. Otherwise it makes the bar visible and
     * loads counts asynchronously; the layout only changes inside the callback.
     */
    fun loadDifficultyStatistics(groupId: Int, questionGroupId: Int, type: String, anchorPoint: Int) {
        if (!AppConfig.getDifficultyId().contains(groupId)) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        Injection.provideMapFunctionRepository().questionGroupDifficultyStatistics(
            questionGroupId,
            type,
            object :
                YQMapFunctionDataSource.GroupDifficultyStatisticsCallback {
                override fun onGroupDifficultyStatisticsLoaded(groupDifficultyStatistics: YQGroupDifficultyStatistics?) {
                    // A null response or null data leaves the bar as it was.
                    if (groupDifficultyStatistics == null || groupDifficultyStatistics.data == null) return

                    // Only the first detail entry is used, and an empty list falls back to a
                    // default-constructed detail.
                    val snapshot = groupDifficultyStatistics.data?.firstOrNull() ?: GroupDifficultyStatisticsDetail()

                    easyCount = snapshot.easyQuestionCount
                    middleCount = snapshot.mediumQuestionCount
                    hardCount = snapshot.hardQuestionCount
                    totalCount = snapshot.mediumQuestionCount + snapshot.easyQuestionCount + snapshot.hardQuestionCount

                    easyMiddleCount = snapshot.easyQuestionCount + snapshot.mediumQuestionCount

                    easyView.visibility =
                            if (easyCount != 0) View.VISIBLE else View.GONE
                    middleView.visibility =
                            if (middleCount != 0) View.VISIBLE else View.GONE
                    difficultyView.visibility =
                            if (hardCount != 0) View.VISIBLE else View.GONE
                    // Together with the check below, easyLine ends up visible whenever easy and
                    // hard are both non-zero, and middleLine whenever medium and hard are.
                    easyLine.visibility =
                            if (easyCount != 0 && middleCount != 0 && hardCount != 0) View.VISIBLE else View.GONE
                    middleLine.visibility =
                            if (middleCount != 0 && hardCount != 0) View.VISIBLE else View.GONE
                    if (easyCount != 0 && hardCount != 0) {
                        easyLine.visibility = View.VISIBLE
                    }

                    val layoutParams1 = easyView.layoutParams
                    val layoutParams2 = middleView.layoutParams
                    val layoutParams3 = difficultyView.layoutParams

                    // The 92dp subtracted here is space outside the segments, so the bar never
                    // spans the full screen.
                    viewMaxWidth = DeviceInfo.getInstance().getScreenWidth() - AppStateUtils.getInstance().dpToPx(92f)
                    val basis = viewMaxWidth / 3
                    // Pixels per question at full proportional scale. With all counts zero this is
                    // infinite, but every segment is then GONE, so resolveBarState returns
                    // MODE_EMPTY before using it and every width becomes 0.
                    val rate = viewMaxWidth / totalCount.toDouble()

                    val viewLeftStatus = resolveBarState(easyCount, rate, easyView)
                    val viewMiddleStatus = resolveBarState(middleCount, rate, middleView)
                    val viewRightStatus = resolveBarState(hardCount, rate, difficultyView)

                    // Room for two minimum-width segments, subtracted to form widthFor1.
                    val totalWidth = 2 * mMinWidth
                    val totalCount = easyCount + middleCount + hardCount

                    // 给布局赋值.
                    applyBarWidth(viewLeftStatus, viewMiddleStatus, viewRightStatus,
                            easyCount, middleCount, hardCount, totalCount,
                            basis, viewMaxWidth - totalWidth, layoutParams1)
                    // Each call passes its own segment first and the other two after it, so
                    // applyBarWidth sees the same three states from each segment's side.
                    applyBarWidth(viewMiddleStatus, viewLeftStatus, viewRightStatus,
                            middleCount, easyCount, hardCount, totalCount,
                            basis, viewMaxWidth - totalWidth, layoutParams2)
                    applyBarWidth(viewRightStatus, viewLeftStatus, viewMiddleStatus,
                            hardCount, easyCount, middleCount, totalCount,
                            basis, viewMaxWidth - totalWidth, layoutParams3)

                    // The widths are read back from the layout params so later pointer moves can
                    // use them without another load.
                    easyWidth = layoutParams1.width
                    middleWidth = layoutParams2.width
                    difficultyWidth = layoutParams3.width


                    // Places the pointer for the new widths, passing false so the toast cannot
                    // fire during a load.
                    updatePointPosition(anchorPoint, false)
                }

                // On failure nothing changes, and the bar keeps whatever widths and pointer
                // position it had.
                override fun onDataNotAvailable(error: ApiError?) {
                }
            })
    }
}
