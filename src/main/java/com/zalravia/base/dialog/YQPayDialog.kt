/*
 * Shows a bottom-anchored payment dialog for one map, found by the MISSION_ID argument, with its
 * price, discount, voucher deduction, rewards and two payment-channel rows, and then buys and pays
 * for it. onCreateView reads the arguments, bindViews finds the views and wires the clicks, and
 * bindData fills them before calling bindRewards, initChannels and loadContacts in that order. A
 * tap on the buy layout runs buyMap, which asks the repository for an order and then takes one of
 * three paths: payMapWithoutVoucher, payMapWithVoucher, or chargeOrder followed by
 * Pingpp.createPayment. The fields map, payChannel and selectedVoucher are set during setup and by
 * clicks, and are read when each payment payload is built.
 */
package com.zalravia.base.dialog

import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.content.Context
import androidx.fragment.app.DialogFragment
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase
import com.pingplusplus.android.Pingpp
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.common.YQReward
import com.zalravia.logicprocessor.model.common.YQSourceInfo
import com.zalravia.logicprocessor.model.course.coursedata.YQNewContact
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.mission.YQMap
import com.zalravia.logicprocessor.model.mission.YQQuestionSceneRepository
import com.zalravia.logicprocessor.model.mission.YQUserMaps
import com.zalravia.logicprocessor.model.order.YQOrder
import com.zalravia.logicprocessor.model.order.YQOrderGetModel
import com.zalravia.logicprocessor.model.pay.YQOrderPayListener
import com.zalravia.logicprocessor.model.pay.YQPingPlusResponseListener
import com.zalravia.logicprocessor.model.pay.YQSubmitOrder
import com.zalravia.logicprocessor.model.voucher.YQVoucher
import com.zalravia.map.dialog.YQMapConsultDialogFragment
import com.zalravia.map.dialog.YQMapRewardsDialogFragment
import com.zalravia.map.dialog.YQMapVoucherDialogFragment
import app.util.AppSettings
import app.util.AppStateUtils
import app.util.NetworkHelper
import app.util.SdkInitHelper
import app.util.TextSpanUtils
import app.callback2.PingPlusPayCallback
import app.user.AppConfig
import app.user.UserSession
import app.albedor.ActiveLogHelper
import app.core2.error.ApiError
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class YQPayDialog : DialogFragment(), View.OnClickListener {
    /**
     * Set in onAttach by casting the context, so the host must be a YQBaseActivity or the cast
     * throws; bindViews and bindData check isInitialized before using it.
     */
    private lateinit var activity: YQBaseActivity

    /**
     * Both flags start true and are overwritten from AppConfig in updateChannelSelection; onClick
     * refuses to buy when both are false.
     */
    private var wechatEnabled = true
    private var alipayEnabled = true
    lateinit var map: YQMap
    /**
     * Holds the discount's current price when that is non-zero, otherwise the list price, in the
     * map's raw price units; getRMB1Price converts such values for display.
     */
    var finalPrice = 0
    /**
     * Sent as "channel" in every payment payload; the default stays until initChannels replaces it
     * with an entry of the pay_channel_option array.
     */
    private var payChannel = "wx"
    /**
     * Comes from the INTENT_FORWARD_TAG argument and defaults to empty; a non-empty tag makes the
     * success handlers update the local map after payment.
     */
    var forwardTag = ""
    /**
     * Key passed to AppStateUtils.getMapById in bindData; it is 0 when the argument is missing.
     */
    private var missionId = 0
    /**
     * buyMap returns without doing anything while this is null, so callers must pass
     * INTENT_SOURCEINFO.
     */
    var sourceInfo: YQSourceInfo? = null
    lateinit var rootView: View
    private var channelsUnavailable = false
    /**
     * Only indexes 0 and 1 are read, so the resource array needs at least two entries; index 0 is
     * the channel paired with the first entry of channelNames.
     */
    private lateinit var channels: Array<String>
    private var contacts: ArrayList<YQNewContact>? = null
    /**
     * Optional; finishPayment and chargeOrder check isInitialized before calling it.
     */
    lateinit var callBack: PingPlusPayCallback

    // View references
    lateinit var couponAfterPrice: TextView
    lateinit var discountPrice: TextView
    lateinit var priceView: TextView
    lateinit var voucherText: TextView
    lateinit var customerServiceView: TextView
    lateinit var rewardCountText: TextView
    lateinit var closeView: ImageView
    private lateinit var voucherUseCount: TextView
    private lateinit var mapNameView: TextView
    private lateinit var courseVoucherLayout: RelativeLayout
    lateinit var rewardLayout: RelativeLayout
    private lateinit var describeView: TextView
    private lateinit var tvExpiration: TextView
    /**
     * Read from AppStateUtils in bindData; showVouchers gets this list when the voucher row is
     * tapped.
     */
    private var vouchers: ArrayList<YQVoucher>? = null
    private var rewards: ArrayList<YQReward>? = null
    private var hasVouchers = false
    /**
     * Stays 0 until the user picks a voucher in the voucher dialog, even though
     * updateVoucherVisibility already presets selectedVoucher to the first voucher.
     */
    private var selectedVoucherId = 0
    /**
     * When set, its object type and id go into voucher_list in payMapWithVoucher and chargeOrder,
     * and isVoucherCovering uses its deduct value.
     */
    private var selectedVoucher: YQVoucher? = null

    /**
     * The four channel view collections are index-aligned: index 0 is the upper on-screen row and
     * index 1 the lower one. Which channel a row shows depends on whether the primary or the
     * secondary layout was applied.
     */
    private val channelTextViews = ArrayList<TextView>()
    private val channelSelectIcons = ArrayList<ImageView>()
    private val channelImages = arrayOfNulls<ImageView>(2)
    private val channelRepairViews = arrayOfNulls<TextView>(2)

    /**
     * Theme attributes and string ids for the primary row order; the alt arrays hold the same two
     * entries swapped, for the secondary order.
     */
    private val channelAttrs = intArrayOf(R.attr.act_wechat_channal, R.attr.act_alipay_channal)
    private val channelNames = intArrayOf(R.string.wechat_pay, R.string.alipay_pay)
    private val altChannelAttrs = intArrayOf(R.attr.act_alipay_channal, R.attr.act_wechat_channal)
    private val altChannelNames = intArrayOf(R.string.alipay_pay, R.string.wechat_pay)

    init {
        // 2 is the value of DialogFragment.STYLE_NO_FRAME; the theme comes from
        // R.style.YQPayDialog.
        setStyle(DIALOG_STYLE, R.style.YQPayDialog)
    }

    companion object {
        const val DIALOG_STYLE = 2
    }

    /**
     * Logs operation 1004 with the activity's parameter map; it is called from the
     * customer-service click, not from the buy click.
     */
    private fun trackBuyClick() {
        val params = activity.paramsMap
        ActiveLogHelper.logOperation(1004, params)
    }

    /**
     * Logs operation 1002 each time showVouchers opens the voucher dialog.
     */
    private fun trackPageView() {
        val params = activity.paramsMap
        ActiveLogHelper.logOperation(1002, params)
    }

    private fun trackVoucherSelect(voucherId: Int) {
        // Writes voucher_id into the map returned by activity.paramsMap and then logs it with
        // operation 1003.
        val params = activity.paramsMap
        params["voucher_id"] = voucherId.toString()
        ActiveLogHelper.logOperation(1003, params)
    }

    /**
     * The customer-service view keeps its layout visibility unless the map has at least one
     * contact; showConsult applies the same non-empty check before opening.
     */
    private fun loadContacts() {
        if (!::map.isInitialized) return
        contacts = map.getContacts()
        if (contacts != null && contacts!!.size > 0) {
            customerServiceView.visibility = View.VISIBLE
        }
    }

    /**
     * Returns without binding anything when the fragment is not attached or added, or when the
     * activity is finishing. The order in which rows are added to the lists fixes index 0 as the
     * upper row, and both the channel setup and the click handlers rely on that.
     */
    private fun bindViews(fv: View) {
        if (!::activity.isInitialized) return
        if (activity.isFinishing || !isAdded) return

        mapNameView = fv.findViewById<View>(R.id.tv_map_name) as TextView
        closeView = fv.findViewById<View>(R.id.iv_close) as ImageView
        priceView = fv.findViewById<View>(R.id.price) as TextView
        discountPrice = fv.findViewById<View>(R.id.discount_price) as TextView
        couponAfterPrice = fv.findViewById<View>(R.id.tv_coupon_after) as TextView
        courseVoucherLayout = fv.findViewById<View>(R.id.layout_course_voucher) as RelativeLayout
        voucherUseCount = fv.findViewById<View>(R.id.voucher_use_count) as TextView
        describeView = fv.findViewById<View>(R.id.tv_describe) as TextView
        tvExpiration = fv.findViewById<View>(R.id.tv_expiration) as TextView
        rewardLayout = fv.findViewById<View>(R.id.layout_rewards) as RelativeLayout
        voucherText = fv.findViewById<View>(R.id.voucher) as TextView
        rewardCountText = fv.findViewById<View>(R.id.reward_count) as TextView
        customerServiceView = fv.findViewById<View>(R.id.customer_service) as TextView

        courseVoucherLayout.setOnClickListener(this)
        closeView.setOnClickListener(this)
        rewardLayout.setOnClickListener(this)
        customerServiceView.setOnClickListener(this)
        (fv.findViewById<View>(R.id.all_buy_layout) as LinearLayout).setOnClickListener(this)

        channelTextViews.add(fv.findViewById<View>(R.id.tv_pay_channel_1) as TextView)
        channelTextViews.add(fv.findViewById<View>(R.id.tv_pay_channel_2) as TextView)

        channelSelectIcons.add(fv.findViewById<View>(R.id.ic_pay_select_1) as ImageView)
        channelSelectIcons[0].setOnClickListener(this)
        channelSelectIcons.add(fv.findViewById<View>(R.id.ic_pay_select_2) as ImageView)
        channelSelectIcons[1].setOnClickListener(this)

        channelImages[0] = fv.findViewById<View>(R.id.ic_pay_channel_1) as ImageView
        channelImages[1] = fv.findViewById<View>(R.id.ic_pay_channel_2) as ImageView

        channelRepairViews[0] = fv.findViewById<View>(R.id.tv_pay_channel_repair_1) as TextView
        channelRepairViews[1] = fv.findViewById<View>(R.id.tv_pay_channel_repair_2) as TextView
    }

    /**
     * Must run after bindViews, because it writes into the bound views, and after missionId has
     * been read from the arguments.
     */
    private fun bindData() {
        if (!::activity.isInitialized) return
        map = AppStateUtils.getInstance().getMapById(missionId)
        if (!::map.isInitialized) return

        if (!TextUtils.isEmpty(map.getName())) {
            mapNameView.text = map.getName()
        }

        // Example: list price 1990 with discount current price 990 gives 990; a discount current
        // price of 0 falls back to 1990.
        finalPrice = if (map.getDiscountInfo() != null && map.getDiscountInfo().getCurrentPrice() != 0) {
            map.getDiscountInfo().getCurrentPrice()
        } else {
            map.getPrice()
        }

        // The struck-through list price is shown only when the discount applies; the big price
        // then shows the discounted amount.
        var priceText: String = if (map.getDiscountInfo() != null && map.getDiscountInfo().getCurrentPrice() != 0) {
            discountPrice.visibility = View.VISIBLE
            discountPrice.text = getString(R.string.rmb_price, map.getRMB1Price(map.getPrice()).toString())
            discountPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
            map.getRMB1Price(map.getDiscountInfo().getCurrentPrice())
        } else {
            map.getRMB1Price(map.getPrice())
        }
        // Prefixes the U+00A5 currency sign; the span call uses start 1 and end length, so it
        // styles only the characters after the sign, at 1.76 times the size.
        priceText = "\u00A5$priceText"
        priceView.text = TextSpanUtils.getInstance().applySizeAndBoldTail(getContext(), priceText, 1, priceText.length, 1.76f)

        vouchers = AppStateUtils.getInstance().getVouchers()
        // hasVouchers is false for both a null list and an empty list; updateVoucherVisibility
        // uses it to hide the voucher row.
        hasVouchers = vouchers != null && vouchers!!.size > 0
        updateVoucherVisibility()

        val exam = map.getExam()
        // Three outcomes: when the exam equals the localized civil_servant string, type 2 gives
        // interview analysis and any other type gives note reply; for other exams, type 2 gives
        // interview analysis and the rest give note speak.
        val describeText: String = if (exam.equals(activity.getString(R.string.civil_servant))) {
            if (map.getType() == 2) {
                activity.getString(R.string.unlock_interview_analysis)
            } else {
                activity.getString(R.string.unlock_note_reply)
            }
        } else if (map.getType() == 2) {
            activity.getString(R.string.unlock_interview_analysis)
        } else {
            activity.getString(R.string.unlock_note_speak)
        }
        describeView.text = describeText

        // A validity of 0 days is displayed as 1 day; any other value is shown as it is.
        val expirationText = if (map.getValidateDays() == 0) {
            activity.getString(R.string.validity_day, 1)
        } else {
            activity.getString(R.string.validity_day, map.getValidateDays())
        }
        tvExpiration.text = expirationText

        // initChannels reads rootView, which onCreateView sets before this runs, and loadContacts
        // reads the map assigned above.
        bindRewards()
        initChannels()
        loadContacts()
    }

    /**
     * With vouchers, the first one is preselected and its deduction shown at once, so
     * isVoucherCovering can already succeed without the user opening the voucher dialog.
     */
    private fun updateVoucherVisibility() {
        if (!hasVouchers) {
            courseVoucherLayout.visibility = View.GONE
            return
        }
        if (vouchers != null) {
            selectedVoucher = vouchers!![0]
            updateCouponPrice(vouchers!![0].getDeductValue())
        }
    }

    /**
     * rewards stays null unless the map shows rewards and has at least one, and showRewards then
     * returns early.
     */
    private fun bindRewards() {
        if (map.isShowReward() && map.getRewards().size != 0) {
            rewards = map.getRewards()
            rewardLayout.visibility = View.VISIBLE
            voucherText.visibility = View.VISIBLE
            rewardCountText.text = getString(R.string.reward_count, map.getRewards().size)
        }
    }

    /**
     * A recommended channel of 2 applies the secondary order, with the rows swapped.
     * updateChannelSelection runs afterwards and may change the selection when a channel is
     * disabled.
     */
    private fun initChannels() {
        channels = activity.resources.getStringArray(R.array.pay_channel_option)
        if (AppConfig.getInstance().getPayRecommendChannel() == 2 || channelsUnavailable) {
            setupSecondaryChannels()
        } else {
            setupPrimaryChannels()
        }
        updateChannelSelection()
    }

    /**
     * In primary order the upper row shows channelNames[0] and payChannel starts as channels[0],
     * so the upper row starts selected.
     */
    private fun setupPrimaryChannels() {
        if (!::channels.isInitialized) return

        payChannel = channels[0]

        for (i in channelTextViews.indices) {
            channelTextViews[i].setText(channelNames[i])
        }

        val typedValue = TypedValue()
        for (i in channelImages.indices) {
            // resolveAttribute with resolveRefs true resolves the theme attribute to a drawable
            // resource id; one TypedValue is reused, because each iteration overwrites it.
            activity.getTheme().resolveAttribute(channelAttrs[i], typedValue, true)
            channelImages[i]!!.setImageResource(typedValue.resourceId)
        }

        for (i in channelSelectIcons.indices) {
            channelSelectIcons[i].isSelected = (i == 0)
        }

        // The recommendation text goes under the lower row here and under the upper row in
        // setupSecondaryChannels, so in both orders it sits under the row showing the same
        // channel.
        val recommendText = AppConfig.getInstance().getAlipayRecommendContents()
        if (!TextUtils.isEmpty(recommendText)) {
            val channelDesc = rootView.findViewById<View>(R.id.tv_pay_channel_desc_2) as TextView
            channelDesc.visibility = View.VISIBLE
            channelDesc.text = recommendText
        }
    }

    /**
     * Mirror of setupPrimaryChannels with the alt arrays: the upper row shows altChannelNames[0]
     * and payChannel starts as channels[1], the channel that row shows.
     */
    private fun setupSecondaryChannels() {
        if (!::rootView.isInitialized) return
        if (!::channels.isInitialized) return

        payChannel = channels[1]

        for (i in channelTextViews.indices) {
            channelTextViews[i].setText(altChannelNames[i])
        }

        val typedValue = TypedValue()
        for (i in channelImages.indices) {
            activity.getTheme().resolveAttribute(altChannelAttrs[i], typedValue, true)
            channelImages[i]!!.setImageResource(typedValue.resourceId)
        }

        for (i in channelSelectIcons.indices) {
            channelSelectIcons[i].isSelected = (i == 0)
        }

        val recommendText = AppConfig.getInstance().getAlipayRecommendContents()
        if (!TextUtils.isEmpty(recommendText)) {
            val channelDesc = rootView.findViewById<View>(R.id.tv_pay_channel_desc_1) as TextView
            channelDesc.visibility = View.VISIBLE
            channelDesc.text = recommendText
        }
    }

    /**
     * When both channels are enabled it returns early and keeps the layout's default selection.
     * Otherwise it selects the enabled row, hides the other row's select icon and shows that row's
     * repair label.
     */
    private fun updateChannelSelection() {
        if (!::channels.isInitialized) return

        wechatEnabled = AppConfig.getInstance().isWxPayEnabled()
        alipayEnabled = AppConfig.getInstance().isAlipayEnabled()
        val officialChannel = AppConfig.getInstance().getPayRecommendChannel()

        if (wechatEnabled && alipayEnabled) return

        // Example: only the first channel enabled with recommendation 2 means the secondary order,
        // where that channel is the lower row, so row 1 is selected and row 0 gets the repair
        // label.
        if (wechatEnabled) {
            payChannel = channels[0]
            if (officialChannel == 2) {
                channelSelectIcons[0].isSelected = false
                channelSelectIcons[1].isSelected = true
                channelSelectIcons[0].visibility = View.GONE
                channelRepairViews[0]!!.visibility = View.VISIBLE
            } else {
                channelSelectIcons[1].isSelected = false
                channelSelectIcons[0].isSelected = true
                channelSelectIcons[1].visibility = View.GONE
                channelRepairViews[1]!!.visibility = View.VISIBLE
            }
        } else if (alipayEnabled) {
            payChannel = channels[1]
            if (officialChannel == 2) {
                channelSelectIcons[0].isSelected = true
                channelSelectIcons[1].isSelected = false
                channelSelectIcons[1].visibility = View.GONE
                channelRepairViews[1]!!.visibility = View.VISIBLE
            } else {
                channelSelectIcons[1].isSelected = true
                channelSelectIcons[0].isSelected = false
                channelSelectIcons[0].visibility = View.GONE
                channelRepairViews[0]!!.visibility = View.VISIBLE
            }
        } else {
            // With both channels disabled every row is hidden and marked for repair; payChannel
            // keeps its earlier value, but onClick blocks the purchase.
            for (i in channelSelectIcons.indices) {
                channelSelectIcons[i].isSelected = false
                channelSelectIcons[i].visibility = View.GONE
                channelRepairViews[i]!!.visibility = View.VISIBLE
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as YQBaseActivity
    }

    /**
     * Handles every view wired in bindViews, and also rl_voucher when updateVoucherDisplay has
     * bound it.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close -> dismissAllowingStateLoss()

            R.id.all_buy_layout -> {
                // Checks run in this order: a missing phone number redirects, no enabled channel
                // shows a toast and dismisses, and only map status 1 or 2 proceeds, after a
                // network check. Any other status makes the tap do nothing.
                if (UserSession.getInstance().hasNoPhone()) {
                    activity.interceptFunctionWithNavigate(activity, 1003)
                    return
                }
                if (!wechatEnabled && !alipayEnabled) {
                    activity.showToast(R.string.channal_unline)
                    dismiss()
                    return
                }
                val status = map.getMapCurrentStatus()
                if (status == 1 || status == 2) {
                    if (!NetworkHelper.isNetworkAvailable()) {
                        activity.showNoNetworkToast()
                        return
                    }
                    buyMap()
                }
            }

            // The upper row maps to channels[1] in the secondary order (recommendation 2) and to
            // channels[0] otherwise, matching what initChannels shows there.
            R.id.ic_pay_select_1 -> {
                val channel = AppConfig.getInstance().getPayRecommendChannel()
                channelSelectIcons[0].isSelected = true
                channelSelectIcons[1].isSelected = false
                payChannel = if (channel == 2) channels[1] else channels[0]
                // In the test environment the chosen channel string is shown as a message.
                if (AppSettings.getInstance().isTestEnvironment()) {
                    activity.showMessage(payChannel)
                }
            }

            // Mirror of the upper-row case: the lower row maps to channels[0] in the secondary
            // order and to channels[1] otherwise.
            R.id.ic_pay_select_2 -> {
                val channel = AppConfig.getInstance().getPayRecommendChannel()
                channelSelectIcons[0].isSelected = false
                channelSelectIcons[1].isSelected = true
                payChannel = if (channel == 2) channels[0] else channels[1]
                if (AppSettings.getInstance().isTestEnvironment()) {
                    activity.showMessage(payChannel)
                }
            }

            R.id.customer_service -> {
                // Visitors are intercepted before logging and before the consult dialog opens.
                if (activity.isVisitor) {
                    activity.interceptFunctionFromActivity(activity, 998)
                    return
                }
                trackBuyClick()
                showConsult()
            }

            R.id.layout_rewards -> showRewards()

            R.id.layout_course_voucher -> showVouchers(vouchers)

            else -> {}
        }
    }

    /**
     * Requests an order for the map. If the server order has price 0, it goes to
     * payMapWithoutVoucher. If the selected voucher covers the local price, it goes to
     * payMapWithVoucher. Otherwise it requests permission 6 and then runs chargeOrder. Loading is
     * hidden before each branch, because each payment method shows its own loading dialog.
     */
    private fun buyMap() {
        if (sourceInfo == null) return
        activity.showLoading()
        YQQuestionSceneRepository.getInstance().userBuyMap(
            map.getId(),
            sourceInfo,
            object : YQICourseCallback<YQOrderGetModel> {
                override fun onSuccess(result: YQOrderGetModel?) {
                    activity.hideLoading()
                    if (result != null && result.getOrder() != null) {
                        if (result.getOrder().getPrice() == 0) {
                            payMapWithoutVoucher(result.getOrder())
                        } else if (isVoucherCovering()) {
                            payMapWithVoucher(result.getOrder())
                        } else {
                            SdkInitHelper.requestPermission(
                                6,
                                activity,
                                object : SdkInitHelper.SdkCompletionListener {
                                    override fun onComplete() {
                                        chargeOrder(result.getOrder())
                                    }
                                }
                            )
                        }
                    } else {
                        // A null result or a result without an order only shows the generic error
                        // toast.
                        activity.showToast(R.string.error)
                    }
                }

                override fun onFailure(error: ApiError) {
                    activity.handleError(activity, error)
                }
            }
        )
    }

    /**
     * Compares against the map's local price, not the order's price. Example: current price 990
     * and deduction 1000 give -10, which is covered; deduction 300 gives 690, which is not.
     */
    private fun isVoucherCovering(): Boolean {
        if (selectedVoucher == null) return false
        val totalPrice = if (map.getDiscountInfo() != null && map.getDiscountInfo().getCurrentPrice() != 0) {
            map.getDiscountInfo().getCurrentPrice() - selectedVoucher!!.getDeductValue()
        } else {
            map.getPrice() - selectedVoucher!!.getDeductValue()
        }
        return totalPrice <= 0
    }

    /**
     * Opens only when contacts is non-empty; the dialog receives the map id, TYPE 1, the forward
     * tag and the contact list built with getContactList(contacts, true).
     */
    private fun showConsult() {
        if (!::map.isInitialized) return
        if (contacts != null && contacts!!.size != 0) {
            val fragment = YQMapConsultDialogFragment()
            val args = Bundle()
            args.putInt("course_id", map.getId())
            args.putInt("TYPE", 1)
            args.putString("INTENT_FORWARD_TAG", forwardTag)
            fragment.arguments = args
            fragment.setContacts(map.getContactList(contacts, true))
            fragment.show(activity.supportFragmentManager, "consult")
        }
    }

    private fun showRewards() {
        // rewards is non-null only when bindRewards found rewards to show.
        if (rewards == null) return
        val args = Bundle()
        args.putParcelableArrayList("INTENT_REWARDS", rewards)
        val dialog = YQMapRewardsDialogFragment()
        dialog.show(activity.supportFragmentManager, "rewards")
        dialog.arguments = args
    }

    /**
     * Passes the current selectedVoucherId, which is 0 before any pick, so the voucher dialog can
     * mark the chosen entry.
     */
    private fun showVouchers(vouchers: ArrayList<YQVoucher>?) {
        if (!::map.isInitialized) return
        if (vouchers == null || vouchers.isEmpty()) return

        trackPageView()
        val dialog = YQMapVoucherDialogFragment()
        val args = Bundle()
        args.putParcelableArrayList("VOUCHER_LIST", vouchers)
        args.putInt("MISSION_ID", map.getId())
        args.putInt("INTENT_SELECT_VOUCHER_ID", selectedVoucherId)
        args.putInt("TYPE", 0)
        dialog.arguments = args
        dialog.show(activity.supportFragmentManager, "vouchers")

        // Both callback methods do the same thing: they store the voucher, refresh the deducted
        // price and log the voucher id.
        dialog.setCallback(object : YQMapVoucherDialogFragment.VoucherSelectCallback {
            override fun onVoucherSelected(voucherId: Int, voucher: YQVoucher) {
                selectedVoucherId = voucherId
                selectedVoucher = voucher
                updateCouponPrice(voucher.getDeductValue())
                trackVoucherSelect(selectedVoucherId)
            }

            override fun onVoucherUsed(voucherId: Int, voucher: YQVoucher) {
                selectedVoucherId = voucherId
                selectedVoucher = voucher
                updateCouponPrice(voucher.getDeductValue())
                trackVoucherSelect(selectedVoucherId)
            }
        })
    }

    /**
     * Example: current price 990 and deduction 300 show 690; deduction 1200 shows 0 because of the
     * clamp. The local finalPrice shadows the field, so the field keeps the price without the
     * deduction. The deduction line is also converted with getRMB1Price.
     */
    fun updateCouponPrice(deduction: Int) {
        val totalPrice: Int
        val formatText: Int
        if (map.getDiscountInfo() != null && map.getDiscountInfo().getCurrentPrice() != 0) {
            totalPrice = map.getDiscountInfo().getCurrentPrice() - deduction
            formatText = R.string.coupon_after_a_discounted_price
        } else {
            totalPrice = map.getPrice() - deduction
            formatText = R.string.coupon_after_price
        }
        val finalPrice = Math.max(totalPrice, 0)
        couponAfterPrice.visibility = View.VISIBLE
        couponAfterPrice.text = getString(formatText, map.getRMB1Price(finalPrice).toString())
        courseVoucherLayout.visibility = View.VISIBLE
        voucherUseCount.text = getString(R.string.voucher_deduct_price, map.getRMB1Price(deduction).toString())
    }

    /**
     * Public: shows rl_voucher and its deduction only when a voucher is selected, and hides it
     * otherwise.
     */
    fun updateVoucherDisplay() {
        var deduction = 0
        if (selectedVoucher != null) {
            rootView.findViewById<View>(R.id.rl_voucher).visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.rl_voucher).setOnClickListener(this)
            deduction = selectedVoucher!!.getDeductValue()
            voucherUseCount.text = getString(R.string.voucher_deduct_price, deduction.toString())
        } else {
            rootView.findViewById<View>(R.id.rl_voucher).visibility = View.GONE
        }
        // the price after deduction is built here but not shown anywhere
        "\u00A5" + (finalPrice - deduction).coerceAtLeast(0)
    }

    /**
     * Dismisses first and then tells the optional callback that payment was cancelled; all three
     * success handlers call it.
     */
    fun finishPayment() {
        dismissAllowingStateLoss()
        if (::callBack.isInitialized) {
            callBack.cancelPay()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.dialog_pay, container)

        // The arguments are read before bindViews and bindData because bindData needs missionId;
        // forwardTag stays empty when its argument is missing.
        if (arguments != null) {
            if (arguments?.getString("INTENT_FORWARD_TAG") != null) {
                forwardTag = arguments?.getString("INTENT_FORWARD_TAG") ?: ""
            }
            sourceInfo = arguments?.getParcelable<YQSourceInfo>("INTENT_SOURCEINFO")
            if (arguments != null) {
                missionId = arguments?.getInt("MISSION_ID", 0) ?: 0
            }
        }

        bindViews(rootView)
        bindData()

        return rootView
    }

    /**
     * Anchors the window at the bottom at full width with a transparent background, so the
     * layout's own shape shows. The !! throws if the fragment has no dialog.
     */
    override fun onStart() {
        super.onStart()
        val dialog = getDialog()!!
        val window = dialog.window
        if (window != null) {
            val layoutParams = window.attributes
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            window.attributes = layoutParams
        }
    }

    /**
     * Used when the selected voucher covers the whole price. It sends {order_id, payment:{channel,
     * voucher_list:[{object_type, object_id: map id, voucher_id}]}} to payMapFreeCharge.
     */
    private fun payMapWithVoucher(order: YQOrder) {
        activity.showLoadingDialogCancelable(false)
        val payload = JSONObject()
        try {
            payload.put("order_id", order.getId())
            var voucherArray: JSONArray? = null
            if (selectedVoucher != null) {
                voucherArray = JSONArray()
                val voucherObj = JSONObject()
                voucherObj.put("object_type", selectedVoucher?.getObjectType())
                voucherObj.put("object_id", map.getId())
                voucherObj.put("voucher_id", selectedVoucher?.getId())
                voucherArray.put(voucherObj)
            }
            val paymentObj = JSONObject()
            paymentObj.put("channel", payChannel)
            if (voucherArray != null) {
                paymentObj.put("voucher_list", voucherArray)
            }
            payload.put("payment", paymentObj)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Injection.provideBuyGoodsRespoitory().payMapFreeCharge(
            payload,
            object : YQOrderPayListener {
                // Left empty because the free-charge path never hands over third-party charge
                // data.
                override fun onPingPayListener(chargeData: String, listener: YQPingPlusResponseListener) {

                }

                override fun onNetworkError(error: ApiError) {
                    activity.hideLoading()
                    activity.handleError(activity, error)
                }

                // All three success handlers act the same way. The local map is updated only for a
                // non-empty forwardTag, and it is moved to the top of the user's maps only when
                // the tag is not the home tag and the map was not already added. Then the handler
                // dismisses and broadcasts payMapSuccess with the map id.
                override fun onPaySuccessListener() {
                    activity.showToast(R.string.pay_success)
                    Injection.provideUserRepository().userSetPersonalInfoLog(5, "")
                    if (!TextUtils.isEmpty(forwardTag)) {
                        if (forwardTag != "INTENT_FORWARD_MISSION_TYPE_HOME" && !map.isAdd()) {
                            YQUserMaps.getInstance().addMapToTop(map)
                        }
                        map.setAdd(true)
                        map.getProgress().setIsBought(1)
                        map.setPayTime(System.currentTimeMillis())
                    }
                    activity.hideLoading()
                    finishPayment()
                    ListenerManagerEase.getInstance().sendBroadCast(
                        "payMapSuccess",
                        map.getId()
                    )
                }

                override fun onPayFailListener(errorMessage: String) {
                    activity.showMessage(errorMessage)
                    activity.hideLoading()
                }
            },
            "order"
        )
    }

    /**
     * Used when the server order costs 0; the payload carries only the order id and the channel,
     * without voucher_list.
     */
    private fun payMapWithoutVoucher(order: YQOrder) {
        activity.showLoadingDialogCancelable(false)
        val orderData = YQSubmitOrder()
        orderData.setId(order.getId())
        orderData.setCurrentPrice(order.getPrice())
        orderData.setPayChannel(payChannel)
        val payload = JSONObject()
        try {
            payload.put("order_id", order.getId())
            val paymentObj = JSONObject()
            paymentObj.put("channel", payChannel)
            payload.put("payment", paymentObj)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Injection.provideBuyGoodsRespoitory().payMapFreeCharge(
            payload,
            object : YQOrderPayListener {
                override fun onPingPayListener(chargeData: String, listener: YQPingPlusResponseListener) {

                }

                override fun onNetworkError(error: ApiError) {
                    activity.hideLoading()
                    activity.handleError(activity, error)
                }

                override fun onPaySuccessListener() {
                    activity.showToast(R.string.pay_success)
                    Injection.provideUserRepository().userSetPersonalInfoLog(5, "")
                    if (!TextUtils.isEmpty(forwardTag)) {
                        if (forwardTag != "INTENT_FORWARD_MISSION_TYPE_HOME" && !map.isAdd()) {
                            YQUserMaps.getInstance().addMapToTop(map)
                        }
                        map.setAdd(true)
                        map.getProgress().setIsBought(1)
                        map.setPayTime(System.currentTimeMillis())
                    }
                    activity.hideLoading()
                    finishPayment()
                    ListenerManagerEase.getInstance().sendBroadCast(
                        "payMapSuccess",
                        map.getId()
                    )
                }

                override fun onPayFailListener(errorMessage: String) {
                    activity.showMessage(errorMessage)
                    activity.hideLoading()
                }
            },
            "order"
        )
    }

    /**
     * Used for a paid order: it builds the same payload as payMapWithVoucher, but calls charge,
     * which returns Ping++ charge data for the client to complete.
     */
    private fun chargeOrder(order: YQOrder) {
        activity.showLoadingDialogCancelable(false)
        val orderData = YQSubmitOrder()
        orderData.setId(order.getId())
        orderData.setCurrentPrice(order.getPrice())
        orderData.setPayChannel(payChannel)
        val payload = JSONObject()
        try {
            payload.put("order_id", order.getId())
            var voucherArray: JSONArray? = null
            if (selectedVoucher != null) {
                voucherArray = JSONArray()
                val voucherObj = JSONObject()
                voucherObj.put("object_type", selectedVoucher?.getObjectType())
                voucherObj.put("object_id", map.getId())
                voucherObj.put("voucher_id", selectedVoucher?.getId())
                voucherArray.put(voucherObj)
            }
            val paymentObj = JSONObject()
            paymentObj.put("channel", payChannel)
            if (voucherArray != null) {
                paymentObj.put("voucher_list", voucherArray)
            }
            payload.put("payment", paymentObj)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Injection.provideBuyGoodsRespoitory().charge(
            payload,
            object : YQOrderPayListener {
                // Dismisses the dialog, registers the response listener with the callback and
                // starts the Ping++ payment with the charge data. Any exception here finishes the
                // host activity.
                override fun onPingPayListener(chargeData: String, listener: YQPingPlusResponseListener) {
                    try {
                        dismissAllowingStateLoss()
                        if (this@YQPayDialog::callBack.isInitialized) {
                            callBack.startPay(listener)
                        }
                        Pingpp.createPayment(activity, chargeData)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        activity.finish()
                    }
                }

                override fun onNetworkError(error: ApiError) {
                    activity.hideLoading()
                    activity.handleError(activity, error)
                }

                override fun onPaySuccessListener() {
                    activity.showToast(R.string.pay_success)
                    Injection.provideUserRepository().userSetPersonalInfoLog(5, "")
                    if (!TextUtils.isEmpty(forwardTag)) {
                        if (forwardTag != "INTENT_FORWARD_MISSION_TYPE_HOME" && !map.isAdd()) {
                            YQUserMaps.getInstance().addMapToTop(map)
                        }
                        map.setAdd(true)
                        map.getProgress().setIsBought(1)
                        map.setPayTime(System.currentTimeMillis())
                    }
                    activity.hideLoading()
                    finishPayment()
                    ListenerManagerEase.getInstance().sendBroadCast(
                        "payMapSuccess",
                        map.getId()
                    )
                }

                // A failed payment keeps the dialog open: it only shows the message and hides the
                // loading indicator.
                override fun onPayFailListener(errorMessage: String) {
                    activity.showMessage(errorMessage)
                    activity.hideLoading()
                }
            },
            "order"
        )
    }
}
