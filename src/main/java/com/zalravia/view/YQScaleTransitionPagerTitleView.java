/*
 * Page title for a pager indicator whose scale follows the scroll. While a page enters, its title
 * grows from minScale to full size; while it leaves, the title shrinks back.
 */
package com.zalravia.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class YQScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    /**
     * Scale of a title whose page is fully off; setMinScale takes effect at the next enter or
     * leave callback.
     */
    private float minScale = 0.75f;

    public YQScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {  // 进入
        super.onEnter(index, totalCount, enterPercent, leftToRight);

        // Linear interpolation: with minScale 0.75 and enterPercent 0.5 the scale is 0.875.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {  // 离开
        super.onLeave(index, totalCount, leavePercent, leftToRight);

        // The reverse of onEnter: leavePercent 1 gives exactly minScale.
        setScaleX(1.0f + (minScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (minScale - 1.0f) * leavePercent);
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
