/*
 * Lays out a horizontal row of two time items with one separator view between them, and fills the
 * items with an hours text and a minutes text. init inflates a template pair of default views. The
 * setters rewrite that template's layout resource and params. The first updateDisplay call builds
 * the real row from the template once, and later calls only re-bind text. Callers see the content
 * only through DigitalViewUpdater: onViewCreated for the separator and update for each time item.
 * Layout setters and the updater therefore have to be set before the first updateDisplay to affect
 * the built row.
 */
package com.zalravia.base.view.timer_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

import app.timer.view.HmsTimeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YQDigitalTimerViewMinAndSec extends YQBaseTimerView {

    /**
     * Number of time items in the row; one fewer separator is added, so with 2 there is a single
     * separator.
     */
    private static final int PART_COUNT = 2;
    /**
     * Built pairs, created by buildViews; null until the first updateDisplay.
     */
    private List<DigitalTimerItemPair> items;
    /**
     * Prototype copied by buildViews; only its layoutRes and layoutParams are read, and its own
     * inflated views are not added to the row.
     */
    private DigitalTimerItemPair template;
    private DigitalViewUpdater viewUpdater;
    /**
     * Makes buildViews run only on the first updateDisplay; nothing resets it, so later template
     * changes do not rebuild the row.
     */
    private boolean viewsBuilt = false;

    public static class DigitalSuffixItem extends DigitalTimerItemPair.DigitalTimerItemView {
        public DigitalSuffixItem(Context context) {
            super(context);
        }

        public DigitalSuffixItem(Context context, DigitalTimerItemPair.DigitalTimerItemView template) {
            super(context, template);
        }

        public DigitalSuffixItem(Context context, @LayoutRes int layoutRes, ViewGroup.LayoutParams layoutParams) {
            super(context, layoutRes, layoutParams);
        }

    }

    public static class DigitalSubTimeItem extends DigitalTimerItemPair.DigitalTimerItemView {
        public DigitalSubTimeItem(Context context) {
            super(context);
        }

        public DigitalSubTimeItem(Context context, DigitalTimerItemPair.DigitalTimerItemView template) {
            super(context, template);
        }

        public DigitalSubTimeItem(Context context, @LayoutRes int layoutRes, ViewGroup.LayoutParams layoutParams) {
            super(context, layoutRes, layoutParams);
        }

    }

    // item布局，包含时间项和后缀项（两项之间的分隔符）
    public static class DigitalTimerItemPair {
        public DigitalTimerItemView subTimeItem;
        public DigitalTimerItemView suffixItem;

        private DigitalTimerItemPair(DigitalTimerItemView subTimeItem, DigitalTimerItemView suffixItem) {
            this.subTimeItem = subTimeItem;
            this.suffixItem = suffixItem;
        }

        public static class DigitalTimerItemView {
            public View view;
            @LayoutRes
            public int layoutRes;
            public ViewGroup.LayoutParams layoutParams;

            /**
             * Falls back to the platform's simple_list_item_1 layout with WRAP_CONTENT params.
             */
            private DigitalTimerItemView(Context context) {
                this(context, android.R.layout.simple_list_item_1, null);
            }

            private DigitalTimerItemView(Context context, @LayoutRes int layoutRes, ViewGroup.LayoutParams layoutParams) {
                this.layoutRes = layoutRes;
                this.layoutParams = layoutParams;

                // A null params argument, including one stored through setSubTimeLayout or
                // setSuffixLayout, becomes WRAP_CONTENT LinearLayout params that suit this
                // horizontal LinearLayout.
                if (layoutParams == null) {
                    this.layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }

                // The view is inflated without a parent, so the params are applied explicitly;
                // each constructor call yields a fresh view.
                view = View.inflate(context, layoutRes, null);
                view.setLayoutParams(this.layoutParams);
            }

            private DigitalTimerItemView(Context context, DigitalTimerItemView template) {
                // Passes the template's LayoutParams object itself, so every copy shares that one
                // params instance.
                this(context, template.layoutRes, template.layoutParams);
            }
        }
    }

    // 用于回调ui，实现该接口，根据相应的参数去定制ui展示
    public interface DigitalViewUpdater {
        // timeValue是该项的时间数值，timeString是带单位的显示文本
        void update(View dateView, int timeValue, String timeString);

        // 监听分隔符view，用于定制分隔符的样式，index为分隔符前一项的序号
        void onViewCreated(View dateView, int index);
    }

    public YQDigitalTimerViewMinAndSec(Context context) {
        super(context);
    }

    public YQDigitalTimerViewMinAndSec(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YQDigitalTimerViewMinAndSec(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void buildViews() {
        // Clears existing children so the row holds only the views added below.
        removeAllViews();

        items = new ArrayList<>();

        for (int i = 0; i < PART_COUNT; i++) {
            // Each pair inflates a suffix view even for the last item; that suffix view is kept in
            // items but never added.
            DigitalTimerItemPair item = new DigitalTimerItemPair(
                    new DigitalSubTimeItem(getContext(), template.subTimeItem),
                    new DigitalSuffixItem(getContext(), template.suffixItem)
            );
            items.add(item);

            addView(item.subTimeItem.view);

            // 最后一个不加
            if (i != PART_COUNT - 1) {
                View suffixView = item.suffixItem.view;
                addView(suffixView);

                if (viewUpdater != null) {
                    // The only hook for styling separators, and it fires only here, so an updater
                    // set after the first updateDisplay never receives it.
                    viewUpdater.onViewCreated(suffixView, i);
                }
            }
        }

    }

    @Override
    public void init() {
        super.init();

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        // buildViews reads this template, so init must have run before the first updateDisplay.
        template = new DigitalTimerItemPair(new DigitalSubTimeItem(getContext()), new DigitalSuffixItem(getContext()));
    }

    @Override
    public void updateDisplay(long time) {
        if (!viewsBuilt) {
            viewsBuilt = true;
            buildViews();
        }
        // Splits the millisecond time through HmsTimeInfo; the values are narrowed to int for the
        // timeValue argument.
        HmsTimeInfo hmsTimeInfo = HmsTimeInfo.fromMillis(time);
        int hour = (int) hmsTimeInfo.getHour();
        int min = (int) hmsTimeInfo.getMinute();
        int sec = (int) hmsTimeInfo.getSecond();

        List<Integer> intTimeList = Arrays.asList(hour, min, sec);
        // Only hours and minutes are shown: the loop stops at the shorter of items and timeList,
        // so the seconds entry of intTimeList is not used.
        List<Long> timeList = Arrays.asList(hmsTimeInfo.getHour(), hmsTimeInfo.getMinute());

        for (int i = 0; i < items.size(); i++) {
            if (i >= timeList.size()) {
                break;
            }
            // 取出时间项
            DigitalTimerItemPair item = items.get(i);
            View subTimeView = item.subTimeItem.view;
            if (viewUpdater != null) {
                // Item 0 shows hours, e.g. getHour() of 1 gives the text "1h".
                if (i == 0){
                    viewUpdater.update(subTimeView, intTimeList.get(i), timeList.get(i) + "h");
                }else if (timeList.get(i-1) == 0 && timeList.get(i) == 0){
                    viewUpdater.update(subTimeView, intTimeList.get(i), 1 + "min");
                } else {
                    // For example, hour 1 and minute 2 give the text "2min" with timeValue 2.
                    viewUpdater.update(subTimeView, intTimeList.get(i), timeList.get(i) + "min");
                }
            }

        }
    }

    /**
     * Changes only the template, so it affects the row only when called before the first
     * updateDisplay; a null params value becomes WRAP_CONTENT when copied.
     */
    public YQDigitalTimerViewMinAndSec setSubTimeLayout(@LayoutRes int layoutRes, ViewGroup.LayoutParams layoutParams) {
        DigitalTimerItemPair.DigitalTimerItemView subTimeItem = template.subTimeItem;
        subTimeItem.layoutRes = layoutRes;
        subTimeItem.layoutParams = layoutParams;
        return this;
    }

    public YQDigitalTimerViewMinAndSec setSuffixLayout(@LayoutRes int layoutRes, ViewGroup.LayoutParams layoutParams) {
        DigitalTimerItemPair.DigitalTimerItemView suffixItem = template.suffixItem;
        suffixItem.layoutRes = layoutRes;
        suffixItem.layoutParams = layoutParams;
        return this;
    }

    /**
     * With no updater the row is still built, but no text or separator callbacks are made.
     */
    public void setViewUpdater(DigitalViewUpdater viewUpdater) {
        this.viewUpdater = viewUpdater;
    }
}
