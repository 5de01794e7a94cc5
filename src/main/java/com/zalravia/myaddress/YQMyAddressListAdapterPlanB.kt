/*
 * Binds each YQExpress to an address list row showing the name with a masked phone, the city plus
 * address, and a default-address checkbox. prepareInflater resolves the two checkbox icons from
 * theme attributes. convertBinding needs that to have run first, because it dereferences both
 * icons with !!.
 */
package com.zalravia.myaddress

import android.text.TextUtils
import android.util.TypedValue
import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.databinding.ItemAddressListPlanBBinding
import com.zalravia.logicprocessor.model.common.YQExpress

class YQMyAddressListAdapterPlanB : YQDataBindingBaseAdapter<YQExpress, ItemAddressListPlanBBinding>(R.layout.item_address_list_plan_b) {

    private var checkedIcon: TypedValue? = null
    private var defaultIcon: TypedValue? = null

    override fun prepareInflater() {
        checkedIcon = TypedValue()
        defaultIcon = TypedValue()
        mContext.theme.resolveAttribute(R.attr.act_check_address_checked_icon, checkedIcon, true)
        mContext.theme.resolveAttribute(R.attr.act_check_address_default_icon, defaultIcon, true)
    }

    override fun convertBinding(binding: ItemAddressListPlanBBinding?, bean: YQExpress, position: Int) {
        binding?.apply {
            bean.apply {
                var phoneNumber = bean.mobile
                // Only 11-character numbers are masked: characters 0-2 and 7-10 are kept, so
                // 13812345678 becomes 138****5678; other lengths are shown as they are.
                if (!TextUtils.isEmpty(phoneNumber) &&
                        phoneNumber.length == 11) {
                    val sub3 = phoneNumber.substring(0, 3)
                    val sub8 = phoneNumber.substring(7, 11)
                    phoneNumber = "$sub3****$sub8"
                }
                tvNameAndPhone.text = this.recipient + " " + phoneNumber
                tvAddress.text = this.city + this.address
                // The default row's checkbox is disabled so it cannot be unchecked; other rows
                // stay enabled so they can be made default.
                if (bean.isDefault()) {
                    checkDefault.setButtonDrawable(checkedIcon!!.resourceId)
                    checkDefault.isEnabled = false
                } else {
                    checkDefault.setButtonDrawable(defaultIcon!!.resourceId)
                    checkDefault.isEnabled = true
                }
                checkDefault.isChecked = bean.isDefault()
                // Registers the checkbox and the edit view for click callbacks on the current
                // holder.
                currentHolder?.addOnClickListener(R.id.check_default)
                currentHolder?.addOnClickListener(R.id.tv_redact)
            }
        }
    }
}
