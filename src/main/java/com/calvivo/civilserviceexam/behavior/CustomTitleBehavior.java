/*
 * Moves a LinearLayout child in step with an AppBarLayout that it depends on. The coordinator uses
 * layoutDependsOn to pick out the app bar, then calls onDependentViewChanged on each app bar move.
 * That call hands off to updateTitlePosition, which fills the pixel metrics once through
 * computeLayoutMetrics and then sets the child's X and Y from how far the app bar has scrolled.
 * The metrics are cached in fields, and zero means "not yet measured".
 */
package com.calvivo.civilserviceexam.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;

import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import app.util.AppStateUtils;

public class CustomTitleBehavior extends CoordinatorLayout.Behavior<View> {
    private final Context context;
    private int actionBarHeight;
    private int initialY;
    private int layoutHeight;
    private int anchorHalfHeight;
    private int marginStart;
    private float offsetThreshold;
    private int targetSize;
    private int titleStartX;
    private float scrollDistance;

    public CustomTitleBehavior(Context context, AttributeSet attrs) {
        this.context = context;
        init();
        offsetThreshold = AppStateUtils.getInstance().dpToPx(10.0F);
    }

    private void init() {
        initScrollDistance();
    }

    /**
     * Each metric is filled only while its field is still zero, so values come from the first call
     * that sees them. A child or anchor that measures zero height is read again on the next call.
     */
    private void computeLayoutMetrics(LinearLayout child, View anchor) {
        if (initialY == 0) {
            initialY = (int) (1);
        }
        if (anchorHalfHeight == 0)
            anchorHalfHeight = (anchor.getHeight() / 2);
        if (layoutHeight == 0)
            layoutHeight = child.getHeight();
        if (targetSize == 0)
            targetSize = AppStateUtils.getInstance().dpToPx(50.0F);
        if (marginStart == 0)
            marginStart = AppStateUtils.getInstance().dpToPx(15.0F);
        if (titleStartX == 0) {
            titleStartX = context.getResources()
                    .getDimensionPixelOffset(2131099660) + targetSize / 2;
        }
        // Resolves the theme's actionBarSize attribute into pixels using the display metrics. This
        // height is the scroll distance that updateTitlePosition treats as a full offset of 1.
        if (actionBarHeight == 0) {
            TypedValue value = new TypedValue();
            AppStateUtils.getInstance().getContext().getTheme()
                    .resolveAttribute(android.R.attr.actionBarSize, value, true);
            actionBarHeight = TypedValue.complexToDimensionPixelSize(value.data,
                    AppStateUtils.getInstance().getContext().getResources().getDisplayMetrics());

        }
    }

    private void initScrollDistance() {
        scrollDistance = AppStateUtils.getInstance().dpToPx(80.0F);
    }

    public boolean isAppBarLayout(CoordinatorLayout parent, LinearLayout child, View anchor) {
        return anchor instanceof AppBarLayout;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // The cast means this behavior must sit on a LinearLayout child; any other view type
        // throws ClassCastException here.
        return isAppBarLayout(parent, (LinearLayout) child, dependency);
    }

    public boolean updateTitlePosition(CoordinatorLayout parent, LinearLayout child, View anchor) {
        computeLayoutMetrics(child, anchor);
        // The app bar's upward scroll as a fraction of the action bar height. With a 56px bar,
        // anchor Y = 0 gives 0 and Y = -56 gives 1. The value is not clamped, so deeper scrolling
        // goes above 1.
        final float currentOffset = ((float) -anchor.getY()) / ((float) actionBarHeight);
        final float newY = ((float) (initialY - anchorHalfHeight)) * (1f - currentOffset) + ((float) (child.getHeight() / 2));
        // Linear interpolation: at offset 0 the whole start-to-end gap applies, and at offset 1
        // only half the child's width remains. With marginStart 15, titleStartX 100 and width 200,
        // offset 0 gives newX 15 and X 30, while offset 1 gives newX 100 and X 115.
        final float newX = ((float) (marginStart - titleStartX)) * (1f - currentOffset) + ((float) (child.getWidth() / 2));
        final float newHeight = ((float) (layoutHeight - targetSize)) * (1f - currentOffset);

        child.setY((float) initialY - newY);
        child.setX(marginStart + newX);

        final int finalHeight = (int) (currentOffset * scrollDistance);

        // Returning true tells CoordinatorLayout that the child's position changed.
        return true;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return updateTitlePosition(parent, (LinearLayout) child, dependency);
    }

}
