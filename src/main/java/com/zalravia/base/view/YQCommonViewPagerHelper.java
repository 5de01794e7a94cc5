/*
 * Forwards a pager's page-change events to a MagicIndicator so the indicator follows drag offset,
 * page selection and scroll state. Each overload registers one anonymous callback that passes all
 * three events through unchanged. Nothing is stored, so calling bind twice on the same pager adds
 * a second callback and the indicator then gets every event twice.
 */
package com.zalravia.base.view;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds a MagicIndicator to a pager so the indicator follows the pager's scrolling and selection
 * (ViewPager2 as well as the old ViewPager).
 */
public class YQCommonViewPagerHelper {

    /**
     * ViewPager2 takes the abstract OnPageChangeCallback class, so each of its three methods is
     * overridden here to forward the matching event.
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager2 viewPager) {
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * The classic ViewPager uses the OnPageChangeListener interface instead; the forwarding is the
     * same as in the ViewPager2 overload.
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }
}
