/*
 * Activity at route /myaddress/order_set_change that edits one address, or creates one when no
 * YQExpress is passed, using a YQAddressView in the activity_order_set layout. The chosen address
 * goes back to the caller under ARG_PARAM1 with RESULT_OK, which YQOrderSetAddressActivity reads
 * for request code 114. Every resume schedules a clipboard check 500 ms later that may show a
 * paste dialog.
 */
package com.zalravia.myaddress

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.logicprocessor.model.common.YQExpress
import app.common.AppConfig

@Route(path = "/myaddress/order_set_change")
class YQOrderSetChangeAddressActivity : YQBaseActivity() {

    private var initialExpress: YQExpress? = null
    private var pasteDialog: YQAddressPasteDialog? = null
    private var addressView: YQAddressView? = null

    fun checkClipboard() {
        val globalText = AppConfig.getClipboardText(this)
        if (TextUtils.isEmpty(globalText)) {
            return
        }

        val addressText =
            AppConfig.extractAddressText(globalText)
        if (TextUtils.isEmpty(addressText)) {
            return
        }

        val addressBean = AppConfig.parseAddress(addressText, this)
        if (AppConfig.isEmptyAddress(addressBean)) {
            return
        }

        // If a paste dialog is still showing, it is closed instead of being shown again.
        val pasteDialog1 = pasteDialog
        if (pasteDialog1 != null && pasteDialog1.isVisible) {
            pasteDialog1.dismissAllowingStateLoss()
            return
        }

        pasteDialog = AppConfig.showPasteDialog(
            this,
            globalText,
            addressView,
            addressBean
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_set)
        initialExpress = intent.getParcelableExtra("ARG_PARAM1")
        addressView = findViewById(R.id.address_view)
        // Mode 3 when an address was passed for editing and 4 when none was; YQChangeAddressDialog
        // makes the same choice.
        val mode = if (initialExpress == null) {
            4
        } else {
            3
        }

        addressView!!.withActivity(this)
            .withMode(mode)
            .withInitialExpress(initialExpress)
            .applyTitleBarColorAttr(R.attr.color_ffffff_1b1b1b)
            .withChangeCallback(object : YQAddressView.ChangeCallback {
                // Returns the address to the caller. The back button finishes without setting a
                // result, so the caller receives RESULT_CANCELED.
                override fun onExpressChanged(express: YQExpress) {
                    val intent = Intent()
                    intent.putExtra("ARG_PARAM1", express)
                    setResult(RESULT_OK, intent)
                    finish()
                }

                override fun onBackClick() {
                    finish()
                }
            })
            .loadAddresses()
    }

    override fun onResume() {
        super.onResume()
        // Runs after every resume, including the first, so the clipboard is checked as soon as the
        // screen opens.
        Handler(Looper.getMainLooper()).postDelayed({ checkClipboard() }, 500)
    }

    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    fun clearViews() {
        viewCache.clear()
    }

    /**
     * Only non-null lookups are cached; a miss is looked up again on the next call.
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
