/*
 * Shrinks and fades ViewPager pages as they move off centre, with a slight horizontal nudge toward
 * the middle. Pages right of position 1 are held at the minimum scale and alpha.
 */
package com.zalravia.base.view.pager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.jetbrains.annotations.NotNull;

/**
 * Description: 主要是实现缩小效果，当前页面缩小，另外一个页面放大，并在X方向缓慢平移
 */
public class YQZoomOutPageAlphaTransformer implements ViewPager.PageTransformer {

    //缩放时定义的最大的值
    private static final float MAX_SCALE = 1.0f;
    //缩放时定义的最小的值
    private static final float MIN_SCALE = 0.9f;

    //透明度变化时定义的最大的值
    private static final float MAX_ALPHA = 1.0f;
    //透明度变化时定义的最小的值
    private static final float MIN_ALPHA = 0.5f;

    /**
     *
     * <p>
     * position取值范围 (左滑)-1 ~ 1(右滑) ; 两边取值为无穷大( -无穷大~-1   1~+无穷大  )
     * 表示当前position的页面在整个(position=0)viewpager中所占百分比例 position为- 表示向左滑动屏幕 反之向右滑动
     *
     * @param page     --page view
     * @param position --位置
     */
    @Override
    public void transformPage(@NotNull View page, float position) {
        // Every position up to 1 takes this branch, including pages left of -1. At position 0.5
        // the scale is 0.9 + 0.5 * 0.1 = 0.95 and the alpha is 0.5 + 0.5 * 0.5 = 0.75.
        if (position <= 1) {
            //在 -1~1 之间时scale的取值范围0.9-1f 透明度变化：0.5-1f
            float scaleFactor = MIN_SCALE + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE);
            page.setScaleX(scaleFactor);
            //滑动过程中实现X方向缓慢平移
            if (position > 0) {
                // The shift is twice the scale in pixels, so at most 2, and at exactly 0 the
                // translation is left as it was.
                page.setTranslationX(-scaleFactor * 2);
            } else if (position < 0) {
                page.setTranslationX(scaleFactor * 2);
            }
            page.setScaleY(scaleFactor);
            //透明度也变化
            page.setAlpha(MIN_ALPHA + (1 - Math.abs(position)) * (MAX_ALPHA - MIN_ALPHA));
        } else {
            //设置新的屏幕不做处理维持一个固定的大小以及固定的透明度
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            page.setAlpha(MIN_ALPHA);
        }

    }
}
