/*
 * Shows the shipping-address block of an order confirmation screen and lets the user pick or add
 * an address through YQShippingAddressDialog. The view starts hidden. bind() decides whether it
 * appears and stores the express and callback, then updateView() shows either a prompt to fill in
 * an address, when express is null, or the recipient and address texts. Clicking the view reports
 * a mode to callBack and opens the dialog in select mode. showDialogIfNeeded() opens it in add
 * mode instead. An address chosen in the dialog is stored, redrawn and passed to callBack.
 */
package com.zalravia.coursedetails.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.abtest.AbTestManager
import app.course.protocol.ExpressSelectCallback
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.databinding.LayoutOrderComfirmAddressInfoBinding
import com.zalravia.logicprocessor.model.common.YQExpress
import com.zalravia.myaddress.YQShippingAddressDialog

class YQOrderConfirmAddressInfoView : ConstraintLayout,View.OnClickListener{

    private lateinit var binding : LayoutOrderComfirmAddressInfoBinding
    private lateinit var context : Context
    private var express : YQExpress? = null
    var callBack : ExpressSelectCallback? = null
    /**
     * Holds the last value passed to bind(); isAddressShown() checks it together with the prompt's
     * visibility.
     */
    private var visible = false

    constructor(context: Context):super(context){
        initView(context)
    }
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs){
        initView(context)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        initView(context)
    }

    companion object{
        const val MODE_SELECT = 0
        const val MODE_ADD = 1
    }

    /**
     * Returns early if the layout is not inflated yet. Otherwise the prompt and the name/address
     * texts are shown in turn, so exactly one state is visible.
     */
    private fun updateView(){
        if(!(::binding.isInitialized)){
            return
        }
        if(express == null){
            binding.goWriteView.visibility = View.VISIBLE
            binding.nameView.visibility = View.GONE
            binding.addressView.visibility = View.GONE
        }else{
            binding.goWriteView.visibility = View.GONE
            binding.nameView.visibility = View.VISIBLE
            binding.addressView.visibility = View.VISIBLE
            binding.nameView.text = express?.recipient
            binding.addressView.text = express?.address
        }
    }

    private fun initView(context : Context){
        this.context = context
        // Stays hidden until bind() is called with visible set to true.
        visibility = View.GONE
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.layout_order_comfirm_address_info, this,
            true
        )
    }

    /**
     * The cast requires the context to be a YQBaseActivity and throws otherwise. In MODE_ADD the
     * callback gets onReset() right after onExpressSelected().
     */
    private fun showAddressDialog(type : Int){
        YQShippingAddressDialog().setType(type)
            .setCallback(object : YQShippingAddressDialog.AddressCallback{
                override fun onAddressSelected(express: YQExpress) {
                    this@YQOrderConfirmAddressInfoView.express = express
                    updateView()
                    callBack?.onExpressSelected(express)
                    if(type == MODE_ADD){
                        callBack?.onReset()
                    }
                }
            }).showDirect((context as YQBaseActivity).supportFragmentManager)
    }

    // Returns false when the address dialog had to be shown first.
    fun showDialogIfNeeded() : Boolean{
        // For example, with the variant on and no address set, the add dialog opens and the method
        // returns false. Every other case returns true and opens no dialog.
        return if((AbTestManager.isScene48Variant2() &&
                    isAddressShown())){
            showAddressDialog(MODE_ADD)
            false
        }else{
            true
        }
    }

    fun bind(visible : Boolean, express : YQExpress? , callBack: ExpressSelectCallback){
        this.visible = visible
        // Hiding leaves any callback and express from an earlier bind() in place.
        if(!visible){
            visibility = View.GONE
        }else{
            this.callBack = callBack
            this.express = express
            visibility = View.VISIBLE
            // The click listener is registered only on the visible branch, so a view that was
            // never bound visible does not respond to clicks.
            setOnClickListener(this)
            updateView()
        }
    }

    fun isAddressShown() : Boolean{
        // True only while the view is bound visible and the fill-in prompt is showing, that is,
        // while no express is set.
        return (visible && binding.goWriteView.visibility == View.VISIBLE)
    }

    override fun onClick(v: View?) {
        if (!(::binding.isInitialized)){
            return
        }
        // Reports MODE_SELECT while the prompt is visible and MODE_ADD once an address is shown.
        // The dialog itself always opens in MODE_SELECT.
        callBack?.onCitySelected(if (binding.goWriteView.visibility == View.VISIBLE) MODE_SELECT else MODE_ADD)
        showAddressDialog(MODE_SELECT)
    }
}
