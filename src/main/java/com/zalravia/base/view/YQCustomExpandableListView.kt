/*
 * Expandable list that measures itself to the full height of its content rather than to the space
 * offered.
 */
package com.zalravia.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ExpandableListView

class YQCustomExpandableListView : ExpandableListView {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // MAX_VALUE shr 2 is the largest size a MeasureSpec can hold. With AT_MOST, the list
        // measures every row and takes their total height.
        val expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, expandSpec)
    }
}
