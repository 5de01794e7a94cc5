/*
 * Number picker that makes its text-entry child non-clickable and sets its text size to 14 as
 * children are added. Each of the three addView overloads calls the superclass first and then
 * styles the child, so every child added through them gets the same treatment.
 */
package com.zalravia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

public class YQTextColorNumberPicker extends NumberPicker {
    public YQTextColorNumberPicker(Context context) {
        super(context);
    }

    public YQTextColorNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YQTextColorNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void styleEditText(View child) {
        // Children other than EditText are left unchanged.
        if (child instanceof EditText) {
            child.setClickable(false);
            EditText editText = (EditText) child;
            // The single-argument setTextSize uses scaled pixels.
            editText.setTextSize(14f);
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        styleEditText(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        styleEditText(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        styleEditText(child);
    }
}
