/*
 * Shows whether the user has address orders, marking them with a label and red dot.
 * loadAddressOrders either renders a cached JSON response for the user id or, when an app-wide
 * flag asks for a fresh request, fetches the state from the order repository, caches the body and
 * clears the flag. renderAddressState turns that JSON into the visible state and notifies the
 * stored callback when orders exist.
 */
package com.zalravia.homeactivity

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import com.zalravia.R
import com.zalravia.databinding.LayoutAddressOrderMineViewBinding
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.order.YQOrderGetAddressState
import com.zalravia.logicprocessor.model.utils.YQGsonUtils
import app.util.AppStateUtils
import app.util.MmkvPrefs
import app.user.UserSession
import app.mission.adapter.VipCallback
import app.core2.error.ApiError
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * 处理地址与订单显示的控件
 *
 */
class YQAddressOrderMineView : RelativeLayout {
    /**
     * Overwritten by each loadAddressOrders call; invoked only when renderAddressState finds at
     * least one address order.
     */
    var callBack: VipCallback? = null
    constructor(context: Context) : super(context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_address_order_mine_view,
                this, true)
    }
    constructor(context: Context, attr: AttributeSet) : super(context, attr){
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_address_order_mine_view,
                this, true)
    }
    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_address_order_mine_view,
                this, true)
    }

    /**
     * Reads the whole body as text; read or JSON parse failures are printed and yield null.
     */
    private fun parseBody(body: ResponseBody): JSONObject? {
        var ret: JSONObject? = null
        try {
            ret = JSONObject(body.string())
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ret
    }

    private fun renderAddressState(jsonR: String) {
        val orderState = YQGsonUtils.fromJson(JSONObject(jsonR), YQOrderGetAddressState::class.java)
        // Elvis binds tighter than <=, so a null list and a size of 0 both hide the label and red
        // dot.
        if (orderState?.addressOrders == null
                || orderState.addressOrders?.size ?: 0 <= 0) {
            binding.tvOrderAddress.visibility = View.GONE
            binding.viewOrderRedDot.visibility = View.GONE
        } else {
            binding.tvOrderAddress.visibility = View.VISIBLE
            binding.viewOrderRedDot.visibility = View.VISIBLE
            callBack?.onVipCallback()
        }
    }

    /**
     * 加载地址订单状态
     */
    fun loadAddressOrders(callBack: VipCallback) {
        // The view is made visible even if the early return below skips loading.
        visibility = View.VISIBLE
        this.callBack = callBack
        // Users without a phone number get no address state loaded or shown.
        if (UserSession.getInstance().hasNoPhone()) return
        val needRequestGetAddressState = AppStateUtils.getInstance().isNeedRequestGetAddressState
        val localAddressState = MmkvPrefs.getInstance().getStringOrDefault("KEY_ADDRESS_ORDERS_RECEIVE" + UserSession.getInstance().id, "")
        // The cache is used only when no refresh is flagged and something was cached for this user
        // id.
        if (!needRequestGetAddressState && localAddressState.isNotEmpty()) {
            renderAddressState(localAddressState)
            return
        }
        val repository = Injection.provideOrderRepository()
        repository.orderGetAddressState(object : YQICourseCallback<ResponseBody> {
            override fun onSuccess(responseBody: ResponseBody) {
                // An unparsable body ends here without caching, clearing the flag or rendering.
                val responseContent = parseBody(responseBody) ?: return
                MmkvPrefs.getInstance().putString("KEY_ADDRESS_ORDERS_RECEIVE" + UserSession.getInstance().id, responseContent.toString())
                AppStateUtils.getInstance().needRequestGetAddressState = false
                renderAddressState(responseContent.toString())
            }

            // Failures are ignored; nothing is cached and the flag is unchanged, so the next load
            // requests again.
            override fun onFailure(error: ApiError?) {}
        })
    }

    private val binding: LayoutAddressOrderMineViewBinding
}
