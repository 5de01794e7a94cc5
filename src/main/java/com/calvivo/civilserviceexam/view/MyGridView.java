/*
 * Grid view that, unless wrapContentHeight is set, measures its height with a very large AT_MOST
 * limit so it grows to fit every row, as inside a scrolling parent.
 */
package com.calvivo.civilserviceexam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {


    private boolean wrapContentHeight = false;

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if(!wrapContentHeight){
            // measure with the largest possible height so all rows are shown without scrolling
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
            // MAX_VALUE >> 2 keeps the size within the 30 bits a measure spec leaves below its two
            // mode bits.
            super.onMeasure(widthMeasureSpec, expandSpec);
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
