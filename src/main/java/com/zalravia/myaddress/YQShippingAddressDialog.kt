/*
 * Shows saved shipping addresses in a YQAddressView inside a bottom-anchored dialog, and hands the
 * chosen express to an AddressCallback. Set the callback and type before the views are bound,
 * because bindViews reads type to choose the view mode. The view's callbacks open
 * YQChangeAddressDialog to add or edit an express. Its callback classes then reach back through
 * getAddressView to refresh the list. When the list reports it is not empty, page tracking is
 * pushed and a clipboard check is scheduled 500 ms later. onStop and onResume repeat that check
 * after the dialog comes back from being stopped.
 */
package com.zalravia.myaddress

import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import app.abtest.AbTestManager
import app.albedor.ActiveLogHelper
import app.albedor.FragmentAdTracker
import app.albedor.AlbeDorManager
import app.util.AppStateUtils
import app.util.DeviceInfo
import app.common.AppConfig
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.dialog.YQBaseDialogFragment
import com.zalravia.logicprocessor.model.common.YQExpress

class YQShippingAddressDialog : YQBaseDialogFragment() {

    /**
     * Null until bindViews runs; the change-address callbacks read it through getAddressView.
     */
    private var addressView: YQAddressView? = null
    private var callback: AddressCallback? = null
    private var tracker: FragmentAdTracker? = null
    /**
     * defaultType (0) selects view mode 2; any other value selects mode 5.
     */
    private var type = defaultType
    /**
     * Holds the latest flag from onEmptyStateChanged; when true it suppresses the 23301 log and
     * the clipboard check in onResume.
     */
    private var addressSelected = false
    /**
     * Set in onStop and cleared at the end of every onResume, so only the first resume after a
     * stop checks the clipboard.
     */
    private var wasStopped = false
    /**
     * Keeps the last paste dialog so that a visible one is dismissed instead of a second being
     * stacked on it.
     */
    private var pasteDialog: YQAddressPasteDialog? = null

    /**
     * Builder style: returns this so calls can be chained before showing.
     */
    fun setCallback(callback: AddressCallback): YQShippingAddressDialog {
        this.callback = callback
        return this
    }

    fun setType(type: Int): YQShippingAddressDialog {
        this.type = type
        return this
    }

    /**
     * Filters in three stages (read clipboard, extract address text, parse it) and returns
     * silently at the first empty result; needs a host that is a YQBaseActivity for the cast
     * below.
     */
    fun checkClipboardAddress() {
        val clipboardText = AppConfig.getClipboardText(activity)
        if (TextUtils.isEmpty(clipboardText)) {
            return
        }

        val address = AppConfig.extractAddressText(clipboardText)
        if (TextUtils.isEmpty(address)) {
            return
        }

        val addressBean = AppConfig.parseAddress(address, activity)
        if (AppConfig.isEmptyAddress(addressBean)) {
            return
        }

        // 弹窗正在显示时只关闭它，不新建弹窗
        if (pasteDialog?.isVisible == true) {
            pasteDialog?.dismissAllowingStateLoss()
            return
        }

        // 显示地址粘贴弹窗
        pasteDialog = AppConfig.showPasteDialog(activity as YQBaseActivity, clipboardText, addressView, addressBean)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_shipping_address
    }

    /**
     * Configures the address view in one chain and ends with loadAddresses, after the activity,
     * mode and callback are in place.
     */
    override fun bindViews(holder: YQBaseDialogFragment.DialogViewHolder, dialog: YQBaseDialogFragment) {
        addressView = holder.findView<YQAddressView>(R.id.address_view)
        addressView!!.withActivity(activity as YQBaseActivity)
                .withMode(if (type == defaultType) 2 else 5)
                .withCoursePayCallback(object : YQAddressView.CoursePayCallback {
                    override fun onNext() {
                        // Opens a blank change dialog; its result comes back through
                        // ChangeExpressFirstCallback into updateMyExpress.
                        val changeAddressDialog = YQChangeAddressDialog.Factory.create()
                                .withCallback(ChangeExpressFirstCallback(this@YQShippingAddressDialog))
                        changeAddressDialog.show(
                                activity!!.supportFragmentManager,
                                "YQChangeAddressDialog"
                        )
                    }

                    override fun onBackClick() {
                        dismissAllowingStateLoss()
                    }

                    // Dismisses before forwarding; 23301 is logged only when the last empty-state
                    // report was false or none has arrived, and tracker must already exist from
                    // onAttach.
                    override fun onExpressSelected(data: YQExpress) {
                        dismissAllowingStateLoss()
                        callback?.onAddressSelected(data)
                        if (addressSelected) {
                            return
                        }
                        ActiveLogHelper.logOperation(23301, tracker!!.params)
                    }

                    override fun onEmptyStateChanged(isEmpty: Boolean) {
                        // Stores the flag even when empty, so later selections and resumes see the
                        // current list state.
                        addressSelected = isEmpty
                        if (isEmpty) {
                            return
                        }
                        // 上报23300页面埋点
                        tracker!!.putString("page_id", "23300")
                        // source is "2" for scene-48 variant 2, otherwise "0".
                        tracker!!.putString("source", if (AbTestManager.isScene48Variant2()) "2" else "0")
                        // Pushes this page before reporting earlier pages; onDismiss pops it.
                        AlbeDorManager.getInstance().pushFragmentPage(tracker)
                        AlbeDorManager.getInstance().reportPreviousPages()
                        
                        // 延迟触发地址粘贴功能
                        Handler(Looper.getMainLooper()).postDelayed({
                            checkClipboardAddress()
                        }, 500)
                    }

                    override fun onExpressEdit(data: YQExpress) {
                        // Pre-fills the dialog with the express being edited; the edited result
                        // returns through ChangeExpressSecondCallback.
                        val editAddressDialog = YQChangeAddressDialog.Factory.create()
                                .withExpress(data)
                                .withCallback(ChangeExpressSecondCallback(this@YQShippingAddressDialog))
                        editAddressDialog.show(
                                activity!!.supportFragmentManager,
                                "YQChangeAddressDialog"
                        )
                    }
                })
                .loadAddresses()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Requires the host to be a YQBaseActivity; setTracker can later replace this instance.
        this.tracker = FragmentAdTracker(context as YQBaseActivity)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Pops the tracked page before the base class handles the dismissal.
        AlbeDorManager.getInstance().popPage()
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        // 只在从onStop恢复时才检查粘贴板
        if (wasStopped && !addressSelected) {
            // 延迟检查粘贴板
            Handler(Looper.getMainLooper()).postDelayed({
                checkClipboardAddress()
            }, 500)
        }
        // Reset on every resume, so the first resume after creation, when wasStopped is still
        // false, skips the check.
        wasStopped = false
    }

    override fun onStop() {
        super.onStop()
        wasStopped = true
    }

    fun getTracker(): FragmentAdTracker? {
        return tracker
    }

    fun setTracker(tracker: FragmentAdTracker?) {
        this.tracker = tracker
    }

    override fun onStart() {
        super.onStart()
        // Anchors the window to the bottom with full width and a height of screen height minus
        // dpToPxFromApp(70f); if that gives 210 px on a 2000 px screen, the height is 1790 px.
        val window = getDialog()?.window
        var layoutParams = window?.attributes
        layoutParams?.gravity = Gravity.BOTTOM
        layoutParams?.windowAnimations = R.style.right_sheet_animation
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height =
                DeviceInfo.getInstance().screenHeight - AppStateUtils.getInstance().dpToPxFromApp(70f)
        // Assigning the attributes back applies the edited values to the window.
        getDialog()?.window?.attributes = layoutParams
    }

    /**
     * defaultType (0) is also the initial value of each instance's type.
     */
    companion object FACTORY {
        const val defaultType = 0

        fun newInstance(): YQShippingAddressDialog {
            return YQShippingAddressDialog()
        }

        /**
         * Exposes the private view to the callback classes; returns null before bindViews.
         */
        fun getAddressView(dialog: YQShippingAddressDialog): YQAddressView? {
            return dialog.addressView
        }
    }

    /**
     * Receives the express picked from the list, after this dialog has been dismissed.
     */
    interface AddressCallback {
        fun onAddressSelected(data: YQExpress)
    }

}
