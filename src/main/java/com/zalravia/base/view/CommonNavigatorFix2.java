package com.zalravia.base.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * CommonNavigator that keeps a chosen tab selected: when it is attached to its indicator (which
 * builds the titles afresh and would select tab 0), it selects selectedIndex instead.
 */
public class CommonNavigatorFix2 extends CommonNavigator {
    public int selectedIndex;

    public CommonNavigatorFix2(Context context) {
        super(context);
    }

    @Override
    public void onAttachToMagicIndicator() {
        super.onAttachToMagicIndicator();
        if (getAdapter() != null && selectedIndex > 0 && selectedIndex < getAdapter().getCount()) {
            onPageSelected(selectedIndex);
            onPageScrolled(selectedIndex, 0f, 0);
        }
    }
}
