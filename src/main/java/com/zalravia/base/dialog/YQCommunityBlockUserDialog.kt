/*
 * Asks the user to confirm blocking another user and, on confirm, sends a block request through
 * the user repository. Callers configure it by chaining setActivity, setUserId and setCallBack
 * before showing it, and each setter returns the dialog. On success it shows a message on the
 * stored activity, notifies BlockCallback.onBlocked and dismisses. On failure it shows the error
 * message and keeps the dialog open, so the user can retry or cancel.
 */
package com.zalravia.base.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core2.error.ApiError
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQResponseCallback

class YQCommunityBlockUserDialog : YQBaseDialogFragment() {
    interface BlockCallback {
        fun onBlocked()
    }

    private var callBack: BlockCallback? = null
    /**
     * Stays 0 unless setUserId is called, and that value is sent as is.
     */
    private var userId: Int = 0
    /**
     * Held apart from the fragment's own activity, and messages appear only when setActivity was
     * called.
     */
    private var activity: YQBaseActivity? = null

    fun setActivity(activity: YQBaseActivity): YQCommunityBlockUserDialog {
        this.activity = activity
        return this
    }

    fun setUserId(userId: Int): YQCommunityBlockUserDialog {
        this.userId = userId
        return this
    }

    fun setCallBack(blockBack: BlockCallback): YQCommunityBlockUserDialog {
        this.callBack = blockBack
        return this
    }


    override fun bindViews(holder: DialogViewHolder?, dialog: YQBaseDialogFragment?) {
        if (holder == null) {
            return
        }
        val confirmView = holder.getView(R.id.tv_confirm) as TextView
        val cancelView = holder.getView(R.id.tv_cancel) as TextView
        val closeView = holder.getView(R.id.iv_close) as ImageView
        // Close and cancel both just dismiss, with no request and no callback.
        closeView.setOnClickListener {
            dismiss()
        }
        confirmView.setOnClickListener {
            // The request completes through the callback; each tap on confirm sends another
            // request.
            Injection.provideUserRepository().userSetBlock(1, userId, object : YQResponseCallback {
                override fun onSuccess() {
                    activity?.apply {
                        showMessage("已屏蔽该用户")
                    }
                    callBack?.onBlocked()
                    dismiss()

                }

                // error may be null, in which case showMessage receives a null message.
                override fun onFailure(error: ApiError?) {
                    activity?.apply {
                        showMessage(error?.message)
                    }
                }

            })

        }
        cancelView.setOnClickListener {
            dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_community_block_user
    }

    // Views looked up by id, cleared when the view is destroyed
    private val viewCache = mutableMapOf<Int, View?>()

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
    fun clearViews() {
        viewCache.clear()
    }

    /**
     * Caches only non-null lookups and returns null while no view exists.
     */
    fun getViewById(id: Int): View? {
        var view: View? = viewCache[id]
        if (view == null) {
            getView()?.apply {
                view = findViewById(id)
                if (view != null) {
                    viewCache[id] = view
                }
            }
        }
        return view
    }
}
