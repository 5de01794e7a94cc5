/*
 * Shows a minutes-and-seconds clock built from inflated views that a caller-supplied updater fills
 * in. On the first renderTime, createViews builds the views from the templates in defaultPair.
 * Each later call turns the base class's remaining time into an elapsed value, formats it, and
 * passes the minute and second strings to the ViewUpdater. The setters for the minute and second
 * layouts change only the templates, so they must be called before the first render.
 */
package com.zalravia.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalravia.view.timer_view.YQBaseTimerView;

import java.util.ArrayList;
import java.util.List;

public class YQTimerViewMinAndS extends YQBaseTimerView {

    private ViewUpdater viewUpdater;
    private List<ViewPair> viewPairs;
    private ViewPair defaultPair;

    private boolean viewsCreated = false;

    /**
     * onTimeChanged receives index 0 with the minute text and index 1 with the second text;
     * onSeparatorCreated is called once, with position 0.
     */
    public interface ViewUpdater {
        void onTimeChanged(View view, int viewIndex, String remainingTime);

        void onSeparatorCreated(View sepView, int position);
    }

    private long liveStartTime;
    private long liveEndTime;

    public void setLiveEndTime(long liveEndTime) {
        this.liveEndTime = liveEndTime;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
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

    @Override
    protected void initTimer() {
        super.initTimer();

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        // Templates only: their own inflated views are never added; createViews inflates fresh
        // copies from their layout and parameters.
        defaultPair = new ViewPair(new MinuteView(getContext()), new SecondView(getContext()));
    }

    @Override
    public void renderTime(long timeRemaining) {
        // The views are built only once, so template changes after the first render have no
        // effect.
        if (!viewsCreated) {
            viewsCreated = true;
            createViews();
        }

        for (int i = 0; i < 2; i++) {
            View view = viewPairs.get(i).first.view;
            if (i == 0) {
                // The elapsed value is liveStartTime + liveEndTime − timeRemaining: a sum of
                // 125000 with 0 remaining gives "02" and "05". The updater is called without a
                // null check, so it must be set before the first render.
                this.viewUpdater.onTimeChanged(view, i, formatMinutes(this.liveStartTime+this.liveEndTime - timeRemaining));
            }
            else{
                this.viewUpdater.onTimeChanged(view, i, formatSeconds(this.liveStartTime+this.liveEndTime - timeRemaining));
            }
        }
    }

    private String formatMinutes(long timeRemaining) {
        String minStr;
        if(timeRemaining >= 0){
            // Minutes are not wrapped at 60, so 125 minutes prints "125"; values under 10 get a
            // leading zero, and negative input gives "00".
            long min = timeRemaining / 1000 / 60;
            if(min > 9){
                minStr = min + "";
            }else{
                minStr = "0" + min;
            }
        }else{
            minStr = "00";
        }
        return minStr;
    }

    private String formatSeconds(long timeRemaining) {
        String secStr;
        if(timeRemaining >= 0){
            // Seconds are wrapped into 0..59 and zero-padded to two digits.
            long sec = timeRemaining / 1000 % 60 ;
            if(sec > 9){
                secStr = sec + "";
            }else{
                secStr = "0" + sec;
            }
        }else{
            secStr = "00";
        }
        return secStr;
    }


    private void createViews() {
        removeAllViews();

        viewPairs = new ArrayList<>();

        // Children end up as pair 0 minute, pair 0 second (used as the separator), pair 1 minute;
        // pair 1's second view is never added. renderTime writes minutes into the first and
        // seconds into the third.
        for (int i = 0; i < 2; i++) {
            ViewPair pair = new ViewPair(new MinuteView(getContext(), defaultPair.first),
                    new SecondView(getContext(), defaultPair.second));
            viewPairs.add(pair);

            addView(pair.first.view);

            if (i != 1) {
                View view = pair.second.view;
                addView(view);

                if (viewUpdater != null) {
                    viewUpdater.onSeparatorCreated(view, i);
                }
            }
        }
    }

    private static class ViewPair {
        InflatedView first;
        InflatedView second;

        private ViewPair(InflatedView first, InflatedView second) {
            this.first = first;
            this.second = second;
        }

        private static class InflatedView {
            View view;
            @LayoutRes
            int layoutRes;
            ViewGroup.LayoutParams layoutParams;

            private InflatedView(Context context) {
                this(context, android.R.layout.simple_list_item_1, null);
            }

            private InflatedView(Context context, @LayoutRes int layoutRes, ViewGroup.LayoutParams layoutParams) {
                this.layoutRes = layoutRes;
                this.layoutParams = layoutParams;

                // A null parameter becomes wrap-content, so a template set with null parameters
                // still produces usable copies.
                if (this.layoutParams == null) {
                    this.layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                }

                view = View.inflate(context, this.layoutRes, null);
                view.setLayoutParams(this.layoutParams);
            }

            private InflatedView(Context context, InflatedView copyFrom) {
                // The copy shares the template's layout-parameter object rather than creating a
                // new one.
                this(context, copyFrom.layoutRes, copyFrom.layoutParams);
            }
        }
    }

    private static class MinuteView extends ViewPair.InflatedView {
        MinuteView(Context context) {
            super(context);
        }

        MinuteView(Context context, ViewPair.InflatedView copyFrom) {
            super(context, copyFrom);
        }
    }

    private static class SecondView extends ViewPair.InflatedView {
        SecondView(Context context) {
            super(context);
        }

        SecondView(Context context, ViewPair.InflatedView copyFrom) {
            super(context, copyFrom);
        }
    }

    /**
     * Returns this so the two setters can be chained.
     */
    public YQTimerViewMinAndS setMinuteView(@LayoutRes int layoutId, ViewGroup.LayoutParams layoutParams) {
        defaultPair.first.layoutRes = layoutId;
        defaultPair.first.layoutParams = layoutParams;
        return this;
    }

    public YQTimerViewMinAndS setSecondView(@LayoutRes int layoutId, ViewGroup.LayoutParams layoutParams) {
        defaultPair.second.layoutRes = layoutId;
        defaultPair.second.layoutParams = layoutParams;
        return this;
    }

    public void setViewUpdater(ViewUpdater viewUpdater) {
        this.viewUpdater = viewUpdater;
    }
}
