/*
 * Applies one of three card-style effects to ViewPager pages, picked by the style stored through
 * setStyle and dispatched on every transformPage call. Each effect scales or rotates pages by
 * position and paints a white background onto pages that have none. Pages at or left of centre are
 * made clickable, while pages to the right are not.
 */
package com.zalravia.base.view.pager;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Class description   : viewPager的特效
 */

public class PagerCardTransformer implements ViewPager.PageTransformer {

    //样式一
    public static final int STYLE_COVERFLOW = 1;
    //样式二
    public static final int STYLE_CAROUSEL = 2;
    //样式三
    public static final int STYLE_ROTATE = 3;

    private int style = STYLE_COVERFLOW;

    private int coverflowOffset = 61;
    private int cardOffset = 60;
    private float rotationAngle = -40;

    /**
     * @param page     page class
     * @param position rangs -1,1 左向左为负值 反之为正值
     */
    @Override
    public void transformPage(@NonNull View page, float position) {
        // An unrecognised style matches no case, so pages keep whatever transform they already
        // have.
        switch (style) {
            case STYLE_COVERFLOW:
                transformCoverflow(page, position);
                break;
            case STYLE_CAROUSEL:
                transformCarousel(page, position);
                break;
            case STYLE_ROTATE:
                transformRotate(page, position);
                break;
            default:
                break;
        }
    }

    private void transformCarousel(View page, float position) {
        float scale = 1.0f;
        if (position <= 0.0f) {
            // With width 1000, cardOffset 60 and position -0.5, scale is (1000 - 90) / 1000 =
            // 0.91, which is then drawn at 0.6825 wide and 0.819 tall.
            scale = (page.getWidth() + 3 * cardOffset * position) / page.getWidth();
            page.setTranslationX(-(page.getWidth() / 4.0f * position));
            page.setClickable(true);
        } else if (position > 0.0f) {
            scale = (page.getWidth() - 3 * cardOffset * position) / page.getWidth();
            page.setTranslationX(-(page.getWidth() / 4.0f * position));
            page.setClickable(false);
        }
        if (page.getBackground() == null) {
            page.setBackgroundColor(Color.WHITE);
        }
        page.setScaleX(scale * 0.75f);
        page.setScaleY(scale * 0.9f);
    }

    private void transformCoverflow(View page, float position) {
        // Width 1000 at position 1 gives (1000 - 60) / 1000 = 0.94, drawn at 0.799, while a left
        // page at -1 grows to 1.06 before the 0.85 factor.
        float scale = (page.getWidth() - cardOffset * position) / page.getWidth();
        if (page.getBackground() == null) {
            page.setBackgroundColor(Color.WHITE);
        }
        page.setScaleX(scale * 0.85f);
        page.setScaleY(scale * 0.85f);
        if (position <= 0.0f) {
            page.setTranslationX(page.getWidth() / 3.0f * position);
            page.setClickable(true);
        } else if (position > 0.0f) {
            // At position 1 the shift is -1000 + 61, which leaves the right page only
            // coverflowOffset pixels from the centred one.
            page.setTranslationX(-page.getWidth() * position + coverflowOffset * position);
            page.setClickable(false);
        }
    }

    private void transformRotate(View page, float position) {
        if (page.getBackground() == null) {
            page.setBackgroundColor(Color.WHITE);
            page.setScaleX(0.85f);
            page.setScaleY(0.85f);
        }
        if (position <= 0.0f) {
            // rotationAngle is negative, so a page at -1 turns -40 degrees and one at +1 turns 40,
            // and both sides also drop by a tenth of the height.
            page.setRotation(rotationAngle * Math.abs(position));
            page.setTranslationY(-(page.getHeight() / 10.0f * position));
            page.setClickable(true);
        } else if (position > 0.0f) {
            page.setRotation(-(rotationAngle * Math.abs(position)));
            page.setTranslationY(page.getHeight() / 10.0f * position);
            page.setClickable(false);
        }
        page.setTranslationX(-(page.getWidth() / 10.0f * position));
    }

    /**
     * Stores the style even when it is unknown, and returns 4 for coverflow, 2 for carousel or
     * rotate, and 0 otherwise.
     */
    public int setStyle(int style) {
        this.style = style;
        switch (style) {
            case STYLE_COVERFLOW:
        return 4;
            case STYLE_CAROUSEL:
                //fallthrough
            case STYLE_ROTATE:
        return 2;
            default:
        return 0;
        }
    }
}
