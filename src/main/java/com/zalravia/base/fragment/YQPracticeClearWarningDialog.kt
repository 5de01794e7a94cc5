/*
 * Confirmation dialog shown before answer records are cleared. The caller picks one of four modes
 * through the argument bundle. bindViews turns that mode into a title and a warning text, and the
 * confirm button dismisses the dialog before notifying an optional listener. The mode must be set
 * before the views are bound, because bindViews reads it only once; the clearing itself is left to
 * whoever implements OnConfirmListener.
 */
package com.zalravia.base.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zalravia.R
import com.zalravia.base.dialog.YQBaseDialogFragment

class YQPracticeClearWarningDialog : YQBaseDialogFragment(), View.OnClickListener {
    /**
     * Stays in practice mode when no argument bundle arrives; any value outside 1 to 4 leaves the
     * title and content as the layout defines them.
     */
    var mode: Int = MODE_PRACTICE
    var listener: OnConfirmListener? = null

    companion object {
        const val MODE_PRACTICE: Int = 1
        const val MODE_CHALLENGE: Int = 2
        const val MODE_RANDOM: Int = 3
        const val MODE_SECTION: Int = 4

        const val PRACTICE_CLEAR_TIP = "将会清除当前题库下练习模式所有的作答记录"
        const val CHALLENGE_CLEAR_TIP = "将会清除当前题库下闯关模式所有的作答记录"
        const val RANDOM_CLEAR_TIP = "将会清除当前题库下随机练习模式所有的作答记录"
        const val SECTION_CLEAR_TIP = "将会清除当前小节下练习模式的作答记录"
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)

        if (args == null) {
            return
        }

        // A bundle without ARG_PARAM1 yields 0, which matches no mode and falls to the empty
        // branch in bindViews.
        mode = args.getInt("ARG_PARAM1")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_practice_record_clear_warning
    }

    override fun bindViews(holder: YQBaseDialogFragment.DialogViewHolder, fragment: YQBaseDialogFragment?) {
        outCancel=false
        showCenter=true
        setAllScreen(true);
        val tvTitle = holder.findView<TextView>(R.id.tv_title)
        val tvConfirm = holder.findView<TextView>(R.id.tv_confirm)
        val tvCancel = holder.findView<TextView>(R.id.tv_cancel)
        val tvContent = holder.findView<TextView>(R.id.tv_content)

        when (mode) {
            MODE_PRACTICE -> {
                tvContent.text = PRACTICE_CLEAR_TIP

                tvTitle.setText(R.string.clean_practice_log)
            }

            MODE_CHALLENGE -> {
                tvContent.text = CHALLENGE_CLEAR_TIP

                tvTitle.setText(R.string.clean_challenge_log)
            }

            MODE_RANDOM -> {
                tvContent.text = RANDOM_CLEAR_TIP

                // Random and section modes reuse the practice title; only challenge mode gets a
                // title of its own.
                tvTitle.setText(R.string.clean_practice_log)
            }

            MODE_SECTION -> {
                tvContent.text = SECTION_CLEAR_TIP

                tvTitle.setText(R.string.clean_practice_log)
            }

            else -> {
            }
        }

        tvCancel.setOnClickListener(this)
        tvConfirm.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_cancel -> dismissAllowingStateLoss()

            else -> {
                // Every view other than cancel, that is the confirm button, lands here; the dialog
                // closes first and the listener runs afterwards, so onConfirm cannot rely on the
                // dialog still being shown.
                dismissAllowingStateLoss()

                if (listener != null) {
                    listener?.onConfirm()
                }
            }
        }
    }

    interface OnConfirmListener {
        fun onConfirm()
    }
}
