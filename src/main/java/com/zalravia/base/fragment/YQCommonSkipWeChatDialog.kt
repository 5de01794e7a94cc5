/*
 * Shows a two-button dialog whose message and button labels are string resource ids from the
 * bundle. setArguments fills them before bindViews reads them. Both buttons are always visible,
 * and tapping either one dismisses the dialog and then calls the matching listener if it is
 * present.
 */
package com.zalravia.base.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zalravia.R
import com.zalravia.base.dialog.YQBaseDialogFragment
import kotlin.properties.Delegates

class YQCommonSkipWeChatDialog : YQBaseDialogFragment(), View.OnClickListener {

    /**
     * Public, so callers assign it directly instead of through a setter.
     */
    var confirmListener: OnConfirmListener? = null
    private var cancelListener: OnCancelListener? = null

    private var contentId: Int by Delegates.notNull()
    private var posId: Int by Delegates.notNull()
    private var navId: Int by Delegates.notNull()

    override fun bindViews(holder: YQBaseDialogFragment.DialogViewHolder, fragment: YQBaseDialogFragment?) {
        outCancel = false
        isShowCenter = true
        isAllScreen = true
        // A zero contentId keeps whatever text the layout already defines.
        if (contentId != 0) {
            val content = holder.findView<TextView>(R.id.tv_content)
            content.setText(contentId)
        }

        val posBtn = holder.findView<TextView>(R.id.tv_confirm)
        val negBtn = holder.findView<TextView>(R.id.tv_cancel)

        posBtn.visibility = View.VISIBLE
        negBtn.visibility = View.VISIBLE
        // posId and navId have no zero check here, so both must be valid string ids.
        posBtn.setText(posId)
        negBtn.setText(navId)
        posBtn.setOnClickListener(this)
        negBtn.setOnClickListener(this)

    }

    override fun onClick(v: View) {
        // Only tv_cancel counts as cancel; any other clicked view confirms.
        if (v.id == R.id.tv_cancel) {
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
     * Reads the same keys as the confirm dialog's first three arguments. A null bundle leaves the
     * fields unset, and bindViews would then throw.
     */
    override fun setArguments(bundle: Bundle?) {
        super.setArguments(bundle)
        if (bundle == null) {
            return
        }
        posId = bundle.getInt("ARG_PARAM2")
        navId = bundle.getInt("ARG_PARAM3")
        contentId = bundle.getInt("ARG_PARAM1")

    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_common_skip_wechat
    }

    interface OnConfirmListener {
        fun onConfirm()
    }

    interface OnCancelListener {
        fun onCancel()
    }
}
