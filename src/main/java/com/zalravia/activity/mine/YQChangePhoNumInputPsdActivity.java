/*
 * Asks the user to re-enter their password before changing the phone number. onCreate sets the
 * layout, toolbar and base data, then initViews wires the input, the clear icon, the show-password
 * checkbox and the next button. Each text change enables or disables the next button, shows or
 * hides the clear icon and recolours the button from the theme. Pressing next with more than five
 * characters hides the keyboard and calls userLogin with the stored phone number and the typed
 * password; ChangePhoneLoginCallback handles the result. openRegisterPhone opens the
 * register-phone screen in change-number mode.
 */
package com.zalravia.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.activity.login.YQRegisterPhoneNumberActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.util.ClickTracker;
import com.zalravia.R;

/**
 * 更改手机号：输入密码界面
 */

public class YQChangePhoNumInputPsdActivity extends BaseActivity implements View.OnClickListener,
        TextWatcher, CompoundButton.OnCheckedChangeListener {
    private EditText passwordInput;
    private Button nextButton;
    private ImageView clearButton;
    private CheckBox showPasswordCheck;

    /**
     * Relies on setContentView having run, since every view here is found by id in the inflated
     * layout.
     */
    private void initViews() {
        nextButton = findViewById(R.id.button_next);
        nextButton.setOnClickListener(this);

        passwordInput = findViewById(R.id.change_phone_number_password);
        passwordInput.addTextChangedListener(this);

        clearButton = findViewById(R.id.image_empty);
        showPasswordCheck = findViewById(R.id.eye_psd);
        showPasswordCheck.setOnCheckedChangeListener(this);

        // Checked means masked in onCheckedChanged, so the field starts hidden; the listener is
        // already attached, so any state change here also sets the icon and transformation.
        showPasswordCheck.setChecked(true);

        clearButton.setOnClickListener(this);
    }

    final void openRegisterPhone() {
        Intent intent = new Intent(this, YQRegisterPhoneNumberActivity.class);
        // These extras tell the register screen which screen sent it and that it is running a
        // phone-number change, not a new registration.
        intent.putExtra("INTENT_FORWARD_TAG", "YQChangePhoNumInputPsdActivity");
        intent.putExtra("CHANGE_PHONE_NUMBER", true);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById call there reads
        // from it.
        setContentView(R.layout.activity_change_pho_num_input_psd);
        initToolbar();
        initData();
        initViews();
    }

    /**
     * Resolves a theme attribute to a colour resource so the button colour follows the current
     * theme; the enabled and disabled states pass different attributes.
     */
    private void setNextButtonTextColor(int attr) {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(attr, typedValue, true);
        Button button = findViewById(R.id.button_next);
        button.setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field itself rather than s; one character is enough to enable next, and an
        // empty field disables it and hides the clear icon.
        if (passwordInput.getText().length() > 0) {
            nextButton.setEnabled(true);
            clearButton.setVisibility(View.VISIBLE);
            setNextButtonTextColor(R.attr.color_ffffff_b2c0d4);
        } else {
            nextButton.setEnabled(false);
            clearButton.setVisibility(View.GONE);
            setNextButtonTextColor(R.attr.color_ffffff_425371);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SensorsDataAutoTrackHelper.trackViewOnClick(button);
        TypedValue typedValue = new TypedValue();
        // checked means the password is masked
        getTheme().resolveAttribute(isChecked ?
                        R.attr.com_password_not_see_icon : R.attr.com_password_see_icon,
                typedValue, true);
        button.setButtonDrawable(ContextCompat.getDrawable(this, typedValue.resourceId));
        // The password method shows dots, while HideReturnsTransformationMethod shows the plain
        // text.
        passwordInput.setTransformationMethod(isChecked ?
                PasswordTransformationMethod.getInstance() :
                HideReturnsTransformationMethod.getInstance());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // A fast repeat tap returns here, before click tracking and before any login request.
        if (isFastClick()) {
            return;
        }
        ClickTracker.getInstance().trackClick(view);
        if (view.getId() == R.id.button_next) {
            String password = passwordInput.getText().toString();
            int length = password.length();
            // Five characters or fewer only sets an error on the field: "abc12" (5) is rejected,
            // "abc123" (6) goes on to login.
            if (length <= 5) {
                passwordInput.setError(getString(R.string.error_password));
            } else {
                showLoading();
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the request so it does not cover the loading
                // indicator.
                manager.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
                // The phone number comes from the YQUserInfo singleton, not from this screen; only
                // the password is typed here.
                Injection.provideUserRepository().userLogin(YQUserInfo.getInstance().getPhoneNumber(), password, new ChangePhoneLoginCallback(this));
            }
        } else if (view.getId() == R.id.image_empty) {
            // Clearing the text runs afterTextChanged, which disables next and hides this clear
            // icon again.
            passwordInput.setText("");
        }
    }
}
