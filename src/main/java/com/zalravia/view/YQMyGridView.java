/*
 * Makes a GridView measure its height against a very large AT_MOST bound, so it expands to show
 * every row instead of scrolling itself.
 */
package com.zalravia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class YQMyGridView extends GridView {

    public YQMyGridView(Context context) {
        super(context);
    }

    public YQMyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public YQMyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height spec is replaced; the width still follows the parent, which keeps the
        // column layout.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(536870911,
                MeasureSpec.AT_MOST));

    }
}
