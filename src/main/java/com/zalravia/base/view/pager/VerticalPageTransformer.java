package com.zalravia.base.view.pager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 主要的就是将左右滑动改变为上下滑动。
 */
public class VerticalPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        if (position < -1) {
            // This page is off-screen to the left.
        } else if (position <= 1) {
            // Cancels the pager's horizontal slide and shifts the page by the same fraction of its
            // height, so pages move vertically. Pages beyond ±1 keep their last values.
            float xPosition = -position * page.getWidth() ;
            float yPosition = position * page.getHeight();
            page.setTranslationX(xPosition);
            page.setTranslationY(yPosition);
        } else { // (1,+Infinity]
            // This page is off-screen to the right.
        }
    }
}
