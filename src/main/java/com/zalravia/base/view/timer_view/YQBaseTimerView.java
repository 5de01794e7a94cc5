/*
 * Makes a LinearLayout usable as a CountTimer by handing start, stop and lifecycle calls to an
 * inner timer, and init registers the view as that timer's tick listener. Each tick arrives at
 * onCountTime, which redraws through the subclass's updateDisplay and then passes the time on to
 * an optional external listener.
 */
package com.zalravia.base.view.timer_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.timer.view.CountTimer;

/**
 * 时间布局的根布局基类
 */
public abstract class YQBaseTimerView extends LinearLayout implements CountTimer, CountTimer.CountTimeListener {
    private CountTimer.CountTimeListener countTimeListener;

    /**
     * The initializer runs before the constructor body, so the timer already exists when init
     * registers on it.
     */
    private CountTimer timer = new CountTimer.DefaultCountTimer();

    @Override
    public final void start(long initTime) {
        // Exceptions thrown by the inner timer are printed and not rethrown.
        try {
            timer.start(initTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCountTime(long curTime) {
        // The view is redrawn before the external listener hears of the tick.
        updateDisplay(curTime);
        if (countTimeListener != null) {
            countTimeListener.onCountTime(curTime);
        }
    }

    @Override
    public final void setLifeCycleListener(LifeCycleListener lifeCycleListener) {
        timer.setLifeCycleListener(lifeCycleListener);
    }

    @Override
    public final void setOnCountTimeListener(CountTimeListener listener) {
        this.countTimeListener = listener;
    }

    public void setTimer(CountTimer timer) {
        this.timer = timer;
    }

    @Override
    public final void stop() {
        timer.stop();
    }

    @Override
    public void onEnd() {}

    public YQBaseTimerView(Context context) {
        super(context);
        init();
    }

    public YQBaseTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YQBaseTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public abstract void updateDisplay(long curTime);

    public void init() {
        timer.setOnCountTimeListener(this);
    }
}
