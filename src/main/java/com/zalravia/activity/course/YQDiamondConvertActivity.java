/*
 * Lets the user enter how many diamonds to convert and returns that count to the caller. The
 * MAX_CRYSTALS_PAY extra sets the convertible maximum shown with its RMB value,
 * INTENT_CONVERTED_DIAMOND_COUNT pre-fills an earlier count, and a DiamondCountWatcher follows
 * edits. Submitting hides the keyboard and finishes with RESULT_OK and the parsed count in
 * INTENT_CONVERT_DIAMOND_COUNT.
 */
package com.zalravia.activity.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.util.ClickTracker;
import app.util.AppStateUtils;
import app.common.click.FastClickChecker;
import com.zalravia.R;

import java.text.DecimalFormat;

@SuppressLint("Registered")
public class YQDiamondConvertActivity extends BaseActivity {

    Button submitButton;
    EditText countInput;
    int maxCrystals;
    TextView currentConvert;

    private void initData() {
        initToolbar();
        initBackButton();
        // Defaults to 0 when the extra is absent; read before updateDisplay, which formats it.
        maxCrystals = getIntent().getIntExtra("MAX_CRYSTALS_PAY", 0);
        // Views must exist before updateDisplay writes to them; onViewsInitialized is an empty
        // hook between the two.
        initViews();
        onViewsInitialized();
        updateDisplay();
    }

    private void updateDisplay() {
        DecimalFormat decimalFormat = new DecimalFormat(getString(R.string.decimal_format));
        TypedValue typedValue = new TypedValue();
        // The price text first shows zero and is replaced only for a non-zero pre-filled count.
        currentConvert.setText(getString(R.string.rmb_price,
                decimalFormat.format(0.0)));
        int inputCount = getIntent().getIntExtra(
                "INTENT_CONVERTED_DIAMOND_COUNT", 0);
        if (inputCount != 0) {
            currentConvert.setText(getString(R.string.rmb_price,
                    decimalFormat.format(AppStateUtils.getInstance().diamondToRmb(inputCount))));
            // The watcher is already registered, so this setText also runs DiamondCountWatcher.
            countInput.setText(String.valueOf(inputCount));
        }
        // Resolves the theme color attribute to a resource id shared by all three highlight spans.
        getTheme().resolveAttribute(R.attr.color_ff8f64_cc7250, typedValue, true);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, typedValue.resourceId));
        String diamondStr = getString(R.string.user_diamond, YQUserInfo.getInstance().getDiamond());
        SpannableString spannableString = new SpannableString(diamondStr);
        // The color covers the diamond balance text from index 5 to its end.
        spannableString.setSpan(colorSpan, 5, diamondStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.user_diamond)).setText(spannableString);

        diamondStr = Integer.toString(maxCrystals);
        String convertStr = getString(R.string.user_diamond_convert_money, diamondStr,
                decimalFormat.format(AppStateUtils.getInstance().diamondToRmb(maxCrystals)));
        spannableString = new SpannableString(convertStr);
        // Two spans on the conversion text: one from index 8 across the maximum's digits, one from
        // 11 characters past those digits to the end; for a maximum of 120 they cover 8 to 11 and
        // 14 to the end.
        spannableString.setSpan(colorSpan, 8, diamondStr.length() + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, typedValue.resourceId)), diamondStr.length() + 11, convertStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.convert_count)).setText(spannableString, TextView.BufferType.EDITABLE);

    }

    protected void onViewsInitialized() {
    }

    private void initViews() {
        countInput = (EditText) findViewById(R.id.convert_diamond_count);
        TextWatcher watcher = new DiamondCountWatcher(this);
        countInput.addTextChangedListener(watcher);

        submitButton = (Button) findViewById(R.id.button_submit);
        currentConvert = (TextView) findViewById(R.id.current_convert);
    }

    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        ClickTracker.getInstance().trackClick(view);
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
        } else {
            switch (view.getId()) {
                case R.id.button_submit:
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden only while the input method reports itself active.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(submitButton.getWindowToken(), 0);
                    }
                    Intent intent = new Intent(this, YQConfirmActivity.class);
                    Integer count;
                    try {
                        // Empty or non-numeric input throws here, and break leaves the screen open
                        // with no result set; input "120" returns 120.
                        count = Integer.valueOf(countInput.getText().toString());
                    } catch (NumberFormatException e) {
                        break;
                    }
                    intent.putExtra("INTENT_CONVERT_DIAMOND_COUNT", count);
                    // The intent serves only as result data for the caller, delivered when finish
                    // closes this screen.
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diamond_convert);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard as the screen is built, with the HIDE_NOT_ALWAYS flag.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        initData();
    }
}
