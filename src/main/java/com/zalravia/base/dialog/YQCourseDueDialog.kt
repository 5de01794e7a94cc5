/*
 * Shows a two-button notice for a course that has either expired or been sold out. The title and
 * button labels come from the INTENT_COURSE_SOLD argument read in onSetup, so the arguments must
 * be set before the views bind. Each button dismisses the dialog first and then reports the choice
 * through callBack, which is skipped if it was never set. When the AbTestManager scene check is
 * on, an underlined contact link is also wired.
 */
package com.zalravia.base.dialog

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.widget.TextView
import app.abtest.AbTestManager
import com.zalravia.R

class YQCourseDueDialog : YQBaseDialogFragment() {

    lateinit var activity: Context
    lateinit var callBack: CourseDueCallback

    /**
     * Defaults to false, so a missing argument shows the expired wording.
     */
    private var courseSold = false

    init {
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent)
    }

    interface CourseDueCallback {
        fun onContact()
        fun onRemove()
        fun onRepurchase()
    }

    override fun onSetup(savedInstanceState: Bundle?) {
        super.onSetup(savedInstanceState)
        courseSold = arguments?.getBoolean("INTENT_COURSE_SOLD") ?: false
    }

    override fun bindViews(helper: YQBaseDialogFragment.DialogViewHolder?, dialog: YQBaseDialogFragment?) {
        helper?.apply {
            setText(R.id.tv_title, getString(if (courseSold) R.string.course_sold_out else R.string.your_course_has_expired))
            setText(R.id.tv_cancel, getString(if (courseSold) R.string.cancel else R.string.remove_course))
            setText(R.id.tv_remove, getString(if (courseSold) R.string.remove_course else R.string.course_repurchase))

        }
        if (helper != null && AbTestManager.isScene19On()) {
            helper.apply {
                setInvisible(R.id.ll_contact,true)
                findView<TextView>(R.id.tv_contact).paint.flags = Paint.UNDERLINE_TEXT_FLAG
                setOnClick(R.id.tv_contact) {
                    dismissAllowingStateLoss()
                    if (::callBack.isInitialized) callBack.onContact()
                }
            }
        }
        helper?.apply {
            setOnClick(R.id.tv_cancel) {
                dismissAllowingStateLoss()
                // For a sold course this button only closes the dialog; for an expired one it asks
                // the caller to remove the course.
                if (!courseSold && ::callBack.isInitialized) callBack.onRemove()
            }
            setOnClick(R.id.tv_remove) {
                dismissAllowingStateLoss()
                if (::callBack.isInitialized) {
                    // The right button changes meaning with the mode: remove for a sold course,
                    // repurchase for an expired one, matching the labels set above.
                    if (courseSold) callBack.onRemove() else callBack.onRepurchase()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_course_due
    }
    
}
