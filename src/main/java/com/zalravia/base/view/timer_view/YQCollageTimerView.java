/*
 * Lays out a horizontal row of slots covering days, hours, minutes, seconds and milliseconds. Each
 * slot is a time view followed by a suffix view, and both are inflated from template layouts that
 * the caller can set. The first tick builds the row. Later ticks only pass values to the
 * CollageViewUpdater, except that falling below one day (86400000 ms) after being at or above it
 * rebuilds the row without the day slot. Layouts must be set before the first tick, because the
 * template is copied only during a rebuild. Without an updater, no text reaches any view.
 */
package com.zalravia.base.view.timer_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import app.timer.view.TimeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 组合倒计时布局，含天、时、分、秒、毫秒
 * 把时间布局的组件拆开，灵活的让用户自定义每个位置上的样式，不需要再重新写个自定义View
 */
public class YQCollageTimerView extends YQBaseTimerView {
    /**
     * Static, so all instances of this class share it; refreshViews sets it to 5 or 4 right before
     * building the row.
     */
    private static int itemCount = 5;

    /**
     * started marks that the first tick has built the row. passedDay records that a tick was at or
     * above one day, so that the later fall below it can be detected.
     */
    private boolean started   = false;
    private boolean passedDay = false;

    /**
     * Holds the layout id and params that every slot copies; the setters change only this object.
     */
    private CollageItemPair templatePair;

    private List<CollageItemPair> items;

    private CollageViewUpdater viewUpdater;

    /**
     * Discards all child views, builds one slot per unit, and hands each labelled suffix view to
     * the updater. For curTime 90000000 (25 hours) it builds 5 slots with suffixes "天 ", ":", ":",
     * "." and an unlabelled last one. For 3600000 it builds 4 slots: ":", ":", "." and an
     * unlabelled last one.
     */
    private void refreshViews(long curTime) {
        removeAllViews();
        items = new ArrayList<>();

        // Exactly 86400000 still counts as a day, which matches the >= checks in updateDisplay.
        itemCount = curTime >= 86400000L ? 5 : 4;

        for (int i = 0; i < itemCount; i++) {
            CollageItemPair pair = new CollageItemPair(
                    new CollageSubTimeItem(getContext(), templatePair.subTimeItem),
                    new CollageSuffixItem(getContext(), templatePair.suffixItem));
            items.add(pair);

            // 添加时间View
            addView(pair.subTimeItem.view);
            View suffixView = pair.suffixItem.view;

            // 添加后缀View
            addView(suffixView);

            // 暴露接口让用户自定义更新数据到View上
            if (viewUpdater != null) {
                if (curTime >= 86400000L) {
                    // 大于一天时，第一个后缀为天
                    switch (i) {
                        case 0:
                            viewUpdater.onSuffixAdded(suffixView, i, "天 ");
                            break;
                        case 1:
                        case 2:
                            viewUpdater.onSuffixAdded(suffixView, i, ":");
                            break;
                        case 3:
                            viewUpdater.onSuffixAdded(suffixView, i, ".");
                            break;
                    }
                } else {
                    switch (i) {
                        case 0:
                        case 1:
                            viewUpdater.onSuffixAdded(suffixView, i, ":");
                            break;
                        case 2:
                            viewUpdater.onSuffixAdded(suffixView, i, ".");
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void init() {
        super.init();

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // 创建模板Item(暴露给用户设置布局，之后按它的布局inflate每个位置的View)
        templatePair = new CollageItemPair(
                new CollageSubTimeItem(getContext()),
                new CollageSuffixItem(getContext()));
    }

    @Override
    public void updateDisplay(long curTime) {
        // The number of slots is fixed by the time of the first tick.
        if (!started) {
            started = true;
            refreshViews(curTime);
        }

        if (curTime >= 86400000) {
            passedDay = true;
        }

        // 从大于一天变为不足一天时，要重新刷新布局
        if (passedDay && curTime < 86400000) {
            refreshViews(curTime);
            passedDay = false;
        }

        TimeInfo info = TimeInfo.fromMillis(curTime);
        List<Integer> timeStrings = Arrays.asList((int) info.getDay(), (int) info.getHour(), (int) info.getMinute(),
                (int) info.getSecond(), (int) info.getMillisecond());
        List<String> unitStrings = Arrays.asList(info.getDayText(), info.getHourText(), info.getMinuteText(),
                info.getSecondText(), info.getMillisecondText());

        List<Integer> displayTimeStrings = new ArrayList<>(timeStrings);
        List<String> displayUnitStrings = new ArrayList<>(unitStrings);

        // 不足1天时，不再显示天相关的时间和单位
        if (timeStrings.get(0) <= 0) {
            displayTimeStrings.remove(0);
            displayUnitStrings.remove(0);
        }

        // Bounded by both sizes so the loop stays in range when the row and the value lists differ
        // in length.
        for (int i = 0, length = displayUnitStrings.size(); i < items.size() && i < length; i++) {
            View timeView = items.get(i).subTimeItem.view;

            // 暴露接口让用户自定义更新数据到View上
            if (viewUpdater != null) {
                viewUpdater.onTimeChanged(timeView, displayTimeStrings.get(i), displayUnitStrings.get(i));
            }
        }
    }

    /**
     * Changes only the template, so slots already shown keep their layout. Null params are stored
     * as null, and slots copied later fall back to wrap_content. Returns this for chaining.
     */
    public YQCollageTimerView setSubTimeLayout(@LayoutRes int layoutRes, ViewGroup.LayoutParams params) {
        CollageItemPair.CollageTimerItem subTimeItem = templatePair.subTimeItem;
        subTimeItem.layoutRes = layoutRes;
        subTimeItem.layoutParams = params;
        return this;
    }

    public YQCollageTimerView setSuffixLayout(@LayoutRes int layoutRes, ViewGroup.LayoutParams params) {
        CollageItemPair.CollageTimerItem suffixItem = templatePair.suffixItem;
        suffixItem.layoutRes = layoutRes;
        suffixItem.layoutParams = params;
        return this;
    }

    public void setViewUpdater(CollageViewUpdater viewUpdater) {
        this.viewUpdater = viewUpdater;
    }

    public YQCollageTimerView(Context context) {
        super(context);
    }

    public YQCollageTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YQCollageTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * onSuffixAdded is called during each rebuild, and only for labelled suffix views.
     * onTimeChanged is called on every tick for each slot, with its value and unit text.
     */
    public interface CollageViewUpdater {
        void onTimeChanged(View subTimeItem, int time, String unit);

        void onSuffixAdded(View suffixItemView, int index, String suffix);
    }

    public static class CollageItemPair {
        public CollageTimerItem subTimeItem;
        public CollageTimerItem suffixItem;

        private CollageItemPair(CollageTimerItem subTimeItem, CollageTimerItem suffixItem) {
            this.subTimeItem = subTimeItem;
            this.suffixItem = suffixItem;
        }

        /**
         * Inflates its view at construction without a parent. Later writes to layoutRes or
         * layoutParams therefore reach only items copied from this one.
         */
        public static class CollageTimerItem {
            private CollageTimerItem(Context context) {
                this(context, android.R.layout.simple_list_item_1, null);
            }

            private CollageTimerItem(Context context, @LayoutRes int layoutRes, ViewGroup.LayoutParams itemParams) {
                this.layoutRes = layoutRes;
                this.layoutParams = itemParams;
                if (itemParams == null) {
                    // LayoutParams resolves to LinearLayout.LayoutParams, which is inherited
                    // through the enclosing view class.
                    this.layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                this.view = View.inflate(context, layoutRes, null);
                this.view.setLayoutParams(layoutParams);
            }

            private CollageTimerItem(Context context, CollageTimerItem pair) {
                this(context, pair.layoutRes, pair.layoutParams);
            }

            public View view;
            @LayoutRes
            public int layoutRes;
            public ViewGroup.LayoutParams layoutParams;
        }
    }

    public static class CollageSubTimeItem extends CollageItemPair.CollageTimerItem {
        public CollageSubTimeItem(Context context) {
            super(context);
        }

        public CollageSubTimeItem(Context context, CollageItemPair.CollageTimerItem pair) {
            super(context, pair);
        }

        public CollageSubTimeItem(Context context, @LayoutRes int layoutRes, ViewGroup.LayoutParams itemParams) {
            super(context, layoutRes, itemParams);
        }
    }

    public static class CollageSuffixItem extends CollageItemPair.CollageTimerItem {
        public CollageSuffixItem(Context context) {
            super(context);
        }

        public CollageSuffixItem(Context context, CollageItemPair.CollageTimerItem pair) {
            super(context, pair);
        }

        public CollageSuffixItem(Context context, @LayoutRes int layoutRes, ViewGroup.LayoutParams itemParams) {
            super(context, layoutRes, itemParams);
        }
    }
}
