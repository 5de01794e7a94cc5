/*
 * Shows a row of small round dots for a paged ad banner, with the current page's dot fully opaque
 * and the others at 40% alpha. setPageCount adds or removes dot views to match the count, and
 * setCurrentPage moves the highlight. The highlight index is reduced modulo the page count.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zalravia.R;

import app.util.AppRuntime;

public class YQAdsPageControlView extends LinearLayout {
    private int currentIndex = 0;
    private int pageCount = 0;

    /**
     * One shared 5 dp square with 2 dp margins on the left and right, used for every dot.
     */
    private LayoutParams dotLayoutParams;

    public YQAdsPageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createDotParams();
    }

    private void addDot() {
        View rbtn = new View(getContext());
        rbtn.setBackgroundResource(R.drawable.shape_round_white);
        rbtn.setAlpha(0.4f);
        addView(rbtn, dotLayoutParams);
    }

    private void createDotParams() {
        int dotWidth = AppRuntime.getInstance().dpToPx(5);
        int margin = AppRuntime.getInstance().dpToPx(2);
        dotLayoutParams = new LayoutParams(dotWidth, dotWidth);
        dotLayoutParams.setMargins(margin, 0, margin, 0);
    }

    public void setCurrentPage(int position) {
        // Position 0 is replaced by Integer.MAX_VALUE / 2 before taking the remainder. With 3
        // pages this gives 0, but with 4 pages it gives 3.
        if (position == 0) {
            position = Integer.MAX_VALUE / 2;
        }

        position = position % pageCount;
        // Java's remainder keeps the sign, so a negative position stays negative and is ignored
        // here.
        if (position >= pageCount || position < 0) {
            return;
        }

        // The old dot is dimmed before the new one is lit, so the two steps also work when both
        // indices are the same.
        try {
            getChildAt(currentIndex).setBackgroundResource(R.drawable.shape_round_white);
            getChildAt(currentIndex).setAlpha(0.4f);
            getChildAt(position).setBackgroundResource(R.drawable.shape_round_white);
            getChildAt(position).setAlpha(1f);
            currentIndex = position;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPageCount(int num) {
        if (num < 0) {
            return;
        }

        if (num > pageCount) {
            for (int i = pageCount; i < num; i++) {
                addDot();
            }
            pageCount = num;
            // After the dots are added, the highlight is reset through the position-0 mapping
            // above.
            setCurrentPage(0);
        } else if (num < pageCount) {
            getChildAt(currentIndex).setAlpha(0.4f);
            // Excess dots are removed from the front. Going from 5 to 2 removes the view at index
            // 0 three times.
            for (int i = num; i < pageCount; i++) {
                removeViewAt(0);
            }
            currentIndex = 0;
            if (num > 0) {
                getChildAt(0).setBackgroundResource(R.drawable.shape_round_white);
                getChildAt(currentIndex).setAlpha(1f);
            }
            pageCount = num;
        }
    }
}
