/*
 * First step of registration, password recovery and phone-number change: it collects an
 * 11-character phone number and hands it to the SMS verification screen. onCreate reads the
 * forward tag and the FORGET_PASSWORD and CHANGE_PHONE_NUMBER extras before initViews, which
 * chooses the title and layout from them. Pressing next checks the length, then checkPhoneNumber
 * asks the repository before openSmsVerify passes the same number and flags on. The activity is
 * registered as an event listener in initViews and unregistered in onDestroy, and it finishes
 * itself when a password-reset success event arrives.
 */
package com.zalravia.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.util.ClickTracker;
import app.util.AppStateUtils;
import app.common.click.FastClickChecker;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.user.YQUserRepository;
import com.zalravia.R;

public class YQRegisterPhoneNumberActivity extends BaseActivity implements View.OnClickListener, IListener {
    private EditText phoneNumberEdit;
    /**
     * Read from the Intent in onCreate. If both flags are true, initViews takes the forgetPassword
     * branch first, while checkPhoneNumber follows changePhoneNumber.
     */
    boolean forgetPassword;
    String phoneNumber;
    ImageView clearButton;
    boolean changePhoneNumber;


    /**
     * Shows the clear button only while the field holds at least one character.
     */
    private TextWatcher textWatcher= new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        }
    };

    private void initViews(){
        setWindowStatusBarColor();
        setDecorMarginTop();

        phoneNumberEdit = (EditText) findViewById(R.id.edit_phone_number);
        clearButton = (ImageView)findViewById(R.id.image_empty);
        clearButton.setOnClickListener(this);
        // This default hint is replaced by the new-number hint in change mode.
        phoneNumberEdit.setHint(R.string.support_china_mainland);
        phoneNumberEdit.addTextChangedListener(textWatcher);

        ((TextView)findViewById(R.id.text_type)).setText(R.string.phone_number);
        if(forgetPassword){
            setTitleText(R.string.find_password);
            adjustNextButtonLayout();
        }else if(changePhoneNumber){
            setTitleText(R.string.confirm_new_phone_number);
            findViewById(R.id.change_phone_number_text).setVisibility(View.VISIBLE);
            phoneNumberEdit.setHint(R.string.input_new_phone_number);
            adjustNextButtonLayout();

            // The new params copy only width and height from the old ones, then set a 105dp top
            // and 15dp bottom margin.
            RelativeLayout inputLayout = (RelativeLayout)findViewById(R.id.layout_input);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(inputLayout.getLayoutParams());
            params.setMargins(0, AppStateUtils.getInstance().dip2px(105.0F), 0, AppStateUtils.getInstance().dip2px(15.0F));
            inputLayout.setLayoutParams(params);
        }

        // Matched by unRegisterListener in onDestroy, so the manager does not keep a finished
        // activity.
        ListenerManagerEase.getInstance().registerListener(this);
    }

    /**
     * Ignores empty event names. Only a "passwordReset" event whose payload is the String
     * "success" closes this screen; any other payload or event is ignored.
     */
    @Override
    public void notifyEvent(String s, Object o) {
        if (TextUtils.isEmpty(s)) {
            return;
        }

        if (s.equals("passwordReset") && o instanceof String) {
            String status = (String) o;
            try {
                if (status.equals("success")) {
                    finish();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used by both the recovery and change modes: it hides the message and policy text and places
     * the next button 180dp from the top with 20dp side margins.
     */
    protected void adjustNextButtonLayout() {
        findViewById(R.id.text_message).setVisibility(View.GONE);
        findViewById(R.id.policy_text).setVisibility(View.GONE);

        Button button = (Button) findViewById(R.id.button_next);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(button.getLayoutParams());
        params.setMargins(AppStateUtils.getInstance().dip2px(20.0F), AppStateUtils.getInstance().dip2px(180.0F), AppStateUtils.getInstance().dip2px(20.0F), 0);
        button.setLayoutParams(params);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }

        ClickTracker.getInstance().track(view);

        if (view.getId() == R.id.button_next) {
            // The old error is cleared first, so a now-valid entry does not keep showing it.
            phoneNumberEdit.setError(null);
            phoneNumber = phoneNumberEdit.getText().toString();

            // Only the length is checked. For example, a 10-character entry shows an error and
            // makes no request, while any 11-character text goes on to the repository.
            if(phoneNumber.length()!=11) {
                phoneNumberEdit.setError(getString(R.string.error_phone_number));
            } else {
                checkPhoneNumber();
            }
        }else if(view.getId()==R.id.image_empty){
            phoneNumberEdit.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_phone_number);

        InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        forgetPassword = getIntent().getBooleanExtra("FORGET_PASSWORD", false);
        changePhoneNumber = getIntent().getBooleanExtra("CHANGE_PHONE_NUMBER", false);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ListenerManagerEase.getInstance().unRegisterListener(this);
    }

    /**
     * Resolves a theme attribute to a color resource id and applies that color to the next button
     * text.
     */
    protected void setNextButtonTextColor(int attr) {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(attr, typedValue, true);
        Button button = (Button) findViewById(R.id.button_next);
        button.setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
    }

    /**
     * These extras are read by YQRegisterSmsVerifyActivity in its onCreate, which picks its mode
     * from the two flags.
     */
    public void openSmsVerify(String phoneNumber, boolean forgetPassword, boolean changePhoneNumber) {
        Intent intent = new Intent(this, YQRegisterSmsVerifyActivity.class);
        intent.putExtra("PHONE_NUMBER", phoneNumber);
        intent.putExtra("FORGET_PASSWORD", forgetPassword);
        intent.putExtra("CHANGE_PHONE_NUMBER", changePhoneNumber);
        startActivity(intent);
    }

    private void checkPhoneNumber() {
        YQUserRepository repository = Injection.provideUserRepository();

        // Change mode uses userCheckPhone and every other mode uses userCheck; both callbacks
        // behave the same, opening SMS verification on success and showing a toast or an error
        // otherwise.
        if (changePhoneNumber) {
            repository.userCheckPhone(phoneNumber, new YQUserRepository.IUserCheckCallback() {
                @Override
                public void onSuccess() {
                    openSmsVerify(phoneNumber, forgetPassword, changePhoneNumber);
                }

                @Override
                public void onSystemBusy() {
                    showToast(R.string.try_later);
                }

                @Override
                public void onException(Exception e) {
                    _error(e, false);
                }
            });

        } else {
            repository.userCheck(phoneNumber, new YQUserRepository.IUserCheckCallback() {
                @Override
                public void onSuccess() {
                    openSmsVerify(phoneNumber, forgetPassword, changePhoneNumber);
                }

                @Override
                public void onSystemBusy() {
                    showToast(R.string.try_later);
                }

                @Override
                public void onException(Exception e) {
                    _error(e, false);
                }
            });
        }
    }
}
