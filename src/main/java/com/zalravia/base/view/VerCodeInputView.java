/*
 * Builds a numeric input of at most six digits inside this layout and calls the listener whenever
 * its text reaches six characters. setup must run before the field exists; until then getCode
 * returns an empty string and clearCode does nothing.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Input for an SMS verification code: digits only, a fixed length (6), and a listener that gets
 * the code once the last digit is typed.
 */
public class VerCodeInputView extends LinearLayout {

    public interface OnCompleteListener {
        void onComplete(String code);
    }

    /**
     * Used both by the length filter and by the completion check, so the two always agree.
     */
    private static final int CODE_LENGTH = 6;
    private EditText input;
    private OnCompleteListener onCompleteListener;

    public VerCodeInputView(Context context) {
        super(context);
    }

    public VerCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the input field; called once after the view is found. */
    public void setup() {
        // Repeated calls return early, so the field is added only once.
        if (input != null) {
            return;
        }
        input = new EditText(getContext());
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter caps the text at six characters, so the completion check can only see lengths
        // up to six.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        input.setGravity(Gravity.CENTER);
        input.setLetterSpacing(1f);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires each time the text becomes six long, including after a delete and retype
                // or a six-digit setText. The listener is read here, so it may be set before or
                // after setup.
                if (s.length() == CODE_LENGTH && onCompleteListener != null) {
                    onCompleteListener.onComplete(s.toString());
                }
            }
        });
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.onCompleteListener = listener;
    }

    public void clearCode() {
        if (input != null) {
            input.setText("");
        }
    }

    public String getCode() {
        return input == null ? "" : input.getText().toString();
    }
}
