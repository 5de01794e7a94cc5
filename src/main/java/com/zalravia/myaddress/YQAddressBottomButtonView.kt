/*
 * Builds the bottom action area of an address screen from the inflated address_bottom_button
 * layout. In updateButtons it decides which buttons show, what the single button says and which
 * listener callback each click raises. Callers configure it through the chainable with* setters
 * and then call updateButtons. That method reads mFromType and hasExpress only when it runs, so
 * later changes take effect only after another call. Clicks look up onButtonClickListener at the
 * moment they happen, so the listener may be set before or after updateButtons, and while it is
 * null every button does nothing.
 */
package com.zalravia.myaddress

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.databinding.AddressBottomButtonBinding

class YQAddressBottomButtonView : LinearLayout {
    val dataBinding: AddressBottomButtonBinding
    var activity: YQBaseActivity? = null
    var onButtonClickListener: OnButtonClickListener? = null
    /**
     * Source type read by updateButtons: 2, 3, 4 and 5 have their own branches, and any other
     * value, including the default 1, takes the else branch.
     */
    var mFromType = 1
    /**
     * Only branch 2 and the else branch read this flag: it picks add-address or save in branch 2,
     * and two buttons or one in the else branch.
     */
    var hasExpress = false

    constructor(context: Context) : super(context) {
        // Inflating with attachToRoot true adds the layout as this view's child; each constructor
        // repeats this so dataBinding is assigned on every construction path.
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.address_bottom_button, this, true)
        this.initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.address_bottom_button, this, true)
        this.initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.address_bottom_button, this, true)
        this.initView()
    }

    private fun initView() {
        setOrientation(VERTICAL)
    }

    // Shows one or two buttons and their actions depending on the source type
    fun updateButtons() {
        val dataBinding = dataBinding
        when (mFromType) {
            2 -> {
                // Every branch sets the two visibility flags as a pair, one true and one false, so
                // exactly one button group is bound visible.
                dataBinding.showOneButton = true
                dataBinding.showTwoButton = false
                if(hasExpress){
                    dataBinding.saveButton.setText("新增收货地址")
                    dataBinding.saveButton.setOnClickListener {
                        onButtonClickListener?.onAddClick()
                    }//跳到添加地址
                }else{
                    dataBinding.saveButton.setText("保存")
                    dataBinding.saveButton.setOnClickListener {
                        onButtonClickListener?.onSaveClick()
                    }//保存
                }
            }

            5 -> {
                dataBinding.showOneButton = true
                dataBinding.showTwoButton = false
                // Only the label differs from cases 3 and 4; the click still raises onSaveClick,
                // the same callback those cases use.
                dataBinding.saveButton.setText("保存并支付")
                dataBinding.saveButton.setOnClickListener {
                    onButtonClickListener?.onSaveClick()
                }
            }
            3, 4 -> {
                dataBinding.showOneButton = true
                dataBinding.showTwoButton = false
                dataBinding.saveButton.setText("保存")
                dataBinding.saveButton.setOnClickListener {
                    onButtonClickListener?.onSaveClick()
                }
            }

            else -> {
                // With an express address there are two buttons: addAddressButton raises
                // onAddClick and receiveBookButton raises onDefaultToggled(false); without one,
                // the single button raises onDefaultToggled(true).
                if (hasExpress) {
                    dataBinding.showTwoButton = true
                    dataBinding.showOneButton = false
                    dataBinding.addAddressButton.setOnClickListener {
                        onButtonClickListener?.onAddClick()
                    }
                    dataBinding.receiveBookButton.setOnClickListener {
                        onButtonClickListener?.onDefaultToggled(false)
                    }
                } else {
                    dataBinding.showTwoButton = false
                    dataBinding.showOneButton = true
                    dataBinding.saveButton.setText("领取教材")
                    dataBinding.saveButton.setOnClickListener {
                        onButtonClickListener?.onDefaultToggled(true)
                    }
                }
            }
        }
    }

    /**
     * Chainable setter; like the other with* setters it only stores the value and does not call
     * updateButtons.
     */
    fun withActivity(activity: YQBaseActivity): YQAddressBottomButtonView {
        this.activity = activity
        return this
    }

    fun withMFromType(fromType: Int): YQAddressBottomButtonView {
        mFromType = fromType
        return this
    }

    fun withHasExpress(express: Boolean): YQAddressBottomButtonView {
        hasExpress = express
        return this
    }

    interface OnButtonClickListener {
        fun onSaveClick()
        fun onAddClick() // 添加收货地址
        fun onDefaultToggled(isDefault: Boolean)
    }
}
