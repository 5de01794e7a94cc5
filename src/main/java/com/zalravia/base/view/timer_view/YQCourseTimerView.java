/*
 * Builds a horizontal row of time and suffix views for days, hours, minutes and seconds, inflating
 * each view from a template layout that the caller may replace. The first tick decides whether a
 * day slot is present, using 86400000 ms as one day. After that, ticks only send values through
 * the CourseViewUpdater. The exception is a fall from one day or more to less, which rebuilds the
 * row without the day slot. Template layouts have to be set before the first tick, and every
 * visible text comes from the updater.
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
 * 组合倒计时布局，含天、时、分、秒
 * 把时间布局的组件拆开，灵活的让用户自定义每个位置上的样式，不需要再重新写个自定义View
 */
public class YQCourseTimerView extends YQBaseTimerView {
    /**
     * started guards the single initial build. passedDay is set by any tick at or above one day
     * and cleared after the rebuild that follows the fall below it.
     */
    private boolean started   = false;
    private boolean passedDay = false;

    /**
     * The template whose layout id and params each slot copies; setSubTimeLayout and
     * setSuffixLayout write into it.
     */
    private CourseItemPair templatePair;

    private List<CourseItemPair> items;

    private CourseViewUpdater viewUpdater;

    /**
     * Clears the row and adds one slot per unit; suffix views get a label only when an updater is
     * set. For curTime 100000000 there are 4 slots with suffixes "天 ", ":", ":" and none on the
     * last. For 60000 there are 3 slots, labelled ":", ":" and none on the last.
     */
    private void refreshViews(long curTime) {
        removeAllViews();
        items = new ArrayList<>();

        // Below one day the day slot is left out, so 86400000 itself still gets 4 slots.
        int itemCount = curTime < 86400000L ? 3 : 4;

        for (int i = 0; i < itemCount; i++) {
            CourseItemPair pair = new CourseItemPair(
                    new CourseSubTimeItem(getContext(), templatePair.subTimeItem),
                    new CourseSuffixItem(getContext(), templatePair.suffixItem));
            items.add(pair);

            // 添加时间View
            addView(pair.subTimeItem.view);
            View suffixView = pair.suffixItem.view;

            // 添加后缀View
            addView(suffixView);

            // 暴露接口让用户自定义更新数据到View上
            if (viewUpdater != null) {
                if (curTime >= 86400000L) {
                    switch (i) {
                        case 0:
                            viewUpdater.onSuffixAdded(suffixView, i, "天 ");
                            break;
                        case 1:
                        case 2:
                            viewUpdater.onSuffixAdded(suffixView, i, ":");
                            break;
                    }
                } else {
                    switch (i) {
                        case 0:
                        case 1:
                            viewUpdater.onSuffixAdded(suffixView, i, ":");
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
        templatePair = new CourseItemPair(
                new CourseSubTimeItem(getContext()),
                new CourseSuffixItem(getContext()));
    }

    @Override
    public void updateDisplay(long curTime) {
        // The first tick builds the row at the size its time calls for.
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
        List<Integer> timeStrings = Arrays.asList((int) info.getDay(), (int) info.getHour(),
                (int) info.getMinute(), (int) info.getSecond());
        List<String> unitStrings = Arrays.asList(info.getDayText(), info.getHourText(),
                info.getMinuteText(), info.getSecondText());

        List<Integer> displayTimeStrings = new ArrayList<>(timeStrings);
        List<String>  displayUnitStrings = new ArrayList<>(unitStrings);

        // 不足1天时，不再显示天相关的时间和单位
        if (timeStrings.get(0) <= 0) {
            displayTimeStrings.remove(0);
            displayUnitStrings.remove(0);
        }

        // Stops at the shorter of the row and the value list, so a mismatch between them cannot
        // index out of range.
        for (int i = 0, length = displayUnitStrings.size(); i < items.size() && i < length; i++) {
            View timeView = items.get(i).subTimeItem.view;

            // 暴露接口让用户自定义更新数据到View上
            if (viewUpdater != null) {
                viewUpdater.onTimeChanged(timeView, displayTimeStrings.get(i), displayUnitStrings.get(i));
            }
        }
    }

    /**
     * Writes into the template only; slots already shown keep their current layout. A null lp is
     * kept, and copies made later use wrap_content instead. Returns this so calls can be chained.
     */
    public YQCourseTimerView setSubTimeLayout(@LayoutRes int layoutRes, ViewGroup.LayoutParams lp) {
        CourseItemPair.CourseTimerItem subTimeItem = templatePair.subTimeItem;
        subTimeItem.layoutRes = layoutRes;
        subTimeItem.layoutParams = lp;
        return this;
    }

    public YQCourseTimerView setSuffixLayout(@LayoutRes int layoutRes, ViewGroup.LayoutParams lp) {
        CourseItemPair.CourseTimerItem suffixItem = templatePair.suffixItem;
        suffixItem.layoutRes = layoutRes;
        suffixItem.layoutParams = lp;
        return this;
    }

    public void setViewUpdater(CourseViewUpdater viewUpdater) {
        this.viewUpdater = viewUpdater;
    }

    public YQCourseTimerView(Context context) {
        super(context);
    }

    public YQCourseTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YQCourseTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * onSuffixAdded receives each labelled suffix view and its slot index during a rebuild.
     * onTimeChanged receives each slot's time view, value and unit text on every tick.
     */
    public interface CourseViewUpdater {
        void onTimeChanged(View subTimeItem, int time, String unit);

        void onSuffixAdded(View suffixItemView, int index, String suffix);
    }

    public static class CourseItemPair {
        public CourseTimerItem subTimeItem;
        public CourseTimerItem suffixItem;

        private CourseItemPair(CourseTimerItem subTimeItem, CourseTimerItem suffixItem) {
            this.subTimeItem = subTimeItem;
            this.suffixItem = suffixItem;
        }

        /**
         * The view is inflated once, without a parent, when the item is constructed; changing
         * layoutRes or layoutParams afterwards affects only items later copied from it.
         */
        public static class CourseTimerItem {
            private CourseTimerItem(Context context) {
                this(context, android.R.layout.simple_list_item_1, null);
            }

            private CourseTimerItem(Context context, @LayoutRes int layoutRes, ViewGroup.LayoutParams itemParams) {
                this.layoutRes = layoutRes;
                this.layoutParams = itemParams;
                if (itemParams == null) {
                    // Inside this nested class LayoutParams means LinearLayout.LayoutParams,
                    // inherited through the enclosing view.
                    this.layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                this.view = View.inflate(context, layoutRes, null);
                this.view.setLayoutParams(layoutParams);
            }

            private CourseTimerItem(Context context, CourseTimerItem pair) {
                this(context, pair.layoutRes, pair.layoutParams);
            }

            public View view;
            @LayoutRes
            public int layoutRes;
            public ViewGroup.LayoutParams layoutParams;
        }
    }

    public static class CourseSubTimeItem extends CourseItemPair.CourseTimerItem {
        public CourseSubTimeItem(Context context) {
            super(context);
        }

        public CourseSubTimeItem(Context context, CourseItemPair.CourseTimerItem pair) {
            super(context, pair);
        }

        public CourseSubTimeItem(Context context, @LayoutRes int layoutRes, ViewGroup.LayoutParams itemParams) {
            super(context, layoutRes, itemParams);
        }
    }

    public static class CourseSuffixItem extends CourseItemPair.CourseTimerItem {
        public CourseSuffixItem(Context context) {
            super(context);
        }

        public CourseSuffixItem(Context context, CourseItemPair.CourseTimerItem pair) {
            super(context, pair);
        }

        public CourseSuffixItem(Context context, @LayoutRes int layoutRes, ViewGroup.LayoutParams itemParams) {
            super(context, layoutRes, itemParams);
        }
    }
}
