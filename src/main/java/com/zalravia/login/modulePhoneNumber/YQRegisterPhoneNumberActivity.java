/*
 * Asks for an 11-digit number starting with 1 and routes to the SMS verification screen. Intent
 * flags choose between a forgot-password mode, a change-phone-number mode and a default mode. In
 * forgot-password mode with a phone stored in UserSession, the number is prefilled and the field
 * is locked. The verification screen's countdown is kept across visits: onActivityResult saves the
 * seconds left and when they were reported, and navigateToVerify subtracts the elapsed time when
 * the same number is sent again. The screen listens on ListenerManagerEase from init until
 * onDestroy and finishes when a successful password reset is broadcast.
 */
package com.zalravia.login.modulePhoneNumber;

import android.content.Intent;
import android.os.Bundle;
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

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;

import app.abtest.AbTestManager;
import app.albedor.ActiveLogHelper;
import app.user.UserSession;
import app.util.AppStateUtils;
import app.router.RouteNavigator;
import app.common.click.FastClickChecker;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/login/register_phone_number")
public class YQRegisterPhoneNumberActivity extends YQBaseActivity implements View.OnClickListener, IListener {
    private static final String PAGE_NAME = "找回密码页面";

    private ImageView clearImage;
    private EditText phoneEdit;
    private String phoneNumber;
    /**
     * Integer.MAX_VALUE means no countdown is saved. Any other value is the seconds the
     * verification screen reported as left at enterTimeMillis.
     */
    private int leftTimeSeconds = Integer.MAX_VALUE;
    private long enterTimeMillis;
    /**
     * The number the saved countdown belongs to.
     */
    private String lastPhoneNumber;
    private boolean isForgetPassword;
    private boolean isChangePhoneNumber;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Exactly 11 characters enables the next button, and the button's text colour switches
            // to match via theme attributes.
            if (editable.length() == 11) {
                findViewById(R.id.button_next).setEnabled(true);
                setButtonTextColor(R.attr.color_ffffff_e0e0e0);
            } else {
                findViewById(R.id.button_next).setEnabled(false);
                setButtonTextColor(R.attr.color_ffffff_7c7c7c);
            }

            // The clear icon is managed here only in forgot-password mode with no session phone.
            // Otherwise updateForgetPasswordView has hidden it and locked the prefilled field.
            if (isForgetPassword && TextUtils.isEmpty(UserSession.getInstance().getPhone())) {
                clearImage.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
            }
        }
    };

    private void init() {
        initToolbar();
        showHomeAsUp();

        phoneEdit = findViewById(R.id.edit_phone_number);
        clearImage = findViewById(R.id.image_empty);
        clearImage.setOnClickListener(this);
        phoneEdit.setHint(R.string.support_china_mainland);
        phoneEdit.addTextChangedListener(textWatcher);
        ((TextView)findViewById(R.id.text_type)).setText(R.string.phone_number);
        // If both flags are set, forgot-password mode wins.
        if (isForgetPassword) {
            setTitleResId(R.string.find_password);
            updateForgetPasswordView();
        } else if (isChangePhoneNumber) {
            setTitleResId(R.string.confirm_new_phone_number);
            findViewById(R.id.change_phone_number_text).setVisibility(View.VISIBLE);

            phoneEdit.setHint(R.string.input_new_phone_number);
            // The prefill branch inside needs isForgetPassword, so in change mode this call only
            // hides the texts and moves the next button.
            updateForgetPasswordView();
            RelativeLayout relativeLayout = findViewById(R.id.layout_input);
            // Copying the current params keeps the width and height rules while setting a 105dp
            // top margin and a 15dp bottom margin.
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(relativeLayout.getLayoutParams());
            layoutParams.setMargins(0,
                    (int)AppStateUtils.getInstance().dpToPxFromApp(105),
                    0,
                    (int)AppStateUtils.getInstance().dpToPxFromApp(15));
            relativeLayout.setLayoutParams(layoutParams);
        }

        ListenerManagerEase.getInstance().registerListener(this);
    }

    @Override
    public void notifyEvent(String eventType, Object payload) {
        // Acts only on a "passwordReset" event whose String payload is "success". It logs the
        // operation and finishes, so this screen closes after the reset screen reports success.
        if (!TextUtils.isEmpty(eventType) && eventType.equals("passwordReset") && payload instanceof String) {
            String status = (String) payload;
            try {
                if (status.equals("success")) {

                    Map<String, String> logValues = new HashMap<>();
                    logValues.put("is_visitor", "1");

                    setTrackParam("test_mode", AbTestManager.getScene15Value(0));
                    logValues.put("page_id", String.valueOf(7400));
                    ActiveLogHelper.logOperation(7400, logValues);

                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The request code passed to navigation in navigateToVerify.
        if (requestCode == 67) {
            // A cancelled result clears the saved countdown, so the next visit starts afresh.
            if (resultCode == RESULT_CANCELED) {
                leftTimeSeconds = Integer.MAX_VALUE;
            } else if (resultCode == 65) {
                setResult(65);
                finish();
            } else {
                // For any other result, records when the countdown was reported and how many
                // seconds were left. navigateToVerify uses both to subtract the elapsed time.
                enterTimeMillis = System.currentTimeMillis();
                leftTimeSeconds = data.getIntExtra("ENTER_LEFT_TIME", 0);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Rapid clicks are rejected before any id dispatch.
        if (FastClickChecker.isFastClick()) {
            showToastResId(R.string.fast_text);
            return;
        }

        if(view.getId() == R.id.button_next){
            phoneEdit.setError(null);
            phoneNumber = phoneEdit.getText().toString();
            // Length is checked before the prefix. For example, "2345678901" (10 characters) gets
            // a field error, while "23456789012" gets a toast.
            if(phoneNumber.length() != 11){
                phoneEdit.setError(getString(R.string.error_phone_number));
            } else if(!phoneNumber.startsWith("1")){
                showToast(getString(R.string.error_phone_text));
            } else {
                // Records only the first valid number; later changes of number are handled in
                // navigateToVerify.
                if (TextUtils.isEmpty(lastPhoneNumber)) {
                    lastPhoneNumber = phoneNumber;
                }
                navigateToVerify(phoneNumber, isForgetPassword, isChangePhoneNumber);
            }
        } else if(view.getId() == R.id.image_empty){
            phoneEdit.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_phone_number);

        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");

        // Both mode flags must be read before init, which branches on them.
        isForgetPassword = getIntent().getBooleanExtra("FORGET_PASSWORD", false);

        if(isForgetPassword){
            setTrackParam("page_id", 15600);
        } else {
            setTrackParam("page_id", 14400);
        }

        isChangePhoneNumber = getIntent().getBooleanExtra("CHANGE_PHONE_NUMBER", false);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ListenerManagerEase.getInstance().unRegisterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Opens the verification route for a result with ENTER_LEFT_TIME set to either
     * Integer.MAX_VALUE, meaning start fresh, or the seconds remaining. For example, a saved 60s
     * with 25s elapsed sends 35, and 35 is stored back into leftTimeSeconds.
     */
    public void navigateToVerify(String phoneNumber, boolean isForgetPassword, boolean isChangePhoneNumber){
        Postcard postcard = RouteNavigator.getInstance().build("/login/register_sms_verify");
        postcard.withString("PHONE_NUMBER", phoneNumber)
                .withString("PHONE_NUMBER", phoneNumber)
                .withBoolean("FORGET_PASSWORD", isForgetPassword)
                .withBoolean("CHANGE_PHONE_NUMBER", isChangePhoneNumber);

        // Continue the previous countdown only when the same number is verified again
        if (leftTimeSeconds == Integer.MAX_VALUE || !lastPhoneNumber.equals(phoneNumber)) {
            // A new number, or no saved countdown, adopts the number and asks for a fresh
            // countdown.
            lastPhoneNumber = phoneNumber;
            postcard.withInt("ENTER_LEFT_TIME", Integer.MAX_VALUE);
        } else {
            // Integer division truncates, so 25.9 seconds counts as 25.
            int passedTimeSeconds = (int) ((System.currentTimeMillis() - enterTimeMillis) / 1000);
            postcard.withInt("ENTER_LEFT_TIME", leftTimeSeconds -= passedTimeSeconds);
        }

        // Request code 67 routes the result to onActivityResult, which saves the countdown.
        postcard.navigation(this, 67);
    }

    public void updateForgetPasswordView() {
        // Prefills and locks the field only when a session phone is known in forgot-password mode.
        if (isForgetPassword && !TextUtils.isEmpty(UserSession.getInstance().getPhone())) {
            clearImage.setVisibility(View.GONE);
            phoneEdit.setText(UserSession.getInstance().getPhone());
            phoneEdit.setEnabled(false);
        }

        findViewById(R.id.text_message).setVisibility(View.GONE);
        findViewById(R.id.policy_text).setVisibility(View.GONE);

        Button nextButton = findViewById(R.id.button_next);
        // Keeps the button's size rules and sets 20dp side margins and a 180dp top margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(nextButton.getLayoutParams());
        layoutParams.setMargins((int) AppStateUtils.getInstance().dpToPxFromApp(20),
                (int) AppStateUtils.getInstance().dpToPxFromApp(180),
                (int) AppStateUtils.getInstance().dpToPxFromApp(20), 0);

        nextButton.setLayoutParams(layoutParams);
    }


    /**
     * resId is a theme attribute, not a colour id. It is resolved to a colour resource before
     * being applied.
     */
    public void setButtonTextColor(int resId) {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(resId,
                typedValue,
                true);
        Button nextButton = findViewById(R.id.button_next);
        nextButton.setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
    }
}
