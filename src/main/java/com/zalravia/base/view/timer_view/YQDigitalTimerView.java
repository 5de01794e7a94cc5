/*
 * Shows hours, minutes and seconds as a horizontal row of three time views, with a suffix view
 * after each of the first two, all inflated from template layouts the caller can set. The row is
 * built once, on the first tick. Each tick then converts the time with HmsTimeInfo and hands every
 * slot's view, value and unit text to the DigitalViewUpdater. There is no day handling, so the row
 * never changes size, and without an updater no view receives text.
 */
package com.zalravia.base.view.timer_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import app.timer.view.HmsTimeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 时分秒组合布局
 * 把时间布局的组件拆开，灵活的让用户自定义每个位置上的样式，不需要再重新写个自定义View
 */
public class YQDigitalTimerView extends YQBaseTimerView {
    /**
     * One slot each for hours, minutes and seconds; the i != 2 check in refreshViews assumes this
     * value is 3.
     */
    private static final int itemCount = 3;

    /**
     * Set on the first tick so the row is built only once per view.
     */
    private boolean started = false;

    /**
     * Template whose layout id and params are copied into every slot; it must be configured before
     * the first tick to take effect.
     */
    private DigitalItemPair templatePair;

    private List<DigitalItemPair> items;

    private DigitalViewUpdater viewUpdater;

    /**
     * Builds three slots in order: hour, minute, second. The third slot's suffix view is still
     * inflated but never added to the row, and the updater is never told about it.
     */
    private void refreshViews() {
        removeAllViews();
        items = new ArrayList<>();

        for (int i = 0; i < itemCount; i++) {
            DigitalItemPair pair = new DigitalItemPair(
                    new DigitalSubTimeItem(getContext(), templatePair.subTimeItem),
                    new DigitalSuffixItem(getContext(), templatePair.suffixItem));
            items.add(pair);

            // 添加时间View
            addView(pair.subTimeItem.view);
            View suffixView = pair.suffixItem.view;

            // 最后一项后面不添加后缀View
            if (i != 2) {
                addView(suffixView);
                // 暴露接口让用户自定义更新数据到View上
                if (viewUpdater != null) {
                    viewUpdater.onSuffixAdded(suffixView, i);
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
        templatePair = new DigitalItemPair(
                new DigitalSubTimeItem(getContext()),
                new DigitalSuffixItem(getContext()));
    }

    @Override
    public void updateDisplay(long curTime) {
        if (!started) {
            started = true;
            refreshViews();
        }

        // The three lists are in the same hour, minute, second order as the slots, so index i of
        // each belongs to slot i.
        HmsTimeInfo info = HmsTimeInfo.fromMillis(curTime);
        List<Integer> timeStrings = Arrays.asList((int) info.getHour(), (int) info.getMinute(), (int) info.getSecond());
        List<String> unitStrings = Arrays.asList(info.getHourText(), info.getMinuteText(), info.getSecondText());

        // Bounded by both sizes so the loop never runs past the row or the value lists.
        for (int i = 0, length = unitStrings.size(); i < items.size() && i < length; i++) {
            View timeView = items.get(i).subTimeItem.view;

            // 暴露接口让用户自定义更新数据到View上
            if (viewUpdater != null) {
                viewUpdater.onTimeChanged(timeView, timeStrings.get(i), unitStrings.get(i));
            }
        }
    }

    /**
     * Only the template changes, so views already on screen are unaffected. Null lp is stored, and
     * copies made later fall back to wrap_content. Returns this for chaining.
     */
    public YQDigitalTimerView setSubTimeLayout(@LayoutRes int layoutRes, ViewGroup.LayoutParams lp) {
        DigitalItemPair.DigitalTimerItem subTimeItem = templatePair.subTimeItem;
        subTimeItem.layoutRes = layoutRes;
        subTimeItem.layoutParams = lp;
        return this;
    }

    public YQDigitalTimerView setSuffixLayout(@LayoutRes int layoutRes, ViewGroup.LayoutParams lp) {
        DigitalItemPair.DigitalTimerItem suffixItem = templatePair.suffixItem;
        suffixItem.layoutRes = layoutRes;
        suffixItem.layoutParams = lp;
        return this;
    }

    public void setViewUpdater(DigitalViewUpdater viewUpdater) {
        this.viewUpdater = viewUpdater;
    }

    public YQDigitalTimerView(Context context) {
        super(context);
    }

    public YQDigitalTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YQDigitalTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * onSuffixAdded gets the two suffix views with index 0 and 1 once, when the row is built;
     * onTimeChanged is called for all three slots on every tick.
     */
    public interface DigitalViewUpdater {
        void onTimeChanged(View subTimeItem, int time, String unit);

        void onSuffixAdded(View suffixItemView, int index);
    }

    public static class DigitalItemPair {
        public DigitalTimerItem subTimeItem;
        public DigitalTimerItem suffixItem;

        private DigitalItemPair(DigitalTimerItem subTimeItem, DigitalTimerItem suffixItem) {
            this.subTimeItem = subTimeItem;
            this.suffixItem = suffixItem;
        }

        public static class DigitalTimerItem {
            private DigitalTimerItem(Context context) {
                this(context, android.R.layout.simple_list_item_1, null);
            }

            /**
             * Inflates without a parent and applies the params directly; with null params the view
             * gets wrap_content in both directions.
             */
            private DigitalTimerItem(Context context, @LayoutRes int layoutRes, ViewGroup.LayoutParams params) {
                this.layoutRes = layoutRes;
                this.layoutParams = params;
                if (params == null) {
                    // LayoutParams here is LinearLayout.LayoutParams, inherited through the
                    // enclosing view class.
                    this.layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                this.view = View.inflate(context, layoutRes, null);
                this.view.setLayoutParams(layoutParams);
            }

            private DigitalTimerItem(Context context, DigitalTimerItem pair) {
                this(context, pair.layoutRes, pair.layoutParams);
            }

            public View view;
            @LayoutRes
            public int layoutRes;
            public ViewGroup.LayoutParams layoutParams;
        }
    }

    public static class DigitalSubTimeItem extends DigitalItemPair.DigitalTimerItem {
        public DigitalSubTimeItem(Context context) {
            super(context);
        }

        public DigitalSubTimeItem(Context context, DigitalItemPair.DigitalTimerItem pair) {
            super(context, pair);
        }

        public DigitalSubTimeItem(Context context, @LayoutRes int layoutRes, ViewGroup.LayoutParams itemParams) {
            super(context, layoutRes, itemParams);
        }
    }

    public static class DigitalSuffixItem extends DigitalItemPair.DigitalTimerItem {
        public DigitalSuffixItem(Context context) {
            super(context);
        }

        public DigitalSuffixItem(Context context, DigitalItemPair.DigitalTimerItem pair) {
            super(context, pair);
        }

        public DigitalSuffixItem(Context context, @LayoutRes int layoutRes, ViewGroup.LayoutParams itemParams) {
            super(context, layoutRes, itemParams);
        }
    }
}
