/*
 * A dialog fragment that shows parsed name, phone, area and detail fields so the user can confirm
 * them. The values arrive through setArguments before the view is bound. bindViews hides each row
 * whose value is empty, and dismisses at once if all four are empty. Confirm dismisses and then
 * notifies listener, while cancel only dismisses. The dialog is centered, full screen and cannot
 * be cancelled by an outside touch.
 */
package com.zalravia.myaddress

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.dialog.YQBaseDialogFragment
import com.zalravia.R

class YQAddressPasteDialog : YQBaseDialogFragment(), View.OnClickListener {

    private var name: String? = null
    private var phone: String? = null
    private var area: String? = null
    private var detail: String? = null

    /**
     * Assigned only when the host context is a YQBaseActivity; otherwise it stays null.
     */
    private var activity: YQBaseActivity? = null
    var listener: OnConfirmListener? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_paste_address
    }

    override fun bindViews(holder: YQBaseDialogFragment.DialogViewHolder, fragment: YQBaseDialogFragment?) {
        setOutCancel(false)
        setShowCenter(true)
        setAllScreen(true)

        hostContext?.let {
            if (it is YQBaseActivity) {
                activity = it
            }
        }
        // Returning before any view lookup means no click listeners are wired when the dialog
        // closes this way.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(phone) && TextUtils.isEmpty(area) && TextUtils.isEmpty(detail)) {
            dismissAllowingStateLoss()
            return
        }
        val userNameTv = holder.findView(R.id.tv_user_name) as TextView
        val userNameLl = holder.findView(R.id.ll_user_name) as LinearLayout
        // The row is hidden, but the text below is still assigned; a null value just clears it.
        if (TextUtils.isEmpty(name)) {
            userNameLl.visibility = View.GONE
        }
        val userPhoneTv = holder.findView(R.id.tv_user_phone) as TextView
        val userPhoneLl = holder.findView(R.id.ll_user_phone) as LinearLayout
        if (TextUtils.isEmpty(phone)) {
            userPhoneLl.visibility = View.GONE
        }
        val localAreaTv = holder.findView(R.id.tv_local_area) as TextView
        val localAreaLl = holder.findView(R.id.ll_local_area) as LinearLayout
        if (TextUtils.isEmpty(area)) {
            localAreaLl.visibility = View.GONE
        }
        val addressDetailTv = holder.findView(R.id.tv_address_detail) as TextView
        val addressDetailLl = holder.findView(R.id.ll_address_detail) as LinearLayout
        if (TextUtils.isEmpty(detail)) {
            addressDetailLl.visibility = View.GONE
        }
        val confirmTv = holder.findView(R.id.tv_confirm) as TextView
        val cancelTv = holder.findView(R.id.tv_cancel) as TextView
        userNameTv.text = name
        userPhoneTv.text = phone
        localAreaTv.text = area
        addressDetailTv.text = detail
        confirmTv.setOnClickListener(this)
        cancelTv.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when {
            v.id == R.id.tv_confirm -> {
                // The dialog is dismissed before the callback, so onConfirm runs after the
                // dismissal request. With no listener set, confirm behaves like cancel.
                dismissAllowingStateLoss()
                listener?.onConfirm()
            }
            v.id == R.id.tv_cancel -> dismissAllowingStateLoss()
            else -> {
            }
        }
    }

    /**
     * Overriding here fills the fields as soon as arguments are set, ahead of bindViews. Keys
     * ARG_PARAM1 to ARG_PARAM4 map to name, phone, area and detail in that order. Null args leave
     * the earlier values in place.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        args?.let {
            name = it.getString("ARG_PARAM1")
            phone = it.getString("ARG_PARAM2")
            area = it.getString("ARG_PARAM3")
            detail = it.getString("ARG_PARAM4")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called only from a confirm click, after the dialog has been dismissed.
     */
    interface OnConfirmListener {
        fun onConfirm()
    }

}
