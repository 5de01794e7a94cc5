/*
 * Bottom-sheet dialog that embeds a YQAddressView for picking or editing a shipping address and
 * reports the chosen YQExpress through Callback. Callers build it with create(), then withExpress
 * and withCallback, before showing it, because bindViews reads express to choose the view mode.
 * Each resume schedules a clipboard check 500 ms later. If the clipboard text parses to a
 * non-empty address, a paste dialog opens over the embedded view.
 */
package com.zalravia.myaddress

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.dialog.YQBaseDialogFragment
import com.zalravia.logicprocessor.model.common.YQExpress
import app.common.AppConfig
import app.util.AppStateUtils
import app.util.DeviceInfo

class YQChangeAddressDialog : YQBaseDialogFragment(){

    private var express: YQExpress? = null
    private var callback: Callback? = null
    private var addressView: YQAddressView? = null
    private var pasteDialog: YQAddressPasteDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_shipping_address
    }

    override fun bindViews(holder: DialogViewHolder, fragment: YQBaseDialogFragment) {
        addressView = holder.findView(R.id.address_view) as YQAddressView
        // Mode 4 when no address was supplied and 3 when one was; YQOrderSetChangeAddressActivity
        // makes the same choice.
        val mode = if (express == null) {
            4
        } else {
            3
        }

        addressView!!.withActivity(activity as YQBaseActivity)
            .withMode(mode)
            .withInitialExpress(express)
            .withChangeCallback(object : YQAddressView.ChangeCallback {
                // The sheet is dismissed before the callback runs, so the receiver gets the
                // address after the sheet has started closing.
                override fun onExpressChanged(express: YQExpress) {
                    dismissAllowingStateLoss()
                    callback?.onAddressSelected(express)
                }

                override fun onBackClick() {
                    dismissAllowingStateLoss()
                }
            })
            .loadAddresses()
    }

    override fun onResume() {
        super.onResume()
        // checkClipboard checks isAdded again, because the dialog may have been dismissed before
        // the delayed post runs.
        Handler(Looper.getMainLooper()).postDelayed({ checkClipboard(this@YQChangeAddressDialog) }, 500)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val layoutParams = window?.attributes
        layoutParams?.gravity = Gravity.BOTTOM
        layoutParams?.windowAnimations = R.style.right_sheet_animation
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        // The height leaves a strip at the top: the full screen height minus the pixel value
        // returned for 70.
        layoutParams?.height = DeviceInfo.getInstance().getScreenHeight() -
                AppStateUtils.getInstance().dpToPxFromApp(70f)
        dialog?.window?.attributes = layoutParams
    }

    fun withExpress(express: YQExpress): YQChangeAddressDialog {
        this.express = express
        return this
    }

    fun withCallback(callback: Callback): YQChangeAddressDialog {
        this.callback = callback
        return this
    }

    companion object Factory {
        fun create(): YQChangeAddressDialog{
            return YQChangeAddressDialog()
        }

        /**
         * Each early return stops at the first stage that yields nothing: no clipboard text, no
         * address portion, or an empty parsed address.
         */
        private fun checkClipboard(dialog: YQChangeAddressDialog) {
            if (!dialog.isAdded) {
                return
            }
            val globalText = AppConfig.getClipboardText(dialog.activity)

            if (TextUtils.isEmpty(globalText)) {
                return
            }

            val addressText = AppConfig.extractAddressText(globalText)
            if (TextUtils.isEmpty(addressText)) {
                return
            }

            val addressBean = AppConfig.parseAddress(addressText, dialog.activity)
            if (AppConfig.isEmptyAddress(addressBean)) {
                return
            }

            val pasteDialog = dialog.pasteDialog
            // If the paste dialog is already showing, this call closes it and opens nothing new.
            if (pasteDialog != null && pasteDialog.isVisible) {
                pasteDialog.dismissAllowingStateLoss()
                return
            }

            dialog.pasteDialog = AppConfig.showPasteDialog(
                (
                        dialog.activity as YQBaseActivity
                        ),
                globalText,
                dialog.addressView,
                addressBean
            )
        }
    }

    interface Callback {
        fun onAddressSelected(express: YQExpress)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the destroyed hierarchy, so clearing them keeps
        // findViewCached from returning them.
        clearViews()
    }

    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    fun clearViews(){
        viewCache.clear()
    }
    /**
     * Only successful lookups are cached, so a null result is looked up again on the next call; it
     * returns null before the view exists.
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
