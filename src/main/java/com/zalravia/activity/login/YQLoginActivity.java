/*
 * Signs a user in with an 11-character phone number and a password of at least six characters, and
 * enables the login button only while both rules hold. attemptLogin checks the rules again, hides
 * the keyboard and sends the credentials to the user repository. On success its callback pushes
 * the stored user profile to analytics and opens home in a fresh task; on failure it passes the
 * error to handleError. The nested listener classes keep a reference to the activity and call back
 * into its fields and methods.
 */
package com.zalravia.activity.login;

import com.zalravia.login.modulePhoneNumber.YQRegisterPhoneNumberActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.util.ClickTracker;
import app.common.click.FastClickChecker;
import com.zalravia.util.EventTracker;
import com.zalravia.utils.analytics.InfoAnalytics;
import com.zalravia.R;

public class YQLoginActivity extends YQBaseActivity {
  /**
   * Created with the activity but attached only in onCreate, because it reads usernameInput and
   * passwordInput, which are assigned there.
   */
  private TextWatcher textWatcher = new LoginTextWatcher(this);
  EditText usernameInput;
  EditText passwordInput;

  /**
   * The length must be more than five, so six characters is the minimum and an empty string fails.
   */
  private boolean isPasswordLongEnough(String password) {
    return password.length() > 5;
  }

  public void attemptLogin() {
    usernameInput.setError(null);
    passwordInput.setError(null);
    String username = usernameInput.getText().toString();
    String password = passwordInput.getText().toString();

    View focusView = null;
    boolean cancel = false;

    // Both checks run so both fields can show an error at once. The phone check runs second, so
    // when both fail the focus lands on the phone field.
    if (!isPasswordLongEnough(password)) {
      passwordInput.setError(getString(R.string.error_password));
      focusView = passwordInput;
      cancel = true;
    }

    // Only the length is checked, not whether the characters are digits.
    if (username.length() != 11) {
      usernameInput.setError(getString(R.string.error_phone_number));
      focusView = usernameInput;
      cancel = true;
    }

    if (cancel) {
      focusView.requestFocus();
    } else {
      showLoading();

      InputMethodManager imm =
          (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(passwordInput.getWindowToken(),
          0);

      // The result arrives through LoginResultCallback, which hides the loading indicator shown
      // above in every branch.
      Injection.provideUserRepository()
          .userLogin(username, password,
              new LoginResultCallback(this));
    }
  }

  public void navigateToHome() {
    Intent intent = new Intent(this, YQHomeActivity.class);
    // Clearing the task removes this login screen from the back stack, so pressing back from home
    // does not return here.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.putExtra("INTENT_FORWARD_TAG", "YQLoginActivity");
    startActivity(intent);
  }

  protected void syncUserProfile() {
    // Earlier analytics user data is cleared first, so fields that are empty for this user do not
    // keep the previous user's values.
    InfoAnalytics.clearUserInfo();
    EventTracker.resetAll();
    if (!TextUtils.isEmpty(YQUserInfo.getInstance().getName())) {
      InfoAnalytics.setName(YQUserInfo.getInstance().getName());
    }
    // Gender is sent as the localized male or female string, and the birthday goes through the
    // same setter without an emptiness check.
    InfoAnalytics.setUserAttribute(YQUserInfo.getInstance().isMale() ? getString(R.string.male) : getString(R.string.female));
    InfoAnalytics.setUserAttribute(YQUserInfo.getInstance().getBirthday());
    if (!TextUtils.isEmpty(YQUserInfo.getInstance().getWorkerStudent())) {
      InfoAnalytics.setWorkerStudent(YQUserInfo.getInstance().getWorkerStudent());
    }
    // The null check guards the unboxing, and only a value of exactly 1 counts as part-time.
    if (YQUserInfo.getInstance().getPartTime() != null) {
      InfoAnalytics.setPartTime(YQUserInfo.getInstance().getPartTime() == 1);
    }
    if (!TextUtils.isEmpty(YQUserInfo.getInstance().getEducation())) {
      InfoAnalytics.setEducation(YQUserInfo.getInstance().getEducation());
    }
    if (!TextUtils.isEmpty(YQUserInfo.getInstance().getCollege())) {
      InfoAnalytics.setCollege(YQUserInfo.getInstance().getCollege());
    }
    if (!TextUtils.isEmpty(YQUserInfo.getInstance().getMajor())) {
      InfoAnalytics.setMajor(YQUserInfo.getInstance().getMajor());
    }
    if (!TextUtils.isEmpty(YQUserInfo.getInstance().getGraduateDate())) {
      InfoAnalytics.setGraduateDate(YQUserInfo.getInstance().getGraduateDate());
    }
  }

  @SensorsDataInstrumented
  public void onClick(View v) {
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
    // A repeat click that comes too fast shows a toast and returns before the click is tracked or
    // handled.
    if (FastClickChecker.isFastClick()) {
      showToastResource(R.string.fast_text);
      return;
    }
    ClickTracker.getInstance().trackClick(v);

    switch (v.getId()) {
      case R.id.button_login:
        attemptLogin();
        break;
      case R.id.forget_password:
        // Opens the phone entry screen with the extra FORGET_PASSWORD set to true.
        navigateToRegisterPhone("FORGET_PASSWORD", true);
        break;
      default:
        break;
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    InputMethodManager imm =
        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    initToolbar();
    showHomeAsUp();

    // The forward tag is stored in the inherited emptyText field.
    emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
    String prePhone = getIntent().getStringExtra("PHONE_NUMBER");

    usernameInput = (EditText) findViewById(R.id.username);
    usernameInput.addTextChangedListener(textWatcher);
    passwordInput = (EditText) findViewById(R.id.password);
    passwordInput.addTextChangedListener(textWatcher);
    passwordInput.setOnEditorActionListener(
        new PasswordEditorActionListener(this));

    // The text watcher is already attached, so filling in the phone number here also updates the
    // login button state.
    if (!TextUtils.isEmpty(prePhone)) {
      usernameInput.setText(prePhone);
    }
  }

  public void navigateToRegisterPhone(String redirect, boolean isForgetPassword) {
    Intent intent = new Intent(this, YQRegisterPhoneNumberActivity.class);
    intent.putExtra("INTENT_FORWARD_TAG", "YQLoginActivity");
    // The redirect string is used as the extra's key and the flag as its value.
    intent.putExtra(redirect, isForgetPassword);
    startActivity(intent);
  }

  /** Enables the login button while the phone has 11 characters and the password at least six. */
  static class LoginTextWatcher implements TextWatcher {
    private final YQLoginActivity activity;

    LoginTextWatcher(YQLoginActivity activity) {
      this.activity = activity;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override public void afterTextChanged(android.text.Editable s) {
      // The button is looked up on every text change rather than cached.
      activity.findViewById(R.id.button_login).setEnabled(activity.usernameInput.getText().length() == 11
          && activity.isPasswordLongEnough(activity.passwordInput.getText().toString()));
    }
  }

  /** The keyboard's done action on the password field logs in. */
  static class PasswordEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    private final YQLoginActivity activity;

    PasswordEditorActionListener(YQLoginActivity activity) {
      this.activity = activity;
    }

    @Override
    public boolean onEditorAction(android.widget.TextView textView, int actionId, android.view.KeyEvent event) {
      // IME_NULL covers the Enter key on a hardware keyboard. Returning true consumes the action
      // so the field does nothing more with it.
      if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_DONE
          || actionId == android.view.inputmethod.EditorInfo.IME_NULL) {
        activity.attemptLogin();
        return true;
      }
      return false;
    }
  }

  /** Signed in: the profile goes to analytics and home opens; otherwise the error is shown. */
  static class LoginResultCallback implements net.melsatia.RequestCallback<com.zalravia.logicprocessor.model.user.YQUserLogin> {
    private final YQLoginActivity activity;

    LoginResultCallback(YQLoginActivity activity) {
      this.activity = activity;
    }

    /**
     * Any progress report also hides the loading indicator.
     */
    @Override public void onProgress(int progress) {
      activity.hideLoading();
    }

    @Override public void onSuccess(com.zalravia.logicprocessor.model.user.YQUserLogin data) {
      activity.hideLoading();
      // The profile is synced before home is started.
      activity.syncUserProfile();
      activity.navigateToHome();
    }

    @Override public void onFailure(app.core2.error.ApiError error) {
      activity.hideLoading();
      activity.handleError(activity, error);
    }
  }
}
