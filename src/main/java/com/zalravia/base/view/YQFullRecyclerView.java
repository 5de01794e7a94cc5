/*
 * A RecyclerView that grows to show all its items instead of limiting its height to the space its
 * parent offers.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

//自动撑开高度以显示全部条目的RecyclerView
public class YQFullRecyclerView extends RecyclerView {
    public YQFullRecyclerView(@NonNull Context context) {
        super(context);
    }

    /**
     * The height limit is replaced by AT_MOST with a huge size, shifted right by 2 so that it fits
     * in MeasureSpec's 30 size bits; the layout manager can then measure every item, while the
     * width spec stays the parent's.
     */
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public YQFullRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public YQFullRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
