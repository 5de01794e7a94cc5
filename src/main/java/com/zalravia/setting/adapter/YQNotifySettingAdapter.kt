/*
 * Fills each notification-setting row with its group name, child name and a switch that is on only
 * when status is 0. The group name is shown only on rows flagged isShowParent. A tap on the row
 * never flips the switch itself. It sends the bean's type and the opposite of the shown state to
 * callBack, so the owner must update the data and rebind. callBack is lateinit and must be
 * assigned before the first tap.
 */
package com.zalravia.setting.adapter

import android.view.View
import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.databinding.ItemReceivingMessageNotificationBinding
import com.zalravia.logicprocessor.model.config.UserNotices
import app.callback.ToggleListener

class YQNotifySettingAdapter :
    YQDataBindingBaseAdapter<UserNotices, ItemReceivingMessageNotificationBinding>(
        R.layout.item_receiving_message_notification
    ) {
    lateinit var callBack: ToggleListener

    public override fun prepareInflater() {
    }

    public override fun convertBinding(binding: ItemReceivingMessageNotificationBinding?,
                                       bean: UserNotices, i: Int) {
        if (binding == null) return

        binding.messageNameText.text = bean.notifyGroupName
        binding.messageNameText.visibility = if (bean.isShowParent) View.VISIBLE else View.GONE
        binding.noticeDetailNameText.text = bean.notifyChildName

//        1 关闭 0 打开
        binding.sceneNoticeSwitch.isChecked =
            bean.status == 0

        binding.switchSceneNoticeLayout.setOnClickListener {
            // The wanted state is the inverse of what is shown now: a checked switch (status 0)
            // sends false.
            val localSelected = !binding.sceneNoticeSwitch.isChecked
            if (callBack != null) {
                callBack.onToggle(bean.type, localSelected)
            }
        }
    }
}
