/*
 * Account security screen: it labels the password row by whether the password is set, shows a
 * masked phone number, and routes row clicks with ARouter. The routes go to change password or
 * registration completion, a change-phone confirmation dialog, or account cancellation.
 * checkFastClick guards both the row clicks and the dialog's confirm button.
 */
package com.zalravia.setting

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import app.user.UserSession

@Route(path = "/setting/account_security")
class YQAccountSecurityActivity : YQBaseActivity(), View.OnClickListener {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_account_security)
    initToolbar()
    showHomeAsUp()
    // The same isPasswordFinished check decides the destination in onClick, so the label and the
    // navigation stay consistent.
    if (UserSession.getInstance().isPasswordFinished()) {
      (findViewById<View>(R.id.change_psw) as TextView).text = getString(R.string.title_activity_modify_password)
    } else {
      (findViewById<View>(R.id.change_psw) as TextView).text = getString(R.string.complete_user_info)
    }
  }

  override fun onResume() {
    super.onResume()
    // The number is read again on every resume, so the label follows UserSession's current phone
    // each time the screen returns.
    val phone = UserSession.getInstance().getPhone().toString()
    if (!TextUtils.isEmpty(phone)) {
      // Only 11-character numbers are masked and shown; any other length leaves the label as it
      // was.
      if (phone.length == 11) {
        val view = findViewById<View>(R.id.phone_number) as TextView
        val head = phone.substring(0, 3)
        // The head keeps characters 0–2 and the tail keeps 7–10, with 3–6 replaced. For example,
        // 12345678901 becomes 123****8901.
        val tail = phone.substring(7, 11)
        view.text = head + "****" + tail
      }
    }
  }

  override fun onClick(v: View?) {
    if (checkFastClick()) {
      return
    }

    when (v?.id) {
      R.id.account_layout -> { //修改密码
        if (UserSession.getInstance().isPasswordFinished()) {
          navigateToChangePassword()
        } else {
          navigateToRegister()
        }
      }

      R.id.change_phone_number_layout -> { //更换手机号
        showChangePhoneDialog()
      }

      R.id.cancel_account_layout -> { //注销账号
        ARouter.getInstance().build("/account/cancellation").navigation()
      }
    }
  }

  private fun navigateToRegister() {
    // Opens registration completion for a result with request code 89.
    ARouter.getInstance().build("/login/register_complete").navigation(this,
            89
    )
  }

  private fun navigateToChangePassword() {
    ARouter.getInstance().build("/setting/change_password").navigation()
  }

  private fun showChangePhoneDialog() {
    // The negative button has no listener, so cancelling only dismisses the dialog.
    showAlertDialog(0, getString(R.string.change_phone_number_dialog_title), R.string.ok,
            R.string.cancel, object : DialogInterface.OnClickListener {
              override fun onClick(dialog: DialogInterface?, which: Int) {
                // The confirm button is debounced as well, so a quick double tap cannot start the
                // phone-change flow twice.
                if (checkFastClick()){
                  return
                }
                navigateToChangePhone()
              }
            }, null)
  }

  private fun navigateToChangePhone() {
    // Opens the password check for the phone change with request code 23.
    ARouter.getInstance().build("/setting/change_phonum_input_psd").navigation(this,
        23)
  }

}
