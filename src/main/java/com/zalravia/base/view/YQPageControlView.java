/*
 * Page indicator that shows one dot per page as child views of this LinearLayout. Unselected dots
 * use a ring drawable, and the selected dot uses the drawable resolved from the theme attribute
 * act_tour_round_point_shape. setPageCount grows or shrinks the dot list and resets the selection
 * to the first page, while selectPage moves the highlight. pageCount and currentPage must stay in
 * step with the child count so that getChildAt finds the dots.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.zalravia.R;

import app.util.AppRuntime;

public class YQPageControlView extends LinearLayout {

    private Context context;

    private int pageCount = 0; // 页数；
    /**
     * Zero-based index of the highlighted child.
     */
    private int currentPage = 0;// 与0对应；

    /**
     * Shared by every dot: a 10 dp square with 8 dp margins on each side, so the edges of adjacent
     * dots are 16 dp apart.
     */
    private LayoutParams childParams;

    public YQPageControlView(Context paramContext) {
        super(paramContext);
        context = paramContext;

        this.initLayoutParams();
    }

    public YQPageControlView(Context paramContext,
                             AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        context = paramContext;

        this.initLayoutParams();
    }

    private void initLayoutParams() {

        final int catchDiameter = AppRuntime.getInstance().dpToPxFromApp(10f);
        final int innerSpacing = AppRuntime.getInstance().dpToPxFromApp(8f);

        childParams = new LayoutParams(catchDiameter, catchDiameter);
        childParams.setMargins(innerSpacing, 0, innerSpacing, 0);
    }

    /**
     * Negative counts are ignored, and an equal count changes nothing. Growing appends dots at the
     * end and selects page 0, while shrinking removes dots from the front. Example: going from 5
     * to 3 removes index 0 twice, so the former dots 2, 3 and 4 become 0 to 2.
     */
    public void setPageCount(int pageCount) {
        if (pageCount < 0)
            return;

        if (pageCount > this.pageCount) {
            for (int i = this.pageCount; i < pageCount; i++) {
                this.addDot();
            }
            this.pageCount = pageCount;

            // 设置当前选中页；
            this.selectPage(0);
        } else if (pageCount < this.pageCount) {
            // The old selected dot is reset to the ring shape before the front dots are removed,
            // so only the new first dot is highlighted.
            this.getChildAt(this.currentPage).setBackgroundResource(
                    R.drawable.page_control_ring_b3b3b3_shape);
            for (int i = pageCount; i < this.pageCount; i++) {
                this.removeViewAt(0);
            }
            this.currentPage = 0;

            this.resolvePointShape(context);
            // With zero pages there is no child left to highlight.
            if (pageCount > 0) {
                // 设置当前选中页
                TypedValue value = new TypedValue();
                this.context.getTheme().resolveAttribute(
                        R.attr.act_tour_round_point_shape, value, true);
                this.getChildAt(this.currentPage).setBackgroundResource(
                        value.resourceId);
            }
            this.pageCount = pageCount;
        }
    }

    /**
     * Out-of-range indexes are ignored and keep the current selection. The old dot is reset to the
     * ring before the new one is highlighted. If either step fails, the error is printed and
     * currentPage keeps its old value.
     */
    public void selectPage(int currentPage) {
        if (currentPage < this.pageCount && currentPage >= 0) {
            try {
                this.getChildAt(this.currentPage).setBackgroundResource(
                        R.drawable.page_control_ring_b3b3b3_shape);

                TypedValue value = new TypedValue();
                this.context.getTheme().resolveAttribute(
                        R.attr.act_tour_round_point_shape, value, true);
                this.getChildAt(currentPage)
                        .setBackgroundResource(value.resourceId);

                this.currentPage = currentPage;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * New dots start as rings, and the caller highlights one afterwards.
     */
    private void addDot() {
        View dot = new View(this.getContext());
        dot.setBackgroundResource(R.drawable.page_control_ring_b3b3b3_shape);

        this.addView(dot, childParams);
    }

    public TypedValue resolvePointShape(Context context) {
        return null;
    }
}
