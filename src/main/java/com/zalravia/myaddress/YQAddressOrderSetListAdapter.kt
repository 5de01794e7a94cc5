/*
 * Binds YQExpress addresses into list rows through a data-binding base adapter. prepareInflater
 * resolves two theme attributes into icon resource ids. It must run before convertBinding, which
 * dereferences them with !!. Each row shows the recipient with a masked phone, city plus address,
 * a checked or default icon from isDefault, and a child click registered on iv_redact.
 */
package com.zalravia.myaddress

import android.text.TextUtils
import android.util.TypedValue
import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.databinding.ItemAddressListOrderSetBinding
import com.zalravia.logicprocessor.model.common.YQExpress

class YQAddressOrderSetListAdapter : YQDataBindingBaseAdapter<YQExpress, ItemAddressListOrderSetBinding>(
        R.layout.item_address_list_order_set) {
    /**
     * Filled by prepareInflater; convertBinding throws if it is still null.
     */
    private var checkedIcon: TypedValue? = null
    private var defaultIcon: TypedValue? = null
    override fun prepareInflater() {
        checkedIcon = TypedValue()
        defaultIcon = TypedValue()
        mContext.theme.resolveAttribute(R.attr.act_check_address_checked_icon, checkedIcon, true)
        mContext.theme.resolveAttribute(R.attr.act_check_address_default_icon, defaultIcon, true)
    }

    override fun convertBinding(binding: ItemAddressListOrderSetBinding?, bean: YQExpress, position: Int) {
        if (binding == null) return
        var convertPhone: String = bean.mobile
        // 隐藏手机号中间四位
        if (!TextUtils.isEmpty(convertPhone) && convertPhone.length == 11) {
            val p1 = convertPhone.substring(0, 3)
            val p2 = convertPhone.substring(7, 11)
            convertPhone = "$p1****$p2"
        }
        binding.nameAndPhoneText.text = "${bean.recipient} $convertPhone"
        binding.addressText.text = "${bean.city}${bean.address}"
        if (bean.isDefault()) {
            binding.checkIcon.setImageResource(checkedIcon!!.resourceId)
        } else {
            binding.checkIcon.setImageResource(defaultIcon!!.resourceId)
        }
        // When currentHolder is null, no click on iv_redact is registered for this row.
        val holder = currentHolder
        holder?.addOnClickListener(R.id.iv_redact)
    }
}
