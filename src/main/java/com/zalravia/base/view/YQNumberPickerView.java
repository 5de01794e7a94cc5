/*
 * Wraps an Android NumberPicker in a FrameLayout and passes range, value, wrap and display-text
 * calls straight through to it. The inner picker's change callback fans out to two optional
 * listeners. One receives the raw values. The other receives positions counted from the minimum
 * value, together with the current display texts, so callers that show strings can index into them
 * directly.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

/**
 * Wheel picker of the question-target and question-count dialogs: a value range with optional
 * display texts, reporting changes by value or by index into the displayed values.
 */
public class YQNumberPickerView extends FrameLayout {

    public interface OnValueChangeListener {
        void onValueChange(YQNumberPickerView picker, int oldVal, int newVal);
    }

    public interface OnValueChangeListenerRelativeToRaw {
        void onValueChangeRelativeToRaw(YQNumberPickerView picker, int oldPickedIndex, int newPickedIndex,
                                        String[] displayedValues);
    }

    /**
     * Created in the constructor and final, so every getter and setter works on this one instance.
     */
    private final NumberPicker picker;
    private OnValueChangeListener onValueChangeListener;
    private OnValueChangeListenerRelativeToRaw onValueChangeListenerRelativeToRaw;

    public YQNumberPickerView(Context context) {
        this(context, null);
    }

    public YQNumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new NumberPicker(context);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values cannot be typed in.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                if (onValueChangeListener != null) {
                    onValueChangeListener.onValueChange(YQNumberPickerView.this, oldVal, newVal);
                }
                // Both listeners may be set at once; the relative one fires after the raw-value
                // one.
                if (onValueChangeListenerRelativeToRaw != null) {
                    // Indices are offsets from the minimum. With range 5..9, moving from 6 to 8
                    // reports 1 and 3, and these index displayedValues because its first entry
                    // stands for minValue.
                    int min = picker.getMinValue();
                    onValueChangeListenerRelativeToRaw.onValueChangeRelativeToRaw(YQNumberPickerView.this,
                            oldVal - min, newVal - min, picker.getDisplayedValues());
                }
            }
        });
    }

    /**
     * The display texts stand for the values minValue..maxValue in order. The range is narrowed
     * first when the new array is shorter than the current range, as NumberPicker requires.
     */
    public void setDisplayedValues(String[] displayedValues) {
        // A range of 0..9 (ten values) with a four-entry array first lowers the max to 0 + 4 - 1 =
        // 3. A null array skips the narrowing.
        if (displayedValues != null && picker.getMaxValue() - picker.getMinValue() + 1 > displayedValues.length) {
            picker.setMaxValue(picker.getMinValue() + displayedValues.length - 1);
        }
        picker.setDisplayedValues(displayedValues);
    }

    public String[] getDisplayedValues() {
        return picker.getDisplayedValues();
    }

    public void setMinValue(int minValue) {
        picker.setMinValue(minValue);
    }

    public int getMinValue() {
        return picker.getMinValue();
    }

    public void setMaxValue(int maxValue) {
        picker.setMaxValue(maxValue);
    }

    public int getMaxValue() {
        return picker.getMaxValue();
    }

    public void setValue(int value) {
        picker.setValue(value);
    }

    public int getValue() {
        return picker.getValue();
    }

    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        picker.setWrapSelectorWheel(wrapSelectorWheel);
    }

    public boolean getWrapSelectorWheel() {
        return picker.getWrapSelectorWheel();
    }

    /**
     * Each setter keeps a single listener: a later call replaces the earlier one, and null turns
     * it off.
     */
    public void setOnValueChangedListener(OnValueChangeListener listener) {
        onValueChangeListener = listener;
    }

    public void setOnValueChangedListenerRelativeToRaw(OnValueChangeListenerRelativeToRaw listener) {
        onValueChangeListenerRelativeToRaw = listener;
    }
}
