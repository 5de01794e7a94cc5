/*
 * Sends a verification code to the phone number passed in and checks what the user types back, for
 * registration, password recovery or phone-number change. onCreate reads the extras and creates
 * the timer, handler and repository before initViews, which requests a code at once in the
 * registration and recovery modes. requestCode routes by mode to a repository call, and onCodeSent
 * shows the hint and starts a 60-second countdown. CountdownTask runs on the Timer thread and only
 * posts message 0 to CountdownHandler, which updates resendButton on the main thread and cancels
 * the task at zero. verifyCode routes the entered code by the same mode to the password-reset,
 * login or registration-completion screen.
 */
package com.zalravia.activity.login;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.dialog.YQReceiveVoiceSmsDialog;
import com.zalravia.util.ClickTracker;
import com.zalravia.util.DebugConfig;
import app.util.AppStateUtils;
import app.common.click.FastClickChecker;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.user.YQUserRepository;
import com.zalravia.R;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class YQRegisterSmsVerifyActivity extends BaseActivity {
    private Timer timer;
    private CountdownTask countdownTask;
    private CountdownHandler handler;
    private boolean changePhoneNumber;

    /**
     * Written by startCountdown and the handler, and read by onClick. It starts at 0, so the voice
     * option is accepted before any countdown has run.
     */
    private int countdownSeconds;
    /**
     * Stays true until the first onCodeSent, so the "code sent to" message is set only once
     * however many codes are sent.
     */
    private boolean hintShown = true;
    private EditText codeEdit;

    private YQUserRepository userRepository;

    String verifyCode;
    String phoneNumber;
    /**
     * Resend button
     */
    Button resendButton;
    boolean forgetPassword;

    /**
     * Length of the resend countdown in seconds; every startCountdown resets countdownSeconds to
     * this value.
     */
    int countdownTotal = 60;

    /**
     * Set by onClick just before requestCode, and read both in the request and in onCodeSent to
     * choose the toast.
     */
    public boolean voiceMode;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void initViews() {
        setWindowStatusBarColor();
        setDecorMarginTop();

        resendButton = (Button) findViewById(R.id.button_resend);

        codeEdit = (EditText) findViewById(R.id.edit_phone_number);
        codeEdit.addTextChangedListener(textWatcher);

        // The voice-code link and the automatic first request belong to plain registration only;
        // change mode sends no code until the user asks.
        if(!forgetPassword && !changePhoneNumber){
            TextView voiceText = (TextView)findViewById(R.id.voice);
            voiceText.setText(AppStateUtils.getInstance().getColoredText(
                this, getString(R.string.voice_verify), 7, R.attr.color_27c2b2_4c6382_38b0fb_4c6382)
            );

            requestCode();
        }

        if(changePhoneNumber){
            findViewById(R.id.change_phone_number_text).setVisibility(View.VISIBLE);

            // Values are in dp and converted inside setMargins.
            setMargins(findViewById(R.id.layout_input), 0, 105, 0, 15);
            setMargins(findViewById(R.id.text_message), 15, 150, 15, 15);
            setMargins(findViewById(R.id.button_next), 20, 238, 20, 0);
        }

        if(forgetPassword){
            requestCode();
        }
    }

    private void verifyCode() {
        // Each mode has its own repository call. A failed check hides the loading view and marks
        // the field; a success opens the next screen, and the change and registration paths also
        // finish this activity.
        if (forgetPassword) {
            userRepository.userForgetPasswordVerify(phoneNumber, verifyCode, new YQUserRepository.IUserVerifyCallback() {
                @Override
                public void onUserVerified() {
                    openPasswordReset(verifyCode, phoneNumber);
                }

                @Override
                public void onVerifyFailed() {
                    hideLoadView();

                    codeEdit.setError(getString(R.string.error_sms_code));
                }
            });


        } else if (changePhoneNumber) {
            // The real code and false go to userChangePhone here. Its onSuccess means the number
            // was changed, while onUserChanged is the callback used by requestCode.
            userRepository.userChangePhone(phoneNumber, verifyCode, false, new YQUserRepository.IUserChangePhoneCallback() {
                @Override
                public void onUserChanged() {

                }

                @Override
                public void onSuccess() {
                    openLoginForChangePhone(phoneNumber);
                    finish();
                }
            });
        } else {
            userRepository.userVerify(phoneNumber, verifyCode, new YQUserRepository.IUserVerifyCallback() {
                @Override
                public void onUserVerified() {
                    openCompleteRegister(verifyCode, phoneNumber);
                }

                @Override
                public void onVerifyFailed() {
                    hideLoadView();

                    codeEdit.setError(getString(R.string.error_sms_code));
                }
            });
        }
    }

    final void showVoiceSmsDialog() {
        try {
            FragmentManager fm = this.getFragmentManager();
            YQReceiveVoiceSmsDialog dialog = new YQReceiveVoiceSmsDialog();
            FragmentTransaction ft = fm.beginTransaction();

            ft.add(dialog, "voiceSmsDialog");
            // commitAllowingStateLoss avoids the exception a normal commit throws after the state
            // is saved, and any other failure is only printed.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disables resend and resets the count to 60. A new TimerTask is made each time because a
     * TimerTask that has been scheduled cannot be scheduled again. The first run is immediate and
     * later runs follow every 1000ms.
     */
    private void startCountdown() {
        resendButton.setEnabled(false);
        countdownSeconds = countdownTotal;
        if (timer == null) {
            timer = new Timer();
        }

        countdownTask = new CountdownTask();
        timer.schedule(this.countdownTask, 0L, 1000L);
    }

    /**
     * Shows the loading view, then calls the repository for the current mode. Each success path
     * ends in onCodeSent, which starts the countdown.
     */
    public void requestCode() {
        showLoadView();

        if (forgetPassword) {
            userRepository.userForgetPassword(phoneNumber, voiceMode, new YQUserRepository.IUserForgetPasswordCallback() {
                @Override
                public void onCodeSent() {
                    YQRegisterSmsVerifyActivity.this.onCodeSent();
                }

                @Override
                public void onSystemBusy() {
                    hideLoadView();

                    showToast(R.string.try_later);
                }

                @Override
                public void onException(Exception e) {
                    _error(e, false);
                }
            });

        } else if (changePhoneNumber) {
            // Change mode asks for a code by calling userChangePhone with an empty code. Here
            // onUserChanged means the code was sent.
            userRepository.userChangePhone(phoneNumber, "", voiceMode, new YQUserRepository.IUserChangePhoneCallback() {
                @Override
                public void onUserChanged() {
                    hideLoadView();
                    onCodeSent();
                }

                @Override
                public void onSuccess() {

                }
            });

        } else {
            userRepository.userRegister(phoneNumber, voiceMode, new YQUserRepository.IUserRegisterCallback() {
                @Override
                public void onCodeSent() {
                    hideLoadView();
                    YQRegisterSmsVerifyActivity.this.onCodeSent();
                }

                @Override
                public void onSystemBusy() {
                    hideLoadView();
                    showToast(R.string.try_later);
                }

                @Override
                public void onException(Exception e) {
                    _error(e, false);
                }
            });
        }
    }

    /**
     * The forward tag tells the login screen it was reached after a phone-number change.
     */
    public void openLoginForChangePhone(String phoneNumber) {
        Intent intent = new Intent(this, YQLoginActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQRegisterSmsVerifyActivity_ChangePhoneNumber");
        intent.putExtra("PHONE_NUMBER", phoneNumber);
        startActivity(intent);
    }

    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }

        ClickTracker.getInstance().track(view);

        int id = view.getId();

        // Resend always asks for a text message, so it clears voiceMode first.
        if (id == R.id.button_resend) {
            voiceMode = false;
            requestCode();
        }

        else if (id == R.id.button_next) {
            verifyCode = codeEdit.getText().toString();
            verifyCode();
        }

        else if (id == R.id.voice) {
            // A voice code is allowed only after the countdown has run out. For example, with 30
            // seconds left, only the one-code-per-60-seconds message is shown.
            if (countdownSeconds <= 0) {
                voiceMode = true;
                requestCode();
            } else {
                showMessage(getString(R.string.one_code_60_seconds));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_sms_verify);

        InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");

        // The handler, timer and repository are set up before initViews, because initViews may
        // request a code whose callback uses all three.
        handler = new CountdownHandler(this);
        phoneNumber = getIntent().getStringExtra("PHONE_NUMBER");
        forgetPassword = getIntent().getBooleanExtra("FORGET_PASSWORD", false);
        changePhoneNumber = getIntent().getBooleanExtra("CHANGE_PHONE_NUMBER", false);

        timer = new Timer();
        userRepository = Injection.provideUserRepository();

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops the task, so no more countdown messages are posted after
        // destroy.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Runs after each successful request: it shows a toast matching voiceMode, sets the hint once,
     * and restarts the countdown.
     */
    final void onCodeSent() {
        if(voiceMode){
            showToast(R.string.voice_sent);
        }else {
            showToast(R.string.sms_sent);
        }

        if(hintShown){
            String text = getString(R.string.code_sent_to, phoneNumber);

            findViewById(R.id.text_message).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.text_message)).setText(
                AppStateUtils.getInstance().getColoredText(this, text, 8, R.attr.color_f77d8c_b54658_f8726c_b54658)
            );

            hintShown = false;
        }

        // In the debug config, puts back the code last read from the field by the next button, if
        // there is one.
        if(DebugConfig.getInstance().isDebug()){
            if(verifyCode!=null) {
                codeEdit.setText(verifyCode);
            }
        }

        startCountdown();
    }

    protected void setNextButtonTextColor(int attr) {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(attr, typedValue, true);
        Button button = (Button) findViewById(R.id.button_next);
        button.setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
    }

    /**
     * The entered code becomes the "TOKEN" extra that YQRegisterCompleteActivity sends with
     * userCreate. finish keeps this screen out of the back stack.
     */
    public void openCompleteRegister(String verifyCode, String phoneNumber) {
        Intent intent = new Intent(this, YQRegisterCompleteActivity.class);
        intent.putExtra("TOKEN", verifyCode);
        intent.putExtra("PHONE_NUMBER", phoneNumber);
        startActivity(intent);
        finish();
    }

    /**
     * Hands the verified code to the reset screen as "CODE" and closes this screen.
     */
    public void openPasswordReset(String verifyCode, String phoneNumber) {
        Intent intent = new Intent(this, YQPasswordResetActivity.class);
        intent.putExtra("CODE", verifyCode);
        intent.putExtra("PHONE_NUMBER", phoneNumber);
        startActivity(intent);
        finish();
    }

    private void setMargins(View view, int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(view.getLayoutParams());
        // Left, top and right are converted from dp with dip2px, and bottom is used as given.
        params.setMargins(AppStateUtils.getInstance().dip2px((float) left), AppStateUtils.getInstance().dip2px((float) top), AppStateUtils.getInstance().dip2px((float) right), bottom);
        view.setLayoutParams(params);
    }

    /**
     * Static, with only a weak reference to the activity, so queued messages do not keep a
     * destroyed activity alive. Messages are dropped once the activity is gone or finishing.
     */
    static class CountdownHandler extends Handler {
        WeakReference<YQRegisterSmsVerifyActivity> activityRef;

        CountdownHandler(YQRegisterSmsVerifyActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final YQRegisterSmsVerifyActivity activity = activityRef.get();

            if (activity == null || activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 0: {
                    TypedValue typedValue = new TypedValue();
                    // Trace from 60: the first tick shows 60 and stores 59, and later ticks count
                    // down. The tick that sees 0 re-enables resend, restores its text and color,
                    // and cancels the task, and the decrement leaves -1, so the voice check in
                    // onClick passes.
                    if (activity.countdownSeconds <= 0) {
                        activity.resendButton.setEnabled(true);

                        activity.getTheme().resolveAttribute(R.attr.color_ffffff_6e7e95, typedValue, true);
                        activity.resendButton.setTextColor(ContextCompat.getColor(activity, typedValue.resourceId));
                        activity.resendButton.setText(R.string.resend);

                        activity.countdownTask.cancel();
                    } else {
                        activity.getTheme().resolveAttribute(R.attr.color_9b9b9b_3d5371, typedValue, true);
                        activity.resendButton.setTextColor(ContextCompat.getColor(activity, typedValue.resourceId));

                        String text = activity.getString(R.string.resend_with_time, String.valueOf(activity.countdownSeconds));
                        activity.resendButton.setText(text);
                        activity.resendButton.invalidate();
                    }

                    activity.countdownSeconds--;
                    break;
                }

                case 1: {
                    // Shows the "code sent to" text with the current phone number.
                    Toast.makeText(activityRef.get(), activity.getString(R.string.code_sent_to, activity.phoneNumber), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Runs on the Timer thread and only sends message 0, so every view change happens in
     * CountdownHandler on the main thread where it was created.
     */
    class CountdownTask extends TimerTask {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    }
}
