/*
 * A bottom-sheet dialog where the user confirms a course purchase: it reads the course query and
 * source info from its host activity, binds the course, target, address, validity, price and
 * pay-channel views, and then submits a YQSubmitOrder through the buy-goods repository. The order
 * of calls matters: onAttach stores the context and builds the tracker, onCreate reads targetInfo
 * and express from the arguments and pushes the tracker page, and onCreateView inflates the
 * binding and runs initView. The price views are bound after an async voucher lookup, and the pay
 * view's dismiss callback starts submitPayment. Next come validation, a permission request and
 * submitOrder, whose listener handles the Ping++ charge, success, failure and network errors.
 * Shared mutable state (context, binding, courseQuery, express, targetInfo, payChannel, tracker)
 * links these steps, so most methods do nothing or return early until the earlier steps have set
 * it.
 */
package com.zalravia.coursedetails.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment

import com.pingplusplus.android.Pingpp
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.activity.course.viewmodel.YQBaseCourseDetailsActivity
import com.zalravia.coursedetails.view.YQCourseDetailWebViewActivity
import com.zalravia.databinding.DialogOrderConfirmationBinding
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.common.YQExpress
import com.zalravia.logicprocessor.model.common.YQSourceInfo
import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress
import com.zalravia.logicprocessor.model.course.YQCourseQuery
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.pay.YQOrderPayListener
import com.zalravia.logicprocessor.model.pay.YQPingPlusResponseListener
import com.zalravia.logicprocessor.model.pay.YQSubmitOrder
import com.zalravia.logicprocessor.model.voucher.YQVoucher
import com.zalravia.logicprocessor.model.voucher.YQVoucherMyModel

import app.util.DeviceInfo
import app.util.AppStateUtils
import app.util.SdkInitHelper
import app.albedor.FragmentAdTracker
import app.albedor.AlbeDorManager
import app.albedor.ActiveLogHelper
import app.voucher.MarkerCallback
import app.course.protocol.SimpleActionCallback
import app.course.protocol.ExpressSelectCallback
import app.course.protocol.TextCallback
import app.course.protocol.SegmentCallback
import app.course.protocol.DismissCallback
import app.config.AppConfig
import app.core2.error.ApiError

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Fragment that is also the click listener for its own close button; every path that reaches the
 * host goes through the stored context, which is expected to be a YQBaseActivity.
 */
class YQOrderConfirmationDialog :
    DialogFragment(),
    View.OnClickListener {
    /**
     * The host activity captured in onAttach; the when-branches below cast it to one of two
     * course-detail activity types and ignore any other host.
     */
    private var context: Context? = null
    private var binding: DialogOrderConfirmationBinding? = null
    private var presenter: MarkerCallback? = null
    private var courseQuery: YQCourseQuery? = null
    private var targetInfo: YQTargetInfoInProgress? = null
    private var express: YQExpress? = null
    private var tracker: FragmentAdTracker? = null
    /**
     * Becomes true only when the pay view's dismiss callback fires, just before that callback
     * calls submitPayment.
     */
    var isPendingConfirm = false
        private set
    /**
     * The channel most recently submitted; "wx" is used only when the pay-channel view reports no
     * channel on the first submit.
     */
    private var payChannel = "wx"

    /**
     * Builds the analytics tracker before onCreate runs, so readArguments can push it. If the host
     * has no course query, the method returns before the course id and ad ids are added.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context

        // The cast throws if the host is not a YQBaseActivity, so this dialog can only be attached
        // to such activities.
        tracker = FragmentAdTracker(context as YQBaseActivity)
        tracker?.putString("page_id", "23200")
        val reference = findCourseQuery()
        if (reference == null) {
            return
        }
        tracker?.putInt("course_id", findCourseQuery()?.courseData?.id ?: 0)

        val json = AlbeDorManager.getInstance().getForwardPagesJson(1)
        if (json == null) {
            return
        }
        // The forward-page JSON's "pre_1_page_pre_1_page_ad_id" is stored as this page's
        // "pre_2_page_ad_id", shifting the chain by one page.
        if (json.has("pre_1_page_pre_1_page_ad_id")) {
            tracker?.putInt("pre_2_page_ad_id", json.optInt("pre_1_page_pre_1_page_ad_id"))
        }
        if (json.has("pre_1_page_ad_id")) {
            tracker?.putInt("pre_1_page_ad_id", json.optInt("pre_1_page_ad_id"))
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_dialog_close -> dismissAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs after onAttach, so tracker already exists when readArguments pushes it.
        readArguments(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        // The window feature must be requested before the content view is added, which is why it
        // comes before the inflate.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(getContext()),
            R.layout.dialog_order_confirmation,
            container,
            true,
        )
        // Binding views here needs binding to be set first, so initView comes after the inflate.
        initView()
        return binding?.root
    }

    /**
     * courseQuery is copied from the host only here. If the host has none, the method returns and
     * every view stays unbound, including the voucher lookup and the price and pay views.
     */
    private fun initView() {
        val reference = findCourseQuery()
        if (reference == null) {
            return
        }
        courseQuery = findCourseQuery()

        binding?.let {
            it.ivDialogClose.setOnClickListener(this)

            it.courseInfoView.bindData(getCourseQuery()?.courseData)

            // When the target selection changes, the address section is rebound (its need for an
            // address can change), a page-show event is logged and a web-view host refreshes its
            // category.
            it.targetInfoView.bindData(
                getCourseQuery(),
                targetInfo,
                object : SimpleActionCallback {
                    override fun onAction() {
                        bindAddressInfo()
                        trackPageShow()
                        refreshWebView()
                    }
                },
            )
            bindAddressInfo()
            it.orderPeriodOfValidityView.setDays(getCourseQuery()?.courseData?.validateDays ?: 0)
            loadVoucherInfo()

            it.orderCoursePayChannel.initPayChannel(
                object : TextCallback {
                    override fun onText(text: String) {
                        trackPayChannel(text)
                    }
                },
            )
        }
    }

    /**
     * Only a YQCourseDetailWebViewActivity host is told to update; other hosts are left alone.
     */
    private fun refreshWebView() {
        val activity = context

        when (activity) {
            is YQCourseDetailWebViewActivity ->
                activity.updateSelectedCategory()
        }
    }

    /**
     * Sizes the window as a bottom sheet. For example, a 2000 px tall screen with 70 dp converting
     * to 210 px gives a sheet 1790 px tall, full width, anchored to the bottom with the slide
     * animation.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog?.window
        val windowparam = if (dialog == null || window == null) null else window.attributes
        windowparam?.gravity = Gravity.BOTTOM
        windowparam?.windowAnimations = R.style.bottom_sheet_animation
        windowparam?.width = WindowManager.LayoutParams.MATCH_PARENT
        windowparam?.height =
            DeviceInfo.getInstance().getScreenHeight() - AppStateUtils.getInstance().dpToPxFromApp(70f)
        dialog?.window?.attributes = windowparam
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Pops the page that readArguments pushed, before the base class finishes dismissing.
     */
    override fun onDismiss(dialog: DialogInterface) {
        AlbeDorManager.getInstance().popPage()
        super.onDismiss(dialog)
    }

    /**
     * On hide, a fresh tracker carrying only the page id replaces the old one, so the course and
     * ad ids set in onAttach are no longer in later events; on show, the pushed page is popped.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isHidden) {
            tracker = FragmentAdTracker((context as YQBaseActivity))
            tracker?.putString("page_id", "23200")
            AlbeDorManager.getInstance().pushFragmentPage(tracker)
            AlbeDorManager.getInstance().reportPreviousPages()
        } else {
            AlbeDorManager.getInstance().popPage()
        }
    }

    /**
     * Writes "address_status": 0 when the rewards need no address, 1 when they need one but no
     * express is chosen, and 2 when an express is set. Nothing is written when there is no tracker
     * or course query, or when the reward list is empty; a null list still goes on to the check.
     */
    private fun syncAddressStatus() {
        if (tracker == null) {
            return
        }

        val reference = findCourseQuery()
        if (reference == null) {
            return
        }
        val rewards = findCourseQuery()?.targetRewardList
        if (rewards != null && rewards.size == 0) {
            return
        }
        if (findCourseQuery()?.targetRewardNeedAddress(rewards) == true) {
            tracker?.putInt("address_status", if (express != null) 2 else 1)
        } else {
            tracker?.putInt("address_status", 0)
        }
    }

    /**
     * An empty reward list skips binding the address view entirely, but the tracker status is
     * still refreshed on both paths.
     */
    private fun bindAddressInfo() {
        if (courseQuery?.targetRewardList != null && courseQuery?.targetRewardList!!.isEmpty()) {
            syncAddressStatus()
            return
        }
        binding?.addressInfoView?.let {
            it.bind(
                courseQuery?.targetRewardNeedAddress(courseQuery?.targetRewardList)
                    ?: false,
                express,
                object : ExpressSelectCallback {
                    // Resetting the address view starts the same submit flow as the pay button.
                    override fun onReset() {
                        submitPayment()
                    }

                    // Stores the chosen express on the dialog; submitOrder attaches it and
                    // syncAddressStatus reads it.
                    override fun onExpressSelected(express: YQExpress) {
                        this@YQOrderConfirmationDialog.express = express
                    }

                    override fun onCitySelected(status: Int) {
                        trackAddressClick(status)
                    }
                },
            )
        }
        syncAddressStatus()
    }

    /**
     * Gives the Ping++ response listener to whichever of the two supported host types is attached;
     * other hosts get nothing.
     */
    private fun setPingListener(listener: YQPingPlusResponseListener) {
        when (val hostActivity = context) {
            is YQBaseCourseDetailsActivity ->
                hostActivity.pingPlusListener = listener
            is YQCourseDetailWebViewActivity ->
                hostActivity.pingPlusListener = listener
        }
    }

    /**
     * Asks for the user's vouchers that apply to this course. The request holds one target
     * {object_id: course id, object_type: 1} only when the course allows vouchers; otherwise the
     * price view is bound at once with no vouchers.
     */
    private fun loadVoucherInfo() {
        val targetArray = JSONArray()
        val targetInfo = JSONObject()
        try {
            targetInfo.put("object_id", if (courseQuery == null) null else courseQuery?.courseId)
            targetInfo.put("object_type", 1)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // courseQuery is non-null here because initView returns before calling this when the host
        // has no course query.
        if (courseQuery!!.courseData.isAllowVoucher) {
            targetArray.put(targetInfo)
        }

        if (targetArray.length() <= 0) {
            bindPriceInfo(false, null)
            return
        }

        val repository =
            Injection.provideVoucherRepository()
        repository.voucherMy(
            targetArray,
            null,
            object : YQICourseCallback<YQVoucherMyModel?> {
                // haveVoucher is true only when singleVouchers is non-empty; a null model gives
                // false and a null list.
                override fun onSuccess(voucherMyModel: YQVoucherMyModel?) {
                    val haveVoucher =
                        voucherMyModel?.singleVouchers?.isNotEmpty() ?: false
                    val voucherList =
                        if (voucherMyModel == null) null else voucherMyModel.getSortVouchers(1)
                    bindPriceInfo(haveVoucher, voucherList)
                }

                // On failure nothing is bound, so the price and pay views stay empty.
                override fun onFailure(error: ApiError) {}
            },
        )
    }

    /**
     * Binds the price breakdown and wires the pay view: every segment change sets the pay view's
     * price for that index and reinstalls the dismiss callback that triggers payment.
     */
    private fun bindPriceInfo(haveVoucher: Boolean, list: ArrayList<YQVoucher>?) {
        binding?.let {
            it.orderCoursePriceView.bindCourseData(
                getCourseQuery()?.courseData,
                haveVoucher,
                list,
                object : SegmentCallback {
                    override fun onBegin() {
                        trackAddressTip()
                    }

                    override fun onFinish() {
                        trackVoucherClick()
                    }

                    override fun onSegmentChanged(index: Int) {
                        it.orderPayView.setPrice(index)

                        it.orderPayView.callBack = (
                            object : DismissCallback {
                                override fun onDismiss() {
                                    isPendingConfirm = true
                                    submitPayment()
                                }
                            }
                        )
                    }
                },
                this,
            )
        }
    }

    /**
     * Runs once the order is reported paid: clears the loading dialog, shows the toast, logs
     * personal-info type 5, closes the dialog and tells the host the result.
     */
    private fun onPaySuccess() {
        (context as YQBaseActivity).hideLoading()
        (context as YQBaseActivity).showToastById(R.string.pay_success)
        Injection.provideUserRepository().userSetPersonalInfoLog(
            5,
            "",
        )
        dismissAllowingStateLoss()

        // The flag passed on is the address view's isAddressShown() result, or false when the
        // binding is already gone.
        val isAddressEmpty = binding?.addressInfoView?.let {
            it.isAddressShown()
        } ?: false
        notifyAddressState(isAddressEmpty)
    }

    private fun notifyAddressState(addressEmpty: Boolean) {
        when (val hostActivity = context) {
            is YQBaseCourseDetailsActivity -> hostActivity.onCourseBuySuccess(addressEmpty)
            is YQCourseDetailWebViewActivity -> hostActivity.onBuySuccess(addressEmpty)
        }
    }

    /**
     * When the paid order carried vouchers, the voucher list is requested again before the success
     * handling.
     */
    private fun onOrderPaid(order: YQSubmitOrder) {
        val vouchers = order.voucherList
        if (vouchers.isNotEmpty()) {
            loadVouchers()
        }
        onPaySuccess()
    }

    /**
     * The response is ignored in both callbacks; only the request is made.
     */
    private fun loadVouchers() {
        val voucherRepository =
            Injection.provideVoucherRepository()
        voucherRepository.voucherMy(
            0,
            0,
            AppConfig.MY_VOUCHER_QUERY,
            object : YQICourseCallback<YQVoucherMyModel> {
                override fun onSuccess(voucherMyModel: YQVoucherMyModel) {}
                override fun onFailure(error: ApiError) {}
            },
        )
    }

    /**
     * The bare returns inside let leave submitPayment itself, so any failed check stops the flow
     * without a permission request. The pay click is logged after the referral-code check but
     * before the target, address and channel checks, so it can be recorded for a submit that does
     * not proceed.
     */
    private fun submitPayment() {
        val valid = binding?.let {
            if (!it.orderCoursePriceView.validateReferralCode()) return
            // Falls back to the previous payChannel when the view reports none, so the last known
            // channel is reused.
            var origin = it.orderCoursePayChannel.channel
            if (origin == null) {
                origin = payChannel
            }
            payChannel = origin
            trackPayClick()

            if (!it.targetInfoView.checkSelections()) return
            if (!it.addressInfoView.showDialogIfNeeded()) return
            if (!it.orderCoursePayChannel.verify()) return
            true
        } ?: false

        // submitOrder runs only from the completion callback of the pay permission request.
        if (valid) {
            SdkInitHelper.requestPermission(
                SdkInitHelper.SWITCH_PAY,
                context as YQBaseActivity,
                object : SdkInitHelper.SdkCompletionListener {
                    override fun onComplete() {
                        submitOrder()
                    }
                },
            )
        }
    }

    /**
     * Shows a non-cancelable loading dialog and builds the order from the course, the user's
     * selections and the host's source info. The dialog is hidden on success, payment failure or
     * network error; while Ping++ is taking the payment it stays up.
     */
    private fun submitOrder() {
        val ctx = context ?: return
        val dialogBinding = binding ?: return
        (ctx as YQBaseActivity).showLoadingDialogCancelable(false)

        val order = YQSubmitOrder().apply {
            setId(getCourseQuery()?.courseId ?: 0)
        }

        // The express is sent only for courses that have an attachment, even when one was selected
        // for other reasons.
        if (getCourseQuery()?.courseData?.hasAttachment == true) {
            order.setHasAttachment(true)
            order.setExpress(express)
        }
        // Voucher, crystal and promotion lists are added only when non-empty, so an empty
        // selection leaves that field of the order unset.
        if (dialogBinding.orderCoursePriceView.userSelectSubmitVouchers != null &&
            !dialogBinding.orderCoursePriceView.userSelectSubmitVouchers!!.isEmpty()
        ) {
            order.setVoucherList(dialogBinding.orderCoursePriceView.userSelectSubmitVouchers)
        }
        if (dialogBinding.orderCoursePriceView.userSelectCrystals != null &&
            !dialogBinding.orderCoursePriceView.userSelectCrystals!!.isEmpty()
        ) {
            order.setCrystalList(dialogBinding.orderCoursePriceView.userSelectCrystals)
        }
        // A missing price becomes 0; the collage price is always 0 and the order is never a group
        // order.
        order.setCurrentPrice(getCourseQuery()?.courseData?.currentPrice ?: 0)
        order.setCollagePrice(0)
        order.setCollageGroup(false)
        order.setSourceInfo(findSourceInfo())

        if (dialogBinding.orderCoursePriceView.userSelectPromotions != null &&
            !dialogBinding.orderCoursePriceView.userSelectPromotions!!.isEmpty()
        ) {
            order.setPromotionList(dialogBinding.orderCoursePriceView.userSelectPromotions)
            // With a promotion selected, the course's assistant code becomes the promotion code,
            // or an empty string when it has none.
            val code = getCourseQuery()?.courseData?.assistantCode
            order.setPromotionCode(code ?: "")
        }
        order.setExtraInfoMap(HashMap<String, String>())
        order.setTargetInfo(targetInfo)
        order.setPayChannel(payChannel)
        order.setOrderType(1)

        Injection.provideBuyGoodsRespoitory().getOrderPay(
            order,
            object : YQOrderPayListener {
                // The repository hands over a Ping++ charge: the response listener is stored on
                // the host first, then the payment is started from that host activity. Any
                // exception finishes the host activity.
                override fun onPingPayListener(
                    charge: String,
                    listener: YQPingPlusResponseListener,
                ) {
                    try {
                        setPingListener(listener)

                        when (val hostActivity = context) {
                            is YQBaseCourseDetailsActivity ->
                                Pingpp.createPayment(hostActivity, charge)
                            is YQCourseDetailWebViewActivity ->
                                Pingpp.createPayment(hostActivity, charge)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        (context as YQBaseActivity).finish()
                    }
                }

                override fun onPaySuccessListener() {
                    onOrderPaid(order)
                }

                override fun onPayFailListener(errorMsg: String) {
                    (context as YQBaseActivity).showToast(errorMsg)
                    (context as YQBaseActivity).hideLoading()
                }

                // handleApiError gets the non-null host context; the cast above already requires
                // it to be a YQBaseActivity.
                override fun onNetworkError(error: ApiError) {
                    (context as YQBaseActivity).hideLoading()
                    (context as YQBaseActivity).handleApiError(context!!, error)
                }
            },
        )
    }

    /**
     * Each tracking method returns when there is no tracker, copies its params into a new map so
     * extra keys do not change the tracker's own map, and logs one operation id.
     */
    private fun trackVoucherClick() {
        if (tracker == null) {
            return
        }
        val params = HashMap(
            tracker?.getParams() ?: HashMap(),
        )

        ActiveLogHelper.logOperation(CLICK_VOUCHER, params)
    }

    private fun trackPayClick() {
        if (tracker == null) {
            return
        }
        val params = HashMap(tracker?.getParams() ?: HashMap())
        params["pay_channel"] = payChannel
        ActiveLogHelper.logOperation(CLICK_CONFIRM_PAY, params)
    }

    /**
     * Logs the channel the user just tapped, which can differ from payChannel until the next
     * submit.
     */
    private fun trackPayChannel(pay: String) {
        if (tracker == null) {
            return
        }
        val params = HashMap(tracker?.getParams() ?: HashMap())
        params["pay_channel"] = pay
        ActiveLogHelper.logOperation(CLICK_PAY_CHANNEL, params)
    }

    private fun trackAddressTip() {
        if (tracker == null) {
            return
        }
        val params = HashMap(tracker?.getParams() ?: HashMap())
        ActiveLogHelper.logOperation(CLICK_ADDRESS_VIEW, params)
    }

    private fun trackAddressClick(status: Int) {
        if (tracker == null) {
            return
        }
        val params = HashMap(tracker?.getParams() ?: HashMap())
        // The address view's city status is sent as its decimal string form, for example 3 becomes
        // "3".
        params["click_address_status"] = status.toString()
        ActiveLogHelper.logOperation(CLICK_ADDRESS_SAVE_CLICK, params)
    }

    private fun trackPageShow() {
        if (tracker == null) {
            return
        }
        val params = HashMap(tracker?.getParams() ?: HashMap())
        ActiveLogHelper.logOperation(PAGE_ORDER, params)
    }

    /**
     * On API 33 and later the typed getParcelable overload is used; older releases use the untyped
     * form. Missing keys or a null bundle leave targetInfo and express null. The address status is
     * synced and the tracker page is pushed here, to be popped in onDismiss.
     */
    private fun readArguments(bundle: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            targetInfo = bundle?.getParcelable(
                "TARGET_INFO",
                YQTargetInfoInProgress::class.java,
            )
            express = bundle?.getParcelable(
                "INTENT_USER_EXPRESS",
                YQExpress::class.java,
            )
        } else {
            targetInfo = bundle?.getParcelable("TARGET_INFO")
            express = bundle?.getParcelable("INTENT_USER_EXPRESS")
        }
        syncAddressStatus()
        AlbeDorManager.getInstance().pushFragmentPage(tracker)
        AlbeDorManager.getInstance().reportPreviousPages()
    }

    /**
     * Looks up the course query through the host's own accessor. Any other host, or a detached
     * fragment with a null context, gives null.
     */
    private fun findCourseQuery(): YQCourseQuery? {
        return when (val hostActivity = context) {
            is YQBaseCourseDetailsActivity ->
                hostActivity.getCourseQuery()
            is YQCourseDetailWebViewActivity ->
                hostActivity.mCourseQuery
            else -> null
        }
    }

    /**
     * The source info goes into the submitted order; unknown hosts give null.
     */
    private fun findSourceInfo(): YQSourceInfo? {
        return when (val hostActivity = context) {
            is YQBaseCourseDetailsActivity ->
                hostActivity.sourceInfo
            is YQCourseDetailWebViewActivity ->
                hostActivity.sourceInfo
            else -> null
        }
    }

    /**
     * Returns the copy stored by initView or setCourseQuery, not a fresh lookup from the host.
     */
    fun getCourseQuery(): YQCourseQuery? {
        return courseQuery
    }

    fun setCourseQuery(courseQuery: YQCourseQuery?) {
        this.courseQuery = courseQuery
    }

    fun getTracker(): FragmentAdTracker? {
        return tracker
    }

    fun setTracker(tracker: FragmentAdTracker?) {
        this.tracker = tracker
    }

    fun getPresenter(): MarkerCallback? {
        return presenter
    }

    fun setPresenter(presenter: MarkerCallback?) {
        this.presenter = presenter
    }

    fun getBinding(): DialogOrderConfirmationBinding? {
        return binding
    }

    fun setBinding(binding: DialogOrderConfirmationBinding?) {
        this.binding = binding
    }

    /**
     * Lets outside callers reset the flag that the pay dismiss callback sets.
     */
    fun setPendingConfirm(pendingConfirm: Boolean) {
        isPendingConfirm = pendingConfirm
    }

    /**
     * Operation ids passed to ActiveLogHelper.logOperation by the tracking methods.
     */
    companion object {
        private const val CLICK_ADDRESS_VIEW = 23205
        private const val CLICK_CONFIRM_PAY = 23206
        private const val CLICK_PAY_CHANNEL = 23203
        private const val CLICK_VOUCHER = 23204
        private const val CLICK_ADDRESS_SAVE_CLICK = 23202
        private const val PAGE_ORDER = 23201
    }
}
