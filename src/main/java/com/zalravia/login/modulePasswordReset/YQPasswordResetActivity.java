/*
 * Collects a new password twice and submits it, with the phone number and verification code read
 * from the launching intent, through the user repository to reset a forgotten password. One
 * TextWatcher serves both fields and enables the confirm button once each holds at least 8
 * characters. Focus flags and text length together decide when each clear icon shows, and the eye
 * checkboxes switch each field between masked and plain text. On success it shows a toast,
 * broadcasts a "passwordReset"/"success" event through ListenerManagerEase and finishes; on
 * failure it shows the error message.
 */
package com.zalravia.login.modulePasswordReset;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.user.YQUserSmsReceive;

import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import app.base.library.common.util.check.PasswordValidator;

@Route(path = "/login/pass_word_reset")
public class YQPasswordResetActivity extends YQBaseActivity implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener, View.OnFocusChangeListener {
    private static final String PAGE_NAME = "密码重置页面";

    private String phoneNumber;
    private String code;
    private String password;
    private EditText passwordEdit;
    private EditText repeatPasswordEdit;
    private ImageView passwordClearImage;
    private ImageView repeatPasswordClearImage;
    private boolean passwordFocused;
    private boolean repeatPasswordFocused;

    /**
     * Both fields share this watcher, so an edit to either one re-checks both lengths. For
     * example, 8 and 7 characters leaves confirm disabled, while 8 and 8 enables it. Length only
     * gates the button; the content rules are checked in onClick.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (passwordEdit.getText().length() >= 8 && repeatPasswordEdit.getText().length() >= 8) {
                findViewById(R.id.button_confirm).setEnabled(true);
            } else {
                findViewById(R.id.button_confirm).setEnabled(false);
            }

            // Typing can show or hide a clear icon just as a focus change can.
            updateClearIcons();
        }
    };

    /**
     * Every view lookup here needs the inflated layout, so this must run after setContentView, as
     * onCreate does.
     */
    private void init(){
        initToolbar();
        showHomeAsUp();

        passwordEdit = findViewById(R.id.edit_password);
        repeatPasswordEdit = findViewById(R.id.edit_repeat_password);
        passwordClearImage = findViewById(R.id.psd_image_empty);
        repeatPasswordClearImage = findViewById(R.id.repeat_psd_image_empty);
        passwordEdit.addTextChangedListener(textWatcher);
        repeatPasswordEdit.addTextChangedListener(textWatcher);
        passwordEdit.setOnFocusChangeListener(this);
        repeatPasswordEdit.setOnFocusChangeListener(this);
        CheckBox passwordVisible = findViewById(R.id.eye_psd);
        CheckBox repeatPasswordVisible = findViewById(R.id.repeat_eye_psd);
        passwordVisible.setOnCheckedChangeListener(this);
        repeatPasswordVisible.setOnCheckedChangeListener(this);
        passwordClearImage.setOnClickListener(this);
        repeatPasswordClearImage.setOnClickListener(this);

        // The listeners are attached first so that, if this changes the check state,
        // onCheckedChanged applies the masked transformation and the matching icon.
        passwordVisible.setChecked(true);
        repeatPasswordVisible.setChecked(true);

    }

    /**
     * An icon is visible only while its field both has text and holds focus. A focused empty field
     * and an unfocused field with text both hide it.
     */
    private void updateClearIcons() {
        passwordClearImage.setVisibility(passwordEdit.getText().length() > 0 && passwordFocused
                ? View.VISIBLE
                : View.GONE);
        repeatPasswordClearImage.setVisibility(repeatPasswordEdit.getText().length() > 0 && repeatPasswordFocused
                ? View.VISIBLE
                : View.GONE);
    }

    /**
     * Sends phoneNumber and code from the intent and the password captured in onClick, so it must
     * only be called after onClick has set password.
     */
    private void resetPassword(){
        Injection.provideUserRepository().userForgetPasswordReset(phoneNumber, password, code,
                new YQICourseCallback<YQUserSmsReceive>() {
                    @Override
                    public void onSuccess(YQUserSmsReceive model) {
                        showToastResId(R.string.password_reset_successful);
                        // YQRegisterPhoneNumberActivity.notifyEvent checks for this exact type and
                        // payload pair and closes itself.
                        ListenerManagerEase.getInstance().sendBroadCast("passwordReset", "success");
                        finish();
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        showToast(error.getMessage());
                    }
                });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checked means masked. The icon is resolved from a theme attribute: checked shows the
        // not-see icon with PasswordTransformationMethod, and unchecked shows the see icon with
        // HideReturnsTransformationMethod, which displays plain text.
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(
                isChecked
                        ? R.attr.com_password_not_see_icon
                        : R.attr.com_password_see_icon,
                typedValue,
                true);
        compoundButton.setButtonDrawable(ContextCompat.getDrawable(this, typedValue.resourceId));

        // One listener serves both checkboxes; the view id selects which field changes.
        int id = compoundButton.getId();
        if (id == R.id.eye_psd) {
            passwordEdit.setTransformationMethod(isChecked
                    ? PasswordTransformationMethod.getInstance()
                    : HideReturnsTransformationMethod.getInstance());
        } else if (id == R.id.repeat_eye_psd) {
            repeatPasswordEdit.setTransformationMethod(isChecked
                    ? PasswordTransformationMethod.getInstance()
                    : HideReturnsTransformationMethod.getInstance());
        }
    }

    @Override
    public void onClick(View view) {
        // Rapid clicks are rejected with a toast before any id dispatch, so the clear icons are
        // throttled too.
        if (FastClickChecker.isFastClick()) {
            showToastResId(R.string.fast_text);
            return;
        }

        if (view.getId() == R.id.button_confirm){
            // Clears earlier errors so only the result of this attempt is shown.
            passwordEdit.setError(null);
            repeatPasswordEdit.setError(null);
            password = passwordEdit.getText().toString();

            String repeatPassword = repeatPasswordEdit.getText().toString();
            // Only the first field goes through PasswordValidator. The repeat field is compared by
            // equals afterwards, so a mismatch is reported only once the first password is valid.
            if(!PasswordValidator.isValid(passwordEdit.getText().toString())){
                showAlertDialogCancelable(R.string.prompt,
                        getString(R.string.pwd_must_rational),
                        R.string.got_it_again, 0,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // The dialog's button wipes both fields and returns focus to the
                                // first, so the user starts over.
                                dialog.dismiss();
                                passwordEdit.setText("");
                                repeatPasswordEdit.setText("");
                                passwordEdit.requestFocus();
                            }
                        },
                        null, false);
                passwordEdit.requestFocus();
            } else if(!repeatPassword.equals(password)){
                repeatPasswordEdit.setError(getString(R.string.error_password_different));
                repeatPasswordEdit.requestFocus();
            }else {
               // The password is valid and both entries match.
               resetPassword();
            }
        } else if(view.getId() == R.id.psd_image_empty){
            passwordEdit.setText("");
        } else if(view.getId() == R.id.repeat_psd_image_empty){
            repeatPasswordEdit.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 17900);
        setContentView(R.layout.activity_password_reset);

        Intent intent = getIntent();

        // getStringExtra returns null for a missing extra, and these values are passed to the
        // reset request unchanged.
        phoneNumber = intent.getStringExtra("PHONE_NUMBER");
        code = intent.getStringExtra("CODE");
        init();

        setTrackString("phone", phoneNumber);
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        int id = view.getId();
        if (id == R.id.edit_password) {
            passwordFocused = focus;
        } else if (id == R.id.edit_repeat_password) {
            repeatPasswordFocused = focus;
        }

        updateClearIcons();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
