/*
 * Shows a minutes-and-seconds display built from two value views with one suffix view between
 * them. The value is liveEndTime minus liveStartTime minus the millFuture passed to updateDisplay,
 * formatted as two-digit minutes and seconds. init creates itemConfig, which holds the template
 * layouts that setSubTimeLayout and setSuffixLayout change. The views are built once, on the first
 * updateDisplay, so layout setters only take effect if called before then. viewUpdater fills in
 * each value and styles the separator, and updateDisplay calls it without a null check.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

import com.zalravia.base.view.timer_view.YQBaseTimerView;

import java.util.ArrayList;
import java.util.List;

public class YQTimerViewMinAndS extends YQBaseTimerView {

    private ViewUpdater viewUpdater;
    private long liveStartTime;
    private long liveEndTime;

    private void rebuildViews() {
        // Views are added as value, suffix, value: with ITEM_COUNT of 2, the last pair's suffix is
        // inflated but never added. Each view is inflated anew from itemConfig's layout and
        // params.
        removeAllViews();
        items = new ArrayList<>();
        for (int i = 0; i < ITEM_COUNT; i++) {
            ItemPair itemPair = new ItemPair(new SubTimeItem(getContext(), itemConfig.subTime),
                    new SuffixItem(getContext(), itemConfig.suffix));
            items.add(itemPair);
            View subTime = itemPair.subTime.view;
            addView(subTime);
            if (i != ITEM_COUNT - 1) {
                View suffix = itemPair.suffix.view;
                addView(suffix);
                if (viewUpdater != null) {
                    viewUpdater.styleSeparator(suffix, i);
                }
            }
        }
    }
    private String formatMinutes(long timeMs) {
        if (timeMs >= 0){
            // Total whole minutes, not capped at 59, padded to two digits; negative input shows
            // 00. Example: 754000 ms gives 12 and 65000 ms gives 01.
            long min = timeMs / 1000 / 60;
            if (min > 9) {
                return min + "";
            } else {
                return "0" + min;
            }
        }
        return "00";
    }

    private String formatSeconds(long timeMs) {
        if (timeMs >= 0){
            // Seconds within the minute: 65000 ms gives 65 % 60 = 5, shown as 05.
            long sec = timeMs / 1000 % 60;
            if (sec > 9) {
                return sec + "";
            } else {
                return "0" + sec;
            }
        }
        return "00";
    }


    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public void setLiveEndTime(long liveEndTime) {
        this.liveEndTime = liveEndTime;
    }

    /** 样式配置项 */
    private ItemPair itemConfig;

    /** 分时项 */
    public static class ItemPair {
        /** 子时间项 */
        public ViewItem subTime;
        /** 后缀项 */
        public ViewItem suffix;

        private ItemPair(ViewItem subTime, ViewItem suffix) {
            this.subTime = subTime;
            this.suffix = suffix;
        }

        /**
         * Each instance inflates its own view in the constructor, so the views in itemConfig only
         * serve as templates; rebuildViews adds the copies.
         */
        public static class ViewItem {
            @LayoutRes
            public int layoutRes;
            public ViewGroup.LayoutParams layoutParams;
            public View view;

            private ViewItem(Context context) {
                this(context, android.R.layout.simple_list_item_1, null);
            }

            private ViewItem(Context context, @LayoutRes int layoutRes, ViewGroup.LayoutParams layoutParams) {
                this.layoutRes = layoutRes;
                this.layoutParams = layoutParams;
                // Missing params default to WRAP_CONTENT in both directions.
                if (layoutParams == null) {

                        this.layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                }
                this.view = View.inflate(context, this.layoutRes, null);
                this.view.setLayoutParams(this.layoutParams);
            }

            private ViewItem(Context context, ViewItem viewItem) {
                // Copies the layout resource and shares the same params object, but inflates a new
                // view.
                this(context, viewItem.layoutRes, viewItem.layoutParams);
            }
        }
    }

    public static class SubTimeItem extends ItemPair.ViewItem {

        public SubTimeItem(Context context) {
            super(context);
        }

        public SubTimeItem(Context context, @LayoutRes int layoutRes, ViewGroup.LayoutParams layoutParams) {
            super(context, layoutRes, layoutParams);
        }

        public SubTimeItem(Context context, ItemPair.ViewItem viewItem) {
            super(context, viewItem);
        }
    }

    public static class SuffixItem extends ItemPair.ViewItem {

        public SuffixItem(Context context) {
            super(context);
        }

        public SuffixItem(Context context, @LayoutRes int layoutRes, ViewGroup.LayoutParams layoutParams) {
            super(context, layoutRes, layoutParams);
        }

        public SuffixItem(Context context, ItemPair.ViewItem viewItem) {
            super(context, viewItem);
        }
    }

    /**
     * updateValue gets the value view with index 0 for minutes or 1 for seconds; styleSeparator
     * gets the suffix view and the index of the value before it.
     */
    public interface ViewUpdater {
        void updateValue(View view, int index, String value);

        void styleSeparator(View view, int index);
    }

    /** 分时项数量 */
    private static final int ITEM_COUNT = 2;
    /** 每个Item对应的两个单元(子时间项和后缀项)View */
    private List<ItemPair> items;
    /** 视图创建标识 */
    private boolean viewsCreated = false;

    public YQTimerViewMinAndS(Context context) {
        super(context);
    }

    public YQTimerViewMinAndS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YQTimerViewMinAndS(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void init() {
        // itemConfig exists only after this runs, so setSubTimeLayout and setSuffixLayout depend
        // on init having run.
        super.init();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        itemConfig = new ItemPair(new SubTimeItem(getContext()), new SuffixItem(getContext()));
    }

    @Override
    public void updateDisplay(long millFuture) {
        // Built once; later changes to itemConfig do not rebuild the views.
        if (!viewsCreated) {
            viewsCreated = true;
            rebuildViews();
        }

        for (int i = 0; i < ITEM_COUNT; i++) {
            View subTime = items.get(i).subTime.view;
            if ( i == 0){
                // Both fields use the same difference. Example: liveEndTime - liveStartTime =
                // 600000 and millFuture = 125000 give 475000 ms, shown as 07 and 55.
                viewUpdater.updateValue(subTime, i, formatMinutes(liveEndTime - liveStartTime - millFuture));
            }else {
                viewUpdater.updateValue(subTime, i, formatSeconds(liveEndTime - liveStartTime - millFuture));
            }
        }
    }

    /** 设置子时间项视图样式 */
    public YQTimerViewMinAndS setSubTimeLayout(@LayoutRes int layoutRes, ViewGroup.LayoutParams layoutParams) {
        // Changes only the template; views already built keep their old layout.
        itemConfig.subTime.layoutRes = layoutRes;
        itemConfig.subTime.layoutParams = layoutParams;
        return this;
    }

    /** 设置后缀分隔项视图样式 */
    public YQTimerViewMinAndS setSuffixLayout(@LayoutRes int layoutRes, ViewGroup.LayoutParams layoutParams) {
        itemConfig.suffix.layoutRes = layoutRes;
        itemConfig.suffix.layoutParams = layoutParams;
        return this;
    }

    /** 设置视图更新器 */
    public void setViewUpdater(ViewUpdater viewUpdater) {
        this.viewUpdater = viewUpdater;
    }
}
