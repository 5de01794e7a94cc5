/*
 * Shows an order's total price and a go-pay button inside a ConstraintLayout. setPrice converts a
 * diamond amount to yuan through the app runtime and formats it with a resource-defined
 * DecimalFormat pattern. A tap on the button is reported to the host through callBack.onDismiss.
 */
package com.zalravia.coursedetails.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.course.protocol.DismissCallback
import app.util.AppStateUtils
import com.zalravia.R
import com.zalravia.databinding.LayoutOrderComfirmPayViewBinding
import java.text.DecimalFormat
import java.text.NumberFormat

class YQOrderConfirmPayView : ConstraintLayout, View.OnClickListener {
    constructor(context: Context) : super(context) {
        initBinding(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initBinding(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initBinding(context)
    }

    private lateinit var binding: LayoutOrderComfirmPayViewBinding
    private lateinit var context: Context

    private fun initBinding(context: Context) {
        this.context = context
        val inflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(inflater, R.layout.layout_order_comfirm_pay_view, this, true)
        binding.tvGoPay.setOnClickListener(this)
    }

    /**
     * Despite its name, the parameter is an integer diamond amount, not a string. It is converted
     * to yuan before it is displayed.
     */
    fun setPrice(priceStr: Int) {
        // Returns silently if the binding is not set yet. Every constructor initializes it, so
        // this matters only for calls made while the view is still being constructed.
        if (!this::binding.isInitialized) {
            return
        }
        val tvDFormat = context.getString(R.string.decimal_format)
        // The pattern comes from the decimal_format string resource, so the displayed precision
        // can be changed there without changing code.
        val decimalFormat: NumberFormat = DecimalFormat(tvDFormat)
        val yuan = AppStateUtils.getAppRuntime().diamondToYuan(priceStr)
        val price = "${decimalFormat.format(yuan)}"
        binding.tvPayTotalPrice.text = price
    }

    var callBack: DismissCallback? = null
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_go_pay -> {
                // Going to pay is reported only through onDismiss. No payment logic runs in this
                // view, and with no callback set the tap does nothing.
                callBack?.onDismiss()
            }

            else -> {}
        }
    }
}
