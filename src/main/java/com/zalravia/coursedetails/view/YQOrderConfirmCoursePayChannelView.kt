/*
 * Builds a two-row payment channel picker for an order confirmation screen and reports the chosen
 * channel string through a TextCallback. The host calls initPayChannel, which loads the channel
 * option strings, lays out the rows in one of two orders depending on AppConfig's
 * payRecommendChannel, and then applies the maintenance state from AppConfig's per-channel enabled
 * flags. Row taps in onClick update the selection markers and the channel field, skipping rows
 * marked with the maintenance text. verify is meant to run before paying and fails only when both
 * channels are disabled.
 */
package com.zalravia.coursedetails.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.course.protocol.TextCallback
import app.user.AppConfig
import app.util.AppSettings
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.databinding.LayoutOrderComfirmPayChannelInfoBinding

class YQOrderConfirmCoursePayChannelView : ConstraintLayout, View.OnClickListener {
    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    private lateinit var binding: LayoutOrderComfirmPayChannelInfoBinding
    private lateinit var context: Context
    /**
     * Holds an entry of PAY_CHANNEL_OPTIONS. Until initPayChannel runs it stays empty, and every
     * lookup falls back to an empty string while the options are null.
     */
    var channel: String? = ""

    /**
     * The four view arrays are index-aligned: slot 0 is the upper row and slot 1 the bottom row,
     * so one index addresses the name, marker, logo and status of the same row.
     */
    private val tvNames: Array<TextView?> = arrayOfNulls(CHANNEL_COUNT)

    // 选项控件对象们
    private val ivSelect: Array<ImageView?> = arrayOfNulls(CHANNEL_COUNT)

    // 支付通道logo控件
    private val logos: Array<ImageView?> = arrayOfNulls(CHANNEL_COUNT)

    // 支付通道状态文本
    private val statuses: Array<TextView?> = arrayOfNulls(CHANNEL_COUNT)
    /**
     * Filled from the pay_channel_option resource in initPayChannel. The code pairs index 0 with
     * the wechat_pay row and index 1 with the alipay row in both layouts.
     */
    private var PAY_CHANNEL_OPTIONS: Array<String?>? = null

    /**
     * The C_YS tables put alipay on row 0 and wechat on row 1 and are used when
     * payRecommendChannel is 2. The N_YS tables use the reverse order.
     */
    private val C_YS_NT: IntArray = intArrayOf(R.string.alipay, R.string.wechat_pay)
    private val C_YS_LOGO: IntArray = intArrayOf(R.drawable.img_ail_pay, R.drawable.we_chat_pay)
    private val N_YS_NT: IntArray = intArrayOf(R.string.wechat_pay, R.string.alipay)
    private val N_YS_LOGO: IntArray = intArrayOf(R.drawable.we_chat_pay, R.drawable.img_ail_pay)

    /**
     * Both flags start true, so verify passes until updateChannelState has read the real flags
     * from AppConfig.
     */
    private var wxPayEnabled = true
    private var alipayEnabled = true

    var callBack: TextCallback? = null

    private fun initViews(context: Context) {
        this.context = context
        val inflater = LayoutInflater.from(context)
        // Inflating with attachToRoot true places the layout inside this ConstraintLayout, so the
        // view needs no separate addView call.
        binding = DataBindingUtil.inflate(inflater, R.layout.layout_order_comfirm_pay_channel_info, this, true)

        tvNames[0] = binding.tvPayChannel1
        tvNames[1] = binding.tvPayChannel2

        ivSelect[0] = binding.icPaySelect1
        ivSelect[1] = binding.icPaySelect2
        ivSelect[0]?.setOnClickListener(this)
        ivSelect[1]?.setOnClickListener(this)
        logos[0] = binding.icPayChannel1
        logos[1] = binding.icPayChannel2
        statuses[0] = binding.tvPayDesc1
        statuses[1] = binding.tvPayDesc2
        // onClick treats layout_alipay as row 0 and layout_bottom_pay as row 1 whichever channel
        // is currently drawn there.
        binding.layoutAlipay.setOnClickListener(this)
        binding.layoutBottomPay.setOnClickListener(this)
        binding.icPaySelect1.setOnClickListener(this)
        binding.icPaySelect2.setOnClickListener(this)
    }


    /**
     * Used when payRecommendChannel is 2. It selects row 0 (alipay) and sets channel to option 1
     * to match.
     */
    private fun bindC_YS() {
        channel = PAY_CHANNEL_OPTIONS?.get(1) ?: ""
        tvNames.forEachIndexed { index, textView ->
            textView?.setText(context.getString(C_YS_NT[index]))
        }
        logos.forEachIndexed { index, imageView ->
            imageView?.setImageResource(C_YS_LOGO[index])
        }
        ivSelect.forEachIndexed { index, imageView ->
            imageView?.isSelected = (index == 0)
        }

        // 设置第一个通道的标识为推荐支付通道
        var tx3 = AppConfig.getInstance().alipayRecommendContents
        // The recommend text is shown only when AppConfig supplies a non-empty value; otherwise
        // tvPayDesc1 keeps its layout visibility.
        if (!TextUtils.isEmpty(tx3)) {
            binding.tvPayDesc1.visibility = View.VISIBLE
            binding.tvPayDesc1.text = tx3
        }
    }

    /**
     * Runs after a bind method, so it overrides the default selection it made. When both channels
     * are enabled it returns early and leaves that layout unchanged.
     */
    private fun updateChannelState() {
        wxPayEnabled = AppConfig.getInstance().isWxPayEnabled
        alipayEnabled = AppConfig.getInstance().isAlipayEnabled
        val payChannelMode = AppConfig.getInstance().payRecommendChannel
        if (wxPayEnabled && alipayEnabled) {
            return
        }
        val typedValue = TypedValue()
        // Resolves the themed background drawable that replaces the marker on any row marked as in
        // maintenance.
        context.theme.resolveAttribute(R.attr.ic_inbackground_check_no_new, typedValue, true)

        // Only WeChat is on. The disabled row depends on the layout: with mode 2 alipay is row 0,
        // so row 0 gets the maintenance text and row 1 is selected; otherwise row 1 is disabled.
        if (wxPayEnabled) {
            channel = PAY_CHANNEL_OPTIONS?.get(0) ?: ""
            if (payChannelMode == 2) {
                ivSelect[0]?.isSelected = false
                ivSelect[1]?.isSelected = true
                ivSelect[0]?.setBackgroundResource(typedValue.resourceId)
                statuses[0]?.visibility = View.VISIBLE
                statuses[0]?.text = "维护中"
            } else {
                ivSelect[1]?.isSelected = false
                ivSelect[0]?.isSelected = true
                ivSelect[1]?.setBackgroundResource(typedValue.resourceId)
                statuses[1]?.visibility = View.VISIBLE
                statuses[1]?.text = "维护中"
            }
        } else if (alipayEnabled) {
            channel = PAY_CHANNEL_OPTIONS?.get(1) ?: ""
            if (payChannelMode == 2) {
                ivSelect[0]?.isSelected = true
                ivSelect[1]?.isSelected = false
                ivSelect[1]?.setBackgroundResource(typedValue.resourceId)
                statuses[1]?.visibility = View.VISIBLE
                statuses[1]?.text = "维护中"
            }else{
                ivSelect[1]?.isSelected = true
                ivSelect[0]?.isSelected = false
                ivSelect[0]?.setBackgroundResource(typedValue.resourceId)
                statuses[0]?.visibility = View.VISIBLE
                statuses[0]?.text = "维护中"
            }
        } else {
            // Neither channel is enabled, so both rows are deselected and marked. channel keeps
            // whatever the bind method set, and verify blocks payment in this state.
            ivSelect.forEachIndexed { index, imageView ->
                imageView?.isSelected = false
                imageView?.setBackgroundResource(typedValue.resourceId)
                statuses[index]?.visibility = View.VISIBLE
                statuses[index]?.text = "维护中"
            }
        }
    }

    /**
     * Shows a toast and returns false only when both channels are disabled. In the test
     * environment it also toasts the chosen channel string. The context is cast to YQBaseActivity,
     * so the view must be hosted by one.
     */
    fun verify(): Boolean {

        if (!wxPayEnabled && !alipayEnabled) {
            (context as YQBaseActivity).showToastMessage(R.string.channal_unline)

        } else {
            if (AppSettings.getInstance().isTestEnvironment) {
                (context as YQBaseActivity).showToastNow(this.channel)
            }
            return true
        }
        return false;
    }

    companion object {
        private const val CHANNEL_COUNT = 2
    }

    /**
     * The call order matters: options are loaded before a bind method reads them, and
     * updateChannelState runs last so maintenance marks override the default selection.
     */
    fun initPayChannel(callBack: TextCallback) {
        this.callBack = callBack
        PAY_CHANNEL_OPTIONS = context.resources.getStringArray(R.array.pay_channel_option)
        if (AppConfig.getInstance().payRecommendChannel == 2) {//当前是支付宝
            bindC_YS()
        } else {
            bindN_YS()
        }
        updateChannelState()
    }

    /**
     * Used for every payRecommendChannel value other than 2. It puts WeChat first, selects row 0
     * and sets channel to option 0.
     */
    private fun bindN_YS() {
        channel = PAY_CHANNEL_OPTIONS?.get(0) ?: ""
        tvNames.forEachIndexed { index, textView ->
            textView?.setText(context.getString(N_YS_NT[index]))
        }
        logos.forEachIndexed { index, imageView ->
            imageView?.setImageResource(N_YS_LOGO[index])
        }
        ivSelect.forEachIndexed { index, imageView ->
            imageView?.isSelected = (index == 0)
        }
        var tx3 = AppConfig.getInstance().alipayRecommendContents
        //说明是微信支付作为默认
        if (!TextUtils.isEmpty(tx3)) {
            // Alipay sits on row 1 here, so its recommend text goes in the row-1 status view.
            val alipayDesc = binding.tvPayDesc2
            alipayDesc.visibility = View.VISIBLE
            alipayDesc.text = tx3
        }
    }


    /**
     * The mode is re-read from AppConfig on each tap, so it must still match the mode used in
     * initPayChannel for the row-to-option mapping to stay right.
     */
    override fun onClick(v: View?) {
        var payChannelMode: Int = AppConfig.getInstance().payRecommendChannel
        when (v?.id) {
            R.id.layout_alipay, R.id.ic_pay_select_1 -> {
                // A row is blocked only when its status view is visible and holds exactly the
                // maintenance text. A visible recommend text does not block the tap.
                if (statuses[0]?.visibility == View.VISIBLE && statuses[0]?.text == "维护中") {
                    return
                }
                ivSelect[0]?.isSelected = true
                ivSelect[1]?.isSelected = false
                // Row 0 holds alipay in mode 2, so it maps to option 1. For example, mode 2 and a
                // tap on layout_alipay give option 1, while mode 1 gives option 0.
                channel = if (payChannelMode == 2) {
                    PAY_CHANNEL_OPTIONS?.get(1) ?: ""
                } else {
                    PAY_CHANNEL_OPTIONS?.get(0) ?: ""
                }
                // channel was just assigned a non-null value, with an empty string as the
                // fallback, so the assertion cannot fail here.
                callBack?.onText(channel!!)
            }

            R.id.layout_bottom_pay, R.id.ic_pay_select_2 -> {
                if (statuses[1]?.visibility == View.VISIBLE && statuses[1]?.text == "维护中") {
                    return
                }
                ivSelect[0]?.isSelected = false
                ivSelect[1]?.isSelected = true
                // The reverse mapping of row 0: in mode 2 the bottom row is WeChat, which gives
                // option 0.
                channel = if (payChannelMode == 2) {
                    PAY_CHANNEL_OPTIONS?.get(0) ?: ""
                } else {
                    PAY_CHANNEL_OPTIONS?.get(1) ?: ""
                }
                callBack?.onText(channel!!)
            }

            else -> {}
        }
    }
}
