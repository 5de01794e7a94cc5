/*
 * Lets the user enter a new password twice, with eye toggles that mask or reveal each field and
 * clear icons that empty them. The phone number and verification code come from the launching
 * intent. On confirm, once the password has at least six characters and both entries match, all
 * three values go to the user repository's forgot-password reset. Each clear icon is visible only
 * while its field is focused and non-empty, and onFocusChange keeps this current from the two
 * focus flags.
 */
package com.zalravia.activity.login;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.util.ClickTracker;
import app.common.click.FastClickChecker;
import com.zalravia.R;

public class YQPasswordResetActivity extends BaseActivity
		implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, View.OnFocusChangeListener {

	EditText passwordInput;
	EditText repeatPasswordInput;
	private ImageView passwordClearIcon;
	private ImageView repeatPasswordClearIcon;
	private String verificationCode;
	private String phoneNumber;
	/**
	 * These focus flags are updated by onFocusChange and read by updateClearIcons.
	 */
	private boolean passwordFocused = false;
	private boolean repeatPasswordFocused = false;
	private TextWatcher textWatcher = new PasswordResetTextWatcher(this);
	/**
	 * Set on confirm and read later by submitPasswordReset, so the request sends the value that
	 * passed the checks in onClick.
	 */
	private String newPassword;

  /**
   * Both icons are recomputed on each call, not just the one whose field changed.
   */
  final void updateClearIcons() {
    passwordClearIcon.setVisibility(passwordInput.getText().length() > 0 && passwordFocused
            ? ImageView.VISIBLE
            : ImageView.GONE);
    repeatPasswordClearIcon.setVisibility(repeatPasswordInput.getText().length() > 0 && repeatPasswordFocused
            ? ImageView.VISIBLE
            : ImageView.GONE);
  }

  private void initViews() {
    initTitleBar();
    initStatusBar();
    passwordInput = (EditText) findViewById(R.id.edit_password);
    repeatPasswordInput = (EditText) findViewById(R.id.edit_repeat_password);
    passwordClearIcon = (ImageView) findViewById(R.id.psd_image_empty);
    repeatPasswordClearIcon = (ImageView) findViewById(R.id.repeat_psd_image_empty);

    passwordInput.addTextChangedListener(textWatcher);
    repeatPasswordInput.addTextChangedListener(textWatcher);
    passwordInput.setOnFocusChangeListener(this);
    repeatPasswordInput.setOnFocusChangeListener(this);

    CheckBox showPassword = (CheckBox) findViewById(R.id.eye_psd);
    CheckBox showRepeatPassword = (CheckBox) findViewById(R.id.repeat_eye_psd);
    showPassword.setOnCheckedChangeListener(this);
    showRepeatPassword.setOnCheckedChangeListener(this);
    passwordClearIcon.setOnClickListener(this);
    repeatPasswordClearIcon.setOnClickListener(this);

    // Checked means masked in onCheckedChanged. These calls run after the listeners are attached,
    // so a state change here applies that masking and its icon.
    showPassword.setChecked(true);
    showRepeatPassword.setChecked(true);
  }

  private void submitPasswordReset() {
    Injection.provideUserRepository()
        .userForgetPasswordReset(phoneNumber, newPassword, verificationCode,
            new PasswordResetResultCallback(this));
  }

  @Override @SensorsDataInstrumented
  public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    TypedValue typedValue;
    // The icon comes from a theme attribute, so the drawable depends on the theme. Checked shows
    // the not-see icon and unchecked shows the see icon.
    if (isChecked) {
      typedValue = new TypedValue();
      Resources.Theme theme = getTheme();
      theme.resolveAttribute(R.attr.com_password_not_see_icon, typedValue, true);
      buttonView.setButtonDrawable(ContextCompat.getDrawable(this, typedValue.resourceId));
    } else {
      typedValue = new TypedValue();
      Resources.Theme theme = getTheme();
      theme.resolveAttribute(R.attr.com_password_see_icon, typedValue, true);
      buttonView.setButtonDrawable(ContextCompat.getDrawable(this, typedValue.resourceId));
    }

    switch (buttonView.getId()) {
      case R.id.eye_psd:
        // Checked masks the text, while HideReturnsTransformationMethod shows it as plain text.
        passwordInput.setTransformationMethod(isChecked ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        break;
      case R.id.repeat_eye_psd:
        repeatPasswordInput.setTransformationMethod(isChecked ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        break;
      default:
        break;
    }
  }

	@Override @SensorsDataInstrumented
	public void onClick(View v) {
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
    if(FastClickChecker.isFastClick()) {
      showToastResource(R.string.fast_text);
      return;
    }
    ClickTracker.getInstance().trackClick(v);
		switch (v.getId()) {
			case R.id.button_confirm:
        // Reset errors.
        passwordInput.setError(null);
        repeatPasswordInput.setError(null);
        newPassword = passwordInput.getText().toString();
        // Store values at the time of the reset attempt.
        String confirmPassword = repeatPasswordInput.getText().toString();
        // The length is checked first and each failure returns at once, so only one field shows an
        // error; e.g. abc123 and abc124 pass the length check but fail the match.
        if (newPassword.length() < 6) {
          passwordInput.setError(getString(R.string.error_password));
          passwordInput.requestFocus();
          return;
        }
        if (!confirmPassword.equals(newPassword)) {
          repeatPasswordInput.setError(getString(R.string.error_password_different));
          repeatPasswordInput.requestFocus();
          return;
        }

        submitPasswordReset();
        break;
      case R.id.psd_image_empty:
        // Emptying the field also fires the text watcher attached in initViews.
        passwordInput.setText("");
        break;
      case R.id.repeat_psd_image_empty:
        repeatPasswordInput.setText("");
        break;
    }
	}

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_password_reset);
    // getStringExtra returns null for an absent extra, and that null is passed to the reset
    // request unchanged.
    phoneNumber = getIntent().getStringExtra("PHONE_NUMBER");
    verificationCode = getIntent().getStringExtra("CODE");
    initViews();
  }

  /**
   * Shared by both password fields.
   */
  @Override public void onFocusChange(View v, boolean hasFocus) {
    switch (v.getId()) {
      case R.id.edit_password:
        passwordFocused = hasFocus;
        break;
      case R.id.edit_repeat_password:
        repeatPasswordFocused = hasFocus;
        break;
      default:
        break;
    }
    // Recomputed after either flag changes, so an icon hides when its field loses focus.
    updateClearIcons();
  }
}
