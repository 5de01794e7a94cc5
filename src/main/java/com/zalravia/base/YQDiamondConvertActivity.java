/*
 * Screen where the user types a diamond count to convert into a currency amount. The count is
 * capped by the MAX_CRYSTALS_PAY extra and by the balance in UserSession. onCreate sets the
 * layout, then init reads the cap, binds the input and its text watcher, and fills the labels. The
 * watcher re-checks the text on every edit, updates the price label and sets whether submit is
 * enabled. Submitting hands the typed count back to the caller as a RESULT_OK extra and closes the
 * screen.
 */
package com.zalravia.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;

import app.user.UserSession;
import app.util.AppStateUtils;
import app.common.click.FastClickChecker;

import java.text.DecimalFormat;

@SuppressLint("Registered")
@Route(path = "/base/diamond_convert")
public class YQDiamondConvertActivity extends YQBaseActivity {

    private EditText mConvertDiamondCount;
    private Button mSubmitButton;
    private TextView mCurrentConvertCount;
    /**
     * Upper bound on the count, from the MAX_CRYSTALS_PAY extra; it is 0 when the extra is absent,
     * so any positive count then fails the cap check.
     */
    private int max;

    private void init() {
        initToolbar();
        showHomeAsUp();
        max = getIntent().getIntExtra("MAX_CRYSTALS_PAY", 0);

        // The views must be bound before refreshPriceViews, which writes into mCurrentConvertCount
        // and mConvertDiamondCount.
        bindInputViews();
        refreshPriceViews();
    }

    public void onViewsReady() {

    }

    /**
     * Fills three labels: the price of a count preset through INTENT_CONVERTED_DIAMOND_COUNT (0
     * when absent), the user's balance, and the cap with its price. Both styled labels take their
     * colour from a theme attribute.
     */
    private void refreshPriceViews() {
        DecimalFormat decimalFormat=new DecimalFormat(getString(R.string.decimal_format));
        TypedValue typedValue = new TypedValue();

        mCurrentConvertCount.setText(getString(R.string.rmb_price, decimalFormat.format(0.0)));
        int countCrystals = getIntent().getIntExtra("INTENT_CONVERTED_DIAMOND_COUNT", 0);
        if (countCrystals != 0) {
            mCurrentConvertCount.setText(getString(R.string.rmb_price, decimalFormat.format(AppStateUtils.getInstance().diamondToYuan(countCrystals))));
            // Writing the preset count runs the watcher, which may replace the price just set and
            // decides the button state for that count.
            mConvertDiamondCount.setText(String.valueOf(countCrystals));
            mConvertDiamondCount.setSelection(String.valueOf(countCrystals).length());
        }
        getTheme().resolveAttribute(R.attr.color_ff8f64_fd6060, typedValue, true);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, typedValue.resourceId));

        String hasCrystal = getString(R.string.user_diamond, UserSession.getInstance().getCrystals());
        SpannableString spannableString = new SpannableString(hasCrystal);
        // Colours from offset 5 to the end of the balance text; setSpan throws if the formatted
        // text is shorter than that.
        spannableString.setSpan(colorSpan, 5, hasCrystal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView userDiamond = findViewById(R.id.user_diamond);
        userDiamond.setText(spannableString);

        String countUpper = Integer.toString(max);
        String convertCount = getString(R.string.user_diamond_convert_money,
                countUpper, decimalFormat.format(AppStateUtils.getInstance().diamondToYuan(max)));
        spannableString = new SpannableString(convertCount);
        // Two coloured ranges sized by the cap's digit count: for a cap of 500 they are characters
        // 8 to 10, then 14 to the end. Setting one span object twice would only move it, so the
        // second range gets a new ForegroundColorSpan.
        spannableString.setSpan(colorSpan, 8, 8 + countUpper.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, typedValue.resourceId)),
                 11 + countUpper.length(), convertCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView canConvert = findViewById(R.id.convert_count);
        canConvert.setText(spannableString, TextView.BufferType.EDITABLE);
    }

    /**
     * The watcher uses mSubmitButton and mCurrentConvertCount, which are looked up after it is
     * attached, so the input text must not change before this method returns.
     */
    private void bindInputViews() {
        mConvertDiamondCount = findViewById(R.id.convert_diamond_count);
        mConvertDiamondCount.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Checks run in a fixed order and the first failure wins: parse, zero, single
                // digit, multiple of 10, cap, balance. With cap 500 and balance 150, "15" fails
                // the multiple-of-10 check, "600" the cap, "200" the balance, and "120" is
                // accepted.
                String tempCount = mConvertDiamondCount.getText().toString().trim();
                if (!TextUtils.isEmpty(tempCount)) {
                    DecimalFormat decimalFormat=new DecimalFormat(getString(R.string.decimal_format));

                    // Digits past Integer.MAX_VALUE are over any cap, so they get the cap's error.
                    int tempConvertCount;
                    try {
                        tempConvertCount = Integer.valueOf(tempCount);
                    } catch (NumberFormatException e) {
                        mConvertDiamondCount.setError(getString(R.string.diamond_top_limit, max));
                        mCurrentConvertCount.setText(getString(R.string.rmb_price, decimalFormat.format(0.0)));
                        mSubmitButton.setEnabled(false);
                        return;
                    }
                    // Zero shows a zero price with submit enabled; this check precedes the length
                    // check, so "0" and "00" both end here.
                    if (tempConvertCount == 0) {
                        mCurrentConvertCount.setText(getString(R.string.rmb_price, Double.toString((float) 0)));
                        mSubmitButton.setEnabled(true);
                        return;
                    }
                    // A lone digit from 1 to 9 can never be a multiple of 10, so submit is turned
                    // off without showing an error.
                    if (tempCount.length()<=1) {
                        mCurrentConvertCount.setText(getString(R.string.rmb_price, Double.toString((float) 0)));
                        mSubmitButton.setEnabled(false);
                        return;
                    }
                    if (tempConvertCount%10!=0){
                        mConvertDiamondCount.setError(getString(R.string.input_by_10));
                        mCurrentConvertCount.setText(getString(R.string.rmb_price, decimalFormat.format(0.0)));
                        mSubmitButton.setEnabled(false);
                        return;
                    }
                    if (tempConvertCount>max){
                        mConvertDiamondCount.setError(getString(R.string.diamond_top_limit, max));
                        mCurrentConvertCount.setText(getString(R.string.rmb_price, decimalFormat.format(0.0)));
                        mSubmitButton.setEnabled(false);
                        return;
                    }
                    // The balance is read from UserSession on each edit rather than cached.
                    if (tempConvertCount > UserSession.getInstance().getCrystals()) {
                        mConvertDiamondCount.setError(getString(R.string.diamond_not_enough));
                        mCurrentConvertCount.setText(getString(R.string.rmb_price, decimalFormat.format(0.0)));
                        mSubmitButton.setEnabled(false);
                        return;
                    }

                    // The only branch that enables submit for a non-zero count; the price comes
                    // from AppStateUtils.diamondToYuan.
                    mSubmitButton.setEnabled(true);
                    mCurrentConvertCount.setText(getString(R.string.rmb_price, decimalFormat.format(AppStateUtils.getInstance().diamondToYuan(tempConvertCount))));
                    return;
                }
                mCurrentConvertCount.setText(getString(R.string.rmb_price, Double.toString((float) 0)));
                mSubmitButton.setEnabled(false);
            }
        });

        mSubmitButton = findViewById(R.id.button_submit);
        mCurrentConvertCount = findViewById(R.id.current_convert);

        onViewsReady();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The keyboard is hidden after the superclass handles back, using the decor view's window
        // token.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * A click inside FastClickChecker's window only shows a toast; otherwise only the submit
     * button is acted on.
     */
    public void onClick(View view) {
        if (FastClickChecker.isFastClick()){
            showToast(R.string.fast_text);
            return;
        }
        switch (view.getId()) {
            case R.id.button_submit:
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(mSubmitButton.getWindowToken(), 0);
                }
                Intent intent = new Intent(this, YQConfirmActivity.class);
                // The count returns to the caller through setResult; YQConfirmActivity is only the
                // intent's component and is not started here.
                intent.putExtra("INTENT_CONVERT_DIAMOND_COUNT", Integer.valueOf(mConvertDiamondCount.getText().toString()));
                setResult(RESULT_OK, intent);

                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 14100);
        setContentView(R.layout.activity_diamond_convert);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // init runs after setContentView because it looks up views in that layout.
        init();
    }
}
