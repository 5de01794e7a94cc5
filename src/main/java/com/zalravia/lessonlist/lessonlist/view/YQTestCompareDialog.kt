/*
 * Shows a dialog that compares two test results side by side, or a prompt to complete the test
 * when there are not two usable results. bindViews looks up every view and hands off to
 * bindResults. bindResults reads planResults, which must be assigned from outside before binding
 * or is treated as empty, and sizes each bar and label from the pair. The complete button
 * dismisses the dialog and then calls callBack.onComplete, while the close icon only dismisses.
 */
package com.zalravia.lessonlist.lessonlist.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util.TextSpanUtils
import com.zalravia.R
import com.zalravia.base.dialog.YQBaseDialogFragment
import com.zalravia.logicprocessor.model.course.homework.YQPlanResult

class YQTestCompareDialog : YQBaseDialogFragment(), View.OnClickListener {
    interface CompleteListener {
        fun onComplete()
    }

    companion object {
        /**
         * Times above this many seconds make formatTime switch from a plain "Ns" label to
         * TextSpanUtils.formatMinuteSecondChinese.
         */
        const val SECONDS_LIMIT = 180
    }

    lateinit var planResults: ArrayList<YQPlanResult>
    lateinit var firstTestName: TextView
    lateinit var secondTestName: TextView
    lateinit var firstBrushSpeedView: TextView
    lateinit var firstBrushSpeed: TextView
    lateinit var firstAccuracyView: TextView
    lateinit var firstAccuracy: TextView
    lateinit var secondBrushSpeedView: TextView
    lateinit var secondBrushSpeed: TextView
    lateinit var secondAccuracyView: TextView
    lateinit var secondAccuracy: TextView
    lateinit var closeView: ImageView
    lateinit var compareTextView: TextView
    /**
     * Must be assigned before the complete button is tapped, because onClick calls it after
     * dismiss.
     */
    lateinit var callBack: CompleteListener;


    override fun bindViews(holder: DialogViewHolder, fragment: YQBaseDialogFragment?) {

        firstTestName = holder.getView(R.id.tv_first_name)
        secondTestName = holder.getView(R.id.tv_second_name)
        firstBrushSpeedView = holder.getView(R.id.tv_first_brush_speed_view)
        firstBrushSpeed = holder.getView(R.id.tv_first_brush_speed)
        firstAccuracyView = holder.getView(R.id.tv_first_accuracy_view)
        firstAccuracy = holder.getView(R.id.tv_first_accuracy)
        secondBrushSpeedView = holder.getView(R.id.tv_second_brush_speed_view)
        secondBrushSpeed = holder.getView(R.id.tv_second_brush_speed)
        secondAccuracyView = holder.getView(R.id.tv_second_accuracy_view)
        secondAccuracy = holder.getView(R.id.tv_second_accuracy)
        closeView = holder.getView(R.id.iv_test_compare_close)
        closeView.setOnClickListener(this)
        compareTextView = holder.getView(R.id.tv_compare_text)
        bindResults(holder);
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_test_compare
    }

    override fun onDestroyView() {
        super.onDestroyView();
    }

    private fun bindResults(holder: DialogViewHolder) {
        // An unassigned list is replaced with an empty one, so the size check below falls into the
        // prompt branch instead of throwing.
        if (!this::planResults.isInitialized) {
            planResults = ArrayList<YQPlanResult>();
        }
        // Only exactly two results are compared; zero, one, or three or more results hide the
        // comparison and show the bottom text and complete button.
        if (planResults.size != 2) {
            compareTextView.visibility = View.GONE
            holder.getView<View>(R.id.ll_first_result).visibility = View.GONE
            holder.getView<View>(R.id.ll_second_result).visibility = View.GONE
            holder.getView<View>(R.id.ll_speed).visibility = View.GONE
            holder.getView<View>(R.id.tv_compare_bottom_text).visibility = View.VISIBLE
            holder.getView<View>(R.id.to_complete).visibility = View.VISIBLE
            holder.getView<View>(R.id.to_complete).setOnClickListener(this)
            return
        }
        val first = planResults[0]
        val second = planResults[1]
        // Only the first result's costTime is checked; a zero there shows the same prompt layout
        // as the size check, even if the second result has data.
        if (first.costTime == 0.0) {
            //无数据
            compareTextView.visibility = View.GONE
            holder.getView<View>(R.id.ll_first_result).visibility = View.GONE
            holder.getView<View>(R.id.ll_second_result).visibility = View.GONE
            holder.getView<View>(R.id.ll_speed).visibility = View.GONE
            holder.getView<View>(R.id.tv_compare_bottom_text).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.to_complete).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.to_complete).setOnClickListener(this)
            return
        }
        //有数据
        compareTextView.visibility = View.VISIBLE
        holder.getView<View>(R.id.ll_first_result).visibility = View.VISIBLE
        holder.getView<View>(R.id.ll_second_result).visibility = View.VISIBLE
        holder.getView<View>(R.id.ll_speed).visibility = View.VISIBLE
        firstTestName.text = first.name
        secondTestName.text = second.name
        // Bar height is 16.5dp, and barWidth, 115dp converted to pixels, is passed to each result
        // to derive its bar length.
        val barHeight = dipToPx(hostContext, 16.5f)
        val barWidth = dipToPx(hostContext, 115f)
        // Both speed bars share the larger of the two brushSpeed values as their scale; speeds
        // 12.0 and 30.0 give a scale of 30.0 for both.
        val speedScale = first.brushSpeed.coerceAtLeast(second.brushSpeed)
        // Any exception while sizing or labeling is printed and swallowed, so views updated before
        // the failure keep their new values and the rest keep their layout defaults.
        try {
            firstBrushSpeedView.setLayoutParams(
                LinearLayout.LayoutParams(
                    first.getBrushSpeedInt(
                        barWidth,
                        speedScale
                    ), barHeight
                )
            )
            firstAccuracyView.setLayoutParams(
                LinearLayout.LayoutParams(
                    first.getAccuracyInt(barWidth),
                    barHeight
                )
            )
            secondBrushSpeedView.setLayoutParams(
                LinearLayout.LayoutParams(
                    second.getBrushSpeedInt(
                        barWidth,
                        speedScale
                    ), barHeight
                )
            )
            secondAccuracyView.setLayoutParams(
                LinearLayout.LayoutParams(
                    second.getAccuracyInt(barWidth),
                    barHeight
                )
            )
            firstBrushSpeed.text = getString(
                R.string.seconds_question_eg, formatTime(
                    first.brushSpeed.toInt().coerceAtLeast(1)
                )
            )
            secondBrushSpeed.text = getString(
                R.string.seconds_question_eg, formatTime(
                    second.brushSpeed.toInt().coerceAtLeast(1)
                )
            )
            firstAccuracy.text = getString(
                R.string.assess_correct_rate,
                first.accuracy.toString()
            )
            secondAccuracy.text = getString(
                R.string.assess_correct_rate,
                second.accuracy.toString()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The check is strictly greater, so exactly 180 still gives "180s".
     */
    private fun formatTime(i: Int): String? {
        return if (i > SECONDS_LIMIT) {
            TextSpanUtils.getInstance().formatMinuteSecondChinese(i.toLong())
        } else i.toString() + "s"
    }

    override fun onClick(v: View) {
        when (v.id) {
            // dismiss runs before onComplete, so the listener is called while the dialog is
            // already closing.
            R.id.to_complete -> {
                dismiss()
                callBack.onComplete()
            }
            R.id.iv_test_compare_close -> dismiss()
        }
    }
}
