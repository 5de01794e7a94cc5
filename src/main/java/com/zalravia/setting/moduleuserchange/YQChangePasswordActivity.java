/*
 * Lets a signed-in user change their password. A shared text watcher enables submit only once all
 * three fields are long enough. The submit click then checks the new password's rules, that the
 * two new entries match and that it differs from the old one, before sending the update. On
 * success the user is told to log in again and is logged out. The side title opens the
 * forgot-password flow through phone verification.
 */
package com.zalravia.setting.moduleuserchange;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;

import app.core2.error.ApiError;
import app.base.library.common.util.check.PasswordValidator;

@Route(path = "/setting/change_password")
public class YQChangePasswordActivity extends YQBaseActivity {
    private EditText oldPasswordEdit, newPasswordEdit, repeatPasswordEdit;
    /**
     * Filled on each submit click and read later by submitPasswordChange, so that request always
     * sends the values from the latest click.
     */
    private String oldPassword, newPassword;
    /**
     * One watcher is attached to all three fields, and it re-checks every field's length after any
     * edit.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // 旧密码至少6位，新密码和重复密码至少8位时才可提交
            if (oldPasswordEdit.getText().length() >= 6 &&
                    newPasswordEdit.getText().length() >= 8 &&
                    repeatPasswordEdit.getText().length() >= 8) {
                // For example, old "abcdef" (6 characters), new and repeat of 8 characters each
                // enables submit; a 7-character new password keeps it disabled.
                findViewById(R.id.button_submit).setEnabled(true);
            } else {
                findViewById(R.id.button_submit).setEnabled(false);
            }
        }
    };

    private void init() {
        initToolbar();
        showHomeAsUp();

        setSideTextVisibility(View.VISIBLE);
        setSideTitleResId(R.string.forget_password);
        oldPasswordEdit = findViewById(R.id.edit_old_password);
        newPasswordEdit = findViewById(R.id.edit_new_password);
        repeatPasswordEdit = findViewById(R.id.edit_repeat_password);
        oldPasswordEdit.addTextChangedListener(passwordWatcher);
        newPasswordEdit.addTextChangedListener(passwordWatcher);
        repeatPasswordEdit.addTextChangedListener(passwordWatcher);
    }

    /**
     * Static accessors used inside the dialog lambda in onClick to reach the private fields.
     */
    public static EditText getNewPasswordEdit(YQChangePasswordActivity activity) {
        return activity.newPasswordEdit;
    }

    public static EditText getRepeatPasswordEdit(YQChangePasswordActivity activity) {
        return activity.repeatPasswordEdit;
    }

    public static void setRegisterLoginTrackFor(YQChangePasswordActivity activity, boolean track) {
        activity.setRegisterLoginTrack(track);
    }

    public static EditText getOldPasswordEdit(YQChangePasswordActivity activity) {
        return activity.oldPasswordEdit;
    }

    private void goToForgetPasswordVerify() {
        ARouter.getInstance().build("/login/register_phone_number")
                .withString("INTENT_FORWARD_TAG", "YQChangePasswordActivity")
                .withBoolean("FORGET_PASSWORD", true)
                .navigation();
    }

    /**
     * Sends the fields saved by onClick, so it must run only after onClick has set them.
     */
    private void submitPasswordChange() {
        Injection.provideUserRepository().userUpdatePassword(oldPassword, newPassword, new YQResponseCallback() {
            @Override
            public void onFailure(ApiError e) {
                // 603：旧密码错误
                if (e.getCode() == 603) {
                    // Code 603 gets a localized message; any other error shows the server's own
                    // message.
                    showMessage(getString(R.string.old_pwd_error));
                } else {
                    showMessage(e.getMessage());
                }
            }

            @Override
            public void onSuccess() {
                // 修改成功，提示后重新登录
                showToast(R.string.change_success_please_re_login);
                // The register/login tracking flag is set before logoutToTour leaves this screen.
                setRegisterLoginTrack(true);
                logoutToTour();
            }
        });
    }

    public void onClick(View v) {
        // Repeated taps within the fast-click window are ignored, which prevents duplicate
        // requests.
        if (checkFastClick()) return;

        int id = v.getId();
        if (id == R.id.button_submit) {
            // Old errors are cleared first, so only the failure found on this click is shown.
            oldPasswordEdit.setError(null);
            newPasswordEdit.setError(null);
            repeatPasswordEdit.setError(null);
            oldPassword = oldPasswordEdit.getText().toString();
            newPassword = newPasswordEdit.getText().toString();
            String repeatPassword = repeatPasswordEdit.getText().toString();

            // 检查密码合理性
            if (!PasswordValidator.isValid(newPasswordEdit.getText().toString())) {
                showAlertDialogCancelable(R.string.prompt, getString(R.string.pwd_must_rational),
                        R.string.got_it_again, 0, (dialog, which) -> {
                    dialog.dismiss();
                    // 清除输入内容
                    getNewPasswordEdit(this).setText("");
                    getRepeatPasswordEdit(this).setText("");
                    // 立刻获取焦点框
                    getNewPasswordEdit(this).requestFocus();
                }, null, false);
            } else if (!repeatPassword.equals(newPassword)) {
                repeatPasswordEdit.setError(getString(R.string.error_password_different));
            } else if (oldPassword.equals(newPassword)) {
                showToast(R.string.password_must_different);
            } else {
                // 提交修改密码
                submitPasswordChange();
            }
        } else if (id == R.id.side_text_title) {
            goToForgetPasswordVerify();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTrackParam("page_id", 13200);
        setContentView(R.layout.activity_change_password);

        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard as the screen opens.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        init();
    }
}
