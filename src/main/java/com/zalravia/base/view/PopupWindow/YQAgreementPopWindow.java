/*
 * Tip bubble built in code: a white 12 sp TextView on a rounded, partly transparent dark
 * background. It is wrapped to its text and closed by a tap outside, and setTipText changes the
 * text before each show.
 */
package com.zalravia.base.view.PopupWindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Tip bubble of the agreement form: shows a field's hint text above the tapped icon and closes on
 * a tap outside.
 */
public class YQAgreementPopWindow extends PopupWindow {
    private final TextView tipView;

    public YQAgreementPopWindow(Context context) {
        super(context);
        // Sizes are in dp scaled by density: at density 2, padding is 16 px, max width 480 px and
        // corner radius 8 px.
        float density = context.getResources().getDisplayMetrics().density;
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int padding = (int) (8 * density);
        tipView.setPadding(padding, padding, padding, padding);
        tipView.setMaxWidth((int) (240 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(4 * density);
        tipView.setBackground(background);
        setContentView(tipView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a background drawable to handle outside touches, so a transparent one
        // is set.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setTipText(String text) {
        tipView.setText(text);
    }
}
