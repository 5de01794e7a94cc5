/*
 * A row of small dot views that marks pages. setPageCount adds or removes dots, and setCurrentPage
 * makes one dot fully opaque while the previous one goes back to alpha 0.4. selectedIndex keeps
 * the lit dot between calls.
 */
package com.zalravia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.util.AppStateUtils;
import com.zalravia.R;

/**
 * 控制广告页小圆点数量
 */

public class YQAdsPageControlView extends LinearLayout {

    /**
     * Index of the dot currently at full alpha.
     */
    private int selectedIndex = 0;
    private int dotCount = 0;
    /**
     * One instance shared by every dot: 5dp square with 2dp margins on the left and right.
     */
    private LayoutParams dotLayoutParams;

    public YQAdsPageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initDotLayout();
    }

    private void initDotLayout() {

        int dim = AppStateUtils.getInstance().dpToPx(5);
        int dim4left = AppStateUtils.getInstance().dpToPx(2);
        int dim4top = 0;
        int dim4right = AppStateUtils.getInstance().dpToPx(2);
        int dim4bottom = 0;

        dotLayoutParams = new LayoutParams(dim, dim);
        dotLayoutParams.setMargins(dim4left, dim4top, dim4right, dim4bottom);
    }

    /**
     * Switch the indicator selected state
     *
     * @param position the item index
     */
    public void setCurrentPage(int position) {
        // Position 0 is replaced with the banner's start position, then reduced modulo the dot
        // count; with 3 dots, 1073741823 % 3 is 0, so the first dot lights.
        if (position == 0) position = 1073741823;
        int index = position % dotCount;// 重新计算点坐标
        if (index < dotCount && index >= 0) {
            // Any failure, such as a missing child, is printed and the selection is left
            // unchanged.
            try {
                getChildAt(selectedIndex).setBackgroundResource(R.drawable.shape_round_white);
                getChildAt(selectedIndex).setAlpha(0.4f);
                getChildAt(index).setBackgroundResource(R.drawable.shape_round_white);
                getChildAt(index).setAlpha(1f);
                selectedIndex = index;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Set up the number of the indicator
     *
     * @param count item count
     */
    public void setPageCount(int count) {
        if (count < 0) return;
        // A larger count appends dots and relights through setCurrentPage(0); an equal count
        // changes nothing.
        if (count > dotCount) {
            //add point
            for (int i = dotCount; i < count; i++) {
                addDot();
            }
            dotCount = count;
            setCurrentPage(0);
        } else if (count < dotCount) {
            getChildAt(selectedIndex).setAlpha(0.4f);
            //remove point
            for (int i = count; i < dotCount; i++) {
                // Dots are removed from the front, then the selection resets to the first
                // remaining dot.
                removeViewAt(0);
            }
            selectedIndex = 0;
            if (count > 0) {
                getChildAt(selectedIndex).setBackgroundResource(R.drawable.shape_round_white);
                getChildAt(selectedIndex).setAlpha(1.0f);
            }
            dotCount = count;
        }
    }

    private void addDot() {
        View dotView = new View(getContext());
        dotView.setBackgroundResource(R.drawable.shape_round_white);
        dotView.setAlpha(0.4f);
        addView(dotView, dotLayoutParams);
    }
}
