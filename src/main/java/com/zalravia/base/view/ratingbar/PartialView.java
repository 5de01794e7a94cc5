package com.zalravia.base.view.ratingbar;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * One star of a rating bar: an empty star with a filled star clipped over it, so the star can be
 * shown empty, full or partly filled. Its tag holds the 1-based star number.
 */
public class PartialView extends RelativeLayout {
    private final ImageView filledView;
    private final ImageView emptyView;

    public PartialView(Context context) {
        super(context);
        filledView = new ImageView(context);
        emptyView = new ImageView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(emptyView, params);
        addView(filledView, new LayoutParams(params));
        setEmpty();
    }

    public void setFilledDrawable(Drawable drawable) {
        if (drawable.getConstantState() != null) {
            drawable = drawable.getConstantState().newDrawable().mutate();
        }
        filledView.setImageDrawable(new ClipDrawable(drawable, Gravity.START, ClipDrawable.HORIZONTAL));
    }

    public void setEmptyDrawable(Drawable drawable) {
        emptyView.setImageDrawable(drawable);
    }

    public void setFilled() {
        setPartialFilled(1f);
    }

    public void setEmpty() {
        setPartialFilled(0f);
    }

    /** fraction 0 to 1 of the star that is filled. */
    public void setPartialFilled(float fraction) {
        int level = (int) (Math.max(0f, Math.min(1f, fraction)) * 10000);
        filledView.setImageLevel(level);
        emptyView.setImageLevel(10000 - level);
    }
}
