/*
 * Asks the user to re-enter their current password before they change the bound phone number. The
 * password is checked by a login call with the session's phone, and that call both validates and
 * drives navigation to the phone registration page. Text changes enable the next button, show the
 * clear icon and recolor the button. A checkbox switches the field between masked and plain text.
 */
package com.zalravia.setting.moduleuserchange;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.user.YQUserLogin;

import app.user.UserSession;
import net.melsatia.RequestCallback;
import app.core2.error.ApiError;

@Route(path = "/setting/change_phonum_input_psd")
public class YQChangePhoNumInputPsdActivity extends YQBaseActivity
        implements View.OnClickListener, TextWatcher, CompoundButton.OnCheckedChangeListener {
    private EditText passwordEdit;
    private Button nextButton;
    private CheckBox eyePasswordCheck;
    private ImageView clearImage;

    private void bindViews() {
        nextButton = findViewById(R.id.button_next);
        nextButton.setOnClickListener(this);
        passwordEdit = findViewById(R.id.change_phone_number_password);
        passwordEdit.addTextChangedListener(this);
        clearImage = findViewById(R.id.image_empty);
        eyePasswordCheck = findViewById(R.id.eye_psd);
        eyePasswordCheck.setOnCheckedChangeListener(this);
        // The listener is attached before this call, so if the box starts unchecked,
        // onCheckedChanged runs now and masks the field with the matching icon.
        eyePasswordCheck.setChecked(true);
        clearImage.setOnClickListener(this);
    }


    /**
     * 跳转到绑定新手机号页面
     */
    private void navigateToRegisterPhone() {
        ARouter.getInstance().build("/login/register_phone_number")
                .withString("INTENT_FORWARD_TAG", "YQChangePhoNumInputPsdActivity")
                .withBoolean("CHANGE_PHONE_NUMBER", true)
                .navigation();
    }

    /**
     * Takes a theme attribute rather than a color: it resolves the attribute to a resource id,
     * then loads that color for the next button.
     */
    private void applyButtonTextColor(int colorId) {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(colorId, typedValue, true);
        Button button = findViewById(R.id.button_next);
        button.setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
    }

    @Override
    public void onClick(View v) {
        if (checkFastClick()) return;

        if (v.getId() == R.id.button_next) {
            String password = passwordEdit.getText().toString();
            // 密码至少6位
            if (password.length() <= 5) {
                passwordEdit.setError(getString(R.string.error_password));
                return;
            }

            String phone = UserSession.getInstance().getPhone();

            // 显示进度条
            showLoading();
            // 隐藏虚拟键盘
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // The keyboard is hidden while the request is pending.
            inputMethodManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);

            // Verification reuses login with the session's phone and the typed password, and the
            // result decides whether the flow moves on.
            Injection.provideUserRepository().userLogin(
                    UserSession.getInstance().getPhone(),
                    password,
                    new RequestCallback<YQUserLogin>() {
                        @Override
                        public void onProgress(int code) {
                            // A progress code means an account restriction: loading is cleared and
                            // openAccountPunish handles that code.
                            hideLoading();
                            openAccountPunish(code);
                        }

                        @Override
                        public void onSuccess(YQUserLogin data) {
                            hideLoading();
                            proceedToRegisterPhone(YQChangePhoNumInputPsdActivity.this);
                        }

                        @Override
                        public void onFailure(ApiError e) {
                            hideLoading();
                            // Code 660 shows a dismiss-only dialog, while 685 is treated like
                            // success and continues to the phone page. Any other error reports a
                            // wrong password.
                            if (e.getCode() == 660) {
                                showAlertDialogCancelable(R.string.prompt,
                                        getString(R.string.more_login_error),
                                        R.string.got_it, 0, (dialog, which) -> dialog.dismiss(),
                                        null, false);
                            } else if (e.getCode() == 685) {
                                proceedToRegisterPhone(YQChangePhoNumInputPsdActivity.this);
                            } else {
                                showToast(R.string.password_incorrect);
                            }
                        }
                    }
            );
        } else if (v.getId() == R.id.image_empty) {
            passwordEdit.setText("");
        }
    }

    /**
     * Static wrapper used by the anonymous callback so it can call the private navigation method
     * on this activity.
     */
    public static void proceedToRegisterPhone(YQChangePhoNumInputPsdActivity activity) {
        activity.navigateToRegisterPhone();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 返回成功后继续换绑手机号
        if (requestCode == 108
                && resultCode == RESULT_OK) {
            navigateToRegisterPhone();
        }
        // The parent's handler still runs for every result, including the 108 case.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty input enables next and shows the clear icon, with a brighter text color.
        // Empty input reverses all three, for example after the clear icon sets the text to "".
        if (passwordEdit.getText().length() > 0) {
            nextButton.setEnabled(true);
            clearImage.setVisibility(View.VISIBLE);
            applyButtonTextColor(R.attr.color_ffffff_e0e0e0);
        } else {
            nextButton.setEnabled(false);
            clearImage.setVisibility(View.GONE);
            applyButtonTextColor(R.attr.color_ffffff_7c7c7c);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        TypedValue typedValue = new TypedValue();
        // Checked means masked: the "not see" icon is shown along with password transformation.
        // Unchecked shows the text plainly.
        getTheme().resolveAttribute(isChecked ? R.attr.com_password_not_see_icon :
                R.attr.com_password_see_icon, typedValue, true);
        buttonView.setButtonDrawable(ContextCompat.getDrawable(this, typedValue.resourceId));

        passwordEdit.setTransformationMethod(
                isChecked ? PasswordTransformationMethod.getInstance() :
                        HideReturnsTransformationMethod.getInstance());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTrackParam("page_id", 8000);
        setContentView(R.layout.activity_change_pho_num_input_psd);

        initToolbar();
        showHomeAsUp();

        bindViews();
    }
}
