package com.zalravia.assess;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List view that shows all of its rows at full height, for nesting inside a scrolling parent
 * (an expandable list's child row, a scroll view).
 */
public class YQCustomListView extends ListView {

    public YQCustomListView(Context context) {
        super(context);
    }

    public YQCustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YQCustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry; with AT_MOST the
        // list measures the height of all its rows instead of scrolling.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
