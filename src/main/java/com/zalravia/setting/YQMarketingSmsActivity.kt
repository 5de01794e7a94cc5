/*
 * Shows the marketing SMS notice collapsed to two lines with an expand control, loads the current
 * SMS subscription and reflects it in a switch, and sends a change on pause only when the toggle
 * differs from the loaded value. initialSmsChecked holds the last known server state,
 * currentSmsChecked the latest toggle, and smsType the type sent with the update.
 */
package com.zalravia.setting

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.zalravia.R
import com.zalravia.base.YQBaseDataBindingActivity
import com.zalravia.databinding.ActivityMarketingSmsBinding
import com.zalravia.setting.viewmodel.YQMarketingSmsViewModel
import app.util.ExpandableTextHelper

@Route(path = "/setting/marketing_sms")
class YQMarketingSmsActivity : YQBaseDataBindingActivity<ActivityMarketingSmsBinding, YQMarketingSmsViewModel>(),View.OnClickListener {
  var initialSmsChecked = false
  var currentSmsChecked = false
  /**
   * This stays 0 until the load sets it to 1 or to a matching entry's smsType.
   */
  var smsType = 0
  override fun createViewModel(): YQMarketingSmsViewModel {
    return YQMarketingSmsViewModel()
  }

  override fun createBinding(): ActivityMarketingSmsBinding {
    return DataBindingUtil.setContentView(this, R.layout.activity_marketing_sms)
  }

  override fun onClick(v: View?) {
    when(v?.id){
      R.id.iv_back -> finish()
    }
  }

  override fun initView() {
    setupStatusBar()
  }

  override fun initData() {
    binding.backImage.setOnClickListener(this)
    val expandableTextHelper = ExpandableTextHelper(this, binding.contentText, binding.contentOpenText)
    val textStr = getString(R.string.marketing_sms_str)
    expandableTextHelper.setDefaultLines(2)
    expandableTextHelper.setShowOpenRight(true)
    // Each expand or collapse re-renders the same text with the new state and line count.
    expandableTextHelper.setOnStateChangeListener { isExpand, lineCount -> expandableTextHelper.updateExpandState(isExpand, false, lineCount, textStr) }
    // The initial render is collapsed at two lines.
    expandableTextHelper.updateExpandState(false, false, 2, textStr)

    viewModel.loadMessageSms().observe(this, Observer {
      // A null list is treated as subscribed, so the switch turns on and type 1 is used.
      if (it.msgList == null) {
        binding.smsSwitch.isChecked = true
        initialSmsChecked = true
        smsType = 1
      } else {
        for (item in it.msgList!!) {
          // Only entries with smsType 1 are applied; if several match, the last one wins.
          if (item.smsType == 1) { //需要处理短信状态
            // Status 0 means subscribed, and any other status turns the switch off.
            binding.smsSwitch.isChecked = item.status == 0
            initialSmsChecked = item.status == 0
            smsType = item.smsType
          }
        }
      }
      // The switch row is revealed only after the load returns.
      binding.switchLayout.visibility = View.VISIBLE
    })

    binding.smsSwitch.setOnCheckedChangeListener {compoundButton, checked ->
      currentSmsChecked = checked
    }
  }

  override fun onPause() {
    super.onPause()
    // For example, if the loaded state is on and the user turns the switch off, the values differ
    // and the update is sent.
    if (initialSmsChecked != currentSmsChecked) {
      // The switch state maps to 1 when off and 0 when on, mirroring the status == 0 check used
      // when loading. The result is observed but ignored.
      viewModel.setMessageSms(smsType, if (!binding.smsSwitch.isChecked) 1 else 0).observe(this, Observer { })
      // The baseline moves to the new value, so a later pause with no further toggle sends
      // nothing.
      initialSmsChecked = currentSmsChecked
    }
  }
}
