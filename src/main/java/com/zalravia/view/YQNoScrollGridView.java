/*
 * Makes a GridView report the full height of all its rows by measuring against a very large
 * AT_MOST height, so it never needs to scroll on its own.
 */
package com.zalravia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class YQNoScrollGridView extends GridView {

    public YQNoScrollGridView(Context context) {
        super(context);
    }

    public YQNoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height constraint is replaced; the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));
    }

}
