/*
 * A number picker that restyles each EditText child added through the three overridden addView
 * overloads: the child is made non-clickable and its text size set to 14 (scaled pixels,
 * setTextSize's default unit). Each override adds the child first, then styles it; other child
 * types are left unchanged.
 */
package com.zalravia.base.view;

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
        if (child instanceof EditText){
            child.setClickable(false);
            ((EditText)child).setTextSize(14);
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
