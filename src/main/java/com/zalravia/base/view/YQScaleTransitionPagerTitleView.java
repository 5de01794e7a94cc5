/*
 * A pager title that grows toward full size as its page comes in and shrinks to minScale as it
 * leaves. It switches to a bold typeface on selection changes and reports selected and deselected
 * titles to an optional listener. onEnter and onLeave receive a fraction from 0 to 1, and
 * onSelected and onDeselected set the typeface before the superclass handles the change.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class YQScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    private float minScale = 0.75f;
    private PagerTitleChangeListener listener;
    private boolean bold = false;
    private boolean deselectedBold = false;
    public YQScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (listener != null) {
            String text = this.getText().toString();
            listener.onTitleSelected(text, index);
        }

        // Selection uses the bold face only when deselectedBold is set, while onDeselected always
        // applies bold.
        int style = 0;
        if (deselectedBold) {
            style = Typeface.BOLD;
        }
        setTypeface( Typeface.defaultFromStyle(style));
        super.onSelected(index, totalCount);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Scale rises linearly from minScale at 0 to 1 at 1; minScale 0.75 and enterPercent 0.5
        // give 0.875.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
        if (bold) {
            this.setBold(true);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (listener != null) {
            String text = this.getText().toString();
            listener.onTitleDeselected(text, index);
        }

        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        super.onDeselected(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // This is the inverse ramp: leavePercent 0 keeps scale 1 and leavePercent 1 reaches
        // minScale, so 0.75 at 1.
        setScaleX((minScale - 1)* leavePercent + 1);
        setScaleY((minScale - 1) * leavePercent + 1);
        // setBold only stores the flag, and this clears it, so onEnter stops setting it again
        // until setBold(true) is called.
        if (bold) {
            this.setBold(false);
        }
    }

    public float getMinScale() {
        return minScale;
    }

    public void setBold(boolean bold){
        this.bold = bold;
    }

    public void setDeselectedBold(boolean b) {
        deselectedBold = b;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setOnPagerTitleChangeListener(PagerTitleChangeListener l) {
        listener = l;
    }

    public interface PagerTitleChangeListener {
        void onTitleSelected(String title, int index);
        void onTitleDeselected(String title, int index);
    }
}
