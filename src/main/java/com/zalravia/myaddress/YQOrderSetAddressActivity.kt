/*
 * Activity at route /myaddress/order_set that hosts a YQAddressView in mode 1 for choosing the
 * address of the YQAddressOrders passed in the intent. Editing or adding an address opens
 * /myaddress/order_set_change with request code 114, and onActivityResult passes the returned
 * YQExpress back into the view. When the view reports an order set, the activity fetches the
 * address state, stores it per user and finishes. Clipboard checks run 500 ms after the list
 * becomes non-empty and again on returning from the background, and they offer a paste dialog when
 * the text parses to an address.
 */
package com.zalravia.myaddress

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.common.YQExpress
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.order.YQAddressOrders
import app.common.AppConfig
import app.albedor.ActiveLogHelper
import app.util.AppStateUtils
import app.util.MmkvPrefs
import app.user.UserSession
import app.event.EventPoster
import app.core2.error.ApiError
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

@Route(path = "/myaddress/order_set")
class YQOrderSetAddressActivity : YQBaseActivity() {

    /**
     * Holds the view's last reported empty state; while true, it blocks the clipboard check in
     * onResume.
     */
    private var addressLoading = false
    private var pasteDialog: YQAddressPasteDialog? = null
    private var addressView: YQAddressView? = null
    /**
     * Set in onStop when the app has gone to the background, then read and cleared in onResume.
     */
    private var needsRefresh = false
    private var orders: YQAddressOrders? = null

    /**
     * Reads the whole body as a string and returns null if reading fails or the text is not a JSON
     * object.
     */
    private fun parseJson(body: ResponseBody): JSONObject? {
        try {
            return JSONObject(body.string())
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }

    fun checkClipboard() {
        val globalText = AppConfig.getClipboardText(this)
        if (TextUtils.isEmpty(globalText)) {
            return
        }

        val addressText = AppConfig.extractAddressText(globalText)
        if (TextUtils.isEmpty(addressText)) {
            return
        }

        val addressBean = AppConfig.parseAddress(addressText, this)
        if (AppConfig.isEmptyAddress(addressBean)) {
            return
        }

        val pasteDialog = this.pasteDialog
        // If the paste dialog is already showing, it is closed and no new one is opened.
        if (pasteDialog != null && pasteDialog.isVisible) {
            pasteDialog.dismissAllowingStateLoss()
            return
        }

        this.pasteDialog = AppConfig.showPasteDialog(
            this,
            globalText,
            addressView,
            addressBean
        )
        return
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 114 matches the request code used by onExpressEdit and onNext.
        // YQOrderSetChangeAddressActivity puts the chosen YQExpress under ARG_PARAM1 when it
        // returns RESULT_OK.
        if (requestCode == 114 &&
                resultCode == RESULT_OK &&
                data != null) {

            val express = data.getParcelableExtra<YQExpress>("ARG_PARAM1")
            addressView!!.updateMyExpress(express)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setChildControlTrack(true)

        setContentView(R.layout.activity_order_set)

        addressView = findViewById(R.id.address_view)
        // This extra is required: the !! on orders in the builder below throws if the intent lacks
        // it.
        orders = intent.getParcelableExtra("ARG_PARAM1")

        addressView!!.withActivity(this)
            .withMode(1)
            .applyTitleBarColorAttr(R.attr.color_ffffff_1b1b1b)
            .withAddressOrders(orders!!)
            .withOrderSetCallback(object : YQAddressView.OrderSetCallback {
                override fun onOrderSet(orderId: Int) {
                    ActiveLogHelper.logOperation(23301, trackParams)

                    // The response is saved only when it parses, but finish runs either way;
                    // onFailure does nothing, so the activity stays open.
                    Injection.provideOrderRepository().orderGetAddressState(object : YQICourseCallback<ResponseBody> {
                        override fun onSuccess(body: ResponseBody) {
                            hideLoading()

                            val jsonObject = parseJson(body)
                            if (jsonObject != null) {
                                // The key ends with the current user id, so each account keeps its
                                // own copy.
                                MmkvPrefs.getInstance().putString(
                                    "KEY_ADDRESS_ORDERS_RECEIVE" + UserSession.getInstance().id,
                                    jsonObject.toString()
                                )
                                AppStateUtils.getInstance().setNeedRequestGetAddressState(false)
                                EventPoster.getInstance().postHideAddressOrder(orderId)
                                setResult(RESULT_OK)
                            }
                            finish()
                        }

                        override fun onFailure(error: ApiError?) {}
                    })
                }

                override fun onEmptyStateChanged(isEmpty: Boolean) {
                    // An empty list skips the tracking setup and the clipboard check; both run
                    // once addresses exist.
                    addressLoading = isEmpty
                    if (isEmpty) {
                        return
                    }

                    setTrackParam("page_id", 23300)
                    setTrackParam("source", 1)
                    setChildControlTrack(false)
                    initPageCacheAndDebug()
                    Handler(Looper.getMainLooper()).postDelayed({ checkClipboard() }, 500)
                }

                override fun onExpressEdit(express: YQExpress) {
                    ARouter.getInstance().build("/myaddress/order_set_change")
                            .withParcelable("ARG_PARAM1", express)
                            .navigation(this@YQOrderSetAddressActivity, 114)
                }

                override fun onNext() {
                    ARouter.getInstance().build("/myaddress/order_set_change")
                            .navigation(this@YQOrderSetAddressActivity, 114)
                }

                override fun onBackClick() {
                    finish()
                }
            })
            .loadAddresses()
    }

    override fun onResume() {
        super.onResume()
        // Runs only after a return from the background with a non-empty list. needsRefresh is
        // reset on every resume, so an ordinary resume does not trigger the check.
        if (needsRefresh && addressLoading == false) {
            Handler(Looper.getMainLooper()).postDelayed({ checkClipboard() }, 500)
        }
        needsRefresh = false
    }

    override fun onStop() {
        super.onStop()
        needsRefresh = AppStateUtils.getInstance().isAppInTheBackground()
    }

    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    fun clearViews(){
        viewCache.clear()
    }
    /**
     * Successful lookups are cached by id; null results are not stored and are looked up again
     * next time.
     */
    fun findViewCached(id: Int): View? {
        val cached: View?
        if (!viewCache.containsKey(id)) {
            cached = findViewById(id)
            if (cached != null) {
                viewCache[id] = cached
            }
        } else {
            cached = viewCache[id]
        }
        return cached
    }
}
