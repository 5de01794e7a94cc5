/*
 * Shows how much of the span liveEndTime - liveStartTime remains after subtracting the given time,
 * as two items for minutes and seconds with one separator view between them. init inflates a
 * template pair of default views, and the setters adjust its layout. The first updateDisplay call
 * inflates the row from that template once. Each call then formats the remainder as two-digit
 * minute and second strings and passes each one to TimerViewUpdater.update with its item index.
 * The start and end times, layouts and updater are plain fields read at that point, so they must
 * be set before updating.
 */
package com.zalravia.base.view.timer_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public class YQTimerViewMinAndS extends YQBaseTimerView {
    /**
     * Only the difference between the start and end times is used, and the formatters divide it by
     * 1000, so it is treated as milliseconds; if both keep their default of 0, the remainder is
     * negative and shows as 00 and 00.
     */
    private long liveStartTime;
    private long liveEndTime;
    private static final int PART_COUNT = 2;
    private List<TimerItemPair> items;
    private TimerItemPair template;
    private TimerViewUpdater viewUpdater;
    /**
     * Makes buildViews run once, on the first updateDisplay.
     */
    private boolean started = false;

    public static class TimerSuffixItem extends TimerItemPair.TimerItemView {
        public TimerSuffixItem(Context context) {
            super(context);
        }

        public TimerSuffixItem(Context context, TimerItemPair.TimerItemView template) {
            super(context, template);
        }

        public TimerSuffixItem(Context context, @LayoutRes int layoutRes, ViewGroup.LayoutParams layoutParams) {
            super(context, layoutRes, layoutParams);
        }
    }

    public static class TimerSubTimeItem extends TimerItemPair.TimerItemView {
        public TimerSubTimeItem(Context context) {
            super(context);
        }

        public TimerSubTimeItem(Context context, TimerItemPair.TimerItemView template) {
            super(context, template);
        }

        public TimerSubTimeItem(Context context, @LayoutRes int layoutRes, ViewGroup.LayoutParams layoutParams) {
            super(context, layoutRes, layoutParams);
        }
    }

    // item布局，包含时间项和后缀项（两项之间的分隔符）
    public static class TimerItemPair {
        public TimerItemView subTimeItem;
        public TimerItemView suffixItem;

        private TimerItemPair(TimerItemView subTimeItem, TimerItemView suffixItem) {
            this.subTimeItem = subTimeItem;
            this.suffixItem = suffixItem;
        }

        public static class TimerItemView {
            public View view;
            @LayoutRes
            public int layoutRes;
            public ViewGroup.LayoutParams layoutParams;

            private TimerItemView(Context context) {
                // Falls back to the platform's simple_list_item_1 layout with WRAP_CONTENT params.
                this(context, android.R.layout.simple_list_item_1, null);
            }

            private TimerItemView(Context context, @LayoutRes int layoutRes, ViewGroup.LayoutParams layoutParams) {
                this.layoutRes = layoutRes;
                this.layoutParams = layoutParams;

                // A null params argument, including one stored through a layout setter, becomes
                // WRAP_CONTENT LinearLayout params.
                if (layoutParams == null) {
                    this.layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }

                view = View.inflate(context, layoutRes, null);
                view.setLayoutParams(this.layoutParams);
            }

            private TimerItemView(Context context, TimerItemView template) {
                // Shares the template's LayoutParams object with every copy.
                this(context, template.layoutRes, template.layoutParams);
            }
        }
    }

    // 用于回调ui，实现该接口，根据相应的参数去定制ui展示，比如展示05需要date的index是0，且timeString是05
    public interface TimerViewUpdater {
        // childIndex是第几项，index大于等于0
        void update(View dateView, int childIndex, String timeString);

        // 监听分隔符view，用于定制分隔符的样式，index为分隔符前一项的序号
        void onViewCreated(View dateView, int index);
    }

    public YQTimerViewMinAndS(Context context) {
        super(context);
    }

    public YQTimerViewMinAndS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YQTimerViewMinAndS(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Total whole minutes, not wrapped at 60, zero-padded only below 10: 125000 ms gives "02" and
     * 3900000 ms gives "65".
     */
    private String formatMinutes(long time) {
        if (time >= 0) {
            long minute = (time / (1000 * 60));
            if (minute > 9) {
                return minute + "";
            } else {
                return 0 + "" + minute;
            }
        } else {
            // Any negative remainder shows "00" rather than a minus sign.
            return "00";
        }

    }

    private String formatSeconds(long time) {
        if (time >= 0) {
            // Seconds within the minute: 125000 ms gives 125 % 60 = 5, padded to "05", and 600000
            // ms gives "00".
            long second = (time / 1000 % 60);
            if (second > 9) {
                return second + "";
            } else {
                return 0 + "" + second;
            }
        } else {
            return "00";
        }

    }

    private void buildViews() {
        // Clears existing children so the row holds only the views added below.
        removeAllViews();

        items = new ArrayList<>();

        for (int i = 0; i < PART_COUNT; i++) {
            TimerItemPair item = new TimerItemPair(
                    new TimerSubTimeItem(getContext(), template.subTimeItem),
                    new TimerSuffixItem(getContext(), template.suffixItem)
            );
            items.add(item);

            addView(item.subTimeItem.view);

            // 最后一个不加
            if (i != PART_COUNT - 1) {
                View suffixView = item.suffixItem.view;
                addView(suffixView);

                if (viewUpdater != null) {
                    // Separator styling happens only here, so the updater must be set before the
                    // first updateDisplay to receive it.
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

        // buildViews copies this template, so init must have run before the first updateDisplay.
        template = new TimerItemPair(new TimerSubTimeItem(getContext()), new TimerSuffixItem(getContext()));
    }

    @Override
    public void updateDisplay(long time) {
        if (!started){
            started = true;
            buildViews();
        }
        // update is called without a null check, so setViewUpdater must come first. Example: start
        // 0, end 300000 and time 60000 leave 240000 ms, shown as "04" and "00".
        for (int i = 0; i < PART_COUNT; i++) {
            // 取出时间项
            TimerItemPair item = items.get(i);
            View subTimeView = item.subTimeItem.view;
            if (i == 0){
                // Both items are formatted from the same difference, liveEndTime - liveStartTime -
                // time, so minutes and seconds always agree.
                viewUpdater.update(subTimeView, i, formatMinutes(liveEndTime-liveStartTime-time));
            }else {
                viewUpdater.update(subTimeView, i, formatSeconds(liveEndTime-liveStartTime-time));
            }

        }
    }

    /**
     * Changes only the template; it takes effect only before the first updateDisplay.
     */
    public YQTimerViewMinAndS setSubTimeLayout(@LayoutRes int layoutRes, ViewGroup.LayoutParams layoutParams) {
        TimerItemPair.TimerItemView subTimeItem = template.subTimeItem;
        subTimeItem.layoutRes = layoutRes;
        subTimeItem.layoutParams = layoutParams;
        return this;
    }

    public YQTimerViewMinAndS setSuffixLayout(@LayoutRes int layoutRes, ViewGroup.LayoutParams layoutParams) {
        TimerItemPair.TimerItemView suffixItem = template.suffixItem;
        suffixItem.layoutRes = layoutRes;
        suffixItem.layoutParams = layoutParams;
        return this;
    }

    public void setViewUpdater(TimerViewUpdater viewUpdater) {
        this.viewUpdater = viewUpdater;
    }

    /**
     * Read on every updateDisplay, so a new value changes the next remainder without rebuilding
     * the row.
     */
    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public void setLiveEndTime(long liveEndTime) {
        this.liveEndTime = liveEndTime;
    }
}
