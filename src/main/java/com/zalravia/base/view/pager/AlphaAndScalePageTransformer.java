/*
 * Scales and fades each ViewPager page by its distance from the centre, pivoting on the edge that
 * faces the centred page.
 */
package com.zalravia.base.view.pager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 缩放+透明度功能的Transformer
 */
public class AlphaAndScalePageTransformer implements ViewPager.PageTransformer {

    // 缩放比例 0~1
    public final float sideScale = 0.8f;
    // 透明度：取值范围 0~1
    public final float sideAlpha = 0.5f;
    @Override
    public void transformPage(View page, float position) {
        // Both branches give 1 minus 0.2 times the distance: position -0.5 and 0.5 each yield 0.9,
        // and a distance of 1 yields sideScale.
        float scale = position < 0 ? 1 + (1 - sideScale) * position : 1 - (1 - sideScale) * position;
        float alpha = position < 0 ? 1 + (1 - sideAlpha) * position : 1 - (1 - sideAlpha) * position;
        if (position < 0) {
            page.setPivotX(page.getWidth());
        } else {
            page.setPivotX(0);
        }
        page.setPivotY(page.getHeight() / 2);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(Math.abs(alpha));
    }
}
