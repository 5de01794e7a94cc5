/*
 * Sets up a full-screen, centered guide dialog whose only control is a close button. The guide
 * picture comes from one of two theme attributes, chosen by AbTestManager.isScene19On(). The
 * scroll-up hint shows only when that check is off, and it disappears on the first scroll change.
 */
package com.zalravia.lessonlist.lessonlist.view

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import app.abtest.AbTestManager
import com.zalravia.R
import com.zalravia.base.dialog.YQBaseDialogFragment

class YQCourseNoviceGuideDialog : YQBaseDialogFragment(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.dialog_course_novice_guide
    }

    override fun bindViews(holder: DialogViewHolder, fragment: YQBaseDialogFragment?) {
        setOutCancel(false)
        setShowCenter(true)
        setAllScreen(true)
        val ivClose = holder.findView<ImageView>(R.id.iv_close)
        val ivCourseGuide: ImageView = holder.findView(R.id.iv_course_guide)
        val ivScrollUp: ImageView = holder.findView(R.id.iv_scroll_up)
        val scrollView: ScrollView = holder.findView(com.zalravia.R.id.scroll_view)
        ivClose.setOnClickListener(this)
        val typedValue = TypedValue()
        // On: the guide1 picture without the hint. Off: the guide2 picture with the hint.
        if (AbTestManager.isScene19On()) {
            hostContext.theme.resolveAttribute(R.attr.bg_course_guide1, typedValue, true)
            ivScrollUp.visibility = View.GONE
        } else {
            hostContext.theme.resolveAttribute(R.attr.bg_course_guide2, typedValue, true)
            ivScrollUp.visibility = View.VISIBLE
        }
        ivCourseGuide.setImageResource(typedValue.resourceId)
        // A ViewTreeObserver scroll listener fires for any scroll in the window's view tree.
        // Nothing sets the hint visible again, so once hidden it stays hidden for this dialog.
        scrollView.viewTreeObserver.addOnScrollChangedListener {
            ivScrollUp.visibility = View.GONE
        }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.iv_close) {
            // dismissAllowingStateLoss does not throw when the host's state has already been
            // saved.
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
