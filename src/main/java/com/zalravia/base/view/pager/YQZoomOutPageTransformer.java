/*
 * Shrinks ViewPager pages as they move off centre and nudges them slightly toward the middle, with
 * no alpha change. Pages right of position 1 stay at the minimum scale.
 */
package com.zalravia.base.view.pager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.jetbrains.annotations.NotNull;

/**
 * Description: 主要是实现缩小效果，当前页面缩小，另外一个页面放大，并在X方向缓慢平移
 */
public class YQZoomOutPageTransformer implements ViewPager.PageTransformer {

    //缩放时定义的最大的值
    private static final float MAX_SCALE = 1.0f;
    //缩放时定义的最小的值
    private static final float MIN_SCALE = 0.9f;

    /**
     * position取值范围 (左滑)-1 ~ 1(右滑) ; 两边取值为无穷大( -无穷大~-1   1~+无穷大  )
     * 表示当前position的页面在整个(position=0)viewpager中所占百分比例
     * position为负表示向左滑动屏幕 反之向右滑动
     *
     * @param page     --page view
     * @param position --位置
     */
    @Override
    public void transformPage(@NotNull View page, float position) {
        // Positions up to 1, including pages beyond -1 on the left, use the linear formula, so at
        // -0.3 the scale is 0.9 + 0.7 * 0.1 = 0.97.
        if (position <= 1) {
            //在 -1~1 之间时scale的取值范围0.9-1f
            float scaleFactor = MIN_SCALE + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE);
            page.setScaleX(scaleFactor);
            //滑动过程中实现X方向缓慢平移
            if (position > 0) {
                // The nudge is scaleFactor * 2 pixels toward the centre, and position 0 keeps its
                // previous translation.
                page.setTranslationX(-scaleFactor * 2);
            } else if (position < 0) {
                page.setTranslationX(scaleFactor * 2);
            }
            page.setScaleY(scaleFactor);
        } else {
            //设置新的屏幕不做处理维持一个固定的大小
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        }
    }
}
