/*
 * Shows a caller-supplied list of YQExpress addresses in a RecyclerView and reports taps to an
 * OnAddressListener. setUpList picks one of two adapters by mFromType. In type 1 the default flag
 * marks the chosen row and moves locally on every tap. Any other type treats the flag as the
 * stored default address and changes it only after userSetDefaultAddress succeeds. Callers set the
 * list, type and listener with the chainable with* setters and then call setUpList, which reads
 * them once; refreshAdapters later pushes expressList into whichever adapter exists.
 */
package com.zalravia.myaddress

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core2.error.ApiError
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.databinding.AddressInfoListBinding
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQResponseCallback
import com.zalravia.logicprocessor.model.common.YQExpress

class YQAddressListView : LinearLayout {
    val dataBinding: AddressInfoListBinding
    var activity: YQBaseActivity? = null
    private val recyclerView: RecyclerView
    /**
     * Holds the list passed to withExpressList; the click handlers change flags on its elements,
     * and refreshAdapters hands it back to the adapters.
     */
    private var expressList: MutableList<YQExpress> = ArrayList()
    var mFromType = 0
    private var listener: OnAddressListener? = null

    constructor(context: Context) : super(context) {
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.address_info_list, this, true)
        recyclerView = dataBinding.rvAddressList
        this.initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.address_info_list, this, true)
        recyclerView = dataBinding.rvAddressList
        this.initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.address_info_list, this, true)
        recyclerView = dataBinding.rvAddressList
        this.initView()
    }

    private fun initView() {
        setOrientation(VERTICAL)
    }

    private var planBAdapter: YQMyAddressListAdapterPlanB? = null
    private var orderSetAdapter: YQAddressOrderSetListAdapter? = null
    var orderId = 0
    fun withActivity(activity: YQBaseActivity): YQAddressListView {
        this.activity = activity
        return this
    }

    fun withExpressList(list: MutableList<YQExpress>): YQAddressListView {
        expressList = list
        return this
    }

    fun withFromType(fromType: Int): YQAddressListView {
        mFromType = fromType
        return this
    }

    fun withListener(listener: OnAddressListener): YQAddressListView {
        this.listener = listener
        return this
    }

    fun withOrderId(orderId: Int): YQAddressListView {
        this.orderId = orderId
        return this
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setUpList() {
        // A new layout manager and a new adapter are set on every call, so calling setUpList again
        // rebuilds the list.
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Type 1 expects a non-empty list: the first address is reported as selected and flagged
        // as default before any tap, and expressList[0] would throw on an empty list.
        if (mFromType == 1) {
            listener?.onAddressSelected(expressList[0])
            expressList.forEachIndexed { index, yqExpress ->
                yqExpress.setIsDefault(if (index == 0) 1 else 0)
            }
            orderSetAdapter = YQAddressOrderSetListAdapter()
            orderSetAdapter?.setNewData(expressList)
            recyclerView.adapter = orderSetAdapter
            // A tap moves the flag to the tapped row, so tapping position 1 of three rows leaves
            // flags 0, 1, 0; the row is then reported and every row is redrawn because two of them
            // changed.
            orderSetAdapter?.setOnItemClickListener { _, _, position ->
                expressList.forEachIndexed { index, yqExpress ->
                    yqExpress.setIsDefault(if (index == position) 1 else 0)
                }
                val expressBean = orderSetAdapter!!.data[position] as YQExpress
                listener?.onAddressSelected(expressBean)
                orderSetAdapter!!.notifyDataSetChanged()
            }

            // In this mode only the iv_redact child opens editing; other child clicks are ignored.
            orderSetAdapter?.setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.iv_redact) {
                    val expressBean = orderSetAdapter!!.data[position] as YQExpress
                    listener?.onAddressEdit(expressBean)
                }
            }
        } else {
            planBAdapter = YQMyAddressListAdapterPlanB()
            planBAdapter?.setNewData(expressList)
            recyclerView.adapter = planBAdapter

            // Here a tap only reports the address; the default flag is left as it is.
            planBAdapter?.setOnItemClickListener { _, _, position ->
                val address = planBAdapter!!.data[position] as YQExpress
                listener?.onAddressSelected(address)
            }

            planBAdapter?.setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.check_default -> {
                        // The loop keeps the last index whose flag is set, or -1 when none is;
                        // tapping the row that is already default sends no request.
                        var oldPosition = -1
                        expressList.forEachIndexed { index, item ->
                            if (item.isDefault()) oldPosition = index
                        }
                        if (oldPosition == position) return@setOnItemChildClickListener

                        val expressBean = planBAdapter!!.data[position] as YQExpress
                        // Flags are not changed here; setDefaultAddress changes them only after
                        // the server accepts the request.
                        setDefaultAddress(expressBean.id, oldPosition, position, planBAdapter!!)
                    }

                    R.id.iv_redact, R.id.tv_redact -> {
                        val expressBean = planBAdapter!!.data[position] as YQExpress
                        listener?.onAddressEdit(expressBean)
                    }
                }
            }
        }
    }
    private fun setDefaultAddress(
        id: Int,
        oldPosition: Int,
        position: Int,
        planBAdapter: YQMyAddressListAdapterPlanB,
    ) {
        activity?.showLoading()
        Injection.provideUserRepository().userSetDefaultAddress(id, object : YQResponseCallback {
            override fun onSuccess() {
                activity?.hideLoading()
                activity?.showToast(activity!!.getString(R.string.set_address_success))
                // Example: with the default at index 2 and a tap on index 0, success sets index 0
                // to 1 and index 2 to 0 and redraws just those two rows.
                var item = planBAdapter.data[position] as YQExpress
                item.setIsDefault(1)
                planBAdapter.notifyItemChanged(position)
                // -1 means there was no previous default address
                if (oldPosition != -1) {
                    item = planBAdapter.data[oldPosition] as YQExpress
                    item.setIsDefault(0)
                    planBAdapter.notifyItemChanged(oldPosition)
                }
            }

            override fun onFailure(error: ApiError) {
                // On failure no flag changes, so the list still shows the previous default.
                activity?.handleError(activity!!, error)
            }
        })
    }

    interface OnAddressListener {
        fun onAddressSelected(express: YQExpress)
        fun onAddressEdit(express: YQExpress)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshAdapters() {
        // Each adapter is updated only if setUpList has created it; before setUpList runs, both
        // are null and this call does nothing.
        planBAdapter?.setNewData(expressList)
        planBAdapter?.notifyDataSetChanged()
        orderSetAdapter?.setNewData(expressList)
        orderSetAdapter?.notifyDataSetChanged()
    }
}
