/*
 * Lets the user type an assistant code, prefilled from the INTENT_ASSISTANT_CODE extra, and
 * returns it to the caller under INTENT_INPUT_ASSISTANT_CODE with RESULT_OK. A TextWatcher keeps
 * the confirm button enabled, with a matching text colour, only while the input is non-empty.
 */
package com.zalravia.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;

@Route(path = "/order/assistant_code")
public class YQAssistantCodeActivity extends YQBaseActivity implements View.OnClickListener, TextWatcher, CompoundButton.OnCheckedChangeListener {

    private EditText codeInput;
    private Button confirmButton;
    /**
     * Set to the empty string here, then replaced by the intent extra in bindViews, which may be
     * null if the extra is absent.
     */
    private String assistantCode;

    public YQAssistantCodeActivity() {
        this.assistantCode = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTrackParam("page_id", 14200);
        setContentView(R.layout.activity_assistant_code);
        initToolbar();
        showHomeAsUp();
        bindViews();
    }

    private void bindViews() {

        confirmButton = (Button) findViewById(R.id.assistant_button_confirm);
        confirmButton.setOnClickListener(this);
        codeInput = (EditText) findViewById(R.id.assistant_code_input);
        // The watcher is registered before setText, so prefilling the field fires afterTextChanged
        // and sets the button's initial enabled state and colour.
        codeInput.addTextChangedListener(this);
        if (getIntent() != null) {
            assistantCode = getIntent().getStringExtra("INTENT_ASSISTANT_CODE");
            codeInput.setText(assistantCode);
        }
    }

    /**
     * Resolves the given theme attribute to a colour resource and applies it; the attribute must
     * reference a colour, because only resourceId is read.
     */
    private void updateConfirmTextColor(int colorAttr) {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(colorAttr, typedValue, true);
        confirmButton.setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
    }

    /**
     * These callbacks are required by the implemented interfaces and do nothing; all input
     * handling is in afterTextChanged.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // For example, typing one character enables the button with the first colour, and deleting
        // it back to zero length disables it with the second.
        if (codeInput.getText().length() > 0) {
            confirmButton.setEnabled(true);
            updateConfirmTextColor(R.attr.color_ffffff_e0e0e0);
        } else {
            confirmButton.setEnabled(false);
            updateConfirmTextColor(R.attr.color_ffffff_121212);
        }
    }

    @Override
    public void onClick(View view) {
        // A click that checkFastClick() flags as too fast is dropped before any view is handled.
        if (checkFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.assistant_button_confirm:
                // Checked again here even though the button is disabled while the input is empty.
                if (TextUtils.isEmpty(codeInput.getText())) {
                    return;
                }
                Intent data = new Intent();
                data.putExtra("INTENT_INPUT_ASSISTANT_CODE", codeInput.getText().toString());
                // The result is only set on confirm; leaving any other way sets no result.
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }
}
