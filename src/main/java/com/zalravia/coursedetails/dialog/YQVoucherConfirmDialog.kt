/*
 * Lets the user pick vouchers from a list and passes the picked ones to confirmListener. Each
 * click replaces any selected voucher of the same objectType. onSetup copies the full and
 * preselected lists out of the arguments. bindViews shows the full list and turns the preselected
 * vouchers into the adapter's selected ids. onItemClick then keeps those ids and the
 * selectedVouchers list in step. Confirming with nothing selected does nothing; otherwise the
 * listener gets the list and the dialog closes.
 */
package com.zalravia.coursedetails.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.AppStateUtils
import app.util.DeviceInfo
import app.voucher.VoucherListCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.dialog.YQBaseDialogFragment
import com.zalravia.base.view.YQBaseRecyclerView
import com.zalravia.logicprocessor.model.voucher.YQVoucher
import com.zalravia.voucher.adapter.YQVoucherSelectListAdapter
import java.util.ArrayList

class YQVoucherConfirmDialog(): YQBaseDialogFragment(), BaseQuickAdapter.OnItemClickListener {
    private var activity: YQBaseActivity? = null
    private var voucherRecyclerView: YQBaseRecyclerView? = null
    private var voucherAdapter: YQVoucherSelectListAdapter? = null
    /**
     * This is the same list object as selectedVoucherList once bindViews has run; onItemClick
     * edits it in place and the confirm button sends it.
     */
    private var selectedVouchers: ArrayList<YQVoucher>? = null
    private var confirmText: TextView? = null
    private var voucherList: ArrayList<YQVoucher>? = null
    private var selectedVoucherList: ArrayList<YQVoucher>? = null
    var confirmListener: VoucherListCallback? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_voucher_confirm
    }

    override fun bindViews(viewHolder: YQBaseDialogFragment.DialogViewHolder?, dialog: YQBaseDialogFragment?) {
        setShowBottom(true)
        setDimAmount(0.7f)
        setSize(0, DeviceInfo.getInstance().getScreenHeight() - 300)

        if (viewHolder == null) {
            return
        }
        viewHolder?.setOnClick(R.id.close) { view: View? -> dismiss() }
        voucherRecyclerView = viewHolder?.findView(R.id.recycler_view)
        confirmText = viewHolder?.findView(R.id.tv_ok)

        // The adapter gets its own copy, so its data and the voucherList field are separate lists.
        val voucherList = ArrayList<YQVoucher>()
        if (this.voucherList != null) {
            voucherList.addAll(this.voucherList!!)
        }
        // An empty list hides both the list and the confirm button.
        voucherRecyclerView?.visibility = if (voucherList.size == 0) View.GONE else View.VISIBLE
        confirmText?.visibility = if (voucherList.size == 0) View.GONE else View.VISIBLE
        voucherRecyclerView?.layoutManager = LinearLayoutManager(activity!!)
        voucherAdapter = YQVoucherSelectListAdapter()
        voucherAdapter!!.setNewData(voucherList)
        voucherAdapter!!.setOnItemClickListener(this)
        // selectedVouchers aliases selectedVoucherList, also when nothing was preselected, so the
        // clicks in onItemClick add to it.
        selectedVouchers = selectedVoucherList
        // Preselected vouchers are shown as selected by handing their ids to the adapter.
        if (selectedVoucherList!!.size > 0) {
            val voucherIds = ArrayList<Int>()
            for (voucher in selectedVouchers!!) {
                voucherIds.add(voucher.voucherId)
            }
            voucherAdapter!!.selectedVoucherIds = voucherIds
        }
        voucherRecyclerView?.adapter = voucherAdapter
        viewHolder?.setOnClick(R.id.tv_ok) { view: View? ->
            if (selectedVouchers == null || selectedVouchers!!.size == 0) {
                return@setOnClick
            }
            confirmListener?.onVouchers(selectedVouchers!!)
            dismissAllowingStateLoss()
        }
    }

    override fun onSetup(savedInstanceState: Bundle?) {
        super.onSetup(savedInstanceState)
        val voucherList = arguments?.getParcelableArrayList<YQVoucher>("VOUCHER_LIST")
        // Both lists are copied into new ArrayLists, so edits made while selecting do not change
        // the lists held in the arguments.
        this.voucherList = if (voucherList == null) null else ArrayList(voucherList)
        val selectedVoucherList = arguments?.getParcelableArrayList<YQVoucher>("SELECT_VOUCHER_LIST")
        this.selectedVoucherList = if (selectedVoucherList == null) null else ArrayList(selectedVoucherList)
    }

    public override fun onStart() {
        super.onStart()
        // On each start the window is placed at the bottom, full width, with its height set to the
        // display height less 70dp.
        val params = dialog?.window?.attributes
        params?.gravity = Gravity.BOTTOM
        params?.windowAnimations = R.style.right_sheet_animation
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = DeviceInfo.getInstance().getDisplayHeight() - AppStateUtils.getInstance().dpToPx(70F)
        val window = dialog?.window
        window?.attributes = params
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val voucherAdapter = adapter as YQVoucherSelectListAdapter
        val clickedVoucher = voucherAdapter.getData()[position]
        val selectedVoucherIds = voucherAdapter.selectedVoucherIds
        val clickedVoucherListType = clickedVoucher.objectType
        // Every selected voucher of the clicked voucher's objectType is dropped, from both the ids
        // and selectedVouchers, before the clicked one is added. Clicking an already selected
        // voucher therefore keeps it selected. Example: with ids 3 (type A) and 7 (type B)
        // selected, clicking 5 of type A leaves 7 and 5.
        for (oldSelectedVoucher in voucherAdapter.getData()) {
            if (selectedVoucherIds.contains(oldSelectedVoucher.voucherId) && clickedVoucherListType == oldSelectedVoucher.objectType) {
                selectedVoucherIds.remove(oldSelectedVoucher.voucherId)
                if (selectedVouchers != null) {
                    // Removal goes through the iterator so the list can shrink while it is being
                    // walked.
                    val iterator = selectedVouchers!!.iterator()
                    while (iterator.hasNext()) {
                        if (iterator.next().voucherId == oldSelectedVoucher.voucherId) {
                            iterator.remove()
                        }
                    }
                }
            }
        }
        selectedVoucherIds.add(clickedVoucher.voucherId)
        selectedVouchers?.add(clickedVoucher)
        voucherAdapter.selectedVoucherIds = selectedVoucherIds
        // The full redraw updates the checked state on every row, including any row just
        // deselected.
        voucherAdapter.notifyDataSetChanged()
    }

    fun setActivity(activity: YQBaseActivity): YQVoucherConfirmDialog {
        this.activity = activity
        return this
    }
}
