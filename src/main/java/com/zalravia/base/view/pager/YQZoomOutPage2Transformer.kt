/*
 * Shrinks ViewPager2 pages toward 0.8 scale as they move from the centre and nudges side pages
 * slightly inward by a fixed small offset.
 */
package com.zalravia.base.view.pager

import android.view.View
import androidx.viewpager2.widget.ViewPager2

//ViewPager2缩放差值器
class YQZoomOutPage2Transformer : ViewPager2.PageTransformer {
    companion object {
        private val MIN_SCALE = 0.8f
        private val MAX_POSITION = 1f
    }
    override fun transformPage(page: View, position: Float) {
        if (position <= MAX_POSITION) {
            // The scale is linear in distance from centre: at position 0.5 it is 0.8 + 0.5 × 0.2 =
            // 0.9, and translationX becomes −1.8.
            val scaleFactor = MIN_SCALE + (1 - Math.abs(position)) * (1 - MIN_SCALE)
            page.scaleX = scaleFactor
            if (position > 0) {
                page.translationX = -scaleFactor * 2
            } else if (position < 0) {
                page.translationX = scaleFactor * 2
            }
            page.scaleY = scaleFactor
        } else {
            page.scaleX = MIN_SCALE
            page.scaleY = MIN_SCALE
        }
    }
}
