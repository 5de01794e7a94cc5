/*
 * Draws a row of small dots, one per page, with one dot shown as selected. setPageCount adds or
 * removes dots and resets the selection to the first dot, while setCurrentPage swaps backgrounds
 * between the old and the new selected dot. In day mode the drawables come from the TypedValues
 * given through setNormalDrawable and setSelectedDrawable, so those must be set before dots are
 * added; night mode uses fixed drawables.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.zalravia.R;

import app.util.AppStateUtils;
import app.util.AppSettings;

public class YQCoursePageControlView extends LinearLayout {
    private int currentPage = 0;
    private int pageCount = 0;
    private LayoutParams dotParams;
    private TypedValue normalDrawable;
    private TypedValue selectedDrawable;

    public YQCoursePageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDotParams();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setPageCount(int count) {
        if (count < 0) return;
        if (count > pageCount) {
            // 如果新增页数比原有页数大，则直接增加相应dot数
            while (pageCount < count) {
                addDot();
                pageCount++;
            }
            setCurrentPage(0);
            pageCount = count;
        } else if (count < pageCount) {
            // Selecting the dot that becomes the first one clears the old selected dot.
            setCurrentPage(pageCount - count);
            // 清除多余的dot
            for (int i = count; i < pageCount; ++i) {
                // Removes from the front. Example: going from 5 to 2 selects old dot 3, removes
                // three front dots, and old dots 3 and 4 become 0 and 1 with the new first dot
                // selected.
                removeViewAt(0);
            }
            currentPage = 0;
            // 记得要重新设置为首页
            if (count > 0) getChildAt(0).setBackground(ContextCompat.getDrawable(getContext(), selectedDrawable.resourceId));
            pageCount = count;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setCurrentPage(int pageIndex) {
        // Indexes outside the current dots are ignored; currentPage changes only after both
        // backgrounds are set, and any exception is printed and swallowed, leaving the old index.
        if (pageIndex >= pageCount || pageIndex < 0) return;
        try {
            if (AppSettings.getInstance().isNightMode()) {
                getChildAt(currentPage).setBackgroundResource(R.drawable.shape_ring_course_1b1b1b);
                getChildAt(pageIndex).setBackgroundResource(R.drawable.shape_ring_course_night_384895);
            } else {
                // 清除原有页的选中状态
                getChildAt(currentPage).setBackground(ContextCompat.getDrawable(getContext(), normalDrawable.resourceId));
                // 设置新页选中状态
                getChildAt(pageIndex).setBackground(ContextCompat.getDrawable(getContext(), selectedDrawable.resourceId));
            }
            // 记录新页索引
            currentPage = pageIndex;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setNormalDrawable(TypedValue normalDrawable) {
        this.normalDrawable = normalDrawable;
    }

    public void setSelectedDrawable(TypedValue selectedDrawable) {
        this.selectedDrawable = selectedDrawable;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void addDot() {
        View view = new View(getContext());
        if (AppSettings.getInstance().isNightMode()) {
            view.setBackgroundResource(R.drawable.shape_ring_course_1b1b1b);
        } else {
            // Reads normalDrawable.resourceId, so a day-mode dot needs setNormalDrawable called
            // first.
            view.setBackground(ContextCompat.getDrawable(getContext(), normalDrawable.resourceId));
        }
        addView(view, dotParams);
    }

    private void initDotParams() {
        // Square 6dp dots with 6dp on each side, so dot centres sit 18dp apart.
        int width = AppStateUtils.getInstance().dpToPxFromApp(6);
        int distance = AppStateUtils.getInstance().dpToPxFromApp(6);
        dotParams = new LayoutParams(width, width);
        dotParams.setMargins(distance, 0, distance, 0);
    }
}
