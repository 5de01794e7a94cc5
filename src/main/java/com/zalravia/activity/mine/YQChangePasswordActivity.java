/*
 * Lets the user change their password. One TextWatcher is shared by the old, new and repeat
 * fields. Submit clears old errors, checks the input locally and then calls userUpdatePassword
 * with a callback object holding this activity. The side text opens YQRegisterPhoneNumberActivity
 * for the forgotten-password flow.
 */
package com.zalravia.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.activity.login.YQRegisterPhoneNumberActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.util.ClickTracker;
import com.zalravia.R;

public class YQChangePasswordActivity extends BaseActivity {

    /**
     * Captured from the inputs on submit and read later by submitPassword.
     */
    private String oldPassword;
    private String newPassword;

    EditText oldInput;
    EditText newInput;
    EditText repeatInput;

    /**
     * A single watcher instance is attached to all three password fields.
     */
    private TextWatcher textWatcher = new PasswordTextWatcher(this);

    private void initViews() {
        initTitleBar();
        initBackButton();
        setSideTextVisibility(0);
        setSideText(R.string.forget_password);
        oldInput = (EditText) findViewById(R.id.edit_old_password);
        newInput = (EditText) findViewById(R.id.edit_new_password);
        repeatInput = (EditText) findViewById(R.id.edit_repeat_password);
        oldInput.addTextChangedListener(textWatcher);
        newInput.addTextChangedListener(textWatcher);
        repeatInput.addTextChangedListener(textWatcher);
    }

    private void submitPassword() {
        Injection.provideUserRepository().userUpdatePassword(oldPassword, newPassword, new UpdatePasswordCallback(this));
    }

    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (isClickTooFast()) return;
        ClickTracker.getInstance().trackViewClick(v);
        int id = v.getId();
        if (id == R.id.button_submit) {
            // Errors from an earlier attempt are cleared first, so only the current failure is
            // shown.
            oldInput.setError(null);
            newInput.setError(null);
            repeatInput.setError(null);
            oldPassword = oldInput.getText().toString();
            newPassword = newInput.getText().toString();
            String repeatPassword = repeatInput.getText().toString();
            // Checks stop at the first failure: old password of at least 6 characters, new
            // password of at least 6, repeat equal to new, then new different from old. Input is
            // not trimmed. Example: old "abc12" has 5 characters and puts an error on the old
            // field.
            if (oldPassword.length() < 6) {
                oldInput.setError(getString(R.string.error_password));
            } else if (newPassword.length() < 6) {
                newInput.setError(getString(R.string.error_password));
            } else if (!repeatPassword.equals(newPassword)) {
                repeatInput.setError(getString(R.string.error_password_different));
            } else if (oldPassword.equals(newPassword)) {
                showToast(R.string.password_must_different);
            } else {
                submitPassword();
            }
        } else if (id == R.id.side_text_title) {
            navigateToForget("FORGET_PASSWORD", true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state rather than forcing it open or
        // closed.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        initViews();
    }

    /**
     * Puts the given key with the boolean value, alongside a forward tag naming this screen; the
     * side text passes "FORGET_PASSWORD" and true.
     */
    protected void navigateToForget(String forget, boolean is) {
        Intent i = new Intent(this, YQRegisterPhoneNumberActivity.class);
        i.putExtra("INTENT_FORWARD_TAG", "YQChangePasswordActivity");
        i.putExtra(forget, is);
        startActivity(i);
    }

}
