/*
 * Makes a ListView measure its height against a very large AT_MOST bound, so it takes the full
 * height of all its rows instead of scrolling inside a parent scroll container.
 */
package com.zalravia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class YQListView extends ListView {


    public YQListView(Context context) {
        super(context);
    }

    public YQListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YQListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed through unchanged. The incoming height spec is replaced, so the
        // parent's height limit is not applied.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));
    }

}
