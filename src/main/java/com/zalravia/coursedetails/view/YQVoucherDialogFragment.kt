/*
 * Shows a bottom dialog with up to two voucher lists taken from the fragment arguments, and lets
 * the user claim vouchers from the first list. setArguments copies both lists. bindViews sizes the
 * dialog, hides each section whose list is null or empty, and attaches a list adapter to each
 * remaining section. onItemChildClick handles taps in the first list, but only after setActivity
 * has been called. A visitor is passed to the callback's onStart; any other user claims the
 * voucher through the user repository, and on success the item is marked, the list redrawn and the
 * voucher id sent to onProgress.
 */
package com.zalravia.coursedetails.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.course.protocol.ProgressCallback
import app.core.common.util.ConfigManager
import app.core2.error.ApiError
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.dialog.YQBaseDialogFragment
import com.zalravia.base.view.YQFullRecyclerView
import com.zalravia.coursedetails.adapter.YQDialogVoucherListAdapter
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQResponseCallback
import com.zalravia.logicprocessor.model.voucher.YQVoucher
import org.json.JSONArray

/**
 * 展示优惠券的弹窗
 */
class YQVoucherDialogFragment : YQBaseDialogFragment(), BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Both lists stay null when their argument key is missing, which bindViews treats the same as
     * an empty list.
     */
    private var receivedVoucherList: ArrayList<YQVoucher>? = null
    private var availableVoucherList: ArrayList<YQVoucher>? = null
    var voucherCallback: ProgressCallback? = null
    /**
     * Set through setActivity before the dialog is shown; the click handler checks isInitialized
     * first, and bindViews does not read it.
     */
    private lateinit var activity: YQBaseActivity

    /**
     * The height passed is the screen height minus DIALOG_BASE_OFFSET, so a screen height of 2000
     * gives 1700.
     */
    public override fun bindViews(holder: YQBaseDialogFragment.DialogViewHolder?, fragment: YQBaseDialogFragment?) {
        this.setShowBottom(true)
        setDimAmount(DIM_AMOUNT_07)
        setSize(0, ConfigManager.getInstance().getScreenHeight() - DIALOG_BASE_OFFSET)
        holder?.let {
            it.setOnClick(R.id.close, onView@{ view -> dismiss() })
            val isReceivedVoucher = !receivedVoucherList.isNullOrEmpty()
            val isAvailableVoucher = !availableVoucherList.isNullOrEmpty()
            it.setVisible(R.id.tv_coupon_received, isReceivedVoucher)
            it.setVisible(R.id.coupon_received_list, isReceivedVoucher)
            it.setVisible(R.id.tv_current_available, isAvailableVoucher)
            it.setVisible(R.id.current_available_list, isAvailableVoucher)

            if (isReceivedVoucher) {
                val receivedListView = it.findView(R.id.coupon_received_list) as YQFullRecyclerView
                receivedListView.layoutManager = LinearLayoutManager(receivedListView.context)
                val receivedAdapter =
                    YQDialogVoucherListAdapter(1)
                receivedAdapter.setNewData(receivedVoucherList)
                receivedListView.adapter = receivedAdapter
                // Only this adapter gets the click listener, so onItemChildClick only ever sees
                // items from the first list and the second list is display-only.
                receivedAdapter.setOnItemChildClickListener(this)
                receivedAdapter.notifyDataSetChanged()
            }

            if (isAvailableVoucher) {
                val availableListView = it.findView(R.id.current_available_list) as YQFullRecyclerView
                availableListView.layoutManager = LinearLayoutManager(availableListView.context)
                val availableAdapter = YQDialogVoucherListAdapter(2)
                availableAdapter.setNewData(availableVoucherList)
                availableListView.adapter = availableAdapter
                availableAdapter.notifyDataSetChanged()
            }
        }
    }

    companion object {
        private const val DIM_AMOUNT_07 = 0.7f
        private const val DIALOG_BASE_OFFSET = 300
    }

    /**
     * 领取优惠券点击事件
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (adapter == null) {
            return
        }
        val item = adapter.getItem(position)
        if (item !is YQVoucher) {
            return
        }
        // Without setActivity the tap is ignored, because activity is needed for the visitor check
        // and for the toast.
        if (!this::activity.isInitialized) {
            return
        }
        val studentBehaviorListener = voucherCallback
        // A visitor closes the dialog and triggers onStart only when a callback is set; either
        // way, a visitor never reaches the claim request below.
        studentBehaviorListener?.let {
            if (activity.isVisitor) {
                dismiss()
                it.onStart()
            }
        }
        if (view?.id == R.id.tv_collect_immediately && !activity.isVisitor) {
            // The repository takes an array of ids, and a single tap sends one.
            val voucherIds = JSONArray()
            voucherIds.put(item.voucherId)
            Injection.provideUserRepository().userAddVoucher(voucherIds, object : YQResponseCallback {
                override fun onSuccess() {
                    activity.showToast(R.string.claim_success_go_and_use_it)
                    // The item is changed in place and the whole adapter is redrawn, so its row
                    // reflects the claimed state.
                    item.setUserNotReceive(false)
                    adapter.notifyDataSetChanged()
                    voucherCallback?.onProgress(item.voucherId)
                }

                override fun onFailure(error: ApiError?) {}
            })
        }
    }

    public override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // Runs whenever arguments are assigned, so both lists are ready before bindViews reads
        // them; each list is copied into a new ArrayList.
        receivedVoucherList = arguments?.getParcelableArrayList<YQVoucher>("INTENT_OBJECT_VOUCHER_LIST")?.let { ArrayList(it) }
        availableVoucherList = arguments?.getParcelableArrayList<YQVoucher>("INTENT_USER_VOUCHER_LIST")?.let { ArrayList(it) }
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    fun setActivity(activity: YQBaseActivity): YQVoucherDialogFragment {
        this.activity = activity
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_course_detail_voucher
    }
}
