/*
 * Shows a full-screen guide for one question group and passes the user's choice to a Callback2
 * that the caller sets. onSetup reads the group bean from the arguments. bindViews then fills the
 * title and description from that bean, and wires a button and a touch gesture on the root layout.
 * Every exit path dismisses the dialog before it calls back.
 */
package com.zalravia.map.exercise

import android.os.Bundle
import android.util.TypedValue
import android.view.MotionEvent
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalravia.R
import com.zalravia.base.dialog.YQBaseDialogFragment
import com.zalravia.logicprocessor.model.mission.YQGroupClassifyBean
import app.util.TextSpanUtils as TextStyler
class YQGroupGuideDialog : YQBaseDialogFragment() {
    interface Callback2{
        fun onGoClick()
        fun onSwipeNext()
    }
    /**
     * Must be assigned before the user can tap or swipe, because every exit path calls it.
     */
    lateinit var callBack: Callback2
    lateinit var yqGroupBean: YQGroupClassifyBean
    override fun onSetup(savedInstanceState: Bundle?) {
        super.onSetup(savedInstanceState)
        arguments?.run {
            // Needs a non-null bean under this key; without arguments the lateinit field stays
            // unset and bindViews throws when it reads the bean.
            yqGroupBean = getParcelable<YQGroupClassifyBean>("INTENT_CURRENT_GROUP")!!
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.dialog_group_guide
    }

    override fun bindViews(viewHolder: YQBaseDialogFragment.DialogViewHolder?, fragment: YQBaseDialogFragment?) {
        
        setAllScreen(true)
        val currentColor = TypedValue()
        this@YQGroupGuideDialog.activity?.theme?.run {
            // The resourceId from this theme attribute is passed below as the color for part of
            // the title.
            resolveAttribute(R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0,currentColor,true)
        }
        viewHolder?.run {
            findView<TextView>(R.id.tv_group_name).run {
                getString(R.string.past_exam_paper,yqGroupBean.name,yqGroupBean.count).also {
                    // Passes the range from the group name's length to the end of the formatted
                    // string; for example, a four-character name gives a start of 4.
                    text  = TextStyler.getInstance().applyColorRange(activity, it,
                        currentColor.resourceId,yqGroupBean.name.length,it.length)
                }

            }

            setOnClick(R.id.tv_first_assess_go) {
                dismiss()
                callBack.onGoClick()
            }
            if (yqGroupBean.desc != null) {
                setText(R.id.tv_group_desc, yqGroupBean.desc)
            }

            //加入滑动操作
            val findView = findView<ConstraintLayout>(R.id.cl_group_guide)
            var downx = 0f
            var downy = 0f
            var upx = 0f

            // Returning true for every event, ACTION_DOWN included, keeps the later ACTION_UP
            // coming to this listener.
            findView.setOnTouchListener { v, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downx = event.x
                        downy = event.y
                    }
                    MotionEvent.ACTION_UP -> {
                        upx = event.x
                        // Only a rightward move of more than 20 px counts as a swipe: down at 100
                        // and up at 130 goes to the next group, while up at 115, or any leftward
                        // drag, falls through to onGoClick like a tap.
                        if (upx - downx > 20) {   // 右滑
                            dismiss()
                            callBack.onSwipeNext()
                            return@setOnTouchListener true
                        }
                        dismiss()
                        callBack.onGoClick()
                    }
                }
                return@setOnTouchListener true
            }
        }

}
    companion object {
        private const val GUIDE_FLAG = 1
        /**
         * Always returns the constant 1.
         */
        fun getGuideFlag(): Int {
            return GUIDE_FLAG
        }
    }
}
