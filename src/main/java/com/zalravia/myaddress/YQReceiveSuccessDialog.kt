/*
 * Centered, full-screen confirmation dialog that touching outside does not close; only its confirm
 * button dismisses it. Views found through findViewCached are cached by id and dropped when the
 * view is destroyed.
 */
package com.zalravia.myaddress

import android.view.View
import android.widget.TextView
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.dialog.YQBaseDialogFragment

class YQReceiveSuccessDialog : YQBaseDialogFragment(), View.OnClickListener {

    private var activity: YQBaseActivity? = null

    override fun bindViews(holder: DialogViewHolder, YQBaseDialog: YQBaseDialogFragment?) {
        isOutCancel = false
        isShowCenter = true
        isAllScreen = true
        // The host is kept only when it is a YQBaseActivity; otherwise the field stays null.
        if (hostContext is YQBaseActivity) activity = hostContext as YQBaseActivity
        (holder.findView(R.id.tv_confirm) as TextView).setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_receive_success
    }

    override fun onClick(v: View) {
        when (v.id) {
            // dismissAllowingStateLoss lets the dialog close even after the host has saved its
            // state.
            R.id.tv_confirm -> this.dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    fun clearViews(){
        viewCache.clear()
    }
    /**
     * Returns null before the view exists or after it is destroyed, and null results are not
     * cached.
     */
    fun findViewCached(id: Int): View? {
        val cached: View?
        if (!viewCache.containsKey(id)) {
            cached = view?.findViewById(id)
            if (cached != null) {
                viewCache[id] = cached
            }
        } else {
            cached = viewCache[id]
        }
        return cached
    }
}
