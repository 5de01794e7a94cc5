// Stand-in for the NumberPickerView library (cn.carbswang.android.numberpickerview, no served artifact):
// a vertical wheel of values between minValue and maxValue, optionally shown through displayed strings.
// Dragging up or down moves the selection by the rows passed; listeners hear each change.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class NumberPickerView extends View {
    private static final int SHOWN_COUNT = 3;

    private String[] displayedValues;
    private int minValue = 0;
    private int maxValue = 0;
    private int value = 0;
    private boolean wrapSelectorWheel = true;
    private OnValueChangeListener onValueChangeListener;
    private OnValueChangeListenerRelativeToRaw onValueChangeListenerRaw;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY;

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    public interface OnValueChangeListenerRelativeToRaw {
        void onValueChangeRelativeToRaw(NumberPickerView picker, int oldPickedIndex, int newPickedIndex, String[] displayedValues);
    }

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * XML styling attributes are not read here: text is always 16sp, the centre row black and the
     * others gray. The library takes its colours, sizes and shown count from its npv_ attributes.
     */
    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setDisplayedValues(String[] newDisplayedValues) {
        displayedValues = newDisplayedValues;
        invalidate();
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        if (value < minValue) {
            value = minValue;
        }
        invalidate();
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (value > maxValue) {
            value = maxValue;
        }
        invalidate();
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setValue(int value) {
        if (value < minValue || value > maxValue) {
            throw new IllegalArgumentException("should not set a value less than mMinValue or more than mMaxValue, value = "
                    + value + ", min = " + minValue + ", max = " + maxValue);
        }
        this.value = value;
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public String getContentByCurrValue() {
        return textFor(value);
    }

    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        this.wrapSelectorWheel = wrapSelectorWheel;
    }

    public boolean getWrapSelectorWheel() {
        return wrapSelectorWheel;
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        onValueChangeListener = listener;
    }

    public void setOnValueChangedListenerRelativeToRaw(OnValueChangeListenerRelativeToRaw listener) {
        onValueChangeListenerRaw = listener;
    }

    /** Moves the selection by some rows (positive = down the list), wrapping if allowed, and tells the listeners. */
    public void scrollByRows(int rows) {
        int count = maxValue - minValue + 1;
        if (rows == 0 || count <= 0) {
            return;
        }
        int index = value - minValue + rows;
        if (wrapSelectorWheel) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        int oldVal = value;
        int newVal = minValue + index;
        if (oldVal == newVal) {
            return;
        }
        value = newVal;
        invalidate();
        if (onValueChangeListener != null) {
            onValueChangeListener.onValueChange(this, oldVal, newVal);
        }
        if (onValueChangeListenerRaw != null) {
            onValueChangeListenerRaw.onValueChangeRelativeToRaw(this, oldVal - minValue, newVal - minValue, displayedValues);
        }
    }

    private String textFor(int v) {
        if (displayedValues != null && v - minValue >= 0 && v - minValue < displayedValues.length) {
            return displayedValues[v - minValue];
        }
        return String.valueOf(v);
    }

    private int rowHeight() {
        return Math.max(1, getHeight() / SHOWN_COUNT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (paint.getTextSize() * 2.2f * SHOWN_COUNT);
        int height = resolveSize(wanted, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = maxValue - minValue + 1;
        if (count <= 0) {
            return;
        }
        int row = rowHeight();
        float x = getWidth() / 2f;
        for (int i = -1; i <= 1; i++) {
            int v = value + i;
            if (v < minValue || v > maxValue) {
                if (!wrapSelectorWheel) {
                    continue;
                }
                v = minValue + (((v - minValue) % count) + count) % count;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            float y = row * (i + 1) + row / 2f - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(textFor(v), x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // Only the press-to-release distance counts, rounded to whole rows and applied
                // without animation. With 60-pixel rows, a 130-pixel upward drag moves the
                // selection 2 rows down the list. The library also animates the wheel and flings.
                int rows = Math.round((downY - event.getY()) / rowHeight());
                scrollByRows(rows);
                return true;
            default:
                return true;
        }
    }
}
