/*
 * Shows the price breakdown of a course order and works out what is left to pay as the user picks
 * vouchers, converts diamonds or enters an assistant referral code. bindCourseData must run first.
 * It stores the course, voucher list, listener and parent dialog, shows the list and discounted
 * prices, applies the highest voucher and sets up the code input. Each later change arrives
 * through a dialog callback or the text and keyboard watchers. It updates one shared deduction
 * field, rebuilds the matching submit list and recomputes finalPrice as currentPrice minus
 * diamonds, vouchers and promotions, floored at zero. refreshPriceViews then shows that total and
 * reports it to the SegmentCallback.
 */
package com.zalravia.coursedetails.view

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.core2.error.ApiError
import app.course.protocol.SegmentCallback
import app.mission.popup.SoftKeyboardWatcher
import app.util.AppStateUtils
import app.util.fenToYuan
import app.voucher.IntResultCallback
import app.voucher.VoucherListCallback
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.coursedetails.dialog.YQDiamondConvertDialog
import com.zalravia.coursedetails.dialog.YQOrderConfirmationDialog
import com.zalravia.coursedetails.dialog.YQVoucherConfirmDialog
import com.zalravia.databinding.LayoutOrderComfirmCoursePriceInfoBinding
import com.zalravia.logicprocessor.model.course.YQCheckAssistantModel
import com.zalravia.logicprocessor.model.course.YQCourseData
import com.zalravia.logicprocessor.model.course.repository.YQCourseShowRepository
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.pay.YQSubmitOrder
import com.zalravia.logicprocessor.model.voucher.YQVoucher
import java.text.DecimalFormat
import java.util.Locale

/**
 * Acts as its own click listener for the voucher and diamond rows, and as the TextWatcher of the
 * referral code field.
 */
open class YQOrderConfirmCoursePriceInfoView : ConstraintLayout, View.OnClickListener, TextWatcher {
    /**
     * Set by initBinding in every constructor and cast to YQBaseActivity wherever a dialog, toast
     * or keyboard watcher needs one, so the view must be created with such an activity as its
     * context.
     */
    private lateinit var context: Context
    private lateinit var binding: LayoutOrderComfirmCoursePriceInfoBinding
    private var courseData: YQCourseData? = null
    private var vouchers: ArrayList<YQVoucher>? = null
    /**
     * voucherDiscount, diamondDeduct and promotionPrice are the three deductions. Each is
     * subtracted from courseData.currentPrice in the same unit to give finalPrice.
     */
    private var voucherDiscount = 0
    private var selectedVouchers: ArrayList<YQVoucher>? = null
    private var diamondDeduct = 0
    /**
     * Set by each recalculation; true when nothing remains to pay.
     */
    private var paidInFull = false
    private var promotionPrice = 0
    private var finalPrice = 0

    /**
     * Public lists filled here for the order submission. Each one is replaced or cleared whenever
     * its dialog or the code check reports a new choice.
     */
    var userSelectPromotions: ArrayList<YQSubmitOrder.Promotion>? = null
    var userSelectSubmitVouchers: ArrayList<YQSubmitOrder.Voucher>? = null
    private var priceListener: SegmentCallback? = null
    var userSelectCrystals: ArrayList<YQSubmitOrder.Crystal>? = null
    /**
     * Fixed at MODE_SINGLE, whose value 1 equals MODE_MEMBER, so every when on displayMode below
     * matches its MODE_MEMBER branch.
     */
    private val displayMode = MODE_SINGLE
    /**
     * Set when a voucher or diamond dialog opens, so the keyboard closing for that dialog does not
     * start a referral code check. It is cleared again once the code text changes.
     */
    var isJumpRules = false

    var parentDialog: YQOrderConfirmationDialog? = null

    /**
     * True while a keyboard-triggered code check is running, so further keyboard hides do not
     * start another one.
     */
    var requestIt = false

    /**
     * Makes the first edit of the code field call priceListener.onFinish just once.
     */
    var isSendReferralCode = false

    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            R.id.cl_course_voucher_deduct -> {
                isJumpRules = true
                if (priceListener != null) {
                    priceListener!!.onBegin()
                }
                showVoucherDialog()
            }

            R.id.layout_convert -> {
                isJumpRules = true
                // Caps the diamonds offered at the current price. For example, maxCrystalsPay 500
                // on a course costing 300 offers 300; with no course bound both values are 0.
                var maxCrystalPay = courseData?.maxCrystalsPay ?: 0
                val currentPrice = courseData?.currentPrice ?: 0
                if (maxCrystalPay > currentPrice) {
                    maxCrystalPay = currentPrice
                }
                showDiamondConvertDialog(maxCrystalPay)
            }
        }
    }

    private fun showVoucherDialog() {
        val dialog = YQVoucherConfirmDialog()
        dialog.setActivity(context as YQBaseActivity)
        val data = Bundle()
        // The dialog gets the full voucher list plus the current selection, so it can open with
        // the earlier choice marked.
        data.putParcelableArrayList("VOUCHER_LIST", vouchers)
        data.putParcelableArrayList("SELECT_VOUCHER_LIST", this.selectedVouchers)
        data.putString("INTENT_FORWARD_TAG", "YQConfirmActivity")
        dialog.setArguments(data)
        dialog.show((context as YQBaseActivity).supportFragmentManager, "voucherDialogFragment")
        // The confirm callback replaces both selections rather than adding to them. A null or
        // empty result leaves both lists empty, which brings the voucher deduction back to 0 in
        // updateVoucherPrice.
        dialog.confirmListener = object : VoucherListCallback { override fun onVouchers(result: ArrayList<YQVoucher>?) {
            if (this@YQOrderConfirmCoursePriceInfoView.userSelectSubmitVouchers == null) {
                this@YQOrderConfirmCoursePriceInfoView.userSelectSubmitVouchers = ArrayList()
            } else {
                userSelectSubmitVouchers!!.clear()
            }

            if (this@YQOrderConfirmCoursePriceInfoView.selectedVouchers == null) {
                this@YQOrderConfirmCoursePriceInfoView.selectedVouchers = ArrayList()
            } else {
                selectedVouchers!!.clear()
            }

            if (null != result) {
                if (!result.isEmpty()) {
                    selectedVouchers!!.addAll(result)
                }

                for (voucher in result) {
                    // Each submit entry carries the course id, or 0 when no course is bound.
                    val subVoucher = YQSubmitOrder.Voucher(
                        voucher.id,
                        if (courseData == null) 0 else courseData!!.id,
                        voucher.objectType,
                        voucher.deductValue
                    )
                    userSelectSubmitVouchers!!.add(subVoucher)
                }

            }
            updateVoucherPrice()
        } }
    }

    private fun findBestVoucher(vouchers: ArrayList<YQVoucher>?): YQVoucher? {
        if (null == vouchers || vouchers.isEmpty()) {
            return null
        } else {
            // Returns the first voucher with the largest deductValue, because a later one must be
            // strictly larger to replace it. For example, values 300, 500, 500 give index 1.
            var index = 0
            var defMax = 0.0
            var count = 0
            for (voucher in vouchers) {
                if (count == 0) {
                    defMax = voucher.deductValue.toDouble()
                } else {
                    if (defMax < voucher.deductValue) {
                        defMax = voucher.deductValue.toDouble()
                        index = count
                    }
                }
                count++
            }
            return vouchers[index]
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (!isSendReferralCode) {
            // Reports to the listener only on the very first edit; isSendReferralCode stays true
            // afterwards.
            priceListener?.onFinish()
            isSendReferralCode = true
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // Any edit re-arms the keyboard check: clearing requestIt and isJumpRules lets the next
        // keyboard hide revalidate, and the parent dialog stops waiting to confirm. The typed code
        // is also copied into courseData, so the next setupAssistantInput call checks it.
        requestIt = false
        isJumpRules = false
        if (null != parentDialog) {
            parentDialog!!.setPendingConfirm(false)
        }

        courseData?.assistantCode = binding.tvCodeEdit.text.toString()

    }

    /**
     * 监听软键盘状态.
     */
    open fun registerKeyboardListener() {
        // Only a hide with no check running, no dialog being opened, a parent dialog present and
        // no pending confirm starts a check. setupAssistantInput(false) then also clears the
        // promotion when the code is empty.
        SoftKeyboardWatcher.attachUserFirst(
            context as YQBaseActivity,
            true,
            object : SoftKeyboardWatcher.SoftKeyboardListener {
                override fun onKeyboardHidden(height: Int) {
                    if (!requestIt) {
                        if (!isJumpRules) {
                            if (null != parentDialog) {
                                if (!parentDialog!!.isPendingConfirm) {
                                    requestIt = true
                                    setupAssistantInput(false)
                                }
                            }
                        }
                    }
                }

                override fun onKeyboardShown(height: Int) {
                }
            })
    }

    /**
     * Passes when the view is not set up, the code row is hidden or the field is empty. Otherwise
     * a code shorter than 6 characters fails and shows a toast; for example "ab12" fails and
     * "abc123" passes.
     */
    fun validateReferralCode(): Boolean {
        var regular = true

        if (!this::binding.isInitialized) {
            return true
        }

        if (binding.clReferralCode.visibility == GONE) {
            return true
        }

        val empty = binding.tvCodeEdit.text.isEmpty()

        if (empty) {
            return true
        }

        if (binding.tvCodeEdit.text.toString().lowercase(Locale.getDefault()).isNotEmpty()) {
            if (binding.tvCodeEdit.text.toString().lowercase(Locale.getDefault()).length < 6) {
                regular = false
                (context as YQBaseActivity).showToast(R.string.referral_code_fail)
            }
        }
        return regular
    }

    constructor(context: Context) : super(context) {
        initBinding(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initBinding(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initBinding(context)
    }

    private fun initBinding(context: Context) {
        this.context = context
        // Inflates the layout and attaches it to this view, so the bound children sit directly
        // inside this ConstraintLayout.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.layout_order_comfirm_course_price_info,
            this,
            true
        )
    }

    /**
     * 播报修改分段支付状态.
     */
    private fun refreshPriceViews() {
        // Every price change ends here: finalPrice is shown through diamondToYuan, and the raw
        // finalPrice is passed to the listener.
        val format =
            DecimalFormat(context.getString(R.string.decimal_format))
        binding.tvCourseTotalCount.text = context.getString(
            R.string.rmb_price,
            format.format(AppStateUtils.getInstance().diamondToYuan(finalPrice))
        )
        priceListener?.onSegmentChanged(finalPrice)
    }

    private fun updateVoucherPrice() {
        val format =
            DecimalFormat(context.getString(R.string.decimal_format))
        // Rebuilds the discount from scratch as the sum of the chosen vouchers' prices.
        // userSelectSubmitVouchers must already exist, which the voucher callback ensures before
        // calling.
        voucherDiscount = 0

        for (subVoucher in userSelectSubmitVouchers!!) {
            voucherDiscount = voucherDiscount + subVoucher.price
        }

        val discountString = format.format(voucherDiscount.fenToYuan())
        binding.tvCourseVoucher.text =
            context.getString(R.string.course_voucher_new, discountString)
        val mount = diamondDeduct + voucherDiscount
        paidInFull = mount >= (courseData?.currentPrice ?: 0)

        // Example: currentPrice 1000 with diamonds 200, vouchers 300 and promotion 100 leaves 400.
        // Vouchers of 900 would give -200, which is floored to 0 and marks the order as paid in
        // full.
        finalPrice = (courseData?.currentPrice ?: 0) - diamondDeduct - voucherDiscount - promotionPrice

        if (finalPrice <= 0) {
            finalPrice = 0
        }

        // This value replaces the one worked out from the deduction sum above.
        paidInFull = finalPrice == 0
        refreshPriceViews()
    }


    /**
     * 使用最优券.
     */
    private fun applyBestVoucher() {
        // Starts both voucher lists afresh and preselects only the highest voucher. The label
        // shows its rmbDeductValue while the deduction uses deductValue, and the submit entry uses
        // object type 1. With no vouchers the lists stay empty and the label shows 0.
        var discount = 0.0
        userSelectSubmitVouchers = ArrayList()
        selectedVouchers = ArrayList()
        val format =
            DecimalFormat(context.getString(R.string.decimal_format))

        val bestVoucher = findBestVoucher(vouchers)

        if (null != bestVoucher) {
            voucherDiscount = bestVoucher.deductValue
            discount = bestVoucher.rmbDeductValue
            val tempVoucher = YQSubmitOrder.Voucher(
                bestVoucher.id,
                courseData?.id ?: 0,
                1,
                bestVoucher.deductValue
            )
            userSelectSubmitVouchers?.add(tempVoucher)
            selectedVouchers?.add(bestVoucher)

        }
        val mount = diamondDeduct + voucherDiscount
        paidInFull = mount >= (courseData?.currentPrice ?: 0)

        val discountString = format.format(discount)
        binding.tvCourseVoucher.text =
            context.getString(R.string.course_voucher_new, discountString)


        finalPrice = (courseData?.currentPrice ?: 0) - diamondDeduct - voucherDiscount - promotionPrice

        if (finalPrice <= 0) {
            finalPrice = 0
        }

        paidInFull = finalPrice == 0
        refreshPriceViews()
    }

    //* case 2: 里面的优惠的活动
    private fun setupAssistantInput(isBind: Boolean) {
        // Decides whether the code input is offered at all. In member mode either the course or
        // its protocol must allow promotions, in group mode only the protocol, otherwise only the
        // course.
        val assistantAllow = when (displayMode) {
            MODE_MEMBER -> {
                courseData?.isAllowPromotion == true || courseData?.courseProtocolData?.isAllowPromotion == true
            }

            MODE_GROUP -> {
                courseData?.courseProtocolData?.isAllowPromotion == true
            }

            else -> {
                courseData?.isAllowPromotion == true
            }
        }

        if (!assistantAllow) {
            return
        }
        // The listeners and the keyboard watcher are added on every call that gets past the check.
        binding.tvCodeEdit.setOnClickListener(this)
        binding.tvCodeEdit.addTextChangedListener(this)

        binding.clReferralCode.setOnClickListener(this)
        binding.clReferralCode.visibility = VISIBLE
        registerKeyboardListener()


        // A stored code is checked with the server. A valid one is written into the field, which
        // fires the TextWatcher, and the promotions are applied; an invalid one removes them.
        // onFailure changes nothing, so requestIt stays set until the text is edited.
        if (!TextUtils.isEmpty(courseData?.assistantCode)) {
            val service = YQCourseShowRepository.getInstance()
            service.userCheckAssistant(
                courseData?.assistantCode,
                object : YQICourseCallback<YQCheckAssistantModel> {
                    override fun onSuccess(checkAssistantModel: YQCheckAssistantModel) {
                        if (checkAssistantModel.isValid) {
                            binding.tvCodeEdit.setText(courseData?.assistantCode)
                            updatePromotions(true)
                        } else {
                            updatePromotions(false)
                        }
                        requestIt = false
                    }

                    override fun onFailure(error: ApiError) {
                    }
                })
        } else if (!isBind) {
            updatePromotions(false)
            requestIt = false
        }
    }

    /**
     * 刷新promotion的参数
     *
     * @param usePromotion 是否使用promotion
     */
    //* 这个是用来更新提交给支付的 promotion 数组的。
    private fun updatePromotions(usePromotion: Boolean) {

        // The list is rebuilt on each call, so earlier promotions never carry over.
        userSelectPromotions = ArrayList()

        if (!usePromotion) {
            binding.layoutAssistantDeduct.visibility = GONE
            promotionPrice = 0
        } else {
            val protocolData = courseData?.courseProtocolData
            promotionPrice = 0
            // In member mode both the course promotion (type 1, course id) and the protocol
            // promotion (type 6, protocol id) can apply, and their prices add up. For example, 200
            // and 150 give 350 with two entries. The other modes add at most one entry.
            when (displayMode) {
                MODE_MEMBER -> {
                    if (courseData?.isAllowPromotion == true) {
                        promotionPrice = courseData?.promotionPrice ?: 0
                        userSelectPromotions?.add(
                            YQSubmitOrder.Promotion(
                                courseData?.promotionPrice ?: 0,
                                1,
                                courseData?.id ?: 0
                            )
                        )
                    }
                    if (protocolData?.isAllowPromotion == true) {
                        promotionPrice = promotionPrice + (protocolData?.promotionPrice ?: 0)
                        userSelectPromotions?.add(
                            YQSubmitOrder.Promotion(
                                protocolData?.promotionPrice ?: 0,
                                6,
                                protocolData?.id ?: 0
                            )
                        )
                    }
                }

                MODE_GROUP -> {
                    if (protocolData?.isAllowPromotion == true) {
                        promotionPrice = protocolData?.promotionPrice ?: 0
                        userSelectPromotions?.add(
                            YQSubmitOrder.Promotion(
                                protocolData?.promotionPrice ?: 0,
                                6,
                                protocolData?.id ?: 0
                            )
                        )
                    }
                }

                else -> {
                    if (courseData?.isAllowPromotion == true) {
                        promotionPrice = courseData?.promotionPrice ?: 0
                        userSelectPromotions?.add(
                            YQSubmitOrder.Promotion(
                                courseData?.promotionPrice ?: 0,
                                1,
                                courseData?.id ?: 0
                            )
                        )
                    }
                }

            }
        }

        val format =
            DecimalFormat(context.getString(R.string.decimal_format))
        // The label divides by 100.0 for display. When no promotion applies, the row is hidden and
        // the promotion is left out of the total.
        if (promotionPrice > 0) {
            binding.layoutAssistantDeduct.visibility = VISIBLE
            binding.assistantPrice.text =
                context.getString(
                    R.string.convert_price,
                    format.format(promotionPrice / 100.0)
                )


            finalPrice = (courseData?.currentPrice ?: 0) - diamondDeduct - voucherDiscount - promotionPrice
        } else {
            findViewById<View>(R.id.layout_assistant_deduct).visibility = GONE
            finalPrice = (courseData?.currentPrice ?: 0) - diamondDeduct - voucherDiscount
        }


        if (finalPrice <= 0) {
            finalPrice = 0
        }

        paidInFull = finalPrice == 0
        refreshPriceViews()
    }

    private fun updateConvertVisibility() {
        if (displayMode == MODE_GROUP) {
            return
        }

        if ((courseData?.maxCrystalsPay ?: 0) < 9) {
            return
        }

        binding.layoutConvert.visibility = VISIBLE
        binding.layoutConvert.setOnClickListener(this)
    }

    /**
     * 展示钻石弹框.
     *
     * @param maxCrystals
     */
    open fun showDiamondConvertDialog(maxCrystals: Int) {
        // Passes the cap and the amount already converted, so the dialog can start from the
        // current choice.
        val dialog = YQDiamondConvertDialog()
        dialog.setActivity(context as YQBaseActivity)
        val data = Bundle()
        data.putInt("MAX_CRYSTALS_PAY", maxCrystals)
        data.putInt("INTENT_CONVERTED_DIAMOND_COUNT", diamondDeduct)
        dialog.setArguments(data)
        dialog.show((context as YQBaseActivity).supportFragmentManager, "diamondCovertDialog")
        dialog.convertListener = object : IntResultCallback { override fun onResult(convertResult: Int) {
            // The result replaces the earlier diamond choice. The crystal list is rebuilt with one
            // entry when the amount is above 0, and the diamond rows are cleared and hidden
            // otherwise.
            diamondDeduct = convertResult
            val format = DecimalFormat(context.getString(R.string.decimal_format))
            userSelectCrystals = ArrayList()
            if (diamondDeduct > 0) {
                userSelectCrystals?.add(
                    YQSubmitOrder.Crystal(
                        diamondDeduct,
                        1,
                        courseData?.id ?: 0
                    )
                )

                val count = format.format(AppStateUtils.getInstance().diamondToYuan(diamondDeduct))
                binding.tvConvert.text = context.getString(
                    R.string.diamond_convert_to_money,
                    diamondDeduct, count
                )
                binding.tvDiamondConvert.text = context.getString(R.string.convert_price, count)
                binding.layoutDiamondDeduct.visibility = VISIBLE
            } else {
                binding.tvDiamondConvert.text = ""
                binding.tvConvert.text = ""
                binding.layoutDiamondDeduct.visibility = GONE
            }
            // Here paidInFull comes from the sum of all deductions. For example, 600 diamonds, a
            // 300 voucher and a 100 promotion on a price of 1000 reach 1000, so it is true and
            // finalPrice floors to 0.
            val mount = diamondDeduct + voucherDiscount + promotionPrice
            paidInFull = mount >= (courseData?.currentPrice ?: 0)

            finalPrice = (courseData?.currentPrice ?: 0) - diamondDeduct - voucherDiscount - promotionPrice

            if (finalPrice <= 0) {
                finalPrice = 0
            }

            refreshPriceViews()
        } }
    }

    fun bindCourseData(
        course: YQCourseData?,
        showVoucherList: Boolean,
        vouchers: ArrayList<YQVoucher>?,
        priceListener: SegmentCallback?,
        parentDialog: YQOrderConfirmationDialog
    ) {
        // A null course returns before anything is stored, leaving the view without data.
        if (null == course) {
            return
        }
        this.parentDialog = parentDialog
        this.courseData = course
        this.vouchers = vouchers
        this.priceListener = priceListener

        val format =
            DecimalFormat(context.getString(R.string.decimal_format))
        binding.tvCoursePrice.text = context.getString(
            R.string.rmb_price,
            format.format(AppStateUtils.getInstance().diamondToYuan(course.price))
        )
        // The discount row appears only when currentPrice is below price and shows their
        // difference. For example, 1200 and 1000 show 200.
        binding.clCourseDiscountPrice.visibility =
            if (course.currentPrice < course.price) VISIBLE else GONE
        binding.tvCourseDiscount.text = context.getString(
            R.string.convert_price,
            format.format(AppStateUtils.getInstance().diamondToYuan(course.price - course.currentPrice))
        )
        // The total starts at currentPrice. It is then lowered by the best voucher and, through
        // setupAssistantInput(true), by any stored referral code the server accepts.
        finalPrice = course.currentPrice
        refreshPriceViews()

        if (showVoucherList) {
            binding.clCourseVoucherDeduct.setOnClickListener(this)
            binding.clCourseVoucherDeduct.visibility = VISIBLE
            applyBestVoucher()
        }

        binding.clReferralCode.setOnClickListener(this@YQOrderConfirmCoursePriceInfoView)
        setupAssistantInput(true)

    }

    companion object {
        /**
         * MODE_SINGLE and MODE_MEMBER share the value 1, so they cannot be told apart at runtime.
         */
        private const val MODE_SINGLE = 1
        private const val MODE_GROUP = 2
        private const val MODE_MEMBER = 1
    }
}
