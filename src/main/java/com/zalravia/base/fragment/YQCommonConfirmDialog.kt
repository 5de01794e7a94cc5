/*
 * Shows a confirm dialog whose title, message and button labels all come from string resource ids
 * passed as bundle ints. setArguments must run with a non-null bundle before bindViews, because
 * the notNull-delegated fields throw if they are read while unset. bindViews sets the base dialog
 * flags and picks one of three button layouts based on which ids are zero. It can then restyle the
 * confirm button or the whole dialog. Clicks go to onClick, which dismisses first and then calls
 * the cancel or confirm listener if one was set.
 */
package com.zalravia.base.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.TextSpanUtils
import app.util.ViewStyler
import com.zalravia.R
import com.zalravia.base.dialog.YQBaseDialogFragment
import kotlin.properties.Delegates

class YQCommonConfirmDialog : YQBaseDialogFragment(), View.OnClickListener {

    private var confirmListener: OnConfirmListener? = null
    private var cancelListener: OnCancelListener? = null

    interface OnConfirmListener {
        fun onConfirm()
    }

    interface OnCancelListener {
        fun onCancel()
    }

    fun setConfirmListener(onConfirmListener: OnConfirmListener?) {
        this.confirmListener = onConfirmListener
    }

    fun setCancelListener(onCancelListener: OnCancelListener?) {
        this.cancelListener = onCancelListener
    }

    fun getConfirmListener(): OnConfirmListener? {
        return confirmListener
    }

    fun getCancelListener(): OnCancelListener? {
        return cancelListener
    }

    /**
     * Each id below is a resource id read in setArguments. Zero means absent, and bindViews uses
     * that to hide the title or choose a button layout.
     */
    private var contentId: Int by Delegates.notNull()
    private var posId: Int by Delegates.notNull()
    private var navId: Int by Delegates.notNull()
    private var titleId: Int by Delegates.notNull()

    private var confirmBg: Int by Delegates.notNull()

    /**
     * Compared against DEFAULT_STYLE. Any other value, including 0 when ARG_PARAM6 is missing from
     * the bundle, keeps the layout's own styling.
     */
    private var dialogStyle: Int by Delegates.notNull()

    override fun bindViews(holder: YQBaseDialogFragment.DialogViewHolder, fragment: YQBaseDialogFragment?) {
        outCancel = false
        isShowCenter = true
        isAllScreen = true
        val title = holder.findView<TextView>(R.id.tv_title)
        // A zero titleId hides the title view entirely rather than leaving it empty.
        if (titleId != 0) {
            title.visibility = View.VISIBLE
            title.setText(titleId)

        } else {
            title.visibility = View.GONE
        }
        val content = holder.findView<TextView>(R.id.tv_content)
        content.setText(contentId)

        val posBtn = holder.findView<TextView>(R.id.tv_confirm)
        val negBtn = holder.findView<TextView>(R.id.tv_cancel)
        val navBtn: TextView = holder.findView(R.id.tv_ok)
        // With no positive id, only the single tv_ok button shows, labelled with navId, and
        // onClick treats it as cancel. For example, posId 0 with a nonzero navId gives one button
        // that fires onCancel.
        if (posId == 0) {
            posBtn.visibility = View.GONE
            negBtn.visibility = View.GONE
            navBtn.visibility = View.VISIBLE
            navBtn.setText(navId)
            navBtn.setOnClickListener(this)
        } else if (navId == 0) {
            posBtn.visibility = View.VISIBLE
            negBtn.visibility = View.GONE
            navBtn.visibility = View.GONE
            posBtn.setText(posId)
            posBtn.setOnClickListener(this)
        } else {
            navBtn.visibility = View.GONE
            posBtn.visibility = View.VISIBLE
            negBtn.visibility = View.VISIBLE
            posBtn.setText(posId)
            negBtn.setText(navId)
            posBtn.setOnClickListener(this)
            negBtn.setOnClickListener(this)
        }
        // Any nonzero confirmBg gives the confirm button a stroked background and a theme-resolved
        // text color. If DEFAULT_STYLE also applies, the block below overrides both.
        if (confirmBg != 0) {
            posBtn.setBackgroundResource(R.drawable.shape_46dp_stroke_1dp_27c2b2_44b6fe)
            val resolveResult = ViewStyler.getInstance().resolveAttrValue(hostContext, R.attr.color_27c2b2_27c2b2_44b6fe_44b6fe)
            val textColor = ContextCompat.getColor(hostContext, resolveResult.resourceId)

            posBtn.setTextColor(textColor)
        }

        // The default style resolves several theme attributes into one reused TypedValue. Each
        // resourceId must be read before the next resolveAttribute call overwrites it.
        if (dialogStyle == DEFAULT_STYLE) {
            val typedValue = TypedValue()
            hostContext.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, typedValue, true)
            title.setTextColor(ContextCompat.getColor(hostContext, typedValue.resourceId))

            posBtn.setBackgroundResource(R.drawable.shape_corner_46_color_fd6060)
            posBtn.setTextColor(ContextCompat.getColor(hostContext, R.color.color_ffffff))
            hostContext.getTheme().resolveAttribute(R.attr.shape_46dp_fff1ee_2e2e2e, typedValue, true)
            negBtn.setBackgroundResource(typedValue.resourceId)
            negBtn.setTextColor(ContextCompat.getColor(hostContext, R.color.color_fd6060))
            val contentString = hostContext.getString(contentId)
            hostContext.getTheme().resolveAttribute(R.attr.color_fd6060_fd6060, typedValue, true)
            // Colors the fixed range from 0 to 15 of the content string with the resolved color,
            // then left-aligns the text at 14sp.
            val contentSpanned = TextSpanUtils.getInstance().applyColorRange(hostContext, contentString, typedValue.resourceId, 0, 15)
            content.text = contentSpanned
            content.gravity = Gravity.START
            content.textSize = 14f
        }
    }

    override fun onClick(v: View) {
        // tv_ok and tv_cancel both count as cancel, and any other clicked view, here only
        // tv_confirm, counts as confirm. The dialog is dismissed with state loss allowed before
        // the listener runs, so the call does not throw after the host has saved its state.
        if (v.id == R.id.tv_cancel || v.id == R.id.tv_ok) {
            dismissAllowingStateLoss()
            if (cancelListener != null) {
                cancelListener!!.onCancel()
            }
        } else {
            dismissAllowingStateLoss()
            if (confirmListener != null) {
                confirmListener!!.onConfirm()
            }
        }
    }

    /**
     * A null bundle returns early and leaves every field unset, so a later bindViews would throw
     * on the first read.
     */
    override fun setArguments(bundle: Bundle?) {
        super.setArguments(bundle)
        if (bundle == null) {
            return
        }
        contentId = bundle.getInt("ARG_PARAM1")
        posId = bundle.getInt("ARG_PARAM2")
        navId = bundle.getInt("ARG_PARAM3")
        titleId = bundle.getInt("ARG_PARAM4")
        confirmBg = bundle.getInt("ARG_PARAM5")
        dialogStyle = bundle.getInt("ARG_PARAM6")
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_common_buy
    }

    companion object {
        /**
         * The dialogStyle value that triggers the restyle in bindViews.
         */
        const val DEFAULT_STYLE = 1
    }
}
