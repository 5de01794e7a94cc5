/*
 * Draws a row of thin indicator bars, one child view per page, and marks the selected one.
 * setPageCount adds bars at the end or removes them from the front, then marks the first bar.
 * selectPage moves the mark and restyles the previously marked bar first. Every theme lookup
 * reuses the one typedValue field, so each resolveAttribute call overwrites the result of the
 * last.
 */
package com.zalravia.homeactivity;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.zalravia.R;

import app.util.AppStateUtils;

public class YQPageControlView extends LinearLayout {
    private int currentPage = 0;
    private int pageCount = 0;
    private LinearLayout.LayoutParams indicatorParams;
    private TypedValue typedValue;
    private Context context;
    private int lastPage;

    /**
     * Only the XML-inflation constructor exists; it stores the context and sizes the bars before
     * any setPageCount call.
     */
    public YQPageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void addIndicator()
    {
        View view = new View(getContext());
        context.getTheme().resolveAttribute(getIndicatorAttr(0), typedValue, true);
        view.setBackground(ContextCompat.getDrawable(context, typedValue.resourceId));
        addView(view, indicatorParams);
    }

    private void initViews()
    {
        // Each bar is 13dp by 2dp, converted to pixels once and shared by every bar through
        // indicatorParams.
        int width = AppStateUtils.getInstance().dpToPxFromApp(13.0F);
        int height = AppStateUtils.getInstance().dpToPxFromApp(2.0F);
        indicatorParams = new LinearLayout.LayoutParams(width, height);
        typedValue = new TypedValue();
        context.getTheme().resolveAttribute(getIndicatorAttr(0), typedValue, true);
    }

    private int getIndicatorAttr(int position)
    {
        if (position == 0) return R.attr.fra_bg_my_mission_function_indicator_plan_b_right;
        else return R.attr.fra_bg_my_mission_function_indicator_plan_b;
    }

    public void selectPage(int position)
    {
        // Positions outside 0 to pageCount-1 are ignored, so nothing changes before setPageCount
        // has added bars.
        if (position >= pageCount || position < 0)
            return;

        try
        {
            // The old bar's unmarked style depends on the new position: moving to 0 gives it the
            // _right attribute, and any other target gives the plain one.
            context.getTheme().resolveAttribute(getIndicatorAttr(position), typedValue, true);
            getChildAt(currentPage).setBackground(ContextCompat.getDrawable(context, typedValue.resourceId));
            context.getTheme().resolveAttribute(R.attr.fra_bg_my_mission_function_select_indicator, typedValue, true);
            getChildAt(position).setBackground(ContextCompat.getDrawable(context, R.drawable.shape_my_mission_function_select_indicator_plan_b));

            currentPage = position;
        }
        catch (Exception e)
        {
            // If a child is missing, getChildAt returns null and the call throws; the trace is
            // printed and currentPage keeps its old value.
            e.printStackTrace();
        }
    }

    public void setPageCount(int count)
    {
        if (count < 0) return;
        // Growing, e.g. 2 to 5, appends 3 bars, then selectPage(0) moves the mark to the first
        // bar; an equal count changes nothing.
        if (count > pageCount)
        {
            //引导图个数大于pageview个数时 增加引导图
            for (int i = pageCount; i <  count; i++) {
                addIndicator();
            }
            this.pageCount = count;
            selectPage(0);
        }else
        {
            //引导图个数小于pageview个数时 删除对应的引导图
            if (count < pageCount){
                // The old selected indicator is given the unselected background first, so only the
                // new first indicator is marked after the front ones are removed.
                context.getTheme().resolveAttribute(getIndicatorAttr(0), typedValue, true);
                getChildAt(currentPage).setBackground(ContextCompat.getDrawable(context, typedValue.resourceId));
                for (int i = count; i <  pageCount; i++) {
                    // Each removal takes index 0, so shrinking 5 to 2 drops the first 3 bars and
                    // keeps the last 2.
                    removeViewAt(0);
                }
                currentPage = 0;
                context.getTheme().resolveAttribute(R.attr.fra_bg_my_mission_function_select_indicator, typedValue, true);
                // Shrinking to 0 leaves no child here, so no indicator is marked.
                if (count > 0) {
                    getChildAt(currentPage).setBackground(ContextCompat.getDrawable(context, R.drawable.shape_my_mission_function_select_indicator_plan_b));
                }
                this.pageCount = count;
            }
        }
    }
}
